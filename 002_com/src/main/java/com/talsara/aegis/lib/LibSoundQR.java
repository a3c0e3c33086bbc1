/*
 * Starts and stops the SoundQR recording service and polls it for results. startRecord launches
 * the service, directly when the app targets API 26 or higher and otherwise by a control
 * broadcast. It also starts a timer that sends a result-request broadcast every 500 ms after a 1 s
 * delay. stopRecord cancels that timer task and stops the service. The static flag bServiceRun
 * makes both calls idempotent and is the only state isRunningRecord reports.
 */
package com.talsara.aegis.lib;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.talsara.aegis.mnt.MntApplication;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.wm.soundqr.service.SoundQRService;
import com.talsara.wm.soundqr.service.SoundQRServiceState;

import java.util.Timer;
import java.util.TimerTask;

public class LibSoundQR {
    private static final String TAG = LibSoundQR.class.getSimpleName();
    /**
     * Shared across start and stop. A cancelled Timer cannot schedule again, so resultReceiveStart
     * replaces it each time.
     */
    private static Timer mTimer = new Timer();
    private static TimerTask tTask = null;

    /**
     * Set only by startRecord and stopRecord, so it tracks what this class requested rather than
     * checking the service itself.
     */
    public static boolean bServiceRun = false;

    public static boolean isRunningRecord (final Context context)
    {
        return bServiceRun;
    }
    
    public static boolean startRecord (final Context context)
    {
        // A second start while running returns true without sending another start or scheduling a
        // second polling timer.
        if(bServiceRun)
            return true;
        
        MntLog.writeI (TAG, ">>>>> Sound QR Scanning - START");

        resultReceiveStart(context);
        broadcastStartServiceCommand(context, 4);

        bServiceRun = true;

        return true;
    }

    public static boolean stopRecord  ( final Context context)
    {
        if(!bServiceRun)
            return true;

        MntLog.writeI (TAG, ">>>>> Sound QR Scanning - STOP");

        resultReceiveStop();
        broadcastServiceCommand(context, 3);

        bServiceRun = false;

        return true;
    }

    private static void resultReceiveStart(final Context sendContext) {
       if(mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();

        // The old task is dropped first so a new TimerTask is built. A TimerTask that was already
        // scheduled or cancelled cannot be scheduled again; schedule would throw
        // IllegalStateException.
        resultReceiveStop();
        if (tTask == null) {
            tTask = new TimerTask(){
                @Override
                public void run()
                {
                    broadcastServiceResult(sendContext);
                }
            };
        }
        // The first request goes out after 1000 ms, then one every 500 ms until resultReceiveStop
        // cancels the task.
        mTimer.schedule(tTask, 1000, 500);
    }

    public static void resultReceiveStop()
    {
        if (tTask != null) {
            tTask.cancel();
            tTask = null;
        }
    }


    public static void broadcastServiceCommand (final Context context, final int command)
    {
        // The branch follows the app's target SDK, not the device's. On the newer path the command
        // argument is unused: the service is stopped directly, its state is set, and that state is
        // broadcast as SVC_STATUS.
        if(MntApplication.getVersionCodeTarget(context,context.getPackageName())>=26) {
            //API 26 이상인 경우, SoundQR Service 중지 요청
            context.stopService(new Intent(context, SoundQRService.class));
            SoundQRServiceState.setSqrState(3);
            Intent serviceState = new Intent("com.talsara.soundqr.service.app.SVC_STATUS");
            serviceState.putExtra("SVC_STATUS", SoundQRServiceState.getSqrState());
            context.sendBroadcast(serviceState);
        } else {
            //API 26 미만인 경우, SoundQR Service Broadcast receiver (recorder)
            final Intent intent = new Intent ("com.talsara.wm.soundqr.SVC_CONTROL");
            intent.putExtra ("SVC_CONTROL", command);
            context.sendBroadcast (intent);
        }

    }
    
    public static void broadcastServiceResult (final Context context)
    {
        final Intent intent = new Intent ("com.talsara.wm.soundqr.SVC_RESULT_REQ");
        context.sendBroadcast (intent);
    }

    public static void broadcastStartServiceCommand(final Context context, final int command)
    {
        if(MntApplication.getVersionCodeTarget(context,context.getPackageName())>=26) {
            //API 26 이상인 경우, SoundQR Service 시작
            Intent intent = new Intent(context, SoundQRService.class);
            intent.putExtra("commend", 4);
            // startForegroundService exists only from API 26, so the device SDK is checked as
            // well. An older device with a newer target falls back to plain startService.
            if (MntApplication.getVersionCodeTarget(context, context.getPackageName()) >= 26 && Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } else {
            //API 26 미만인 경우, SoundQR Service Broadcast receiver (recorder)
            final Intent intent = new Intent ("com.talsara.wm.soundqr.SVC_CONTROL");
            intent.putExtra ("SVC_CONTROL", command);
            // Lets the broadcast reach receivers in packages that are in the stopped state.
            intent.setFlags( Intent.FLAG_INCLUDE_STOPPED_PACKAGES );
            context.sendBroadcast (intent);
        }

    }
}
