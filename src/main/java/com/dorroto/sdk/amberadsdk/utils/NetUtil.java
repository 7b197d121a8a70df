/*
 * Reads the active network from ConnectivityManager to tell whether the device is online and over
 * which kind of network.
 */
package com.dorroto.sdk.amberadsdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

    @SuppressLint("MissingPermission")
    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service gives null, which both callers treat as having no connection.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean hasNetWork(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /** "WIFI", "MOBILE" and the like, or "NONE" without a connection. */
    public static String getNetTypeName(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // A network that exists but is not connected, such as one still connecting, also counts as
        // NONE.
        return info != null && info.isConnected() ? info.getTypeName() : "NONE";
    }
}
