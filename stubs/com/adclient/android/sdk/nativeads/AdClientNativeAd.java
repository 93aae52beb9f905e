// Stand-in for AdClient's AdClientNativeAd: what the SDK hands a network adapter (targeting,
// renderer, listener), and the assets the adapter fills in.
package com.adclient.android.sdk.nativeads;

import com.adclient.android.sdk.listeners.AbstractNativeAdListener;
import com.adclient.android.sdk.nativeads.asset.AssetType;
import com.adclient.android.sdk.nativeads.asset.ImageAsset;
import com.adclient.android.sdk.type.TargetingParams;

import java.util.EnumMap;
import java.util.Map;

public class AdClientNativeAd {
    private final ParamParser paramParser;
    private final AbstractNativeAdListener listener;
    private final AdClientNativeAdRenderer renderer = new AdClientNativeAdRenderer();
    private final Map<AssetType, String> textAssets = new EnumMap<>(AssetType.class);
    private final Map<AssetType, ImageAsset> imageAssets = new EnumMap<>(AssetType.class);

    /** Targeting may be null; the listener is told what the adapter reports. */
    public AdClientNativeAd(TargetingParams targetingParams, AbstractNativeAdListener listener) {
        this.paramParser = new ParamParser(targetingParams);
        this.listener = listener;
    }

    public ParamParser getParamParser() {
        return paramParser;
    }

    public AdClientNativeAdRenderer getRenderer() {
        return renderer;
    }

    public AbstractNativeAdListener getNativeAdListener() {
        return listener;
    }

    public void setTextAsset(AssetType type, String text) {
        textAssets.put(type, text);
    }

    public void setImageAsset(AssetType type, ImageAsset image) {
        imageAssets.put(type, image);
    }

    /** The text an adapter set for the type, or null. */
    public String getTextAsset(AssetType type) {
        return textAssets.get(type);
    }

    /** The image an adapter set for the type, or null. */
    public ImageAsset getImageAsset(AssetType type) {
        return imageAssets.get(type);
    }

    /** The ad's parsed parameters; c() gives the targeting. */
    public static class ParamParser {
        private final TargetingParams targetingParams;

        ParamParser(TargetingParams targetingParams) {
            this.targetingParams = targetingParams;
        }

        public TargetingParams c() {
            return targetingParams;
        }
    }
}
