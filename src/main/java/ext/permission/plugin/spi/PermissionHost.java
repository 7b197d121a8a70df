/*
 * Wraps the activity a permission is asked from, so requesters can start screens whose results
 * return to it.
 */
package ext.permission.plugin.spi;

import android.app.Activity;
import android.content.Intent;

/**
 * The screen a permission is asked from.
 */
public class PermissionHost {
    public final Activity activity;

    public PermissionHost(Activity activity) {
        this.activity = activity;
    }

    /**
     * The result arrives in the activity's onActivityResult under requestCode.
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
