// Stand-in for AdClient's AdClientLog: debug lines go to android.util.Log.
package com.adclient.android.sdk.util;

import android.util.Log;

public final class AdClientLog {
    private AdClientLog() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
