package com.google.android.play.core.splitcompat;

import android.content.Context;

/**
 * Stand-in for Google Play's SplitCompat, whose install is called once the app's context is ready;
 * there are no split APKs to install here.
 */
public class SplitCompat {

    public static boolean install(Context context) {
        return true;
    }
}
