package net.pubnative.lite.sdk;

import android.app.Application;
import android.text.TextUtils;

import standin.AdStandIn;

/**
 * PubNative HyBid stand-in: set-up with an app token succeeds on the main looper, without one it
 * fails.
 */
public class HyBid {

    public static void initialize(String appToken, Application application, InitialisationListener listener) {
        AdStandIn.track(application);
        AdStandIn.post(() -> listener.onInitialisationFinished(!TextUtils.isEmpty(appToken)));
    }

    public interface InitialisationListener {
        void onInitialisationFinished(boolean success);
    }
}
