package app.core.adblock;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Turns the app's ads off for a user who paid for that. The choice is kept.
 */
public class AdBlockManager {

    private static final AdBlockManager sInstance = new AdBlockManager();
    private SharedPreferences mPrefs;

    public static AdBlockManager getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mPrefs = context.getSharedPreferences("ad_block", Context.MODE_PRIVATE);
    }

    /** Whether ad blocking is available: until ads are blocked. */
    public boolean isEnabled() {
        return !isBlocked();
    }

    /** Whether ads are blocked: the app then loads and shows none. */
    public boolean isBlocked() {
        return mPrefs.getBoolean("blocked", false);
    }

    public void blockAds() {
        mPrefs.edit().putBoolean("blocked", true).apply();
    }
}
