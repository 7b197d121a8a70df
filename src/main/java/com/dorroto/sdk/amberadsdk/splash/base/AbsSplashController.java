/*
 * Base for splash controllers that adds the SplashParams given at construction to
 * BaseAdController, kept final for the controller's lifetime.
 */
package com.dorroto.sdk.amberadsdk.splash.base;

import android.app.Activity;

import com.dorroto.sdk.amberadsdk.ad.config.SplashAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.BaseAdController;
import com.dorroto.sdk.amberadsdk.excetion.AdException;

public abstract class AbsSplashController extends BaseAdController {
	public final SplashParams mParams;


	public AbsSplashController(Activity activity, SplashAdConfig adConfig, SplashParams params) throws AdException {
		super(activity, adConfig);
		mParams = params;
	}
}
