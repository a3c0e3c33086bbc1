/*
 * Receives command broadcasts and turns them into starts of the app's own components. For
 * AEGIS_MANAGING_COMMAND, the commandType extra selects one path. activateManage opens
 * ActivityLicense, deactivateManage starts a release through ServiceRelease, setPolicy forwards a
 * policy-set string to ServicePolicy, and action forwards action parameters to ServiceAction.
 * Broadcasts without an action, without a type, or with an unknown type start nothing.
 */
package com.talsara.aegis.mf.l.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.talsara.aegis.mf.l.ActivityLicense;
import com.talsara.aegis.mf.l.monitor.Logger;
import com.talsara.aegis.mf.l.monitor.PackageQuery;

public class BroadcastReceiverExternal extends BroadcastReceiver {

    private static final String logTag = BroadcastReceiverExternal.class.getSimpleName();


    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if (action == null) {

            return;
        }
        Logger.logDebug(logTag, "<<<<< RECEIVE INTENT: " + action);
        if ("com.talsara.aegis.EXTERNAL_AEGIS_FORCE_RELEASE".equals(action)) { // 관리 해제 요청

        }
        else if ("com.talsara.aegis.AEGIS_MANAGING_COMMAND".equals(action)) {

            String type = intent.getStringExtra("commandType");
            if (type == null) {

                return;
            }

            if ("activateManage".equals(type)) {
                
                // A receiver's context is not an activity, so starting one requires
                // FLAG_ACTIVITY_NEW_TASK.
                Intent it = new Intent(context, ActivityLicense.class);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                context.startActivity(it);
            }
            else if ("deactivateManage".equals(type)) {

                // 관리해제
                Intent it = new Intent();
                // Built as an action-only intent with an empty task id and handed to
                // ServiceRelease.startRelease rather than started here.
                it.setAction("com.talsara.aegis.AEGIS_ACTION_RELEASE");
                it.putExtra("extra_task_id", "");

                ServiceRelease.startRelease(context, it);
            }
            else if ("setPolicy".equals(type)) {
                
                String str = intent.getStringExtra("extra_policy_set");
                // Without the policy-set string there is nothing to forward, so the command is
                // dropped.
                if (str == null) {
                    
                    return;
                }
                
                Intent sP = new Intent(context, ServicePolicy.class);
                sP.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sP.putExtra("extra_policy_set", str);
                // getExtras is non-null here because extra_policy_set was found. Each optional
                // extra is copied only when present, and appStatus is read as an int defaulting to
                // -1.
                if (intent.getExtras().containsKey("appStatus")) {
                    sP.putExtra("appStatus", intent.getIntExtra("appStatus", -1));
                }
                if (intent.getExtras().containsKey("appId")) {
                    sP.putExtra("appId", intent.getStringExtra("appId"));
                }
                if (intent.getExtras().containsKey("extra_broadcast_sender")) {
                    sP.putExtra("extra_broadcast_sender", intent.getStringExtra("extra_broadcast_sender"));
                }

                // On Android O and later, with a target SDK of O or above, background service
                // starts are restricted, so startForegroundService is used and the service must
                // then call startForeground. If either the app targets below O or the device runs
                // below O, plain startService is used.
                if ((PackageQuery.getTargetSdk(context, context.getPackageName()) < Build.VERSION_CODES.O) ||
                        (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)) {

                    context.startService(sP);                
                }
                else {
                    
                    context.startForegroundService(sP);
                }
            }
            else if ("action".equals(type)) {
                
                Intent sA = new Intent(context, ServiceAction.class);
                sA.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Action type and task id are copied even when absent, in which case null extras
                // are put. The two command values are copied only when present.
                sA.putExtra("actionType", intent.getStringExtra("actionType"));
                sA.putExtra("actioTaskId", intent.getStringExtra("actioTaskId"));
                if (intent.hasExtra("commandValue")) {
                    
                    sA.putExtra("commandValue", intent.getStringExtra("commandValue"));
                }
                if (intent.hasExtra("commandValue_sub")) {

                    sA.putExtra("commandValue_sub", intent.getStringExtra("commandValue_sub"));
                }
                // Same start rule as the setPolicy path.
                if ((PackageQuery.getTargetSdk(context, context.getPackageName()) < Build.VERSION_CODES.O) ||
                    (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)) {

                    context.startService(sA);                
                }
                else {
                    
                    context.startForegroundService(sA);
                }
            }
        }

    }

}
