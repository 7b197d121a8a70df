/*
 * Shows a swipeable pager of wallpaper items passed in the launching intent, and lets the user
 * apply the visible one as the device wallpaper or delete a saved one. onCreate reads the item
 * list, start index and source code, builds the views, then wires the delete dialog, click
 * listeners and runnables, all before any click can fire. Tapping set locks the UI and runs
 * saveRunnable on a shared pool. That job captures the current page's bitmap, applies it, posts
 * finishSetRunnable back to the main handler to unlock the UI, and broadcasts a saved copy.
 * DetailPagerAdapter enables the set button only while the current page's image has finished
 * loading.
 */
package com.renrafen.launcher.store;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renrafen.launcher.Launcher;
import com.renrafen.launcher.lib.R;
import com.renrafen.launcher.lib.store.DeleteWallpaperDialog;
import com.renrafen.launcher.lib.store.StoreDetailImageView;
import com.renrafen.launcher.lib.store.Utils;
import com.renrafen.launcher.lib.store.model.entity.StoreItem;
import com.renrafen.launcher.skin.SkinLoader;

import app.core.launcher.analytics.Analytics;
import app.core.launcher.prefs.AdClickStore;
import app.core.launcher.util.ToastHelper;
import app.core.launcher.util.WallpaperCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WallpaperDetailActivity extends AppCompatActivity implements View.OnClickListener {
    public Button setButton;
    public Button backButton;
    public Button deleteButton;
    public ProgressBar progressBar;
    public TextView successToast;
    public TextView successFirstToast;
    public TextView conflictToast;
    public TextView settingText;
    public ImageView maskView;
    public DetailWallpaperViewPager viewPager;
    public PagerAdapter pagerAdapter;
    /**
     * Static, so it is shared by every instance of this activity. At most three save or delete
     * jobs run at once, and later ones queue.
     */
    public static ExecutorService executor = Executors.newFixedThreadPool(3);
    public List<StoreItem> items;
    public int initialIndex;
    /**
     * Source code from the "from" extra, default 0. onClick logs 0 as store, 1 as mine and 2 as
     * photo. Value 1 shows the delete button and skips writing a file copy on set.
     */
    public int fromSource;
    public boolean fromStore;
    public Context context;

    public Handler handler = new Handler();
    public Runnable finishSetRunnable;
    public Runnable saveRunnable;
    public Runnable deleteRunnable;

    /**
     * Stops a second set tap while saveRunnable is running. onClick sets it true, and only
     * finishSetRunnable clears it.
     */
    public boolean setInProgress = false;
    public DeleteWallpaperDialog deleteDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_detail);
        Intent intent = getIntent();
        // The "data" extra must hold a parcelable StoreItem list. The adapter and both runnables
        // read this list by index.
        items = intent.getParcelableArrayListExtra("data");
        initialIndex = intent.getIntExtra("index", 0);
        fromSource = intent.getIntExtra("from", 0);
        fromStore = fromSource == 0;
        // Assigned before initView, because initView inflates the custom toast views with this
        // context.
        context = this;
        initView();
        setupDeleteDialog();
        setupClickListeners();
        setupRunnables();
    }


    public final void setupRunnables() {
        // Posted to the main handler because it touches views. It undoes every UI change the set
        // branch of onClick made: it hides the overlay, re-enables swiping and delete, and clears
        // setInProgress. The first-set flag chooses the first-time toast once and is then cleared,
        // so every later set shows the normal one.
        finishSetRunnable = () -> {
            maskView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            settingText.setVisibility(View.GONE);
            // The toast gets empty text, and its view is then replaced with an inflated TextView.
            // It is pinned to the top with a 10% vertical margin.
            Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.setMargin(0, 0.1f);
            if (AdClickStore.isFirstWallpaperSet(context)) {
                toast.setView(successFirstToast);
                AdClickStore.setFirstWallpaperSet(context, false);
            } else {
                toast.setView(successToast);
            }
            ToastHelper.showToast(toast);
            viewPager.setSwipeEnabled(true);
            deleteButton.setEnabled(true);
            setInProgress = false;
        };

        // Runs on the executor thread. The UI unlock is posted right after the wallpaper is
        // applied and before the file is written, so the user does not wait for the save. Swiping
        // is disabled meanwhile, so getCurrentItem still names the page that was captured.
        saveRunnable = () -> {
            Bitmap bitmap = ((DetailPagerAdapter) pagerAdapter).captureCurrentBitmap();
            WallpaperCache.applyWallpaper(context, bitmap);
            handler.post(finishSetRunnable);
            StoreItem item = items.get(viewPager.getCurrentItem());
            String imgPath = null;
            // Items from source 1 are not copied to a file. imgPath then stays null, and no
            // broadcast is sent.
            if (fromSource != 1) {
                imgPath = Utils.saveWallpaperToFile(context, bitmap, item.pkgName);
            }
            if (imgPath != null) {
                // The broadcast item points at the local file. The source item's previewUrls is
                // also replaced by that single path, so a later createView for this position uses
                // the local copy as its preview.
                StoreItem newItem = new StoreItem();
                newItem.storeType = 104;
                newItem.imgUrl = imgPath;
                newItem.pkgName = item.pkgName;
                item.previewUrls = new ArrayList<>();
                item.previewUrls.add(imgPath);
                Intent intent = new Intent("action_new_wallpaper");
                intent.putExtra("new_wallpaper", newItem);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        };

        // Acts only when exactly one item was passed in; with any other count it does nothing. On
        // success it posts a toast to the main thread, broadcasts the deleted item under the same
        // "new_wallpaper" key, and finishes. On failure it only posts the failure toast.
        deleteRunnable = () -> {
            if (items != null && items.size() == 1) {
                if (Utils.deleteWallpaperFromFile(items.get(0).imgUrl)) {
                    handler.post(() -> ToastHelper.showMessage(R.string.sotre_delete_wallpaper_success));
                    Intent intent = new Intent("action_delete_wallpaper");
                    intent.putExtra("new_wallpaper", items.get(0));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    finish();
                } else {
                    handler.post(() -> ToastHelper.showMessage(R.string.sotre_delete_wallpaper_failed));
                }
            }
        };
    }

    public final void initView() {
        viewPager = findViewById(R.id.store_wallpaper_detail_viewpager);
        setButton = findViewById(R.id.store_wallpaper_detail_button_set);
        backButton = findViewById(R.id.store_wallpaper_detail_back_button);
        deleteButton = findViewById(R.id.store_wallpaper_detail_delete_button);
        settingText = findViewById(R.id.store_wallpaper_detail_text_setting);
        maskView = findViewById(R.id.store_wallpaper_detail_mask);
        successToast = (TextView) View.inflate(context, R.layout.text_toast_success, null);
        successFirstToast = (TextView) View.inflate(context, R.layout.text_toast_success_first, null);
        conflictToast = (TextView) View.inflate(context, R.layout.text_toast_conflict_lwp_theme, null);

        progressBar = findViewById(R.id.store_wallpaper_detail_progressbar);
        // mutate() gives this bar its own drawable state, so the white SRC_IN tint does not spread
        // to other users of the same drawable.
        Drawable progressBarDrawable = progressBar.getIndeterminateDrawable().mutate();
        progressBarDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        progressBar.setIndeterminateDrawable(progressBarDrawable);
        // Delete is offered only for source 1, the one source for which saveRunnable writes no
        // file copy.
        if (fromSource != 1) {
            deleteButton.setVisibility(View.GONE);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
        }
        // Must run after setButton is found, because the adapter constructor enables or disables
        // it from the initial page's load state. The jump to initialIndex is made without
        // animation.
        pagerAdapter = new DetailPagerAdapter(this, items, viewPager, initialIndex);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(initialIndex, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Launcher.notifyActivityResumed();
    }

    public final void setupDeleteDialog() {
        deleteDialog = new DeleteWallpaperDialog();
        deleteDialog.setListener(new DeleteWallpaperDialog.OnDeleteWallpaperDialogClickListener() {
            @Override
            public void onDeleteClick() {
                // Deletion runs off the main thread on the same pool as saves, so it can queue
                // behind a running set.
                getExecutor().execute(deleteRunnable);
                Map<String, String> map = new HashMap<>();
                map.put("kind", "icon");
                Analytics.logEvent("swp_delete_cli", map);
            }

            @Override
            public void onCancelClick() {
            }

            @Override
            public void onDialogClose() {
            }
        });
    }

    public final void setupClickListeners() {
        setButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    /**
     * When swipeEnabled is false, both touch hooks return false without calling super. The pager
     * then ignores drags, which keeps the page fixed while a wallpaper is being set.
     */
    public static class DetailWallpaperViewPager extends ViewPager {
        public boolean swipeEnabled = true;

        public DetailWallpaperViewPager(Context context) {
            super(context);
        }

        public DetailWallpaperViewPager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setSwipeEnabled(boolean swipeEnabled) {
            this.swipeEnabled = swipeEnabled;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // The && short-circuits, so ViewPager's own handling runs only while swiping is
            // enabled.
            return swipeEnabled && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return swipeEnabled && super.onTouchEvent(ev);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.store_wallpaper_detail_back_button) {
            finish();
        } else if (id == R.id.store_wallpaper_detail_delete_button) {
            deleteDialog.show(getSupportFragmentManager(), "dialog");
            Map<String, String> map = new HashMap<>();
            map.put("kind", "icon");
            Analytics.logEvent("click_delete_btn", map);
        } else if (id == R.id.store_wallpaper_detail_button_set && !setInProgress) {
            // Under a live-wallpaper skin, only the conflict toast is shown. Nothing is applied
            // and the UI stays unlocked.
            if (SkinLoader.getInstance(context).isLiveWallPaperTheme()) {
                Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                toast.setMargin(0, 0.1f);
                toast.setView(conflictToast);
                ToastHelper.showToast(toast);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                maskView.setVisibility(View.VISIBLE);
                settingText.setVisibility(View.VISIBLE);
                viewPager.setSwipeEnabled(false);
                deleteButton.setEnabled(false);
                setInProgress = true;
                executor.execute(saveRunnable);
                // For any source other than 0, 1 or 2, from stays null and is logged as the kind
                // value.
                String from = null;
                switch (fromSource) {
                    case 0:
                        from = "store";
                        break;
                    case 1:
                        from = "mine";
                        break;
                    case 2:
                        from = "photo";
                        break;
                    default:
                        break;
                }
                Map<String, String> map = new HashMap<>();
                map.put("kind", from);
                Analytics.logEvent("click_set_swp", map);
            }
        }
    }

    /**
     * Each page is a StoreDetailImageView tagged with its position, and getCurrentView finds the
     * current page among the pager's children by that tag. viewCache keeps pages destroyed while
     * still loading, so coming back reuses the view with its load in flight. Completed pages are
     * not kept and are rebuilt on the next visit.
     */
    public class DetailPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener, StoreDetailImageView.OnLoadingCompletedListener {
        public Context context;
        public List<StoreItem> items;
        public ViewPager viewPager;
        public int currentPosition;
        public StoreDetailImageView initialView;
        /**
         * True until the first instantiateItem call, which returns the prebuilt initialView
         * instead of creating a page.
         */
        public boolean firstPage = true;

        public SparseArray<StoreDetailImageView> viewCache = new SparseArray<>();

        public DetailPagerAdapter(Context context, List<StoreItem> items, ViewPager viewPager, int initialIndex) {
            this.context = context;
            this.items = items;
            this.viewPager = viewPager;
            this.currentPosition = initialIndex;
            // Built eagerly so the set button state is known before the pager lays out any page.
            this.initialView = createView(initialIndex);
            setButton.setEnabled(initialView.isCompleted());
            viewPager.addOnPageChangeListener(this);

        }

        /**
         * Reads the first preview URL, so each item's previewUrls must be non-empty. The tag
         * stored here is the position that getCurrentView matches.
         */
        public final StoreDetailImageView createView(int position) {
            StoreDetailImageView imageView = new StoreDetailImageView(context,
                    items.get(position).imgUrl, items.get(position).previewUrls.get(0),
                    position, handler, fromStore, this);
            imageView.setTag(position);
            return imageView;
        }

        /**
         * Copies the drawing cache because turning caching off destroys the cached bitmap. Returns
         * null when the current page is not among the pager's children or no cache bitmap was
         * produced.
         */
        public Bitmap captureCurrentBitmap() {
            StoreDetailImageView currentView = getCurrentView();
            if (currentView != null) {
                ImageView imageView = currentView.getImageView();
                imageView.setDrawingCacheEnabled(true);
                final Bitmap bitmap = imageView.getDrawingCache();
                if (bitmap != null) {
                    Bitmap copy = Bitmap.createBitmap(bitmap);
                    imageView.setDrawingCacheEnabled(false);
                    return copy;
                }
            }
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Example: page 3 is swiped out of range while still loading, so it is cached under 3
            // and later returned as-is by instantiateItem(3). If it had finished loading, any
            // cached entry for 3 is dropped and the next visit creates a fresh view.
            StoreDetailImageView imageView = (StoreDetailImageView) object;
            if (!imageView.isCompleted()) {
                if (viewCache.get(position) == null) {
                    viewCache.put(position, imageView);
                }
            } else {
                if (viewCache.get(position) != null) {
                    viewCache.remove(position);
                }
            }
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            StoreDetailImageView view;
            if (firstPage) {
                view = initialView;
                firstPage = false;
            } else if (viewCache.get(position) != null) {
                view = viewCache.get(position);
            } else {
                view = createView(position);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onFailedLoading() {
            Analytics.logEvent("reload_cli");
        }

        /**
         * Only the page now shown can enable the button. A neighbouring page finishing in the
         * background leaves the button unchanged.
         */
        @Override
        public void onFinishLoading(int position) {
            if (position == currentPosition) {
                setButton.setEnabled(true);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Stored first, because getCurrentView and onFinishLoading both compare against it.
            currentPosition = position;
            // If no page has been instantiated yet, initialView stands for the current page.
            // Otherwise, when the selected page is not yet a child, the button keeps its previous
            // state.
            if (firstPage) {
                setButton.setEnabled(initialView.isCompleted());
            } else if (getCurrentView() != null) {
                setButton.setEnabled(getCurrentView().isCompleted());
            }
            Analytics.logEvent("switch_swp_item");
        }

        /**
         * Scans the pager's attached children, which are usually the current page and its
         * neighbours. Returns null when no child carries the current position.
         */
        public final StoreDetailImageView getCurrentView() {
            for (int i = 0; i < viewPager.getChildCount(); i++) {
                StoreDetailImageView view = (StoreDetailImageView) viewPager.getChildAt(i);
                if ((int) view.getTag() == currentPosition) {
                    return view;
                }
            }
            return null;
        }
    }

    /**
     * Static accessors through which outside code reaches the shared pool and an instance's delete
     * runnable, set button, handler and store flag.
     */
    public static ExecutorService getExecutor() {
        return executor;
    }

    public static Runnable getDeleteRunnable(WallpaperDetailActivity activity) {
        return activity.deleteRunnable;
    }

    public static Button getSetButton(WallpaperDetailActivity activity) {
        return activity.setButton;
    }

    public static Handler getHandler(WallpaperDetailActivity activity) {
        return activity.handler;
    }

    public static boolean isFromStore(WallpaperDetailActivity activity) {
        return activity.fromStore;
    }

}
