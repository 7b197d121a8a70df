/*
 * Turns each shown ad's eCPM into running USD sums kept in the SDK's shared preferences. The
 * single shared instance holds the key prefix and threshold suffixes, and all reads and writes
 * happen under its lock in addValue.
 */
package com.dorroto.sdk.amberadsdk.value;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.dorroto.sdk.amberadsdk.manager.AdPreferenceManager;
import com.dorroto.sdk.amberadsdk.utils.TiChiAnalyticsEvent;
import com.renrafen.lib.config.GlobalConfig;

/**
 * Adds up the user's ad value in USD. Each level of the "ac25" events (suffix "05" means 0.05) is
 * sent once, when the lifetime total reaches it; "ac30_05_new" is sent each time another 0.05 has
 * gathered.
 */
public class EcpmEventSend {

    private static final EcpmEventSend sInstance = new EcpmEventSend("ecpm_user_ad_value_",
            "03", "05", "08", "1", "15", "2", "25", "3", "35", "4", "45");
    private final String mPrefix;
    private final String[] mLevels;

    protected EcpmEventSend(String prefix, String... levels) {
        mPrefix = prefix;
        mLevels = levels;
    }

    public static EcpmEventSend getInstance() {
        return sInstance;
    }

    /** One shown ad is worth its eCPM over 1000. */
    public void sendUserACAdValue(EcpmUploadTask.EcpmEventBean bean) {
        // For example, an eCPM of 2.5 adds 0.0025.
        addValue(bean.getEcpm() / 1000);
    }

    protected synchronized void addValue(double value) {
        SharedPreferences sp = AdPreferenceManager.getSP(GlobalConfig.getInstance().getGlobalContext());
        // Doubles are stored as their raw long bits, so an absent key reads back as 0.
        double total = Double.longBitsToDouble(sp.getLong(mPrefix + "total", 0)) + value;
        double pending = Double.longBitsToDouble(sp.getLong(mPrefix + "ac30", 0)) + value;
        SharedPreferences.Editor editor = sp.edit();
        for (String level : mLevels) {
            String name = mPrefix + "ac25_" + level;
            // "0." + level turns "1" into 0.1 and "15" into 0.15; a total of 0.09 passes 03, 05
            // and 08, and each one's flag keeps it from firing again.
            if (total >= Double.parseDouble("0." + level) && !sp.getBoolean(name, false)) {
                editor.putBoolean(name, true);
                send(name, total);
            }
        }
        if (pending >= 0.05) {
            send(mPrefix + "ac30_05_new", pending);
            // The whole pending sum is sent and reset, so an overshoot is not carried over: 0.03
            // plus 0.04 sends 0.07 and then starts again from 0.
            pending = 0;
        }
        // Both sums and any new flags are written in one apply, after the events have been sent.
        editor.putLong(mPrefix + "total", Double.doubleToLongBits(total))
                .putLong(mPrefix + "ac30", Double.doubleToLongBits(pending)).apply();
    }

    protected void send(String name, double value) {
        Bundle bundle = new Bundle();
        bundle.putDouble("value", value);
        bundle.putString("currency", "USD");
        TiChiAnalyticsEvent.onAc25Event(name, bundle);
    }
}
