package shared.core.notifier;

import java.util.Collections;

import app.core.launcher.analytics.Analytics;

/**
 * The message center's event logging, through the app's Analytics.
 */
public class EventLogger {

    public static void logSimpleEvent(String event) {
        Analytics.logEvent(event);
    }

    public static void logEvent(String event, String key, String value) {
        Analytics.logEvent(event, Collections.singletonMap(key, value));
    }
}
