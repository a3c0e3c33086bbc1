/*
 * Listens for license activation results delivered to a device-admin receiver. Any result other
 * than success with error code 0 is reported back as an AEGIS_MANAGING_COMMAND_RESULT broadcast,
 * and device management is marked as released. Two result formats are read, each with its own
 * extra keys for the status string and the error code.
 */
package com.talsara.aegis.mf.s.manager;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import app.file.DatabaseHelper;
import app.file.Logger;

public class BroadcastReceiverKNOX extends DeviceAdminReceiver {
    public static final String TAG = BroadcastReceiverKNOX.class.getSimpleName();

    @Override
    public void onReceive(final Context context, Intent intent) {
        super.onReceive(context, intent);

        String action = intent.getAction();
        if (action == null) {
            return;
        }

        Logger.logDebug(TAG, "<<<<< RECEIVE INTENT: " + action);

        if ("edm.intent.action.license.status".equals(action) || "com.samsung.android.knox.intent.action.KNOX_LICENSE_STATUS".equalsIgnoreCase(action)) {
            String strLicenseStatus = null;
            int licenseStatusErrorCode = 0;

            if ("edm.intent.action.license.status".equals(action)) {
                // A missing error code reads as -1, which also counts as failure below.
                licenseStatusErrorCode = intent.getIntExtra("edm.intent.extra.license.errorcode", -1);
                strLicenseStatus = intent.getStringExtra("edm.intent.extra.license.status");
            } else if ("com.samsung.android.knox.intent.action.KNOX_LICENSE_STATUS".equals(action)) {
                licenseStatusErrorCode = intent.getIntExtra("com.samsung.android.knox.intent.extra.KNOX_LICENSE_ERROR_CODE", -1);
                strLicenseStatus = intent.getStringExtra("com.samsung.android.knox.intent.extra.KNOX_LICENSE_STATUS");
            } else if ("com.samsung.android.knox.intent.action.LICENSE_STATUS".equals(action)) {
                licenseStatusErrorCode = intent.getIntExtra("com.samsung.android.knox.intent.extra.LICENSE_ERROR_CODE", -1);
                strLicenseStatus = intent.getStringExtra("com.samsung.android.knox.intent.extra.LICENSE_STATUS");
            }

            String strLicenseStatusError = "SAFE status string: " + strLicenseStatus;
            Logger.logDebug(TAG, strLicenseStatusError);
            Logger.logDebug(TAG, "SAFE status code: " + (licenseStatusErrorCode));

            // Success needs both the status string success and code 0; a success string with a
            // nonzero code is still reported as a failure.
            if ("success".equals(strLicenseStatus) && licenseStatusErrorCode == 0) {
                DatabaseHelper db = DatabaseHelper.getInstance(context);
                // Both branches are empty, so a successful result changes no state whatever status
                // is stored.
                if ("registered".equalsIgnoreCase(db.getValue("TABLE_ENVIRONMENT_INFO", "device_management_status", "registered"))) {
                    // do nothing : 기기 정책 보안 설정 중 ACTION_LICENSE_STATUS 확인
                } else {
                    // do nothing
                }
            } else {
                Intent intentCommandResult = new Intent();
                intentCommandResult.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND_RESULT");
                intentCommandResult.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentCommandResult.putExtra("commandType", "activateManage");
                // The error code goes back unchanged as extra_result under commandType
                // activateManage. For example, status fail with code 201 sends extra_result 201.
                intentCommandResult.putExtra("extra_result", licenseStatusErrorCode);
                context.sendBroadcast(intentCommandResult);

                DatabaseHelper db = DatabaseHelper.getInstance(context);
                // Released is stored after the broadcast is sent, whatever state was stored
                // before.
                db.putValue("TABLE_ENVIRONMENT_INFO", "device_management_status", "released");
            }


        }
    }

}
