package com.renrafen.lib.statistical;

import android.os.Bundle;

/**
 * Logger api
 * Enable developer to use their own log sdk to track statistical events
 */

public interface Logger {
    /**
     * send an event to log sdk, like sentry, bugly ...
     *
     * @param type      StatisticalManager.TYPE_FIREBASE, StatisticalManager.TYPE_UMENG ...
     * @param eventName event name
     * @param params    event params
     */
    void logEvent(int type, String eventName, Bundle params);
}
