package com.renrafen.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The app as the manifest starts it: LauncherApplication has run its start-up before each test.
 * Events are read from what the Firebase stand-in logged in this test.
 */
public abstract class AppTestBase {
    protected final LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();

    /** Idles the main looper until the condition holds, for up to 5 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each event Firebase got, as "name Bundle[...]". */
    public static List<String> firebase() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StandIn")) {
            if (item.msg.startsWith("Firebase ")) {
                events.add(item.msg.substring("Firebase ".length()));
            }
        }
        return events;
    }

    public static int count(String event) {
        int count = 0;
        for (String sent : firebase()) {
            if (sent.startsWith(event + " ")) {
                count++;
            }
        }
        return count;
    }
}
