/*
 * The store tab for keyboards: its kind "keyboard" picks the catalogue's items from StoreManager,
 * and its id tags each item view.
 */
package app.launcher.core.store;

import com.renrafen.launcher.lib.R;

/**
 * The store's keyboard tab: the catalogue's keyboards.
 */
public class KeyboardStoreFragment extends StoreListFragment {

    public static KeyboardStoreFragment newInstance() {
        return new KeyboardStoreFragment();
    }

    @Override
    public String getKind() {
        return "keyboard";
    }

    @Override
    public int getItemId() {
        return R.id.store_item_keyboard;
    }
}
