package com.dorroto.sdk.amberadsdk.mopub;

import android.content.Context;
import android.text.TextUtils;

import com.dorroto.sdk.amberadsdk.AbstractAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.IExtension;
import com.dorroto.sdk.amberadsdk.config.AdConfigManager;
import com.dorroto.sdk.amberadsdk.listener.InitError;
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;

public class MoPubUtils {

    private static final MoPubUtils sInstance = new MoPubUtils();
    /** Set once MoPub is being set up. */
    public volatile boolean hasInit;

    public static MoPubUtils getInstance() {
        return sInstance;
    }

    /** Makes sure MoPub is set up, with this ad unit if it is not yet. */
    public void init(Context context, String adUnitId) {
        init(context, adUnitId, null);
    }

    /**
     * Sets MoPub up once, with the ad unit (else the app id in the ad config) and the adapter
     * configurations of the other networks. Without an ad unit start and failure are reported, and a
     * later call tries again.
     */
    public synchronized void init(Context context, String adUnitId, OnPlatformInitListener listener) {
        if (hasInit) {
            return;
        }
        if (TextUtils.isEmpty(adUnitId)) {
            adUnitId = AdConfigManager.getInstance().getAppId(MoPubAdPlatformCreator.PLATFORM_ID);
        }
        if (listener != null) {
            listener.onInitStart();
        }
        if (TextUtils.isEmpty(adUnitId)) {
            if (listener != null) {
                listener.onInitFailure(MoPubAdPlatformCreator.PLATFORM_ID, InitError.NO_APP_KEY);
            }
            return;
        }
        hasInit = true;
        SdkConfiguration.Builder builder = new SdkConfiguration.Builder(adUnitId);
        for (AbstractAdPlatformCreator creator : AmberAdSdk.getInstance().getAdPlatformCreators().values()) {
            IExtension extension = creator.getExtension();
            String adapterConfiguration = extension == null ? null : extension.getMoPubAdapterConfigurationClass();
            if (adapterConfiguration != null) {
                builder.withAdditionalNetwork(adapterConfiguration);
            }
        }
        MoPub.initializeSdk(context, builder.build(), () -> {
            if (listener != null) {
                listener.onInitSuccess(MoPubAdPlatformCreator.PLATFORM_ID);
            }
        });
    }
}
