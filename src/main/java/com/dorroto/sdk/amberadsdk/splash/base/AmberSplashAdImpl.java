/*
 * Adds listener and analytics wiring to splash ads. The constructor takes the config's listener
 * and builds one analytics adapter from the config and the ids set by the base constructor.
 */
package com.dorroto.sdk.amberadsdk.splash.base;

import android.app.Activity;

import com.dorroto.sdk.amberadsdk.ad.IAdAnalytics;
import com.dorroto.sdk.amberadsdk.ad.config.SplashAdConfig;
import com.dorroto.sdk.amberadsdk.ad.listener.core.ISplashAdListener;
import com.dorroto.sdk.amberadsdk.analytics.AdEventAnalyticsAdapter;

public abstract class AmberSplashAdImpl extends AmberSplashAd implements IAdAnalytics {

	public final ISplashAdListener mAdListener;
	public final AdEventAnalyticsAdapter mAnalyticsAdapter;
	/**
	 * Volatile, so a write on one thread is visible to readers on another; nothing in this class
	 * sets it.
	 */
	public volatile boolean hasCallback;


	public AmberSplashAdImpl(Activity activity, SplashAdConfig adConfig, SplashParams params) {
		super(activity, adConfig, params);
		// The config's listener must implement ISplashAdListener, otherwise this cast throws
		// ClassCastException.
		mAdListener = (ISplashAdListener) adConfig.listener;
		mAnalyticsAdapter = new AdEventAnalyticsAdapter(adConfig.adStep,mAdPlatformId,mAmberAppId,mAmberPlacementId,mSdkAppId,mSdkPlacementId, 3, adConfig.adLoadMethod,getWeakRefContext());
	}

	@Override
	public AdEventAnalyticsAdapter getAnalyticsAdapter() {
		return mAnalyticsAdapter;
	}
}
