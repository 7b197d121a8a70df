package app.core.launcher.event;

import android.content.Context;

/**
 * Sets up the app's event sending; the providers need nothing before they are added.
 */
public class EventInitializer {

    public static void init(Context context) {
    }
}
