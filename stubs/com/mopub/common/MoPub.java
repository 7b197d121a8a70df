package com.mopub.common;

import android.content.Context;

import standin.AdStandIn;

/**
 * MoPub stand-in: set-up succeeds on the main looper.
 */
public class MoPub {

    public static void initializeSdk(Context context, SdkConfiguration configuration, SdkInitializationListener listener) {
        AdStandIn.track(context);
        AdStandIn.post(listener::onInitializationFinished);
    }
}
