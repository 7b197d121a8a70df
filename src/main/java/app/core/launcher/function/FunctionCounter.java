package app.core.launcher.function;

import android.content.Context;

import app.core.launcher.prefs.AdClickStore;

/**
 * How often each of the app's functions was used.
 */
public enum FunctionCounter {
    FUNCTION_BOOST;

    public void increment(Context context) {
        AdClickStore.prefs(context).edit().putInt(key(), getCount(context) + 1).apply();
    }

    public int getCount(Context context) {
        return AdClickStore.prefs(context).getInt(key(), 0);
    }

    private String key() {
        return "function_count_" + name();
    }
}
