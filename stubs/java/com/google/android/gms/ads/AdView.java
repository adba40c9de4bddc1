/*
 * Stand-in for Google Mobile Ads AdView: a plain, empty FrameLayout usable from layout XML. No ad
 * service is reachable, so a load request ends at once without an ad (isLoading() stays false);
 * the unit id, size and pause/resume change nothing. getLoadRequestCount() counts the requests.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private int loadRequests;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest request) {
        // The real view throws here if size or unit id is unset.
        loadRequests++;
    }

    /** How many ads were requested (none is ever served). */
    public int getLoadRequestCount() {
        return loadRequests;
    }

    public boolean isLoading() {
        return false;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
