package modules.launcher.app.config;

import android.content.Context;

import com.dorroto.sdk.amberadsdk.config.RemoteConfig;

/**
 * Typed reads of the app's remote config.
 */
public class RemoteConfig2 {

    /** The value of key as an int; defaultValue when it is unset or not a number. */
    public static int getInt(Context context, String key, int defaultValue) {
        try {
            return Integer.parseInt(RemoteConfig.getString(key).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
