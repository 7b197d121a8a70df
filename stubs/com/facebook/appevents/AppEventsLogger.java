package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

/**
 * Stand-in for Facebook app events: logs each event and purchase (tag "StandIn") and keeps it in
 * memory.
 */
public class AppEventsLogger {

    private static final AppEventsLogger sInstance = new AppEventsLogger();
    /** Every event and purchase logged, in order. */
    public final List<String> events = new ArrayList<>();

    public static AppEventsLogger newLogger(Context context) {
        return sInstance;
    }

    public static void activateApp(Application application, String applicationId) {
        sInstance.add("activate " + applicationId);
    }

    public synchronized void logEvent(String name, Bundle params) {
        add(name + " " + params);
    }

    public synchronized void logPurchase(BigDecimal amount, Currency currency) {
        add("purchase " + amount + " " + currency);
    }

    private synchronized void add(String event) {
        Log.i("StandIn", "Facebook " + event);
        events.add(event);
    }
}
