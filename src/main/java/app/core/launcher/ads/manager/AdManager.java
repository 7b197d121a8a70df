package app.core.launcher.ads.manager;

import android.content.Context;

import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.natived.base.AmberNativeAdImpl;

import app.core.launcher.ads.Ml5AdPool;
import app.core.launcher.ads.loader.AdLoader;

/**
 * The result screens' ads, loaded through the ad SDK into Ml5AdPool: the screen's native ad, which
 * the ending screen puts in its card, and the insert interstitial, which the ending screen shows
 * when it comes up. Closing the interstitial tells the screen that asked for it.
 */
public class AdManager {

    public interface AdCloseListener {
        void onAdClosed();
    }

    private static final AdManager sInstance = new AdManager();

    public static AdManager getInstance() {
        return sInstance;
    }

    /** Shows the pooled interstitial if it has loaded. */
    public static void showInterstitial(Context context, String unitKey) {
        AmberInterstitialAd ad = Ml5AdPool.getInstance().getInterstitialAd();
        if (ad != null && ad.isAdLoad()) {
            ad.showAd();
        }
    }

    /** Loads the unit's native ad into the pool. */
    public void loadAd(Context context, String unitId, String unitKey, boolean fullscreen) {
        new AdLoader(context, 1, unitId, unitKey, ad -> {
            if (ad instanceof AmberNativeAdImpl) {
                Ml5AdPool.getInstance().setNativeAd((AmberNativeAdImpl) ad);
            }
        }, null).load();
    }

    /** Loads the unit's interstitial into the pool, shown by the next ending screen. */
    public void showAd(Context context, AdCloseListener listener, String unitId, String unitKey, boolean fullscreen) {
        new AdLoader(context, 3, unitId, unitKey, ad -> {
            if (ad instanceof AmberInterstitialAd) {
                Ml5AdPool.getInstance().setInterstitialAd((AmberInterstitialAd) ad);
            }
        }, listener::onAdClosed).load();
    }
}
