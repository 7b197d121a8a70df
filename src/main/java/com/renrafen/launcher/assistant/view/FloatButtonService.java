/*
 * onStartCommand looks the NotificationData up in NotificationRepository by the key extra and
 * passes it to show only when the show flag is also set. show takes down any bubble already up,
 * builds a new one from the layout and adds it as an overlay window; the bubble field holds the
 * one window that is up. A tap calls stopSelf, and onDestroy then removes the bubble, so a shown
 * window goes away with the service.
 */
package com.renrafen.launcher.assistant.view;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrafen.launcher.lib.R;

import shared.core.launcher.assistant.notification.NotificationData;
import shared.core.launcher.assistant.notification.NotificationRepository;

/**
 * Floats a message bubble over other apps for the NotificationData kept under the extra
 * "noti_data_key", when "need_show" is set; a tap takes the bubble away. Without overlay access
 * the window is refused and nothing shows.
 */
public class FloatButtonService extends Service {
    private View bubble;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent gives no data, so nothing is shown.
        NotificationData data = intent == null ? null
                : NotificationRepository.getInstance().get(intent.getStringExtra("noti_data_key"));
        if (data != null && intent.getBooleanExtra("need_show", false)) {
            show(data);
        }
        // The service is not restarted after being killed, so a bubble lost that way stays gone.
        return START_NOT_STICKY;
    }

    private void show(NotificationData data) {
        // Only one bubble is kept: a second start replaces the first instead of stacking windows.
        removeBubble();
        View view = LayoutInflater.from(this).inflate(R.layout.view_float_bubble, null);
        ImageView icon = view.findViewById(R.id.float_bubble_icon);
        // The large bitmap wins; the small icon is used only when there is no large one.
        if (data.getLargeIcon() != null) icon.setImageBitmap(data.getLargeIcon());
        else icon.setImageDrawable(data.getSmallIcon());
        ((TextView) view.findViewById(R.id.float_bubble_title)).setText(data.getTitle());
        ((TextView) view.findViewById(R.id.float_bubble_content)).setText(data.getContent());
        // Tapping stops the service; the window itself is removed later, in onDestroy through
        // removeBubble.
        view.setOnClickListener(v -> stopSelf());
        // Overlay window type on O and later, the older phone type before; FLAG_NOT_FOCUSABLE
        // leaves keys and focus with whatever is underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        try {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(view, params);
            // bubble is set only after addView succeeds, so removeBubble never tries to remove a
            // window that was not added.
            bubble = view;
        } catch (RuntimeException e) {
            // A refused window makes addView throw; the service stops instead of letting the
            // exception escape.
            stopSelf();
        }
    }

    private void removeBubble() {
        if (bubble != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(bubble);
            bubble = null;
        }
    }

    @Override
    public void onDestroy() {
        removeBubble();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
