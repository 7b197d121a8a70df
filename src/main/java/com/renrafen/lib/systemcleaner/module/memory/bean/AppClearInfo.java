/*
 * Describes one running app found for memory cleanup: its package name, its distinct process ids,
 * its data size and package info, plus display fields for a list. Entries can be matched against a
 * package name, a pid or another entry through equals. killProcess asks the ActivityManager to
 * kill that package's background processes.
 */
package com.renrafen.lib.systemcleaner.module.memory.bean;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.renrafen.lib.systemcleaner.module.ClearInfo;

import java.util.ArrayList;
import java.util.List;

public class AppClearInfo extends ClearInfo {
    public List<Integer> pids;
    public String packageName;
    public Long dataSize;
    public PackageInfo packageInfo;

    public Drawable appIcon;
    public String appName;
    public long dataCacheSize;
    public Object tag;

    /**
     * Copies the pid array into a list and drops repeats, so {12, 12, 40} becomes [12, 40]; a null
     * or empty array leaves an empty list.
     */
    public AppClearInfo(String packageName, int[] pids, int UID, Long dataSize, PackageInfo packageInfo) {
        this.packageName = packageName;

        this.pids = new ArrayList<>();
        if (pids != null && pids.length > 0) {
            for (int i = 0; i < pids.length; i++) {
                if (!this.pids.contains(pids[i])) {
                    this.pids.add(pids[i]);
                }
            }
        }

        this.dataSize = dataSize;
        this.packageInfo = packageInfo;
    }

    public boolean hasId(Integer pid) {
        return pids.contains(pid);
    }

    /**
     * The match depends on the argument's type: a String is checked against the package name, an
     * Integer against any of the pids, and another entry by package name only. Anything else goes
     * to ClearInfo's equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof String) {
            return isPackage((String) obj);
        } else if (obj instanceof Integer) {
            return hasId((Integer) obj);
        } else if (obj instanceof AppClearInfo) {
            return isPackage(((AppClearInfo) obj).packageName);
        }

        return super.equals(obj);
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public String getAppName() {
        return appName;
    }

    @Override
    public long getDataCacheSize() {
        return dataCacheSize;
    }

    public Long getDataSize() {
        return dataSize;
    }

    public String getPackageName() {
        return packageName;
    }


    @Override
    public Object getTag() {
        return tag;
    }

    public void setAppIcon(Drawable drawable) {
        appIcon = drawable;
    }

    public void setAppName(String name) {
        appName = name;
    }

    public void setDataCacheSize(long size) {
        dataCacheSize = size;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return this.packageName;
    }

    /**
     * TextUtils.equals also treats two nulls as equal, so an entry without a package name matches
     * a null query.
     */
    public boolean isPackage(String packageName) {
        return TextUtils.equals(this.packageName, packageName);
    }

    /**
     * Uses the given ActivityManager if there is one, otherwise fetches one from the context. With
     * neither of them, or with an empty package name, it returns without doing anything.
     */
    public final void killProcess(Context context, ActivityManager am) {

        if (am == null && context == null) {
            return;
        }
        if (am == null) {
            am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        }

        if (am == null) {
            return;
        }

        if (!TextUtils.isEmpty(this.getPackageName())) {
            am.killBackgroundProcesses(this.getPackageName());
        }

    }
}
