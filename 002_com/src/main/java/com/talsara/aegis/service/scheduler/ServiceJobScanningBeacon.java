/*
 * Runs repeated Bluetooth LE scan cycles as a job service, picks the nearest beacon from each
 * cycle and, when that beacon is in the configured in or out list, applies a local policy file and
 * sends a gate request to the server. onStartJob registers a receiver for the scan alarm,
 * Bluetooth state and location mode changes, loads the beacon lists from beacon_info.xml, builds
 * the scan callback and starts the first scan. startScanning scans for SCANNING_PERIOD ms, then
 * stops, evaluates the results and sets the ALARM_BEACON_SCANNING alarm; the receiver answers that
 * alarm by scanning again while beacon_use in SettingInfo is "on". Most state is static and shared
 * by the callbacks, handlers and receiver, so onCreate and onStartJob must run before any of them
 * touch mContext, mDB, mHandler, mAlBeacon or the beacon lists.
 */
package com.talsara.aegis.service.scheduler;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;

import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.br.BroadcastReceiverRestartAegisSAFER;
import com.talsara.aegis.constant.BeaconInfo;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.libadc.service.ServiceBeaconScanner;
import com.talsara.aegis.mnt.MntApplication;
import com.talsara.aegis.mnt.MntBeacon;
import com.talsara.aegis.mnt.MntBeacon.MBeacon;
import com.talsara.aegis.mnt.MntDB;
import com.talsara.aegis.mnt.MntDevice;
import com.talsara.aegis.mnt.MntFile;
import com.talsara.aegis.mnt.MntHttp;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntNotification;
import com.talsara.aegis.mnt.MntUtil;
import com.talsara.aegis.mnt.MntXml;

import java.util.ArrayList;
import java.util.List;

public class ServiceJobScanningBeacon extends JobService
{
	private static final String TAG = ServiceJobScanningBeacon.class.getSimpleName();
	
	/**
	 * Only this status counts as success in m_handlerHttp; any other code marks the device-info
	 * report as failed.
	 */
	private static final int		HTTP_RESPONSE_SUCCESS			= 200;
	
	/**
	 * Message codes also work as debounce markers: the out code is posted with a 10 s delay, the
	 * in code with a 5 s delay, and checkScanningData tests them with hasMessages before starting
	 * another gate request.
	 */
	private static final int		MSG_BEACON_OUT_TIMER			= 1000;
	private static final int		MSG_BEACON_IN_TIMER				= 2000;
	
	private static NotificationManager	m_notificationManager		= null;
	private static LocationManager		m_locationManager			= null;
	
	/**
	 * Kept from onStartJob so jobFinished can be called with the same parameters.
	 */
	private static JobParameters		m_params					= null;
	/**
	 * Set in onCreate; the static handlers, scan callbacks and request helpers have no service
	 * instance and reach the system through this.
	 */
	private static Context 				mContext 					= null;

	private static MntDB				mDB							= null;
	private static BluetoothAdapter 	mBluetoothAdapter 			= null;
	
	public static int 				SCANNING_PERIOD_COMMON 			= 3000;
	public static int 				SCANNING_SLEEP_PERIOD_COMMON 	= 12000;
	/**
	 * Length of one scan window before the delayed stop step runs; SCANNING_SLEEP_PERIOD is the
	 * alarm delay before the next window. onCreate changes this pair to 7000 and 8000 when
	 * Build.MANUFACTURER matches a manufacturer resource string from Agent.
	 */
	public static int 				SCANNING_PERIOD 			= 3000;
	public static int 				SCANNING_SLEEP_PERIOD 		= 12000;
	
	/**
	 * Created in onStartJob; startScanning posts its stop step here, so calling
	 * startScanning(true) before onStartJob throws and lands in the catch that sets the restart
	 * alarm.
	 */
	private static Handler 				mHandler 					= null;

	/**
	 * The scanner, settings and filter list are built lazily by setScanningProperties on API 23
	 * and later; mScanCallback is built by setScanningReceiver.
	 */
	private static BluetoothLeScanner	mLEScanner					= null;
	private static ScanSettings			mSettings					= null;
	private static List<ScanFilter>		nFilters					= null;
	private static ScanCallback			mScanCallback				= null;

	/**
	 * Used only below API 23, with the adapter's startLeScan and stopLeScan.
	 */
	private static BluetoothAdapter.LeScanCallback mLeScanCallback 	= null;
	
	/**
	 * Distances of nearest beacons that matched the in list; checkScanningData adds to it, and it
	 * is cleared before each scan started by the alarm or by m_handlerScanning.
	 */
	private static ArrayList<Double>	mAlBeacon					= null;
	
	/**
	 * Serves both as the alarm name given to MntUtil.setAlarm and unsetAlarm and as an action the
	 * receiver listens for, which is what links one scan cycle to the next.
	 */
	public static String 			ALARM_BEACON_SCANNING 		= "com.talsara.aegis.gt.beaconscan";
	
	/**
	 * Hours tested by checkEnableOnTimeIN and checkEnableOnTimeOUT; the edge hours 9 and 17 are
	 * further limited by minute inside those methods.
	 */
	public static int[] BLUETOOTH_ENABLE_TIME_IN  = {7, 8, 9};
	public static int[] BLUETOOTH_ENABLE_TIME_OUT = {17, 18};

	private static BroadcastReceiver 		mBluetoothReceiver 		= null;
	/**
	 * The in and out lists are filled by setBeaconInfo from entries with state "1" and "2"; both
	 * are null until the file is loaded and after onDestroy, which makes the check methods return
	 * false.
	 */
	private static ArrayList<BeaconInfo> 	mArrInBeaconList 		= null;
	private static ArrayList<BeaconInfo> 	mArrOutBeaconList 		= null;
	/**
	 * MAC strings taken from beacon_info.xml and turned into ScanFilters by setScanningProperties.
	 */
	private static ArrayList<String> 		mArrFilterInfo 			= null;
	/**
	 * Collects every parsed scan result of the current window; the scan callbacks append to it and
	 * the delayed stop step reads and clears it.
	 */
	private static ArrayList<MBeacon> 		mArrBeaconList 			= null;

	/**
	 * Gate-in guard: set true when a gate-in request starts and reset to false when any HTTP reply
	 * reaches m_handlerHttp or onStartJob runs, so a second gate-in waits for the first reply.
	 */
	private static boolean 		m_deviceStatusChange 				= false;
	
	/**
	 * Receives the delayed in-timer message; its only work is a network check, so the message acts
	 * mainly as the 5-second marker checkScanningData tests.
	 */
	@SuppressLint("HandlerLeak")
	private static Handler 		m_handlerGateIn = new Handler()
	{
		@Override
		public void handleMessage(Message a_msg)
		{
			try
			{
				MntDevice.checkNetwork(mContext);
			}
			catch(Exception e)
			{
				MntLog.writeE(TAG, e);
			}
		}
	};
	
	/**
	 * Runs 10 s after a gate-out was handled. For the minor-keyed agent types, and one other type,
	 * the gate URL includes the beacon minor carried in msg.obj; otherwise it is built without it.
	 * A null URL shows a toast, and a nonzero checkNetwork result logs the request.
	 */
	@SuppressLint("HandlerLeak")
	private static Handler 		m_handlerGateOut = new Handler()
	{
		@Override
		public void handleMessage(Message a_msg)
		{
			try
			{
				String command = null;
				
				if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CSI || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC || Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_TALSARA_V_GATE)
					command = MntUtil.getGateURL(mContext, "2", 4, String.valueOf(a_msg.obj));
				else if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON)
					command = MntUtil.getGateURL(mContext, "2", 4, String.valueOf(a_msg.obj));
				else
					command = MntUtil.getGateURL(mContext, "2", 4);
			
				if (null == command)
					MntUtil.sendToast(mContext, R.string.request_gps_value_release_request_unable);
				else if(0 != MntDevice.checkNetwork(mContext))
				{
					MntLog.writeD(TAG, "[" + TAG + "] " + MntHttp.Command.getString(3002) + " Request");
				}
	
				// Clears any remaining out-timer message so the next gate-out in checkScanningData
				// is not held back by hasMessages.
				m_handlerGateOut.removeMessages(MSG_BEACON_OUT_TIMER);
			}
			catch(Exception e)
			{
				MntLog.writeE(TAG, e);
			}
		}
	};

	/**
	 * Shared reply handler for reportTraceBeacon and requestChangeUserState: what is the command
	 * code, arg1 the HTTP status, and obj a ParameterObject holding the message text.
	 */
	private static Handler				m_handlerHttp = new Handler()
	{
		@Override
		public void handleMessage(Message aMessage)
		{
			MntHttp.ParameterObject param = (MntHttp.ParameterObject)aMessage.obj;
			
			String sMessageHeaders = param.m_message;
			
			int what 	= aMessage.what;
			int code 	= aMessage.arg1;

			MntLog.writeI(TAG, "<<<<< RECEIVE HTTP: " + MntHttp.Command.getString(what) + " / response code: " + code);
			MntLog.writeI(TAG, sMessageHeaders);
			
			boolean 	bResult = false;
			
			if(HTTP_RESPONSE_SUCCESS != code)
			{
				bResult = false;
				String resultString = String.valueOf(code);
			}
			else
				bResult = true;

			// A failed reply writes "off" to device_info_report_fail; a success leaves the stored
			// value as it was.
			if(!bResult)
				mDB.setValue("DeviceInfo", "device_info_report_fail", "off");

			MntLog.writeD(TAG, "[" + TAG + "] " + MntHttp.Command.getString(what) + " request result : " + bResult);
			
			// Reset whatever the result, which releases the gate-in guard checked in
			// checkScanningData.
			m_deviceStatusChange = false;
        }
	};

	/**
	 * Registered in onStartJob and unregistered in onDestroy; it handles Bluetooth state changes,
	 * the scan alarm and location mode changes, and logs any exception so one bad event cannot
	 * break the receiver.
	 */
	private BroadcastReceiver 	m_receiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			try
			{
				String action = intent.getAction();
				if (action == null)
					return;
	
				if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action))
				{
					// The adapter stays null if onCreate failed early, so it is fetched again
					// before getState is read.
					if(mBluetoothAdapter == null)
					{
						BluetoothManager bluetoothManager =  (BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE);
						mBluetoothAdapter = bluetoothManager.getAdapter();
					}

					// Bluetooth fully off. For the agent type that uses the time windows, and only
					// while beacon_use is not "off", the alarm is cancelled and scanning stopped
					// when no time window is active together with its matching policy type. Every
					// other agent type sets beacon_use to "off", and one of them also stops the
					// service.
					if(BluetoothAdapter.STATE_OFF == mBluetoothAdapter.getState())
					{
						if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC)
						{
							// 비콘 사용 중지 인데 블루투스 완전 OFF 된 경우
							if("off".equals(mDB.getValue("SettingInfo", "beacon_use", "off")))
							{
								// nothing to do while beacon use is off
							}
							else
							{
								String policyType = mDB.getValue("PolicyInfo", "policy_set_type", "2200");
								
								// Worked case: policy "2200" at 8:30 on a day where getDayOfWeek
								// is neither 1 nor 7 makes checkEnableOnTimeIN true, the outer
								// test false, and the alarm stays set; at 12:00 both window checks
								// are false, so the alarm is cancelled and the scan stopped.
								if(!checkEnableOnTimeIN() || !"2200".equals(policyType))
								{
									if(!checkEnableOnTimeOUT() || !"2100".equals(policyType))
									{
										MntUtil.unsetAlarm(mContext, ALARM_BEACON_SCANNING);
										startScanning(false);
									}
								}
							}
						}
						else if(Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_FSEC)
						{
							mDB.setValue("SettingInfo", "beacon_use", "off");
							stopSelf();
						}
						else if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CSI)
						{
							mDB.setValue("SettingInfo", "beacon_use", "off");
						}
						else
							mDB.setValue("SettingInfo", "beacon_use", "off");
					}
					else if(BluetoothAdapter.STATE_TURNING_OFF == mBluetoothAdapter.getState())
					{
						startScanning(false);
					}
					else if(BluetoothAdapter.STATE_ON == mBluetoothAdapter.getState())
					{
						if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC ||
							Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_TALSARA_GATE ||
							Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_TALSARA_V_STORE ||
							Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_TALSARA_V_GATE)
						{
							startScanning(true);
						}
						else
						{
							if(Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_FSEC)
							{
								if("on".equals(mDB.getValue("SettingInfo", "beacon_use", "off")))
									startScanning(true);
							}
							else
							{
								mDB.setValue("SettingInfo", "beacon_use", "on");
								startScanning(true);
							}
						}
					}
				}
				else if(ALARM_BEACON_SCANNING.equals(action))
				{
					if(mBluetoothAdapter == null)
					{
						BluetoothManager bluetoothManager =  (BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE);
						mBluetoothAdapter = bluetoothManager.getAdapter();
					}
					
					if(Agent.AGENT_TYPE_MANUFACTURE_KPIC == Agent.getAgentType())
					{
						String policyType = mDB.getValue("PolicyInfo", "policy_set_type", "2200");

						if(checkEnableOnTimeIN() && "2200".equals(policyType) || checkEnableOnTimeOUT() && "2100".equals(policyType))
						{
							if("off".equals(mDB.getValue("SettingInfo", "auto_bluetooth_on", "off")) &&
									"on".equals(mDB.getValue("SettingInfo", "auto_bluetooth", "on")))
							{
								if(BluetoothAdapter.STATE_OFF == mBluetoothAdapter.getState())
								{
									mDB.setValue("SettingInfo", "auto_bluetooth_on", "on");
									mBluetoothAdapter.enable();
								}
							}
						}
					}	
					
					// The next cycle starts only while beacon_use is "on"; otherwise no scan runs,
					// no new alarm is set and the loop ends.
					if("on".equals(mDB.getValue("SettingInfo", "beacon_use", "off")))
					{
						if(mAlBeacon != null)
							mAlBeacon.clear();
						
						startScanning(true);
					}
				}
				else if(LocationManager.MODE_CHANGED_ACTION.equals(action))
				{
					LocationManager locationManager = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
				
					if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
					{
						MntUtil.sendToastLong(mContext, R.string.intro___popup_location_service);
						
						new MntNotification(mContext, 1103, mContext.getResources().getString(Agent.getAgentName()),
								mContext.getResources().getString(R.string.intro___popup_location_service),
								Agent.getNotificationViolationIcon(), null, 1103).start();
						
						MntUtil.unsetAlarm(mContext, ServiceJobScanningBeacon.ALARM_BEACON_SCANNING);
						mDB.setValue("SettingInfo", "beacon_use", "off");
						
						startScanning(false);
					}
					else
					{
						MntNotification.cancelNotification(mContext, 1103);
						
						mDB.setValue("SettingInfo", "beacon_use", "on");
						
						startScanning(true);
					}
				}
			}
			catch(Exception e)
			{
				MntLog.writeE(TAG, e);
			}
		}
	};
	
	/**
	 * Starts a new cycle on any message after clearing mAlBeacon; onDestroy removes pending
	 * messages with what 1.
	 */
	@SuppressLint("HandlerLeak")
	private Handler 		m_handlerScanning = new Handler()
	{
		@Override
		public void handleMessage(Message a_msg)
		{
			try
			{
				mAlBeacon.clear();
				startScanning(true);
			}
			catch(Exception e)
			{
				MntLog.writeE(TAG, e);
			}
		}
	};
	
	/**
	 * Apps targeting O or later and running on O or later go foreground with notification id 1,
	 * matching the stopForeground test in onDestroy. mContext and mDB are set here, and every
	 * later step reads them.
	 */
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		MntLog.writeD(TAG, "Service created");
		
		try
		{
			String packageName = getPackageName();
			int versionCode = MntApplication.getVersionCodeTarget(this, packageName);
			
			if (versionCode >= Build.VERSION_CODES.O)
			{
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				{
					MntNotification.initNotification(this);
					
					Notification notification = MntNotification.getNotification(this, getResources().getString(Agent.getAgentName()),
							getResources().getString(R.string.noti___running_service), Agent.getNotificationIcon());
					
					startForeground(1, notification);
				}
			}
			
			String manufacture = Build.MANUFACTURER;
			
			if(getResources().getString(Agent.MANUFACTURE_XIAOMI).equalsIgnoreCase(manufacture))
			{
				SCANNING_PERIOD 		= 7000; //7sec
				SCANNING_SLEEP_PERIOD 	= 8000; //8sec
			}
			
			mContext = this;
			mDB = MntDB.getInstance(this);
			
			if(mBluetoothAdapter == null)
			{
				BluetoothManager bluetoothManager = (BluetoothManager)getSystemService(Context.BLUETOOTH_SERVICE);
				mBluetoothAdapter = bluetoothManager.getAdapter();
				
				// A disabled adapter is only logged; onCreate has nothing left to skip, and
				// isServiceEnable later blocks the first scan in onStartJob.
				if (!mBluetoothAdapter.isEnabled())
				{
					MntLog.writeE(TAG, "Bluetooth hw disabled");
					return;
				}
			}
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
		}
	}
	
	/**
	 * Stops the scan, unregisters the receiver and clears the in and out lists so beacon checks
	 * return false, then removes pending scan and gate-out messages.
	 */
	@Override
    public void onDestroy()
    {
    	MntLog.writeD(TAG, TAG + " destroy");
    	
    	super.onDestroy();
    	
    	try
    	{
    		startScanning(false);
    	
    		int versionCode = Build.VERSION.SDK_INT;

    		if(m_receiver != null)
    		{
    			unregisterReceiver(m_receiver);
    		}
	
			mArrInBeaconList 	= null;
	    	mArrOutBeaconList 	= null;
	    	
	    	m_deviceStatusChange = false;
	    	
			m_handlerScanning.removeMessages(1);
			m_handlerGateOut.removeMessages(MSG_BEACON_OUT_TIMER);
	
			if("on".equals(mDB.getValue("SettingInfo", "beacon_use", "off")))
			{
				MntLog.writeE(TAG, "adnormal service stop [" + ServiceBeaconScanner.class.getName() + "], restart service after 1000ms");
			}
	
			// Same two conditions as the startForeground call in onCreate, since API 26 is O.
			if (MntApplication.getVersionCodeTarget(this, getPackageName()) >= Build.VERSION_CODES.O && versionCode >= 26)
				stopForeground(true);
    	}
    	catch(Exception e)
    	{
    		MntLog.writeE(TAG, e);
    	}
    }
	
	/**
	 * Used only when the service is started with an intent; extra_destroy set to true stops it. A
	 * null intent throws inside the try, is logged, and the method still returns START_NOT_STICKY.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		MntLog.writeD(TAG, "onStartCommand");
		
		try
		{
    		boolean destroy = intent.getBooleanExtra("extra_destroy", false);
    		
    		if(destroy)
    		{
    			stopSelf();
    	
    			return START_NOT_STICKY;
    		}
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
		}
		
		return START_NOT_STICKY;
	}

	/**
	 * Order matters here: mAlBeacon and mHandler must exist before the receiver can fire, and
	 * setBeaconInfo must fill mArrFilterInfo before setScanningReceiver calls
	 * setScanningProperties, which builds the scan filters from it.
	 */
	@Override
	public boolean onStartJob(JobParameters a_params)
	{
		try
		{
			m_params = a_params;
			
			MntLog.writeI(TAG, "onStartJob");
			
			m_deviceStatusChange 	= false;
			
			mHandler = new Handler();
			
			mAlBeacon = new ArrayList<Double>();
			
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ALARM_BEACON_SCANNING);
			intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
				intentFilter.addAction(LocationManager.MODE_CHANGED_ACTION);
			
			registerReceiver(m_receiver, intentFilter);
			
			setBeaconInfo(mContext);
			
			setScanningReceiver();
				
			if (isServiceEnable(ServiceJobScanningBeacon.this))
				startScanning(true);
			
			MntLog.writeD(TAG, "[" + TAG + "] " + "jobFinished()");
			// jobFinished is called right away with reschedule requested, while the scan loop
			// itself keeps running on mHandler and the alarm receiver.
			jobFinished(m_params, true);
			
			return true;
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
		}
		
		return true;
	}

	/**
	 * Asks for a reschedule; the running scan and the alarm are left as they are.
	 */
	@Override
	public boolean onStopJob(JobParameters a_params)
	{
		MntLog.writeI(TAG, "onStopJob");

		return true;
	}
	
	/**
	 * Matches the UUID case-insensitively, then the minor for the minor-keyed agent types and the
	 * major for all others. Example: an entry with m_minor "12" matches a beacon with the same
	 * UUID and minor 12. A null or empty list returns false; a non-numeric entry throws in
	 * Integer.valueOf and the method returns false.
	 */
	public static boolean checkInBeaconInfo(MBeacon a_beacon)
	{
		boolean bCheck = false;

		try
		{
			if(mArrInBeaconList == null || mArrInBeaconList.size() == 0)
				return false;
			
			if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CSI || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC || Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_TALSARA_V_GATE)
			{
				for (BeaconInfo list : mArrInBeaconList)
				{
					if (list.m_uuid.equalsIgnoreCase(a_beacon.proximityUuid))
					{
						if(Integer.valueOf(list.m_minor) == a_beacon.minor)
						{
							bCheck = true;
							break;
						}
					}
				}
			}
			else
			{
				for (BeaconInfo list : mArrInBeaconList)
				{
					if (list.m_uuid.equalsIgnoreCase(a_beacon.proximityUuid))
					{
						if(Integer.valueOf(list.m_major) == a_beacon.major)
						{
							bCheck = true;
							break;
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
		}
		
		return bCheck;
	}
	
	/**
	 * Same matching against the out list; the minor-keyed branch trims the scanned UUID before
	 * comparing.
	 */
	public static boolean checkOutBeaconInfo(MBeacon a_beacon)
	{
		boolean bCheck = false;

		try
		{
			if(mArrOutBeaconList == null || mArrOutBeaconList.size() == 0)
				return false;
			
			if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CSI || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC || Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_TALSARA_V_GATE)
			{
				for (BeaconInfo list : mArrOutBeaconList)
				{
					if (list.m_uuid.equalsIgnoreCase(a_beacon.proximityUuid.trim()))
					{
						if(Integer.valueOf(list.m_minor) == a_beacon.minor)
						{
							bCheck = true;
							break;
						}
					}
				}
			}
			else
			{
				for (BeaconInfo list : mArrOutBeaconList)
				{
					if (list.m_uuid.equalsIgnoreCase(a_beacon.proximityUuid))
					{
						if(Integer.valueOf(list.m_major) == a_beacon.major)
						{
							bCheck = true;
							break;
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
		}
		
		return bCheck;
	}
	
	/**
	 * Below API 23 it builds the legacy callback; otherwise it prepares the scanner and builds a
	 * ScanCallback. Both parse results with MntBeacon.getScanFromLeScan and append them to
	 * mArrBeaconList. Batch results are ignored and scan failures are only logged.
	 */
	private static void setScanningReceiver()
	{
		try
		{
			if(Build.VERSION.SDK_INT < 23)
			{
				mLeScanCallback =
					new BluetoothAdapter.LeScanCallback()
					{
						@Override
						public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord)
						{
							try
							{
								MBeacon bData = MntBeacon.getScanFromLeScan(device, rssi, scanRecord);

								if(mArrBeaconList == null)
									mArrBeaconList = new ArrayList<MBeacon>();
								
								mArrBeaconList.add(bData);
							}
							catch(Exception e)
							{
								MntLog.writeE(TAG, e);
							}
						}
					};
			}
			else
			{
				setScanningProperties();
				
				mScanCallback = new ScanCallback()
				{
					@Override
					public void onScanResult(int callbackType, ScanResult result)
					{
						try
						{
							MBeacon bData = MntBeacon.getScanFromLeScan(result.getDevice(),
									result.getRssi(), result.getScanRecord().getBytes());

							if(mArrBeaconList == null)
								mArrBeaconList = new ArrayList<MBeacon>();
							
							mArrBeaconList.add(bData);
						}
						catch(Exception e)
						{
							MntLog.writeE(TAG, e);
						}
					}
					
					@Override
					public void onBatchScanResults(List<ScanResult> results)
					{

					}
					
					@Override
					public void onScanFailed(int errorCode)
					{
						Log.e("Scan Failed", "Error Code: " + errorCode);
					}
				};
			}
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
		}
	}
	
	/**
	 * true starts one timed scan window that ends with result handling and the next alarm; false
	 * stops whatever scan is running and sets no alarm.
	 */
	private void startScanning(boolean bEnable)
	{
		try
		{
			//On
			if(bEnable)
			{
				try
				{
					{
						int state = mBluetoothAdapter.getState();
						
						// With Bluetooth off or turning off it returns before any alarm is set, so
						// the loop halts until a Bluetooth-on event starts it again.
						if(BluetoothAdapter.STATE_OFF == state || BluetoothAdapter.STATE_TURNING_OFF == state)
						{
							String processName = TAG;
							MntLog.writeE(processName, "[" + processName + "] startScanning() BluetoothAdapter state off");
							return;
						}
					}

					// setScanningProperties drops the old scanner reference, so each start fetches
					// a fresh scanner from the adapter.
					setScanningProperties();

					// The stop step is posted before the scan starts and runs SCANNING_PERIOD ms
					// later, 3000 by default.
					mHandler.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							try
							{
								if(Build.VERSION.SDK_INT < 23)
								{
									mBluetoothAdapter.stopLeScan(mLeScanCallback);
								}
								else
								{
									if(mScanCallback != null && mLEScanner != null)
										mLEScanner.stopScan(mScanCallback);
								}
							}
							catch(Exception e)
							{
								MntLog.writeE(TAG, e);
							}
							
							MBeacon mostClose = null;
							
							try
							{
								if(mArrBeaconList != null && mArrBeaconList.size() > 0)
								{
									for(MBeacon bData : mArrBeaconList)
									{
										// Four agent types take the smallest distance of any
										// value; the others skip negative, NaN and infinite
										// distances. Example: distances 2.5, -1 and 0.8 give -1
										// for the four types and 0.8 for the rest.
										if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_COMMON ||
												Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON ||
												Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KAI ||
												Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_LOTTE_CARD)
										{
											if(mostClose == null || mostClose.distance > bData.distance)
												mostClose = bData;
										}
										else
										{
											if((bData.distance >= 0 && !Double.isNaN(bData.distance) && !Double.isInfinite(bData.distance)) && 
													(mostClose == null || mostClose.distance > bData.distance))
												mostClose = bData;
										}
									}
									
									if(mostClose != null)
										MntLog.writeD(TAG, "CLOSE BEACON : " + mostClose.bdName + " / " + mostClose.major + " / " + mostClose.rssi + " / " + mostClose.distance);
									
									// Cleared so the next window starts with no old results.
									mArrBeaconList.clear();
								}
								
								// When the trace feature is on and the nearest beacon is in either
								// list, command 7000 is sent with the minor for the minor-keyed
								// agent types and the major for the others.
								if(Agent.isUseBeaconTrace())
								{
									if(	mostClose != null &&
											(ServiceJobScanningBeacon.checkInBeaconInfo(mostClose) ||
											ServiceJobScanningBeacon.checkOutBeaconInfo(mostClose)))
									{		
										
										String sid = "";
										
										if(Agent.getAgentType() != Agent.AGENT_TYPE_MANUFACTURE_CSI && Agent.getAgentType() != Agent.AGENT_TYPE_MANUFACTURE_KPIC &&
												Agent.getAgentType() != Agent.AGENT_TYPE_STANDARD_TALSARA_V_GATE)
										{
											sid = String.valueOf(mostClose.major);
										}
										else
										{
											sid = String.valueOf(mostClose.minor);
										}
										
										reportTraceBeacon(7000, sid);
									}
								}

								if(mostClose != null)
									checkScanningData(mostClose);
							}
							catch(Exception e)
							{
								MntLog.writeE(TAG, e);
							}
							
							// Schedules the next cycle. With the defaults one cycle is 3 s of
							// scanning plus 12 s of sleep, or 3 s plus 5 s for the time-window
							// agent type.
							if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC)
								MntUtil.setAlarm(mContext, ALARM_BEACON_SCANNING, 5000);
							else
								MntUtil.setAlarm(mContext, ALARM_BEACON_SCANNING, SCANNING_SLEEP_PERIOD);
						}
					}, SCANNING_PERIOD);
					
					if(Build.VERSION.SDK_INT < 23)
					{
						try
						{
							mBluetoothAdapter.startLeScan(mLeScanCallback);
						}
						catch(Exception e)
						{
							MntLog.writeE(TAG, e);
						}
					}
					else
					{
						if(mScanCallback != null && mLEScanner != null)
							mLEScanner.startScan(nFilters, mSettings, mScanCallback);
					}
				}
				catch(Exception e)
				{
					MntLog.writeE(TAG, e);
					
					MntUtil.setAlarm(mContext, BroadcastReceiverRestartAegisSAFER.class, "com.talsara.aegis.AEGIS_SERVICE_BEACON", 1000L);
				}
			}
			//Off
			else
			{
				try
				{
					if(Build.VERSION.SDK_INT < 23)
					{
						if(mLeScanCallback != null && mBluetoothAdapter != null)
							mBluetoothAdapter.stopLeScan(mLeScanCallback);
					}
					else
					{
						if(mScanCallback != null && mLEScanner != null)
							mLEScanner.stopScan(mScanCallback);
					}
				}
				catch(Exception e)
				{
					MntLog.writeE(TAG, e);
				}
			}
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
			
			MntUtil.setAlarm(mContext, BroadcastReceiverRestartAegisSAFER.class, "com.talsara.aegis.AEGIS_SERVICE_BEACON", 1000L);
		}
	}
	
	/**
	 * The scanner is always fetched again, the settings are built once, and the filter list is
	 * rebuilt only when null or empty; setBeaconInfo sets nFilters to null so newly loaded MACs
	 * take effect.
	 */
	public static void setScanningProperties()
	{
		try
		{
			{
				if(mLEScanner != null)
					mLEScanner = null;
			}
			
			if(Build.VERSION.SDK_INT >= 23)
			{
				if(mLEScanner == null)
					mLEScanner = mBluetoothAdapter.getBluetoothLeScanner();
				
				if(mSettings == null)
					mSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_BALANCED).build();
				
				if(nFilters == null || nFilters.size() == 0)
				{
					nFilters = new ArrayList<ScanFilter>();
					
					if(mArrFilterInfo != null && mArrFilterInfo.size() > 0)
					{
						for(String mac : mArrFilterInfo)
						{
							if(mac != null)
							{
								try
								{
									// Only strings longer than 12 characters are used, so
									// "AA:BB:CC:DD:EE:FF" (17 characters) is kept and
									// "AABBCCDDEEFF" (12) is skipped. An address that
									// setDeviceAddress rejects is logged and skipped, and the
									// remaining entries are still processed.
									if(mac.length() > 12)
									{
										ScanFilter.Builder builder = new ScanFilter.Builder();
										
										builder.setDeviceAddress(mac);

										nFilters.add(builder.build());
									}
								}
								catch(Exception e)
								{
									MntLog.writeE(TAG, e);
								}
							}
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
		}
	}
			
	/**
	 * A missing file returns false and leaves the current lists as they are. A file that yields no
	 * entries is deleted and returns false. Otherwise the filter MACs and the in and out lists are
	 * replaced and true is returned.
	 */
	public static boolean setBeaconInfo(Context context)
	{
		boolean 	result 			= false;
		
		try
    	{
			String    file               	= MntFile.getPath(context, "/Aegis/task/beacon_info.xml");

    		if (MntFile.exist(file))
    		{
    			ArrayList<BeaconInfo> arrBeaconInfo = MntXml.getBeaconList(MntFile.readFile(file));

    			if(arrBeaconInfo == null || arrBeaconInfo.size() == 0)
    			{
    				MntLog.writeE(TAG, "Invaild beacon_info.xml file > file delete");
    				
    				MntFile.delete(file);
    				
    				return false;
    			}
    			
    			nFilters = null;
    			mArrFilterInfo = new ArrayList<String>();
    			
    			for(BeaconInfo info : arrBeaconInfo)
    			{
    				if(info.m_mac != null && info.m_mac.length() > 0)
    					mArrFilterInfo.add(info.m_mac);
    			}
    			
    			mArrInBeaconList 	= new ArrayList<BeaconInfo>();
    			mArrOutBeaconList 	= new ArrayList<BeaconInfo>();
    			
    			// Only types "0" and "1" are kept; among them state "1" goes to the in list, "2"
    			// to the out list, and any other state is dropped.
    			for(BeaconInfo info : arrBeaconInfo)
    			{
    				// only beacon types "0" and "1" are sorted into gate in / out lists
    				if(!"1".equals(info.m_type) && !"0".equals(info.m_type))
    					continue;
    				
    				if("1".equals(info.m_state))
    					mArrInBeaconList.add(info);
    				else if("2".equals(info.m_state))
    					mArrOutBeaconList.add(info);
    			}
    			
    			MntLog.writeD(TAG, "m_arrInBeaconList size() :" + mArrInBeaconList.size() + " / m_arrOutBeaconList size() :" + mArrOutBeaconList.size());
    			
    			result = true;
    		}
    	}
    	catch (Exception e)
		{
			MntLog.writeE(TAG, e);
			
			return false;
		}

		return result;
	}
	
	/**
	 * True only when an adapter exists, it is enabled and the device reports the Bluetooth LE
	 * feature; any exception gives false.
	 */
	public static boolean isServiceEnable(Context context)
	{
		try
		{
			if(mBluetoothAdapter == null)
			{
				MntLog.writeE(TAG, "isServiceEnable() - invaild m_bluetoothAdapter");
				
				return false;
			}
			else if(!mBluetoothAdapter.isEnabled())
			{
				MntLog.writeE(TAG, "isServiceEnable() - isEnabled false");

				return false;
			}
			
			if(!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))
				return false;
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
			
			return false;
		}
		
		return true;
	}
	
	//----------------------------------- KPIC -------------------------------
	
	public static boolean checkEnableOnTimeIN()
	{
		// True only when getDayOfWeek is not 1 or 7 and the hour is 7 or 8, or 9 with the minute
		// at most 10. Example: 9:10 gives true, 9:11 and 10:00 give false. An exception gives
		// false.
		boolean result = true;

		try
		{
			int day = MntUtil.getDayOfWeek();

			if(day == 1 || day == 7)
				return false;
			
			int hour = MntUtil.getHour();

			for(int enableHour : BLUETOOTH_ENABLE_TIME_IN)
			{
				if(hour == enableHour)
				{
					if(hour == 9)
					{
						try
						{
							int min = MntUtil.getMinute();

							if(min > 10)
								result = false;
						}
						catch(Exception e)
						{
							MntLog.writeE(TAG, e);
						}
					}
					
					return result;
				}
			}

			result = false;
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
			
			result = false;
		}

		return result;
	}
	
	public static boolean checkEnableOnTimeOUT()
	{
		// True only when getDayOfWeek is not 1 or 7 and the hour is 18, or 17 with the minute at
		// 55 or later. Example: 17:54 gives false, 17:55 and 18:30 give true.
		boolean result = true;

		try
		{
			int day = MntUtil.getDayOfWeek();

			if(day == 1 || day == 7)
				return false;
			
			int hour = MntUtil.getHour();

			for(int enableHour : BLUETOOTH_ENABLE_TIME_OUT)
			{
				if(hour == enableHour)
				{
					if(hour == 17)
					{
						try
						{
							int min = MntUtil.getMinute();

							if(min < 55)
								result = false;
						}
						catch(Exception e)
						{
							MntLog.writeE(TAG, e);
						}
					}
					
					return result;
				}
			}

			result = false;
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
			
			result = false;
		}

		return result;
	}

	//-------------------------------- KPIC --------------------------------	
	
	private static void reportTraceBeacon(int command, String sid)
	{
		// Builds the trace URL and sends it with MntHttp; the reply goes to m_handlerHttp, which
		// also clears the gate-in guard.
		try
		{
			MntLog.writeI(TAG, "reportTraceBeacon");
			
			String message = getTraceBeacon(mContext, sid);
			
			MntHttp.HttpData setting = new MntHttp.HttpData(command, message, "POST", "", m_handlerHttp, null);
			new MntHttp().request(setting);
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
		}
	}

    /**
     * The parameter receives either the minor or the major, depending on agent type, and is sent
     * as sid.
     */
    public static String getTraceBeacon(Context context, String major)
	{
		MntDB 	db          = MntDB.getInstance(context);
		String serverUrl 	= null;
		String port 		= null;
		String baseUrl 		= null;
		String command 		= null;
		String company_code = null;
		String user_id 		= null;
		String udid 		= null;

		serverUrl = db.getValue("EnrollmentInfo", "server_mdm_request", "");

		if (serverUrl == null)
			return null;

		port = MntHttp.getPort(serverUrl);
		
		baseUrl = serverUrl.substring(0, serverUrl.lastIndexOf(":") + 1);

		company_code = db.getValue("EnrollmentInfo", "company_code", null);
		
		int type = Agent.getAgentUserAuthType();
		
		if(type == Agent.AGENT_USER_AUTH_VALUE_IS_ID)
			user_id = db.getValue("EnrollmentInfo", "user_id", null);
		else if(type == Agent.AGENT_USER_AUTH_VALUE_IS_EMPLOY_NUM)
			user_id = db.getValue("EnrollmentInfo", "user_id", null);
		else
			user_id = db.getValue("EnrollmentInfo", "telephone_number", null);
		
		// Uses the IMEI unless it is null or "unknown", and otherwise the SSAID.
		String udid1 = MntDevice.getIMEI(context);
		
		udid = null;
		
		if(udid1 != null && !"unknown".equals(udid1))
			udid = udid1;
		else
			udid = MntDevice.getSSAID(context);
		
		// Gives base, port, "/mdm/", the company code, "/traceBeacon", then loginId, uniqueId and
		// sid as query parameters.
		StringBuilder builder = new StringBuilder();
		
		builder.append(baseUrl);
		builder.append(port);
		builder.append("/mdm/");
		builder.append(company_code);
		builder.append("/traceBeacon");
		builder.append("?loginId=");
		builder.append(user_id);
		builder.append("&uniqueId=");
		builder.append(udid);
		builder.append("&sid=");
		builder.append(major);
		
		command = builder.toString();
		
		return command;
	}

    /**
     * The in list is checked first; the out list is checked only when the beacon is not in the in
     * list. The gate-in path is blocked by policy type "2100", the guard flag or a pending
     * in-timer, and the gate-out path by policy type "2200" or a pending out-timer. The DB default
     * "1000" matches neither blocking value.
     */
    private static void checkScanningData(MBeacon a_beacon)
    {
    	if(checkInBeaconInfo(a_beacon))
    	{
    		// The distance is recorded for every in-list match, even when the policy check below
    		// returns early.
    		mAlBeacon.add(a_beacon.distance);
    		
    		if("2100".equals(mDB.getValue("PolicyInfo", "policy_set_type", "1000")))
    		{
    			Log.d(TAG, "POLICY_TYPE - GATE_IN BeaconName(Device state NOT Change): " + a_beacon.bdName + " / UUID: "+ a_beacon.proximityUuid + " / MAJOR: " + a_beacon.major + " / MINOR: " + a_beacon.minor + " / Distance: " + a_beacon.distance);
    			return;
    		}
    		
    		if(m_deviceStatusChange == true)
        		return;
        	
    		if(!m_handlerGateIn.hasMessages(MSG_BEACON_IN_TIMER))
        	{
        		// The guard is set before the request, so later cycles skip gate-in until a reply
        		// reaches m_handlerHttp.
        		m_deviceStatusChange = true;
        		
        		Message msg = new Message();
        		msg.what = MSG_BEACON_IN_TIMER;
        		m_handlerGateIn.sendMessageDelayed(msg, 5000);

        		String processName = TAG;
    			MntLog.writeD(processName, "[" + processName + "] " + MntHttp.Command.getString(3001) + " Request");
            	try
            	{
            		if("on".equals(MntDB.getInstance(mContext).getValue("SettingInfo", "vibration_use", "off")))
        			{
        		        ((Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(1000);
        			}
            		
            		String    file    = null;
            		
            		// One agent type applies rule_in.xml and all others policy_in.xml; the same
            		// path then provides the policy id for the request.
            		if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC)
    				{
    					file               	= MntFile.getPath(mContext, "/Aegis/task/") + "rule_in.xml";

						MntUtil.setLocalPolicy(mContext, file);
    				}
    				else
    				{
            			file               	= MntFile.getPath(mContext, "/Aegis/task/") + "policy_in.xml";

						MntUtil.setLocalPolicy(mContext, file);
    				}

            		int command 		= 3001;
            		String controlValue = "1";

            		// The minor-keyed agent types identify the gate by minor, all others by major,
            		// matching checkInBeaconInfo.
            		int rulePolicyID = (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CSI || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC || Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_TALSARA_V_GATE) ? a_beacon.minor : a_beacon.major;

            		requestChangeUserState(command, controlValue, String.valueOf(rulePolicyID), MntUtil.getPolicyId(file));

            		String log = "POLICY_TYPE - GATE_OUT > IN \n(" + "UUID: " + a_beacon.proximityUuid + ", MJ/MI : " +  a_beacon.major + "/" + a_beacon.minor +")";
					MntLog.writeD(processName, log);
				}
            	catch(Exception e)
            	{
            		MntLog.writeE(TAG, e);
            	}
        	}
    	}
    	else if(checkOutBeaconInfo(a_beacon))
    	{
    		if("2200".equals(mDB.getValue("PolicyInfo", "policy_set_type", "1000")))
    		{
    			String log = "POLICY_TYPE - GATE_OUT(NOT Change) " + "(" + a_beacon.proximityUuid + ", MJ/MI : " +  a_beacon.major + "/" + a_beacon.minor +")";
    			Log.d(TAG, log);
    			return;
    		}
    		
    		if(!m_handlerGateOut.hasMessages(MSG_BEACON_OUT_TIMER))
        	{
        		Message msg = new Message();
        		msg.what = MSG_BEACON_OUT_TIMER;
        		msg.obj = a_beacon.minor;
        		// This 10 s message both debounces repeated gate-outs and later runs
        		// m_handlerGateOut with the minor in obj.
        		m_handlerGateOut.sendMessageDelayed(msg, 10000);
        		
        		try
            	{
            		if("on".equals(MntDB.getInstance(mContext).getValue("SettingInfo", "vibration_use", "off")))
        			{
        		        ((Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(1000);
        			}
            		
					String file = null;
            				
            		if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC)
    				{
    					file               	= MntFile.getPath(mContext, "/Aegis/task/") + "rule_out.xml";

						MntUtil.setLocalPolicy(mContext, file);
    				}
    				else
    				{
            			file               	= MntFile.getPath(mContext, "/Aegis/task/") + "policy_out.xml";

						MntUtil.setLocalPolicy(mContext, file);
    				}

            		int command = 3002;
            		String controlValue = "2";

            		int rulePolicyID = (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CSI || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC || Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_TALSARA_V_GATE) ? a_beacon.minor : a_beacon.major;

            		requestChangeUserState(command, controlValue, String.valueOf(rulePolicyID), MntUtil.getPolicyId(file));

            		String log = "POLICY_TYPE - GATE_IN > OUT \n(" + a_beacon.proximityUuid + ", MJ/MI : " + a_beacon.major + "/" + a_beacon.minor + ")";
    				MntLog.writeD(TAG, log);
				}
            	catch(Exception e)
            	{
					MntLog.writeE(TAG, e);
				}
        	}
    	}
    }
    
    /**
     * Builds the gate URL from the control value, rule id and policy id; a null URL sends nothing.
     * Otherwise a GET is sent and its reply handled by m_handlerHttp.
     */
    private static void requestChangeUserState(int reqCode, String controlValue, String rulePolicyID, String policyId)
	{
		try
    	{
			String command = MntUtil.getGateURL(mContext, controlValue, 4, rulePolicyID, policyId);
			
			if(command == null)
				return;
			
			MntHttp.HttpData setting = new MntHttp.HttpData(reqCode, command, "GET", null, m_handlerHttp, null);
			new MntHttp().request(setting);
    	}
		catch(Exception e)
    	{
			MntLog.writeE(TAG, e);
		}
	}
}
