/*
 * Wipes the device when started with extra_destroy true, calling setFactoryReset with false before
 * wipeDevice.
 */
package com.talsara.aegis.mf.s.manager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.agent.DevicePolicy;
import app.file.Logger;

/**
 * AppScanner.restartSimService가 시작한다. extra_destroy가 true이면 (등록된 번호와 SIM 번호가 다름) 기기를 초기화한다.
 */
public class ServiceSIM extends Service {

	private static final String TAG = ServiceSIM.class.getSimpleName();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.logDebug(TAG, "[" + TAG + "] onStartCommand");

		// A null intent or a false or missing extra skips the wipe.
		if (intent != null && intent.getBooleanExtra("extra_destroy", false)) {
			Logger.logError(TAG, "SIM changed: wipe device");
			DevicePolicy.setFactoryReset(this, false);
			DevicePolicy.wipeDevice(this);
		}

		// Stops after one start either way, and START_NOT_STICKY keeps the system from restarting
		// it with a null intent.
		stopSelf();
		return START_NOT_STICKY;
	}
}
