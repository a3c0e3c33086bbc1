package com.talsara.aegis.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talsara.aegis.mnt.MntLog;

public class GCMKeepAliveBroadcastReceiver extends BroadcastReceiver {
	private final String TAG = GCMKeepAliveBroadcastReceiver.class.getSimpleName();
	
	/**
	 * Only logs the broadcast. It changes no state and starts nothing.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		MntLog.writeI(TAG, "inside gcm keep alive receiver");
	}
}
