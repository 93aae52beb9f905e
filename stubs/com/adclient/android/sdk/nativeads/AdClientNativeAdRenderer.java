// Stand-in for AdClient's AdClientNativeAdRenderer: finds the bound views of an ad layout.
package com.adclient.android.sdk.nativeads;

import android.view.View;

public class AdClientNativeAdRenderer {
    /** Nothing to remove: this stand-in never attaches views of its own. */
    public static void removeAdNetworkAdView(View view, boolean all) {
    }

    /** The view in the layout whose tag is the view type, or null. */
    public View getViewByType(View view, AdClientNativeAdBinder.ViewType type) {
        return view.findViewWithTag(type);
    }

    /** Makes the whole ad layout clickable. */
    public void setOnClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }
}
