/*
 * Checks the rest alarm scheduler. Starting rest while it is not allowed schedules nothing and
 * leaves the scheduled flag clear, and the ticker receiver adds no alarm either. The rest start
 * time is read from and cleared in the "file_rest_marks" preferences, and the ticker pending
 * intent targets the ticker receiver with its action.
 */
package app.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.renrafen.adv.RestTickerReceiver;
import com.renrafen.launcher.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RestAlarmSchedulerTest extends AppTestBase {

    @Test
    public void restStaysOffWhileDisallowedAndCancelClearsTheStart() throws Exception {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        RestAlarmScheduler.startRest(app);
        assertFalse(RestAlarmScheduler.scheduled); // a disallowed start leaves a later one free to schedule
        // A bare intent to the ticker receiver also schedules no alarm, and the start time keeps
        // its default of 0.
        new RestTickerReceiver().onReceive(app, new Intent());
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertEquals(0, RestAlarmScheduler.getRestStart(app));

        // Writing key_rest_start directly shows that getRestStart reads it, and that cancelRest
        // resets it to 0.
        app.getSharedPreferences("file_rest_marks", Context.MODE_PRIVATE).edit().putLong("key_rest_start", 5).commit();
        assertEquals(5, RestAlarmScheduler.getRestStart(app));
        RestAlarmScheduler.cancelRest(app);
        assertEquals(0, RestAlarmScheduler.getRestStart(app));
        RestAlarmScheduler.setRestEnabled(app, true);
        assertTrue(app.getSharedPreferences("file_rest_marks", Context.MODE_PRIVATE).getBoolean("key_rest_enable", false));

        PendingIntent tick = RestAlarmScheduler.createPendingIntent(app, false);
        // The saved intent must carry both the ticker action and an explicit receiver component.
        Intent sent = shadowOf(tick).getSavedIntent();
        assertEquals("com.renrafen.launcher.rest.ticker.ACTION", sent.getAction());
        assertEquals(RestTickerReceiver.class.getName(), sent.getComponent().getClassName());
        // getReceiverInfo throws if the receiver is not declared in the manifest, so this call
        // checks that it is registered.
        app.getPackageManager().getReceiverInfo(new ComponentName(app, RestTickerReceiver.class), 0);
    }
}
