/*
 * Checks and requests one runtime permission at a time, treating every permission as granted below
 * API 23, where runtime permissions do not exist.
 */
package app.file;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

public class PermissionHelper {
    public static final String TAG = "h";

    public static boolean checkPermission(Context context, String permission) {
        boolean result = true;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            result = true;
        } else {
            // A denied permission is written to the file log so it records which check failed.
            Logger.logDebug(TAG, "[" + TAG + "] " + permission + " - false");
            result = false;
        }

        return result;
    }

    public static boolean requestPermission(Activity activity, String permission) {
        boolean result = true;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        // Both rationale branches issue the same request with code 5468; the user's answer arrives
        // later in the activity's permission-result callback, not in this return value.
        if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            if (!activity.shouldShowRequestPermissionRationale(permission)) {
                ActivityCompat.requestPermissions(activity, new String[]{permission}, 5468);
                result = true;
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{permission}, 5468);
            }
        }

        return result;
    }
}
