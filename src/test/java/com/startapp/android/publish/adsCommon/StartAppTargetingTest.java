/*
 * Checks that building a StartAppAdAdapter initialises StartApp with the native ad's targeting. It
 * does this by reading StartAppSDK.preferences, a static field that setUp clears so that each
 * check starts from null.
 */
package com.startapp.android.publish.adsCommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;

import com.adclient.android.sdk.nativeads.AdClientNativeAd;
import com.adclient.android.sdk.type.Gender;
import com.adclient.android.sdk.type.TargetingParams;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.RecordingNativeAdListener;
import unnamed.StartAppAdAdapter;

/**
 * What StartAppAdAdapter initialises StartApp with, and that it needs an Activity.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTargetingTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        StartAppSDK.preferences = null;
    }

    private SDKAdPreferences initWith(Context context, int age, Gender gender) throws Exception {
        // Only age and gender vary here; the leading flag and the empty keyword list stay fixed.
        TargetingParams targeting = new TargetingParams(false, age, gender, Collections.<String>emptyList());
        new StartAppAdAdapter(context, new AdClientNativeAd(targeting, new RecordingNativeAdListener()), "developer", false);
        return StartAppSDK.preferences;
    }

    @Test
    public void targetingIsPassedOn() throws Exception {
        SDKAdPreferences male = initWith(activity, 0, Gender.MALE);
        assertEquals(0, male.age);
        assertEquals(SDKAdPreferences.Gender.MALE, male.gender);

        SDKAdPreferences female = initWith(activity, 25, Gender.FEMALE);
        assertEquals(25, female.age);
        assertEquals(SDKAdPreferences.Gender.FEMALE, female.gender);

        // A null gender must reach StartApp as null rather than as a default value.
        assertNull(initWith(activity, 25, null).gender);
    }

    @Test
    public void nonActivityContextThrows() {
        try {
            // The application context is not an Activity, so the constructor must throw before
            // StartApp is initialised, which leaves preferences null.
            initWith(activity.getApplicationContext(), 25, Gender.MALE);
            fail("expected an exception");
        } catch (Exception expected) {
            assertNull(StartAppSDK.preferences);
        }
    }
}
