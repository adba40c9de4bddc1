/*
 * Stand-in for Google Mobile Ads InterstitialAd: no ad service is reachable, so an ad never loads
 * (the unit id and the listener go unused); isLoaded() is false and show() does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    /**
     * The real one throws without a unit id.
     */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
