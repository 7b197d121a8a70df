package shared.core.launcher.assistant;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.app.NotificationManagerCompat;

import app.core.launcher.prefs.AdClickStore;

/**
 * The message assistant's settings: its master switch (off at first) and, per app key such as
 * "key_assistant_sms", whether that app's messages are floated (on at first).
 */
public class MessageAssistantSettings {
    private final Context context;

    private MessageAssistantSettings(Context context) {
        this.context = context.getApplicationContext();
    }

    public static MessageAssistantSettings getInstance(Context context) {
        return new MessageAssistantSettings(context);
    }

    private SharedPreferences prefs() {
        return AdClickStore.prefs(context);
    }

    public boolean isEnabled() {
        return prefs().getBoolean("assistant_enabled", false);
    }

    public void setEnabled(boolean enabled) {
        prefs().edit().putBoolean("assistant_enabled", enabled).apply();
    }

    public boolean isAppEnabled(String key) {
        return prefs().getBoolean(key, true);
    }

    public void setAppEnabled(String key, boolean enabled) {
        prefs().edit().putBoolean(key, enabled).apply();
    }

    /** Whether the user gave the app notification access. */
    public boolean hasPermission() {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }
}
