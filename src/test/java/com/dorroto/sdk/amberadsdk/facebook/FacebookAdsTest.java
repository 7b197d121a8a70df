/*
 * Robolectric tests that drive platform 50001 ads through the shared base class's load helper and
 * compare the listener callbacks collected in heard with an expected sequence. The first test runs
 * one load, show and tap for each of native, banner, interstitial and reward video. The others set
 * the static FacebookBidder.price to choose the bid. They check that a bid beats or loses to the
 * waterfall, that the price is scaled into an eCPM, and which placement a debuggable app asks for.
 * Asynchronous results are awaited with waitUntil, and win or loss notices are read back from the
 * log with logged.
 */
package com.dorroto.sdk.amberadsdk.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dorroto.sdk.amberadsdk.NetworksTestBase;
import com.dorroto.sdk.amberadsdk.ad.config.BannerAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.BaseAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.InterstitialAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.NativeAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.RewardAdConfig;
import com.dorroto.sdk.amberadsdk.ad.controller.AbstractAdController;
import com.dorroto.sdk.amberadsdk.ad.manager.BaseAdManger;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl;
import com.dorroto.sdk.amberadsdk.facebook.interstitial.FacebookInterstitialAd;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.natived.base.AmberNativeAdImpl;
import com.dorroto.sdk.amberadsdk.reward.video.base.AmberRewardVideoAdImpl;
import com.facebook.biddingkit.facebook.bidder.FacebookBidder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.function.BooleanSupplier;


@RunWith(RobolectricTestRunner.class)
public class FacebookAdsTest extends NetworksTestBase {

    @After
    public void tearDown() {
        // The price is static and survives between tests, so it is cleared here. With no price a
        // bidding load fails with "No bid", as the third test shows.
        FacebookBidder.price = null;
    }

    /** Runs the main looper until done, for up to 5 s. */
    private void waitUntil(BooleanSupplier done) {
        // 250 passes of 20 ms give the 5 s limit. A timeout returns quietly, so the assertion
        // after each call is what reports the failure.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Turns an interruption into a test failure rather than swallowing it and carrying
                // on.
                throw new AssertionError(e);
            }
        }
    }

    private static boolean logged(String text) {
        // Matches on a prefix, so "bid won: fb-unit:" accepts any text after the colon. Logs build
        // up during a test, so once this is true it stays true.
        return ShadowLog.getLogsForTag("StandIn").stream().anyMatch(log -> log.msg.startsWith(text));
    }

    /** Shows the view in the activity and taps its last part, the call to action. */
    private void showAndTap(Activity activity, View view) {
        // The view is attached to a window and the looper idled before the tap, so the callbacks
        // that need the view on screen can run first.
        activity.setContentView(view);
        idle();
        // Assumes the view's first child is a ViewGroup whose last child is the call to action.
        // Any other layout throws ClassCastException or taps the wrong view.
        ViewGroup row = (ViewGroup) ((ViewGroup) view).getChildAt(0);
        row.getChildAt(row.getChildCount() - 1).performClick();
    }

    @Test
    public void theWaterfallLoadsAndShowsNativeNativeBannerInterstitialAndRewardVideo() {
        init(null);
        Activity activity = activity();
        load(50001, app, NativeAdConfig.newBuilder(), "fb", "unit");
        View nativeView = ((AmberNativeAdImpl) loaded).getAdView(new FrameLayout(activity));
        showAndTap(activity, nativeView);
        load(50001, app, BannerAdConfig.newBuilder().bannerSize(1001), "fb", "unit");
        View banner = ((AmberBannerAdImpl) loaded).getAdView();
        // This check guards the cast in showAndTap for the banner's layout.
        assertTrue(((ViewGroup) banner).getChildAt(0) instanceof LinearLayout);
        showAndTap(activity, banner);
        load(50001, app, InterstitialAdConfig.newBuilder(), "fb", "unit");
        ((AmberInterstitialAd) loaded).showAd();
        tapAndClose();
        load(50001, app, RewardAdConfig.newBuilder(), "fb", "unit");
        ((AmberRewardVideoAdImpl) loaded).showAd();
        tapAndClose();
        // Each load adds onAdRequest and then onAdLoadSuccess 0. Native and banner add only show
        // and click. The interstitial adds onAdClosed. The reward video reports
        // onRewardVideoStarted in place of onAdShow, and adds completed and rewarded before
        // closing.
        assertEquals(List.of("onAdRequest", "onAdLoadSuccess 0", "onAdShow", "onAdClick",
                "onAdRequest", "onAdLoadSuccess 0", "onAdShow", "onAdClick",
                "onAdRequest", "onAdLoadSuccess 0", "onAdShow", "onAdClick", "onAdClosed",
                "onAdRequest", "onAdLoadSuccess 0", "onRewardVideoStarted", "onAdClick", "onRewardVideoCompleted",
                "onRewarded", "onAdClosed"), heard);
    }

    @Test
    public void aBidAboveTheWaterfallWinsAndLoadsWithItsPayloadAndOneBelowLoses() {
        // Placement p uses load method 6, with the bidding unit fb-unit on platform 50001 and a
        // waterfall unit on 50002 at eCPM 1.
        init("{\"app_ids\":{},\"placements\":{\"p\":{\"load_method\":6,\"ads\":["
                + "{\"platform\":50001,\"app_id\":\"fb\",\"placement_id\":\"fb-unit\"},"
                + "{\"platform\":50002,\"app_id\":\"app\",\"placement_id\":\"unit-a\",\"ecpm\":1}]}}}");
        // 250 is read as cents, so 2.5 as an eCPM, as the next test asserts, which is above the
        // waterfall's 1.
        FacebookBidder.price = 250.0;
        // Ad type 3 yields an interstitial here, as the next assertion shows.
        new BaseAdManger(app, 3, "amber", "p", listener()).requestAd();
        waitUntil(() -> loaded != null);
        assertTrue(loaded instanceof FacebookInterstitialAd);
        // The win notice is logged after the ad arrives, so it is waited for rather than asserted
        // at once.
        waitUntil(() -> logged("bid won: fb-unit:"));

        // Cleared so that the next wait ends only on the second request's ad.
        loaded = null;
        // 50 cents gives 0.5, which is below the waterfall's eCPM of 1, so the 50002 unit loads
        // instead.
        FacebookBidder.price = 50.0;
        new BaseAdManger(app, 3, "amber", "p", listener()).requestAd();
        waitUntil(() -> loaded != null);
        assertEquals(50002, loaded.getAdPlatformId());
        waitUntil(() -> logged("bid lost: fb-unit:"));
        // Both notices are present because the log keeps the first request's entries.
        assertTrue(logged("bid won: fb-unit:") && logged("bid lost: fb-unit:"));
    }

    @Test
    public void aBidIsPricedInCentsAndWithoutOneOrForAnotherBannerNothingLoads() {
        init(null);
        FacebookBidder.price = 250.0;
        BaseAdConfig.Builder<?, ?> config = InterstitialAdConfig.newBuilder();
        config.adLoadMethod = 6;
        AbstractAdController controller = (AbstractAdController) load(50001, app, config, "fb", "unit");
        waitUntil(() -> loaded != null);
        // 250 / 100 = 2.5, compared with a tolerance of 1e-9.
        assertEquals(2.5, controller.getEcpm(), 1e-9);

        // This banner request with load method 8 is rejected with "Don't support AdTypeId:2.".
        BaseAdConfig.Builder<?, ?> banner = BannerAdConfig.newBuilder().bannerSize(1003);
        banner.adLoadMethod = 8;
        load(50001, app, banner, "fb", "unit");
        FacebookBidder.price = null;
        config.adLoadMethod = 7;
        load(50001, app, config, "fb", "unit");
        // Four entries are expected because the two failing loads each add only their failure,
        // with no onAdRequest.
        waitUntil(() -> heard.size() == 4);
        assertEquals(List.of("onAdRequest", "onAdLoadSuccess 0", "onAdLoadFailure Don't support AdTypeId:2.",
                "onAdLoadFailure No bid"), heard);
    }

    @Test
    public void testAdsGoToFacebooksTestPlacements() {
        init(null);
        // With the debuggable flag set, placements are rewritten. Native and reward get a template
        // prefix joined with "#", and a bidding load asks for "YOUR_PLACEMENT_ID".
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        load(50001, app, NativeAdConfig.newBuilder(), "fb", "unit");
        assertEquals("IMG_16_9_APP_INSTALL#unit", loaded.getSdkPlacementId());
        load(50001, app, RewardAdConfig.newBuilder(), "fb", "unit");
        assertEquals("VID_HD_9_16_39S_APP_INSTALL#unit", loaded.getSdkPlacementId());
        FacebookBidder.price = 100.0;
        BaseAdConfig.Builder<?, ?> bidding = InterstitialAdConfig.newBuilder();
        bidding.adLoadMethod = 6;
        // A bidding load completes asynchronously, so loaded is cleared before waiting for it to
        // be set.
        loaded = null;
        load(50001, app, bidding, "fb", "unit");
        waitUntil(() -> loaded != null);
        assertEquals("YOUR_PLACEMENT_ID", loaded.getSdkPlacementId());
    }
}
