/*
 * Handles device-admin callbacks for the app's admin component. Password expiry forces a password
 * change, granting admin rights opens the license screen, and revoking them records a released
 * state. Failed unlock attempts are counted against a limit kept in the environment table. When
 * that limit is reached, a toast warns the user and, three seconds later,
 * DevicePolicy.setFactoryReset is called with false and the device is wiped.
 */
package com.talsara.aegis.mf.s.manager;

import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.text.format.DateFormat;

import com.talsara.aegis.mf.s.ActivityLicense;
import com.talsara.aegis.mf.s.R;

import app.agent.DevicePolicy;
import app.agent.DevicePolicyHelper;

import app.file.DatabaseHelper;
import app.file.Logger;
import app.file.UiHelper;

public class BroadcastReceiverGDA extends DeviceAdminReceiver {
    public static final String TAG = BroadcastReceiverGDA.class.getSimpleName();

    @Override
    public void onReceive(final Context context, Intent intent) {
        super.onReceive(context, intent);

        String action = intent.getAction();
        if (action == null) {
            return;
        }

        Logger.logDebug(TAG, "<<<<< RECEIVE INTENT: " + action);

        // 비밀번호 유효기간 알림 반환
        if (DeviceAdminReceiver.ACTION_PASSWORD_EXPIRING.equals(action)) {
            final long expirationTime = DevicePolicyHelper.getPasswordExpiration3(context);
            // -1 means no expiration time is available, so nothing is checked.
            if (expirationTime == -1)
                return;

            // A negative delta means the deadline has passed. For example, an expiry 1000 ms
            // before now gives delta -1000 and forces a password change, while a future expiry is
            // only logged.
            long delta = (expirationTime - System.currentTimeMillis());
            String dateFormatString = "yyyy/MM/dd hh:mm:ss";
            String strDebug = "Expired Time : " + DateFormat.format(dateFormatString, expirationTime) + "\n" + "Delta Value : " + delta;
            Logger.logDebug(TAG, strDebug);

            boolean expired = delta < 0L;
            if (expired) {
                DevicePolicy.enforcePasswordChange(context);
            }
        }
        // 비밀번호 변경 알림 반환
        else if (DeviceAdminReceiver.ACTION_PASSWORD_CHANGED.equals(action)) {
            // do nothing
        }
        // 기기관리자 활성화 알림 반환
        else if (DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED.equals(action)) {
            Intent intentLic = new Intent(context, ActivityLicense.class);
            intentLic.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentLic);
        }
        // 기기관리자 비활성화 알림 반환
        else if (DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED.equals(action)) {
            final DatabaseHelper db = DatabaseHelper.getInstance(context);
            // Both activation flags are reset and the status set to released.
            // BroadcastReceiverExternal reads config_knox_activated_new before applying policies.
            db.putValue("TABLE_ENVIRONMENT_INFO", "config_knox_activated", "off");
            db.putValue("TABLE_ENVIRONMENT_INFO", "config_knox_activated_new", "off");
            db.putValue("TABLE_ENVIRONMENT_INFO", "device_management_status", "released");
        }
        // 비밀번호 입력 실패 횟수(최대 시도 횟수 넘었을 경우) 알림 반환
        else if (DeviceAdminReceiver.ACTION_PASSWORD_FAILED.equals(action)) {
            DatabaseHelper mDB = DatabaseHelper.getInstance(context);

            // The stored limit must parse as an integer. 0, the default when nothing is stored,
            // turns the wipe check off.
            int MAX_FAILED_COUNT = Integer.parseInt(mDB.getValue("TABLE_ENVIRONMENT_INFO", "password_fail_count", "0"));
            if (MAX_FAILED_COUNT == 0) {
                Logger.logDebug(TAG, "[processPassword] MAX_FAILED_COUNT == 0");
                return;
            }

            DevicePolicyManager devicePolicyManager = DevicePolicyHelper.getDevicePolicyManager(context);
            int failedCount = devicePolicyManager.getCurrentFailedPasswordAttempts();

            // If the system reports no failed attempts, there is nothing to warn about.
            if (failedCount == 0) {
                return;
            }

            // For example, with a limit of 5, a third failure shows a warning containing 3 and 5,
            // while a fifth failure shows the wipe message and schedules the wipe.
            if (MAX_FAILED_COUNT <= failedCount) {
                // 모든 단말 데이터 삭제
                Resources res = context.getResources();
                // Slashes in these string resources are shown as spaces.
                String strMsg1 = res.getString(R.string.popup___pw_wipe_msg_pre).replace("/", " ");
                String strMsg2 = res.getString(R.string.popup___pw_wipe_msg_post).replace("/", " ");
                UiHelper.showLongToast(context, strMsg1 + MAX_FAILED_COUNT + strMsg2);

                // The Handler is bound to the looper of the thread running onReceive. The wipe
                // runs 3000 ms after the toast is posted, with setFactoryReset called before
                // wipeDevice.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DevicePolicy.setFactoryReset(context, false);
                        DevicePolicy.wipeDevice(context);
                    }
                }, 3000);

            } else {
                // 메시지 경고
                UiHelper.showLongToast(context, context.getResources().getString(R.string.popup___pw_wipe_msg_desc_pre) + failedCount + context.getResources().getString(R.string.popup___pw_wipe_msg_desc_mid) + MAX_FAILED_COUNT + context.getResources().getString(R.string.popup___pw_wipe_msg_desc_post));
            }
        }
    }

}
