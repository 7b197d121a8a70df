package app.core.launcher.ads;

import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.natived.base.AmberNativeAdImpl;

/**
 * The ads waiting for the ending screen: the native ad and the interstitial that the last result
 * screen loaded. The listener hears, on the main thread, of a native ad that arrives.
 */
public class Ml5AdPool {

    public interface AdLoadListener {
        void onLoad();
    }

    private static final Ml5AdPool sInstance = new Ml5AdPool();
    private AmberNativeAdImpl nativeAd;
    private AmberInterstitialAd interstitialAd;
    private AdLoadListener listener;

    public static Ml5AdPool getInstance() {
        return sInstance;
    }

    public void setAdLoadListener(AdLoadListener listener) {
        this.listener = listener;
    }

    public AmberNativeAdImpl getNativeAd() {
        return nativeAd;
    }

    public AmberInterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public void setNativeAd(AmberNativeAdImpl ad) {
        nativeAd = ad;
        if (listener != null) {
            listener.onLoad();
        }
    }

    public void setInterstitialAd(AmberInterstitialAd ad) {
        interstitialAd = ad;
    }

    /** Destroys the pooled ads. */
    public void release() {
        if (nativeAd != null) {
            nativeAd.destroyAd();
        }
        if (interstitialAd != null) {
            interstitialAd.destroyAd();
        }
    }

    /** Empties the pool and forgets the listener. */
    public void reset() {
        nativeAd = null;
        interstitialAd = null;
        listener = null;
    }
}
