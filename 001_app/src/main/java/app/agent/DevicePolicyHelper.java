/*
 * Wraps DevicePolicyManager calls made for the BroadcastReceiverGDA admin component: locking the
 * screen, removing the admin, and reading or applying password and lock-timeout policies. Most
 * methods get the manager through getDevicePolicyManager, which yields null when that admin is
 * inactive. The next call on it then throws, and the catch logs the exception and returns the
 * method's failure value. The setters compare the request with the current policy before writing
 * and log whether it was kept or changed.
 */
package app.agent;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import com.talsara.aegis.mf.s.manager.BroadcastReceiverGDA;

import app.file.Logger;

public class DevicePolicyHelper {
    public final static String TAG = "b";

    /**
     * Returns the manager only when BroadcastReceiverGDA is an active device admin. Otherwise, or
     * if the lookup throws, it logs an error and returns null, so callers must expect null.
     */
    public static DevicePolicyManager getDevicePolicyManager(Context context) {
        DevicePolicyManager dpm = null;
        try {
            ComponentName manager = new ComponentName(context, BroadcastReceiverGDA.class);
            dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            if (!dpm.isAdminActive(manager)) {
                dpm = null;
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
        if (dpm == null) {
            Logger.logError(TAG, "device admin is deactived");
        }
        return dpm;
    }

    /**
     * Returns the admin's password expiration time. The result is -1 when the admin is inactive,
     * because the null manager throws and the exception is caught, or when the call fails for any
     * other reason.
     */
    public static long getPasswordExpiration3(Context context) {
        try {
            DevicePolicyManager dpm = getDevicePolicyManager(context);
            ComponentName cn = new ComponentName(context, BroadcastReceiverGDA.class);
            return dpm.getPasswordExpiration(cn);
        } catch (Exception e) {
            Logger.logException(TAG, e);
            return -1;
        }
    }

    /**
     * DevicePolicyManager 관리자의 ACTIVE 여부
     *
     * @return boolean Active:true , InActive:false
     */
    public static boolean isAdminActive3(Context context) {
        // Looks up the manager directly, because getDevicePolicyManager would hide an inactive
        // admin behind null. Any exception here yields true, not false.
        try {
            DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            ComponentName cn = new ComponentName(context, BroadcastReceiverGDA.class);
            return dpm.isAdminActive(cn);
        } catch (Exception e) {
            Logger.logException(TAG, e);
            return true;
        }
    }

    /**
     * 일반 비밀번호 Active Password Sufficient
     *
     * @return boolean Valid:true Invalid:false
     */
    public static boolean getDeviceManagementStatus(Context context) {
        try {
            // Reports whether the current password meets the admin's policies. The result is false
            // when the admin is inactive or the call throws.
            DevicePolicyManager dpm = getDevicePolicyManager(context);
            return dpm.isActivePasswordSufficient();
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
        return false;
    }

    /**
     * 화면잠금 실행 때문에 아래 함수를 사용함
     */
    public static boolean getInstance(Context context) {
        try {
            // The screen locks at once; when the admin is inactive the call throws and false is
            // returned instead.
            DevicePolicyManager dpm = getDevicePolicyManager(context);
            dpm.lockNow();
            return true;
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
        return false;
    }

    public static void removeAdmin(Context context) {
        // The manager is fetched outside the try, but a null result fails only at
        // removeActiveAdmin, which is inside it. An inactive admin is therefore logged rather than
        // thrown to the caller.
        DevicePolicyManager dpm = getDevicePolicyManager(context);
        try {
            dpm.removeActiveAdmin(new ComponentName(context, BroadcastReceiverGDA.class));
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    public static boolean setMaximumTimeToLock(Context context, int timeoutMsec) {
        try {
            DevicePolicyManager dpm = getDevicePolicyManager(context);
            ComponentName cn = new ComponentName(context, BroadcastReceiverGDA.class);
            // The int millisecond timeout is widened to long to compare with getMaximumTimeToLock,
            // and an equal value skips the write. The method returns true whether the value was
            // kept or changed.
            long lockTimeout = (long) timeoutMsec;
            if(lockTimeout == dpm.getMaximumTimeToLock(cn)){
                Logger.logDebug(TAG, "(유지) 화면잠금 최대시간: " +timeoutMsec);
            } else {
                dpm.setMaximumTimeToLock(cn, lockTimeout);
                Logger.logDebug(TAG, "(변경) 화면잠금 최대시간: " +timeoutMsec);
            }
            return true;
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
        return false;
    }

    public static boolean setPasswordExpirationDays(Context context, long minutes) {
        try {
            DevicePolicyManager dpm = getDevicePolicyManager(context);
            ComponentName cn = new ComponentName(context, BroadcastReceiverGDA.class);
            // The argument is treated as days. For example, 30 becomes 30 × 86,400,000 =
            // 2,592,000,000 ms, computed in long so it cannot overflow int.
            long expirationTimeout = minutes * 24 * 60 * 60 * 1000;
            Logger.logDebug(TAG,"===========> expired time::  " +expirationTimeout);
            long expiredTime = dpm.getPasswordExpirationTimeout(cn);
            Logger.logDebug(TAG,"===========> current expired time::  " +expiredTime);
            // Zero is rewritten even when it is already set, so only a nonzero, unchanged timeout
            // skips the call. The log lines divide the value back to days.
            if (expirationTimeout != 0L && expirationTimeout == expiredTime) {
                Logger.logDebug(TAG, "(유지) 비밀번호 교체주기: " +expirationTimeout/(24*3600*1000));
            } else {
                dpm.setPasswordExpirationTimeout(cn, expirationTimeout);
                Logger.logDebug(TAG, "(적용) 비밀번호 교체주기: " +expirationTimeout/(24*3600*1000));
            }
            return true;
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
        return false;
    }

    public static void setPasswordHistoryLength(Context context, int PasswordHistoryLengthdays) {
        try {
            DevicePolicyManager dpm = getDevicePolicyManager(context);
            ComponentName cn = new ComponentName(context, BroadcastReceiverGDA.class);
            Logger.logDebug(TAG,"===========> histroy length::  " +PasswordHistoryLengthdays);
            // Unlike the other setters this checks for null. An inactive admin therefore returns
            // silently, with only getDevicePolicyManager's error logged.
            if (dpm != null) {
                int oldPassword = dpm.getPasswordHistoryLength(cn);
                Logger.logDebug(TAG,"===========> current pssword histroy time::  " +oldPassword);
                // A length of 0 is always written; any other value is written only when it differs
                // from the current one.
                if( PasswordHistoryLengthdays ==0 || PasswordHistoryLengthdays != oldPassword){
                    dpm.setPasswordHistoryLength(cn, PasswordHistoryLengthdays);
                }
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    public static boolean setPasswordMinimumLength(Context context, int minLength) {
        try {
            DevicePolicyManager dpm = getDevicePolicyManager(context);
            ComponentName cn = new ComponentName(context, BroadcastReceiverGDA.class);
            // Skips the write when the requested minimum equals the current one, and returns true
            // in both cases.
            if(minLength == dpm.getPasswordMinimumLength(cn)){
                Logger.logDebug(TAG, "(유지) 비밀번호 최소길이: " +minLength);
            } else {
                dpm.setPasswordMinimumLength(cn, minLength);
                Logger.logDebug(TAG, "(변경) 비밀번호 최소길이: " +minLength);
            }
            return true;
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
        return false;
    }


    public static boolean setPasswordQuality(Context context, int id) {
        try {
            // Maps id to a quality value: -1 gives 0, 1 gives 327680, 2 gives 393216, and any
            // other id keeps the default 65536.
            int passwordQuality = 65536;
            if (-1 == id) {
                passwordQuality = 0;
            } else if (1 == id) {
                passwordQuality = 327680;
            } else if (2 == id) {
                passwordQuality = 393216;
            }

            DevicePolicyManager dpm = getDevicePolicyManager(context);
            ComponentName cn = new ComponentName(context, BroadcastReceiverGDA.class);
            // The mapped value is written only when it differs from the admin's current quality.
            if(passwordQuality == dpm.getPasswordQuality(cn)){
                Logger.logDebug(TAG, "(유지) 비밀번호 복잡도: " +passwordQuality);
            } else {
                dpm.setPasswordQuality(cn, passwordQuality);
                Logger.logDebug(TAG, "(변경) 비밀번호 복잡도: " +passwordQuality);
            }
            return true;
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
        return false;
    }
}
