package com.google.firebase.remoteconfig;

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

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

/**
 * Stand-in for Firebase Remote Config: there is no console, so a fetch
 * completes at once with the values from the app's data folder, files/remote_config.json (a JSON
 * object of key to string value, as the console serves them; no file serves none). It fails before
 * Firebase is set up or when the file can't be read, keeping the values it had. A key it doesn't
 * hold answers the default it was given, else "".
 */
public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig sInstance = new FirebaseRemoteConfig();
    private final Map<String, String> mDefaults = new HashMap<>();
    private final Map<String, String> mValues = new HashMap<>();
    private FirebaseRemoteConfigSettings mSettings;

    public static FirebaseRemoteConfig getInstance() {
        return sInstance;
    }

    /** Takes the settings at once. */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        mSettings = settings;
        return new Task<>(true);
    }

    public synchronized void setDefaults(Map<String, String> defaults) {
        mDefaults.clear();
        mDefaults.putAll(defaults);
    }

    public synchronized String getString(String key) {
        String value = mValues.containsKey(key) ? mValues.get(key) : mDefaults.get(key);
        return value == null ? "" : value;
    }

    /** Completes at once. */
    public synchronized Task<Boolean> fetchAndActivate() {
        Log.i("StandIn", "RemoteConfig fetch");
        Context context = FirebaseApp.getContext();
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
