/* Stand-in for Google Mobile Ads MobileAds: SDK initialisation; keeps the app id it was given. */
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private static volatile String appId;

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
        appId = applicationCode;
    }

    /** The app id of the last initialize, or null. */
    public static String getAppId() {
        return appId;
    }
}
