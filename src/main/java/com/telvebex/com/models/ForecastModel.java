/*
 * Turns one forecast JSON object into an immutable NewList with five text fields and a numeric
 * temperature. Each key is read in its own try block, so a missing or unreadable key only leaves
 * that field at its default, "" or 0. It prints the stack trace and does not stop the other fields
 * from being read.
 */
package com.telvebex.com.models;

import org.json.JSONException;
import org.json.JSONObject;

public class ForecastModel {

    /**
     * For example, {"name":"Tonight","temperature":12} gives name "Tonight", temperature 12.0, and
     * empty icon, wind and detailed forecast text.
     */
    public static NewList createItem(JSONObject data) {

        String name = "";
        try {
            name = data.getString("name");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String icon = "";
        try {
            icon = data.getString("icon");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String windDirection = "";
        try {
            windDirection = data.getString("windDirection");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String windSpeed = "";
        try {
            windSpeed = data.getString("windSpeed");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String detailedForecast = "";
        try {
            detailedForecast = data.getString("detailedForecast");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A missing temperature reads as 0, which cannot be told apart from a real reading of
        // zero.
        double temperature = 0;
        try {
            temperature = data.getDouble("temperature");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new NewList(name, icon, windDirection, windSpeed, detailedForecast, temperature);
    }

    public static class NewList {
        public final String name;
        public final String icon;
        public final String windDirection;
        public final String windSpeed;
        public final String detailedForecast;
        public final double temperature;

        public NewList(String name, String icon, String windDirection, String windSpeed, String detailedForecast, double temperature) {
            this.name = name;
            this.icon = icon;
            this.windDirection = windDirection;
            this.windSpeed = windSpeed;
            this.detailedForecast = detailedForecast;
            this.temperature = temperature;
        }

        @Override
        public String toString() {
            // Joins the fields with commas in constructor order.
            return name + ", " + icon + ", " + windDirection + ", " + windSpeed
                    + ", " + detailedForecast + ", " + temperature;
        }
    }
}
