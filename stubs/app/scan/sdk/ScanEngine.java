/*
 * Stand-in for the outside antivirus cloud scan SDK (app.scan.sdk), which can't be had here: it
 * rates the installed packages through PackageManager from a local signature list, the data file
 * av_signatures.txt (in the app's files folder when there is one, else the one the app ships in its
 * assets): one "PACKAGE LEVEL" a line, level 0 to 10, "#" starting a comment.
 */
package app.scan.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.scan.sdk.listener.ScanListener;
import app.scan.sdk.model.ScanItem;

public class ScanEngine {
    /** The signature list is missing or has a line that is not "PACKAGE LEVEL". */
    public static final int ERROR_SIGNATURES = 1;
    private static final String SIGNATURES = "av_signatures.txt";

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AtomicBoolean cancelled = new AtomicBoolean();

    public ScanEngine(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Each listed package's level. */
    private Map<String, Integer> signatures() throws IOException {
        File file = new File(context.getFilesDir(), SIGNATURES);
        Map<String, Integer> levels = new HashMap<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(file.exists()
                ? new FileInputStream(file) : context.getAssets().open(SIGNATURES), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] part = line.replaceAll("#.*", "").trim().split("\\s+");
                if (part[0].isEmpty()) continue;
                if (part.length != 2 || !part[1].matches("\\d+") || Integer.parseInt(part[1]) > 10) {
                    throw new IOException("not a signature: " + line);
                }
                levels.put(part[0], Integer.parseInt(part[1]));
            }
        }
        return levels;
    }

    private ScanItem rate(String packageName, Map<String, Integer> levels) {
        PackageManager pm = context.getPackageManager();
        String name;
        try {
            name = pm.getApplicationInfo(packageName, 0).loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            name = packageName;
        }
        Integer level = levels.get(packageName);
        return new ScanItem(packageName, name, level == null ? 0 : level);
    }

    /** Rates one package now. */
    public ScanItem check(String packageName) throws IOException {
        return rate(packageName, signatures());
    }

    /**
     * Rates every installed package on a worker thread; the listener hears of the start, each
     * package, and the end (or the error or the cancel) on the main thread.
     */
    public void scan(ScanListener listener) {
        AtomicBoolean cancel = cancelled = new AtomicBoolean();
        new Thread(() -> {
            main.post(listener::onStart);
            Map<String, Integer> levels;
            try {
                levels = signatures();
            } catch (IOException e) {
                main.post(() -> listener.onError(ERROR_SIGNATURES));
                return;
            }
            List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
            List<ScanItem> risks = new ArrayList<>();
            for (int i = 0; i < packages.size(); i++) {
                if (cancel.get()) {
                    main.post(listener::onCancel);
                    return;
                }
                ScanItem item = rate(packages.get(i).packageName, levels);
                if (item.getLevel() > 0) risks.add(item);
                int current = i + 1;
                main.post(() -> listener.onProgress(current, packages.size(), item));
            }
            main.post(() -> listener.onComplete(risks));
        }, "scan-sdk").start();
    }

    /** Stops the running scan before its next package. */
    public void cancel() {
        cancelled.set(true);
    }
}
