/*
 * Keeps the camera disabled except while an app from the policy's exception list is in the
 * foreground. onStartCommand reads the policy, stops the service when the value is "1" or the list
 * is empty, and otherwise starts a ThreadCheck that polls the top activity every 3 seconds and
 * switches the camera through LibGDA. The thread, app lists and policy are static and shared with
 * the screen receiver. The receiver stops polling on screen off and starts a fresh thread on
 * unlock, or on screen on when there is no keyguard. onDestroy stops polling, sets the final
 * camera state from the last policy, and may schedule a restart that carries the policy.
 */
package com.talsara.aegis.libadc.service;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.br.BroadcastReceiverRestartAegisSAFER;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.lib.LibGDA;
import com.talsara.aegis.mnt.MntApplication;
import com.talsara.aegis.mnt.MntDB;
import com.talsara.aegis.mnt.MntData;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntNotification;
import com.talsara.aegis.mnt.MntUtil;

import java.util.ArrayList;

public class ServiceCamera extends Service
{
	private static final String TAG = ServiceCamera.class.getSimpleName();

	/**
	 * Holds the last policy delivered; onDestroy uses it to choose the final camera state and
	 * passes it to the restart alarm.
	 */
	private static MntData.Policy mPolicy = null;

	private static ArrayList<com.talsara.aegis.constant.Application> mAppList = null;
	/**
	 * Holds the list the running thread was started with, so the next delivery can be compared
	 * against it and an unchanged list keeps the current thread.
	 */
	private static ArrayList<com.talsara.aegis.constant.Application> mPreAppList = null;
	
	/**
	 * Starts as a thread that is never started, so the receiver's setState and interrupt calls
	 * have a target before any policy arrives.
	 */
	private static ThreadCheck mThreadCheck = new ThreadCheck();

	/**
	 * A Java thread cannot be restarted, so each resume creates a new instance. Stopping clears
	 * m_runnging and interrupts the thread; an interrupt during sleep throws, is caught below, and
	 * ends run().
	 */
	private static class ThreadCheck extends Thread
	{
		private Context m_context = null;
		private boolean m_runnging = false;
		private ArrayList<com.talsara.aegis.constant.Application> m_appList = null;

		public void setState(Context context, boolean bRunnging, ArrayList<com.talsara.aegis.constant.Application> appList)
		{
			m_context = context;
			m_runnging = bRunnging;
			m_appList = appList;
		}

		@Override
		public void run()
		{
			try
			{
				while (m_runnging)
				{
					String strTopActivity = MntUtil.getTopActivity(m_context);
					// A null or empty top activity, or this app itself on top, leaves the camera
					// untouched for that round.
					boolean bTopApp = ((null != strTopActivity) && (0 != strTopActivity.length()));
					if (m_context.getPackageName().equals(strTopActivity))
					{
						bTopApp = false;
					}
					if (bTopApp)
					{
						boolean bException = false;
						// Matching requires exact string equality between m_id and the value
						// returned by getTopActivity.
						for (com.talsara.aegis.constant.Application app : m_appList)
						{
							if (app.m_id.equals(strTopActivity))
							{
								bException =true;
								break;
							}
						}

						// The camera is switched only when its state differs. Example: an
						// exception app comes to the front while the camera is off, so it is
						// enabled; on the next poll the camera is already on and nothing is
						// called.
						if (bException)
						{
							if (!LibGDA.isEnableCamera(m_context))
							{
								MntLog.writeD(TAG, "[" + TAG + "] Exception app excute > Camera ON");
								LibGDA.enableCamera(m_context, true);
							}
						}
						else
						{							
							if (LibGDA.isEnableCamera(m_context))
							{
								MntLog.writeD(TAG, "[" + TAG + "] Exception app exit > Camera OFF.");
								LibGDA.enableCamera(m_context, false);
							}
						}
					}

					// The poll interval is 3000 ms; an interrupt here ends the loop through the
					// catch.
					Thread.sleep(3000);
				}
			}
			catch (Exception e)
			{
				MntLog.writeE(TAG, e);
			}
		}
	}

	private static BroadcastReceiver m_broadcastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if (action == null)
			{
				return;
			}

			MntLog.writeI(TAG, "<<<<< RECEIVE INTENT: " + action);

			try
			{
				if (Intent.ACTION_USER_PRESENT.equals(action))
				{
					MntLog.writeD(TAG, "Screen ON");

					// The old loop is signalled to stop and interrupted before the replacement
					// starts, so it does not keep polling alongside the new one.
					mThreadCheck.setState(context, false, mAppList);
					mThreadCheck.interrupt();

					mThreadCheck = new ThreadCheck();
					mThreadCheck.setState(context, true, mAppList);
					mThreadCheck.start();
				}
				else if (Intent.ACTION_SCREEN_ON.equals(action))
				{
					// A screen-on event while the keyguard is still locked is ignored; the
					// USER_PRESENT broadcast that follows the unlock starts polling instead.
					KeyguardManager keyguard = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
					if (!keyguard.isKeyguardLocked())
					{
						MntLog.writeD(TAG, "Screen ON");

						mThreadCheck.setState(context, false, mAppList);
						mThreadCheck.interrupt();

						mThreadCheck = new ThreadCheck();
						mThreadCheck.setState(context, true, mAppList);
						mThreadCheck.start();

					}
				}
				else if (Intent.ACTION_SCREEN_OFF.equals(action))
				{
					MntLog.writeD(TAG, "Screen OFF");

					mThreadCheck.setState(context, false, mAppList);
					mThreadCheck.interrupt();

					// A never-started instance replaces the stopped one, so later stop calls still
					// have a target.
					mThreadCheck = new ThreadCheck();
				}
			}
			catch (Exception e)
			{
				MntLog.writeD(TAG, "NoSuchMethod Error - " + e.getMessage());			
			}
		}
	};
	
	@Override
	public void onCreate()
	{
		MntLog.writeD(TAG, TAG + " create");
		MntUtil.StrictModeEnableDefaults(this);
		super.onCreate();

		try
		{
			if ((MntApplication.getVersionCodeTarget(this, getPackageName()) >= 26)
					&& (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O))
			{
				MntNotification.initNotification(this);
				startForeground(1, MntNotification.getNotification(this,
						getResources().getString(Agent.getAgentName()),
						getResources().getString(R.string.noti___running_service), Agent.getNotificationIcon()));
			}			
			
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_USER_PRESENT);
			filter.addAction(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);		
			registerReceiver(m_broadcastReceiver, filter);
		}
		catch (Exception e)
		{
			MntLog.writeE(TAG, e);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		MntLog.writeD(TAG, TAG + " start command");
		super.onStartCommand(intent, flags, startId);

		try
		{		
			// The policy comes from the "extra_policy" extra; a missing intent or extra throws
			// into the catch, which writes "off" so no restart is scheduled.
			mPolicy = (MntData.Policy)intent.getParcelableExtra("extra_policy");
			// A value of "1" ends the service and writes "off" so onDestroy does not restart it;
			// onDestroy then enables the camera because of this value.
			if ("1".equals(mPolicy.m_value))
			{
				MntDB.getInstance(this).setValue("ServiceInfo", ServiceCamera.class.getName(), "off");
				stopSelf();
				return START_NOT_STICKY;
			}

			// With no exception apps there is nothing to poll, so the service stops in the same
			// way.
			if ((null == mPolicy.m_exceptionAppList) || (0 == mPolicy.m_exceptionAppList.size()))
			{
				MntDB.getInstance(this).setValue("ServiceInfo", ServiceCamera.class.getName(), "off");
				stopSelf();
				return START_NOT_STICKY;
			}

			mAppList = mPolicy.m_exceptionAppList;
			if (null == mAppList)
			{
				return START_REDELIVER_INTENT;
			}

			// The first delivery skips the comparison. On later deliveries an equal list keeps the
			// running thread and returns early, while a changed list stops the old thread before a
			// new one starts.
			if (null != mPreAppList)
			{
				if (MntApplication.isEquals(mAppList, mPreAppList))
				{
					return START_REDELIVER_INTENT;
				}
				else
				{
					if (null != mThreadCheck)
					{
						mThreadCheck.setState(this, false, mAppList);
						mThreadCheck.interrupt();
					}
				}
			}

			mPreAppList = mAppList;

			mThreadCheck = new ThreadCheck();
			mThreadCheck.setState(this, true, mAppList);
			mThreadCheck.start();
		}
		catch (Exception e)
		{
			MntDB.getInstance(this).setValue("ServiceInfo", ServiceCamera.class.getName(), "off");
			MntLog.writeE(TAG, "[" + TAG + "] ServiceCamera Exception");
			MntLog.writeE(TAG, e);
		}

		// Redelivery means a restarted service receives the policy intent again instead of a null
		// intent.
		return START_REDELIVER_INTENT;
	}
	
	@Override
	public void onDestroy()
	{
		MntLog.writeD(TAG, TAG + " destroy");
		super.onDestroy();
		
		try
		{		
			if (null != mThreadCheck)
			{
				mThreadCheck.setState(this, false, mAppList);
				mThreadCheck.interrupt();
				mThreadCheck = null;
			}
			
			mAppList = null;
			mPreAppList = null;
			
			// A last policy value of "1" leaves the camera enabled; any other value leaves it
			// disabled even after the service ends.
			if ("1".equals(mPolicy.m_value))
			{
				if (!LibGDA.isEnableCamera(this))
				{
					enableCamera(true);
				}
			}
			else
			{
				if (LibGDA.isEnableCamera(this))
				{
					enableCamera(false);
				}
			}
			
			if ((MntApplication.getVersionCodeTarget(this, getPackageName()) >= 26)
				&& (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O))
			{
				stopForeground(true);;
			}
			
			unregisterReceiver(m_broadcastReceiver);
		}
		catch (Exception e)
		{
			MntLog.writeE(TAG, e);
		}

		 // The restart alarm carries mPolicy, so the restarted service receives the same policy
		 // extra.
		 if ("on".equals(MntDB.getInstance(this).getValue("ServiceInfo", ServiceCamera.class.getName(), "off")))
		 {
			 MntLog.writeE(TAG, "adnormal service stop [" + ServiceCamera.class.getName() + "], restart service after 1000ms");
			 MntUtil.setAlarm(this, BroadcastReceiverRestartAegisSAFER.class, "com.talsara.aegis.AEGIS_SERVICE_CAMERA", mPolicy, 1000L);
		 }
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	private void enableCamera(boolean bEnable)
	{
		LibGDA.enableCamera(this, bEnable);
		MntLog.writeD(TAG, "[" + TAG + "] enableCamera: " + bEnable);
	}
}
