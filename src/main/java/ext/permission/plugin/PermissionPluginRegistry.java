package ext.permission.plugin;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ext.permission.plugin.spi.PermissionChecker;
import ext.permission.plugin.spi.PermissionHost;
import ext.permission.plugin.spi.PermissionPlugin;
import ext.permission.plugin.spi.PermissionRequester;
import ext.permission.plugin.spi.PluginItem;

/**
 * The permission plug-in registry: whether a permission is granted, and asking the user for one,
 * go to the plug-ins first.
 */
public class PermissionPluginRegistry {

    /** Hears a request that could not be made. */
    public interface ResultHandler {
        void onResult(Context context, String permission, boolean granted);
    }

    private static final PermissionPluginRegistry sInstance = new PermissionPluginRegistry();
    private final List<PermissionChecker> mCheckers = new ArrayList<>();
    private final List<PermissionRequester> mRequesters = new ArrayList<>();
    private final List<PluginItem> mItems = new ArrayList<>();
    private ResultHandler mHandler;

    public static synchronized void register(PermissionPlugin plugin) {
        plugin.addCheckers(sInstance.mCheckers);
        plugin.addRequesters(sInstance.mRequesters);
        plugin.addItems(sInstance.mItems);
        Collections.sort(sInstance.mCheckers, (x, y) -> Integer.compare(y.getPriority(), x.getPriority()));
    }

    public static PermissionPluginRegistry getInstance() {
        return sInstance;
    }

    public void setResultHandler(ResultHandler handler) {
        mHandler = handler;
    }

    /** The first checker that answers for the permission, by priority, else the system. */
    public synchronized boolean check(Context context, String permission) {
        for (PermissionChecker checker : mCheckers) {
            if (checker.canCheck(context, permission, 0)) {
                return checker.isGranted(context, permission, 0);
            }
        }
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks through the first requester for the permission; false when none could. */
    public synchronized boolean request(PermissionHost host, String permission, int requestCode) {
        for (PermissionRequester requester : mRequesters) {
            if (requester.canRequest(host.activity, permission)) {
                try {
                    requester.request(host, new RequestedPermission(permission), requestCode);
                    return true;
                } catch (Throwable e) {
                    break;
                }
            }
        }
        if (mHandler != null) {
            mHandler.onResult(host.activity, permission, false);
        }
        return false;
    }
}
