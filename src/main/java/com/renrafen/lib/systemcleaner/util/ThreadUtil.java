package com.renrafen.lib.systemcleaner.util;

import android.content.Context;
import android.os.Handler;

public class ThreadUtil {
    /** Posts the runnable to the main thread of the context's process. */
    public static void runOnUiThread(Context context, Runnable runnable) {
        new Handler(context.getMainLooper()).post(runnable);
    }
}
