// Stand-in for StartApp's StartAppNativeAd: answers with no fill, at once, unless a test has
// set a pending ad.
package com.startapp.android.publish.ads.nativead;

import android.content.Context;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

public class StartAppNativeAd extends Ad {
    /** The ad the next request fills with; set only by tests, used once. */
    static NativeAdDetails pendingFill;

    private final ArrayList<NativeAdDetails> nativeAds = new ArrayList<>();

    public StartAppNativeAd(Context context) {
    }

    /** Never contacts the network. */
    public void loadAd(NativeAdPreferences preferences, AdEventListener listener) {
        NativeAdDetails ad = pendingFill;
        pendingFill = null;
        nativeAds.clear();
        if (ad == null) {
            listener.onFailedToReceiveAd(this);
        } else {
            nativeAds.add(ad);
            listener.onReceiveAd(this);
        }
    }

    public ArrayList<NativeAdDetails> getNativeAds() {
        return nativeAds;
    }

    /** What a tap on the ad does. */
    public enum CampaignAction {
        LAUNCH_APP, OPEN_MARKET
    }
}
