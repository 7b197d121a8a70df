/*
 * The store tab for themes: its kind "theme" picks the catalogue's items from StoreManager, and
 * its id tags each item view.
 */
package app.launcher.core.store;

import com.renrafen.launcher.lib.R;

/**
 * The store's theme tab: the catalogue's themes.
 */
public class ThemeStoreFragment extends StoreListFragment {

    public static ThemeStoreFragment newInstance() {
        return new ThemeStoreFragment();
    }

    @Override
    public String getKind() {
        return "theme";
    }

    @Override
    public int getItemId() {
        return R.id.store_item_theme;
    }
}
