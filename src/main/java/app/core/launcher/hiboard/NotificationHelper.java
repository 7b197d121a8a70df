package app.core.launcher.hiboard;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.renrafen.launcher.hiboard.HiboardLauncher;
import com.renrafen.launcher.lib.R;

import base.common.launcher.hiboard.FunctionLauncher;

/**
 * The notifications that offer a feature.
 */
public class NotificationHelper {

    /**
     * Posts a notification offering the launcher's feature; its tap launches the feature, which
     * removes the notification by the id that the launcher carries.
     */
    public static void show(Context context, int notificationId, String title, String text, HiboardLauncher.Builder launcher) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("function",
                    context.getString(R.string.notify_function_channel), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "function");
        } else {
            builder = new Notification.Builder(context);
        }
        manager.notify(notificationId, builder.setSmallIcon(R.drawable.ic_app)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(FunctionLauncher.pendingIntent(context, notificationId,
                        launcher.setNotificationId(notificationId).build()))
                .build());
    }

    /** Removes the notification a feature was launched from. */
    public static void cancel(Context context, int notificationId) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
    }
}
