// Stand-in for AdClient's TargetingParams: who the ad is for, as the host app set it.
package com.adclient.android.sdk.type;

import java.util.ArrayList;
import java.util.List;

public class TargetingParams {
    private final boolean forChildren;
    private final int age;
    private final Gender gender;
    private final List<String> interests;

    /** An age of 0 means unknown; gender may be null; interests may be empty but not null. */
    public TargetingParams(boolean forChildren, int age, Gender gender, List<String> interests) {
        this.forChildren = forChildren;
        this.age = age;
        this.gender = gender;
        this.interests = new ArrayList<>(interests);
    }

    public boolean isForChildren() {
        return forChildren;
    }

    public int getAge() {
        return age;
    }

    public Gender getGender() {
        return gender;
    }

    public List<String> getInterests() {
        return interests;
    }
}
