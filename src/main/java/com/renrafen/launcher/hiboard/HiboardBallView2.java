/*
 * Water, ring and text are all drawn in onDraw from a few fields: percent for the water height,
 * wave from the endless idle animator for its bob, and sweep from the boost animator for the
 * ring's arc. The flags readyBoost, boosting and finished hold the boost's state: setIsReadyBoost
 * marks it due, startBoost moves it to running, the boost animator's end moves it to finished, and
 * resetBoost clears all three. startAnimation and stopAnimation own the idle animator.
 */
package com.renrafen.launcher.hiboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The hiboard page's memory ball: a circle filled to the used-memory level, with the percent in
 * its middle. Its idle animation bobs the water; a boost sweeps a ring round it once, and the ball
 * then shows finished until it is reset. Blue at rest, orange while a boost is due or running,
 * green when finished.
 */
public class HiboardBallView2 extends View {
    private static final long BOOST_DURATION = 2000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private final RectF oval = new RectF();
    private float percent;
    private float wave;
    private float sweep;
    private boolean readyBoost;
    private boolean boosting;
    private boolean finished;
    private ValueAnimator idle;
    private ValueAnimator boost;

    public HiboardBallView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** percent: 0.0 - 1.0. */
    public void setPercent(float percent, boolean animate) {
        if (!animate) {
            this.percent = percent;
            invalidate();
            return;
        }
        // The animation starts from the level now on screen, and each frame sets its value through
        // the non-animated branch.
        ValueAnimator anim = ValueAnimator.ofFloat(this.percent, percent).setDuration(300);
        anim.addUpdateListener(a -> setPercent((float) a.getAnimatedValue(), false));
        anim.start();
    }

    /** A boost is due: it starts when the page calls startBoost. */
    public void setIsReadyBoost(boolean ready) {
        readyBoost = ready;
        invalidate();
    }

    /**
     * True both while due and while running; onDraw uses it to pick orange.
     */
    public boolean isBoosting() {
        return readyBoost || boosting;
    }

    public boolean isBoostFinished() {
        return finished;
    }

    public void resetBoost() {
        if (boost != null) {
            boost.cancel();
        }
        // The cancel above runs the end listener while boosting is still true, which sets
        // finished; clearing the flags after it undoes that.
        readyBoost = false;
        boosting = false;
        finished = false;
        sweep = 0;
        invalidate();
    }

    public void startBoost() {
        readyBoost = false;
        boosting = true;
        boost = ValueAnimator.ofFloat(0, 1).setDuration(BOOST_DURATION);
        boost.addUpdateListener(a -> {
            sweep = (float) a.getAnimatedValue();
            invalidate();
        });
        boost.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a boost still marked running turns into finished.
                if (boosting) {
                    boosting = false;
                    finished = true;
                    invalidate();
                }
            }
        });
        boost.start();
    }

    public void startAnimation() {
        // A second call keeps the running animator rather than starting another one.
        if (idle != null) {
            return;
        }
        // wave runs linearly from 0 to 1 every two seconds, so the sine in onDraw makes one smooth
        // bob per cycle.
        idle = ValueAnimator.ofFloat(0, 1).setDuration(2000);
        idle.setRepeatCount(ValueAnimator.INFINITE);
        idle.setInterpolator(new LinearInterpolator());
        idle.addUpdateListener(a -> {
            wave = (float) a.getAnimatedValue();
            invalidate();
        });
        idle.start();
    }

    public void stopAnimation() {
        if (idle != null) {
            idle.cancel();
            idle = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius leaves 4 dp so the 4 dp ring stroke, centered on r, stays inside the view.
        float r = Math.min(cx, cy) - 4 * density;
        int color = finished ? 0xFF66BB6A : isBoosting() ? 0xFFFFB74D : 0xFF5AA2FF;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFE8F1FF);
        canvas.drawCircle(cx, cy, r, paint);
        // The clip to the circle applies only to the water; restore lifts it so the ring and text
        // are not cut.
        canvas.save();
        clip.reset();
        clip.addCircle(cx, cy, r, Path.Direction.CW);
        canvas.clipPath(clip);
        // Water top is cy + r at 0% and cy - r at 100%; e.g. percent 0.25 with r 100 gives cy +
        // 50, and the sine then moves it up to 3 dp either way.
        float level = cy + r - 2 * r * percent + (float) Math.sin(wave * 2 * Math.PI) * 3 * density;
        paint.setColor(color);
        canvas.drawRect(cx - r, level, cx + r, cy + r, paint);
        canvas.restore();

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * density);
        oval.set(cx - r, cy - r, cx + r, cy + r);
        // The arc starts at the top (-90 degrees) in the state color; while boosting it grows
        // clockwise with sweep, e.g. 0.5 draws 180 degrees, otherwise the full ring is drawn.
        canvas.drawArc(oval, -90, boosting ? sweep * 360 : 360, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF102030);
        paint.setTextSize(r / 2.5f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Percent is rounded, e.g. 0.736 shows 74%; the baseline sits a third of the text size
        // below center so the digits sit about in the middle.
        canvas.drawText(Math.round(percent * 100) + "%", cx, cy + paint.getTextSize() / 3, paint);
    }
}
