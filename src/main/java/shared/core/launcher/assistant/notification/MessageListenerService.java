/*
 * Filters each posted notification by its source app and the assistant's switches, then copies its
 * post time, title and text into a NotificationData kept in NotificationRepository. It then starts
 * FloatButtonService with that entry's key.
 */
package shared.core.launcher.assistant.notification;

import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.renrafen.launcher.assistant.view.FloatButtonService;

import shared.core.launcher.assistant.MessageAssistantSettings;
import shared.core.notifier.SystemPackages;

/**
 * The message assistant's notification listener: a message from an app that the assistant is on
 * for (messaging, WhatsApp, Messenger) is kept in NotificationRepository and floated by
 * FloatButtonService.
 */
public class MessageListenerService extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        String pkg = sbn.getPackageName();
        // Only these three packages map to a settings key; any other package gives null and is
        // dropped below.
        String key = SystemPackages.MESSAGING.equals(pkg) ? "key_assistant_sms"
                : "com.whatsapp".equals(pkg) ? "key_assistant_whatsapp"
                : "com.facebook.orca".equals(pkg) ? "key_assistant_messenger" : null;
        MessageAssistantSettings settings = MessageAssistantSettings.getInstance(this);
        if (key == null || !settings.isEnabled() || !settings.isAppEnabled(key)) return;
        Bundle extras = sbn.getNotification().extras;
        NotificationData data = new NotificationData(pkg);
        data.setTime(sbn.getPostTime());
        // A missing title or text becomes an empty string rather than "null".
        data.setTitle(String.valueOf(extras.getCharSequence(Notification.EXTRA_TITLE, "")));
        data.setContent(String.valueOf(extras.getCharSequence(Notification.EXTRA_TEXT, "")));
        // Stored before the service starts, so the key sent in the intent finds the entry.
        NotificationRepository.getInstance().add(data);
        startService(new Intent(this, FloatButtonService.class)
                .putExtra("noti_data_key", data.getKey()).putExtra("need_show", true));
    }
}
