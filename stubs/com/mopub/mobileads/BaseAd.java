package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.mopub.common.LifecycleListener;

/**
 * MoPub stand-in: a custom event, the adapter that loads another network's ad for a line item.
 */
public abstract class BaseAd {

    protected AdLifecycleListener.LoadListener mLoadListener;
    protected AdLifecycleListener.InteractionListener mInteractionListener;
    /** Whether MoPub counts impressions and clicks itself; the stand-in counts none. */
    protected void setAutomaticImpressionAndClickTracking(boolean enabled) {
    }

    protected abstract boolean checkAndInitializeSdk(Activity launcherActivity, AdData adData) throws Exception;

    protected abstract void load(Context context, AdData adData) throws Exception;

    protected abstract void onInvalidate();

    protected abstract LifecycleListener getLifecycleListener();

    protected abstract String getAdNetworkId();

    protected View getAdView() {
        return null;
    }

    protected void show() {
    }
}
