package app.core.launcher.title;

import android.content.Context;
import android.content.Intent;

/**
 * The number of app titles the launcher has to show: the apps a user can start.
 */
public class LaunchTitleProvider {

    public static String getTitle(Context context) {
        Intent launchable = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return String.valueOf(context.getPackageManager().queryIntentActivities(launchable, 0).size());
    }
}
