package app.common.ui;

import android.os.Build;

/**
 * Display and platform helpers.
 */
public class DisplayUtils {

    public static final boolean ATLEAST_O = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
}
