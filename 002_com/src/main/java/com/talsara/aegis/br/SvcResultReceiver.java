package com.talsara.aegis.br;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;

public class SvcResultReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ArrayList<String> resultList = intent.getStringArrayListExtra("SVC_RESULT");
        ArrayList<String> resultTimeList = intent.getStringArrayListExtra("SVC_RESULT_TIME");
        ArrayList<Integer> countList = intent.getIntegerArrayListExtra("SVC_RESULT_COUNT");
        if (resultList != null)
        {
            for (String result : resultList)
            {
                Log.d("[SvcResultReceiver] ",result);
            }
        }
    }
}
