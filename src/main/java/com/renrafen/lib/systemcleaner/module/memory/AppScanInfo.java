/*
 * Represents one row of scan results as a ClearInfo that carries an icon, a display name and a tag
 * set by callers. The data cache size is not kept here, so the getter reports 0 whatever is passed
 * to the setter.
 */
package com.renrafen.lib.systemcleaner.module.memory;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.renrafen.lib.systemcleaner.R;
import com.renrafen.lib.systemcleaner.module.ClearInfo;

public class AppScanInfo extends ClearInfo{
    public Drawable appIcon;
    public String appName;

    public Object tag;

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
        return 0;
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

    }

    @Override
    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Builds the entry for leftover files of removed apps with a fixed English label and a bundled
     * icon; the size arrives as an already formatted string rather than a byte count.
     */
    public static AppScanInfo createResidualInfo(Context context, String fileSize) {
        AppScanInfo appScanInfo = new AppScanInfo();
        appScanInfo.appName = "Uninstall residual files";
        appScanInfo.appIcon = context.getResources().getDrawable(R.drawable.__ic_other_junk);
        appScanInfo.setCache_size_string(fileSize);
        return appScanInfo;
    }
}
