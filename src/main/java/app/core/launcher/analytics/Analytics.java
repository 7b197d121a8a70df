package app.core.launcher.analytics;

import com.renrafen.lib.config.GlobalConfig;
import com.renrafen.lib.statistical.StatisticalManager;

/**
 * The app's event logging: to every statistics provider the app set up.
 */
public class Analytics {

    public static void logEvent(String event) {
        StatisticalManager.getInstance().sendAllEvent(GlobalConfig.getInstance().getGlobalContext(), event);
    }
}
