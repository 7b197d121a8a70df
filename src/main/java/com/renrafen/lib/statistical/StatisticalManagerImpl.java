/*
 * Registry and dispatcher for reporting sources. Sources are stored in a HashMap keyed by their
 * class's simple name. Add and remove take the write lock, while every send takes the read lock,
 * walks all entries and forwards to each source whose matchesType accepts the mask. The Default
 * forms use mDefaultType as the mask and the All forms use EVENT_ALL, so both end in the
 * explicit-type sendEvent or sendLtvEvent. When a Logger is set, the id-only, map and Bundle sends
 * notify it before reaching the sources.
 */
package com.renrafen.lib.statistical;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

@Keep
public class StatisticalManagerImpl extends StatisticalManager {

    /**
     * Guards mEvents. Writers are add and remove; readers are all the send loops. Several sends
     * may therefore run at once, but none runs during a registration change.
     */
    public ReadWriteLock mReadWriteLock;

    /**
     * Keyed by getClass().getSimpleName(), so at most one source per class name is held. Two
     * classes with the same simple name in different packages share one slot.
     */
    public Map<String, AbsEventAble> mEvents;

    public Logger mLogger;
    /**
     * OR-combined mask of TYPE_ bits used by the sendDefaultEvent forms; it starts at 0.
     */
    public int mDefaultType = 0;

    /**
     * Wraps the one call that differs between the Bundle-based sends, so the private sendEvent can
     * share the id check, logging and locking. The private constructor limits subclasses to ones
     * declared inside this class.
     */
    public static abstract class EventAbleExecutor{
        private EventAbleExecutor() {
        }

        public abstract void execute(AbsEventAble able);
    }

    public StatisticalManagerImpl() {
        mReadWriteLock = new ReentrantReadWriteLock();
        mEvents = new HashMap<>();
    }

    /**
     * Sets bits without clearing others: starting from 0, adding TYPE_UMENG | TYPE_FIREBASE gives
     * 1 | 4 = 5.
     */
    public StatisticalManager addDefaultType(int type) {
        mDefaultType |= type;
        return this;
    }

    @Keep
    public StatisticalManager clearDefaultType() {
        mDefaultType = 0;
        return this;
    }

    @Keep
    public int getDefaultType() {
        return mDefaultType;
    }

    /**
     * warning  只允许在启动期间，广播收集联盟方添加统计
     *
     * @param pEventAble 各个联盟方的具体实现类
     * @return 是否插入成功
     */
    public synchronized boolean addEventAble(final AbsEventAble pEventAble) {
        boolean isInsertSucess = false;
        mReadWriteLock.writeLock().lock();
        // If an entry already exists under the same simple name, it is kept and false is returned;
        // the new source is not swapped in.
        if (!mEvents.containsKey(pEventAble.getClass().getSimpleName())) {
            mEvents.put(pEventAble.getClass().getSimpleName(), pEventAble);
            isInsertSucess = true;
        }
        mReadWriteLock.writeLock().unlock();
        return isInsertSucess;
    }

    /**
     * 移除统计
     */
    public synchronized boolean removeEventAble(final Context pContext, final AbsEventAble pEventAble) {
        boolean isRemoved = false;
        mReadWriteLock.writeLock().lock();
        // Removal goes by the argument's class name, not by identity, so any instance of the same
        // class removes the registered one.
        if (mEvents.containsKey(pEventAble.getClass().getSimpleName())) {
            mEvents.remove(pEventAble.getClass().getSimpleName());
            isRemoved = true;
        }
        mReadWriteLock.writeLock().unlock();
        return isRemoved;
    }


    public StatisticalManager removeDefaultType(int type) {
        // Clears only the given bits: mask 5 with TYPE_FIREBASE removed gives 5 & ~4 = 1.
        mDefaultType &= ~type;
        return this;
    }


    @Override
    public Logger getLogger() {
        return mLogger;
    }

    @Override
    public void setLogger(Logger logger) {
        mLogger = logger;
    }

    @Keep
    public void sendLtvEvent(final Context context, final int type, BigDecimal value, Currency currencyType) {
        // Value events skip the logger and go only to the sendLtvEvent of matching sources.
        mReadWriteLock.readLock().lock();
        for (Map.Entry<String, AbsEventAble> entry : mEvents.entrySet()) {
            AbsEventAble mapEventAble = entry.getValue();
            if (mapEventAble != null && mapEventAble.matchesType(type)) {
                mapEventAble.sendLtvEvent(context, value, currencyType);
            }
        }
        mReadWriteLock.readLock().unlock();
    }

    @Override
    public void sendLtvEvent(Context context, int type, boolean enabled, BigDecimal value, Currency currencyType) {
        mReadWriteLock.readLock().lock();
        for (Map.Entry<String, AbsEventAble> entry : mEvents.entrySet()) {
            AbsEventAble mapEventAble = entry.getValue();
            if (mapEventAble != null && mapEventAble.matchesType(type)) {
                mapEventAble.sendLtvEventWithFlag(context, enabled, value, currencyType);
            }
        }
        mReadWriteLock.readLock().unlock();
    }

    @Override
    public void sendAllLtvEvent(Context context, BigDecimal value, Currency currencyType) {
        // EVENT_ALL has every bit except the sign bit set, so each source with a non-negative
        // getType() matches.
        sendLtvEvent(context, EVENT_ALL, value, currencyType);
    }

    @Override
    public void sendAllLtvEvent(Context context, boolean enabled, BigDecimal value, Currency currencyType) {
        sendLtvEvent(context, EVENT_ALL, enabled , value, currencyType);
    }

    @Override
    public void sendDefaultEvent(Context context, String mapEventId) {
        // The mask is read at call time. With mDefaultType still 0, the mask reaching the sources
        // is 0, and only sources whose getType() is 0 match.
        sendEvent(context, mDefaultType, mapEventId);
    }

    @Override
    public void sendDefaultEvent(Context context, boolean enabled, String mapEventId) {
        sendEvent(context, mDefaultType, enabled, mapEventId);
    }

    @Override
    public void sendDefaultEvent(Context context, String mapEventId, String value) {
        sendEvent(context, mDefaultType, mapEventId, value);
    }

    @Override
    public void sendDefaultEvent(Context context, boolean enabled, String mapEventId, String value) {
        sendEvent(context, mDefaultType, enabled, mapEventId, value);
    }

    @Override
    public void sendDefaultEvent(Context context, String mapEventId, Map<String, String> map) {
        sendEvent(context, mDefaultType, mapEventId, map);
    }

    @Override
    public void sendDefaultEvent(Context context, boolean enabled, String mapEventId, Map<String, String> map) {
        sendEvent(context, mDefaultType, enabled, mapEventId, map);
    }

    @Override
    public void sendAllEvent(Context context, String mapEventId) {
        sendEvent(context, EVENT_ALL, mapEventId);
    }

    @Override
    public void sendAllEvent(Context context, boolean enabled, String mapEventId) {
        sendEvent(context, EVENT_ALL, enabled, mapEventId);
    }

    @Override
    public void sendAllEvent(Context context, String mapEventId, String value) {
        sendEvent(context, EVENT_ALL, mapEventId, value);
    }

    @Override
    public void sendAllEvent(Context context, boolean enabled, String mapEventId, String value) {
        sendEvent(context, EVENT_ALL, enabled, mapEventId, value);
    }

    @Override
    public void sendAllEvent(Context context, String mapEventId, Map<String, String> map) {
        sendEvent(context, EVENT_ALL, mapEventId, map);
    }

    @Override
    public void sendAllEvent(Context context, boolean enabled, String mapEventId, Map<String, String> map) {
        sendEvent(context, EVENT_ALL, enabled, mapEventId, map);
    }

    @Override
    public void sendEvent(Context context, int type, String mapEventId) {
        // A null or empty event id ends the call before the logger or any source sees it.
        if (TextUtils.isEmpty(mapEventId)) {
            return;
        }

        if (mLogger != null) {
            // The logger is called before the lock is taken, whether or not any source matches.
            mLogger.logEvent(type, mapEventId, null);
        }
        mReadWriteLock.readLock().lock();

        for (Map.Entry<String, AbsEventAble> entry : mEvents.entrySet()) {
            AbsEventAble mapEventAble = entry.getValue();
            if (mapEventAble != null && mapEventAble.matchesType(type)) {
                // The source's sendEvent attaches its params and passes its own enabled field.
                mapEventAble.sendEvent(context, mapEventId);
            }
        }

        mReadWriteLock.readLock().unlock();
    }

    @Override
    public void sendEvent(Context context, int type, boolean enabled, String mapEventId) {
        if (TextUtils.isEmpty(mapEventId)) {
            return;
        }

        if (mLogger != null) {
            mLogger.logEvent(type, mapEventId, null);
        }

        mReadWriteLock.readLock().lock();

        for (Map.Entry<String, AbsEventAble> entry : mEvents.entrySet()) {
            AbsEventAble mapEventAble = entry.getValue();
            if (mapEventAble != null && mapEventAble.matchesType(type)) {
                // Passes the caller's enabled flag on; the source attaches params only when they
                // are non-empty.
                mapEventAble.sendEventWithFlagFirst(context, enabled, mapEventId);
            }
        }

        mReadWriteLock.readLock().unlock();
    }

    @Override
    public void sendEvent(Context context, int type, String mapEventId, String value) {
        if (TextUtils.isEmpty(mapEventId)) {
            return;
        }

        // The String-value forms go straight to the sources without notifying mLogger.
        mReadWriteLock.readLock().lock();

        for (Map.Entry<String, AbsEventAble> entry : mEvents.entrySet()) {
            AbsEventAble mapEventAble = entry.getValue();
            if (mapEventAble != null && mapEventAble.matchesType(type)) {
                mapEventAble.sendEventWithValue(context, mapEventId, value);
            }
        }

        mReadWriteLock.readLock().unlock();
    }

    @Override
    public void sendEvent(Context context, int type, boolean enabled, String mapEventId, String value) {
        if (TextUtils.isEmpty(mapEventId)) {
            return;
        }

        mReadWriteLock.readLock().lock();

        for (Map.Entry<String, AbsEventAble> entry : mEvents.entrySet()) {
            AbsEventAble mapEventAble = entry.getValue();
            if (mapEventAble != null && mapEventAble.matchesType(type)) {
                mapEventAble.sendEventWithValueAndFlag(context, enabled, mapEventId, value);
            }
        }

        mReadWriteLock.readLock().unlock();
    }


    @Override
    public void sendEvent(Context context, int type, String mapEventId, Map<String, String> map) {
        if (TextUtils.isEmpty(mapEventId)) {
            return;
        }

        if (mLogger != null) {
            // The logger gets the map converted to a Bundle, while the sources receive the
            // original map.
            mLogger.logEvent(type, mapEventId, Utils.mapToBundle(map));
        }

        mReadWriteLock.readLock().lock();

        for (Map.Entry<String, AbsEventAble> entry : mEvents.entrySet()) {
            AbsEventAble mapEventAble = entry.getValue();
            if (mapEventAble != null && mapEventAble.matchesType(type)) {
                mapEventAble.sendEventWithMap(context, mapEventId, map);
            }
        }

        mReadWriteLock.readLock().unlock();
    }

    @Override
    public void sendEvent(final Context context, final int type, final String mapEventId, final Bundle bundle) {

        // Delegates to the private sendEvent for the checks and logging. The anonymous executor
        // supplies the per-source call with the caller's bundle.
        sendEvent(type, mapEventId, bundle,new EventAbleExecutor() {
            @Override
            public void execute(AbsEventAble able) {
                able.sendEventWithBundle(context,mapEventId,bundle);
            }
        });
    }

    @Override
    public void sendEvent(final Context context, final int type, final boolean enabled, final String mapEventId, Map<String, String> map) {
        // The map is converted once here and then follows the Bundle path, so the logger and every
        // source see the same Bundle.
        sendEvent(context, type, enabled, mapEventId, Utils.mapToBundle(map));
    }

    @Override
    public void sendEvent(final Context context, final int type, final boolean enabled, final String mapEventId, final Bundle bundle) {
        sendEvent(type, mapEventId, bundle, new EventAbleExecutor() {
            @Override
            public void execute(AbsEventAble able) {
                able.sendEventWithBundleFlag(context,enabled,mapEventId,bundle);
            }
        });
    }

    /**
     * Shared body for Bundle sends. It checks the id, notifies the logger with the bundle, then
     * calls executor.execute for each matching source while holding the read lock.
     */
    private void sendEvent(final int type, final String mapEventId, final Bundle bundle,
                           EventAbleExecutor executor) {

        if (TextUtils.isEmpty(mapEventId)) {
            return;
        }

        if (mLogger != null) {
            mLogger.logEvent(type, mapEventId, bundle);
        }

        mReadWriteLock.readLock().lock();

        for (Map.Entry<String, AbsEventAble> entry : mEvents.entrySet()) {
            AbsEventAble eventAble = entry.getValue();
            if (eventAble != null && eventAble.matchesType(type)) {
                executor.execute(eventAble);
            }
        }

        mReadWriteLock.readLock().unlock();
    }

    /**
     * warning  在任何地方 触发事件 该事件只在指定的联盟方进行统计
     *
     * @param pContext     全局context 对象
     * @param pEventCustom 我定义的统计事件
     */
    @Keep
    public void sendEventCustom(final Context pContext, final EventCustom pEventCustom,
                                final Bundle bundle) {

        // A null EventCustom is ignored. Otherwise the match uses the event's own getType() rather
        // than a mask from the caller.
        if (pEventCustom == null) {
            return;
        }

        mReadWriteLock.readLock().lock();

        for (Map.Entry<String, AbsEventAble> entry : mEvents.entrySet()) {
            AbsEventAble mapEventAble = entry.getValue();
            if (mapEventAble != null && mapEventAble.matchesType(pEventCustom.getType())) {
                // The EventCustom decides how to report through each matching source.
                pEventCustom.send(pContext, mapEventAble, bundle);
            }
        }

        mReadWriteLock.readLock().unlock();
    }

}
