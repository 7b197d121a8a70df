/*
 * Tests of the store screen and the wallpaper detail screen against a MockWebServer. The server's
 * dispatcher returns a catalogue with one theme, two wallpapers and one keyboard, PNG pictures
 * coloured by path prefix, and 404 for any other path. Before each test, the store URL is pointed
 * at the server; after it, the live-wallpaper flag on the loader singleton is reset and the server
 * is shut down. The helpers open each screen and wait until it has loaded, because the catalogue
 * and pictures arrive asynchronously. Native graphics mode gives real PNG encoding and real pixel
 * reads.
 */
package com.renrafen.launcher.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.renrafen.launcher.AppTestBase;
import com.renrafen.launcher.lib.R;
import com.renrafen.launcher.lib.store.StoreDetailImageView;
import com.renrafen.launcher.lib.store.Utils;
import com.renrafen.launcher.lib.store.model.entity.StoreItem;
import com.renrafen.launcher.skin.SkinLoader;
import com.renrafen.lib.config.GlobalConfig;
import com.renrafen.lib.config.domain.AmberDomainConfig;
import com.renrafen.lib.flow.FlowManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.core.launcher.function.FunctionCounter;
import app.launcher.core.store.StoreListFragment;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** The store and the wallpaper detail, with the catalogue and its pictures served by a mock server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStoreActivityTest extends AppTestBase {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void serveCatalogue() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // "/store.json" returns the catalogue. Paths starting with "/red", "/blue" or
                // "/green" return a picture in that colour, and any other path, such as
                // "/missing.png", gets a 404.
                String path = request.getPath();
                if (path.equals("/store.json")) {
                    return new MockResponse().setBody("{\"theme\":[" + json("t") + "],\"wallpaper\":[" + json("red")
                            + "," + json("blue") + "],\"keyboard\":[" + json("k") + "]}");
                }
                int color = path.startsWith("/red") ? Color.RED : path.startsWith("/blue") ? Color.BLUE : path.startsWith("/green") ? Color.GREEN : 0;
                return color == 0 ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(picture(color));
            }
        });
        // The store screens read this URL, so they fetch the catalogue from the mock server.
        GlobalConfig.getInstance().setDomainConfig(new AmberDomainConfig() {
            @Override
            public String getStoreUrl() {
                return server.url("/store.json").toString();
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        // The conflict test sets this flag on a singleton, so it is cleared here to keep it from
        // leaking into later tests.
        SkinLoader.getInstance(app).liveWallPaperTheme = false;
        server.shutdown();
    }

    private String json(String name) {
        String url = server.url("/" + name + ".png").toString();
        // For example, json("red") gives pkgName "com.example.red", with the red picture's URL as
        // both the image and the only preview.
        return "{\"pkgName\":\"com.example." + name + "\",\"imgUrl\":\"" + url + "\",\"previewUrls\":[\"" + url + "\"]}";
    }

    private static Buffer picture(int color) {
        // A 60 × 100 picture of one colour, encoded as PNG. Quality 100 has no effect for this
        // lossless format.
        Bitmap bitmap = Bitmap.createBitmap(60, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return new Buffer().write(out.toByteArray());
    }

    private StoreItem item(String name) {
        // The same shape as a catalogue wallpaper but without a package name, for opening the
        // detail screen directly.
        StoreItem item = new StoreItem();
        item.imgUrl = server.url("/" + name + ".png").toString();
        item.previewUrls = new ArrayList<>(Arrays.asList(item.imgUrl));
        return item;
    }

    private LauncherStoreActivity openStore() throws Exception {
        LauncherStoreActivity store = Robolectric.buildActivity(LauncherStoreActivity.class).setup().get();
        // The wallpaper page shows two rows only once the catalogue has been fetched and parsed.
        await(() -> page(store, 1).list.getChildCount() == 2);
        return store;
    }

    private static StoreListFragment page(LauncherStoreActivity store, int position) {
        // As used in these tests, page 0 holds themes, 1 wallpapers, 2 keyboards and 3 the saved
        // wallpapers under "Mine".
        return (StoreListFragment) store.fragments.get(position);
    }

    private static WallpaperDetailActivity open(Intent intent) throws Exception {
        WallpaperDetailActivity detail = Robolectric.buildActivity(WallpaperDetailActivity.class, intent).setup().get();
        // The set button becomes enabled only once the shown picture has loaded (see the last
        // test).
        await(() -> detail.setButton.isEnabled());
        return detail;
    }

    private int wallpaperId() {
        // The system wallpaper id grows with each set, so comparing ids shows whether a wallpaper
        // was applied.
        return WallpaperManager.getInstance(app).getWallpaperId(WallpaperManager.FLAG_SYSTEM);
    }

    private static View toastView() {
        // Null when no toast has been shown.
        return ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
    }

    @Test
    public void theStoreOpensOnItsTabsAndTabsAndPagerMoveTogether() throws Exception {
        LauncherStoreActivity store = openStore();

        // The store opens on the wallpaper page's title with the themes tab first, counts one tab
        // event, one ratio event and one use of the theme store function.
        assertEquals("More to explore", store.titleView.getText().toString());
        assertEquals("Themes", ((TextView) store.bottomTabView.getChildAt(0)).getText().toString());
        assertEquals(1, page(store, 0).list.getChildCount());
        assertEquals(1, page(store, 2).list.getChildCount());
        assertEquals(1, count("store_tab"));
        assertTrue(firebase().contains("store_tab Bundle[{tab=click_store_tab_theme}]"));
        assertEquals(1, count("ratio_store"));
        assertEquals(1, FunctionCounter.FUNCTION_THEME_STORE.getCount(app));

        // Tab clicks move the pager and update the title. Paging moves the tab selection and logs
        // the wallpaper tab.
        store.bottomTabView.getChildAt(3).performClick();
        assertEquals(3, store.viewPager.getCurrentItem());
        assertEquals("Mine", store.titleView.getText().toString());
        store.viewPager.setCurrentItem(1);
        assertTrue(store.bottomTabView.getChildAt(1).isSelected());
        assertFalse(store.bottomTabView.getChildAt(3).isSelected());
        assertEquals("More to explore", store.titleView.getText().toString());
        assertTrue(firebase().contains("lwp_store_tab Bundle[{tab=swp}]"));

        // The back button finishes the store.
        store.findViewById(R.id.store_img_action_back).performClick();
        assertTrue(store.isFinishing());
    }

    @Test
    public void theFlowPromoShowsWhileItsChannelHasNotShownYet() throws Exception {
        openStore();
        // The promo dialog shows on the first opening and raises channel "17003"'s show count to
        // 1. After it is dismissed, a second opening shows no new dialog.
        Dialog promo = ShadowDialog.getLatestDialog();
        assertTrue(promo.isShowing());
        assertEquals(1, FlowManager.getInstance().getFlowChannel("17003").getShowCount(app));

        promo.dismiss();
        openStore();
        assertSame(promo, ShadowDialog.getLatestDialog());
    }

    @Test
    public void themeAndKeyboardItemsAndTheWallpaperButtonOpenTheirDownloads() throws Exception {
        // Market links end with this URL-encoded referrer.
        String referrer = "&referrer=" + Uri.encode("utm_source=LAUNCHER_APP&utm_medium=store");
        LauncherStoreActivity store = openStore();
        page(store, 0).list.getChildAt(0).performClick();
        assertEquals("market://details?id=com.example.t" + referrer, shadowOf(store).getNextStartedActivity().getDataString());
        page(store, 2).list.getChildAt(0).performClick();
        assertEquals("market://details?id=com.example.k" + referrer, shadowOf(store).getNextStartedActivity().getDataString());

        // The wallpaper button opens a dialog; its positive button starts a market link and logs
        // the install click from "portal".
        store.wallpaperButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.anddoes.apex.wallpaper" + referrer, shadowOf(store).getNextStartedActivity().getDataString());
        assertTrue(firebase().contains("wp_flow_install_cli Bundle[{from=portal}]"));
    }

    @Test
    public void setAppliesAStoreWallpaperSavesItForMineAndShowsTheFirstTimeToastOnce() throws Exception {
        LauncherStoreActivity store = openStore();
        // Clicking the second wallpaper passes both items, index 1 and origin 0. A detail screen
        // opened from the store hides delete.
        page(store, 1).list.getChildAt(1).performClick();
        Intent intent = shadowOf(store).getNextStartedActivity();
        assertEquals(2, intent.getParcelableArrayListExtra("data").size());
        assertEquals(1, intent.getIntExtra("index", -1));
        assertEquals(0, intent.getIntExtra("from", -1));
        WallpaperDetailActivity detail = open(intent);
        assertEquals(View.GONE, detail.deleteButton.getVisibility());
        int before = wallpaperId();

        // Setting the wallpaper changes the system wallpaper, saves the picture to Mine, shows the
        // first-time toast and logs one set. The saved file decodes to the blue picture.
        detail.setButton.performClick();
        await(() -> page(store, 3).items.size() == 1);
        assertTrue(wallpaperId() > before);
        assertSame(detail.successFirstToast, toastView());
        assertEquals(1, count("click_set_swp"));
        Bitmap saved = StoreDetailImageView.decode(page(store, 3).items.get(0).imgUrl);
        assertEquals(Color.BLUE, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));

        // A second set of the same wallpaper shows the ordinary success toast and does not add a
        // second entry to Mine.
        detail.setButton.performClick();
        await(() -> toastView() == detail.successToast);
        assertSame(detail.successToast, toastView());
        assertEquals(1, page(store, 3).items.size());
    }

    @Test
    public void withALiveWallpaperThemeSetShowsOnlyTheConflictToast() throws Exception {
        // With a live-wallpaper theme active, set shows only the conflict toast, leaves the
        // wallpaper unchanged and saves no file.
        SkinLoader.getInstance(app).liveWallPaperTheme = true;
        WallpaperDetailActivity detail = open(new Intent(app, WallpaperDetailActivity.class)
                .putParcelableArrayListExtra("data", new ArrayList<>(Arrays.asList(item("red")))));
        int before = wallpaperId();

        detail.setButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(detail.conflictToast, toastView());
        assertEquals(before, wallpaperId());
        assertEquals(0, Utils.getWallpaperDir(app).list().length);
    }

    @Test
    public void deleteFromMineRemovesTheFileTellsAndCloses() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // A wallpaper saved beforehand gives Mine one entry; opening it passes origin 1.
        String path = Utils.saveWallpaperToFile(app, bitmap, "com.example.saved");
        LauncherStoreActivity store = openStore();
        page(store, 3).list.getChildAt(0).performClick();
        Intent intent = shadowOf(store).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("from", -1));
        WallpaperDetailActivity detail = open(intent);

        // Delete asks for confirmation first. Confirming removes the file, shows a toast, empties
        // Mine and finishes the detail screen.
        detail.deleteButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_wallpaper_confirm).performClick();
        await(detail::isFinishing);
        assertTrue(detail.isFinishing());
        assertFalse(new File(path).exists());
        assertEquals("Wallpaper deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, page(store, 3).items.size());
    }

    @Test
    public void setIsEnabledOnlyWhileTheShownPictureHasLoaded() throws Exception {
        // Origin 2, with a picture that returns 404 followed by a green one.
        Intent intent = new Intent(app, WallpaperDetailActivity.class).putExtra("from", 2)
                .putParcelableArrayListExtra("data", new ArrayList<>(Arrays.asList(item("missing"), item("green"))));
        WallpaperDetailActivity detail = Robolectric.buildActivity(WallpaperDetailActivity.class, intent).setup().get();
        assertFalse(detail.setButton.isEnabled());

        // The failed picture leaves set disabled and shows the reload view; the count of reload
        // events is what the test waits on.
        await(() -> count("reload_cli") == 1);
        assertFalse(detail.setButton.isEnabled());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.store_detail_reload).getVisibility());
        // Set follows whichever picture is shown: it is enabled on the loaded green one and
        // disabled again on the failed one.
        detail.viewPager.setCurrentItem(1);
        await(() -> detail.setButton.isEnabled());
        assertTrue(detail.setButton.isEnabled());
        detail.viewPager.setCurrentItem(0);
        assertFalse(detail.setButton.isEnabled());
    }
}
