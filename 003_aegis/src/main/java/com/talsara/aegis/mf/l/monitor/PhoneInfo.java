/*
 * Returns the device's line-1 number, falls back to the "tel_number" value stored in the
 * environment table, and returns "unknown" when neither is available.
 */
package com.talsara.aegis.mf.l.monitor;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneInfo {
    public static String getPhoneNumber(Context context) {
        TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String phoneNumber;
        if(mgr == null || "".equals(mgr) || (phoneNumber = mgr.getLine1Number()) == null || "".equals(phoneNumber))
            phoneNumber = "unknown";
        // The stored number is consulted only when the telephony lookup gave nothing.
        if("unknown".equals(phoneNumber))
            phoneNumber = EnvDbHelper.getInstance(context).getValue(EnvDbHelper.TABLE_ENVIRONMENT, "tel_number", "unknown");

        return phoneNumber;
    }
}
