/*
 * Plain stand-in for an ad service: no ad ever loads, and showing one shows nothing.
 */
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppAd {
    public static void showAd(Context context) {
    }
}
