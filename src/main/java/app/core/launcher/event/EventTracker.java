package app.core.launcher.event;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.core.launcher.analytics.Analytics;

/**
 * The events that tell how a user grows (ad clicks, days of use). They are held until tracking
 * starts, once the statistics providers are set up, and logged from then on.
 */
public class EventTracker {

    private static EventTracker sInstance;
    private final List<String> mHeld = new ArrayList<>();
    private boolean mStarted;

    public static synchronized EventTracker getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EventTracker();
        }
        return sInstance;
    }

    public synchronized void track(Context context) {
        mStarted = true;
        for (String event : mHeld) {
            Analytics.logEvent(event);
        }
        mHeld.clear();
    }

    public synchronized void track(Context context, String event) {
        if (mStarted) {
            Analytics.logEvent(event);
        } else {
            mHeld.add(event);
        }
    }
}
