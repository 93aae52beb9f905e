// Stand-in for AdClient's AdClientMediaView: a container for a network's media view.
package com.adclient.android.sdk.nativeads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdClientMediaView extends FrameLayout {
    public AdClientMediaView(Context context) {
        super(context);
    }

    /** Whether it holds a view left by a network. */
    public boolean i() {
        return getChildCount() > 0;
    }

    /** Removes the views a network left in it. */
    public void j() {
        removeAllViews();
    }
}
