// Stand-in for Pubnative's PNAdModel: a filled ad. Only tests build one; they may call its
// listener to report an impression or a click.
package net.pubnative.sdk.core.request;

/**
 * Keeps the ad fields given to its package-private constructor and returns them unchanged;
 * setListener only stores the listener, which this class never calls itself.
 */
public class PNAdModel {
    private final String title;
    private final String description;
    private final String iconUrl;
    private final String bannerUrl;
    private final String callToAction;
    private final float starRating;
    private final String contentInfoImageUrl;
    private final String contentInfoClickUrl;
    Listener listener;

    PNAdModel(String title, String description, String iconUrl, String bannerUrl, String callToAction,
              float starRating, String contentInfoImageUrl, String contentInfoClickUrl) {
        this.title = title;
        this.description = description;
        this.iconUrl = iconUrl;
        this.bannerUrl = bannerUrl;
        this.callToAction = callToAction;
        this.starRating = starRating;
        this.contentInfoImageUrl = contentInfoImageUrl;
        this.contentInfoClickUrl = contentInfoClickUrl;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public float getStarRating() {
        return starRating;
    }

    public String getContentInfoImageUrl() {
        return contentInfoImageUrl;
    }

    public String getContentInfoClickUrl() {
        return contentInfoClickUrl;
    }

    public interface Listener {
        void onPNAdImpression(PNAdModel model);

        void onPNAdClick(PNAdModel model);
    }
}
