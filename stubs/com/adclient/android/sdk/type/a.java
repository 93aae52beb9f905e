// Stand-in for AdClient's network type: the networks whose adapters this app ships.
package com.adclient.android.sdk.type;

public enum a {
    PUBNATIVE_SDK, START_APP
}
