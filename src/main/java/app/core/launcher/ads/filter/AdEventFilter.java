package app.core.launcher.ads.filter;

import com.renrafen.lib.statistical.firebase.extra.DefaultEventController;

/**
 * Decides which ad events go to Firebase; it holds none back.
 */
public class AdEventFilter extends DefaultEventController {

    private static final AdEventFilter sInstance = new AdEventFilter();

    public static AdEventFilter getInstance() {
        return sInstance;
    }
}
