/*
 * Holds two shared string arrays, one of package names and one of Android permission names.
 */
package app.file;

public class AppConstants {

    public static final String[] SKIP_PACKAGES = new String[]{
            "com.sec.android.app.controlpanel",
            "com.sec.android.app.taskmanager",
            "com.lge.lmk",
            "com.pantech.app.multitasking"
    };

    /**
     * Unlike SKIP_PACKAGES, this field is not final, so the array reference itself can be
     * reassigned.
     */
    public static String[] REQUIRED_PERMISSIONS = new String[]{
            "android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"
    };
}
