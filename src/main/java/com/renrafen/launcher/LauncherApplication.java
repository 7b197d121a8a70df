/*
 * Sets up process-wide services when the app starts and exposes the application through static
 * accessors. attachBaseContext prepares multidex, the global config and the weather SDK context.
 * onCreate then publishes the instance, records the debuggable and main-process flags and runs a
 * fixed chain of init methods: install tracking, privacy, statistics, lifecycle callbacks,
 * weather, reports, flow, ads, ad blocker, permission plugins, keep-alive services, memory boost,
 * update recovery and WebView. The steps share state through the static instance, the install time
 * stored in AdClickStore and the firstLaunch field. For that reason handleFirstLaunch must run
 * before initStatistics, which reads the install time and consumes firstLaunch.
 */
package com.renrafen.launcher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.renrafen.NotificationUiService;
import com.renrafen.launcher.skin.SkinLoaderProtocolRequestHandler;
import com.renrafen.launcher.timetick.TimeTickerService;
import com.renrafen.launcher.weather.activity.WeatherDailyActivity;
import com.renrafen.launcher.weather.activity.WeatherHourlyActivity;
import com.renrafen.lib.applive.AppLiveManager;
import com.renrafen.lib.appusage.AppUseInfo;
import com.renrafen.lib.appusage.adapter.AdCallBackAdapter;
import com.renrafen.lib.appusage.adapter.UseCallbackAdapter;
import com.renrafen.lib.config.GlobalConfig;
import com.renrafen.lib.config.domain.AmberDomainConfig;
import com.renrafen.lib.flow.FlowManager;
import com.renrafen.lib.flow.config.FlowConfig;
import com.renrafen.lib.flow.statistics.StatisticalCallback;
import com.renrafen.lib.gpmanager.DownloadAppManager;
import com.renrafen.lib.report.AdConfig;
import com.renrafen.lib.report.BriefReportManager;
import com.renrafen.lib.report.BriefReportNewActivity;
import com.renrafen.lib.report.ReportManger;
import com.renrafen.lib.screen.ScreenStatusManager;
import com.renrafen.lib.statistical.StatisticalManager;
import com.renrafen.lib.statistical.facebook.FacebookEvent;
import com.renrafen.lib.statistical.firebase.FirebaseEvent;
import com.renrafen.lib.statistical.firebase.extra.DefaultEventController;
import com.renrafen.lib.statistical.firebase.extra.EventControllerFourWeeks;
import com.renrafen.lib.statistical.firebase.extra.EventControllerInTime;
import com.renrafen.lib.statistical.privacy.PrivacyManager;
import com.renrafen.lib.systemcleaner.interf.AbsOptimizable;
import com.renrafen.lib.systemcleaner.module.memory.MemoryManager;
import com.renrafen.lib.tools.ProcessUtil;
import com.renrafen.lib.update.AppUpdateRecoverManager;
import com.renrafen.lib.weatherdata.core.SDKContext;
import com.renrafen.lib.weatherdata.core.module.cityWeather.CityWeatherManager;
import com.renrafen.lib.weatherdata.core.module.weather.WeatherDataUnit;
import com.renrafen.lib.weatherdata.core.module.weather.WeatherDataUnitManager;
import com.renrafen.module.loading.LoadingActivity;
import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.admob.AdMobAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.applovin.AppLovinAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.facebook.FacebookAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.mopub.MoPubAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.pubnative.PubNativeAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.smaato.SmaatoAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.unity.UnityAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.utils.AmberAdBlocker;

import ext.permission.plugin.PermissionPluginRegistry;
import ext.permission.plugin.RequestedPermission;
import ext.permission.plugin.spi.PermissionChecker;
import ext.permission.plugin.spi.PermissionHost;
import ext.permission.plugin.spi.PermissionPlugin;
import ext.permission.plugin.spi.PermissionPluginDefaults;
import ext.permission.plugin.spi.PermissionRequester;
import ext.permission.plugin.spi.PluginItem;

import app.core.adblock.AdBlockManager;
import app.core.algorithm.events.AlgorithmJEventController;
import app.core.cache.CacheStore;
import app.core.cache.CacheStoreImpl;
import app.core.common.config.AdConfig2;
import app.core.common.config.AppConfig;
import app.core.common.flow.AlgorithmHFlowChannel;
import app.core.common.flow.AlgorithmJFlowChannel;
import app.core.common.flow.FacebookFlowChannel;
import app.core.common.flow.FlowCompat;
import app.core.common.report.BriefReportTransparentAdCreator;
import app.core.common.report.InMobiAdForReportCreator;
import app.core.common.report.ReportActivityIntentCreator;
import app.core.common.screen.ScreenStatusHelper;
import app.core.common.weather.DefaultUnitProvider;
import app.core.experiment.ExperimentManager;
import app.core.launcher.ads.filter.AdEventFilter;
import app.core.launcher.brief.report.BriefReportModel;
import app.core.launcher.controller.AdLtvControl;
import app.core.launcher.controller.IntersAdShowController;
import app.core.launcher.controller.MainActivityAdShowController;
import app.core.launcher.event.AdEventLogger;
import app.core.launcher.event.EventInitializer;
import app.core.launcher.event.EventTracker;
import app.core.launcher.function.FunctionCounter;
import app.core.launcher.hiboard.BIHiBoardBirthMonitor;
import app.core.launcher.lifecycle.ForegroundTracker;
import app.valderia.AdLtvStatistics;
import app.valderia.AdUnitLtvManager;
import app.core.launcher.permission.FeatureGate;
import app.core.launcher.permission.PermissionResultHandler;
import app.core.launcher.risk.InstallRiskChecker;
import app.core.launcher.prefs.AdClickStore;
import app.core.launcher.title.LaunchTitleProvider;
import app.core.launcher.tracking.OnceEventReporter;
import app.core.module.ModuleInitializer;
import app.core.stats.DateEventController;
import app.core.util.ProcessHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class LauncherApplication extends Application {
    /**
     * Starts as a config built from an empty builder, so callers get a non-null value before any
     * setAppConfig call; onCreate calls init on whichever config is held when it runs.
     */
    public static AppConfig appConfig = new AppConfig.Builder().build();
    /**
     * Assigned in onCreate; until then getAppContext, getContext and getCacheStore see null, and
     * getCacheStore returns null instead of throwing.
     */
    public static LauncherApplication instance;
    /**
     * Both flags are computed once in onCreate and read false before it runs.
     */
    public static boolean isDebuggable;
    public static boolean isMainProcess;

    public static void setAppConfig(AppConfig appConfig) {
        // A null argument is ignored, keeping the previous config in place.
        if (appConfig == null) return;
        LauncherApplication.appConfig = appConfig;
    }

    public static AppConfig getAppConfig() {
        return appConfig;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static CacheStore getCacheStore() {
        LauncherApplication app = instance;
        return app == null ? null : app.cacheStore;
    }

    public static boolean isDebuggable() {
        return isDebuggable;
    }

    public static boolean isMainProcess() {
        return isMainProcess;
    }

    /** Whether the store shows its wallpaper tab first; off unless set. */
    public static boolean wallpaperTabFirst;

    public static boolean isWallpaperTabFirst() {
        return wallpaperTabFirst;
    }


    /**
     * Bound to the looper of the thread that constructs the application; initWeather posts to it
     * so the weather observer setup runs in a later message instead of inside onCreate.
     */
    public Handler mainHandler = new Handler(Looper.myLooper());
    /**
     * One store per application object, reached from static code through getCacheStore.
     */
    public final CacheStore cacheStore = new CacheStoreImpl();

    @Override
    @SuppressLint("MissingPermission")
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Multidex is installed right after the base context is attached, so classes from
        // secondary dex files can load during the rest of startup.
        MultiDex.install(this);
        // GlobalConfig is initialized before its domain config is set, and all of this runs before
        // onCreate, so the init chain finds the global config and SDK context ready.
        GlobalConfig.getInstance().init(this);
        GlobalConfig.getInstance().setDomainConfig(new AmberDomainConfig());
        SDKContext.getInstance().init(this, null, null);
    }

    /**
     * From Android 9 on, uses reflection to reach the current ActivityThread and set its
     * mHiddenApiWarningShown field to true; on older releases it returns at once. Each try block
     * catches and prints its own exception, so a failure in one does not skip the other or abort
     * onCreate.
     */
    public final void disableHiddenApiWarning() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        try {
            Class classMainHandler = Class.forName("android.content.pm.PackageParser$Package");
            Constructor constructor = classMainHandler.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            // currentActivityThread is static, so it is invoked with a null receiver; the object
            // it returns is the target of the field write below.
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set only by handleFirstLaunch on the first eligible launch, read once by initStatistics to
     * log app_first_open and then reset to false.
     */
    public boolean firstLaunch = false;

    /**
     * A negative stored value means the day count was never recorded, so it is computed once and
     * then kept; while no install time is stored (a negative one) there is nothing to count from.
     * Example: installed 36 hours ago gives toDays = 1, plus 1 = 2, so the install day itself
     * counts as day 1.
     */
    public final void recordInstallDays() {
        int preInstallDays = AdClickStore.getPreInstallDays(getAppContext());
        long installTime = AdClickStore.getInstallTime(getAppContext());
        // handleFirstLaunch runs earlier in onCreate, so on the first eligible launch the install
        // time was just stored: about 0 ms have passed, toDays gives 0 and the stored count is 1.
        // For an ineligible user no install time exists yet and the count stays unset.
        if (preInstallDays < 0 && installTime >= 0) {
            long installMs = System.currentTimeMillis() - installTime;
            preInstallDays = (int) TimeUnit.MILLISECONDS.toDays(installMs) + 1;

            AdClickStore.setPreInstallDays(getAppContext(), preInstallDays);
        }
    }

    /**
     * Only eligible users get the ad SDK: it is built with the ad config's app id and seven
     * platform creators, given one ad-blocker package name, and a Firebase controller is added for
     * three ad violation events.
     */
    public final void initAdSdk() {
        if (LauncherProvider.isEligibleUser()) {
            AdConfig2 adConfig = getAppConfig().getAdConfig();
            AmberAdSdk.getInstance().initSDK(new AmberAdSdk.InitialConfig
                    .Builder(adConfig.getAppId(), true)
                    .addAdPlatform(new AdMobAdPlatformCreator())
                    .addAdPlatform(new FacebookAdPlatformCreator())
                    .addAdPlatform(new MoPubAdPlatformCreator())
                    .addAdPlatform(new SmaatoAdPlatformCreator())
                    .addAdPlatform(new PubNativeAdPlatformCreator())
                    .addAdPlatform(new AppLovinAdPlatformCreator())
                    .addAdPlatform(new UnityAdPlatformCreator()).build())
                    .setAdChoicesPlacement(1);
            AmberAdSdk.getInstance().setAdBlockerPkgNameList(
                    Collections.singletonList("com.renrafen.vip.launcher.ad"));

            long installMs = AdClickStore.getInstallTime(getAppContext());
            FirebaseEvent firebaseEvent = FirebaseEvent.getInstance();
            // The controller receives the stored install time, a span of
            // TimeUnit.DAYS.toMillis(2), which is 172,800,000 ms, and the three event ids.
            firebaseEvent.addEventController(new EventControllerInTime(installMs, TimeUnit.DAYS.toMillis(2),
                    Arrays.asList(
                            "ad_violation_once",
                            "ad_violation_check_show",
                            "ad_violation_same_activity")));
        }
    }

    /**
     * Dispatches the show action to NotificationUiService, then registers TimeTickerService with
     * AppLiveManager; setServices precedes start so the manager starts with that service list.
     */
    public final void initAppLive() {
        NotificationUiService.dispatch(LauncherApplication.getAppContext(), "show");
        AppLiveManager manager = AppLiveManager.getInstance();
        manager.setServices(new Class[]{TimeTickerService.class});
        manager.start();
    }

    public final void initAdBlocker() {
        AdBlockManager.getInstance().init(this);
        // init must run before isEnabled is queried; ads are blocked only when the manager is
        // enabled and AmberAdBlocker reports a purchase for blocking, so either check failing
        // leaves ads untouched.
        if (!AdBlockManager.getInstance().isEnabled()) return;
        if (AmberAdBlocker.hasPayForBlockerAd(this)) {
            AdBlockManager.getInstance().blockAds();
        }
    }

    /**
     * Adds the screen-status listener, seeds BriefReportManager, then fills the shared
     * ReportManger initializer with the brief ad unit, intent and ad creators, app name and icon;
     * apply is called only after every setter.
     */
    public final void initReport() {
        ScreenStatusManager.getInstance().addListener(new ScreenStatusHelper());
        BriefReportManager.init(BriefReportModel.from(this));
        ReportManger.Initializer initializer = ReportManger.getInitializer(getAppContext());
        AdConfig.Builder builder = new AdConfig.Builder();
        builder.setAppId(getAppConfig().getAdConfig().getAppId());
        builder.setUnitId(getAppConfig().getAdConfig().getUnitId("UNIT_ID_BRIEF"));
        initializer.setAdConfig(builder.build());
        initializer.setIntentCreator(new ReportActivityIntentCreator());
        initializer.setAppName(getString(com.renrafen.launcher.lib.R.string.app_name));
        initializer.setIconRes(com.renrafen.launcher.lib.R.drawable.ic_app);
        initializer.setDebug(false);
        initializer.setTransparentAdCreator(BriefReportTransparentAdCreator.getInstance());
        initializer.setAdCreator(new InMobiAdForReportCreator());
        initializer.apply();

        BriefReportNewActivity.setOnReportClickListener(new BriefReportNewActivity.OnReportClickListener() {
            @Override
            public void onReportClick(Activity activity, int pageType, int bgType) {
                Intent intent;
                // Page type 0 opens the hourly weather screen; any other value opens the daily
                // one. Both get city id 0, the loading flag and the background type, and the
                // report activity finishes after starting the next screen.
                if (pageType == 0) {
                    intent = new Intent(activity, WeatherHourlyActivity.class);
                } else {
                    intent = new Intent(activity, WeatherDailyActivity.class);
                }
                intent.putExtra("CITY_ID", 0);
                intent.putExtra("NEED_LOADING", true);
                intent.putExtra("BG_RES", bgType);
                activity.startActivity(intent);
                activity.finish();
            }
        });
    }

    /**
     * Runs last in onCreate, after every other init step.
     */
    public final void initPlugins() {
        InstallRiskChecker.getInstance().init(this);
    }

    /**
     * A negative stored install time means none was recorded. On that path only an eligible user
     * gets the time stored, firstLaunch set and the pre-launch report sent; an ineligible user
     * stores nothing, so a later launch takes the same path again. With a stored time, the report
     * goes out only if AdClickStore still asks for it and the user is eligible. Example:
     * ineligible on the first launch and eligible on the second gives the second launch its
     * install time and app_first_open.
     */
    public final void handleFirstLaunch() {
        long installMs = AdClickStore.getInstallTime(getAppContext());
        boolean isInstallEvt = false;
        if (installMs < 0) {
            // First launch app
            long ms = System.currentTimeMillis();
            if (LauncherProvider.isEligibleUser()) {
                firstLaunch = true;
                isInstallEvt = true;
                AdClickStore.setInstallTime(getAppContext(), ms);
            }
        } else if (AdClickStore.needsPreLaunchReport(this)) {
            isInstallEvt = LauncherProvider.isEligibleUser();
        }

        // setPreLaunchReported comes after reportPreLaunch, so the flag is written only once the
        // report call has returned without throwing.
        if (isInstallEvt) {
            reportPreLaunch();
            AdClickStore.setPreLaunchReported(this);
        }
    }

    /**
     * Registered during onCreate, so both trackers are in place before the first activity of the
     * process is created.
     */
    public final void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(ForegroundTracker.getInstance());
        registerActivityLifecycleCallbacks(BIHiBoardBirthMonitor.getInstance());
    }

    public final void initLoading() {
        LoadingActivity.init(getAppContext());
        // Firebase init failures are swallowed so startup continues; FeatureGate is enabled either
        // way.
        try {
            com.google.firebase.FirebaseApp.initializeApp(getAppContext());
        } catch (Exception e) {

        }
        FeatureGate.setEnabled(true);
    }

    /**
     * Registers a plugin that adds PACKAGE_USAGE_STATS to the permission registry. This permission
     * is granted through usage-access settings rather than a runtime dialog. The checker and
     * requester both match only that exact permission string, and a PermissionResultHandler is
     * then set to receive request results.
     */
    public final void registerPermissionChecks() {
        PermissionPluginRegistry.register(new PermissionPlugin() {
            @Override
            public void addCheckers(List<PermissionChecker> list) {
                list.add(new PermissionChecker() {
                    @Override
                    public boolean canCheck(Context context, String permission, int flags) {
                        return "android.permission.PACKAGE_USAGE_STATS".equals(permission);
                    }

                    @Override
                    public boolean isGranted(Context context, String permission, int flags) {
                        // Below KitKat this reports not granted; otherwise the usage-stats app op
                        // for this uid and package decides.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return false;

                        AppOpsManager appOpsManager =
                                (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                        if (appOpsManager == null) {
                            return false;
                        }
                        int mode = appOpsManager
                                .checkOpNoThrow("android:get_usage_stats", android.os.Process.myUid(),
                                        context.getPackageName());
                        boolean granted;
                        // MODE_DEFAULT defers to the manifest permission check; any other mode
                        // counts only when it is MODE_ALLOWED. Example: MODE_IGNORED or
                        // MODE_ERRORED gives false, MODE_ALLOWED gives true.
                        if (mode == AppOpsManager.MODE_DEFAULT) {
                            granted = (context.checkCallingOrSelfPermission("android.permission.PACKAGE_USAGE_STATS")
                                    == PackageManager.PERMISSION_GRANTED);
                        } else {
                            granted = (mode == AppOpsManager.MODE_ALLOWED);
                        }
                        return granted;
                    }

                    @Override
                    public int getPriority() {
                        return 60;
                    }
                });
            }

            @Override
            public void addRequesters(List<PermissionRequester> list) {
                list.add(new PermissionRequester() {
                    @Override
                    public boolean canRequest(Context context, String permission) {
                        return "android.permission.PACKAGE_USAGE_STATS".equals(permission);
                    }

                    @Override
                    public void request(PermissionHost host, RequestedPermission request, int requestCode) throws Throwable {
                        // Opens the system usage-access settings screen through the host, passing
                        // the request code so the result can be matched to this request.
                        Intent i = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                        host.startActivityForResult(i, requestCode);
                    }
                });
            }

            @Override
            public void addItems(List<PluginItem> list) {
                PermissionPluginDefaults.addItems(this, list);
            }
        });
        PermissionPluginRegistry.getInstance().setResultHandler(new PermissionResultHandler());
    }

    /**
     * Configures PrivacyManager through chained setters: privacy level 1 for this context, app
     * icon and name, privacy version 1, and the privacy and terms pages.
     */
    public final void initPrivacy() {
        PrivacyManager.getInstance()
                .setPrivacyLevel(this, 1)
                .setIconRes(com.renrafen.launcher.lib.R.drawable.ic_app)
                .setNameRes(com.renrafen.launcher.lib.R.string.app_name)
                .setPrivacyVersion(1)
                .setPrivacyUrl("https://launcher-site.example/view/privacy/home")
                .setTermsOfUse("http://launcher-site.example/view/terms");
    }

    /**
     * Gives DownloadAppManager a constant source tag and builds the flow config from fixed ids
     * plus the stored install time and user type. It then registers the history compat, three flow
     * channels in order and a statistics callback. It runs after handleFirstLaunch, so a first
     * eligible launch already has its install time here.
     */
    public final void initFlow() {
        DownloadAppManager.getInstance().setSourceProvider(() -> "LAUNCHER_APP");
        FlowConfig.Builder builder = new FlowConfig.Builder();
        builder.setAppId(50099);
        builder.setInstallTime(AdClickStore.getInstallTime(getAppContext()));
        builder.setVersionCode(9527);
        builder.setUserType(AdClickStore.getUserType(getAppContext()));

        FlowConfig config = builder.build();
        FlowManager.getInstance().setFlowConfig(config)
                .setHistoryCompat(new FlowCompat())
                .addFlowChannel(new FacebookFlowChannel())
                .addFlowChannel(new AlgorithmJFlowChannel())
                .addFlowChannel(new AlgorithmHFlowChannel())
                .addProcessCallback(new StatisticalCallback(getAppContext()));

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // SplitCompat is installed first so code from installed splits can load in the steps
        // below.
        com.google.android.play.core.splitcompat.SplitCompat.install(this);
        MultiDex.install(this);
        initOptimizer();
        // instance is assigned before the first getAppContext call in this method; appConfig.init
        // and handleFirstLaunch depend on it being set.
        instance = this;
        // Masks the debuggable bit out of the application flags; any flags value with
        // FLAG_DEBUGGABLE set gives true.
        isDebuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        isMainProcess = ProcessHelper.isMainProcess(this);

        appConfig.init(getAppContext());

        // handleFirstLaunch precedes initStatistics so the install time and firstLaunch flag it
        // writes are seen by the statistics setup.
        handleFirstLaunch();
        AdClickStore.onAppCreate(getAppContext());

        initPrivacy();

        initStatistics();

        registerLifecycleCallbacks();
        AbsOptimizable.init(this);

        initWeather();

        initReport();

        initLoading();

        initFlow();

        // initAdSdk follows initStatistics, so its violation-event controller is added after the
        // controllers registered there.
        initAdSdk();

        initAdBlocker();

        registerPermissionChecks();

        initAppLive();

        initMemoryBoost();

        onStartupComplete();

        startUpdateRecover();

        disableHiddenApiWarning();

        ModuleInitializer.init(this);
        setWebViewDataSuffix(this);
        initPlugins();
    }

    public final void onStartupComplete() {
    }

    /**
     * Records install days, picks the Facebook app id from the config or the string resource, and
     * registers Facebook and Firebase event sinks. The Firebase controllers are stacked before
     * Firebase is registered with StatisticalManager. It then wires LTV and app-usage callbacks to
     * EventTracker events, starts the Facebook and BI monitors, and logs app_first_open when
     * handleFirstLaunch flagged it.
     */
    public final void initStatistics() {
        recordInstallDays();
        StatisticalManager statisticalManager = StatisticalManager.getInstance();
        FacebookEvent facebookStatistic = FacebookEvent.getInstance();
        facebookStatistic.setAppId((appConfig.hasFacebookAppId()) ? appConfig.getFacebookAppId()
                : getString(com.renrafen.launcher.lib.R.string.facebook_app_id));
        EventInitializer.init(getAppContext());
        statisticalManager.addEventAble(facebookStatistic);
        FirebaseEvent firebaseStatistic = FirebaseEvent.getInstance();

        // Controller
        firebaseStatistic.addEventController(new DefaultEventController() {
            @Override
            public boolean canSend(Context context, String eventId) {
                return true;
            }
        });

        // Each four-week controller gets a key string and a single event id; intersti_ad_is_ignore
        // is registered under two different keys.
        firebaseStatistic.addEventController(new EventControllerFourWeeks("20200302", Collections.singletonList("antivirus_function_complete")));
        firebaseStatistic.addEventController(new EventControllerFourWeeks("20200303", Collections.singletonList("intersti_ad_is_ignore")));
        firebaseStatistic.addEventController(new EventControllerFourWeeks("20200310", Collections.singletonList("hibroad_ad_is_ignore")));
        firebaseStatistic.addEventController(new EventControllerFourWeeks("20200330", Collections.singletonList("exp_hiboard_launcher_error")));
        firebaseStatistic.addEventController(new EventControllerFourWeeks("20200203", Collections.singletonList("intersti_ad_is_ignore")));
        firebaseStatistic.addEventController(new IntersAdShowController());
        firebaseStatistic.addEventController(new MainActivityAdShowController());
        // LTV
        long installMs = AdClickStore.getInstallTime(getAppContext());
        firebaseStatistic.addEventController(new AdLtvControl(installMs));
        firebaseStatistic.addEventController(AlgorithmJEventController.getInstance());
        firebaseStatistic.addEventController(AdEventFilter.getInstance());
        firebaseStatistic.addEventController(ModuleInitializer.getEventController());

        firebaseStatistic.addEventController(ExperimentManager.getEventController());

        firebaseStatistic.addEventController(new DateEventController("20191212"));


        statisticalManager.addEventAble(firebaseStatistic);
        EventTracker.getInstance(this).track(this);

        statisticalManager.addDefaultType(StatisticalManager.TYPE_UMENG);
        statisticalManager.addDefaultType(StatisticalManager.TYPE_FACEBOOK);

        // Only total LTV changes do work; the click and show callbacks are empty.
        AdLtvStatistics.getInstance().addListener(new AdLtvStatistics.AdLtvListener() {
            @Override
            public void onClickCountChanged(int oldCount, int newCount) {
            }

            @Override
            public void onShowCountChanged(int oldCount, int newCount) {
            }

            @Override
            public void onClickLtvChanged(int oldLtv, int newLtv) {
            }

            @Override
            public void onShowLtvChanged(int oldLtv, int newLtv) {
            }

            @Override
            public void onTotalLtvChanged(int oldLtv, int newLtv) {
                AppUseInfo.getInstance().setActiveReportLtv(String.valueOf(newLtv));
                EventTracker.getInstance(getAppContext()).track(getAppContext(), "ad_click_counts");
                // The threshold event is reported only on a move from zero to positive LTV while
                // the active day count is at most 2. Example: 0 to 5 on day 2 reports it; 0 to 5
                // on day 3, or 3 to 5, does not.
                if (oldLtv == 0 && newLtv > 0) {
                    if (AppUseInfo.getInstance().getActiveDayCount() <= 2) {
                        OnceEventReporter.report("ltv_day2_threshold");
                    }
                }
            }
        });

        // The listener fires only on changes, so the current total is copied into AppUseInfo here
        // to seed it.
        int ltv = AdLtvStatistics.getInstance().getTotalLtv();
        AppUseInfo.getInstance().setActiveReportLtv(String.valueOf(ltv));

        AdUnitLtvManager.getInstance().onStart();
        String[] enabledFunctions = new String[]{"daily_report", "daily_active",};
        // startWork receives the function keys daily_report and daily_active; the ad and use
        // callbacks are set right after it.
        AppUseInfo.getInstance().startWork(enabledFunctions);
        AppUseInfo.getInstance().setAdCallback(new AdCallBackAdapter() {
            @Override
            public void onAdClickCountChange(Context context, long oldCount, long newCount) {
                EventTracker.getInstance(getAppContext()).track(getAppContext(), "ad_click_counts");
            }

            @Override
            public void onAdShowCountChange(Context context, long oldCount, long newCount) {
                EventTracker.getInstance(getAppContext()).track(getAppContext(), "ad_show_counts");
            }
        });
        // A use-day change tracks both active_days and install_days, and a change in the longest
        // streak tracks max_conti_act_days.
        AppUseInfo.getInstance().setUseCallback(new UseCallbackAdapter() {
            @Override
            public void onUseDayCountChange(Context context, long oldCount, long newCount) {
                EventTracker.getInstance(getAppContext()).track(getAppContext(), "active_days");
                EventTracker.getInstance(getAppContext()).track(getAppContext(), "install_days");
            }

            @Override
            public void onHistoryMaxContinuousUseDayCountChange(Context context, long oldCount, long newCount) {
                EventTracker.getInstance(getAppContext()).track(getAppContext(), "max_conti_act_days");
            }
        });
        FacebookEvent.getInstance().start();

        BIHiBoardBirthMonitor.start();

        // Logged only in the process where handleFirstLaunch set the flag; resetting it keeps a
        // second initStatistics call from logging again.
        if (firstLaunch) {
            AdEventLogger.log(LauncherApplication.instance, false, "app_first_open");
            firstLaunch = false;
        }

    }


    /**
     * Update recovery starts only for eligible users.
     */
    public void startUpdateRecover() {
        if (LauncherProvider.isEligibleUser()) {
            AppUpdateRecoverManager.getInstance().startWork();
        }
    }

    /**
     * The default unit provider is set synchronously, while observer registration and the
     * current-weather check are posted to mainHandler and run later on its looper. The same
     * SkinLoaderProtocolRequestHandler instance observes both city weather and unit changes.
     */
    public final void initWeather() {
        // hold default unit
        WeatherDataUnit.setDefaultUnit(getAppContext(), new DefaultUnitProvider());
        // weather init

        mainHandler.post(() -> {
            // add cityWeather observer
            CityWeatherManager cityWeatherManager = CityWeatherManager.getInstance();
            SkinLoaderProtocolRequestHandler handler = SkinLoaderProtocolRequestHandler.getInstance();
            cityWeatherManager.registerCityWeatherObserver(getAppContext(),
                    handler);
            // unit observer
            WeatherDataUnitManager.getInstance().registerUnitObserver(
                    getAppContext(), handler);

            // A refresh is requested when the result is null, lacks weather data, or its data is
            // marked not usable; a usable result triggers no update.
            cityWeatherManager.getCurrentCityWeather(
                    (context, requestId, cityWeather, bundle) -> {
                        // Refresh when there is no usable current weather
                        if (cityWeather == null ||
                                cityWeather.weatherData == null ||
                                !cityWeather.weatherData.canUse) {
                            CityWeatherManager.getInstance().updateCurrentCityWeather();
                        }
                    });
        });
    }

    /**
     * Runs before instance is assigned, so it relies only on the application object passed in.
     */
    public final void initOptimizer() {
        AbsOptimizable.init(this);
    }

    /**
     * Logs pre_launcher with one parameter, num_title, taken from LaunchTitleProvider for this
     * context.
     */
    public final void reportPreLaunch() {
        Map<String, String> map = new HashMap<>();
        map.put("num_title", LaunchTitleProvider.getTitle(this));
        AdEventLogger.log(this, false, "pre_launcher", map);
    }

    /**
     * Each memory-manager callback increments the boost counter, and boost_3_times is logged only
     * when the count equals exactly 3. Example: going from 2 to 3 logs it; going from 3 to 4 does
     * not.
     */
    public final void initMemoryBoost() {
        MemoryManager memoryManager = MemoryManager.getInstance(getAppContext());
        memoryManager.addListener(state -> {
            FunctionCounter.FUNCTION_BOOST.increment(getAppContext());
            if (FunctionCounter.FUNCTION_BOOST.getCount(getAppContext()) == 3) {
                AdEventLogger.log(instance, "boost_3_times");
            }
        });
    }

    /**
     * Gives WebView its own data directory suffix in every process other than the main one.
     */
    public void setWebViewDataSuffix(Context context) {
        // WebView.setDataDirectorySuffix exists from Android 9, so older releases skip this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = ProcessUtil.getProcessName(context);
            // The main process is named after the package and keeps the default directory; any
            // other process uses its own process name as the suffix.
            if (!TextUtils.equals(processName, context.getPackageName())) {
                try {
                    // The platform throws if the suffix is set after WebView was first used in
                    // this process; the exception is printed and startup continues.
                    WebView.setDataDirectorySuffix(processName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
