/*
 * Enforces a location-off rule. While the GPS or network provider is enabled, a polling thread
 * looks at the foreground app once per second and asks a handler to show a full-screen dimmed
 * overlay, or to hide it when the foreground entry is in a fixed allow list. The overlay's button
 * hides it and opens location settings. The window manager, overlay views, layout params and the
 * mBlockScreen flag are static and shared by the handler, the receiver and the service. Screen and
 * provider broadcasts stop or replace the polling thread, and a provider change also posts or
 * cancels notification 7002.
 */
package com.talsara.aegis.libadc.service;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.br.BroadcastReceiverRestartAegisSAFER;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntApplication;
import com.talsara.aegis.mnt.MntDB;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntNotification;
import com.talsara.aegis.mnt.MntUtil;

public class ServiceLocation extends Service
{
	private static final String TAG = ServiceLocation.class.getSimpleName();
	
	/**
	 * Every stop sets this thread's run flag false, interrupts it and swaps in a new unstarted
	 * ThreadCheck, because a Java Thread can be started only once.
	 */
	private static ThreadCheck mThreadCheck = new ThreadCheck();
	
	private static WindowManager mWindowManager = null;
	private static RelativeLayout mRlroot = null;
	private static LayoutParams mParams = null;
	private static Button mBtnSetting = null;
	
	/**
	 * This is true while mRlroot is attached to the window manager, and the handler checks it so
	 * the view is never added twice or removed when not shown.
	 */
	private static boolean mBlockScreen = false;
	
	private LocationManager mLocationManager = null;
	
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
		
		try {
			if (	MntApplication.getVersionCodeTarget(this, getPackageName()) >= 26 && Build.VERSION.SDK_INT >= 26
				) {
				//FOREGROUND SERVICE
				MntNotification.initNotification(this);
				startForeground(1, MntNotification.getNotification(this, getResources().getString(Agent.getAgentName()), getResources().getString(R.string.noti___running_service), Agent.getNotificationIcon()));
			}

			// Kept for the provider check in onStartCommand.
			mLocationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
			
			//INIT TOP VIEW
			initTopView();
			
			//REGISTER BROADCAST
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_USER_PRESENT);
			intentFilter.addAction(Intent.ACTION_SCREEN_ON);
			intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
			intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
			// The receiver is static and outlives this instance, so onDestroy must unregister it.
			registerReceiver(s_broadcastReceiver, intentFilter);
		} catch (Exception e) {
			MntLog.writeE(TAG, e);
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		MntLog.writeD(TAG, TAG + " start command");

		super.onStartCommand(intent, flags, startId);

		try {
			// Stopping the old poller first means a repeated start command never leaves two
			// threads running.
			mThreadCheck.setState(this, false);
			mThreadCheck.interrupt();
			mThreadCheck = new ThreadCheck();

			// The overlay is hidden up front and comes back only if the new poller finds a
			// disallowed app in front.
			MntUtil.sendMessage(s_handlerView, 0, 0, 0, this, 0);
			
			// When both providers are off, no poller starts and no notification is posted, so
			// nothing blocks the screen.
			if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) == true || mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				mThreadCheck.setState(this, true);
				mThreadCheck.start();

				// Notification id 7002 is the one cancelled when the providers turn off and in
				// onDestroy.
				new MntNotification(
					this, 
					7002, 
					getResources().getString(Agent.getAgentName()), getResources().getString(R.string.policy___popup_off_gps), 
					Agent.getNotificationViolationIcon(), null, 7002).start();
			}
		} catch (Exception e) {
			MntLog.writeE(TAG, e);
		}
		return START_NOT_STICKY;
	}
	
	/**
	 * A what of 1 shows the overlay and 0 hides it, while msg.obj carries the Context for the
	 * button's click handler. The polling thread posts here instead of touching the views itself.
	 */
	private static Handler s_handlerView = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			try {
				Context context = (Context)msg.obj;
				
				if (msg.what == 1 && mBlockScreen == false)
				{
					// addView throws if initTopView failed and left the views null; the catch
					// below logs it and mBlockScreen stays false.
					mWindowManager.addView(mRlroot, mParams);
					mBlockScreen = true;

					// The listener is set each time the overlay is shown, so it captures the
					// Context from this message; a click hides the overlay, then opens location
					// settings.
					mBtnSetting.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MntUtil.sendMessage(s_handlerView, 0, 0, 0, context, 0);
							MntUtil.startActivityLocationSetting(context);
						}
					});
				} else if (msg.what == 0 && mBlockScreen == true) {
					mWindowManager.removeView(mRlroot);
					mBlockScreen = false;
				}
			} catch (Exception e) {
				MntLog.writeE(TAG, e);
			}
		}
	};
	
	private static BroadcastReceiver s_broadcastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();

			// Intents without an action are ignored.
			if (action == null) return;
			
			MntLog.writeI(TAG, "<<<<< RECEIVE INTENT: " + action);
			
			// Unlocking restarts polling with a fresh thread.
			if (Intent.ACTION_USER_PRESENT.equals(action))
			{
				MntLog.writeD(TAG, "Screen ON");
				mThreadCheck.setState(context, false);
				mThreadCheck.interrupt();
				mThreadCheck = new ThreadCheck();

				mThreadCheck.setState(context, true);
				mThreadCheck.start();
			} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
				KeyguardManager keyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
				
				// A screen-on while the keyguard is still locked is ignored, and polling then
				// resumes on ACTION_USER_PRESENT after unlock.
				if (keyguardManager.isKeyguardLocked() == false)
				{
					MntLog.writeD(TAG, "Screen ON");
					mThreadCheck.setState(context, false);
					mThreadCheck.interrupt();
					mThreadCheck = new ThreadCheck();
					
					mThreadCheck.setState(context, true);
					mThreadCheck.start();
				}
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				MntLog.writeD(TAG, "Screen OFF");
				// Screen off stops polling without touching the overlay.
				mThreadCheck.setState(context, false);
				mThreadCheck.interrupt();
				mThreadCheck = new ThreadCheck();
			} else if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(action)) {

				LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
				
				// Both providers off means the rule is met: polling stops, the violation
				// notification is cancelled and the overlay is removed.
				if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) == false && 
						locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) == false) {

					mThreadCheck.setState(context, false);
					mThreadCheck.interrupt();
					mThreadCheck = new ThreadCheck();

					MntNotification.cancelNotification(context, 7002);
					MntUtil.sendMessage(s_handlerView, 0, 0, 0, context, 0);
				} else {
					// With at least one provider on, polling restarts and the violation
					// notification is posted again.
					mThreadCheck.setState(context, false);
					mThreadCheck.interrupt();
					mThreadCheck = new ThreadCheck();
				
					mThreadCheck.setState(context, true);
					mThreadCheck.start();

					new MntNotification(
						context, 
						7002, 
						context.getResources().getString(Agent.getAgentName()), 
						context.getResources().getString(R.string.policy___popup_off_gps), 
						Agent.getNotificationViolationIcon(), 
						null, 
						7002).start();
				}
			}
		}
	};
	
	private static class ThreadCheck extends Thread
	{
		private Context m_context = null;
		private boolean m_runnging = false;

		private LocationManager m_locationManager = null;
		
		/**
		 * Also refreshes the LocationManager from the given context. With run false this only
		 * clears the flag, which the loop reads on its next pass.
		 */
		public void setState(Context context, boolean run)
		{
			m_context = context;
			m_runnging = run;
			
			m_locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		}
		
		@Override
		public void run()
		{
			// Worked case: with GPS on and an unlisted app in front, each pass sends a show
			// request; once a listed settings screen comes to the front, the next pass, within
			// about a second, sends hide.
			while (m_runnging)
			{
				boolean isGPSEnabled = false;
				
				// If both providers are off, this pass sends nothing and leaves the overlay as it
				// is.
				if (m_locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) == true || m_locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) == true) {
					isGPSEnabled = true;
				}
				
				if (isGPSEnabled == true) {
					String topActivity = MntUtil.getTopActivity(m_context);
					
					// hide the overlay for allowed apps, show it for any other app in front
					if (	"com.android.settings".equals(topActivity) || 
							"com.android.settings.Settings$LocationSettingsActivity".equals(topActivity) || 
							"com.android.settings.SubSettings".equals(topActivity) || 
							"com.android.settings.SecuritySettings".equals(topActivity) || 
							"com.google.android.location.network.ConfirmAlertActivity".equals(topActivity) ||
							"com.google.android.location.ConfirmAlertActivity".equals(topActivity) ||
							"com.android.settings".equals(topActivity) ||
							"com.talsara.aegis".equals(topActivity) ||
      						"com.talsara.aegis.st".equals(topActivity) ||
							"com.talsara.aegis.gt".equals(topActivity) || 
							"com.sec.phone".equals(topActivity) ||
							"com.lge.settings.easy".equals(topActivity) ||
							"com.qualcomm.qcrilmsgtunnel".equals(topActivity) ||
							"com.lge.lockscreensettings".equals(topActivity) ||
							"com.talsara.aegis.admin".equals(topActivity)
						) {
						MntUtil.sendMessage(s_handlerView, 0, 0, 0, m_context, 0);
					} else {
						MntUtil.sendMessage(s_handlerView, 1, 0, 0, m_context, 0);
					}
				}
				
				try
				{
					// interrupt() wakes this sleep; the exception is logged and the loop rechecks
					// the flag, so a stopped thread exits right away.
					sleep(1000);
				}
				catch (Exception e)
				{
					MntLog.writeE(TAG, e);
				}
			}
		}
	}
	
	/**
	 * Builds the overlay once per service creation; it is attached and detached later only through
	 * s_handlerView.
	 */
	private void initTopView()
	{
		try {
			//WINDOWMANAGER
			mWindowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
			
			//LAYOUTPARAMS
			if (Build.VERSION.SDK_INT >= 26)
			{
				// From API 26 an app overlay must use TYPE_APPLICATION_OVERLAY, while older
				// platforms use TYPE_PHONE; FLAG_DIM_BEHIND dims whatever lies under the
				// full-screen view.
				mParams = new LayoutParams(
						LayoutParams.MATCH_PARENT, 
						LayoutParams.MATCH_PARENT, 
						LayoutParams.TYPE_APPLICATION_OVERLAY, 
						LayoutParams.FLAG_DIM_BEHIND,
						PixelFormat.TRANSPARENT);
			} else {
				mParams = new LayoutParams(
						LayoutParams.MATCH_PARENT, 
						LayoutParams.MATCH_PARENT, 
						LayoutParams.TYPE_PHONE, 
						LayoutParams.FLAG_DIM_BEHIND,
						PixelFormat.TRANSPARENT);
			}
			
			//LAYOUTINFLATER
			LayoutInflater layoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
			// Inflated with no parent, since the window manager becomes its parent on addView.
			View view = layoutInflater.inflate(R.layout.layout_overlay_violation_location_service, null);
			
			mRlroot = (RelativeLayout)view.findViewById(R.id.rlroot);
			mBtnSetting = (Button)view.findViewById(R.id.btnSetting);
		} catch (Exception e) {
			MntLog.writeE(TAG, e);
		}
	}
	
	@Override
	public void onDestroy()
	{
		MntLog.writeD(TAG, TAG + " destroy");
		
		super.onDestroy();

		try {
			// Polling is stopped before the hide request is posted, so its loop ends after at most
			// the pass already in progress.
			mThreadCheck.setState(this, false);
			mThreadCheck.interrupt();
			mThreadCheck = new ThreadCheck();
			
			MntUtil.sendMessage(s_handlerView, 0, 0, 0, this, 0);
			
			MntNotification.cancelNotification(this, 7002);
			
			// If the receiver was never registered, the exception is caught and the restart check
			// below still runs.
			unregisterReceiver(s_broadcastReceiver);
		} catch (Exception e) {
			MntLog.writeE(TAG, e);
		}

		// A restart alarm after 1000 ms is set only while this class's ServiceInfo value reads
		// "on".
		if ("on".equals(MntDB.getInstance(this).getValue("ServiceInfo", ServiceLocation.class.getName(), "off"))) {
			MntLog.writeE(TAG, "adnormal service stop [" + ServiceLocation.class.getName() + "], restart service after 1000ms");
			MntUtil.setAlarm(this, BroadcastReceiverRestartAegisSAFER.class, "com.talsara.aegis.AEGIS_SERVICE_LOCATION", null, 1000L);
		}
	}
}
