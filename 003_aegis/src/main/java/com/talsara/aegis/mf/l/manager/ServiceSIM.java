/*
 * One-shot service that wipes the device when it is started with extra_destroy true. It stops
 * itself after every start.
 */
package com.talsara.aegis.mf.l.manager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.talsara.aegis.license.admin.LgMdmPolicy;
import com.talsara.aegis.mf.l.monitor.Logger;

/**
 * SimServiceStarter가 시작한다. extra_destroy가 true이면 (등록된 번호와 SIM 번호가 다름) 기기를 초기화한다.
 */
public class ServiceSIM extends Service {

	private static final String TAG = ServiceSIM.class.getSimpleName();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.logDebug(TAG, TAG + " start command");

		// A null intent counts as no wipe.
		if (intent != null && intent.getBooleanExtra("extra_destroy", false)) {
			Logger.logError(TAG, "SIM changed: wipe device");
			LgMdmPolicy.wipeDevice(this);
		}

		stopSelf();
		// START_NOT_STICKY means the system does not restart the service, so a wipe runs only on
		// an explicit start.
		return START_NOT_STICKY;
	}
}
