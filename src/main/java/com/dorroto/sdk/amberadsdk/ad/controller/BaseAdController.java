/*
 * Checks a slot config, copies its ids into a controller, and gives the controller a random UUID
 * as its id; subclasses share one main-thread handler. The constructor throws AdException when the
 * context, the config or the config's listener is null, so a built controller always has all
 * three. BaseAdManger catches that exception for each slot and leaves the slot out.
 */
package com.dorroto.sdk.amberadsdk.ad.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.options.AbsAdOptions;
import com.dorroto.sdk.amberadsdk.common.AdPlatformNameGetter;
import com.dorroto.sdk.amberadsdk.excetion.AdException;

import java.util.UUID;

/**
 * A controller over one slot config; the ads it makes carry its unique id.
 */
public abstract class BaseAdController extends AbstractAdController {

    protected static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * Unlike the other fields it is not final, though only the constructor assigns it here.
     */
    protected BaseAdConfig mAdConfig;
    protected final Context mOriginContext;
    protected final String mSdkAppId;
    protected final String mSdkPlacementId;
    protected final int mAdTypeId;
    protected final int mAdPlatformId;
    /**
     * A new UUID for each controller; BaseAdManger.findController matches an ad to its controller
     * by comparing this id with the ad's unique id.
     */
    private final String mUniqueId = UUID.randomUUID().toString();

    public BaseAdController(Context context, BaseAdConfig adConfig) throws AdException {
        if (context == null || adConfig == null || adConfig.listener == null) {
            throw new AdException("Context, config or listener is null");
        }
        mOriginContext = context;
        mAdConfig = adConfig;
        mSdkAppId = adConfig.sdkAppId;
        mSdkPlacementId = adConfig.sdkPlacementId;
        mAdTypeId = adConfig.adTypeId;
        mAdPlatformId = adConfig.adPlatformId;
        // Seeds the eCPM from the config; getEcpmWithFactor then multiplies it by the options'
        // factor for this ad type.
        setEcpm(adConfig.ecpm);
    }

    public BaseAdConfig getAdConfig() {
        return mAdConfig;
    }

    public String getSdkPlacementId() {
        return mSdkPlacementId;
    }

    @Override
    public String getUniqueId() {
        return mUniqueId;
    }

    @Override
    public int getAdStep() {
        return mAdConfig.adStep;
    }

    @Override
    public int getAdPlatformId() {
        return mAdPlatformId;
    }

    @Override
    public int getAdTypeId() {
        return mAdTypeId;
    }

    @Override
    public String getAdPlatformName() {
        return AdPlatformNameGetter.getPlatformName(mAdPlatformId);
    }

    @Override
    protected AbsAdOptions getAdOptions() {
        return mAdConfig.adOptions;
    }
}
