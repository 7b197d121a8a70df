package com.mopub.nativeads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * MoPub stand-in: requests a native ad for an ad unit. It is mediated to Facebook, the one native
 * network the app carries an adapter for, with the unit as the Facebook placement; the ad goes
 * to the first registered renderer that supports it.
 */
public class MoPubNative {

    private final Context mContext;
    private final String mAdUnitId;
    private final MoPubNativeNetworkListener mListener;
    private final List<MoPubAdRenderer<BaseNativeAd>> mRenderers = new ArrayList<>();
    private boolean mDestroyed;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        mContext = context;
        mAdUnitId = adUnitId;
        mListener = listener;
    }

    @SuppressWarnings("unchecked")
    public void registerAdRenderer(MoPubAdRenderer<?> renderer) {
        mRenderers.add((MoPubAdRenderer<BaseNativeAd>) renderer);
    }

    public void makeRequest() {
        FacebookNative.load(mContext, mAdUnitId, ad -> {
            for (MoPubAdRenderer<BaseNativeAd> renderer : mRenderers) {
                if (!mDestroyed && renderer.supports(ad)) {
                    mListener.onNativeLoad(new NativeAd(ad, renderer));
                    return;
                }
            }
            ad.destroy();
            if (!mDestroyed) {
                mListener.onNativeFail(NativeErrorCode.NATIVE_RENDERER_CONFIGURATION_ERROR);
            }
        }, () -> {
            if (!mDestroyed) {
                mListener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
            }
        });
    }

    public void destroy() {
        mDestroyed = true;
    }

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }
}
