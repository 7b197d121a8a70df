/*
 * Small helpers: a calendar-day comparison and integer reads from the app's manifest meta-data.
 */
package com.dorroto.sdk.amberadsdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.renrafen.lib.config.GlobalConfig;

import java.util.Calendar;

public class Utils {

    public static boolean isTheSameDay(long time1, long time2) {
        // Calendar.getInstance uses the default time zone, so the days are compared as the
        // device's clock shows them; for example, 23:30 and 00:10 the next day differ.
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(time1);
        Calendar second = Calendar.getInstance();
        second.setTimeInMillis(time2);
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    /** An integer from the application's manifest meta-data; 0 when absent. */
    public static int getIntMetaData(String key) {
        // The context comes from GlobalConfig rather than a parameter, so this works only once
        // GlobalConfig holds one.
        Context context = GlobalConfig.getInstance().getGlobalContext();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? 0 : info.metaData.getInt(key, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
