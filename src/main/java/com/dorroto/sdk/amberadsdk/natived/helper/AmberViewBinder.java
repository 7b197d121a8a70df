package com.dorroto.sdk.amberadsdk.natived.helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describes the layout a native ad is drawn into: the layout and the ids of its parts, 0 for a
 * part it has none of.
 */
public class AmberViewBinder {

    public final int layoutId;
    public int titleId;
    public int textId;
    public int callToActionId;
    public int mainImageId;
    public int iconImageId;
    public int adChoicesId;
    /** View ids by the name of the ad extra they show. */
    public final Map<String, Integer> extras = new HashMap<>();
    private final List<Integer> mInteractionViewIds = new ArrayList<>();

    public AmberViewBinder(int layoutId) {
        this.layoutId = layoutId;
    }

    /** The views a tap on which is a click; with none, the call to action is. */
    public List<Integer> getInteractionViewIds() {
        return mInteractionViewIds;
    }
}
