/*
 * Each test inits the SDK with a cached config built by config, then asks a BaseAdManger for type
 * 3, an interstitial, and reads heard. Steps count from 0 in the order the units are listed, and
 * unit i has eCPM i + 1. So the n in "onAdLoadSuccess n" tells which unit won.
 */
package com.dorroto.sdk.amberadsdk.ad.manager;

import static org.junit.Assert.assertEquals;

import com.dorroto.sdk.amberadsdk.AdSdkTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Interstitials of placement "p" through each load method; "" is a unit that fails at once.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseAdMangerTest extends AdSdkTestBase {

    /**
     * heard keeps growing across calls within one test, so a second call needs heard cleared
     * first.
     */
    private List<String> load(int loadMethod, String... units) {
        init(config(loadMethod, units));
        request(3, listener());
        return heard;
    }

    @Test
    public void serialMovesPastAFailingPlatformToTheNext() {
        // Step 0 fails and step 1 loads; step 2 is never heard from.
        assertEquals(List.of("onAdRequest", "onAdLoadSuccess 1"), load(1, "", "unit-b", "unit-c"));
    }

    @Test
    public void whenEveryPlatformFailsTheListenerHearsItOnce() {
        // One aggregated failure, with no onAdRequest from either unit.
        assertEquals(List.of("onAdLoadFailure All_Failures"), load(1, "", ""));
    }

    @Test
    public void parallelReturnsTheLowestStepThatLoaded() {
        assertEquals(List.of("onAdRequest", "onAdLoadSuccess 0"), load(2, "unit-a", "unit-b"));
        heard.clear();
        // With step 0 failing, step 1 wins over step 2.
        assertEquals(List.of("onAdRequest", "onAdLoadSuccess 1"), load(2, "", "unit-b", "unit-c"));
    }

    @Test
    public void biddingReturnsTheHighestEcpmEvenWhenItFillsLast() {
        // unit-c is step 2 with eCPM 3, the highest of the three.
        assertEquals(List.of("onAdRequest", "onAdLoadSuccess 2"), load(6, "unit-a", "unit-b", "unit-c"));
    }

    @Test
    public void headTailStartsHeadAndTailAndChainsOnFromAFailedHead() {
        // Four units under load method 3: the head at step 0 fails, and step 1 is the one that
        // loads.
        assertEquals(List.of("onAdRequest", "onAdLoadSuccess 1"), load(3, "", "unit-b", "unit-c", "unit-d"));
    }

    @Test
    public void disabledPlatformsAreLeftOut() {
        init(config(1, "unit-a"));
        BaseAdManger manager = new BaseAdManger(app, 3, "amber", "p", listener());
        // Disabling 50002 leaves no controller. The failure is heard within requestAd, since no
        // idle runs before the check.
        manager.setDisablePlatforms(new int[]{50002});
        manager.requestAd();
        assertEquals(List.of("onAdLoadFailure No ad controller"), heard);
    }
}
