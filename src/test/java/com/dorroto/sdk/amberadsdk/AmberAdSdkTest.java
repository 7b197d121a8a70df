/*
 * Checks what AmberAdSdk.initSDK sets up with AdMob alone, using the base class's init with no
 * cached config. It reads back the AdMob creator by its id and the app id the config manager holds
 * for it. It also checks the activity tracker and the value-event manager's running flag. Further
 * tests cover a creator's init called twice and the ad-blocker check against installed packages.
 */
package com.dorroto.sdk.amberadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorroto.sdk.amberadsdk.admob.AdMobAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.listener.InitError;
import com.dorroto.sdk.amberadsdk.listener.OnPlatformInitListener;
import com.dorroto.sdk.amberadsdk.utils.ActivityLifeAware;
import com.dorroto.sdk.amberadsdk.utils.AmberAdBlocker;
import com.dorroto.sdk.amberadsdk.value.v3.UAC3EventManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AmberAdSdkTest extends AdSdkTestBase {

    @Test
    public void initSdkRegistersTheNetworksTracksActivitiesAndStartsTheValueEvents() {
        init(null);
        // Creators are keyed by platform id, and AdMob is 50002.
        AbstractAdPlatformCreator admob = AmberAdSdk.getInstance().getAdPlatformCreators().get(50002);
        assertTrue(admob instanceof AdMobAdPlatformCreator);
        // During init the creator stores a positive adaptive banner height in its bundle.
        assertTrue(admob.getBundle().getInt(AdMobAdPlatformCreator.KEY_ADMOB_ADAPTIVE_AD_SIZE_HEIGHT) > 0);
        // There is no cached config and the refresh in init fails, so this app id comes from the
        // config the SDK ships with.
        assertEquals("ca-app-pub-3940256099942544~3347511713",
                com.dorroto.sdk.amberadsdk.config.AdConfigManager.getInstance().getAppId(50002));
        // setup() takes the activity through resume, so the tracker reports it as the resuming
        // one.
        Activity activity = activity();
        assertSame(activity, ActivityLifeAware.INSTANCE.getResumingActivity());
        assertTrue(UAC3EventManager.getInstance().isRunning);
    }

    @Test
    public void aNetworkIsSetUpOnceAndReportsStartThenSuccess() {
        init(null);
        List<String> calls = new ArrayList<>();
        OnPlatformInitListener listener = new OnPlatformInitListener() {
            @Override
            public void onInitStart() {
                calls.add("start");
            }

            @Override
            public void onInitSuccess(int platformId) {
                calls.add("success " + platformId);
            }

            @Override
            public void onInitFailure(int platformId, InitError error) {
                calls.add("failure");
            }
        };
        AdMobAdPlatformCreator creator = new AdMobAdPlatformCreator();
        creator.init(app, "app", listener);
        // This call repeats the first one; the list below shows it triggers no second start or
        // success.
        creator.init(app, "app", listener);
        // Start and success may be posted to the main looper, so the looper is drained before the
        // check.
        idle();
        assertEquals(List.of("start", "success 50002"), calls);
    }

    @Test
    public void theAdBlockerCountsAsPaidOnlyWithItsPackageInstalled() {
        init(null);
        AmberAdSdk.getInstance().setAdBlockerPkgNameList(Collections.singletonList("com.renrafen.vip.launcher.ad"));
        // The list is set but the package is not installed, so the check is false.
        assertFalse(AmberAdBlocker.hasPayForBlockerAd(app));
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = "com.renrafen.vip.launcher.ad";
        // Robolectric's package-manager shadow installs the package, and the same check turns
        // true.
        shadowOf(app.getPackageManager()).installPackage(info);
        assertTrue(AmberAdBlocker.hasPayForBlockerAd(app));
    }
}
