package com.renrafen.launcher.skin.newyear2018;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Refreshes the skin's widget on each minute tick and when the time or the time zone is set.
 */
public class TimeTickerReceiver extends BroadcastReceiver {

    private final SkinWidgetDefault mWidget;

    public TimeTickerReceiver(SkinWidgetDefault widget) {
        mWidget = widget;
    }

    public void register(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        context.registerReceiver(this, filter);
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mWidget.refreshData();
    }
}
