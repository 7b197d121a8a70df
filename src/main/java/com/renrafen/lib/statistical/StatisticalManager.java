/*
 * Public API of the statistics layer. It declares bit flags naming each kind of reporting source,
 * a default-type mask, registration of AbsEventAble sources, an optional Logger, and families of
 * send methods. The "Event" forms take an explicit type mask, while the "Default" and "All" forms
 * take none. getInstance obtains the implementation through ImplUtil.
 */
package com.renrafen.lib.statistical;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Keep;

import com.renrafen.lib.protocol.impl.ImplUtil;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Map;

@Keep
public abstract class StatisticalManager {


    /**
     * 事件日志的 TAG
     */
    public static final String EVENT_LOG_TAG = "lib_statistical_tag";

    /**
     * 事件集合： 全部
     */
    public static final int EVENT_ALL = 0x7fffffff;
    /**
     * One bit per source, so sources can be combined with OR: the values are 1, 4, 8, 16, 32 and
     * 64. EVENT_ALL sets all 31 low bits and so includes every one of them.
     */
    public static final int TYPE_UMENG = 0x00000001;
    public static final int TYPE_FIREBASE = 0x00000001 << 2;
    public static final int TYPE_AMAZON = 0x00000001 << 3;
    public static final int TYPE_FACEBOOK = 0x00000001 << 4;
    public static final int TYPE_AMBER = 0x00000001 << 5;
    public static final int TYPE_ECS = 0x00000001 << 6;

    /**
     * Looks the instance up through ImplUtil with this abstract class as the key; this class holds
     * no instance field of its own.
     */
    public static StatisticalManager getInstance() {
        return ImplUtil.getInstance(StatisticalManager.class);
    }

    /**
     * Deprecated form that takes an EventCustom object and extra params instead of an event id.
     */
    @Deprecated
    public abstract void sendEventCustom(Context pContext, EventCustom pEventCustom, Bundle params);

    /**
     * 添加默认事件类型
     *
     * @param defType 事件类型 按位或
     * @return okay
     */
    public abstract StatisticalManager addDefaultType(int defType);

    /**
     * 将默认事件类型置为0
     *
     * @return okay
     */
    public abstract StatisticalManager clearDefaultType();

    /**
     * 初始化之后 获取默认事件类型
     *
     * @return def type
     */
    public abstract int getDefaultType();

    /**
     * @param pEventAble 在启动期间 需要统一收集各个联盟方，然后添加进来，之后就是广播了……
     * @return okay
     */
    public abstract boolean addEventAble(AbsEventAble pEventAble);

    /**
     * @param pEventAble remove 统计
     */
    public abstract boolean removeEventAble(Context pContext, AbsEventAble pEventAble);

    /**
     * 移除默认事件类型
     *
     * @param defType 事件类型 取反后“与操作”
     * @return okay
     */
    public abstract StatisticalManager removeDefaultType(int defType);


    /**
     * Per the Logger interface, a logger is handed the type mask, the event name and the params of
     * an event.
     */
    public abstract Logger getLogger();

    public abstract void setLogger(Logger logger);

    /**
     * Lifetime-value events carry an amount and a Currency instead of an event id. The overload
     * with enabled passes a caller-chosen flag through.
     */
    public abstract void sendLtvEvent(Context context, int statisticalType, BigDecimal value, Currency currencyType);

    public abstract void sendLtvEvent(Context context, int statisticalType, boolean enabled, BigDecimal value, Currency currencyType);

    public abstract void sendAllLtvEvent(Context context, BigDecimal value, Currency currencyType);
    public abstract void sendAllLtvEvent(Context context, boolean enabled,  BigDecimal value, Currency currencyType);
    /**
     * Each send family comes in pairs, with and without a leading enabled flag. The payload is
     * either none, a single String value or a String map.
     */
    public abstract void sendDefaultEvent(Context context, String mapEventId);
    public abstract void sendDefaultEvent(Context context, boolean enabled, String mapEventId);
    public abstract void sendDefaultEvent(Context context, String mapEventId, String value);
    public abstract void sendDefaultEvent(Context context, boolean enabled, String mapEventId, String value);
    public abstract void sendDefaultEvent(Context context, String mapEventId, Map<String, String> map);
    public abstract void sendDefaultEvent(Context context, boolean enabled, String mapEventId, Map<String, String> map);

    /**
     * Only the explicit-type family also accepts a Bundle payload.
     */
    public abstract void sendEvent(Context context, int type, String mapEventId);
    public abstract void sendEvent(Context context, int type, boolean enabled, String mapEventId);
    public abstract void sendEvent(Context context, int type, String mapEventId, String value);
    public abstract void sendEvent(Context context, int type, boolean enabled, String mapEventId, String value);
    public abstract void sendEvent(Context context, int type, String mapEventId, Map<String, String> map);
    public abstract void sendEvent(Context context, int type, String mapEventId, Bundle bundle);
    public abstract void sendEvent(Context context, int type, boolean enabled, String mapEventId, Map<String, String> map);
    public abstract void sendEvent(Context context, int type, boolean enabled, String mapEventId, Bundle bundle);

    public abstract void sendAllEvent(Context context, String mapEventId);
    public abstract void sendAllEvent(Context context, boolean enabled, String mapEventId);
    public abstract void sendAllEvent(Context context, String mapEventId, String value);
    public abstract void sendAllEvent(Context context, boolean enabled, String mapEventId, String value);
    public abstract void sendAllEvent(Context context, String mapEventId, Map<String, String> map);
    public abstract void sendAllEvent(Context context, boolean enabled, String mapEventId, Map<String, String> map);

}
