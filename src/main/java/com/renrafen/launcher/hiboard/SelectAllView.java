/*
 * A select-all checkbox row that drives the checkboxes of the ResultViewHolder items registered
 * with it. Checking the master box checks every item. Unchecking clears them all unless fromHolder
 * is true, which lets an item holder untick the master box without clearing the rest. fromHolder
 * is reset after each change.
 */
package com.renrafen.launcher.hiboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renrafen.launcher.lib.R;

import app.common.ui.holder.ResultViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SelectAllView extends ConstraintLayout {

    public CheckBox selectAllCheckBox;
    public Context context;
    /**
     * Set true before unticking the master box to leave the item boxes as they are; cleared after
     * every change.
     */
    public Boolean fromHolder = false;
    public Boolean selectAllState = true;
    /**
     * Holders added through addItem, in order; each change of the master box walks all of them.
     */
    public List<ResultViewHolder> items = new ArrayList();
    public int checkedCount = 0;

    public SelectAllView(Context context) {
        super(context);
        inflateLayout(context);
        // Built in code, so no inflater calls onFinishInflate, which finds the box.
        onFinishInflate();

    }

    /**
     * Path for inflation from XML, where the inflater itself calls onFinishInflate to find the box
     * and attach its listener.
     */
    public SelectAllView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateLayout(context);

    }

    public static Boolean updateSelectAllState(SelectAllView view, Boolean state) {
        view.selectAllState = state;
        return state;
    }

    public static Boolean isFromHolder(SelectAllView view) {
        return view.fromHolder;
    }

    public static List getItems(SelectAllView view) {
        return view.items;
    }

    public static Boolean updateFromHolder(SelectAllView view, Boolean fromHolder) {
        view.fromHolder = fromHolder;
        return fromHolder;
    }


    public Boolean getSelectAllState() {
        return this.selectAllState;
    }


    /**
     * Runs when this view is inflated from XML, or from the one-argument constructor. The box
     * starts checked, in line with selectAllState = true.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        selectAllCheckBox = (CheckBox) findViewById(R.id.pro_item_hiboard_result_junk_checkBox);
        // Checked before the listener is attached, so this initial state does not touch the items.
        selectAllCheckBox.setChecked(true);
        selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                selectAllState = isChecked;
                for (ResultViewHolder value : items) {
                    if (isChecked) {
                        value.checkBox.setChecked(true);
                    }
                    if (!isChecked) {
                        selectAllState = isChecked;
                        if (!fromHolder) {
                            value.checkBox.setChecked(false);
                        }

                    }
                }
                // Cleared after every change, so a set fromHolder covers one change only, even
                // when no items are registered.
                fromHolder = false;
            }
        });


    }


    public void setCheckBox(Boolean bool) {
        // Fires the listener only when the state actually changes.
        selectAllCheckBox.setChecked(bool);
    }

    public void setFrom_holder(Boolean from_holder) {
        this.fromHolder = from_holder;
    }

    public void addItem(ResultViewHolder object) {
        items.add(object);
    }

    public final void inflateLayout(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.select_all, this, true);

    }

}
