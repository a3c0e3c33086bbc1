package com.talsara.aegis.br;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talsara.aegis.mnt.MntLog;

public class SvcStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final int status = intent.getIntExtra("SVC_STATUS", 0);
        MntLog.writeD("[SvcStatusReceiver] ", ""+status);
    }
}
