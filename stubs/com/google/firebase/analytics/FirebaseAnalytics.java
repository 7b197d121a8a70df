package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Analytics: logs each event (tag "StandIn") and keeps it in memory.
 */
public class FirebaseAnalytics {

    private static final FirebaseAnalytics sInstance = new FirebaseAnalytics();
    /** Every event logged, as "name bundle", in order. */
    public final List<String> events = new ArrayList<>();

    public static FirebaseAnalytics getInstance(Context context) {
        return sInstance;
    }

    public synchronized void logEvent(String name, Bundle params) {
        String event = name + " " + params;
        Log.i("StandIn", "Firebase " + event);
        events.add(event);
    }
}
