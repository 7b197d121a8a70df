package com.dorroto.sdk.amberadsdk.natived.helper;

import android.view.View;
import android.view.ViewGroup;

public class ViewHolderHelper {

    /** Puts replacement where old stands, with its id and layout; nothing when old is not in a parent. */
    public static void toReplaceView(View old, View replacement) {
        if (old == null || !(old.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) old.getParent();
        int index = parent.indexOfChild(old);
        parent.removeViewAt(index);
        replacement.setId(old.getId());
        parent.addView(replacement, index, old.getLayoutParams());
    }
}
