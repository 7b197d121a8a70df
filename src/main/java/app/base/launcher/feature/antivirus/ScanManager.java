package app.base.launcher.feature.antivirus;

import android.content.Context;

import app.scan.sdk.ScanEngine;
import app.scan.sdk.listener.ScanListener;

/**
 * The antivirus scan of the installed apps, through the scan SDK; its listener hears on the main
 * thread.
 */
public class ScanManager {
    private static ScanManager instance;
    private final ScanEngine engine;

    private ScanManager(Context context) {
        engine = new ScanEngine(context);
    }

    public static synchronized ScanManager getInstance(Context context) {
        if (instance == null) instance = new ScanManager(context);
        return instance;
    }

    public void startScan(ScanListener listener) {
        engine.scan(listener);
    }

    public void stopScan() {
        engine.cancel();
    }

    /** Stops the scan; the next getInstance makes a new manager. */
    public void release() {
        engine.cancel();
        synchronized (ScanManager.class) {
            if (instance == this) instance = null;
        }
    }
}
