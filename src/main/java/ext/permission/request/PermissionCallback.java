package ext.permission.request;

import java.util.List;

/**
 * The user's answer to a permission request.
 */
public interface PermissionCallback {
    void onGranted(int requestCode, List<String> granted, boolean allGranted);

    /** denied: refused this time; permanentDenied: refused for good ("don't ask again"). */
    void onDenied(int requestCode, List<String> denied, List<String> permanentDenied);
}
