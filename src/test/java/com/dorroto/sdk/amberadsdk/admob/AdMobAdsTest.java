/*
 * Drives each kind of AdMob ad through the SDK with a cached config holding one unit:
 * interstitial, app-open, reward video, banner and native. Most tests create a resumed activity
 * first and request through BaseAdManger. They then take the ad from loaded, show, tap and close
 * it, and compare the listener calls in heard. The paid-value and no-fill tests also look at the
 * statistics events recorded in events.
 */
package com.dorroto.sdk.amberadsdk.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorroto.sdk.amberadsdk.AdSdkTestBase;
import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.ad.config.InterstitialAdConfig;
import com.dorroto.sdk.amberadsdk.ad.manager.BaseAdManger;
import com.dorroto.sdk.amberadsdk.ad.options.InterstitialAdOptions;
import com.dorroto.sdk.amberadsdk.admob.interstitial.AdMobInterstitialAd;
import com.dorroto.sdk.amberadsdk.admob.openad.AdMobOpenAd;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.natived.base.AmberNativeAdImpl;
import com.dorroto.sdk.amberadsdk.reward.video.base.AmberRewardVideoAdImpl;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.StandIn;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdMobAdsTest extends AdSdkTestBase {

    @After
    public void tearDown() {
        // The paid value is static and would otherwise leak into the next test's events.
        StandIn.paidValue = null;
    }

    /** Taps the shown placeholder, then closes it. */
    private void tapAndClose() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        dialog.dismiss();
        idle();
    }

    @Test
    public void anInterstitialShowsReportsItsClickAndCloseAndItsPaidValue() {
        init(config(1, "unit-a"));
        // Showing needs a resumed activity, so one is created before the request.
        activity();
        // The paid value is set before the request; with it, showing leads to the lib_ad_paid and
        // user_ad_value events checked below.
        StandIn.paidValue = new AdValue(1, "USD", 60_000);
        request(3, listener());
        AmberInterstitialAd ad = (AmberInterstitialAd) loaded;
        assertTrue(ad.isAdLoad());

        ad.showAd();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        tapAndClose();

        // Step 0 is the only unit, and the tap then the dismiss give onAdClick then onAdClosed.
        assertEquals(List.of("onAdRequest", "onAdLoadSuccess 0", "onAdShow", "onAdClick", "onAdClosed"), heard);
        assertTrue(sent("bi_ad_impression"));
        assertTrue(sent("lib_ad_paid"));
        assertTrue(sent("user_ad_value_ac25_05"));
        // With this value the ac25_05 event is sent but ac25_1 is not.
        assertFalse(sent("user_ad_value_ac25_1"));
        assertTrue(sent("user_ad_value_ac30_05_new"));
    }

    @Test
    public void anAppOpenAdIsLoadedWhenTheOptionsAskForIt() {
        init(config(1, "unit-a"));
        activity();
        BaseAdManger manager = new BaseAdManger(app, 3, "amber", "p", listener());
        // useOpenAds makes the manager load an AdMobOpenAd for the same type-3 request.
        manager.withAdOptions(new InterstitialAdOptions.Builder().useOpenAds(true).build());
        manager.requestAd();
        idle();
        assertTrue(loaded instanceof AdMobOpenAd);

        ((AdMobOpenAd) loaded).showAd();
        // Dismissed without a tap, so no onAdClick is heard.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals(List.of("onAdRequest", "onAdLoadSuccess 0", "onAdShow", "onAdClosed"), heard);
    }

    @Test
    public void fullScreenAdsThatFailToShowOverTheirDestroyedActivityStillReportTheirClose() {
        init(config(1, "unit-a"));
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        BaseAdManger manager = new BaseAdManger(screen.get(), 3, "amber", "p", listener());
        manager.withAdOptions(new InterstitialAdOptions.Builder().useOpenAds(true).build());
        manager.requestAd();
        idle();
        // Kept in a local, because the next request overwrites loaded with a plain interstitial.
        AdMobOpenAd openAd = (AdMobOpenAd) loaded;
        new BaseAdManger(screen.get(), 3, "amber", "p", listener()).requestAd();
        idle();
        // Only what the two shows report is checked.
        heard.clear();

        // Both ads were loaded with this activity, and it is destroyed before either is shown.
        screen.pause().stop().destroy();
        openAd.showAd();
        ((AmberInterstitialAd) loaded).showAd();
        idle();
        // Neither ad shows, yet each still reports onAdClosed; no onAdShow comes.
        assertEquals(List.of("onAdClosed", "onAdClosed"), heard);
    }

    @Test
    public void aRewardVideoRewardsOnceWatched() {
        init(config(1, "unit-a"));
        activity();
        // Type 4 loads a reward video.
        request(4, listener());
        ((AmberRewardVideoAdImpl) loaded).showAd();
        tapAndClose();
        // onRewarded follows the completion, and the close comes last.
        assertEquals(List.of("onAdRequest", "onAdLoadSuccess 0", "onRewardVideoStarted", "onAdClick",
                "onRewardVideoCompleted", "onRewarded", "onAdClosed"), heard);
    }

    @Test
    public void aBannerTakesTheMeasuredHeightAndReportsItsImpressionOnScreen() {
        init(config(1, "unit-a"));
        Activity activity = activity();
        request(2, listener());
        View view = ((AmberBannerAdImpl) loaded).getAdView();
        // The banner's layout height equals the adaptive height the AdMob creator put in its
        // bundle.
        int height = AmberAdSdk.getInstance().getAdPlatformCreators().get(50002).getBundle().getInt(AdMobAdPlatformCreator.KEY_ADMOB_ADAPTIVE_AD_SIZE_HEIGHT);
        assertEquals(height, view.getLayoutParams().height);

        // Putting the banner on screen and idling is what produces onAdShow.
        activity.setContentView(view);
        idle();
        ((ViewGroup) view).getChildAt(0).performClick();
        assertEquals(List.of("onAdRequest", "onAdLoadSuccess 0", "onAdShow", "onAdClick"), heard);
    }

    @Test
    public void aNativeAdShowsItsPartsInTheNativeAdView() {
        init(config(1, "unit-a"));
        Activity activity = activity();
        // Type 1 loads a native ad.
        request(1, listener());
        FrameLayout card = new FrameLayout(activity);
        activity.setContentView(card);
        // getAdView fills a UnifiedNativeAdView for the card, with its headline and call-to-action
        // views set.
        UnifiedNativeAdView view = (UnifiedNativeAdView) ((AmberNativeAdImpl) loaded).getAdView(card);
        assertEquals("Ad", ((TextView) view.getHeadlineView()).getText().toString());
        assertEquals("Open", ((TextView) view.getCallToActionView()).getText().toString());

        // Attaching the view and idling gives onAdShow; a click on the call-to-action gives
        // onAdClick.
        card.addView(view);
        idle();
        view.getCallToActionView().performClick();
        assertEquals(List.of("onAdRequest", "onAdLoadSuccess 0", "onAdShow", "onAdClick"), heard);
    }

    @Test
    public void aLoadWithoutFillIsReportedToTheListenerAndTheDataLink() {
        init(null);
        // Built directly, with no manager or placement config, and an empty unit id gets no fill.
        new AdMobInterstitialAd(app, InterstitialAdConfig.newBuilder().adPlatformId(50002).sdkPlacementId("")
                .listener(listener()).build()).loadAd();
        idle();
        assertEquals(List.of("onAdRequest", "onAdLoadFailure No fill"), heard);
        // The failure is sent as lib_ad_error as well as told to the listener.
        assertTrue(sent("lib_ad_error"));
    }
}
