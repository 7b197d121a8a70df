/*
 * Reports the news slide-up experiment. The group comes from remote config and is reported as "B"
 * for group 2 and "A" for any other value. Events reach this class through ABTests.dispatchEvent,
 * and event 2 logs a news ad impression tagged with that group. The base class acts on events only
 * while isActive holds, which needs the provider to be ready, the user to be new and the feature
 * gate to be on.
 */
package app.abtest;

import android.content.Context;

import com.renrafen.launcher.LauncherProvider;

import app.core.launcher.analytics.Analytics;
import app.core.launcher.permission.FeatureGate;
import modules.launcher.app.config.RemoteConfig2;
import modules.launcher.app.experiment.ExperimentFlags;

import java.util.HashMap;
import java.util.Map;

/**
 * A/B test for the news slide-up feature
 */
public final class NewSlideUpABTest extends BaseABTest {

    public static void track(int event, Object... arguments) {
        // Goes through the registry, so the cached instance handles the event and handler failures
        // are caught there.
        ABTests.dispatchEvent("NewSlideUpABTest", event, arguments);
    }

    public final String groupName;
    public final boolean isNewUser;

    public NewSlideUpABTest(Context context) {
        super(context);
        // Runs after the base constructor has read group, so a remote value of 2, or no value,
        // gives "B", and a value of 1 gives "A".
        this.groupName = group == 2 ? "B" : "A";
        this.isNewUser = ExperimentFlags.NEWS_SLIDE_UP.isNewUser(context);
    }

    /**
     * event 2 reports a news ad impression with the group name
     *
     * @param event the event id
     * @param args  extra data
     */
    @Override
    public void handleEvent(int event, Object... args) {
        switch (event) {
            case 2: {
                Map<String, String> map = new HashMap<>();
                map.put("testImpl", groupName);
                Analytics.logEvent("news_ad_impression", map);
                break;
            }
        }
    }

    @Override
    public int getDefaultGroup() {
        int default_group = 2;
        // Called once from the base constructor, so the group stays fixed for the life of this
        // instance.
        return RemoteConfig2.getInt(appContext, "news_slide_up_abtest", default_group);
    }

    @Override
    public String getGroupName() {
        return groupName;
    }

    @Override
    public boolean isActive() {
        if (!LauncherProvider.isReady()) {
            return false;
        }
        // isNewUser is read once at construction, so a change in that flag shows up only in a
        // newly created instance.
        if (!isNewUser) {
            return false;
        }
        return FeatureGate.isEnabled();
    }

    @Override
    public String name() {
        return "NewSlideUpABTest";
    }

    @Override
    public String getKey() {
        return "news_slide_up_abtest";
    }

}
