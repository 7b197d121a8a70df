/*
 * Runs registered periodic jobs whenever performAll is called, and each job decides whether it is
 * due from its interval and its last finished time. One process-wide instance holds the job list.
 * A SaveTime store keeps, per service name, the last finish time, the day of the latest run and
 * that day's run count. Adding, removing and the performAll loop all lock the manager, so the list
 * is never changed during iteration. A job whose onPerform returns true records its finish, which
 * moves its next due time and raises its daily count.
 */
package com.renrafen.lib.ticker;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.renrafen.lib.config.GlobalConfig;
import com.renrafen.lib.storage.impl.AbsConfigSharedPreference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class TimeTickerManager extends AbsConfigSharedPreference {
    public List<AbsTimeTickerRunnable> runnables;
    public Context context;
    public volatile static TimeTickerManager instance;
    public SaveTime saveTime;


    public TimeTickerManager(Context context) {
        super(context);
        this.context = context;
        runnables = new ArrayList<>();
        saveTime = new SaveTime(context);
        TimeTickerReceiver.register(context);
    }

    /**
     * Double-checked lazy creation on the volatile field; the instance always uses the global
     * context from GlobalConfig, never a caller's context.
     */
    public static final TimeTickerManager getInstance() {
        if (instance == null) {
            synchronized (TimeTickerManager.class) {
                if (instance == null) {
                    instance = new TimeTickerManager(GlobalConfig.getInstance().getGlobalContext());
                }
            }
        }
        return instance;
    }

    /**
     * A job already in the list (by equals) is left as it is. A new one is reset first, so a job
     * that was removed earlier becomes runnable again.
     */
    public synchronized void addRunnable(Context context, AbsTimeTickerRunnable runnable) {
        if (runnable == null) return;
        if (!runnables.contains(runnable)) {
            runnable.reset();
            runnables.add(runnable);
        }
    }

    public SaveTime getSaveTime() {
        return saveTime;
    }

    /**
     * Marks the job destroyed before removing it, so its needPerform answers false from then on.
     */
    public synchronized void removeRunnable(Context context, AbsTimeTickerRunnable runnable) {
        if (runnable == null) return;
        if (runnables.contains(runnable)) {
            runnable.destroy();
            runnables.remove(runnable);
        }
    }

    /**
     * Checks and starts jobs on a new background thread. While the manager lock is held there,
     * addRunnable and removeRunnable wait until every job has been checked. perform only schedules
     * work, so onPerform does not run under this lock.
     */
    public void performAll() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (TimeTickerManager.this) {
                    for (AbsTimeTickerRunnable runnable : runnables) {
                        if (runnable == null) continue;
                        if (runnable.needPerform(context)) {
                            runnable.perform(context);
                        }
                    }
                }
            }
        }).start();
    }

    @Override
    public int getTabMode(Context context) {
        return Context.MODE_PRIVATE;
    }

    /**
     * The manager reports the same table name and mode as SaveTime.
     */
    @Override
    public String getTabName(Context context) {
        return "__toollib_ticker_updatetime";
    }


    /**
     * Base class for one periodic job; subclasses implement onPerform and return true only when
     * the run should count as finished.
     */
    public abstract static class AbsTimeTickerRunnable {
        /**
         * One main-thread handler shared by every job that runs on the main thread.
         */
        public static final Handler mHandler = new Handler(Looper.getMainLooper());
        public String mServiceName;
        public boolean mIsDestroy;
        public boolean mUseMainThread;
        public boolean mCanAdjust;
        public long mIntervalMillis;
        public long mUpdateTime;
        public Context mContext;

        /**
         * Keeps the application context so that a job does not hold an Activity. The last finish
         * time is loaded from SaveTime under the service name, and that call also creates the
         * manager if it does not exist yet.
         */
        public AbsTimeTickerRunnable(Context context, String serviceName, boolean isCanAdjust, boolean useMainThread, long intervalMillis) {
            if (!(context instanceof Application)) {
                this.mContext = context.getApplicationContext();
            } else {
                mContext = context;
            }
            mServiceName = serviceName;
            mCanAdjust = isCanAdjust;
            mIntervalMillis = intervalMillis;
            mUseMainThread = useMainThread;
            mUpdateTime = TimeTickerManager.getInstance().getSaveTime().getUpdateTime(context, getServiceName());
        }

        public final synchronized void destroy() {
            mIsDestroy = true;
        }

        public final synchronized void reset() {
            mIsDestroy = false;
        }

        public final void updateIntervalMillis(long intervalMillis) {
            this.mIntervalMillis = intervalMillis;
        }

        public final void updateUseMainThread(boolean useMainThread) {
            this.mUseMainThread = useMainThread;
        }

        public final void updateCanAdjust(boolean canAdjust) {
            this.mCanAdjust = canAdjust;
        }

        public final String getServiceName() {
            return mServiceName;
        }

        /**
         * Intervals of one minute or less are always due. Longer ones become due 20 seconds early:
         * with a 300000 ms interval, a job last finished 285000 ms ago is due because 285000 >
         * 280000. A job with no recorded time has time 0, so it is due at once.
         */
        public boolean needPerform(Context context) {
            if (mIsDestroy) return false;
            long tickUpdate = mUpdateTime;
            long currentTime = System.currentTimeMillis();
            long intervalMillis = this.mIntervalMillis;
            // 如果间隔小于一分钟，无论什么情况都会执行
            if (intervalMillis <= 60 * 1000) {
                return true;
            }
            return (currentTime - tickUpdate) > (intervalMillis - 20 * 1000);
        }

        /**
         * Stores the finish time in memory and in SaveTime, then adds one to today's run count.
         */
        public final void performedFinished() {
            long time = System.currentTimeMillis();
            mUpdateTime = time;
            TimeTickerManager.getInstance().getSaveTime().saveUpdateTime(mContext, getServiceName(), time);
            TimeTickerManager.getInstance().getSaveTime().recordRun(mContext, getServiceName());
        }

        public final void perform(Context context) {
            final boolean useMainThread = this.mUseMainThread;
            final boolean canAdjust = this.mCanAdjust;
            // When adjusting is allowed, the start is delayed by a random whole number of seconds,
            // from 0 to 39; for example, nextInt 1234567 gives 7 seconds. Otherwise there is no
            // delay.
            final long adjustTime = canAdjust ? (long) (Math.abs(new Random(System.nanoTime()).nextInt()) % 40) * 1000 : 0;
            final Runnable task = new Runnable() {
                @Override
                public void run() {
                    int runCount = TimeTickerManager.getInstance().getSaveTime().getRunCount(mContext, getServiceName());
                    // The run count passed in is read before this run is recorded. A false result
                    // records nothing, so the job stays due and its count does not change.
                    if (onPerform(AbsTimeTickerRunnable.this.mContext, runCount)) {
                        performedFinished();
                    }
                }
            };
            if (useMainThread) {
                if (canAdjust) {
                    mHandler.postDelayed(task, adjustTime);
                } else {
                    mHandler.post(task);
                }
            } else {
                if (canAdjust) {
                    new Thread(new Runnable() {
                        long delay = adjustTime;

                        @Override
                        public void run() {
                            // An interrupted sleep is logged and the task then runs at once.
                            try {
                                Thread.sleep(delay);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            task.run();
                        }
                    }).start();
                } else {
                    new Thread(task).start();
                }
            }

        }

        /**
         * runCount is the value from SaveTime.getRunCount for this job's service name.
         */
        public abstract boolean onPerform(Context context, int runCount);


    }


    public class SaveTime extends AbsConfigSharedPreference {

        public SaveTime(Context context) {
            super(context);
        }

        @Override
        public String getTabName(Context context) {
            return "__toollib_ticker_updatetime";
        }

        @Override
        public int getTabMode(Context context) {
            return Context.MODE_PRIVATE;
        }

        /**
         * An empty service name is ignored here, and getUpdateTime returns 0 for it.
         */
        public void saveUpdateTime(Context context, String serviceName, long time) {
            if (TextUtils.isEmpty(serviceName)) {
                return;
            }
            setConfig(context, serviceName, time);
        }

        /**
         * Returns -2 for an empty name, -1 if no run day was ever stored, and 0 if the stored day
         * is before today. Otherwise it returns today's stored count, or -1 if that count is
         * missing.
         */
        public int getRunCount(Context context, String serviceName) {
            if (TextUtils.isEmpty(serviceName)) {
                return -2;
            }
            final String dayName = serviceName + "_day";
            final String countName = serviceName + "_count";
            int day = getConfig(context, dayName, 0);
            if (day == 0) {
                return -1;
            } else if (getTodayDate() > day) {
                return 0;
            } else {
                return getConfig(context, countName, -1);
            }
        }

        public long getUpdateTime(Context context, String serviceName) {
            if (TextUtils.isEmpty(serviceName)) {
                return 0;
            }
            return getConfig(context, serviceName, 0L);
        }

        /**
         * On the first run of a new day the day key is set and the count restarts from 0, so 1 is
         * stored. Later runs that day read the count and store it plus one.
         */
        public void recordRun(Context context, String serviceName) {
            if (TextUtils.isEmpty(serviceName)) {
                return;
            }
            final String dayName = serviceName + "_day";
            int day = getConfig(context, dayName, 0);
            int todayDate = getTodayDate();
            int timers;
            if (todayDate > day) {
                setConfig(context, serviceName + "_day", todayDate);
                timers = 0;
            } else {
                timers = getConfig(context, serviceName + "_count", 0);
            }
            setConfig(context, serviceName + "_count", ++timers);
        }

        /**
         * Builds a number that grows with the date: year * 10000 + month index * 100 + day.
         * Calendar months start at 0, so the fifth day of the third month of year Y gives Y*10000
         * + 205. Callers only compare these numbers, so only their order matters.
         */
        public int getTodayDate() {
            Calendar cal = Calendar.getInstance();
            return cal.get(Calendar.YEAR) * 10000 + cal.get(Calendar.MONTH) * 100 + cal.get(Calendar.DAY_OF_MONTH);
        }
    }


}
