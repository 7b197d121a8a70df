package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import standin.AdStandIn;

/**
 * Facebook Audience Network stand-in: a plain native ad headed "Ad"; once registered, its view
 * reports the impression when shown and a tap on a clickable view as a click.
 */
public abstract class NativeAdBase extends StandInAd {

    private final List<View> mClickables = new ArrayList<>();
    private boolean mImpression;

    NativeAdBase(Context context, String placementId) {
        super(context, placementId);
    }

    public LoadAdConfig<AdListener> buildLoadAdConfig() {
        return new LoadAdConfig<>();
    }

    public void loadAd(LoadAdConfig<AdListener> config) {
        load(config);
    }

    public String getAdHeadline() {
        return "Ad";
    }

    public String getAdBodyText() {
        return "";
    }

    public String getAdCallToAction() {
        return "Open";
    }

    void register(View view, List<View> clickables) {
        unregisterView();
        mClickables.addAll(clickables);
        for (View clickable : clickables) {
            clickable.setOnClickListener(v -> mListener.onAdClicked(this));
        }
        AdStandIn.onShown(view, () -> {
            if (!mImpression) {
                mImpression = true;
                mListener.onLoggingImpression(this);
            }
        });
    }

    public void unregisterView() {
        for (View clickable : mClickables) {
            clickable.setOnClickListener(null);
        }
        mClickables.clear();
    }
}
