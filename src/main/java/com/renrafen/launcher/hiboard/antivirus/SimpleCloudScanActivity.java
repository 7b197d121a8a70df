/*
 * Runs a cloud antivirus scan through ScanManager, shows live progress, then shows either a safe
 * screen or a list of flagged apps that the user can uninstall or whitelist. Scanner callbacks in
 * scanListener post throttled messages to uiHandler, which drives onScanProgress and finishScan on
 * the main thread. Progress updates raise alertLevel and set pending stage flags. The looping
 * Lottie scan segment reads those flags on each repeat to start the suspicious, danger or safe
 * stage, and each stage chains to the next through its end listener. scanResults is shared by the
 * progress handler, the result adapter and the package-removed receiver. onCreate must find and
 * bind views before the scan starts, because the callbacks write to those views.
 */
package com.renrafen.launcher.hiboard.antivirus;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.ArgbEvaluator;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.renrafen.launcher.LauncherApplication;
import com.renrafen.launcher.hiboard.HiboardEndingActivity;
import com.renrafen.launcher.hiboard.HiboardLauncher;
import com.renrafen.launcher.hiboard.HiboardResultBaseActivity;
import com.renrafen.launcher.lib.R;
import com.renrafen.lib.systemcleaner.module.antivirus.AntivirusManager;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;

import app.common.ui.decoration.ListDivider;

import app.common.ui.DisplayUtils;
import app.core.common.config.AdConfig2;
import app.core.launcher.ads.loader.AdLoader;
import app.core.launcher.ads.manager.AdManager;
import app.base.launcher.feature.antivirus.ScanManager;
import app.base.launcher.feature.antivirus.ScanResultItem;
import app.base.launcher.feature.antivirus.WhitelistStore;
import app.core.launcher.analytics.Analytics;
import app.core.launcher.lifecycle.ForegroundTracker;
import app.core.launcher.risk.InstallRiskChecker;
import app.scan.sdk.listener.ScanListener;
import app.scan.sdk.model.ScanDetail;
import app.scan.sdk.model.ScanItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SimpleCloudScanActivity extends HiboardResultBaseActivity {

    /**
     * Message codes for uiHandler. A progress message carries current in arg1, total in arg2 and
     * the ScanItem in obj. A finish message carries the scanner's result list in obj.
     */
    private static final int MSG_SCAN_PROGRESS = 0x00;
    private static final int MSG_SCAN_FINISH = 0x01;
    /**
     * Minimum spacing between delivered progress messages. It is also the offset that schedules
     * the finish message after the last queued progress message.
     */
    private static final long FLUSH_REFRESH_INTERVAL_MS = 200;
    /**
     * Delay before the result list replaces the scanning layout. It gives the 800 ms fade in
     * animateProgressFade time to end.
     */
    private static final long SHOW_RESULTS_DELAYED_TIME = 1000;

    /**
     * Values for scanState. onBackPressed stops the scanner only while the state is
     * SCAN_STATE_SCANING.
     */
    private static final int SCAN_STATE_DEFAULT = 0;
    private static final int SCAN_STATE_SCANING = 1;

    /**
     * Set by onCancel and by back press. While it is true, queued progress messages are dropped,
     * but a finish message still runs.
     */
    public boolean scanCancelled;
    public int scanState;

    public View scanLayout;
    public View scanningLayout;
    public View scanResultLayout;
    public TextView progressText;
    public TextView scanInfo;
    public TextView safeInfo;
    public RecyclerView appList;

    /**
     * Apps flagged in this scan, at level 6 or higher and not whitelisted. The adapter is given
     * this same list object, so removals made elsewhere appear after a notify.
     */
    public List<ScanResultItem> scanResults = new ArrayList<>();
    public ResultAdapter resultAdapter;
    /**
     * Package names the user chose to ignore. They are loaded from WhitelistStore at creation and
     * extended by the ignore dialog, and onScanProgress skips them.
     */
    public final Set<String> whitelist = new HashSet<>();
    public TextView resultTitle;
    public TextView resultDescription;

    public Menu menu;

    public LottieAnimationView scanAnimation;
    public ImageView successIcon;
    public Button safeContinueButton;
    /**
     * Background colors for the safe, suspicious and malware stages, loaded in setupToolbar.
     */
    public int safeColor;
    public int puaColor;
    public int malwareColor;
    public ColorDrawable toolbarBackground;
    /**
     * Highest alert stage reached so far: 0 for none, 6 for suspicious, 8 for dangerous. It keeps
     * each stage's animation from being queued twice.
     */
    public int alertLevel = 0;
    public ActionBar supportActionBar;
    /**
     * Last level written by the InstallRiskChecker callback. In install mode it is used as the
     * alert level.
     */
    public int installRisk = 0;

    /**
     * Bound to the main looper, so scanner callbacks from any thread can reach the views. Progress
     * messages that arrive after a cancel are ignored.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper(), message -> {
        switch (message.what) {
            case MSG_SCAN_PROGRESS:
                if (scanCancelled) return true;
                onScanProgress(message.arg1, message.arg2, (ScanItem) message.obj);
                break;
            case MSG_SCAN_FINISH:
                finishScan((List<ScanItem>) message.obj);
                break;
        }
        return true;
    });

    /**
     * Uptime of the latest scheduled progress message. onProgress moves it forward, so delayed
     * messages keep their order and stay at least 200 ms apart.
     */
    public long lastUpdateTime = 0;

    public ScanManager scanManager;
    public ScanListener scanListener = new ScanListener() {

        @Override
        public void onError(int errorCode) {
            // On error the scan is over. Resetting scanState makes back press skip stopScan.
            scanState = 0;
            scanInfo.setText("");
            showScanError();
        }

        @Override
        public void onStart() {
            scanCancelled = false;
            if (scanState != SCAN_STATE_SCANING) {
                scanState = 1;
            }
            // Each scan starts with an empty result list.
            scanResults.clear();
            scanInfo.setText(SimpleCloudScanActivity.this.getString(R.string.av_scanning_start));
            // Seeds the throttle clock, so a progress callback within 200 ms of the start is
            // delayed rather than sent at once.
            lastUpdateTime = SystemClock.uptimeMillis();
        }

        @Override
        public void onCancel() {
            scanCancelled = true;
        }

        @Override
        public void onDetails(int total, List<ScanDetail> details) {
        }

        @Override
        public void onProgress(int current, int total, ScanItem scanItem) {
            long now = SystemClock.uptimeMillis();
            if (scanCancelled) return;
            // The message is created before the throttle decision. It is then either sent now or
            // queued for later, so no progress item is dropped, only delayed.
            Message m = uiHandler.obtainMessage(MSG_SCAN_PROGRESS, scanItem);
            m.arg1 = current;
            m.arg2 = total;
            // Throttle progress updates to at most one per interval
            if (now - lastUpdateTime >= FLUSH_REFRESH_INTERVAL_MS) {
                lastUpdateTime = now;
                m.sendToTarget();
            } else {
                // Example: with lastUpdateTime 1000, a call at 1050 is queued for 1200 and moves
                // the clock to 1200. A call at 1080 is then queued for 1400. A burst is spread out
                // in 200 ms steps.
                uiHandler.sendMessageAtTime(m, lastUpdateTime + FLUSH_REFRESH_INTERVAL_MS);
                lastUpdateTime += FLUSH_REFRESH_INTERVAL_MS;
            }
        }

        @Override
        public void onComplete(List<ScanItem> virList) {
            // The finish message is scheduled 200 ms after the last queued progress message, so it
            // runs after every progress message already queued.
            scanState = 0;
            Message m = uiHandler.obtainMessage(MSG_SCAN_FINISH, virList);
            uiHandler.sendMessageAtTime(m, lastUpdateTime + FLUSH_REFRESH_INTERVAL_MS);
        }
    };
    public View findAvView;
    public TextView resultScanning;
    /**
     * Stage flags set by onScanProgress and showResults and read by the scan loop's repeat
     * listener. A stage starts only when the current loop repeats.
     */
    public boolean pendingSafeResult = false;
    public boolean pendingSuspiciousAnim = false;
    public boolean pendingDangerAnim = false;
    public CardView nativeAdCardView;
    public View progressLayout;
    public TextView finishText;
    public View nativeAdContainer;

    public AdLoader adLoader;
    public AmberInterstitialAd interstitialAd;
    /**
     * Launcher type, or 5 when there is no HiboardLauncher. The value 1 switches findViews and
     * onScanProgress into install-check mode.
     */
    public int scanType;

    public final void bindListeners() {
        safeContinueButton.setOnClickListener(v -> startCleaning());
    }

    /**
     * Returns early when ads are disabled. Otherwise it loads the cloud scan unit and shows the
     * result interstitial unit, both read from the app ad config.
     */
    public final void loadAds() {
        if (isAdDisabled()) {
            return;
        }
        AdConfig2 adConfig = LauncherApplication.getAppConfig().getAdConfig();
        loadAd(adConfig.getUnitId("UNIT_ID_CLOUD_SCAN"), "UNIT_ID_CLOUD_SCAN");
        showAd(adConfig.getUnitId("UNIT_ID_HIBORAD_RESULT_INSERT"), "UNIT_ID_HIBORAD_RESULT_INSERT");
    }

    /**
     * Continue button on the safe screen. It hides the safe controls, shows the finish text, and
     * clears the stored scan result through AntivirusManager with null arguments. It then exits
     * with force true, so the activity leaves even when an interstitial is shown.
     */
    public final void startCleaning() {
        safeContinueButton.setVisibility(View.GONE);
        safeInfo.setVisibility(View.GONE);
        progressLayout.setVisibility(View.INVISIBLE);
        finishText.setVisibility(View.VISIBLE);
        AntivirusManager.getInstance(context).updateScanResult(context, null, null, null);
        exitScan(true);
    }

    public final void detectScanType() {
        HiboardLauncher launcher = getHiboardLauncher();
        scanType = launcher == null ? 5 : launcher.getType();
    }

    /**
     * The colors must be loaded and supportActionBar stored before setToolbarColor runs. Otherwise
     * the initial safe color would not reach the toolbar background.
     */
    public final void setupToolbar() {
        safeColor = loadColor(R.color.av_safe);
        puaColor = loadColor(R.color.av_pua);
        malwareColor = loadColor(R.color.av_malware);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayShowTitleEnabled(true);
        }
        setToolbarColor(safeColor);
    }

    public final void findViews() {
        scanLayout = findViewById(R.id.scan_layout);
        scanningLayout = findViewById(R.id.scaning_layout);
        scanResultLayout = findViewById(R.id.scan_result_layout);
        progressText = (TextView) findViewById(R.id.progress_text);
        scanInfo = (TextView) findViewById(R.id.scan_info);
        appList = (RecyclerView) findViewById(R.id.app_list);
        resultTitle = (TextView) findViewById(R.id.result_title);
        resultDescription = (TextView) findViewById(R.id.result_des);
        resultScanning = (TextView) findViewById(R.id.result_scaning);
        findAvView = findViewById(R.id.find_av);
        progressLayout = findViewById(R.id.progress_layout);
        finishText = (TextView) findViewById(R.id.finish);
        scanAnimation = (LottieAnimationView) findViewById(R.id.av_scan);
        successIcon = (ImageView) findViewById(R.id.ic_success);
        nativeAdContainer = findViewById(R.id.ll_native_ad_container);
        nativeAdCardView = (CardView) findViewById(R.id.ll_native_ad_container_cardview);
        safeInfo = (TextView) findViewById(R.id.scan_safe_info);
        // In install mode the safe message uses the install text instead of the layout's default.
        if (scanType == 1) {
            safeInfo.setText(getString(R.string.safe_install));
        }
        // The safe text and the continue button stay hidden until showSafeResult.
        safeInfo.setVisibility(View.GONE);
        safeContinueButton = (Button) findViewById(R.id.btn_safe_continue);
        safeContinueButton.setVisibility(View.GONE);
    }

    public final void loadWhitelist() {
        // Clearing first makes a reload replace the earlier contents. A null result from the store
        // leaves the set empty.
        whitelist.clear();
        Set<String> whiteList = WhitelistStore.load(this);
        if (whiteList != null) {
            whitelist.addAll(whiteList);
        }
    }

    /**
     * Shows or hides group 0 of the inflated whitelist menu. Until onCreateOptionsMenu runs, menu
     * is null and the call does nothing.
     */
    public final void setMenuVisible(boolean visible) {
        if (menu != null) {
            menu.setGroupVisible(0, visible);
        }
    }

    /**
     * Runs on the main thread for each delivered progress message. The percentage uses integer
     * math: current 7 of total 20 gives 700 / 20 = 35%.
     */
    public void onScanProgress(int current, int total, ScanItem scanItem) {
        int percent = current * 100 / total;
        if (scanType == 1) {
            progressText.setTextSize(25);
            progressText.setText(getString(R.string.install_scanning));
        } else {
            progressText.setText(percent + "%");
        }
        String pkgName = scanItem.getPackageName();
        int alert = scanItem.getLevel();
        // In install mode the scanner's item is replaced by the package being installed, and the
        // alert is read from installRisk after InstallRiskChecker is asked to check it.
        if (scanType == 1) {
            HiboardLauncher launcher = getHiboardLauncher();
            pkgName = launcher.getInstallPkg();
            InstallRiskChecker.getInstance().check(pkgName, it -> SimpleCloudScanActivity.this.installRisk = it);
            alert = installRisk;
        }
        if (!TextUtils.isEmpty(pkgName)) {
            scanInfo.setText(pkgName);
            // Only levels 6 and up are recorded. Whitelisted packages return before any result
            // item is created.
            if (alert >= 6) {
                if (whitelist.contains(pkgName)) {
                    return;
                }
                ScanResultItem result = new ScanResultItem(pkgName, alert);
                // In install mode at most one result is kept.
                if (scanType == 1) {
                    if (scanResults.size() >= 1) {
                        return;
                    }
                }
                scanResults.add(result);
                updateResultCount();
                // Example: a first item at level 7 with alertLevel 0 raises alertLevel to 6 and
                // queues the suspicious stage. A later level 9 raises it to 8 and queues the
                // danger stage. A further level 9, or any 7, queues nothing because both tests
                // fail.
                if (alert >= 8 && alertLevel < 8) {
                    alertLevel = 8;
                    pendingDangerAnim = true;
                } else if (alertLevel < 6) {
                    alertLevel = 6;
                    pendingSuspiciousAnim = true;
                }
            }
        } else {
            // An item without a package name shows its display name instead, except in install
            // mode.
            if (scanType != 1) {
                String name = scanItem.getName();
                if (!TextUtils.isEmpty(name)) {
                    scanInfo.setText(name);
                }
            }
        }
    }

    /**
     * ArgbEvaluator interpolates each color channel, so the screen background, status bar and
     * toolbar fade between the two colors over 1.6 s.
     */
    @SuppressLint("RestrictedApi")
    public final void animateBackgroundColor(int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setEvaluator(ArgbEvaluator.getInstance());
        animator.setDuration(1600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int color = (int) animation.getAnimatedValue();
                scanLayout.setBackgroundColor(color);
                setToolbarColor(color);
            }
        });
        animator.start();
    }

    /**
     * Fades from safe to suspicious and plays the suspicious segment once. When it ends, the
     * danger transition runs if danger was found meanwhile; otherwise the waiting loop starts.
     */
    public void playSuspiciousAnim() {
        animateBackgroundColor(safeColor, puaColor);
        scanAnimation.cancelAnimation();
        scanAnimation.removeAllAnimatorListeners();
        scanAnimation.setMinAndMaxFrame(113, 161);
        scanAnimation.setRepeatCount(0);
        scanAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (pendingDangerAnim) {
                    playDangerTransition();
                } else {
                    playWaitingLoop();
                }
            }
        });
        scanAnimation.playAnimation();
    }

    /**
     * Used when the scan loop reaches danger without a suspicious stage first. It fades straight
     * from safe to malware, then settles into the idle loop.
     */
    public void playFinalDangerAnim() {
        animateBackgroundColor(safeColor, malwareColor);
        scanAnimation.removeAllAnimatorListeners();
        scanAnimation.setMinAndMaxFrame(309, 357);
        scanAnimation.setRepeatCount(0);
        scanAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                playIdleLoop();
            }
        });
        scanAnimation.playAnimation();
    }

    /**
     * Repeats the waiting segment indefinitely. On each repeat it checks pendingDangerAnim and,
     * once that is set, moves to the danger transition.
     */
    public void playWaitingLoop() {
        scanAnimation.cancelAnimation();
        scanAnimation.removeAllAnimatorListeners();
        scanAnimation.setMinAndMaxFrame(161, 210);
        scanAnimation.setRepeatCount(LottieDrawable.INFINITE);
        scanAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                if (pendingDangerAnim) {
                    playDangerTransition();
                }
            }
        });
        scanAnimation.playAnimation();
    }

    /**
     * Fades from the suspicious color to the malware color, plays the segment once, then switches
     * to the idle loop.
     */
    public void playDangerTransition() {
        animateBackgroundColor(puaColor, malwareColor);
        scanAnimation.cancelAnimation();
        scanAnimation.removeAllAnimatorListeners();
        scanAnimation.setMinAndMaxFrame(210, 259);
        scanAnimation.setRepeatCount(0);
        scanAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                playIdleLoop();
            }
        });
        scanAnimation.playAnimation();
    }

    /**
     * Final looping segment with no listener. It keeps playing until the activity leaves.
     */
    public void playIdleLoop() {
        scanAnimation.cancelAnimation();
        scanAnimation.removeAllAnimatorListeners();
        scanAnimation.setMinAndMaxFrame(259, 308);
        scanAnimation.setRepeatCount(LottieDrawable.INFINITE);
        scanAnimation.playAnimation();
    }

    /**
     * Played once when the scan flagged nothing. When it ends, the menu and the safe result
     * controls are shown.
     */
    public void playSafeAnimation() {
        progressText.setText("");
        scanAnimation.cancelAnimation();
        scanAnimation.removeAllAnimatorListeners();
        scanAnimation.setMinAndMaxFrame(49, 111);
        scanAnimation.setRepeatCount(0);
        scanAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setMenuVisible(true);
                showSafeResult();
            }
        });
        scanAnimation.playAnimation();
    }

    /**
     * First segment, started from onCreate. Any later stage calls removeAllAnimatorListeners,
     * which removes this repeat listener, so the pending flags are read here only until the first
     * stage starts.
     */
    public void playScanLoop() {
        scanAnimation.setMinAndMaxFrame(0, 48);
        scanAnimation.setRepeatCount(LottieDrawable.INFINITE);
        scanAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            // Pending result stages are only started at the end of a scan loop
            @Override
            public void onAnimationRepeat(Animator animation) {
                // The checks run in order, safe, then suspicious, then danger, and at most one
                // stage starts per repeat. Each flag is cleared before its stage is played.
                if (pendingSafeResult) {
                    pendingSafeResult = false;
                    playSafeAnimation();
                } else if (pendingSuspiciousAnim) {
                    pendingSuspiciousAnim = false;
                    playSuspiciousAnim();
                    resultScanning.setText(getString(R.string.av_result_scaning, scanResults.size()));
                } else if (pendingDangerAnim) {
                    pendingDangerAnim = false;
                    playFinalDangerAnim();
                    resultScanning.setText(getString(R.string.av_result_scaning, scanResults.size()));
                }
            }
        });
        scanAnimation.playAnimation();
    }

    /**
     * Replaces the percentage with the safe message and the continue button.
     */
    public void showSafeResult() {
        progressText.setVisibility(View.GONE);
        safeInfo.setVisibility(View.VISIBLE);
        safeContinueButton.setVisibility(View.VISIBLE);
    }

    /**
     * Plays the single frame 111. When that ends, the error text replaces the progress area and
     * the menu is shown.
     */
    public void showScanError() {
        scanAnimation.cancelAnimation();
        scanAnimation.removeAllAnimatorListeners();
        scanAnimation.setMinAndMaxFrame(111, 111);
        scanAnimation.setRepeatCount(0);
        scanAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setMenuVisible(true);
                progressLayout.setVisibility(View.INVISIBLE);
                finishText.setVisibility(View.VISIBLE);
                finishText.setText(getString(R.string.error));
            }
        });
        scanAnimation.playAnimation();
    }

    /**
     * A null list is treated as empty. The description counts the scanner's list, while the title
     * counts scanResults, which excludes whitelisted apps and levels below 6, so the two numbers
     * can differ.
     */
    public void showResults(List<ScanItem> results) {
        if (results == null) {
            results = new ArrayList<>();
        }
        scanInfo.setText("");
        // When nothing was flagged, this only sets pendingSafeResult, and the scan loop starts the
        // safe animation at its next repeat.
        if (scanResults.size() > 0) {
            animateProgressFade();
            List<ScanItem> finalResults = results;
            // Runs after SHOW_RESULTS_DELAYED_TIME so the fade has ended. It then swaps layouts
            // and builds the adapter over the shared scanResults list.
            uiHandler.postDelayed(() -> {
                scanningLayout.setVisibility(View.GONE);
                scanResultLayout.setVisibility(View.VISIBLE);
                setMenuVisible(true);
                LinearLayoutManager llm = new LinearLayoutManager(context);
                appList.setLayoutManager(llm);
                resultAdapter = new ResultAdapter();
                resultAdapter.setItems(scanResults);
                appList.setAdapter(resultAdapter);
                // The dividers are 8 dp tall and use color 0, which is fully transparent, so they
                // act as spacing between rows.
                int dp8 = DisplayUtils.dpToPx(8f, context.getResources().getDisplayMetrics());
                ListDivider.Builder decorationBuilder = new ListDivider.Builder(LinearLayoutManager.VERTICAL);
                decorationBuilder.size(dp8);
                decorationBuilder.color(0);
                decorationBuilder.insets(0, dp8);
                appList.addItemDecoration(decorationBuilder.build());
                resultTitle.setText(getString(R.string.av_result_title, scanResults.size()));
                resultDescription.setText(getString(R.string.av_result_des, finalResults.size()));
            }, SHOW_RESULTS_DELAYED_TIME);
        } else {
            pendingSafeResult = true;
        }
    }

    /**
     * Reveals the found-threats view the first time a result is added and updates its count.
     */
    public void updateResultCount() {
        findAvView.setVisibility(View.VISIBLE);
        resultScanning.setText(getString(R.string.av_result_scaning, scanResults.size()));
    }

    /**
     * The flag keeps the receiver registered only once. onDestroy unregisters it through the
     * matching method.
     */
    public void registerPackageReceiver() {
        if (!receiverRegistered) {
            receiverRegistered = true;
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
            filter.addDataScheme("package");
            registerReceiver(packageRemovedReceiver, filter);
        }
    }

    public void unregisterPackageReceiver() {
        if (receiverRegistered) {
            receiverRegistered = false;
            unregisterReceiver(packageRemovedReceiver);
        }
    }

    public boolean receiverRegistered = false;

    /**
     * Ignored until the result list exists. A data string such as "package:com.example.app"
     * becomes "com.example.app" after the prefix is cut. The first matching result is removed, and
     * the loop breaks at once so the iterator is not advanced over the changed list.
     */
    public BroadcastReceiver packageRemovedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (resultAdapter == null) return;
            if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                String data = intent.getDataString();
                if (!TextUtils.isEmpty(data)) {
                    String packageName = data.substring("package:".length());
                    Iterator<ScanResultItem> it = scanResults.iterator();
                    while (it.hasNext()) {
                        ScanResultItem item = it.next();
                        if (packageName.equals(item.getPackageName())) {
                            scanResults.remove(item);
                            break;
                        }
                    }
                    resultAdapter.setItems(scanResults);
                    resultAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Returns early if the base class is already finishing. detectScanType must run before
     * findViews, which reads scanType. The whitelist is loaded before startScan so the first
     * progress message already sees it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_cloud_scan);
        setupToolbar();
        detectScanType();
        findViews();
        bindListeners();
        loadAds();
        loadWhitelist();
        registerPackageReceiver();
        scanManager = ScanManager.getInstance(this);
        scanManager.startScan(scanListener);
        playScanLoop();
    }

    /**
     * The menu starts hidden. The safe, result and error stages show it later.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_whitelist, menu);
        this.menu = menu;
        setMenuVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Shows the hiboard card first. If an interstitial is shown and force is false, the activity
     * stays. Otherwise it hides the animation, opens the ending screen with the finish text and
     * finishes.
     */
    public final void exitScan(boolean force) {
        showHiboardCard();
        if (showInterstitialAd() && !force) return;
        scanAnimation.setVisibility(View.GONE);
        finishText.setVisibility(View.GONE);
        HiboardEndingActivity.launch(this, "virus", finishText.getText());
        finish();
    }

    /**
     * Synchronized. It returns true once an interstitial show has been requested, and false when
     * there is no ad object or the activity is finishing. It logs an event when this activity is
     * not the top one.
     */
    public final synchronized boolean showInterstitialAd() {
        if (adLoader != null) {
            adLoader.returnAdImmediately();
        }
        if (interstitialAd != null) {
            if (isFinishing()) return false;
            if (ForegroundTracker.getInstance().getTopActivity() != this) Analytics.logEvent("exp_ad_outistiDetect");
            AdManager.showInterstitial(context, "UNIT_ID_HIBORAD_RESULT_INSERT");
            return true;
        }
        return false;
    }

    /**
     * Stops the scanner only during a scan. scanCancelled makes any queued progress messages be
     * dropped.
     */
    @Override
    public void onBackPressed() {
        if (scanState == SCAN_STATE_SCANING) {
            scanManager.stopScan();
            scanState = SCAN_STATE_DEFAULT;
            scanCancelled = true;
            scanAnimation.cancelAnimation();
        }
        super.onBackPressed();
    }

    public final void finishScan(List<ScanItem> results) {
        showResults(results);
        Analytics.logEvent("hiboard_antivirus_complete");
    }

    /**
     * Releases the scanner and unregisters the receiver before the base class tears down.
     */
    @Override
    public void onDestroy() {
        if (scanManager != null) {
            scanManager.release();
        }
        unregisterPackageReceiver();
        super.onDestroy();
    }

    public final int loadColor(int resId) {
        return getResources().getColor(resId);
    }

    /**
     * Home acts like back, so a running scan is stopped. The whitelist item opens
     * WhiteListActivity with request code 0.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (item.getItemId() == R.id.action_whitelist) {
            Intent intent = new Intent(context, WhiteListActivity.class);
            startActivityForResult(intent, 0);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fades the scanning layout from opaque to transparent over 800 ms, inside the 1000 ms delay
     * before results show.
     */
    public final void animateProgressFade() {
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(800);
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            scanningLayout.setAlpha(1.0f - value);
        });
        animator.start();
    }

    /**
     * Setting the status bar color needs API 21 or later. The toolbar drawable is created once and
     * reused.
     */
    public final void setToolbarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
        if (supportActionBar != null) {
            // Formats the color as hex and parses it back. For example, 0xFF4CAF50 becomes
            // "#ff4caf50" and parses to the same int.
            color = Color.parseColor("#" + Integer.toHexString(color));
            if (toolbarBackground == null) {
                toolbarBackground = new ColorDrawable();
            }
            toolbarBackground.setColor(color);
            supportActionBar.setBackgroundDrawable(toolbarBackground);
        }
    }

    /**
     * Reports true to the base class unconditionally.
     */
    @Override
    public boolean isAdSuppressed() {
        return true;
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. OK calls clickListener, and Cancel
     * only closes the dialog.
     */
    public void showWhitelistDialog(ScanResultItem result, DialogInterface.OnClickListener clickListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setIcon(result.getIcon())
                .setTitle(result.getLabel())
                .setMessage(R.string.av_add_whitelist_msg)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, clickListener)
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.show();
    }

    /**
     * Inner class, so it can use the activity's context, loadColor, whitelist and dialog helper.
     * setItems passes in the shared scanResults list.
     */
    public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ResultViewHolder> {
        public List<ScanResultItem> items;

        public void setItems(List<ScanResultItem> items) {
            this.items = items;
        }

        @Override
        public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_app_cloudscan_result, parent, false);
            return new ResultViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ResultViewHolder holder, int position) {
            ScanResultItem result = items.get(position);
            String packName = result.getPackageName();
            holder.icon.setImageDrawable(result.getIcon());
            holder.titleText.setText(result.getLabel());
            bindRiskLabel(holder.levelText, result.getLevel());
            // Opens the system uninstall screen for the package. The row itself is removed by
            // packageRemovedReceiver when the removal broadcast arrives.
            holder.uninstallButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DELETE);
                    intent.setData(Uri.parse("package:" + packName));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
            // When confirmed, the package is added to the in-memory whitelist and removed from
            // items, which is the shared scanResults list. It is then saved to the store, and the
            // whole list is refreshed.
            holder.ignoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showWhitelistDialog(result, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            whitelist.add(packName);
                            items.remove(position);
                            WhitelistStore.add(context, packName);
                            notifyDataSetChanged();
                        }
                    });
                }
            });
        }

        /**
         * Levels below 6 hide the label. 6 and 7 show the suspicious style, and 8 and above show
         * the dangerous style; level 7, for example, fails the first test and passes the second.
         */
        public final void bindRiskLabel(TextView levelText, int riskLevel) {
            if (riskLevel < 6) {
                levelText.setVisibility(View.GONE);
            } else if (riskLevel < 8) {
                levelText.setText(getString(R.string.av_level_suspicious));
                levelText.setTextColor(loadColor(R.color.av_level_suspicious));
                levelText.setBackgroundResource(R.drawable.av_level_suspicious_bg);
            } else {
                levelText.setText(getString(R.string.av_level_dangerous));
                levelText.setTextColor(loadColor(R.color.av_level_dangerous));
                levelText.setBackgroundResource(R.drawable.av_level_dangerous_bg);
            }
        }

        @Override
        public int getItemCount() {
            // Before setItems is called, the list shows no rows.
            return items != null ? items.size() : 0;
        }

        /**
         * Caches the row's views, looked up once per inflated row and reused on each bind.
         */
        public class ResultViewHolder extends RecyclerView.ViewHolder {

            public ImageView icon;
            public TextView titleText;
            public TextView levelText;
            public View uninstallButton;
            public View ignoreButton;

            public ResultViewHolder(View v) {
                super(v);
                icon = v.findViewById(R.id.icon);
                titleText = v.findViewById(R.id.title);
                levelText = v.findViewById(R.id.level);
                uninstallButton = v.findViewById(R.id.uninstall);
                ignoreButton = v.findViewById(R.id.ignore);
            }
        }
    }
}
