/*
 * A row view that inflates its layout into itself and stacks it vertically. The constructor fills
 * the title and summary from android:title and android:summary and hides an empty summary. Setters
 * show or hide the icon, switch and divider, and the checked state lives in the switch, whose
 * listener is registered through this view.
 */
package com.renrafen.launcher.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrafen.launcher.lib.R;

/**
 * A settings row: icon, title, summary (android:title and android:summary in a layout) and a
 * switch, with a divider below. The whole row takes the clicks; the switch only shows the state,
 * and setChecked tells the checked listener of a change.
 */
public class SettingsItemView extends LinearLayout {
    private final ImageView icon;
    private final TextView title;
    private final CompoundButton switchView;
    private final View divider;

    public SettingsItemView(Context context) {
        // Passes null attributes, so a row built in code starts with no title and a hidden
        // summary.
        this(context, null);
    }

    public SettingsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with this view as root attaches the layout's views to the row, so the
        // findViewById calls below search them.
        inflate(context, R.layout.view_settings_item, this);
        icon = findViewById(R.id.siv_icon);
        title = findViewById(R.id.siv_title);
        switchView = findViewById(R.id.siv_switch);
        divider = findViewById(R.id.siv_divider);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingsItemView);
        title.setText(a.getText(R.styleable.SettingsItemView_android_title));
        CharSequence summary = a.getText(R.styleable.SettingsItemView_android_summary);
        // The summary is read before recycle, because the TypedArray can't be used after it.
        a.recycle();
        TextView summaryView = findViewById(R.id.siv_summary);
        summaryView.setText(summary);
        summaryView.setVisibility(TextUtils.isEmpty(summary) ? GONE : VISIBLE);
    }

    public void setIconDrawable(Drawable drawable) {
        icon.setImageDrawable(drawable);
        // A null drawable hides the icon completely, so it takes up no space instead of leaving an
        // empty slot.
        icon.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public void setTitleText(String text) {
        title.setText(text);
    }

    public void setShowSwitch(boolean show) {
        switchView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setShowDivider(boolean show) {
        divider.setVisibility(show ? VISIBLE : GONE);
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }

    public void setChecked(boolean checked) {
        // Goes through the switch, so a listener set with setOnCheckedChangeListener hears this
        // change too whenever the value actually differs.
        switchView.setChecked(checked);
    }

    /** Sets the state; without animate, the switch jumps to it. */
    public void updateChecked(boolean checked, boolean animate) {
        setChecked(checked);
        // jumpDrawablesToCurrentState skips the thumb's transition, so a stored state shows
        // without motion, e.g. when the screen first opens.
        if (!animate) switchView.jumpDrawablesToCurrentState();
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        switchView.setOnCheckedChangeListener(listener);
    }
}
