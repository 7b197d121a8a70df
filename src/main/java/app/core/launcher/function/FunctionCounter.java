package app.core.launcher.function;

import android.content.Context;

import app.core.launcher.prefs.AdClickStore;

/**
 * How often each of the app's functions was used, counted under its id in AdClickStore's usage
 * stats.
 */
public enum FunctionCounter {
    FUNCTION_BOOST(9),
    FUNCTION_HIBOARD(8),
    /** A cleaner feature's result screen opened from the hiboard page or a prompt. */
    FUNCTION_HIBOARD_MODEL(13),
    FUNCTION_THEME_STORE(4);

    private final int usageId;

    FunctionCounter(int usageId) {
        this.usageId = usageId;
    }

    public void increment(Context context) {
        AdClickStore.recordUsage(context, usageId);
    }

    public int getCount(Context context) {
        return AdClickStore.getUsageStats(context, usageId)[0];
    }
}
