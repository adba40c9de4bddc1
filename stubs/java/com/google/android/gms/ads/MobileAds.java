/* Stand-in for Google Mobile Ads MobileAds: SDK initialisation; no ad service is reachable, so there is nothing to set up. */
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }
}
