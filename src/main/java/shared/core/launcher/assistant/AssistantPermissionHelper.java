package shared.core.launcher.assistant;

import android.app.Activity;
import android.content.Intent;

import app.core.launcher.lifecycle.ActivityLifecycleAdapter;

/**
 * Asks for the notification access that the message assistant reads messages through. With it
 * granted, the callback runs at once; otherwise the system's notification-access screen opens,
 * and the callback runs when the user comes back to the activity having granted it.
 */
public class AssistantPermissionHelper {

    public interface Callback {
        void onGranted();
    }

    public static void requestPermission(final Activity activity, final Callback callback) {
        if (MessageAssistantSettings.getInstance(activity).hasPermission()) {
            callback.onGranted();
            return;
        }
        activity.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityResumed(Activity resumed) {
                if (resumed != activity) return;
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                if (MessageAssistantSettings.getInstance(activity).hasPermission()) {
                    callback.onGranted();
                }
            }

            @Override
            public void onActivityDestroyed(Activity destroyed) {
                if (destroyed == activity) activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
        });
        activity.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
    }
}
