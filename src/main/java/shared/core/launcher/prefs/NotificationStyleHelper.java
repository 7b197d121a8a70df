package shared.core.launcher.prefs;

import android.content.Context;
import android.content.res.Configuration;

import app.core.launcher.prefs.AdClickStore;

/**
 * The notification tool's style: 0 is white and 1 is black. Until the user picks one, the style
 * follows the system's look (black in the dark theme).
 */
public class NotificationStyleHelper {

    private static final String KEY = "notify_tool_style";

    public static int getStyle(Context context) {
        return AdClickStore.prefs(context).getInt(KEY, systemStyle(context));
    }

    public static void setStyle(Context context, int style) {
        AdClickStore.prefs(context).edit().putInt(KEY, style).apply();
    }

    /** Keeps the system's style as the tool's own, unless the user picked one. */
    public static void syncStyle(Context context) {
        if (!AdClickStore.prefs(context).contains(KEY)) {
            setStyle(context, systemStyle(context));
        }
    }

    private static int systemStyle(Context context) {
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES ? 1 : 0;
    }
}
