package com.dorroto.sdk.amberadsdk.banner.flow;

import android.content.Context;

import com.dorroto.sdk.amberadsdk.ad.config.BannerAdConfig;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl;
import com.dorroto.sdk.amberadsdk.data.FlowAdData;

/**
 * A banner served by the SDK itself ("flow" ad) from its ad data.
 */
public abstract class FlowBannerAd extends AmberBannerAdImpl {

    protected final FlowAdData mFlowAdData;

    public FlowBannerAd(Context context, BannerAdConfig adConfig, FlowAdData flowAdData) {
        super(context, adConfig);
        mFlowAdData = flowAdData;
    }

    public FlowAdData getFlowAdData() {
        return mFlowAdData;
    }
}
