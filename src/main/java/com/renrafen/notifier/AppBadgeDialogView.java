package com.renrafen.notifier;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.renrafen.launcher.lib.R;

/**
 * The app badge guide, the body of a dialog: what badges do, with cancel and confirm buttons.
 */
public class AppBadgeDialogView extends LinearLayout {
    private final View cancel;
    private final View confirm;

    public AppBadgeDialogView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_app_badge_dialog, this);
        cancel = findViewById(R.id.badge_guide_cancel);
        confirm = findViewById(R.id.badge_guide_confirm);
    }

    public void setShowCancel(boolean show) {
        cancel.setVisibility(show ? VISIBLE : GONE);
    }

    public void setOnConfirmListener(OnClickListener listener) {
        confirm.setOnClickListener(listener);
    }
}
