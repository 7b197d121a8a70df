/*
 * Stand-in for the outside antivirus cloud scan SDK's scanned item (app.scan.sdk), which can't be
 * had here: an installed package, its label and its risk level.
 */
package app.scan.sdk.model;

public class ScanItem {
    private final String packageName;
    private final String name;
    private final int level;

    public ScanItem(String packageName, String name, int level) {
        this.packageName = packageName;
        this.name = name;
        this.level = level;
    }

    public String getPackageName() {
        return packageName;
    }

    /** The app's label. */
    public String getName() {
        return name;
    }

    /** 0 (not listed) to 10: 6 and up is a risk, 8 and up malware. */
    public int getLevel() {
        return level;
    }
}
