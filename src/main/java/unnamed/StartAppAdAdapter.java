/*
 * Wraps a StartApp native ad in the AdClient native ad model. The constructor accepts only an
 * Activity context: it initialises the StartApp SDK with the developer ID, age and gender
 * preferences, and disables the splash screen. `load` asks for a single ad; the first details
 * object is kept and copied into text and image assets, while a failure or an unexpected ad type
 * is reported through the listener. `prepareView` routes clicks to `sendClick`, and
 * `sendImpressionsFromSupportNetwork` sends the impression and marks it as sent. The stored
 * `nativeAdDetails` is set by a successful load and cleared by `destroy`, so the click and
 * impression paths do nothing while it is null.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.adclient.android.sdk.nativeads.AdClientMediaView;
import com.adclient.android.sdk.nativeads.AdClientNativeAd;
import com.adclient.android.sdk.nativeads.AdClientNativeAdBinder;
import com.adclient.android.sdk.nativeads.AdClientNativeAdRenderer;
import com.adclient.android.sdk.nativeads.asset.AssetType;
import com.adclient.android.sdk.nativeads.asset.ImageAsset;
import com.adclient.android.sdk.type.Gender;
import com.adclient.android.sdk.type.TargetingParams;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.SDKAdPreferences;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAdAdapter extends NativeAdNetworkAdapter {
    /**
     * Null until a successful load and again after `destroy`; while null, clicks and impressions
     * are ignored.
     */
    private NativeAdDetails nativeAdDetails;

    public StartAppAdAdapter(@NonNull Context context, @NonNull AdClientNativeAd adClientNativeAd, String developerID, boolean isReturnAds) throws Exception {
        super(com.adclient.android.sdk.type.a.START_APP, context, adClientNativeAd);
        // `StartAppSDK.init` takes an Activity, so any other context makes the constructor throw,
        // and no adapter is created.
        if (context instanceof Activity) {
            SDKAdPreferences sdkAdPreferences = getSdkAdPreferences(adClientNativeAd.getParamParser().c());
            StartAppSDK.init((Activity) context, developerID, sdkAdPreferences, isReturnAds);
            StartAppAd.disableSplash();
        } else {
            throw new Exception("Context not is instance of Activity");
        }
    }

    private SDKAdPreferences getSdkAdPreferences(TargetingParams targetingParams) {
        SDKAdPreferences sdkAdPreferences = new SDKAdPreferences();
        if (targetingParams != null) {
            // Age is passed as is, including zero. Any gender other than `MALE` becomes `FEMALE`,
            // and a null gender is not set.
            sdkAdPreferences.setAge(targetingParams.getAge());
            if (targetingParams.getGender() != null) {
                sdkAdPreferences.setGender(targetingParams.getGender().equals(Gender.MALE) ? SDKAdPreferences.Gender.MALE : SDKAdPreferences.Gender.FEMALE);
            }
        }
        return sdkAdPreferences;
    }

    @Override
    protected void load(@NonNull final Context context) throws Exception {
        StartAppNativeAd startAppNativeAd = new StartAppNativeAd(context);
        NativeAdPreferences nativeAdPreferences = new NativeAdPreferences();
        // Only one ad is requested, which matches the `get(0)` below.
        nativeAdPreferences.setAdsNumber(1);
        startAppNativeAd.loadAd(nativeAdPreferences, new AdEventListener() {
            @Override
            public void onReceiveAd(final Ad ad) {
                executeIfNativeAdAlive(new Runnable() {
                    @Override
                    public void run() {
                        // A null ad or an ad of another type is reported with the same listener
                        // call as `onFailedToReceiveAd`.
                        if (ad == null || !(ad instanceof StartAppNativeAd)) {
                            abstractNativeAdListener.b(context, getNativeAd());
                            return;
                        }

                        // Relies on the returned list holding at least one entry.
                        NativeAdDetails nativeAdDetails = ((StartAppNativeAd) ad).getNativeAds().get(0);
                        // The details are stored before the listener is notified, so click and
                        // impression handlers can already use them.
                        fillNativeAd(nativeAdDetails);

                        abstractNativeAdListener.b(context, getNativeAd(), true);
                    }
                });
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                executeIfNativeAdAlive(new Runnable() {
                    @Override
                    public void run() {
                        abstractNativeAdListener.b(context, getNativeAd());
                    }
                });
            }
        });
    }

    private void fillNativeAd(NativeAdDetails nativeAdDetails) {
        this.nativeAdDetails = nativeAdDetails;

        addImageAsset(AssetType.ICON_IMAGE, new ImageAsset(nativeAdDetails.getImageUrl(), 0, 0));
        addImageAsset(AssetType.MAIN_IMAGE, new ImageAsset(nativeAdDetails.getSecondaryImageUrl(), 0, 0));
        addTextAsset(AssetType.TITLE_TEXT, nativeAdDetails.getTitle());
        addTextAsset(AssetType.SUBTITLE_TEXT, nativeAdDetails.getCategory());
        addTextAsset(AssetType.DESCRIPTION_TEXT, nativeAdDetails.getDescription());
        addTextAsset(AssetType.RATING, String.valueOf(nativeAdDetails.getRating()));
        // `name()` gives the enum constant's identifier exactly as declared, so that identifier
        // becomes the call-to-action text.
        addTextAsset(AssetType.CALL_TO_ACTION_TEXT, nativeAdDetails.getCampaignAction().name());
    }

    @Override
    protected synchronized void prepareView(@NonNull final View view) {
        AdClientNativeAdRenderer.removeAdNetworkAdView(view, true);

        View mediaViewContainer = getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.MEDIA_VIEW);
        if (mediaViewContainer != null && mediaViewContainer instanceof AdClientMediaView) {
            if (((AdClientMediaView) mediaViewContainer).i()) {
                ((AdClientMediaView) mediaViewContainer).j();
            }
        }

        // Clicks are registered through the renderer. A click is forwarded to StartApp and
        // reported to the listener only while details are present.
        getNativeAd().getRenderer().setOnClickListener(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                executeIfNativeAdAlive(new Runnable() {
                    @Override
                    public void run() {
                        if (nativeAdDetails != null) {
                            nativeAdDetails.sendClick(view.getContext());
                            abstractNativeAdListener.c(view.getContext(), getNativeAd());
                        }
                    }
                });
            }
        });
        // No privacy icon comes from this network; `fillNativeAd` adds no privacy image asset.
        setSupportNetworkHasPrivacyIcon(false);
    }

    @Override
    public synchronized void sendImpressionsFromSupportNetwork(@NonNull final View view) {
        executeIfNativeAdAlive(new Runnable() {
            @Override
            public void run() {
                if (nativeAdDetails != null) {
                    // The impression is sent to StartApp before the flag is set and the listener
                    // is told, and only when a loaded ad is present.
                    nativeAdDetails.sendImpression(view.getContext());
                    setImpressionsSentBySupportNetwork(true);
                    abstractNativeAdListener.a(view.getContext(), getNativeAd());
                }
            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clearing the details makes any later click or impression runnable skip its work.
        nativeAdDetails = null;
    }

    @Override
    public boolean isHasOwnMediaViewLogic() {
        return false;
    }

    @Override
    public boolean waitForShowedMinimalTimeFromSupportNetwork() {
        return false;
    }
}
