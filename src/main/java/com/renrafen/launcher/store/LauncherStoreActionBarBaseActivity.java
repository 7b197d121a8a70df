/*
 * Base activity for store screens that replaces the support action bar's content with a custom
 * layout holding a back button, a title and an action button. The custom title follows the
 * activity title through the setTitle override, and subclasses reach the button through
 * getActionDialogButton. Subclasses must implement onBackNavigate, which runs both for the bar's
 * back button and for the system back key before the activity closes.
 */
package com.renrafen.launcher.store;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.renrafen.launcher.Launcher;
import com.renrafen.launcher.lib.R;

public abstract class LauncherStoreActionBarBaseActivity extends AppCompatActivity {

    public Context context;
    public TextView titleView;
    public Button actionDialogButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so subclasses can pass this activity wherever a Context is needed.
        context = this;
        ActionBar actionBar = getSupportActionBar();
        // When getSupportActionBar() returns null, no bar is inflated, so titleView and actionDialogButton stay
        // null.
        if (actionBar != null) {
            actionBar.setElevation(0.0F);
            actionBar.setDisplayShowCustomEnabled(true);

            View actionBarRootView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.store_action_bar, null);
            ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
            actionBar.setCustomView(actionBarRootView, params);

            // The back arrow runs the subclass hook and then finishes the activity itself rather
            // than going through onBackPressed, so the hook runs once per tap.
            actionBarRootView.findViewById(R.id.store_img_action_back).setOnClickListener(v -> {
                onBackNavigate();
                finish();
            });
            titleView = (TextView) actionBarRootView.findViewById(R.id.store_text_action_title);
            // Copies the title already set when the bar is built; later changes arrive through
            // setTitle.
            CharSequence title = getTitle();
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            actionDialogButton = (Button) actionBarRootView.findViewById(R.id.store_button_action_dialog);
        }
    }

    @Override
    public void onBackPressed() {
        // The hook runs before super, while the activity is still open.
        onBackNavigate();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Launcher.notifyActivityResumed();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Guards calls made before onCreate builds the bar, or when there is no action bar.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Returns null when the activity has no support action bar.
     */
    public Button getActionDialogButton() {
        return actionDialogButton;
    }

    public abstract void onBackNavigate();

}
