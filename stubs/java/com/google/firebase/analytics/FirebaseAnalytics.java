/*
 * Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics): logged events
 * are written to the log and kept in this process; getLoggedEvents() lists them.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseAnalytics {

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
    private static final List<Pair<String, Bundle>> EVENTS = Collections.synchronizedList(new ArrayList<Pair<String, Bundle>>());

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        Bundle copy = params == null ? null : new Bundle(params);
        // Any name is kept; the real client drops invalid event names.
        EVENTS.add(new Pair<>(name, copy));
        Log.i("FirebaseAnalytics", "logEvent " + name + " " + copy);
    }

    /** The events logged so far (name, params), oldest first; the live list, so tests may clear it. */
    public static List<Pair<String, Bundle>> getLoggedEvents() {
        return EVENTS;
    }
}
