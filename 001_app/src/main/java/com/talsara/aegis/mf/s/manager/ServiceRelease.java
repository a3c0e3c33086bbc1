/*
 * Runs device release in two passes of one service, told apart by the extra_broadcast_sender
 * extra. The first pass marks the status releasing, stops the app monitor, clears the app
 * whitelist and blacklist, and hands the device's type "0" app list to ServiceEnableApplication to
 * enable; then it stops. The second pass runs only when a start arrives whose sender is
 * ServiceEnableApplication. It lifts protection and the password policy, removes the device admin,
 * clears the database and broadcasts deactivateManage with 1 or 0.
 */
package com.talsara.aegis.mf.s.manager;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.talsara.aegis.mf.s.R;
import com.talsara.aegis.mf.s.constant.Application;

import java.util.ArrayList;

import app.agent.DevicePolicy;
import app.agent.DevicePolicyHelper;
import app.brand.BrandResources;
import app.file.AppListUtil;
import app.file.DatabaseHelper;
import app.file.Logger;
import app.file.NotificationTask;
import app.file.UiHelper;

/**
 * 관리 해제. 1단계: 상태를 releasing으로 두고 앱 목록을 풀어 ServiceEnableApplication(type "0")에 넘긴다.
 * 2단계 (ServiceEnableApplication이 다시 부름): 보호/정책/비밀번호 설정을 풀고, 기기 관리자를 해제하고,
 * 테이블을 지운 뒤 deactivateManage 결과를 알린다.
 */
public class ServiceRelease extends Service {

	private static final String TAG = ServiceRelease.class.getSimpleName();

	/**
	 * Copies the caller's intent so its extras, such as the sender, reach onStartCommand. A
	 * foreground start is used only when both the app's target SDK and the device are 26 or
	 * higher.
	 */
	public static void startRelease(Context context, Intent intent) {
		Intent sIntent = new Intent(intent);
		sIntent.setClass(context, ServiceRelease.class);

		if (AppListUtil.getTargetSdkVersion(context, context.getPackageName()) >= 26 && Build.VERSION.SDK_INT >= 26) {
			context.startForegroundService(sIntent);
		} else {
			context.startService(sIntent);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.logDebug(TAG, "[" + TAG + "] onStartCommand");

		try {
			// Uses the same 26-or-higher test as the start paths, so every startForegroundService
			// is matched by the startForeground call the platform requires soon after.
			if (AppListUtil.getTargetSdkVersion(this, getPackageName()) >= 26 && Build.VERSION.SDK_INT >= 26) {
				NotificationTask.initNotificationManager(this);
				startForeground(1,
						NotificationTask.buildNotification(this, getResources().getString(BrandResources.getAppName()), getResources().getString(R.string.noti___running_service), BrandResources.getNotiIcon()));
			}
		} catch (Exception e) {
			Logger.logException(TAG, e);
		}

		String sender = intent == null ? null : intent.getStringExtra("extra_broadcast_sender");
		DatabaseHelper db = DatabaseHelper.getInstance(this);

		// A null intent or any other sender runs the first pass.
		if (!ServiceEnableApplication.class.getName().equals(sender)) {
			// 1단계: 앱 목록 해제는 ServiceEnableApplication이 끝낸 뒤 2단계로 돌아온다
			try {
				db.putValue("TABLE_ENVIRONMENT_INFO", "device_management_status", "releasing");

				Intent monitorIntent = new Intent(this, ServiceMonitoringApp.class);
				monitorIntent.putExtra("extra_destroy", true);
				startService(monitorIntent);

				DevicePolicy.updateAppWhitelist(this, new ArrayList<Application>());
				DevicePolicy.setAppBlacklist(this, null);

				Intent enableIntent = new Intent(this, ServiceEnableApplication.class);
				enableIntent.putExtra("extra_application_management_type", "0");
				enableIntent.putParcelableArrayListExtra("extra_disable_application_list", new ArrayList<Application>());
				enableIntent.putParcelableArrayListExtra("extra_enable_application_list", UiHelper.getAppListByType(this, null, "0"));
				if (AppListUtil.getTargetSdkVersion(this, getPackageName()) >= 26 && Build.VERSION.SDK_INT >= 26) {
					startForegroundService(enableIntent);
				} else {
					startService(enableIntent);
				}
			} catch (Exception e) {
				Logger.logException(TAG, e);
			}
			stopSelf();
			return START_NOT_STICKY;
		}

		// Stays 1 unless a step throws. In that case the remaining steps are skipped, so the admin
		// can stay active and the status can stay releasing while 0 is reported.
		int result = 1;
		try {
			DevicePolicy.enableProtectApp(this, false);
			DevicePolicy.applyProtectionDefaults(this);

			// Stored before applyPasswordSettings, which is given the same db.
			db.putValue("TABLE_ENVIRONMENT_INFO", "policy_password", "off");
			ServicePolicy.applyPasswordSettings(this, db, null, false);

			DevicePolicy.setBatteryOptimizationWhitelist(this, false, getPackageName());

			DevicePolicyHelper.removeAdmin(this);
			db.clearTables();
			// Written after clearTables, so released is the value left in place once the tables
			// are cleared.
			db.putValue("TABLE_ENVIRONMENT_INFO", "device_management_status", "released");
		} catch (Exception e) {
			Logger.logException(TAG, e);
			result = 0;
		}

		Intent resultIntent = new Intent();
		resultIntent.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND_RESULT");
		resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		resultIntent.putExtra("commandType", "deactivateManage");
		resultIntent.putExtra("extra_result", result);
		// Sent in both outcomes, so every second pass ends with a deactivateManage result.
		sendBroadcast(resultIntent);

		stopSelf();
		return START_NOT_STICKY;
	}
}
