/*
 * Wraps a host Context so that resources, assets, theme, package name, class loader and layout
 * inflater resolve against a separate APK file given by path. The constructor points a new
 * AssetManager at the APK and builds Resources and a Theme from it, borrowing the host's display
 * metrics and configuration. The resource, asset and theme getters fall back to the base context
 * while their fields are null. Class loaders are cached per APK path in a static map shared by all
 * instances, so contexts for the same APK reuse one DexClassLoader.
 */
package com.renrafen.launcher.skin.impl.inner;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.LayoutInflater;

import com.renrafen.launcher.LauncherApplication;
import com.renrafen.launcher.skin.impl.InnerApkSkin;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApkContext extends ContextWrapper {
    public Resources mResources;
    public Resources.Theme mTheme;
    public AssetManager mAssetManager;
    public ApplicationInfo mApplicationInfo;
    public final String mApkPkgName;
    public final String mApkPath;
    public LayoutInflater mInflater;
    /**
     * Keyed by APK path. The concurrent map lets getClassLoader read it without the lock on its
     * fast path.
     */
    public static Map<String, DexClassLoader> sDexClsLoader = new ConcurrentHashMap<>();
    public ApkContext(Context base, String apkPath) {
        super(base);
        // Runs before mApkPkgName and mApkPath are assigned, so anything reached from
        // loadResources would see both as null. It only uses the argument and the base context's
        // resources.
        loadResources(apkPath);
        mApkPkgName = InnerApkSkin.getApkPkgName(base, apkPath);
        mApkPath = apkPath;
    }

    @Override
    public ApplicationInfo getApplicationInfo() {
        if (mApplicationInfo == null) {
            // The copy constructor keeps the host's ApplicationInfo unchanged while the copy
            // reports the APK as its source path.
            mApplicationInfo = new ApplicationInfo(super.getApplicationInfo());
            mApplicationInfo.sourceDir = mApkPath;
        }
        return mApplicationInfo;
    }

    @Override
    public AssetManager getAssets() {
        return mAssetManager == null ? super.getAssets() : mAssetManager;
    }

    @Override
    public ClassLoader getClassLoader() {
        // Double-checked lookup: an unlocked read first, then a second read under the class lock.
        // Within this method a path gets at most one loader even when threads race.
        DexClassLoader loader = sDexClsLoader.get(mApkPath);
        if (loader == null) {
            synchronized (ApkContext.class) {
                // another thread may have created the loader while we waited for the lock
                loader = sDexClsLoader.get(mApkPath);
                if (loader == null) {
                    // getDir creates the private "dex" directory; its parent directory is what
                    // DexClassLoader is handed as its optimized-output directory.
                    File file = getDir("dex", Context.MODE_PRIVATE);
                    // Lookups delegate to the system loader rather than to the host app's loader,
                    // so only framework classes come from the parent.
                    ClassLoader parent = ClassLoader.getSystemClassLoader();
                    // Native libraries are searched in the host application's data directory, not
                    // anywhere inside the APK.
                    String nativeLibsDir = LauncherApplication.getAppContext().getApplicationInfo().dataDir + "/lib";
                    loader = new DexClassLoader(mApkPath, file.getParent(), nativeLibsDir, parent);
                    sDexClsLoader.put(mApkPath, loader);
                }
            }
        }
        return loader;

    }

    @Override
    public String getPackageName() {
        // Callers see the APK's package name, not the host's.
        return mApkPkgName;
    }

    @Override
    public Resources getResources() {
        return mResources == null ? super.getResources() : mResources;
    }

    @Override
    public Object getSystemService(String name) {
        if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
            if (mInflater == null) {
                // Cloning into this context makes inflation resolve resources and view classes
                // through this wrapper. The clone is cached and reused on later calls.
                mInflater = LayoutInflater.from(getBaseContext()).cloneInContext(this);
            }
            return mInflater;
        } else {
            // Every other service comes straight from the base context, unaffected by the APK.
            return getBaseContext().getSystemService(name);
        }
    }

    @Override
    public Resources.Theme getTheme() {
        return mTheme == null ? super.getTheme() : mTheme;
    }

    public void loadResources(String apkPath) {
        try {
            // A failure throws, so no Resources are built without the APK's assets.
            mAssetManager = AssetManager.class.newInstance();
            // addAssetPath is not public API, so it is looked up and invoked reflectively on the
            // new AssetManager.
            mAssetManager.getClass().getMethod("addAssetPath", String.class).invoke(mAssetManager, apkPath);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e);
        } catch (InstantiationException e) {
            throw new IllegalStateException(e);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
        Resources superRes = super.getResources();
        // Sharing the host's metrics and configuration makes density and locale qualifiers in the
        // APK resolve as they would for the host.
        mResources = new Resources(mAssetManager, superRes.getDisplayMetrics(), superRes.getConfiguration());
        // A fresh theme with no style applied; getTheme returns it instead of the host's theme.
        mTheme = mResources.newTheme();
    }
}
