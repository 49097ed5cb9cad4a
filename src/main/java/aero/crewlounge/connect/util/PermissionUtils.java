/*
 * Starts a runtime permission request through a launcher the caller registered with the
 * RequestPermission contract; the result arrives in that launcher's callback, not here.
 */
package aero.crewlounge.connect.util;

import androidx.activity.result.ActivityResultLauncher;

/**
 * Runtime permission helpers for the Activity Result API.
 */
public class PermissionUtils {

    /**
     * Asks for one permission through a launcher registered with
     * ActivityResultContracts.RequestPermission; the launcher's callback gets the outcome.
     */
    public static void requestPermission(ActivityResultLauncher<String> launcher, String permission) {
        launcher.launch(permission);
    }
}
