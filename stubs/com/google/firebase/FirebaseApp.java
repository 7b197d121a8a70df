package com.google.firebase;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Firebase's app set-up: initializeApp logs it (tag "StandIn") and keeps the app's
 * context for the Remote Config stand-in; the other Firebase stand-ins need no set-up.
 */
public class FirebaseApp {

    private static Context sContext;

    public static FirebaseApp initializeApp(Context context) {
        Log.i("StandIn", "Firebase initializeApp");
        sContext = context;
        return new FirebaseApp();
    }

    /** The context set up with, null before. */
    public static Context getContext() {
        return sContext;
    }
}
