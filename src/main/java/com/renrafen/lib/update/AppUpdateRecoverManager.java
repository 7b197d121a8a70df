package com.renrafen.lib.update;

/**
 * Brings the user back after an update of the app.
 */
public class AppUpdateRecoverManager {

    private static final AppUpdateRecoverManager sInstance = new AppUpdateRecoverManager();
    public boolean working;

    public static AppUpdateRecoverManager getInstance() {
        return sInstance;
    }

    public void startWork() {
        working = true;
    }
}
