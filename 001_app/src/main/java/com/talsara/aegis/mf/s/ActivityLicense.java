/*
 * Drives device-management enrollment from one short-lived activity. onCreate prepares the app's
 * working folders, then does one of four things: forwards an incoming command to a service, starts
 * a release, asks the user to make the app a device admin, or starts license activation.
 * Activation is asynchronous: licenseReceiver waits for a license-status broadcast while
 * timeoutHandler holds a delayed fallback message. Whichever fires first stores the outcome in the
 * environment table, broadcasts an activateManage result and closes the activity. The stored
 * device_management_status and the two activation flags decide, on the next launch, whether
 * activation runs again.
 */
package com.talsara.aegis.mf.s;

import androidx.core.content.ContextCompat;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talsara.aegis.mf.s.manager.BroadcastReceiverGDA;
import com.talsara.aegis.mf.s.manager.ServiceAction;
import com.talsara.aegis.mf.s.manager.ServiceRelease;

import app.agent.DevicePolicy;
import app.agent.DevicePolicyHelper;

import app.file.AppListUtil;
import app.file.DatabaseHelper;
import app.file.FileUtils;
import app.file.Logger;
import app.file.PermissionHelper;
import app.file.UiHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ActivityLicense extends Activity {
    public static String logTag = "ActivityLicense";
    /**
     * Set to false by any denied grant in onRequestPermissionsResult and reset to true at the end
     * of that method, so each permission result starts from granted.
     */
    public static boolean permissionGranted = true;


    public static String getLogTag() {
        return logTag;
    }

    // Reports the activation result when no license broadcast arrives in time.
    @SuppressLint("HandlerLeak")
    public Handler timeoutHandler = new Handler() {

        // msg.what becomes extra_result unchanged: 0 comes from the 20-second activation timeout
        // or from a denied permission, and 1 comes from the 500 ms path onCreate takes when the
        // stored flags already show activation.
        @Override
        public void handleMessage(Message msg) {
            Logger.logDebug(ActivityLicense.getLogTag(), "activateLicense timeout");
            Intent resultIntent = new Intent();
            resultIntent.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND_RESULT");
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            resultIntent.putExtra("commandType", "activateManage");
            resultIntent.putExtra("extra_result", msg.what);
            sendBroadcast(resultIntent);
            finish();
        }
    };

    /**
     * Registered in onCreate for four actions, of which the two matched below do the work; a
     * broadcast without an action just closes the activity, and the enrollment action leads to no
     * further steps.
     */
    public BroadcastReceiver licenseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (action == null) {
                    finish();
                    return;
                }

                DatabaseHelper databaseHelper = DatabaseHelper.getInstance(ActivityLicense.this);
                int error_code = 0;
                String status = null;

                Logger.logDebug(logTag, "<<<<< RECEIVE INTENT: " + action);
                if ("com.talsara.aegis.AEGIS_ACTION_ENROLLMENT_GDA_ENABLE".equals(action)) {

                } else if ("edm.intent.action.license.status".equalsIgnoreCase(action) || "com.samsung.android.knox.intent.action.KNOX_LICENSE_STATUS".equalsIgnoreCase(action)) {
                    // Cancels the 20-second fallback posted by onCreate; a posted message outlives
                    // finish(), so without this the handler would later broadcast a second,
                    // failing result.
                    if (timeoutHandler.hasMessages(0)) {
                        timeoutHandler.removeMessages(0);
                    }

                    // Each action carries its code and status under its own extra names; a missing
                    // error code defaults to -1, which the check below treats as failure.
                    if ("edm.intent.action.license.status".equals(action)) {
                        error_code = intent.getIntExtra("edm.intent.extra.license.errorcode", -1);
                        status = intent.getStringExtra("edm.intent.extra.license.status");
                    } else if ("com.samsung.android.knox.intent.action.KNOX_LICENSE_STATUS".equals(action)) {
                        error_code = intent.getIntExtra("com.samsung.android.knox.intent.extra.KNOX_LICENSE_ERROR_CODE", -1);
                        status = intent.getStringExtra("com.samsung.android.knox.intent.extra.KNOX_LICENSE_STATUS");
                    } else if ("com.samsung.android.knox.intent.action.LICENSE_STATUS".equals(action)) {
                        error_code = intent.getIntExtra("com.samsung.android.knox.intent.extra.LICENSE_ERROR_CODE", -1);
                        status = intent.getStringExtra("com.samsung.android.knox.intent.extra.LICENSE_STATUS");
                    }

                    Logger.logDebug(logTag,"SAFE status string: " + status);
                    Logger.logDebug(logTag,"SAFE status code: " + error_code);

                    // Both parts must match: status "success" with code 0 succeeds, while
                    // "success" with code -1 or any other status goes to the failure branch.
                    if ("success".equals(status) && error_code == 0) {

                        // Writing both activation flags and "registered" makes the next onCreate
                        // take the already-activated path and refresh only the battery whitelist.
                        databaseHelper.putValue("TABLE_ENVIRONMENT_INFO",
                                "config_knox_activated_new", "on");
                        databaseHelper.putValue("TABLE_ENVIRONMENT_INFO",
                                "config_knox_activated", "on");

                        databaseHelper.putValue("TABLE_ENVIRONMENT_INFO",
                                "device_management_status", "registered");

                        // Exempts this app and the companion package from battery optimization.
                        DevicePolicy.setBatteryOptimizationWhitelist(context, true, getPackageName());
                        DevicePolicy.setBatteryOptimizationWhitelist(context, true, "com.talsara.aegis.gt");

                        // On API levels 20 to 30 the storage permission is granted to both
                        // packages through DevicePolicy; above 30 the call goes through
                        // PermissionHelper for this app only.
                        if (DevicePolicy.getApiLevel(context) > 19) {
                            if (DevicePolicy.getApiLevel(context) <= 30) {
                                String[] Permission = new String[1];
                                Permission[0] = "android.permission.WRITE_EXTERNAL_STORAGE";
                                DevicePolicy.applyRuntimePermissions(context, true, context.getPackageName(), Permission);
                                DevicePolicy.applyRuntimePermissions(context, true, "com.talsara.aegis.gt", Permission);
                            } else {
                                if (PermissionHelper.checkPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                                    PermissionHelper.requestPermission((Activity) context, "android.permission.WRITE_EXTERNAL_STORAGE");
                                }
                            }
                        }

                        Intent resultIntent = new Intent();
                        resultIntent.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND_RESULT");
                        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        resultIntent.putExtra("commandType", "activateManage");

                        // A result of 1 reports success to whoever listens for the command result.
                        resultIntent.putExtra("extra_result", 1);
                        context.sendBroadcast(resultIntent);

                        finish();

                    } else {
                        // The failure branch turns both flags off and marks the device released,
                        // so the next onCreate runs activation again; the raw error code is
                        // forwarded as extra_result so the listener can see the reason.
                        databaseHelper.putValue("TABLE_ENVIRONMENT_INFO",
                                "config_knox_activated", "off");
                        databaseHelper.putValue("TABLE_ENVIRONMENT_INFO",
                                "config_knox_activated_new", "off");

                        databaseHelper.putValue("TABLE_ENVIRONMENT_INFO",
                                "device_management_status", "released");

                        Intent resultIntent = new Intent();
                        resultIntent.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND_RESULT");
                        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        resultIntent.putExtra("commandType", "activateManage");

                        resultIntent.putExtra("extra_result", error_code);
                        context.sendBroadcast(resultIntent);

                        // Removes the admin only after the result broadcast has been sent.
                        DevicePolicyHelper.removeAdmin(context);

                        finish();
                    }
                }
            } catch (Exception e) {
                // Any exception while handling the broadcast still closes the activity, but sends
                // no result.
                Logger.logException(logTag, e);
                finish();
            }
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.logDebug(logTag, "receive activity result: " + requestCode + ", " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 is the admin request started by onCreate and
        // onRequestPermissionsResult; RESULT_OK does nothing here, and other codes are only
        // logged.
        if (1000 == requestCode) {
            // Show a toast and report failure when the admin request was canceled.
            if (Activity.RESULT_OK != resultCode) {
                if (Activity.RESULT_CANCELED == resultCode) {
                    try {
                        UiHelper.showToast(this, R.string.enroll___device_admin);
                        Intent resultIntent = new Intent();
                        resultIntent.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND_RESULT");
                        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        resultIntent.putExtra("commandType", "activateManage");
                        resultIntent.putExtra("extra_result", 0);
                        sendBroadcast(resultIntent);

                        finish();
                    } catch (Exception e) {
                        Logger.logException(logTag, e);
                    }
                }

            }
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try{
            Context context = this;
            // Creates /Aegis/ and /Aegis/log/ on every launch; the temp folder is emptied and
            // recreated, so a package copied on an earlier launch does not remain.
            FileUtils.initFilesDir(context);
            String strLogPath = null;

            strLogPath = FileUtils.getAegisPath(context, "/Aegis/");
            Logger.logDebug(logTag, "create log dir: " + FileUtils.makeDirs(strLogPath));
            strLogPath = FileUtils.getAegisPath(context, "/Aegis/log/");
            Logger.logDebug(logTag, "create log dir: " + FileUtils.makeDirs(strLogPath));

            String strTempPath = FileUtils.getAegisPath(context, "/Aegis/temp/");
            FileUtils.deleteFiles(strTempPath);
            Logger.logDebug(logTag, "create log dir: " + FileUtils.makeDirs(strTempPath));

            Logger.logDebug(logTag, "[" + logTag + "] onCreate");

            // A finish extra of 1 closes the activity before the receiver is registered, so the
            // unregister call in onDestroy fails and is ignored.
            if(getIntent().getIntExtra("finish", 0) == 1) {
                finish();
                return;
            }


            try {
                DatabaseHelper databaseHelper = DatabaseHelper.getInstance(this);
                // Missing values default to "released" and "off", so a fresh install skips this
                // block; a registered device with either flag on has its whitelist entries
                // restored if they were lost.
                if ("registered".equals(databaseHelper.getValue("TABLE_ENVIRONMENT_INFO",
                        "device_management_status", "released"))
                        && ("on".equalsIgnoreCase(databaseHelper.getValue("TABLE_ENVIRONMENT_INFO",
                        "config_knox_activated_new", "off")) || "on".equalsIgnoreCase(databaseHelper.getValue("TABLE_ENVIRONMENT_INFO",
                        "config_knox_activated", "off")))) {
                    if (!DevicePolicy.isInBatteryOptimizationWhitelist(this, getPackageName())) {
                        DevicePolicy.setBatteryOptimizationWhitelist(this, true, this.getPackageName());
                    }

                    if (!DevicePolicy.isInBatteryOptimizationWhitelist(this, "com.talsara.aegis.gt")) {
                        DevicePolicy.setBatteryOptimizationWhitelist(this, true, "com.talsara.aegis.gt");
                    }
                }
            } catch (Exception e) {
                Logger.logException(logTag, e);
            }


        } catch (Exception e) {
            Logger.logException(logTag, e);
        }

        try{
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.talsara.aegis.AEGIS_ACTION_ENROLLMENT_GDA_ENABLE");
            filter.addAction("edm.intent.action.license.status");
            filter.addAction("com.samsung.android.knox.intent.action.KNOX_LICENSE_STATUS");
            filter.addAction("com.samsung.android.knox.intent.action.LICENSE_STATUS");
            // Exported so that license-status broadcasts sent by other apps reach this receiver;
            // if registration fails the activity closes, since no result could arrive.
            ContextCompat.registerReceiver(this, licenseReceiver, filter, ContextCompat.RECEIVER_EXPORTED);
        } catch (Exception e) {
            Logger.logException(logTag, e);
            finish();
            return;
        }

        try {
            // When the storage permission is missing, the flow stops here and resumes in
            // onRequestPermissionsResult, which goes straight to the admin request and skips the
            // command handling below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!PermissionHelper.checkPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    PermissionHelper.requestPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
                    return;
                }
            }

            if(getIntent().hasExtra("extra_action_type")) {
                // The admin request here uses startActivity, so onActivityResult never sees it;
                // the activity finishes at once, so this instance neither receives the license
                // broadcast nor arms a timeout.
                if ("action_reactivate".equals(getIntent().getStringExtra("extra_action_type"))) {
                    if (DevicePolicyHelper.getDevicePolicyManager(this) == null) {
                        ComponentName mAdmin = new ComponentName(this, BroadcastReceiverGDA.class);
                        Intent intentAdmin = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                        intentAdmin.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mAdmin);
                        intentAdmin.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                                getResources().getString(R.string.enroll___noti_device_admin));
                        intentAdmin.putExtra("force-locked", 3);
                        startActivity(intentAdmin);
                    } else {
                        // From API 21 only activateKnoxLicense is called; below it activateLicense
                        // is also called with the second key.
                        if(DevicePolicy.getApiLevel(this) >= 21) {
                            DevicePolicy.activateKnoxLicense(this, "YOUR_KNOX_LICENSE_KEY", this.getPackageName());
                        } else {
                            DevicePolicy.activateKnoxLicense(this, "YOUR_KNOX_LICENSE_KEY", this.getPackageName());
                            DevicePolicy.activateLicense(this,"YOUR_ELM_LICENSE_KEY");
                        }
                    }

                    finish();
                    return;
                }  else if ("release".equals(getIntent().getStringExtra("extra_action_type"))) {
                    Intent releaseIntent = new Intent();
                    releaseIntent.setAction("com.talsara.aegis.AEGIS_ACTION_RELEASE");
                    releaseIntent.putExtra("extra_task_id", "");
                    ServiceRelease.startRelease(this, releaseIntent);
                    finish();
                    return;
                }
            }

            String intentAction = getIntent().getAction();
            // A command arrives either as the managing-command action or as a share, and only when
            // commandType is "action"; its extras, keys as spelled, are copied into an explicit
            // ServiceAction intent.
            if(("com.talsara.aegis.AEGIS_MANAGING_COMMAND".equals(intentAction) ||
                    "android.intent.action.SEND".equals(intentAction))
                    && "action".equals(getIntent().getStringExtra("commandType"))) {

                Intent actionIntent = new Intent(this, ServiceAction.class);
                actionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                actionIntent.putExtra("actionType", getIntent().getStringExtra("actionType"));
                actionIntent.putExtra("actioTaskId", getIntent().getStringExtra("actioTaskId"));
                if (getIntent().hasExtra("commandValue"))
                    actionIntent.putExtra("commandValue",
                            getIntent().getStringExtra("commandValue"));
                if (getIntent().hasExtra("commandValue_sub"))
                    actionIntent.putExtra("commandValue_sub",
                            getIntent().getStringExtra("commandValue_sub"));

                try {
                    // Copy the shared package into the temp folder and hand its path to the service.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && "installApp".equals(
                            getIntent().getStringExtra("actionType"))) {
                        File file = null;
                        Uri uri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
                        String strReallyPath = uri.getPath();
                        if(strReallyPath != null && strReallyPath.length() > 0) {
                            File fileRealpath = new File(strReallyPath);
                            if (fileRealpath != null) {
                                String strFileName = FileUtils.getAegisPath(this,
                                        "/Aegis/temp/") + fileRealpath.getName();
                                file = new File(strFileName);
                                InputStream inputStream = null;
                                OutputStream outputStream = null;

                                try{
                                    inputStream = this.getContentResolver().openInputStream(uri);
                                    outputStream = new FileOutputStream(strFileName);
                                    byte[] buf = new byte[4096];
                                    int len;
                                    // Copies in 4096-byte chunks until read returns -1; streams
                                    // are closed in finally, even when the copy fails.
                                    while ((len = inputStream.read(buf)) != -1) {
                                        outputStream.write(buf, 0, len);
                                    }
                                } catch (Exception e) {
                                    Logger.logException(logTag, e);
                                } finally {
                                    if(inputStream != null)
                                        inputStream.close();

                                    if(outputStream != null)
                                        outputStream.close();
                                }

                                // If opening the output failed before the file was created, the
                                // path is not passed on and commandValue keeps its copied value.
                                File fileTemp = new File(strFileName);
                                if(!fileTemp.exists()) {
                                    file = null;
                                }

                                if(file != null) {
                                    actionIntent.putExtra("commandValue", strFileName);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.logException(logTag, e);
                }

                // A foreground start is used only when both the app's target SDK and the device
                // are at API 26 or higher; otherwise a plain startService is used.
                if(AppListUtil.getTargetSdkVersion(this, this.getPackageName()) >= 26 && Build.VERSION.SDK_INT >= 26) {
                    startForegroundService(actionIntent);
                }else{
                    startService(actionIntent);
                }
                finish();

                return;
            }
        } catch (Exception e) {
            Logger.logException(logTag, e);
            finish();
            return;
        }

        try {
            // Default path. Without a device policy manager, it asks for admin rights and waits in
            // onActivityResult or the receiver. Otherwise it either starts activation or confirms
            // that activation is already done.
            if(DevicePolicyHelper.getDevicePolicyManager(this) == null) {
                ComponentName mAdmin = new ComponentName(this, BroadcastReceiverGDA.class);
                Intent intentAdmin = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                intentAdmin.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mAdmin);
                intentAdmin.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                        getResources().getString(R.string.enroll___noti_device_admin));
                intentAdmin.putExtra("force-locked", 3);
                startActivityForResult(intentAdmin, 1000);
            } else {
                DatabaseHelper databaseHelper = DatabaseHelper.getInstance(this);
                // Any one condition is enough: for example, status "registered" with the new flag
                // on but the old flag off still runs activation again.
                if ("released".equals(databaseHelper.getValue("TABLE_ENVIRONMENT_INFO",
                        "device_management_status", "released"))
                        || "off".equalsIgnoreCase(databaseHelper.getValue("TABLE_ENVIRONMENT_INFO",
                        "config_knox_activated_new", "off"))
                        || "off".equalsIgnoreCase(databaseHelper.getValue("TABLE_ENVIRONMENT_INFO",
                        "config_knox_activated", "off"))) {
                    if(DevicePolicy.getApiLevel(this) >= 21) {
                        DevicePolicy.activateKnoxLicense(this, "YOUR_KNOX_LICENSE_KEY", this.getPackageName());
                    } else {
                        DevicePolicy.activateKnoxLicense(this, "YOUR_KNOX_LICENSE_KEY", this.getPackageName());
                        DevicePolicy.activateLicense(this,"YOUR_ELM_LICENSE_KEY");
                    }

                    // Only one timeout is pending at a time; if no license broadcast arrives
                    // within 20000 ms, the handler reports result 0 and finishes.
                    if (timeoutHandler.hasMessages(0)) {
                        timeoutHandler.removeMessages(0);
                    }

                    timeoutHandler.sendEmptyMessageDelayed(0, 20000);
                } else {
                    // Already activated: a what=1 message after 500 ms reports success through the
                    // handler and closes the activity, with no license call made.
                    if (timeoutHandler.hasMessages(0)) {
                        timeoutHandler.removeMessages(0);
                    }
                    timeoutHandler.sendEmptyMessageDelayed(1, 500);
                }
            }
        } catch (Exception e) {
            Logger.logException(logTag, e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logDebug(logTag, "[" + logTag + "] onDestory");
        // Unregistering fails when registration never happened, such as on the finish-extra path;
        // that exception is ignored.
        try {
            if (licenseReceiver != null)
                unregisterReceiver(licenseReceiver);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.logDebug(logTag, "[" + logTag + "] onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logDebug(logTag, "[" + logTag + "] onResume");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Request code 5468 is handled here; any single denied entry counts as a denial, while an
        // empty grantResults array leaves the flag true and takes the grant path.
        if (requestCode == 5468) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = false;
                }
            }
            // On denial, a toast is shown and a what=0 message after 500 ms reports result 0 and
            // closes the activity. On grant, the admin request is started for result 1000,
            // continuing the flow that onCreate stopped.
            if (permissionGranted == false) {
                UiHelper.showToast(this, R.string.permission_reqest_fail);
                if (timeoutHandler.hasMessages(0)) {
                    timeoutHandler.removeMessages(0);
                }
                timeoutHandler.sendEmptyMessageDelayed(0, 500);
            } else {
                ComponentName mAdmin = new ComponentName(this, BroadcastReceiverGDA.class);
                Intent intentAdmin = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                intentAdmin.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mAdmin);
                intentAdmin.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                        getResources().getString(R.string.enroll___noti_device_admin));
                intentAdmin.putExtra("force-locked", 3);
                startActivityForResult(intentAdmin, 1000);
            }
            permissionGranted = true;
        } else {
            // Other request codes go to the platform handler unchanged.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
