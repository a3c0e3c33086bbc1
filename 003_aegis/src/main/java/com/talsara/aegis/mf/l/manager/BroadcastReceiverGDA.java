/*
 * Device-admin receiver whose component DevicePolicyHelper uses as the admin for every policy
 * call. After the framework's own dispatch, it acts on two actions. On password expiry it computes
 * and logs how far the expiry time is from now. On a failed unlock it compares the device's
 * failed-attempt count with a limit stored in the environment table and shows a warning toast.
 * Once the limit is reached, it wipes the device through LgMdmPolicy three seconds later.
 */
package com.talsara.aegis.mf.l.manager;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.text.format.DateFormat;

import com.talsara.aegis.mf.l.R;
import com.talsara.aegis.license.admin.DevicePolicyHelper;
import com.talsara.aegis.license.admin.LgMdmPolicy;
import com.talsara.aegis.mf.l.monitor.EnvDbHelper;
import com.talsara.aegis.mf.l.monitor.Logger;
import com.talsara.aegis.mf.l.monitor.MntUtil;

public class BroadcastReceiverGDA extends DeviceAdminReceiver {

    private static final String TAG = BroadcastReceiverGDA.class.getSimpleName();

    @Override
    public void onReceive(final Context context, Intent intent) {

        // Lets DeviceAdminReceiver dispatch to its callback methods before the action is handled
        // here.
        super.onReceive(context, intent);

        String action = intent.getAction();
        if (action == null) {

            return;
        }
        Logger.logDebug(TAG, "<<<<< RECEIVE INTENT: " + action);

        if (DeviceAdminReceiver.ACTION_PASSWORD_EXPIRING.equals(action)) {
            
            long expirationValue = DevicePolicyHelper.getPasswordExpiration2(context);
            // -1 means the expiry could not be read, for example with the admin inactive.
            if (expirationValue == -1) {
                
                return;
            }

            // A positive delta means the password has not yet expired; for example, an expiry one
            // hour ahead gives 3,600,000.
            long delta = expirationValue - System.currentTimeMillis();

            Logger.logDebug(TAG, "Expired Time : " + DateFormat.format("yyyy/MM/dd hh:mm:ss", expirationValue) + "\nDelta Value : " + delta);
            
            int id = 0;
            if (delta < 0) {
                
                id = -1;
            }
            else if (delta == 0) {
                
                id = 0;
            }
            else {
                
                id = 1;
            }
        }
        else if (DeviceAdminReceiver.ACTION_PASSWORD_CHANGED.equals(action)) {
            
        }
        else if ("android.app.action.DEVICE_ADMIN_ENABLED".equals(action)) {
            
        }
        else if ("android.app.action.DEVICE_ADMIN_DISABLED".equals(action)) {
            
        }
        else if ("android.app.action.ACTION_PASSWORD_FAILED".equals(action)) {

            EnvDbHelper dbHelper = EnvDbHelper.getInstance(context);
            // The limit defaults to "0" when unset, and 0 turns the check off.
            int maxFailedCount = Integer.parseInt(dbHelper.getValue("TABLE_ENVIRONMENT_INFO", "password_fail_count", "0"));
            if (maxFailedCount == 0) {
                
                Logger.logDebug(TAG, "[processPassword] MAX_FAILED_COUNT == 0");
                return;    
            }
            
            int failedCount = DevicePolicyHelper.getDevicePolicyManager(context).getCurrentFailedPasswordAttempts();
            // A zero count means no failures are recorded, so no message is shown.
            if (failedCount == 0) {
                
                return;
            }
            
            // With a limit of 5, failures 1 to 4 show a warning with the count and the limit. The
            // fifth failure shows the wipe message and schedules the wipe.
            if (maxFailedCount <= failedCount) {
                
                Resources resource = context.getResources();

                // Slashes in the two string resources are replaced with spaces, and the limit is
                // placed between them.
                MntUtil.showLongToast(
                        context, 
                        resource.getString(R.string.popup___pw_wipe_msg_pre).replace("/", " ") + maxFailedCount + resource.getString(R.string.popup___pw_wipe_msg_post).replace("/", " "));

                // The Handler binds to the receiving thread's looper, and the 3000 ms delay lets
                // the toast appear before LgMdmPolicy.wipeDevice runs.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    
                    @Override
                    public void run() {
                        
                        LgMdmPolicy.wipeDevice(context);
                    }
                    
                }, 3000);
            }
            else {
                
                MntUtil.showLongToast(
                        context, 
                        context.getResources().getString(R.string.popup___pw_wipe_msg_desc_pre) + failedCount + context.getResources().getString(R.string.popup___pw_wipe_msg_desc_mid) + maxFailedCount + context.getResources().getString(R.string.popup___pw_wipe_msg_desc_post));
            }
        }
    }
}
