package app.core.launcher.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.launcher.function.FunctionCounter;

/**
 * The app's counters and flags, all in one preferences file.
 */
public class AdClickStore {

    public static final int USER_NEW = 0;
    public static final int USER_OLD = 1;

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("launcher_store", Context.MODE_PRIVATE);
    }

    /** When the app was first started by an eligible user; -1 before. */
    public static long getInstallTime(Context context) {
        return prefs(context).getLong("install_time", -1);
    }

    public static void setInstallTime(Context context, long time) {
        prefs(context).edit().putLong("install_time", time).apply();
    }

    public static boolean needsPreLaunchReport(Context context) {
        return !prefs(context).getBoolean("pre_launch_reported", false);
    }

    public static void setPreLaunchReported(Context context) {
        prefs(context).edit().putBoolean("pre_launch_reported", true).apply();
    }

    /** Days since install, counting the install day as 1, as first recorded; -1 before. */
    public static int getPreInstallDays(Context context) {
        return prefs(context).getInt("pre_install_days", -1);
    }

    public static void setPreInstallDays(Context context, int days) {
        prefs(context).edit().putInt("pre_install_days", days).apply();
    }

    /** Counts the app's starts. */
    public static void onAppCreate(Context context) {
        prefs(context).edit().putInt("app_create_count", prefs(context).getInt("app_create_count", 0) + 1).apply();
    }

    /** USER_NEW on the app's first start, USER_OLD after. */
    public static int getUserType(Context context) {
        return prefs(context).getInt("app_create_count", 0) <= 1 ? USER_NEW : USER_OLD;
    }

    /** Whether the notification tool is on; it is until the user turns it off. */
    public static boolean isNotifyToolEnabled(Context context) {
        return prefs(context).getBoolean("notify_tool_enabled", true);
    }

    public static void setNotifyToolEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("notify_tool_enabled", enabled).apply();
    }

    /** Stores now as the first ad click's time, unless one is stored. */
    public static void ensureFirstAdClickTime(Context context) {
        if (!prefs(context).contains("first_ad_click_time")) {
            prefs(context).edit().putLong("first_ad_click_time", System.currentTimeMillis()).apply();
        }
    }

    /** 0 before the first ad click. */
    public static long getFirstAdClickTime(Context context) {
        return prefs(context).getLong("first_ad_click_time", 0);
    }

    public static int getAdClickCount(Context context) {
        return prefs(context).getInt("ad_click_count", 0);
    }

    public static void setAdClickCount(Context context, int count) {
        prefs(context).edit().putInt("ad_click_count", count).apply();
    }

    /** {times used, days used} of the FunctionCounter with that id; zeros for an unknown id. */
    public static int[] getFunctionStats(Context context, int funcId) {
        for (FunctionCounter function : FunctionCounter.values()) {
            if (function.id == funcId) {
                return new int[]{function.getCount(context), function.getDays(context)};
            }
        }
        return new int[]{0, 0};
    }

    /** True until a wallpaper is first set from the store. */
    public static boolean isFirstWallpaperSet(Context context) {
        return prefs(context).getBoolean("first_wallpaper_set", true);
    }

    public static void setFirstWallpaperSet(Context context, boolean first) {
        prefs(context).edit().putBoolean("first_wallpaper_set", first).apply();
    }
}
