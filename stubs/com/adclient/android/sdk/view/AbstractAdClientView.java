// Stand-in for AdClient's AbstractAdClientView: the ad that ClientAdListener callbacks receive.
package com.adclient.android.sdk.view;

public abstract class AbstractAdClientView {
}
