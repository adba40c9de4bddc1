/*
 * Maps an angle in degrees, given as a string, to one of sixteen compass labels, each covering
 * 22.5 degrees centred on its point. Text that does not parse as a double returns an empty string.
 */
package com.telvebex.com.support;

public class GetDirectionFromDegree {

    public static String getDirection(String degreeString) {
        double degree;

        try {
            degree = Double.parseDouble(degreeString);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "";
        }

        // N covers both ends of the circle: 350 and 5 give N, as do negative values and values
        // above 360; 100 lies in (78.75, 101.25] and gives E. Only NaN fails every test and
        // reaches the last branch.
        if(degree <= 11.25 || degree > 348.75) {
            return "N";
        } else if(degree <= 33.75) {
            return "NNE";
        } else if(degree <= 56.25) {
            return "NE";
        } else if(degree <= 78.75) {
            return "NEE";
        } else if(degree <= 101.25) {
            return "E";
        } else if(degree <= 123.75) {
            return "SEE";
        } else if(degree <= 146.25) {
            return "SE";
        } else if(degree <= 168.75) {
            return "SSE";
        } else if(degree <= 191.25) {
            return "S";
        } else if(degree <= 213.75) {
            return "SSW";
        } else if(degree <= 236.25) {
            return "SW";
        } else if(degree <= 258.75) {
            return "SWW";
        } else if(degree <= 281.25) {
            return "W";
        } else if(degree <= 303.75) {
            return "NWW";
        } else if(degree <= 326.25) {
            return "NW";
        } else if(degree <= 348.75) {
            return "NNW";
        } else {
            return "";
        }
    }
}
