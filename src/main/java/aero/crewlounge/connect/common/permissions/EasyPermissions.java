/*
 * Wraps the platform permission calls so a screen can pass either itself or a fragment as host.
 * hasPermissions checks what is granted. requestPermissions may first show a rationale dialog and
 * then issues the system request through executeRequest. Each step tells the hosts apart with
 * instanceof, and getActivity supplies the window the dialog needs. The outcome is not handled
 * here; it comes back through the host's onRequestPermissionsResult.
 */
package aero.crewlounge.connect.common.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * Runtime permission checks and requests for an Activity or a Fragment.
 */
public class EasyPermissions {

    /**
     * Implemented by screens that ask for permissions and want the outcome per request code.
     */
    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

        /**
         * Nothing in this class calls these two; results arrive in onRequestPermissionsResult,
         * inherited from ActivityCompat.OnRequestPermissionsResultCallback.
         */
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    /**
     * @return true when every permission in perms is granted (always true before Android 6, where
     * permissions are granted at install)
     */
    public static boolean hasPermissions(Context context, String... perms) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Stops at the first permission that is not granted; an empty perms list returns true.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for perms. When a rationale is given and the system says one should be shown, the
     * rationale is shown first and the request follows on OK. The result arrives in the host's
     * onRequestPermissionsResult with requestCode.
     *
     * @param host an Activity or an androidx Fragment
     */
    public static void requestPermissions(final Object host, String rationale, final int requestCode,
                                          final String... perms) {
        Activity activity = getActivity(host);
        // The activity test also ensures the host is an Activity or an attached Fragment before
        // shouldShowRationale casts it; a detached fragment skips the dialog and asks directly.
        if (rationale != null && activity != null && shouldShowRationale(host, perms)) {
            // The dialog cannot be cancelled, so the user can only leave it through OK, which
            // always goes on to the request.
            new AlertDialog.Builder(activity)
                    .setMessage(rationale)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            executeRequest(host, requestCode, perms);
                        }
                    })
                    .show();
        } else {
            executeRequest(host, requestCode, perms);
        }
    }

    private static void executeRequest(Object host, int requestCode, String... perms) {
        // An Activity asks through ActivityCompat; a Fragment asks through its own
        // requestPermissions, so the result reaches the fragment's onRequestPermissionsResult.
        if (host instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) host, perms, requestCode);
        } else if (host instanceof Fragment) {
            ((Fragment) host).requestPermissions(perms, requestCode);
        } else {
            // Reached only when host is neither type; requestPermissions accepts any Object, so
            // the type is checked here at run time.
            throw new IllegalArgumentException("Host must be an Activity or a Fragment: " + host);
        }
    }

    private static boolean shouldShowRationale(Object host, String... perms) {
        // Returns true as soon as any one permission wants a rationale, and false for an empty
        // list.
        for (String perm : perms) {
            boolean show;
            if (host instanceof Fragment) {
                show = ((Fragment) host).shouldShowRequestPermissionRationale(perm);
            } else {
                show = ActivityCompat.shouldShowRequestPermissionRationale((Activity) host, perm);
            }
            if (show) {
                return true;
            }
        }
        return false;
    }

    private static Activity getActivity(Object host) {
        if (host instanceof Activity) {
            return (Activity) host;
        } else if (host instanceof Fragment) {
            return ((Fragment) host).getActivity();
        }
        return null;
    }
}
