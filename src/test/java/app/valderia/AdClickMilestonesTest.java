/*
 * Checks that ad clicks within a day of the first click log each ad_click_24h milestone event
 * once, and that a click past the window logs none. Logged events come from the test base's
 * firebase() list. Click counts and the first click time live in AdClickStore preferences, which
 * the second test writes directly.
 */
package app.valderia;

import static org.junit.Assert.assertEquals;

import com.renrafen.launcher.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.core.launcher.prefs.AdClickStore;

@RunWith(RobolectricTestRunner.class)
public class AdClickMilestonesTest extends AppTestBase {

    private static List<String> milestones() {
        List<String> sent = new ArrayList<>();
        // Each recorded event is its name, a space, then its bundle, so the name is cut at the
        // first space.
        for (String event : firebase()) {
            if (event.startsWith("ad_click_24h_")) {
                sent.add(event.substring(0, event.indexOf(' ')));
            }
        }
        return sent;
    }

    @Test
    public void clicksWithinADayLogEachMilestoneOnce() {
        // Sixteen clicks pass the counts 3, 5, 9 and 15, and each milestone appears once.
        for (int i = 0; i < 16; i++) {
            AdClickMilestones.reportClickMilestones();
        }
        assertEquals(List.of("ad_click_24h_3", "ad_click_24h_5", "ad_click_24h_9", "ad_click_24h_15"), milestones());
    }

    @Test
    public void theWindowCountsWholeHoursFromTheFirstClick() {
        long now = System.currentTimeMillis();
        AdClickStore.setAdClickCount(app, 4);
        // 24 hours 59 minutes ago is still inside the window, so the fifth click logs its
        // milestone. At 25 hours the ninth click logs nothing, though the count still rises to 9.
        AdClickStore.prefs(app).edit().putLong("first_ad_click_time", now - TimeUnit.MINUTES.toMillis(24 * 60 + 59)).commit();
        AdClickMilestones.reportClickMilestones();
        AdClickStore.setAdClickCount(app, 8);
        AdClickStore.prefs(app).edit().putLong("first_ad_click_time", now - TimeUnit.HOURS.toMillis(25)).commit();
        AdClickMilestones.reportClickMilestones();

        assertEquals(List.of("ad_click_24h_5"), milestones());
        assertEquals(9, AdClickStore.getAdClickCount(app));
    }
}
