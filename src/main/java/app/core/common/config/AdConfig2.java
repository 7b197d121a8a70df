package app.core.common.config;

/**
 * The app's ad units. The ad SDK's config (assets/ad_config.json) names its placements by the
 * app's unit keys, so a key is its own unit id.
 */
public class AdConfig2 {
    private final String appId;

    public AdConfig2(String appId) {
        this.appId = appId;
    }

    /** The app's id at the ad SDK. */
    public String getAppId() {
        return appId;
    }

    public String getUnitId(String key) {
        return key;
    }
}
