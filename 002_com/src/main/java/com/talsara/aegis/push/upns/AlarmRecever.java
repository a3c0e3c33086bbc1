/*
 * Receives the alarm that RealService schedules when it is destroyed and starts RealService again,
 * but only on API 23 and above; on older devices the broadcast is ignored.
 */
package com.talsara.aegis.push.upns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

public class AlarmRecever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("push","on AlarmReceiver Receive");

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            context.startService(new Intent(context, RealService.class));
        }
    }
}
