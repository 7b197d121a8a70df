package com.applovin.sdk;

import android.content.Context;

/** AppLovin stand-in: unit conversion. */
public class AppLovinSdkUtils {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
