// Stand-in for AdClient's AdType: the ad formats the app asks for.
package com.adclient.android.sdk.type;

public enum AdType {
    INTERSTITIAL
}
