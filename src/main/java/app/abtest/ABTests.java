/*
 * Keeps one instance of each A/B test by name, creating known tests on first lookup and handing
 * back a shared no-op test for any name createTest does not know. dispatchEvent looks the test up
 * through getTest and forwards the event and its arguments to that test's onEvent.
 */
package app.abtest;

import com.renrafen.launcher.LauncherApplication;

import support.collection.CompactMap;

import java.util.Map;

public final class ABTests {

    public static final Map<String, ABTest> cache = new CompactMap<>();

    public static final ABTest disabledTest = new ABTest() {
        @Override
        public String name() {
            return "disableTest";
        }

        @Override
        public void onEvent(int event, Object... arguments) {

        }
    };

    static {
        // Registers the no-op test under its own name, so a lookup of "disableTest" finds it in
        // the cache.
        cache.put(disabledTest.name(), disabledTest);
    }

    public static ABTest getTest(String name) {
        synchronized (cache) {
            ABTest test = cache.get(name);
            if (test != null) {
                return test;
            }
            // Unknown names are not cached, so createTest runs again on each later lookup of that
            // name.
            ABTest createdTest = createTest(name);
            if (createdTest != null) {
                cache.put(name, createdTest);
                return createdTest;
            } else {
                return disabledTest;
            }
        }
    }

    public static ABTest createTest(String name) {
        switch (name) {
            case "NewSlideUpABTest":
                return new NewSlideUpABTest(LauncherApplication.getAppContext());
            default:
                return null;
        }
    }

    public static void dispatchEvent(String testName, int event, Object... arguments) {
        ABTest test = getTest(testName);
        try {
            test.onEvent(event, arguments);
        } catch (Throwable th) {
            // Outside debuggable builds any Throwable from a test's handler is swallowed, so the
            // caller continues.
            if (LauncherApplication.isDebuggable()) {
                throw th;
            }
        }
    }

}
