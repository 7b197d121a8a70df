package app.core.launcher.lifecycle;

/**
 * Watches the app's activities come to the front and leave it.
 */
public class ForegroundTracker extends ActivityLifecycleAdapter {

    private static final ForegroundTracker sInstance = new ForegroundTracker();

    public static ForegroundTracker getInstance() {
        return sInstance;
    }
}
