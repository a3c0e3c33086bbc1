/*
 * Runs one remote management command from each start intent, then stops itself. onStartCommand
 * goes to the foreground when both this app's target SDK and the device are at API 26 or higher,
 * makes sure the log directories exist, reads the command extras and hands them to
 * dispatchCommand, which picks a handler by the action string. Handlers call the device-policy
 * helpers and return an int where 1 counts as success. Some handlers always send the shared
 * command-result broadcast; others send it only on failure and only when a task id was supplied.
 * After a successful install of the agent package, a delayed message on actionHandler starts that
 * package's reactivation service.
 */
package com.talsara.aegis.mf.l.manager;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.talsara.aegis.mf.l.R;
import com.talsara.aegis.license.admin.DevicePolicyHelper;
import com.talsara.aegis.license.admin.LgMdmPolicy;
import com.talsara.aegis.brand.BrandConfig;
import com.talsara.aegis.mf.l.monitor.FileManager;
import com.talsara.aegis.mf.l.monitor.Logger;
import com.talsara.aegis.mf.l.monitor.MntUtil;
import com.talsara.aegis.mf.l.monitor.NotificationPoster;
import com.talsara.aegis.mf.l.monitor.PackageQuery;

import java.io.File;

public class ServiceAction extends Service {

	/**
	 * Simple class name, used both as the log tag and as the prefix of lifecycle messages.
	 */
	private static final String logTag = ServiceAction.class.getSimpleName();

	@Override
	public IBinder onBind(Intent intent) {
		Logger.logDebug(logTag, logTag + " bind");
		// Returning null means clients cannot bind; all work arrives through onStartCommand.
		return null;
	}

	@Override
	public void onCreate() {
		Logger.logDebug(logTag, logTag + " create");
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		Logger.logDebug(logTag, logTag + " destroy");
		super.onDestroy();

		// Uses the same API 26 gate as onStartCommand, so stopForeground(true) runs only where
		// startForeground could have been called; true also removes the notification. Failures are
		// only logged.
		try {
			int targetSdk = PackageQuery.getTargetSdk(this, getPackageName());
			if (targetSdk >= 26 && android.os.Build.VERSION.SDK_INT >= 26) {
				stopForeground(true);
			}
		} catch (Exception e) {
			Logger.logException(logTag, e);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.logDebug(logTag, logTag + " start command");
		super.onStartCommand(intent, flags, startId);

		try {
			int targetSdk = PackageQuery.getTargetSdk(this, getPackageName());
			if (targetSdk >= 26 && android.os.Build.VERSION.SDK_INT >= 26) {
				Logger.logDebug(logTag, "[" + logTag + "] startForeground()");

				NotificationPoster.init(this);
				Notification notification = NotificationPoster.buildNotification(this, getResources().getString(BrandConfig.getAppName()), getResources().getString(R.string.noti___running_service), BrandConfig.getNotiIcon());

				// Notification id 1. On API 26+ a service started as a foreground service must
				// call startForeground promptly, so this runs before any command work.
				startForeground(1, notification);
			}
		} catch (Exception e) {
			Logger.logException(logTag, e);
		}

		try {
			// Creates the base directory and then its log subdirectory, in that order. The
			// makeDirs results are only logged, so a failure here does not stop command handling.
			String logpath = FileManager.getAegisPath(this, "/Aegis/");
			boolean isMakeDirectory = FileManager.makeDirs(logpath);
			Logger.logDebug(logTag, "create log dir: " + isMakeDirectory);

			logpath = FileManager.getAegisPath(this, "/Aegis/log/");
			isMakeDirectory = FileManager.makeDirs(logpath);
			Logger.logDebug(logTag, "create log dir: " + isMakeDirectory);
		} catch (Exception e) {
			Logger.logException(logTag, e);
		}

		try {
			// Extra keys are read exactly as spelled here, including "actioTaskId", and senders
			// must use the same keys. A null intent throws here and lands in the catch below,
			// which only logs.
			String action = intent.getStringExtra("actionType");
			String actionTaskId = intent.getStringExtra("actioTaskId");
			String actionValue = intent.getStringExtra("commandValue");
			String actionValue2 = intent.getStringExtra("commandValue_sub");

			// Without an actionType nothing runs. The int returned by dispatchCommand is
			// discarded; results reach other components only through the broadcasts the handlers
			// send.
			if (action != null) {
				dispatchCommand(action, actionValue, actionValue2, actionTaskId);
			} else {
				Logger.logError(logTag, "ServiceAction Failed [action: " + action + ", actionValue: " + actionValue + " / value2: " + actionValue2);
			}
		} catch (Exception e) {
			Logger.logError(logTag, "bad data action !!!");
		}

		// stopSelf() is called after every start, whatever the outcome. START_REDELIVER_INTENT
		// asks the system to deliver the intent again if the process is killed before the service
		// stops.
		stopSelf();
		return START_REDELIVER_INTENT;
	}

	/**
	 * Matches the action case-sensitively against fixed names. Any other name, for example
	 * "RemoveApp", returns 1 with no work and no broadcast. Exceptions a handler does not catch,
	 * such as from wipeDevice, reach the catch in onStartCommand.
	 */
	private int dispatchCommand(String action, String actionValue, String commandValueSub, String actionTaskId) {
		int result;
		if ("removeApp".equals(action)) {
			result = removeApp(this, actionValue, actionTaskId);
		} else if ("installApp".equals(action)) {
			result = installApp(this, actionValue, actionTaskId);
		} else if ("resetPassword".equals(action)) {
			result = resetPassword(this, actionValue);
		} else if ("loseDevice".equals(action)) {
			result = loseDevice(this);
		} else if ("recoverDevice".equals(action)) {
			result = recoverDevice(this);
		} else if ("wipeDevice".equals(action)) {
			result = wipeDevice(this);
		} else if ("reportLocation".equals(action)) {
			result = reportLocation(this);
		} else if ("setLocation".equals(action)) {
			result = setLocation(this, actionValue);
		} else if ("exportLog".equals(action)) {
			result = exportLog(this);
		} else if ("rebootDevice".equals(action)) {
			result = rebootDevice(this);
		} else if ("runApp".equals(action)) {
			result = runApp(this, actionValue, commandValueSub, actionTaskId);
		} else {
			result = 1;
		}

		return result;
	}

	/**
	 * Returns 1 when uninstallApp reports true, 260604 when it reports false and 260102 when it
	 * throws.
	 */
	private int removeApp(Context context, String pkgName, String actionTaskId) {

		int result;

		try {
			if (LgMdmPolicy.uninstallApp(context, pkgName)) {
				result = 1;
			} else {
				result = 260604;
			}
		} catch (Exception e) {
			Logger.logException(logTag, e);
			result = 260102;
		}

		// A success sends no broadcast, and a failure is broadcast only when the caller supplied a
		// task id to correlate it with.
		if (result != 1) {
			if (actionTaskId != null) {
				Intent intent = new Intent();
				intent.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND_RESULT");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("commandType", "action");
				intent.putExtra("actionType", "removeApp");
				intent.putExtra("actioTaskId", actionTaskId);
				intent.putExtra("extra_result", result);
				sendBroadcast(intent);
			}

		}
		return result;
	}

	/**
	 * A null path or one without ".apk" installs nothing and still returns 1. For example,
	 * "/sdcard/a.zip" yields 1. A false return from installApp yields 260505, and an exception
	 * yields 260102.
	 */
	private int installApp(Context context, String fullpath, String actionTaskId) {
		int result;

		try {
			if (fullpath != null && fullpath.contains(".apk")) {
				if (!LgMdmPolicy.installApp(this, fullpath)) {
					result = 260505;
				} else {
					String packageName = FileManager.getApkPackageName(context, fullpath);

					// The package name is compared case-insensitively. Message 0 is posted with a
					// 3000 ms delay, and actionHandler then starts the agent's reactivation
					// service.
					if ("com.talsara.aegis.gt".equalsIgnoreCase(packageName)) {
						actionHandler.sendEmptyMessageDelayed(0, 3000L);
					}

					result = 1;
				}
			} else {
				result = 1;
			}
		} catch (Exception e) {
			result = 260102;
			Logger.logException(logTag, e);
		}

		if (result != 1) {
			if (actionTaskId != null) {
				Intent intent = new Intent();
				intent.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND_RESULT");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("commandType", "action");
				intent.putExtra("actionType", "installApp");
				intent.putExtra("actioTaskId", actionTaskId);
				intent.putExtra("extra_result", result);
				sendBroadcast(intent);
			}
		}

		return result;
	}

	private int resetPassword(Context context, String pass) {
		int result;

		try {
			// Reads the current minimum length and quality, then sets them to 0 and
			// PASSWORD_QUALITY_UNSPECIFIED. The result is 1 unless a helper throws, which gives
			// 260301.
			int minlen = DevicePolicyHelper.getPasswordMinimumLength2(context);
			int passQuality = DevicePolicyHelper.getPasswordQuality2(context);

			DevicePolicyHelper.setPasswordMinimumLength(context, 0);
			DevicePolicyHelper.setPasswordQuality(context, DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED);

			result = 1;
		} catch (Exception e) {
			Logger.logException(logTag, e);
			result = 260301;
		}

		// The result is always broadcast, under commandType "resetPassword" and without a task id.
		Intent intent = new Intent();
		intent.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND_RESULT");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("commandType", "resetPassword");
		intent.putExtra("extra_result", result);
		sendBroadcast(intent);
		return result;
	}

	private int loseDevice(Context context) {
		int result;

		try {
			// The screen is locked only when admin is active. An inactive admin still yields 1,
			// and only an exception gives 222101.
			if (DevicePolicyHelper.isAdminActive2(context)) {
				DevicePolicyHelper.lockScreen(context);
			}
			result = 1;
		} catch (Exception e) {
			Logger.logException(logTag, e);
			result = 222101;
		}

		Intent intent = new Intent();
		intent.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND_RESULT");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("commandType", "loseDevice");
		intent.putExtra("extra_result", result);
		sendBroadcast(intent);
		return result;
	}

	private int recoverDevice(Context context) {
		int result;

		try {
			// An inactive admin gives 222202 and an exception gives 222201. Every outcome is
			// broadcast under commandType "recoverDevice".
			if (!DevicePolicyHelper.isAdminActive2(context)) {
				result = 222202;
			} else {
				DevicePolicyHelper.lockScreen(context);
				result = 1;
			}
		} catch (Exception e) {
			Logger.logException(logTag, e);
			result = 222201;
		}

		Intent intent = new Intent();
		intent.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND_RESULT");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("commandType", "recoverDevice");
		intent.putExtra("extra_result", result);
		sendBroadcast(intent);
		return result;
	}

	private int wipeDevice(Context context) {
		// The result is always 1. Any exception from wipeDevice is not caught here and ends in
		// onStartCommand's catch.
		LgMdmPolicy.wipeDevice(context);

		return 1;
	}

	private int reportLocation(Context context) {
		return 1;
	}

	private int setLocation(Context context, String value) {
		int result = 1;
		try {
			// Only the exact strings "on" and "off" change GPS. Any other value, including null,
			// leaves GPS as it is and returns 1.
			if ("on".equals(value)) {
				LgMdmPolicy.setGpsEnabled(context, true);
			} else if ("off".equals(value)) {
				LgMdmPolicy.setGpsEnabled(context, false);
			}
		} catch (Exception e) {
			Logger.logException(logTag, e);
			result = 260700;
		}
		return result;
	}

	private int exportLog(Context context) {
		int result;

		try {
			String downloadspath = FileManager.getStoragePath(context, "");

			// A null storage path returns 0 before the broadcast below, so no result is sent in
			// that case.
			if (downloadspath == null) {
				return 0;
			}

			if (!FileManager.fileExists(downloadspath + "/Aegis")) {
				FileManager.makeDirs(downloadspath + "/Aegis");
			}
			File[] files = FileManager.listFiles2(FileManager.getAegisPath(context, "/Aegis/log/"));
			// A null listing copies nothing and still counts as success.
			if (files != null) {
				for (File f : files) {
					String src = f.getPath();
					// Each log file is copied under a prefixed name, for example log/a.txt to
					// <storage>/Aegis/temp/exportLog_mf_a.txt.
					String dest = downloadspath + "/Aegis/temp/exportLog_mf_" + f.getName();
					FileManager.copyFile(src, dest);
				}
			}

			result = 1;
		} catch (Exception e) {
			Logger.logException(logTag, e);
			result = 260102;
		}

		Intent intent = new Intent();
		intent.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND_RESULT");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("commandType", "action");
		intent.putExtra("actionType", "exportLog");
		intent.putExtra("extra_result", result);
		sendBroadcast(intent);

		return result;
	}

	private int rebootDevice(Context context) {

		int result;
		try {
			// Returns 1 once powerOffDevice returns without throwing, and 260102 if it throws. No
			// broadcast is sent either way.
			LgMdmPolicy.powerOffDevice(context);
			result = 1;
		} catch (Exception e) {
			Logger.logException(logTag, e);
			result = 260102;
		}
		return result;
	}

	// Starts the reactivation service of the agent package after it has been installed
	@SuppressLint("HandlerLeak")
	private Handler actionHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			try {
				// An explicit component in the agent package, so the intent reaches exactly that
				// service.
				ComponentName componentName = new ComponentName("com.talsara.aegis.gt", "com.talsara.aegis.service.ServiceReactivate");

				Intent startIntent = new Intent("android.intent.action.MAIN");
				startIntent.addCategory("android.intent.category.LAUNCHER");
				startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startIntent.setComponent(componentName);
				startIntent.putExtra("extra_agent_type", BrandConfig.getBrandType());

				// The target SDK checked here is this app's own, not the agent package's. It
				// selects startForegroundService on API 26+ and startService otherwise.
				int targetSdk = PackageQuery.getTargetSdk(ServiceAction.this, getPackageName());

				if (targetSdk >= 26 && android.os.Build.VERSION.SDK_INT >= 26) {
					startForegroundService(startIntent);
				} else {
					startService(startIntent);
				}
			} catch (Exception ex) {
				Logger.logException(logTag, ex);
			}

		};
	};

	private int runApp(Context context, String pkgName, String cmd, String actionTaskId) {
		// The result starts at 1, so a cmd matching none of "10" to "13" does nothing and counts
		// as success.
		int result = 1;

		try {
			// "10" stops the app and then calls launchHome, and "11" calls launchHome only.
			// Neither changes the result unless a call throws, which gives 260102.
			if ("10".equalsIgnoreCase(cmd)) {
				LgMdmPolicy.stopApp(context, pkgName);
				MntUtil.launchHome(this, pkgName);
			} else if ("11".equalsIgnoreCase(cmd)) {
				MntUtil.launchHome(this, pkgName);
			}

			// This chain is separate from the one above, but cmd can equal only one value, so at
			// most one branch across both chains runs. "12" stops and then starts the app, and
			// "13" only starts it. A false return from startApp gives 260000; for example, cmd
			// "12" with a failed start returns 260000 and broadcasts it if a task id was given.
			if ("12".equalsIgnoreCase(cmd)) {
				LgMdmPolicy.stopApp(context, pkgName);

				if (LgMdmPolicy.startApp(context, pkgName)) {
					result = 1;
				} else {
					result = 260000;
				}
			} else if ("13".equalsIgnoreCase(cmd)) {
				if (!LgMdmPolicy.startApp(context, pkgName)) {
					result = 260000;
				}
			}
		} catch (Exception e) {
			Logger.logException(logTag, e);
			result = 260102;
		}

		if (result != 1) {
			if (actionTaskId != null) {
				Intent intent = new Intent();
				intent.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND_RESULT");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("commandType", "action");
				intent.putExtra("actionType", "runApp");
				intent.putExtra("actioTaskId", actionTaskId);
				intent.putExtra("extra_result", result);
				sendBroadcast(intent);
			}
		}

		return result;
	}
}
