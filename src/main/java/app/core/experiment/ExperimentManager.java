package app.core.experiment;

import com.renrafen.lib.statistical.firebase.extra.DefaultEventController;

/**
 * The app's experiments.
 */
public class ExperimentManager {

    private static final DefaultEventController sEventController = new DefaultEventController();

    /** Decides the experiments' events; it holds none back. */
    public static DefaultEventController getEventController() {
        return sEventController;
    }
}
