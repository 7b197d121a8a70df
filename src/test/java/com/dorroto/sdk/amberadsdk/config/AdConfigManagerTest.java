/*
 * Checks AdConfigManager.refresh against a MockWebServer. A good response replaces the placement
 * map, sets app ids, sends ad_config_load_time with isSuccess=true and caches the raw body in
 * AdPreferenceManager. Failing responses leave the shipped map in place and send the reason
 * instead. The server starts before init, and each refresh queues one response and fetches
 * ad_config.json from that server.
 */
package com.dorroto.sdk.amberadsdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorroto.sdk.amberadsdk.AdSdkTestBase;
import com.dorroto.sdk.amberadsdk.data.AdData;
import com.dorroto.sdk.amberadsdk.data.ControllerData;
import com.dorroto.sdk.amberadsdk.manager.AdPreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class AdConfigManagerTest extends AdSdkTestBase {

    private final MockWebServer server = new MockWebServer();
    /**
     * A singleton, so the map holds whatever the last init or refresh put there.
     */
    private final AdConfigManager manager = AdConfigManager.getInstance();

    @Before
    public void setUp() throws Exception {
        // The server must be running before init(null), which runs its own refresh and then clears
        // events, so only this test's refreshes show.
        server.start();
        init(null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Queues one response, refreshes from it, and returns refresh's result.
     */
    private boolean refresh(MockResponse response) {
        server.enqueue(response);
        return manager.refresh(app, server.url("/ad_config.json").toString());
    }

    @Test
    public void theShippedConfigIsReplacedByARefreshAndKeptForTheNextStart() {
        ControllerData shipped = manager.getAdMap().get("UNIT_ID_HIBORAD_RESULT_INSERT");
        // Before any refresh, the map holds the placements shipped with the SDK.
        assertEquals("ca-app-pub-3940256099942544/1033173712", shipped.getAdList().get(0).getPlacementId());

        assertTrue(refresh(new MockResponse().setBody(config(6, "unit-a", "unit-b"))));

        ControllerData data = manager.getAdMap().get("p");
        // Index 1 is the second unit, so its eCPM is 1 + 1 = 2.
        AdData second = data.getAdList().get(1);
        assertEquals(6, data.getLoadMethod());
        assertEquals(50002, second.getPlatform());
        assertEquals("unit-b", second.getPlacementId());
        assertEquals(2.0, second.getEcpm(), 0);
        // Each ad carries its placement key and the placement's load method.
        assertEquals("p", second.getAmberPlacementId());
        assertEquals(6, second.getLoadMethod());
        assertEquals("app", manager.getAppId(50002));
        // A platform with no app id gives "" rather than null.
        assertEquals("", manager.getAppId(50001));
        assertTrue(events.stream().anyMatch(e -> e.startsWith("ad_config_load_time ") && e.contains("isSuccess=true")));
        // The body is cached exactly as served, ready to be read at the next start.
        assertEquals(config(6, "unit-a", "unit-b"), AdPreferenceManager.getAdConfig(app));
    }

    @Test
    public void aFailedOrBrokenRefreshKeepsTheConfigAndReportsWhy() {
        // A 500 reports "No response", a cut-off body "java.io.EOFException", and JSON without
        // placements "No placements".
        assertFalse(refresh(new MockResponse().setResponseCode(500)));
        assertFalse(refresh(new MockResponse().setBody("{\"placements\":")));
        assertFalse(refresh(new MockResponse().setBody("{\"app_ids\":{}}")));

        // The shipped placements survive all three failures.
        assertTrue(manager.getAdMap().containsKey("UNIT_ID_HIBORAD_RESULT_INSERT"));
        String sent = events.toString();
        assertTrue(sent, sent.contains("reason=No response") && sent.contains("reason=java.io.EOFException")
                && sent.contains("reason=No placements"));
        assertFalse(sent.contains("isSuccess=true"));
    }
}
