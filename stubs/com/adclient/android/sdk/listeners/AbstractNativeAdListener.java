// Stand-in for AdClient's native ad listener: what a network adapter tells the SDK. The SDK
// hands it in through the AdClientNativeAd; the one-letter names are the ones adapters call.
package com.adclient.android.sdk.listeners;

import android.content.Context;

import com.adclient.android.sdk.nativeads.AdClientNativeAd;

public abstract class AbstractNativeAdListener {
    /** The network filled the ad and its assets are set. */
    public abstract void b(Context context, AdClientNativeAd nativeAd, boolean filled);

    /** The network failed to fill the ad, with its message. */
    public abstract void a(Context context, AdClientNativeAd nativeAd, String message);

    /** The network failed to fill the ad, without a message. */
    public abstract void b(Context context, AdClientNativeAd nativeAd);

    /** An impression was counted. */
    public abstract void a(Context context, AdClientNativeAd nativeAd);

    /** The ad was clicked. */
    public abstract void c(Context context, AdClientNativeAd nativeAd);
}
