package app.core.common.config;

import android.content.Context;
import android.text.TextUtils;

/**
 * The app's settings: its ad config, and the Facebook app id when one is given here rather than
 * in the resources.
 */
public class AppConfig {
    private AdConfig2 adConfig = new AdConfig2("");
    private String facebookAppId;

    /** The app is known to the ad SDK by its package name. */
    public void init(Context context) {
        adConfig = new AdConfig2(context.getPackageName());
    }

    public AdConfig2 getAdConfig() {
        return adConfig;
    }

    public boolean hasFacebookAppId() {
        return !TextUtils.isEmpty(facebookAppId);
    }

    public String getFacebookAppId() {
        return facebookAppId;
    }

    public static class Builder {
        /** Needs no context: the Application builds it before it has one. */
        public AppConfig build() {
            return new AppConfig();
        }
    }
}
