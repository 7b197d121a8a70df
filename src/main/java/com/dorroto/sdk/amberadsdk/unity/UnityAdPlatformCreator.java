/*
 * Registers the Unity platform with the SDK. It supplies the platform id 50033 and its name, reads
 * a version code through Utils.getIntMetaData, delegates init to the UnityUtils singleton and
 * builds UnityController instances.
 */
package com.dorroto.sdk.amberadsdk.unity;

import android.content.Context;

import com.dorroto.sdk.amberadsdk.AbstractAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.excetion.AdException;
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener;
import com.dorroto.sdk.amberadsdk.utils.Utils;

public class UnityAdPlatformCreator extends AbstractAdPlatformCreator {

	@Override
	public int getAdPlatformId() {
		return 50033;
	}

	@Override
	public String getAdPlatformName() {
		return "unity";
	}

	@Override
	public int getAdVersionCode() {
		return Utils.getIntMetaData("LIB_AD_UNITY_VERSION_CODE");
	}

	@Override
	public void init(Context context, String appId, OnPlatformInitListener listener) {
		UnityUtils.getInstance().initUnity(context, appId, listener);
	}

	@Override
	public IAdController createAdController(Context context, BaseAdConfig adConfig) {
		// A controller whose constructor throws AdException comes back as null rather than as an
		// exception, so callers must check for null.
		try {
			return new UnityController(context, adConfig);
		} catch (AdException e) {
			return null;
		}
	}

}
