package lib.core.common.ad;

import android.app.Activity;

import com.renrafen.launcher.hiboard.HiboardLauncher;

import java.util.HashMap;
import java.util.Map;

import app.core.launcher.analytics.Analytics;

/**
 * The card of a cleaner feature's result: opened with its screen, shown when the result is ready,
 * finished when the screen's interstitial is closed. Each step is logged with the feature's type
 * and where it was opened from.
 */
public class HiboardResultHelper {

    public static void initCard(Activity activity, HiboardLauncher launcher) {
        log("hiboard_card_init", launcher);
    }

    public static void showCard(Activity activity, HiboardLauncher launcher) {
        log("hiboard_card_show", launcher);
    }

    public static void finishCard(Activity activity, HiboardLauncher launcher) {
        log("hiboard_card_finish", launcher);
    }

    private static void log(String event, HiboardLauncher launcher) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(launcher.getType()));
        params.put("from", String.valueOf(launcher.getFrom()));
        Analytics.logEvent(event, params);
    }
}
