package com.renrafen.lib.config;

import android.content.Context;

/**
 * Holds the application context for the in-house libraries; init runs first, from the
 * Application's attachBaseContext.
 */
public class GlobalConfig {

    private static final GlobalConfig sInstance = new GlobalConfig();
    private Context mContext;

    public static GlobalConfig getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getGlobalContext() {
        return mContext;
    }
}
