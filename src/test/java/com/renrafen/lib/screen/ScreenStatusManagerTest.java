/*
 * Checks that the screen status manager turns the screen-off and screen-on broadcasts into
 * listener calls, in order and on the main thread. It adds nothing for the user-present broadcast.
 */
package com.renrafen.lib.screen;

import static com.renrafen.lib.ticker.TimeTickerManagerTest.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.renrafen.lib.config.GlobalConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ScreenStatusManagerTest {

    @Test
    public void screenOffAndOnReachTheListenersOnTheMainThreadInTurn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GlobalConfig.getInstance().init(app);
        // Clearing the shared instance makes getInstance build a new manager for this test's
        // application.
        ScreenStatusManager.instance = null;
        List<String> heard = new CopyOnWriteArrayList<>();
        ScreenStatusManager.getInstance().addListener(new OnScreenStatusListener() {
            @Override
            public void onScreenOn(Context context) {
                heard.add("on " + (Looper.myLooper() == Looper.getMainLooper()));
            }

            @Override
            public void onScreenOff(Context context) {
                heard.add("off " + (Looper.myLooper() == Looper.getMainLooper()));
            }
        });

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // No entry is expected for this broadcast: the list must hold only the off and on lines.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // Waits with the looper-idling helper from the ticker test until both callbacks have
        // arrived.
        await(() -> heard.size() == 2);

        // The true in each line shows the callback ran on the main looper.
        assertEquals(List.of("off true", "on true"), heard);
    }
}
