package com.renrafen.lib.ticker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Runs the due tickers on each minute tick. It is registered while TimeTickerManager is being
 * built, so it reaches the manager only when a tick arrives.
 */
public class TimeTickerReceiver extends BroadcastReceiver {

    public static void register(Context context) {
        context.registerReceiver(new TimeTickerReceiver(), new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TimeTickerManager.getInstance().performAll();
    }
}
