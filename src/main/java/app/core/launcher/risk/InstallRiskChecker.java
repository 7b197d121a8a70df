package app.core.launcher.risk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.renrafen.lib.systemcleaner.module.cache.AppJunk;
import com.renrafen.lib.systemcleaner.module.cache.JunkManager;

import app.scan.sdk.ScanEngine;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Checks installed apps for risks, and clears what uninstalled apps left on storage.
 */
public class InstallRiskChecker {

    private static final InstallRiskChecker sInstance = new InstallRiskChecker();
    public Context context;

    public static InstallRiskChecker getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Deletes, on the cleaner's worker thread, the folders that these packages left under
     * Android/data and Android/obb, unless a package is installed again.
     */
    public void check(String... uninstalledPkgs) {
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
                leftovers.add(junk);
            }
        }
        if (!leftovers.isEmpty()) {
            JunkManager.getInstance(context).clean(context, leftovers, null, null);
        }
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
