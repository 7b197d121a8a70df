package com.renrafen.launcher.lib.protocol.base;

import android.util.Log;

/**
 * The protocol bus's debug log.
 */
public class Debug {

    public static final String TAG = "Protocol";

    public static void showLog(String msg) {
        Log.d(TAG, msg);
    }
}
