/*
 * Keeps Wi-Fi hotspot, USB tethering and Bluetooth switched off while the service runs. onCreate
 * registers for tether-state and Bluetooth state broadcasts and then calls enableTether(false)
 * once to switch all of them off. The receiver repeats that when the hotspot reports enabled, and
 * switches Bluetooth off when it is turning on or on; two agent types skip every Bluetooth step.
 * onDestroy reads the ServiceInfo entry for this class, and then either sets a restart alarm or
 * calls enableTether(true).
 */
package com.talsara.aegis.libadc.service;

import android.app.Notification;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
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

import java.lang.reflect.Method;

public class ServiceTether extends Service
{
	private static final String TAG = ServiceTether.class.getSimpleName();
	private static Context mContext = null;
	private static MntDB mDB = null;

	/**
	 * Values compared with the integer returned by the reflective getWifiApState call; only
	 * AP_STATE_ENABLED is checked.
	 */
	private static int AP_STATE_DISABLING = 10;
	private static int AP_STATE_DISABLED = 11;
	private static int AP_STATE_ENABLING = 12;
	private static int AP_STATE_ENABLED = 13;
	private static int AP_STATE_FAILED = 14;

	public ServiceTether()
	{
	}

	@Override
	public void onCreate()
	{
		MntLog.writeD(TAG, TAG + " create");
		super.onCreate();

		try
		{
			if (MntApplication.getVersionCodeTarget(this, getPackageName()) >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			{
				MntNotification.initNotification(this);
				Notification notification = MntNotification.getNotification(this, getResources().getString(Agent.getAgentName()), getResources().getString(R.string.noti___running_service),Agent.getNotificationIcon());
				startForeground(1, notification);
			}

			mContext = this;
			mDB = MntDB.getInstance(this);
			IntentFilter intentFilter = new IntentFilter();
			// The same literal action string is matched in onReceive, so both places must change
			// together.
			intentFilter.addAction("android.net.conn.TETHER_STATE_CHANGED");
			intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
			registerReceiver(m_broadcastReceiver, intentFilter);
			// Called right after registering so the policy takes effect immediately, without
			// waiting for a state change broadcast.
			enableTether(this, false);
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
			mContext = null;
			unregisterReceiver(m_broadcastReceiver);
		}
		catch (Exception e)
		{
			MntLog.writeE(TAG, e);
		}

		String serviceState = (String)MntDB.getInstance(this).getValue("ServiceInfo", ServiceTether.class.getName(), "off");
		// "on" means the stop was unexpected and a restart alarm fires after 1000 ms; otherwise
		// enableTether(true) is called, whose allow branch changes no setting and returns true.
		if ("on".equals(serviceState))
		{
			MntLog.writeE(TAG, "adnormal service stop [" + ServiceTether.class.getName() + "], restart service after 1000ms");
			MntUtil.setAlarm(this, BroadcastReceiverRestartAegisSAFER.class, "com.talsara.aegis.AEGIS_SERVICE_TETHER", null, 1000);
		}
		else
		{
			enableTether(this, true);
		}
	}

	// XXX # block action
	private static boolean enableTether(Context context, boolean allow)
	{
		// Starts true, so with allow == true the method returns true without changing anything.
		boolean result = true;
		if(false == allow)
		{
			try
			{
				boolean isTethered = false;

				//1. Wifi Tether 강제 off
				WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
				Class<?> clsWmgr = wifiManager.getClass();
				Method mSetWifiApEnabled = clsWmgr.getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
				// Calls setWifiApEnabled reflectively with a null configuration and false. Its
				// result is kept in isTethered but is replaced by the Bluetooth result on the
				// Bluetooth path.
				isTethered = (boolean)mSetWifiApEnabled.invoke(wifiManager, null, false);

				MntLog.writeD(TAG, "Wifi Tether is disconnected: " + isTethered);


				//2. Usb Tether 강제 off
				ConnectivityManager		 connectivityManager  = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
				Class<?> classConnectivityManager             = Class.forName(ConnectivityManager.class.getName());
				Method   methodgetTetheredIfaces              = classConnectivityManager.getDeclaredMethod("getTetheredIfaces");
				Method   methodUntether                       = classConnectivityManager.getDeclaredMethod("untether", String.class);
				methodgetTetheredIfaces.setAccessible(true);
				methodUntether.setAccessible(true);

				// Every interface reported as tethered is passed to untether; the int return code
				// is only logged, and an empty array skips the loop.
				String[] tetheredIfaces = (String[])methodgetTetheredIfaces.invoke(connectivityManager);
				for(int i = 0; i < tetheredIfaces.length; i++)
				{
					int nRet = -1;
					nRet = (int)methodUntether.invoke(connectivityManager, tetheredIfaces[i]);
					MntLog.writeD(TAG, "USB Tether["+tetheredIfaces[i]+"] is disconnected: " + nRet);
				}

				//3. Bluetooth Tether 강제 off
				if(Agent.AGENT_TYPE_STANDARD_SCLGAS == Agent.getAgentType() || Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON == Agent.getAgentType())
				{
					MntLog.writeD(TAG, "[" + Agent.getAgentType() + "] Bluetooth Tether Control Disable");
				}
				else
				{
					isTethered = BluetoothAdapter.getDefaultAdapter().disable();
					MntLog.writeD(TAG, "Bluetooth Tether is disconnected: " + isTethered);
				}
				// Example: for one of the two skipped agent types the result is the hotspot call's
				// return value; for any other type it is BluetoothAdapter.disable()'s return
				// value, and the USB codes never affect it.
				result = isTethered;
			}
			catch(Exception e)
			{
				MntLog.writeE(TAG, e);
				// A failure in any step aborts the rest. For example, if setWifiApEnabled cannot
				// be found, neither USB untethering nor Bluetooth is attempted.
				return false;
			}
		}
		return result;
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
			try
			{
				String action = intent.getAction();
				if("android.net.conn.TETHER_STATE_CHANGED".equals(action))
				{
					boolean isEnabledwifiApStateChanged = false;
					// Uses the service's own getSystemService rather than the receiver's context.
					WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
					Class<?> clsWmgr       = wifiManager.getClass();
					Method mGetWifiApState = clsWmgr.getDeclaredMethod("getWifiApState");
					mGetWifiApState.setAccessible(true);
					// Only AP_STATE_ENABLED triggers enforcement; a tether broadcast arriving
					// while the hotspot is enabling or disabling is ignored.
					isEnabledwifiApStateChanged = ((int)mGetWifiApState.invoke(wifiManager)) == AP_STATE_ENABLED;

					if(isEnabledwifiApStateChanged)
					{
						// Runs the full enableTether, so a hotspot event also untethers USB and
						// disables Bluetooth; the toast is shown only on a true result.
						if(enableTether(context, false) == true)
						{
							MntUtil.sendToast(context, R.string.toast___policy_tether_disable);
						}
					}
				}
				else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action))
				{
					if(Agent.AGENT_TYPE_STANDARD_SCLGAS == Agent.getAgentType() || Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON == Agent.getAgentType())
					{
						MntLog.writeD(TAG, "[" + Agent.getAgentType() + "] Bluetooth Tether Control Disable");
					}
					else
					{
						int state = BluetoothAdapter.getDefaultAdapter().getState();
						// Disabling produces further state broadcasts with STATE_TURNING_OFF or
						// STATE_OFF, which fall through here, so there is no repeat loop. This
						// toast is shown whatever disable() returns.
						if(BluetoothAdapter.STATE_TURNING_ON == state || BluetoothAdapter.STATE_ON == state)
						{
							BluetoothAdapter.getDefaultAdapter().disable();
							MntUtil.sendToast(context, R.string.toast___policy_tether_disable);
							MntLog.writeD(TAG, "Bluetooth Tether is disconnected");
						}
					}
				}
			}
			catch (Exception e)
			{
				MntLog.writeE(TAG, e);
			}
		}
	};

}
