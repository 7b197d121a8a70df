/*
 * Checks which events FirebaseEvent lets through once time-limited controllers are added. An event
 * named by a controller passes only inside that controller's window, and an event no controller
 * names always passes.
 */
package com.renrafen.lib.statistical.firebase.extra;

import static org.junit.Assert.assertEquals;

import com.renrafen.lib.statistical.firebase.FirebaseEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EventControllerTest {

    @Test
    public void listedEventsPassOnlyInsideTheirTimeAndOtherEventsAlways() {
        long now = System.currentTimeMillis();
        long day = TimeUnit.DAYS.toMillis(1);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        FirebaseEvent firebase = new FirebaseEvent();
        // Started a day ago and lasting two days, so now is inside; "over" ended a day ago and
        // "later" starts tomorrow.
        firebase.addEventController(new EventControllerInTime(now - day, 2 * day, List.of("open")));
        firebase.addEventController(new EventControllerInTime(now - 3 * day, 2 * day, List.of("over")));
        firebase.addEventController(new EventControllerInTime(now + day, day, List.of("later")));
        // Start dates are given as yyyyMMdd text; a start 27 days ago is still inside, one 29 days
        // ago is past it.
        firebase.addEventController(new EventControllerFourWeeks(format.format(new Date(now - 27 * day)), List.of("weeks")));
        firebase.addEventController(new EventControllerFourWeeks(format.format(new Date(now - 29 * day)), List.of("gone")));

        StringBuilder sent = new StringBuilder();
        for (String event : List.of("open", "over", "later", "weeks", "gone", "other")) {
            // A null context is passed, as canSend needs none for these checks.
            sent.append(event).append('=').append(firebase.canSend(null, event)).append(' ');
        }
        assertEquals("open=true over=false later=false weeks=true gone=false other=true ", sent.toString());
    }
}
