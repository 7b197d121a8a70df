/*
 * Builds a holder by looking up each binder id in the inflated ad view, one findViewById per part.
 */
package com.dorroto.sdk.amberadsdk.natived.helper;

import android.view.View;
import android.widget.TextView;

/**
 * The parts of one native ad view, found by the binder's ids.
 */
public class AmberNativeViewHolder {

    public View mMainView;
    public TextView mTitleView;
    public TextView mDescriptionView;
    public TextView mCallToActionView;
    public View mMainImageView;
    public View mIconImageView;
    public View mAdChoicesImageView;

    /**
     * An id that matches no view in view's tree leaves that field null, so every part may be null
     * and must be checked before it is filled.
     */
    public static AmberNativeViewHolder fromViewBinder(View view, AmberViewBinder binder) {
        AmberNativeViewHolder holder = new AmberNativeViewHolder();
        holder.mMainView = view;
        // The title, text and call to action are typed TextView, so an id naming a view of another
        // class fails here with a ClassCastException.
        holder.mTitleView = view.findViewById(binder.titleId);
        holder.mDescriptionView = view.findViewById(binder.textId);
        holder.mCallToActionView = view.findViewById(binder.callToActionId);
        holder.mMainImageView = view.findViewById(binder.mainImageId);
        holder.mIconImageView = view.findViewById(binder.iconImageId);
        holder.mAdChoicesImageView = view.findViewById(binder.adChoicesId);
        return holder;
    }
}
