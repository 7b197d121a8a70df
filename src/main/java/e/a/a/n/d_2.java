package e.a.a.n;

import android.content.Context;

/**
 * Checks permissions that the system's permission check does not answer.
 */
public interface d_2 {
    /** Whether this checker answers for the permission. */
    boolean a(Context context, String permission, int flags);

    /** Whether the permission is granted. */
    boolean b(Context context, String permission, int flags);

    /** Higher priorities are asked first. */
    int a();
}
