/*
 * Sends a load request to the AdMob ad class that matches the config's ad type, once it has
 * checked that a placement id is set. Each created ad is given the controller's unique id before
 * loadAd is called. Problems found here go straight to the config listener's onAdLoadFailure
 * rather than being thrown. For interstitials, InterstitialAdOptions with useOpenAds set switch
 * the load to the open-ad format.
 */
package com.dorroto.sdk.amberadsdk.admob;

import android.content.Context;
import android.text.TextUtils;

import com.dorroto.sdk.amberadsdk.ad.config.BannerAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.InterstitialAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.NativeAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.RewardAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.BaseAdController;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.options.InterstitialAdOptions;
import com.dorroto.sdk.amberadsdk.admob.banner.AdMobBannerAd;
import com.dorroto.sdk.amberadsdk.admob.interstitial.AdMobInterstitialAd;
import com.dorroto.sdk.amberadsdk.admob.native_.AdMobNativeAd;
import com.dorroto.sdk.amberadsdk.admob.openad.AdMobOpenAd;
import com.dorroto.sdk.amberadsdk.admob.reward_video.AdMobRewardVideoAd;
import com.dorroto.sdk.amberadsdk.common.AdPlatformNameGetter;
import com.dorroto.sdk.amberadsdk.common.AdTypeNameGetter;
import com.dorroto.sdk.amberadsdk.excetion.AdException;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

public class AdMobController extends BaseAdController {

    /**
     * An AdException from BaseAdController's constructor propagates, and AdMobAdPlatformCreator
     * turns it into a null controller.
     */
    public AdMobController(Context context, BaseAdConfig adConfig) throws AdException {
        super(context, adConfig);
    }

    @Override
    public void loadAd() {
        // A null or empty placement id fails at once with one warning log and one listener
        // failure, and no AdMob ad object is created.
        if (TextUtils.isEmpty(mSdkPlacementId)) {
            AmberAdLog.w(String.format("%s %s placementId is null."
                    , AdTypeNameGetter.getTypeName(mAdTypeId)
                    , AdPlatformNameGetter.getPlatformName(mAdPlatformId)));
            mAdConfig.listener.onAdLoadFailure(AdError.create(this, "placementId is null"));
            return;
        }

        // The type ids are 1 native, 2 banner, 3 interstitial and 4 reward video. Each cast
        // expects the config to be an instance of the matching config class, or a
        // ClassCastException is thrown.
        switch (mAdConfig.adTypeId) {
            case 1:
                AdMobNativeAd nativeAd = new AdMobNativeAd(mOriginContext, (NativeAdConfig) mAdConfig);
                nativeAd.setUniqueId(getUniqueId());
                nativeAd.loadAd();
                break;
            case 2:
                AdMobBannerAd bannerAd = new AdMobBannerAd(mOriginContext, (BannerAdConfig) mAdConfig);
                bannerAd.setUniqueId(getUniqueId());
                bannerAd.loadAd();
                break;
            case 3:
                // Options of any other subclass would throw on this cast. Null options fall
                // through to the regular interstitial.
                InterstitialAdOptions adOptions = (InterstitialAdOptions) mAdConfig.adOptions;
                if (adOptions != null && adOptions.useOpenAds) {
                    AdMobOpenAd openAd = new AdMobOpenAd(mOriginContext, ((InterstitialAdConfig) mAdConfig));
                    openAd.setUniqueId(getUniqueId());
                    openAd.loadAd();
                } else {
                    AdMobInterstitialAd interstitialAd = new AdMobInterstitialAd(mOriginContext, (InterstitialAdConfig) mAdConfig);
                    interstitialAd.setUniqueId(getUniqueId());
                    interstitialAd.loadAd();
                }
                break;
            case 4:
                AdMobRewardVideoAd rewardVideoAd = new AdMobRewardVideoAd(mOriginContext, (RewardAdConfig) mAdConfig);
                rewardVideoAd.setUniqueId(getUniqueId());
                rewardVideoAd.loadAd();
                break;
            default:
                // For example, adTypeId 5 is reported as "Don't support AdTypeId:5.".
                mAdConfig.listener.onAdLoadFailure(AdError.create(this, String.format("Don't support AdTypeId:%d."
                        , mAdConfig.adTypeId)));
                break;
        }
    }

}
