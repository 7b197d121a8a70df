/*
 * Tests of the newyear2018 skin as loaded through the shared SkinLoader: its app icons per
 * component category, the order in which the category resolver consults its tables, its wallpaper
 * picture and live 3D view, and its keyboard-theme extra. Native graphics mode is used so that
 * bitmaps hold real pixels and reads of single pixels are meaningful. The fields take the skin and
 * its context from the loader singleton for each test instance.
 */
package com.renrafen.launcher.skin.newyear2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.melvinia.core.JellyFishNativeWrapper;
import com.renrafen.launcher.AppTestBase;
import com.renrafen.launcher.skin.SkinLoader;
import com.renrafen.launcher.skin.newyear2018.keyboard.KeyboardThemeReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.core.launcher.iconconfig.BaseIconTheme;
import app.core.launcher.iconconfig.ComponentCategoryResolver;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkinTest extends AppTestBase {

    private final SkinLoader loader = SkinLoader.getInstance(app);
    /**
     * The icon theme the loader has chosen; the first test checks that it is this package's Skin.
     */
    private final BaseIconTheme skin = loader.getIconTheme();
    private final Context context = loader.getSkinContext();

    /**
     * A solid square of one colour, fed in as the app's own icon.
     */
    private static Bitmap icon(int size, int color) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void iconsOfKnownCategoriesAreTheSkinsAndOthersAreMaskedOntoItsBackground() {
        assertTrue(skin instanceof Skin);
        // The dialer component and the camera package get the skin's own icons. Their centre pixel
        // is the skin's colour, not the blue of the input.
        Bitmap dialer = skin.getAppIconBitmapByComponentName(context,
                new ComponentName("com.android.dialer", "com.android.dialer.DialtactsActivity"), icon(48, Color.BLUE));
        assertEquals(0xFF43A047, dialer.getPixel(24, 24));
        Bitmap camera = skin.getAppIconBitmapByPkgName(context, "com.android.camera", icon(48, Color.BLUE));
        assertEquals(0xFF212121, camera.getPixel(24, 24));

        // An app outside the known categories is drawn onto the skin's background. The centre
        // keeps the input's blue, while points (2,2) and (11,11) show the background. The input
        // bitmap is not recycled.
        Bitmap raw = icon(48, Color.BLUE);
        Bitmap common = skin.getAppIconBitmapByPkgName(context, "com.example.chat", raw);
        assertEquals(Color.BLUE, common.getPixel(24, 24));
        assertEquals(0xFFC62828, common.getPixel(2, 2));
        assertEquals(Color.WHITE, common.getPixel(11, 11));
        assertFalse(raw.isRecycled());
        // An icon already at the inset size is drawn, not recycled.
        Bitmap inset = icon(24, Color.BLUE);
        ((Skin) skin).onDrawCommonAppIconImp(context, new Canvas(icon(48, 0)), inset, 48, 48);
        assertFalse(inset.isRecycled());

        // Every drawable in each indicator set and the folder-accepting set must be present.
        for (Drawable[] set : new Drawable[][]{skin.getIndicatorDrawables(context), skin.getFolderIndicatorDrawables(context),
                skin.getDrawerIndicatorDrawables(context), skin.getFolderIconAcceptingBgDrawable(context)}) {
            for (Drawable d : set) {
                assertNotNull(d);
            }
        }
        // The previews come in five groups, and the second group holds two drawables.
        assertEquals(5, skin.getAllPreviewsDrawable(context).length);
        assertEquals(2, skin.getAllPreviewsDrawable(context)[1].length);
        assertEquals(48, skin.getAllAppsButtonDrawable(context).getIntrinsicWidth());
        assertNotNull(skin.getFolderExpandBgDrawable(context));
        assertNotNull(skin.getBgPreviewDrawable(context));
        assertEquals("Search", ((TextView) skin.getGlobalSearchView(context)).getText().toString());
        // Without a context, the all-apps button drawable is null.
        assertNull(skin.getAllAppsButtonDrawable(null));
    }

    @Test
    public void categoriesGoByLauncherScreenThenClassTablesThenPackageTables() {
        // A launcher-store class name decides the category even inside the dialer package, so that
        // check comes before the package tables.
        assertEquals(201, ComponentCategoryResolver.resolveCategory(
                new ComponentName("com.android.dialer", "a.b.LauncherStoreActivity"), null));
        // A known activity class wins over the component's package.
        assertEquals(101, ComponentCategoryResolver.resolveCategory(
                new ComponentName("com.android.chrome", "com.android.dialer.DialtactsActivity"), null));
        // This gives a different category from the lookup that uses only the camera package below,
        // so the component's own package takes part when its class is not known.
        assertEquals(104, ComponentCategoryResolver.resolveCategory(
                new ComponentName("com.android.chrome", "com.example.Main"), "com.android.camera"));
        assertEquals(108, ComponentCategoryResolver.resolveCategory(null, "com.android.camera"));
        // With neither a component nor a package, the result is -1.
        assertEquals(-1, ComponentCategoryResolver.resolveCategory(null, null));
    }

    @Test
    public void theWallpaperIsThePictureOrTheLive3dViewOverTheEngine() {
        // The still wallpaper is a 48 × 80 bitmap.
        Bitmap picture = skin.getWallpaperBitmap(context);
        assertEquals(48, picture.getWidth());
        assertEquals(80, picture.getHeight());

        InnerCodeE3dGlSurface view = (InnerCodeE3dGlSurface) skin.getWallpaperView(context);
        InnerCodeE3dWrapper wrapper = (InnerCodeE3dWrapper) view.getRendererWrapper();
        // Creating the surface loads the scene file into the wrapper and resumes it. Destroying
        // the surface clears the wrapper's context.
        view.surfaceCreated(view.getHolder());
        JellyFishNativeWrapper.SettingItem scene = wrapper.scene;
        assertEquals("scene", scene.mSceneFile);
        assertTrue(wrapper.resumed);
        view.surfaceDestroyed(view.getHolder());
        assertNull(wrapper.mContext);
    }

    @Test
    public void theSkinAdvertisesItsKeyboardThemeToTheRegisteredReceiver() throws Exception {
        // The keyboard extra is supported, identified by "newyear2018" and explained by a drawable
        // 48 pixels wide. The receiver that serves it is exported, so other apps can send to it.
        assertTrue(skin.isSupportExtraMatrix(context, BaseIconTheme.SKIN_KEYBOARD));
        assertEquals("newyear2018", skin.getUniqueIndicationExtraMatrix(context, BaseIconTheme.SKIN_KEYBOARD));
        assertEquals(48, skin.getExplainDrawableExtraMatrix(context, BaseIconTheme.SKIN_KEYBOARD).getIntrinsicWidth());
        ActivityInfo receiver = app.getPackageManager().getReceiverInfo(
                new ComponentName(app, KeyboardThemeReceiver.class), PackageManager.GET_META_DATA);
        assertTrue(receiver.exported);
    }
}
