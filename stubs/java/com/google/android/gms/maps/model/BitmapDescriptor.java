/* Stand-in for Google Maps BitmapDescriptor: a marker icon; here the default pin in a hue. */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }

    /** The hue the default pin was made with (0 red ... 240 blue). */
    public float getHue() {
        return hue;
    }
}
