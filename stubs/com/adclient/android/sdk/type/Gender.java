// Stand-in for AdClient's Gender: the user's gender for targeting.
package com.adclient.android.sdk.type;

public enum Gender {
    MALE, FEMALE
}
