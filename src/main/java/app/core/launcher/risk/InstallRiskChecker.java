package app.core.launcher.risk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.renrafen.launcher.hiboard.HiboardLauncher;
import com.renrafen.launcher.lib.R;
import com.renrafen.lib.systemcleaner.module.cache.AppJunk;
import com.renrafen.lib.systemcleaner.module.cache.JunkManager;
import com.renrafen.lib.systemcleaner.util.UnitConverter;

import app.core.launcher.hiboard.NotificationHelper;
import app.scan.sdk.ScanEngine;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Checks installed apps for risks, and clears what uninstalled apps left on storage; offers both in
 * a notification as apps come and go.
 */
public class InstallRiskChecker {

    private static final InstallRiskChecker sInstance = new InstallRiskChecker();
    private static final int INSTALL_NOTIFICATION_ID = 1002;
    private static final int RESIDUE_NOTIFICATION_ID = 1003;
    public Context context;

    public static InstallRiskChecker getInstance() {
        return sInstance;
    }

    /** Also starts hearing apps come and go: a new app is offered a scan, a removed one's leftovers a clean. */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        this.context.registerReceiver(packageReceiver, filter);
    }

    private final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An update is neither a new app nor a removed one.
            if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                return;
            }
            String pkg = intent.getData().getSchemeSpecificPart();
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                offerScan(pkg);
            } else {
                offerClean(pkg);
            }
        }
    };

    private void offerScan(String pkg) {
        PackageManager pm = context.getPackageManager();
        CharSequence label;
        try {
            label = pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0));
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        NotificationHelper.show(context, INSTALL_NOTIFICATION_ID, context.getString(R.string.install_notify_title, label),
                context.getString(R.string.install_notify_text),
                new HiboardLauncher.Builder(1, "notify_notification").setInstallPkg(pkg));
    }

    /** Offers nothing when the package left no bytes; the size reads as the junk screen shows it. */
    private void offerClean(String pkg) {
        List<AppJunk> leftovers = leftovers(pkg);
        if (leftovers.isEmpty()) {
            return;
        }
        String size = UnitConverter.formatSize(leftovers.get(0).getDataCacheSize(), 1, 1048576)
                + " " + context.getString(R.string.hiboard_junk_mb);
        NotificationHelper.show(context, RESIDUE_NOTIFICATION_ID, context.getString(R.string.residue_notify_title, size, pkg),
                context.getString(R.string.residue_notify_text),
                new HiboardLauncher.Builder(2, "notify_notification").setUninstallPkgStrs(pkg).setUninstallSizeStr(size));
    }

    /**
     * Deletes, on the cleaner's worker thread, the folders holding files that these packages left
     * under Android/data and Android/obb, unless a package is installed again.
     */
    public void check(String... uninstalledPkgs) {
        List<AppJunk> leftovers = leftovers(uninstalledPkgs);
        if (!leftovers.isEmpty()) {
            JunkManager.getInstance(context).clean(context, leftovers, null, null);
        }
    }

    /** Each package's leftovers that hold bytes, with their size. */
    private List<AppJunk> leftovers(String... uninstalledPkgs) {
        List<AppJunk> leftovers = new ArrayList<>();
        File root = Environment.getExternalStorageDirectory();
        for (String pkg : uninstalledPkgs == null ? new String[0] : uninstalledPkgs) {
            try {
                context.getPackageManager().getPackageInfo(pkg, 0);
                continue;
            } catch (PackageManager.NameNotFoundException e) {
                AppJunk junk = new AppJunk(pkg);
                junk.files.add(new File(root, "Android/data/" + pkg));
                junk.files.add(new File(root, "Android/obb/" + pkg));
                JunkManager.add(leftovers, junk);
            }
        }
        return leftovers;
    }

    /** What check(pkg, callback) finds. */
    public interface Callback {
        void onChecked(int level);
    }

    /**
     * Rates a newly installed package with the antivirus scan's signature list and hands its level
     * (0 to 10) on at once; with no readable list, nothing is handed on.
     */
    public void check(String pkg, Callback callback) {
        try {
            callback.onChecked(new ScanEngine(context).check(pkg).getLevel());
        } catch (IOException e) {
            // The scan itself reports the unreadable list.
        }
    }
}
