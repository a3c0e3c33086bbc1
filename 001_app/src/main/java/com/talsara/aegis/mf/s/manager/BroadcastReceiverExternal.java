/*
 * Receives command broadcasts and routes each to a screen or a service. Only
 * AEGIS_MANAGING_COMMAND does work. Its commandType extra picks one of four paths: opening
 * ActivityLicense, starting a release through ServiceRelease, or copying extras onto an intent for
 * ServicePolicy or ServiceAction. On Android 9 and later, policy commands are sent to the license
 * screen instead until config_knox_activated_new in the environment table holds something other
 * than off.
 */
package com.talsara.aegis.mf.s.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.talsara.aegis.mf.s.ActivityLicense;

import app.file.AppListUtil;
import app.file.DatabaseHelper;
import app.file.Logger;

public class BroadcastReceiverExternal extends BroadcastReceiver {
    public static final String TAG = BroadcastReceiverExternal.class.getSimpleName();

    public static Context appContext = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }

        Logger.logDebug(TAG, "<<<<< RECEIVE INTENT: " + action);

        // A force-release broadcast is logged above and otherwise ignored.
        if ("com.talsara.aegis.EXTERNAL_AEGIS_FORCE_RELEASE".equals(action)) {
            // do nothing
        } else if ("com.talsara.aegis.AEGIS_MANAGING_COMMAND".equals(action)) {
            String strCommandType = intent.getStringExtra("commandType");
            // A command without a commandType is dropped silently, as is any type that matches
            // none of the branches below.
            if (strCommandType == null) {
                return;
            }

            if ("activateManage".equals(strCommandType)) {
                Intent intentAct = new Intent(context, ActivityLicense.class);
                // The receiver's context is not an activity, so the activity has to start in a new
                // task.
                intentAct.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentAct);
            } else if ("deactivateManage".equals(strCommandType)) {
                Intent intentRelease = new Intent();
                intentRelease.setAction("com.talsara.aegis.AEGIS_ACTION_RELEASE");
                // Release is started with an empty extra_task_id, since no task id arrives with
                // this command.
                intentRelease.putExtra("extra_task_id", "");
                ServiceRelease.startRelease(context, intentRelease);
            } else if ("setPolicy".equals(strCommandType)) {
                String extra_policy_set = intent.getStringExtra("extra_policy_set");
                if (extra_policy_set == null) {
                    return;
                }

                // Without the new Knox activation, Android 9+ has to go through the license screen first
                DatabaseHelper db = DatabaseHelper.getInstance(context);
                // A missing value defaults to off, so a device with no record counts as not
                // activated. On API 28 and up the policy string is then discarded and the license
                // screen opens; older releases fall through and apply the policy.
                if ("off".equalsIgnoreCase(db.getValue("TABLE_ENVIRONMENT_INFO", "config_knox_activated_new", "off"))) {
                    if (Build.VERSION.SDK_INT >= 28) {
                        Intent intentAct = new Intent(context, ActivityLicense.class);
                        intentAct.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intentAct);
                        return;
                    }
                }

                Intent intentSet = new Intent(context, ServicePolicy.class);
                intentSet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentSet.putExtra("extra_policy_set", extra_policy_set);
                // getExtras cannot be null here because extra_policy_set was found above. Each
                // optional extra is copied only if the sender supplied it, so an absent extra
                // stays absent on the service intent instead of arriving as a default.
                if(intent.getExtras().containsKey("appStatus")){
                    intentSet.putExtra("appStatus", intent.getIntExtra("appStatus", -1));
                }
                if(intent.getExtras().containsKey("appId")){
                    intentSet.putExtra("appId", intent.getStringExtra("appId"));
                }
                if(intent.getExtras().containsKey("extra_broadcast_sender")){
                    intentSet.putExtra("extra_broadcast_sender", intent.getStringExtra("extra_broadcast_sender"));
                }

                // startForegroundService is used only when both the app's target SDK and the
                // running device are Android 8.0 or later; otherwise the service starts through
                // plain startService.
                if (AppListUtil.getTargetSdkVersion(context, context.getPackageName()) >= Build.VERSION_CODES.O &&
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intentSet);
                } else {
                    context.startService(intentSet);
                }
            } else if ("action".equals(strCommandType)) {

                Intent intentAction = new Intent(context, ServiceAction.class);
                intentAction.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // actionType and actioTaskId are copied even when missing, so the service may
                // receive null for either.
                String actionType = intent.getStringExtra("actionType");
                intentAction.putExtra("actionType", actionType);
                String actioTaskId = intent.getStringExtra("actioTaskId");
                intentAction.putExtra("actioTaskId", actioTaskId);

                if(intent.hasExtra("commandValue")) {
                    String actionValue = intent.getStringExtra("commandValue");
                    intentAction.putExtra("commandValue", actionValue);
                }

                if(intent.hasExtra("commandValue_sub")) {
                    String actionValueSub = intent.getStringExtra("commandValue_sub");
                    intentAction.putExtra("commandValue_sub", actionValueSub);
                }

                // Uses the same foreground-service test as the policy path above.
                if (AppListUtil.getTargetSdkVersion(context, context.getPackageName()) >= Build.VERSION_CODES.O &&
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intentAction);
                } else {
                    context.startService(intentAction);
                }

            }

        }

    }

}
