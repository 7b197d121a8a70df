package e.a.a.n;

import android.content.Context;

import e.a.a.c_2;

/**
 * Asks the user for permissions that no runtime dialog grants.
 */
public interface b_2 {
    /** Whether this requester asks for the permission. */
    boolean a(Context context, String permission);

    /** Asks; the answer comes back to the host under requestCode. */
    void a(l_2 host, c_2 request, int requestCode) throws Throwable;
}
