package app.core.launcher.permission;

/**
 * Whether the app's gated features are on.
 */
public class FeatureGate {

    private static volatile boolean sEnabled;

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static boolean isEnabled() {
        return sEnabled;
    }
}
