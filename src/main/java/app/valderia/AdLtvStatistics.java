/*
 * Keeps running totals of ad clicks and their LTV in private SharedPreferences and tells
 * registered listeners on the main thread which totals changed. A process-wide instance is reached
 * through getInstance; recordClick updates the stored values and hands old and new pairs to
 * notifyChanged, which fires a callback only for pairs that differ. Show totals are read here but
 * not written by any method in this class.
 */
package app.valderia;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.renrafen.launcher.LauncherApplication;

import java.util.ArrayList;
import java.util.List;

public class AdLtvStatistics {

    public SharedPreferences prefs;
    public Handler handler;
    public List<AdLtvListener> listeners = new ArrayList<>();
    /**
     * Built eagerly when the class loads, so LauncherApplication's context must already be
     * available at that point.
     */
    public static AdLtvStatistics INSTANCE = new AdLtvStatistics();

    public AdLtvStatistics() {
        handler = new Handler(Looper.getMainLooper());
        prefs = LauncherApplication.getContext().getSharedPreferences("_lib_ad_ltv_statistical", Context.MODE_PRIVATE);
    }

    public static AdLtvStatistics getInstance() {
        return INSTANCE;
    }

    /**
     * The read-modify-write of the stored counters is synchronized on the instance so two
     * concurrent clicks cannot both read the same old value; apply updates the in-memory
     * preferences at once and writes to disk asynchronously.
     */
    public synchronized void recordClick(int ltv) {
        int clickCount = prefs.getInt("KEY_AD_CLICK_COUNT", 0);
        int clickLtv = prefs.getInt("KEY_AD_CLICK_LTV", 0);

        int newClickCount = clickCount + 1;
        int newClickLtv = clickLtv + ltv;

        int showCount = prefs.getInt("KEY_AD_SHOW_COUNT", 0);
        int showLtv = prefs.getInt("KEY_AD_SHOW_LTV", 0);

        prefs.edit().putInt("KEY_AD_CLICK_COUNT", newClickCount)
                .putInt("KEY_AD_CLICK_LTV", newClickLtv).apply();

        // Show count and show LTV are passed unchanged, so their callbacks are skipped; total LTV
        // is click plus show, e.g. click LTV 100 and show LTV 50 with ltv 352 moves the total from
        // 150 to 502.
        notifyChanged(clickCount, newClickCount,
                clickLtv, newClickLtv,
                showCount, showCount, // same
                showLtv, showLtv, // same
                clickLtv + showLtv, newClickLtv + showLtv);
    }

    public final synchronized void notifyChanged(final int clickCountOld, final int clickCountNew,
                               final int clickLtvOld, final int clickLtvNew,
                               final int showCountOld, final int showCountNew,
                               final int showLtvOld, final int showLtvNew,
                               final int totalLtvOld, final int totalLtvNew) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The posted task runs later on the main looper, so it takes the instance lock
                // again to keep addListener from changing the list while it is iterated.
                synchronized (AdLtvStatistics.this) {
                    for (AdLtvListener listener : listeners) {
                        if (clickCountOld != clickCountNew) {
                            listener.onClickCountChanged(clickCountOld, clickCountNew);
                        }
                        if (clickLtvOld != clickLtvNew) {
                            listener.onClickLtvChanged(clickLtvOld, clickLtvNew);
                        }
                        if (showCountOld != showCountNew) {
                            listener.onShowCountChanged(showCountOld, showCountNew);
                        }
                        if (showLtvOld != showLtvNew) {
                            listener.onShowLtvChanged(showLtvOld, showLtvNew);
                        }
                        if (totalLtvOld != totalLtvNew) {
                            listener.onTotalLtvChanged(totalLtvOld, totalLtvNew);
                        }
                    }
                }
            }
        });
    }

    public int getShowLtv() {
        return prefs.getInt("KEY_AD_SHOW_LTV", 0);
    }

    public int getClickLtv() {
        return prefs.getInt("KEY_AD_CLICK_LTV", 0);
    }

    public int getTotalLtv() {
        return getShowLtv() + getClickLtv();
    }

    public synchronized void addListener(AdLtvListener listener) {
        if (listener == null) {
            return;
        }
        // Duplicates are detected with equals, so registering the same listener twice still gives
        // one callback per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public interface AdLtvListener {
        void onClickCountChanged(int old, int latest);
        void onClickLtvChanged(int old, int latest);
        void onShowCountChanged(int old, int latest);
        void onShowLtvChanged(int old, int latest);
        void onTotalLtvChanged(int old, int latest);
    }
}
