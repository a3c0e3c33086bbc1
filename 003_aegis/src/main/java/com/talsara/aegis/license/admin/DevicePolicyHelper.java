/*
 * Static wrappers around Android's DevicePolicyManager, all acting for the device-admin component
 * BroadcastReceiverGDA. Most methods first obtain the manager through getDevicePolicyManager,
 * which yields null unless that admin is active. A call on that null then throws inside the
 * method's try block, so the exception is logged and the method's fallback value is returned
 * instead. Setters read the current policy first and write only when the requested value differs,
 * logging whether it was kept or changed. No state is held between calls.
 */
package com.talsara.aegis.license.admin;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.talsara.aegis.mf.l.manager.BroadcastReceiverGDA;
import com.talsara.aegis.mf.l.monitor.Logger;

public class DevicePolicyHelper {

    private static final String LOG_TAG = "b";

    /**
     * Returns the system manager only while BroadcastReceiverGDA is an active device admin.
     * Otherwise, or if the lookup throws, it logs an error and returns null, so every caller must
     * expect null.
     */
    public static DevicePolicyManager getDevicePolicyManager(Context context) {

        DevicePolicyManager dpm = null;

        try {
            ComponentName cmp = new ComponentName(context, BroadcastReceiverGDA.class);
            dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);

            // An inactive admin cannot apply policies, so the manager is dropped here rather than
            // returned for calls that would be rejected.
            if (!dpm.isAdminActive(cmp)) {
                dpm = null;
            }
        }
        catch (Exception e) {

            Logger.logException(LOG_TAG, e);
        }

        if (dpm == null) {

            Logger.logError(LOG_TAG, "device admin is deactived");
        }

        return dpm;
    }


    /**
     * Returns the password expiry time in epoch milliseconds. It returns -1 when the admin is
     * inactive or the call fails, and BroadcastReceiverGDA treats -1 as no usable value.
     */
    public static long getPasswordExpiration2(Context context) {

        long expiration = -1;

        try {
            DevicePolicyManager dpm = getDevicePolicyManager(context);
            ComponentName admin = new ComponentName(context, BroadcastReceiverGDA.class);

            expiration = dpm.getPasswordExpiration(admin);

            return expiration;
        }
        catch (Exception e) {

            Logger.logException(LOG_TAG, e);
            expiration = -1;
        }

        return expiration;
    }

    /**
     * Falls back to 0 when the minimum length cannot be read, including when the admin is
     * inactive.
     */
    public static int getPasswordMinimumLength2(Context context) {

        int length = 0;

        try {

            DevicePolicyManager dpm = getDevicePolicyManager(context);
            ComponentName admin = new ComponentName(context, BroadcastReceiverGDA.class);

            length = dpm.getPasswordMinimumLength(admin);

            return length;
        }
        catch (Exception e) {

            Logger.logException(LOG_TAG, e);
            length = 0;
        }

        return length;
    }

    /**
     * Collapses the stored quality to a flag: 1 when it is PASSWORD_QUALITY_COMPLEX, else 0,
     * matching input code 1 of setPasswordQuality. A failed read leaves quality at 1, which is not
     * the COMPLEX constant, so the result is then 0.
     */
    public static int getPasswordQuality2(Context context) {

        int quality = 1;

        try
        {
            DevicePolicyManager dpm = getDevicePolicyManager(context);
            ComponentName admin = new ComponentName(context, BroadcastReceiverGDA.class);

            quality = dpm.getPasswordQuality(admin);
        }
        catch (Exception e) {

            Logger.logException(LOG_TAG, e);
            quality = 1;
        }

        return (DevicePolicyManager.PASSWORD_QUALITY_COMPLEX == quality)
                ? 1
                : 0;
    }

    /**
     * Queries the manager directly instead of through getDevicePolicyManager, since that helper
     * would hide an inactive admin behind null. An exception is reported as active (true).
     */
    public static boolean isAdminActive2(Context context) {

        boolean active = true;

        try {
            DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            ComponentName actAdmin = new ComponentName(context, BroadcastReceiverGDA.class);

            active = dpm.isAdminActive(actAdmin);
        }
        catch (Exception e) {

            Logger.logException(LOG_TAG, e);
            active = true;
        }

        return active;
    }

    /**
     * Returns false both when the admin is inactive or the check throws and when the password is
     * insufficient, so the two cases look the same to the caller.
     */
    public static boolean isActivePasswordSufficient2(Context context) {

        boolean result = false;

        try {
            result = getDevicePolicyManager(context).isActivePasswordSufficient();
        }
        catch (Exception e) {

            Logger.logException(LOG_TAG, e);
            result = false;
        }

        return result;
    }

    /**
     * Returns true only if lockNow ran without throwing. With an inactive admin the null manager
     * throws and the result is false.
     */
    public static boolean lockScreen(Context context) {

        boolean result = true;

        try
        {
            getDevicePolicyManager(context).lockNow();
        }
        catch (Exception e) {

            Logger.logException(LOG_TAG, e);
            result = false;
        }

        return result;
    }

    /**
     * Any failure, including the null manager of an already inactive admin, is logged and
     * swallowed; the method returns nothing either way.
     */
    public static void removeActiveAdmin(Context context) {

        DevicePolicyManager dpm = getDevicePolicyManager(context);

        try {
            ComponentName admin = new ComponentName(context, BroadcastReceiverGDA.class);
            dpm.removeActiveAdmin(admin);
        }
        catch (Exception e) {

            Logger.logException(LOG_TAG, e);
        }
    }

    public static boolean setPasswordMinimumLength(Context context, int length) {

        boolean result = true;

        try
        {
            DevicePolicyManager dpm = getDevicePolicyManager(context);
            ComponentName admin = new ComponentName(context, BroadcastReceiverGDA.class);

            // When the value already matches, the policy is left untouched and only a "kept"
            // message is logged.
            if (length == dpm.getPasswordMinimumLength(admin)) {

                Logger.logDebug(LOG_TAG, "(유지) 비밀번호 최소길이: " + length);
            }
            else {

                dpm.setPasswordMinimumLength(admin, length);

                Logger.logDebug(LOG_TAG, "(변경) 비밀번호 최소길이: " + length);
            }
        }
        catch (Exception e) {

            Logger.logException(LOG_TAG, e);
            result = false;
        }

        return result;
    }

    /**
     * Does nothing below API 11, where password history is not available, and does nothing when
     * the admin is inactive. Unlike the other setters it has no try block, so exceptions from the
     * manager reach the caller.
     */
    public static void setPasswordHistoryLength(Context context, int length) {

        if (Build.VERSION.SDK_INT < 11) {

            return;
        }

        DevicePolicyManager dpm = getDevicePolicyManager(context);
        ComponentName admin = new ComponentName(context, BroadcastReceiverGDA.class);

        if (dpm != null) {

            int previousLength = dpm.getPasswordHistoryLength(admin);
            // Length 0 is always written, even when already stored; other values are written only
            // when they differ.
            if (length == 0 || length != previousLength) {

                dpm.setPasswordHistoryLength(admin, length);
            }
        }
    }

    /**
     * Takes the timeout in days and stores it in milliseconds. For example, 90 becomes 90 ×
     * 86,400,000 = 7,776,000,000 ms, and the log divides back to 90.
     */
    public static boolean setPasswordExpirationTimeout(Context context, long time) {

        boolean result = true;

        try
        {
            DevicePolicyManager dpm = getDevicePolicyManager(context);
            ComponentName admin = new ComponentName(context, BroadcastReceiverGDA.class);
            // days to milliseconds
            time *= 86400000L;

            long expiration = dpm.getPasswordExpirationTimeout(admin);
            // A zero timeout is always reapplied; other values are written only when they differ
            // from the stored timeout.
            if (time == 0 || time != expiration) {

                dpm.setPasswordExpirationTimeout(admin, time);

                Logger.logDebug(LOG_TAG, "(적용) 비밀번호 교체주기: " + (time / 86400000L));
            }
            else {

                Logger.logDebug(LOG_TAG, "(유지) 비밀번호 교체주기: " + (time / 86400000L));
            }
        }
        catch (Exception e) {

            Logger.logException(LOG_TAG, e);
            result = false;
        }

        return result;
    }

    public static boolean setPasswordQuality(Context context, int quality) {

        boolean result = true;

        try {

            // Codes other than -1, 1 and 2, such as 0 or 3, all fall through to SOMETHING. The
            // mapped framework constant, not the caller's code, is what gets compared and logged.
            if (-1 == quality) {
                quality = DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED;
            } else if (1 == quality) {
                quality = DevicePolicyManager.PASSWORD_QUALITY_COMPLEX;
            } else if (2 == quality) {
                quality = DevicePolicyManager.PASSWORD_QUALITY_MANAGED;
            } else {
                quality = DevicePolicyManager.PASSWORD_QUALITY_SOMETHING;
            }

            DevicePolicyManager dpm = getDevicePolicyManager(context);
            ComponentName admin = new ComponentName(context, BroadcastReceiverGDA.class);

            if (quality == dpm.getPasswordQuality(admin)) {

                Logger.logDebug(LOG_TAG, "(유지) 비밀번호 복잡도: " + quality);
            }
            else {

                dpm.setPasswordQuality(admin, quality);

                Logger.logDebug(LOG_TAG, "(변경) 비밀번호 복잡도: " + quality);
            }
        }
        catch (Exception e) {

            Logger.logException(LOG_TAG, e);
            result = false;
        }

        return result;
    }

    /**
     * The duration is in milliseconds, as DevicePolicyManager expects. The int is widened to long
     * to compare with the stored maximum and is written only when it differs.
     */
    public static boolean setMaximumTimeToLock(Context context, int duration) {

        boolean result = true;

        try {
            DevicePolicyManager dpm = getDevicePolicyManager(context);
            ComponentName admin = new ComponentName(context, BroadcastReceiverGDA.class);

            if (duration == dpm.getMaximumTimeToLock(admin))
            {
                Logger.logDebug(LOG_TAG, "(유지) 화면잠금 최대시간: " + duration);
            }
            else
            {
                dpm.setMaximumTimeToLock(admin, duration);

                Logger.logDebug(LOG_TAG, "(변경) 화면잠금 최대시간: " + duration);
            }
        }
        catch (Exception e) {

            Logger.logException(LOG_TAG, e);
            result = false;
        }

        return result;
    }

}
