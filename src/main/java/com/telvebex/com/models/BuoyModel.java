/*
 * Describes one buoy with text fields for its index, coordinates, names and order, plus a numeric
 * distance, all exposed through plain getters and setters. It is Serializable so a whole buoy can
 * be put into a fragment's arguments bundle, as TopMapFragment.newInstance does, and read back
 * after the fragment is recreated.
 */
package com.telvebex.com.models;

import java.io.Serializable;

public class BuoyModel implements Serializable {

    /**
     * Every field starts non-null, so callers that join or parse them get empty text or zero
     * instead of null.
     */
    private String buoyIndex = "";
    /**
     * Coordinates are kept as text. The default "0" still parses as a number, so a buoy with unset
     * coordinates maps to 0, 0.
     */
    private String buoyLat = "0";
    private String buoyLng = "0";
    private String buoyName = "";
    private String areaName = "";
    private String regionName = "";
    private String ownerName = "";
    private String order = "";
    /**
     * Stays 0 until setDistance is called.
     */
    private double distance = 0;

    @Override
    public String toString() {
        // Builds a JSON-like block with every field. The texts are inserted as they are, and
        // distance is written unquoted as a number.
        return "\n" +
                "  {\n" +
                "    \"buoyIndex\": \"" + buoyIndex + "\",\n" +
                "    \"buoyLat\": \"" + buoyLat + "\",\n" +
                "    \"buoyLng\": \"" + buoyLng + "\",\n" +
                "    \"buoyName\": \"" + buoyName + "\",\n" +
                "    \"areaName\": \"" + areaName + "\",\n" +
                "    \"regionName\": \"" + regionName + "\",\n" +
                "    \"ownerName\": \"" + ownerName + "\",\n" +
                "    \"order\": \"" + order + "\",\n" +
                "    \"distance\": " + distance + "\n" +
                "  }";
    }

    public String getBuoyIndex() {
        return buoyIndex;
    }

    public void setBuoyIndex(String buoyIndex) {
        this.buoyIndex = buoyIndex;
    }

    public String getBuoyLat() {
        return buoyLat;
    }

    public void setBuoyLat(String buoyLat) {
        this.buoyLat = buoyLat;
    }

    public String getBuoyLng() {
        return buoyLng;
    }

    public void setBuoyLng(String buoyLng) {
        this.buoyLng = buoyLng;
    }

    public String getBuoyName() {
        return buoyName;
    }

    public void setBuoyName(String buoyName) {
        this.buoyName = buoyName;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}
