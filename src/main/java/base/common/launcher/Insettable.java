package base.common.launcher;

import android.graphics.Rect;

/**
 * A view that the launcher hands the system bars' insets to.
 */
public interface Insettable {
    void setInsets(Rect insets);
}
