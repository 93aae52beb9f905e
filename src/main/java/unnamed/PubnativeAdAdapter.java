/*
 * Turns a Pubnative native ad into the AdClient native ad model. `load` sets targeting and COPPA
 * mode through static Pubnative calls, then starts a `PNRequest` with the app token and placement.
 * On success, the returned model is handed to a `PubnativeHelper`, and its title, texts, images
 * and rating are copied in as assets. `prepareView` later attaches impression and click listeners
 * to that model, starts tracking on the ad view and makes the privacy icon open the content-info
 * link. `destroy` detaches the listener and stops tracking. The helper is created in `load`, so
 * later steps check it for null, and every SDK callback is routed through
 * `executeIfNativeAdAlive`.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.adclient.android.sdk.nativeads.AdClientMediaView;
import com.adclient.android.sdk.nativeads.AdClientNativeAd;
import com.adclient.android.sdk.nativeads.AdClientNativeAdBinder;
import com.adclient.android.sdk.nativeads.AdClientNativeAdRenderer;
import com.adclient.android.sdk.nativeads.asset.AssetType;
import com.adclient.android.sdk.nativeads.asset.ImageAsset;
import com.adclient.android.sdk.type.Gender;
import com.adclient.android.sdk.type.TargetingParams;
import com.adclient.android.sdk.util.AdClientLog;

import java.util.ArrayList;

import net.pubnative.sdk.core.Pubnative;
import net.pubnative.sdk.core.adapter.request.PubnativeHelper;
import net.pubnative.sdk.core.request.PNAdModel;
import net.pubnative.sdk.core.request.PNAdTargetingModel;
import net.pubnative.sdk.core.request.PNRequest;

public class PubnativeAdAdapter extends NativeAdNetworkAdapter {
    /**
     * Passed unchanged to `PNRequest.start` on each load, together with `placementName`.
     */
    private String appToken;
    private String placementName;
    /**
     * Null until the first `load`, and replaced by a fresh instance on every load, which is why
     * `prepareView` and `destroy` test it before use.
     */
    private PubnativeHelper pubnativeHelper;

    public PubnativeAdAdapter(@NonNull Context context, @NonNull AdClientNativeAd adClientNativeAd, String appToken, String placementName) throws Exception {
        super(com.adclient.android.sdk.type.a.PUBNATIVE_SDK, context, adClientNativeAd);
        this.appToken = appToken;
        this.placementName = placementName;
    }

    @Override
    protected void load(@NonNull final Context context) throws Exception {
        // Targeting must be in place before the request starts, so it is set first.
        setUpCustomParams();

        pubnativeHelper = new PubnativeHelper();
        PNRequest pnRequest = new PNRequest();
        pnRequest.start(context, appToken, placementName, new PNRequest.Listener() {
            @Override
            public void onPNRequestLoadFinish(PNRequest pnRequest, final PNAdModel pnAdModel) {
                executeIfNativeAdAlive(new Runnable() {
                    @Override
                    public void run() {
                        AdClientLog.d("AdClientSDK", "[PUBNATIVE_SDK]: onPNRequestLoadFinish");
                        fillNative(pnAdModel);
                        abstractNativeAdListener.b(context, getNativeAd(), true);
                    }
                });
            }

            @Override
            public void onPNRequestLoadFail(PNRequest pnRequest, final Exception e) {
                executeIfNativeAdAlive(new Runnable() {
                    @Override
                    public void run() {
                        AdClientLog.d("AdClientSDK", "[PUBNATIVE_SDK]: onPNRequestLoadFail");
                        abstractNativeAdListener.a(context, getNativeAd(), e.getMessage());
                        pubnativeHelper.stopTracking();
                    }
                });
            }
        });
    }

    private void setUpCustomParams() {
        // With no targeting parameters, neither COPPA mode nor targeting is touched, so whatever
        // an earlier call set stays in effect.
        TargetingParams targetingParams = getNativeAd().getParamParser().c();
        if (targetingParams != null) {
            PNAdTargetingModel pnAdTargetingModel = new PNAdTargetingModel();
            if (targetingParams.isForChildren()) {
                // This branch runs only when `isForChildren()` is true, so it always passes true,
                // and an empty targeting model is sent without age, gender or interests.
                Pubnative.setCoppaMode(targetingParams.isForChildren());
            } else {
                // A child-directed load earlier in the process must not leave COPPA mode on.
                Pubnative.setCoppaMode(false);
                // Ages of zero or below are left unset rather than sent.
                if (targetingParams.getAge() > 0) {
                    pnAdTargetingModel.age = targetingParams.getAge();
                }
                if (targetingParams.getGender() != null) {
                    // Any gender other than `MALE` is sent as "f".
                    pnAdTargetingModel.gender = targetingParams.getGender().equals(Gender.MALE) ? "m" : "f";
                }
                // `getInterests()` is used without a null check, so it must return a list. The
                // list is copied so that later changes to it do not reach the model.
                if (targetingParams.getInterests().size() > 0) {
                    pnAdTargetingModel.interests = new ArrayList<>(targetingParams.getInterests());
                }
            }
            Pubnative.setTargeting(pnAdTargetingModel);
        }
    }

    private void fillNative(PNAdModel ad) {
        // The model is stored in the helper so that the getters below read from it, and so that
        // `prepareView` and `destroy` can reach it through `getAdModel()`.
        pubnativeHelper.setAdModel(ad);

        addTextAsset(AssetType.TITLE_TEXT, pubnativeHelper.getTitle());
        addTextAsset(AssetType.DESCRIPTION_TEXT, pubnativeHelper.getDescription());
        addImageAsset(AssetType.ICON_IMAGE, new ImageAsset(pubnativeHelper.getIconUrl(), 0, 0));
        addImageAsset(AssetType.MAIN_IMAGE, new ImageAsset(pubnativeHelper.getBannerUrl(), 0, 0));
        addTextAsset(AssetType.CALL_TO_ACTION_TEXT, pubnativeHelper.getCallToAction());
        addTextAsset(AssetType.RATING, String.valueOf(pubnativeHelper.getStarRating()));
        // This privacy image pairs with `setSupportNetworkHasPrivacyIcon(true)` in `prepareView`.
        addImageAsset(AssetType.PRIVACY_ICON_IMAGE, new ImageAsset(pubnativeHelper.getContentInfoImageUrl(), 0, 0));
    }


    @Override
    protected synchronized void prepareView(@NonNull final View view) {
        // Detaches any ad-network view already in the container before this ad is bound to it.
        AdClientNativeAdRenderer.removeAdNetworkAdView(view, true);
        View mediaViewContainer = getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.MEDIA_VIEW);
        if (mediaViewContainer != null && mediaViewContainer instanceof AdClientMediaView) {
            if (((AdClientMediaView) mediaViewContainer).i()) {
                ((AdClientMediaView) mediaViewContainer).j();
            }
        }

        // Listeners and tracking are attached only after a successful load has filled the model.
        // Otherwise the view is shown without Pubnative impression or click events.
        if (pubnativeHelper != null && pubnativeHelper.getAdModel() != null) {
            pubnativeHelper.getAdModel().setListener(new PNAdModel.Listener() {
                @Override
                public void onPNAdImpression(PNAdModel pnAdModel) {
                    executeIfNativeAdAlive(new Runnable() {
                        @Override
                        public void run() {
                            AdClientLog.d("AdClientSDK", "[PUBNATIVE_SDK]: onPNAdImpression");
                            abstractNativeAdListener.a(view.getContext(), getNativeAd());
                        }
                    });
                }

                @Override
                public void onPNAdClick(PNAdModel pnAdModel) {
                    executeIfNativeAdAlive(new Runnable() {
                        @Override
                        public void run() {
                            AdClientLog.d("AdClientSDK", "[PUBNATIVE_SDK]: onPNAdClick");
                            abstractNativeAdListener.c(view.getContext(), getNativeAd());
                        }
                    });
                }
            });
            // The cast requires the ad view to be a `ViewGroup`; any other view throws
            // `ClassCastException`.
            pubnativeHelper.startTracking((ViewGroup) view);
        }

        ImageView adPrivacyIcon = (ImageView) getNativeAd().getRenderer().getViewByType(view, AdClientNativeAdBinder.ViewType.PRIVACY_ICON_IMAGE_VIEW);
        if (adPrivacyIcon != null) {
            adPrivacyIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pubnativeHelper != null && view != null) {
                        // The content-info click URL is parsed and opened with `ACTION_VIEW` from
                        // the ad view's context.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pubnativeHelper.getContentInfoClickUrl()));
                        view.getContext().startActivity(intent);
                    }
                }
            });
        }

        setSupportNetworkHasPrivacyIcon(true);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (pubnativeHelper != null) {
            if (pubnativeHelper.getAdModel() != null) {
                // Clearing the listener before stopping tracking keeps impression and click
                // callbacks from reaching this adapter after it is destroyed.
                pubnativeHelper.getAdModel().setListener(null);
            }
            pubnativeHelper.stopTracking();
        }
    }

    @Override
    public boolean isHasOwnMediaViewLogic() {
        return false;
    }

    @Override
    public boolean isImpressionsSentBySupportNetwork() {
        // Impressions are reported from the `onPNAdImpression` callback set in `prepareView`,
        // which is why this returns true.
        return true;
    }

    @Override
    public boolean waitForShowedMinimalTimeFromSupportNetwork() {
        return false;
    }
}
