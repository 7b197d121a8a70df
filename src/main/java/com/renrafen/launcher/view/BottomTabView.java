/*
 * A horizontal bar of equal-width tabs built from a list of TabItems, each tab a TextView with its
 * item's icon on top. The selection is kept as an index that recolours the text and dims the other
 * tabs' icons. The same index carries over when setTabItems is called again.
 */
package com.renrafen.launcher.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrafen.launcher.lib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs, each its icon over its title; the selected one is drawn in the accent colour.
 */
public class BottomTabView extends LinearLayout {

    public interface OnTabItemSelectedListener {
        void onTabItemSelected(int position);
    }

    public static class TabItem {
        public final Drawable icon;
        public final String title;
        public final float textSizeSp;

        public TabItem(Drawable icon, String title, float textSizeSp) {
            // mutate gives this tab its own drawable state, so the alpha set in
            // setSelectedItemIndex doesn't fade other users of the same drawable.
            this.icon = icon.mutate();
            this.title = title;
            this.textSizeSp = textSizeSp;
        }

        public String getTitle() {
            return title;
        }
    }

    private List<TabItem> tabItems = new ArrayList<>();
    private OnTabItemSelectedListener listener;
    /**
     * Starts at 0, so the first tab is selected until the caller chooses another.
     */
    private int selectedIndex;

    public BottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabItems(List<TabItem> items) {
        // The list is kept as given, not copied. setSelectedItemIndex indexes it alongside the
        // child views, so both must stay the same size.
        tabItems = items;
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            TabItem item = items.get(i);
            TextView tab = new TextView(getContext());
            tab.setId(R.id.bottom_tab);
            tab.setGravity(Gravity.CENTER);
            tab.setText(item.title);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSizeSp);
            tab.setCompoundDrawablesWithIntrinsicBounds(null, item.icon, null, null);
            // Copied into an effectively final local so that each click lambda captures its own
            // index.
            int position = i;
            tab.setOnClickListener(v -> {
                setSelectedItemIndex(position);
                if (listener != null) {
                    listener.onTabItemSelected(position);
                }
            });
            // Width 0 with weight 1 splits the row evenly; with four tabs, each gets a quarter.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Applies the earlier selection to the new tabs; an index beyond the new size leaves every
        // tab unselected.
        setSelectedItemIndex(selectedIndex);
    }

    public void setSelectedItemIndex(int index) {
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == index);
            tab.setTextColor(getResources().getColor(i == index ? R.color.store_tab_selected : R.color.store_tab_normal));
            // Unselected icons are drawn at alpha 110 of 255, about 43% opacity.
            tabItems.get(i).icon.setAlpha(i == index ? 255 : 110);
        }
    }

    public List<TabItem> getTabItems() {
        return tabItems;
    }

    public void setOnTabItemSelectedListener(OnTabItemSelectedListener listener) {
        this.listener = listener;
    }
}
