/*
 * Exercises the A/B test registry under Robolectric. It tracks the slide-up test through three
 * event overloads, chooses its group from remote config, stays silent when the feature gate is
 * off, and rethrows a failing test's exception only when the application is debuggable. All cases
 * share the static ABTests cache, remote config defaults, the feature gate and the debuggable
 * flag. Set-up therefore drops the cached slide-up test before each case, and tear-down restores
 * the other shared values afterwards.
 */
package app.abtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.preference.PreferenceManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.renrafen.launcher.AppTestBase;
import com.renrafen.launcher.LauncherApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import app.core.launcher.permission.FeatureGate;

@RunWith(RobolectricTestRunner.class)
public class ABTestsTest extends AppTestBase {

    @Before
    public void freshTest() {
        // Without this, a group chosen under one test's remote config would stay cached and decide
        // the next test's result.
        ABTests.cache.remove("NewSlideUpABTest");
    }

    @After
    public void resetConfig() {
        // These three resets undo static state the tests change, so the result of a test does not
        // depend on which tests ran before it.
        FirebaseRemoteConfig.getInstance().setDefaults(new HashMap<>());
        FeatureGate.setEnabled(true);
        LauncherApplication.isDebuggable = false;
    }

    @Test
    public void eventsReportTheGroupOfANewUsersTest() throws Exception {
        Map<String, String> params = new HashMap<>();
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(app);
        // Each overload of track is driven once: with a parameter map, with an analytics instance,
        // and with only an event number.
        NewSlideUpABTest.track(0, params);
        NewSlideUpABTest.track(1, firebase);
        NewSlideUpABTest.track(2);

        // With no remote config defaults the test falls into group B, and the map receives that
        // group under the test's key.
        assertEquals(Map.of("news_slide_up_abtest", "B"), params);
        assertEquals("B", firebase.userProperties.get("news_slide_up_abtest"));
        // The impression event arrives asynchronously, so the test waits for it before reading the
        // logged events.
        await(() -> count("news_ad_impression") == 1);
        assertTrue(firebase().toString(), firebase().contains("news_ad_impression Bundle[{testImpl=B}]"));
        // Tracking also stores a retain flag whose key is built from the test's name.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("key_retain_NewSlideUpABTest", false));
        // getTest hands back the same cached instance for a name, and an unknown name yields the
        // shared disabled test.
        assertSame(ABTests.getTest("NewSlideUpABTest"), ABTests.getTest("NewSlideUpABTest"));
        assertSame(ABTests.disabledTest, ABTests.getTest("NoSuchTest"));
    }

    @Test
    public void theGroupComesFromRemoteConfigAndAnInactiveTestReportsNothing() {
        // A remote value of "1" selects A, while the unrecognised "x" falls back to B.
        FirebaseRemoteConfig.getInstance().setDefaults(Map.of("news_slide_up_abtest", "1"));
        assertEquals("A", new NewSlideUpABTest(app).getGroupName());
        FirebaseRemoteConfig.getInstance().setDefaults(Map.of("news_slide_up_abtest", "x"));
        assertEquals("B", new NewSlideUpABTest(app).getGroupName());

        // With the gate closed, tracking fills no parameters and writes no retain flag.
        FeatureGate.setEnabled(false);
        Map<String, String> params = new HashMap<>();
        NewSlideUpABTest.track(0, params);
        assertTrue(params.isEmpty());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("key_retain_NewSlideUpABTest"));
    }

    @Test
    public void aFailingTestThrowsOnlyInDebuggableBuilds() {
        ABTests.cache.put("Failing", new ABTest() {
            public String name() {
                return "Failing";
            }

            public void onEvent(int event, Object... extras) {
                throw new IllegalStateException();
            }
        });
        // While not debuggable, dispatch swallows the exception thrown from onEvent, so reaching
        // the next line proves it.
        ABTests.dispatchEvent("Failing", 0);
        LauncherApplication.isDebuggable = true;
        try {
            ABTests.dispatchEvent("Failing", 0);
            fail();
        } catch (IllegalStateException expected) {
        } finally {
            // The stub is removed even when the assertion fails, so no later test can dispatch to
            // it.
            ABTests.cache.remove("Failing");
        }
    }
}
