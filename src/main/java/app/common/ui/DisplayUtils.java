package app.common.ui;

import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Display and platform helpers.
 */
public class DisplayUtils {

    public static final boolean ATLEAST_O = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;

    /** dp as whole pixels for the display's density, rounded. */
    public static int dpToPx(float dp, DisplayMetrics metrics) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }
}
