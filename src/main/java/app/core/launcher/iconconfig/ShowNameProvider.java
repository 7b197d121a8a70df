/*
 * Supplies a display name, given an Android Context.
 */
package app.core.launcher.iconconfig;

import android.content.Context;

public interface ShowNameProvider {
	public String getShowName(Context context);
}
