package com.facebook.ads;

import android.content.Context;

/** Facebook Audience Network stand-in: test and debug switches, which the stand-in serves alike. */
public class AdSettings {

    public static void setTestMode(boolean testMode) {
    }

    public static void setDebugBuild(boolean debugBuild) {
    }

    public static void turnOnSDKDebugger(Context context) {
    }
}
