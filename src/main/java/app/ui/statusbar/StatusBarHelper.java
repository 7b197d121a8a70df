package app.ui.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;

/**
 * The status bar over the app's screens.
 */
public class StatusBarHelper {

    /** Makes the status bar transparent. */
    public static void apply(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
