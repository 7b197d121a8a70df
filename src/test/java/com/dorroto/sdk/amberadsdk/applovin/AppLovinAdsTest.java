/*
 * Loads AppLovin banner, interstitial and reward video ads through the creator directly, as
 * platform 50027 with zone id "zone". It shows each ad and checks the listener calls in order. A
 * second test lowers the static viewed percentage on the incentivized interstitial, so a reward
 * video closed early earns nothing.
 */
package com.dorroto.sdk.amberadsdk.applovin;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.dorroto.sdk.amberadsdk.NetworksTestBase;
import com.dorroto.sdk.amberadsdk.ad.config.BannerAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.InterstitialAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.RewardAdConfig;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.reward.video.base.AmberRewardVideoAdImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppLovinAdsTest extends NetworksTestBase {

    @After
    public void tearDown() {
        // percentViewed is static; it goes back to 100 so a lowered value does not carry into
        // another test.
        AppLovinIncentivizedInterstitial.percentViewed = 100;
    }

    @Test
    public void aBannerInterstitialAndRewardVideoLoadAndShow() {
        init(null);
        // The full-screen ads need a resumed activity to show over.
        activity();
        load(50027, app, BannerAdConfig.newBuilder(), "", "zone");
        ViewGroup wrapper = (ViewGroup) ((AmberBannerAdImpl) loaded).getAdView();
        ((ViewGroup) wrapper.getChildAt(0)).getChildAt(0).performClick();
        load(50027, app, InterstitialAdConfig.newBuilder(), "", "zone");
        ((AmberInterstitialAd) loaded).showAd();
        tapAndClose();
        load(50027, app, RewardAdConfig.newBuilder(), "", "zone");
        ((AmberRewardVideoAdImpl) loaded).showAd();
        tapAndClose();
        // Three loads, each opening with onAdRequest and onAdLoadSuccess 0.
        assertEquals(List.of("onAdRequest", "onAdLoadSuccess 0", "onAdClick",
                "onAdRequest", "onAdLoadSuccess 0", "onAdShow", "onAdClick", "onAdClosed",
                "onAdRequest", "onAdLoadSuccess 0", "onRewardVideoStarted", "onAdClick", "onRewardVideoCompleted",
                "onRewarded", "onAdClosed"), heard);
    }

    @Test
    public void aRewardVideoClosedBeforeItsEndEarnsNoReward() {
        init(null);
        activity();
        // At 40 percent viewed, the video still reports completion but onRewarded never comes.
        AppLovinIncentivizedInterstitial.percentViewed = 40;
        load(50027, app, RewardAdConfig.newBuilder(), "", "zone");
        ((AmberRewardVideoAdImpl) loaded).showAd();
        // Closed without a tap, so no onAdClick is heard.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals(List.of("onAdRequest", "onAdLoadSuccess 0", "onRewardVideoStarted", "onRewardVideoCompleted",
                "onAdClosed"), heard);
    }
}
