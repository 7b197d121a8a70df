package shared.core.notifier;

/**
 * The system apps that badges and the assistant know besides the supported packages: the stock
 * messaging and dialer apps.
 */
public class SystemPackages {

    public static final String MESSAGING = "com.android.mms";
    public static final String DIALER = "com.android.dialer";
}
