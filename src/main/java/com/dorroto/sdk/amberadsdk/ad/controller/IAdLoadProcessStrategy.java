package com.dorroto.sdk.amberadsdk.ad.controller;

import com.dorroto.sdk.amberadsdk.ad.error.AdError;

/**
 * Decides, from each controller's result, which ad the listener gets and what loads next.
 */
public interface IAdLoadProcessStrategy<C, A> {
    void onAdLoadFailure(C controller, AdError<?> error);

    void onAdLoadSuccess(C controller, A ad);
}
