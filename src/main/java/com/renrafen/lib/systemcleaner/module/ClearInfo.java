package com.renrafen.lib.systemcleaner.module;

import android.graphics.drawable.Drawable;

/**
 * A row of a cleaner list: an app or a group of junk files, with its size in bytes. Rows start
 * ticked (firs_launch) until the list has shown them once.
 */
public abstract class ClearInfo {
    public boolean firs_launch = true;
    public boolean mChecked;
    private String cache_size_string;

    public abstract Drawable getAppIcon();

    public abstract String getAppName();

    public abstract long getDataCacheSize();

    public abstract Object getTag();

    public abstract void setAppIcon(Drawable drawable);

    public abstract void setAppName(String name);

    public abstract void setDataCacheSize(long size);

    public abstract void setTag(Object tag);

    /** A size that arrives already formatted, shown instead of getDataCacheSize. */
    public String getCache_size_string() {
        return cache_size_string;
    }

    public void setCache_size_string(String size) {
        cache_size_string = size;
    }
}
