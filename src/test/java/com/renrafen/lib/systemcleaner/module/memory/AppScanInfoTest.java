package com.renrafen.lib.systemcleaner.module.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppScanInfoTest {
    @Test
    public void residualRowShowsItsGivenSizeWithTheOtherJunkIcon() {
        AppScanInfo info = AppScanInfo.createResidualInfo(RuntimeEnvironment.getApplication(), "12.5MB");
        assertEquals("Uninstall residual files", info.getAppName());
        assertEquals("12.5MB", info.getCache_size_string());
        assertEquals(0, info.getDataCacheSize());
        assertTrue(info.getAppIcon() instanceof BitmapDrawable);
        assertTrue(info.firs_launch);
    }
}
