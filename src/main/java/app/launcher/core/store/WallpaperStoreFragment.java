package app.launcher.core.store;

import com.renrafen.launcher.lib.R;

/**
 * The store's wallpaper tab: the catalogue's wallpapers; tapping one opens the wallpaper detail on
 * all of them, at that one.
 */
public class WallpaperStoreFragment extends StoreListFragment {

    /** The kind of wallpapers the tab lists: 0 live, 1 static. */
    public int wallpaperType = 1;

    public static WallpaperStoreFragment newInstance() {
        return new WallpaperStoreFragment();
    }

    public int getWallpaperType() {
        return wallpaperType;
    }

    @Override
    public String getKind() {
        return "wallpaper";
    }

    @Override
    public int getItemId() {
        return R.id.store_item_wallpaper;
    }

    @Override
    public void onItemClick(int position) {
        openDetail(items, position, 0);
    }
}
