package com.renrafen.launcher;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.renrafen.launcher.hiboard.HiboardView2;
import com.renrafen.launcher.lib.protocol.skin.view.AbsSkinDefaultWidget;
import com.renrafen.launcher.skin.SkinLoader;

/**
 * The home screen. It hosts the hiboard page: the page is shown while the home screen is in
 * front, and left when it goes to the back or one of the app's own screens comes up over it.
 * The current skin's widget sits at the bottom, above the navigation bar, and lives as long as
 * the home screen.
 */
public class Launcher extends AppCompatActivity {

    /** A page beside the home screen. */
    public interface OverlayCallbacks {
        boolean isEnabled();

        /** The page is being scrolled in; progress 0 (out) to 1 (in). */
        void onScroll(float progress);

        void onShow(boolean fromOutside);

        void onHide();
    }

    private static Launcher sInstance;
    private HiboardView2 hiboard;
    private AbsSkinDefaultWidget skinWidget;
    private boolean pageShown;

    /** The running home screen, or null. */
    public static Launcher getInstance() {
        return sInstance;
    }

    /** One of the app's own screens came to the front: the page is no longer seen. */
    public static void notifyActivityResumed() {
        if (sInstance != null) {
            sInstance.hidePage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = this;
        hiboard = new HiboardView2(this);
        // The page draws under the system bars and is told their size.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        hiboard.setOnApplyWindowInsetsListener((v, insets) -> {
            hiboard.setInsets(new Rect(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                    insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom()));
            ((ViewGroup.MarginLayoutParams) skinWidget.getLayoutParams()).bottomMargin = insets.getSystemWindowInsetBottom();
            skinWidget.requestLayout();
            return insets.consumeSystemWindowInsets();
        });
        setContentView(hiboard);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = (int) (112 * getResources().getDisplayMetrics().density);
        skinWidget = SkinLoader.getInstance(this).createDefaultWidget(this);
        addContentView(skinWidget, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
        skinWidget.onCreate(width, height, width, height);
    }

    @Override
    protected void onStart() {
        super.onStart();
        skinWidget.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        skinWidget.onResume();
        if (!pageShown && hiboard.isEnabled()) {
            pageShown = true;
            hiboard.onScroll(1f);
            hiboard.onShow(false);
        }
    }

    @Override
    protected void onPause() {
        skinWidget.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        skinWidget.onStop();
        hidePage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        skinWidget.onDestroy();
        if (sInstance == this) {
            sInstance = null;
        }
    }

    private void hidePage() {
        if (pageShown) {
            pageShown = false;
            hiboard.onHide();
        }
    }
}
