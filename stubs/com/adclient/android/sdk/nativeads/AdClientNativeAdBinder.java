// Stand-in for AdClient's AdClientNativeAdBinder: only the view types adapters look up.
package com.adclient.android.sdk.nativeads;

public final class AdClientNativeAdBinder {
    private AdClientNativeAdBinder() {
    }

    public enum ViewType {
        MEDIA_VIEW, PRIVACY_ICON_IMAGE_VIEW
    }
}
