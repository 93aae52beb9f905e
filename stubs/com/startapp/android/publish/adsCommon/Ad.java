// Stand-in for StartApp's Ad: the base type of the ads its listeners receive.
package com.startapp.android.publish.adsCommon;

public abstract class Ad {
}
