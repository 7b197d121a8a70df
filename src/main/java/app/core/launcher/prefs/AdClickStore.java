package app.core.launcher.prefs;

import android.content.Context;
import android.content.SharedPreferences;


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

    /** True until a wallpaper is first set from the store. */
    public static boolean isFirstWallpaperSet(Context context) {
        return prefs(context).getBoolean("first_wallpaper_set", true);
    }

    public static void setFirstWallpaperSet(Context context, boolean first) {
        prefs(context).edit().putBoolean("first_wallpaper_set", first).apply();
    }

    public static boolean isHiboardOpened(Context context) {
        return prefs(context).getBoolean("hiboard_opened", false);
    }

    public static void setHiboardOpened(Context context, boolean opened) {
        prefs(context).edit().putBoolean("hiboard_opened", opened).apply();
    }

    /** How often the function with this id was used, and on how many days: {times, days}. */
    public static int[] getUsageStats(Context context, int id) {
        return new int[]{prefs(context).getInt("usage_times_" + id, 0), prefs(context).getInt("usage_days_" + id, 0)};
    }

    /** Counts a use of the function with this id, and its day when that is a new one. */
    public static void recordUsage(Context context, int id) {
        long now = System.currentTimeMillis();
        long day = (now + java.util.TimeZone.getDefault().getOffset(now)) / (24 * 60 * 60 * 1000L);
        int[] stats = getUsageStats(context, id);
        boolean newDay = prefs(context).getLong("usage_day_" + id, -1) != day;
        prefs(context).edit().putInt("usage_times_" + id, stats[0] + 1)
                .putInt("usage_days_" + id, stats[1] + (newDay ? 1 : 0)).putLong("usage_day_" + id, day).apply();
    }

    // Cleaner result screens

    /** Whether the flag with this name is set; false until something sets it. */
    public static boolean isSet(Context context, String flag) {
        return prefs(context).getBoolean(flag, false);
    }
}
