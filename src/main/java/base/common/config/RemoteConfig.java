package base.common.config;

/**
 * Remote feature switches: a feature is on when the remote config gives "true" for its key, and
 * off otherwise, as it is before any config arrives.
 */
public class RemoteConfig {

    public interface FeatureCallback {
        void onDisabled();

        void onEnabled();
    }

    private static final RemoteConfig sInstance = new RemoteConfig();

    public static RemoteConfig getInstance() {
        return sInstance;
    }

    public void checkFeature(FeatureCallback callback, String featureKey) {
        if ("true".equals(com.dorroto.sdk.amberadsdk.config.RemoteConfig.getString(featureKey))) {
            callback.onEnabled();
        } else {
            callback.onDisabled();
        }
    }
}
