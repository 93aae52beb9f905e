// Stand-in for AdClient's ImageAsset: an image URL (the size, 0 when unknown, is not kept).
package com.adclient.android.sdk.nativeads.asset;

public class ImageAsset {
    private final String url;

    public ImageAsset(String url, int width, int height) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
