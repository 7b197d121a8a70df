package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** MoPub stand-in: a loaded native ad and the renderer that supports it. */
public class NativeAd {

    private final BaseNativeAd mBaseNativeAd;
    private final MoPubAdRenderer<BaseNativeAd> mRenderer;
    private View mView;

    NativeAd(BaseNativeAd baseNativeAd, MoPubAdRenderer<BaseNativeAd> renderer) {
        mBaseNativeAd = baseNativeAd;
        mRenderer = renderer;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return mRenderer.createAdView(context, parent);
    }

    public void renderAdView(View view) {
        mRenderer.renderAdView(view, mBaseNativeAd);
    }

    /**
     * Only remembers the view for the event listener; MoPub's prepare also registers the view for
     * impression and click tracking.
     */
    public void prepare(View view) {
        mView = view;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        mBaseNativeAd.setNativeEventListener(() -> listener.onImpression(mView), () -> listener.onClick(mView));
    }

    public void destroy() {
        mBaseNativeAd.destroy();
    }

    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }
}
