/*
 * Runs the SDK with all seven networks from the base class and checks two things. The first is how
 * each network's init behaves at first start and on a repeat call. The second is which error each
 * network's controller reports for ad types, contexts or ids it cannot use. Init outcomes are read
 * from log lines tagged AmberAdSdk. Load outcomes are read from the messages the recording
 * listener adds to heard.
 */
package com.dorroto.sdk.amberadsdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.dorroto.sdk.amberadsdk.ad.config.BannerAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.InterstitialAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.NativeAdConfig;
import com.dorroto.sdk.amberadsdk.ad.config.RewardAdConfig;
import com.dorroto.sdk.amberadsdk.listener.InitError;
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class NetworksTest extends NetworksTestBase {

    @Test
    public void eachNetworkIsSetUpOnceAndUnityWithoutAKeyFails() {
        // Pending main-looper work runs first, so any log lines it writes are cleared along with
        // the rest.
        idle();
        ShadowLog.clear();
        // The cached config has app ids for 50001, 50035 and 50037 only, so Unity gets no key and
        // its init fails with "No app key".
        init("{\"app_ids\":{\"50001\":\"fb\",\"50035\":\"mopub-unit\",\"50037\":\"token\"},\"placements\":{}}");
        List<String> logged = ShadowLog.getLogsForTag("AmberAdSdk").stream().map(log -> log.msg)
                .filter(msg -> msg.contains(" init ")).sorted().collect(Collectors.toList());
        assertEquals(List.of("admob init start", "admob init success", "applovin init start", "applovin init success",
                "facebook init start", "facebook init success", "mopub init start", "mopub init success",
                "pubnative init start", "pubnative init success", "smaato init start", "smaato init success",
                "unity init failure: No app key", "unity init start"), logged);

        List<String> calls = new ArrayList<>();
        // A second round passes "key" to every creator. Only AppLovin (50027) and Unity (50033)
        // report anything, and Unity now succeeds because it has a key. The other networks stay
        // silent on a repeat init.
        for (AbstractAdPlatformCreator creator : AmberAdSdk.getInstance().getAdPlatformCreators().values()) {
            String name = creator.getAdPlatformName();
            creator.init(app, "key", new OnPlatformInitListener() {
                public void onInitStart() {
                    calls.add(name + " start");
                }

                public void onInitSuccess(int platformId) {
                    calls.add(name + " success " + platformId);
                }

                public void onInitFailure(int platformId, InitError error) {
                    calls.add(name + " failure");
                }
            });
        }
        idle();
        // Sorted for the same reason as the log lines.
        Collections.sort(calls);
        assertEquals(List.of("applovin start", "applovin success 50027", "unity start", "unity success 50033"), calls);
    }

    @Test
    public void eachControllerRefusesWhatItCannotLoad() {
        init(null);
        // Only the last load gets this activity; the others pass the application context, which
        // several controllers refuse.
        Activity activity = activity();
        load(50027, app, NativeAdConfig.newBuilder(), "", "zone");
        load(50001, app, BannerAdConfig.newBuilder(), "fb", "unit");
        load(50035, app, RewardAdConfig.newBuilder(), "", "unit");
        load(50035, app, InterstitialAdConfig.newBuilder(), "", "");
        load(50037, app, InterstitialAdConfig.newBuilder(), "token", "zone");
        load(50037, app, BannerAdConfig.newBuilder(), "", "zone");
        load(50037, app, NativeAdConfig.newBuilder(), "token", "zone");
        load(50036, app, NativeAdConfig.newBuilder(), "1", "2");
        load(50036, app, InterstitialAdConfig.newBuilder(), "publisher", "2");
        load(50033, app, InterstitialAdConfig.newBuilder(), "game", "video");
        load(50033, activity, BannerAdConfig.newBuilder(), "game", "video");
        // There is one entry per load, except Unity's interstitial with the application context,
        // which reports onAdRequest before failing with "activity is null". A native config fails
        // as AdTypeId:1 and a banner config as AdTypeId:2 on networks that lack that format.
        assertEquals(List.of("onAdLoadFailure Don't support AdTypeId:1.", "onAdLoadFailure Don't support AdTypeId:2.",
                "onAdLoadFailure Activity context is null", "onAdLoadFailure placementId is null",
                "onAdLoadFailure activity is null", "onAdLoadFailure appId is null", "onAdLoadFailure 1.",
                "onAdLoadFailure 1.", "onAdLoadFailure smaato Long parse error", "onAdRequest",
                "onAdLoadFailure activity is null", "onAdLoadFailure Don't support AdTypeId:2."), heard);
    }
}
