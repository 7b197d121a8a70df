package shared.core.launcher.assistant.notification;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.service.notification.NotificationListenerService;

/**
 * Turns the assistant's notification listener (MessageListenerService) on or off. Turning it on
 * also asks the system to bind it, from Android N; before, turning the component on does that.
 */
public class NotificationListenerController {
    private final Context context;
    private final ComponentName component;

    private NotificationListenerController(Context context) {
        this.context = context.getApplicationContext();
        component = new ComponentName(this.context, MessageListenerService.class);
    }

    public static NotificationListenerController getInstance(Context context) {
        return new NotificationListenerController(context);
    }

    public void enable() {
        setState(PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationListenerService.requestRebind(component);
        }
    }

    public void disable() {
        setState(PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
    }

    private void setState(int state) {
        context.getPackageManager().setComponentEnabledSetting(component, state, PackageManager.DONT_KILL_APP);
    }
}
