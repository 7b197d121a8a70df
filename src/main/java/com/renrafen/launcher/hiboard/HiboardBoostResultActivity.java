/*
 * Runs the memory boost result screen as a timed sequence of steps. In onCreate the views are
 * bound, then the ball animation starts after 310 ms, and after 2000 ms the counters appear and a
 * memory scan begins through MemoryManager. Scan callbacks add each app to the list and drive
 * progressAnimator. After the scan, either the clean button appears, or message 274 ends the
 * screen when nothing was found. Cleaning goes through memoryManager.clean with a TimeController
 * picked by list size. Both endings reach finishWithAnimation, which marks the boost task done,
 * shows the pending ads, opens HiboardEndingActivity and finishes. All delayed work goes through
 * one handler, and onDestroy clears it.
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

import com.renrafen.launcher.LauncherApplication;
import com.renrafen.launcher.lib.R;
import com.renrafen.lib.systemcleaner.interf.IDataResult;
import com.renrafen.lib.systemcleaner.listener.IExecListener;
import com.renrafen.lib.systemcleaner.listener.IScanListener;
import com.renrafen.lib.systemcleaner.module.memory.MemoryManager;
import com.renrafen.lib.systemcleaner.module.memory.bean.AppClearInfo;
import com.renrafen.lib.systemcleaner.time.TimeController;
import com.renrafen.lib.systemcleaner.util.UnitConverter;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;

import app.core.common.config.AdConfig2;
import app.core.task.manager.TaskManager;
import common.core.data.task.TaskReporter;
import app.core.launcher.ads.loader.AdLoader;
import app.core.launcher.ads.manager.AdManager;
import app.core.launcher.analytics.Analytics;
import app.core.launcher.lifecycle.ForegroundTracker;
import app.ui.statusbar.StatusBarHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements BoostStateListener so that ballView can report its animation phases back here;
 * bindListeners registers it.
 */
public class HiboardBoostResultActivity extends HiboardResultBaseActivity implements HiboardResultBoostView.BoostStateListener {

    public LinearLayout nativeAdContainer;
    public CardView nativeAdCardView;
    public Guideline guideLine;
    public HiboardResultBoostView ballView;
    /**
     * Paces the scan; it is passed as the last argument to memoryManager.scan.
     */
    public TimeController batchTimeController = new TimeController.MoreTimeController(6, 200L, 300L);
    /**
     * cleanApps picks one of these three by list size: short for exactly one app, medium for zero,
     * two or three, and long for more than three.
     */
    public TimeController mediumTimeController = new TimeController.RandomTimeController(1500L,2500L);
    public TimeController shortTimeController = new TimeController.RandomTimeController(750L,850L);
    public TimeController longTimeController = new TimeController.RandomTimeController(3000L,4000L);

    public TextView descText;
    public TextView resultText;

    /**
     * Created with the no-argument constructor while the activity is built, so it is tied to that
     * thread's looper. Every delayed step in this class is posted here.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 274: the scan found no app to boost
            if (msg.what == 274) {
                listManager.showOptimal(progressBar, resultText);
                // The list is cleared 310 ms after showOptimal runs, with the same cleanup as the
                // end of a clean, except that clearAll gets true instead of false.
                postDelayed(() -> {
                    listManager.clearAll(recyclerView, progressBar, rootView, true);
                    ballView.stopBoostAnimation();
                    listManager.fadeOutViews(numberText, descText, mbText);
                    finishWithAnimation();
                }, 310L);
            }
        }
    };
    /**
     * Boxed, and unboxed inside progressAnimator's update listener, so it has to be set before
     * that animator updates; onScanStart sets it to true.
     */
    public Boolean colorReversed;
    public ValueAnimator progressAnimator;
    public View rootView;
    /**
     * The same list object that bindViews hands to the adapter; startClean later swaps in a copy
     * and keeps the old one in previousInfos.
     */
    public List<AppClearInfo> appInfos = new ArrayList<>();
    public List<AppClearInfo> previousInfos = new ArrayList<>();
    public MemoryManager memoryManager;

    /**
     * Wait in ms before the list is cleared after cleaning completes: 1000 for up to three apps,
     * 2000 for more.
     */
    public long cleanDelay;
    /**
     * Once set, any later startClean call returns at once; nothing in this class resets it.
     */
    public boolean cleaning = false;
    /**
     * showNativeAdCard runs only when this is true and cardShown is false, and it flips both flags
     * so that the card shows at most once.
     */
    public boolean readyToShowCard = false;
    public boolean cardShown = false;
    /**
     * When set, the next gain of window focus retries showNativeAdCard.
     */
    public boolean waitingForFocus = false;

    /**
     * Fades resultText from alpha 0 to 1 over 300 ms with a linear curve.
     */
    private Runnable delayedExecution = new Runnable() {
        @Override
        public void run() {
            // fade in the result text
            final float toValue = 1;
            ValueAnimator textAlphaAnimator = ValueAnimator.ofFloat(0, toValue)
                    .setDuration(300);
            textAlphaAnimator.setInterpolator(new LinearInterpolator());
            textAlphaAnimator.addUpdateListener(animation -> {
                resultText.setAlpha((float) animation.getAnimatedValue());
            });

            textAlphaAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });
            textAlphaAnimator.start();
        }
    };

    public TextView mbText;
    public TextView boostingText;
    public TextView boostNumberText;
    public ProgressBar progressBar;
    public TextView numberText;
    public ImageView ballIcon;
    public Button cleanButton;
    public RecyclerView recyclerView;
    public HiboardResultListManager<AppClearInfo> listManager;
    public SelectAllView selectAllView;
    public HiboardResultListManager.ResultAdapter listAdapter;
    public ImageView closeButton;
    public HiboardResultListManager.CustomLinearLayoutManager layoutManager;
    public String scanTotalSize;
    public String scanSize;
    /**
     * Counts down once per cleaned app in onItemExec; the value reached picks singular or plural
     * wording.
     */
    public int previousCount;
    /**
     * Number of apps handed to the cleaner; shown as the result in onExecFinish.
     */
    public int currentCount;

    public AmberInterstitialAd interstitialAd;
    public AdLoader pendingAdController;
    /**
     * showInsertAd proceeds only when this is true and insertAdShown is false, so the interstitial
     * is attempted at most once.
     */
    public boolean insertAdPending = false;
    public boolean insertAdShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the activity is already finishing, no view or ad setup happens.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_hiborad_boost_result);
        StatusBarHelper.apply(this);
        // The order matters: initAnimations uses views found in bindViews and assigns ballView,
        // which bindListeners then needs.
        bindViews();
        setupProgressAnimator();
        TaskManager.getInstance(this);
        reportPageView();
        loadAds();
        initAnimations();
        bindListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending 310 ms and 2000 ms runnables, message 274 and the delayed finish, so
        // none of them touch views after destroy.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public final void startClean(boolean isAutoJump){
        if(cleaning){
            return;
        }
        cleaning = true;
        cleanButton.setVisibility(View.GONE);
        // previousCount comes from the old list. Example: 3 apps gives previousCount 3, which
        // onItemExec lowers to 2, 1 and 0.
        previousInfos = appInfos;
        previousCount = previousInfos != null ? previousInfos.size() : 0;
        // A copy: the rows' boxes still change the manager's list while the worker cleans this one.
        appInfos = new ArrayList<>(listManager.getItems());
        currentCount = appInfos != null ? appInfos.size() : 0;
        // Example: 3 apps wait 1000 ms after cleaning, 4 apps wait 2000 ms.
        cleanDelay = (currentCount <= 3) ? 1000 : 2000;
        // memoryManager is only set in startMemoryScan, 2000 ms after onCreate. Until then this
        // returns after the button is hidden and cleaning is set.
        if (appInfos == null || memoryManager == null) {
            return;
        }
        listManager.fadeOutAndLockScroll(cleanButton,progressBar,layoutManager);
        cleanApps(this,appInfos);
        reportCleanEvent(true, isAutoJump);
    }

    /**
     * The "from" value is "auto" or "manul" when there was something to clean, and "no_junk"
     * otherwise.
     */
    public final void reportCleanEvent(boolean hasJunk,boolean isAutoJump) {
        Map<String, String> map = new HashMap<>();
        if (hasJunk) {
            map.put("from", isAutoJump ? "auto" : "manul");
        } else {
            map.put("from", "no_junk");
        }
        Analytics.logEvent("hiboard_junk_clean_execute", map);
    }

    public final void startMemoryScan() {
        // Must run before startScan, since startScan and cleanApps both call methods on this
        // field.
        memoryManager = MemoryManager.getInstance(context);
        startScan(this);
    }

    public final void bindListeners() {
        ballView.setOnBoostStateChangeListener(this);
        // Closing goes through onBackPressed, so the base class's back handling applies.
        closeButton.setOnClickListener(view -> onBackPressed());
        // A tap passes false, so the event is logged as "manul".
        cleanButton.setOnClickListener(view -> startClean(false));
    }

    public final void initAnimations() {
        // The list starts on #00499F and turns white when the scan begins at 2000 ms.
        recyclerView.setBackgroundColor(Color.parseColor("#00499F"));
        progressBar.setAlpha(0);
        numberText.setVisibility(View.GONE);
        mbText.setVisibility(View.GONE);
        descText.setVisibility(View.GONE);

        // Assigned here rather than in bindViews, so bindListeners must run after this method.
        ballView = (HiboardResultBoostView) findViewById(R.id.hiboard_result_boost_ball_view_inner);
        // The ball starts at 310 ms and the scan at 2000 ms; both go through handler, so onDestroy
        // cancels them.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ballView.startBoostAnimation();
            }
        }, 310);

        // 执行扫描
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                numberText.setVisibility(View.VISIBLE);
                mbText.setVisibility(View.VISIBLE);
                progressBar.setAlpha(1f);
                recyclerView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                startMemoryScan();
            }
        }, 2000);
    }

    public final void setupProgressAnimator() {
        // Starts with values 0 to 0; the list manager gets this animator in finishItemAnimation
        // and completeProgressAnimation.
        progressAnimator = new ValueAnimator();
        progressAnimator.setDuration(1000);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.setIntValues(0, 0);
        progressAnimator.addUpdateListener(animation -> {
            int progress = (int) animation.getAnimatedValue();
            final String startColor = colorReversed ? "#00499F" : "#e1501b";
            final String endColor = colorReversed ? "#e1501b" : "#00499F";
            // The progress value, from 0 to 100, becomes a fraction for the background color
            // blend. Example: with colorReversed true and progress 50, the root is halfway from
            // #00499F to #e1501b.
            listManager.animateBackgroundColor(rootView, progress / 100f ,startColor,endColor);
            progressBar.setProgress(progress);
        });
    }

    public final void bindViews() {
        // Created first because the adapter and layout manager are built from it.
        listManager = new HiboardResultListManager<>(this, "boost", this);
        recyclerView = findViewById(R.id.hiboard_result_rv);
        // The adapter is built over the appInfos field list.
        listAdapter = listManager.createAdapter(R.layout.item_hiboard_result_junk, appInfos);
        layoutManager = listManager.createLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(listAdapter);
        selectAllView = (SelectAllView) findViewById(R.id.hiboard_selectAll);
        selectAllView.setVisibility(View.GONE);
        listManager.setSelectAllView(selectAllView);
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        ballIcon = (ImageView) findViewById(R.id.hiboard_result_boost_ball_view_ic);
        boostingText = (TextView) findViewById(R.id.text_hiboard_result_boost_boosting);

        boostNumberText = (TextView) findViewById(R.id.text_hiboard_result_boost_number);
        boostNumberText.setVisibility(View.GONE);
        resultText = (TextView) findViewById(R.id.text_hiboard_result_boost_result);

        numberText = (TextView) findViewById(R.id.text_hiboard_result_number);
        descText = (TextView) findViewById(R.id.text_hiboard_result_desc);
        mbText = (TextView) findViewById(R.id.text_hiboard_result_mb);
        progressBar = (ProgressBar) findViewById(R.id.text_hiboard_result_progress);
        cleanButton = (Button) findViewById(R.id.btn_hiboard_result_clean);
        cleanButton.setVisibility(View.GONE);
        // The adapter gets the clean button as its action button.
        listAdapter.setActionButton(cleanButton);
        closeButton = (ImageView) findViewById(R.id.img_hiboard_result_boost_close);
        rootView = findViewById(R.id.cons_hiboard_boast_root_view);
        nativeAdContainer = findViewById(R.id.ll_native_ad_container);
        nativeAdCardView = findViewById(R.id.ll_native_ad_container_cardview);
        guideLine = findViewById(R.id.guide_line);
    }

    public final void loadAds() {
        // Both unit ids come from the app's ad config: the banner unit goes to loadAd and the
        // insert unit to showAd.
        if (!isAdDisabled()) {

            AdConfig2 config2 = LauncherApplication.getAppConfig().getAdConfig();
            String boostAdPlaceId = config2.getUnitId("UNIT_ID_HIBORAD_RESULT_BOOST");
            loadAd(boostAdPlaceId, "UNIT_ID_HIBORAD_RESULT_BOOST");
            String insertAdPlaceId = config2.getUnitId("UNIT_ID_HIBORAD_RESULT_INSERT");
            showAd(insertAdPlaceId, "UNIT_ID_HIBORAD_RESULT_INSERT");
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // A deferred card is shown only on regaining focus, and only if it is still ready and not
        // yet shown.
        if (hasFocus) {
            if (waitingForFocus) {
                waitingForFocus = false;
                if (readyToShowCard && !cardShown) {
                    showNativeAdCard();
                }
            }
        }
    }

    private void startHiboardCard(){
        // Runs first in finishWithAnimation, so both ending paths mark "key_boost_task" done.
        TaskReporter.markTask(this, "key_boost_task", TaskReporter.STATUS_DONE,null);
    }

    @Override
    public void onBoostStart() {
        // The boost continues as soon as ballView reports its start.
        ballView.continueBoost();
    }

    @Override
    public void onBoostDone() {

    }

    @Override
    public void onBoostFinished() {
        // Fades both boost texts in; finishWithAnimation fades them out again.
        boostingText.animate().alpha(1.0f).start();
        boostNumberText.animate().alpha(1.0f).start();

    }

    @Override
    public void onBoostReset() {
        boostingText.setText("");
    }

    /**
     * Reached from message 274 when the scan finds nothing, and from the clean's onComplete.
     */
    public void finishWithAnimation(){
        startHiboardCard();

        final int duration = 240;
        ValueAnimator boostTextAnimator = ValueAnimator.ofFloat(1, 0)
                .setDuration(duration);
        boostTextAnimator.setInterpolator(new LinearInterpolator());
        boostTextAnimator.addUpdateListener(valueAnimator -> {
            float progress = (float) valueAnimator.getAnimatedValue();
            boostNumberText.setAlpha(progress);
            boostingText.setAlpha(progress);
        });

        boostTextAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Only boostingText is hidden, and INVISIBLE keeps its layout space;
                // boostNumberText just stays at alpha 0.
                boostingText.setVisibility(View.INVISIBLE);
            }
        });
        boostTextAnimator.start();

        Analytics.logEvent("hiboard_boost_complete");
        long duration_other = 1500;

            // After 1500 ms, the card and any pending ads go first, then the ending screen opens
            // with resultText's text, and finish comes last.
            handler.postDelayed(() -> {
                showHiboardCard();
                if (pendingAdController != null) {
                    pendingAdController.returnAdImmediately();
                }
                if (insertAdPending && !insertAdShown) {
                    showInsertAd();
                }
                HiboardEndingActivity.launch(this, "boost", resultText.getText());
                finish();
            }, duration_other);
    }

    /**
     * Returns the "from" value that was logged, with "hiboard_click" when the launcher gives none,
     * or null when there is no intent.
     */
    public final String reportPageView() {
        if (getIntent() == null) {
            return null;
        }

        // 页面跳转参数
        String pageFrom = getHiboardLauncher().getFrom();
        if (TextUtils.isEmpty(pageFrom)) {
            pageFrom = "hiboard_click";
        }

        // 上报
        Map<String, String> param = new HashMap<>();
        param.put("from", pageFrom);
        Analytics.logEvent("hiboard_boost_result_pv", param);
        return pageFrom;
    }

    /**
     * Synchronized. Both flags are flipped before the null and finishing checks, so an attempt
     * that aborts is not retried.
     */
    public final synchronized boolean showInsertAd() {
        if (!insertAdShown && insertAdPending) {
            insertAdShown = true;
            insertAdPending = false;
        } else {
            return false;
        }
        insertAdShown = true;
        insertAdPending = false;

        // just double check not null
        if (interstitialAd == null) {
            return false;
        }

        if (isFinishing()) {
            return false; //finishing, abort show ad.
        }

        // record when another activity is in front; the ad is still shown
        if (ForegroundTracker.getInstance().getTopActivity()!=this) {
            Analytics.logEvent("exp_ad_outistiDetect");
        }

        // show
        AdManager.showInterstitial(context, "UNIT_ID_HIBORAD_RESULT_INSERT");
        return true;
    }



    /**
     * Moves the guideline from 100% to 50% over 500 ms and shows the ad container as soon as the
     * animation starts. Example: halfway through, guidePercent is 0.75.
     */
    public final synchronized void showNativeAdCard() {
        if (cardShown || !readyToShowCard) {
            return;
        } else {
            cardShown = true;
            readyToShowCard = false;
        }
        final float startPercent = 1;
        final float endPercent = 0.5f;
        ValueAnimator guideLineAnimator = ValueAnimator.ofFloat(startPercent, endPercent)
                .setDuration(500);
        guideLineAnimator.addUpdateListener(animation -> {
            float percent = (Float) animation.getAnimatedValue();
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) guideLine.getLayoutParams();
            layoutParams.guidePercent = percent;
            guideLine.setLayoutParams(layoutParams);
        });
        guideLineAnimator.start();
        nativeAdContainer.setVisibility(View.VISIBLE);
    }


    public final void cleanApps(final Context context, final List<AppClearInfo> appInfos) {
        memoryManager.clean(context, appInfos, new IExecListener<AppClearInfo, Long>() {
            @Override
            public void onItemExec(Context context, int index, int count, int progress, Long size, Long cleanedSize, Long totalSize, AppClearInfo info) {
                // Counts down from the pre-clean list size. Example: with 3 apps, remaining is 2,
                // then 1, then 0, and from 1 downward the text switches to the singular "is".
                previousCount -= 1;
                Long remaining = Long.valueOf(previousCount);
                listManager.onItemCleaned(numberText, rootView, progress, remaining, info,descText, mbText);
                if (remaining <= 1){
                    descText.setText("is " + getString(R.string.hiboard_app_title2_boost));
                }
            }

            @Override
            public void onExecFinish(Context context, Long availableAfter, Long cleanedSize, Long availableBefore) {
                // Reports currentCount, the number of apps handed to the cleaner, as the result.
                listManager.showCompletionMessage(Long.valueOf(currentCount), resultText);
            }

            @Override
            public void onExecStart(Context context, Long availableBefore, Long totalSize) {
                // The list manager's last-item state is reset before any item callback arrives.
                listManager.resetLastItem();
            }

            @Override
            public void onComplete(Context context) {
                // Restarts the ball animation, then clears the list after cleanDelay and moves on
                // to finishWithAnimation.
                ballView.startBoostAnimation();
                if(handler == null){
                    return;
                }

                handler.postDelayed(() -> {
                    listManager.clearAll(recyclerView,progressBar,rootView,false);
                    ballView.stopBoostAnimation();
                    listManager.fadeOutViews(numberText,descText,mbText);
                    finishWithAnimation();

                },cleanDelay);
            }
        }, appInfos.size() <= 3 ? (appInfos.size() == 1 ? shortTimeController : mediumTimeController) : longTimeController);
    }

    public final void startScan(Context context) {
        memoryManager.scan(context,new IScanListener<AppClearInfo, Long>() {

            @Override
            public void onScanStart(Context context) {
                listManager.onAttachContext(context);
                // Set at scan start, so the progress blend runs from #00499F toward #e1501b.
                colorReversed = true;
            }

            @Override
            public void onItemScanStart(Context context, int index, int count, int progress, Long totalSize, AppClearInfo info) {
                // Each app joins the list as soon as its scan begins.
                listManager.addItem(info, recyclerView);
            }

            @Override
            public void onScanFinish(Context context, int count, Long totalSize, List<AppClearInfo> items) {
                scanTotalSize = UnitConverter.formatSize(totalSize,1,1024);
            }

            @Override
            public void onItemScanEnd(Context context, int index, int count, int progress, Long size, Long totalSize, AppClearInfo info) {
                scanSize = UnitConverter.formatSize(totalSize,1,1024);
                // Replaces the formatted size just stored with the count of appInfos, which is
                // what finishItemAnimation receives.
                scanSize = String.valueOf(HiboardBoostResultActivity.this.appInfos.size());
                listManager.finishItemAnimation(progress, info, scanSize, progressAnimator, numberText );

            }
        }, new IDataResult<List<AppClearInfo>>() {
            @Override
            public void onSuccess(Context context, List<AppClearInfo> data) {
                // If either the field list or the returned data is empty, message 274 is sent with
                // no delay and a "no_junk" clean event is logged.
                if(appInfos.size() == 0 || data == null || data.size() == 0){
                    handler.sendEmptyMessageDelayed(274,0);
                    reportCleanEvent(false,true);
                }else{
                    listManager.completeProgressAnimation(progressAnimator );
                    // Adds a verb before descText's current text. Example: 2 apps give "are …", 1
                    // app gives "is …".
                    if(data.size() > 1){
                        descText.setText("are " + descText.getText());
                    }else{
                        descText.setText("is " + descText.getText());
                    }
                    descText.setVisibility(View.VISIBLE);
                    // The clean button becomes visible only on this path.
                    cleanButton.setVisibility(View.VISIBLE);
                    listManager.animateButtonIn(cleanButton,recyclerView);

                }
            }

            @Override
            public void onComplete(Context context) {

            }

            @Override
            public void onError(Context context, int errorCode, String errorDesc) {

            }
        },batchTimeController);

    }
}
