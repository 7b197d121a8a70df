package e.a.a;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import e.a.a.n.a_2;
import e.a.a.n.b_2;
import e.a.a.n.d_2;
import e.a.a.n.f_2;
import e.a.a.n.l_2;

/**
 * The permission plug-in registry: whether a permission is granted, and asking the user for one,
 * go to the plug-ins first.
 */
public class h_2 {

    /** Hears a request that could not be made. */
    public interface ResultHandler {
        void onResult(Context context, String permission, boolean granted);
    }

    private static final h_2 sInstance = new h_2();
    private final List<d_2> mCheckers = new ArrayList<>();
    private final List<b_2> mRequesters = new ArrayList<>();
    private final List<a_2> mItems = new ArrayList<>();
    private ResultHandler mHandler;

    public static synchronized void a(f_2 plugin) {
        plugin.a(sInstance.mCheckers);
        plugin.c(sInstance.mRequesters);
        plugin.b(sInstance.mItems);
        Collections.sort(sInstance.mCheckers, (x, y) -> Integer.compare(y.a(), x.a()));
    }

    public static h_2 b() {
        return sInstance;
    }

    public void a(ResultHandler handler) {
        mHandler = handler;
    }

    /** The first checker that answers for the permission, by priority, else the system. */
    public synchronized boolean check(Context context, String permission) {
        for (d_2 checker : mCheckers) {
            if (checker.a(context, permission, 0)) {
                return checker.b(context, permission, 0);
            }
        }
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks through the first requester for the permission; false when none could. */
    public synchronized boolean request(l_2 host, String permission, int requestCode) {
        for (b_2 requester : mRequesters) {
            if (requester.a(host.activity, permission)) {
                try {
                    requester.a(host, new c_2(permission), requestCode);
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
