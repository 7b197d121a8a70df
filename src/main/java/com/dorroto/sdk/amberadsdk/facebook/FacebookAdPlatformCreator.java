/*
 * Plugs the Facebook Audience Network into the ad SDK's platform set. It reports a fixed id and
 * name, supplies a MoPub native renderer, and initializes the Audience Network and the bidding kit
 * once. createAdController builds one controller per ad config. In test-ad mode, initialization
 * turns on test and debug settings, and createAdController rewrites the app and placement ids
 * before it chooses between the bidding adapter and the plain controller. The bidder token is
 * fetched lazily and cached under the instance lock.
 */
package com.dorroto.sdk.amberadsdk.facebook;

import android.content.Context;
import android.text.TextUtils;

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
import com.dorroto.sdk.amberadsdk.bidding.BiddingHelper;
import com.dorroto.sdk.amberadsdk.excetion.AdException;
import com.dorroto.sdk.amberadsdk.facebook.bidding.FBBiddingAdapter;
import com.dorroto.sdk.amberadsdk.listener.InitError;
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;
import com.dorroto.sdk.amberadsdk.utils.Utils;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.BidderTokenProvider;
import com.facebook.biddingkit.bridge.BiddingKit;
import com.mopub.nativeads.FacebookAdRendererCompat;

import java.util.Arrays;
import java.util.List;

public class FacebookAdPlatformCreator extends AbstractAdPlatformCreator {
    /**
     * Cached bidder token, filled by getBidderToken from its first non-empty result.
     */
    public String mBidderToken;

    @Override
    public int getAdPlatformId() {
        return 50001;
    }

    @Override
    public String getAdPlatformName() {
        return "facebook";
    }

    @Override
    public int getAdVersionCode() {
        return Utils.getIntMetaData("LIB_AD_FACEBOOK_VERSION_CODE");
    }


    @Override
    public IExtension getExtension() {
        return new AbsExtension() {
            @Override
            public List<Object> getMoPubAdRenderers(AmberViewBinder viewBinder) {
                // Returns a one-element list that wraps the view binder in the Facebook renderer
                // for MoPub native ads.
                return Arrays.asList(new Object[]{new FacebookAdRendererCompat(viewBinder)});
            }
        };
    }

    @Override
    public void init(Context context, String appId, final OnPlatformInitListener listener) {
        // The inherited mInit is set before initialization starts, so every later call returns at
        // once even if this attempt fails, and the listener is not notified again.
        if (!mInit) {
            mInit = true;
            if (listener != null) {
                listener.onInitStart();
            }
            AudienceNetworkAds
                    .buildInitSettings(context)
                    .withInitListener(new AudienceNetworkAds.InitListener() {
                        @Override
                        public void onInitialized(AudienceNetworkAds.InitResult initResult) {
                            if (listener != null) {
                                // A null result is reported as a failure with an empty message.
                                if (initResult != null && initResult.isSuccess()) {
                                    listener.onInitSuccess(getAdPlatformId());
                                } else {
                                    listener.onInitFailure(getAdPlatformId(), InitError.create(initResult == null ? "" : initResult.getMessage()));
                                }
                            }
                        }
                    }).initialize();
            // The test and debug flags follow the SDK's test-ad setting at first init; the SDK
            // debugger is turned on only in test mode.
            AdSettings.setTestMode(AmberAdSdk.getInstance().isTestAd());
            AdSettings.setDebugBuild(AmberAdSdk.getInstance().isTestAd());

            if(AmberAdSdk.getInstance().isTestAd()){
                AdSettings.turnOnSDKDebugger(context);
            }

            // The bidding kit is given the application context, not the caller's context.
            BiddingKit.init(context.getApplicationContext());
            BiddingKit.setDebugBuild(AmberAdSdk.getInstance().isTestAd());
        }
    }

    @Override
    public IAdController createAdController(Context context, BaseAdConfig adConfig) {
        // Computed once and used both for the test-mode id rewrite and for choosing the adapter
        // class.
        final boolean isBiddingLoadMethod = BiddingHelper.isBiddingLoadMethod(adConfig.adLoadMethod);

        if (AmberAdSdk.getInstance().isTestAd()) {
            // Type ids 1 to 4 map to native, banner, interstitial and reward, and any other type
            // keeps its config unchanged. For bidding loads, both ids become fixed strings.
            // Otherwise the app id is kept and the placement id gets a type tag in front; for
            // example, banner placement "123" becomes "IMG_16_9_APP_INSTALL#123".
            switch (adConfig.adTypeId) {
                case 4: // reward video
                    adConfig = RewardAdConfig.newBuilder(adConfig).sdkAppId(isBiddingLoadMethod ? "YOUR_APP_ID" : adConfig.sdkAppId).sdkPlacementId(isBiddingLoadMethod ? "YOUR_PLACEMENT_ID" : "VID_HD_9_16_39S_APP_INSTALL#" + adConfig.sdkPlacementId).build();
                    break;
                case 2: // banner
                    adConfig = BannerAdConfig.newBuilder(adConfig).sdkAppId(isBiddingLoadMethod ? "YOUR_APP_ID" : adConfig.sdkAppId).sdkPlacementId(isBiddingLoadMethod ? "YOUR_PLACEMENT_ID" : "IMG_16_9_APP_INSTALL#" + adConfig.sdkPlacementId).build();
                    break;
                case 3: // interstitial
                    adConfig = InterstitialAdConfig.newBuilder(adConfig).sdkAppId(isBiddingLoadMethod ? "YOUR_APP_ID" : adConfig.sdkAppId).sdkPlacementId(isBiddingLoadMethod ? "YOUR_PLACEMENT_ID" : "IMG_16_9_APP_INSTALL#" + adConfig.sdkPlacementId).build();
                    break;
                case 1: // native
                    adConfig = NativeAdConfig.newBuilder(adConfig).sdkAppId(isBiddingLoadMethod ? "YOUR_APP_ID" : adConfig.sdkAppId).sdkPlacementId(isBiddingLoadMethod ? "YOUR_PLACEMENT_ID" : "IMG_16_9_APP_INSTALL#" + adConfig.sdkPlacementId).build();
                    break;
            }
        }

        try {
            // An AdException from either constructor makes this return null, so callers must
            // handle a null controller.
            return isBiddingLoadMethod ? new FBBiddingAdapter(context, adConfig) : new FBController(context, adConfig);
        } catch (AdException e) {
            return null;
        }
    }

    /**
     * Synchronized so concurrent callers share one fetch; an empty or null token is fetched again
     * on the next call.
     */
    public synchronized String getBidderToken() {
        if (TextUtils.isEmpty(mBidderToken)) {
            mBidderToken = BidderTokenProvider.getBidderToken(GlobalConfig.getInstance().getGlobalContext());
        }
        return mBidderToken;
    }
}
