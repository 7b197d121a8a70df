/*
 * Checks that the wallpaper picker's set button applies its wallpaper through WallpaperManager and
 * closes. The up button must close without applying one; a changed wallpaper id shows whether a
 * set took place.
 */
package com.renrafen.lwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.graphics.drawable.ColorDrawable;

import com.renrafen.launcher.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallPaperPickerActivityTest {

    @Test
    public void setPutsTheAppWallpaperThroughWallpaperManagerAndCloses() {
        WallPaperPickerActivity activity = Robolectric.setupActivity(WallPaperPickerActivity.class);
        WallpaperManager manager = WallpaperManager.getInstance(activity);
        int before = manager.getWallpaperId(WallpaperManager.FLAG_SYSTEM);
        // The preview shows a picture, not a plain color fill.
        assertTrue(!(activity.findViewById(R.id.bg_wallpaper).getBackground() instanceof ColorDrawable));

        activity.findViewById(R.id.setButton).performClick();

        // A greater id than before shows a set took place.
        assertTrue(manager.getWallpaperId(WallpaperManager.FLAG_SYSTEM) > before);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void upClosesWithoutSetting() {
        WallPaperPickerActivity activity = Robolectric.setupActivity(WallPaperPickerActivity.class);
        int before = WallpaperManager.getInstance(activity).getWallpaperId(WallpaperManager.FLAG_SYSTEM);

        // The home item is the action bar's up button.
        shadowOf(activity).clickMenuItem(android.R.id.home);

        assertTrue(activity.isFinishing());
        // An unchanged id shows no wallpaper was set.
        assertEquals(before, WallpaperManager.getInstance(activity).getWallpaperId(WallpaperManager.FLAG_SYSTEM));
    }
}
