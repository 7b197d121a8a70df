/*
 * Hosts the store as four fragment pages in a ViewPager driven by a bottom tab bar, with the
 * inherited action-bar button opening a wallpaper dialog. onCreate builds the views, fragment
 * list, pager and tabs in a fixed order, then links pager and tabs both ways and logs analytics
 * for the first tab and the store visit. The fragment list and the tab list are built in the same
 * order and reordered the same way, so a page index and a tab index refer to the same entry. Page
 * changes update the tab highlight and the title, and log tab and wallpaper-type events.
 */
package com.renrafen.launcher.store;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renrafen.launcher.LauncherApplication;
import com.renrafen.launcher.lib.R;
import com.renrafen.launcher.lib.store.AnyWallpaperDialog;
import com.renrafen.launcher.view.BottomTabView;
import com.renrafen.lib.flow.FlowManager;
import com.renrafen.lib.flow.channel.IFlowChannel;
import com.renrafen.lib.gpmanager.DownloadAppManager;
import com.renrafen.lib.store.base.StoreManager;

import app.core.launcher.analytics.Analytics;
import app.core.launcher.function.FunctionCounter;
import app.core.launcher.prefs.AdClickStore;
import app.launcher.core.store.KeyboardStoreFragment;
import app.launcher.core.store.MineStoreFragment;
import app.launcher.core.store.ThemeStoreFragment;
import app.launcher.core.store.WallpaperStoreFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LauncherStoreActivity extends LauncherStoreActionBarBaseActivity implements View.OnClickListener,
        AnyWallpaperDialog.OnAnyWallpaperDialogClickListener {

    /**
     * Pages in display order; filled once by initFragments and read by index from the adapter and
     * the page listener.
     */
    public List<Fragment> fragments = new ArrayList<>();

    public ViewPager viewPager;
    public StoreFragmentAdapter pagerAdapter;
    public BottomTabView bottomTabView;

    /**
     * Chooses the from value logged by onDownloadClick: first when true, and portal when false,
     * which is its default.
     */
    public boolean fromFirstLaunch;
    public Button wallpaperButton;
    public AnyWallpaperDialog wallpaperDialog;

    /**
     * Serves the prebuilt fragments straight from the list, so the page count and order follow
     * that list exactly.
     */
    public class StoreFragmentAdapter extends FragmentPagerAdapter {

        public StoreFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    public void onBackNavigate() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate builds the custom action bar, which initTitle and initViews rely on for
        // the title view and the wallpaper button.
        super.onCreate(savedInstanceState);
        // Content must be set before initViews looks up the pager and tab bar, and initFragments
        // must fill the list before initPager attaches the adapter.
        setContentView(R.layout.activity_launcher_store);
        initTitle();
        initViews();
        initFragments();
        initPager();
        initTabs();
        // Page 0 is shown first without a page-change callback, so its tab event is logged here by
        // hand.
        sendTabClickEvent(0);
        bindPageListeners();
        trackStoreRatio();

        FunctionCounter.FUNCTION_THEME_STORE.increment(context);

        // The channel is looked up by a fixed id and shown only when it exists and reports a
        // negative show count.
        IFlowChannel flowChannel = FlowManager.getInstance().getFlowChannel("17003");
        if (flowChannel != null && flowChannel.getShowCount(context) < 0) {
            flowChannel.tryShow(context);
        }
    }

    public final void initTitle() {
        setTitle(getString(R.string.more_to_explore));
    }

    public final void initViews() {
        bottomTabView = (BottomTabView) findViewById(R.id.store_bottom_navigation);
        viewPager = (ViewPager) findViewById(R.id.vp_launcher_store);
        wallpaperButton = getActionDialogButton();
        // This activity is the only view it registers itself on as a click listener, so onClick
        // does not check which view was tapped.
        wallpaperButton.setOnClickListener(this);
        wallpaperDialog = new AnyWallpaperDialog();
        wallpaperDialog.setListener(this);
    }

    class StorePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // Keeps the tab highlight in step with swipes; taps go the other way through
            // bindPageListeners.
            bottomTabView.setSelectedItemIndex(position);
            reportTabClick(LauncherStoreActivity.this, position);
            // Index 3 is the last page in both tab orders, so its title comes from that tab item;
            // every other page shows the general store title.
            if (position == 3) {
                BottomTabView.TabItem tabItem = bottomTabView.getTabItems().get(position);
                setTitle(tabItem.getTitle());
            }else {
                setTitle(getString(R.string.more_to_explore));
            }
            Fragment fragment = fragments.get(position);
            if (fragment instanceof WallpaperStoreFragment) {
                WallpaperStoreFragment storeListFragment = (WallpaperStoreFragment) fragment;
                // Type 0 logs lwp and type 1 logs swp under the same event name; any other type
                // logs nothing.
                int type = storeListFragment.getWallpaperType();
                Map<String, String> map = new HashMap<>();
                if(type == 0){
                    map.put("tab", "lwp");
                    Analytics.logEvent("lwp_store_tab", map);
                }else if(type == 1){
                    map.put("tab", "swp");
                    Analytics.logEvent("lwp_store_tab", map);
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    public final void bindPageListeners() {
        final ViewPager.OnPageChangeListener listener = new StorePageChangeListener();
        viewPager.addOnPageChangeListener(listener);

        // A tab tap only moves the pager; the resulting onPageSelected then updates the highlight,
        // the title and the analytics.
        bottomTabView.setOnTabItemSelectedListener(position -> viewPager.setCurrentItem(position));
    }

    public final void initFragments() {
        fragments.add(ThemeStoreFragment.newInstance());
        fragments.add(WallpaperStoreFragment.newInstance());
        fragments.add(KeyboardStoreFragment.newInstance());
        fragments.add(MineStoreFragment.newInstance());

        // Moves the fragment at index 1 to the front, so the order becomes wallpaper, theme,
        // keyboard, mine; initTabs applies the same move so tabs and pages still match.
        if (LauncherApplication.isWallpaperTabFirst()) {
            Fragment f = fragments.remove(1);
            fragments.add(0, f);
        }
    }

    public final void initTabs() {
        Resources res = getResources();

        List<BottomTabView.TabItem> items = new ArrayList<>();
        items.add(new BottomTabView.TabItem(res.getDrawable(R.drawable.ic_tab_theme), res.getString(R.string.store_tab_theme), 10f));
        items.add(new BottomTabView.TabItem(res.getDrawable(R.drawable.ic_tab_lwp), res.getString(R.string.store_tab_wp), 10f));
        items.add(new BottomTabView.TabItem(res.getDrawable(R.drawable.ic_tab_keyboard), res.getString(R.string.store_tab_keyboard), 10f));
        items.add(new BottomTabView.TabItem(res.getDrawable(R.drawable.ic_tab_mine), res.getString(R.string.store_tab_mine), 13f));
        if (LauncherApplication.isWallpaperTabFirst()) {
            items.add(0, items.remove(1));
        }
        bottomTabView.setTabItems(items);
    }

    public final void initPager() {
        // A limit of 10 is larger than the four pages, so every page is kept on either side of the
        // current one and none is destroyed while swiping.
        viewPager.setOffscreenPageLimit(10);
        pagerAdapter = new StoreFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
    }

    public final void trackStoreRatio() {
        Map<String, String> params = new HashMap<>();
        // Only the first two entries of the returned array are read, as times and func_days, so it
        // must hold at least two values.
        int[] values =  AdClickStore.getUsageStats(context, 4);
        params.put("times", String.valueOf(values[0]));
        params.put("func_days", String.valueOf(values[1]));

        // add PV_FROM
        if (getIntent() != null) {
            // The caller's PV_FROM extra is added only when non-empty, so a missing or empty extra
            // leaves the from key out.
            String from = getIntent().getStringExtra("PV_FROM");
            if (!TextUtils.isEmpty(from)) {
                params.put("from", from);
            }
        }

        Analytics.logEvent("ratio_store", params);
    }

    /**
     * The event name comes from the position alone, not from the fragment at it; positions outside
     * 0 to 3 are logged as not set.
     */
    public final void sendTabClickEvent(int position) {
        String event;
        switch (position) {
            case 0:
                event = "click_store_tab_theme";
                break;
            case 1:
                event = "click_store_tab_lwp";
                break;
            case 2:
                event = "click_store_tab_keyboard";
                break;
            case 3:
                event = "click_store_tab_mine";
                break;
            default:
                event = "not set";
                break;
        }

        Map<String, String> params = new HashMap<>();
        params.put("tab", event);
        Analytics.logEvent("store_tab", params);
    }

    /**
     * Static helper that the page listener uses to reach the instance method.
     */
    public static void reportTabClick(LauncherStoreActivity launcherStoreActivity, int position) {
        launcherStoreActivity.sendTabClickEvent(position);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so each return to the store refreshes its data again.
        StoreManager.getInstance(context).refresh(context);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        wallpaperDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void onDownloadClick() {
        // Requests a download of a fixed package tagged with the source store, then logs the click
        // with the first or portal origin.
        DownloadAppManager.getInstance().downloadApp(context, "com.anddoes.apex.wallpaper", "store");
        Map<String, String> map = new HashMap<>();
        if(fromFirstLaunch){
            map.put("from", "first");
        }else{
            map.put("from", "portal");
        }

        Analytics.logEvent("wp_flow_install_cli",map);
    }

    @Override
    public void onCancelClick() {   }
}
