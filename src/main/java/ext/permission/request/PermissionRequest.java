/*
 * Checks a set of runtime permissions and, if any is missing, asks the system through a headless
 * fragment added to the asking activity, then sorts the answer for the PermissionCallback. Builder
 * fills one instance and build() returns it. request() then picks alreadyGranted, the explanation
 * dialog or ask(). The fragment keeps the request and calls onResult with the system's answer.
 */
package ext.permission.request;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import ext.permission.request.model.PermissionExplain;

/**
 * A request for runtime permissions. When they are all held it runs alreadyGranted; otherwise it
 * shows the explanation first (with showRationale), asks the system, and hands the answer to the
 * callback.
 */
public class PermissionRequest {
    private final Context context;
    private String[] permissions = new String[0];
    private int requestCode;
    /** Only mode 0, asking at once, exists. */
    private int mode;
    private boolean showRationale;
    private Runnable alreadyGranted;
    private PermissionExplain explain;
    private PermissionCallback callback;

    private PermissionRequest(Context context) {
        this.context = context;
    }

    public void request() {
        // Starts true and is ANDed over every permission, so one missing permission is enough to
        // ask for the whole set.
        boolean held = true;
        for (String permission : permissions) {
            held &= Permissions.hasPermission(context, permission);
        }
        if (held) {
            if (alreadyGranted != null) {
                alreadyGranted.run();
            }
        } else if (showRationale && explain != null) {
            // The dialog cannot be cancelled, so the user reaches the system prompt only through
            // its OK button.
            new AlertDialog.Builder(context).setTitle(explain.title).setMessage(explain.message).setCancelable(false)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> ask()).show();
        } else {
            ask();
        }
    }

    /** The system's answer comes back to a fragment added to the asking screen for the request. */
    private void ask() {
        RequestFragment fragment = new RequestFragment();
        fragment.request = this;
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
        // context must be a FragmentActivity for the cast above; commitNow attaches the fragment
        // at once, since it must be added before it can ask.
        fragment.requestPermissions(permissions, requestCode);
    }

    void onResult(Activity activity, String[] asked, int[] results) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        List<String> permanentDenied = new ArrayList<>();
        // Results line up with asked by index. A refusal after which the system would still show a
        // rationale counts as denied; one without it counts as permanent, as after "don't ask
        // again".
        for (int i = 0; i < asked.length; i++) {
            if (results[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(asked[i]);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, asked[i])) {
                denied.add(asked[i]);
            } else {
                permanentDenied.add(asked[i]);
            }
        }
        if (callback == null) {
            return;
        }
        // Example: asked {CAMERA, LOCATION} with results {GRANTED, DENIED} and a rationale still
        // allowed gives onGranted(code, [CAMERA], false) then onDenied(code, [LOCATION], []); an
        // empty answer calls neither method.
        boolean all = denied.isEmpty() && permanentDenied.isEmpty();
        if (!granted.isEmpty()) {
            callback.onGranted(requestCode, granted, all);
        }
        if (!all) {
            callback.onDenied(requestCode, denied, permanentDenied);
        }
    }

    public static class RequestFragment extends Fragment {
        PermissionRequest request;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Removal uses commitAllowingStateLoss because the answer can arrive after the
            // activity saved its state, when a plain commit would throw.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // request is null when the system recreated this fragment itself rather than through
            // ask(), and then no one hears the answer.
            if (request != null) {
                request.onResult(getActivity(), permissions, grantResults);
            }
        }
    }

    public static class Builder {
        private final PermissionRequest request;

        Builder(Context context) {
            request = new PermissionRequest(context);
        }

        public Builder permissions(String[] permissions) {
            request.permissions = permissions;
            return this;
        }

        public Builder requestCode(int requestCode) {
            request.requestCode = requestCode;
            return this;
        }

        public Builder mode(int mode) {
            request.mode = mode;
            return this;
        }

        public Builder showRationale(boolean showRationale) {
            request.showRationale = showRationale;
            return this;
        }

        public Builder alreadyGranted(Runnable alreadyGranted) {
            request.alreadyGranted = alreadyGranted;
            return this;
        }

        public Builder explain(PermissionExplain explain) {
            request.explain = explain;
            return this;
        }

        public Builder callback(PermissionCallback callback) {
            request.callback = callback;
            return this;
        }

        public PermissionRequest build() {
            return request;
        }
    }
}
