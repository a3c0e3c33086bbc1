/*
 * Runs one pass of screen redirection each time the service is created, then ends itself. On API
 * 26 and up, when the app also targets 26 or higher, it first goes foreground with the
 * running-service notification. It then sends, in order, the system Settings screen, the device
 * administrator settings screen in a fresh task and the home screen, followed by a warning toast.
 * The finally block always records this class as "off" under ServiceInfo and calls stopSelf, and
 * onDestroy schedules a restart alarm only while that stored value reads "on".
 */
package com.talsara.aegis.libadc.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.br.BroadcastReceiverRestartAegisSAFER;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntApplication;
import com.talsara.aegis.mnt.MntDB;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntNotification;
import com.talsara.aegis.mnt.MntUtil;

public class ServiceDeviceAdmin extends Service
{
	private static final String TAG = ServiceDeviceAdmin.class.getSimpleName();
	
	private static WindowManager mWindowManager = null;
	
	private RelativeLayout mLlroot = null;
	private TextView mTvCount = null;	
	
	private MntDB mDB = null;
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
	
	public ServiceDeviceAdmin()
	{
		// The database handle is taken once here and is only used by onCreate's finally block.
		mDB = MntDB.getInstance(this);
	}

	@Override
	public void onCreate()
	{
		MntLog.writeD(TAG, TAG + " create");
		
		MntUtil.StrictModeEnableDefaults(this);
		
		super.onCreate();
		
		// Any failure, such as a PendingIntent.CanceledException from send, skips the remaining
		// launches, but the finally block still marks the service off and stops it.
		try {
			// Both the app's declared target version and the running platform must be 26 or
			// higher; if either is lower, the service stays in the background.
			if (	MntApplication.getVersionCodeTarget(this, getPackageName()) >= 26 && Build.VERSION.SDK_INT >= 26
				) {
				//FOREGROUND SERVICE
				MntNotification.initNotification(this);
				startForeground(1, MntNotification.getNotification(this, getResources().getString(Agent.getAgentName()), getResources().getString(R.string.noti___running_service), Agent.getNotificationIcon()));
			}
			
			//LAUNCH SYSTEM INTENT
			Intent inSettings = new Intent(android.provider.Settings.ACTION_SETTINGS);
			inSettings.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			inSettings.addCategory(Intent.CATEGORY_DEFAULT);

			//ACTIVITY - SETTINGS
			PendingIntent pendingIntentSettings = PendingIntent.getActivity(this, 0, inSettings, 0);
			pendingIntentSettings.send();
			
			Intent intent = new Intent();
			intent.setClassName("com.android.settings", "com.android.settings.DeviceAdminSettings");
			// NEW_TASK is needed to start an activity from a service context, and CLEAR_TASK
			// replaces any task already holding this screen.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			
			//ACTIVITY - DEVICE ADMIN SETTINGS
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
			pendingIntent.send();
			
			//ACTVITY - HOME
			Intent it = new Intent(Intent.ACTION_MAIN);
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			it.addCategory(Intent.CATEGORY_HOME);
			PendingIntent pi = PendingIntent.getActivity(this, 0, it, 0);
			// Home is sent last so that it ends up in front of the two settings screens.
			pi.send();
			
			MntUtil.sendToast(this, getResources().getString(R.string.device_admin___warning));
		} catch (Exception e) {
			MntLog.writeE(TAG, e);
		} finally {
			mDB.setValue("ServiceInfo", ServiceDeviceAdmin.class.getName(), "off");
			stopSelf();
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		MntLog.writeD(TAG, TAG + " start command");

		super.onStartCommand(intent, flags, startId);
		
		// With START_STICKY the system may recreate the service after it is killed, which runs the
		// whole onCreate sequence again.
		return START_STICKY;
	}
	
	@Override
	public void onDestroy()
	{
		MntLog.writeD(TAG, TAG + " destroy");
		
		super.onDestroy();

		try {
			if (mWindowManager != null && mLlroot != null)
			{
				mWindowManager.removeView(mLlroot);
				mLlroot = null;
			}

			// This is the same test as in onCreate, so stopForeground is only called where
			// startForeground could have run.
			if (	MntApplication.getVersionCodeTarget(this, getPackageName()) >= 26 && Build.VERSION.SDK_INT >= 26
				) {
				//FOREGROUND SERVICE
				stopForeground(true);
			}
		} catch (Exception e) {
			MntLog.writeE(TAG, e);
		}

		if ("on".equals(MntDB.getInstance(this).getValue("ServiceInfo", ServiceDeviceAdmin.class.getName(), "off"))) {
			MntLog.writeE(TAG, "adnormal service stop [" + ServiceDeviceAdmin.class.getName() + "], restart service after 1000ms");
			// The alarm carries this action string and fires after 1000 ms.
			MntUtil.setAlarm(this, BroadcastReceiverRestartAegisSAFER.class, "com.talsara.aegis.AEGIS_SERVICE_DEVICE_ADMIN", 1000L);
		}
	}
}
