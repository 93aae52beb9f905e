// Stand-in for StartApp's StartAppAd: there is no splash ad to disable.
package com.startapp.android.publish.adsCommon;

public final class StartAppAd {
    private StartAppAd() {
    }

    public static void disableSplash() {
    }
}
