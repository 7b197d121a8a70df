/*
 * Holds the ids, config, context and eCPM shared by every platform ad, and hands itself to a track
 * listener when built so that reports carry these values. The constructor copies the config's ids
 * and eCPM into fields, while the type, step and load method are read from the config each time
 * they are asked for. The context passed in is kept only weakly, and the unique id stays null
 * until setUniqueId is called.
 */
package com.dorroto.sdk.amberadsdk.ad.base;

import android.content.Context;

import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.common.AdTypeNameGetter;
import com.dorroto.sdk.amberadsdk.track.AdTrackListenerImpl;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.renrafen.lib.config.GlobalConfig;

import java.lang.ref.WeakReference;

/**
 * One platform ad for one slot config. Subclasses call initAd themselves, once their own fields
 * are set.
 */
public abstract class AbstractAd implements IAd {

    protected final int mAdPlatformId;
    protected final String mAmberAppId;
    protected final String mAmberPlacementId;
    protected final String mSdkAppId;
    protected final String mSdkPlacementId;
    private final BaseAdConfig mAdConfig;
    private final WeakReference<Context> mWeakRefContext;
    private String mUniqueId;
    /**
     * Starts as the config's ecpm and can be overwritten through setEcpm, so getEcpm may differ
     * from getAdConfig().ecpm.
     */
    private double mEcpm;
    /** Reports the request, fill, impression and clicks of this ad. */
    public final AdTrackListenerImpl mAdTrackListener;

    public AbstractAd(Context context, BaseAdConfig adConfig) {
        mAdConfig = adConfig;
        // Held weakly so the ad does not keep the caller's context alive; get() on it can return
        // null once that context is collected.
        mWeakRefContext = new WeakReference<>(context);
        mAdPlatformId = adConfig.adPlatformId;
        mAmberAppId = adConfig.amberAppId;
        mAmberPlacementId = adConfig.amberPlacementId;
        mSdkAppId = adConfig.sdkAppId;
        mSdkPlacementId = adConfig.sdkPlacementId;
        mEcpm = adConfig.ecpm;
        // Built last, after every field is set, and given the global application context rather
        // than the context passed in.
        mAdTrackListener = new AdTrackListenerImpl(getAppContext(), this);
    }

    public static Context getAppContext() {
        return GlobalConfig.getInstance().getGlobalContext();
    }

    public abstract void initAd();

    public abstract void loadAd();

    public abstract void destroyAd();

    /** Called by destroyAd once the platform's ad is released. */
    public void notifyAdDestroy() {
        AmberAdLog.v(getAdTypeName() + " " + mSdkPlacementId + " destroyed");
    }

    public BaseAdConfig getAdConfig() {
        return mAdConfig;
    }

    public WeakReference<Context> getWeakRefContext() {
        return mWeakRefContext;
    }

    @Override
    public String getAmberAppId() {
        return mAmberAppId;
    }

    @Override
    public String getAmberPlacementId() {
        return mAmberPlacementId;
    }

    public String getSdkAppId() {
        return mSdkAppId;
    }

    @Override
    public String getSdkPlacementId() {
        return mSdkPlacementId;
    }

    @Override
    public int getAdPlatformId() {
        return mAdPlatformId;
    }

    @Override
    public int getAdTypeId() {
        return mAdConfig.adTypeId;
    }

    public String getAdTypeName() {
        return AdTypeNameGetter.getTypeName(getAdTypeId());
    }

    @Override
    public int getAdStep() {
        return mAdConfig.adStep;
    }

    @Override
    public int getAdLoadMethod() {
        return mAdConfig.adLoadMethod;
    }

    public double getEcpm() {
        return mEcpm;
    }

    public void setEcpm(double ecpm) {
        mEcpm = ecpm;
    }

    @Override
    public String getUniqueId() {
        // Null until setUniqueId is called.
        return mUniqueId;
    }

    public void setUniqueId(String uniqueId) {
        mUniqueId = uniqueId;
    }
}
