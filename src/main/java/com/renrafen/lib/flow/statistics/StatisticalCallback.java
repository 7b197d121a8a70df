package com.renrafen.lib.flow.statistics;

import android.content.Context;

import com.renrafen.lib.flow.FlowManager;

/**
 * Reports how promotions go to the app's statistics.
 */
public class StatisticalCallback implements FlowManager.ProcessCallback {

    public StatisticalCallback(Context context) {
    }
}
