/*
 * Routes each launch by its intent extras, after preparing the Aegis working folders. It then asks
 * the user to re-activate device admin, hands a release to ServiceRelease, forwards a managing
 * command to ServiceAction, or runs device admin enrollment. Enrollment registers adminReceiver
 * for the admin-enabled broadcast and, on Android M and later, checks the external storage write
 * permission first. It then starts the system add-device-admin screen with request code 1000. The
 * outcome is broadcast as AEGIS_MANAGING_COMMAND_RESULT with commandType activateManage and
 * extra_result 1 for success or 0 for refusal, sent from onCreate, onActivityResult or
 * adminReceiver, after which the activity finishes.
 */
package com.talsara.aegis.mf.l;

import android.app.Activity;
import android.app.admin.DeviceAdminReceiver;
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

import com.talsara.aegis.license.admin.DevicePolicyHelper;
import com.talsara.aegis.mf.l.manager.BroadcastReceiverGDA;
import com.talsara.aegis.mf.l.manager.ServiceAction;
import com.talsara.aegis.mf.l.manager.ServiceRelease;
import com.talsara.aegis.mf.l.monitor.EnvDbHelper;
import com.talsara.aegis.mf.l.monitor.FileManager;
import com.talsara.aegis.mf.l.monitor.Logger;
import com.talsara.aegis.mf.l.monitor.MntUtil;
import com.talsara.aegis.mf.l.monitor.PackageQuery;
import com.talsara.aegis.mf.l.monitor.PermissionHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ActivityLicense extends Activity {

    /**
     * Static, so every instance shares it. onRequestPermissionsResult clears it when any grant is
     * denied and sets it back to true after acting on it.
     */
    private static boolean permissionGranted = true;
    private final String logTag = ActivityLicense.class.getSimpleName();
    /**
     * Registered only on the enrollment path of onCreate, for ACTION_DEVICE_ADMIN_ENABLED alone.
     */
    private BroadcastReceiver adminReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                // An intent without an action ends the activity without reporting anything.
                if (action == null) {
                    ActivityLicense.this.finish();

                    return;
                } else {
                    Logger.logDebug(logTag, "<<<<< RECEIVE INTENT: " + action);
                }

                if (DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED.equals(action)) {
                    // A non-null manager from DevicePolicyHelper is taken as active admin and
                    // reported with extra_result 1. Otherwise a toast is shown and 0 is sent.
                    if (DevicePolicyHelper.getDevicePolicyManager(ActivityLicense.this) != null) {
                        Intent commandIntent = new Intent();
                        commandIntent.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND_RESULT");
                        commandIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        commandIntent.putExtra("commandType", "activateManage");
                        commandIntent.putExtra("extra_result", 1);
                        ActivityLicense.this.sendBroadcast(commandIntent);
                    } else {
                        MntUtil.showToastResId(ActivityLicense.this, R.string.enroll___device_admin);
                        Intent commandIntent = new Intent();
                        commandIntent.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND_RESULT");
                        commandIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        commandIntent.putExtra("commandType", "activateManage");
                        commandIntent.putExtra("extra_result", 0);
                        ActivityLicense.this.sendBroadcast(commandIntent);
                    }

                    // The activity finishes only after the admin-enabled action; any other action
                    // is just logged.
                    ActivityLicense.this.finish();
                }
            } catch (Exception e) {
                Logger.logException(logTag, e);
            }
        }
    };

    /**
     * Handles the add-device-admin screen launched with request code 1000. Result -1 is
     * Activity.RESULT_OK and reports 1, while result 0 is RESULT_CANCELED and shows a toast before
     * reporting 0. Any other result code sends nothing, but the activity still finishes for
     * request 1000.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.logDebug(logTag, "onActivityResult result: " + requestCode + ", " + resultCode);

        if (1000 == requestCode) {
            if (-1 == resultCode) {
                Intent commandIntent = new Intent();
                commandIntent.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND_RESULT");
                commandIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                commandIntent.putExtra("commandType", "activateManage");
                commandIntent.putExtra("extra_result", 1);
                ActivityLicense.this.sendBroadcast(commandIntent);
            } else if (resultCode == 0) {
                MntUtil.showToastResId(this, R.string.enroll___device_admin);
                Intent commandIntent = new Intent();
                commandIntent.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND_RESULT");
                commandIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                commandIntent.putExtra("commandType", "activateManage");
                commandIntent.putExtra("extra_result", 0);
                ActivityLicense.this.sendBroadcast(commandIntent);
            }
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // An extra "finish" of 1 closes the activity at once, before any folder work; the
            // default of 0 lets the launch continue.
            int finish = getIntent().getIntExtra("finish", 0);
            Logger.logDebug(logTag, "[" + logTag + "] finish :" + finish);
            if (finish == 1) {
                finish();
                return;
            }

            String path;
            // Folder preparation failures are only logged, so the routing below still runs.
            path = FileManager.getAegisPath(ActivityLicense.this, "/Aegis/");
            Logger.logDebug(logTag, "create log dir: " + FileManager.makeDirs(path));

            path = FileManager.getAegisPath(ActivityLicense.this, "/Aegis/log/");
            Logger.logDebug(logTag, "create log dir: " + FileManager.makeDirs(path));

            // The temp folder is deleted and recreated on every create, so files copied there by
            // an earlier launch, such as installApp packages, are removed.
            path = FileManager.getAegisPath(ActivityLicense.this, "/Aegis/temp/");
            FileManager.deleteRecursive(path);
            Logger.logDebug(logTag, "create log dir: " + FileManager.makeDirs(path));
        } catch (Exception e) {
            Logger.logException(logTag, e);
        }

        try {
            String actionType = getIntent().getStringExtra("extra_action_type");
            // Re-activation skips the receiver and permission steps and goes straight to the
            // add-device-admin screen. Its result arrives in onActivityResult with request 1000.
            if ("action_reactivate".equals(actionType)) {
                ComponentName mAdminComponent = new ComponentName(this, BroadcastReceiverGDA.class);
                Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mAdminComponent);
                intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                        getResources().getString(R.string.enroll___noti_device_admin));
                intent.putExtra("force-locked", 3);
                startActivityForResult(intent, 1000);
                return;
            } else if ("release".equals(actionType)) {
                // If starting the release throws, the exception is logged and control falls
                // through to the command check instead of finishing.
                try {
                    Intent intent = new Intent();
                    intent.setAction("com.talsara.aegis.AEGIS_ACTION_RELEASE");
                    intent.putExtra("extra_task_id", "");
                    ServiceRelease.startRelease(this, intent);
                    finish();
                    return;
                } catch (Exception e) {
                    Logger.logException(logTag, e);
                }
            }

            String sAction = getIntent().getAction();
            // A command is forwarded only when the action is AEGIS_MANAGING_COMMAND or ACTION_SEND
            // and commandType is exactly "action". Its extras are then copied one by one into an
            // explicit ServiceAction intent.
            if (("com.talsara.aegis.AEGIS_MANAGING_COMMAND".equals(sAction) || Intent.ACTION_SEND.equals(sAction))
                    && "action".equals(getIntent().getStringExtra("commandType"))) {
                Intent sIntent = new Intent(ActivityLicense.this, ServiceAction.class);
                sIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sIntent.putExtra("actionType", getIntent().getStringExtra("actionType"));
                sIntent.putExtra("actioTaskId", getIntent().getStringExtra("actioTaskId"));

                // Optional values are copied only when present, so the service sees these keys
                // only when the caller supplied them.
                if (getIntent().hasExtra("commandValue"))
                    sIntent.putExtra("commandValue", getIntent().getStringExtra("commandValue"));
                if (getIntent().hasExtra("commandValue_sub"))
                    sIntent.putExtra("commandValue_sub", getIntent().getStringExtra("commandValue_sub"));

                // On devices newer than Android Q, an installApp command's shared EXTRA_STREAM uri
                // is copied into the temp folder, and the local file path replaces commandValue.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    try {
                        if ("installApp".equals(getIntent().getStringExtra("actionType"))) {
                            Uri imgUri;
                            imgUri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
                            String path1 = imgUri.getPath();
                            String newPath = null;
                            // The copy uses the last segment of the uri path as its file name. A
                            // null or empty path leaves newPath null, so commandValue is left as
                            // the caller sent it.
                            if (path1 != null && path1.length() > 0) {
                                File temp = new File(path1);
                                newPath = FileManager.getAegisPath(ActivityLicense.this, "/Aegis/temp/")
                                        + temp.getName();

                                File sdir = new File(newPath);

                                // Copy the shared content into the temp folder so the service can read it as a file
                                InputStream in = null;
                                OutputStream out = null;
                                try {
                                    in = this.getContentResolver().openInputStream(imgUri);
                                    out = new FileOutputStream(newPath);
                                    // Copies in 4096-byte chunks until read returns -1 at the end
                                    // of the stream.
                                    byte[] buf = new byte[1024 * 4];
                                    int len;
                                    while ((len = in.read(buf)) != -1) {
                                        out.write(buf, 0, len);
                                    }
                                } catch (Exception e) {
                                    Logger.logException(logTag, e);
                                } finally {
                                    if (in != null)
                                        in.close();
                                    if (out != null)
                                        out.close();
                                }

                                // If the copy left no file behind, newPath is cleared so the
                                // caller's original commandValue is kept.
                                File file = new File(newPath);
                                if (!file.exists()) {
                                    newPath = null;
                                }
                            }

                            if (newPath != null) {
                                sIntent.putExtra("commandValue", newPath);
                            }
                        }
                    } catch (Exception e) {
                        Logger.logException(logTag, e);
                    }
                }

                // Uses startForegroundService only when this app's target SDK, as reported by
                // PackageQuery, and the device are both at API 26 or higher, since Android O
                // limits plain startService from the background. Otherwise it uses startService.
                if (PackageQuery.getTargetSdk(ActivityLicense.this, ActivityLicense.this.getPackageName()) >= 26
                        && Build.VERSION.SDK_INT >= 26) {
                    startForegroundService(sIntent);
                } else {
                    startService(sIntent);
                }
                // The command path finishes without registering adminReceiver or touching device
                // admin.
                finish();
                return;
            }
        } catch (Exception e) {
            Logger.logException(logTag, e);
        }

        try {
            // If the receiver cannot be registered, the activity ends, since enrollment would then
            // never see the admin-enabled broadcast.
            IntentFilter filter = new IntentFilter();
            filter.addAction(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED);
            registerReceiver(adminReceiver, filter);
        } catch (Exception e) {
            Logger.logException(logTag, e);
            ActivityLicense.this.finish();
            return;
        }

        // Without write storage permission on Android M and later, the permission is requested and
        // onCreate stops here; the admin request then waits for onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionHelper.checkPermission(ActivityLicense.this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                PermissionHelper.requestPermission(ActivityLicense.this, "android.permission.WRITE_EXTERNAL_STORAGE");
                return;
            }
        }

        // No manager from DevicePolicyHelper means admin is not yet active, so the system screen
        // is shown and the activity stays open for onActivityResult or adminReceiver. Otherwise
        // success is reported at once, and the management status is stored as registering before
        // finishing.
        if (DevicePolicyHelper.getDevicePolicyManager(this) == null) {
            ComponentName mAdminComponent = new ComponentName(this, BroadcastReceiverGDA.class);
            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mAdminComponent);
            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                    getResources().getString(R.string.enroll___noti_device_admin));
            intent.putExtra("force-locked", 3);
            startActivityForResult(intent, 1000);
        } else {
            Intent commandIntent = new Intent();
            commandIntent.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND_RESULT");
            commandIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            commandIntent.putExtra("commandType", "activateManage");
            commandIntent.putExtra("extra_result", 1);
            ActivityLicense.this.sendBroadcast(commandIntent);

            EnvDbHelper.getInstance(this).putValue("TABLE_ENVIRONMENT_INFO",
                    "device_management_status", "registering");

            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logDebug(logTag, "[" + logTag + "] onDestory");
        // Wrapped because several onCreate paths return before registering, and unregisterReceiver
        // throws for a receiver that was never registered.
        try {
            unregisterReceiver(adminReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.logDebug(logTag, "[" + logTag + "] onPause");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any denied entry fails the whole request, with a toast and finish, while an empty
        // grantResults array counts as granted. On success, the same add-device-admin request as
        // in onCreate is started.
        if (requestCode == 5468) {
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = false;
                }
            }

            if (permissionGranted == false) {
                MntUtil.showToastResId(this, R.string.permission_reqest_fail);
                finish();
            } else {
                ComponentName mAdminComponent = new ComponentName(this, BroadcastReceiverGDA.class);
                Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mAdminComponent);
                intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                        getResources().getString(R.string.enroll___noti_device_admin));
                intent.putExtra("force-locked", 3);
                startActivityForResult(intent, 1000);
            }

            // Reset so that the next permission result starts from granted.
            permissionGranted = true;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logDebug(logTag, "[" + logTag + "] onResume");
    }
}
