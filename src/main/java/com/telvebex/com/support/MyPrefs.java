/*
 * Wraps SharedPreferences: each static method opens a named preferences file from a Context and
 * reads or writes one key, so callers need only a Context. Writes go through apply(), which
 * updates the in-memory values at once and saves to disk in the background, so a read right after
 * a write sees the new value. Favourites are one comma-joined string of buoy indexes in
 * favorites_v3, and the add and remove methods read the whole list, change it and write it back.
 * Settings holds boolean flags and Gson JSON, and sunrise and sunset strings are stored per buoy
 * index.
 */
package com.telvebex.com.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.telvebex.com.models.GeneralSettings;

import java.util.ArrayList;

public class MyPrefs {

    public static void setConsent(Context ctx, boolean consent) {
        // Consent lives in the user file and reads as false until setConsent has stored a value.
        SharedPreferences prefs = ctx.getSharedPreferences("user", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("location_consent", consent).apply();
    }

    public static boolean isConsentGiven(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("user", Context.MODE_PRIVATE);
        return prefs.getBoolean("location_consent", false);
    }

    public static void setTemperature(Context ctx, boolean onOff) {
        // The temperature, distance, speed and notifications flags share the Settings file and
        // read as true until a value has been stored.
        SharedPreferences prefs = ctx.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("temperature", onOff).apply();
    }

    public static boolean getTemperature(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        return prefs.getBoolean("temperature", true);
    }

    public static void setDistance(Context ctx, boolean onOff) {
        SharedPreferences prefs = ctx.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("distance", onOff).apply();
    }

    public static boolean getDistance(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        return prefs.getBoolean("distance", true);
    }

    public static void setSpeed(Context ctx, boolean onOff) {
        SharedPreferences prefs = ctx.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("speed", onOff).apply();
    }

    public static boolean getSpeed(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        return prefs.getBoolean("speed", true);
    }

    public static void setNotifications(Context ctx, boolean onOff) {
        SharedPreferences prefs = ctx.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("notifications", onOff).apply();
    }

    public static boolean getNotifications(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        return prefs.getBoolean("notifications", true);
    }

    public static void addFavourite(Context ctx, String buoyIndex) {
        // Loads the deduplicated list, appends the index only if it is missing, then rewrites the
        // whole comma-joined string.
        ArrayList<String> favorites = getAllFavourites(ctx);
        if (!favorites.contains(buoyIndex)) {
            favorites.add(buoyIndex);
        }
        SharedPreferences prefs = ctx.getSharedPreferences("favorites_v3", Context.MODE_PRIVATE);
        prefs.edit().putString("favorites", TextUtils.join(",", favorites)).apply();
    }

    /**
     * Stores the list as given, joined with commas and without removing duplicates;
     * getAllFavourites drops any duplicates on read.
     */
    public static void setFavourites(Context ctx, ArrayList<String> favList) {
        SharedPreferences prefs = ctx.getSharedPreferences("favorites_v3", Context.MODE_PRIVATE);
        prefs.edit().putString("favorites", TextUtils.join(",", favList)).apply();
    }

    public static void removeFavorites(Context ctx, String buoyIndex) {
        ArrayList<String> favorites = getAllFavourites(ctx);
        // ArrayList.remove(Object) drops only the first equal entry, which is enough because
        // getAllFavourites already removed duplicates; removing an absent index leaves the list
        // unchanged but still rewrites it.
        favorites.remove(buoyIndex);
        SharedPreferences prefs = ctx.getSharedPreferences("favorites_v3", Context.MODE_PRIVATE);
        prefs.edit().putString("favorites", TextUtils.join(",", favorites)).apply();
    }

    public static ArrayList<String> getAllFavourites(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("favorites_v3", Context.MODE_PRIVATE);
        String string = prefs.getString("favorites", "");
        ArrayList<String> favorites = new ArrayList<>();
        // Splitting on commas and skipping zero-length and repeated entries turns a stored
        // "12,,34,12" into [12, 34]; a missing key gives an empty list.
        for (String id : string.split(",")) {
            if (id.length() > 0 && !favorites.contains(id)) {
                favorites.add(id);
            }
        }
        return favorites;
    }

    public static boolean isFavourite(Context ctx, String buoyIndex) {
        SharedPreferences prefs = ctx.getSharedPreferences("favorites_v3", Context.MODE_PRIVATE);
        String string = prefs.getString("favorites", "");
        // Scans the raw stored string rather than calling getAllFavourites, so no list is built; a
        // null buoyIndex matches nothing and returns false.
        for (String id : string.split(",")) {
            if (id.equals(buoyIndex)) return true;
        }
        return false;
    }

    public static void setAlertsData(Context ctx, String data) {
        SharedPreferences prefs = ctx.getSharedPreferences("alertsData", Context.MODE_PRIVATE);
        prefs.edit().putString("alertsData", data).apply();
    }

    public static String getAlertsData(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("alertsData", Context.MODE_PRIVATE);
        return prefs.getString("alertsData", "");
    }

    public static void setSunrise(Context ctx, String buoyIndex, String sunrise) {
        // Sunrise and sunset each have their own file keyed by buoy index, so every buoy keeps its
        // latest value and an unknown index reads as an empty string.
        SharedPreferences prefs = ctx.getSharedPreferences("sunrise", Context.MODE_PRIVATE);
        prefs.edit().putString(buoyIndex, sunrise).apply();
    }

    public static String getSunrise(Context ctx, String buoyIndex) {
        SharedPreferences prefs = ctx.getSharedPreferences("sunrise", Context.MODE_PRIVATE);
        return prefs.getString(buoyIndex, "");
    }

    public static void setSunset(Context ctx, String buoyIndex, String sunset) {
        SharedPreferences prefs = ctx.getSharedPreferences("sunset", Context.MODE_PRIVATE);
        prefs.edit().putString(buoyIndex, sunset).apply();
    }

    public static String getSunset(Context ctx, String buoyIndex) {
        SharedPreferences prefs = ctx.getSharedPreferences("sunset", Context.MODE_PRIVATE);
        return prefs.getString(buoyIndex, "");
    }

    public static void setGeneralSettings(Context ctx, GeneralSettings gs) {
        SharedPreferences prefs = ctx.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        // Serialized to JSON by Gson and read back by getGeneralSettings; fields Gson skips, such
        // as transient ones, do not survive the round trip.
        prefs.edit().putString("general_settings", new Gson().toJson(gs)).apply();
    }

    public static GeneralSettings getGeneralSettings(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String json = prefs.getString("general_settings", null);
        // Null means the settings were never stored, and it is passed on to the caller rather than
        // replaced by a default.
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, GeneralSettings.class);
    }

    public static void setSynchronizedData(Context ctx, boolean isSynchronized) {
        SharedPreferences prefs = ctx.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("is_synchronized_v2", isSynchronized).apply();
    }

    public static boolean isSynchronized(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        return prefs.getBoolean("is_synchronized_v2", false);
    }

    public static void setDeviceId(Context ctx, String deviceId) {
        SharedPreferences prefs = ctx.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        prefs.edit().putString("device_id", deviceId).apply();
    }

    public static String getDeviceId(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        // Device id and both news getters return null when nothing is stored, unlike the sunrise,
        // sunset and alerts getters, which fall back to an empty string.
        return prefs.getString("device_id", null);
    }

    public static void setNewsData(Context ctx, String data) {
        SharedPreferences prefs = ctx.getSharedPreferences("News", Context.MODE_PRIVATE);
        prefs.edit().putString("data", data).apply();
    }

    public static String getNewsData(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("News", Context.MODE_PRIVATE);
        return prefs.getString("data", null);
    }

    public static void setReadNews(Context ctx, String newsId) {
        SharedPreferences prefs = ctx.getSharedPreferences("NewsStatus", Context.MODE_PRIVATE);
        // Only true is ever written here, one boolean key per news id, so an id never marked reads
        // as false.
        prefs.edit().putBoolean(newsId, true).apply();
    }

    public static boolean isReadNews(Context ctx, String newsId) {
        SharedPreferences prefs = ctx.getSharedPreferences("NewsStatus", Context.MODE_PRIVATE);
        return prefs.getBoolean(newsId, false);
    }

    public static ArrayList<String> getAllReadNewsIds(Context ctx) {
        ArrayList<String> ids = new ArrayList<>();
        SharedPreferences prefs = ctx.getSharedPreferences("NewsStatus", Context.MODE_PRIVATE);
        // Collects every key whose value is true; a key holding a non-boolean value makes
        // getBoolean throw ClassCastException, which the catch skips.
        for (String key : prefs.getAll().keySet()) {
            try {
                if (prefs.getBoolean(key, false)) ids.add(key);
            } catch (Exception ignored) {}
        }
        return ids;
    }

    public static void setUserNewsData(Context ctx, String data) {
        // User news sits in its own UserNews file under the same data key that the News file uses,
        // so the two never overwrite each other.
        SharedPreferences prefs = ctx.getSharedPreferences("UserNews", Context.MODE_PRIVATE);
        prefs.edit().putString("data", data).apply();
    }

    public static String getUserNewsData(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("UserNews", Context.MODE_PRIVATE);
        return prefs.getString("data", null);
    }
}
