/*
 * Runs a background service that keeps checking for nearby Wi-Fi access points and switches the
 * device between an in-area and an out-of-area policy. onCreate stores the context and database in
 * static fields, registers the broadcast receiver and starts the first scan; each scan-results
 * broadcast runs checkWifi, applies or requests the matching policy, and schedules the next scan
 * through mHandlerScanning. Remote policy requests are answered on mHandlerHttp, which shows a
 * toast on HTTP 200 and otherwise falls back to the agent's stored policy file by starting
 * ServicePolicy. The static fields are shared by the static handlers, so onCreate must run before
 * any of them is used.
 */
package com.talsara.aegis.libadc.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.constant.APInfo;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntApplication;
import com.talsara.aegis.mnt.MntDB;
import com.talsara.aegis.mnt.MntData;
import com.talsara.aegis.mnt.MntDevice;
import com.talsara.aegis.mnt.MntFile;
import com.talsara.aegis.mnt.MntHttp;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntNotification;
import com.talsara.aegis.mnt.MntUtil;
import com.talsara.aegis.mnt.MntXml;
import com.talsara.aegis.service.ServicePolicy;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class ServiceWIFIScanner extends Service
{
	private static final String TAG = ServiceWIFIScanner.class.getSimpleName();
	
	/**
	 * Set in onCreate before the first scan; the static handlers and checkWifi callers read it, so
	 * they fail if used before the service is created.
	 */
	private static Context mContext = null;
	/**
	 * Read by the receiver for the current policy type and written by mHandlerHttp when it turns
	 * ServicePolicy on.
	 */
	private static MntDB mDB = null;
	
	/**
	 * START_NOT_STICKY means the system does not recreate the service with a null intent after
	 * killing it; scanning resumes only on an explicit restart.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		MntLog.writeD(TAG, TAG + " start command");
		
		super.onStartCommand(intent, flags, startId);
		return START_NOT_STICKY;
	}

	@Override
	public void onCreate()
	{
		MntLog.writeD(TAG, TAG + " create");
		
		super.onCreate();
		
		try {			
			mDB = MntDB.getInstance(this);
	        
	        // Foreground mode is used only when both the app's target version and the running
	        // platform are 26 or higher, and onDestroy checks the same pair before stopping it.
	        if (MntApplication.getVersionCodeTarget(this, getPackageName()) >= 26 && Build.VERSION.SDK_INT >= 26) {
				MntNotification.initNotification(this);
				startForeground(1, MntNotification.getNotification(this, getResources().getString(Agent.getAgentName()), getResources().getString(R.string.noti___running_service), Agent.getNotificationIcon()));
			}
	        
	        // The receiver hears platform scan results, supplicant state changes, and two custom
	        // actions, so onReceive has to filter by action string.
	        IntentFilter filter = new IntentFilter();
			filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
			filter.addAction("com.talsara.aegis.module.wifiscanning.response");
			filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
			filter.addAction("android:receive_wap_push");
			registerReceiver(mBroadcastReceiver, filter);
			
			// Assigned before scanWifi, which reads mContext to get the WifiManager.
			mContext = this;
			
			scanWifi();
		} catch (Exception e) {
			MntLog.writeE(TAG, e);
		}
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onDestroy()
	{
		MntLog.writeD(TAG, TAG + " destroy");
		
		super.onDestroy();
		
		try {
			if (MntApplication.getVersionCodeTarget(this, getPackageName()) >= 26 && Build.VERSION.SDK_INT >= 26) {
				stopForeground(true);
			}
			
			unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {
			MntLog.writeE(TAG, e);
		}
	}
	
	/**
	 * Pause in milliseconds between handling one result and the next scan. With the 3000 ms delay
	 * inside scanWifi, a new scan starts about 33 seconds after each result.
	 */
	private static int SCANNING_DELAY_TIME = 30000;
	
	/**
	 * Scanning is asynchronous: startScan only triggers the request, and the results arrive later
	 * as SCAN_RESULTS_AVAILABLE_ACTION in mBroadcastReceiver.
	 */
	private void scanWifi()
	{
		final WifiManager wm = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
		
		Log.d(TAG, "---------------------  WIFI SCANNING  ------------------------");		
		
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				wm.startScan();
			}
		}, 3000);
		
		Log.d(TAG, "---------------------  WIFI SCANNING  ------------------------");		
	}
	
	/**
	 * Drives the scan loop. Scan results decide the policy and schedule the next scan, and the
	 * custom response action also schedules a scan.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
	{
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Intents without an action are ignored before any logging or matching.
			if (action == null){
				return ;
			}
			MntLog.writeD(TAG, "<<<<< RECEIVE INTENT: " + action);
			
			if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
				Log.d(TAG, "--------------------------------------------------------------");
			}
			
			if ("com.talsara.aegis.module.wifiscanning.response".equals(action)) {								
				mHandlerScanning.sendEmptyMessageDelayed(0,SCANNING_DELAY_TIME);
				Log.d(TAG, "--------------------------------------------------------------");
			}
			
			// Switches between the in-area and out-of-area policy depending on whether a known access point is visible
			if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
				boolean bresult = checkWifi((WifiManager)mContext.getSystemService(Context.WIFI_SERVICE));
				// The stored type is compared with "2100" (in) and "2200" (out). The default
				// "1000" matches neither, so the first scan on an empty database always triggers a
				// switch.
				String policy_set_type = mDB.getValue("PolicyInfo", "policy_set_type", "1000");
				
				// A switch happens only when the visible-AP result differs from the stored type.
				// For example, bresult true with type "2100" just logs, while true with "2200" or
				// "1000" applies the in policy.
				if (bresult) {
					if ("2100".equals(policy_set_type)) {
						MntLog.writeD(TAG, "POLICY_TYPE - GATE_IN > IN");
					} else {
						MntLog.writeD(TAG, "POLICY_TYPE - GATE_OUT > IN");
						// When checkNetwork returns 0, the XML in the task folder is applied
						// locally and no HTTP request is made.
						if (MntDevice.checkNetwork(ServiceWIFIScanner.this) == 0) {
							String fname = MntFile.getPath(mContext, "/Aegis/task/") + "policy_in.xml";
							MntUtil.setLocalPolicy(mContext, fname);
						} else {
							String gate_id = "1";
							String URL_POLICY;
							
							if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CSI || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC) {
								URL_POLICY = MntUtil.getGateURL(mContext, gate_id, 4);
							} else {
								URL_POLICY = MntUtil.getGateURL(mContext, gate_id, 4);
							}
							
							// Command 3001 tags this request so mHandlerHttp can tell the in-area
							// reply from the out-area one (3002).
							MntHttp.HttpData httpData = new MntHttp.HttpData(3001, URL_POLICY, "GET", null, mHandlerHttp, null);
							MntHttp http = new MntHttp();
							http.request(httpData);
						}
					}
				} else {
					if ("2200".equals(policy_set_type)) {
						MntLog.writeD(TAG, "POLICY_TYPE - GATE_OUT > OUT");
					} else {
						MntLog.writeD(TAG, "POLICY_TYPE - GATE_IN > OUT");
						// Same local-file choice as the in-area branch, but with policy_out.xml.
						if (MntDevice.checkNetwork(ServiceWIFIScanner.this) == 0) {
							String fname = MntFile.getPath(mContext, "/Aegis/task/") + "policy_out.xml";
							MntUtil.setLocalPolicy(mContext, fname);
						} else {
							String gate_id = "2";
							String URL_POLICY;
							
							if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CSI) {
								URL_POLICY = MntUtil.getGateURL(mContext, gate_id, 4);
							} else {
								URL_POLICY = MntUtil.getGateURL(mContext, gate_id, 4);
							}
							
							MntHttp.HttpData httpData = new MntHttp.HttpData(3002, URL_POLICY, "GET", null, mHandlerHttp, null);
							MntHttp http = new MntHttp();
							http.request(httpData);
						}
					}
				}
				// Rescheduled after every result, whether or not the policy changed, which keeps
				// the loop running.
				mHandlerScanning.sendEmptyMessageDelayed(0, SCANNING_DELAY_TIME);
				
				Log.d(TAG, "--------------------------------------------------------------");
			}
		}
	}; 
	
	/**
	 * List of known access points matched by checkWifi. When it is null, checkWifi always returns
	 * false and the device counts as out of area.
	 */
	private static ArrayList<APInfo> mApInfoList = null;
	
	/**
	 * Returns true as soon as any scan result's BSSID equals the BSSID of an entry in mApInfoList.
	 * An empty result list gives false.
	 */
	public static boolean checkWifi(WifiManager wm)
	{
		List<ScanResult> results = wm.getScanResults();
		boolean result = false;
		
		if (mApInfoList != null) {
			for (APInfo apinfo : mApInfoList) {
				Log.d(TAG,"-----------------------  Check List  -------------------------");
				Log.d(TAG, apinfo.m_name + " / " + apinfo.m_ssid + " / "	+ apinfo.m_bssid);
				Log.d(TAG,"--------------------------------------------------------------");
			}
		}
		
		for (ScanResult r : results) {
			String ssid = r.SSID.toString();
			String bssid = r.BSSID.toString();
			MntLog.writeD(TAG, "SSID : " + ssid + " / BSSID : " + bssid);
			
			boolean isInside = false;
			if (mApInfoList != null) {
				for (APInfo apinfo : mApInfoList) {
					// Only the BSSID decides the match; the SSID is just logged, so an AP with the
					// same name but a different BSSID does not count.
					if (apinfo.m_bssid.equals(r.BSSID)) {
						isInside = true;
						break;
					}
				}
			}
			
			if (isInside) {
				result = true;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Bound to the looper of the thread that constructs the service. Each message, whatever its
	 * content, starts one new scan.
	 */
	private Handler mHandlerScanning = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try{
				scanWifi();
			} catch (Exception e) {
				MntLog.writeE(TAG, e);
			}
		};
	};
	
	/**
	 * Receives the MntHttp reply. msg.what carries the command (3001 or 3002), msg.arg1 the HTTP
	 * status, and msg.obj a ParameterObject with the response text.
	 */
	private static Handler mHandlerHttp = new Handler()
    {
        public void handleMessage(android.os.Message msg) 
        {
        	MntHttp.ParameterObject poRecv = (MntHttp.ParameterObject)msg.obj; 
        	String message = poRecv.m_message;
        	int messageWhat = msg.what;
        	int responseCode = msg.arg1;
        	
        	boolean bResult = false;
        	
        	
        	MntLog.writeI(TAG, "<<<<< RECEIVE HTTP: " + MntHttp.Command.getString(msg.what) + " / response code: " + responseCode);
        	MntLog.writeI(TAG, message);
        	
    		// Only exactly 200 counts as success; any other code, including other 2xx codes, takes
    		// the fallback path.
    		if(HttpURLConnection.HTTP_OK == responseCode){
    			bResult = true;
    		}else{
    			bResult = false;
    		}    
    		
    		if (bResult) {
				// On success, the toast text is chosen from the command code, one message for
				// leaving the area (3002) and one for entering it (3001).
				if(3002 == messageWhat) {
					MntUtil.sendToastLong(mContext, "보안 영역에 이탈하셨습니다.\n비보안정책을 적용합니다.");
				} else if (3001 == messageWhat) {
					MntUtil.sendToastLong(mContext, "보안 영역에 진입하셨습니다.\n보안정책을 적용합니다.");
				}
			} else {
				try {
					MntLog.writeE(TAG, "정책적용 요청 실패 내부 정책 적용");
					
					// On failure, the agent's own policy file is used instead. If there is no path
					// or the file is missing, the handler returns without starting ServicePolicy.
					String fname = Agent.getAgentPolicyFilePath(mContext);
					
					if (fname == null || !MntFile.exist(fname)) {
						MntLog.writeD(TAG, "[" + TAG + "] Not exist policy file");
						return;
					}
					
					MntData.PolicySet policySet = null;
					
					String contents = MntFile.readFile(fname);
					// An empty file leaves policySet null, and ServicePolicy is still started with
					// a null extra.
					if (contents.length() > 0) {
						policySet = MntXml.getPolicySet(contents);
						policySet.m_sender = ServiceWIFIScanner.class.getName();
					}
					
					// The flag is recorded in the database before the service is started.
					mDB.setValue("ServiceInfo", ServicePolicy.class.getName(), "on");
					Intent servicePolicy = new Intent(mContext,	ServicePolicy.class);
					servicePolicy.putExtra("extra_policy_set", policySet);
					 
					// Uses the same version condition as onCreate, so on 26 and above
					// ServicePolicy is started as a foreground service.
					if (MntApplication.getVersionCodeTarget(mContext, mContext.getPackageName()) >= 26 && Build.VERSION.SDK_INT >= 26) {
						mContext.startForegroundService(servicePolicy);
					} else {
						mContext.startService(servicePolicy);
					}
				} catch (SecurityException e) {
					MntLog.writeE(TAG, e);
				}
			}
			MntLog.writeD(TAG, "[" + TAG + "] " + MntHttp.Command.getString(messageWhat) + " request result : " + bResult);
        }
    };
    private static LocationManager mLocationManager = null;
    /**
     * Each message stops both location listeners, reads the last known location, and measures the
     * distance to a fixed reference point chosen by agent type.
     */
    private static Handler mHandlerGPS = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try{	
				mLocationManager.removeUpdates(mListenerlocationNetwork);
				mLocationManager.removeUpdates(mListenerLocationGPS);
				LocationManager locationManager;
				locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
				Location conpanyLocation = null;
				if(Agent.getAgentType() ==  Agent.AGENT_TYPE_STANDARD_TALSARA_MDM || Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_TALSARA_GATE){
					conpanyLocation = new Location("HEAD_OFFICE");
					conpanyLocation.setLatitude(37.563038);
					conpanyLocation.setLongitude(127.003585);
				}else if (Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_GMCITY) {
					conpanyLocation = new Location("GATE_SITE");
					conpanyLocation.setLatitude(37.473522);
					conpanyLocation.setLongitude(126.871093);
				}
				Location lastLocation = MntUtil.getLocation(locationManager);

				if(lastLocation == null){
					// With no location available, the handler logs and exits without comparing
					// distances.
					MntLog.writeD(TAG, "위치정보 수신에 실패했습니다.다시 신청하시기 바랍니다.");
					return;
				}

				double myLati = lastLocation.getLatitude();
				double myLong = lastLocation.getLongitude();
				
				MntLog.writeI(TAG, "latitude : " + myLati + " / longitude : " + myLong);
				
				// distanceTo gives meters, and the threshold below is 100 m. For example, a fix 80
				// m from the reference point enters the branch, while one 150 m away does not.
				float distanceMeters = lastLocation.distanceTo(conpanyLocation);
				
				MntLog.writeD(TAG, conpanyLocation.getProvider() +" distance to current Location >" + distanceMeters + "m");
	
				if(distanceMeters <  100){
					final WifiManager wm = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
						}
					}, 5000);
				}
			} catch (Exception e) {
				MntLog.writeE(TAG, e);
			}
	    };
    };
    
    /**
     * Both listeners only log their callbacks; no location data from them is stored or used.
     */
    private static LocationListener mListenerLocationGPS = new LocationListener() {
    	@Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
    		Log.d(TAG, "gps onStatusChanged");
        }
        
    	@Override
        public void onProviderEnabled(String provider) {
    		Log.d(TAG, "gps onProviderEnabled");
        }
        
    	@Override
        public void onProviderDisabled(String provider) {
    		Log.d(TAG, "gps onProviderDisabled");
        }
        
    	@Override
        public void onLocationChanged(Location location) {
    		Log.d(TAG, "gps onLocationChanged");
        }
    };
    private static LocationListener mListenerlocationNetwork = new LocationListener() {
    	@Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
    		Log.d(TAG, "network onStatusChanged");
        }
        
    	@Override
        public void onProviderEnabled(String provider) {
    		Log.d(TAG, "network onProviderEnabled");
        }
        
    	@Override
        public void onProviderDisabled(String provider) {
    		Log.d(TAG, "network onProviderDisabled");
        }
        
    	@Override
        public void onLocationChanged(Location location) {
    		Log.d(TAG, "network onLocationChanged");
    		
        }
    };
	

}
