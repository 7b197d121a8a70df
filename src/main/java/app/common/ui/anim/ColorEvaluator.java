package app.common.ui.anim;

import android.animation.ArgbEvaluator;

/**
 * Blends two ARGB colours by a fraction, for the result screens' background animations.
 */
public class ColorEvaluator extends ArgbEvaluator {
}
