/*
 * Walks both native ad adapters through one lifecycle each under Robolectric, as a runnable
 * example with no assertions. run builds a single TargetingParams for both: the flag false, age
 * 30, FEMALE and the interest "music". Each adapter gets its own AdClientNativeAd with a labelled
 * PrintingListener. show then calls loadAd, registerView on an empty FrameLayout, and destroy, in
 * that order, printing a line around each step.
 */
package start;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.adclient.android.sdk.listeners.AbstractNativeAdListener;
import com.adclient.android.sdk.nativeads.AdClientNativeAd;
import com.adclient.android.sdk.type.Gender;
import com.adclient.android.sdk.type.TargetingParams;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.NativeAdNetworkAdapter;
import unnamed.PubnativeAdAdapter;
import unnamed.StartAppAdAdapter;

/**
 * Does the AdClient SDK's part for the two native ad adapters: builds the native ad with a
 * listener, creates each adapter on an Activity, loads, prepares a view and destroys, printing
 * what the listener was told. Run it with
 * mvn -q test -Dtest=AdAdaptersExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AdAdaptersExample {
    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TargetingParams targeting = new TargetingParams(false, 30, Gender.FEMALE, Arrays.asList("music"));

        AdClientNativeAd pubnativeAd = new AdClientNativeAd(targeting, new PrintingListener("PUBNATIVE_SDK"));
        // Each adapter gets its own native ad and listener, so every line the listener prints
        // carries the label of the adapter that caused it.
        show(activity, new PubnativeAdAdapter(activity, pubnativeAd, "app-token", "placement"));

        AdClientNativeAd startAppAd = new AdClientNativeAd(targeting, new PrintingListener("START_APP"));
        show(activity, new StartAppAdAdapter(activity, startAppAd, "developer-id", false));
    }

    private static void show(Activity activity, NativeAdNetworkAdapter adapter) throws Exception {
        // show's own lines take the adapter's network name, while listener lines take the label
        // passed to PrintingListener, so both prefixes appear in the output.
        String network = adapter.getNetwork().name();
        System.out.println(network + ": load");
        adapter.loadAd(activity);
        // An empty FrameLayout is enough to call registerView; it holds no child views.
        adapter.registerView(new FrameLayout(activity));
        System.out.println(network + ": view prepared, network shows its own privacy icon: "
                + adapter.isSupportNetworkHasPrivacyIcon());
        adapter.destroy();
        System.out.println(network + ": destroyed");
    }

    /** Prints what an adapter tells the SDK. */
    private static class PrintingListener extends AbstractNativeAdListener {
        private final String network;

        PrintingListener(String network) {
            this.network = network;
        }

        /**
         * Every line starts with the label given at construction, so output from the two adapters
         * can be told apart.
         */
        private void told(String what) {
            System.out.println(network + ": listener told: " + what);
        }

        /**
         * The one-letter overrides are told apart by parameter list. The three-argument b prints
         * the filled flag and the three-argument a prints the message, while the two-argument ones
         * get only the context and the ad.
         */
        @Override
        public void b(Context context, AdClientNativeAd nativeAd, boolean filled) {
            told("loaded (" + filled + ")");
        }

        @Override
        public void a(Context context, AdClientNativeAd nativeAd, String message) {
            told("failed to load: " + message);
        }

        @Override
        public void b(Context context, AdClientNativeAd nativeAd) {
            told("failed to load");
        }

        @Override
        public void a(Context context, AdClientNativeAd nativeAd) {
            told("impression");
        }

        @Override
        public void c(Context context, AdClientNativeAd nativeAd) {
            told("click");
        }
    }
}
