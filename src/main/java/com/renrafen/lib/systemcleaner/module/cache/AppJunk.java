/*
 * One junk row for the cleaner: the package or folder name, the files a clean removes, and the
 * label, icon and byte size shown for it.
 */
package com.renrafen.lib.systemcleaner.module.cache;

import android.graphics.drawable.Drawable;

import com.renrafen.lib.systemcleaner.module.ClearInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Junk of one package: its cache, or what it left on storage after it was uninstalled. */
public class AppJunk extends ClearInfo {
    /**
     * For what an uninstalled app left behind, this is the folder name found on storage.
     */
    public String packageName;
    /** What a clean deletes. */
    public final List<File> files = new ArrayList<>();

    public Drawable appIcon;
    public String appName;
    /**
     * JunkManager.add sets this to the summed bytes of files; JunkManager sorts by it and the scan
     * reports it.
     */
    public long dataCacheSize;
    public Object tag;

    public AppJunk(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public Drawable getAppIcon() {
        return appIcon;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public long getDataCacheSize() {
        return dataCacheSize;
    }

    @Override
    public Object getTag() {
        return tag;
    }

    @Override
    public void setAppIcon(Drawable drawable) {
        appIcon = drawable;
    }

    @Override
    public void setAppName(String name) {
        appName = name;
    }

    @Override
    public void setDataCacheSize(long size) {
        dataCacheSize = size;
    }

    @Override
    public void setTag(Object tag) {
        this.tag = tag;
    }
}
