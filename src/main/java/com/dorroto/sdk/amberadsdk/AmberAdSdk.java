package com.dorroto.sdk.amberadsdk;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.dorroto.sdk.amberadsdk.config.AdConfigManager;
import com.dorroto.sdk.amberadsdk.listener.InitError;
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener;
import com.dorroto.sdk.amberadsdk.manager.AdFactory;
import com.dorroto.sdk.amberadsdk.manager.AdPreferenceManager;
import com.dorroto.sdk.amberadsdk.utils.ActivityLifeAware;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.dorroto.sdk.amberadsdk.value.v3.UAC3EventManager;
import com.renrafen.lib.config.GlobalConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The in-house ad SDK: set up once with the app's ad networks, after GlobalConfig.init.
 */
public class AmberAdSdk {

    private static final AmberAdSdk sInstance = new AmberAdSdk();

    private InitialConfig mConfig = new InitialConfig.Builder("", false).build();
    private final Map<Integer, AbstractAdPlatformCreator> mCreators = new ConcurrentHashMap<>();
    private List<String> mAdBlockerPkgNames = Collections.emptyList();
    private int mAdChoicesPlacement;

    public static AmberAdSdk getInstance() {
        return sInstance;
    }

    /**
     * Tracks the activities, loads the ad config, sets up each network with its app id from the
     * config, and starts the ad value events.
     */
    public AmberAdSdk initSDK(InitialConfig config) {
        mConfig = config;
        Context context = GlobalConfig.getInstance().getGlobalContext();
        Application application = (Application) context.getApplicationContext();
        application.unregisterActivityLifecycleCallbacks(ActivityLifeAware.INSTANCE);
        application.registerActivityLifecycleCallbacks(ActivityLifeAware.INSTANCE);
        AdPreferenceManager.getFirstOpenTime(context);
        AdConfigManager.getInstance().init(context);
        mCreators.clear();
        for (AbstractAdPlatformCreator creator : config.mCreators) {
            mCreators.put(creator.getAdPlatformId(), creator);
            creator.init(context, AdConfigManager.getInstance().getAppId(creator.getAdPlatformId()), new OnPlatformInitListener() {
                @Override
                public void onInitStart() {
                    AmberAdLog.i(creator.getAdPlatformName() + " init start");
                }

                @Override
                public void onInitSuccess(int platformId) {
                    AmberAdLog.i(creator.getAdPlatformName() + " init success");
                }

                @Override
                public void onInitFailure(int platformId, InitError error) {
                    AmberAdLog.w(creator.getAdPlatformName() + " init failure: " + error);
                }
            });
        }
        UAC3EventManager.getInstance().start();
        return this;
    }

    /** The corner of native ads that holds their AdChoices mark. */
    public AmberAdSdk setAdChoicesPlacement(int placement) {
        mAdChoicesPlacement = placement;
        return this;
    }

    /** Packages whose presence means the user paid for ad blocking. */
    public void setAdBlockerPkgNameList(List<String> pkgNames) {
        mAdBlockerPkgNames = pkgNames == null ? Collections.emptyList() : pkgNames;
    }

    public List<String> getAdBlockerPkgNameList() {
        return mAdBlockerPkgNames;
    }

    /** Test ads are served to a debuggable build of the app. */
    public boolean isTestAd() {
        Context context = GlobalConfig.getInstance().getGlobalContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public boolean isLogEnabled() {
        return mConfig.mLogEnabled;
    }

    public long getFirstOpenTime() {
        return AdPreferenceManager.getFirstOpenTime(GlobalConfig.getInstance().getGlobalContext());
    }

    /** The registered networks by platform id. */
    public Map<Integer, AbstractAdPlatformCreator> getAdPlatformCreators() {
        return mCreators;
    }

    public InitialConfig getGlobalConfig() {
        return mConfig;
    }

    public AdFactory getAdManagerFactory() {
        return AdFactory.INSTANCE;
    }

    /** What the app sets the SDK up with. */
    public static class InitialConfig {
        final boolean mLogEnabled;
        final List<AbstractAdPlatformCreator> mCreators;

        InitialConfig(Builder builder) {
            mLogEnabled = builder.mLogEnabled;
            mCreators = builder.mCreators;
        }

        /** Bidding eCPM factors by ad type for every placement; none here, so options or 1.0 apply. */
        public double[] getBiddingEcpmFactors() {
            return null;
        }

        public static class Builder {
            private final boolean mLogEnabled;
            private final List<AbstractAdPlatformCreator> mCreators = new ArrayList<>();

            /**
             * amberAppId is the app's id at the ad config server (each manager is given it again);
             * logEnabled turns on the SDK's log.
             */
            public Builder(String amberAppId, boolean logEnabled) {
                mLogEnabled = logEnabled;
            }

            public Builder addAdPlatform(AbstractAdPlatformCreator creator) {
                mCreators.add(creator);
                return this;
            }

            public InitialConfig build() {
                return new InitialConfig(this);
            }
        }
    }
}
