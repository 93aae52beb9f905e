/*
 * Turns each of the five callbacks into one string appended to a public list, so a test can assert
 * the exact order of calls; the two failure overloads give different strings, which tells a
 * failure with a message apart from one without.
 */
package unnamed;

import android.content.Context;

import com.adclient.android.sdk.listeners.AbstractNativeAdListener;
import com.adclient.android.sdk.nativeads.AdClientNativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Records, in order, what an adapter told the SDK.
 */
public class RecordingNativeAdListener extends AbstractNativeAdListener {
    /**
     * Never cleared by this class, so an instance that is reused keeps the events recorded before.
     */
    public final List<String> events = new ArrayList<>();

    @Override
    public void b(Context context, AdClientNativeAd nativeAd, boolean filled) {
        events.add("loaded " + filled);
    }

    @Override
    public void a(Context context, AdClientNativeAd nativeAd, String message) {
        // A null message is recorded as "failed: null", which still differs from the bare "failed"
        // of the other overload.
        events.add("failed: " + message);
    }

    @Override
    public void b(Context context, AdClientNativeAd nativeAd) {
        events.add("failed");
    }

    @Override
    public void a(Context context, AdClientNativeAd nativeAd) {
        events.add("impression");
    }

    @Override
    public void c(Context context, AdClientNativeAd nativeAd) {
        events.add("click");
    }
}
