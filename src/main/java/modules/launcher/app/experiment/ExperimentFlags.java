package modules.launcher.app.experiment;

import android.content.Context;

import app.core.launcher.prefs.AdClickStore;

/**
 * The experiments the app runs; each is shown to new users only.
 */
public enum ExperimentFlags {
    NEWS_SLIDE_UP;

    /** Whether this is the app's first start on the device. */
    public boolean isNewUser(Context context) {
        return AdClickStore.getUserType(context) == AdClickStore.USER_NEW;
    }
}
