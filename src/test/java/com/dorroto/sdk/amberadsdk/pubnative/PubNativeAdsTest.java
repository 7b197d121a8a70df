/*
 * Tests that a platform 50037 banner and interstitial load and show for app token "token" and zone
 * "zone", with the listener callbacks matching the expected order. The banner is attached to the
 * activity before it is clicked, so it reports onAdShow.
 */
package com.dorroto.sdk.amberadsdk.pubnative;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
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
public class PubNativeAdsTest extends NetworksTestBase {

    @Test
    public void aBannerAndAnInterstitialLoadAndShow() {
        init(null);
        Activity activity = activity();
        load(50037, app, BannerAdConfig.newBuilder(), "token", "zone");
        ViewGroup banner = (ViewGroup) ((AmberBannerAdImpl) loaded).getAdView();
        activity.setContentView(banner);
        idle();
        banner.getChildAt(0).performClick();
        // The interstitial is loaded with the activity rather than the application context.
        load(50037, activity, InterstitialAdConfig.newBuilder(), "token", "zone");
        ((AmberInterstitialAd) loaded).showAd();
        tapAndClose();
        assertEquals(List.of("onAdRequest", "onAdLoadSuccess 0", "onAdShow", "onAdClick",
                "onAdRequest", "onAdLoadSuccess 0", "onAdShow", "onAdClick", "onAdClosed"), heard);
    }
}
