/*
 * Broadcast receiver whose onReceive does nothing, so any broadcast delivered here is accepted and
 * dropped.
 */
package com.talsara.aegis.push.upns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
