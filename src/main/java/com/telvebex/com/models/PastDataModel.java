/*
 * Holds one row of past readings as six text values: date, direction, speed, wind, seas and wave.
 * createItem forwards its arguments unchanged to the constructor, so the argument order must
 * match, and toString joins them with commas in that order.
 */
package com.telvebex.com.models;

public class PastDataModel {

    public static class NewList {

        public final String date;
        public final String direction;
        public final String speed;
        public final String wind;
        public final String seas;
        public final String wave;

        public NewList(String date, String direction, String speed, String wind, String seas, String wave) {
            this.date = date;
            this.direction = direction;
            this.speed = speed;
            this.wind = wind;
            this.seas = seas;
            this.wave = wave;
        }

        @Override
        public String toString() {
            return date + ", " + direction + ", " + speed + ", " + wind + ", " + seas + ", " + wave;
        }
    }

    public static NewList createItem(String date, String direction, String speed, String wind, String seas, String wave) {
        return new NewList(date, direction, speed, wind, seas, wave);
    }
}
