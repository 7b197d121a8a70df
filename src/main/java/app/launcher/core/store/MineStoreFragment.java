/*
 * Lists the wallpapers saved in the app's wallpaper folder, newest first, in place of catalogue
 * items. loadItems builds the items from the files, and a local broadcast receiver, alive as long
 * as the view, keeps the list in step as the detail screen saves or deletes.
 */
package app.launcher.core.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renrafen.launcher.lib.R;
import com.renrafen.launcher.lib.store.Utils;
import com.renrafen.launcher.lib.store.model.entity.StoreItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The store's Mine tab: the wallpapers saved on this device. It follows the detail screen's
 * broadcasts of a saved (action_new_wallpaper) and a deleted (action_delete_wallpaper) wallpaper;
 * tapping one opens the detail on it alone, where it can be deleted.
 */
public class MineStoreFragment extends StoreListFragment {

    /**
     * Both actions carry the wallpaper under "new_wallpaper". Every item with the same imgUrl is
     * dropped first, so a saved one lands once at the top and a deleted one just disappears.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            StoreItem changed = intent.getParcelableExtra("new_wallpaper");
            // Walks backwards so that a removal does not shift the next unchecked item onto the
            // current index.
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i).imgUrl.equals(changed.imgUrl)) {
                    items.remove(i);
                }
            }
            if ("action_new_wallpaper".equals(intent.getAction())) {
                items.add(0, changed);
            }
            show();
        }
    };

    public static MineStoreFragment newInstance() {
        return new MineStoreFragment();
    }

    @Override
    public String getKind() {
        // No catalogue kind: items come from the overridden loadItems, so even a catalogue refresh
        // through update rereads the folder.
        return null;
    }

    @Override
    public int getItemId() {
        return R.id.store_item_mine;
    }

    /** The saved files, newest first. */
    @Override
    public List<StoreItem> loadItems() {
        List<StoreItem> saved = new ArrayList<>();
        File[] files = Utils.getWallpaperDir(getContext()).listFiles();
        // listFiles gives null when the folder is missing or unreadable, which leaves the list
        // empty.
        if (files != null) {
            for (File file : files) {
                StoreItem item = new StoreItem();
                item.storeType = 104;
                item.imgUrl = file.getPath();
                // For example "sky.png" gives "sky"; other names stay whole.
                item.pkgName = file.getName().replaceFirst("\\.png$", "");
                item.previewUrls = new ArrayList<>(Collections.singletonList(file.getPath()));
                saved.add(item);
            }
        }
        // Comparing b before a puts the most recently modified file first.
        Collections.sort(saved, (a, b) -> Long.compare(new File(b.imgUrl).lastModified(), new File(a.imgUrl).lastModified()));
        return saved;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered with the view and unregistered in onDestroyView, so no broadcast reaches a
        // list that is gone.
        IntentFilter filter = new IntentFilter("action_new_wallpaper");
        filter.addAction("action_delete_wallpaper");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, filter);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        super.onDestroyView();
    }

    @Override
    public void onItemClick(int position) {
        // A one-item copy at index 0 with from 1, so the detail shows this wallpaper alone.
        openDetail(new ArrayList<>(Collections.singletonList(items.get(position))), 0, 1);
    }
}
