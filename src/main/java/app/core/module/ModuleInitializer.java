package app.core.module;

import android.content.Context;

import com.renrafen.lib.statistical.firebase.extra.DefaultEventController;

/**
 * Sets up the app's feature modules.
 */
public class ModuleInitializer {

    private static final DefaultEventController sEventController = new DefaultEventController();

    public static void init(Context context) {
    }

    /** Decides the modules' events, before and after init; it holds none back. */
    public static DefaultEventController getEventController() {
        return sEventController;
    }
}
