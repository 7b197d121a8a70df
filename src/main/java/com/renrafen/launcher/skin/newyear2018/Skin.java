/*
 * Icon theme built on BaseIconTheme that hands the launcher this skin's drawables, layout and
 * geometry. Most methods load a fixed resource from the given Context. A few compute results: the
 * icon background bitmap, the folder preview offsets, the special-app icon id lookup, and the
 * common app icon, drawn by masking a scaled bitmap over a background. The live wallpaper is an
 * InnerCodeE3dGlSurface, created after making sure the calling thread has a Looper. The hotseat
 * background, the vertical highlight background and the icon typeface return null.
 */
package com.renrafen.launcher.skin.newyear2018;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.core.launcher.iconconfig.BaseIconTheme;

public class Skin extends BaseIconTheme {

    @Override
    public void fillIndicatorDrawablesImp(Context context, Drawable[] drawables) {
        // The caller's array must hold at least three slots, filled as active, inactive and add.
        drawables[0] = context.getResources().getDrawable(R.drawable.g1n14_indicator_active);
        drawables[1] = context.getResources().getDrawable(R.drawable.g1n14_indicator_inactive);
        drawables[2] = context.getResources().getDrawable(R.drawable.g1n14_indicator_add);
    }

    @Override
    public Drawable[] getFolderIndicatorDrawables(Context context) {
        // A null context yields null, not an empty array.
        if (context == null) {
            return null;
        }
        Drawable[] indicatorDrawables = new Drawable[2];

        indicatorDrawables[0] = ContextCompat.getDrawable(context, R.drawable.g1n14_folder_active);
        indicatorDrawables[1] = ContextCompat.getDrawable(context, R.drawable.g1n14_folder_inactive);
        return indicatorDrawables;
    }

    @Override
    public Drawable[] getDrawerIndicatorDrawables(Context context) {
        if (context == null) {
            return null;
        }
        Drawable[] indicatorDrawables = new Drawable[2];

        indicatorDrawables[0] = ContextCompat.getDrawable(context, R.drawable.g1n14_drawer_active);
        indicatorDrawables[1] = ContextCompat.getDrawable(context, R.drawable.g1n14_drawer_inactive);
        return indicatorDrawables;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getGlobalSearchViewImp(Context context) {
        // Inflated with no parent, so no root layout params are applied and the caller must attach
        // the view.
        return LayoutInflater.from(context).inflate(R.layout.g1n14_global_search_view, null);
    }

    @Override
    public float[] getIconContentParams(Context context, Integer iconWidth, Integer iconHeight) {
        // Returns the same values for every icon size; the context and size arguments are unused.
        return new float[]{0.5f, 0, 0};
    }

    @Override
    public float[] getRedDotOffsetImpl(Context context, int iconWidth, int iconHeight) {
        // A constant pair that does not depend on the icon size.
        return new float[]{0.36f, -0.36f};
    }

    @Override
    public Bitmap getIconContentBg(Context context, Integer iconWidth, Integer iconHeight) {
        // Created before the null check, so a null context still yields a transparent bitmap of
        // the requested size. A null width or height fails when unboxed.
        Bitmap bitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
        if (context == null) {
            return bitmap;
        }

        Canvas canvas = new Canvas(bitmap);
        // The common-app background is stretched to fill the whole bitmap.
        Drawable bg = ContextCompat.getDrawable(context, R.drawable.g1n14_ic_bg_common_app);
        bg.setBounds(0, 0, iconWidth, iconHeight);
        bg.draw(canvas);
        return bitmap;
    }

    @Override
    public int getSpecialAppIconDrawableResIdImp(int category, String packageName) {
        // -1 marks "no special icon". Resource ids are positive, so the ret >= 0 test tells a
        // match from a miss.
        int ret = -1;
        switch (category) {
            case 101:
                ret = R.drawable.g1n14_ic_app_phone;
                break;
            case 102:
                ret = R.drawable.g1n14_ic_app_contacts;
                break;
            case 103:
                ret = R.drawable.g1n14_ic_app_messages;
                break;
            case 104:
                ret = R.drawable.g1n14_ic_app_browser;
                break;
            case 105:
                ret = R.drawable.g1n14_ic_app_setting;
                break;
            case 111:
                ret = R.drawable.g1n14_ic_app_email;
                break;
            case 106:
                ret = R.drawable.g1n14_ic_app_calendar;
                break;
            case 107:
                ret = R.drawable.g1n14_ic_app_calculator;
                break;
            case 108:
                ret = R.drawable.g1n14_ic_app_camera;
                break;
            case 109:
                ret = R.drawable.g1n14_ic_app_clock;
                break;
            case 110:
                ret = R.drawable.g1n14_ic_app_gallery;
                break;
            case 201:
                ret = R.drawable.g1n14_ic_app_themes;
                break;
            case 202:
                ret = R.drawable.g1n14_ic_app_wallpaper;
                break;
        }

        if (ret >= 0) {
            return ret;
        }

        // these common packages currently get no special icon from this skin
        switch (packageName) {
            case "com.skype.raider":
            case "com.google.android.youtube":
            case "org.telegram.messenger":
            case "com.viber.voip":
            case "com.whatsapp":
            case "jp.naver.line.android":
            case "com.android.vending":
            case "com.instagram.android":
            case "com.google.android.gm":
            case "com.google.android.music":
            case "com.twitter.android":
            case "com.google.android.apps.maps":
            case "com.google.android.apps.plus":
            case "com.android.chrome":
            case "com.google.android.apps.photos":
            case "com.facebook.katana":
            case "com.facebook.orca":
            case "com.google.android.talk":
            case "com.google.android.play.games":
            case "com.snapchat.android":
                break;
        }
        // The package switch changes nothing, so unmatched ids return -1. packageName must be
        // non-null whenever category misses every case, since switching on a null String throws
        // NullPointerException.
        return ret;
    }

    @Override
    public boolean isSupportExtraMatrixImpl(Context context, String url) {
        // Every url is reported as supported.
        return true;
    }

    @Override
    public String getUniqueIndicationExtraMatrixImpl(Context context, String url) {
        // The same id string is returned for every url.
        return context.getString(R.string.keyboard_theme_id);
    }

    @Override
    public Drawable getAllAppsButtonDrawableImp(Context context) {
        return context.getResources().getDrawable(R.drawable.g1n14_ic_button);
    }

    @Override
    public Drawable getExplainDrawableExtraMatrixImpl(Context context, String url) {
        // The preview drawable is the same whatever the url.
        return ContextCompat.getDrawable(context, R.drawable.keyboard_theme_preview);
    }

    @Override
    public Bitmap getWallpaperBitmapImp(Context context) {
        // Requires the wallpaper resource to decode to a BitmapDrawable; any other drawable type
        // makes the cast throw ClassCastException.
        return ((BitmapDrawable)context.getResources().getDrawable(R.drawable.g1n14_bg_wallpaper)).getBitmap();
    }

    @Override
    public View getWallpaperViewImp(Context context) {
        try {
            // The surface constructor creates a Handler, which needs a Looper on the current
            // thread. Looper.prepare is only called when none exists, because preparing twice
            // throws.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            return new InnerCodeE3dGlSurface(context);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    @Override
    public Drawable getHotseatBgDrawableImp(Context context) {
        // No hotseat background is supplied by this skin.
        return null;
    }

    @Override
    public Drawable getAllAppsVerticalHighLightAbBgDrawableImp(Context context) {
        return null;
    }

    @Override
    public float[][] getFolderIconItemPositionImp(Context context, Float iconWidth) {
        //边距是图标宽度的0.19298245614035087 本身的边距是0.3131313131313131
        float marginRatio = 0.19298245614035087f;
        // Both ratios scale with iconWidth, so the result is proportional to the icon size.
        float spaceRatio = 0.3131313131313131f;

        float marginAbs = iconWidth * marginRatio;
        float space = iconWidth * spaceRatio;

        float miniItemWidth = (iconWidth - marginAbs*2 - space*2)/3;
        float secondMarginL = miniItemWidth + marginAbs;
        // thirdMarginL equals secondMarginL + miniItemWidth + space, the same sum used for
        // postions[1][0].
        float thirdMarginL = 2*miniItemWidth + marginAbs + space;

        // Only two distinct offsets occur, secondMarginL and thirdMarginL, and the four rows take
        // every pairing of them. Each row's third value is the raw spaceRatio, not a scaled
        // length.
        float[][] postions = new float[4][3];
        postions[0][0] = marginAbs + miniItemWidth;
        postions[0][1] = secondMarginL;
        postions[0][2] = spaceRatio;

        postions[1][0] = secondMarginL +  miniItemWidth  + space;
        postions[1][1] = secondMarginL;
        postions[1][2] = spaceRatio;

        postions[2][0] = secondMarginL;
        postions[2][1] = thirdMarginL;
        postions[2][2] = spaceRatio;

        postions[3][0] = thirdMarginL;
        postions[3][1] = thirdMarginL;
        postions[3][2] = spaceRatio;
        return postions;
    }

    @Override
    public Drawable getFolderExpandBgDrawableImp(Context context) {
        return context.getResources().getDrawable(R.drawable.g1n14_ic_folder_expand);
    }

    @Override
    public void fillFolderIconAcceptingBgDrawableImp(Context context, Drawable[] ds) {
        // The caller's array needs at least two slots: the regular folder background first, then
        // the accepting-state background.
        ds[0] = getFolderIconBgDrawable(context);
        ds[1] = context.getResources().getDrawable(R.drawable.g1n14_ic_folder_raw_posi_bg);
    }

    @Override
    public Drawable getFolderIconBgDrawableImp(Context context) {
        return context.getResources().getDrawable(R.drawable.g1n14_ic_folder);
    }

    @Override
    public Drawable getBgPreviewDrawableImp(Context context) {
        return context.getResources().getDrawable(R.drawable.bg_preview_clock);
    }

    @Override
    public Drawable[][] getAllPreviewsDrawableImpl(Context context) {
        Resources r = context.getResources();
        // Five rows of drawables; only the second row holds two entries, with a transparent
        // drawable first.
        return new Drawable[][]{
                {
                        r.getDrawable(R.drawable.img_first_preview_live_clock_searchbar),
                },
                {
                        r.getDrawable(R.drawable.transparent),
                        r.getDrawable(R.drawable.img_first_preview_clock_icon)
                },
                {
                        r.getDrawable(R.drawable.img_first_preview_live_clock_dock),
                },
                {
                        r.getDrawable(R.drawable.bg_preview_clock),
                },
                {
                        r.getDrawable(R.drawable.bg_blur_clock),
                },
        };
    }

    @Override
    public void onDrawCommonAppIconImp(Context context, Canvas canvas, Bitmap decodedB, int targetW, int targetH) {
        // The inset is a quarter of targetW and is applied on both axes. For a 192x192 target, arg
        // is 48, so the icon is scaled to 96x96 and drawn at (48, 48).
        int arg = (int) (targetW *0.25f);

        Drawable bg = ContextCompat.getDrawable(context, R.drawable.g1n14_ic_bg_common_app);
        bg.setBounds(0, 0, targetW, targetH);
        bg.draw(canvas);

        // Height also shrinks by the width-based inset, so a non-square target keeps equal margins
        // on all sides.
        Bitmap iconB = Bitmap.createScaledBitmap(decodedB, targetW - arg*2, targetH - arg*2, true);

        // An offscreen layer keeps the mask and icon apart from the background already drawn, so
        // the blend below only sees the mask.
        int saveCont = canvas.saveLayer(0, 0, (float) targetW, (float) targetH, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

        Drawable mask = ContextCompat.getDrawable(context, R.drawable.g1n14_ic_common_app_mask);
        mask.setBounds(0, 0, targetW, targetH);
        mask.draw(canvas);

        Paint dstInPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_IN keeps icon pixels only where the mask in this layer has alpha, clipping the icon
        // to the mask's shape.
        dstInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(iconB, arg, arg, dstInPaint);

        // Restoring composites the masked icon layer onto the background.
        canvas.restoreToCount(saveCont);
        // If decodedB already has the inset size, createScaledBitmap returns it unchanged: the
        // caller's bitmap is not recycled.
        if (iconB != decodedB) {
            iconB.recycle();
        }
    }

    @Override
    public Typeface getIconTextTypefaceImp(Context context) {
        // No typeface is supplied for icon labels.
        return null;
    }
}
