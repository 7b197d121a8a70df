package h.l.d.o;

import android.util.Log;

import h.l.b.d.k.Task;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config (renamed in the code): there is no server, so a fetch
 * succeeds at once and the values are the defaults it was given, "" for an unknown key.
 */
public class h_2 {

    private static final h_2 sInstance = new h_2();
    private final Map<String, String> mDefaults = new HashMap<>();
    private n_2 mSettings;

    /** The instance. */
    public static h_2 f() {
        return sInstance;
    }

    /** Sets the config settings. */
    public void a(n_2 settings) {
        mSettings = settings;
    }

    public synchronized void setDefaults(Map<String, String> defaults) {
        mDefaults.clear();
        mDefaults.putAll(defaults);
    }

    /** The value of key as a string. */
    public synchronized String b(String key) {
        String value = mDefaults.get(key);
        return value == null ? "" : value;
    }

    /** Fetches and activates; completes at once. */
    public Task<Boolean> d() {
        Log.i("StandIn", "RemoteConfig fetch");
        return new Task<>(true);
    }
}
