// Stand-in for AdClient's AdClientInterstitial: answers with no ad and never contacts the ad server.
package com.adclient.android.sdk.view;

import android.content.Context;

import com.adclient.android.sdk.listeners.ClientAdListener;
import com.adclient.android.sdk.type.ParamsType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdClientInterstitial extends AbstractAdClientView {
    private final List<ClientAdListener> listeners = new ArrayList<>();
    private HashMap<ParamsType, Object> configuration;

    public AdClientInterstitial(Context context) {
    }

    /** Keeps the configuration; its server URL is never used. */
    public void setConfiguration(HashMap<ParamsType, Object> configuration) {
        this.configuration = configuration;
    }

    public void addClientAdListener(ClientAdListener listener) {
        listeners.add(listener);
    }

    /** Tells each listener, at once, that no ad was received. */
    public void load() {
        for (ClientAdListener listener : new ArrayList<>(listeners)) {
            listener.onFailedToReceiveAd(this);
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    /** Shows nothing, as no ad is ever loaded. */
    public void show() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        listeners.clear();
    }
}
