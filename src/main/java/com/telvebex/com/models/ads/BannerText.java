/*
 * Gson-mapped banner text styling; getColor falls back to "#ffffff" when color is null or empty,
 * while text and fontSize come back as parsed, with fontSize 0 when absent.
 */
package com.telvebex.com.models.ads;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class BannerText {
    @SerializedName("color")
    String color;
    @SerializedName("text")
    String text;
    @SerializedName("fontSize")
    int fontSize;

    public String getColor() {
        return !TextUtils.isEmpty(color) ? color : "#ffffff";
    }

    public int getFontSize() {
        return fontSize;
    }

    public String getText() {
        return text;
    }
}
