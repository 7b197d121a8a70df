package com.renrafen.lib.appusage.adapter;

import android.content.Context;

/**
 * Hears changes of the ad counts; override what is needed.
 */
public class AdCallBackAdapter {

    public void onAdClickCountChange(Context context, long oldCount, long newCount) {
    }

    public void onAdShowCountChange(Context context, long oldCount, long newCount) {
    }
}
