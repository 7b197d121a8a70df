/*
 * Shows a battery-optimization result screen. After a timed intro it scans for apps through
 * BatteryManager, lists each app it finds, and lets the user clean them all with one button.
 * onCreate wires the views, ads and a sequence of steps posted on the activity's handler; at 4000
 * ms the scan starts. The scan's onSuccess either reveals the clean button or, when nothing was
 * found, sends message 275, which skips straight to the closing animation. Both paths end in
 * finishAfterDelay, which opens HiboardEndingActivity and finishes this activity; onDestroy drops
 * any handler work still pending.
 */
package com.renrafen.launcher.hiboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.core.common.config.AdConfig2;
import app.core.launcher.ads.loader.AdLoader;
import app.core.launcher.ads.manager.AdManager;
import app.core.launcher.lifecycle.ForegroundTracker;
import app.core.launcher.analytics.Analytics;
import app.ui.statusbar.StatusBarHelper;

import com.renrafen.launcher.LauncherApplication;
import com.renrafen.launcher.lib.R;
import com.renrafen.lib.systemcleaner.interf.IDataResult;
import com.renrafen.lib.systemcleaner.listener.IExecListener;
import com.renrafen.lib.systemcleaner.listener.IScanListener;
import com.renrafen.lib.systemcleaner.module.battery.BatteryManager;
import com.renrafen.lib.systemcleaner.module.memory.bean.AppClearInfo;
import com.renrafen.lib.systemcleaner.time.TimeController;
import com.renrafen.lib.systemcleaner.util.UnitConverter;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HiboardBatteryResultActivity extends HiboardResultBaseActivity {

    public HiboardResultBatteryView batteryView;
    public TextView resultMbText;
    public BatteryManager batteryManager;
    public ProgressBar progressBar;
    /**
     * Bound to resultAdapter in initViews. startClean later points this field at a copy of the
     * manager's items, and that reassignment does not change the list reference already passed to
     * createAdapter.
     */
    public List<AppClearInfo> appList = new ArrayList();
    public String totalSizeText;
    public String sizeText;
    public HiboardResultListManager.ResultAdapter resultAdapter;
    public int listSize;
    public TextView resultNumberText;
    public TextView resultDescText;
    public ImageView batteryIcon;
    public TextView batteryDescText;
    public TextView batteryNumberText;
    public RecyclerView resultRecyclerView;
    public TextView batteryResultText;
    public ValueAnimator progressAnimator;
    public Button cleanButton;
    public List<AppClearInfo> previousAppList = new ArrayList();
    /**
     * Counted down in onItemExec; once it is 1 or less, the description switches to the singular
     * "is" wording.
     */
    public int remainingCount;
    /**
     * Set on the first click so a second tap on the clean button cannot start another clean.
     */
    public boolean cleanStarted = false;
    /**
     * Size of the list actually handed to the cleaner. It picks delayMillis and is shown by
     * showCompletionMessage, rather than the count reported by the callback.
     */
    public int totalCount;
    /**
     * Created without a Looper, so it uses the looper of the thread that builds the activity. All
     * delayed steps are posted here, and onDestroy clears them in one call.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 275: the scan found no app draining the battery
            if (msg.what == 275) {
                listManager.showOptimal(progressBar, batteryResultText);
                // 310 ms after showing the optimal state, this runs the same teardown as the clean
                // path's onComplete, except that clearAll receives true.
                postDelayed(() -> {
                    listManager.clearAll(resultRecyclerView, progressBar, rootView, true);
                    listManager.fadeOutViews(resultNumberText, resultDescText, resultMbText);
                    batteryView.playEnterAnimation();
                    fadeOutDescViews();
                    finishAfterDelay();
                }, 310L);
            }
        }
    };
    /**
     * Wait between the cleaner's onComplete and the teardown: 1000 ms for up to 3 apps, 2000 ms
     * for more.
     */
    public long delayMillis;
    public HiboardResultListManager.CustomLinearLayoutManager layoutManager;
    public HiboardResultListManager listManager;
    public View rootView;
    /**
     * Random duration ranges handed to BatteryManager.clean. startCleaning picks the short one for
     * exactly 1 app, the medium one for 0, 2 or 3 apps, and the long one for more than 3.
     */
    public TimeController mediumTimeController = new TimeController.RandomTimeController(1500, 2500);
    public TimeController shortTimeController = new TimeController.RandomTimeController(750, 850);
    public TimeController longTimeController = new TimeController.RandomTimeController(3000, 4000);
    public int launcherType;
    public TextView keepButton;
    public Button doItButton;
    public ImageView closeImage;
    public Guideline guideline;
    /**
     * startEnterAnimation runs only while this is true and transitionStarted is false, and it
     * flips both flags, so the guideline animation plays at most once.
     */
    public boolean pendingTransition = false;
    public boolean transitionStarted = false;
    /**
     * While set, the next gain of window focus retries startEnterAnimation, and the flag is
     * cleared.
     */
    public boolean focusPending = false;
    public LinearLayout adContainer;
    public CardView adCardView;
    public AmberInterstitialAd interstitialAd;
    public AdLoader interstitialController;
    /**
     * tryShowInterstitial clears adPending and sets adShown before checking the ad or the activity
     * state, so a single call uses up the pending request even when it then returns false.
     */
    public boolean adPending = false;
    public boolean adShown = false;
    public SelectAllView selectAllView;
    /**
     * Chooses the guideline target in startEnterAnimation (0.45 instead of 0.5).
     */
    public boolean compact = false;

    // created but never used
    {
        new TimeController.MoreTimeController(6, 200L, 300L);
        new Runnable() {
            @Override
            public void run() {
                ValueAnimator anim = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(300L);
                anim.setInterpolator(new LinearInterpolator());
                anim.addUpdateListener(animation -> {
                    float value = (Float) animation.getAnimatedValue();
                    batteryResultText.setAlpha(value);
                    if (compact) {
                        batteryIcon.setAlpha(value);
                        if (batteryIcon.getVisibility() != View.VISIBLE) {
                            batteryIcon.setVisibility(View.VISIBLE);
                        }
                        doItButton.setAlpha(value);
                        if (doItButton.getVisibility() != View.VISIBLE) {
                            doItButton.setVisibility(View.VISIBLE);
                        }
                        keepButton.setAlpha(value);
                        if (keepButton.getVisibility() != View.VISIBLE) {
                            keepButton.setVisibility(View.VISIBLE);
                        }
                    }
                });
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                });
                anim.start();
            }
        };
    }

    /**
     * Must run before trackPageView and initViews, because both branch on launcherType. With no
     * launcher, type 3 falls into their default branches: the battery icon, and the
     * launcher-independent "from" fallback.
     */
    public final void readLauncherType() {
        HiboardLauncher hiboardLauncher = getHiboardLauncher();
        if (hiboardLauncher == null) {
            launcherType = 3;
        } else {
            launcherType = hiboardLauncher.getType();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the activity is already finishing after super.onCreate, none of the views, ads or
        // timed steps are set up.
        if (isFinishing()) {
            return;
        }

        setContentView(R.layout.activity_hiboard_battery_result);

        StatusBarHelper.apply(this);
        // Order matters: launcherType first, then the views, which the animator, click listeners
        // and timed sequence all use. playResultAnimation comes last because it posts the scan.
        readLauncherType();
        trackPageView();
        initViews();
        setupProgressAnimator();
        bindClickListeners();
        loadAds();
        playResultAnimation();
    }

    /**
     * The range set here runs from 0 to 0, so starting the animator unchanged would leave the
     * progress at 0. The animator is passed to listManager in scanApps. Each frame tints the
     * background and moves the progress bar together.
     */
    public final void setupProgressAnimator() {
        progressAnimator = new ValueAnimator();
        progressAnimator.setDuration(1000L);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.setIntValues(0, 0);
        progressAnimator.addUpdateListener(animation -> {
            int value = (Integer) animation.getAnimatedValue();
            // Reads the value on a 0–100 scale. For example, 40 gives a fraction of 0.4 for the
            // color blend and a bar position of 40.
            float fraction = (float) value / 100f;
            
            listManager.animateBackgroundColor(rootView, fraction, "#00499F", "#C94918");
            progressBar.setProgress(value);
        });
    }

    /**
     * listManager is created first because the adapter, the layout manager and the select-all
     * wiring all come from it.
     */
    public final void initViews() {
        listManager = new HiboardResultListManager(this, "battery", this);

        resultRecyclerView =  findViewById(R.id.hiboard_result_rv);
        resultAdapter = listManager.createAdapter(R.layout.item_hiboard_result_junk, appList);

        layoutManager = listManager.createLayoutManager();
        resultRecyclerView.setLayoutManager(layoutManager);
        resultRecyclerView.setAdapter(resultAdapter);
        rootView =  findViewById(R.id.cons_hiboard_battery_root_view);
        // The cast expects the RecyclerView's default item animator, which is a
        // SimpleItemAnimator. Turning off change animations stops rows from cross-fading each time
        // an item is updated.
        SimpleItemAnimator itemAnim = (SimpleItemAnimator) resultRecyclerView.getItemAnimator();
        itemAnim.setSupportsChangeAnimations(false);
        selectAllView =  findViewById(R.id.hiboard_selectAll);
        selectAllView.setVisibility(View.GONE);
        listManager.setSelectAllView(selectAllView);

        batteryIcon =  findViewById(R.id.hiboard_result_battery_view_ic);
        // 1: install tip, 2: uninstall tip, otherwise battery
        if (launcherType == 1) {
            batteryIcon.setImageResource(R.drawable.ic_install_success);
        } else if (launcherType == 2) {
            batteryIcon.setImageResource(R.drawable.ic_clear_success);
        } else {
            batteryIcon.setImageResource(R.drawable.ic_battery_success);
        }

        batteryDescText =  findViewById(R.id.text_hiboard_result_battery_desc);

        batteryNumberText =  findViewById(R.id.text_hiboard_result_battery_number);
        // Hidden here. fadeOutDescViews later animates its alpha even though it is never made
        // visible in this class.
        batteryNumberText.setVisibility(View.GONE);
        batteryResultText =  findViewById(R.id.text_hiboard_result_battery_result);
        resultNumberText =  findViewById(R.id.text_hiboard_result_number);
        resultDescText =  findViewById(R.id.text_hiboard_result_desc);
        resultMbText =  findViewById(R.id.text_hiboard_result_mb);
        progressBar =  findViewById(R.id.text_hiboard_result_progress);

        cleanButton =  findViewById(R.id.btn_hiboard_result_clean);
        // Kept hidden until the scan's onSuccess finds at least one app.
        cleanButton.setVisibility(View.GONE);

        resultAdapter.setActionButton(cleanButton);

        closeImage =  findViewById(R.id.img_hiboard_result_battery_close);
        adContainer =  findViewById(R.id.ll_native_ad_container);
        adCardView =  findViewById(R.id.ll_native_ad_container_cardview);
        doItButton =  findViewById(R.id.btn_do_it);
        keepButton =  findViewById(R.id.btn_keep);
        guideline =  findViewById(R.id.guide_line);
    }

    /**
     * Skipped entirely when ads are disabled. Otherwise it requests the native battery ad and the
     * interstitial unit through the base class, each looked up by its config key.
     */
    public final void loadAds() {
        if (isAdDisabled()) return;
        AdConfig2 config = LauncherApplication.getAppConfig().getAdConfig();
        String nativeUnitId = config.getUnitId("UNIT_ID_HIBORAD_RESULT_BATTERY");
        loadAd(nativeUnitId, "UNIT_ID_HIBORAD_RESULT_BATTERY");

        String unitIdInsert = config.getUnitId("UNIT_ID_HIBORAD_RESULT_INSERT");
        showAd(unitIdInsert, "UNIT_ID_HIBORAD_RESULT_INSERT");
    }

    public final void bindClickListeners() {
        closeImage.setOnClickListener(v -> onBackPressed());
        cleanButton.setOnClickListener(v -> startClean());
    }

    /**
     * Example: with 5 items in the manager, totalCount is 5, delayMillis becomes 2000, and
     * startCleaning picks longTimeController.
     */
    public final void startClean() {
        if (cleanStarted) return;
        cleanStarted = true;
        cleanButton.setVisibility(View.GONE);
        previousAppList = appList;
        // The countdown is seeded from the list held before the swap. onItemExec decrements it
        // once per cleaned app.
        remainingCount = previousAppList.size();
        // A copy: the rows' boxes still change the manager's list while the worker cleans this one.
        appList = new ArrayList<>(listManager.getItems());
        totalCount = appList.size();
        if (totalCount <= 3) {
            delayMillis = 1000L;
        } else {
            delayMillis = 2000L;
        }
        listManager.fadeOutAndLockScroll(cleanButton, progressBar, layoutManager);
        // batteryManager is assigned only in initScanner, 4000 ms after onCreate. The clean button
        // appears only after that scan succeeds.
        if (batteryManager != null) {
            startCleaning(HiboardBatteryResultActivity.this, appList);
        }
    }

    /**
     * Timeline from onCreate: the description fades in at 0 ms; at 3310 ms the battery view plays
     * its exit and the description hides; at 4000 ms the count, progress bar and white list
     * background appear and the scan starts.
     */
    public final void playResultAnimation() {
        resultRecyclerView.setBackgroundColor(Color.parseColor("#00499F"));
        rootView.setBackgroundColor(Color.parseColor("#00499F"));
        progressBar.setAlpha(0f);
        resultNumberText.setVisibility(View.GONE);
        resultMbText.setVisibility(View.GONE);
        resultDescText.setVisibility(View.GONE);
        batteryDescText.setVisibility(View.VISIBLE);
        batteryDescText.animate().alpha(1.0f).start();
        batteryView =  findViewById(R.id.hiboard_result_battery_view_inner);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                batteryView.playExitAnimation();
                batteryDescText.setVisibility(View.GONE);
            }
        }, 3310);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                resultNumberText.setVisibility(View.VISIBLE);
                resultMbText.setVisibility(View.VISIBLE);
                progressBar.setAlpha(1.0f);
                resultRecyclerView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                initScanner();
            }
        }, 4000);
    }

    /**
     * Fetches the BatteryManager instance for the base class's context and starts the scan. Until
     * this runs, startClean cleans nothing.
     */
    public final void initScanner() {
        batteryManager = BatteryManager.getInstance(context);
        scanApps(HiboardBatteryResultActivity.this);
    }


    /**
     * Logs nothing without an intent. The source is "install_tip" or "uninstall_tip" for types 1
     * and 2; otherwise it is the launcher's getFrom. For example, a launcher whose getFrom is
     * empty, or no launcher at all, logs "hiboard_click".
     */
    public final void trackPageView() {
        if (getIntent() == null) return;
        String from;
        if (launcherType == 1) {
            from = "install_tip";
        } else if (launcherType == 2) {
            from = "uninstall_tip";
        } else {
            HiboardLauncher hiboardLauncher = getHiboardLauncher();
            from = hiboardLauncher == null ? null : hiboardLauncher.getFrom();
        }
        if (TextUtils.isEmpty(from)) {
            from = "hiboard_click";
        }
        Map map = new HashMap();
        map.put("from", from);
        Analytics.logEvent("hiboard_battery_result_pv", map);
    }

    /**
     * Example: 1 app runs with the 750–850 range, 3 apps with 1500–2500, and 4 apps with
     * 3000–4000. The listener callbacks then drive the list, the counters and the teardown.
     */
    public final void startCleaning(Context context, List<AppClearInfo> appList) {
        TimeController timeController;
        if (appList.size() <= 3) {
            if (appList.size() == 1) {
                timeController = shortTimeController;
            } else {
                timeController = mediumTimeController;
            }
        } else {
            timeController = longTimeController;
        }
        batteryManager.clean(context, appList, new IExecListener<AppClearInfo, Long>() {
            @Override
            public void onExecStart(Context context, Long count, Long totalSize) {
                // Resets the manager's last-item state before any per-item callback arrives.
                listManager.resetLastItem();
            }

            @Override
            public void onItemExec(Context context, int index, int count, int progress, Long size, Long cleanedSize, Long totalSize, AppClearInfo appClearInfo) {
                // Boxed into a Long for listManager. Example: starting from 3, the third callback
                // gives 0, so the text already reads "is" from the second callback (remaining 1)
                // onward.
                --remainingCount;
                Long remaining = Long.valueOf(remainingCount);
                listManager.onItemCleaned(resultNumberText, rootView, progress,
                        remaining, appClearInfo, resultDescText, resultMbText);
                if (remaining <= 1) {
                    resultDescText.setText("is " + getString(R.string.hiboard_app_title2_battery));
                }
            }

            @Override
            public void onExecFinish(Context context, Long count, Long cleanedSize, Long totalSize) {
                listManager.showCompletionMessage(Long.valueOf(totalCount), batteryResultText);
            }

            @Override
            public void onComplete(Context context) {
                // Reads the field into a local and returns if it is null, so the teardown is only
                // scheduled on a live handler. It waits delayMillis so the completion message
                // stays readable.
                Handler handler = HiboardBatteryResultActivity.this.handler;
                if (handler == null) return;
                handler.postDelayed(() -> {
                    // Same teardown as the empty-scan path in handleMessage, but clearAll receives
                    // false here.
                    listManager.clearAll(resultRecyclerView, progressBar, rootView, false);
                    listManager.fadeOutViews(resultNumberText, resultDescText, resultMbText);
                    batteryView.playEnterAnimation();
                    fadeOutDescViews();
                    finishAfterDelay();
                }, delayMillis);
            }
        }, timeController);
    }

    /**
     * Fades the battery number and description from opaque to transparent over 240 ms, in parallel
     * with the other teardown animations.
     */
    public final void fadeOutDescViews() {
        ValueAnimator anim = ValueAnimator.ofFloat(1.0f, 0);
        anim.setDuration(240);
        anim.setInterpolator(new LinearInterpolator());
        anim.addUpdateListener(animation -> {
            float value = (Float) animation.getAnimatedValue();
            batteryNumberText.setAlpha(value);
            batteryDescText.setAlpha(value);
        });
        anim.start();
    }

    /**
     * Logs completion immediately, then waits 1100 ms. After that it releases the interstitial
     * controller's ad, shows the card, offers a pending interstitial once, opens the ending screen
     * with the result text, and finishes. The step is posted on handler, so onDestroy cancels it
     * if the activity goes first.
     */
    public final void finishAfterDelay() {
        Analytics.logEvent("hiboard_battery_complete");
        handler.postDelayed(() -> {
            if (interstitialController != null) {
                interstitialController.returnAdImmediately();
            }
            showHiboardCard();
            if (adPending && !adShown) {
                tryShowInterstitial();
            }
            HiboardEndingActivity.launch(HiboardBatteryResultActivity.this, "battery",
                    batteryResultText.getText());
            finish();
        }, 1100);
    }

    /**
     * Synchronized on the activity, like startEnterAnimation. It still shows the ad when another
     * activity is on top, but logs an event for that case. It returns true only when AdManager was
     * actually asked to show the interstitial.
     */
    public final synchronized boolean tryShowInterstitial() {
        if (adShown || !adPending) return false;
        adShown = true;
        adPending = false;
        if (interstitialAd == null) return false;
        if (isFinishing()) return false;
        if (ForegroundTracker.getInstance().getTopActivity() != HiboardBatteryResultActivity.this) {
            Analytics.logEvent("exp_ad_outistiDetect");
        }
        String unitId = "UNIT_ID_HIBORAD_RESULT_INSERT";
        AdManager.showInterstitial(context, unitId);
        return true;
    }

    /**
     * Moves the guideline's percent from 1.0 down to 0.5 (0.45 when compact) over 500 ms, resizing
     * the constrained layout. The ad container is made visible at once, as the animation starts.
     */
    public final synchronized void startEnterAnimation() {
        if (transitionStarted || !pendingTransition) return;
        transitionStarted = true;
        pendingTransition = false;
        ValueAnimator anim = ValueAnimator.ofFloat(1.0f, compact ? 0.45f : 0.5f);
        anim.setDuration(500);
        anim.addUpdateListener(animation -> {
            float value = (Float) animation.getAnimatedValue();
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) guideline.getLayoutParams();
            layoutParams.guidePercent = value;
            guideline.setLayoutParams(layoutParams);
        });
        anim.start();
        adContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // A null token removes every pending callback and message, including the intro steps,
            // message 275 and the finish step.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only a gain of focus while focusPending is set triggers the retry; losing focus leaves
        // the flags as they are.
        if (hasFocus && focusPending) {
            focusPending = false;
            if (pendingTransition && !transitionStarted) {
                startEnterAnimation();
            }
        }
    }

    /**
     * Each scanned app is added as a row when its scan starts. Each finished item updates the
     * count text and passes the progress to listManager along with progressAnimator. onSuccess
     * then picks between the clean button and the empty path.
     */
    public final void scanApps(Context context) {
        batteryManager.scan(context, new IScanListener<AppClearInfo, Long>() {
            @Override
            public void onScanStart(Context context) {
                listManager.onAttachContext(context);
            }

            @Override
            public void onItemScanStart(Context context, int index, int count, int progress, Long totalSize, AppClearInfo appClearInfo) {
                listManager.addItem(appClearInfo, resultRecyclerView);
            }

            @Override
            public void onScanFinish(Context context, int count, Long totalSize, List<AppClearInfo> list) {
                // Kept in totalSizeText.
                totalSizeText = UnitConverter.formatSize(totalSize, 1, 1024);
            }

            @Override
            public void onItemScanEnd(Context context, int index, int count, int progress, Long size, Long totalSize, AppClearInfo appClearInfo) {
                sizeText = UnitConverter.formatSize(totalSize, 1, 1024);
                sizeText = String.valueOf(appList.size());
                listSize = appList.size();

                listManager.finishItemAnimation(progress, appClearInfo, sizeText,
                        progressAnimator, resultNumberText);
            }
        }, new IDataResult<List<AppClearInfo>>() {
            @Override
            public void onSuccess(Context context, List<AppClearInfo> list) {
                // A null or empty result goes through the handler as message 275 with no delay, so
                // the empty-state teardown runs on the handler's thread.
                if (list != null && list.size() != 0) {
                    listManager.completeProgressAnimation(progressAnimator);
                    // Puts the verb in front of the existing description so it agrees with the
                    // count: 2 or more apps get "are", and exactly 1 gets "is".
                    if (list.size() > 1) {
                        resultDescText.setText("are " + resultDescText.getText());
                    } else {
                        resultDescText.setText("is " + resultDescText.getText());
                    }
                    resultDescText.setVisibility(View.VISIBLE);
                    cleanButton.setVisibility(View.VISIBLE);
                    listManager.animateButtonIn(cleanButton, resultRecyclerView);
                } else {
                    handler.sendEmptyMessageDelayed(275, 0L);
                }
            }

            @Override
            public void onComplete(Context context) {
            }

            @Override
            public void onError(Context context, int code, String message) {
            }
        }, null);
    }
}
