/*
 * Schedules a wake-up broadcast to RestTickerReceiver one hour ahead, and records the rest start
 * in the "file_rest_marks" preferences. cancelRest removes both the alarm and that mark. startRest
 * and scheduleAlarm set the alarm, and createPendingIntent builds the same intent for setting and
 * cancelling, so a cancel matches the alarm that was set. Debuggable builds time the alarm by the
 * wall clock; other builds use the time elapsed since boot.
 */
package app.rest;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.renrafen.adv.RestTickerReceiver;
import com.renrafen.launcher.LauncherApplication;

import java.util.Calendar;

public final class RestAlarmScheduler {

    /**
     * Shared by both PendingIntents built here; a cancel finds the scheduled alarm only if request
     * code, component and action all match.
     */
    private static final int REQUEST_CODE = 6545;
    /**
     * volatile, so a change made on one thread is visible to startRest on another.
     */
    public static volatile boolean scheduled;

    public static boolean isRestAllowed(Context context) {
        return false;
    }

    /**
     * Moves the calendar one hour ahead in either mode.
     */
    public static void addHour(Calendar calendar, boolean debug) {
        if (debug) {
            calendar.add(Calendar.HOUR, 1);
        } else {
            calendar.add(Calendar.HOUR, 1);
        }
    }

    /**
     * Returns 0 when no rest is marked. A stored value uses the clock that scheduleAlarm used, the
     * wall clock when debuggable and elapsed realtime otherwise, so compare it against that same
     * clock.
     */
    public static long getRestStart(Context context) {
        return context
                .getSharedPreferences("file_rest_marks", Context.MODE_PRIVATE)
                .getLong("key_rest_start", 0);
    }

    public static void startRest(Context context) {
        // Set only while an allowed rest is scheduled; cancelRest clears it, so a later call
        // schedules again.
        if (scheduled) {
            return;
        }
        scheduled = isRestAllowed(context);
        scheduleAlarm(context, true);
    }

    public static void setRestEnabled(Context context, boolean restEnabled) {
        context
                .getSharedPreferences("file_rest_marks", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("key_rest_enable", restEnabled)
                .apply();
    }

    public static void cancelRest(Context context) {
        // Cleared first, so startRest can schedule again even when no alarm manager is available
        // below.
        scheduled = false;
        context
                .getSharedPreferences("file_rest_marks", Context.MODE_PRIVATE)
                .edit()
                .remove("key_rest_start")
                .apply();

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null) return;

        // With FLAG_NO_CREATE this is null when no matching intent exists, and then there is
        // nothing to cancel.
        PendingIntent pendingIntent = createPendingIntent(context, true);
        if (pendingIntent != null) {
            am.cancel(pendingIntent);
        }
    }

    public static void scheduleAlarm(Context context, boolean saveMark) {
        if (!isRestAllowed(context)) {
            return;
        }
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null) return;
        PendingIntent pendingIntent = createPendingIntent(context, false);
        boolean debug = LauncherApplication.isDebuggable();
        // The alarm type and now must use the same clock: RTC goes with currentTimeMillis and
        // ELAPSED_REALTIME goes with elapsedRealtime.
        int type = debug ? AlarmManager.RTC_WAKEUP : AlarmManager.ELAPSED_REALTIME_WAKEUP;
        long now = debug ? System.currentTimeMillis() : SystemClock.elapsedRealtime();
        if (saveMark) {
            context.getSharedPreferences("file_rest_marks", Context.MODE_PRIVATE)
                    .edit()
                    .putLong("key_rest_start", now)
                    .apply();
        }

        // Calendar only does the arithmetic on now; for an elapsed-realtime value the result is
        // still passed on as elapsed milliseconds.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        addHour(calendar, debug);

        // From M the alarm fires exactly even while the device is idle; from KitKat it uses
        // setExact, and earlier versions use plain set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            am.setExactAndAllowWhileIdle(type, calendar.getTimeInMillis(), pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(type, calendar.getTimeInMillis(), pendingIntent);
        } else {
            am.set(type, calendar.getTimeInMillis(), pendingIntent);
        }
    }

    public static PendingIntent createPendingIntent(Context context, boolean nocreate) {
        Intent intent = new Intent(context, RestTickerReceiver.class);
        intent.setAction("com.renrafen.launcher.rest.ticker.ACTION");
        // FLAG_CANCEL_CURRENT replaces any existing matching intent when scheduling, while
        // FLAG_NO_CREATE only looks one up for cancelling.
        int flags = nocreate ? PendingIntent.FLAG_NO_CREATE : PendingIntent.FLAG_CANCEL_CURRENT;
        return PendingIntent.getBroadcast(context, REQUEST_CODE, intent, flags);
    }

}
