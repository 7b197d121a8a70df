package com.mopub.nativeads;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAdBase;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Stand-in for MoPub's Facebook native adapter: loads a Facebook native ad for a placement and
 * hands it to MoPub as a FacebookNativeAd.
 */
public class FacebookNative {

    static void load(Context context, String placementId, Consumer<FacebookNativeAd> loaded, Runnable failed) {
        com.facebook.ads.NativeAd nativeAd = new com.facebook.ads.NativeAd(context, placementId);
        FacebookNativeAd ad = new FacebookNativeAd(nativeAd);
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(new AdListener() {
            public void onError(Ad a, AdError error) {
                failed.run();
            }

            public void onAdLoaded(Ad a) {
                loaded.accept(ad);
            }

            public void onAdClicked(Ad a) {
                ad.notifyAdClicked();
            }

            public void onLoggingImpression(Ad a) {
                ad.notifyAdImpressed();
            }
        }).build());
    }

    /** A Facebook native ad as MoPub sees it. */
    public static class FacebookNativeAd extends BaseNativeAd {

        private final NativeAdBase mNativeAd;

        FacebookNativeAd(NativeAdBase nativeAd) {
            mNativeAd = nativeAd;
        }

        public NativeAdBase getFacebookNativeAd() {
            return mNativeAd;
        }

        public String getTitle() {
            return mNativeAd.getAdHeadline();
        }

        public String getText() {
            return mNativeAd.getAdBodyText();
        }

        public String getCallToAction() {
            return mNativeAd.getAdCallToAction();
        }

        /**
         * Always an empty map in this stub, while MoPub's Facebook adapter puts extras such as the
         * social context into it.
         */
        public Map<String, Object> getExtras() {
            return new HashMap<>();
        }

        @Override
        public void destroy() {
            mNativeAd.destroy();
        }
    }
}
