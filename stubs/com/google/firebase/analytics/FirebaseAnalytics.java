package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase Analytics: logs each event and user property (tag "StandIn") and keeps
 * them in memory.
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

    /** The user properties set, by name. */
    public final Map<String, String> userProperties = new HashMap<>();

    public synchronized void setUserProperty(String name, String value) {
        Log.i("StandIn", "User property " + name + "=" + value);
        userProperties.put(name, value);
    }
}
