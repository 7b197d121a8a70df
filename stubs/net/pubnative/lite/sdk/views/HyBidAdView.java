/*
 * Any non-empty zone fills with a grey placeholder rather than a network ad.
 */
package net.pubnative.lite.sdk.views;

import android.content.Context;
import android.widget.FrameLayout;

import standin.AdStandIn;

/**
 * PubNative HyBid stand-in: a banner for a zone that fills with a placeholder reading "Ad".
 */
public class HyBidAdView extends FrameLayout {

    public HyBidAdView(Context context) {
        super(context);
    }

    public void load(String zoneId, Listener listener) {
        AdStandIn.load(getContext(), zoneId, () -> {
            addView(AdStandIn.view(getContext(), listener::onAdImpression, listener::onAdClick));
            listener.onAdLoaded();
        }, () -> listener.onAdLoadFailed(new Exception("No fill")));
    }

    public void destroy() {
        removeAllViews();
    }

    public interface Listener {
        void onAdLoaded();

        void onAdLoadFailed(Throwable error);

        void onAdImpression();

        void onAdClick();
    }
}
