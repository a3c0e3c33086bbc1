/*
 * Runs one remote management command per start request. onStartCommand promotes the service to the
 * foreground when both the app's target SDK and the device are at Android O or later. It then
 * reads the command name and its arguments from intent extras and passes them to dispatchAction,
 * which calls the matching device-policy operation. Each operation returns an int that starts at 1
 * and is replaced by a specific code when a step fails or throws; several of them also report that
 * code in a broadcast. Delayed work, such as switching location back off or starting a companion
 * service, runs through Handler messages that fire after the service has stopped itself.
 */
package com.talsara.aegis.mf.s.manager;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.talsara.aegis.mf.s.R;

import app.brand.BrandResources;

import app.agent.DevicePolicyHelper;
import app.agent.DevicePolicy;

import app.file.AppListUtil;
import app.file.FileUtils;
import app.file.Logger;
import app.file.NotificationTask;
import app.file.UiHelper;

import java.io.File;

public class ServiceAction extends Service
{
    public static final String TAG = ServiceAction.class.getSimpleName();

    /**
     * Static so that it is not tied to one service instance. reportLocation posts a message whose
     * obj must be a Context, and 30 seconds later this handler switches location providers back
     * off. A log line is written only when the switch succeeds.
     */
    @SuppressLint("HandlerLeak")
    public static Handler locationOffHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            //apm 으로 llocation 설정 변경후 다시 원복
            if (DevicePolicy.setLocationProviders((Context)msg.obj, false))
            {
                Logger.logDebug(TAG, "enableLocationService : OFF");
            }
        }
    };

    /**
     * Counterpart of locationOffHandler for GPS, posted by reportLocation with a Context in obj
     * and run 30 seconds later.
     */
    @SuppressLint("HandlerLeak")
    public static Handler gpsOffHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            //apm 으로 gps 설정 변경후 다시 원복
            if (DevicePolicy.setGps((Context)msg.obj, false))
            {
                Logger.logDebug(TAG, "setStartGPS : OFF");
            }
        }
    };

    public String lastAction = null;

    /**
     * installApp posts to this handler three seconds after a successful install of the companion
     * package. It builds an explicit launcher-flagged intent for that package's ServiceReactivate
     * component, tags it with the current brand, and starts it as a foreground service only when
     * both the target SDK and the device are O or later; otherwise it uses a plain startService.
     * Any exception is only logged.
     */
    @SuppressLint("HandlerLeak")
    public Handler reactivateHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            try
            {
                ComponentName cn = new ComponentName("com.talsara.aegis." + "gt", "com.talsara.aegis.service.ServiceReactivate");
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cn);
                intent.putExtra("extra_agent_type", BrandResources.getCurrentBrand());

                if (AppListUtil.getTargetSdkVersion(ServiceAction.this, getPackageName()) >= Build.VERSION_CODES.O
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                {
                    startForegroundService(intent);
                }
                else
                {
                    startService(intent);
                }
            }
            catch (Exception e)
            {
                Logger.logException(TAG, e);
            }
        }
    };

    /**
     * Start-only service: returning null means no client can bind to it.
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        Logger.logDebug(TAG, TAG + " bind");
        return null;
    }

    @Override
    public void onCreate()
    {
        Logger.logDebug(TAG, TAG + " create");
        super.onCreate();
    }

    @Override
    public void onDestroy()
    {
        Logger.logDebug(TAG, TAG + " destroy");
        super.onDestroy();

        try
        {
            if (AppListUtil.getTargetSdkVersion(this, getPackageName()) >= Build.VERSION_CODES.O)
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                {
                    stopForeground(true);
                }
            }
        }
        catch (Exception e)
        {
            Logger.logException(TAG, e);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Logger.logDebug(TAG, TAG + " start command");
        super.onStartCommand(intent, flags, startId);

        // Uses notification id 1 for the foreground notice. A failure here is only logged, and the
        // command below still runs.
        try
        {
            if (AppListUtil.getTargetSdkVersion(this, getPackageName()) >= Build.VERSION_CODES.O)
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                {
                    Logger.logDebug(TAG, "[" + TAG + "] startForeground()");
                    NotificationTask.initNotificationManager(this);
                    startForeground(1, NotificationTask.buildNotification(this,
                            getResources()
                            .getString(
                                    BrandResources.getAppName()),
                            getResources().
                                    getString(
                                            R.string.noti___running_service),
                            BrandResources.getNotiIcon()));
                }
            }
        }
        catch (Exception e)
        {
            Logger.logException(TAG, e);
        }

        try
        {
            // Extra keys must match the sender exactly, including the spelling actioTaskId. A null
            // intent makes this line throw into the catch below, so nothing is dispatched.
            String action = intent.getStringExtra("actionType");
            String action_key = intent.getStringExtra("actioTaskId");
            String action_value = intent.getStringExtra("commandValue");
            String action_value2 = intent.getStringExtra("commandValue_sub");
            if (action != null)
            {
                dispatchAction(action, action_value, action_value2, action_key);
            }
            else
            {
                Logger.logError(TAG, TAG + " Failed [action: " + action + ", actionValue: " + action_value + " / value2: " + action_value2);
            }
        }
        catch (Exception e)
        {
            Logger.logError(TAG, "bad data action !!!");
        }

        // Stops right after one command, whether it succeeded or failed. Messages already queued
        // on the handlers still fire later.
        stopSelf();

        return START_REDELIVER_INTENT;
    }

    /**
     * Matches the action name exactly and case-sensitively; an unknown name runs nothing and
     * returns 1. Only removeApp, installApp and runApp receive the task id, and action_value2 is
     * used only by runApp, as its mode.
     */
    public final int dispatchAction(String action, String action_value, String action_value2, String action_key)
    {
        int result = 1;

        if ("removeApp".equals(action))
        {
            result = removeApp(this, action_value, action_key);
        }
        else if ("installApp".equals(action))
        {
            result = installApp(this, action_value, action_key);
        }
        else if ("resetPassword".equals(action))
        {
            result = resetPassword(this, action_value);
        }
        else if ("loseDevice".equals(action))
        {
            result = loseDevice(this);
        }
        else if ("recoverDevice".equals(action))
        {
            result = recoverDevice(this);
        }
        else if ("wipeDevice".equals(action))
        {
            result = wipeDevice(this);
        }
        else if ("reportLocation".equals(action))
        {
            result = reportLocation(this);
        }
        else if ("setLocation".equals(action))
        {
            result = setLocation(this, action_value);
        }
        else if ("exportLog".equals(action))
        {
            result = exportLog(this);
        }
        else if ("rebootDevice".equals(action))
        {
            result = rebootDevice(this);
        }
        else if ("runApp".equals(action))
        {
            result = runApp(this, action_value, action_value2, action_key);
        }

        return result;
    }

    /**
     * A false return from uninstallApp gives 260604, and an exception gives 260102. A result
     * broadcast is sent only on failure and only when a task id was supplied, so success sends
     * nothing.
     */
    public final int removeApp(Context context, String packages, String actionTaskId)
    {
        int failedError = 1;

        try
        {
            if (!DevicePolicy.uninstallApp(context, packages))
            {
                failedError = 260604;
            }
        }
        catch (Exception e)
        {
            failedError = 260102;
            Logger.logException(TAG, e);
        }

        if ((failedError != 1) && (actionTaskId != null))
        {

            Intent resultIntent = new Intent();
            resultIntent.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND_RESULT");
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            resultIntent.putExtra("commandType", "action");
            resultIntent.putExtra("actionType", "removeApp");
            resultIntent.putExtra("actioTaskId", actionTaskId);
            resultIntent.putExtra("extra_result", failedError);
            this.sendBroadcast(resultIntent);
        }

        return failedError;
    }

    /**
     * Installs only when the value is non-null and contains ".apk" anywhere; any other value does
     * nothing and returns 1. After a successful install, the package name is read from the
     * archive. If it matches the companion package (case-insensitive), the reactivate message is
     * scheduled for 3000 ms later. A false install gives 260505 and an exception gives 260102; the
     * broadcast rule is the same as in removeApp.
     */
    public final int installApp(Context context, String packagenames, String actionTaskId)
    {
        int failedError = 1;

        try
        {
            //apk 확장자일때만 설치.
            if ((packagenames != null) && (packagenames.contains(".apk")))
            {
                if (!DevicePolicy.installApp(this, packagenames))
                {
                    failedError = 260505;
                }
                else
                {
                    String packageName = FileUtils.getArchivePackageName(context, packagenames);
                    if (("com.talsara.aegis.gt".equalsIgnoreCase(packageName)))
                    {
                        reactivateHandler.sendEmptyMessageDelayed(0, 3000L);
                    }
                }
            }
        }
        catch (Exception e)
        {
            failedError = 260102;
            Logger.logException(TAG, e);
        }

        if ((failedError != 1) && (actionTaskId != null))
        {
            Intent resultIntent = new Intent();
            resultIntent.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND_RESULT");
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            resultIntent.putExtra("commandType", "action");
            resultIntent.putExtra("actionType", "installApp");
            resultIntent.putExtra("actioTaskId", actionTaskId);
            resultIntent.putExtra("extra_result", failedError);
            this.sendBroadcast(resultIntent);
        }

        return failedError;
    }

    /**
     * The resetPassword argument is never read; only enforcePasswordChange is called. The
     * broadcast is always sent, with no task id, carrying 1, 260302 on a false return, or 260301
     * on an exception.
     */
    public final int resetPassword(Context context, String resetPassword)
    {
        int failedError = 1;

        try
        {
            if (!DevicePolicy.enforcePasswordChange(context))
            {
                failedError = 260302;
            }

        }
        catch (Exception e)
        {
            failedError = 260301;
            Logger.logException(TAG, e);
        }

        Intent resultIntent = new Intent();
        resultIntent.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND_RESULT");
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        resultIntent.putExtra("commandType", "resetPassword");
        resultIntent.putExtra("extra_result", failedError);
        this.sendBroadcast(resultIntent);

        return failedError;
    }

    /**
     * When isAdminActive3 is true, DevicePolicyHelper.getInstance is called and its return value
     * is not kept. An inactive admin leaves the result at 1, and only an exception gives 222101.
     * The broadcast is always sent.
     */
    public final int loseDevice(Context context)
    {
        int failedError = 1;

        try
        {
            if (DevicePolicyHelper.isAdminActive3(context))
            {
                DevicePolicyHelper.getInstance(context);
            }
        }
        catch (Exception e)
        {
            failedError = 222101;
            Logger.logException(TAG, e);
        }

        Intent resultIntent = new Intent();
        resultIntent.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND_RESULT");
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        resultIntent.putExtra("commandType", "loseDevice");
        resultIntent.putExtra("extra_result", failedError);
        this.sendBroadcast(resultIntent);

        return failedError;
    }

    /**
     * Sends no broadcast. The result is 260102 only if rebootDevice throws.
     */
    public final int rebootDevice(Context context)
    {
        int failedError = 1;

        try
        {
            DevicePolicy.rebootDevice(context);
        }
        catch (Exception e)
        {
            failedError = 260102;
            Logger.logException(TAG, e);
        }

        return failedError;
    }

    /**
     * Same shape as loseDevice, except that an inactive admin is reported as 222202 and an
     * exception gives 222201.
     */
    public final int recoverDevice(Context context)
    {
        int failedError = 1;

        try
        {
            if (DevicePolicyHelper.isAdminActive3(context))
            {
                DevicePolicyHelper.getInstance(context);
            }
            else
            {
                failedError = 222202;
            }
        }
        catch (Exception e)
        {
            failedError = 222201;
            Logger.logException(TAG, e);
        }

        Intent resultIntent = new Intent();
        resultIntent.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND_RESULT");
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        resultIntent.putExtra("commandType", "recoverDevice");
        resultIntent.putExtra("extra_result", failedError);
        this.sendBroadcast(resultIntent);

        return failedError;
    }

    /**
     * setFactoryReset(context, false) runs before the wipe. Neither call is inside a try, so an
     * exception reaches onStartCommand's catch. No broadcast is sent.
     */
    public final int wipeDevice(Context context)
    {
        int failedError = 1;

        DevicePolicy.setFactoryReset(context, false);
        DevicePolicy.wipeDevice(context);

        return failedError;
    }

    /**
     * Starts from 260700 and turns on whatever is off, with an off message posted 30 seconds ahead
     * even when turning it on failed. Example: if providers are off and enabling them succeeds,
     * the result becomes 1; if GPS is then off and setGps fails, the result becomes 260700 again.
     * No broadcast is sent.
     */
    public final int reportLocation(Context context)
    {
        int failedError = 260700;

        try
        {
            if (!DevicePolicy.isAnyLocationProviderEnabled(context))
            {
                //30초간 활성
                if (!DevicePolicy.setLocationProviders(context, true))
                {
                    failedError = 260700;
                }
                else
                {
                    failedError = 1;
                }

                Message m = new Message();
                m.obj = context;
                locationOffHandler.sendMessageDelayed(m, 30000);
            }
            else
            {
                failedError = 1;
            }

            if (!UiHelper.isLocationEnabled(context))
            {
                //30초간 활성화
                if (!DevicePolicy.setGps(context, true))
                {
                    failedError = 260700;
                }

                Message m = new Message();
                m.obj = context;
                gpsOffHandler.sendMessageDelayed(m, 30000);
            }
        }
        catch (Exception e)
        {
            failedError = 260700;
            Logger.logException(TAG, e);
        }

        return failedError;
    }

    /**
     * Accepts exactly "on" or "off"; any other value, including null, leaves GPS unchanged and
     * returns 1. The boolean from setGps is not checked, so only an exception yields 260700.
     */
    public final int setLocation(Context context, String locationOnOff)
    {
        int failedError = 1;

        try
        {
            if ("on".equals(locationOnOff))
            {
                DevicePolicy.setGps(context, true);
            }
            else if ("off".equals(locationOnOff))
            {
                DevicePolicy.setGps(context, false);
            }
        }
        catch (Exception e)
        {
            failedError = 260700;
            Logger.logException(TAG, e);
        }

        return failedError;
    }

    /**
     * Copies each log file into <external>/Aegis/temp under a prefixed name; for example, a.log
     * becomes exportLog_mf_a.log. A null external path returns 0 at once, which skips the
     * broadcast. Otherwise the broadcast carries 1, or 260102 if any step throws; files copied
     * before the failure stay in place.
     */
    public final int exportLog(Context context)
    {
        int failedError = 1;

        try
        {
            String exSDCard = FileUtils.getExternalPath(context, "");

            if (exSDCard == null)
            {
                return 0;
            }

            //Aegis 폴더 만들기
            if (!FileUtils.fileExists(exSDCard + "/Aegis"))
            {
                FileUtils.makeDirs(exSDCard + "/Aegis");
            }

            //temp 폴더 있는지 확인
            if (!FileUtils.fileExists(exSDCard + "/Aegis/temp/"))
            {
                FileUtils.makeDirs(exSDCard + "/Aegis/temp/");
            }

            //로그파일을 외부 저장소의 temp 폴더로 복사
            String aegisLogPath = FileUtils.getAegisPath(context, "/Aegis/" + "log/");
            File[] logFiles = FileUtils.listFiles4(aegisLogPath);

            // A null listing copies nothing and still reports 1.
            if (logFiles != null)
            {
                for (File logFile : logFiles)
                {
                    FileUtils.copyFile(logFile.getPath(), exSDCard + "/Aegis/temp/exportLog_" + "mf" + "_" + logFile.getName());
                }
            }

        }
        catch (Exception e)
        {
            failedError = 260102;
            Logger.logException(TAG, e);
        }

        Intent resultIntent = new Intent();
        resultIntent.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND_RESULT");
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        resultIntent.putExtra("commandType", "action");
        resultIntent.putExtra("actionType", "exportLog");
        resultIntent.putExtra("extra_result", failedError);
        this.sendBroadcast(resultIntent);

        return failedError;
    }

    /**
     * screen picks the mode: "10" stops the package, "12" stops and then starts it, "13" only
     * starts it, and "11" or any other value does nothing. The two if chains test distinct values,
     * so at most one branch acts. Failure comes only from an exception (260102), which is
     * broadcast with the task id when one is given.
     */
    public final int runApp(Context context, String packages, String screen, String actioTaskId)
    {
        int failedError = 1;

        try
        {
            if ("10".equalsIgnoreCase(screen))
            {
                DevicePolicy.stopApp(context, packages);
            }
            else if ("11".equalsIgnoreCase(screen))
            {
                //nothing
            }

            if ("12".equalsIgnoreCase(screen))
            {
                DevicePolicy.stopApp(context, packages);
                DevicePolicy.startApp(context, packages);
            }
            else if ("13".equalsIgnoreCase(screen))
            {
                DevicePolicy.startApp(context, packages);
            }
        }
        catch (Exception e)
        {
            failedError = 260102;
            Logger.logException(TAG, e);
        }

        if ((failedError != 1) && (actioTaskId != null))
        {
            Intent resultIntent = new Intent();
            resultIntent.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND_RESULT");
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            resultIntent.putExtra("commandType", "action");
            resultIntent.putExtra("actionType", "runApp");
            resultIntent.putExtra("actioTaskId", actioTaskId);
            resultIntent.putExtra("extra_result", failedError);
            this.sendBroadcast(resultIntent);
        }

        return failedError;
    }
}
