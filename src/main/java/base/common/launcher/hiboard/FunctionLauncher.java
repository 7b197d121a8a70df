package base.common.launcher.hiboard;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.renrafen.launcher.hiboard.HiboardLauncher;
import com.renrafen.launcher.hiboard.HiboardLauncherActivity;

import java.util.HashMap;
import java.util.Map;

import app.core.launcher.analytics.Analytics;

/**
 * Starts a cleaner feature: HiboardLauncherActivity gets the launcher under "key_launch" and shows
 * the feature's splash, which opens the feature's screen.
 */
public class FunctionLauncher {

    public static void start(Context context, HiboardLauncher launcher) {
        context.startActivity(intent(context, launcher));
    }

    /** The launch as a notification's tap; requestCode tells the notifications' launches apart. */
    public static PendingIntent pendingIntent(Context context, int requestCode, HiboardLauncher launcher) {
        return PendingIntent.getActivity(context, requestCode, intent(context, launcher), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static Intent intent(Context context, HiboardLauncher launcher) {
        Intent intent = new Intent(context, HiboardLauncherActivity.class);
        intent.putExtra("key_launch", launcher);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /** Logs a tap on a feature prompt: the feature's type, the prompt (dialog or notification) and its label. */
    public static void recordClick(Context context, int type, boolean dialog, String label) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("from", dialog ? "notify_dialog" : "notify_notification");
        if (label != null) {
            params.put("label", label);
        }
        Analytics.logEvent("function_prompt_click", params);
    }
}
