/*
 * Covers the screen while the device charges over USB. Battery broadcasts go to the static
 * receiver, which posts what=1 for USB power and what=0 otherwise to mHandlerView. The handler is
 * the only code that adds or removes the overlay; with mBlockScreen it toggles one overlay view, a
 * violation notification with id 7003, and an attempt to disable USB mass storage. onDestroy posts
 * a what=0 message, unregisters the receiver and, if the ServiceInfo entry for this class is "on",
 * sets a restart alarm.
 */
package com.talsara.aegis.libadc.service;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.br.BroadcastReceiverRestartAegisSAFER;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntApplication;
import com.talsara.aegis.mnt.MntDB;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntNotification;
import com.talsara.aegis.mnt.MntUSBConnection;
import com.talsara.aegis.mnt.MntUtil;

public class ServiceUSB extends Service
{
	private static final String TAG = ServiceUSB.class.getSimpleName();

//	XXX # window manager
	private static WindowManager mWindowManager   = null;
	/**
	 * Inflated once by initTopView, and the same view is added and removed each time USB charging
	 * starts and stops.
	 */
	private static RelativeLayout mRlroot        = null;
	private static WindowManager.LayoutParams mParams = null;
	/**
	 * True from a successful addView until removeView. Battery broadcasts repeat often, and this
	 * flag keeps the overlay from being added twice or removed when it is not shown.
	 */
	private static boolean 		 mBlockScreen   = false;

	public ServiceUSB()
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
		
			// Must run before the receiver is registered so that the handler has the view and the
			// layout parameters; if it fails, addView throws inside the handler and the error is
			// only logged.
			initTopView();

			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_USER_PRESENT);
			intentFilter.addAction(Intent.ACTION_SCREEN_ON);
			intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
			intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
			// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
			// plug state at once. The other three actions are only logged by the receiver.
			registerReceiver(mBroadcastReceiver, intentFilter);
		}
		catch (Exception e)
		{
			MntLog.writeE(TAG, e);
		}
	}

	public int onStartCommand(Intent intent, int flags, int startId)
	{
		MntLog.writeD(TAG, TAG + " start command");
		super.onStartCommand(intent, flags, startId);
		// The system is not asked to recreate the service after it is killed; restarts rely on the
		// alarm set in onDestroy.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy()
	{
		MntLog.writeD(TAG, TAG + " destroy");
		super.onDestroy();

		// Sent with no delay to the static handler, so the overlay and notification are removed
		// even though the service is being destroyed; the flag makes this a no-op when nothing is
		// shown.
		MntUtil.sendMessage(mHandlerView, 0, 0, 0, this, 0);

		try
		{
			unregisterReceiver(mBroadcastReceiver);
		}
		catch (Exception e)
		{
			MntLog.writeE(TAG, e);
		}

		String serviceState = (String)MntDB.getInstance(this).getValue("ServiceInfo", ServiceUSB.class.getName(), "off");
		if ("on".equals(serviceState))
		{
			MntLog.writeE(TAG, "adnormal service stop [" + ServiceUSB.class.getName() + "], restart service after 1000ms");
			MntUtil.setAlarm(this, BroadcastReceiverRestartAegisSAFER.class, "com.talsara.aegis.AEGIS_SERVICE_USB", null, 1000);
		}
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}


//	XXX ---[ Subroutine ]---

	private void initTopView()
	{
		try
		{
//			XXX Window Manager
			mWindowManager  = (WindowManager)this.getSystemService(WINDOW_SERVICE);
			// From O on, overlay windows must use TYPE_APPLICATION_OVERLAY; older versions use
			// TYPE_SYSTEM_ALERT. Both variants fill the screen and dim what is behind it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			{
				mParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
														WindowManager.LayoutParams.MATCH_PARENT,
														WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
														WindowManager.LayoutParams.FLAG_DIM_BEHIND,
														PixelFormat.TRANSPARENT);
			}
			else
			{
				mParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
														WindowManager.LayoutParams.MATCH_PARENT,
														WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
														WindowManager.LayoutParams.FLAG_DIM_BEHIND,
														PixelFormat.TRANSPARENT);
			}
			LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(R.layout.layout_overlay_violation_usb, null);
			mRlroot = (RelativeLayout)view.findViewById(R.id.rlroot);
		}
		catch (Exception e)
		{
			MntLog.writeE(TAG, e);
		}
	}

	private static BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if(action == null)
			{
				return;
			}
			MntLog.writeI(TAG, "<<<<< RECEIVE INTENT: " + action);
			if(Intent.ACTION_BATTERY_CHANGED.equals(action) == true)
			{
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				{
					// From O on, only USB power counts. AC, other sources, or a missing extra
					// (default -1) all send what=0 and remove the overlay.
					boolean isCharging = (intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) == BatteryManager.BATTERY_PLUGGED_USB);

					if(isCharging == true)
					{
						MntUtil.sendMessage(mHandlerView, 1, 0, 0, context, 0);
					}
					else
					{
						MntUtil.sendMessage(mHandlerView, 0, 0, 0, context, 0);
					}
				}
				else
				{
					// Before O, unplugged (0) or AC sends what=0 and USB sends what=1. Any other
					// plug value sends nothing, so the current overlay state stays unchanged.
					int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
					if(plugged == 0 || BatteryManager.BATTERY_PLUGGED_AC == plugged)	//BatteryManager.BATTERY_PLUGGED_AC = 1
					{
						MntUtil.sendMessage(mHandlerView, 0, 0, 0, context, 0);
					}
					else if(BatteryManager.BATTERY_PLUGGED_USB == plugged)				//2
					{
						MntUtil.sendMessage(mHandlerView, 1, 0, 0, context, 0);
					}
				}
			}
		}
	};

	private static Handler mHandlerView = new Handler()
	{
		public void handleMessage(Message msg)
		{
			try
			{
				Context context = (Context)msg.obj;

				// mBlockScreen is set only after addView succeeds, so if addView throws the flag
				// stays false and the next USB broadcast tries again.
				if(msg.what == 1 && mBlockScreen == false)
				{
					disableMassStorage(context, true);

					MntNotification notification = new MntNotification(context, 7003, context.getResources().getString(Agent.getAgentName()), context.getResources().getString(R.string.policy___popup_off_usb), Agent.getNotificationViolationIcon(), null, 7003);
					notification.start();

					mWindowManager.addView(mRlroot, mParams);
					mBlockScreen = true;
				}
				else if(msg.what == 0 && mBlockScreen == true)
				{
					// Cancels the notification id 7003 posted in the branch above, then detaches
					// the same view.
					MntNotification.cancelNotification(context, 7003);
					mWindowManager.removeView(mRlroot);
					mBlockScreen = false;
				}
			}
			catch (Exception e)
			{
				MntLog.writeE(TAG, e);
			}
		}
	};

	/**
	 * Does nothing and returns true when isDisable is false. Otherwise it disables mass storage
	 * only when it is both connected and enabled, and returns false only if an exception occurs.
	 */
	private static boolean disableMassStorage(Context context, boolean isDisable)
	{
		if(isDisable)
		{
			try
			{
				MntUSBConnection usbConnection = new MntUSBConnection(context);
				boolean isConnect = usbConnection.isUsbMassStorageConnected();
				boolean isEnable  = usbConnection.isUsbMassStorageEnabled();
				if(isConnect && isEnable)
				{
					MntLog.writeD(TAG, "Mass Storage Connected: " + isConnect + ", Enable: " + isEnable);

					MntLog.writeD(TAG, "mass storage is enabled. disconnection!!!");
					usbConnection.disableUsbMassStorage();
				}
			}
			catch (Exception e)
			{
				MntLog.writeE(TAG, e);
				return false;
			}
		}
		return true;
	}
}
