/*
 * Checks and requests Android runtime permissions, and treats every permission as granted below
 * Android M, where permissions are granted at install time.
 */
package com.talsara.aegis.mf.l.monitor;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionHelper
{
    private static final String TAG = "g";

    public static boolean checkPermission(Context context, String permission)
    {
        boolean ret = false;

        if( Build.VERSION.SDK_INT < Build.VERSION_CODES.M )
            return true;

        // Only an explicit grant returns true; a denial is logged with the permission name before
        // false is returned.
        if ( context.checkSelfPermission( permission ) == PackageManager.PERMISSION_GRANTED )
            return true;

        Logger.logDebug(TAG, "[" + TAG + "] " + permission + " - false");

        ret = false;

        return ret;
    }

    public static boolean requestPermission(Activity context, String permission )
    {

        if( Build.VERSION.SDK_INT < Build.VERSION_CODES.M )
        {
            return true;
        }

        // Both branches request the one permission with request code 5468. The outcome arrives
        // later in the activity's permission-result callback, so this method returns true in every
        // case and does not report the grant.
        if( context.checkSelfPermission( permission ) != PackageManager.PERMISSION_GRANTED ) {
            if (!context.shouldShowRequestPermissionRationale( permission )) {
                androidx.core.app.ActivityCompat.requestPermissions( context, new String[] { permission }, 5468 );
            } else {
                context.requestPermissions( new String[] { permission }, 5468 );
            }

        }

        return true;
    }

}
