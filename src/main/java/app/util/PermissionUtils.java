/*
 * Checks a runtime permission and asks for it if it is not yet held. A method returns true only
 * when the permission is already granted. Otherwise it starts the system prompt and returns false,
 * and the user's answer arrives in the activity's permission callback under the given request
 * code.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

public class PermissionUtils {
    public static boolean requestCameraPermission(Activity activity, int requestCode) {
        return PermissionUtils.requestPermission(activity, Manifest.permission.CAMERA, requestCode);
    }

    private static boolean requestPermission(Activity activity, String permission, int requestCode) {
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            // The request is asynchronous, so false here means the user has been asked, not that
            // the permission was refused.
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
            return false;
        }
    }

    public static boolean requestStoragePermissions(Activity activity, int requestCode) {
        // read is only requested once write has been granted
        boolean success = PermissionUtils.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, requestCode);
        success = success && PermissionUtils.requestPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE, requestCode);
        return success;
    }
}
