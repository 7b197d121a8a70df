/*
 * Robolectric tests for ads on platform 50035, which is loaded with an empty app id. They check
 * the callback sequences in heard for a banner, an interstitial and a reward video. They also
 * check that a reward video keeps only its own unit's events, and that a native ad renders as
 * Facebook views inside the binder's layout ids. The last test registers Smaato custom-event line
 * items on MoPubServer for three units, which tearDown removes again.
 */
package com.dorroto.sdk.amberadsdk.mopub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorroto.sdk.amberadsdk.NetworksTestBase;
import com.dorroto.sdk.amberadsdk.ad.config.BannerAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.InterstitialAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.NativeAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.RewardAdConfig;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.mopub.reward.MoPubRewardVideoAd;
import com.dorroto.sdk.amberadsdk.natived.base.AmberNativeAdImpl;
import com.dorroto.sdk.amberadsdk.reward.video.base.AmberRewardVideoAdImpl;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.mopub.mediation.smaato.SmaatoBanner;
import com.mopub.mediation.smaato.SmaatoInterstitial;
import com.mopub.mobileads.MoPubServer;
import com.renrafen.launcher.lib.R;
import com.smaato.soma.BannerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MoPubAdsTest extends NetworksTestBase {

    @After
    public void tearDown() {
        // Passes null for the class and extras of each unit the Smaato test sets up, so later
        // tests do not inherit those line items.
        for (String unit : List.of("banner-unit", "interstitial-unit", "bad-unit")) {
            MoPubServer.setLineItem(unit, null, null);
        }
    }

    @Test
    public void aBannerInterstitialAndRewardVideoLoadAndShow() {
        init(null);
        Activity activity = activity();
        load(50035, app, BannerAdConfig.newBuilder(), "", "unit");
        ((ViewGroup) ((AmberBannerAdImpl) loaded).getAdView()).getChildAt(0).performClick();
        load(50035, app, InterstitialAdConfig.newBuilder(), "", "unit");
        ((AmberInterstitialAd) loaded).showAd();
        tapAndClose();
        // The reward video is loaded with the activity rather than the application context.
        load(50035, activity, RewardAdConfig.newBuilder(), "", "unit");
        ((AmberRewardVideoAdImpl) loaded).showAd();
        tapAndClose();
        assertEquals(List.of("onAdRequest", "onAdLoadSuccess 0", "onAdClick",
                "onAdRequest", "onAdLoadSuccess 0", "onAdShow", "onAdClick", "onAdClosed",
                "onAdRequest", "onAdLoadSuccess 0", "onRewardVideoStarted", "onAdClick", "onRewardVideoCompleted",
                "onRewarded", "onAdClosed"), heard);
    }

    @Test
    public void aRewardVideoKeepsHearingItsUnitWhenAnotherUnitsVideoFailsToLoadOrCloses() {
        init(null);
        Activity activity = activity();
        // This ad has an empty placement id. Its NO_FILL arrives between first-unit's request and
        // first-unit's success.
        new MoPubRewardVideoAd(activity, RewardAdConfig.newBuilder().adPlatformId(50035).sdkPlacementId("")
                .listener(listener()).build()).loadAd();
        load(50035, activity, RewardAdConfig.newBuilder(), "", "first-unit");
        assertEquals(List.of("onAdRequest", "onAdRequest", "onAdLoadFailure NO_FILL", "onAdLoadSuccess 0"), heard);
        AmberRewardVideoAdImpl first = (AmberRewardVideoAdImpl) loaded;
        load(50035, activity, RewardAdConfig.newBuilder(), "", "second-unit");
        first.showAd();
        // The first video is closed by dismissing its dialog directly. The callbacks are then
        // cleared so that the list below holds only what second-unit reports.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        heard.clear();

        ((AmberRewardVideoAdImpl) loaded).showAd();
        tapAndClose();
        // Exactly one full reward sequence shows that the other units' failure and close did not
        // reach this ad or end it.
        assertEquals(List.of("onRewardVideoStarted", "onAdClick", "onRewardVideoCompleted", "onRewarded", "onAdClosed"),
                heard);
    }

    @Test
    public void aNativeAdIsMediatedToFacebookAndItsRendererFillsTheBindersLayout() {
        init(null);
        Activity activity = activity();
        load(50035, app, NativeAdConfig.newBuilder(), "", "unit");
        FrameLayout card = new FrameLayout(activity);
        // The card is put on screen before getAdView so that the ad view has a parent that is
        // attached.
        activity.setContentView(card);
        View view = ((AmberNativeAdImpl) loaded).getAdView(card);
        // A Facebook NativeAdLayout shows that the native ad is rendered through Facebook's
        // classes.
        assertTrue(view instanceof NativeAdLayout);
        assertEquals("Ad", ((TextView) view.findViewById(R.id.lib_ad_title)).getText().toString());
        assertEquals("Open", ((TextView) view.findViewById(R.id.lib_ad_call_to_action)).getText().toString());
        assertTrue(view.findViewById(R.id.lib_ad_main_image) instanceof MediaView);
        assertTrue(view.findViewById(R.id.lib_ad_icon) instanceof MediaView);
        assertTrue(view.findViewById(R.id.lib_ad_choices) instanceof AdOptionsView);

        // The view is attached and the looper idled before the tap, and the expected list has
        // onAdShow ahead of onAdClick.
        card.addView(view);
        idle();
        view.findViewById(R.id.lib_ad_call_to_action).performClick();
        assertEquals(List.of("onAdRequest", "onAdLoadSuccess 0", "onAdShow", "onAdClick"), heard);
    }

    @Test
    public void smaatoCustomEventsLoadInsideMoPubAndReportThroughItsListeners() {
        init(null);
        activity();
        // These are the same publisher and ad space values that SmaatoAdsTest passes directly.
        Map<String, String> ids = Map.of("publisherId", "1100", "adSpaceId", "1300");
        MoPubServer.setLineItem("banner-unit", SmaatoBanner.class.getName(), ids);
        MoPubServer.setLineItem("interstitial-unit", SmaatoInterstitial.class.getName(), ids);
        // The adSpaceId is missing here, and the expected outcome is ADAPTER_CONFIGURATION_ERROR
        // after the request.
        MoPubServer.setLineItem("bad-unit", SmaatoBanner.class.getName(), Map.of("publisherId", "1100"));
        load(50035, app, BannerAdConfig.newBuilder(), "", "banner-unit");
        // The first child being Smaato's BannerView shows the custom event's view is the one
        // placed in the banner.
        assertTrue(((ViewGroup) ((AmberBannerAdImpl) loaded).getAdView()).getChildAt(0) instanceof BannerView);
        load(50035, app, InterstitialAdConfig.newBuilder(), "", "interstitial-unit");
        ((AmberInterstitialAd) loaded).showAd();
        tapAndClose();
        load(50035, app, BannerAdConfig.newBuilder(), "", "bad-unit");
        assertEquals(List.of("onAdRequest", "onAdLoadSuccess 0", "onAdRequest", "onAdLoadSuccess 0", "onAdShow",
                "onAdClick", "onAdClosed", "onAdRequest", "onAdLoadFailure ADAPTER_CONFIGURATION_ERROR"), heard);
    }
}
