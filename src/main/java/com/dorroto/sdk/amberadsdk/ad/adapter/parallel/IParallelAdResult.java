package com.dorroto.sdk.amberadsdk.ad.adapter.parallel;

public interface IParallelAdResult {
    /** Whether the chosen ad has gone to the listener. */
    boolean isDesiredAdReturn();
}
