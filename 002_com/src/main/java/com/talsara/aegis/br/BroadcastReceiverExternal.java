/*
 * Accepts a fixed set of externally sent actions and forwards them. Most are handed unchanged to
 * ServiceAEGIS.runIntentInService. The command-result action is instead re-sent as a new internal
 * broadcast that carries only three extras. Nothing at all is done when both the app's target SDK
 * and the running platform are O or later, so on such devices this receiver has no effect. Null
 * and unlisted actions are dropped without any logging.
 */
package com.talsara.aegis.br;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.talsara.aegis.mnt.MntApplication;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.service.ServiceAEGIS;

public class BroadcastReceiverExternal extends BroadcastReceiver {

	private static final String TAG = BroadcastReceiverExternal.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		
		
	    // Both conditions must hold to return early: an app targeting below O still handles
	    // actions on newer devices, and an app targeting O or later still handles them on older
	    // platforms.
	    if (MntApplication.getVersionCodeTarget(context, context.getPackageName()) >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
	    	return;
	    }
	    
		String action = intent.getAction();
		if (action == null) { return; }
		
        MntLog.writeD(TAG, ">>> Receive External Action - " + action);
        
		if ("com.talsara.aegis.AEGIS_ACTION_ADMIN_REQUEST".equals(action)) {
			
			ServiceAEGIS.runIntentInService(context, intent);
		
		} else if ("com.talsara.aegis.AEGIS_EXTERNAL_ACTION_REQUEST_INITIALIZE".equals(action)) {
			
			ServiceAEGIS.runIntentInService(context, intent);	
			
		} else if ("com.talsara.aegis.AEGIS_EXTERNAL_ACTION_REQUEST_APP_VERIFY".equals(action)) {

			ServiceAEGIS.runIntentInService(context, intent);
			
		/* 에이전트 업데이트 명령 */
		} else if ("com.talsara.aegis.AEGIS_EXTERNAL_ACTION_UPDATE_AGENT".equals(action)) {
	           
			ServiceAEGIS.runIntentInService(context, intent);
		
		/* 에이전트 관리 명령의 결과 전달 */
		} else if ("com.talsara.aegis.AEGIS_MANAGING_COMMAND_RESULT".equals(action)) {
			
			// Only the command type, action type and result are copied; any other extras on the
			// incoming intent are not passed on to the internal action.
			Intent newIntent = new Intent();
			
			newIntent.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND_RESULT_INTERNAL");
			newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			newIntent.putExtra("commandType", intent.getStringExtra("commandType"));
			newIntent.putExtra("actionType", intent.getStringExtra("actionType"));
			// A missing result extra is forwarded as -1 rather than 0.
			newIntent.putExtra("extra_result", intent.getIntExtra("extra_result", -1));
			
			context.sendBroadcast(newIntent);
			
		} else if ("com.talsara.aegis.AEGIS_EXTERNAL_ACTION_REQUEST_BU".equals(action)) {
			
			ServiceAEGIS.runIntentInService(context, intent);
		}
	}

}
