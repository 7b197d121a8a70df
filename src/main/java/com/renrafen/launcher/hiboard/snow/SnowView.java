/*
 * Each flake's start position and speed are drawn at random once, in the constructor, so every run
 * shows the same pattern. start sets the duration and runs fall from 0 to 1; each frame stores the
 * value in progress and redraws, and the end listener sets progress back to -1, which onDraw takes
 * to mean draw nothing.
 */
package com.renrafen.launcher.hiboard.snow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.Random;

/**
 * Snow over the CPU cooler's icon: start(ms) lets white flakes fall across the view for that long,
 * then the view is clear again.
 */
public class SnowView extends View {
    private static final int FLAKES = 30;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // Per flake: where it starts across and down, and its speed, each from 0 to 1.
    private final float[] flakes = new float[FLAKES * 3];
    private final ValueAnimator fall = ValueAnimator.ofFloat(0, 1);
    /**
     * -1 means idle; onDraw draws nothing for any value below 0.
     */
    private float progress = -1;

    public SnowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        Random random = new Random();
        for (int i = 0; i < flakes.length; i++) {
            flakes[i] = random.nextFloat();
        }
        fall.setInterpolator(new LinearInterpolator());
        fall.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        fall.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                progress = -1;
                invalidate();
            }
        });
    }

    public void start(int ms) {
        fall.setDuration(ms);
        fall.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling also runs the end listener, so progress returns to -1.
        fall.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (progress < 0) {
            return;
        }
        float radius = 2 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < flakes.length; i += 3) {
            // Speed runs from 0.5 to 1.5, so the fastest flake falls three times as far as the
            // slowest.
            float speed = 0.5f + flakes[i + 2];
            // Taken modulo 1 so a flake leaving the bottom comes back at the top; e.g. start 0.8,
            // speed 1.0 and progress 0.5 give 1.3, drawn at 0.3 of the height.
            float y = (flakes[i + 1] + progress * speed) % 1f;
            // Faster flakes are also bigger: the radius runs from 1 to 3 dp.
            canvas.drawCircle(flakes[i] * getWidth(), y * getHeight(), radius * speed, paint);
        }
    }
}
