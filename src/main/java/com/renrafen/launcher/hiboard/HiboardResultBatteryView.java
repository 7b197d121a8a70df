/*
 * Draws a square battery-scan animation in layers: a background, up to four icons around the
 * centre, a rotating wave and line, and a closing ring with an OK check. ObjectAnimators drive the
 * @Keep setters by property name; each setter stores its value and then invalidates or requests a
 * layout, and onDraw repaints from those fields. One second after construction, the scan fades in
 * over 300 ms while an endless rotation starts. playEnterAnimation grows the view to 50 dp while
 * lowering ringAlpha, then fades in the check. playExitAnimation shrinks the view to 0 and stops
 * the rotation. onSizeChanged keeps every drawable's bounds equal to the view's size.
 */
package com.renrafen.launcher.hiboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Keep;

import com.renrafen.launcher.lib.R;

import app.common.ui.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class HiboardResultBatteryView extends View {
    public Drawable bgDrawable;
    public Drawable waveDrawable;
    public Drawable lineDrawable;

    public int viewWidth;
    public int viewHeight;

    /**
     * Scan fade-in progress from 0 to 1: the line's alpha follows it directly, while the wave only
     * starts fading in after 0.3.
     */
    public float preScanPercent;

    /**
     * Rotation in degrees around the view centre, cycling from 0 to 360.
     */
    public float scanRotation;

    /**
     * Pixel target sizes: minSize (0 dp) is the exit target and maxSize (50 dp) the enter target.
     */
    public int minSize;
    public int maxSize;

    public Drawable okDrawable;

    public Paint strokePaint;
    public Paint iconPaint;

    /**
     * Starts at 1 and is driven to 0 by the enter animation. It fades the background, and once it
     * falls below 0.3 it turns on the ring and the check.
     */
    public float ringAlpha = 1;

    public HiboardResultBatteryView(Context context) {
        this(context, null);
    }

    public HiboardResultBatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadDrawables();
        initSizes();
        initPaints();

        // The fade-in and the rotation start together, one second after construction.
        postDelayed(() -> {
            ObjectAnimator scanAnimator = ObjectAnimator.ofFloat(this,
                    "preScanPercent", 0, 1).setDuration(300);
            scanAnimator.setInterpolator(new LinearInterpolator());
            scanAnimator.start();

            startScanAnimation();
        }, 1000);
    }

    public final void initSizes() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        minSize = DisplayUtils.dpToPx(0, metrics);
        maxSize = DisplayUtils.dpToPx(50, metrics);
    }

    public final void initPaints() {
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);

        // 设置圆环宽度
        float strokeWidth = DisplayUtils.dpToPx(1.6f, getResources().getDisplayMetrics());
        strokePaint.setStrokeWidth(strokeWidth);

        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public final void loadDrawables(){
        Resources resources = getResources();
        bgDrawable = resources.getDrawable(R.drawable.bg_hiboard_battery_view_bg);
        waveDrawable = resources.getDrawable(R.drawable.bg_hiboard_battery_view_scan_wave);
        lineDrawable = resources.getDrawable(R.drawable.bg_hiboard_battery_view_scan_line);
        okDrawable = getResources().getDrawable(R.drawable.ic_ok);
    }

    @Keep
    private void setViewSize(int size) {
        // Needs layout params to exist, so the view must already have a parent. Setting both sides
        // to the same value keeps the view square.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = size;
        params.height = size;
        requestLayout();
    }

    public void playEnterAnimation() {
        // 背景缩放动画
        ObjectAnimator sizeAnimator = ObjectAnimator.ofInt(
                this, "viewSize", viewWidth, maxSize
        ).setDuration(600);

        sizeAnimator.addUpdateListener(animation -> {
            float fraction = animation.getAnimatedFraction();
            // Example: at a fraction of 0.5, ringAlpha is 0.5, so the background is half faded;
            // past a fraction of 0.7, ringAlpha drops below 0.3 and the ring is drawn.
            ringAlpha = 1 - fraction;
        });

        sizeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The check fades in over 240 ms only after the growth has finished.
                ObjectAnimator.ofFloat(HiboardResultBatteryView.this,
                        "finalEndOkAlpha", 0, 1).setDuration(240).start();
            }
        });
        sizeAnimator.start();
    }

    public void playExitAnimation(){
        // 背景缩小动画
        ObjectAnimator sizeAnimator = ObjectAnimator.ofInt(
                this, "viewSize", viewWidth, minSize
        ).setDuration(600);

        sizeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The null check covers an exit played before the delayed rotation has started.
                if (scanAnimator != null) {
                    scanAnimator.cancel();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {}
        });
        sizeAnimator.start();
    }

    /**
     * Created lazily and reused by startScanAnimation.
     */
    public ObjectAnimator scanAnimator;

    /**
     * drawIcons places only indices 0 to 3 (top, right, bottom, left); any later entries keep zero
     * offsets and are drawn at the centre. Each entry needs a non-null bitmap.
     */
    public List<IconInfo> iconInfos = new ArrayList<>();

    public final void updateBounds() {
        bgDrawable.setBounds(0, 0, viewWidth, viewHeight);
        // The wave and line share the background's rectangle, so rotating the canvas about the
        // view centre spins them in place.
        waveDrawable.setBounds(bgDrawable.getBounds());
        lineDrawable.setBounds(bgDrawable.getBounds());
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        updateBounds();
    }

    @Keep
    private void setScanRotation(float rotation) {
        scanRotation = rotation;
        invalidate();
    }

    @Keep
    private void setPreScanPercent(float preScanPercent) {
        this.preScanPercent = preScanPercent;
        invalidate();
    }

    public final void startScanAnimation() {
        if (scanAnimator == null) {
            scanAnimator = ObjectAnimator.ofFloat(this,
                    "scanRotation", 0, 360).setDuration(1000);
            scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
            scanAnimator.setRepeatMode(ValueAnimator.RESTART);
            scanAnimator.setInterpolator(new LinearInterpolator());
        }
        // Cancelling first makes a second call restart the rotation from 0 degrees.
        if (scanAnimator.isRunning()) {
            scanAnimator.cancel();
        }
        scanAnimator.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        float centerX = (float) viewWidth / 2;
        float centerY = (float) viewHeight / 2;

        // Drawing order sets the stacking: each later layer paints over the earlier ones.
        drawBackground(canvas, centerX, centerY);

        drawIcons(canvas, centerX, centerY);

        drawScanEffect(canvas, centerX, centerY);

        drawOkIcon(canvas, centerX, centerY);
    }

    public Rect srcRect = new Rect();
    public Rect dstRect = new Rect();

    public final void drawIcons(Canvas canvas, float centerX, float centerY){
        for (int i = 0; i < iconInfos.size(); i++){
            IconInfo iconInfo = iconInfos.get(i);
            Bitmap bitmap = iconInfo.bitmap;
            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());

            // Example: a 200 px view with scale 1 gives a 24 px icon and a 55 px distance; in a
            // 200 px tall view, icon 0 is centred at (100, 45) with destination rectangle (88,
            // 33)–(112, 57).
            float iconWidth = viewWidth * 0.12f * iconInfo.scale;
            float distance = (float) viewWidth / 2 * 0.55f;

            int xOffset = 0, yOffset = 0;

            switch (i) {
                case 0: yOffset = (int) -distance; break;
                case 1: xOffset = (int) distance; break;
                case 2: yOffset = (int) distance; break;
                case 3: xOffset = (int) -distance; break;
            }

            int x = (int) (centerX + xOffset);
            int y = (int) (centerY + yOffset);

            int halfSize = (int) (iconWidth / 2);
            dstRect.set(x - halfSize, y - halfSize,
                    x + halfSize, y + halfSize);

            // Icons never get more opaque than the background.
            int finalAlpha = (int) (iconInfo.alpha *255);
            int maxAlpha = ((BitmapDrawable)bgDrawable).getPaint().getAlpha();
            if (finalAlpha > maxAlpha) {
                finalAlpha = maxAlpha;
            }

            iconPaint.setAlpha(finalAlpha);
            canvas.drawBitmap(bitmap, srcRect, dstRect, iconPaint);
        }
    }

    public final void drawScanEffect(Canvas canvas, float centerX, float centerY){
        float finalAlpha = 0;

        // Example: preScanPercent 0.65 gives a wave alpha of (0.35 / 0.7) × 255 = 127, and a line
        // alpha of 0.65 × 255, truncated to 165.
        if (preScanPercent < 0.3f) {
            finalAlpha = 0;
        } else if (preScanPercent >= 0.3f && preScanPercent < 1f) {
            finalAlpha = (preScanPercent - 0.3f) / 0.7f;
        } else if (preScanPercent >= 1f) {
            finalAlpha = 1;
        }

        // The scan effect never gets more opaque than the background.
        int bgAlpha = ((BitmapDrawable)bgDrawable).getPaint().getAlpha();
        waveDrawable.setAlpha((int) (finalAlpha * 255));
        lineDrawable.setAlpha ((int) (preScanPercent * 255));

        int alpha = ((BitmapDrawable) waveDrawable).getPaint().getAlpha();
        if (alpha > bgAlpha) {
            waveDrawable.setAlpha(bgAlpha);
        }
        alpha = ((BitmapDrawable) lineDrawable).getPaint().getAlpha();
        if (alpha > bgAlpha) {
            lineDrawable.setAlpha(bgAlpha);
        }

        // Saving and restoring the canvas keeps the rotation confined to the wave and line.
        canvas.save();
        canvas.rotate(scanRotation, centerX, centerY);
        waveDrawable.draw(canvas);
        lineDrawable.draw(canvas);
        canvas.restore();
    }

    public final void drawOkIcon(Canvas canvas, float centerX, float centerY){
        // The ring and check appear only once ringAlpha is below 0.3. The ring's opacity rises as
        // ringAlpha falls: ringAlpha 0.15 gives a ratio of 0.5, so colour alpha 127, and ringAlpha
        // 0 gives 255.
        if (ringAlpha < 0.3f){
            strokePaint.setAlpha(255);
            // 第一阶段（0~0.3）：动态透明度渐变效果
            float alphaRatio = 1 - (ringAlpha / 0.3f); // 反向计算透明度比例
            int colorAlpha = (int) (alphaRatio * 255);
            strokePaint.setColor(Color.argb(colorAlpha, 255, 255, 255));

            float ringWidth = bgDrawable.getBounds().width();
            strokePaint.setStrokeWidth(DisplayUtils.dpToPx(1.5f, getResources().getDisplayMetrics()));
            // Subtracting the stroke width from half the background width keeps the ring inside
            // the background's edges.
            canvas.drawCircle(
                    centerX,
                    centerY,
                    (ringWidth / 2) - strokePaint.getStrokeWidth(),
                    strokePaint
            );

            if(finalEndOkAlpha > 0){
                Rect bgBounds = bgDrawable.getBounds();
                float iconSize = 0.2f;
                // The check is inset by 20% of the width on each side: a 200 px background gives a
                // 40 px inset and a 120 px check.
                int x = (int) (bgBounds.width() * iconSize);
                okDrawable.setBounds(
                        bgBounds.left + x,
                        bgBounds.top + x,
                        bgBounds.right - x,
                        bgBounds.bottom - x);


                okDrawable.setAlpha((int)(finalEndOkAlpha * 255));
                okDrawable.draw(canvas);
            }
        }
    }

    /**
     * Check opacity from 0 to 1, set by the animator that starts when the enter animation ends.
     */
    public float finalEndOkAlpha;
    @Keep
    private void setFinalEndOkAlpha(float value){
        finalEndOkAlpha = value;
        invalidate();
    }

    public final void drawBackground(Canvas canvas, float centerX, float centerY){
        // The background fades out while ringAlpha drops from 1 to 0.3
        float animationStart = 0.3f;
        // Example: ringAlpha 1 gives scale 1 (alpha 255), and 0.65 gives 0.5 (alpha 127); anything
        // at or below 0.3 is clamped to 0, so the background is invisible whenever the ring shows.
        float scale = (ringAlpha - animationStart) / (1 - animationStart);

        if (scale < 0){
            scale = 0;
        }
        bgDrawable.setAlpha((int) (scale * 255));
        bgDrawable.draw(canvas);
    }

    /**
     * Per-icon bitmap, size multiplier and opacity from 0 to 1. The setters only store values; the
     * icons change on screen at the next onDraw, for example one triggered by the scan rotation.
     */
    public class IconInfo {
        public Bitmap bitmap;
        public float scale;
        public float alpha;
        @Keep
        public void setScale(float scale) {
            this.scale = scale;
        }
        @Keep
        public void setAlpha(float alpha) {
            this.alpha = alpha;
        }

    }
}
