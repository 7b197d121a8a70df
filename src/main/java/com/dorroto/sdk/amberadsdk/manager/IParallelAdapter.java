package com.dorroto.sdk.amberadsdk.manager;

import com.dorroto.sdk.amberadsdk.ad.adapter.parallel.IParallelAdResult;
import com.dorroto.sdk.amberadsdk.ad.controller.IAdLoadProcessStrategy;

public interface IParallelAdapter<C, A> extends IAdLoadProcessStrategy<C, A>, IParallelAdResult {
    /** Returns the best ad so far, or the next one to load, without waiting for better ones. */
    void returnAdImmediately();
}
