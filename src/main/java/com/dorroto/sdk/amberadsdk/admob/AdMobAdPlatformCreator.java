/*
 * Connects AdMob to the SDK through AbstractAdPlatformCreator. It reports the platform id, name
 * and library version, starts the Mobile Ads SDK once, creates an AdMobController for each ad
 * config, and supplies the renderer and adapter classes for MoPub mediation. At construction it
 * measures the adaptive banner height and stores it in the shared bundle under
 * KEY_ADMOB_ADAPTIVE_AD_SIZE_HEIGHT. In test mode the config is rebuilt with fixed placement ids
 * before the controller is made.
 */
package com.dorroto.sdk.amberadsdk.admob;

import android.content.Context;

import com.renrafen.lib.config.GlobalConfig;
import com.dorroto.sdk.amberadsdk.AbsExtension;
import com.dorroto.sdk.amberadsdk.AbstractAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.IExtension;
import com.dorroto.sdk.amberadsdk.ad.config.BannerAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.InterstitialAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.NativeAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.RewardAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.excetion.AdException;
import com.dorroto.sdk.amberadsdk.listener.InitError;
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.mopub.mobileads.GooglePlayServicesAdapterConfiguration;
import com.mopub.nativeads.GooglePlayServicesAdRenderer;

import java.util.Arrays;
import java.util.List;

public class AdMobAdPlatformCreator extends AbstractAdPlatformCreator {

    public static final String KEY_ADMOB_ADAPTIVE_AD_SIZE_HEIGHT = "key_admob_adaptive_ad_size_height";

    public AdMobAdPlatformCreator() {
        // GlobalConfig must already hold a context when this creator is constructed, because the
        // banner size is computed from the display here.
        Context context = GlobalConfig.getInstance().getGlobalContext();

        // The height is in pixels, for a banner as wide as the whole screen measured in dp. See
        // Utils.getAdaptiveAdSize.
        int height = Utils.getAdaptiveAdSize(context).getHeightInPixels(context);
        getBundle().putInt(KEY_ADMOB_ADAPTIVE_AD_SIZE_HEIGHT, height);
    }

    @Override
    public IAdController createAdController(Context context, BaseAdConfig baseAdConfig) {
        // 测试模式下替换为 AdMob 测试广告位
        if (AmberAdSdk.getInstance().isTestAd()) {
            // Each case uses the config builder that matches the type id, with 1 native, 2 banner,
            // 3 interstitial and 4 reward, the same mapping AdMobController uses. Any other type
            // id keeps its original config.
            switch (baseAdConfig.adTypeId) {
                case 1:
                    baseAdConfig = NativeAdConfig.newBuilder(baseAdConfig)
                            .sdkAppId("ca-app-pub-3940256099942544")
                            .sdkPlacementId("ca-app-pub-3940256099942544/2247696110")
                            .build();
                    break;
                case 2:
                    baseAdConfig = BannerAdConfig.newBuilder(baseAdConfig)
                            .sdkAppId("ca-app-pub-3940256099942544")
                            .sdkPlacementId("ca-app-pub-3940256099942544/6300978111")
                            .build();
                    break;
                case 3:
                    baseAdConfig = InterstitialAdConfig.newBuilder(baseAdConfig)
                            .sdkAppId("ca-app-pub-3940256099942544")
                            .sdkPlacementId("ca-app-pub-3940256099942544/1033173712")
                            .build();
                    break;
                case 4:
                    baseAdConfig = RewardAdConfig.newBuilder(baseAdConfig)
                            .sdkAppId("ca-app-pub-3940256099942544")
                            .sdkPlacementId("ca-app-pub-3940256099942544/5224354917")
                            .build();
                    break;
                default:
                    break;
            }
        }

        // A failing controller constructor gives null here rather than an exception, so callers
        // must handle a null controller.
        try {
            return new AdMobController(context, baseAdConfig);
        } catch (AdException exception) {
            return null;
        }
    }

    @Override
    public int getAdVersionCode() {
        return com.dorroto.sdk.amberadsdk.utils.Utils.getIntMetaData("LIB_AD_ADMOB_VERSION_CODE");
    }

    @Override
    public int getAdPlatformId() {
        return 50002;
    }

    @Override
    public String getAdPlatformName() {
        return "admob";
    }

    @Override
    public IExtension getExtension() {
        // Each call returns a new extension. The renderer draws AdMob native ads through the given
        // view binder, and the adapter configuration class is returned as a class name string.
        return new AbsExtension() {
            @Override
            public List<Object> getMoPubAdRenderers(AmberViewBinder binder) {
                return Arrays.<Object>asList(new GooglePlayServicesAdRenderer(binder));
            }

            @Override
            public String getMoPubAdapterConfigurationClass() {
                return GooglePlayServicesAdapterConfiguration.class.getName();
            }
        };
    }

    @Override
    public void init(final Context context, final String accountId, final OnPlatformInitListener initListener) {
        // mInit is set before MobileAds.initialize runs, so any later call returns at once, even
        // if the first attempt threw. A listener passed on a repeat call receives no callbacks.
        if (mInit) {
            return;
        }
        mInit = true;

        if (initListener != null) {
            initListener.onInitStart();
        }
        // Only an exception thrown by initialize itself leads to onInitFailure. The completion
        // callback always reports success and does not read InitializationStatus.
        try {
            MobileAds.initialize(context, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    if (initListener != null) {
                        initListener.onInitSuccess(getAdPlatformId());
                    }
                }
            });
        } catch (Exception exception) {
            if (initListener != null) {
                initListener.onInitFailure(getAdPlatformId(), InitError.create("Init Exception"));
            }
        }
    }
}
