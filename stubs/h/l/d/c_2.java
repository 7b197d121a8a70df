package h.l.d;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Firebase's app set-up under its renamed class (initializeApp): logs it (tag
 * "StandIn") and keeps the app's context for the Remote Config stand-in; the other Firebase
 * stand-ins need no set-up.
 */
public class c_2 {

    private static Context sContext;

    public static c_2 a(Context context) {
        Log.i("StandIn", "Firebase initializeApp");
        sContext = context;
        return new c_2();
    }

    /** The context set up with, null before. */
    public static Context getContext() {
        return sContext;
    }
}
