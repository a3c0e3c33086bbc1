/*
 * Keeps Wi-Fi switched off while the service runs. onCreate registers for Wi-Fi state changes and
 * immediately turns Wi-Fi off if it is enabling or enabled. The receiver repeats that check on
 * every state broadcast, and a toast is shown whenever setWifiEnabled(false) reports success.
 * onDestroy unregisters the receiver and, if the ServiceInfo entry for this class is "on", sets a
 * restart alarm after 1000 ms.
 */
package com.talsara.aegis.libadc.service;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;

import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.br.BroadcastReceiverRestartAegisSAFER;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntApplication;
import com.talsara.aegis.mnt.MntDB;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntNotification;
import com.talsara.aegis.mnt.MntUtil;

public class ServiceWIFI extends Service
{
	private static final String TAG = ServiceWIFI.class.getSimpleName();
	private static MntDB mDB = null;

	public ServiceWIFI()
	{
	}

	@Override
	public void onCreate()
	{
		MntLog.writeD(TAG, TAG + " create");
		super.onCreate();

		try
		{
			mDB = MntDB.getInstance(this);
			if (MntApplication.getVersionCodeTarget(this, getPackageName()) >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			{
				MntNotification.initNotification(this);
				Notification notification = MntNotification.getNotification(this, getResources().getString(Agent.getAgentName()), getResources().getString(R.string.noti___running_service),Agent.getNotificationIcon());
				startForeground(1, notification);
			}

			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
			registerReceiver(m_broadcastReceiver, intentFilter);

			WifiManager wifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
			int wifiState = wifiManager.getWifiState();
			// Only the enabling and enabled states trigger a shutdown; disabling, disabled and
			// unknown are left alone.
			if(WifiManager.WIFI_STATE_ENABLING == wifiState || WifiManager.WIFI_STATE_ENABLED == wifiState)
			{
				if(enableWIFI(this, false) == true)
				{
					MntUtil.sendToast(this, R.string.toast___policy_wifi_off);
				}
			}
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
			unregisterReceiver(m_broadcastReceiver);
		}
		catch (Exception e)
		{
			MntLog.writeE(TAG, e);
		}

		//	Service Management at Normal State
		String serviceState = (String)MntDB.getInstance(this).getValue("ServiceInfo", ServiceWIFI.class.getName(), "off");
		// A stored "on" marks this destroy as unexpected and schedules the restart receiver; the
		// default "off" lets the service stay stopped.
		if ("on".equals(serviceState))
		{
			MntLog.writeE(TAG, "adnormal service stop [" + ServiceWIFI.class.getName() + "], restart service after 1000ms");
			MntUtil.setAlarm(this, BroadcastReceiverRestartAegisSAFER.class, "com.talsara.aegis.AEGIS_SERVICE_WIFI", null, 1000);
		}
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

//	XXX --[ Subroutine ]-----------------
	private static boolean enableWIFI(Context context, boolean isEnable)
	{
		try
		{
			WifiManager wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			// Returns the platform's result from setWifiEnabled; any exception is logged and the
			// method falls through to false.
			return wifimanager.setWifiEnabled(isEnable);
		}
		catch (Exception e)
		{
			MntLog.writeE(TAG, e);
		}
		return false;
	}	

//	XXX --[ BroadCastReceiver ]-----------
	private BroadcastReceiver m_broadcastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action))
			{
				WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
				int wifiState = wifiManager.getWifiState();
				// Switching Wi-Fi off produces further broadcasts with the disabling and disabled
				// states, which fail this check, so enforcement does not loop.
				if((WifiManager.WIFI_STATE_ENABLING == wifiState) || (WifiManager.WIFI_STATE_ENABLED == wifiState))
				{
					if(enableWIFI(context, false) == true)
					{
						MntUtil.sendToast(context, R.string.toast___policy_wifi_off);
					}
				}
			}
		}
	};
}
