package com.renrafen.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.renrafen.lib.report.BriefReportNewActivity;
import com.renrafen.lib.screen.ScreenStatusManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BriefReportTest extends AppTestBase {

    @Test
    public void theScreenComingOnOpensTheReportWithItsInsert() throws Exception {
        // The manager of an earlier test's app listens to that app; this app's start-up is redone.
        ScreenStatusManager.instance = null;
        app.initReport();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent report = shadowOf(app).getNextStartedActivity();
        assertEquals(BriefReportNewActivity.class.getName(), report.getComponent().getClassName());

        Robolectric.buildActivity(BriefReportNewActivity.class, report).setup();
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
