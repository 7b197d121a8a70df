package ext.permission.plugin.spi;

import android.content.Context;

/**
 * Checks permissions that the system's permission check does not answer.
 */
public interface PermissionChecker {
    /** Whether this checker answers for the permission. */
    boolean canCheck(Context context, String permission, int flags);

    /** Whether the permission is granted. */
    boolean isGranted(Context context, String permission, int flags);

    /** Higher priorities are asked first. */
    int getPriority();
}
