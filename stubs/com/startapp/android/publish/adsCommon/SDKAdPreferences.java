// Stand-in for StartApp's SDKAdPreferences: the targeting it is given, for tests to read.
package com.startapp.android.publish.adsCommon;

public class SDKAdPreferences {
    int age;
    /** Null when not set. */
    Gender gender;

    public void setAge(int age) {
        this.age = age;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public enum Gender {
        MALE, FEMALE
    }
}
