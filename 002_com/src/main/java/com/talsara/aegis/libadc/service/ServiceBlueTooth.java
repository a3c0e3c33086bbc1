/*
 * Keeps Bluetooth switched off. When the service is created it turns the adapter off if it is
 * already on. A receiver does the same each time the adapter reports it has come on, and shows a
 * toast whenever the disable request is accepted. When destroyed, the service unregisters the
 * receiver and, if its "ServiceInfo" entry still reads "on", sets an alarm to restart it.
 */
package com.talsara.aegis.libadc.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

public class ServiceBlueTooth extends Service
{
	private static final String TAG = ServiceBlueTooth.class.getSimpleName();

	private static MntDB mDB = null;

	private BroadcastReceiver m_broadcastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction()))
			{
				// ACTION_STATE_CHANGED also fires for turning-on, turning-off and off states, so
				// the current state is checked and only a fully-on adapter is disabled.
				if (BluetoothAdapter.STATE_ON == BluetoothAdapter.getDefaultAdapter().getState())
				{
					// The toast appears only when disable() accepted the request; a refusal or a
					// caught exception returns false and stays silent.
					if (enableBluetooth(context, false))
					{
						MntUtil.sendToast(context, R.string.toast___policy_bluetooth_off);
					}
				}
			}				
		}
	};

	@Override
	public void onCreate()
	{
		MntLog.writeD(TAG, TAG + " create");
		super.onCreate();

		try
		{
			// Foreground mode with notification id 1 needs both an app target of 26 or higher and
			// a device on Oreo or later; otherwise the service runs as a plain background service.
			if ((MntApplication.getVersionCodeTarget(this, getPackageName()) >= 26)
				&& (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O))
			{
				MntNotification.initNotification(this);
				startForeground(1, MntNotification.getNotification(this,
						getResources().getString(Agent.getAgentName()),
						getResources().getString(R.string.noti___running_service), Agent.getNotificationIcon()));
			}

			mDB = MntDB.getInstance(this);
			
			IntentFilter filter = new IntentFilter();
			filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
			registerReceiver(m_broadcastReceiver, filter);
			
			// The receiver sees only later state changes, so an adapter that is already on when
			// the service starts is turned off here.
			if (BluetoothAdapter.STATE_ON == BluetoothAdapter.getDefaultAdapter().getState())
			{
				if (enableBluetooth(this, false))
				{
					MntUtil.sendToast(this, R.string.toast___policy_bluetooth_off);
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

		 // The default "off" means a missing entry never causes a restart; only an explicit "on"
		 // marks this stop as unexpected and schedules a restart 1000 ms later, with no extra
		 // payload.
		 if ("on".equals(MntDB.getInstance(this).getValue("ServiceInfo", ServiceBlueTooth.class.getName(), "off")))
		 {
			 MntLog.writeE(TAG, "adnormal service stop [" + ServiceBlueTooth.class.getName() + "], restart service after 1000ms");
			 MntUtil.setAlarm(this, BroadcastReceiverRestartAegisSAFER.class, "com.talsara.aegis.AEGIS_SERVICE_BLUETOOTH", null, 1000L);
		 }
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
	
	/**
	 * bEnable chooses between enable() and disable(); the result is the adapter's return value, or
	 * false if the call throws, for example when getDefaultAdapter() returns null on a device
	 * without Bluetooth.
	 */
	private static boolean enableBluetooth(Context context, boolean bEnable)
	{
		boolean bResult = false;

		try
		{
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			if (!bEnable)
			{
				bResult = adapter.disable();
			}
			else
			{
				bResult = adapter.enable();
			}
		}
		catch (Exception e)
		{
			MntLog.writeE(TAG, e);
		}

		return bResult;
	}
}
