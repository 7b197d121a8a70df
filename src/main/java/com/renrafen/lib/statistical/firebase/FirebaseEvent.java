/*
 * Sends events to Firebase Analytics for the statistics layer, gated by a controller list that all
 * callers of the one instance share. doSendEvent checks the enabled flag, then canSend, then
 * copies the bundle and adds the event value before logging. Sends of a value alone (LTV) do
 * nothing here.
 */
package com.renrafen.lib.statistical.firebase;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.renrafen.lib.statistical.AbsEventAble;
import com.renrafen.lib.statistical.StatisticalManager;
import com.renrafen.lib.statistical.firebase.extra.DefaultEventController;
import com.renrafen.lib.statistical.firebase.extra.EventControllerAlways;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Firebase Analytics as a statistics provider (type 4). An event goes out when an always-controller
 * lists it, or else when no controller refuses it.
 */
public class FirebaseEvent extends AbsEventAble {

    private static final FirebaseEvent sInstance = new FirebaseEvent();
    /**
     * Copy-on-write, so a controller can be added while canSend iterates; added controllers stay
     * for the life of the instance.
     */
    private final List<DefaultEventController> mControllers = new CopyOnWriteArrayList<>();

    public static FirebaseEvent getInstance() {
        return sInstance;
    }

    public void addEventController(DefaultEventController controller) {
        mControllers.add(controller);
    }

    /**
     * Every controller is consulted, so an always-controller wins wherever it sits. With [an
     * in-time controller refusing x, an always-controller listing x], allowed becomes false and
     * then x still returns true. An empty list gives true.
     */
    public boolean canSend(Context context, String eventId) {
        boolean allowed = true;
        for (DefaultEventController controller : mControllers) {
            if (controller instanceof EventControllerAlways && ((EventControllerAlways) controller).isAlways(eventId)) {
                return true;
            }
            allowed &= controller.canSend(context, eventId);
        }
        return allowed;
    }

    @Override
    public boolean doSendEvent(Context context, String eventId, boolean enabled, String eventValue, Bundle bundle) {
        if (!enabled || !canSend(context, eventId)) {
            return false;
        }
        // The copy leaves the caller's bundle unchanged; a non-null value replaces any "value" key
        // already in it.
        Bundle params = bundle == null ? new Bundle() : new Bundle(bundle);
        if (eventValue != null) {
            params.putString("value", eventValue);
        }
        FirebaseAnalytics.getInstance(context).logEvent(eventId, params);
        return true;
    }

    /**
     * Firebase takes values as event parameters, so an LTV alone sends nothing.
     */
    @Override
    public void sendLtvEvent(Context context, BigDecimal value, Currency currencyType) {
    }

    @Override
    public void sendLtvEventWithFlag(Context context, boolean enabled, BigDecimal value, Currency currencyType) {
    }

    @Override
    public int getType() {
        return StatisticalManager.TYPE_FIREBASE;
    }
}
