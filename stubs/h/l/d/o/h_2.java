package h.l.d.o;

import android.content.Context;
import android.util.AtomicFile;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import h.l.b.d.k.Task;
import h.l.d.c_2;

/**
 * Stand-in for Firebase Remote Config (renamed in the code): there is no console, so a fetch
 * completes at once with the values from the app's data folder, files/remote_config.json (a JSON
 * object of key to string value, as the console serves them; no file serves none). It fails before
 * Firebase is set up or when the file can't be read, keeping the values it had. A key it doesn't
 * hold answers the default it was given, else "".
 */
public class h_2 {

    private static final h_2 sInstance = new h_2();
    private final Map<String, String> mDefaults = new HashMap<>();
    private final Map<String, String> mValues = new HashMap<>();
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
        String value = mValues.containsKey(key) ? mValues.get(key) : mDefaults.get(key);
        return value == null ? "" : value;
    }

    /** Fetches and activates; completes at once. */
    public synchronized Task<Boolean> d() {
        Log.i("StandIn", "RemoteConfig fetch");
        Context context = c_2.getContext();
        if (context == null) {
            return new Task<>(false);
        }
        File file = new File(context.getFilesDir(), "remote_config.json");
        try {
            JSONObject values = new JSONObject(file.exists()
                    ? new String(new AtomicFile(file).readFully(), StandardCharsets.UTF_8) : "{}");
            mValues.clear();
            for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                String key = keys.next();
                mValues.put(key, values.getString(key));
            }
            return new Task<>(true);
        } catch (IOException | JSONException e) {
            Log.w("StandIn", "RemoteConfig fetch failed: " + e);
            return new Task<>(false);
        }
    }
}
