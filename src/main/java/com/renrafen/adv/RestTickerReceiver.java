package com.renrafen.adv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.rest.RestAlarmScheduler;

/**
 * The rest alarm's tick: sets the next alarm an hour on, keeping the rest's start mark.
 */
public class RestTickerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        RestAlarmScheduler.scheduleAlarm(context, false);
    }
}
