package com.renrafen.lib.appusage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.renrafen.lib.appusage.adapter.AdCallBackAdapter;
import com.renrafen.lib.appusage.adapter.UseCallbackAdapter;
import com.renrafen.lib.config.GlobalConfig;
import com.renrafen.lib.statistical.StatisticalManager;
import com.renrafen.lib.ticker.TimeTickerManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * How much the app is used: the days it was used on and the longest run of days in a row.
 * "daily_active" counts them, "daily_report" reports each new day with the LTV the app set.
 */
public class AppUseInfo {

    private static final AppUseInfo sInstance = new AppUseInfo();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private List<String> mFunctions = Collections.emptyList();
    private String mActiveReportLtv = "0";
    private AdCallBackAdapter mAdCallback;
    private UseCallbackAdapter mUseCallback;

    public static AppUseInfo getInstance() {
        return sInstance;
    }

    private static SharedPreferences prefs() {
        return GlobalConfig.getInstance().getGlobalContext().getSharedPreferences("_lib_app_use_info", Context.MODE_PRIVATE);
    }

    public void setActiveReportLtv(String ltv) {
        mActiveReportLtv = ltv;
    }

    public int getActiveDayCount() {
        return prefs().getInt("use_days", 0);
    }

    public void setAdCallback(AdCallBackAdapter callback) {
        mAdCallback = callback;
    }

    public void setUseCallback(UseCallbackAdapter callback) {
        mUseCallback = callback;
    }

    /**
     * Records today's use on the main thread once the caller has set its callbacks, then again on
     * each minute tick, so that a day that begins while the app runs counts too.
     */
    public void startWork(String[] functions) {
        mFunctions = Arrays.asList(functions);
        mHandler.post(this::recordUse);
        Context context = GlobalConfig.getInstance().getGlobalContext();
        TimeTickerManager.getInstance().addRunnable(context,
                new TimeTickerManager.AbsTimeTickerRunnable(context, "_lib_app_use", false, true, TimeUnit.MINUTES.toMillis(1)) {
                    @Override
                    public boolean onPerform(Context context, int runCount) {
                        recordUse();
                        return true;
                    }
                });
    }

    /** Counts today once: a day after the last one adds to the run of days in a row, a later one starts a new run. */
    void recordUse() {
        if (!mFunctions.contains("daily_active")) {
            return;
        }
        long now = System.currentTimeMillis();
        long today = TimeUnit.MILLISECONDS.toDays(now + TimeZone.getDefault().getOffset(now));
        SharedPreferences prefs = prefs();
        long lastDay = prefs.getLong("last_day", Long.MIN_VALUE);
        if (lastDay == today) {
            return;
        }
        int days = prefs.getInt("use_days", 0) + 1;
        int run = lastDay == today - 1 ? prefs.getInt("run", 0) + 1 : 1;
        int maxRun = prefs.getInt("max_run", 0);
        prefs.edit().putLong("last_day", today).putInt("use_days", days).putInt("run", run)
                .putInt("max_run", Math.max(run, maxRun)).apply();
        Context context = GlobalConfig.getInstance().getGlobalContext();
        if (mUseCallback != null) {
            mUseCallback.onUseDayCountChange(context, days - 1, days);
            if (run > maxRun) {
                mUseCallback.onHistoryMaxContinuousUseDayCountChange(context, maxRun, run);
            }
        }
        if (mFunctions.contains("daily_report")) {
            Map<String, String> params = new HashMap<>();
            params.put("active_days", String.valueOf(days));
            params.put("ltv", mActiveReportLtv);
            StatisticalManager.getInstance().sendAllEvent(context, "daily_report", params);
        }
    }
}
