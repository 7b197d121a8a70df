package h.l.b.f.a.f;

import android.content.Context;

/**
 * Stand-in for a renamed Google Play library's install call, made once the app's context is
 * ready; there is nothing to install here.
 */
public class a_2 {

    public static boolean b(Context context) {
        return true;
    }
}
