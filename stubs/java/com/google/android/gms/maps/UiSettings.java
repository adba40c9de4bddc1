/* Stand-in for Google Maps UiSettings: the map's control settings; the stand-in draws no controls. */
package com.google.android.gms.maps;

public class UiSettings {

    UiSettings() {
    }

    /** Nothing is drawn, so there are no zoom controls to show or hide. */
    public void setZoomControlsEnabled(boolean enabled) {
    }
}
