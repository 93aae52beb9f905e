// Stand-in for StartApp's NativeAdPreferences: a request's options.
package com.startapp.android.publish.ads.nativead;

public class NativeAdPreferences {
    /** Ignored: an answer here holds at most one ad. */
    public void setAdsNumber(int adsNumber) {
    }
}
