/*
 * Tests that a platform 50033 interstitial initialises Unity with game id "game", shows its dialog
 * over the activity it was loaded with, reports the full callback sequence and sends the
 * lib_ad_impression event.
 */
package com.dorroto.sdk.amberadsdk.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorroto.sdk.amberadsdk.NetworksTestBase;
import com.dorroto.sdk.amberadsdk.ad.config.InterstitialAdConfig;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityAdsTest extends NetworksTestBase {

    @Test
    public void anInterstitialSetsUnityUpWithItsGameIdAndShowsOverTheResumedActivity() {
        init(null);
        Activity activity = activity();
        load(50033, activity, InterstitialAdConfig.newBuilder(), "game", "video");
        assertTrue(UnityUtils.getInstance().hasInit);
        ((AmberInterstitialAd) loaded).showAd();
        // The dialog's owner must be the activity passed to load.
        assertEquals(activity, ShadowDialog.getLatestDialog().getOwnerActivity());
        tapAndClose();
        assertEquals(List.of("onAdRequest", "onAdLoadSuccess 0", "onAdShow", "onAdClick", "onAdClosed"), heard);
        assertTrue(sent("lib_ad_impression"));
    }
}
