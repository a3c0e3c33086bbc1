/*
 * Answers a result request by broadcasting the stored ID, time and count lists from
 * SoundQRServiceState. The three lists are filled together, one entry per extraction.
 */
package com.talsara.wm.soundqr.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SvcResultReqReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent result = new Intent("com.talsara.soundqr.service.app.SVC_RESULT");
		result.putExtra("SVC_RESULT", SoundQRServiceState.getSQRIdList());
		result.putExtra("SVC_RESULT_TIME", SoundQRServiceState.getSQRTimeList());
		result.putExtra("SVC_RESULT_COUNT", SoundQRServiceState.getSQRCountList());
		context.sendBroadcast(result);
	}
}
