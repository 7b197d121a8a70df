/*
 * Shows toasts, either a prepared Toast or a short one built from a string resource with the app's
 * global context.
 */
package app.core.launcher.util;

import android.widget.Toast;

import com.renrafen.lib.config.GlobalConfig;

/**
 * Shows toasts; called on the main thread.
 */
public class ToastHelper {

    public static void showToast(Toast toast) {
        toast.show();
    }

    public static void showMessage(int resId) {
        Toast.makeText(GlobalConfig.getInstance().getGlobalContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
