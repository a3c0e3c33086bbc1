/*
 * Keeps sending the system set-new-password screen until the user is in a lock-screen settings
 * screen or another listed app. A polling thread reads the foreground activity once per second and
 * fires ACTION_SET_NEW_PASSWORD for anything outside a fixed list. onStartCommand starts a fresh
 * poller. The static receiver replaces it on unlock or on screen-on without keyguard and stops it
 * on screen off, always passing the static mContext stored by onStartCommand. On destroy the
 * poller stops, the receiver is unregistered, and a restart alarm is set while the stored
 * ServiceInfo value reads "on".
 */
package com.talsara.aegis.libadc.service;

import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.br.BroadcastReceiverRestartAegisSAFER;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntApplication;
import com.talsara.aegis.mnt.MntDB;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntNotification;
import com.talsara.aegis.mnt.MntUtil;

public class ServicePassword extends Service
{
	private static final String TAG = ServicePassword.class.getSimpleName();

	/**
	 * Each stop sets the run flag false, interrupts the thread and allocates an unstarted
	 * replacement, since a Thread can only be started once.
	 */
	private static ThreadCheck mThreadCheck = new ThreadCheck();
	
	/**
	 * Set at the end of each onStartCommand; the receiver hands this to new pollers instead of its
	 * own context.
	 */
	private static Context mContext = null;
	
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
	
	@Override
	public void onCreate()
	{
		MntLog.writeD(TAG, TAG + " create");
		super.onCreate();
		
		MntUtil.StrictModeEnableDefaults(this);
		
		try {
			if (
				MntApplication.getVersionCodeTarget(this, getPackageName()) >= 26 && Build.VERSION.SDK_INT >= 26) {
				//FOREGROUND SERVICE
				MntNotification.initNotification(this);
				startForeground(1, MntNotification.getNotification(this, getResources().getString(Agent.getAgentName()), getResources().getString(R.string.noti___running_service), Agent.getNotificationIcon()));
			}

			//REGISTER BROADCAST
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_USER_PRESENT);
			intentFilter.addAction(Intent.ACTION_SCREEN_ON);
			intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
			// Registered at runtime because screen-on and screen-off broadcasts reach only
			// receivers registered this way.
			registerReceiver(m_broadcastReceiver, intentFilter);
		} catch (Exception e) {
			MntLog.writeE(TAG, e);
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		MntLog.writeD(TAG, TAG + " start command");

		super.onStartCommand(intent, flags, startId);

		try {
			// The previous poller is stopped before a new one starts, so repeated start commands
			// never leave two running.
			mThreadCheck.setState(this, false);
			mThreadCheck.interrupt();
			mThreadCheck = new ThreadCheck();

			mThreadCheck.setState(this, true);
			mThreadCheck.start();
		} catch (Exception e) {
			MntLog.writeE(TAG, e);
		}
		
		mContext = this;
		
		// With START_NOT_STICKY the system does not recreate the service by itself after a kill.
		return START_NOT_STICKY;
	}
	
	private static BroadcastReceiver m_broadcastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action == null) return;
			
			MntLog.writeI(TAG, "<<<<< RECEIVE INTENT: " + action);
			
			if (Intent.ACTION_USER_PRESENT.equals(action))
			{
				MntLog.writeD(TAG, "Screen ON");
				mThreadCheck.setState(mContext, false);
				mThreadCheck.interrupt();
				mThreadCheck = new ThreadCheck();
				
				mThreadCheck.setState(mContext, true);
				mThreadCheck.start();
			} 
			else if (Intent.ACTION_SCREEN_ON.equals(action)) 
			{
				KeyguardManager keyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
				// If the keyguard is still up, this waits for ACTION_USER_PRESENT instead.
				if (keyguardManager.isKeyguardLocked() == false)
				{
					MntLog.writeD(TAG, "Screen ON");
					mThreadCheck.setState(mContext, false);
					mThreadCheck.interrupt();
					mThreadCheck = new ThreadCheck();
					
					mThreadCheck.setState(mContext, true);
					mThreadCheck.start();
				}
			}
			else if (Intent.ACTION_SCREEN_OFF.equals(action)) 
			{
				MntLog.writeD(TAG, "Screen OFF");

				// Screen off only stops polling, so nothing is launched while the screen is off.
				mThreadCheck.setState(mContext, false);
				mThreadCheck.interrupt();
				mThreadCheck = new ThreadCheck();
			}
			
		}
	};
	
	private static class ThreadCheck extends Thread
	{
		private Context m_context = null;
		private boolean m_runnging = false;
		
		/**
		 * With run false this only clears the flag, which the loop reads on its next pass.
		 */
		public void setState(Context context, boolean run) {
			m_context = context;
			m_runnging = run;
		}
		
		@Override
		public void run() {
			// Worked case: with an unlisted app in front, every pass, about once a second,
			// launches the set-password screen again; once ChooseLockPassword is in front, passes
			// stop launching.
			while (m_runnging)
			{
				String topActivity = MntUtil.getTopActivity(m_context);
				
				// any app in front other than the lock settings and allowed apps gets the set-password screen
				if (!(	"com.android.settings.ChooseLockGeneric".equals(topActivity) ||
						"com.android.settings.ConfirmLockPassword".equals(topActivity) ||
						"com.android.settings.ConfirmLockPattern".equals(topActivity) ||
						"com.android.settings.ChooseLockPassword".equals(topActivity) ||
						"com.android.settings.ChooseLockPattern".equals(topActivity) ||
						"com.android.settings.ChooseLockAdditionalPin".equals(topActivity) ||
						"com.android.settings".equals(topActivity) || 
						"com.sec.phone".equals(topActivity) ||
						"com.lge.settings.easy".equals(topActivity) ||
						"com.qualcomm.qcrilmsgtunnel".equals(topActivity) ||
						"com.lge.lockscreensettings".equals(topActivity) ||
						"com.talsara.aegis.admin".equals(topActivity)
					)) {
					try {
						// A failed send is logged and the loop keeps going.
						PendingIntent.getActivity(m_context, 0, new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD), 0).send();
						
						// hasMessages(0) keeps at most one delayed what-0 message queued, however
						// many passes reach this branch.
						if (m_handlerUI.hasMessages(0) == false) {
							Message msg = new Message();
							msg.obj = m_context;
							msg.what = 0;
							m_handlerUI.sendMessageDelayed(msg, 1000);
						}
					} catch (Exception e) {
						MntLog.writeE(TAG, e);
					}
				}
				
				try
				{
					// interrupt() wakes this sleep; the loop then rechecks the flag and exits if
					// stopped.
					sleep(1000);
				}
				catch (InterruptedException e)
				{
					MntLog.writeE(TAG, e);
				}
			}
		}
	}
	
	private static Handler m_handlerUI = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			Context context = (Context)msg.obj;
		}
	};
	
	
	@Override
	public void onDestroy()
	{
		MntLog.writeD(TAG, TAG + " destroy");
		
		super.onDestroy();

		// Stopped outside the try so the poller ends even if unregistering fails.
		mThreadCheck.setState(this, false);
		mThreadCheck.interrupt();
		mThreadCheck = new ThreadCheck();
		
		try {
			unregisterReceiver(m_broadcastReceiver);
		} catch (Exception e) {
			MntLog.writeE(TAG, e);
		}

		// A restart alarm after 1000 ms is set only while this class's ServiceInfo value reads
		// "on".
		if ("on".equals(MntDB.getInstance(this).getValue("ServiceInfo", ServicePassword.class.getName(), "off"))) {
			MntLog.writeE(TAG, "adnormal service stop [" + ServicePassword.class.getName() + "], restart service after 1000ms");
			MntUtil.setAlarm(this, BroadcastReceiverRestartAegisSAFER.class, "com.talsara.aegis.AEGIS_SERVICE_PASSWORD", null, 1000L);
		}
	}
}
