/*
 * Finds and deletes junk on external storage for the cleaner, one instance per application. find
 * makes an AppJunk for each installed package, pointing at its cache folder, then one for each
 * unknown folder name under Android/data and Android/obb. It keeps only the entries with bytes and
 * sorts them largest first. cleanItem deletes each entry's files recursively and returns the bytes
 * actually removed.
 */
package com.renrafen.lib.systemcleaner.module.cache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.renrafen.lib.systemcleaner.R;
import com.renrafen.lib.systemcleaner.interf.AbsOptimizable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Junk on external storage: the cache folder of each installed app (Android/data/PKG/cache), and
 * the folders that uninstalled apps left under Android/data and Android/obb. A clean deletes them.
 */
public class JunkManager extends AbsOptimizable<AppJunk, Long> {
    private static JunkManager instance;

    private JunkManager(Context context) {
        super(context);
    }

    public static synchronized JunkManager getInstance(Context context) {
        // A new instance is made only when the stored one belongs to a different application
        // context.
        if (!sameApp(instance, context)) instance = new JunkManager(context);
        return instance;
    }

    @Override
    protected List<AppJunk> find(Context context) {
        File root = Environment.getExternalStorageDirectory();
        PackageManager pm = context.getPackageManager();
        List<AppJunk> junks = new ArrayList<>();
        List<String> installed = new ArrayList<>();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            installed.add(info.packageName);
            AppJunk junk = new AppJunk(info.packageName);
            junk.files.add(new File(root, "Android/data/" + info.packageName + "/cache"));
            junk.setAppName(String.valueOf(info.applicationInfo.loadLabel(pm)));
            junk.setAppIcon(info.applicationInfo.loadIcon(pm));
            add(junks, junk);
        }
        Map<String, AppJunk> leftovers = new LinkedHashMap<>();
        for (String dir : new String[]{"Android/data", "Android/obb"}) {
            File[] folders = new File(root, dir).listFiles();
            for (File folder : folders == null ? new File[0] : folders) {
                // Installed package names are skipped because their cache was already counted
                // above.
                if (!folder.isDirectory() || installed.contains(folder.getName())) continue;
                // Keyed by folder name, so a package with folders in both Android/data and
                // Android/obb becomes one row holding both.
                if (!leftovers.containsKey(folder.getName())) {
                    AppJunk junk = new AppJunk(folder.getName());
                    junk.setAppName(folder.getName());
                    junk.setAppIcon(context.getResources().getDrawable(R.drawable.__ic_other_junk));
                    leftovers.put(folder.getName(), junk);
                }
                leftovers.get(folder.getName()).files.add(folder);
            }
        }
        for (AppJunk junk : leftovers.values()) add(junks, junk);
        Collections.sort(junks, (a, b) -> Long.compare(b.getDataCacheSize(), a.getDataCacheSize()));
        return junks;
    }

    /** Adds the junk, with its size, if its files hold any bytes. */
    public static void add(List<AppJunk> junks, AppJunk junk) {
        long size = 0;
        for (File file : junk.files) size += sizeOf(file);
        junk.setDataCacheSize(size);
        // Junk of zero bytes, such as a missing cache folder, is dropped.
        if (size > 0) junks.add(junk);
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        // listFiles gives null for a plain file, a missing path or an unreadable folder; only a
        // plain file counts its length.
        if (children == null) return file.isFile() ? file.length() : 0;
        long size = 0;
        for (File child : children) size += sizeOf(child);
        return size;
    }

    /** Deletes the junk's files and returns the bytes of those deleted. */
    @Override
    protected long cleanItem(Context context, AppJunk junk) {
        long freed = 0;
        for (File file : junk.files) freed += delete(file);
        return freed;
    }

    private static long delete(File file) {
        long freed = 0;
        File[] children = file.listFiles();
        for (File child : children == null ? new File[0] : children) freed += delete(child);
        // The length is read before deleting, because a deleted file reports 0. A folder counts
        // nothing itself, and its children go first so that it can be removed. Example: a folder
        // with a 100-byte and a 200-byte file gives 300 when all are deleted; if the 200-byte file
        // stays, the result is 100 and the folder remains.
        long length = file.isFile() ? file.length() : 0;
        return file.delete() ? freed + length : freed;
    }

    @Override
    protected Long size(long bytes) {
        return bytes;
    }
}
