package com.renrafen;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.renrafen.launcher.lib.R;

/**
 * The notification toolbar: "show" puts up the app's ongoing notification.
 */
public class NotificationUiService extends Service {

    public static final int NOTIFICATION_ID = 1001;

    public static void dispatch(Context context, String action) {
        context.startService(new Intent(context, NotificationUiService.class).setAction(action));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "show".equals(intent.getAction())) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel("toolbar",
                        getString(R.string.notification_toolbar), NotificationManager.IMPORTANCE_LOW));
                builder = new Notification.Builder(this, "toolbar");
            } else {
                builder = new Notification.Builder(this);
            }
            manager.notify(NOTIFICATION_ID, builder.setSmallIcon(R.drawable.ic_app)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.notification_toolbar))
                    .setOngoing(true).build());
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
