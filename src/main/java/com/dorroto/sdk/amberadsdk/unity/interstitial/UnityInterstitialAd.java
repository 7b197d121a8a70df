/*
 * Shows Unity Ads interstitials for one placement. The constructor triggers Unity init through the
 * registered creator. loadAd reports readiness at once or later through a global UnityAds
 * listener, and showAd plays the ad in the resumed activity. Readiness is read from UnityAds
 * rather than stored here, and hasCallback keeps each load to one reported outcome. Show events
 * map to show, click and closed callbacks, with an impression sent only on completion.
 */
package com.dorroto.sdk.amberadsdk.unity.interstitial;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.IAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.config.InterstitialAdConfig;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdImpl;
import com.dorroto.sdk.amberadsdk.utils.ActivityLifeAware;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

public class UnityInterstitialAd extends AmberInterstitialAdImpl {

	public final static String TAG = "UnityInterstitialAd";

	public UnityInterstitialAd(Context context, InterstitialAdConfig adConfig) {
		super(context, adConfig);
		initAd();
	}

	@Override
	public void loadAd() {
		AmberAdLog.v("UnityInterstitialAdloadAd");
		mAdListener.onAdRequest(UnityInterstitialAd.this);

		// If Unity already holds an ad for this placement, success is reported directly and no
		// listener is registered. A repeat call after an outcome reports nothing.
		if (isAdLoad()) {
			if (!hasCallback) {
				hasCallback = true;
				mAdListener.onAdLoadSuccess(this);
			}
			return;
		}

		// The listener is registered globally with UnityAds until it reports this load. Ready events
		// count only for this placement, but an error for any placement ends this load as a failure.
		UnityAds.addListener(new IUnityAdsListener() {
			@Override
			public void onUnityAdsReady(String placementId) {
				if (TextUtils.equals(mSdkPlacementId, placementId) && !hasCallback) {
					hasCallback = true;
					// Removing the listener before notifying stops later ready or error events
					// from reaching this ad.
					UnityAds.removeListener(this);
					mAdListener.onAdLoadSuccess(UnityInterstitialAd.this);
				}
			}

			@Override
			public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
				if (!hasCallback) {
					hasCallback = true;
					UnityAds.removeListener(this);
					mAdListener.onAdLoadFailure(AdError.create(UnityInterstitialAd.this, message));
					mAnalyticsAdapter.sendAdError(message);
				}
			}

			@Override
			public void onUnityAdsStart(String s) {

			}

			@Override
			public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

			}
		});
	}

	/**
	 * Fetches the creator registered under 50033, casts it to IAdPlatformCreator and calls init
	 * with a null listener, so init results are not reported here. UnityUtils ignores the call
	 * once init has started.
	 */
	@Override
	public void initAd() {
		AmberAdLog.v("UnityInterstitialAdinitAd");
		AmberAdLog.i("UnityInterstitialAdplacementId = " + mSdkPlacementId);
		//Unity 初始化
		((IAdPlatformCreator) AmberAdSdk.getInstance().getAdPlatformCreators().get(50033))
				.init(AbstractAd.getAppContext(), mSdkAppId, null);
	}

	@Override
	public void destroyAd() {
		notifyAdDestroy();
	}

	@Override
	public boolean isAdLoad() {
		// Asks Unity about the placement, so this class keeps no readiness state of its own.
		return UnityAds.isReady(mSdkPlacementId);
	}

	@Override
	public void showAd() {
		AmberAdLog.v("UnityInterstitialAdshowAd");

		// Unity needs an activity to show in. Without a resumed one, onAdClosed is sent at once so
		// the caller still gets an end event.
		Activity activity = ActivityLifeAware.INSTANCE.getResumingActivity();
		if (activity != null) {
			UnityAds.show(activity, mSdkPlacementId, new IUnityAdsShowListener() {
				@Override
				public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError unityAdsShowError, String message) {
					AmberAdLog.v("UnityInterstitialAdonUnityAdsShowFailure：" + placementId + " " + message);
					// A failed show is reported as a close, with no error callback.
					mAdListener.onAdClosed(UnityInterstitialAd.this);
				}

				@Override
				public void onUnityAdsShowStart(String placementId) {
					AmberAdLog.v("UnityInterstitialAdonUnityAdsShowStart：" + placementId);
					mAdListener.onAdShow(UnityInterstitialAd.this);
				}

				@Override
				public void onUnityAdsShowClick(String placementId) {
					AmberAdLog.v("UnityInterstitialAdonUnityAdsShowClick：" + placementId);
					mAdListener.onAdClick(UnityInterstitialAd.this);
				}

				@Override
				public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
					AmberAdLog.v("UnityInterstitialAdonUnityAdsShowComplete：" + placementId);
					// The impression is counted only when playback completes, not when it starts.
					mAdListener.onAdClosed(UnityInterstitialAd.this);
					mAnalyticsAdapter.sendAdImpression();
				}
			});
		} else {
			mAdListener.onAdClosed(UnityInterstitialAd.this);
		}
	}
}
