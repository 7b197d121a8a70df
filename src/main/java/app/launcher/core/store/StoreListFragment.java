package app.launcher.core.store;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renrafen.launcher.lib.R;
import com.renrafen.launcher.lib.store.StoreDetailImageView;
import com.renrafen.launcher.lib.store.model.entity.StoreItem;
import com.renrafen.launcher.store.WallpaperDetailActivity;
import com.renrafen.lib.gpmanager.DownloadAppManager;
import com.renrafen.lib.store.base.StoreManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab of the store: a list of its items' pictures, each view with the tab's id. It shows the
 * catalogue's items of its kind and follows the catalogue's refreshes.
 */
public abstract class StoreListFragment extends Fragment {

    public final ArrayList<StoreItem> items = new ArrayList<>();
    public LinearLayout list;
    public TextView emptyText;
    private final Runnable update = this::update;

    /** The catalogue's kind this tab shows; null for a tab with items of its own. */
    public abstract String getKind();

    /** The id that the tab's item views get. */
    public abstract int getItemId();

    public List<StoreItem> loadItems() {
        return StoreManager.getInstance(getContext()).getItems(getKind());
    }

    /** Opens the item's package's download, as the store's promo does; the wallpaper and Mine tabs open the detail instead. */
    public void onItemClick(int position) {
        DownloadAppManager.getInstance().downloadApp(getContext(), items.get(position).pkgName, "store");
    }

    /** Opens the wallpaper detail on the given items, at index. */
    public void openDetail(ArrayList<StoreItem> data, int index, int from) {
        startActivity(new Intent(getContext(), WallpaperDetailActivity.class)
                .putParcelableArrayListExtra("data", data).putExtra("index", index).putExtra("from", from));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(getContext());
        list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        emptyText = new TextView(getContext());
        emptyText.setText(R.string.store_empty);
        emptyText.setPadding(32, 32, 32, 32);
        StoreManager.getInstance(getContext()).listeners.add(update);
        items.addAll(loadItems());
        show();
        return scroll;
    }

    @Override
    public void onDestroyView() {
        StoreManager.getInstance(getContext()).listeners.remove(update);
        super.onDestroyView();
    }

    public void update() {
        items.clear();
        items.addAll(loadItems());
        show();
    }

    /** Rebuilds the list from items; pictures come in off the main thread. */
    public void show() {
        list.removeAllViews();
        if (items.isEmpty()) {
            list.addView(emptyText);
        }
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140, getResources().getDisplayMetrics());
        Handler handler = new Handler(Looper.getMainLooper());
        for (int i = 0; i < items.size(); i++) {
            StoreItem item = items.get(i);
            ImageView view = new ImageView(getContext());
            view.setId(getItemId());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setBackgroundResource(R.color.store_item_loading);
            int position = i;
            view.setOnClickListener(v -> onItemClick(position));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            params.setMargins(16, 16, 16, 0);
            list.addView(view, params);
            String url = item.previewUrls == null || item.previewUrls.isEmpty() ? item.imgUrl : item.previewUrls.get(0);
            new Thread(() -> {
                Bitmap bitmap = StoreDetailImageView.decode(url);
                handler.post(() -> view.setImageBitmap(bitmap));
            }).start();
        }
    }
}
