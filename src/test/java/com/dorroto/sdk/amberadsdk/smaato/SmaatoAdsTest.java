/*
 * Tests that a platform 50036 banner and interstitial load for publisher "1100" and ad space
 * "1300", and that their callbacks arrive in the expected order.
 */
package com.dorroto.sdk.amberadsdk.smaato;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.dorroto.sdk.amberadsdk.NetworksTestBase;
import com.dorroto.sdk.amberadsdk.ad.config.BannerAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.InterstitialAdConfig;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmaatoAdsTest extends NetworksTestBase {

    @Test
    public void aBannerAndAnInterstitialLoadForTheirAdspaceAndShow() {
        init(null);
        activity();
        load(50036, app, BannerAdConfig.newBuilder(), "1100", "1300");
        ((ViewGroup) ((AmberBannerAdImpl) loaded).getAdView()).getChildAt(0).performClick();
        load(50036, app, InterstitialAdConfig.newBuilder(), "1100", "1300");
        ((AmberInterstitialAd) loaded).showAd();
        tapAndClose();
        assertEquals(List.of("onAdRequest", "onAdLoadSuccess 0", "onAdClick",
                "onAdRequest", "onAdLoadSuccess 0", "onAdShow", "onAdClick", "onAdClosed"), heard);
    }
}
