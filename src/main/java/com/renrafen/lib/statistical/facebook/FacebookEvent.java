/*
 * Sends app events and purchase values to Facebook's AppEventsLogger for the statistics layer,
 * through one shared instance. setAppId must come before start, which activates the app under that
 * id. Each send builds a new logger for the given context and logs only when the enabled flag is
 * true.
 */
package com.renrafen.lib.statistical.facebook;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.renrafen.lib.statistical.AbsEventAble;
import com.renrafen.lib.config.GlobalConfig;
import com.renrafen.lib.statistical.StatisticalManager;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Facebook app events as a statistics provider (type 16); values are logged as purchases.
 */
public class FacebookEvent extends AbsEventAble {

    private static final FacebookEvent sInstance = new FacebookEvent();
    private String mAppId;

    public static FacebookEvent getInstance() {
        return sInstance;
    }

    /** The app's id at Facebook, used by start. */
    public void setAppId(String appId) {
        mAppId = appId;
    }

    /** Tells Facebook the app is running, under the id set before. */
    public void start() {
        // The global context must be an Application, or the cast throws ClassCastException; if
        // setAppId was not called, mAppId is null here.
        AppEventsLogger.activateApp((Application) GlobalConfig.getInstance().getGlobalContext(), mAppId);
    }

    @Override
    public boolean doSendEvent(Context context, String eventId, boolean enabled, String eventValue, Bundle bundle) {
        if (!enabled) {
            return false;
        }
        // eventValue is not sent here; only the id and the bundle are logged.
        AppEventsLogger.newLogger(context).logEvent(eventId, bundle);
        return true;
    }

    @Override
    public void sendLtvEvent(Context context, BigDecimal value, Currency currencyType) {
        // Passes the provider's own isEnabled state as the flag, so a purchase is logged only
        // while the provider is on.
        sendLtvEventWithFlag(context, isEnabled(), value, currencyType);
    }

    @Override
    public void sendLtvEventWithFlag(Context context, boolean enabled, BigDecimal value, Currency currencyType) {
        if (enabled) {
            AppEventsLogger.newLogger(context).logPurchase(value, currencyType);
        }
    }

    @Override
    public int getType() {
        return StatisticalManager.TYPE_FACEBOOK;
    }
}
