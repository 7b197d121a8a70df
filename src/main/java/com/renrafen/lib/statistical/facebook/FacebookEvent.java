package com.renrafen.lib.statistical.facebook;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.renrafen.lib.statistical.AbsEventAble;
import com.renrafen.lib.statistical.StatisticalManager;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Facebook app events as a statistics provider (type 16); values are logged as purchases.
 */
public class FacebookEvent extends AbsEventAble {

    private static final FacebookEvent sInstance = new FacebookEvent();

    public static FacebookEvent getInstance() {
        return sInstance;
    }

    @Override
    public boolean doSendEvent(Context context, String eventId, boolean enabled, String eventValue, Bundle bundle) {
        if (!enabled) {
            return false;
        }
        AppEventsLogger.newLogger(context).logEvent(eventId, bundle);
        return true;
    }

    @Override
    public void sendLtvEvent(Context context, BigDecimal value, Currency currencyType) {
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
