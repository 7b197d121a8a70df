/*
 * Stand-in for BaseRecyclerViewAdapterHelper's BaseAnimation
 * (com.chad.library.adapter.base.animation), which no registry here serves.
 */
package com.chad.library.adapter.base.animation;

import android.animation.Animator;
import android.view.View;

/** The animators a row runs when it is first shown. */
public interface BaseAnimation {
    Animator[] getAnimators(View view);
}
