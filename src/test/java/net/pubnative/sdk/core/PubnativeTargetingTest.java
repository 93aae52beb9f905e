/*
 * Checks the targeting PubnativeAdAdapter hands to Pubnative on load. loadWith wraps the given
 * TargetingParams in an AdClientNativeAd, runs loadAd and returns the model left in Pubnative's
 * static targeting field. setUp clears that field and coppaMode before each test, so each
 * assertion sees only what the latest load set.
 */
package net.pubnative.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.adclient.android.sdk.nativeads.AdClientNativeAd;
import com.adclient.android.sdk.type.Gender;
import com.adclient.android.sdk.type.TargetingParams;

import java.util.Arrays;
import java.util.Collections;

import net.pubnative.sdk.core.request.PNAdTargetingModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.PubnativeAdAdapter;
import unnamed.RecordingNativeAdListener;

/**
 * What targeting PubnativeAdAdapter passes on to Pubnative when it loads.
 */
@RunWith(RobolectricTestRunner.class)
public class PubnativeTargetingTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Pubnative.coppaMode = null;
        Pubnative.targeting = null;
    }

    private PNAdTargetingModel loadWith(TargetingParams targeting) throws Exception {
        AdClientNativeAd nativeAd = new AdClientNativeAd(targeting, new RecordingNativeAdListener());
        new PubnativeAdAdapter(activity, nativeAd, "token", "placement").loadAd(activity);
        return Pubnative.targeting;
    }

    @Test
    public void childSetsCoppaOnly() throws Exception {
        // A child request sets coppaMode true and drops the age, gender and interests it was
        // given.
        PNAdTargetingModel model = loadWith(new TargetingParams(true, 10, Gender.MALE, Arrays.asList("games")));

        assertEquals(Boolean.TRUE, Pubnative.coppaMode);
        assertNull(model.age);
        assertNull(model.gender);
        assertNull(model.interests);
    }

    @Test
    public void adultTargetingIsPassedOn() throws Exception {
        PNAdTargetingModel male = loadWith(new TargetingParams(false, 30, Gender.MALE, Arrays.asList("music")));
        assertEquals(Boolean.FALSE, Pubnative.coppaMode);
        assertEquals(Integer.valueOf(30), male.age);
        assertEquals("m", male.gender);
        assertEquals(Arrays.asList("music"), male.interests);

        // An age of 0 and an empty interest list both come out null, so the adapter treats them as
        // unset. Gender still maps to a single letter, "f" here just as MALE gave "m".
        PNAdTargetingModel female = loadWith(new TargetingParams(false, 0, Gender.FEMALE, Collections.<String>emptyList()));
        assertNull(female.age);
        assertEquals("f", female.gender);
        assertNull(female.interests);
    }
}
