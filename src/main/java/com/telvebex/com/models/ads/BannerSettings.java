/*
 * Banner configuration that can be filled both by Gson and by the Firebase Realtime Database
 * mapper, with Banners keyed first by a size string and then by an ad key. hasBanners copies
 * Banners into the sorted mBanner on first use and answers for the nearest size at or below the
 * one asked for. getBanners reads that same copy, so hasBanners must have run first, with Banners
 * non-null, before getBanners is called.
 */
package com.telvebex.com.models.ads;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;
import com.google.gson.annotations.SerializedName;

import java.util.Map;
import java.util.TreeMap;

@IgnoreExtraProperties
public class BannerSettings {
    @SerializedName("autoSwitchBanners")
    public boolean autoSwitchBanners;
    @PropertyName("Banners")
    @SerializedName("Banners")
    public Map<String, Map<String, BannerAd>> Banners;

    @Exclude
    private TreeMap<String, Map<String, BannerAd>> mBanner;

    @SerializedName("needShowBannerFromAds")
    public boolean needShowBannerFromAds;

    @SerializedName("needShowBannerFromServer")
    public boolean needShowBannerFromServer;

    @SerializedName("autoSwitchSettings")
    public AutoSwitchSettings autoSwitchSettings;

    @SerializedName("bannerText")
    public BannerText bannerText;

    private void initBanners(){
        if (Banners == null){
            return;
        }
        if (mBanner == null){
            mBanner = new TreeMap();
            mBanner.putAll(Banners);
        }
    }

    public boolean hasBanners(String size) {
        initBanners();
        if (mBanner == null){
            return false;
        }else{
            // floorEntry takes the greatest key not above size in string order: with keys "large"
            // and "small", asking for "medium" picks "large".
            return !mBanner.floorEntry(size).getValue().isEmpty();
        }
    }

    public Map<String, BannerAd> getBanners(String size){
        return mBanner.floorEntry(size).getValue();
    }

    public boolean isAutoSwitchBanners() {
        return autoSwitchBanners;
    }

    public boolean isNeedShowBannerFromAds(){
        return needShowBannerFromAds;
    }

    public boolean isNeedShowBannerFromServer() {
        return needShowBannerFromServer;
    }

    public AutoSwitchSettings getAutoSwitchSettings() {
        return autoSwitchSettings;
    }

    public BannerText getBannerText() {
        return bannerText;
    }
}
