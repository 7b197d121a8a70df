/*
 * Initializes Unity Ads through one shared instance. initUnity resolves the app key, marks
 * initialization as started, and forwards Unity's result to the listener. hasInit blocks repeat
 * calls while an initialization is pending or done, and is cleared on failure so a later call can
 * retry.
 */
package com.dorroto.sdk.amberadsdk.unity;

import android.content.Context;
import android.text.TextUtils;

import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.config.AdConfigManager;
import com.dorroto.sdk.amberadsdk.listener.InitError;
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

public class UnityUtils {
	public static UnityUtils sINSTANCE = new UnityUtils();

	public static UnityUtils getInstance() {
		return sINSTANCE;
	}

	public volatile boolean hasInit = false;
	public synchronized void initUnity(Context context,String key,final OnPlatformInitListener initListener) {
		if (hasInit) {
			return;
		}

		// An empty key falls back to the configured app id for 50033. If that is also empty, the
		// listener gets start and then failure, and hasInit stays false.
		if (TextUtils.isEmpty(key)) {
			key = AdConfigManager.getInstance().getAppId(50033);
			if (TextUtils.isEmpty(key)) {
				if (initListener!=null){
					initListener.onInitStart();
					initListener.onInitFailure(50033, InitError.NO_APP_KEY);
				}
				return;
			}
		}
		// Set before initialize is called, so repeated or concurrent calls return early at the
		// top.
		hasInit = true;
		if (initListener!=null){
			initListener.onInitStart();
		}

		boolean isTest = AmberAdSdk.getInstance().isTestAd();
		UnityAds.setDebugMode(isTest);
		UnityAds.initialize(context, key,isTest, new IUnityAdsInitializationListener() {
			@Override
			public void onInitializationComplete() {
				if (initListener!=null) {
					initListener.onInitSuccess(50033);
				}
			}

			@Override
			public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String s) {
				hasInit = false;
				if (initListener!=null) {
					initListener.onInitFailure(50033, InitError.create(unityAdsInitializationError.toString()));
				}
			}
		});
	}
}
