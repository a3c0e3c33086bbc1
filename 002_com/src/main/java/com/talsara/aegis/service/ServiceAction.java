/*
 * Carries out remote device actions: it takes one MntData.ActionSet per start command, picks a
 * handler by the key of the set's first action, and each handler writes a numeric result code into
 * the set's m_result and passes the set to ServiceAEGIS through the static sendBroadcast helper.
 * On the manufacture API type, lose-device, recover-device and reset-password are handed to a
 * separate manufacturer app, and its reply comes back through mReceiverAction. APK downloads and
 * report requests go through MntHttp, which calls back into mHandlerHttp. Location reports run as
 * two delayed handler messages, 3 s and then 10 s apart. The static fields mContext, mRes and
 * mActionSet are shared by the instance code and the static handlers, and they hold values only
 * between openService and closeService.
 */
package com.talsara.aegis.service;

import android.app.NotificationManager;
import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.br.BroadcastReceiverGDA;
import com.talsara.aegis.constant.Application;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.lib.LibGDA;
import com.talsara.aegis.mnt.MntApplication;
import com.talsara.aegis.mnt.MntDB;
import com.talsara.aegis.mnt.MntData;
import com.talsara.aegis.mnt.MntDevice;
import com.talsara.aegis.mnt.MntFile;
import com.talsara.aegis.mnt.MntHttp;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntNotification;
import com.talsara.aegis.mnt.MntPermission;
import com.talsara.aegis.mnt.MntUtil;
import com.talsara.aegis.mnt.MntXml;

import java.io.File;

import javax.net.ssl.HttpsURLConnection;

public class ServiceAction extends Service
{
    private final static String         TAG                     = ServiceAction.class.getSimpleName();
    /**
     * Holds the service itself so that the static handlers, the receiver and reportAction can
     * reach a Context. It is set in openService and set back to null in closeService.
     */
    private static Context              mContext                = null;
    /**
     * Resources taken from the service in openService. Used for strings by the handlers and by the
     * location error path. Cleared in closeService.
     */
    private static Resources            mRes                    = null;
    /**
     * Used only by setActionRemoveApp to cancel the task notification. closeService does not clear
     * it.
     */
    private static NotificationManager  mNotificationManager    = null;
    /**
     * The action set of the latest start command. onStartCommand overwrites it on every start, so
     * mReceiverAction and mHandlerHttp always write their result into whichever set arrived last.
     */
    private static MntData.ActionSet    mActionSet              = null;

    /**
     * Returning null means clients cannot bind; the service is driven only by start commands.
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        MntLog.writeD(TAG, TAG + " bind");
        return null;
    }

    /**
     * On targets and devices at API 26 or above, the service goes to the foreground with
     * notification id 1 before doing anything else, because a service launched with
     * startForegroundService must call startForeground promptly. After that, openService fills the
     * static fields, and the service stops itself if that fails.
     */
    @Override
    public void onCreate()
    {
        MntLog.writeD(TAG, TAG + " create");
        MntUtil.StrictModeEnableDefaults(this);
        super.onCreate();

        // Both the target SDK of this package and the device SDK must be at least 26. onDestroy
        // repeats the same test, so stopForeground runs exactly when startForeground ran.
        if ((MntApplication.getVersionCodeTarget(this, getPackageName()) >= 26) && (Build.VERSION.SDK_INT >= 26))
        {
            MntNotification.initNotification(this);
            startForeground(1, MntNotification.getNotification(this, getResources().getString(Agent.getAgentName()), getResources().getString(R.string.noti___running_service), Agent.getNotificationIcon()));
        }

        // openService fails only if one of its getters throws, so in practice the service keeps
        // running.
        if (!openService())
            stopSelf();
    }

    // 서비스 초기 설정
    private boolean openService()
    {
        // Copies the service, its resources and the notification manager into static fields for
        // the static handlers. Returns false on any exception, which makes onCreate call stopSelf.
        try
        {
            mContext = this;
            mRes = getResources();
            mNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        }
        catch (Exception e)
        {
            MntLog.writeE(TAG, e);
            return false;
        }
        return true;
    }

    // 리시버 등록
    private void openReceiver()
    {
        // Registers mReceiverAction for the result action only on the manufacture API type.
        // setAction calls this just before sendAction, so the receiver is listening before the
        // manufacturer app can reply.
        try
        {
            if (Agent.getAPIType(this) == Agent.AGENT_TYPE_MANUFACTURE)
            {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND_RESULT");
                registerReceiver(mReceiverAction, intentFilter);
            }
        }
        catch (Exception e)
        {
            MntLog.writeE(TAG, e);
        }
    }

    // 리시버 해제
    private void closeReceiver()
    {
        try
        {
            // Unregisters under the same API-type condition as openReceiver. If the receiver was
            // never registered, for example when only installApp ran, unregisterReceiver throws
            // IllegalArgumentException, and the catch below logs it.
            if (Agent.getAPIType(this) == Agent.AGENT_TYPE_MANUFACTURE)
            {
                if (mReceiverAction != null)
                    unregisterReceiver(mReceiverAction);
            }
        }
        catch (Exception e)
        {
            MntLog.writeE(TAG, e);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        MntLog.writeD(TAG, TAG + " start command");
        super.onStartCommand(intent, flags, startId);

        try
        {
            // If the extra is missing, actionSet is null. The dereference then throws, and the
            // catch stops the service.
            MntData.ActionSet actionSet = intent.getParcelableExtra("extra_action_set");
            // Stored before the field checks, so the receiver and the HTTP handler use this set
            // even when dispatch is skipped.
            mActionSet = actionSet;
            // The action list, the task id and the command id must all be non-null before any
            // handler runs.
            if (actionSet.m_action != null && actionSet.m_taskId != null && actionSet.m_commandId != null)
                setAction(actionSet);   // action 명령 수행
            else
                MntLog.writeE(TAG, "ServiceAction Failed [action: " + actionSet.m_taskId + ", commandId: " + actionSet.m_commandId + ", action " + actionSet.m_action.get(0).m_key + "]");
        }
        catch (Exception e)
        {
            MntLog.writeE(TAG, "bad data action !!!");
            MntLog.writeE(TAG, e);
            // 정책 정보 이상으로 인한 서비스 종료
            stopSelf();
        }
        // START_NOT_STICKY means that if the process is killed, the system does not restart this
        // service without a new start command. An action that was cut short is therefore not run
        // again from here.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy()
    {
        MntLog.writeD(TAG, TAG + " destroy");
        try
        {
            // Passing true also removes the foreground notification posted in onCreate.
            if ((MntApplication.getVersionCodeTarget(this, getPackageName()) >= 26) && (Build.VERSION.SDK_INT >= 26))
                stopForeground(true);
            // closeReceiver uses only the service instance and not the static fields, so clearing
            // those fields first does not affect it.
            closeService();
            closeReceiver();
        }
        catch (Exception e)
        {
            MntLog.writeE(TAG, e);
        }
        super.onDestroy();
    }

    // 서비스 해제
    private void closeService()
    {
        // After this point, any handler message or broadcast that still arrives finds these fields
        // null. Their try blocks turn the resulting exceptions into log entries.
        mActionSet = null;
        mContext = null;
        mRes = null;
    }

    // ###################### Send Broadcast : 서비스를 관리하는 ServiceAEGIS로 데이터 전달 ######################
    private static void sendBroadcast(Context context, MntData.ActionSet actionSet)
    {
        // Despite its name, this helper sends nothing as a broadcast. For a fixed list of action
        // keys, it runs the intent inside ServiceAEGIS through runIntentInService. For any other
        // first-action key it returns without forwarding and without logging. For example,
        // "exportLog" is forwarded, while an unknown key such as "foo" leaves at the else branch.
        Intent intent = new Intent();
        intent.setAction("com.talsara.aegis.AEGIS_ACTION_SERVICE_ACTION");

        // The sender is stamped before the key check, so even a set that is not forwarded gets
        // this value.
        actionSet.m_sender = ServiceAction.class.getName();

        // Only the first action decides forwarding; any further entries in m_action are ignored.
        String actionKey = actionSet.m_action.get(0).m_key;

        // The list covers every key that setAction dispatches, plus "wifiWhiteListSsid", which
        // setAction does not handle.
        if ("removeApp".equals(actionKey)
                || "installApp".equals(actionKey)
                || "loseDevice".equals(actionKey)
                || "recoverDevice".equals(actionKey)
                || "reportLocation".equals(actionKey)
                || "releaseMDM".equals(actionKey)
                || "getDeviceInfo".equals(actionKey)
                || "resetPassword".equals(actionKey)
                || "wipeDeviceData".equals(actionKey)
                || "wipeDevice".equals(actionKey)
                || "exportLog".equals(actionKey)
                || "runApp".equals(actionKey)
                || "rebootDevice".equals(actionKey)
                || "wifiWhiteListSsid".equals(actionKey))
        {
            // The whole set, with m_result already filled by the caller, travels as the same extra
            // name that onStartCommand reads.
            intent.putExtra("extra_action_set", actionSet);
            ServiceAEGIS.runIntentInService(context, intent);
        }
        else
        {
            return;
        }
        // Reached only for forwarded keys, because the else branch returns first.
        MntLog.writeI(TAG, ">>>>> SEND INTENT: com.talsara.aegis.AEGIS_ACTION_SERVICE_ACTION (" + actionKey + ")");
    }

    // ##################### broadcast receiver for result ###############################
    private static BroadcastReceiver mReceiverAction = new BroadcastReceiver()
    {
        // Handles results that the manufacturer app sends back. "commandType" picks the branch,
        // and "extra_result" defaults to -1 when absent. That number is copied as text into the
        // shared mActionSet, for example 1 becomes "1" and a missing extra becomes "-1". Any other
        // commandType, such as exportLog, falls through, and no result is forwarded for it.
        @Override
        public void onReceive(Context context, Intent intent)
        {
            try
            {
                final String format = intent.getAction();
                MntLog.writeI(TAG, ">>>>> RECEIVE BROADCAST: " + format);

                if ("com.talsara.aegis.AEGIS_MANAGING_COMMAND_RESULT".equals(format))
                {
                    // 좌측에서 사용하는 변수 format에는 다른 new가 할당될 수 없다.
                    String str = intent.getStringExtra("commandType");   // LoseDevice로 채워 넣을 수 있다.
                    // Read before the branch so that each of the three cases reports the same
                    // value.
                    int result = intent.getIntExtra("extra_result", -1);
                    if ("loseDevice".equals(str))
                    {
                        MntDB db = MntDB.getInstance(context);
                        // The lock service starts only on the off-to-on change of
                        // device_lock_status, so a repeated loseDevice does not start it again.
                        // The result is still reported every time.
                        if ("off".equals(db.getValue("DeviceInfo", "device_lock_status", "off")))
                        {
                            db.setValue("DeviceInfo", "device_lock_status", "on");
                            Intent actionStart = new Intent(context, ServiceActivityLoseDevice.class);
                            // Uses startForegroundService under the same API 26 test as onCreate;
                            // below that, a plain startService is used.
                            if ((MntApplication.getVersionCodeTarget(context, context.getPackageName()) >= 26) && (Build.VERSION.SDK_INT >= 26))
                                context.startForegroundService(actionStart);
                            else
                                context.startService(actionStart);
                        }
                        // The result goes into the static mActionSet, not into anything carried by
                        // the intent. If onDestroy has already cleared that field, the resulting
                        // exception is caught and logged, and nothing is forwarded.
                        mActionSet.m_result = String.valueOf(result);
                        sendBroadcast(context, mActionSet);
                    }
                    else if ("recoverDevice".equals(str))
                    {
                        // Sets the lock status to off unconditionally, whatever its current value.
                        MntDB.getInstance(context).setValue("DeviceInfo", "device_lock_status", "off");

                        // 7012 is the same notification id that setActionLoseDevice posts.
                        MntNotification.cancelNotification(context, 7012);

                        Intent actionStart = new Intent(context, ServiceActivityLoseDevice.class);
                        // Unlike setActionRecoverDevice, which calls stopService, this path sends
                        // the lock service a start command with extra_destroy set to true.
                        actionStart.putExtra("extra_destroy", true);
                        if ((MntApplication.getVersionCodeTarget(context, context.getPackageName()) >= 26) && (Build.VERSION.SDK_INT >= 26))
                            context.startForegroundService(actionStart);
                        else
                            context.startService(actionStart);
                        mActionSet.m_result = String.valueOf(result);
                        sendBroadcast(context, mActionSet);
                    }
                    else if ("resetPassword".equals(str))
                    {
                        // For a password reset, only the manufacturer app's result is passed on;
                        // nothing changes locally.
                        mActionSet.m_result = String.valueOf(result);
                        sendBroadcast(context, mActionSet);
                    }
                }
            }
            catch (Exception e)
            {
                MntLog.writeE(TAG, e);
            }
        }
    };

    // ######################## http handler background ########################
    private static Handler mHandlerHttp = new Handler()
    {
        // Receives MntHttp completions. msg.what is the command code (1012 for a download, 1011
        // for a report), arg1 is the HTTP response code, and obj is an MntHttp.ParameterObject.
        // The 1012 branch tests the file that m_message names; any other command code is only
        // logged.
        @Override
        public void handleMessage(Message msg)
        {
            try
            {
                int command = msg.what;
                int resCode = msg.arg1;
                MntHttp.ParameterObject paramObj = (MntHttp.ParameterObject)msg.obj;

                // For downloads, m_message is treated as the path of the downloaded file, and
                // m_fileSize is the expected size as a string. m_taskId is parsed into a
                // notification id, and m_target is passed on as the link.
                String httpData = paramObj.m_message;
                String application_size = paramObj.m_fileSize;
                String ver_num = paramObj.m_taskId;
                String link = paramObj.m_target;
                MntLog.writeD(TAG, "<<<<< receive " + MntHttp.Command.getString(msg.what) + " / response code: " + resCode);
                MntLog.writeD(TAG, httpData);

                if (1012 == command)
                {
                    // Notification 제거
                    MntNotification.cancelNotification(mContext, Integer.valueOf(ver_num));
                    if (HttpsURLConnection.HTTP_OK == resCode)
                    {
                        // This branch applies only when four things hold: a particular agent type,
                        // an installApp action, one of three listed package ids, and an
                        // emergency_status of "on" in SettingInfo. In that case nothing is
                        // installed; instead, code 260530 is reported to the server.
                        if ((Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_HIDEA)
                                && ("installApp".equals(mActionSet.m_action.get(0).m_key))
                                && (("com.hidea.buplus".equals(mActionSet.m_action.get(0).m_application.m_id))
                                || ("com.hidea.buplus.dev".equals(mActionSet.m_action.get(0).m_application.m_id))
                                || ("e3s.senior_app".equals(mActionSet.m_action.get(0).m_application.m_id)))
                                && ("on".equals(MntDB.getInstance(mContext).getValue("SettingInfo", "emergency_status", "off"))))
                        {
                            // Builds an action message body with code 260530 for the task, wraps
                            // it with the command id, and posts it to the server_mdm_report
                            // address. The reply returns to this handler as command 1011.
                            String xml = MntXml.getXmlActionMsgBody("action", mActionSet.m_taskId, 260530);
                            String requestOfMDM = MntXml.getXmlReportTaskAction(mContext, xml, mActionSet.m_commandId);
                            String uri = MntDB.getInstance(mContext).getValue("EnrollmentInfo", "server_mdm_report", null);
                            MntHttp.HttpData data = new MntHttp.HttpData(1011, uri, "POST", requestOfMDM, mHandlerHttp, null);
                            new MntHttp().request(data);
                        }
                        else
                        {
                            // The file must exist, be non-empty, and have a size whose decimal
                            // text equals m_fileSize exactly. For example, a 1048576-byte file
                            // passes against "1048576" and fails against "1048576 " or "1MB".
                            if (MntFile.exist(httpData) && (MntFile.getSize(httpData) > 0) && String.valueOf(MntFile.getSize(httpData)).equals(application_size))
                            {
                                // The package name is read from the APK itself and compared,
                                // ignoring case, with this app's own package.
                                String package_name = MntApplication.getPackageNameFromAPK(mContext, httpData);
                                // An update of this app goes through reportAction, which hands the
                                // path to ServiceAEGIS. Any other package goes back to
                                // MntHttp.receiveCommandDownloadStream.
                                if (mContext.getPackageName().equalsIgnoreCase(package_name)) // self-package
                                {
                                    reportAction(mContext, httpData, package_name);
                                }
                                else    // non self-package
                                {
                                    MntHttp.receiveCommandDownloadStream(mContext, resCode, ver_num, link, httpData);
                                }
                            }
                            else    // download failed
                            {
                                // A size mismatch is reported as 260506 on the shared mActionSet.
                                MntLog.writeE(TAG, "invalid file size [260506]");
                                mActionSet.m_result = String.valueOf(260506);
                                sendBroadcast(mContext, mActionSet);
                            }
                        }
                    }
                    else
                    {
                        // On a response other than 200, the user sees a toast and any partial file
                        // is deleted. This branch forwards no result.
                        MntUtil.sendToast(mContext, R.string.noti___application_install_fail);
                        if (MntFile.exist(httpData))
                            MntFile.delete(httpData);
                    }
                }
                else if (1011 == command)
                {
                    // The server's answer to a 1011 report, such as the 260530 report above, is
                    // parsed by receiveCommandReportTask.
                    receiveCommandReportTask(resCode, paramObj.m_message);
                }
            }
            catch (Exception e)
            {
                MntLog.writeE(TAG, e);
            }
        }
    };

    // ################### 위치 요청 runnable ###################
    private static Handler mHandlerRequestLocation = new Handler()
    {
        // First stage of a location report. If neither the fine nor the coarse permission is
        // granted, it returns without reporting any result. Otherwise it starts updates on the
        // passive, GPS and network providers, with a minimum time of 0 and a minimum distance of
        // 0, and then schedules the second stage 10 seconds later.
        @Override
        public void handleMessage(Message msg)
        {
            // The set is read before the try block so that the catch below can still report on it.
            MntData.ActionSet actionSet = (MntData.ActionSet)msg.obj;
            try
            {
                if ((ContextCompat.checkSelfPermission(mContext, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED)
                        && (ContextCompat.checkSelfPermission(mContext, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED))
                    return;

                // The manager is created lazily and shared with setActionReportLocation and
                // mHandlerLocation, whichever of them runs first.
                if (mLocationManager == null)
                    mLocationManager = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);

                // Each provider gets its own listener so that mHandlerLocation can remove the
                // three separately. Any other provider name is skipped.
                for (String provider : mLocationManager.getAllProviders())
                {
                    if (LocationManager.PASSIVE_PROVIDER.equals(provider))
                        mLocationManager.requestLocationUpdates(provider, 0, 0, mListenerLocationPassive);
                    else if (LocationManager.GPS_PROVIDER.equals(provider))
                        mLocationManager.requestLocationUpdates(provider, 0, 0, mListenerLocationGPS);
                    else if (LocationManager.NETWORK_PROVIDER.equals(provider))
                        mLocationManager.requestLocationUpdates(provider, 0, 0, mListenerlocationNetwork);
                }

                // Passes the same set on to mHandlerLocation. Counting the 3000 ms delay in
                // setActionReportLocation, the result is sent about 13 seconds after the action
                // started.
                Message message = new Message();
                message.obj = actionSet;
                mHandlerLocation.sendMessageDelayed(message, 10000L);
            }
            catch (Exception e)
            {
                // Any failure while registering is reported as 260701.
                MntLog.writeE(TAG, e);
                actionSet.m_result = String.valueOf(260701);
                ServiceAction.sendBroadcast(mContext, actionSet);
            }
        }
    };

    // ################### 위치값 요청 ###################
    private static LocationManager mLocationManager = null;
    /**
     * Second stage of a location report. It stops all three listeners, reads a fix through
     * MntUtil.getLocation, and reports a code: 1 when the read succeeds, even if no fix is found;
     * 260702 when the fix comes from a mock provider; and 260701 on an exception. Only the code
     * goes into the set; the Location object is used only for the mock test.
     */
    private static Handler mHandlerLocation = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            int result = 1;
            try
            {
                if (mLocationManager == null)
                    mLocationManager = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);

                // All three listeners are removed before the fix is read. Removing a listener that
                // was never registered does nothing.
                mLocationManager.removeUpdates(mListenerLocationPassive);
                mLocationManager.removeUpdates(mListenerlocationNetwork);
                mLocationManager.removeUpdates(mListenerLocationGPS);

                Location location = MntUtil.getLocation(mLocationManager);

                // A null fix counts as not mocked, so the result stays 1.
                boolean isFromMockProvider = (location != null) ? location.isFromMockProvider() : false;

                //위치값 혹은 위치 안드로이드 설정 중 목업 활성화 되는 경우 실패
                if (isFromMockProvider)
                {
                    MntLog.writeD(TAG, "MockProvider >> invalid location data");
                    result = 260702;
                }
            }
            catch (Exception e)
            {
                MntLog.writeE(TAG, e);
                MntLog.writeE(TAG, mRes.getString(R.string.request_gps_value_release_gps_data_invaild));
                result = 260701;
            }
            // This is the same set object that mHandlerRequestLocation received and passed along.
            MntData.ActionSet actionSet = (MntData.ActionSet)msg.obj;
            actionSet.m_result = String.valueOf(result);
            ServiceAction.sendBroadcast(mContext, actionSet);
        }
    };

    // ################ location listener ####################
    private static LocationListener mListenerLocationPassive = new LocationListener()
    {
        // All three listeners only log. The fix itself is read later, through the LocationManager,
        // in mHandlerLocation.
        @Override
        public void onLocationChanged(Location location)
        {
            Log.d(TAG, "Passive onLocationChanged");
        }

        @Override
        public void onProviderDisabled(String provider)
        {
            Log.d(TAG, "Passive onProviderDisabled");
        }

        @Override
        public void onProviderEnabled(String provider)
        {
            Log.d(TAG, "Passive onProviderEnabled");
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras)
        {
            Log.d(TAG, "Passive onStatusChanged");
        }
    };
    /**
     * The GPS counterpart, registered only for GPS_PROVIDER.
     */
    private static LocationListener mListenerLocationGPS = new LocationListener()
    {
        @Override
        public void onLocationChanged(Location location)
        {
            Log.d(TAG, "gps onLocationChanged");
        }

        @Override
        public void onProviderDisabled(String provider)
        {
            Log.d(TAG, "gps onProviderDisabled");
        }

        @Override
        public void onProviderEnabled(String provider)
        {
            Log.d(TAG, "gps onProviderEnabled");
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras)
        {
            Log.d(TAG, "gps onStatusChanged");
        }
    };
    /**
     * The network counterpart, registered only for NETWORK_PROVIDER.
     */
    private static LocationListener mListenerlocationNetwork = new LocationListener()
    {
        @Override
        public void onLocationChanged(Location location)
        {
            Log.d(TAG, "network onLocationChanged");
        }

        @Override
        public void onProviderDisabled(String provider)
        {
            Log.d(TAG, "network onProviderDisabled");
        }

        @Override
        public void onProviderEnabled(String provider)
        {
            Log.d(TAG, "network onProviderEnabled");
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras)
        {
            Log.d(TAG, "network onStatusChanged");
        }
    };

    // ################# Action 설정 ####################
    private boolean setAction(MntData.ActionSet actionSet)
    {
        // Dispatches on the first action's key. On the manufacture API type, loseDevice,
        // recoverDevice and resetPassword are delegated, and their result arrives later through
        // mReceiverAction. exportLog is delegated there too, but no receiver result and no local
        // fallback exists for it, so on other API types nothing is reported. An unknown key is
        // only logged. The return value is always true, and onStartCommand ignores it.
        try
        {
            MntLog.writeI(TAG, mRes.getString(R.string.toast___action_process) + "[" + actionSet.m_action.get(0).m_key + "]");
            if ("loseDevice".equals(actionSet.m_action.get(0).m_key))
            {
                if (Agent.getAPIType(this) == Agent.AGENT_TYPE_MANUFACTURE)
                {
                    // onStartCommand has already stored this same set, so this line only repeats
                    // the assignment.
                    mActionSet = actionSet;
                    // openReceiver must run before sendAction so that the reply broadcast is not
                    // missed.
                    openReceiver();
                    sendAction(actionSet, "loseDevice");
                }
                else
                    setActionLoseDevice(mContext, actionSet);
            }
            else if ("recoverDevice".equals(actionSet.m_action.get(0).m_key))
            {
                if (Agent.getAPIType(this) == Agent.AGENT_TYPE_MANUFACTURE)
                {
                    mActionSet = actionSet;
                    openReceiver();
                    sendAction(actionSet, "recoverDevice");
                }
                else
                    setActionRecoverDevice(mContext, actionSet);
            }
            else if ("reportLocation".equals(actionSet.m_action.get(0).m_key))
            {
                // The handlers below each send their own result through sendBroadcast; setAction
                // itself reports nothing.
                setActionReportLocation(mContext, actionSet);
            }
            else if ("installApp".equals(actionSet.m_action.get(0).m_key))
            {
                setActionInstallApp(mContext, actionSet);
            }
            else if ("removeApp".equals(actionSet.m_action.get(0).m_key))
            {
                setActionRemoveApp(mContext, actionSet);
            }
            else if ("releaseMDM".equals(actionSet.m_action.get(0).m_key))
            {
                // The releaseMDM key maps to setActionEnterpriseWipe, which only reports 1.
                setActionEnterpriseWipe(mContext, actionSet);
            }
            else if ("getDeviceInfo".equals(actionSet.m_action.get(0).m_key))
            {
                setActionGetDeviceInfo(mContext, actionSet);
            }
            else if ("resetPassword".equals(actionSet.m_action.get(0).m_key))
            {
                if (Agent.getAPIType(this) == Agent.AGENT_TYPE_MANUFACTURE)
                {
                    mActionSet = actionSet;
                    openReceiver();
                    sendAction(actionSet, "resetPassword");
                }
                else
                    setActionResetPassword(mContext, actionSet);
            }
            else if ("exportLog".equals(actionSet.m_action.get(0).m_key))
            {
                // No receiver is registered for exportLog, so whatever the manufacturer app does
                // is not reported from here.
                if (Agent.getAPIType(this) == Agent.AGENT_TYPE_MANUFACTURE)
                {
                    sendAction(actionSet, "exportLog");
                }
            }
            else if ("wipeDeviceData".equals(actionSet.m_action.get(0).m_key))
            {
                setActionWipeUserData(mContext, actionSet);
            }
            else if ("runApp".equals(actionSet.m_action.get(0).m_key))
            {
                setActionExcuteApp(mContext, actionSet);
            }
            else if ("rebootDevice".equals(actionSet.m_action.get(0).m_key))
            {
                setActionReboot(mContext, actionSet);
            }
            else if ("wipeDevice".equals(actionSet.m_action.get(0).m_key))
            {
                setActionWipe(mContext, actionSet);
            }
            else
                MntLog.writeD(TAG, "Invaild Action Key:" + actionSet.m_action.get(0).m_key);
        }
        catch (Exception e)
        {
            MntLog.writeE(TAG, e);
        }
        // Reached even after an exception, which is only logged, so the caller cannot tell whether
        // dispatch succeeded.
        return true;
    }

    /**
     * Delivers an action to the installed manufacturer app. If that app's version is at or above
     * its threshold, the app's ActivityLicense is started explicitly; an older version gets an
     * implicit broadcast. Version names are compared as plain strings with compareTo, character by
     * character, so "3.1" counts as at least "3.0". Any manufacturer app id other than the two
     * tested here receives nothing.
     */
    private boolean sendAction(MntData.ActionSet actionSet, String action)
    {
        try
        {
            String manufactureAppId = Agent.getManufactureAppId(this);
            // The id comparison ignores case.
            if ("com.talsara.aegis.mf.s".equalsIgnoreCase(manufactureAppId))
            {
                if (MntApplication.getVersionName(this, manufactureAppId).compareTo(Agent.MANUFACTURE_SAMSUNG_AGENT_VERSION_30) >= 0)
                {
                    ComponentName componentName = new ComponentName("com.talsara.aegis.mf.s", "com.talsara.aegis.mf.s.ActivityLicense");
                    Intent intent = new Intent();
                    intent.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND");
                    // Starting an activity from a Service context requires FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.setComponent(componentName);
                    intent.putExtra("finish", 0);
                    intent.putExtra("commandType", "action");
                    intent.putExtra("actionType", action);
                    // On the activity path, the task id is added only when it is non-null, while
                    // the broadcast path below always puts it. Both paths use the extra name
                    // "actioTaskId".
                    if (actionSet.m_taskId != null)
                        intent.putExtra("actioTaskId", actionSet.m_taskId);
                    intent.putExtra("extra_agent_type", Agent.getAgentType());
                    startActivity(intent);
                }
                else
                {
                    // broadcast 로 전달 (이전 버전 agent)
                    Intent intent = new Intent();
                    // This broadcast is implicit, with no component or package set, so it reaches
                    // any receiver registered for this action.
                    intent.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("commandType", "action");
                    intent.putExtra("actionType", action);
                    intent.putExtra("actioTaskId", actionSet.m_taskId);
                    intent.putExtra("extra_agent_type", Agent.getAgentType());
                    // This is the Context method sendBroadcast(Intent), not the static helper that
                    // takes an ActionSet.
                    sendBroadcast(intent);
                }
            }
            else if ("com.talsara.aegis.mf.l".equalsIgnoreCase(manufactureAppId))
            {
                if (MntApplication.getVersionName(this, manufactureAppId).compareTo(Agent.MANUFACTURE_LG_AGENT_VERSION_20) >= 0)
                {
                    ComponentName componentName = new ComponentName("com.talsara.aegis.mf.l", "com.talsara.aegis.mf.l.ActivityLicense");
                    Intent intent = new Intent();
                    intent.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.setComponent(componentName);
                    intent.putExtra("finish", 0);
                    intent.putExtra("commandType", "action");
                    intent.putExtra("actionType", action);
                    if (actionSet.m_taskId != null)
                        intent.putExtra("actioTaskId", actionSet.m_taskId);
                    intent.putExtra("extra_agent_type", Agent.getAgentType());
                    startActivity(intent);
                }
                else
                {
                    // broadcast 로 전달 (이전 버전 agent)
                    Intent intent = new Intent();
                    intent.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("commandType", "action");
                    intent.putExtra("actionType", action);
                    intent.putExtra("actioTaskId", actionSet.m_taskId);
                    intent.putExtra("extra_agent_type", Agent.getAgentType());
                    sendBroadcast(intent);
                }
            }
        }
        catch (Exception e)
        {
            MntLog.writeE(TAG, e);
        }
        // Always true, whichever branch ran, including when no manufacturer app matched.
        return true;
    }

    /**
     * Installs or updates the app named in the first action. If the APK is already cached at the
     * expected size, it installs straight from the cache; otherwise it posts a progress
     * notification and starts a download whose completion comes back to mHandlerHttp. The result
     * starts as 260103 and is always sent when the method ends, even after a download or install
     * has been started. Other codes: 260504 when the installed version is not older, 260502 when
     * the name or id is missing, and 260102 on any exception.
     */
    private void setActionInstallApp(Context context, MntData.ActionSet actionSet)
    {
        MntLog.writeE(TAG, "!@# time 1 : " + System.currentTimeMillis());
        // The application entry is read outside the try block, so a missing action list throws
        // before any result can be sent.
        Application application = actionSet.m_action.get(0).m_application;
        // The cache file is named after the package id; for example, "com.example.app" becomes
        // ".../Aegis/temp/com.example.app.apk".
        String apkFilePath = MntFile.getPath(context, "/Aegis/temp/") + application.m_id + ".apk";
        int result = 260103;
        try
        {
            if (application.m_name != null && application.m_id != null)
            {
                // A non-null return means the package is installed, and the value is its installed
                // version.
                String version = MntApplication.isInstalled(getPackageManager(), application.m_id);
                if (version != null)
                {
                    MntLog.writeE(TAG, "!@# version is not null & app installed ");
                    // A negative comparison means the installed version is older than the
                    // requested m_version, so an update is needed.
                    if (MntApplication.compareVersion(version, application.m_version) < 0)
                    {
                        // file check
                        if (MntFile.exist(apkFilePath) && (MntFile.getSize(apkFilePath) == Integer.parseInt(application.m_size)))
                        {
                            // Runs the interrupt-service check with MntData.mViolationServiceList
                            // before installApk is called.
                            MntApplication.checkInstallInterruptService(context, MntData.mViolationServiceList);
                            MntApplication.installApk(mContext, apkFilePath, actionSet.m_taskId);
                            MntLog.writeE(TAG, "!@# installing application");
                        }
                        else
                        {
                            MntLog.writeE(TAG, "!@# file not exist");
                            if (MntFile.exist(apkFilePath))
                                MntFile.delete(apkFilePath);

                            // The notification id is the task id parsed as an integer. A task id
                            // that is not numeric throws, which makes the result 260102.
                            new MntNotification(context, Integer.valueOf(actionSet.m_taskId), context.getResources().getString(Agent.getAgentName()),
                                    application.m_name + " " + context.getResources().getString(R.string.noti___application_install_downloading),
                                    application.m_name + " " + context.getResources().getString(R.string.noti___application_install_downloading),
                                    R.drawable.ase_img_noti___action, null, 1012).start();
                            MntLog.writeE(TAG, "!@# downloading...");
                            if (application.m_streamUrl != null && application.m_streamUrl.length() > 0 &&
                                    (application.m_streamUrl.contains("https") || application.m_streamUrl.contains("https")))
                            {
                                MntHttp.sendCommandDownloadStream(mContext, "action", application.m_streamUrl, actionSet.m_taskId, actionSet.m_commandId, application.m_id, application.m_name, application.m_version, application.m_size, mHandlerHttp);
                            }
                            else
                            {
                                MntHttp.sendCommandDownloadStream(mContext, "action", actionSet.m_taskId, actionSet.m_commandId
                                        , application.m_id, application.m_name, application.m_version, application.m_size, mHandlerHttp);
                            }
                        }
                    }
                    else
                    {
                        // Reached when the installed version is equal to or newer than the
                        // requested one.
                        MntLog.writeE(TAG, "!@# version is same");
                        //special case of app anather
                        if(actionSet.m_action.get(0).m_application.m_id.equals("e3s.senior_app"))
                        {
                            // For one listed package id, this also sets anatherAppUpdate to "off"
                            // in TABLE_TEMP_INFO.
                            MntDB.getInstance(this).setValue("TABLE_TEMP_INFO", "anatherAppUpdate","off");
                            MntLog.writeE(TAG, "!@# anather app db setting completed");
                        }
                        result = 260504;
                    }
                }
                else
                {
                    // The package is not installed, so the same cache-or-download steps run
                    // without a version test.
                    MntLog.writeE(TAG, "!@# version is null");
                    //file check
                    if (MntFile.exist(apkFilePath) && (MntFile.getSize(apkFilePath) == Integer.parseInt(application.m_size)))
                    {
                        // A size match lets an install start without a new download.
                        MntApplication.checkInstallInterruptService(context, MntData.mViolationServiceList);
                        MntApplication.installApk(mContext, apkFilePath, actionSet.m_taskId);
                    }
                    else
                    {
                        // A cached file of the wrong size is deleted so that the download writes a
                        // fresh copy.
                        if (MntFile.exist(apkFilePath))                    // invalid file, download again
                            MntFile.delete(apkFilePath);
                        new MntNotification(context, Integer.valueOf(actionSet.m_taskId), context.getResources().getString(Agent.getAgentName()),
                                application.m_name + " " + context.getResources().getString(R.string.noti___application_install_downloading),
                                application.m_name + " " + context.getResources().getString(R.string.noti___application_install_downloading),
                                R.drawable.ase_img_noti___action, null, 1012).start();

                        if (application.m_streamUrl != null && application.m_streamUrl.length() > 0 &&
                                (application.m_streamUrl.contains("https") || application.m_streamUrl.contains("https")))
                        {
                            MntHttp.sendCommandDownloadStream(mContext, "action", application.m_streamUrl, actionSet.m_taskId, actionSet.m_commandId, application.m_id, application.m_name, application.m_version, application.m_size, mHandlerHttp);
                        }
                        else
                        {
                            MntHttp.sendCommandDownloadStream(mContext, "action", actionSet.m_taskId, actionSet.m_commandId, application.m_id, application.m_name, application.m_version, application.m_size, mHandlerHttp);
                        }
                    }
                }
            }
            else
            {
                // Reached when either m_name or m_id is null.
                MntLog.writeE(TAG, "!@# action null!!!");
                result = 260502;
            }
        }
        catch (Exception e)
        {
            result = 260102;
            MntLog.writeE(TAG, e);
        }
        MntLog.writeD(TAG, "result: " + result);
        // Sent on every path, so ServiceAEGIS always gets this immediate code, with any later code
        // following from mHandlerHttp or reportAction.
        actionSet.m_result = String.valueOf(result);
        MntLog.writeE(TAG, "!@# actionSet : " + actionSet);
        ServiceAction.sendBroadcast(context, actionSet);
        MntLog.writeE(TAG, "!@# time 3 : " + System.currentTimeMillis());
    }

    /**
     * Uninstalls the app named in the first action. Codes: 260602 when the application entry or
     * its name or id is missing, 260603 when the app is not installed, 260103 when the uninstall
     * was started, and 260102 on an outer exception. If the uninstall step itself throws, 260604
     * is sent straight to ServiceAEGIS from the inner catch.
     */
    private void setActionRemoveApp(Context context, MntData.ActionSet actionSet)
    {
        Application application = actionSet.m_action.get(0).m_application;
        int result;
        try
        {
            if (application != null)
            {
                if ((application.m_name != null && application.m_id != null))
                {
                    // A non-null return, here named uri, only signals that the package is
                    // installed; its value is not used.
                    String uri = MntApplication.isInstalled(context.getPackageManager(), application.m_id);
                    if (uri != null)
                    {
                        result = 260103;
                        try
                        {
                            // The notification type passed below is result_length + 3, which is
                            // 1012 + 3 = 1015.
                            int result_length = 1012;
                            MntApplication.uninstallApk(mContext, application.m_id, true, actionSet.m_taskId);

                            // ACTION_DELETE with a package: URI opens the system uninstall screen
                            // for that package. The intent is attached to the notification as its
                            // tap action.
                            Intent intent = new Intent("android.intent.action.DELETE");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(Uri.parse("package:" + application.m_id));
                            // Cancels any notification with this task id, then reposts one under
                            // the same id with the delete message.
                            mNotificationManager.cancel(Integer.valueOf(actionSet.m_taskId));
                            new MntNotification(context, Integer.valueOf(actionSet.m_taskId), mRes.getString(Agent.getAgentName()), "[" + application.m_name + "] "
                                    + mRes.getString(R.string.noti___app_delete), mRes.getString(R.string.noti___application_delete), R.drawable.ase_img_noti___action, intent, result_length + 3).start();
                        }
                        catch (Exception e)
                        {
                            MntLog.writeE(TAG, e);
                            Intent intent = new Intent("com.talsara.aegis.AEGIS_ACTION_SERVICE_ACTION");
                            // This set carries 260604 and an explicit sender, and goes to
                            // ServiceAEGIS directly rather than through the static key filter.
                            actionSet.m_result = String.valueOf(260604);
                            actionSet.m_sender = ServiceAction.class.getName();
                            intent.putExtra("extra_action_set", actionSet);
                            ServiceAEGIS.runIntentInService(this, intent);
                            MntLog.writeI(TAG, ">>>>> SEND INTENT: com.talsara.aegis.AEGIS_ACTION_SERVICE_ACTION (removeApp)");
                        }
                    }
                    else
                        result = 260603;
                }
                else
                    result = 260602;
            }
            else
                result = 260602;
        }
        catch (Exception e)
        {
            result = 260102;
            MntLog.writeE(TAG, e);
        }
        actionSet.m_result = String.valueOf(result);
        ServiceAction.sendBroadcast(context, actionSet);
    }

    /**
     * Locks the device when the local device administrator is active. If it is not active, the
     * result is 222102. On the first off-to-on change of device_lock_status,
     * ServiceActivityLoseDevice is started. lockScreen runs on every call, and notification 7012
     * is posted with the violation icon. The result is 1 on success and 222101 on an exception.
     */
    private void setActionLoseDevice(Context context, MntData.ActionSet actionSet)
    {
        int result;
        try
        {
            if (!LibGDA.isActivateGDA(mContext))
            {
                result = 222102;
            }
            else
            {
                MntDB db = MntDB.getInstance(context);
                // The database flag ensures the lock service is started only once per lost state,
                // not once per command.
                if ("off".equals(db.getValue("DeviceInfo", "device_lock_status", "off")))
                {
                    db.setValue("DeviceInfo", "device_lock_status", "on");
                    Intent intent = new Intent(context, ServiceActivityLoseDevice.class);
                    if ((MntApplication.getVersionCodeTarget(context, context.getPackageName()) >= 26) && (Build.VERSION.SDK_INT >= 26))
                        context.startForegroundService(intent);
                    else
                        context.startService(intent);
                }
                LibGDA.lockScreen(context);

                // The recover paths, both here and in mReceiverAction, cancel notification 7012.
                new MntNotification(this, 7012, mRes.getString(Agent.getAgentName()), mRes.getString(R.string.popup___lose_msg), mRes.getString(R.string.popup___lose_msg), Agent.getNotificationViolationIcon(), null, 7012).start();
                result = 1;
            }
        }
        catch (Exception e)
        {
            MntLog.writeE(TAG, e);
            result = 222101;
        }
        actionSet.m_result = String.valueOf(result);
        sendBroadcast(context, actionSet);
    }

    /**
     * Undoes a lock: it requires an active device administrator (222202 if not), calls lockScreen,
     * cancels notification 7012, stops ServiceActivityLoseDevice, and sets device_lock_status to
     * off. The result is 1 on success and 222201 on an exception.
     */
    private void setActionRecoverDevice(Context context, MntData.ActionSet actionSet)
    {
        int result;
        try
        {
            if (!LibGDA.isActivateGDA(mContext))
            {
                result = 222202;
            }
            else
            {
                LibGDA.lockScreen(context);

                MntNotification.cancelNotification(context, 7012);

                Intent intent = new Intent(context, ServiceActivityLoseDevice.class);
                // Here the lock service is stopped directly, while the manufacturer result path
                // sends it extra_destroy instead.
                context.stopService(intent);
                // The flag is cleared after the service stop, so a later loseDevice will start the
                // service again.
                MntDB.getInstance(context).setValue("DeviceInfo", "device_lock_status", "off");
                result = 1;
            }
        }
        catch (Exception e)
        {
            MntLog.writeE(TAG, e);
            result = 222201;
        }
        actionSet.m_result = String.valueOf(result);
        sendBroadcast(context, actionSet);
    }

    /**
     * Plays the default notification sound, then checks permissions and location providers before
     * handing off to mHandlerRequestLocation after a 3000 ms delay. Missing location permissions
     * give 240001. If both GPS and network providers are off: on the manufacture API type the
     * manufacturer app is asked to act first; otherwise the result is 260703. Any exception gives
     * 260701 and is not logged.
     */
    private void setActionReportLocation(Context context, MntData.ActionSet actionSet)
    {
        try
        {
            final Uri ALARM_SOUND = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), ALARM_SOUND);
            r.play();
            // checkPermission returns the permissions from the list that are not granted, so any
            // entry at all ends the action.
            if (MntPermission.checkPermission(mContext, Agent.PERMISSION_ARRAY_LOCATION).length > 0)
            {
                actionSet.m_result = String.valueOf(240001);
                sendBroadcast(context, actionSet);
                return;
            }
            // Shares the lazily created manager with the two location handlers.
            if (mLocationManager == null)
                mLocationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
            if (Agent.getAPIType(this) == Agent.AGENT_TYPE_MANUFACTURE)
            {
                // Only when both the GPS and network providers are off is the manufacturer app
                // asked to handle reportLocation.
                if ((!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) && (!mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)))
                {
                    String manufactureAppId = Agent.getManufactureAppId(this);
                    if ("com.talsara.aegis.mf.s".equalsIgnoreCase(manufactureAppId))
                    {
                        if (MntApplication.getVersionName(this, manufactureAppId).compareTo(Agent.MANUFACTURE_SAMSUNG_AGENT_VERSION_30) >= 0)
                        {
                            ComponentName componentName = new ComponentName("com.talsara.aegis.mf.s", "com.talsara.aegis.mf.s.ActivityLicense");
                            Intent i = new Intent();
                            i.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND");
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.addCategory(Intent.CATEGORY_LAUNCHER);
                            i.setComponent(componentName);
                            i.putExtra("commandType", "action");
                            i.putExtra("actionType", "reportLocation");
                            // As in sendAction, the activity path adds the task id only when it is
                            // present.
                            if (actionSet.m_taskId != null)
                                i.putExtra("actioTaskId", actionSet.m_taskId);
                            i.putExtra("extra_agent_type", Agent.getAgentType());
                            startActivity(i);
                        }
                        else
                        {
                            // broadcast 로 전달 (이전 버전 agent)
                            Intent i = new Intent();
                            i.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND");
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.putExtra("commandType", "action");
                            i.putExtra("actionType", "reportLocation");
                            // This broadcast carries no task id, unlike the broadcast in
                            // sendAction.
                            i.putExtra("extra_agent_type", Agent.getAgentType());
                            sendBroadcast(i);
                        }
                    }
                    else if ("com.talsara.aegis.mf.l".equalsIgnoreCase(manufactureAppId))
                    {
                        if (MntApplication.getVersionName(this, manufactureAppId).compareTo(Agent.MANUFACTURE_LG_AGENT_VERSION_20) >= 0)
                        {
                            ComponentName componentName = new ComponentName("com.talsara.aegis.mf.l", "com.talsara.aegis.mf.l.ActivityLicense");
                            Intent i = new Intent();
                            i.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND");
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.addCategory(Intent.CATEGORY_LAUNCHER);
                            i.setComponent(componentName);
                            i.putExtra("commandType", "action");
                            i.putExtra("actionType", "reportLocation");
                            if (actionSet.m_taskId != null)
                                i.putExtra("actioTaskId", actionSet.m_taskId);
                            i.putExtra("extra_agent_type", Agent.getAgentType());
                            startActivity(i);
                        }
                        else
                        {
                            // broadcast 로 전달 (이전 버전 agent)
                            Intent i = new Intent();
                            i.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND");
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.putExtra("commandType", "action");
                            i.putExtra("actionType", "reportLocation");
                            i.putExtra("extra_agent_type", Agent.getAgentType());
                            sendBroadcast(i);
                        }
                    }
                    // On devices whose manufacturer string equals the configured
                    // Agent.MANUFACTURE_LG resource, the result is 260703 right away. Other
                    // devices still go on to the location request.
                    if (MntDevice.getManufacturer().equals(mRes.getString(Agent.MANUFACTURE_LG)))
                    {
                        actionSet.m_result = String.valueOf(260703);
                        sendBroadcast(context, actionSet);
                    }
                    else
                    {
                        Message msg = new Message();
                        msg.obj = actionSet;
                        // The 3000 ms delay comes before the providers are registered;
                        // mHandlerLocation then waits another 10000 ms.
                        mHandlerRequestLocation.sendMessageDelayed(msg, 3000L);
                    }
                }
                else
                {
                    Message msg = new Message();
                    msg.obj = actionSet;
                    mHandlerRequestLocation.sendMessageDelayed(msg, 3000L);
                }
            }
            else
            {
                // Without the manufacture API, having both providers disabled ends the action with
                // 260703 and no delegation.
                if ((!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) && (!mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)))
                {
                    actionSet.m_result = String.valueOf(260703);
                    sendBroadcast(context, actionSet);
                }
                else
                {
                    Message msg = new Message();
                    msg.obj = actionSet;
                    mHandlerRequestLocation.sendMessageDelayed(msg, 3000L);
                }
            }
        }
        catch (Exception e)
        {
            actionSet.m_result = String.valueOf(260701);
            sendBroadcast(context, actionSet);
        }
    }

    /**
     * Reports 1 for releaseMDM without doing anything else here.
     */
    private boolean setActionEnterpriseWipe(Context context, MntData.ActionSet actionSet)
    {
        int result = 1;
        actionSet.m_result = String.valueOf(result);
        sendBroadcast(context, actionSet);

        return true;
    }

    /**
     * Reports 1 for getDeviceInfo without gathering anything here.
     */
    private boolean setActionGetDeviceInfo(Context context, MntData.ActionSet actionSet)
    {
        int result = 1;
        actionSet.m_result = String.valueOf(result);
        sendBroadcast(context, actionSet);

        return true;
    }

    /**
     * Sets a new screen password, taken from the first action's m_value, through
     * DevicePolicyManager with BroadcastReceiverGDA as the admin component. The minimum length and
     * quality are saved and then relaxed to 0 and UNSPECIFIED so that any password is accepted.
     * After a successful reset, both are restored. Codes: 1 on success, 260302 when resetPassword
     * returns false, and 260301 on an exception.
     */
    private boolean setActionResetPassword(Context context, MntData.ActionSet actionSet)
    {
        int result;
        String password = actionSet.m_action.get(0).m_value;
        try
        {
            ComponentName admin = new ComponentName(context, BroadcastReceiverGDA.class);
            // The manager comes from LibGDA, and every call below is made against the admin
            // component built just above.
            DevicePolicyManager manager = LibGDA.getGDA(context);

            //화면 잠금
            LibGDA.lockScreen(context);

            //현재 정책 설정값 저장
            int minimumLength = manager.getPasswordMinimumLength(admin);
            // Despite the variable name, this holds the password quality that the admin currently
            // requires.
            int minimumQuality = manager.getPasswordQuality(admin);

            //패스워드 설정 가능하도록 정책 완화
            manager.setPasswordMinimumLength(admin, 0);
            // Lowering both limits first lets a short or simple password pass resetPassword's
            // policy check.
            manager.setPasswordQuality(admin, DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED);

            // 화면 암호 리셋
            if (manager.resetPassword(password, 0))
            {
                //패스워트 설정 후, 원래 정책으로 재설
                manager.setPasswordMinimumLength(admin, minimumLength);
                // The saved values from before the reset are written back in the same order they
                // were read.
                manager.setPasswordQuality(admin, minimumQuality);

                result = 1;
            }
            else
            {
                result = 260302;
            }
        }
        catch (Exception e)
        {
            MntLog.writeE(TAG, e);
            result = 260301;
        }
        actionSet.m_result = String.valueOf(result);
        sendBroadcast(context, actionSet);
        return true;
    }

    /**
     * Passes the first action's m_value to MntUtil.wipeUserData and reports whatever code it
     * returns.
     */
    private boolean setActionWipeUserData(Context context, MntData.ActionSet actionSet)
    {
        int result;

        String password = actionSet.m_action.get(0).m_value;

        result = MntUtil.wipeUserData(context, password);

        actionSet.m_result = String.valueOf(result);
        sendBroadcast(context, actionSet);
        return true;
    }

    /**
     * Opens a custom-scheme URL whose connectionname parameter is the MAC address with colons
     * removed; for example, "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF". If no app handles the
     * scheme, the ActivityNotFoundException is only logged.
     */
    private static void callGateGuest(Context context, String macAddr)
    {
        try
        {
            MntLog.writeI(TAG, "Call GateGuest App");
            String url = "gaterelay://exec?connectionname=" + macAddr;
            Intent todIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(todIntent);
        }
        catch (ActivityNotFoundException e)
        {
            MntLog.writeE(TAG, e);
        }
    }

    /**
     * Runs an installed app. The result is 261503 when the app is not installed and 261502 when
     * the installed version name differs, ignoring case, from m_version. Two listed package ids
     * get special handling. For the first, a non-empty mParameter is passed to
     * MntUtil.startRSupportApp and 1 is reported. The second opens a URL through callGateGuest and
     * returns without reporting any result. Every other app is run, directly or through the
     * manufacturer app, and 1 is reported.
     */
    private boolean setActionExcuteApp(Context context, MntData.ActionSet actionSet)
    {
        int result;
        // The application entry is read outside any try block, so a null entry throws out of this
        // method into setAction's catch.
        Application application = actionSet.m_action.get(0).m_application;
        if (MntApplication.checkInstalled(context, application.m_id))
        {
            String version = MntApplication.getVersionName(context, application.m_id);
            if (version.equalsIgnoreCase(application.m_version))
            {
                if ("com.rsupport.rs.activity.mohw".equals(application.m_id) && (application.mParameter != null && application.mParameter.length() > 0))
                {
                    MntUtil.startRSupportApp(this, application.mParameter);
                    actionSet.m_result = String.valueOf(1);
                    sendBroadcast(context, actionSet);
                    return true;
                }
                else if ("com.mhsoft.gateguestforrelayopasnet".equals(application.m_id))
                {
                    MntDB db = MntDB.getInstance(this);
                    // The address comes from current_addr when it is stored, passed through
                    // MntUtil.decode_AES_256. Otherwise the device's Wi-Fi MAC is read.
                    String uri = db.getValue("EnrollmentInfo", "current_addr", null);
                    String privMac = null;
                    if (uri == null)
                    {
                        if (MntDevice.getWIFIStatus(this))
                        {
                            MntLog.writeD(TAG, "WIfi is ON");
                            privMac = MntDevice.getWIFIMAC(this);
                        }
                        else
                        {
                            MntLog.writeD(TAG, "WIfi is OFF");
                            // If Wi-Fi is off, it is switched on for one second so the MAC can be
                            // read, then switched back off.
                            MntDevice.setWIFIStatus(this, true);
                            try
                            {
                                // Thread.sleep blocks the calling thread, which for a service's
                                // onStartCommand is the main thread, for 1000 ms.
                                try{Thread.sleep(1000);}catch (InterruptedException e){MntLog.writeE(TAG, e);}
                            }
                            finally
                            {
                                // Because this runs in finally, Wi-Fi is switched off again even
                                // if the sleep is interrupted.
                                privMac = MntDevice.getWIFIMAC(mContext);
                                MntDevice.setWIFIStatus(mContext, false);
                            }
                        }
                        // Without a MAC, the method returns false and sends no result.
                        if (privMac == null)
                        {
                            MntLog.writeD(TAG, "MAC AADR is NULL");
                            return false;
                        }
                    }
                    else
                        privMac = MntUtil.decode_AES_256(this, uri);

                    MntLog.writeD(TAG, "GET MAC ADDR: " + privMac);
                    // Colons are stripped before the value goes into the URL.
                    privMac = privMac.replaceAll(":", "");
                    callGateGuest(context, privMac);
                    return true;
                }
                else
                {
                    // On the manufacture API type, runApp is delegated to one of four manufacturer
                    // app ids, and only by starting that app's ActivityLicense. An older version,
                    // or an id not in the list, receives nothing, yet the result below is still 1.
                    // The .h and .x ids share one version threshold constant.
                    if (Agent.getAPIType(this) == Agent.AGENT_TYPE_MANUFACTURE)
                    {
                        MntLog.writeI(TAG, ">>>>> SEND BROADCAST: com.talsara.aegis.AEGIS_MANAGING_COMMAND / runApp");
                        String manufactureAppId = Agent.getManufactureAppId(this);
                        if ("com.talsara.aegis.mf.s".equalsIgnoreCase(manufactureAppId))
                        {
                            if (MntApplication.getVersionName(this, manufactureAppId).compareTo(Agent.MANUFACTURE_SAMSUNG_AGENT_VERSION_30) >= 0)
                            {
                                ComponentName componentName = new ComponentName("com.talsara.aegis.mf.s", "com.talsara.aegis.mf.s.ActivityLicense");
                                Intent i = new Intent();
                                i.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND");
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                i.addCategory(Intent.CATEGORY_LAUNCHER);
                                i.setComponent(componentName);
                                i.putExtra("finish", 0);
                                i.putExtra("commandType", "action");
                                i.putExtra("actionType", "runApp");
                                if (actionSet.m_taskId != null)
                                    i.putExtra("actioTaskId", actionSet.m_taskId);
                                // commandValue carries the package id to run, and commandValue_sub
                                // carries m_commend_type.
                                i.putExtra("commandValue", application.m_id);
                                i.putExtra("commandValue_sub", application.m_commend_type);
                                i.putExtra("extra_agent_type", Agent.getAgentType());
                                startActivity(i);
                            }
                        }
                        else if ("com.talsara.aegis.mf.l".equalsIgnoreCase(manufactureAppId))
                        {
                            if (MntApplication.getVersionName(this, manufactureAppId).compareTo(Agent.MANUFACTURE_LG_AGENT_VERSION_20) >= 0)
                            {
                                ComponentName componentName = new ComponentName("com.talsara.aegis.mf.l", "com.talsara.aegis.mf.l.ActivityLicense");
                                Intent i = new Intent();
                                i.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND");
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                i.addCategory(Intent.CATEGORY_LAUNCHER);
                                i.setComponent(componentName);
                                i.putExtra("finish", 0);
                                i.putExtra("commandType", "action");
                                i.putExtra("actionType", "runApp");
                                if (actionSet.m_taskId != null)
                                    i.putExtra("actioTaskId", actionSet.m_taskId);
                                i.putExtra("commandValue", application.m_id);
                                i.putExtra("commandValue_sub", application.m_commend_type);
                                i.putExtra("extra_agent_type", Agent.getAgentType());
                                startActivity(i);
                            }
                        }
                        else if ("com.talsara.aegis.mf.h".equalsIgnoreCase(manufactureAppId))
                        {
                            if (MntApplication.getVersionName(this, manufactureAppId).compareTo(Agent.MANUFACTURE_HUAWEI_AGENT_VERSION) >= 0)
                            {
                                ComponentName componentName = new ComponentName("com.talsara.aegis.mf.h", "com.talsara.aegis.mf.h.ActivityLicense");
                                Intent i = new Intent();
                                i.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND");
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                i.addCategory(Intent.CATEGORY_LAUNCHER);
                                i.setComponent(componentName);
                                i.putExtra("finish", 0);
                                i.putExtra("commandType", "action");
                                i.putExtra("actionType", "runApp");
                                if (actionSet.m_taskId != null)
                                    i.putExtra("actioTaskId", actionSet.m_taskId);
                                i.putExtra("commandValue", application.m_id);
                                i.putExtra("commandValue_sub", application.m_commend_type);
                                i.putExtra("extra_agent_type", Agent.getAgentType());
                                startActivity(i);
                            }
                        }
                        else if ("com.talsara.aegis.mf.x".equalsIgnoreCase(manufactureAppId))
                        {
                            if (MntApplication.getVersionName(this, manufactureAppId).compareTo(Agent.MANUFACTURE_HUAWEI_AGENT_VERSION) >= 0)
                            {
                                ComponentName componentName = new ComponentName("com.talsara.aegis.mf.x", "com.talsara.aegis.mf.x.ActivityLicense");
                                Intent i = new Intent();
                                i.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND");
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                i.addCategory(Intent.CATEGORY_LAUNCHER);
                                i.setComponent(componentName);
                                i.putExtra("finish", 0);
                                i.putExtra("commandType", "action");
                                i.putExtra("actionType", "runApp");
                                if (actionSet.m_taskId != null)
                                    i.putExtra("actioTaskId", actionSet.m_taskId);
                                i.putExtra("commandValue", application.m_id);
                                i.putExtra("commandValue_sub", application.m_commend_type);
                                i.putExtra("extra_agent_type", Agent.getAgentType());
                                startActivity(i);
                            }
                        }
                    }
                    else
                    {
                        // Without the manufacture API, the app is launched locally by its package
                        // id.
                        MntApplication.runApplication(context, actionSet.m_action.get(0).m_application.m_id);
                    }
                    result = 1;
                }
            }
            else
                result = 261502;
        }
        else
            result = 261503;

        // Reached only by the general branch and the two version checks; both special packages
        // return earlier.
        actionSet.m_result = String.valueOf(result);
        sendBroadcast(context, actionSet);

        return true;
    }

    /**
     * No reboot happens here. The result is 1 on the manufacture API type and 261602 otherwise. It
     * uses mContext, which is the same object that setAction passes in.
     */
    private boolean setActionReboot(Context context, MntData.ActionSet actionSet)
    {
        if (Agent.getAPIType(this) == Agent.AGENT_TYPE_MANUFACTURE)
        {
            actionSet.m_result = String.valueOf(1);
            sendBroadcast(mContext, actionSet);
        }
        else
        {
            actionSet.m_result = String.valueOf(261602);
            sendBroadcast(mContext, actionSet);
        }
        return true;
    }

    /**
     * Reports 1 for wipeDevice without taking any other step here.
     */
    private boolean setActionWipe(Context context, MntData.ActionSet actionSet)
    {
        int result = 1;
        actionSet.m_result = String.valueOf(result);
        sendBroadcast(context, actionSet);

        return true;
    }

    // 정책 action 수행에 의한 action report
    private static void reportAction(Context context, String downloadPath, String packageName)
    {
        // Finds the stored task files for an installApp action on the given package and tells
        // ServiceAEGIS that the install succeeded, passing along the downloaded APK path. The
        // policy, enterpriseAppList and violation_ files are skipped by a substring test on the
        // full path. Every matching file produces its own intent, because the loop does not stop
        // at the first match. If the folder does not exist, listFiles returns null, and the
        // resulting exception is logged.
        try
        {
            String reportTaskPath = MntFile.getPath(context, "/Aegis/task/");
            File[] taskDir = new File(reportTaskPath).listFiles();
            for (File dirList : taskDir)
            {
                String path = dirList.toString();
                if (!path.contains("policy_in.xml") && !path.contains("policy_out.xml") &&
                        !path.contains("policy.xml") && !path.contains("enterpriseAppList.xml") && !path.contains("violation_"))
                {
                    String body = MntFile.readFile(path);
                    String tagTaskId = MntXml.getXmlElementsValue(body, "taskId");
                    String tagTaskType = MntXml.getXmlElementsValue(body, "taskType");
                    String tagCommandId = MntXml.getXmlElementsValue(body, "commandId");
                    // A file counts only if it has a taskId, a taskType equal to "action", and a
                    // commandId.
                    if ((tagTaskId != null) && (tagTaskType != null) && (tagTaskType.equals("action")) && (tagCommandId != null))
                    {
                        MntData.ActionSet actionSet = MntXml.getActionSet(context, body);

                        // The first action must be installApp with an application entry whose id
                        // equals the package read from the APK.
                        if ((actionSet.m_action.get(0).m_application != null && "installApp".equals(actionSet.m_action.get(0).m_key))
                                && (actionSet.m_action.get(0).m_application.m_id.equals(packageName)))
                        {
                            Intent intent = new Intent();
                            intent.setAction("com.talsara.aegis.AEGIS_ACTION_SERVICE_ACTION");

                            // Unlike the static sendBroadcast helper, this path stamps
                            // ServiceAEGIS as the sender and sets result 1 directly.
                            actionSet.m_sender = ServiceAEGIS.class.getName();
                            actionSet.m_result = String.valueOf(1);
                            intent.putExtra("extra_action_set", actionSet);
                            // The path of the verified APK goes along with the set so that
                            // ServiceAEGIS can use the downloaded file.
                            intent.putExtra("extra_app_install_path", downloadPath);
                            ServiceAEGIS.runIntentInService(context, intent);
                            MntLog.writeI(TAG, ">>>>> SEND INTENT: com.talsara.aegis.AEGIS_ACTION_SERVICE_ACTION (installApp)");
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            MntLog.writeE(TAG, e);
        }
    }

    /**
     * Parses the server's reply to a task report. A non-200 HTTP code becomes the error code, for
     * example 500 gives "500", and a null body gives 220999. In the body, a missing commandId
     * gives 220100 but checking goes on, so the last failed check sets the final code. A
     * responseCode other than 1 gives 100000 plus that code, for example "5" gives "100005". Then
     * taskId, taskType and hasEvent are checked in turn, giving 220107, 220108 and 220109. The
     * method is synchronized on the class.
     */
    private static synchronized void receiveCommandReportTask(int headerResCode, String httpData)
    {
        String errorCode = null;
        boolean isSuccess = false;
        String returnCode = null;
        String taskId = null;
        String taskType = null;
        String hasEvent = null;
        String path;

        if (HttpsURLConnection.HTTP_OK != headerResCode)
            errorCode = String.valueOf(headerResCode);
        else
        {
            if (httpData != null)
            {
                // Only a present commandId sets isSuccess to true; the later checks can only set
                // it back to false.
                String commandId = MntXml.getElementXmlValue(httpData, "commandId");
                if (commandId == null)
                    errorCode = String.valueOf(220100);
                else
                    isSuccess = true;

                // commandId 가 없어도 나머지 항목을 계속 검사하며, 마지막 오류 코드가 남는다.
                returnCode = MntXml.getElementXmlValue(httpData, "responseCode");
                if (returnCode == null)
                {
                    isSuccess = false;
                    errorCode = String.valueOf(220106);
                }
                else
                {
                    // A responseCode that is not numeric throws NumberFormatException. Nothing
                    // here catches it, so it reaches mHandlerHttp's catch.
                    if (1 == Integer.valueOf(returnCode))
                    {
                        taskId = MntXml.getElementXmlValue(httpData, "taskId");
                        if (taskId == null)
                        {
                            isSuccess = false;
                            errorCode = String.valueOf(220107);
                        }
                        else
                        {
                            taskType = MntXml.getElementXmlValue(httpData, "taskType");
                            if (taskType == null)
                            {
                                isSuccess = false;
                                errorCode = String.valueOf(220108);
                            }
                            else
                            {
                                hasEvent = MntXml.getElementXmlValue(httpData, "hasEvent");
                                if (hasEvent == null)
                                {
                                    isSuccess = false;
                                    errorCode = String.valueOf(220109);
                                }
                                else if ((Integer.valueOf(hasEvent) != 0) && (1 != Integer.valueOf(hasEvent)))
                                {
                                    // hasEvent must be exactly 0 or 1; a value such as "2" gives
                                    // 220109.
                                    errorCode = String.valueOf(220109);
                                    isSuccess = false;
                                }
                            }
                        }
                    }
                    else
                    {
                        isSuccess = false;
                        // Offsetting by 100000 keeps server codes apart from the local 220xxx
                        // codes; for example, 3 becomes 100003.
                        errorCode = String.valueOf(100000 + Integer.valueOf(returnCode));
                    }
                }
            }
            else
                errorCode = String.valueOf(220999);
        }

        if (isSuccess)
        {
            MntLog.writeI(TAG, "return code: " + returnCode + " / task id: " + taskId + " / task type: " + taskType + " / has event: " + hasEvent);
            path = MntFile.getPath(mContext, "/Aegis/task/");
            // Only action tasks lead to any local cleanup; other task types are just logged.
            if ("action".equals(taskType))
            {
                File[] taskDir = new File(path).listFiles();
                for (File file : taskDir)
                {
                    // The first file whose name contains the task id as a substring is used.
                    if (file.getName().contains(taskId))
                    {
                        String body = MntFile.readFile(file.toString());
                        // The parsed set is not kept.
                        MntXml.getActionSet(mContext, body);
                        // The file deleted is always action_<taskId>.xml, built from the task id,
                        // not the file that matched.
                        MntFile.delete(path + "action_" + taskId + ".xml");
                        return;
                    }
                }
            }
        }
        else
            MntLog.writeE(TAG, "error code: " + errorCode);
    }
}
