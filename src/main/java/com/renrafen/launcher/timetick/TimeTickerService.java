package com.renrafen.launcher.timetick;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.renrafen.lib.ticker.TimeTickerManager;

/**
 * Kept running by AppLiveManager, so the minute ticks keep reaching the app's tickers.
 */
public class TimeTickerService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TimeTickerManager.getInstance();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
