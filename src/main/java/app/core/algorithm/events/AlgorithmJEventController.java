package app.core.algorithm.events;

import com.renrafen.lib.statistical.firebase.extra.DefaultEventController;

/**
 * Decides the events that algorithm J's campaigns need; it holds none back.
 */
public class AlgorithmJEventController extends DefaultEventController {

    private static final AlgorithmJEventController sInstance = new AlgorithmJEventController();

    public static AlgorithmJEventController getInstance() {
        return sInstance;
    }
}
