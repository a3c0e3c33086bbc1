package com.talsara.aegis.lib;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.mnt.MntDB;
import com.talsara.aegis.mnt.MntDevice;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntUtil;

public class LibGCM {
	private static final String TAG = LibGCM.class.getSimpleName();
	
	public static void registGCM(Context context, String appId) {
		MntLog.writeD(TAG, "[" + TAG + "] registGCM");

		// Registration request through the c2dm intent, sent to the Google Play services package.
		// The PendingIntent under "app" identifies the caller, and "sender" carries appId.
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
		intent.setPackage("com.google.android.gms");
		intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		intent.putExtra("sender", appId);
		context.startService(intent);
	}
	
	public static void unregistGCM(Context context) {
		Intent intent = new Intent("com.google.android.c2dm.intent.UNREGISTER");
		intent.setPackage("com.google.android.gms");
		intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		context.startService(intent);
	}
	
	public static boolean checkPushMessage(String name, Context context, String id) {
	    String sender_id = MntDB.getSenderId(context);
	    boolean ret = false;

	    try {
	        // A missing stored sender id always fails the check.
	        if(sender_id != null && sender_id.equals(id)) {
	            ret = true;
	        } else {
	            MntLog.writeE(TAG, "[" + name + "] invalid sender id");
	        }
	    } catch (Exception e) {
	        MntLog.writeE(TAG, e);
	    }
	    
	    return ret;
	}
	
	// Returns false when the push is outside the allowed window or the history time was just (re)recorded
	public static boolean checkPushHistoryTime(Context context) {
		boolean ret = false;
		
		try {
			if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC && Agent.getAgentType() != Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW) {
				if(MntDevice.checkNetwork(context) != 0) {
					int hour = MntUtil.getHour();
					if(hour >= 7 && hour < 21) {
						MntDB db = MntDB.getInstance(context);
						String receivePushTime = db.getValue("SettingInfo", "push_receive_time", null);
						if(receivePushTime == null) {
							db.setValue("SettingInfo", "push_receive_time",String.valueOf(System.currentTimeMillis()));
						} else {
							// A stored value that is not a number throws here and makes the method
							// return false.
							long lastReceivePushTime = Long.valueOf(receivePushTime);
							long currentTime = System.currentTimeMillis();
							// 10800000 ms = 3 h × 60 × 60 × 1000.
							if(currentTime - lastReceivePushTime >= 10800000L) {
								MntLog.writeD(TAG, "SETTING_PUSH_RECEIVE_TIME : " + lastReceivePushTime +  " / currentTime : " + currentTime);
								db.setValue("SettingInfo", "push_receive_time",String.valueOf(System.currentTimeMillis()));
							} else {
								ret = true;
							}
						}
					} else {
						ret = true;
					}
				} else {
					ret = true;
				}
			} else {
				ret = true;
			}

		} catch (Exception e) {
			MntLog.writeE(TAG, e);
		}
		
		return ret;
	}
	
	public static boolean setPushHistoryTime(Context context) {
		boolean ret = false;
		
		try {
			MntDB db = MntDB.getInstance(context);
			// The logged time comes from a second clock read, so it can differ slightly from the
			// stored value.
			db.setValue("SettingInfo", "push_receive_time", String.valueOf(System.currentTimeMillis()));
			MntLog.writeD(TAG, "Push receive time : " + System.currentTimeMillis());
			ret = true;
		} catch (Exception e) {
			MntLog.writeE(TAG, e);
		}
		
		return ret;
	}
	
	public static boolean checkAvailableGCM(Context context) {
		// Always reports GCM as available, whatever the context.
		return true;
	}
}
