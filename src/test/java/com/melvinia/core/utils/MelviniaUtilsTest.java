/*
 * Robolectric tests of shared utilities. Common reads the version and channel meta-data from the
 * package and checks whether an intent resolves. ConfigUtils parses the first line of an asset.
 * LwpTools picks a live wallpaper screen or shows a toast.
 */
package com.melvinia.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.melvinia.core.JellyFishNativeWrapper.SettingItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MelviniaUtilsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void appInfoComesFromThePackage() {
        // This mutable PackageInfo is the one the shadow package manager returns, so these edits
        // show up in the Common calls.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionCode = 7;
        info.versionName = "1.2";
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("UMENG_CHANNEL", "store");
        assertEquals(7, Common.getVersionCode(app));
        assertEquals("1.2", Common.getVersionName(app));
        assertEquals("store", Common.getMetaOfApplication(app));
        info.applicationInfo.metaData = new Bundle();
        // When the key is missing, the result is the string "null", not a null reference.
        assertEquals("null", Common.getMetaOfApplication(app));

        Intent view = new Intent("com.example.OPEN");
        assertFalse(Common.isIntentAvailable(app, view));
        // Once a resolver is registered for the intent, it counts as available.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, new ResolveInfo());
        assertTrue(Common.isIntentAvailable(app, view));
        // A null context gives false.
        assertFalse(Common.isIntentAvailable(null, view));
    }

    @Test
    public void theSceneConfigsFirstLineNamesTheArchiveAndScene() {
        // The first line names a Zip archive and scene "scene". The archive name resolves to the
        // app's own sourceDir.
        SettingItem item = ConfigUtils.getTopSettingFromAssets(app, ConfigUtils.SCENE_CONFIG);
        assertEquals("Zip", item.mArchiveType);
        assertEquals(app.getApplicationInfo().sourceDir, item.mArchiveName);
        assertEquals("scene", item.mSceneFile);
        // An asset whose first line yields no setting and a missing asset both return null.
        assertNull(ConfigUtils.getTopSettingFromAssets(app, "ad_config.json"));
        assertNull(ConfigUtils.getTopSettingFromAssets(app, "missing"));
    }

    @Test
    public void theLiveWallpaperSetterOpensThePreviewOrTheChooserOrSaysItCannot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // A blank package name fails before any intent is tried.
        assertFalse(LwpTools.setMyWallpaper(activity, "", "a.B"));
        // With neither wallpaper intent resolvable, the call fails and shows a toast starting
        // "Sorry!".
        assertFalse(LwpTools.setMyWallpaper(activity, "com.example.lwp", "com.example.lwp.Wallpaper"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sorry!"));

        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), new ResolveInfo());
        // With only the chooser resolvable, the chooser is started for a result.
        assertTrue(LwpTools.setMyWallpaper(activity, "com.example.lwp", "com.example.lwp.Wallpaper"));
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadow.getNextStartedActivityForResult().intent.getAction());

        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER), new ResolveInfo());
        // Once ACTION_CHANGE_LIVE_WALLPAPER also resolves, it is chosen over the chooser. It uses
        // request code 1 and carries the wallpaper's component.
        assertTrue(LwpTools.setMyWallpaper(activity, "com.example.lwp", "com.example.lwp.Wallpaper"));
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        assertEquals(new ComponentName("com.example.lwp", "com.example.lwp.Wallpaper"),
                started.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }
}
