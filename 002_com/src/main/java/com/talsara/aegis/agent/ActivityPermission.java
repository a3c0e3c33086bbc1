/*
 * Asks the user for the permissions the agent's configuration turns on and closes once nothing is
 * left to ask. onResume picks a set from the "extra_check_permission" extra: usage-stats access
 * only, location permissions only under code 5473, or the full run of alert window,
 * write-settings, usage-stats and runtime permissions. Since onResume runs again each time the
 * activity returns to the front, the checks repeat after every dialog or settings screen.
 * onRequestPermissionsResult and onActivityResult cancel the matching notification, and finish for
 * codes 5468, 5473 and 5471.
 */
package com.talsara.aegis.agent;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.lib.LibADC;
import com.talsara.aegis.mnt.MntDB;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntNotification;
import com.talsara.aegis.mnt.MntPermission;
import com.talsara.aegis.mnt.MntUtil;

public class ActivityPermission extends Activity{

	private static final String TAG = ActivityPermission.class.getSimpleName();
	
	private static Context m_context;
	/**
	 * Static flag for one batch of runtime results: a denial sets it false, and each handled
	 * request code resets it to true after acting, so the next batch starts clean.
	 */
	private static boolean isGrantedPermission = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		MntLog.writeD(TAG, TAG+" create");
		super.onCreate(savedInstanceState);
		m_context = this;
	}
	

	
	@Override
	public void onPause(){
		MntLog.writeD(TAG, TAG+" pause");
		super.onPause();
	}
	
	@Override
	public void onResume() {
		MntLog.writeD(TAG, TAG+" resume");
		
		try {
			String checkPermissionType = getIntent().getStringExtra("extra_check_permission");
			if("permission_usage_stats".equals(checkPermissionType)){
				// Asked only on API 21 and later when the agent enables it; this branch never
				// calls finish itself.
				if(Build.VERSION.SDK_INT >= 21  && Agent.useUsageStatsPermission()== Agent.AGENT_PERMISSION_ENABLE ) {
					if( !MntPermission.checkUsageStatsPermission(this) ) {
						MntPermission.requestUsageStatsPermission(this);
						MntUtil.sendToast(this, R.string.enroll___toast_app_usage_access);
						
					}
				}
			}else if("permission_location".equals(checkPermissionType)){
				// A non-empty array is requested under code 5473 and handled in
				// onRequestPermissionsResult; an empty one finishes the activity at once.
				String[] reqPermissionArray = MntPermission.checkPermission(this, Agent.PERMISSION_ARRAY_LOCATION);
				if(reqPermissionArray.length > 0) {
					MntPermission.requestPermission(this, reqPermissionArray, 5473);
				} else {
					finish();
				}
			}else{
				if(Agent.useAlertWindowPermission() == Agent.AGENT_PERMISSION_ENABLE) { // according to useAlertWindowPermission, in agent
					if(MntPermission.checkAlertPermission(this) == false) { // ALERT PERMISSION false
						MntPermission.requestAlertPermission(this);
						MntUtil.sendToast(this, R.string.enroll___toast_alert_window);
					}
				}
				
				// Write-settings access is checked only from API 23, where it is a special
				// permission granted in system settings.
				if(Build.VERSION.SDK_INT >= 23 && 
						Agent.useWriteSystemPermission(this) == Agent.AGENT_PERMISSION_ENABLE) {// marshmallow
					if(!MntPermission.checkManageWriteSystemPermission(this)){ // checkManageWriteSystem, not granted permission
						MntPermission.requestManageWriteSystemPermission(this); // request for granting MANAGE_WRITE_SYSTEM permission
						MntUtil.sendToast(this, R.string.enroll___toast_write_sys_setting);
					}
				}
				
				if(Build.VERSION.SDK_INT >= 21 && Agent.useUsageStatsPermission() == Agent.AGENT_PERMISSION_ENABLE) {
					if(!MntPermission.checkUsageStatsPermission(this)) { // request for granting USAGE_STATS permission
						MntPermission.requestUsageStatsPermission(this);
						MntUtil.sendToast(this, R.string.enroll___toast_app_usage_access);
					}
				}
				
				// Runtime permissions are checked last; when none are returned the activity
				// finishes even if a settings screen above was just opened.
				String[] reqPermissionArray = MntPermission.checkPermission(this);
				if(reqPermissionArray.length > 0) {
					MntPermission.requestPermission(this, reqPermissionArray);
				} else {
					finish();
				}
			}
			
			
		} catch (Exception e) {
			MntLog.writeE(TAG, e);
			finish();
		}
		
		// super.onResume is called after the checks, also on paths that already called finish.
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		MntLog.writeD(TAG, TAG+" destroy");
		super.onDestroy();
		// Clearing the static field keeps it from holding the destroyed activity.
		m_context = null;
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// For each granted entry the whole permissions array is scanned; if it has RECORD_AUDIO
		// while the policy's allowMicrophone is "on", LibADC.enableMIC is called with false.
		if(requestCode == 5468) {
			for(int i=0; i< grantResults.length; i++) {
				// 0 is PackageManager.PERMISSION_GRANTED, so any other value is a denial.
				if(grantResults[i] != 0) {// PERMISSION_DENIED
					isGrantedPermission = false;
				} else {
					for(String perm : permissions) {
						if(perm.equals(Manifest.permission.RECORD_AUDIO) && "on".equals(MntDB.getInstance(m_context).getValue("PolicyInfo", "allowMicrophone", "on"))) {// deny microphone & edit polilcy
							LibADC.enableMIC(m_context, false);
						}
					}
				}
			}
			
			// One denial shows the failure toast and opens this app's details page in system
			// settings; an empty grantResults adds nothing in the loop and is handled as granted.
			if(isGrantedPermission == false) {
				MntUtil.sendToast(this, R.string.permission_reqest_fail);
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:"+getPackageName()));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent); // move to app detail page
			}
			
			isGrantedPermission = true;
			
			MntNotification.cancelNotification(m_context, 7009);
			finish();
		} else if(requestCode == 5473) {
			for(int i=0; i< grantResults.length; i++) {
				if(grantResults[i] != 0) {// PERMISSION_DENIED
					isGrantedPermission = false;
				}
			}
			
			if(isGrantedPermission == false) {
				MntUtil.sendToast(this, R.string.permission_reqest_fail);
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:"+getPackageName()));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent); // move to app detail page
			}
			
			isGrantedPermission = true;
			MntNotification.cancelNotification(m_context, 7013);
			finish();
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 5469 and 5470 only cancel notification 7009 and leave the activity open, so the
		// next onResume repeats the checks; 5471 logs whether usage-stats access is now held,
		// cancels 7010 and finishes.
		switch(requestCode) {
		case 5469:
			MntNotification.cancelNotification(m_context, 7009);
			break;
		case 5470:
			MntNotification.cancelNotification(m_context, 7009);
			break;
		case 5471:
			 if (!MntPermission.checkUsageStatsPermission(this)) {
				 MntLog.writeE(TAG, "USAGE_STATS_PERMISSION_Agree: false");
		     } else {
		    	 MntLog.writeE(TAG, "USAGE_STATS_PERMISSION_Agree: true");
		     }
			MntNotification.cancelNotification(m_context, 7010);
			finish();
			break;
		}
		
	}
	
}
