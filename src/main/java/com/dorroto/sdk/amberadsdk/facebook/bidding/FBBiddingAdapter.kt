/*
 * Requests a Facebook bidding-kit bid and then loads a Facebook ad of one of four types with that
 * bid. loadAd checks the app id, placement id and banner size, then builds a bidder from the
 * platform creator's bidder token and asks it for a bid. The result is re-posted to sHandler.
 * There a valid bid is stored, turned into ecpm and reported to the bidding listener, and its
 * payload loads a concrete ad. notifyWinner and notifyLose act only on a stored bid, and every
 * failure path ends in the config listener's onAdLoadFailure.
 */
package com.dorroto.sdk.amberadsdk.facebook.bidding

import android.content.Context
import android.text.TextUtils

import com.dorroto.sdk.amberadsdk.AmberAdSdk
import com.dorroto.sdk.amberadsdk.ad.config.BannerAdConfig
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig
import com.dorroto.sdk.amberadsdk.ad.config.InterstitialAdConfig
import com.dorroto.sdk.amberadsdk.ad.config.NativeAdConfig
import com.dorroto.sdk.amberadsdk.ad.config.RewardAdConfig
import com.dorroto.sdk.amberadsdk.ad.controller.BaseAdController
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.common.AdPlatformNameGetter
import com.dorroto.sdk.amberadsdk.common.AdTypeNameGetter
import com.dorroto.sdk.amberadsdk.excetion.AdException
import com.dorroto.sdk.amberadsdk.facebook.FacebookAdPlatformCreator
import com.dorroto.sdk.amberadsdk.facebook.banner.FBNativeBannerAd
import com.dorroto.sdk.amberadsdk.facebook.interstitial.FacebookInterstitialAd
import com.dorroto.sdk.amberadsdk.facebook.native_.FacebookNativeAd
import com.dorroto.sdk.amberadsdk.facebook.reward_video.FBRewardVideoAd
import com.dorroto.sdk.amberadsdk.protocol.IBiddingExt
import com.dorroto.sdk.amberadsdk.protocol.OnBiddingListener
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog

import com.facebook.biddingkit.bidders.BidResponseCallback
import com.facebook.biddingkit.bidders.BidderWithNotifier
import com.facebook.biddingkit.facebook.bidder.FacebookBidder
import com.facebook.biddingkit.gen.BidWithNotification
import com.facebook.biddingkit.gen.FacebookAdBidFormat
import com.facebook.biddingkit.utils.MultiAsyncTaskExecutor

/**
 * loadAd is the controller side; the ecpm it sets and the win or loss notices it forwards are the
 * IBiddingExt side.
 */
class FBBiddingAdapter @Throws(AdException::class)
constructor(private val context: Context, adConfig: BaseAdConfig) : BaseAdController(context, adConfig), IBiddingExt {
    //fb notifyWin notifyLose need calling FBBidWithNotification api
    private var mFBBidWithNotification: BidWithNotification? = null

    /**
     * Told of a valid bid before the ad load starts; while null, bid success goes unreported but
     * the load still proceeds.
     */
    private var mOnBiddingListener: OnBiddingListener? = null

    // 从竞价中创建BidderWithNotifier，再根据BidderWithNotifier来load广告。
    private fun createStandaloneBidder(): BidderWithNotifier? {
        // The token comes from the creator registered under key 50001, which must be a
        // FacebookAdPlatformCreator for this cast to succeed.
        val platformCreator = AmberAdSdk.getInstance().adPlatformCreators[50001]
        val bidderToken = (platformCreator as FacebookAdPlatformCreator).bidderToken

        // With no token no bid can be requested; loadAd reports the null bidder as a load failure.
        if (TextUtils.isEmpty(bidderToken)) {
            return null
        }

        val adTypeId = adConfig.adTypeId
        val adFormat: FacebookAdBidFormat
        // Ad type ids 1 to 4 map to native, native banner, interstitial and rewarded video, and
        // any other id yields no bidder; loadAd uses the same ids to pick the ad class after the
        // bid.
        when (adTypeId) {
            1 -> adFormat = FacebookAdBidFormat.NATIVE
            2 -> adFormat = FacebookAdBidFormat.NATIVE_BANNER
            3 -> adFormat = FacebookAdBidFormat.INTERSTITIAL
            4 -> adFormat = FacebookAdBidFormat.REWARDED_VIDEO
            else -> return null
        }

        // Built from the configured placement id; the placement id returned with the bid later
        // replaces it in mAdConfig.
        val builder = FacebookBidder.Builder(adConfig.sdkAppId, adConfig.sdkPlacementId, adFormat, bidderToken)
        builder.setTestMode(AmberAdSdk.getInstance().isTestAd)
        return builder.buildWithNotifier()
    }

    override fun loadAd() {
        // Each check below reports through the config listener and returns, so no bid is requested
        // once one fails.
        if (TextUtils.isEmpty(mSdkAppId)) {
            AmberAdLog.w("${AdTypeNameGetter.getTypeName(mAdTypeId)} "
                    + "${AdPlatformNameGetter.getPlatformName(mAdPlatformId)} appId is null.")
            mAdConfig.listener.onAdLoadFailure(AdError.create(this, "AppId is null"))
            return
        }

        if (TextUtils.isEmpty(mSdkPlacementId)) {
            AmberAdLog.w("${AdTypeNameGetter.getTypeName(mAdTypeId)} "
                    + "${AdPlatformNameGetter.getPlatformName(mAdPlatformId)} sdkPlacement is null.")
            mAdConfig.listener.onAdLoadFailure(AdError.create(this, "placementId is null"))
            return
        }

        // Banner configs pass only with bannerSize 1001; any other size fails before bidding.
        if (this.mAdConfig is BannerAdConfig) {
            if ((this.mAdConfig as BannerAdConfig).bannerSize != 1001) {
                mAdConfig.listener.onAdLoadFailure(
                        AdError.create(this, "Don't support AdTypeId:" + this.mAdConfig.adTypeId + "."))
                return
            }
        }
        val bidder = createStandaloneBidder()
        if (bidder == null) {
            mAdConfig.listener.onAdLoadFailure(AdError.create(this, "Auction bidder Create is null."))
            return
        }
        // Both outcomes are re-posted through sHandler, so listener calls and field updates run
        // there rather than on the thread the bid kit calls back on.
        bidder.retrieveBidWithNotificationCompleted(object : BidResponseCallback {
            override fun handleBidResponse(bidResponse: BidWithNotification?) {
                sHandler.post(object : Runnable {
                    override fun run() {
                        if (bidResponse == null) {
                            mAdConfig.listener.onAdLoadFailure(AdError.create(this@FBBiddingAdapter,
                                    "facebook bidResponse is null."))
                            return
                        }
                        // Both fields are required because the ad below is loaded with this
                        // placement id and this payload.
                        if (TextUtils.isEmpty(bidResponse.placementId) || TextUtils.isEmpty(bidResponse.payload)) {
                            mAdConfig.listener.onAdLoadFailure(AdError.create(this@FBBiddingAdapter,
                                    "facebook bid is invalid."))
                            return
                        }

                        // Kept so notifyWinner and notifyLose can report the auction result for
                        // this bid.
                        mFBBidWithNotification = bidResponse
                        // The price is divided by 100, so a bid price of 250 gives an ecpm of 2.5.
                        ecpm = bidResponse.price / 100.0

                        // Fires before the ad itself loads, so a later ad load failure reaches
                        // only the config listener.
                        mOnBiddingListener?.onSuccess(this@FBBiddingAdapter)

                        // The config is rebuilt with the bid's placement id and stored back. A
                        // matching ad sharing this adapter's uniqueId then loads the payload, and
                        // the adapter keeps no reference to that ad.
                        when (mAdConfig.adTypeId) {
                            2 -> {
                                mAdConfig = BannerAdConfig.newBuilder(mAdConfig).sdkPlacementId(bidResponse.placementId).build()
                                val nativeBannerAd = FBNativeBannerAd(mOriginContext, mAdConfig as BannerAdConfig)
                                nativeBannerAd.uniqueId = this@FBBiddingAdapter.uniqueId
                                nativeBannerAd.loadAdWithBid(bidResponse.payload)
                            }
                            4 -> {
                                mAdConfig = RewardAdConfig.newBuilder(mAdConfig).sdkPlacementId(bidResponse.placementId).build()
                                val rewardVideoAd = FBRewardVideoAd(mOriginContext, mAdConfig as RewardAdConfig)
                                rewardVideoAd.uniqueId = this@FBBiddingAdapter.uniqueId
                                rewardVideoAd.loadAdWithBid(bidResponse.payload)
                            }
                            3 -> {
                                mAdConfig = InterstitialAdConfig.newBuilder(mAdConfig).sdkPlacementId(bidResponse.placementId).build()
                                val interstitialAd = FacebookInterstitialAd(mOriginContext, mAdConfig as InterstitialAdConfig)
                                interstitialAd.uniqueId = this@FBBiddingAdapter.uniqueId
                                interstitialAd.loadAdWithBid(bidResponse.payload)
                            }
                            1 -> {
                                mAdConfig = NativeAdConfig.newBuilder(mAdConfig).sdkPlacementId(bidResponse.placementId).build()
                                val nativeAd = FacebookNativeAd(mOriginContext, mAdConfig as NativeAdConfig)
                                nativeAd.uniqueId = this@FBBiddingAdapter.uniqueId
                                nativeAd.loadAdWithBid(bidResponse.payload)
                            }
                            else -> mAdConfig.listener.onAdLoadFailure(
                                    AdError.create(this@FBBiddingAdapter, "Don't support AdTypeId:${mAdConfig.adTypeId}."))
                        }
                    }
                })
            }

            // The kit's error message is passed straight into the load failure.
            override fun handleBidResponseFailure(errorMessage: String?) {
                sHandler.post(object : Runnable {
                    override fun run() {
                        mAdConfig.listener.onAdLoadFailure(
                                AdError.create(this@FBBiddingAdapter, errorMessage))
                    }
                })
            }
        })
    }

    /**
     * Runs on the bidding kit's general executor; before a valid bid is stored the call does
     * nothing.
     */
    override fun notifyLose() {
        MultiAsyncTaskExecutor.GENERAL_EXECUTOR.execute(object : Runnable {
            override fun run() {
                mFBBidWithNotification?.notifyLoss()
            }
        })
    }

    /**
     * Same as notifyLose but reports a win; it also has no effect before loadAd stores a bid.
     */
    override fun notifyWinner() {
        MultiAsyncTaskExecutor.GENERAL_EXECUTOR.execute(object : Runnable {
            override fun run() {
                mFBBidWithNotification?.notifyWin()
            }
        })
    }

    /**
     * Replaces any earlier listener; null stops success reports for bids that complete later.
     */
    override fun setOnBiddingListener(onBiddingListener: OnBiddingListener?) {
        mOnBiddingListener = onBiddingListener
    }

}
