package com.renrafen.launcher.hiboard;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The CPU cooler's ring round its icon, drawn as the boost screen's ball: startAnimation turns its
 * arc while the CPU is checked; finishAnimation closes the arc into the full ring.
 */
public class HiboardResultCpuView extends HiboardResultBoostView {

    public HiboardResultCpuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        startBoostAnimation();
    }

    public void finishAnimation() {
        continueBoost();
    }
}
