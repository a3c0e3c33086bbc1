/*
 * Service that undoes device management in one pass when it starts. It lifts policy restrictions,
 * turns the password policy off, removes the device admin and clears the stored tables. It then
 * broadcasts a deactivateManage result and stops itself. startRelease chooses a foreground start
 * under the same check that onStartCommand uses for startForeground: target SDK and device API
 * both 26 or later.
 */
package com.talsara.aegis.mf.l.manager;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.talsara.aegis.mf.l.R;
import com.talsara.aegis.license.admin.DevicePolicyHelper;
import com.talsara.aegis.license.admin.LgMdmPolicy;
import com.talsara.aegis.brand.BrandConfig;
import com.talsara.aegis.mf.l.monitor.EnvDbHelper;
import com.talsara.aegis.mf.l.monitor.Logger;
import com.talsara.aegis.mf.l.monitor.NotificationPoster;
import com.talsara.aegis.mf.l.monitor.PackageQuery;

/**
 * 관리 해제: 정책으로 막은 기능을 모두 풀고, 기기 관리자를 해제하고, 저장된 값을 지운 뒤 결과(deactivateManage)를 알린다.
 */
public class ServiceRelease extends Service {

	private static final String TAG = ServiceRelease.class.getSimpleName();

	public static void startRelease(Context context, Intent intent) {
		// The copy keeps the caller's action and extras while retargeting the intent at this
		// service.
		Intent sIntent = new Intent(intent);
		sIntent.setClass(context, ServiceRelease.class);

		if (PackageQuery.getTargetSdk(context, context.getPackageName()) >= 26 && Build.VERSION.SDK_INT >= 26) {
			// A foreground start requires startForeground soon after the service starts, and the
			// matching check in onStartCommand provides it.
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
	public void onDestroy() {
		Logger.logDebug(TAG, TAG + " destroy");
		super.onDestroy();

		try {
			if (PackageQuery.getTargetSdk(this, getPackageName()) >= 26 && Build.VERSION.SDK_INT >= 26) {
				stopForeground(true);
			}
		} catch (Exception e) {
			Logger.logException(TAG, e);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.logDebug(TAG, TAG + " start command");
		super.onStartCommand(intent, flags, startId);

		try {
			if (PackageQuery.getTargetSdk(this, getPackageName()) >= 26 && Build.VERSION.SDK_INT >= 26) {
				NotificationPoster.init(this);
				startForeground(1, NotificationPoster.buildNotification(this, getResources().getString(BrandConfig.getAppName()),
						getResources().getString(R.string.noti___running_service), BrandConfig.getNotiIcon()));
			}
		} catch (Exception e) {
			Logger.logException(TAG, e);
		}

		// The result is 1 for success. Any exception in the steps below sets it to 0 and skips the
		// steps that follow.
		int result = 1;
		try {
			EnvDbHelper envStore = EnvDbHelper.getInstance(this);

			LgMdmPolicy.setProtectAppEnabled(this, false);
			// Protect-app is switched off before all policies are applied again.
			LgMdmPolicy.applyAllPolicies(this);

			// The flag is stored as off before applyPasswordPolicy runs, so the value is already
			// in the store during that call.
			envStore.putValue("TABLE_ENVIRONMENT_INFO", "policy_password", "off");
			ServicePolicy.applyPasswordPolicy(this, envStore, null, false);

			DevicePolicyHelper.removeActiveAdmin(this);
			// The tables are cleared last, after every step that uses envStore.
			envStore.clearTables();
		} catch (Exception e) {
			Logger.logException(TAG, e);
			result = 0;
		}

		Intent resultIntent = new Intent();
		resultIntent.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND_RESULT");
		resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		resultIntent.putExtra("commandType", "deactivateManage");
		resultIntent.putExtra("extra_result", result);
		// The broadcast is sent whether or not the steps failed, and extra_result carries 1 or 0.
		sendBroadcast(resultIntent);

		stopSelf();
		// With START_NOT_STICKY the system does not restart the service if it is killed.
		return START_NOT_STICKY;
	}
}
