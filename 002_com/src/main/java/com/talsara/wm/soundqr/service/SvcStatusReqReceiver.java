/*
 * Answers a status request by broadcasting the current SoundQRServiceState value as an int under
 * "SVC_STATUS", the same action and key the service uses.
 */
package com.talsara.wm.soundqr.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class SvcStatusReqReceiver extends BroadcastReceiver {
	private static final String TAG = SvcStatusReqReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e(TAG, "SQRSvc status request=[" + SoundQRServiceState.getSqrStringState()+ "]");
		Intent result = new Intent("com.talsara.soundqr.service.app.SVC_STATUS");
		result.putExtra("SVC_STATUS", SoundQRServiceState.getSqrState());
		context.sendBroadcast(result);
	}
}
