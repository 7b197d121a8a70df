package e.a.a.n;

import android.app.Activity;
import android.content.Intent;

/**
 * The screen a permission is asked from.
 */
public class l_2 {
    public final Activity activity;

    public l_2(Activity activity) {
        this.activity = activity;
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
