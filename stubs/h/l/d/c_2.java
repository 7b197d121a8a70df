package h.l.d;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Firebase's app set-up under its renamed class (initializeApp): logs it (tag
 * "StandIn"); the other Firebase stand-ins need no set-up.
 */
public class c_2 {

    public static c_2 a(Context context) {
        Log.i("StandIn", "Firebase initializeApp");
        return new c_2();
    }
}
