package app.core.launcher.risk;

import android.content.Context;

/**
 * Checks installed apps for risks.
 */
public class InstallRiskChecker {

    private static final InstallRiskChecker sInstance = new InstallRiskChecker();
    public Context context;

    public static InstallRiskChecker getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
