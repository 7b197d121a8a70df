package com.renrafen.lib.config;

import android.content.Context;

import com.renrafen.lib.config.domain.AmberDomainConfig;

/**
 * Holds the application context for the in-house libraries; init runs first, from the
 * Application's attachBaseContext.
 */
public class GlobalConfig {

    private static final GlobalConfig sInstance = new GlobalConfig();
    private Context mContext;
    private AmberDomainConfig mDomainConfig;

    public static GlobalConfig getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getGlobalContext() {
        return mContext;
    }

    /** Where the libraries' servers are; set after init. */
    public void setDomainConfig(AmberDomainConfig domainConfig) {
        mDomainConfig = domainConfig;
    }

    public AmberDomainConfig getDomainConfig() {
        return mDomainConfig;
    }
}
