package com.dorroto.sdk.amberadsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IRewardVideoAdListener;
import com.dorroto.sdk.amberadsdk.ad.manager.BaseAdManger;
import com.dorroto.sdk.amberadsdk.admob.AdMobAdPlatformCreator;
import com.dorroto.sdk.amberadsdk.manager.AdPreferenceManager;
import com.dorroto.sdk.amberadsdk.statistical.AdsStatisticalManager;
import com.renrafen.lib.config.GlobalConfig;
import com.renrafen.lib.statistical.Logger;
import com.renrafen.lib.statistical.StatisticalManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Starts the SDK as the app does (GlobalConfig, then initSDK with AdMob), records the events sent
 * and what an ad listener hears.
 */
public abstract class AdSdkTestBase {

    protected Application app;
    /** Each event sent, as "name params". */
    protected final List<String> events = new CopyOnWriteArrayList<>();
    /** Each listener call, as "method", "method step" for an ad or "method message" for an error. */
    protected final List<String> heard = new ArrayList<>();
    protected IAd loaded;

    protected void init(String cachedConfig) {
        app = RuntimeEnvironment.getApplication();
        GlobalConfig.getInstance().init(app);
        Logger logger = (type, name, params) -> events.add(name + " " + params);
        StatisticalManager.getInstance().setLogger(logger);
        AdsStatisticalManager.getInstance().setLogger(logger);
        if (cachedConfig != null) {
            AdPreferenceManager.setAdConfig(app, cachedConfig);
        }
        AmberAdSdk.getInstance().initSDK(platforms(new AmberAdSdk.InitialConfig.Builder("amber", true)).build());
        idle();
        // No server answers at the configured URL here: let that refresh fail before going on.
        waitFor("ad_config_load_time");
        events.clear();
    }

    /** Registers the networks the SDK is set up with: AdMob. */
    protected AmberAdSdk.InitialConfig.Builder platforms(AmberAdSdk.InitialConfig.Builder builder) {
        return builder.addAdPlatform(new AdMobAdPlatformCreator());
    }

    /** Waits up to 5 s for a background thread to send the event. */
    protected void waitFor(String event) {
        for (int i = 0; i < 100 && !sent(event); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A config whose placement "p" loads these AdMob units in order; unit i has eCPM i + 1. */
    protected static String config(int loadMethod, String... units) {
        StringBuilder ads = new StringBuilder();
        for (int i = 0; i < units.length; i++) {
            ads.append(i == 0 ? "" : ",").append("{\"platform\":50002,\"app_id\":\"app\",\"placement_id\":\"")
                    .append(units[i]).append("\",\"ecpm\":").append(i + 1).append('}');
        }
        return "{\"app_ids\":{\"50002\":\"app\"},\"placements\":{\"p\":{\"load_method\":" + loadMethod
                + ",\"ads\":[" + ads + "]}}}";
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    protected BaseAdManger request(int adTypeId, IAdListener<?> listener) {
        BaseAdManger manager = new BaseAdManger(app, adTypeId, "amber", "p", listener);
        manager.requestAd();
        idle();
        return manager;
    }

    protected IRewardVideoAdListener<IAd> listener() {
        return listener(IRewardVideoAdListener.class);
    }

    /** A listener of the given type that records each call in heard. */
    @SuppressWarnings("unchecked")
    protected <T> T listener(Class<?> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "listener";
            }
            Object arg = args[0];
            if (method.getName().equals("onAdLoadSuccess")) {
                loaded = (IAd) arg;
            }
            heard.add(method.getName() + (arg instanceof AdError ? " " + ((AdError<?>) arg).getMessage()
                    : method.getName().startsWith("onAdLoad") ? " " + ((IAd) arg).getAdStep() : ""));
            return null;
        });
    }

    protected boolean sent(String name) {
        for (String event : events) {
            if (event.startsWith(name + " ")) {
                return true;
            }
        }
        return false;
    }
}
