/*
 * Runs a CPU-optimisation result screen in timed stages. onCreate binds the views, loads ads and
 * starts an intro animation; after 3.8 seconds the scan begins through CpuManager and fills the
 * list row by row. An empty scan sends message 276 to the handler, which tears the screen down.
 * Otherwise the clean button appears, and cleaning updates each row and then runs the same
 * teardown. finishWithAd opens the ending screen and finishes. Every delayed step goes through the
 * one handler, so onDestroy cancels all of them at once.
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

import com.renrafen.launcher.LauncherApplication;
import com.renrafen.launcher.hiboard.snow.SnowView;
import com.renrafen.launcher.lib.R;
import com.renrafen.lib.systemcleaner.interf.IDataResult;
import com.renrafen.lib.systemcleaner.listener.IExecListener;
import com.renrafen.lib.systemcleaner.listener.IScanListener;
import com.renrafen.lib.systemcleaner.module.cpu.CpuManager;
import com.renrafen.lib.systemcleaner.module.memory.bean.AppClearInfo;
import com.renrafen.lib.systemcleaner.time.TimeController;
import com.renrafen.lib.systemcleaner.util.UnitConverter;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;

import app.core.common.config.AdConfig2;
import app.core.launcher.analytics.Analytics;
import app.core.launcher.lifecycle.ForegroundTracker;
import app.core.launcher.ads.loader.AdLoader;
import app.core.launcher.ads.manager.AdManager;
import app.ui.statusbar.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * CPU 优化结果页
 */
public class HiboardCpuResultActivity extends HiboardResultBaseActivity {

    /**
     * Handles only message 276, which the scan's onSuccess sends when it finds nothing. It runs
     * the same teardown as cleaning's onComplete, but passes true as clearAll's last argument and
     * waits a fixed 310 ms instead of animationDelay.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 276: the scan found no app heating the CPU
            if (msg.what == 276) {
                listManager.showOptimal(pbResult, tvCpuResultFor);
                // Posted to this same handler, so onDestroy's removeCallbacksAndMessages also
                // cancels this pending teardown.
                postDelayed(() -> {
                    listManager.clearAll(recyclerView, pbResult, rootView, true);
                    listManager.fadeOutViews(tvResultNumber, tvResultFor, tvResultDesc);
                    cpuView.finishAnimation();
                    fadeOutCpuTexts();
                    finishWithAd();
                }, 310L);
            }
        }
    };
    public RecyclerView recyclerView;
    public HiboardResultListManager.ResultAdapter resultAdapter;
    public HiboardResultListManager.CustomLinearLayoutManager linearLayoutManager;
    public Button btnClean;
    public View rootView;
    public TextView tvCpuResultFor;
    public ImageView ivClose;
    public Guideline guideline;
    public ImageView ivCpuIcon;
    public SnowView svCpuSnow;
    public TextView tvCpuDesc;
    public TextView tvCpuNumber;
    public AmberInterstitialAd interstitialAd;
    public HiboardResultCpuView cpuView;
    /**
     * cleanApps picks one of these three by selection size: more than 3 items uses
     * longTimeController, exactly 1 uses shortTimeController, and any other size (0, 2 or 3) uses
     * this one.
     */
    public TimeController mediumTimeController = new TimeController.RandomTimeController(1500, 2500);
    public TimeController shortTimeController = new TimeController.RandomTimeController(750, 850);
    public TimeController longTimeController = new TimeController.RandomTimeController(3000, 4000);

    public TextView tvResultNumber;
    public TextView tvResultFor;
    public TextView tvResultDesc;
    public ProgressBar pbResult;
    public ValueAnimator progressAnimator;

    /**
     * Adds up getDataCacheSize of each scanned item in onItemScanEnd; onScanFinish formats it into
     * totalSizeText.
     */
    public long totalCacheSize;
    /**
     * Set by startClean to 2000 ms when more than 3 apps are cleaned, otherwise 1000 ms. It is the
     * wait between the clean finishing and the teardown.
     */
    public long animationDelay;
    /**
     * This list object is handed to the adapter in initViews. startClean later points the field at
     * a fresh copy and keeps the first object in lastApps.
     */
    public List<AppClearInfo> scannedApps = new ArrayList<>();
    public List<AppClearInfo> lastApps = new ArrayList<>();

    public CpuManager cpuManager;
    /**
     * totalCount is the size of the list actually sent to clean; remainingCount counts down once
     * per cleaned item and drives the "is" wording.
     */
    public int totalCount;
    public int remainingCount;
    public int scannedCount;
    /**
     * Set once in startClean and never cleared, so a second tap or call cannot start another
     * clean.
     */
    public boolean isCleaning = false;
    public String scanSizeText;
    public HiboardResultListManager listManager;
    public SelectAllView selectAllView;
    public String totalSizeText;

    // 广告相关
    public LinearLayout llNativeAdContainer; // 广告加载进去的父容器
    public CardView llNativeAdContainerCardView; // 广告，圆角控件
    public AdLoader adLoader;

    // 布局偏移动画相关状态
    public boolean pendingLayoutShift = false;  // 是否已缓存待执行的偏移动画
    public boolean layoutShiftDone = false;     // 是否已执行过偏移动画（防止重复执行）
    public boolean waitingForFocus = false;     // 是否正在等待窗口重新获得焦点
    public boolean insertAdPending = false; // 标记：是否应该显示 interstitial 广告
    public boolean insertAdShown = false; // 标记：interstitial 广告是否已经开始展示

    public HiboardCpuResultActivity() {
        new TimeController.MoreTimeController(6, 200, 300);
        // tvCpuResultFor 的淡入动画，创建后未被使用
        new Runnable() {
            @Override
            public void run() {
                ValueAnimator fadeInAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(300);
                fadeInAnimator.setInterpolator(new LinearInterpolator());
                fadeInAnimator.addUpdateListener(animation -> tvCpuResultFor.setAlpha((float) animation.getAnimatedValue()));
                fadeInAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                });
                fadeInAnimator.start();
            }
        };
    }

    /**
     * Fades the two CPU texts from alpha 1 to 0 over 240 ms. It changes only alpha, not
     * visibility. Both teardown paths call it.
     */
    public final void fadeOutCpuTexts() {
        ValueAnimator fadeAnimator = ValueAnimator.ofFloat(1.0f, 0.0f).setDuration(240);
        fadeAnimator.setInterpolator(new LinearInterpolator());
        fadeAnimator.addUpdateListener(animation -> {
            float alpha = (float) animation.getAnimatedValue();
            tvCpuNumber.setAlpha(alpha);
            tvCpuDesc.setAlpha(alpha);
        });
        fadeAnimator.start();
    }

    /**
     * Timeline from the call: at 0 ms set both backgrounds, hide the result texts and show the CPU
     * description. At 3000 ms start the CPU view and snow animations and hide the description. At
     * 3800 ms show the result texts and progress bar, turn the list background white and start the
     * scan. cpuView is looked up here, not in initViews, so the teardown code depends on this
     * method having run.
     */
    public final void startResultAnimation() {
        recyclerView.setBackgroundColor(Color.parseColor("#00499F"));
        rootView.setBackgroundColor(Color.parseColor("#00499F"));
        pbResult.setAlpha(0);
        tvResultNumber.setVisibility(View.GONE);
        tvResultFor.setVisibility(View.GONE);
        tvResultDesc.setVisibility(View.GONE);
        tvCpuDesc.setVisibility(View.VISIBLE);
        tvCpuDesc.animate().alpha(1f).start();
        cpuView = findViewById(R.id.hiboard_result_cpu_view_inner);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                cpuView.startAnimation();
                svCpuSnow.start(800);
                tvCpuDesc.setVisibility(View.GONE);
            }
        }, 3000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvResultNumber.setVisibility(View.VISIBLE);
                tvResultDesc.setVisibility(View.VISIBLE);
                pbResult.setAlpha(1);
                recyclerView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                startScan();
            }
        }, 3000 + 800);
    }

    /**
     * Assigns cpuManager before scanning; startClean skips cleaning while it is still null.
     */
    public final void startScan() {
        cpuManager = CpuManager.getInstance(context);
        scanApps(this);
    }

    public final void bindClickListeners() {
        ivClose.setOnClickListener(view -> {
            // Closing goes through onBackPressed, so it follows whatever back handling the
            // activity has.
            onBackPressed();
        });

        btnClean.setOnClickListener(view -> {
            startClean();
        });
    }

    /**
     * Built with placeholder values 0 to 0. Each frame's int value drives both the progress bar
     * and the background blend. For example, a value of 50 gives the fraction 0.5 between the two
     * colors, and 100 gives 1.0.
     */
    public final void initProgressAnimator() {
        progressAnimator = new ValueAnimator();
        progressAnimator.setDuration(1000);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.setIntValues(0, 0);
        progressAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            listManager.animateBackgroundColor(rootView, value / 100f, "#00499F", "#C94918");
            pbResult.setProgress(value);
        });
    }

    /**
     * Must run first, because every other method reads the fields it assigns. The adapter is bound
     * to the initial scannedApps list. The clean button and select-all view start hidden;
     * onSuccess reveals the button once the scan finds something.
     */
    public final void initViews() {
        // 初始化列表相关
        listManager = new HiboardResultListManager(this, "cpu", this);
        recyclerView = findViewById(R.id.hiboard_result_rv);
        resultAdapter = listManager.createAdapter(R.layout.item_hiboard_result_junk, scannedApps);
        linearLayoutManager = listManager.createLayoutManager();
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(resultAdapter);
        rootView = findViewById(R.id.cons_hiboard_cpu_root_view);
        // The cast assumes the default item animator. Turning off change animations makes updated
        // rows redraw in place instead of cross-fading.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);

        tvResultNumber = findViewById(R.id.text_hiboard_result_number);
        tvResultFor = findViewById(R.id.text_hiboard_result_desc);
        tvResultDesc = findViewById(R.id.text_hiboard_result_mb);
        pbResult = findViewById(R.id.text_hiboard_result_progress);
        btnClean = findViewById(R.id.btn_hiboard_result_clean);
        btnClean.setVisibility(View.GONE);
        resultAdapter.setActionButton(btnClean);
        selectAllView = findViewById(R.id.hiboard_selectAll);
        selectAllView.setVisibility(View.GONE);
        listManager.setSelectAllView(selectAllView);

        // Cpu动画相关
        ivCpuIcon = findViewById(R.id.hiboard_result_cpu_view_ic);
        svCpuSnow = findViewById(R.id.hiboard_result_cpu_snow_view);
        tvCpuDesc = findViewById(R.id.text_hiboard_result_cpu_desc);
        tvCpuNumber = findViewById(R.id.text_hiboard_result_cpu_number);
        tvCpuNumber.setVisibility(View.GONE);
        tvCpuResultFor = findViewById(R.id.text_hiboard_result_cpu_result);
        ivClose = findViewById(R.id.img_hiboard_result_cpu_close);

        // 广告相关
        guideline = findViewById(R.id.guide_line);
        llNativeAdContainer = findViewById(R.id.ll_native_ad_container);
        llNativeAdContainerCardView = findViewById(R.id.ll_native_ad_container_cardview);
    }

    // 加载结果页广告
    public final void loadAds() {
        if (isAdDisabled()) {
            return;
        }

        AdConfig2 adConfig = LauncherApplication.getAppConfig().getAdConfig();
        loadAd(adConfig.getUnitId("UNIT_ID_HIBORAD_RESULT_CPU"), "UNIT_ID_HIBORAD_RESULT_CPU");
        showAd(adConfig.getUnitId("UNIT_ID_HIBORAD_RESULT_INSERT"), "UNIT_ID_HIBORAD_RESULT_INSERT");
    }

    /**
     * Hides the button and locks scrolling before the worker starts. lastApps keeps the list
     * object the adapter was built with, and its size seeds remainingCount.
     */
    public final void startClean() {
        if (isCleaning) return;
        isCleaning = true;
        btnClean.setVisibility(View.GONE);
        lastApps = scannedApps;
        remainingCount = lastApps.size();
        // A copy: the rows' boxes still change the manager's list while the worker cleans this one.
        totalCount = (scannedApps = new ArrayList<>(listManager.getItems())).size();
        // For example, 5 apps gives a 2000 ms wait before teardown and 3 apps gives 1000 ms.
        animationDelay = totalCount > 3 ? 2000 : 1000;
        listManager.fadeOutAndLockScroll(btnClean, pbResult, linearLayoutManager);
        // If the scan never started, no clean runs, and isCleaning stays true so the button cannot
        // retry.
        if (cpuManager != null) {
            cleanApps(this, scannedApps);
        }
    }

    /**
     * Both teardown paths end here. The delayed block shows the card, releases the native ad,
     * shows the interstitial if one is still owed, opens the ending screen with the current result
     * text, and finishes. From an empty scan the total wait is 310 ms plus 1100 ms.
     */
    public final void finishWithAd() {
        Analytics.logEvent("hiboard_cpu_complete");
        handler.postDelayed(() -> {
            showHiboardCard();
            if (null != adLoader) {
                adLoader.returnAdImmediately();
            }

            if (insertAdPending && !insertAdShown) {
                showInsertAd();
            }

            HiboardEndingActivity.launch(HiboardCpuResultActivity.this, "cpu", tvCpuResultFor.getText());
            finish();
        }, 1100);
    }

    // 显示 interstitial 广告，发起展示时返回 true
    public final synchronized boolean showInsertAd() {
        if (insertAdShown || !insertAdPending) {
            return false;
        }
        insertAdShown = true;
        insertAdPending = false;
        if (interstitialAd == null) {
            return false;
        }
        if (isFinishing()) {
            return false;
        }
        if (ForegroundTracker.getInstance().getTopActivity() != this) {
            Analytics.logEvent("exp_ad_outistiDetect");
        }
        AdManager.showInterstitial(context, "UNIT_ID_HIBORAD_RESULT_INSERT");
        return true;
    }

    // 将 guideline 从 100% 移到 50%，并显示广告容器
    public final synchronized void animateLayoutShift() {
        if (layoutShiftDone || !pendingLayoutShift) {
            return;
        }

        layoutShiftDone = true;
        pendingLayoutShift = false;
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0.5f).setDuration(500);
        animator.addUpdateListener(elementAnimations -> {
            float percent = (float) animator.getAnimatedValue();
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) guideline.getLayoutParams();
            layoutParams.guidePercent = percent;
            guideline.setLayoutParams(layoutParams);
        });
        animator.start();
        llNativeAdContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the base class has already begun finishing the activity, the layout is never set, and
        // none of the steps below run.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_hiboard_cpu_result);

        StatusBarHelper.apply(this);

        // Order matters: views must exist before the ad loading, the listeners and the animation,
        // which all read the view fields.
        initViews();
        initProgressAnimator();
        loadAds();
        bindClickListeners();
        startResultAnimation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Cancels the intro timeline, any pending teardown and finishWithAd's delayed block,
            // so none of them touch views or start the ending screen after destruction.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 窗口重新获得焦点后，执行等待中的偏移动画
        if (hasFocus && waitingForFocus) {
            waitingForFocus = false;
            if (pendingLayoutShift && !layoutShiftDone) {
                animateLayoutShift();
            }
        }
    }

    /**
     * The delays come from the time controller chosen below. For example, 2 selected apps use
     * mediumTimeController.
     */
    public final void cleanApps(Context context, List<AppClearInfo> selectedList) {
        cpuManager.clean(context, selectedList, new IExecListener<AppClearInfo, Double>() {
            @Override
            public void onExecStart(Context context, Double count, Double totalSize) {
                listManager.resetLastItem();
            }

            @Override
            public void onItemExec(Context context, int index, int count, int progress,
                                   Double size, Double cleanedSize, Double totalSize, AppClearInfo info) {
                // 逐个更新系统优化结果列表
                remainingCount--;
                Long remaining = Long.valueOf(remainingCount);
                listManager.onItemCleaned(tvResultNumber, rootView, progress, remaining, info, tvResultFor, tvResultDesc);
                if (remaining <= 1) {
                    String app = HiboardCpuResultActivity.this.getString(R.string.hiboard_app_title2_cpu);
                    tvResultFor.setText("is " + app);
                }
            }

            @Override
            public void onExecFinish(Context context, Double count, Double cleanedSize, Double totalSize) {
                // Reports totalCount, the size of the list handed to clean, not how many items
                // this callback counted.
                listManager.showCompletionMessage(Long.valueOf(totalCount), tvCpuResultFor);
            }

            @Override
            public void onComplete(Context newContext) {
                if (handler == null) {
                    return;
                }

                // Waits animationDelay so the last row animation can play before clearAll. The
                // false argument here differs from the empty-scan path.
                handler.postDelayed(() -> {
                    listManager.clearAll(recyclerView, pbResult, rootView, false);
                    listManager.fadeOutViews(tvResultNumber, tvResultFor, tvResultDesc);
                    cpuView.finishAnimation();
                    fadeOutCpuTexts();
                    finishWithAd();
                }, animationDelay);
            }
        }, selectedList.size() > 3 ? longTimeController : (selectedList.size() == 1 ? shortTimeController : mediumTimeController));
    }

    /**
     * CPU扫描
     */
    public final void scanApps(Context context) {
        cpuManager.scan(context, new IScanListener<AppClearInfo, Double>() {
            @Override
            public void onScanStart(Context context) {
                listManager.onAttachContext(context);
            }

            @Override
            public void onItemScanStart(Context context, int index, int count, int progress,
                                        Double totalSize, AppClearInfo info) {
                // Rows are added as each item starts scanning, before its size is known.
                listManager.addItem(info, recyclerView);
            }

            // 逐个更新系统优化结果列表
            @Override
            public void onItemScanEnd(Context context, int index, int count, int progress,
                                      Double size, Double totalSize, AppClearInfo info) {
                scanSizeText = UnitConverter.formatSize(totalSize, 1, 1024);
                totalCacheSize = totalCacheSize + info.getDataCacheSize();
                // scanSizeText ends up as the item count of scannedApps, as a string, and that
                // count is what finishItemAnimation shows.
                scanSizeText = String.valueOf(scannedApps.size());
                scannedCount = scannedApps.size();
                listManager.finishItemAnimation(progress, info, scanSizeText, progressAnimator, tvResultNumber);
            }

            // 扫描全部结束
            @Override
            public void onScanFinish(Context context, int count, Double totalSize, List<AppClearInfo> list) {
                // 扫描总大小
                totalSizeText = UnitConverter.formatSize(totalCacheSize, 1, 1024);
            }
        }, new IDataResult<List<AppClearInfo>>() {
            @Override
            public void onSuccess(Context context, List<AppClearInfo> obj) {
                if (obj == null || obj.size() == 0) {
                    // A delay of 0 still queues the message, so the teardown runs on the handler's
                    // next pass rather than inside this callback.
                    handler.sendEmptyMessageDelayed(276, 0);
                    return;
                }

                listManager.completeProgressAnimation(progressAnimator);
                // Prepends the verb to the current text. For example, 2 apps gives "are " plus the
                // text and 1 app gives "is " plus the text.
                if (obj.size() > 1) {
                    tvResultFor.setText("are " +  tvResultFor.getText());
                } else {
                    tvResultFor.setText("is " +  tvResultFor.getText());
                }

                // The result label and clean button appear only on this path, so the user can
                // start cleaning only after a non-empty scan.
                tvResultFor.setVisibility(View.VISIBLE);
                btnClean.setVisibility(View.VISIBLE);
                listManager.animateButtonIn(btnClean, recyclerView);
            }

            @Override
            public void onError(Context context, int code, String errMsg) {
            }

            @Override
            public void onComplete(Context newContext) {
            }
        }, null);
    }
}
