package shared.core.notifier;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.launcher.prefs.AdClickStore;

/**
 * App badge settings: the master switch (off at first) and, per app, whether its badge shows
 * (on at first).
 */
public class BadgeSettings {

    public static final String[] SUPPORTED_PACKAGES = {"com.whatsapp", "com.facebook.orca", "com.instagram.android"};
    private final Context context;

    private BadgeSettings(Context context) {
        this.context = context.getApplicationContext();
    }

    public static BadgeSettings getInstance(Context context) {
        return new BadgeSettings(context);
    }

    private SharedPreferences prefs() {
        return AdClickStore.prefs(context);
    }

    /** The guide comes first, until badges are switched on or off for the first time. */
    public boolean shouldShowGuide() {
        return !prefs().contains("badge_enabled");
    }

    public boolean isEnabled() {
        return prefs().getBoolean("badge_enabled", false);
    }

    public void setEnabled(boolean enabled) {
        prefs().edit().putBoolean("badge_enabled", enabled).apply();
    }

    public boolean isAppEnabled(String pkg) {
        return prefs().getBoolean("badge_app_" + pkg, true);
    }

    public void setAppEnabled(String pkg, boolean enabled) {
        prefs().edit().putBoolean("badge_app_" + pkg, enabled).apply();
    }
}
