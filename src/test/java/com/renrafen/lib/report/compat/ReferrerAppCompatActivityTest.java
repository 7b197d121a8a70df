/*
 * Checks that the activity keeps the referrer Uri from its starting intent and copies it onto
 * intents passed to startActivity, startActivityForResult and startActivities. Ads are disabled
 * only for the brief-report referrer, and each new intent replaces the referrer.
 */
package com.renrafen.lib.report.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ReferrerAppCompatActivityTest {

    private static final Uri BRIEF_REPORT = Uri.parse("AmberLauncher://from_brief_report");

    @Test
    public void theReferrerGoesOnToEveryStartedActivityAndTheBriefReportTurnsAdsOff() {
        Intent start = new Intent().putExtra("_lib_referrer_key", BRIEF_REPORT);
        ReferrerAppCompatActivity activity = Robolectric.buildActivity(ReferrerAppCompatActivity.class, start).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // The starting intent carries the brief-report Uri, which turns ads off from creation.
        assertTrue(activity.isAdDisabled());

        activity.startActivity(new Intent("a"));
        activity.startActivityForResult(new Intent("b"), 2);
        activity.startActivities(new Intent[]{new Intent("c")});
        Set<String> actions = new HashSet<>();
        // Three intents were started, one by each method; their actions go into a set so the order
        // they were queued in is not tested.
        for (int i = 0; i < 3; i++) {
            Intent sent = shadow.getNextStartedActivity();
            actions.add(sent.getAction());
            assertEquals(BRIEF_REPORT, sent.getParcelableExtra("_lib_referrer_key"));
        }
        assertEquals(Set.of("a", "b", "c"), actions);

        activity.onNewIntent(new Intent().putExtra("_lib_referrer_key", Uri.parse("AmberLauncher://from_home")));
        assertFalse(activity.isAdDisabled());
        // An intent with no referrer leaves ads on and clears the referrer, so the next started
        // intent carries none.
        activity.onNewIntent(new Intent());
        assertFalse(activity.isAdDisabled());
        activity.startActivity(new Intent("d"));
        assertNull(shadow.getNextStartedActivity().getParcelableExtra("_lib_referrer_key"));
    }
}
