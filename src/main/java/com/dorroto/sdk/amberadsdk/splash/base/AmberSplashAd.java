/*
 * Base for splash ads that records whether the splash actually appeared. showAd is final and
 * stores the subclass's showAdForResult outcome in mSplashDisplay, which isSplashShown reports.
 */
package com.dorroto.sdk.amberadsdk.splash.base;

import android.app.Activity;

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.ad.config.SplashAdConfig;
import com.dorroto.sdk.amberadsdk.ad.core.ISplashAd;

public abstract class AmberSplashAd extends AbstractAd implements ISplashAd {

	public final Activity mActivity;
	public final SplashParams mParams;

	/**
	 * Stays false until showAd runs, and each showAd call overwrites it with the latest result.
	 */
	public boolean mSplashDisplay = false;

	public AmberSplashAd(Activity activity, SplashAdConfig adConfig, SplashParams params) {
		super(activity, adConfig);
		mActivity = activity;
		mParams = params;
	}

	/**
	 * Show Splash
	 *
	 * @return true 代表开屏展示成功，false 代表未展示
	 */
	public abstract boolean showAdForResult();

	@Override
	public final boolean isSplashShown() {
		return mSplashDisplay;
	}

	@Override
	public final void showAd() {
		mSplashDisplay = showAdForResult();
	}
}
