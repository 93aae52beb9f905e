/*
 * Checks StartAppAdAdapter against a StartAppNativeAd whose next answer the test sets through the
 * static pendingFill: null yields a failure, and a NativeAdDetails yields a loaded ad with its
 * assets. setUp builds a Robolectric activity, a recording listener and a native ad with no
 * targeting for each test. The listener stores each callback as a string in events, and the tests
 * compare that list in order.
 */
package com.startapp.android.publish.ads.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.adclient.android.sdk.nativeads.AdClientMediaView;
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

import unnamed.RecordingNativeAdListener;
import unnamed.StartAppAdAdapter;

/**
 * StartAppAdAdapter's load, view and destroy, with a fill that the test makes.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppAdAdapterTest {
    private Activity activity;
    private RecordingNativeAdListener listener;
    private AdClientNativeAd nativeAd;
    private StartAppAdAdapter adapter;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        listener = new RecordingNativeAdListener();
        nativeAd = new AdClientNativeAd(null, listener);
        adapter = new StartAppAdAdapter(activity, nativeAd, "developer", false);
        // pendingFill is static and shared by every test, so it is cleared before each one.
        StartAppNativeAd.pendingFill = null;
    }

    @Test
    public void noFillTellsTheListener() throws Exception {
        adapter.loadAd(activity);

        assertEquals(Collections.singletonList("failed"), listener.events);
    }

    @Test
    public void fillFillsAssetsAndReportsUntilDestroy() throws Exception {
        // The rating 4.5f must come back as the text "4.5" and the campaign action as its enum
        // name, as the asserts below check.
        NativeAdDetails details = new NativeAdDetails("icon.png", "main.png", "Title", "Games", "Description", 4.5f,
                StartAppNativeAd.CampaignAction.OPEN_MARKET);
        StartAppNativeAd.pendingFill = details;
        adapter.loadAd(activity);

        assertEquals(Collections.singletonList("loaded true"), listener.events);
        assertEquals("icon.png", nativeAd.getImageAsset(AssetType.ICON_IMAGE).getUrl());
        assertEquals("main.png", nativeAd.getImageAsset(AssetType.MAIN_IMAGE).getUrl());
        assertEquals("Title", nativeAd.getTextAsset(AssetType.TITLE_TEXT));
        assertEquals("Games", nativeAd.getTextAsset(AssetType.SUBTITLE_TEXT));
        assertEquals("Description", nativeAd.getTextAsset(AssetType.DESCRIPTION_TEXT));
        assertEquals("4.5", nativeAd.getTextAsset(AssetType.RATING));
        assertEquals("OPEN_MARKET", nativeAd.getTextAsset(AssetType.CALL_TO_ACTION_TEXT));

        // A media view that another network left filled is emptied.
        FrameLayout layout = new FrameLayout(activity);
        AdClientMediaView mediaView = new AdClientMediaView(activity);
        mediaView.setTag(AdClientNativeAdBinder.ViewType.MEDIA_VIEW);
        mediaView.addView(new View(activity));
        layout.addView(mediaView);
        // registerView reaches the adapter's prepareView; the emptied media view here and the
        // click counted below show that it wired the layout.
        adapter.registerView(layout);
        assertEquals(0, mediaView.getChildCount());

        layout.performClick();
        // Each call reaches the fill once: details counts one click and one impression, and the
        // listener records them after the load event.
        adapter.sendImpressionsFromSupportNetwork(layout);
        assertEquals(1, details.clicksSent);
        assertEquals(1, details.impressionsSent);
        assertTrue(adapter.isImpressionsSentBySupportNetwork());
        assertEquals(Arrays.asList("loaded true", "click", "impression"), listener.events);

        // After destroy, the same click and impression must change neither the counters on details
        // nor the listener's events.
        adapter.destroy();
        layout.performClick();
        adapter.sendImpressionsFromSupportNetwork(layout);
        assertEquals(1, details.clicksSent);
        assertEquals(1, details.impressionsSent);
        assertEquals(Arrays.asList("loaded true", "click", "impression"), listener.events);
    }
}
