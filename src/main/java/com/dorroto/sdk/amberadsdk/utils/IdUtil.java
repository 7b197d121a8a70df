package com.dorroto.sdk.amberadsdk.utils;

import android.content.Context;
import android.provider.Settings;

public class IdUtil {

    /** The device's Android id, "" when there is none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
