/*
 * Two animators drive the drawing: spin turns the arc's start angle through 360 degrees every
 * second without end, and fill widens the arc from 90 degrees to the whole ring. Only spin's
 * updates invalidate, so fill's new sweep shows on spin's next frame. onBoostFinished comes from
 * fill's end and only while spin is still running, which is why the stop paths cancel spin first.
 */
package com.renrafen.launcher.hiboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The boost screen's ball: a ring whose white arc turns while a boost runs. startBoostAnimation
 * starts the turn (onBoostStart); continueBoost grows the arc to the full ring over a second
 * (onBoostFinished); stopBoostAnimation stops and shrinks it (onBoostReset, then onBoostDone).
 */
public class HiboardResultBoostView extends View {

    public interface BoostStateListener {
        void onBoostStart();

        void onBoostDone();

        void onBoostFinished();

        void onBoostReset();
    }

    /**
     * Arc length in degrees at rest and at each start: a quarter of the ring.
     */
    private static final float START_SWEEP = 90;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private final ValueAnimator spin = ValueAnimator.ofFloat(0, 360).setDuration(1000);
    private final ValueAnimator fill = ValueAnimator.ofFloat(START_SWEEP, 360).setDuration(1000);
    private BoostStateListener listener;
    private float angle;
    private float sweep = START_SWEEP;

    public HiboardResultBoostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
        spin.setRepeatCount(ValueAnimator.INFINITE);
        spin.setInterpolator(new LinearInterpolator());
        spin.addUpdateListener(animation -> {
            angle = (float) animation.getAnimatedValue();
            invalidate();
        });
        fill.addUpdateListener(animation -> sweep = (float) animation.getAnimatedValue());
        fill.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A fill cut short by a stop does not count as a finished boost.
                if (spin.isRunning() && listener != null) {
                    listener.onBoostFinished();
                }
            }
        });
    }

    public void setOnBoostStateChangeListener(BoostStateListener listener) {
        this.listener = listener;
    }

    public void startBoostAnimation() {
        // A repeated start leaves a running spin alone but still reports onBoostStart.
        if (!spin.isRunning()) {
            spin.start();
        }
        if (listener != null) {
            listener.onBoostStart();
        }
    }

    public void continueBoost() {
        // fill leans on spin: it does not invalidate by itself, and its end reports
        // onBoostFinished only if spin is running.
        fill.start();
    }

    public void stopBoostAnimation() {
        // spin is cancelled before fill so that fill's end listener sees spin stopped and skips
        // onBoostFinished.
        spin.cancel();
        fill.cancel();
        // Back to a quarter arc at the top, redrawn at once.
        sweep = START_SWEEP;
        angle = 0;
        invalidate();
        if (listener != null) {
            listener.onBoostReset();
            listener.onBoostDone();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Same order as in stopBoostAnimation, so detaching reports no finish; no listener call is
        // made here.
        spin.cancel();
        fill.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by the whole stroke width, since half of the centered stroke would otherwise lie
        // outside the bounds.
        float inset = paint.getStrokeWidth();
        ring.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // A faint full ring is the track; the white arc over it starts at the top (angle - 90) and
        // runs clockwise for sweep degrees.
        paint.setColor(0x40FFFFFF);
        canvas.drawOval(ring, paint);
        paint.setColor(Color.WHITE);
        canvas.drawArc(ring, angle - 90, sweep, false, paint);
    }
}
