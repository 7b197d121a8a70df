/*
 * Base of the controllers: keeps an eCPM, weights it by the bidding factor from the ad options,
 * and holds the link to the next controller of a serial chain.
 */
package com.dorroto.sdk.amberadsdk.ad.controller;

import android.content.Context;

import com.dorroto.sdk.amberadsdk.ad.options.AbsAdOptions;
import com.renrafen.lib.config.GlobalConfig;

public abstract class AbstractAdController implements IAdController {

    private double mEcpm;
    private IAdController mNextAdController;

    public static Context getAppContext() {
        return GlobalConfig.getInstance().getGlobalContext();
    }

    public double getEcpm() {
        return mEcpm;
    }

    public void setEcpm(double ecpm) {
        mEcpm = ecpm;
    }

    /** The ecpm weighted by the bidding factor for this ad type. */
    public double getEcpmWithFactor() {
        return getEcpm() * AbsAdOptions.getBiddingEcpmFactor(getAdOptions(), getAdTypeId());
    }

    protected AbsAdOptions getAdOptions() {
        return null;
    }

    @Override
    public boolean hasNextAdController() {
        // False until setNextAdController is called with a controller, so the last controller of a
        // chain returns false.
        return mNextAdController != null;
    }

    @Override
    public IAdController getNextAdController() {
        return mNextAdController;
    }

    public void setNextAdController(IAdController next) {
        mNextAdController = next;
    }
}
