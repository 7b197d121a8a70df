package ext.permission.plugin.spi;

import android.content.Context;

import ext.permission.plugin.RequestedPermission;

/**
 * Asks the user for permissions that no runtime dialog grants.
 */
public interface PermissionRequester {
    /** Whether this requester asks for the permission. */
    boolean canRequest(Context context, String permission);

    /** Asks; the answer comes back to the host under requestCode. */
    void request(PermissionHost host, RequestedPermission request, int requestCode) throws Throwable;
}
