/*
 * Defines what a launcher icon theme supplies, in template style. Most public final methods return
 * null for a null Context and otherwise delegate to an abstract or overridable method ending in
 * Imp or Impl. A subclass provides the theme's hotseat, wallpaper, search, all-apps, folder,
 * indicator and preview drawables, plus its typeface and red dot geometry. Icon rendering is the
 * one flow with logic of its own. A raw icon's size sets a new canvas, ComponentCategoryResolver
 * picks a category, and either a category-specific resource or the subclass paints the icon.
 * onDrawOver then paints last. The ShowNameProvider name comes from getShowNameImpl.
 */
package app.core.launcher.iconconfig;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

public abstract class BaseIconTheme implements ShowNameProvider {

	public static final String SKIN_KEYBOARD = "keyboard";

	/**
	 * Forwards context and pkg without a null check, so a null context reaches the subclass.
	 */
	public final boolean isSupportExtraMatrix(Context context, String pkg) {
		return isSupportExtraMatrixImpl(context, pkg);
	}

	public abstract String getUniqueIndicationExtraMatrixImpl(Context context, String pkg);

	public abstract Drawable getExplainDrawableExtraMatrixImpl(Context context, String pkg);

	/**
	 * Like isSupportExtraMatrix, this forwards without checking context. The same holds for the
	 * explain drawable getter below.
	 */
	public final String getUniqueIndicationExtraMatrix(Context context, String pkg) {
		return getUniqueIndicationExtraMatrixImpl(context, pkg);
	}

	public final Drawable getExplainDrawableExtraMatrix(Context context, String pkg) {
		return getExplainDrawableExtraMatrixImpl(context, pkg);
	}

	public abstract Drawable getHotseatBgDrawableImp(Context context);

	/**
	 * A null context returns null without calling the subclass. Every wrapper below that tests
	 * context follows the same rule.
	 */
	public final Drawable getHotseatBgDrawable(Context context) {
		if (context == null) {
			return null;
		}
		return getHotseatBgDrawableImp(context);
	}

	/**
	 * The default supplies no scale table. The wrapper below returns whatever the subclass gives,
	 * null included.
	 */
	public float[][] getIconAndTestSizeScaleImpl(Context context) {
		return null;
	}

	public final float[][] getIconAndTestSizeScale(Context context) {
		return getIconAndTestSizeScaleImpl(context);
	}


	public abstract boolean isSupportExtraMatrixImpl(Context context, String pkg);

	public abstract Bitmap getWallpaperBitmapImp(Context context);

	public final Bitmap getWallpaperBitmap(Context context) {
		if (context == null) {
			return null;
		}
		return getWallpaperBitmapImp(context);
	}

	public abstract View getWallpaperViewImp(Context context);

	public final View getWallpaperView(Context context) {
		if (context == null) {
			return null;
		}
		return getWallpaperViewImp(context);
	}

	public abstract View getGlobalSearchViewImp(Context context);

	public final View getGlobalSearchView(Context context) {
		if (context == null) {
			return null;
		}
		return getGlobalSearchViewImp(context);
	}


	/**
	 * Returns the drawable resource to paint for a resolveCategory code, which is -1 when the
	 * entry has no category. Any value of 0 or below makes getAppIconBitmap fall back to
	 * onDrawCommonAppIconImp.
	 */
	public abstract int getSpecialAppIconDrawableResIdImp(int category, String pkg);

	/**
	 * Runs after either branch of getAppIconBitmap, so anything painted here lands on top of both
	 * special and common icons. width and height are the raw icon's size.
	 */
	public void onDrawOver(Context context, Canvas canvas, int width, int height) {
		// Subclasses may override to draw something over the app icon.
	}

	/**
	 * canvas wraps a new ARGB_8888 bitmap exactly srcWidth by srcHeight, the size of drawBitmap.
	 * Whatever this paints becomes the themed icon.
	 */
	public abstract void onDrawCommonAppIconImp(Context context, Canvas canvas, Bitmap drawBitmap, int srcWidth, int srcHeight);

	/**
	 * Returns a new bitmap the size of rawIcon, or null for a null context or a null or recycled
	 * icon. When componentName is given, its package replaces pkgName and its class name also
	 * takes part in category matching. Example: a component whose class is
	 * com.android.dialer.DialtactsActivity gets category 101. If the subclass maps 101 to a
	 * resource id above 0, that drawable fills the canvas in place of the raw icon.
	 */
	private Bitmap getAppIconBitmap(Context context, ComponentName componentName,
			String pkgName, Bitmap rawIcon) {
		if (context == null) {
			return null;
		}
		if (rawIcon == null || rawIcon.isRecycled()) {
			return null;
		}
		if (componentName != null) {
			pkgName = componentName.getPackageName();
		}
		int width = rawIcon.getWidth();
		int height = rawIcon.getHeight();
		Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		int category = ComponentCategoryResolver.resolveCategory(
				componentName, pkgName);
		int specialRrsId = getSpecialAppIconDrawableResIdImp(category, pkgName);
		// Only a positive resource id selects the special drawable.
		if (specialRrsId > 0) {
			// handle special app icon
			Drawable specialIcon = context.getResources().getDrawable(specialRrsId);
			// The bounds span the whole canvas, so the resource is scaled to the raw icon's size
			// whatever its own size is.
			specialIcon.setBounds(0, 0, width, height);
			specialIcon.draw(canvas);
		} else {
			// handle common app
			onDrawCommonAppIconImp(context, canvas, rawIcon, width, height);
		}
		onDrawOver(context, canvas, width, height);
		// Detaches the output bitmap from the canvas once all drawing, including onDrawOver, is
		// done.
		canvas.setBitmap(null);
		return out;
	}

	/**
	 * Entry point when the component is known; both its class and its package feed category
	 * matching.
	 */
	public final Bitmap getAppIconBitmapByComponentName(Context context, ComponentName componentName, Bitmap rawIcon) {
		return getAppIconBitmap(context, componentName, null, rawIcon);
	}

	/**
	 * Entry point when only a package is known, so only ComponentCategoryResolver's package tables
	 * can match.
	 */
	public final Bitmap getAppIconBitmapByPkgName(Context context, String pkgName, Bitmap rawIcon) {
		return getAppIconBitmap(context, null, pkgName, rawIcon);
	}

	public final Drawable getAllAppsButtonDrawable(Context context) {
		if (context == null) {
			return null;
		}
		return getAllAppsButtonDrawableImp(context);
	}

	public abstract Drawable getAllAppsButtonDrawableImp(Context context);

	public abstract Drawable getAllAppsVerticalHighLightAbBgDrawableImp(Context context);

	public final Drawable getAllAppsVerticalHighLightAbBgDrawable(Context context) {
		if (context == null) {
			return null;
		}
		return getAllAppsVerticalHighLightAbBgDrawableImp(context);
	}

	public abstract Bitmap getIconContentBg(Context context, Integer itemType, Integer contentNum);
	public Bitmap getIconContentBgImpl(Context context, Integer itemType, Integer contentNum){
		return null;
	}
	public abstract float[] getIconContentParams(Context context, Integer contentNum, Integer t);
	public float[] getIconContentParamsImpl(Context context, Integer contentNum, Integer t){
		return null;
	}

	public abstract Typeface getIconTextTypefaceImp(Context context);

	public final Typeface getIconTextTypeface(Context context) {
		return getIconTextTypefaceImp(context);
	}

	public abstract Drawable getBgPreviewDrawableImp(Context context);

	public final Drawable getBgPreviewDrawable(Context context) {
		if (context == null){
			return null;
		}
		return getBgPreviewDrawableImp(context);
	}

	public abstract Drawable[][] getAllPreviewsDrawableImpl(
			Context context);

	public final Drawable[][] getAllPreviewsDrawable(Context context) {
		return getAllPreviewsDrawableImpl(context);
	}

	public abstract Drawable getFolderIconBgDrawableImp(Context context);

	public final Drawable getFolderIconBgDrawable(Context context) {
		if (context == null) {
			return null;
		}
		return getFolderIconBgDrawableImp(context);
	}

	public abstract float[][] getFolderIconItemPositionImp(
			Context context, Float gap);

	public final float[][] getFolderIconItemPosition(Context context, Float gap) {
		return getFolderIconItemPositionImp(context, gap);
	}

	public abstract void fillFolderIconAcceptingBgDrawableImp(Context context,
			Drawable[] background);

	/**
	 * Gives the subclass a fresh two-slot array to fill. Any slot it leaves unset stays null in
	 * the returned array.
	 */
	public final Drawable[] getFolderIconAcceptingBgDrawable(Context context) {
		if (context == null) {
			return null;
		}
		Drawable[] background = new Drawable[2];
		fillFolderIconAcceptingBgDrawableImp(context, background);
		return background;
	}

	public abstract Drawable getFolderExpandBgDrawableImp(Context context);

	public final Drawable getFolderExpandBgDrawable(Context context) {
		if (context == null) {
			return null;
		}
		return getFolderExpandBgDrawableImp(context);
	}

	public abstract Drawable[] getDrawerIndicatorDrawables(Context context);

	public Drawable[] getDrawerIndicatorDrawablesImpl(Context context) {
		return null;
	}

	public abstract Drawable[] getFolderIndicatorDrawables(Context context);

	public Drawable[] getFolderIndicatorDrawablesImpl(Context context) {
		return null;
	}

	public abstract void fillIndicatorDrawablesImp(Context context, Drawable[] iconDrawables);

	/**
	 * Gives the subclass a fresh three-slot array to fill. Unset slots come back null.
	 */
	public final Drawable[] getIndicatorDrawables(Context context){
		if (context == null) {
			return null;
		}
		Drawable[] iconDrawables = new Drawable[3];
		fillIndicatorDrawablesImp(context, iconDrawables);
		return iconDrawables;
	}

	/**
	 * Default red dot radius fraction, used when a subclass does not override it.
	 */
	public float getRedDotRadiusFractionImpl(Context context) {
		return 6.6F;
	}

	public final float getRedDotRadiusFraction(Context context){
		return getRedDotRadiusFractionImpl(context);
	}

	public abstract float[] getRedDotOffsetImpl(Context context, int w, int h);

	/**
	 * w and h are unboxed to int at this call, so a null Integer throws NullPointerException here.
	 */
	public final float[] getRedDotOffset(Context context, Integer w, Integer h){
		return getRedDotOffsetImpl(context, w, h);
	}

	/**
	 * Default has no name, so getShowName returns null unless this is overridden.
	 */
	public String getShowNameImpl(Context context) {
		return null;
	}

	@Override
	public String getShowName(Context context) {
		return getShowNameImpl(context);
	}

	/**
	 * Returns the package of the given context itself, not the package of any app icon.
	 */
	public String getPkgName(Context context) {
		if (context == null) {
			return null;
		}
		return context.getPackageName();
	}
}
