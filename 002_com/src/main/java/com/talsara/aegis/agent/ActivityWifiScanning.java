/*
 * Runs one Wi-Fi scan behind a window that ignores touches, then reports completion by broadcast
 * and closes. onCreate registers a receiver for scan results and starts the scan. When results
 * arrive, the receiver logs each network through checkWifi, sends the response action, and
 * finishes. onDestroy unregisters the receiver.
 */
package com.talsara.aegis.agent;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntLog;

import java.util.List;

public class ActivityWifiScanning extends Activity
{
    private static final String TAG = ActivityWifiScanning.class.getSimpleName();

    // layout
    private RelativeLayout	m_rlRoot = null;
    private TextView m_tvVersion = null;

    // Broadcast
    private BroadcastReceiver m_broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            String action = intent.getAction();
            // Intents without an action are ignored.
            if (action == null) {
                return;
            }

            Log.d(TAG, "<<<<< RECEIVE INTENT: " + action);
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {

                WifiManager	wifimanager = (WifiManager)getSystemService(WIFI_SERVICE);
                checkWifi(wifimanager);
                List<ScanResult> wifiList = wifimanager.getScanResults();
                Log.d(TAG, "--------------------------------------------------------------");

                // The response broadcast carries only its action, with no scan data attached, so
                // listeners learn only that a scan finished.
                Intent intentResult = new Intent();
                intentResult.setAction("com.talsara.aegis.module.wifiscanning.response");
                sendBroadcast(intentResult);
                // Because the screen finishes on the first results, each launch handles one scan.
                finish();
            }
        }
    };

    //============================================================================
    // application life cycle
    //============================================================================
    @Override
    public void onCreate(Bundle saveInstanceState){
        super.onCreate(saveInstanceState);

        setContentView(R.layout.activity_intro);

        MntLog.writeD(TAG, "["+TAG+"] onCreate");
        MntLog.writeD(TAG, TAG+" <=========================");

        // Touches pass through to whatever is behind this window while the scan runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            // The receiver is registered before startScan, so results cannot arrive before
            // anything is listening.
            registerReceiver(m_broadcastReceiver, intentFilter);

            scanWifi();
        }
        catch (Exception e)
        {
            // Failures are only logged. finish is called only from the receiver, so without a
            // scan-results broadcast this screen does not close itself.
            Log.e(TAG, e.getMessage());
        }


    }
    @Override
    public void	onDestroy() {
        Log.d(TAG, TAG+ " destroy");
        super.onDestroy();
        try
        {
            // Wrapped because unregistering throws if registration in onCreate failed; the error
            // is only logged.
            unregisterReceiver(m_broadcastReceiver);
        }
        catch (Exception e)
        {
            Log.e(TAG, e.getMessage());
        }
    }


    private void scanWifi()
    {
        WifiManager	wifimanager = (WifiManager)getSystemService(WIFI_SERVICE);
        Log.d(TAG, "---------------------  WIFI SCANNING  ------------------------");
        wifimanager.startScan();
    }


    /**
     * Logs the SSID and BSSID of each scan result and returns false on every path, whatever the
     * scan contains.
     */
    public static boolean checkWifi(WifiManager wifiManager) {

        List<ScanResult> wifiList = wifiManager.getScanResults();

        WifiInfo WifiIN = wifiManager.getConnectionInfo();
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();

        for ( ScanResult result : wifiList ) {
            String ssid = result.SSID.toString();
            String bssid = result.BSSID.toString();
            Log.d(TAG, "SSID : " + ssid + " / BSSID : " + bssid );
        }
        return false;
    }

}
