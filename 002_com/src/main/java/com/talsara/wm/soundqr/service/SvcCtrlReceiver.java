/*
 * Turns control broadcasts into service commands. The "SVC_CONTROL" value 3, the same number as
 * STATE_FINISH, sets FINISH, broadcasts that status and stops the service directly. Every other
 * value, with 0 when the extra is absent, is passed to SoundQRService as its "commend" extra. The
 * service is started in the foreground when both the target and device API level are at least 26.
 */
package com.talsara.wm.soundqr.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.talsara.aegis.mnt.MntApplication;

public class SvcCtrlReceiver extends BroadcastReceiver {
	private static final String TAG = SvcCtrlReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "onReceive");
		int svcCtrl = intent.getIntExtra("SVC_CONTROL",	0);
		Log.d(TAG, "svcCtrl=[" + svcCtrl + "]");
		
		Intent serviceIntent = new Intent(context, SoundQRService.class);
    	
		
		switch(svcCtrl) {
	    	case  3:
	    		// The state is set before the status broadcast, so listeners receive FINISH.
	    		SoundQRServiceState.setSqrState(SoundQRServiceState.STATE_FINISH);

	    		Intent result = new Intent("com.talsara.soundqr.service.app.SVC_STATUS");
	    		result.putExtra("SVC_STATUS", SoundQRServiceState.getSqrState());
	    		context.sendBroadcast(result);
	    		context.stopService(new Intent(context, SoundQRService.class));
	    		break;
	    		
	    	default:
	    		// The key matches the one onStartCommand reads. An absent control value gives 0,
	    		// which is STATE_READY and acts only when the state is FINISH.
	    		serviceIntent.putExtra("commend",svcCtrl);
	    		if (MntApplication.getVersionCodeTarget(context, context.getPackageName()) >= 26) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						context.startForegroundService(serviceIntent);
					} else {
						context.startService(serviceIntent);
					}
				} else {
					context.startService(serviceIntent);
				}
	    		break;
		}
	}
}
