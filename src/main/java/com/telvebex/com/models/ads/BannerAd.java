/*
 * Gson-mapped banner entry holding a url and an image string, each returned unchanged and null
 * when absent.
 */
package com.telvebex.com.models.ads;

import com.google.gson.annotations.SerializedName;

public class BannerAd {

    @SerializedName("url")
    String url;

    @SerializedName("image")
    String image;

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
