/*
 * Base for one reporting source. It holds a shared params Bundle that is copied into each outgoing
 * event, plus an enabled flag. The many public send variants only decide which Bundle and which
 * enabled value to use, then go through logSend to the abstract doSendEvent. A subclass implements
 * doSendEvent together with getType and the value events. matchesType lets a caller pick this
 * source out of a bit mask of TYPE_ constants.
 */
package com.renrafen.lib.statistical;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Map;

/**
 * 抽象各个统计源的逻辑功能
 *
 */
public abstract class AbsEventAble {

    /**
     * Base parameters. Every send copies them into a new Bundle, so this Bundle itself is never
     * the one handed to doSendEvent.
     */
    public Bundle params;
    public boolean enabled = true;

    public AbsEventAble() {
        params = new Bundle();
    }

    /**
     * 收集联盟方发布的所有统计运营相关事件时，如果使用了通用方法，这里都会聚到一起
     * @param mapContext 各个联盟方根据API需要提供的上下文，内部实现决定
     * @param mapEventId 事件名字
     * @return 是否真实转发上报了统计事件的结果
     */
    public abstract boolean doSendEvent(Context mapContext, String mapEventId,
                                        boolean enabled, String eventValue, Bundle bundle);

    public abstract  void sendLtvEvent(Context context, BigDecimal value, Currency currencyType);
    public abstract void sendLtvEventWithFlag(Context context, boolean enabled,  BigDecimal value, Currency currencyType);

    /**
     * @return 各个联盟方具体实现的统计类型
     */
    public abstract int getType();

    public final void sendEvent(Context mapContext, String mapEventId) {
        sendEventWithFlag(mapContext, mapEventId, true);
    }



    /**
     * Calls doSendEvent and builds a one-line status text from its result. For example, a true
     * result, no bundle and event id "open" give "Send   :: " followed by the type name and
     * "=Name:open". When a bundle is present, its toString is appended after "map:".
     */
    public final void logSend(Context mapContext, String mapEventId,
                              boolean enabled, String eventValue, Bundle bundle) {
        boolean r = doSendEvent( mapContext, mapEventId, enabled, eventValue, bundle);
        String message;
        if (bundle == null) {
            message = (r ? "Send   :: " : "UnSend :: ") + getTypeName() + "=" + "Name:"+mapEventId + "";
        } else {
            message = (r ? "Send   :: " : "UnSend :: ") + this.getTypeName() + "=" + "Name:"+mapEventId+" "+
                    "map:" + bundle.toString();

        }
    }

    /**
     * Maps each single TYPE_ constant of StatisticalManager to a display name. Any other value,
     * including a combined mask such as 5, gives "unknown".
     */
    public final String getTypeName() {
        switch (getType()) {
            case StatisticalManager.TYPE_FACEBOOK:
                return "Facebook";
            case StatisticalManager.TYPE_UMENG:
                return "Umeng";
            case StatisticalManager.TYPE_AMAZON:
                return "Amazon";
            case StatisticalManager.TYPE_AMBER:
                return "Amber";
            case StatisticalManager.TYPE_FIREBASE:
                return "Firebase";
            case StatisticalManager.TYPE_ECS:
                return "Ecs";
            default:
                return "unknown";
        }
    }

    /**
     * In this older form the flag only chooses whether params are attached, with a null bundle
     * when false. The enabled value handed on is always the field from isEnabled(), not the
     * argument.
     */
    @Deprecated
    public final void sendEventWithFlag(Context mapContext, String mapEventId, boolean enabled) {
        Bundle bundle = null;
        if (enabled) {
            bundle = new Bundle(params);
        }
        logSend(mapContext, mapEventId, isEnabled(), null, bundle);
    }

    /**
     * Here the caller's flag goes straight to doSendEvent. Params are attached only when
     * non-empty, so empty params give a null bundle.
     */
    public final void sendEventWithFlagFirst(Context mapContext, boolean enabled, String mapEventId) {
        Bundle bundle = null;
        if (!params.isEmpty()) {
            bundle = new Bundle(params);
        }
        logSend(mapContext, mapEventId, enabled, null, bundle);
    }

    public final void sendEventWithValue(Context context, String eventId, String eventValue) {
        sendEventWithValueFlag(context, eventId, eventValue, true);
    }

    /**
     * Same split as sendEventWithFlag: the argument selects params or null, and the field supplies
     * the enabled value.
     */
    @Deprecated
    public final void sendEventWithValueFlag(Context context, String eventId, String eventValue, boolean enabled) {
        Bundle bundle = null;
        if (enabled) {
            bundle = new Bundle(params);
        }
        logSend(context, eventId, isEnabled(), eventValue, bundle);
    }

    public final void sendEventWithValueAndFlag(Context context, boolean enabled, String eventId, String eventValue) {
        Bundle bundle = null;
        if (!params.isEmpty()) {
            bundle = new Bundle(params);
        }
        logSend(context, eventId, enabled, eventValue, bundle);
    }

    public final void sendEventWithMap(Context mapContext, String mapEventId, Map<String, String> map) {
        sendEventWithMapFlag(mapContext, mapEventId, map, true);
    }

    /**
     * The map is laid over either a copy of params or an empty Bundle, so a map key equal to a
     * params key replaces the params value.
     */
    @Deprecated
    public final void sendEventWithMapFlag(Context mapContext, String mapEventId, Map<String, String> map,
                                           boolean enabled) {
        Bundle bundle = null;
        if (enabled) {
            bundle = new Bundle(params);
        } else {
            bundle = new Bundle();
        }
        if (map != null) {
            bundle.putAll(Utils.mapToBundle(map));
        }
        logSend(mapContext, mapEventId, isEnabled(), null, bundle);
    }

    /**
     * Params are always attached, and the caller's bundle is merged on top, overriding any keys it
     * shares with params.
     */
    public final void sendEventWithBundle(Context mapContext, String mapEventId, Bundle bundle) {
        Bundle sendBundle = new Bundle(params);
        if (bundle != null) {
            sendBundle.putAll(bundle);
        }

        logSend(mapContext, mapEventId, isEnabled(), null, sendBundle);
    }

    /**
     * Like sendEventWithBundle, but the caller's flag replaces the field as the enabled value.
     */
    public final void sendEventWithBundleFlag(Context context, boolean enabled, String eventId,
                                              Bundle bundle) {
        Bundle sendBundle = new Bundle(params);
        if (bundle != null) {
            sendBundle.putAll(bundle);
        }
        logSend(context, eventId, enabled, null, sendBundle);
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * True when every bit of getType() is set in the mask. With getType() 4, mask EVENT_ALL gives
     * 4 & 0x7fffffff = 4, a match, while mask 1 gives 0, no match. A getType() of 0 matches any
     * mask.
     */
    public final boolean matchesType(int type) {
        return getType() == (type & getType());
    }
}
