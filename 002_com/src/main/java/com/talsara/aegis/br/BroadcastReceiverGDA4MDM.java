/*
 * Handles device-admin broadcasts in the same way as BroadcastReceiverGDA, with these differences.
 * Every action is skipped under the GATE policy type and also when the device is not enrolled. The
 * policy file path is built from a fixed task folder. A disable always posts the violation check
 * and restarts ServiceDeviceAdmin, with no API-type exception. The password-expiry branch runs
 * under GATE because the GATE check already returned earlier. Each service start writes its
 * ServiceInfo flag as on first and chooses foreground start only when both the target SDK and the
 * platform are O or later.
 */
package com.talsara.aegis.br;

import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.format.DateFormat;

import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.lib.LibGDA;
import com.talsara.aegis.libadc.service.ServiceDeviceAdmin;
import com.talsara.aegis.libadc.service.ServicePassword;
import com.talsara.aegis.mnt.MntApplication;
import com.talsara.aegis.mnt.MntDB;
import com.talsara.aegis.mnt.MntData;
import com.talsara.aegis.mnt.MntDevice;
import com.talsara.aegis.mnt.MntFile;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntNotification;
import com.talsara.aegis.mnt.MntUtil;
import com.talsara.aegis.mnt.MntXml;
import com.talsara.aegis.service.ServiceAEGIS;
import com.talsara.aegis.service.ServicePolicy;

public class BroadcastReceiverGDA4MDM extends DeviceAdminReceiver {

    private static final String TAG = BroadcastReceiverGDA4MDM.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
    	
    	MntUtil.StrictModeEnableDefaults(context);
        
        // super.onReceive runs before any check here, so DeviceAdminReceiver's callbacks fire even
        // when the GATE or enrollment check returns below.
        super.onReceive(context, intent);

        String action = intent.getAction();

        if (action == null) {
            return;
        }
        
        MntLog.writeI(TAG, "<<<<< RECEIVE INTENT: " + action);
        
        /* GATE 정책 유형에서는 사용하지 않습니다. */
        if (Agent.getAgentPolicyType() == Agent.AGENT_POLICY_TYPE_GATE) { return; }

        // Both returns happen after the receive log line, so skipped actions are still logged.
        if (MntUtil.checkEnrollment(context) == false) {
			return;
		}

        if (ACTION_DEVICE_ADMIN_DISABLE_REQUESTED.equals(action)) {

            // The warning is set before the service start, so it reaches the platform even if the
            // start below throws.
            this.getResultExtras(true).putCharSequence(EXTRA_DISABLE_WARNING, context.getResources().getString(R.string.device_admin___warning));
            try {

            	MntDB db = MntDB.getInstance(context);

            	// The flag is written before the start, so a failed start still leaves
            	// ServiceDeviceAdmin recorded as on.
            	db.setValue("ServiceInfo", ServiceDeviceAdmin.class.getName(), "on");

                Intent newIntent = new Intent(context, ServiceDeviceAdmin.class);

                // startForegroundService is used only when the app targets O or later and also
                // runs on O or later; if either is false, startService is used.
                if (MntApplication.getVersionCodeTarget(context, context.getPackageName()) >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                	context.startForegroundService(newIntent);
                	
                } else {
                	context.startService(newIntent);
                }
                
            } catch (SecurityException e) {
                MntLog.writeE(TAG, e);
            }
            catch (Exception e) {
                MntLog.writeE(TAG, e);
            }

        } else if (ACTION_DEVICE_ADMIN_ENABLED.equals(action)) {
        	try {
                MntDB db = MntDB.getInstance(context);

                // The path is the folder returned by MntFile.getPath for /Aegis/task/ with
                // policy.xml appended. Unlike the Agent-supplied path, it is never null, so only
                // existence is checked.
                String policyFilePath = MntFile.getPath(context, "/Aegis/task/") + "policy.xml";

                if (MntFile.exist(policyFilePath)) {
                    String buf = MntFile.readFile(policyFilePath);
                    if (buf != null && buf.length() > 0) {
                        MntData.PolicySet policySet = MntXml.getPolicySet(buf);
                        // The sender tag is BroadcastReceiverGDA's class name, not this class's
                        // name, so ServicePolicy sees the same sender from both receivers.
                        policySet.m_sender = BroadcastReceiverGDA.class.getName();
                        db.setValue("ServiceInfo", ServicePolicy.class.getName(), "on");
                        Intent newIntent = new Intent(context, ServicePolicy.class);
                        newIntent.putExtra("extra_policy_set", policySet);
                        if (MntApplication.getVersionCodeTarget(context, context.getPackageName()) >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            context.startForegroundService(newIntent);

                        } else {
                            context.startService(newIntent);
                        }

                    } else {
                        MntLog.writeE(TAG, policyFilePath + "Invaild file >> file delete");
                        // A file that reads back as null or empty is deleted, so the next enable
                        // finds no file instead of the same content.
                        MntFile.delete(policyFilePath);
                    }
                } else {
                    MntLog.writeE(TAG, policyFilePath + " file not exist");
                }

                // A result of 0 is treated as no network, and any other value as connected.
                int result = MntDevice.checkNetwork(context);

                /* Device Information Report */
                if(result == 0) {
                    MntLog.writeE(TAG, "[" + TAG + "] " + "ACTION_DEVICE_ADMIN_ENABLED Receive >> Network not available");
                    // While offline only the device_info_report_fail flag is written, with the
                    // value off, and no report is requested.
                    db.setValue("DeviceInfo", "device_info_report_fail", "off");
                } else {

                    Intent newIntent = new Intent();
                    newIntent.setAction("com.talsara.aegis.AEGIS_ACTION_REPORT_DEVICE_INFO");
                    // Unlike the policy sender tag, the report names this class as
                    // extra_broadcast_sender.
                    newIntent.putExtra("extra_broadcast_sender", BroadcastReceiverGDA4MDM.class.getName());
                    ServiceAEGIS.runIntentInService(context, newIntent);

                    MntLog.writeI(TAG, ">>>>> SEND INTENT: " + "com.talsara.aegis.AEGIS_ACTION_REPORT_DEVICE_INFO");
                }
        	}
        	catch (Exception e) {
                MntLog.writeE(TAG, e);
            }

            // This is outside the try, so the 7008 notification that the disabled branch posts is
            // cancelled even if the policy or report steps threw.
            MntNotification.cancelNotification(context, 7008);

        } else if (ACTION_DEVICE_ADMIN_DISABLED.equals(action)) {
        	try {
                // Open activities are closed, then any earlier 7008 notification is cancelled
                // before a new one may be posted.
                MntUtil.removeActivityAll();

                MntNotification.cancelNotification(context, 7008);

                // The notification is posted only while LibGDA.isActivateGDA reports false.
                if(!LibGDA.isActivateGDA(context)) {
                    MntNotification notification = new MntNotification(
                    		context,
                            7008,
                            context.getResources().getString(Agent.getAgentName()),
                            context.getResources().getString(R.string.popup_violation_administarator),
                            context.getResources().getString(R.string.popup_violation_administarator),
                            Agent.getNotificationViolationIcon(),
                            null,
                            7008);

                    notification.start();
                }

                MntDB db = MntDB.getInstance(context);

                // After a disable, ServiceDeviceAdmin is marked on and started again, which does
                // not happen in BroadcastReceiverGDA's disabled branch.
                db.setValue("ServiceInfo", ServiceDeviceAdmin.class.getName(), "on");
                Intent newIntent = new Intent(context, ServiceDeviceAdmin.class);
                
                if (MntApplication.getVersionCodeTarget(context, context.getPackageName()) >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                	context.startForegroundService(newIntent);
                	
                } else {
                	context.startService(newIntent);
                }

                // The report step runs after the service start, so an exception in the start skips
                // the report.
                int result = MntDevice.checkNetwork(context);

                /* Device Information Report */
                if(result == 0) {
                    MntLog.writeE(TAG, "[" + TAG + "] " + "ACTION_DEVICE_ADMIN_DISABLED Receive >> Network not available");
                    db.setValue("DeviceInfo", "device_info_report_fail", "off");
                } else {

                    Intent ii = new Intent();
                    ii.setAction("com.talsara.aegis.AEGIS_ACTION_REPORT_DEVICE_INFO");
                    ii.putExtra("extra_broadcast_sender", BroadcastReceiverGDA4MDM.class.getName());
                    ServiceAEGIS.runIntentInService(context, ii);

                    MntLog.writeI(TAG, ">>>>> SEND INTENT: " + "com.talsara.aegis.AEGIS_ACTION_REPORT_DEVICE_INFO");
                }
            }
        	catch (Exception e) {
                MntLog.writeE(TAG, e);
            }

        } else if (ACTION_PASSWORD_CHANGED.equals(action)) {
            
        	// A null manager is handled as an insufficient password and takes the start branch
        	// below.
        	DevicePolicyManager gda = LibGDA.getGDA(context);
            MntDB db = MntDB.getInstance(context);

            // Password handling runs only while PolicyInfo/allowPassword reads on; "on" is passed
            // as the default for a missing value.
            if ("on".equals(db.getValue("PolicyInfo", "allowPassword", "on"))) {
                // A sufficient password marks ServicePassword off, stops it and cancels
                // notification 7004. Otherwise the service is marked on and started.
                if (gda != null && gda.isActivePasswordSufficient()) {
                    try {
                    	MntLog.writeD(TAG, "[" + TAG + "] " + "isActivePasswordSufficient = true");
                    	
                        db.setValue("ServiceInfo", ServicePassword.class.getName(), "off");
                        context.stopService(new Intent(context, ServicePassword.class));
                        MntNotification.cancelNotification(context, 7004);
                        
                    } catch (SecurityException e) {
                        MntLog.writeE(TAG, e);
                    }
                } else {
                    try {
                    	MntLog.writeD(TAG, "[" + TAG + "] " + "isActivePasswordSufficient = false");
                    	
                        db.setValue("ServiceInfo", ServicePassword.class.getName(), "on");
                        Intent newIntent = new Intent(context, ServicePassword.class);
                        
                        if (MntApplication.getVersionCodeTarget(context, context.getPackageName()) >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        	context.startForegroundService(newIntent);
                        	
                        } else {
                        	context.startService(newIntent);
                        }
                        
                    } catch (SecurityException e) {
                        MntLog.writeE(TAG, e);
                    }
                }
            }

        } else if (ACTION_PASSWORD_EXPIRING.equals(action)) {
            try {
                DevicePolicyManager gda = LibGDA.getGDA(context);
                // The expiration is read for this receiver's own component, not
                // BroadcastReceiverGDA's.
                ComponentName gdaName = new ComponentName(context, BroadcastReceiverGDA4MDM.class);

                long expired = gda.getPasswordExpiration(gdaName);
                // Example: an expiry of 2,000 with the current time at 2,300 gives -300, so status
                // is true and the service starts. A future expiry gives a positive delta and is
                // only logged.
                long delta = expired - System.currentTimeMillis();
                boolean status = delta < 0L;
                MntLog.writeD(
                        TAG,
                        "Expired Time : "
                                + DateFormat.format("yyyy/MM/dd hh:mm:ss", expired)
                                + "\nDelta Value : " + delta
                );

                // ServicePassword is started only when the expiry has already passed.
                if (status) {
                    MntDB db = MntDB.getInstance(context);

                    /*
                     * Start Service
                     */
                    db.setValue("ServiceInfo", ServicePassword.class.getName(), "on");
                    Intent newIntent = new Intent(context, ServicePassword.class);
                    
                    if (MntApplication.getVersionCodeTarget(context, context.getPackageName()) >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    	context.startForegroundService(newIntent);
                    	
                    } else {
                    	context.startService(newIntent);
                    }
                }
            } catch (SecurityException e) {
                MntLog.writeE(TAG, e);
            }

        } else if (ACTION_PASSWORD_SUCCEEDED.equals(action) || ACTION_PASSWORD_FAILED.equals(action)) {
        	
            /*
             * password check
             */
            
            ServiceAEGIS.runIntentInService(context, intent);
            
        } else {
            
        	// Any other action is forwarded unchanged to ServiceAEGIS, the same as password
        	// succeeded and failed.
        	ServiceAEGIS.runIntentInService(context, intent);
        }
    }
}
