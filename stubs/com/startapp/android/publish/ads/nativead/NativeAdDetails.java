// Stand-in for StartApp's NativeAdDetails: one filled ad. Only tests build one; it counts the
// clicks and impressions sent to it.
package com.startapp.android.publish.ads.nativead;

import android.content.Context;

/**
 * Keeps the ad fields given to its package-private constructor and returns them unchanged;
 * sendClick and sendImpression ignore their Context and only raise the package-visible counters.
 */
public class NativeAdDetails {
    private final String imageUrl;
    private final String secondaryImageUrl;
    private final String title;
    private final String category;
    private final String description;
    private final float rating;
    private final StartAppNativeAd.CampaignAction campaignAction;
    int clicksSent;
    int impressionsSent;

    NativeAdDetails(String imageUrl, String secondaryImageUrl, String title, String category,
                    String description, float rating, StartAppNativeAd.CampaignAction campaignAction) {
        this.imageUrl = imageUrl;
        this.secondaryImageUrl = secondaryImageUrl;
        this.title = title;
        this.category = category;
        this.description = description;
        this.rating = rating;
        this.campaignAction = campaignAction;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSecondaryImageUrl() {
        return secondaryImageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public float getRating() {
        return rating;
    }

    public StartAppNativeAd.CampaignAction getCampaignAction() {
        return campaignAction;
    }

    /** Counts the click; contacts nobody. */
    public void sendClick(Context context) {
        clicksSent++;
    }

    /** Counts the impression; contacts nobody. */
    public void sendImpression(Context context) {
        impressionsSent++;
    }
}
