/*
 * Holds one forecast row as six text values: date, chill, heat, ice, wspd10 and wspd20. createItem
 * only forwards its arguments to the constructor in the same order, and toString joins them with
 * commas in that order.
 */
package com.telvebex.com.models;

public class ForecastModelOld {

    public static class NewList {
        public final String date;
        public final String chill;
        public final String heat;
        public final String ice;
        public final String wspd10;
        public final String wspd20;

        public NewList(String date, String chill, String heat, String ice, String wspd10, String wspd20) {
            this.date = date;
            this.chill = chill;
            this.heat = heat;
            this.ice = ice;
            this.wspd10 = wspd10;
            this.wspd20 = wspd20;
        }

        @Override
        public String toString() {
            return date + ", " + chill + ", " + heat + ", " + ice + ", " + wspd10 + ", " + wspd20;
        }
    }

    public static NewList createItem(String date, String chill, String heat, String ice, String wspd10, String wspd20) {
        return new NewList(date, chill, heat, ice, wspd10, wspd20);
    }
}
