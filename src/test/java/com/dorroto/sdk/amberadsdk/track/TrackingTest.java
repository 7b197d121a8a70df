/*
 * Robolectric tests of impression tracking. Showing interstitials adds rows to the
 * UAC3EventManager list, bumps the daily impression count and sends the value event once the
 * threshold is met. Stored daily click counts restart on a new day. A user-ad-value event is held
 * until a config refresh supplies the unit's eCPM.
 */
package com.dorroto.sdk.amberadsdk.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.dorroto.sdk.amberadsdk.AdSdkTestBase;
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.config.AdConfigManager;
import com.dorroto.sdk.amberadsdk.config.db.bean.AdImpressionInfo;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.value.EcpmUtil;
import com.dorroto.sdk.amberadsdk.value.v3.UAC3EventManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest extends AdSdkTestBase {

    @Test
    public void anImpressionIsTrackedLoggedWithItsValueAndCountedTowardsTheValueEvents() throws Exception {
        // Each impression below is worth 0.001. One impression stays under the 0.0015 threshold,
        // and two together reach 0.002.
        FirebaseRemoteConfig.getInstance().setDefaults(Map.of("ecpm_user_ad_value_ac30", "{\"value_threshold\":0.0015,\"multi_shots_rate\":1}"));
        init(config(1, "unit-a", "unit-b"));
        activity();
        // A baseline is taken because the singleton's list can already hold rows.
        int logged = UAC3EventManager.getInstance().mDataList.size();
        for (int i = 0; i < 2; i++) {
            // Each pass requests, shows and dismisses one interstitial, so the daily impression
            // count reaches 2.
            request(3, listener());
            ((AmberInterstitialAd) loaded).showAd();
            ShadowDialog.getLatestDialog().dismiss();
            idle();
        }
        waitFor("ecpm_user_ad_value_ac30");
        // Each impression's row is added on the database's thread.
        for (int i = 0; i < 100 && UAC3EventManager.getInstance().mDataList.size() < logged + 2; i++) {
            Thread.sleep(50);
        }

        assertTrue(events.stream().anyMatch(e -> e.startsWith("bi_ad_impression") && e.contains("day_count=2")));
        List<AdImpressionInfo> log = UAC3EventManager.getInstance().mDataList;
        assertEquals(logged + 2, log.size());
        AdImpressionInfo last = log.get(log.size() - 1);
        assertEquals("unit-a", last.getUnitId());
        // An eCPM of 1 for unit-a gives 1 / 1000 = 0.001 per impression.
        assertEquals(0.001, last.getValue(), 1e-9);
        // The row carries an assigned id rather than the default 0.
        assertNotEquals(0, last.getId());
        assertTrue(sent("ecpm_user_ad_value_ac30"));
    }

    @Test
    public void theDayCountersStartAgainOnANewDay() {
        init(null);
        // 86,400,000 ms is 24 hours, so the stored count is dated to the previous day.
        long yesterday = System.currentTimeMillis() - 86_400_000L;
        app.getSharedPreferences("preference_lib_ad_track", 0).edit()
                .putString("ad_click_count_current_day", yesterday + ",7").commit();
        // The result is 1, not 8, because the stored day is over. The next call counts on from 1
        // to 2.
        assertEquals(1, TrackPreference.Companion.updateAdClickCount4CurrentDay(app));
        assertEquals(2, TrackPreference.Companion.updateAdClickCount4CurrentDay(app));
        // The lifetime counter is separate and starts from 1.
        assertEquals(1, TrackPreference.Companion.updateAdClickCount4InLife(app));
    }

    @Test
    public void theUserAdValueWaitsForAConfigThatGivesTheEcpm() throws Exception {
        // With eCPM 0 in the starting config, the ad has no value to send yet.
        init(config(1, "unit-a").replace("\"ecpm\":1", "\"ecpm\":0"));
        request(3, listener());
        AbstractAd ad = (AbstractAd) loaded;
        MockWebServer server = new MockWebServer();
        // The first refresh returns a config without unit-a, and the second returns one that
        // prices it at 1.
        server.enqueue(new MockResponse().setBody(config(1, "other")));
        server.enqueue(new MockResponse().setBody(config(1, "unit-a")));
        server.start();

        AdConfigManager.getInstance().refresh(app, server.url("/").toString());
        EcpmUtil.trySendUserAdValue(ad);
        // Still unsent, because the first refresh gave no eCPM for unit-a.
        assertFalse(sent("ecpm_user_ad_value_new"));

        AdConfigManager.getInstance().refresh(app, server.url("/").toString());
        server.shutdown();
        // The second refresh alone triggers the held send, with no new call to trySendUserAdValue.
        assertTrue(sent("ecpm_user_ad_value_new"));
        assertEquals(1.0, ad.getEcpm(), 0);
    }
}
