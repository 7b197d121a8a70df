/*
 * Checks ad-unit lifetime value tracking. Each click adds a value that depends on the unit and the
 * country code, and the total is reported in ad_click_counts events. A day-two threshold event
 * fires once while the app's use days are few, but not when use_days is 3. The country comes from
 * stored prefs, else the locale, then a geo lookup that the time ticker repeats at most once a
 * day.
 */
package app.valderia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.renrafen.launcher.AppTestBase;
import com.renrafen.lib.config.GlobalConfig;
import com.renrafen.lib.config.domain.AmberDomainConfig;
import com.renrafen.lib.ticker.TimeTickerManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class AdUnitLtvManagerTest extends AppTestBase {

    @Before
    public void noLtvYet() {
        // Clearing the statistics prefs starts every test at zero lifetime value.
        AdLtvStatistics.getInstance().prefs.edit().clear().commit();
    }

    @Test
    public void anAdClickRaisesTheLtvAndTheStartListenerReportsItAndTheDayTwoThresholdOnce() throws Exception {
        AdUnitLtvManager manager = AdUnitLtvManager.getInstance();
        // Setting the country directly makes the AU values apply, and the three clicks below total
        // 1037.
        manager.countryCode = "AU";
        manager.reportAdClick("UNIT_ID_WEATHER_MAIN");
        // The threshold fires on the first click; the final assertion shows that two more clicks
        // do not fire it again.
        await(() -> count("ltv_day2_threshold") > 0);
        manager.reportAdClick("UNIT_ID_INSTALL_CLEAN");
        manager.reportAdClick("UNIT_ID_BRIEF");
        await(() -> count("ad_click_counts") >= 2);

        assertEquals(706 + 331, AdLtvStatistics.getInstance().getTotalLtv());
        assertEquals(1, count("ltv_day2_threshold"));
    }

    @Test
    public void aFirstLtvAfterTheSecondActiveDayIsNoThreshold() throws Exception {
        // A use_days of 3 in the shared app-use prefs means the first value, 326 for one US
        // weather click, fires no threshold.
        app.getSharedPreferences("_lib_app_use_info", Context.MODE_PRIVATE).edit().putInt("use_days", 3).commit();
        AdUnitLtvManager.getInstance().countryCode = "US";
        AdUnitLtvManager.getInstance().reportAdClick("UNIT_ID_WEATHER_MAIN");
        await(() -> count("ad_click_counts") > 0);

        assertEquals(326, AdLtvStatistics.getInstance().getTotalLtv());
        assertEquals(0, count("ltv_day2_threshold"));
    }

    @Test
    public void theCountryComesFromPrefsElseTheLocaleThenTheGeoLookupAtMostOnceADay() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The geo server answers BR after a 300 ms delay, so the locale's US is still
                // visible right after construction.
                return new MockResponse().setBody("{\"country\":\"BR\"}").setHeadersDelay(300, TimeUnit.MILLISECONDS);
            }
        });
        GlobalConfig.getInstance().setDomainConfig(new AmberDomainConfig() {
            @Override
            public String getGeoUrl() {
                return server.url("/ipcity.php").toString();
            }
        });
        // Clearing the ticker singleton forces a fresh one for this test.
        TimeTickerManager.instance = null;

        AdUnitLtvManager manager = new AdUnitLtvManager();
        assertEquals("US", manager.countryCode);
        await(() -> "BR".equals(manager.countryCode));

        // The first tick runs the daily lookup and records its update time. The second tick falls
        // within the same day, and the 500 ms wait, longer than the server delay, shows it made no
        // request.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        await(() -> TimeTickerManager.getInstance().getSaveTime().getUpdateTime(app, "_lib_ad_unit_ltv") > 0);
        int requests = server.getRequestCount();
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // A new manager now reads BR from prefs instead of the locale, without a new request.
        assertEquals("BR", new AdUnitLtvManager().countryCode);
        Thread.sleep(500);
        assertEquals(requests, server.getRequestCount());
        // Both the first manager's construction and the first tick reached the server.
        assertTrue(requests >= 2);
        server.shutdown();
    }
}
