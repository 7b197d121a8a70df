/*
 * Checks that recordUse counts each new local day once and extends the longest run of consecutive
 * days only when days follow one another. It does this by seeding the stored counters and
 * comparing the callbacks heard.
 */
package com.renrafen.lib.appusage;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.renrafen.launcher.AppTestBase;
import com.renrafen.lib.appusage.adapter.UseCallbackAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppUseInfoTest extends AppTestBase {

    @Test
    public void eachNewDayCountsOnceAndDaysInARowMakeTheLongestRun() {
        List<String> heard = new ArrayList<>();
        AppUseInfo info = AppUseInfo.getInstance();
        info.setUseCallback(new UseCallbackAdapter() {
            @Override
            public void onUseDayCountChange(Context context, long oldCount, long newCount) {
                heard.add("days " + oldCount + ">" + newCount);
            }

            @Override
            public void onHistoryMaxContinuousUseDayCountChange(Context context, long oldCount, long newCount) {
                heard.add("run " + oldCount + ">" + newCount);
            }
        });
        long now = System.currentTimeMillis();
        // The zone offset is added before dividing into days, so the day turns at local midnight.
        long today = TimeUnit.MILLISECONDS.toDays(now + TimeZone.getDefault().getOffset(now));
        SharedPreferences prefs = app.getSharedPreferences("_lib_app_use_info", Context.MODE_PRIVATE);
        // Yesterday was the last use, with 4 days and a run of 2 equal to the best run, so a use
        // today must raise the best run to 3.
        prefs.edit().clear().putLong("last_day", today - 1).putInt("use_days", 4).putInt("run", 2).putInt("max_run", 2).commit();

        info.recordUse();
        // A second use on the same day must add no callback.
        info.recordUse();
        // With a two-day gap the next use adds a day but breaks the run, so no new best is
        // reported.
        prefs.edit().putLong("last_day", today - 2).commit();
        info.recordUse();

        assertEquals(List.of("days 4>5", "run 2>3", "days 5>6"), heard);
        assertEquals(6, info.getActiveDayCount());
        assertEquals(2, count("daily_report"));
    }
}
