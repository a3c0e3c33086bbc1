/*
 * Relays a restart request. Each start command sends an AEGIS_SERVICE_RESTART action to
 * ServiceAEGIS, then stops the service whether or not that hand-off succeeded. On O and later,
 * when the app also targets O, the service goes foreground in onCreate and again in
 * onStartCommand, and leaves that state in onDestroy. onDestroy also clears the three static
 * references through closeReceiver.
 */
package com.talsara.aegis.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.IBinder;

import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntApplication;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntNotification;
import com.talsara.aegis.mnt.MntUtil;

public class ServiceReactivate extends Service {
    private static final String TAG = ServiceReactivate.class.getSimpleName();

    /**
     * Static fields shared by all instances; they are private, and the only write to them in this
     * class sets them to null in closeReceiver.
     */
    private static Context mContext = null;
    private static Resources mRes = null;
    private static NotificationManager mNotificationManager = null;


    @Override
    public IBinder onBind(Intent intent) {
        MntLog.writeD(TAG, TAG + " bind");
        return null;
    }

    @Override
    public void onCreate() {

        MntLog.writeD(TAG, TAG + " create");

        MntUtil.StrictModeEnableDefaults(this);
        super.onCreate();

        try {

            if(MntApplication.getVersionCodeTarget(this, getPackageName()) >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                MntNotification.initNotification(this);
                startForeground(1, MntNotification.getNotification(this, getResources().getString(Agent.getAgentName()), getResources().getString(R.string.noti___running_service),Agent.getNotificationIcon()));
            }
        }
        catch (Exception e) {
            MntLog.writeE(TAG, e);
        }
    }

    /**
     * 리시버 종료
     */
    private void closeReceiver() {

        try {
            // Sets all three shared static fields to null; onDestroy calls this.
            ServiceReactivate.mContext = null;
            ServiceReactivate.mRes = null;
            ServiceReactivate.mNotificationManager = null;
        }
        catch (Exception e) {
            MntLog.writeE(TAG, e);
        }
    }

    @Override
    public int onStartCommand(Intent i, int f, int s) {
        MntLog.writeD(TAG, TAG + " start command");

        super.onStartCommand(i, f, s);

        try {
            // Foreground promotion is repeated on every start command, with the same id 1 and
            // notification as onCreate and behind the same target and platform test.
            if(MntApplication.getVersionCodeTarget(this, getPackageName()) >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                MntNotification.initNotification(this);
                startForeground(1, MntNotification.getNotification(this, getResources().getString(Agent.getAgentName()), getResources().getString(R.string.noti___running_service),Agent.getNotificationIcon()));
            }
        }
        catch (Exception e) {
            MntLog.writeE(TAG, e);
        }

        // A separate try, so a failure while going foreground does not stop the restart request
        // from being sent.
        try {
            Intent it = new Intent();
            it.setAction("com.talsara.aegis.AEGIS_SERVICE_RESTART");

            ServiceAEGIS.runIntentInService(this, it);
        }
        catch(Exception e) {
            MntLog.writeE(TAG, "bad data action !!!");
            MntLog.writeE(TAG, e);
        }
        finally {
            // In finally, so the service stops after one request even when the hand-off throws;
            // START_NOT_STICKY below keeps it from being recreated.
            stopSelf();
        }

        return this.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        MntLog.writeD(TAG, TAG + " destroy");

        try {
            // Uses the same test as the startForeground calls, so stopForeground runs only when
            // the service could have gone foreground.
            if(MntApplication.getVersionCodeTarget(this, getPackageName()) >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                stopForeground(true);
            }
            closeReceiver();
        }
        catch (Exception e) {
            MntLog.writeE(TAG, e);
        }

        // Outside the try, so the framework teardown runs even if the cleanup above throws.
        super.onDestroy();
    }

}
