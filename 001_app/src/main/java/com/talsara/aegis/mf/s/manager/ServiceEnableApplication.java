/*
 * Applies an application enable/disable policy in the background. onStartCommand copies the
 * management type and two app lists from the intent into static fields, stops any running
 * ApplicationToggleThread and starts a new one. The thread first enables each requested app and
 * then disables each listed app; it shows progress in an ongoing notification and records each
 * change in TABLE_APPLICATION_INFO. When the management type is "0", it then clears the start
 * blacklist and that table, and may start ServiceRelease, before stopping the service.
 */
package com.talsara.aegis.mf.s.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.talsara.aegis.mf.s.R;
import com.talsara.aegis.mf.s.constant.Application;

import app.brand.BrandResources;

import app.agent.DevicePolicy;

import app.file.AppListUtil;
import app.file.DatabaseHelper;
import app.file.Logger;
import app.file.NotificationTask;

import java.util.ArrayList;

public class ServiceEnableApplication extends Service
{
	public static final String TAG = ServiceEnableApplication.class.getSimpleName();

	public static String defaultManagementType = "0";
	public static String applicationManagementType = null;
	public static ArrayList<Application> disableApplicationList = new ArrayList<Application>();
	public static ArrayList<Application> enabledAppList = new ArrayList<Application>();

	public DatabaseHelper db = DatabaseHelper.getInstance(this);

	/**
	 * Shared across starts: onStartCommand replaces this thread, and onDestroy clears the
	 * reference.
	 */
	public static ApplicationToggleThread toggleThread = null;

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		Logger.logDebug(TAG, TAG + " create");
		super.onCreate();
	}

	@Override
	public void onDestroy()
	{
		Logger.logDebug(TAG, TAG + " destroy");
		super.onDestroy();

		toggleThread = null;

		try
		{
			if(AppListUtil.getTargetSdkVersion(this, getPackageName())>= Build.VERSION_CODES.O)
			{
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				{
					stopForeground(true);
				}
			}
		}
		catch (Exception e)
		{
			Logger.logException(TAG, e);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Logger.logDebug(TAG, TAG + " start command");
		super.onStartCommand(intent, flags, startId);

		try
		{
			if(AppListUtil.getTargetSdkVersion(this, getPackageName())>= Build.VERSION_CODES.O)
			{
				if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
				{
					Logger.logDebug(TAG, "[" + TAG + "] startForeground()");
					NotificationTask.initNotificationManager(this);
					startForeground(1, NotificationTask.buildNotification(this, getResources().getString(BrandResources.getAppName()), getResources().getString(R.string.noti___running_service), BrandResources.getNotiIcon()));
				}

			}

		}
		catch (Exception e)
		{
			Logger.logException(TAG, e);
		}

		try
		{
			// Each start replaces the shared static fields with the new extras, which may be null.
			// If either list is null, the thread only logs an error.
			applicationManagementType = intent.getStringExtra("extra_application_management_type");
			disableApplicationList = intent.getParcelableArrayListExtra("extra_disable_application_list");
			enabledAppList = intent.getParcelableArrayListExtra("extra_enable_application_list");

			// The old thread is told to stop by clearing its running flag, which is checked before
			// each app, and by interrupt. It can still finish the app it is working on.
			if (toggleThread != null)
			{
				toggleThread.setRunning(false);
				toggleThread.interrupt();
			}

			toggleThread = new ApplicationToggleThread(ServiceEnableApplication.this, applicationManagementType, disableApplicationList, enabledAppList);
			toggleThread.setRunning(true);
			toggleThread.start();
		}
		catch (Exception e)
		{
			// Any exception while reading extras or starting the thread stops the service.
			stopSelf();
			Logger.logException(TAG, e);
		}

		return START_REDELIVER_INTENT;
	}

	public class ApplicationToggleThread extends Thread
	{
		public boolean running = false;

		public NotificationManager notificationManager = null;
		public Notification notification = null;
		public DatabaseHelper appDb = null;
		public PendingIntent contentIntent = null;

		public Context context = null;
		public String managementType = null;
		public ArrayList<Application> disableList = new ArrayList<>();
		public ArrayList<Application> enabledApps = new ArrayList<>();

		/**
		 * Runs on the service's start thread. It cancels any leftover notification 65535 and
		 * builds the ongoing progress notification that both loops reuse.
		 */
		public ApplicationToggleThread(Context context, String managementType, ArrayList<Application> disableList,
				ArrayList<Application> enabledApps)
		{
			appDb = DatabaseHelper.getInstance(context);
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			// An empty broadcast intent with FLAG_IMMUTABLE, set as the notification's content
			// intent on every update.
			contentIntent = PendingIntent.getBroadcast(ServiceEnableApplication.this, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			this.context = context;
			this.managementType = managementType;
			this.disableList = disableList;
			this.enabledApps = enabledApps;

			notificationManager.cancel(65535);

			notification = new Notification(R.drawable.ase_img_noti___application, "애플리케이션을 관리합니다.", System.currentTimeMillis());
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			notification.contentView = new RemoteViews(this.context.getPackageName(), R.layout.ase_layout_noti_custom_view_application);
			notification.contentView.setTextViewText(R.id.tvTitle, context.getString(BrandResources.getAppName()));
			notification.contentView.setTextColor(R.id.tvTitle, Color.GRAY);
		}

		public void setRunning(boolean running)
		{
			this.running = running;
		}

		@Override
		public void run()
		{
			if ((enabledApps != null) && (disableList != null))
			{
				// 활성화 요청된 앱들을 활성화시킨다.
				String pkg= null;
				final int enabledAppsSize = enabledApps.size();
				Logger.logDebug(TAG, "enabling app cnt: " + enabledAppsSize);

				// Progress is (i + 1) * 100 / size in integer math; with 3 apps it shows 33, 66
				// and then 100.
				for (int i = 0; i < enabledAppsSize; i++)
				{
					if (!running)
					{
						Logger.logError(TAG, ServiceEnableApplication.class.getName() + " stop");
						break;
					}

					Application app = enabledApps.get(i);
					// Enterprise apps are skipped entirely and get no progress update. An empty
					// label falls back to the package name.
					if(!AppListUtil.isEnterpriseApp(context, app.packageName)){
						pkg = (app.label.isEmpty()?app.packageName:app.label);
						notification.contentView.setTextViewText(R.id.tvDescription, "[" + pkg + "] 앱을 활성화 합니다.");
						notification.contentView.setProgressBar(R.id.pbProgress, 100, ((i + 1) * 100) / enabledAppsSize, false);
						notification.contentIntent = contentIntent;
						notificationManager.notify(65535, notification);

						// An app that is disabled or not installed is enabled. An app that is
						// already enabled but on the prevent-start blacklist is taken off it
						// instead. Either success stores "enable" for the package.
						if (!DevicePolicy.isAppEnabledAndInstalled(context, app.packageName))
						{
							if(DevicePolicy.setApplicationEnabled(context, true, app.packageName))
							{
								appDb.putValue("TABLE_APPLICATION_INFO", app.packageName, "enable");
							}
						}
						else if (DevicePolicy.isPreventStartBlacklisted(context, app.packageName))
						{
							if (DevicePolicy.addPreventStartBlacklist(context, false, app.packageName))
							{
								appDb.putValue("TABLE_APPLICATION_INFO", app.packageName, "enable");
							}
						}
					}
				}

				// 정책에서 비활성요청된 앱들을 비활성을 시킨다.
				String amsg= null;
				final int disableAppsSize = disableList.size();
				Logger.logDebug(TAG, "disabling app cnt: " + disableAppsSize);

				for (int i = 0; i < disableAppsSize; i++)
				{
					if (!running)
					{
						Logger.logError(TAG, ServiceEnableApplication.class.getName() + " stop");
						break;
					}

					Application app = disableList.get(i);
					if(!AppListUtil.isEnterpriseApp(context, app.packageName)){
						amsg= app.label;
						// Unlike the enable loop, the label is shown as is, even when it is empty.
						notification.contentView.setTextViewText(R.id.tvDescription, "[" + amsg + "] 앱을 비활성화 합니다.");
						notification.contentView.setProgressBar(R.id.pbProgress, 100, ((i + 1) * 100) / disableAppsSize, false);
						notification.contentIntent = contentIntent;
						notificationManager.notify(65535, notification);

						// Only enabled, installed apps are changed. Disabling is tried first, and
						// if it fails the app is added to the prevent-start blacklist; either
						// success stores "disable".
						if (DevicePolicy.isAppEnabledAndInstalled(context, app.packageName))
						{
							if (DevicePolicy.setApplicationEnabled(context, false, app.packageName))
							{
								appDb.putValue("TABLE_APPLICATION_INFO", app.packageName, "disable");
							}
							else if (DevicePolicy.addPreventStartBlacklist(context, true, app.packageName))
							{
								appDb.putValue("TABLE_APPLICATION_INFO", app.packageName, "disable");
							}
						}
					}
				}

				notificationManager.cancel(65535);

				// Type "0" clears all start restrictions and the stored app states after both
				// loops. The release starts only while the device management status is
				// "releasing".
				if ("0".equals(managementType))
				{
					DevicePolicy.clearPreventStartBlacklist(context);
					appDb.deleteTable("TABLE_APPLICATION_INFO");
					Logger.logDebug(TAG, "< TABLE_MANAGEDAPP_INFO > Table Delete");

					if ("releasing".equals(DatabaseHelper.getDeviceManagementStatus(context)))
					{
						// SEND_INTENT
						Intent intent = new Intent();
						intent.setAction("com.talsara.aegis.AEGIS_ACTION_RELEASE");
						intent.putExtra("extra_broadcast_sender", ServiceEnableApplication.class.getName());
						ServiceRelease.startRelease(context, intent);
						Logger.logDebug(TAG, ">>>>> SEND INTENT: com.talsara.aegis.AEGIS_ACTION_RELEASE(" + ServiceEnableApplication.class.getName() + ")");
					}
				}

				try
				{
					// Stops the service once both lists have been walked or a loop has broken off.
					ServiceEnableApplication.this.stopSelf();
				}
				catch (Exception e)
				{
					Logger.logException(TAG, e);
				}
			}
			else
			{
				Logger.logError(TAG, "Enable / Disable List Null");
			}
		}
	}
}
