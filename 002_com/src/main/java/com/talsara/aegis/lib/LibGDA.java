/*
 * Wraps the Android DevicePolicyManager for this agent's device-admin receiver. getComponentName
 * picks which receiver class acts as admin. getGDA returns the manager only while that receiver is
 * an active admin, and the lock, camera, password and removal helpers all go through getGDA.
 * runDeviceAdmin opens the system screen that asks the user to grant those rights. Every method
 * catches exceptions and logs them through MntLog instead of throwing.
 */
package com.talsara.aegis.lib;

import android.Manifest;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.br.BroadcastReceiverGDA;
import com.talsara.aegis.br.BroadcastReceiverGDA4MDM;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntApplication;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntPermission;
import com.talsara.aegis.mnt.MntUtil;

import java.util.ArrayList;

public class LibGDA
{
	private static final String TAG = LibGDA.class.getSimpleName ();
	
	/**
	 * Chooses the admin receiver from the agent config. The AMORE_PACIFIC branch and any non-MDM
	 * policy type use BroadcastReceiverGDA. MDM or MDM full-spec policies use
	 * BroadcastReceiverGDA4MDM, unless the agent type is STANDARD_FSS or STANDARD_KOPO. Every
	 * other method here passes this same component to the system, so the choice must match the
	 * receiver that was activated. Returns null only if the config lookup throws.
	 */
	public static ComponentName getComponentName (final Context context)
	{
		ComponentName componentName = null;
		
		try {
			if (Agent.getAgentName () == Agent.AGENT_BRANCH_APP_NAME_AMORE_PACIFIC) {
				componentName = new ComponentName (context, BroadcastReceiverGDA.class);
			} else {
				if (Agent.getAgentPolicyType () == Agent.AGENT_POLICY_TYPE_MDM || Agent.getAgentPolicyType () == Agent.AGENT_POLICY_TYPE_MDM_FULL_SPEC) {
	                if (Agent.getAgentType () == Agent.AGENT_TYPE_STANDARD_FSS || Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_KOPO) {
						componentName = new ComponentName (context, BroadcastReceiverGDA.class);
					} else {
	                    componentName = new ComponentName (context, BroadcastReceiverGDA4MDM.class);
					}
				} else {
	                componentName = new ComponentName (context, BroadcastReceiverGDA.class);
				}
			}
		} catch (final Exception e) {
			MntLog.writeE (TAG, e);
		}
		
		return componentName;
	}
	
	/**
	 * For the manufacture API type, admin rights are reported as active without asking the system.
	 * Otherwise the answer is whether the component from getComponentName is an active admin.
	 */
	public static boolean isActivateGDA (final Context context)
	{
		boolean isActive = true;
		
		try {
 			if (Agent.getAPIType (context) == Agent.AGENT_TYPE_MANUFACTURE) {
 				isActive = true;
			} else {
				final DevicePolicyManager devicePolicyManager = (DevicePolicyManager)context.getSystemService (Context.DEVICE_POLICY_SERVICE);
				isActive = devicePolicyManager.isAdminActive (LibGDA.getComponentName (context));
			}
		} catch (final Exception e) {
			MntLog.writeE (TAG, e);
		}
		
		return isActive;
	}
	
	/**
	 * Returns null when the receiver is not an active admin, and logs that case. Callers must
	 * null-check before issuing policy calls.
	 */
	public static DevicePolicyManager getGDA (final Context context)
	{
		DevicePolicyManager devicePolicyManager = null;
		
		try {
			devicePolicyManager = (DevicePolicyManager)context.getSystemService (Context.DEVICE_POLICY_SERVICE);	
			
			if (devicePolicyManager.isAdminActive (LibGDA.getComponentName (context)) == false) {
				devicePolicyManager = null;
			}
		} catch (final Exception e) {
			MntLog.writeE (TAG, e);
		}
		
		if (devicePolicyManager == null) {
			MntLog.writeE (TAG, "device admin is deactived");
		}
		
		return devicePolicyManager;
	}
	
	public static void removeDeviceAdmin (final Context context)
	{
		try {
			final DevicePolicyManager devicePolicyManager = LibGDA.getGDA (context);
			if (devicePolicyManager != null) {
				devicePolicyManager.removeActiveAdmin (LibGDA.getComponentName (context));
			}
		} catch (final Exception e) {
			MntLog.writeE (TAG, e);
		}
	}
	
	/**
	 * Returns true as soon as the activity is launched; this does not mean the user granted admin
	 * rights, which isActivateGDA reports later. FLAG_ACTIVITY_NEW_TASK lets the start work from a
	 * context that is not an activity.
	 */
	public static boolean runDeviceAdmin (final Context context)
	{
		boolean bRet = false;
		
		try {
			final Intent intent = new Intent (DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
			intent.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra (DevicePolicyManager.EXTRA_DEVICE_ADMIN, LibGDA.getComponentName (context));
			intent.putExtra (DevicePolicyManager.EXTRA_ADD_EXPLANATION, context.getResources().getString (R.string.enroll___noti_device_admin));
			intent.putExtra ("force-locked", 3);
			context.startActivity (intent);
					
			bRet = true;
		} catch (final Exception e) {
			MntLog.writeE (TAG, e);
		}
		
		return bRet;
	}
	
	/**
	 * When no admin is active, the lockNow call fails inside the try and false is returned.
	 */
	public static boolean lockScreen (final Context context)
	{
		boolean bRet = false;
		
		try {
			final DevicePolicyManager devicePolicyManager = LibGDA.getGDA (context);
			devicePolicyManager.lockNow ();
			
			bRet = true;
		} catch (final Exception e) {
			MntLog.writeE (TAG, e);
		}
		
		return bRet;
	}
	
	/**
	 * Returns false when admin is inactive or a policy call throws. Otherwise it returns true,
	 * including when the camera was already in the requested state and nothing changed.
	 */
	public static boolean enableCamera (final Context context, final boolean enable)
	{
		boolean bRet = true;
		
		try {

			final DevicePolicyManager dp = getGDA( context);
			if (dp == null)
				return false;

			final ComponentName adminComponent = LibGDA.getComponentName (context);

			if (enable) {
				
				if (dp.getCameraDisabled (adminComponent)) {
					dp.setCameraDisabled (adminComponent, false);
				}
			
			} else {
				
				if (dp.getCameraDisabled (adminComponent) == false) {
				
					// Before the camera is disabled, a check runs if usage stats access is
					// granted. When another package is in front and declares the CAMERA
					// permission, the user is sent to the home screen first.
					if (MntPermission.checkUsageStatsPermission(context)) {
						final String topActiv = MntUtil.getTopActivity (context);
						
						if (topActiv != null && topActiv.length() > 0) {
							if (context.getPackageName ().equals (topActiv) == false) {
								final ArrayList<String> lstPermission = MntApplication.getApplicationPermission (context, topActiv);
								
								for (final String permission : lstPermission) {
									if (permission.equals (Manifest.permission.CAMERA)) {
										MntUtil.startActivityHome (context);
										break;
									}
								}
							}
						}
					}
					
					dp.setCameraDisabled (adminComponent, true);
				}
			}
		
		} catch (final Exception e) {
			MntLog.writeE (TAG, e);
			bRet = false;
		}
		
		return bRet;
	}
	
	/**
	 * Reports true, meaning the camera is allowed, for the manufacture API type and when no admin
	 * is active. Otherwise it is the inverse of getCameraDisabled for this component.
	 */
	public static boolean isEnableCamera (final Context context)
	{
		boolean bRet = true;
		
 		if (Agent.getAPIType (context) == Agent.AGENT_TYPE_MANUFACTURE) {
			bRet = true;
		} else {
			final DevicePolicyManager dp = getGDA (context);
			if (dp == null)
				return true;
			
			final ComponentName adminComponent = LibGDA.getComponentName (context);
			bRet = dp.getCameraDisabled (adminComponent) == false;
		}

		return bRet;
	}
	
	/**
	 * Passes flags 0 to resetPassword and returns that call's result, or false if admin is
	 * inactive or the call throws.
	 */
	public static boolean setNewPassword (final Context context, final String newPassword)
	{
		boolean bRet = false;
		
		try {
			final DevicePolicyManager devicePolicyManager = LibGDA.getGDA (context);
			bRet = devicePolicyManager.resetPassword (newPassword, 0);
		} catch (final Exception e) {
			MntLog.writeE (TAG, e);
		}
		
		return bRet;
	}
}
