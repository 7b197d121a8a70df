package com.renrafen.launcher.start;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.animation.ValueAnimator;

import com.airbnb.lottie.utils.LottieValueAnimator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowValueAnimator;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric's ValueAnimator, less one change to what a device does for Lottie's animations: one
 * that repeats without end (such as the antivirus scan's loop) keeps repeating, where Robolectric
 * stops it after one repeat. Other animators keep Robolectric's limit: their endless frames would
 * keep the looper's idle() from returning.
 */
@Implements(ValueAnimator.class)
public class ShadowLoopingAnimator extends ShadowValueAnimator {
    @RealObject
    private ValueAnimator animator;

    @Implementation
    @Override
    protected void setRepeatCount(int count) {
        if (animator instanceof LottieValueAnimator) {
            reflector(Animator.class, animator).setRepeatCount(count);
        } else {
            super.setRepeatCount(count);
        }
    }

    @ForType(ValueAnimator.class)
    interface Animator {
        @Direct
        void setRepeatCount(int count);
    }
}
