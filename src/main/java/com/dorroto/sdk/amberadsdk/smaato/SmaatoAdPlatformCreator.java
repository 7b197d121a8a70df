/*
 * Registers Smaato as the SDK platform with id 50036: it reports itself started at once and makes
 * a SmattoController for each placement.
 */
package com.dorroto.sdk.amberadsdk.smaato;

import android.content.Context;

import com.dorroto.sdk.amberadsdk.AbstractAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.excetion.AdException;
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener;
import com.dorroto.sdk.amberadsdk.utils.Utils;

public class SmaatoAdPlatformCreator extends AbstractAdPlatformCreator {

    @Override
    public int getAdPlatformId() {
        return 50036;
    }

    @Override
    public String getAdPlatformName() {
        return "smaato";
    }

    @Override
    public int getAdVersionCode() {
        return Utils.getIntMetaData("LIB_AD_SMAATO_VERSION_CODE");
    }

    /**
     * Smaato takes its publisher and adspace ids with each request, so there is nothing to set up:
     * the first call reports start and success.
     */
    @Override
    public void init(Context context, String appId, OnPlatformInitListener listener) {
        // appId is not used; after the first call any later one, even with a new listener, gets no
        // callback.
        if (!mInit) {
            mInit = true;
            if (listener != null) {
                listener.onInitStart();
                // A listener passed on the first call gets start and then success within this same
                // call, before init returns.
                listener.onInitSuccess(getAdPlatformId());
            }
        }
    }

    @Override
    public IAdController createAdController(Context context, BaseAdConfig adConfig) {
        try {
            return new SmattoController(context, adConfig);
        } catch (AdException e) {
            // An AdException from the controller constructor becomes a null controller.
            return null;
        }
    }
}
