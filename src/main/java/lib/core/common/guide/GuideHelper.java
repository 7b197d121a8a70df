package lib.core.common.guide;

import android.widget.Toast;

import com.renrafen.launcher.Launcher;
import com.renrafen.launcher.lib.R;

/**
 * Guides over the home screen, shown by name.
 */
public class GuideHelper {

    /** The guide back to the hiboard page's cleaner features, shown as a hint. */
    public static void show(Launcher launcher, String name) {
        Toast.makeText(launcher, R.string.hiboard_guide, Toast.LENGTH_LONG).show();
    }
}
