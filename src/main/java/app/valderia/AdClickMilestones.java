/*
 * Counts each ad click in stored preferences and logs one milestone event when the running total
 * reaches exactly 3, 5, 9 or 15 within 24 hours of the first recorded click.
 */
package app.valderia;

import com.renrafen.launcher.LauncherApplication;

import app.core.launcher.prefs.AdClickStore;
import app.core.launcher.event.AdEventLogger;

public class AdClickMilestones {

    public static void reportClickMilestones() {
        AdClickStore.ensureFirstAdClickTime(LauncherApplication.getContext());
        // The count is incremented and saved before the time-window check, so clicks made after
        // the window still raise it even though no event is logged for them.
        int clickCount = AdClickStore.getAdClickCount(LauncherApplication.getContext()) + 1;
        AdClickStore.setAdClickCount(LauncherApplication.getContext(), clickCount);

        long now = System.currentTimeMillis();
        long firstClickTime = AdClickStore.getFirstAdClickTime(LauncherApplication.getContext());
        long duration = now - firstClickTime;
        // Integer division truncates, so 24 h 59 min gives hours = 24 and still passes the > 24
        // test; early returns begin only at 25 full hours.
        long hours = (duration / 1000) / 60 / 60;
        if (hours > 24 || firstClickTime <= 0) {
            return;
        }
        switch (clickCount) {
            case 3:
                AdEventLogger.log(LauncherApplication.getContext(), "ad_click_24h_3");
                break;
            case 5:
                AdEventLogger.log(LauncherApplication.getContext(), "ad_click_24h_5");
                break;
            case 9:
                AdEventLogger.log(LauncherApplication.getContext(), "ad_click_24h_9");
                break;
            case 15:
                AdEventLogger.log(LauncherApplication.getContext(), "ad_click_24h_15");
                break;
        }
    }
}
