package ads.mediation.smaato.util;

import com.mopub.mobileads.AdData;
import com.mopub.mobileads.MoPubErrorCode;
import com.smaato.soma.ErrorCode;

/**
 * Reads the Smaato ids from a MoPub line item's server extras ("publisherId", "adSpaceId") and maps
 * Smaato's errors to MoPub's.
 */
public class SmaatoAdapterHelper {

    public static final String PUBLISHER_ID = "publisherId";
    public static final String AD_SPACE_ID = "adSpaceId";

    /** Both ids are there and are numbers. */
    public static boolean hasValidIds(AdData adData) {
        try {
            getPublisherId(adData);
            getAdSpaceId(adData);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static long getPublisherId(AdData adData) {
        return Long.parseLong(adData.getExtras().get(PUBLISHER_ID));
    }

    public static long getAdSpaceId(AdData adData) {
        return Long.parseLong(adData.getExtras().get(AD_SPACE_ID));
    }

    public static MoPubErrorCode toMoPubErrorCode(ErrorCode errorCode) {
        if (errorCode == ErrorCode.NO_AD_AVAILABLE) {
            return MoPubErrorCode.NO_FILL;
        }
        return errorCode == ErrorCode.ADAPTER_CONFIGURATION_ERROR
                ? MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR : MoPubErrorCode.UNSPECIFIED;
    }
}
