/*
 * Enforces a call policy while the service runs, promoting itself to a foreground service on
 * Android O and later. A receiver registered in onCreate handles outgoing-call and phone-state
 * broadcasts. When the stored policy value "allowTelephony" is "on" and the number is not in
 * EMERGENCY_CALL, it posts a delayed message to m_handlerMessageDelay, which ends the call through
 * enableTelephony and shows a toast. onDestroy unregisters the receiver and, if the ServiceInfo
 * entry for this class still reads "on", sets an alarm that restarts the service.
 */
package com.talsara.aegis.libadc.service;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;

import android.telecom.TelecomManager;
import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.br.BroadcastReceiverRestartAegisSAFER;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntApplication;
import com.talsara.aegis.mnt.MntDB;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntNotification;
import com.talsara.aegis.mnt.MntUtil;

import java.lang.reflect.Method;

public class ServiceTelephony extends Service
{
	private static final String TAG 			= ServiceTelephony.class.getSimpleName();
	/**
	 * Each entry is compared for exact string equality with the outgoing or incoming number, so a
	 * call to or from any listed number is not ended.
	 */
	private static       String[] EMERGENCY_CALL= {"112", "119", "122", "113", "125", "111", "117", "118"};
	/**
	 * Static and set only in onCreate; the receiver reads it, so broadcasts can only be handled
	 * after onCreate has reached the assignment.
	 */
	private static MntDB mDB = null;

	public ServiceTelephony()
	{
	}

	@Override
	public void onCreate()
	{
		MntLog.writeD(TAG, TAG + " create");
		super.onCreate();

		try
		{
			// Both the app's target version and the running device must be O or later before the
			// service is promoted; the notification id passed to startForeground is 1.
			if (MntApplication.getVersionCodeTarget(this, getPackageName()) >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			{
				MntNotification.initNotification(this);
				Notification notification = MntNotification.getNotification(this, getResources().getString(Agent.getAgentName()), getResources().getString(R.string.noti___running_service),Agent.getNotificationIcon());
				startForeground(1, notification);
			}

			// Assigned before registerReceiver, so the first broadcast already finds the database
			// set.
			mDB = MntDB.getInstance(this);

			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
			intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
			registerReceiver(m_broadcastReceiver, intentFilter);
		}
		catch (Exception e)
		{
			MntLog.writeE(TAG, e);
		}
	}

	@Override
	public void onDestroy()
	{
		MntLog.writeD(TAG, TAG + " destroy");
		super.onDestroy();
		try
		{
			// If onCreate threw before registerReceiver, this call throws because the receiver was
			// never registered; the catch logs it so the restart check below still runs.
			unregisterReceiver(m_broadcastReceiver);
		}
		catch (Exception e)
		{
			MntLog.writeE(TAG, e);
		}

		//	Service Management at Normal State
		String serviceState = (String)MntDB.getInstance(this).getValue("ServiceInfo", ServiceTelephony.class.getName(), "off");
		// A stored "on" means the service is expected to keep running, so any destroy is treated
		// as abnormal and a restart alarm fires after 1000 ms; a missing entry defaults to "off"
		// and no alarm is set.
		if ("on".equals(serviceState))
		{
			MntLog.writeE(TAG, "adnormal service stop [" + ServiceTelephony.class.getName() + "], restart service after 1000ms");
			MntUtil.setAlarm(this, BroadcastReceiverRestartAegisSAFER.class, "com.talsara.aegis.AEGIS_SERVICE_TELEPHONY", null, 1000);
		}
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	private BroadcastReceiver m_broadcastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if(Intent.ACTION_NEW_OUTGOING_CALL.equals(action) || TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action))
			{
				// Read for both actions, but only the phone-state branch uses it; an outgoing-call
				// broadcast is recognised by its action alone.
				String phone_state = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
				String outgoing_number = "";
				String incoming_number = "";
				// Only a new outgoing call or a RINGING state reaches the policy check; any other
				// phone state, such as offhook or idle, returns here with both numbers still
				// empty.
				if(Intent.ACTION_NEW_OUTGOING_CALL.equals(action))
				{
					outgoing_number = intent.getExtras().getString(Intent.EXTRA_PHONE_NUMBER);
				}
				else if(TelephonyManager.EXTRA_STATE_RINGING.equals(phone_state))
				{
					incoming_number = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
				}
				else
				{
					return;
				}

				// Without a stored policy value the default "off" applies, and the call is left
				// alone.
				String allowTelephony = (String)mDB.getValue("PolicyInfo", "allowTelephony", "off");
				if ("on".equals(allowTelephony))
				{
					boolean isEmergency = false;
					for(String emergency : EMERGENCY_CALL)
					{
						// the number extras may be missing, so compare null-safely
						if(emergency.equals(outgoing_number) || emergency.equals(incoming_number))
						{
							isEmergency = true;
							break;
						}
					}

					if(isEmergency == false)
					{
						MntLog.writeD(TAG, "end call after 2sec");
						// Sends what=0 with the receiver's context as obj after 2000 ms. Example:
						// a ringing call from a number not in the list, with the policy "on",
						// leads the handler to end the call about 2 s later.
						MntUtil.sendMessage(m_handlerMessageDelay, 0, 0, 0, context, 2000);
					}
				}
			}
		}
	};
	
	private Handler m_handlerMessageDelay = new Handler()
	{
		public void handleMessage(Message msg)
		{
			MntLog.writeD(TAG, "end call");

			Context context = (Context)msg.obj;
			// The toast is shown only when ending the call reported success; on a failure
			// enableTelephony returns false and nothing is shown.
			if(enableTelephony(context, false) == true)
			{
				MntUtil.sendToast(context, R.string.toast___policy_telephony_disable);
			}
		}			
	};

	/**
	 * Only isEnable == false does anything; true returns false at once. From API 28 it uses
	 * TelecomManager.endCall. On older versions it reflectively calls TelephonyManager's
	 * non-public getITelephony and then endCall on the returned object. Any exception is logged
	 * and yields false.
	 */
	private boolean enableTelephony(Context context, boolean isEnable)
	{
		boolean isCall = false;
		if(isEnable == false)
		{
			try
			{
				TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
				// The class object is only used in the pre-28 reflective branch.
				Class<?> c = Class.forName(tm.getClass().getName());
				if (Build.VERSION.SDK_INT >= 28) {
					isCall = ((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).endCall();
				} else {
				Method m = c.getDeclaredMethod("getITelephony");
				m.setAccessible(true);
				Object telephonyService = m.invoke(tm);
				isCall = (Boolean) telephonyService.getClass().getMethod("endCall").invoke(telephonyService);
				}
			}
			catch (Exception e)
			{
				MntLog.writeE(TAG, e);
			}
		}
		return isCall;
	}
}
