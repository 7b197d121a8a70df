package h.k.y.b;

import android.content.Context;

/**
 * Stand-in for the Facebook bidding kit's set-up, under the code's renamed class: it needs none,
 * and debugging changes nothing here.
 */
public class a_2 {

    public static void a(Context context) {
    }

    public static void a(boolean debug) {
    }
}
