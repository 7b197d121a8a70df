package com.renrafen.launcher;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Holds the launcher's current UI callbacks and runs binds on the main thread.
 */
public class LauncherModel {

    /** What the launcher's UI offers the model for binding. */
    public interface Callbacks {
        void bindUpdates(ArrayList added, ArrayList updated, ArrayList removed, ArrayList items);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile Callbacks mCallbacks;

    /** Sets the UI's callbacks; binds made for earlier ones are dropped. */
    public void initialize(Callbacks callbacks) {
        mCallbacks = callbacks;
    }

    public Callbacks getCallbacks() {
        return mCallbacks;
    }

    public void post(Runnable runnable) {
        mHandler.post(runnable);
    }
}
