package com.renrafen.lib.appusage.adapter;

import android.content.Context;

/**
 * Hears changes of the days of use; override what is needed.
 */
public class UseCallbackAdapter {

    public void onUseDayCountChange(Context context, long oldCount, long newCount) {
    }

    public void onHistoryMaxContinuousUseDayCountChange(Context context, long oldCount, long newCount) {
    }
}
