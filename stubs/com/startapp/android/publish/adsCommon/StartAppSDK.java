// Stand-in for StartApp's StartAppSDK: keeps the preferences it is initialised with, for tests
// to read.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;

public final class StartAppSDK {
    /** The preferences of the last init; null when never initialised. */
    static SDKAdPreferences preferences;

    private StartAppSDK() {
    }

    public static void init(Activity activity, String developerId, SDKAdPreferences adPreferences, boolean returnAds) {
        preferences = adPreferences;
    }
}
