package app.core.launcher.function;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

import app.core.launcher.prefs.AdClickStore;

/**
 * How often, and on how many days, each of the app's functions was used.
 */
public enum FunctionCounter {
    FUNCTION_BOOST,
    FUNCTION_THEME_STORE(4);

    /** The id AdClickStore.getFunctionStats knows the function by; -1 for none. */
    public final int id;

    FunctionCounter() {
        this(-1);
    }

    FunctionCounter(int id) {
        this.id = id;
    }

    public void increment(Context context) {
        SharedPreferences prefs = AdClickStore.prefs(context);
        Calendar now = Calendar.getInstance();
        int today = now.get(Calendar.YEAR) * 1000 + now.get(Calendar.DAY_OF_YEAR);
        SharedPreferences.Editor editor = prefs.edit().putInt(key(), getCount(context) + 1);
        if (prefs.getInt(key() + "_last_day", 0) != today) {
            editor.putInt(key() + "_last_day", today).putInt(key() + "_days", getDays(context) + 1);
        }
        editor.apply();
    }

    public int getCount(Context context) {
        return AdClickStore.prefs(context).getInt(key(), 0);
    }

    public int getDays(Context context) {
        return AdClickStore.prefs(context).getInt(key() + "_days", 0);
    }

    private String key() {
        return "function_count_" + name();
    }
}
