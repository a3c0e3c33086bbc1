/*
 * Returns the device's line number. When the telephony service gives none, it returns the
 * tel_number stored in TABLE_ENVIRONMENT_INFO instead, or the text unknown if that row is missing
 * too.
 */
package app.file;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneInfo {
    public static String getPhoneNumber(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String PhoneNmuber;
        // The number is read inside the condition, and a null or empty result becomes unknown so
        // the database fallback below handles it.
        if (telephonyManager == null || "".equals(telephonyManager)
                || (PhoneNmuber = telephonyManager.getLine1Number()) == null || "".equals(PhoneNmuber)) {
            PhoneNmuber = "unknown";
        }
        // fall back to the number stored in the database when the device does not report one
        if ("unknown".equals(PhoneNmuber)) {
            DatabaseHelper db = DatabaseHelper.getInstance(context);
            String getValue = db.getValue("TABLE_ENVIRONMENT_INFO", "tel_number", "unknown");
            return getValue;
        }
        return PhoneNmuber;
    }
}
