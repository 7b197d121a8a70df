package app.core.launcher.event;

import android.content.Context;

import com.renrafen.lib.statistical.facebook.FacebookEvent;
import com.renrafen.lib.statistical.firebase.FirebaseEvent;

import java.util.Map;

/**
 * Logs the app's ad and install events to Firebase, through its event controllers, and to
 * Facebook too when asked. It goes to them directly, so it works in start-up before the
 * statistics manager has them.
 */
public class AdEventLogger {

    public static void log(Context context, String event) {
        log(context, false, event, null);
    }

    public static void log(Context context, boolean facebook, String event) {
        log(context, facebook, event, null);
    }

    public static void log(Context context, boolean facebook, String event, Map<String, String> params) {
        FirebaseEvent.getInstance().sendEventWithMap(context, event, params);
        if (facebook) {
            FacebookEvent.getInstance().sendEventWithMap(context, event, params);
        }
    }
}
