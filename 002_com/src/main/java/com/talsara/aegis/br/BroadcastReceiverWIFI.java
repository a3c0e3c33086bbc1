package com.talsara.aegis.br;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BroadcastReceiverWIFI extends BroadcastReceiver {
	/*-----------------------------------------------*
	 *	변수 정의                                 
	 *-----------------------------------------------*/
	private final static String TAG = BroadcastReceiverWIFI.class.getSimpleName();
	/*-----------------------------------------------*
	 *	생성자                                 
	 *-----------------------------------------------*/
	public BroadcastReceiverWIFI() {}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		intent.getAction();
	}
}
