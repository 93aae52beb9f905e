// Stand-in for Pubnative's Pubnative: keeps the targeting it is given, for tests to read.
package net.pubnative.sdk.core;

import net.pubnative.sdk.core.request.PNAdTargetingModel;

public final class Pubnative {
    /** What the setters last received; null when never set. */
    static Boolean coppaMode;
    static PNAdTargetingModel targeting;

    private Pubnative() {
    }

    public static void setCoppaMode(boolean enabled) {
        coppaMode = enabled;
    }

    public static void setTargeting(PNAdTargetingModel model) {
        targeting = model;
    }
}
