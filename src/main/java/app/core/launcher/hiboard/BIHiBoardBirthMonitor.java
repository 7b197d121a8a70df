/*
 * One shared lifecycle watcher that overrides no callback, plus a static started flag that start
 * sets; nothing in this class clears it.
 */
package app.core.launcher.hiboard;

import app.core.launcher.lifecycle.ActivityLifecycleAdapter;

/**
 * Watches the app's activities for the hiboard's first showing.
 */
public class BIHiBoardBirthMonitor extends ActivityLifecycleAdapter {

    private static final BIHiBoardBirthMonitor sInstance = new BIHiBoardBirthMonitor();
    public static boolean started;

    public static BIHiBoardBirthMonitor getInstance() {
        return sInstance;
    }

    public static void start() {
        started = true;
    }
}
