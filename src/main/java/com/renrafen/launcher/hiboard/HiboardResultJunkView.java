/*
 * Draws one fixed white ring; any movement comes from view-property animations run on it from
 * outside, and reset undoes them.
 */
package com.renrafen.launcher.hiboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ring round the junk screen's icon. reset() brings it back as it stood before the clean.
 */
public class HiboardResultJunkView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();

    public HiboardResultJunkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFFFFFFFF);
    }

    public void reset() {
        // Cancelling first keeps a running animation from overwriting the values restored below.
        animate().cancel();
        setAlpha(1f);
        setScaleX(1f);
        setScaleY(1f);
        setRotation(0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by the full stroke width so the centered stroke stays inside the view.
        float inset = paint.getStrokeWidth();
        ring.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(ring, paint);
    }
}
