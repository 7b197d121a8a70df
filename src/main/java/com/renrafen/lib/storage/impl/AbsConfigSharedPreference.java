/*
 * Stores long and int values in a SharedPreferences file whose name and mode each subclass
 * supplies; every call looks the file up again.
 */
package com.renrafen.lib.storage.impl;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in one SharedPreferences file, named and opened as the subclass says.
 */
public abstract class AbsConfigSharedPreference {

    public AbsConfigSharedPreference(Context context) {
    }

    public abstract String getTabName(Context context);

    public abstract int getTabMode(Context context);

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(getTabName(context), getTabMode(context));
    }

    public void setConfig(Context context, String key, long value) {
        // apply updates the in-memory values at once and writes to disk in the background.
        prefs(context).edit().putLong(key, value).apply();
    }

    public void setConfig(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public long getConfig(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    /**
     * Java picks the overload by argument type: setConfig(c, k, 5) stores an int and 5L a long.
     * Reading a key with the other type throws ClassCastException.
     */
    public int getConfig(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }
}
