package com.talsara.aegis.service;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.lib.LibGDA;
import com.talsara.aegis.mnt.MntApplication;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntNotification;
import com.talsara.aegis.mnt.MntUtil;

public class ServiceAccessibility extends AccessibilityService {
	private static final String TAG					= ServiceAccessibility.class.getSimpleName();
	
	
	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
		if (event == null) return;	
		try {
			String eventPkgName;
			String eventClsName;
			
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return;
			if (Agent.AGENT_PERMISSION_ENABLE != Agent.useAccessibility(this)) return ;
			if (!MntUtil.checkEnrollment(this))	return	;
			
			if ((event.getEventType() == (AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED))&&(event.getPackageName() != null) && (event.getClassName() != null)) {
				eventPkgName	= event.getPackageName().toString();
				eventClsName	= event.getClassName().toString();		
				if (("com.android.settings".equals(eventPkgName)) || ("com.android.settingsaccessibility".equals(eventPkgName))) {
					ComponentName cn				= new ComponentName(eventPkgName, eventClsName);			
					String strCurrentActivtyCls		= cn.flattenToShortString();
					MntLog.writeD(TAG, "[" + TAG + "] CurrentActivity Name: " + strCurrentActivtyCls);
	
					if (("com.android.settings/.DeviceAdminAdd".equals(strCurrentActivtyCls)) || ("com.android.settings/.applications.specialaccess.deviceadmin.DeviceAdminAdd".equals(strCurrentActivtyCls))) {
						boolean b = checkScreenRemoveApp(event.getSource());
						if (b) {									
							if (!LibGDA.isActivateGDA(this))	return;
							Intent intent = new Intent(Settings.ACTION_SETTINGS);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.addCategory(Intent.CATEGORY_DEFAULT);
							PendingIntent.getActivity(this.getBaseContext(), 0, intent, 0).send();	
							
							MntUtil.startActivityHome(this);
	
							MntUtil.sendToastLong(this,  getResources().getString( Agent.getAgentName() ) +  " " +  getResources().getString(R.string.common_accessibility_deny_app_delete_message));
						}
					}
					
					if (("com.android.settingsaccessibility/com.android.settingsaccessibility.SettingsAccessibilityActivity".equals(strCurrentActivtyCls)) 
							|| ("com.android.settings/.Settings$AccessibilitySettingsActivity"	.equals(strCurrentActivtyCls))
							|| ("com.android.settingsaccessibility/.SettingsAccessibilityActivity".equals(strCurrentActivtyCls))
							|| ("com.android.settings/.SubSettings".equals(strCurrentActivtyCls))) {
						
						boolean b = checkScreenAccessibility(event.getSource(), getResources().getString( Agent.getAccessibilityDescription() ));
						if (b) {	
							if (!LibGDA.isActivateGDA(this))	return;
							Intent intent = new Intent(Settings.ACTION_SETTINGS);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.addCategory(Intent.CATEGORY_DEFAULT);
							PendingIntent.getActivity(this.getBaseContext(), 0, intent, 0).send();	
							
							MntUtil.sendToastLong(this, getResources().getString(R.string.common_accessibility_deny_app_delete_message));
							MntUtil.startActivityHome(this);					
	
							if (!MntUtil.isRunningService(this, ServiceActivityAccessibility.class.getName())) {
								Intent startIntent = new Intent(this, ServiceActivityAccessibility.class);
								if ((MntApplication.getVersionCodeTarget(this, this.getPackageName()) >= 26) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)) {
									this.startForegroundService(startIntent);
								} else {
									this.startService(startIntent);
								}
							}
							MntNotification.cancelNotification(this, 7011); 
						}
					}
				}
			}		
		} catch (Exception e) {
			MntLog.writeE(TAG, e);
		}
	}
	
	
	@Override
	public void onInterrupt() {
		MntLog.writeD(TAG, "[" + TAG + "]OnInterrupt");
	}
			
	
	@Override
    public void onServiceConnected()  {
		try {
			MntLog.writeD(TAG, "[" + TAG + "]onServiceConnected()");
			AccessibilityServiceInfo info = new AccessibilityServiceInfo();
			info.eventTypes = AccessibilityEvent.TYPES_ALL_MASK;
			info.feedbackType = AccessibilityServiceInfo.FEEDBACK_SPOKEN | AccessibilityServiceInfo.FEEDBACK_HAPTIC;
			info.notificationTimeout = 100;
			this.setServiceInfo(info);
		} catch (Exception e) {
    		MntLog.writeE(TAG, e);
		}
    }

	
	// Searches an AccessibilityNodeInfo and its descendants for the agent name
	private boolean checkScreenRemoveApp(AccessibilityNodeInfo source) {
		boolean b = false;

		if (source == null) return false;

		try {
			if (source.getChildCount() == 0) return false;
			b = this.hasString(source, this.getResources().getString( Agent.getAgentName() ));			
		} catch (Exception e) {
    		MntLog.writeE(TAG, e);
		}

		return b;
	}
	
	
	// Checks whether the window shows both the agent name and the given accessibility description
	private boolean checkScreenAccessibility(AccessibilityNodeInfo source, String strAccessibility) {
		boolean b = false;
		
		if (source == null) return false;
		
		try {			
			if (source.getChildCount() == 0) return false;
			boolean b1 = this.hasString(source, this.getResources().getString( Agent.getAgentName() ));
			boolean b2 = this.hasString(source, strAccessibility);	
			
			if (b1 && b2)		b = true;
		} catch (Exception e) {
    		MntLog.writeE(TAG, e);
		}
		
		return b;
	}
	
		
    // Find wanted string
	private boolean hasString(AccessibilityNodeInfo node, String labelText) {
		int count = 0;
		boolean b = false;
		
		if (node == null) return false;
		
		
		try {
			count = node.getChildCount();
			if (count == 0)		return false;
			
			for (int i = 0; i < count; i++) {
				AccessibilityNodeInfo child = node.getChild(i);
				
				if (child.getChildCount() > 0) {
					b = this.hasString(child, labelText);
					if (b)	break;
					continue;
				} else {
					CharSequence text = child.getText();
					if (text != null && labelText.equals(text.toString())) {
						b = true;
						break;
					}
				}
			}	
		} catch (Exception e) {
    		MntLog.writeE(TAG, e);
		}
		
		return b;
	}
}
