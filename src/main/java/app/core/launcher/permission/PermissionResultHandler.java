package app.core.launcher.permission;

import android.content.Context;
import android.util.Log;

import ext.permission.plugin.PermissionPluginRegistry;

/**
 * Logs the permission requests that could not be made.
 */
public class PermissionResultHandler implements PermissionPluginRegistry.ResultHandler {

    @Override
    public void onResult(Context context, String permission, boolean granted) {
        Log.w("Permission", permission + (granted ? " granted" : " not granted"));
    }
}
