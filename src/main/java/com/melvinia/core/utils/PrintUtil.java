/*
 * Debug logging helpers gated on GlobalConfig.mDebugEnable from this package; when the flag is
 * false each method does nothing.
 */
package com.melvinia.core.utils;

public class PrintUtil {
    public static final String TAG = "myth_wind";
    public static final String TAG_PREFIX = "myth ****** ";

    public static void i(String str) {
        if (GlobalConfig.mDebugEnable) {
            String tag = TAG_PREFIX + str;
        }
    }

    public static void e(String str) {
        if (GlobalConfig.mDebugEnable) {
            String tag = TAG_PREFIX + str;
        }
    }

    public static void w(String str) {

        if (GlobalConfig.mDebugEnable) {
            String tag = TAG_PREFIX + str;
        }
    }
}
