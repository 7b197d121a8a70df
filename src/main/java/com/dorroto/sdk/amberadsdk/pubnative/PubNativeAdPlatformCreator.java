/*
 * Registers PubNative as the SDK platform with id 50037: it names the platform, reads its library
 * version from manifest meta-data, sets HyBid up through init, and wraps each placement in a
 * PubNativeController.
 */
package com.dorroto.sdk.amberadsdk.pubnative;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.dorroto.sdk.amberadsdk.AbstractAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.config.AdConfigManager;
import com.dorroto.sdk.amberadsdk.excetion.AdException;
import com.dorroto.sdk.amberadsdk.listener.InitError;
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener;
import com.dorroto.sdk.amberadsdk.utils.Utils;

import net.pubnative.lite.sdk.HyBid;

public class PubNativeAdPlatformCreator extends AbstractAdPlatformCreator {

    /**
     * Public so that the ad classes can find this creator in the SDK's creator map under it.
     */
    public static final int PLATFORM_ID = 50037;

    @Override
    public int getAdPlatformId() {
        return PLATFORM_ID;
    }

    @Override
    public String getAdPlatformName() {
        return "pubnative";
    }

    @Override
    public int getAdVersionCode() {
        return Utils.getIntMetaData("LIB_AD_PUBNATIVE_VERSION_CODE");
    }

    /**
     * Sets HyBid up once with the app token, else the one in the ad config. Without either, or
     * when HyBid fails, the failure is reported and a later call tries again.
     */
    @Override
    public synchronized void init(Context context, String appToken, OnPlatformInitListener listener) {
        // A call while mInit is set, including one made while HyBid is still starting, returns at
        // once with no listener call.
        if (mInit) {
            return;
        }
        if (TextUtils.isEmpty(appToken)) {
            appToken = AdConfigManager.getInstance().getAppId(PLATFORM_ID);
        }
        if (listener != null) {
            listener.onInitStart();
        }
        if (TextUtils.isEmpty(appToken)) {
            if (listener != null) {
                listener.onInitFailure(PLATFORM_ID, InitError.NO_APP_KEY);
            }
            return;
        }
        // Set before the asynchronous start so that calls arriving meanwhile return early; the
        // callback then stores HyBid's real result, so a failed start clears the flag again.
        mInit = true;
        HyBid.initialize(appToken, (Application) context.getApplicationContext(), success -> {
            mInit = success;
            if (listener != null && success) {
                listener.onInitSuccess(PLATFORM_ID);
            } else if (listener != null) {
                listener.onInitFailure(PLATFORM_ID, InitError.create("Init failed"));
            }
        });
    }

    @Override
    public IAdController createAdController(Context context, BaseAdConfig adConfig) {
        try {
            // An AdException from the controller constructor yields null instead of an exception,
            // so callers must handle a null controller.
            return new PubNativeController(context, adConfig);
        } catch (AdException e) {
            return null;
        }
    }
}
