package base.common.launcher.hiboard;

/**
 * Prompts that offer the user a cleaner feature.
 */
public class FunctionNotifier {

    /** What a prompt offers. */
    public enum Type {
        BOOST, BATTERY_APP, BATTERY_USE, CPU, JUNK, ANTIVIRUS
    }
}
