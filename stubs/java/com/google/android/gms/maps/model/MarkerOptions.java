/* Stand-in for Google Maps MarkerOptions: builder of a marker's title and snippet (the stand-in map draws no position). */
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    private String title;
    private String snippet;

    public MarkerOptions position(LatLng latLng) {
        // Drops the position, unlike the real builder, which keeps it.
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}
