/*
 * Starts each class given to setServices as a service with the global context. Before any
 * setServices the array is empty and start does nothing. GlobalConfig.init must run first, because
 * start takes its context.
 */
package com.renrafen.lib.applive;

import android.content.Context;
import android.content.Intent;

import com.renrafen.lib.config.GlobalConfig;

/**
 * Keeps the app's process alive by starting its keep-alive services.
 */
public class AppLiveManager {

    private static final AppLiveManager sInstance = new AppLiveManager();
    private Class<?>[] mServices = new Class<?>[0];

    public static AppLiveManager getInstance() {
        return sInstance;
    }

    public void setServices(Class<?>[] services) {
        mServices = services;
    }

    public void start() {
        Context context = GlobalConfig.getInstance().getGlobalContext();
        for (Class<?> service : mServices) {
            context.startService(new Intent(context, service));
        }
    }
}
