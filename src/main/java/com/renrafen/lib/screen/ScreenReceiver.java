package com.renrafen.lib.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Hands screen on and off to ScreenStatusManager. It is registered while the manager is being
 * built, so it reaches the manager only when a broadcast arrives.
 */
public class ScreenReceiver extends BroadcastReceiver {

    public static void register(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(new ScreenReceiver(), filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ScreenStatusManager.getInstance().dispatchScreenEvent(intent);
    }
}
