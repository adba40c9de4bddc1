/* Stand-in for Google Mobile Ads AdSize: a banner size; only SMART_BANNER (full width) is offered. */
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
