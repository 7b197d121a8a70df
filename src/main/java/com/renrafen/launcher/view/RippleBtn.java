/*
 * A TextView made clickable, with a white ripple at 25% opacity (0x40 of 0xFF) over the background
 * the layout set, which stays as the ripple's content.
 */
package com.renrafen.launcher.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text button whose background ripples where it is touched.
 */
public class RippleBtn extends TextView {

    public RippleBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setBackground(new RippleDrawable(ColorStateList.valueOf(0x40FFFFFF), getBackground(), null));
    }
}
