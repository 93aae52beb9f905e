// Stand-in for AdClient's AssetType: the parts of a native ad that adapters fill.
package com.adclient.android.sdk.nativeads.asset;

public enum AssetType {
    TITLE_TEXT, SUBTITLE_TEXT, DESCRIPTION_TEXT, CALL_TO_ACTION_TEXT, RATING,
    ICON_IMAGE, MAIN_IMAGE, PRIVACY_ICON_IMAGE
}
