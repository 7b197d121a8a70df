package com.renrafen.lib.systemcleaner.util;

import android.app.Activity;
import android.content.Context;

public class ContextCheckUtil {
    /** False for no context, or for an activity that is finishing or destroyed. */
    public static boolean isValid(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }
}
