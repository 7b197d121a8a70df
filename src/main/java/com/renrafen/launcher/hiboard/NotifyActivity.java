/*
 * Shows a dialog-style prompt for one cleanup function: junk, CPU cooling, antivirus, boost, or
 * battery by app or by use. launch passes the type as a string extra, and onCreate decodes it with
 * parseLaunchType and finishes at once if it is unrecognised. Otherwise onCreate finds the views,
 * sizes the dialog, binds listeners, fills text and icon for the type and finally configures the
 * window. The action button records the click, starts the matching function through
 * FunctionLauncher and closes. typeToString and parseLaunchType must use the same strings.
 */
package com.renrafen.launcher.hiboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.renrafen.launcher.Launcher;
import com.renrafen.launcher.lib.R;
import com.renrafen.launcher.view.RippleBtn;
import com.renrafen.lib.systemcleaner.module.memory.MemoryManager;
import com.renrafen.lib.systemcleaner.util.UnitConverter;
import com.renrafen.lib.tools.ToolUtils;

import base.common.launcher.hiboard.FunctionLauncher;
import base.common.launcher.hiboard.FunctionNotifier;

import java.util.Random;

public class NotifyActivity extends AppCompatActivity{
    private static final String PARAM_LAUNCH_TYPE = "launch_type";

    public Window window;
    public WindowManager.LayoutParams wmLayoutParams;

    public Context context;

    public RelativeLayout rootLayout;
    public TextView tipsText;
    public ImageView sweepIcon;
    public RippleBtn actionButton;
    public RelativeLayout dialogContainer;
    public ImageView appIcon;
    public TextView appName;
    /**
     * Formatted junk size with a trailing space. It is set only by bindJunkView and is the text
     * highlighted in the junk tip.
     */
    public String junkSize;

    /**
     * Null until parseLaunchType matches. onCreate finishes when it stays null, so the later steps
     * always see a non-null type.
     */
    public FunctionNotifier.Type type;

    public static void launch(Context context, FunctionNotifier.Type type) {
        // A null type starts nothing.
        if (type == null) {
            return;
        }
        Intent intent = new Intent(context, NotifyActivity.class);
        intent.putExtra(PARAM_LAUNCH_TYPE, typeToString(type));
        // NEW_TASK lets callers start this from a non-activity context, which Android otherwise
        // rejects.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_notify);
        parseLaunchType(getIntent().getStringExtra(PARAM_LAUNCH_TYPE));
        // An unknown or missing type ends the activity before any view is touched.
        if (type == null) {
            finish();
            return;
        }
        // findViews must run first because every later step uses the fields it sets.
        // configureWindow runs last, once the content exists.
        findViews();
        layoutDialog();
        bindClickListeners();
        bindTypeView();
        initData();
        configureWindow();
    }

    public final void bindClickListeners() {
        actionButton.setOnClickListener(v -> onActionClick());
        // The close icon finishes without recording a click or starting anything.
        findViewById(R.id.iv_uninstalled_dialog_close).setOnClickListener(v -> close());
    }

    public final void findViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        tipsText = (TextView) findViewById(R.id.tv_tips_des);
        sweepIcon = (ImageView) findViewById(R.id.iv_sweep);
        actionButton = (RippleBtn) findViewById(R.id.btn_clean);
        dialogContainer = (RelativeLayout) findViewById(R.id.rl_dialog_container);
        appIcon = findViewById(R.id.application_mark_icon);
        appName = findViewById(R.id.application_mark_name);
    }

    public final void layoutDialog() {
        // Width is the screen width less 40 dp, capped at 371 dp. Where those are 120 px and 1113
        // px, a 1080 px screen gives 960 px and a 1440 px screen gives the 1113 px cap.
        int width = ToolUtils.getScreenWidth(context) - ToolUtils.dip2px(context, 40);
        int maxWidth = ToolUtils.dip2px(context, 371);
        int dialogWidth = (width) > maxWidth ? maxWidth : width;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dialogWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        dialogContainer.setLayoutParams(layoutParams);
    }

    public final void initData() {
        appIcon.setImageResource(R.drawable.ic_app);
        appName.setText(R.string.app_name);
    }

    public final void bindTypeView() {
        // Both battery types share one view, and bindBatteryView tells them apart; any other value
        // keeps the layout's defaults.
        switch (type) {
            case JUNK:
                bindJunkView();
                break;
            case CPU:
                bindCpuView();
                break;
            case ANTIVIRUS:
                bindAntivirusView();
                break;
            case BOOST:
                bindBoostView();
                break;
            case BATTERY_APP:
            case BATTERY_USE:
                bindBatteryView();
                break;
            default:
                break;
        }
    }

    public final void configureWindow() {
        window = getWindow();
        window.setGravity(Gravity.TOP);
        wmLayoutParams = window.getAttributes();
        wmLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Fills the screen from the top. FLAG_NOT_TOUCH_MODAL lets touches outside the window's
        // bounds reach the windows behind it.
        wmLayoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        window.setAttributes(wmLayoutParams);
    }

    public final void bindJunkView() {
        Random random = new Random();
        // tenths is 20..39, so the shown size is 2.0..3.9 MiB. For example, tenths = 25 gives
        // 2.5 × 1,048,576 = 2,621,440 bytes.
        int tenths = random.nextInt(20 /* maxValues */) + 20 /* base */;
        float megabytes;
        megabytes = 1f * tenths / 10;
        // Truncated to whole bytes; 3.9 MiB is about 4.1 million, well within int.
        int bytes = (int)(megabytes * 1024 * 1024);
        String size = UnitConverter.formatSize(bytes, 1, 1048576);
        // Stored with " MB " so setTipText finds and highlights exactly this text in the formatted
        // tip.
        this.junkSize = size + " MB ";
        setTipText(R.string.notify_dialog_junk_tip, junkSize);
        sweepIcon.setImageResource(R.drawable.ic_clean);
        actionButton.setText(R.string.notify_dialog_junk_btn);
    }

    public final void bindCpuView() {
        // A fixed 40 degrees Celsius value, highlighted in the CPU tip.
        String content="40\u2103";
        setTipText(R.string.notify_dialog_cpu_tip, content);
        sweepIcon.setImageResource(R.drawable.ic_cpu);
        actionButton.setText(R.string.notify_dialog_cpu_btn);
    }

    public final void bindAntivirusView() {
        tipsText.setText(R.string.notify_dialog_antivirus_tip);
        sweepIcon.setImageResource(R.drawable.ic_virus);
        actionButton.setText(R.string.notify_dialog_antivirus_btn);
    }

    public final void bindBatteryView() {
        sweepIcon.setImageResource(R.drawable.ic_battery);
        actionButton.setText(R.string.notify_dialog_battery_btn);
        // BATTERY_APP shows the running app count, raised from 0 to 1 so the tip never reads 0.
        // BATTERY_USE shows a fixed 40% with a second template.
        if (type == FunctionNotifier.Type.BATTERY_APP) {
            int runningCount = MemoryManager.getInstance(this).getRunningAppCount(this , null);
            runningCount = runningCount == 0 ? 1 : runningCount;
            String content=String.valueOf(runningCount);
            setTipText(R.string.notify_dialog_battery_tip, content);
        } else {
            String content="40%";
            setTipText(R.string.notify_dialog_battery_tip2, content);
        }
    }

    /**
     * Formats the template with content and highlights the first place content appears: bold, red,
     * and 10/9 of the current size. The size is cast to int first, so 36 px gives 36 × 10 / 9 = 40
     * px. Empty content, or content not found in the formatted text, gives plain text.
     */
    public final void setTipText(@StringRes int templateRes, String content) {
        int start;
        int end;
        String string;
        if (TextUtils.isEmpty(content)) {
            string = getString(templateRes);
            start = end = -1;
        } else {
            string = getString(templateRes, content);
            start = string.indexOf(content);
            end = start + content.length();
        }
        if (start >= 0) {
            SpannableString builder = new SpannableString(string);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int)tipsText.getTextSize() * 10 / 9);
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
            builder.setSpan(sizeSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(styleSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tipsText.setText(builder);
        } else {
            tipsText.setText(string);
        }
    }

    public final void bindBoostView() {
        tipsText.setText(R.string.notify_dialog_boost_tip);
        sweepIcon.setImageResource(R.drawable.ic_freeup);
        actionButton.setText(R.string.notify_dialog_boost_btn);
    }



    public final void parseLaunchType(String launchType) {
        // Inverse of typeToString; any other string, null included, leaves type null.
        if (TextUtils.equals(launchType, "boost")) {
            type = FunctionNotifier.Type.BOOST;
        } else if (TextUtils.equals(launchType, "battery_app")) {
            type = FunctionNotifier.Type.BATTERY_APP;
        } else if (TextUtils.equals(launchType, "battery_use")) {
            type = FunctionNotifier.Type.BATTERY_USE;
        } else if (TextUtils.equals(launchType, "cpu")) {
            type = FunctionNotifier.Type.CPU;
        } else if (TextUtils.equals(launchType, "junk")) {
            type = FunctionNotifier.Type.JUNK;
        } else if (TextUtils.equals(launchType, "antivirus")) {
            type = FunctionNotifier.Type.ANTIVIRUS;
        }
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while the dialog container is not visible.
        if (dialogContainer.getVisibility() != View.VISIBLE) {
            return;
        }
        super.onBackPressed();
    }

    public final void onActionClick() {
        // Every case records the click, then starts the function with source "notify_dialog". The
        // two battery types share code 3 and differ only in the click label ("app" or "use") and
        // subtype 1 or 2.
        switch (type) {
            case BOOST:
                FunctionLauncher.recordClick(this, 7, true, null);
                FunctionLauncher.start(this, new HiboardLauncher.Builder(7, "notify_dialog").build());

                break;
            case BATTERY_APP:
                FunctionLauncher.recordClick(this, 3, true, "app");
                HiboardLauncher.Builder appBuilder = new HiboardLauncher.Builder(3, "notify_dialog");
                appBuilder.setSubType(1);
                FunctionLauncher.start(this, appBuilder.build());
                break;
            case BATTERY_USE:
                FunctionLauncher.recordClick(this, 3, true, "use");
                HiboardLauncher.Builder useBuilder = new HiboardLauncher.Builder(3, "notify_dialog");
                useBuilder.setSubType(2);
                FunctionLauncher.start(this, useBuilder.build());
                break;
            case CPU:
                FunctionLauncher.recordClick(this, 6, true, null);
                FunctionLauncher.start(this, new HiboardLauncher.Builder(6, "notify_dialog").build());
                break;
            case JUNK:
                FunctionLauncher.recordClick(this, 4, true, null);
                FunctionLauncher.start(this, new HiboardLauncher.Builder(4, "notify_dialog").build());
                break;
            case ANTIVIRUS:
                FunctionLauncher.recordClick(this, 5, true, null);
                FunctionLauncher.start(this, new HiboardLauncher.Builder(5, "notify_dialog").build());
                break;
            default:
                break;
        }
        // Closes in every case, default included.
        close();
    }

    public final void close() {
        finish();
    }



    /**
     * Null or an unlisted type gives "", which parseLaunchType does not match.
     */
    public static String typeToString(FunctionNotifier.Type type) {
        if (type == null) {
            return "";
        }
        switch (type) {
            case BOOST:
                return "boost";
            case BATTERY_APP:
                return "battery_app";
            case BATTERY_USE:
                return "battery_use";
            case CPU:
                return "cpu";
            case JUNK:
                return "junk";
            case ANTIVIRUS:
                return "antivirus";
            default:
                break;
        }
        return "";
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animation ids remove the close transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tells Launcher each time this activity comes to the front.
        Launcher.notifyActivityResumed();
    }
}
