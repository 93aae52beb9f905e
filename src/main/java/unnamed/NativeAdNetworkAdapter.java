package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.adclient.android.sdk.listeners.AbstractNativeAdListener;
import com.adclient.android.sdk.nativeads.AdClientNativeAd;
import com.adclient.android.sdk.nativeads.asset.AssetType;
import com.adclient.android.sdk.nativeads.asset.ImageAsset;

/**
 * Base of the native ad network adapters that the AdClient SDK loads as plug-ins. The SDK hands
 * in an AdClientNativeAd, which carries the targeting and the listener; the adapter loads an ad
 * from its network, fills the native ad's assets and reports back through that listener.
 */
public abstract class NativeAdNetworkAdapter {
    private final com.adclient.android.sdk.type.a network;
    private final AdClientNativeAd nativeAd;
    protected final AbstractNativeAdListener abstractNativeAdListener;
    private volatile boolean alive = true;
    private boolean supportNetworkHasPrivacyIcon;
    private boolean impressionsSentBySupportNetwork;

    protected NativeAdNetworkAdapter(@NonNull com.adclient.android.sdk.type.a network, @NonNull Context context, @NonNull AdClientNativeAd nativeAd) throws Exception {
        this.network = network;
        this.nativeAd = nativeAd;
        this.abstractNativeAdListener = nativeAd.getNativeAdListener();
    }

    /** Requests an ad from the network; the answer reaches the listener. */
    protected abstract void load(@NonNull Context context) throws Exception;

    /** Wires the ad's layout for clicks, impressions and the privacy icon. */
    protected abstract void prepareView(@NonNull View view);

    /** Called by the SDK to start a request. */
    public final void loadAd(@NonNull Context context) throws Exception {
        load(context);
    }

    /** Called by the SDK once the ad's layout is bound. */
    public final void registerView(@NonNull View view) {
        prepareView(view);
    }

    public com.adclient.android.sdk.type.a getNetwork() {
        return network;
    }

    protected AdClientNativeAd getNativeAd() {
        return nativeAd;
    }

    /** Runs the task only until destroy(), so late network callbacks are dropped. */
    protected void executeIfNativeAdAlive(@NonNull Runnable task) {
        if (alive) {
            task.run();
        }
    }

    protected void addTextAsset(AssetType type, String text) {
        nativeAd.setTextAsset(type, text);
    }

    protected void addImageAsset(AssetType type, ImageAsset image) {
        nativeAd.setImageAsset(type, image);
    }

    protected void setSupportNetworkHasPrivacyIcon(boolean hasPrivacyIcon) {
        supportNetworkHasPrivacyIcon = hasPrivacyIcon;
    }

    /** Whether the network shows its own privacy icon, so the SDK need not add one. */
    public boolean isSupportNetworkHasPrivacyIcon() {
        return supportNetworkHasPrivacyIcon;
    }

    protected void setImpressionsSentBySupportNetwork(boolean sent) {
        impressionsSentBySupportNetwork = sent;
    }

    /** Whether the network counts impressions itself, so the SDK need not. */
    public boolean isImpressionsSentBySupportNetwork() {
        return impressionsSentBySupportNetwork;
    }

    /** Called by the SDK when the ad was shown; networks that send impressions themselves do so here. */
    public void sendImpressionsFromSupportNetwork(@NonNull View view) {
    }

    /** Whether the network fills the media view itself. */
    public boolean isHasOwnMediaViewLogic() {
        return false;
    }

    /** Whether the SDK waits for the network's minimal showing time before counting an impression. */
    public boolean waitForShowedMinimalTimeFromSupportNetwork() {
        return false;
    }

    /** Stops all reporting: tasks passed to executeIfNativeAdAlive no longer run. */
    public void destroy() {
        alive = false;
    }
}
