package ext.permission.request;

import android.content.Context;

import ext.permission.plugin.PermissionPluginRegistry;

/**
 * Runtime permissions: whether one is held, as the permission plug-ins or the system say, and
 * asking the user for them.
 */
public class Permissions {
    private static final Permissions sInstance = new Permissions();

    public static Permissions getInstance() {
        return sInstance;
    }

    public static boolean hasPermission(Context context, String permission) {
        return PermissionPluginRegistry.getInstance().check(context, permission);
    }

    /** context: the screen (an AppCompat activity) that asks. */
    public PermissionRequest.Builder with(Context context) {
        return new PermissionRequest.Builder(context);
    }
}
