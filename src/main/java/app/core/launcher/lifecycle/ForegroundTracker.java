package app.core.launcher.lifecycle;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Watches the app's activities come to the front and leave it.
 */
public class ForegroundTracker extends ActivityLifecycleAdapter {

    private static final ForegroundTracker sInstance = new ForegroundTracker();

    private WeakReference<Activity> top = new WeakReference<>(null);

    public static ForegroundTracker getInstance() {
        return sInstance;
    }

    /** The activity of the app that was resumed last, or null. */
    public Activity getTopActivity() {
        return top.get();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        top = new WeakReference<>(activity);
    }
}
