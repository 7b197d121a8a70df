package app.abtest;

import android.content.Context;
import android.preference.PreferenceManager;

import com.renrafen.launcher.LauncherProvider;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

/**
 * base class for A/B tests that report their group to analytics
 */
public abstract class BaseABTest implements ABTest, ABTestPolicy {

    public final Context appContext;
    public boolean retained;
    public final int group;

    /**
     * appContext is assigned first because getDefaultGroup and isRetained (which calls name()) run
     * here, before any subclass field is initialized.
     */
    public BaseABTest(Context context) {
        this.appContext = context.getApplicationContext();
        this.group = getDefaultGroup();
        this.retained = isRetained();
    }

    /**
     * get group id for this test.
     *
     * @return the group id
     */
    public abstract int getDefaultGroup();

    /**
     * get group name for this group.
     *
     * @return the group name
     */
    public abstract String getGroupName();

    /**
     * get the key under which the group name is reported.
     *
     * @return the report key
     */
    public abstract String getKey();

    /**
     * subclass handles events other than 0 and 1, which are handled here
     *
     * @param event the event id
     * @param args  extra data
     */
    public abstract void handleEvent(int event, Object... args);

    /**
     * returns the policy of this test
     *
     * @return policy of this test
     * @see ABTestPolicy
     */
    public ABTestPolicy asPolicy() {
        return this;
    }

    /**
     * subclasses override this method to define if this test reports or not
     *
     * @return whether this test is active or not
     */
    public abstract boolean isActive();

    /**
     * Event 0 puts the group name into a map argument, event 1 sets it as a user property
     * on a {@link FirebaseAnalytics} argument, any other event goes to {@link #handleEvent}.
     *
     * @param event the event id
     * @param args  extra data
     */
    @Override
    public final void onEvent(int event, Object... args) {
        // Nothing, not even handleEvent, runs until LauncherProvider is ready and isActive returns
        // true.
        if (!LauncherProvider.isReady()) {
            return;
        }
        if (!isAvailable(appContext)) {
            return;
        }
        // retained is only set at construction, so this write repeats on every event of the same
        // instance.
        if (!retained) {
            PreferenceManager.getDefaultSharedPreferences(appContext)
                    .edit()
                    .putBoolean("key_retain_" + name(), true)
                    .apply();
        }
        switch (event) {
            case 0: {
                // Event 0 needs the map at index 0; a missing argument or one of another type is
                // ignored.
                Map<String, String> map = findArg(args, Map.class, 0);
                if (map != null) {
                    addToMap(map);
                }
                break;
            }
            case 1: {
                FirebaseAnalytics analytics = findArg(args, FirebaseAnalytics.class, 0);
                if (analytics != null) {
                    logEvent(analytics);
                }
                break;
            }
            default:
                handleEvent(event, args);
                break;
        }
    }

    /**
     * find arg of specific type
     *
     * @param args  arguments
     * @param clazz the filter type
     * @param index index >= 0, value is target index, index < 0 means don't care, return first one
     * @param <T>   type variable
     * @return null for not found, otherwise the value
     */
    public <T> T findArg(Object[] args, Class<T> clazz, int index) {
        // Checked elements must not be null, because getClass is called on each one.
        if (args.length <= 0) {
            return null;
        }
        if (index >= 0) {
            if (index >= args.length) {
                return null;
            }
            Object arg = args[index];
            // isAssignableFrom also accepts subclasses and implementations, so a HashMap matches
            // Map.class.
            if (clazz.isAssignableFrom(arg.getClass())) {
                return (T) arg;
            }
        } else {
            for (Object arg : args) {
                if (clazz.isAssignableFrom(arg.getClass())) {
                    return (T) arg;
                }
            }
        }
        return null;
    }

    /**
     * Reads the flag onEvent writes; false until an event has been delivered to a test of this
     * name.
     */
    public final boolean isRetained() {
        boolean defaultValue = false;
        return PreferenceManager.getDefaultSharedPreferences(appContext)
                .getBoolean("key_retain_" + name(), defaultValue);
    }

    public final void addToMap(Map<String, String> map) {
        String key = getKey();
        String value = getGroupName();
        map.put(key, value);
    }

    public final void logEvent(FirebaseAnalytics analytics) {
        String key = getKey();
        String value = getGroupName();
        analytics.setUserProperty(key, value);
    }

    @Override
    public final boolean isAvailable(Context context) {
        if (!LauncherProvider.isReady()) {
            return false;
        }
        return isActive();
    }

}
