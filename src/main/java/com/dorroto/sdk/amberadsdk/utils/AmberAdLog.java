/*
 * Thin wrapper over android.util.Log under one tag that checks the SDK's log switch on every call.
 */
package com.dorroto.sdk.amberadsdk.utils;

import android.util.Log;

import com.dorroto.sdk.amberadsdk.AmberAdSdk;

/**
 * The SDK's log, on when the app's initial config asks for it.
 */
public class AmberAdLog {

    private static final String TAG = "AmberAdSdk";

    /**
     * The switch is read on each call, so a change takes effect at once; callers still build the
     * message when logging is off.
     */
    public static void v(String msg) {
        if (AmberAdSdk.getInstance().isLogEnabled()) {
            Log.v(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (AmberAdSdk.getInstance().isLogEnabled()) {
            Log.i(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (AmberAdSdk.getInstance().isLogEnabled()) {
            Log.w(TAG, msg);
        }
    }
}
