/*
 * Tests PubnativeAdAdapter against PNRequest's static pendingFill. When that field is null, loadAd
 * reports "No fill"; a PNAdModel placed there is delivered as the fill. With a fill, the test
 * checks the assets copied into the AdClientNativeAd and that a click on the privacy icon opens
 * the content-info link. It also checks that impressions and clicks are forwarded through the
 * model's listener and that destroy detaches it. RecordingNativeAdListener keeps each callback as
 * a string, so the whole sequence is compared as one list.
 */
package net.pubnative.sdk.core.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.adclient.android.sdk.nativeads.AdClientNativeAd;
import com.adclient.android.sdk.nativeads.AdClientNativeAdBinder;
import com.adclient.android.sdk.nativeads.asset.AssetType;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.PubnativeAdAdapter;
import unnamed.RecordingNativeAdListener;

/**
 * PubnativeAdAdapter's load, view and destroy, with a fill that the test makes.
 */
@RunWith(RobolectricTestRunner.class)
public class PubnativeAdAdapterTest {
    private Activity activity;
    private RecordingNativeAdListener listener;
    private AdClientNativeAd nativeAd;
    private PubnativeAdAdapter adapter;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        listener = new RecordingNativeAdListener();
        // Targeting is null; these tests look only at the fill.
        nativeAd = new AdClientNativeAd(null, listener);
        adapter = new PubnativeAdAdapter(activity, nativeAd, "token", "placement");
        // pendingFill is static, so it is cleared before each test; a model left by the fill test
        // would otherwise turn the no-fill test into a load.
        PNRequest.pendingFill = null;
    }

    @Test
    public void noFillTellsTheListener() throws Exception {
        adapter.loadAd(activity);

        assertEquals(Collections.singletonList("failed: No fill"), listener.events);
    }

    @Test
    public void fillFillsAssetsAndReportsUntilDestroy() throws Exception {
        // Arguments in order: title, description, icon URL, banner URL, call to action, rating,
        // privacy icon URL and content-info link, as the asserts below match them.
        PNAdModel model = new PNAdModel("Title", "Description", "icon.png", "banner.png", "Install", 4.5f,
                "info.png", "http://127.0.0.1/info");
        PNRequest.pendingFill = model;
        adapter.loadAd(activity);

        assertEquals(Collections.singletonList("loaded true"), listener.events);
        assertEquals("Title", nativeAd.getTextAsset(AssetType.TITLE_TEXT));
        assertEquals("Description", nativeAd.getTextAsset(AssetType.DESCRIPTION_TEXT));
        assertEquals("Install", nativeAd.getTextAsset(AssetType.CALL_TO_ACTION_TEXT));
        // The float rating 4.5f reaches the ad as the text "4.5".
        assertEquals("4.5", nativeAd.getTextAsset(AssetType.RATING));
        assertEquals("icon.png", nativeAd.getImageAsset(AssetType.ICON_IMAGE).getUrl());
        assertEquals("banner.png", nativeAd.getImageAsset(AssetType.MAIN_IMAGE).getUrl());
        assertEquals("info.png", nativeAd.getImageAsset(AssetType.PRIVACY_ICON_IMAGE).getUrl());

        // The privacy icon opens the content-info link.
        FrameLayout layout = new FrameLayout(activity);
        ImageView privacyIcon = new ImageView(activity);
        // The adapter is given the privacy icon through this tag; the view has no id.
        privacyIcon.setTag(AdClientNativeAdBinder.ViewType.PRIVACY_ICON_IMAGE_VIEW);
        layout.addView(privacyIcon);
        adapter.registerView(layout);
        privacyIcon.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://127.0.0.1/info", opened.getDataString());

        // Keeps the listener the adapter set on the model, so callbacks can still be made through
        // it after destroy clears model.listener.
        PNAdModel.Listener tracking = model.listener;
        tracking.onPNAdImpression(model);
        tracking.onPNAdClick(model);
        assertEquals(Arrays.asList("loaded true", "impression", "click"), listener.events);

        // After destroy the model's listener is detached, and late callbacks report nothing.
        adapter.destroy();
        assertNull(model.listener);
        tracking.onPNAdImpression(model);
        tracking.onPNAdClick(model);
        assertEquals(Arrays.asList("loaded true", "impression", "click"), listener.events);
    }
}
