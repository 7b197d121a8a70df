package app.base.launcher.feature.antivirus;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.renrafen.launcher.LauncherApplication;

/** A finding of the antivirus scan: a package and its risk level; its icon and label from PackageManager. */
public class ScanResultItem {
    private final String packageName;
    private final int level;

    public ScanResultItem(String packageName, int level) {
        this.packageName = packageName;
        this.level = level;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getLevel() {
        return level;
    }

    private static PackageManager pm() {
        return LauncherApplication.getAppContext().getPackageManager();
    }

    public Drawable getIcon() {
        try {
            return pm().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return pm().getDefaultActivityIcon();
        }
    }

    /** The app's label, or the package name once it is gone. */
    public CharSequence getLabel() {
        try {
            return pm().getApplicationInfo(packageName, 0).loadLabel(pm());
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }
}
