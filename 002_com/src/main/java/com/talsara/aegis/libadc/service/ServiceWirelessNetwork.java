/*
 * Switches off mobile data according to policy. onCreate starts the service in the foreground
 * where required, registers a data-connection listener and makes one immediate call to
 * enableWirelessNetwork(false). The static listener reads the PolicyInfo value each time data
 * connects and calls the same method. enableWirelessNetwork calls the hidden mobile-data setter
 * only below API 21, and onDestroy unregisters the listener and schedules a restart when
 * ServiceInfo marks this service "on".
 */
package com.talsara.aegis.libadc.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.br.BroadcastReceiverRestartAegisSAFER;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntApplication;
import com.talsara.aegis.mnt.MntDB;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntNotification;
import com.talsara.aegis.mnt.MntUtil;

import java.lang.reflect.Method;

public class ServiceWirelessNetwork extends Service {
    /**
     * Static because the static listener reads them; they are set in onCreate and cleared in
     * onDestroy.
     */
    private static Context mContext = null;
    private static MntDB mDB = null;

    private static final String TAG = ServiceWirelessNetwork.class.getSimpleName();

    @Override
    public void onCreate() {
        MntLog.writeD(TAG, "" + TAG + " create");
        super.onCreate();

        try {
            if (MntApplication.getVersionCodeTarget(this, this.getPackageName()) >= 26 && android.os.Build.VERSION.SDK_INT >= 26) {
                MntNotification.initNotification(this);
                startForeground(1, MntNotification.getNotification(this, getResources().getString(Agent.getAgentName()), getResources().getString(R.string.noti___running_service), Agent.getNotificationIcon()));
            }
            mContext = this;
            mDB = MntDB.getInstance(mContext);

            mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // Only data-connection state changes are delivered, so the listener's DATA_CONNECTED
            // case re-applies the setting whenever data comes back.
            mTelephonyManager.listen(mListenerPhoneState, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
            enableWirelessNetwork(this, false);
        } catch (Exception e) {
            MntLog.writeE(TAG, e);
        }
    }

    @Override
    public void onDestroy() {
        MntLog.writeD(TAG, "" + TAG + " destroy");
        super.onDestroy();

        try {
            mContext = null;
            mDB = null;
            // LISTEN_NONE detaches the listener, and stopForeground(true) removes the notification
            // under the same version condition used in onCreate.
            mTelephonyManager.listen(mListenerPhoneState, PhoneStateListener.LISTEN_NONE);
            if (MntApplication.getVersionCodeTarget(this, this.getPackageName()) >= 26 && android.os.Build.VERSION.SDK_INT >= 26) {
                stopForeground(true);
            }
        } catch (Exception e) {
            MntLog.writeE(TAG, e);
        }

        // As in the other services, a value of "on" for this class means the stop was unexpected,
        // and the restart action is sent after 1000 ms.
        String applyStatus = MntDB.getInstance(this).getValue("ServiceInfo", ServiceWirelessNetwork.class.getName(), "off");
        if ("on".equals(applyStatus)) {
            MntLog.writeE(TAG, "adnormal service stop [" + ServiceWirelessNetwork.class.getName() + "], restart service after 1000ms");

            MntUtil.setAlarm(this, BroadcastReceiverRestartAegisSAFER.class, "com.talsara.aegis.AEGIS_SERVICE_WIRELESS_NETWORK", null, 1000L);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private static PhoneStateListener mListenerPhoneState = new PhoneStateListener() {

        @Override
        public void onDataConnectionStateChanged(int state)
        {
            switch (state)
            {
                case TelephonyManager.DATA_CONNECTED:
                    // Calls enableWirelessNetwork with false only when the allowWirelessNetwork
                    // policy value is "on"; the value defaults to "off" when it is missing.
                    if("on".equals(mDB.getValue("PolicyInfo", "allowWirelessNetwork", "off")))
                    {
                        enableWirelessNetwork(mContext, false);
                    }
                    break;

                case TelephonyManager.DATA_CONNECTING:
                    Log.d(TAG, "DATA_CONNECTING");
                    break;

                case TelephonyManager.DATA_DISCONNECTED:
                    Log.d(TAG, "DATA_DISCONNECTED");
                    break;

                case TelephonyManager.DATA_SUSPENDED:
                    Log.d(TAG, "DATA_SUSPENDED");
                    break;

                default:
                    break;
            }
        }
    };

    private static TelephonyManager mTelephonyManager = null;

    private static boolean enableWirelessNetwork(Context context, boolean enabled)
    {
        try
        {
            // From API 21 the method returns true without changing anything, so callers cannot
            // tell a skipped call from one that worked.
            if(android.os.Build.VERSION.SDK_INT >= 21)
            {
                MntLog.writeD(TAG, "[enableWirelessNetwork] 5.0  버전 이상에서는 무선네트워크 제어를 하지 않습니다.");
                return true;
            }
            else
            {
                ConnectivityManager conman = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // Both Class.forName calls resolve the runtime class of the ConnectivityManager
                // instance, and getDeclaredMethod finds setMobileDataEnabled only when that exact
                // class declares it.
                Class<?> conmanClass = Class.forName(conman.getClass().getName());

                // mobile data toggle is a hidden API, reached through reflection
                final Class<?> iConnectivityManagerClass = Class.forName(conmanClass.getName());
                final Method setMobileDataEnabledMethod = iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", new Class[] { boolean.class });
                setMobileDataEnabledMethod.setAccessible(true);
                setMobileDataEnabledMethod.invoke(conman, new Object[] { enabled });
                return true;
            }
        }
        catch(Exception ex)
        {
            // Any reflection failure, such as a missing method or a denied call, is logged and
            // reported as false.
            MntLog.writeE(TAG, ex);
            return false;
        }
    }
}
