package com.renrafen.launcher;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.UserManager;

import com.renrafen.lib.config.GlobalConfig;

/**
 * The launcher's view of its user.
 */
public class LauncherProvider {

    /**
     * A person uses the device: not an automatic tester (monkey) and not a shop's demo user. Only
     * such users are counted as installs, shown ads and brought back after updates.
     */
    public static boolean isEligibleUser() {
        if (ActivityManager.isUserAMonkey()) {
            return false;
        }
        Context context = GlobalConfig.getInstance().getGlobalContext();
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1
                || !((UserManager) context.getSystemService(Context.USER_SERVICE)).isDemoUser();
    }

    /** The launcher's data is up once the Application has started (its context is set). */
    public static boolean isReady() {
        return LauncherApplication.getAppContext() != null;
    }
}
