/*
 * Shows a feature's icon and name centred on the hiboard background, then opens that feature's
 * screen. show packs the kind and the launcher into the intent. onCreate finds the kind's row in
 * KINDS, whose columns are key, name string, icon drawable and screen class name. It posts a
 * delayed start of that screen, which carries "key_launch" on unchanged. The splash then finishes
 * itself, so Back from the feature skips it.
 */
package com.renrafen.launcher.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renrafen.launcher.hiboard.HiboardLauncher;
import com.renrafen.launcher.lib.R;

/**
 * A feature's splash: its icon and name for a moment, then the feature's screen, started with the
 * same "key_launch".
 */
public class SplashScreen extends AppCompatActivity {
    /**
     * Milliseconds the splash stays before postDelayed runs the hand-off.
     */
    private static final long DURATION = 1000;

    /** Each kind's name, icon and feature screen. */
    private static final Object[][] KINDS = {
            {"boost", R.string.hiboard_boost, R.drawable.ic_freeup, "com.renrafen.launcher.hiboard.HiboardBoostResultActivity"},
            {"junk", R.string.hiboard_junk, R.drawable.ic_clean, "com.renrafen.launcher.hiboard.HiboardJunkResultActivity"},
            {"cpu", R.string.hiboard_cpu, R.drawable.ic_cpu, "com.renrafen.launcher.hiboard.HiboardCpuResultActivity"},
            {"battery", R.string.hiboard_battery, R.drawable.ic_battery, "com.renrafen.launcher.hiboard.HiboardBatteryResultActivity"},
            {"virus", R.string.hiboard_virus, R.drawable.ic_virus, "com.renrafen.launcher.hiboard.antivirus.SimpleCloudScanActivity"},
    };

    public static void show(Activity activity, String kind, HiboardLauncher launcher) {
        Intent intent = new Intent(activity, SplashScreen.class);
        intent.putExtra("kind", kind);
        intent.putExtra("key_launch", launcher);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or unknown "kind" falls back to the last row, so the virus scan opens.
        Object[] kind = KINDS[KINDS.length - 1];
        for (Object[] row : KINDS) {
            // The keys are distinct, so at most one row matches even without a break.
            if (row[0].equals(getIntent().getStringExtra("kind"))) {
                kind = row;
            }
        }
        getWindow().setBackgroundDrawableResource(R.color.hiboard_bg);
        TextView view = new TextView(this);
        view.setTextSize(24);
        view.setTextColor(getResources().getColor(R.color.hiboard_text));
        view.setText((int) kind[1]);
        view.setCompoundDrawablesWithIntrinsicBounds(0, (int) kind[2], 0, 0);
        setContentView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        String screen = (String) kind[3];
        // If the user left during the delay, isFinishing is true and no feature screen is started.
        view.postDelayed(() -> {
            if (isFinishing()) {
                return;
            }
            Intent intent = new Intent().setClassName(this, screen);
            intent.putExtra("key_launch", (HiboardLauncher) getIntent().getParcelableExtra("key_launch"));
            startActivity(intent);
            finish();
        }, DURATION);
    }
}
