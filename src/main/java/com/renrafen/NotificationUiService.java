/*
 * A started service driven by action strings: dispatch and dismiss send it intents, and
 * onStartCommand either cancels the notification and stops the service, or builds and posts the
 * notification from the current style and switch. It keeps no state of its own, since the style
 * helper and the click store are read again on every start.
 */
package com.renrafen;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.renrafen.launcher.hiboard.HiboardLauncher;
import com.renrafen.launcher.lib.R;

import app.core.launcher.prefs.AdClickStore;
import base.common.launcher.hiboard.FunctionLauncher;
import shared.core.launcher.prefs.NotificationStyleHelper;

/**
 * The notification toolbar: "show" and "update" put up the app's ongoing notification in the
 * chosen style (white or black) while the tool is on, its tap starting the boost; "dismiss" takes
 * it down.
 */
public class NotificationUiService extends Service {

    /**
     * A single id is used for posting and cancelling, so each show or update replaces the one
     * notification and dismiss removes it.
     */
    public static final int NOTIFICATION_ID = 1001;

    public static void dispatch(Context context, String action) {
        context.startService(new Intent(context, NotificationUiService.class).setAction(action));
    }

    public static void dismiss(Context context) {
        dispatch(context, "dismiss");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart can deliver a null intent, which falls through here to doing nothing.
        String action = intent == null ? null : intent.getAction();
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if ("dismiss".equals(action)) {
            manager.cancel(NOTIFICATION_ID);
            stopSelf();
        } else if (("show".equals(action) || "update".equals(action)) && AdClickStore.isNotifyToolEnabled(this)) {
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel that already exists only updates its name, so doing it on
                // every post is allowed.
                manager.createNotificationChannel(new NotificationChannel("toolbar",
                        getString(R.string.notification_toolbar), NotificationManager.IMPORTANCE_LOW));
                builder = new Notification.Builder(this, "toolbar");
            } else {
                builder = new Notification.Builder(this);
            }
            // Style 1 gives a black background with white text; any other value gives white with
            // black text.
            boolean black = NotificationStyleHelper.getStyle(this) == 1;
            int background = getResources().getColor(black ? R.color.notify_style_black : R.color.notify_style_white);
            int text = getResources().getColor(black ? R.color.notify_style_white : R.color.notify_style_black);
            RemoteViews views = new RemoteViews(getPackageName(), R.layout.notification_tool);
            views.setInt(R.id.notify_tool_root, "setBackgroundColor", background);
            views.setTextColor(R.id.notify_tool_title, text);
            views.setTextColor(R.id.notify_tool_text, text);
            manager.notify(NOTIFICATION_ID, builder.setSmallIcon(R.drawable.ic_app)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.notification_toolbar))
                    .setContent(views)
                    .setContentIntent(FunctionLauncher.pendingIntent(this, NOTIFICATION_ID,
                            new HiboardLauncher.Builder(7, "s_noti_click").build()))
                    .setOngoing(true).build());
        }
        // START_STICKY has the system recreate the service, with a null intent, if its process is
        // killed while it is started.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only ever started.
        return null;
    }
}
