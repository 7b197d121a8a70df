package com.renrafen.launcher.skin;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.renrafen.launcher.lib.protocol.base.protocol.ProtocolManager;
import com.renrafen.launcher.lib.protocol.skin.view.AbsSkinDefaultWidget;
import com.renrafen.launcher.skin.impl.inner.ApkContext;

import app.core.launcher.iconconfig.BaseIconTheme;

/**
 * The launcher's skins. The skin in use is the built-in New Year skin, or one from a skin APK
 * (read through ApkContext); either way a skin is a package holding the classes Skin (its icon
 * theme, wallpaper and keyboard theme) and SkinWidgetDefault (its home-screen widget), with its
 * resources. The choice is kept, and the loader answers the skins' protocol requests.
 */
public class SkinLoader {

    public static final String BUILT_IN_SKIN = "com.renrafen.launcher.skin.newyear2018";
    private static final String PREFS = "_skin_loader";
    private static final String KEY_APK = "skin_apk";
    private static SkinLoader sInstance;
    /** Set while a skin with a live wallpaper is in use. */
    public boolean liveWallPaperTheme;
    private final Context mContext;
    private Context mSkinContext;
    private String mSkinPackage;
    private BaseIconTheme mIconTheme;

    public static synchronized SkinLoader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SkinLoader(context.getApplicationContext());
        }
        return sInstance;
    }

    private SkinLoader(Context context) {
        mContext = context;
        ProtocolManager.getInstance().setRequestHandler(SkinLoaderProtocolRequestHandler.getInstance());
        loadSkin(prefs().getString(KEY_APK, null));
    }

    public boolean isLiveWallPaperTheme() {
        return liveWallPaperTheme;
    }

    /**
     * Puts the skin of the APK at apkPath in use, or the built-in skin for null; a skin that
     * cannot be loaded leaves the built-in one in use. Returns whether the skin asked for is in use.
     */
    public boolean loadSkin(String apkPath) {
        if (apkPath != null) {
            try {
                ApkContext apkContext = new ApkContext(mContext, apkPath);
                use(apkContext, apkContext.mApkPkgName);
                prefs().edit().putString(KEY_APK, apkPath).apply();
                return true;
            } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
                Log.w("SkinLoader", "cannot load the skin " + apkPath, e);
            }
        }
        prefs().edit().remove(KEY_APK).apply();
        try {
            use(mContext, BUILT_IN_SKIN);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return apkPath == null;
    }

    private void use(Context skinContext, String skinPackage) throws ReflectiveOperationException {
        mIconTheme = (BaseIconTheme) skinContext.getClassLoader().loadClass(skinPackage + ".Skin")
                .getConstructor().newInstance();
        mSkinContext = skinContext;
        mSkinPackage = skinPackage;
    }

    /** The skin's icon theme; its getters take getSkinContext(). */
    public BaseIconTheme getIconTheme() {
        return mIconTheme;
    }

    /** The context that serves the skin's resources. */
    public Context getSkinContext() {
        return mSkinContext;
    }

    /** A new home-screen widget of the skin, shown in the host's context; the host drives its lifecycle. */
    public AbsSkinDefaultWidget createDefaultWidget(Context host) {
        try {
            return (AbsSkinDefaultWidget) mSkinContext.getClassLoader().loadClass(mSkinPackage + ".SkinWidgetDefault")
                    .getConstructor(Context.class, Context.class).newInstance(host, mSkinContext);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
