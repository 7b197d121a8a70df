package app.core.launcher.analytics;

import com.renrafen.lib.config.GlobalConfig;
import com.renrafen.lib.statistical.StatisticalManager;

import java.util.Map;

/**
 * The app's event logging: to every statistics provider the app set up.
 */
public class Analytics {

    public static void logEvent(String event) {
        StatisticalManager.getInstance().sendAllEvent(GlobalConfig.getInstance().getGlobalContext(), event);
    }

    public static void logEvent(String event, Map<String, String> params) {
        StatisticalManager.getInstance().sendAllEvent(GlobalConfig.getInstance().getGlobalContext(), event, params);
    }

    /** To Firebase, and to Facebook too when facebook is set. */
    public static void sendEvent(String event, boolean facebook) {
        StatisticalManager.getInstance().sendEvent(GlobalConfig.getInstance().getGlobalContext(), StatisticalManager.TYPE_FIREBASE
                | (facebook ? StatisticalManager.TYPE_FACEBOOK : 0), event);
    }
}
