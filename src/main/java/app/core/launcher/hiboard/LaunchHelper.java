package app.core.launcher.hiboard;

import android.app.Activity;

import com.renrafen.launcher.hiboard.HiboardLauncher;

import java.util.HashMap;
import java.util.Map;

import app.core.launcher.analytics.Analytics;

/**
 * A feature launched from outside the hiboard page (a prompt or a notification) is logged with
 * where it came from; the page logs its own taps.
 */
public class LaunchHelper {

    public static void handleLaunch(Activity activity, HiboardLauncher launcher) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(launcher.getType()));
        params.put("from", String.valueOf(launcher.getFrom()));
        Analytics.logEvent("function_launch", params);
    }
}
