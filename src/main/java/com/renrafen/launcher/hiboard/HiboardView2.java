/*
 * Hosts the launcher's side panel, made of a memory ball and cards for junk cleaning, virus
 * scanning, battery, CPU cooling, network and a game. The launcher drives it through the overlay
 * callbacks. onShow, or the first forward onScroll, fills the ball toward current memory use.
 * onShow also refreshes the junk bubble and logs open events, and onHide stops the ball and sends
 * one page-view report per show. Every card click enters onClick, which routes to a handler that
 * starts a function and logs a ratio event. lastBoostTime and lastJunkScanTime gate ball resets
 * and junk scans to once every three hours.
 */
package com.renrafen.launcher.hiboard;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renrafen.cocos.CocosActivity;
import com.renrafen.launcher.Launcher;
import com.renrafen.launcher.hiboard.network.NetActivity;
import com.renrafen.launcher.lib.R;
import com.renrafen.lib.systemcleaner.listener.IScanListener;
import com.renrafen.lib.systemcleaner.module.cache.AppJunk;
import com.renrafen.lib.systemcleaner.module.cache.JunkManager;
import com.renrafen.lib.systemcleaner.module.memory.MemoryManager;

import ext.permission.request.PermissionCallback;
import ext.permission.request.PermissionRequest;
import ext.permission.request.Permissions;
import ext.permission.request.model.PermissionExplain;

import app.core.launcher.analytics.Analytics;
import app.core.launcher.event.AdEventLogger;
import app.core.launcher.function.FunctionCounter;
import app.core.launcher.prefs.AdClickStore;
import base.common.config.RemoteConfig;
import base.common.launcher.Insettable;
import base.common.launcher.hiboard.FunctionLauncher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HiboardView2 extends FrameLayout implements View.OnClickListener, Launcher.OverlayCallbacks, Insettable {

    public Context context;

    public View topLayout;

    public View junkCleanerButton;
    public View junkCleanerView;
    public View gameContainer;
    public View gameButton;
    public View gameView;
    public View virusButton;
    public View virusView;
    public View batteryView;
    public View cpuCoolerView;
    public View networkButton;
    public View networkView;
    /**
     * Shows the junk size. refreshJunkBubble makes it visible, and opening the junk card makes it
     * INVISIBLE again. Its visibility is also sent in page-view and ratio events.
     */
    public TextView junkBubble;
    public HiboardBallView2 boostView;

    public View navigationBarBg;

    /**
     * Window insets stored by setInsets. The top one becomes the top layout's top padding and the
     * bottom one becomes the navigation bar background height.
     */
    public int insetTop;
    public int insetBottom;

    /**
     * Fill level in 0..1, and the value animatePercent starts from. It begins at 0 even though
     * initViews puts the ball itself at 0.6.
     */
    public float percent;

    /**
     * Time in ms of the last finished junk scan. It is 0 until the first scan ends, so the first
     * refresh always scans. It is set only in onScanFinish, so without storage permission every
     * refresh shows the fixed bubble instead.
     */
    public long lastJunkScanTime;

    /**
     * Time in ms of the last boost; 0 means never, which isBoostDue treats as due. It is set when
     * a due boost animation ends and on each accepted ball click.
     */
    public long lastBoostTime;

    /**
     * True while the panel is shown. onShow or the first forward scroll sets it and onHide clears
     * it, and it keeps onScroll from restarting the ball.
     */
    public boolean shown = false;

    /**
     * Set by onShow and cleared by onHide, so each show yields at most one page-view report.
     */
    public boolean pvPending = false;
    /**
     * Previous scroll progress; onScroll compares the new value with it to tell forward from
     * backward.
     */
    public float lastOffset;

    public HiboardView2(Context context) {
        super(context);
        this.context = context;
        initViews();

        // Runs after initViews because the animation works on boostView. With percent still 0, the
        // fill rises to 0.2 over 0.2 × 4500 = 900 ms.
        animatePercent(0.2f, null);
    }

    @Override
    public void setInsets(Rect insets) {
        // Null insets are ignored and the last stored values stay in place.
        if(insets != null) {
            this.insetTop = insets.top;
            this.insetBottom = insets.bottom;

            applyTopPadding();
            updateNavigationBarHeight();
        }
    }

    /**
     * True when no boost has been recorded or at least 10,800,000 ms have passed since
     * lastBoostTime. For example, a boost 2 h 59 min ago is not yet due.
     */
    public final boolean isBoostDue() {
        if(lastBoostTime == 0) return true;

        long elapsed = System.currentTimeMillis() - lastBoostTime;
        // 3 hours
        final long DUE_TIME = 3 * 60 * 60 * 1000;
        return elapsed >= DUE_TIME;
    }

    public final void updateNavigationBarHeight() {
        ViewGroup.LayoutParams lp = navigationBarBg.getLayoutParams();
        // Returns without change while the background has no layout params yet.
        if(lp == null) return;

        lp.height = insetBottom;
    }

    @SuppressLint("MissingPermission")
    public final void refreshJunkBubble() {
        // With lastJunkScanTime at 0, elapsed is the whole clock time, so the first call always
        // goes on to scan.
        long elapsed = System.currentTimeMillis() - lastJunkScanTime;
        // 3 hours
        final long DUE_TIME = 3 * 60 * 60 * 1000;
        if(elapsed < DUE_TIME) return;

        if(!Permissions.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // without storage permission no scan is possible, show a fixed size instead
            junkBubble.setVisibility(VISIBLE);
            junkBubble.setText("78.5MB");
            return;
        }

        // Only the finish callback acts on the result; the start and per-item callbacks are empty.
        JunkManager.getInstance(context)
                .scan(context, new IScanListener<AppJunk,Long>() {

                    @Override
                    public void onScanStart(Context context) {

                    }

                    @Override
                    public void onItemScanStart(Context context, int index, int count, int progress, Long totalSize, AppJunk info) {

                    }

                    @Override
                    public void onScanFinish(Context context, int count, Long junkSum, List<AppJunk> currentData) {
                        lastJunkScanTime = System.currentTimeMillis();

                        // Only totals above 50 MiB (52,428,800 bytes) show the bubble, in whole
                        // MiB by integer division: 80,000,000 bytes gives 76MB. A smaller total
                        // leaves the bubble as it was.
                        if(junkSum > 50 * 1024 * 1024) {
                            junkBubble.setVisibility(VISIBLE);
                            junkBubble.setText(junkSum / 1024 / 1024 + "MB");
                        }
                    }

                    @Override
                    public void onItemScanEnd(Context context, int index, int count, int progress, Long size, Long totalSize, AppJunk info) {

                    }

                }, null, null);
    }

    public final void startBoostAnimation() {
        long available = MemoryManager.getInstance(context).getAvailableMemory(context);
        long total = MemoryManager.getInstance(context).getTotalMemory(context);
        // Used memory as a truncated whole percent. For example, 1.5 GB free of 4 GB gives (1 −
        // 0.375) × 100 = 62.
        int usedPercent = (int) ((1 - (float) available / (float) total) * 100);

        // When a boost is due, the ball jumps to 0 and is reset so the fill restarts from empty.
        // Otherwise it animates on from its current level.
        final boolean boost = isBoostDue();
        if(boost) {
            setClampedPercent(0);
            boostView.resetBoost();
            boostView.setIsReadyBoost(true);
        }
        float end = usedPercent / 100f;

        // Once the fill ends, a due boost starts the ball's boost unless it has already finished.
        // It also stamps lastBoostTime, so shows within the next three hours animate without a
        // reset.
        animatePercent(end, () -> {
            if(boost) {
                if(!boostView.isBoostFinished()) {
                    // stopped, do boost
                    boostView.startBoost();
                }
                lastBoostTime = System.currentTimeMillis();
            } else {
                boostView.isBoostFinished();
            }
        });
    }

    /**
     * Clamps to 0..1 before applying; it is used for the instant jump to 0 before a due boost.
     */
    public void setClampedPercent(float p) {
        if(p < 0) p = 0;
        if(p > 1) p = 1;
        setPercent(p);
    }


    /**
     * set percent of the progress
     * @param p 0.0 - 1.0
     */
    private void setPercent(float p) {
        percent = p;
        boostView.setPercent(p, false);

        invalidate();
    }

    /**
     * Clamps end to 0..1, then animates the property named percent from the current value.
     * Duration scales with distance: the full 0..1 span takes 4500 ms, 0.2 to 0.62 takes 0.42 ×
     * 4500 = 1890 ms, and equal values take 0 ms.
     */
    public void animatePercent(float end, Runnable action) {
        if(end < 0) end = 0;
        if(end > 1) end = 1;

        ObjectAnimator anim = ObjectAnimator.ofFloat(this, "percent", percent, end);
        anim.setDuration((long) (Math.abs(percent - end) * 4500));

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }

            // Android also calls onAnimationEnd after a cancel, so action runs whether the
            // animation completes or is cancelled. It is posted to the view's queue rather than
            // run inside the animator callback.
            @Override
            public void onAnimationEnd(Animator animation) {
                if(action != null) {
                    post(action);
                }
            }

        });
        anim.start();
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initViews() {
        // Inflates the layout into this view; every lookup below depends on it. The game views are
        // only looked up here, because their listener is set in onShow once the remote feature
        // check reports enabled.
        View.inflate(context, R.layout.hiboard_view2, this);
        topLayout = findViewById(R.id.hiboard_top_layout);
        navigationBarBg = findViewById(R.id.bg_hiboard_navigation_bar_bg);
        boostView = (HiboardBallView2) findViewById(R.id.hiboard_boost_view);
        // Sets the ball directly to 0.6 without touching percent, which stays 0.
        boostView.setPercent(0.6f, false);

        boostView.setOnClickListener(this);
        junkCleanerButton = findViewById(R.id.btn_hiboard_junk_cleaner);
        junkCleanerView = findViewById(R.id.hiboard_junk_cleaner);
        virusButton = findViewById(R.id.btn_hiboard_virus);
        virusView = findViewById(R.id.hiboard_virus);
        batteryView = findViewById(R.id.hiboard_battery);
        cpuCoolerView = findViewById(R.id.hiboard_cpu_cooler);
        networkButton = findViewById(R.id.btn_hiboard_network);
        networkView = findViewById(R.id.hiboard_network);
        junkBubble = (TextView) findViewById(R.id.junk_bubble);

        gameContainer = findViewById(R.id.game_container);
        gameButton = findViewById(R.id.btn_hiboard_game);
        gameView = findViewById(R.id.hiboard_game);

        // Each card and its button share this view's onClick, which routes by id.
        junkCleanerButton.setOnClickListener(this);
        junkCleanerView.setOnClickListener(this);
        virusButton.setOnClickListener(this);
        virusView.setOnClickListener(this);
        batteryView.setOnClickListener(this);
        cpuCoolerView.setOnClickListener(this);
        networkButton.setOnClickListener(this);
        networkView.setOnClickListener(this);
    }
    public final void applyTopPadding() {
        // Replaces only the top padding with the top inset and keeps the other three sides.
        topLayout.setPadding(topLayout.getPaddingLeft(), insetTop, topLayout.getPaddingRight(), topLayout.getPaddingBottom());
    }

    @Override
    public boolean isEnabled() {
        // Always reports enabled, whatever setEnabled was given.
        return true;
    }

    @Override
    public void onScroll(float progress) {
        // Starts the ball only on forward movement while not shown. Progress 0.1 followed by 0.3
        // triggers it once, and later calls do nothing until onHide clears shown. lastOffset is
        // updated on every call, forward or not.
        if(progress - lastOffset > 0 && !shown) {
            boostView.startAnimation();
            startBoostAnimation();

            shown = true;
        }

        lastOffset = progress;
    }

    public final boolean isJunkBubbleShown() {
        return junkBubble.getVisibility() == VISIBLE;
    }

    /**
     * Logs hiboard_pv with each bubble flag as "true" or "false". Only the junk flag reflects the
     * view; the other three are always "false".
     */
    public final void reportPageView() {
        Map<String, String> map = new HashMap<>();
        map.put("junk_bubble", isJunkBubbleShown()+"");
        map.put("boost_bubble", false+"");
        map.put("battery_bubble", false+"");
        map.put("cpu_bubble", false+"");
        AdEventLogger.log(context, false, "hiboard_pv", map);
    }

    @Override
    public void onShow(boolean fromOutside) {
        FunctionCounter.FUNCTION_HIBOARD.increment(context);

        // Set early so a scroll during this show does not restart the ball.
        shown = true;

        boostView.startAnimation();
        // Skips the refill while the ball is mid-boost, so the running boost is not reset.
        if(!boostView.isBoosting()) {
            startBoostAnimation();
        }

        refreshJunkBubble();

        // Arms the single page-view report that the next onHide sends.
        pvPending = true;

        // Reads the flag before setting it, so hiboard_first_open is logged only if the very first
        // show is manual. A first show from outside still sets the flag without logging.
        final boolean opened = AdClickStore.isHiboardOpened(getContext());
        if(!AdClickStore.isHiboardOpened(getContext())) {
            AdClickStore.setHiboardOpened(getContext(), true);
        }

        // Only manual shows log open events, tagged "manul", with usage stats read for code 8.
        if(!fromOutside) {
            Map<String, String> map = new HashMap<>();
            int[] counts = AdClickStore.getUsageStats(context, 8);
            map.put("times", String.valueOf(counts[0]));
            map.put("func_days", String.valueOf(counts[1]));
            map.put("from", "manul");
            Analytics.logEvent("ratio_hiboard_open", map);

            if (!opened) {
                Map<String, String> param = new HashMap<>();
                param.put("from", "manul");
                Analytics.logEvent("hiboard_first_open", param);
            }
        }

        // Checks "customScreen" on every show. Disabled hides the game container; enabled shows it
        // and points both the game button and card at CocosActivity with "negative_screen".
        RemoteConfig.getInstance().checkFeature(new RemoteConfig.FeatureCallback() {
            @Override
            public void onDisabled() {
                getGameContainer(HiboardView2.this).setVisibility(GONE);
            }

            @Override
            public void onEnabled() {
                getGameContainer(HiboardView2.this).setVisibility(VISIBLE);
                View.OnClickListener listener = v -> CocosActivity.start(getHostContext(HiboardView2.this), "negative_screen");
                getGameButton(HiboardView2.this).setOnClickListener(listener);
                getGameView(HiboardView2.this).setOnClickListener(listener);
            }
        }, "customScreen");
    }

    @Override
    public void onHide() {
        // Cleared first so the next show or forward scroll can start the ball again.
        shown = false;
        boostView.stopAnimation();

        // Reports only after an onShow, so a second hide, or a hide with no show before it, sends
        // nothing.
        if(!pvPending) return;
        pvPending = false;
        reportPageView();
    }

    @Override
    public void onClick(View v) {
        // Routes by view id, and a card and its button reach the same handler. Game views are not
        // listed because their listener is set in onShow.
        if(v.getId() == R.id.hiboard_boost_view) {
            onBoostClick();
        } else if(v.getId() == R.id.btn_hiboard_junk_cleaner || v.getId() == R.id.hiboard_junk_cleaner) {
            onJunkCleanClick();
        } else if(v.getId() == R.id.btn_hiboard_virus || v.getId() == R.id.hiboard_virus) {
            onVirusClick();
        } else if(v.getId() == R.id.hiboard_battery) {
            onBatteryClick();
        } else if(v.getId() == R.id.hiboard_cpu_cooler) {
            onCpuClick();
        } else if(v.getId() == R.id.hiboard_network) {
            onNetworkClick();
        } else if(v.getId() == R.id.btn_hiboard_network) {
            onNetworkClick();
        }
    }

    /**
     * Maps a click type to its event name; an unlisted type leaves event null and nothing is
     * logged. The same type code reads the usage stats, with counts[0] sent as times and counts[1]
     * as func_days. fromOutside picks "guide" over "manul"; the junk handler passes bubble
     * visibility and the boost handler passes whether the boost has finished.
     */
    public final void reportRatio(int type, boolean fromOutside) {
        String event = null;
        switch (type) {
            case 12:
                event = "ratio_hiboard_click_junk";
                break;
            case 16:
                event = "ratio_hiboard_click_antivirus";
                break;
            case 9:
                event = "ratio_hiboard_click_boost";
                break;
            case 10:
                event = "ratio_hiboard_click_battery";
                break;
            case 11:
                event = "ratio_hiboard_click_cpu";
                break;
            case 15:
                event = "ratio_hiboard_click_net";
                break;
        }

        if(!TextUtils.isEmpty(event)) {
            Map<String,String> param = new HashMap<>();
            int[] counts = AdClickStore.getUsageStats(context, type);
            param.put("times", String.valueOf(counts[0]));
            param.put("func_days", String.valueOf(counts[1]));
            param.put("from", fromOutside ? "guide" : "manul");
            Analytics.logEvent(event, param);
        }
    }

    public final void onBoostClick() {
        // 结束动画后才能点
        if(boostView.isBoosting() && !boostView.isBoostFinished()) {
            return;
        }

        FunctionLauncher.start(context, new HiboardLauncher.Builder(7, "hiboard_click").build());

        // After a finished boost the ball is reset 300 ms later, so the launch happens first.
        if(boostView.isBoostFinished()) {
            postDelayed(() -> boostView.resetBoost(), 300);
        }
        // Stamping lastBoostTime keeps shows within the next three hours from resetting the ball.
        lastBoostTime = System.currentTimeMillis();

        // isBoostFinished is read before the delayed reset runs, so it still reflects the finished
        // boost.
        reportRatio(9, boostView.isBoostFinished());
    }

    public final void onJunkCleanClick() {
        // Requests storage permission with request code 1. If the permission is already held,
        // alreadyGranted launches junk cleaning at once; otherwise the outcome arrives in the
        // callback below.
        PermissionRequest.Builder builder = Permissions.getInstance().with(context);
        builder.permissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        builder.requestCode(1);
        builder.mode(0);
        builder.showRationale(true);
        builder.alreadyGranted(() -> {
            FunctionLauncher.start(context, new HiboardLauncher.Builder(4, "hiboard_click").build());
            // Logs before hiding the bubble, so the report still sees whether the bubble was
            // showing.
            reportRatio(12, isJunkBubbleShown());

            junkBubble.setVisibility(INVISIBLE);
        });
        builder.explain(PermissionExplain.of(null, context.getString(R.string.storage_explain)));
        builder.callback(new PermissionCallback() {
            @Override
            public void onGranted(int requestCode, List<String> granted, boolean allGranted) {
                Map<String,String> map = new HashMap<>();
                map.put("STORAGE", "granted");
                Analytics.logEvent("requestedByPermission", map);

                FunctionLauncher.start(getHostContext(HiboardView2.this), new HiboardLauncher.Builder(4, "hiboard_click").build());
                reportRatio(12, isJunkBubbleShown());

                getJunkBubble(HiboardView2.this).setVisibility(INVISIBLE);
            }

            @Override
            public void onDenied(int requestCode, List<String> denied, List<String> permanentDenied) {
                Map<String,String> map = new HashMap<>();
                // An empty denied list is logged as permanentlyDenied and a non-empty one as
                // denied; nothing is launched either way.
                map.put("STORAGE", denied.isEmpty() ? "permanentlyDenied" : "denied");
                Analytics.logEvent("requestedByPermission", map);
            }

        });
        builder.build().request();
    }

    /**
     * Launches code 5 and logs the antivirus ratio event, always tagged manul.
     */
    public final void onVirusClick() {

        FunctionLauncher.start(context, new HiboardLauncher.Builder(5, "hiboard_click").build());
        reportRatio(16, false);
    }

    /**
     * Launches code 3 and logs the battery ratio event, always tagged manul.
     */
    public final void onBatteryClick() {
        FunctionLauncher.start(context, new HiboardLauncher.Builder(3, "hiboard_click").build());
        reportRatio(10, false);
    }

    /**
     * Launches code 6 and logs the CPU ratio event, always tagged manul.
     */
    public final void onCpuClick() {
        FunctionLauncher.start(context, new HiboardLauncher.Builder(6, "hiboard_click").build());
        reportRatio(11, false);
    }

    public final void onNetworkClick() {
        // Starts NetActivity directly instead of going through FunctionLauncher, and names the
        // source in the FROM extra.
        Intent intent = new Intent(context, NetActivity.class);
        intent.putExtra("FROM", "hiboard_click");
        context.startActivity(intent);
        reportRatio(15, false);
    }

    /**
     * Static accessors to this view's fields and methods; the permission and remote-config
     * callbacks above reach the view through some of them.
     */
    public static Context getHostContext(HiboardView2 hiboardView2) {
        return hiboardView2.context;
    }

    public static boolean isJunkBubbleVisible(HiboardView2 hiboardView2) {
        return hiboardView2.isJunkBubbleShown();
    }

    public static TextView getJunkBubble(HiboardView2 hiboardView2) {
        return hiboardView2.junkBubble;
    }

    public static View getGameContainer(HiboardView2 hiboardView2) {
        return hiboardView2.gameContainer;
    }

    public static View getGameButton(HiboardView2 hiboardView2) {
        return hiboardView2.gameButton;
    }

    public static View getGameView(HiboardView2 hiboardView2) {
        return hiboardView2.gameView;
    }

    /**
     * Returns the stored value so the call can be used as an expression.
     */
    public static long setLastJunkScanTime(HiboardView2 hiboardView2, long junkScanTime) {
        hiboardView2.lastJunkScanTime = junkScanTime;
        return junkScanTime;
    }

    public static void reportRatioFor(HiboardView2 hiboardView2, int type, boolean junkBubbleShown) {
        hiboardView2.reportRatio(type, junkBubbleShown);
    }
}
