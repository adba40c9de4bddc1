/*
 * Builds Firebase Analytics bundles for a search and for a selected item, and logs each one
 * through the FirebaseAnalytics instance the caller passes in.
 */
package com.telvebex.com.utility;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseAnalyticsUtil {

    public final static String SEARCH = "search";
    public final static String SEARCH_TERM = "search_term";

    public final static String SELECTED_ITEM = "select_content";
    public final static String SELECTED_ITEM_CONTENT = "content";
    public final static String SELECTED_ITEM_INDEX = "index";
    public final static String SELECTED_ITEM_ITEM_NAME = "item_name";
    public final static String SELECTED_ITEM_LOCATION = "location";

    public static void logSearch(FirebaseAnalytics firebaseAnalytics, String search) {
        Bundle bundle = new Bundle();
        bundle.putString(SEARCH_TERM, search);

        firebaseAnalytics.logEvent(FirebaseAnalyticsUtil.SEARCH, bundle);
    }

    public static void logSelectedItem(FirebaseAnalytics firebaseAnalytics, String contentType, String index, String itemName, String latitude, String longitude) {
        Bundle bundle = new Bundle();

        // The content key is left out of the bundle when contentType is null, while index and item
        // name are stored even when null.
        if (contentType != null) {
            bundle.putString(SELECTED_ITEM_CONTENT, contentType);
        }
        bundle.putString(SELECTED_ITEM_INDEX, index);
        bundle.putString(SELECTED_ITEM_ITEM_NAME, itemName);
        // Both coordinates go into one text value. For example, "1.5" and "2" give "lat: 1.5 -
        // lng: 2", and a null coordinate appears as "null".
        bundle.putString(SELECTED_ITEM_LOCATION, "lat: " + latitude + " - lng: " + longitude);

        firebaseAnalytics.logEvent(FirebaseAnalyticsUtil.SELECTED_ITEM, bundle);
    }
}
