/*
 * Reports an event through EventTracker only the first time it is named, remembering that under a
 * per-event flag in the launcher's shared preferences.
 */
package app.core.launcher.tracking;

import android.content.Context;

import com.renrafen.lib.config.GlobalConfig;

import app.core.launcher.event.EventTracker;
import app.core.launcher.prefs.AdClickStore;

/**
 * Tracks an event once per install.
 */
public class OnceEventReporter {

    public static synchronized void report(String event) {
        Context context = GlobalConfig.getInstance().getGlobalContext();
        String key = "once_" + event;
        if (!AdClickStore.prefs(context).getBoolean(key, false)) {
            // The flag is set before tracking, and apply updates the in-memory preferences at
            // once, so a later call sees it.
            AdClickStore.prefs(context).edit().putBoolean(key, true).apply();
            EventTracker.getInstance(context).track(context, event);
        }
    }
}
