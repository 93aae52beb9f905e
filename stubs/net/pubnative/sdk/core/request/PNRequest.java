// Stand-in for Pubnative's PNRequest: answers with no fill, at once, unless a test has set a
// pending ad.
package net.pubnative.sdk.core.request;

import android.content.Context;

public class PNRequest {
    /** The ad the next request fills with; set only by tests, used once. */
    static PNAdModel pendingFill;

    /** Never contacts the network. */
    public void start(Context context, String appToken, String placementName, Listener listener) {
        PNAdModel ad = pendingFill;
        pendingFill = null;
        if (ad == null) {
            listener.onPNRequestLoadFail(this, new Exception("No fill"));
        } else {
            listener.onPNRequestLoadFinish(this, ad);
        }
    }

    public interface Listener {
        void onPNRequestLoadFinish(PNRequest request, PNAdModel model);

        void onPNRequestLoadFail(PNRequest request, Exception exception);
    }
}
