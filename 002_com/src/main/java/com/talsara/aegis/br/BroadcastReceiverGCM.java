/*
 * Forwards every received intent to ServiceAEGIS.runIntentInService, but only when the agent's
 * configured push type equals Agent.AGENT_PUSH_TYPE_GCM; otherwise the broadcast is ignored.
 * StrictMode defaults are applied first on every call.
 */
package com.talsara.aegis.br;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.mnt.MntUtil;
import com.talsara.aegis.service.ServiceAEGIS;

public class BroadcastReceiverGCM extends BroadcastReceiver {

    private static final String TAG = BroadcastReceiverGCM.class.getSimpleName();
    @Override
    public void onReceive(Context context, Intent intent) {

    	MntUtil.StrictModeEnableDefaults(context);

    	if (Agent.getPushType() == Agent.AGENT_PUSH_TYPE_GCM) {
    		ServiceAEGIS.runIntentInService(context, intent);
    	}
    }
}
