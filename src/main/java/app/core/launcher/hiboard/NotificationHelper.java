package app.core.launcher.hiboard;

import android.app.NotificationManager;
import android.content.Context;

/**
 * The notifications that offer a feature.
 */
public class NotificationHelper {

    /** Removes the notification a feature was launched from. */
    public static void cancel(Context context, int notificationId) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
    }
}
