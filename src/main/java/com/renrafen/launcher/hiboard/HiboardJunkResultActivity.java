/*
 * Runs the hiboard cleaning screen in one of two modes, chosen from the launcher type: type 2
 * shows a single residual uninstall item, and every other type scans app junk through JunkManager.
 * onCreate builds the views, wires the action button, prepares a shared progress animator and
 * starts ads, then a Lottie intro plays. The end of that intro starts either showUninstallResult
 * or scanJunk, which fill the list through HiboardResultListManager and reveal the clean button. A
 * tap runs startClean or startUninstall once, guarded by cleanStarted, and both paths end in
 * finishCleaning. finishCleaning marks the task done, waits, opens HiboardEndingActivity and
 * finishes, while JunkHandler carries the delayed steps and is cleared in onDestroy.
 */
package com.renrafen.launcher.hiboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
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
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.airbnb.lottie.LottieAnimationView;
import com.renrafen.launcher.LauncherApplication;
import com.renrafen.launcher.lib.R;
import com.renrafen.lib.systemcleaner.interf.IDataResult;
import com.renrafen.lib.systemcleaner.listener.IExecListener;
import com.renrafen.lib.systemcleaner.listener.IScanListener;
import com.renrafen.lib.systemcleaner.module.cache.AppJunk;
import com.renrafen.lib.systemcleaner.module.cache.JunkManager;
import com.renrafen.lib.systemcleaner.module.memory.AppScanInfo;
import com.renrafen.lib.systemcleaner.time.TimeController;
import com.renrafen.lib.systemcleaner.util.UnitConverter;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;

import app.core.common.config.AdConfig2;
import app.core.task.manager.TaskManager;
import common.core.data.task.TaskReporter;
import app.core.launcher.analytics.Analytics;
import app.core.launcher.lifecycle.ForegroundTracker;
import app.core.launcher.risk.InstallRiskChecker;
import app.ui.statusbar.StatusBarHelper;

import app.core.launcher.ads.loader.AdLoader;
import app.core.launcher.ads.manager.AdManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Relies on the base class for context, getHiboardLauncher, isAdDisabled, loadAd, showAd and
 * showHiboardCard, none of which are declared here.
 */
public class HiboardJunkResultActivity extends HiboardResultBaseActivity {

    /**
     * Launcher type read in readLauncherType: 2 selects the uninstall flow, any other value
     * selects the junk flow, and 4 is used when no launcher is available.
     */
    int type;

    RecyclerView resultRecyclerView;
    /**
     * Shared animator for the top progress bar and the background colour; it is handed to
     * resultListManager calls in both the scan and uninstall flows, so it must exist before any
     * scan callback arrives.
     */
    ValueAnimator progressAnimator;

    Button cleanButton;
    TextView sizeText;
    TextView mbText;
    TextView junkDescText;

    // check clean or not
    boolean cleanStarted = false;

    Guideline guideline;

    ImageView closeButton;
    TextView resultText;
    TextView descText;
    HiboardResultJunkView junkView;
    ImageView junkIcon;
    ProgressBar progressBar;

    /**
     * The adapter is created over this list in junk mode; startClean later replaces the field with
     * resultListManager.getItems() and keeps the previous reference in lastJunks.
     */
    List<AppJunk> junks = new ArrayList<>();
    List<AppJunk> lastJunks = new ArrayList<>();

    String[] uninstallPkgs;
    /**
     * Backing list for the adapter in uninstall mode; it is also passed to onCleanFinished after
     * the single residual item is shown.
     */
    List<AppScanInfo> uninstallItems = new ArrayList<>();
    AppScanInfo uninstallScanInfo;

    /**
     * Wait before the final clear-and-finish step: 500 ms for up to three cleaned items, 1000 ms
     * for more, and always 1000 ms in uninstall mode.
     */
    long delay;
    int itemCount;

    /**
     * scannedSize follows the running total during the scan, while totalSize is set once the scan
     * finishes and goes into the clean button label.
     */
    String totalSize;
    String scannedSize;

    /**
     * Created during activity construction on the main thread, so its posts run on the UI looper;
     * routing every delayed step through it lets onDestroy drop them all at once.
     */
    JunkHandler handler = new JunkHandler();
    SelectAllView selectAllView;
    LottieAnimationView cleanAnim;

    /**
     * Only message 273 is handled: it shows the optimal state, then after 310 ms clears the list
     * with the last flag true (the cleaning paths pass false) and moves on to finishCleaning.
     */
    @SuppressLint("HandlerLeak")
    class JunkHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // 273: scan finished without any junk
            if (msg.what == 273) {
                resultListManager.showOptimal(progressBar, resultText);
                postDelayed(() -> {
                    resultListManager.clearAll(resultRecyclerView,
                            progressBar, rootBackground, true);
                    junkView.reset();
                    resultListManager.fadeOutViews(sizeText, junkDescText, mbText);
                    finishCleaning();
                }, 310L);
            }
        }

    }

    /**
     * Owns the list contents and most animations; both modes pass their views and animators to it
     * rather than animating them here.
     */
    HiboardResultListManager resultListManager;
    HiboardResultListManager.ResultAdapter adapter;
    HiboardResultListManager.CustomLinearLayoutManager layoutManager;

    View rootBackground;
    /**
     * Pacing for the scan and for cleaning; the random controllers take a lower and upper bound,
     * for example 750 and 850 for a single item.
     */
    TimeController scanTimer = new TimeController.MoreTimeController(6, 200, 300);
    TimeController smallBatchTimer = new TimeController.RandomTimeController(1000, 1500);
    TimeController largeBatchTimer = new TimeController.RandomTimeController(3000, 4000);
    TimeController singleItemTimer = new TimeController.RandomTimeController(750, 850);

    boolean adNeedsReload = false;
    boolean adPending = false;
    boolean waitingForFocus = false;

    private AmberInterstitialAd interstitialAd;
    private LinearLayout nativeAdContainer;
    private CardView nativeAdCardView;
    private AdLoader adController;
    /**
     * Read together with insertAdShown in finishCleaning, where the interstitial is shown only
     * when it is ready and not yet shown.
     */
    boolean insertAdReady = false;
    boolean insertAdShown = false;

    /**
     * Order matters: the type must be read before initViews and bindClickListeners, which branch
     * on it, and views and the progress animator must exist before playCleanAnimation, whose end
     * starts work that uses them. Returns early if the base class has already started finishing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_hiboard_junk_result);
        StatusBarHelper.apply(this);

        readLauncherType();
        initViews();
        bindClickListeners();
        initTransparentBars();
        initProgressAnimator();

        //Init Task statics
        TaskManager.getInstance(this);
        loadAds();

        playCleanAnimation();
    }

    /**
     * Linear one-second animator whose integer value is a percent; each tick sets the progress bar
     * and blends the root background from the first colour to the second by percent/100, so a
     * value of 50 gives a halfway mix.
     */
    private void initProgressAnimator() {
        progressAnimator = new ValueAnimator();
        progressAnimator.setDuration(1000L);
        progressAnimator.setInterpolator(new LinearInterpolator());
        // A 0..0 range keeps the animator inert until a caller gives it real values.
        progressAnimator.setIntValues(0, 0);
        progressAnimator.addUpdateListener(animation -> {
            int percent = (int) animation.getAnimatedValue();
            resultListManager.animateBackgroundColor(rootBackground, percent / 100f,
                    "#00499F", "#C94918");
            progressBar.setProgress(percent);
        });
    }

    private void initTransparentBars() {
        resultListManager.setTransparentBars();
    }

    /**
     * Falls back to type 4 when no launcher is available, which sends the screen down the junk
     * path.
     */
    private void readLauncherType() {
        HiboardLauncher launcher = getHiboardLauncher();
        type = launcher == null ? 4 : launcher.getType();
    }

    /**
     * The mode is fixed here: type 2 labels the manager "uninstall" and binds the adapter to
     * uninstallItems, while other types use "junk" and junks. Change animations are turned off so
     * item updates do not flash; the cast assumes the RecyclerView's item animator is a
     * SimpleItemAnimator.
     */
    private void initViews() {
        if (type == 2) {
            resultListManager = new HiboardResultListManager(this, "uninstall", this);
        } else {
            resultListManager = new HiboardResultListManager(this, "junk", this);
        }

        resultRecyclerView = findViewById(R.id.hiboard_result_junk_rv);
        if (type == 2) {
            adapter = resultListManager.createAdapter(R.layout.item_hiboard_result_junk, uninstallItems);
        } else {
            adapter = resultListManager.createAdapter(R.layout.item_hiboard_result_junk, junks);
        }
        descText = findViewById(R.id.text_hiboard_result_junk_desc);

        layoutManager = resultListManager.createLayoutManager();
        resultRecyclerView.setLayoutManager(layoutManager);

        resultRecyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) resultRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        selectAllView = findViewById(R.id.hiboard_selectAll);
        // Hidden at start and handed to the manager for later use.
        selectAllView.setVisibility(View.GONE);
        resultListManager.setSelectAllView(selectAllView);


        sizeText = findViewById(R.id.text_hiboard_result_junk_number);

        cleanButton = findViewById(R.id.btn_hiboard_result_junk_clean);
        // Stays hidden until a scan or uninstall result is ready; the adapter also receives the
        // button.
        cleanButton.setVisibility(View.GONE);
        adapter.setActionButton(cleanButton);

        rootBackground = findViewById(R.id.junk_result_root_background);
        progressBar = findViewById(R.id.text_hiboard_result_junk_progress);
        closeButton = findViewById(R.id.img_hiboard_result_junk_close);
        resultText = findViewById(R.id.text_hiboard_result_junk_result);
        junkDescText = findViewById(R.id.text_hiboard_result_junk_junk_desc);
        mbText = findViewById(R.id.text_hiboard_result_junk_mb);
        junkView = findViewById(R.id.hiboard_result_junk_view_inner);
        junkIcon = findViewById(R.id.hiboard_result_junk_view_ic);

        nativeAdContainer = findViewById(R.id.ll_native_ad_container);
        nativeAdCardView = findViewById(R.id.ll_native_ad_container_cardview);
        guideline = findViewById(R.id.guide_line);
    }

    /**
     * Each mode routes the button to one action: uninstall mode calls startUninstall, and junk
     * mode calls startClean with auto false so analytics record a manual clean.
     */
    private void bindClickListeners() {
        if (type == 2) {
            cleanButton.setOnClickListener(v -> {
                startUninstall();
            });
        } else {
            cleanButton.setOnClickListener(v -> {
                startClean(false);
            });
        }
        // Close follows the normal back path rather than calling finish directly.
        closeButton.setOnClickListener(v -> {
            onBackPressed();
        });

    }

    /**
     * Intro phase: the numeric texts and the progress bar are hidden while the description shows
     * and the Lottie clip plays frames 0 to 380. Its end swaps the views back and starts the
     * mode-specific work, so no scan or uninstall result begins before the clip finishes.
     */
    private void playCleanAnimation() {
        resultRecyclerView.setBackgroundColor(Color.parseColor("#00499F"));
        progressBar.setAlpha(0f);
        sizeText.setVisibility(View.GONE);
        mbText.setVisibility(View.GONE);
        junkDescText.setVisibility(View.GONE);
        descText.setVisibility(View.VISIBLE);

        descText.animate().alpha(1f).start();
        cleanAnim = (LottieAnimationView) findViewById(R.id.clean_anim);
        cleanAnim.setMinFrame(0);
        cleanAnim.setMaxFrame(380);
        // With zero repeats the end listener fires after one pass, starting the follow-up work a
        // single time.
        cleanAnim.setRepeatCount(0);

        cleanAnim.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                sizeText.setVisibility(View.VISIBLE);
                mbText.setVisibility(View.VISIBLE);
                junkDescText.setVisibility(View.VISIBLE);
                descText.setVisibility(View.GONE);
                progressBar.setAlpha(1f);
                resultRecyclerView.setBackgroundColor(Color.parseColor("#FFFFFF"));

                if (type == 2) {
                    showUninstallResult();
                } else {
                    scanJunk();
                }
            }
        });
        cleanAnim.playAnimation();
    }

    /**
     * Skips all ad work when the base class reports ads disabled; otherwise it looks up the native
     * and interstitial unit IDs by key in the app's ad config and hands each to the base class
     * helpers.
     */
    private void loadAds() {
        if (isAdDisabled()) {
            return;
        }
        AdConfig2 adConfig = LauncherApplication.getAppConfig().getAdConfig();
        String nativeUnitId = adConfig.getUnitId("UNIT_ID_HIBORAD_RESULT_JUNK");
        loadAd(nativeUnitId, "UNIT_ID_HIBORAD_RESULT_JUNK");
        String insertUnitId = adConfig.getUnitId("UNIT_ID_HIBORAD_RESULT_INSERT");
        showAd(insertUnitId, "UNIT_ID_HIBORAD_RESULT_INSERT");
    }

    /**
     * Scan callbacks drive the UI: each started item is added to the list, each finished item
     * updates the running size and advances the progress animator, and onScanFinish stores the
     * formatted total. onSuccess then either reports no junk through message 273 and logs a
     * no_junk event, or completes the progress and shows the clean button.
     */
    @SuppressLint("MissingPermission")
    private void scanJunk() {
        JunkManager.getInstance(context)
                .scan(context,
                        new IScanListener<AppJunk, Long>() {


                            @Override
                            public void onScanStart(Context context) {
                                resultListManager.onAttachContext(context);
                            }

                            @Override
                            public void onItemScanStart(Context context, int index, int count, int progress, Long totalSize, AppJunk info) {
                                resultListManager.addItem(info, resultRecyclerView);
                            }

                            @Override
                            public void onItemScanEnd(Context context, int index, int count, int progress, Long size, Long totalSize, AppJunk info) {
                                // The divisor 1048576 is 1024 × 1024, and the button label later
                                // appends an MB suffix to the formatted total.
                                scannedSize = UnitConverter.formatSize(
                                        totalSize.longValue(), 1, 1048576);
                                if (progressAnimator != null) {
                                    resultListManager.finishItemAnimation(
                                            progress,
                                            info,
                                            scannedSize,
                                            progressAnimator,
                                            sizeText
                                    );
                                }
                            }

                            @Override
                            public void onScanFinish(Context context, int count, Long junkSize, List<AppJunk> appInfoList) {
                                totalSize = UnitConverter.formatSize(junkSize.longValue(), 1, 1048576);
                            }
                        }, new IDataResult<List<AppJunk>>() {

                    @Override
                    public void onError(Context context, int code, String msg) {

                    }

                    @Override
                    public void onSuccess(Context context, List<AppJunk> data) {
                        // A null or empty result takes the no-junk route; trackClean(false, true)
                        // logs "no_junk", because the auto flag is ignored when hasJunk is false.
                        if (data == null || data.size() == 0) {
                            handler.sendEmptyMessageDelayed(273, 0L);
                            trackClean(false, true);
                        } else {
                            resultListManager.completeProgressAnimation(
                                    progressAnimator
                            );
                            String desc = getString(R.string.clean);
                            // For a totalSize of "12.5", the label is the clean string followed by
                            // "(12.5MB)" and two spaces.
                            desc = desc + "(" + totalSize + "MB)" + "  ";
                            cleanButton.setText(desc);
                            cleanButton.setVisibility(View.VISIBLE);
                            resultListManager.animateButtonIn(cleanButton, resultRecyclerView);
                        }
                    }

                    @Override
                    public void onComplete(Context context) {

                    }
                }, scanTimer);
    }

    /**
     * Cleans a reversed copy of junks, so items are processed in the opposite order to the list
     * and the field itself is left as it is. onExecStart resets the manager's last item,
     * onItemExec updates the size texts and background per item, onExecFinish shows the freed
     * amount, and onComplete waits delay before clearing the list and finishing.
     */
    @SuppressLint("MissingPermission")
    private void cleanJunk() {
        List<AppJunk> reversed = new ArrayList<>(junks);
        Collections.reverse(reversed);
        JunkManager.getInstance(context).clean(context, reversed, new IExecListener<AppJunk, Long>() {
                    @Override
                    public void onItemExec(Context context, int index, int count, int progress, Long size, Long cleanedSize, Long totalSize, AppJunk info) {
                        resultListManager.onItemCleaned(sizeText, rootBackground, progress, cleanedSize,
                                info, junkDescText, mbText);
                    }

                    @Override
                    public void onExecStart(Context context, Long count, Long totalSize) {
                        resultListManager.resetLastItem();
                    }

                    @Override
                    public void onComplete(Context context) {
                        if (handler == null) {
                            return;
                        }

                        handler.postDelayed(() -> {
                            resultListManager.clearAll(resultRecyclerView,
                                    progressBar, rootBackground, false);
                            junkView.reset();
                            resultListManager.fadeOutViews(sizeText, junkDescText, mbText);
                            finishCleaning();
                        }, delay);
                    }

                    @Override
                    public void onExecFinish(Context context, Long count, Long cleanedSize, Long totalSize) {
                        resultListManager.showCompletionMessage(cleanedSize, resultText);
                    }
                },
                reversed.size() <= 3 ? reversed.size() == 1 ? singleItemTimer : smallBatchTimer :
                        largeBatchTimer);
    }

    /**
     * Runs once, because cleanStarted blocks repeat taps. The list is taken from the manager
     * before cleaning, so the cleaned set matches what is shown, and delay follows its size: 4
     * items give 1000 ms and 3 give 500 ms. The auto flag only changes the logged source.
     */
    private void startClean(boolean auto) {
        if (cleanStarted) {
            return;
        }
        cleanStarted = true;
        cleanButton.setVisibility(View.GONE);
        InstallRiskChecker.getInstance().check();
        lastJunks = junks;
        junks = resultListManager.getItems();
        itemCount = junks.size();
        delay = itemCount > 3 ? 1000L : 500L;
        resultListManager.fadeOutAndLockScroll(cleanButton, progressBar, layoutManager);

        cleanJunk();
        trackClean(true, auto);
    }

    /**
     * When hasJunk is true the source is "auto" or "manul"; when it is false it is always
     * "no_junk". Changing these strings changes the logged data.
     */
    private void trackClean(boolean hasJunk, boolean auto) {
        Map<String, String> map = new HashMap<>();
        if (hasJunk) {
            String value = auto ? "auto" : "manul";
            map.put("from", value);
        } else {
            map.put("from", "no_junk");
        }

        Analytics.logEvent("hiboard_junk_clean_execute", map);
    }

    /**
     * Marks the junk task done and logs completion at once. After 1100 ms, unless the activity is
     * already finishing, it shows the hiboard card, has the ad loader return its ad, shows the
     * interstitial if it is ready and unshown, opens the ending screen with the result text and
     * finishes.
     */
    private void finishCleaning() {
        TaskReporter.markTask(this, "key_junk_task", TaskReporter.STATUS_DONE, null);
        Analytics.logEvent("hiboard_junk_clean_complete");

        handler.postDelayed(() -> {
            if (HiboardJunkResultActivity.this.isFinishing()) {
                return;
            }
            showHiboardCard();
            if (adController != null) {
                adController.returnAdImmediately();
            }

            if (insertAdReady && !insertAdShown) {
                showInsertAd();
            }
            HiboardEndingActivity.launch(this, "junk", resultText.getText());
            finish();
        }, 1100);
    }

    /**
     * Returns false when there is no interstitial object or the activity is finishing; otherwise
     * it asks AdManager to show the unit and returns true. When another activity is on top it logs
     * an event but still goes ahead. The method is synchronized on the activity instance.
     */
    private synchronized boolean showInsertAd() {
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

    /**
     * Drops every pending message and runnable, including the delayed clear and the 1100 ms ending
     * step, so none of them runs after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (waitingForFocus) {
                waitingForFocus = false;
            }
        }
    }

    /**
     * Result step for uninstall mode: builds one residual item from the launcher's size string,
     * adds it to the list, then ramps a percent from 0 to 100 over 200 ms through
     * finishItemAnimation. At the end it reports one item, completes the progress and shows the
     * clean button. getHiboardLauncher is called without a null check; this path runs only for
     * type 2, which readLauncherType sets only from a non-null launcher.
     */
    private void showUninstallResult() {

        uninstallPkgs = getHiboardLauncher().getUninstallPkgStrs();
        String sizeStr = getHiboardLauncher().getUninstallSizeStr();

        uninstallScanInfo = AppScanInfo.createResidualInfo(this, sizeStr);
        // mbText is cleared, and sizeStr goes into sizeText exactly as given.
        mbText.setText("");

        resultListManager.onAttachContext(context);
        resultListManager.addItem(uninstallScanInfo, resultRecyclerView);

        ValueAnimator animator = new ValueAnimator();
        animator.setDuration(200);
        animator.setInterpolator(new LinearInterpolator());
        animator.setIntValues(0, 100);
        animator.addUpdateListener(animation -> {
            int percent = (int) animation.getAnimatedValue();
            // A null size string skips each per-frame update, but the end listener still runs and
            // shows the button.
            if (sizeStr == null) {
                return;
            }
            resultListManager.finishItemAnimation(
                    percent,
                    uninstallScanInfo,
                    sizeStr,
                    progressAnimator,
                    sizeText
            );
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                resultListManager.onCleanFinished(context, 1, 0l, uninstallItems);
                resultListManager.completeProgressAnimation(
                        progressAnimator
                );

                String desc = getString(R.string.clean);
                // Unlike the junk label, no "MB" is appended here; the size string is used as
                // given.
                desc = desc + "(" + sizeStr + ")" + "  ";
                cleanButton.setText(desc);
                cleanButton.setVisibility(View.VISIBLE);
                resultListManager.animateButtonIn(cleanButton, resultRecyclerView);
            }
        });
        sizeText.setText(sizeStr);
        animator.start();

    }

    /**
     * Runs once, like startClean. It reloads the package names if showUninstallResult has not set
     * them and runs the risk check only when the list is non-empty. It then animates the item from
     * 100 down to 0 over 500 ms, and after a fixed 1000 ms shows a completion message with 0,
     * clears the list and finishes.
     */
    private void startUninstall() {
        if (cleanStarted) {
            return;
        }
        cleanStarted = true;
        cleanButton.setVisibility(View.GONE);
        if (uninstallPkgs == null) {
            uninstallPkgs = getHiboardLauncher().getUninstallPkgStrs();
        }
        if (resultListManager.getItems().size() != 0) {
            InstallRiskChecker.getInstance().check(uninstallPkgs);
        }
        delay = 1000L;
        resultListManager.fadeOutAndLockScroll(cleanButton, progressBar, layoutManager);
        resultListManager.resetLastItem();

        ValueAnimator animator = new ValueAnimator();
        animator.setDuration(500L);
        animator.setInterpolator(new LinearInterpolator());
        animator.setIntValues(100, 0);
        animator.addUpdateListener(animation -> {
            int percent = (int) animation.getAnimatedValue();
            if (uninstallScanInfo == null) {
                return;
            }
            resultListManager.onItemCleaned(sizeText, rootBackground, percent, 0l, uninstallScanInfo, junkDescText, mbText);
        });
        animator.start();

        if (handler == null) {
            return;
        }
        // The final step is scheduled only when a residual item exists.
        if (uninstallScanInfo == null) {
            return;
        }
        handler.postDelayed(() -> {
            resultListManager.showCompletionMessage(0l, resultText);
            resultListManager.clearAll(resultRecyclerView,
                    progressBar, rootBackground, false);
            junkView.reset();
            resultListManager.fadeOutViews(sizeText, junkDescText, mbText);
            finishCleaning();
        }, delay);
    }

    /**
     * When run, fades resultText in from 0 to 1 over 300 ms.
     */
    Runnable icBackAnimRun = new Runnable() {
        @Override
        public void run() {
            ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f).setDuration(300);
            anim.setInterpolator(new LinearInterpolator());
            anim.addUpdateListener(animation -> resultText.setAlpha((float) animation.getAnimatedValue()));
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
