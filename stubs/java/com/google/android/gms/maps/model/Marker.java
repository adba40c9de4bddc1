/* Stand-in for Google Maps Marker: a marker on a GoogleMap with its title, snippet, icon and tag. */
package com.google.android.gms.maps.model;

public final class Marker {

    private final String title;
    private final String snippet;
    private BitmapDescriptor icon;
    private Object tag;

    public Marker(MarkerOptions options) {
        title = options.getTitle();
        snippet = options.getSnippet();
        icon = BitmapDescriptorFactory.defaultMarker();
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /** The icon; the default (red, hue 0) pin unless another was set. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
