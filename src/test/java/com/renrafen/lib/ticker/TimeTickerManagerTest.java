/*
 * Checks that a ticker with a one-minute interval runs on each time-tick broadcast while a daily
 * one runs only on the first, and that the main-thread flag picks the thread. The await helper
 * here is also used by other tests.
 */
package com.renrafen.lib.ticker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.renrafen.lib.config.GlobalConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class TimeTickerManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> runs = new CopyOnWriteArrayList<>();

    /** Idles the main looper until the condition holds, for up to 5 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The loop leaves as soon as the condition holds; the last idle runs whatever was posted
        // meanwhile.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TimeTickerManager.AbsTimeTickerRunnable ticker(String name, boolean mainThread, long interval) {
        return new TimeTickerManager.AbsTimeTickerRunnable(app, name, false, mainThread, interval) {
            @Override
            public boolean onPerform(Context context, int runCount) {
                // Each run is written as name, run count and " main" when it runs on the main
                // looper.
                runs.add(name + " " + runCount + (Looper.myLooper() == Looper.getMainLooper() ? " main" : ""));
                return true;
            }
        };
    }

    @Test
    public void eachMinuteTickRunsTheDueTickersAndADailyOneOnlyOnceADay() throws Exception {
        GlobalConfig.getInstance().init(app);
        // Clearing the shared instance gives getInstance a new manager for this application.
        TimeTickerManager.instance = null;
        TimeTickerManager manager = TimeTickerManager.getInstance();
        manager.addRunnable(app, ticker("minute", false, TimeUnit.MINUTES.toMillis(1)));
        manager.addRunnable(app, ticker("daily", true, TimeUnit.DAYS.toMillis(1)));

        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        await(() -> runs.size() == 2);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // The second tick must add only the minute run.
        await(() -> runs.size() == 3);
        // A further wait and idle let a late extra run show up, which would fail the assert.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();

        List<String> sorted = new ArrayList<>(runs);
        // Sorting, since the tickers may run on different threads in any order.
        Collections.sort(sorted);
        // The run count is -1 before any run, then the runs so far today.
        assertEquals(List.of("daily -1 main", "minute -1", "minute 1"), sorted);
    }
}
