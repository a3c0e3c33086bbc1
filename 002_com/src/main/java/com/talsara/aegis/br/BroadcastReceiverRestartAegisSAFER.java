package com.talsara.aegis.br;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.talsara.aegis.agent.ActivityFCMRefresh;
import com.talsara.aegis.libadc.service.ServiceApplicationMnt;
import com.talsara.aegis.libadc.service.ServiceBeaconScanner;
import com.talsara.aegis.libadc.service.ServiceCamera;
import com.talsara.aegis.libadc.service.ServiceDeviceAdmin;
import com.talsara.aegis.libadc.service.ServiceScreenCapture;
import com.talsara.aegis.mnt.MntApplication;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntUtil;
import com.talsara.aegis.service.ServiceAEGIS;
import com.talsara.aegis.service.ServiceAction;
import com.talsara.aegis.service.ServicePolicy;
import com.talsara.aegis.service.scheduler.ServiceHidea;
import com.talsara.aegis.service.scheduler.ServiceReportCallInfo;
import com.talsara.aegis.service.scheduler.ServiceReportDeviceInfo;
import com.talsara.aegis.service.scheduler.ServiceReportLocation;
import com.talsara.aegis.service.scheduler.ServiceReportSMSInfo;
import com.talsara.aegis.service.scheduler.ServiceRequestTask;

import java.util.ArrayList;

public class BroadcastReceiverRestartAegisSAFER  extends BroadcastReceiver {
	/*-----------------------------------------------*
	 *		변수 정의                                 
	 *-----------------------------------------------*/
	@SuppressWarnings("unused")
	private final static String TAG = BroadcastReceiverRestartAegisSAFER.class.getSimpleName();
	
	/*-----------------------------------------------*
	 *		생성자                                 
	 *-----------------------------------------------*/
	public BroadcastReceiverRestartAegisSAFER() {}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		MntUtil.StrictModeEnableDefaults(context);
		String strAction = intent.getAction();
		
		if(strAction == null) {
			return;
		}
		
		if(!MntUtil.checkEnrollment(context))
		{
			return;
		}
		
		MntLog.writeI(TAG, "<<<<< RECEIVE INTENT: "+strAction);
			
		if("com.talsara.aegis.AEGIS_SERVICE_AEGIS_SAFER".equals(strAction)) {
			ServiceAEGIS.runIntentInService(context, intent);
		} else if("com.talsara.aegis.AEGIS_SERVICE_REBOOT".equals(strAction)) {
			ServiceAEGIS.runIntentInService(context, intent);
		} else if("com.talsara.aegis.AEGIS_ACTION_REPORT_LOCATION".equals(strAction)) {
			try {
				Intent agentService = new Intent(context, ServiceReportLocation.class);
				if(MntApplication.getVersionCodeTarget(context, context.getPackageName()) >= 26 && Build.VERSION.SDK_INT >= 26)
				{
					context.startForegroundService(agentService);
				}
				else
				{
					context.startService(agentService);
				}	
			} catch (Exception e) {
				MntLog.writeE(TAG, e);
			}
		} else if("com.talsara.aegis.AEGIS_ACTION_REPORT_DEVICE".equals(strAction)) {
			try {
				Intent agentService = new Intent(context, ServiceReportDeviceInfo.class);
				if(MntApplication.getVersionCodeTarget(context, context.getPackageName()) >= 26 && Build.VERSION.SDK_INT >= 26)
				{
					context.startForegroundService(agentService);
				}
				else
				{
					context.startService(agentService);
				}	
			} catch (Exception e) {
				MntLog.writeE(TAG, e);
			}
		} else if("com.talsara.aegis.AEGIS_ACTION_REPORT_CALL_INFO".equals(strAction)) {
			try {
				Intent agentService = new Intent(context, ServiceReportCallInfo.class);
				if(MntApplication.getVersionCodeTarget(context, context.getPackageName()) >= 26 && Build.VERSION.SDK_INT >= 26)
				{
					context.startForegroundService(agentService);
				}
				else
				{
					context.startService(agentService);
				}	
			} catch (Exception e) {
				MntLog.writeE(TAG, e);
			}
		} else if("com.talsara.aegis.AEGIS_ACTION_REPORT_SMS_INFO".equals(strAction)) {
			try {
				Intent agentService = new Intent(context, ServiceReportSMSInfo.class);
				if(MntApplication.getVersionCodeTarget(context, context.getPackageName()) >= 26 && Build.VERSION.SDK_INT >= 26)
				{
					context.startForegroundService(agentService);
				}
				else
				{
					context.startService(agentService);
				}	
			} catch (Exception e) {
				MntLog.writeE(TAG, e);
			}
		} else if("com.talsara.aegis.AEGIS_SERVICE_POLICY".equals(strAction)) {
			try {
				Intent agentService = new Intent(context, ServicePolicy.class);
				if(MntApplication.getVersionCodeTarget(context, context.getPackageName()) >= 26 && Build.VERSION.SDK_INT >= 26)
				{
					context.startForegroundService(agentService);
				}
				else
				{
					context.startService(agentService);
				}	
			} catch (Exception e) {
				MntLog.writeE(TAG, e);
			}
		} else if("com.talsara.aegis.AEGIS_SERVICE_ACTION".equals(strAction)) {
			try {
				Intent agentService = new Intent(context, ServiceAction.class);
				if(MntApplication.getVersionCodeTarget(context, context.getPackageName()) >= 26 && Build.VERSION.SDK_INT >= 26)
				{
					context.startForegroundService(agentService);
				}
				else
				{
					context.startService(agentService);
				}	
			} catch (Exception e) {
				MntLog.writeE(TAG, e);
			}
		} else if("com.talsara.aegis.AEGIS_SERVICE_SCREEN_CAPTRURE".equals(strAction)) {
			try {
				Intent agentService = new Intent(context, ServiceScreenCapture.class);
				if(MntApplication.getVersionCodeTarget(context, context.getPackageName()) >= 26 && Build.VERSION.SDK_INT >= 26)
				{
					context.startForegroundService(agentService);
				}
				else
				{
					context.startService(agentService);
				}	
			} catch (Exception e) {
				MntLog.writeE(TAG, e);
			}
		} else if("com.talsara.aegis.AEGIS_SERVICE_APPLICATION".equals(strAction)) {
			try {
				ArrayList appList = intent.getParcelableArrayListExtra("extra_application_list");
				Bundle bundle = intent.getExtras();
				String type = bundle.getString("extra_app_manage_type");
				Intent agentService = new Intent(context, ServiceApplicationMnt.class);
				agentService.putExtra("extra_app_manage_type", type);
				agentService.putParcelableArrayListExtra("extra_application_list", appList);
				if(MntApplication.getVersionCodeTarget(context, context.getPackageName()) >= 26 && Build.VERSION.SDK_INT >= 26)
				{
					context.startForegroundService(agentService);
				}
				else
				{
					context.startService(agentService);
				}	
			} catch (Exception e) {
				MntLog.writeE(TAG, e);
			}
		} else if("com.talsara.aegis.AEGIS_SERVICE_DEVICE_ADMIN".equals(strAction)) {
			try {
				Intent agentService = new Intent(context, ServiceDeviceAdmin.class);
				if(MntApplication.getVersionCodeTarget(context, context.getPackageName()) >= 26 && Build.VERSION.SDK_INT >= 26)
				{
					context.startForegroundService(agentService);
				}
				else
				{
					context.startService(agentService);
				}	
			} catch (Exception e) {
				MntLog.writeE(TAG, e);
			}
		} else if("com.talsara.aegis.AEGIS_SERVICE_BEACON".equals(strAction)) {
			try {
				Intent agentService = new Intent(context, ServiceBeaconScanner.class);
				if(MntApplication.getVersionCodeTarget(context, context.getPackageName()) >= 26 && Build.VERSION.SDK_INT >= 26)
				{
					context.startForegroundService(agentService);
				}
				else
				{
					context.startService(agentService);
				}	
			} catch (Exception e) {
				MntLog.writeE(TAG, e);
			}
		} else if("com.talsara.aegis.AEGIS_SERVICE_CAMERA".equals(strAction)) {
			try {
				Intent agentService = new Intent(context, ServiceCamera.class);
				
				String strPolicy = intent.getStringExtra("extra_policy");
				agentService.putExtra("extra_policy", strPolicy);
				
				if(MntApplication.getVersionCodeTarget(context, context.getPackageName()) >= 26 && Build.VERSION.SDK_INT >= 26)
				{
					context.startForegroundService(agentService);
				}
				else
				{
					context.startService(agentService);
				}	
			} catch (Exception e) {
				MntLog.writeE(TAG, e);
			}
		} else if("com.talsara.aegis.AEGIS_ACTION_REQUEST_TASK".equals(strAction)) {
			try {
				Intent agentService = new Intent(context, ServiceRequestTask.class);
				if(MntApplication.getVersionCodeTarget(context, context.getPackageName()) >= 26 && Build.VERSION.SDK_INT >= 26)
				{
					context.startForegroundService(agentService);
				}
				else
				{
					context.startService(agentService);
				}	
			} catch (Exception e) {
				MntLog.writeE(TAG, e);
			}
		} else if("com.talsara.aegis.AEGIS_ACTION_REQUEST_FCM_FRESH".equals(strAction)) {
			try {
				Intent activity = new Intent(context, ActivityFCMRefresh.class);
				activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				context.startActivity(activity);
			} catch (Exception e) {
				MntLog.writeE(TAG, e);
			}
		} else if("com.talsara.aegis.AEGIS_ACTION_HIDEA_RETRYs".equalsIgnoreCase(strAction)){
			
			try {
				Intent agentService = new Intent(context, ServiceHidea.class);
				if(MntApplication.getVersionCodeTarget(context, context.getPackageName()) >= 26 && Build.VERSION.SDK_INT >= 26)
				{
					context.startForegroundService(agentService);
				}
				else
				{
					context.startService(agentService);
				}	
			} catch (Exception e) {
				MntLog.writeE(TAG, e);
			}
			
		}
	}
}
