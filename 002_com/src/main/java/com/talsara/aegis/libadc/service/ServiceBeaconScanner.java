/*
 * Runs as an Android service that scans for Bluetooth LE beacons in short bursts, picks the
 * closest recognised beacon from each burst, and reports gate-in or gate-out changes to a server
 * while applying the matching local policy file. onStartCommand loads the configured beacons
 * through setBeaconInfo, registers one broadcast receiver and calls startScanning. Each burst ends
 * in a delayed runnable that stops the scan, evaluates the collected results and sets an alarm;
 * that alarm's broadcast returns to the same receiver, which starts the next burst. Nearly all
 * state is static and shared by the service, the receiver, the scan callbacks and several
 * Handlers, including the m_deviceStatusChange flag that holds back repeated gate-in requests
 * until an HTTP reply arrives.
 */
package com.talsara.aegis.libadc.service;

import android.annotation.SuppressLint;
import android.app.Service;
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
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;

import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.br.BroadcastReceiverRestartAegisSAFER;
import com.talsara.aegis.constant.BeaconInfo;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntApplication;
import com.talsara.aegis.mnt.MntBeacon;
import com.talsara.aegis.mnt.MntBeacon.MBeacon;
import com.talsara.aegis.mnt.MntDB;
import com.talsara.aegis.mnt.MntData;
import com.talsara.aegis.mnt.MntDevice;
import com.talsara.aegis.mnt.MntFile;
import com.talsara.aegis.mnt.MntHttp;
import com.talsara.aegis.mnt.MntHttp.Command;
import com.talsara.aegis.mnt.MntHttp.HttpData;
import com.talsara.aegis.mnt.MntHttp.ParameterObject;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntNotification;
import com.talsara.aegis.mnt.MntPermission;
import com.talsara.aegis.mnt.MntUtil;
import com.talsara.aegis.mnt.MntXml;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ServiceBeaconScanner extends Service
{
	private static final String TAG = ServiceBeaconScanner.class.getSimpleName();
	
	/**
	 * Set to the service instance in onCreate so the static handlers, callbacks and helpers can
	 * reach resources, MntDB and system services; it stays null until onCreate has run.
	 */
	private static Context mContext = null;
	private static MntDB mDB = null;
	/**
	 * Shared adapter, fetched lazily and later replaced by the default adapter in several places;
	 * startScanning calls getState on it directly, so it must be set before any burst starts.
	 */
	private static BluetoothAdapter mBluetoothAdapter = null;

	public static int SCANNING_PERIOD_COMMON = 5000;
	public static int SCANNING_SLEEP_PERIOD_COMMON = 10000;
	public static int SCANNING_PERIOD_COMMON_KPIC = 3000;
	
	/**
	 * Length of one scan burst in milliseconds, after which the posted runnable stops the scan:
	 * 3000 for the agent type compared here, 5000 otherwise, and onCreate may raise it to 7000.
	 */
	public static int SCANNING_PERIOD = (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC ? SCANNING_PERIOD_COMMON_KPIC : SCANNING_PERIOD_COMMON);
	/**
	 * Pause between bursts, passed to the rescan alarm. With the defaults, a 5000 ms burst plus a
	 * 10000 ms pause starts a new burst roughly every 15 seconds.
	 */
	public static int SCANNING_SLEEP_PERIOD = (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC ? 5000 : SCANNING_SLEEP_PERIOD_COMMON);
	
	/**
	 * Recreated on every onStartCommand; only used to post the runnable that ends a burst.
	 */
	private static Handler mHandler = null;
	private static BluetoothLeScanner mLEScanner = null;
	private static ScanSettings mSettings = null;
	/**
	 * Address filters for the API 23+ scanner. Setting it to null makes setScanningProperties
	 * rebuild it from mArrFilterInfo on the next burst, which setBeaconInfo and the reschedule
	 * alarm both rely on.
	 */
	private static List<ScanFilter> nFilters = null;
	private static ScanCallback mScanCallback = null;
	/**
	 * Callback for the pre-API-23 adapter-level scan; the API 23+ path uses mScanCallback instead,
	 * and setScanningReceiver fills only the one that matches the running SDK.
	 */
	private static BluetoothAdapter.LeScanCallback mLeScanCallback = null;
	
	/**
	 * Distances of gate-in beacons appended by checkScanningData; it is cleared before a new burst
	 * is started from the alarm path or m_handlerScanning.
	 */
	private static ArrayList<Double> mAlBeacon = null;
	/**
	 * Both action strings serve as alarm actions and as entries in the receiver's IntentFilter;
	 * the reschedule variant also drops nFilters so the next burst rebuilds its scan filters.
	 */
	public static String ALARM_BEACON_SCANNING = "com.talsara.aegis.gt.beaconscan";
	public static String ALARM_BEACON_SCANNING_RE = "com.talsara.aegis.gt.beaconscan.reschedule";
	
	/**
	 * Hour values matched against MntUtil.getHour() by checkEnableOnTimeIN and
	 * checkEnableOnTimeOUT; the edge hours 9 and 17 are narrowed further by minute inside those
	 * methods.
	 */
	public static int[] BLUETOOTH_ENABLE_TIME_IN = new int[]{7, 8, 9};
	public static int[] BLUETOOTH_ENABLE_TIME_OUT = new int[]{17, 18};
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate()
	{
		MntLog.writeD(TAG, TAG + " create");
		super.onCreate();
		
		try
		{
			// When Build.MANUFACTURER equals, ignoring case, the manufacturer string resource from
			// Agent, bursts last 7000 ms with 8000 ms pauses, replacing the per-agent-type values
			// set when the class loaded.
			String manufacturer = Build.MANUFACTURER;
			if(this.getResources().getString(Agent.MANUFACTURE_XIAOMI).equalsIgnoreCase(manufacturer))
			{
				SCANNING_PERIOD = 7000;
				SCANNING_SLEEP_PERIOD = 8000;
			}
			
			mContext = this;
			mDB = MntDB.getInstance(this);
			
			if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CSI) {
			}
			
			// The field is static, so the adapter is fetched only once per process. If Bluetooth
			// is off, onCreate just logs and returns; the adapter stays set, so isServiceEnable
			// later reports false through isEnabled.
			if(mBluetoothAdapter == null)
			{
				BluetoothManager bluetoothManager = (BluetoothManager)getSystemService(Context.BLUETOOTH_SERVICE);
				mBluetoothAdapter = bluetoothManager.getAdapter();
				
				if(!(mBluetoothAdapter.isEnabled()))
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
	
	@SuppressLint("WrongConstant")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		MntLog.writeD(TAG, TAG + " start command");
		super.onStartCommand(intent, flags, startId);
		
		try
		{
			// Foreground mode with notification id 1 is entered only when both the app's target
			// SDK and the device are API 26 or higher; onDestroy checks the same pair before
			// stopForeground.
			int targetApiVersion = MntApplication.getVersionCodeTarget(this, this.getPackageName());
			if(targetApiVersion >= 26 && Build.VERSION.SDK_INT >= 26)
			{
				MntNotification.initNotification(this);
				startForeground(1, MntNotification.getNotification(this, this.getResources().getString(Agent.getAgentName()), 
																		 this.getResources().getString(R.string.noti___running_service), 
																		 Agent.getNotificationIcon()));
			}
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
		}
		
		try
		{
			// Clearing the flag lets a fresh start send a gate-in request even if an earlier one
			// never got a reply.
			m_deviceStatusChange = false;
			
			// Handler() binds to the looper of the calling thread, which for service callbacks is
			// the main thread.
			mHandler = new Handler();
			mAlBeacon = new ArrayList<Double>();
			
			// The receiver is registered before the beacon list is loaded, so Bluetooth, alarm and
			// location broadcasts are still handled when setBeaconInfo fails and this method
			// returns early.
			setReceiverBluetooth();
			
			// Without a readable, non-empty beacon_info.xml nothing is scanned, and
			// START_STICKY_COMPATIBILITY is returned instead of the redeliver mode used at the
			// end.
			if(setBeaconInfo(mContext) == false)
			{
				return START_STICKY_COMPATIBILITY;
			}
			
			// The scan callback must exist before startScanning starts the scanner; startScanning
			// also rebuilds it on every burst.
			setScanningReceiver();
			
			// isServiceEnable needs the adapter present and enabled, plus the BLE system feature.
			if(isServiceEnable(this))
			{
				startScanning(true);
			}
			else
			{
				// For this agent type only, Bluetooth may be switched on when the policy file
				// allows it; see enableBluethooth.
				if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_COC) {
					enableBluethooth();
				}
			}
			
			// Auto-on rule: inside the IN window with policy_set_type "2200", or inside the OUT
			// window with "2100", if auto_bluetooth is "on" and auto_bluetooth_on is still "off",
			// the flag is set before enabling the adapter. The adapter is therefore switched on at
			// most once per window. Example: a Tuesday at 08:30 with type "2200" and the adapter
			// off sets the flag and enables Bluetooth. Here a missing auto_bluetooth counts as
			// "off"; the alarm path in the receiver treats it as "on".
			if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC)
			{
				String type = mDB.getValue("PolicyInfo", "policy_set_type", "2200");
				
				if((checkEnableOnTimeIN() && "2200".equals(type)) || (checkEnableOnTimeOUT() && "2100".equals(type)))
				{
					if("off".equals(mDB.getValue("SettingInfo", "auto_bluetooth_on", "off")))
					{
						if("on".equals(mDB.getValue("SettingInfo", "auto_bluetooth", "off")))
						{
							mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

							int state = mBluetoothAdapter.getState();
							
							if(BluetoothAdapter.STATE_OFF == state)
							{
								mDB.setValue("SettingInfo", "auto_bluetooth_on", "on");
								
								mBluetoothAdapter.enable();
							}
						}
					}
				}
				
				// Outside both windows the flag goes back to "off", so the next window can enable
				// Bluetooth again. For example, at 12:00 on a weekday both checks are false.
				if(!checkEnableOnTimeIN() && !checkEnableOnTimeOUT())
				{
					mDB.setValue("SettingInfo", "auto_bluetooth_on", "off");
				}
			}
			
			// For this agent type, finding Bluetooth off or turning off at start swaps
			// notification 1102 for 1100 and sends request 3001 to the gate URL built with path
			// "1" and code 103; the reply goes to m_handlerHttp.
			if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON)
			{
				mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

				int state = mBluetoothAdapter.getState();
				
				if(BluetoothAdapter.STATE_OFF == state || BluetoothAdapter.STATE_TURNING_OFF == state)
				{
					MntNotification.cancelNotification(mContext, 1102);
					
					MntNotification nt = new MntNotification(mContext, 1100, 
							mContext.getResources().getString(Agent.getAgentName()), 
							mContext.getResources().getString(R.string.noti___gate_in_bluetooth), 
							Agent.getNotificationViolationIcon(), 
							new Intent(), 
							1100);
					
					nt.start();
					
					String reportURL = MntUtil.getGateURL(mContext, "1", 103);
					if(reportURL != null)
					{
						HttpData hd = new HttpData(3001, reportURL, "GET", null, m_handlerHttp, null);
						MntHttp mh = new MntHttp();
						mh.request(hd);
					}
				}
			}
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
		}
		
		// If the process is killed, the system restarts the service and redelivers the last
		// intent.
		return START_REDELIVER_INTENT;
	}
	
	@Override
	public void onDestroy()
	{
		MntLog.writeD(TAG, TAG + " destroy");
		super.onDestroy();
		
		try
		{
			// The active scan is stopped first, while the adapter, scanner and callbacks are still
			// in place.
			startScanning(false);
			
			int sdkApiVersion = Build.VERSION.SDK_INT;
			
			if(mReceiver != null)
			{
				unregisterReceiver(mReceiver);
			}
			
			// With both lists null, checkInBeaconInfo and checkOutBeaconInfo return false until
			// setBeaconInfo loads the file again.
			mArrInBeaconList = null;
			mArrOutBeaconList = null;
			
			m_deviceStatusChange = false;
			m_handlerScanning.removeMessages(1);
			m_handlerGateOut.removeMessages(1000);
			
			// If beacon_use is still "on", the stop was not requested through settings. An alarm
			// then broadcasts the restart action to BroadcastReceiverRestartAegisSAFER after 1000
			// ms.
			String serviceUse = mDB.getValue("SettingInfo", "beacon_use", "off");
			
			if("on".equals(serviceUse))
			{
				MntLog.writeE(TAG, "adnormal service stop [" + ServiceBeaconScanner.class.getName() + "], " + "restart service after " + 1000 + "ms");
				
				MntUtil.setAlarm(this, BroadcastReceiverRestartAegisSAFER.class, "com.talsara.aegis.AEGIS_SERVICE_BEACON", 1000L);
			}
			
			int targetApiVersion = MntApplication.getVersionCodeTarget(this, this.getPackageName());
			if(targetApiVersion >= 26 && sdkApiVersion >= 26)
			{
				stopForeground(true);
			}
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
		}
	}
	
	/**
	 * Acts only when the adapter is off or turning off. It reads the agent policy file, parses it
	 * with MntXml.getPolicySet and enables the adapter if any policy with key allowBluetooth has
	 * value "1". A missing file is logged, and an empty file changes nothing.
	 */
	private void enableBluethooth()
	{
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		
		int state = mBluetoothAdapter.getState();
		
		if(BluetoothAdapter.STATE_OFF == state || BluetoothAdapter.STATE_TURNING_OFF == state)
		{
			String fileName = Agent.getAgentPolicyFilePath(mContext);
			
			if(fileName != null && MntFile.exist(fileName))
			{
				String policyFile = MntFile.readFile(fileName);
				
				if(policyFile.length() > 0)
				{
					for(MntData.Policy p : MntXml.getPolicySet(policyFile).m_policyList)
					{
						if("allowBluetooth".equals(p.m_key))
						{
							if("1".equals(p.m_value)) // Bluetooth On
							{
								mBluetoothAdapter.enable();
							}
						}
					}
				}
			}
			else
			{
				MntLog.writeE(TAG, "policy file is not exist");
			}
		}
	}
	
	/**
	 * With active true, runs one burst: it checks that the adapter is on and a location permission
	 * is held, prepares the scanner, filters and callback, posts the runnable that ends the burst
	 * after SCANNING_PERIOD, and then starts the scan. With active false it only stops a running
	 * scan. Any exception outside the inner catches sets the restart alarm for 1000 ms.
	 */
	private void startScanning(boolean active)
	{
		try
		{
			if(active)
			{
				int state = mBluetoothAdapter.getState();
				
				if(BluetoothAdapter.STATE_OFF == state || 
				   BluetoothAdapter.STATE_TURNING_OFF == state)
				{
					MntLog.writeE(TAG, "[" + TAG + "] startScanning() BluetoothAdapter state off");
				}
				else
				{
					// BLE scan results require a location permission, and either coarse or fine is
					// enough here. Without one, a toast is shown and no rescan alarm is set, so
					// the cycle pauses until a broadcast starts a burst again.
					if(MntPermission.checkPermission(mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION) == true || 
					   MntPermission.checkPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION) == true)
					{
						setScanningProperties();
						
						setScanningReceiver();
						
						// The runnable is posted before the scan starts; because it runs only
						// after SCANNING_PERIOD, the stop always follows the start.
						mHandler.postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
								try
								{
									// The same SDK split is used to start and to stop, so the stop
									// call always receives the kind of callback that the start
									// used.
									if(Build.VERSION.SDK_INT < 23)
									{
										mBluetoothAdapter.stopLeScan(mLeScanCallback);
									}
									else
									{
										if(mScanCallback != null && mLEScanner != null)
										{
											mLEScanner.stopScan(mScanCallback);
										}
									}
								}
								catch(Exception e)
								{
									MntLog.writeE(TAG, e);
								}
								
								// Only the closest beacon of the burst is kept; on equal distances
								// the earlier result wins because only a strictly smaller distance
								// replaces it.
								MBeacon mb = null;
								double compareDistance = 0;
								
								try
								{
									if(mArrBeaconList != null && mArrBeaconList.size() > 0)
									{
										for(MBeacon val : mArrBeaconList)
										{
											// For agent types outside this list, any result with a
											// finite, non-negative distance is a candidate.
											// Example: A at 3.2, B at 1.5 and C at NaN leaves B as
											// the closest.
											if(Agent.getAgentType() != Agent.AGENT_TYPE_MANUFACTURE_COMMON && 
											   Agent.getAgentType() != Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON && 
											   Agent.getAgentType() != Agent.AGENT_TYPE_MANUFACTURE_KAI && 
											   Agent.getAgentType() != Agent.AGENT_TYPE_MANUFACTURE_LOTTE_CARD && 
											   Agent.getAgentType() != Agent.AGENT_TYPE_MANUFACTURE_WOORICREDIT && 
											   Agent.getAgentType() != Agent.AGENT_TYPE_MANUFACTURE_TIME_TECH)
											{
												if(val.distance >= 0 && Double.isNaN(val.distance) == false && Double.isInfinite(val.distance) == false)
												{
													if(mb == null)
													{
														mb = val;
														compareDistance = val.distance;
													}
													else
													{
														if(compareDistance > val.distance)
														{
															compareDistance = val.distance;
															mb = val;
														}
													}
												}
											}
											else
											{
												// For the listed agent types only beacons configured
												// as gate-in or gate-out qualify, and their distance
												// is compared without the finite check used above.
												if(checkInBeaconInfo(val) == true || checkOutBeaconInfo(val) == true)
												{													
													if(mb == null)
													{
														mb = val;
														compareDistance = val.distance;
													}
													else
													{
														if(compareDistance > val.distance)
														{
															compareDistance = val.distance;
															mb = val;
														}
													}
												}
											}
										}
										
										if(mb != null)
										{
											MntLog.writeD(TAG, "CLOSE BEACON : " + mb.bdName + " / " + mb.major + " / " + mb.rssi + " / " + mb.distance);
										}
										
										// The shared result list is emptied after each evaluation
										// so the next burst starts from nothing.
										mArrBeaconList.clear();
									}
									
									// A trace report is sent only when beacon tracing is enabled
									// and the chosen beacon is a configured gate beacon. Its id is
									// major for most agent types and minor for the four listed,
									// which matches the field used when configured beacons are
									// matched.
									if(Agent.isUseBeaconTrace() == true && null != mb)
									{
										/* BEACON Tracing report */
										if(checkInBeaconInfo(mb) || checkOutBeaconInfo(mb))
										{
											reportTraceBeacon(7000, 
													(Agent.getAgentType() != Agent.AGENT_TYPE_MANUFACTURE_CSI && 
													Agent.getAgentType() != Agent.AGENT_TYPE_MANUFACTURE_KPIC && 
													Agent.getAgentType() != Agent.AGENT_TYPE_STANDARD_TALSARA_V_GATE && 
													Agent.getAgentType() != Agent.AGENT_TYPE_MANUFACTURE_COC) ? String.valueOf(mb.major) : String.valueOf(mb.minor));
										}
									}
									
									// At most one beacon per burst reaches checkScanningData.
									if(mb != null)
									{
										checkScanningData(mb);
									}
								}
								catch(Exception e)
								{
									MntLog.writeE(TAG, e);
								}
								
								// Both SDK branches set the same alarm: a fixed 5000 ms pause for
								// the agent type compared here, otherwise SCANNING_SLEEP_PERIOD.
								// Its broadcast reaches mReceiver, which starts the next burst if
								// beacon_use is "on".
								if(Build.VERSION.SDK_INT < 23)
								{
									if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC)
									{
										MntUtil.setAlarm(mContext, ServiceBeaconScanner.ALARM_BEACON_SCANNING, 5000);
									}
									else
									{
										MntUtil.setAlarm(mContext, ServiceBeaconScanner.ALARM_BEACON_SCANNING, SCANNING_SLEEP_PERIOD);
									}
								}
								else
								{
									if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC)
									{
										MntUtil.setAlarm(mContext, ServiceBeaconScanner.ALARM_BEACON_SCANNING, 5000);
									}
									else
									{
										MntUtil.setAlarm(mContext, ServiceBeaconScanner.ALARM_BEACON_SCANNING, SCANNING_SLEEP_PERIOD);
									}
								}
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
							// On API 23+, scanning starts only if setScanningProperties produced a
							// scanner. An empty nFilters list makes BluetoothLeScanner report
							// every advertiser, not just the configured addresses.
							if(mScanCallback != null && mLEScanner != null)
							{
								Log.d(TAG, ">> START SCAN :: " + nFilters.size());
								
								mLEScanner.startScan(nFilters, mSettings, mScanCallback);
							}
						}
					}
					else
					{
						MntUtil.sendToast(mContext, R.string.setting___list_item_bluetooth_deactivate_permission);
					}
				}
			}
			else
			{
				try
				{
					// The null checks matter because this path also runs from onDestroy and the
					// receiver, possibly before any burst has configured the scanner.
					if(Build.VERSION.SDK_INT < 23)
					{
						if(mLeScanCallback != null && mBluetoothAdapter != null)
						{
							mBluetoothAdapter.stopLeScan(mLeScanCallback);
						}
					}
					else
					{
						if(mScanCallback != null && mLEScanner != null)
						{
							mLEScanner.stopScan(mScanCallback);
						}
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
			// An unexpected failure schedules the restart broadcast after 1000 ms.
			MntLog.writeE(TAG, e);
			
			MntUtil.setAlarm(mContext, BroadcastReceiverRestartAegisSAFER.class, "com.talsara.aegis.AEGIS_SERVICE_BEACON", 1000L);
		}
	}
	
	/**
	 * Builds the scan callback for the running SDK level and replaces the previous one on every
	 * burst. Stopping must pass the same callback object that started the scan, so the field must
	 * not change between a burst's start and its stop.
	 */
	private static void setScanningReceiver()
	{
		try
		{
			if(Build.VERSION.SDK_INT < 23)
			{
				mLeScanCallback = new BluetoothAdapter.LeScanCallback()
				{
					@Override
					public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord)
					{
						try
						{
							// Each advertisement is parsed by MntBeacon.getScanFromLeScan and
							// appended to the shared list, which is created on first use. A record
							// that fails to parse is logged and skipped without ending collection.
							MBeacon beacon = MntBeacon.getScanFromLeScan(device, rssi, scanRecord);
							
							if(mArrBeaconList == null)
							{
								mArrBeaconList = new ArrayList<MBeacon>();
							}
							
							mArrBeaconList.add(beacon);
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
				mScanCallback = new ScanCallback()
				{
					@Override
					public void onScanResult(int callbackType, ScanResult result)
					{
						try
						{
							MBeacon beacon = MntBeacon.getScanFromLeScan(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes());
							
							if(mArrBeaconList == null)
							{
								mArrBeaconList = new ArrayList<MBeacon>();
							}
							
							mArrBeaconList.add(beacon);
						}
						catch(Exception e)
						{
							MntLog.writeE(TAG, e);
						}
					}
					
					// Batch results are ignored. The ScanSettings built here use the default
					// report delay of zero, so results arrive one at a time through onScanResult.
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
	 * Gate-in and gate-out beacon definitions loaded by setBeaconInfo; they are null before
	 * loading and after onDestroy.
	 */
	private static ArrayList<BeaconInfo> mArrInBeaconList = null;
	private static ArrayList<BeaconInfo> mArrOutBeaconList = null;
	/**
	 * Device addresses taken from beacon_info.xml, from which setScanningProperties builds
	 * nFilters.
	 */
	private static ArrayList<String> mArrFilterInfo = null;
	/**
	 * Gate-in is tested first, so a beacon listed as both in and out is handled as gate-in.
	 * Gate-in sends request 3001 with path "1"; gate-out sends 3002 with path "2". Each applies
	 * its policy file and, when vibration_use is "on", vibrates for one second. Note that the
	 * policy_set_type default here is "1000", while other readers default to "2200".
	 */
	private static void checkScanningData(MBeacon beacon)
	{
		// Check whether the beacon is a gate-in or a gate-out beacon
		if(checkInBeaconInfo(beacon) == true)
		{
			mAlBeacon.add(beacon.distance);
			
			String type = mDB.getValue("PolicyInfo", "policy_set_type", "1000");
			
			if("2100".equals(type))
			{
				Log.d(TAG, "POLICY_TYPE - GATE_IN BeaconName(Device state NOT Change): " + beacon.bdName + " / UUID: " + beacon.proximityUuid + " / MAJOR: " + beacon.major + " / MINOR: " + beacon.minor + " / Distance: " + beacon.distance);
			}
			else
			{
				// The flag stays true until m_handlerHttp handles a reply, so sightings in later
				// bursts send nothing. If no reply arrives, it stays set until onStartCommand or
				// onDestroy clears it.
				if(m_deviceStatusChange == true)
				{
					return;
				}
				else
				{
					// A pending message 2000 also blocks a new request; it is sent with a 5000 ms
					// delay and makes m_handlerGateIn check the network.
					if(m_handlerGateIn.hasMessages(2000) == false)
					{
						m_deviceStatusChange = true;
						
						Message m = new Message();
						m.what = 2000;
						m_handlerGateIn.sendMessageDelayed(m, 5000L);
						
						MntLog.writeD(TAG, "[" + TAG + "] " + Command.getString(3001) + " Request");
						try
						{
							String isViration = MntDB.getInstance(mContext).getValue("SettingInfo", "vibration_use", "off");
							if("on".equals(isViration))
							{
								Vibrator vb = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
								vb.vibrate(1000);	//진동울리는시간
							}
							
							String policyPath = "";
							// The file name depends on the agent type. The same path is passed to
							// getPolicyId, so the id reported to the server belongs to the policy
							// that was just applied.
							if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC)
							{
								policyPath = MntFile.getPath(mContext, "/Aegis/task/") + "rule_in.xml";
								
								MntUtil.setLocalPolicy(mContext, policyPath);
							}
							else
							{
								policyPath = MntFile.getPath(mContext, "/Aegis/task/") + "policy_in.xml";
								
								MntUtil.setLocalPolicy(mContext, policyPath);
							}
							
							requestChangeUserState(3001, 
									"1", 
									(Agent.getAgentType() != Agent.AGENT_TYPE_MANUFACTURE_CSI && 
									Agent.getAgentType() != Agent.AGENT_TYPE_MANUFACTURE_KPIC && 
									Agent.getAgentType() != Agent.AGENT_TYPE_STANDARD_TALSARA_V_GATE && 
									Agent.getAgentType() != Agent.AGENT_TYPE_MANUFACTURE_COC) ? String.valueOf(beacon.major) : String.valueOf(beacon.minor), 
									MntUtil.getPolicyId(policyPath));
							
							MntLog.writeD(TAG, "POLICY_TYPE - GATE_OUT > IN \n(UUID: " + beacon.proximityUuid + ", MJ/MI : " + beacon.major + "/" + beacon.minor + ")" );
						}
						catch(Exception e)
						{
							MntLog.writeE(TAG, e);
						}
					}
				}
			}
		}
		else if(checkOutBeaconInfo(beacon) == true)
		{
			// A type of "2200" only logs the sighting; any other type reports gate-out.
			String type = mDB.getValue("PolicyInfo", "policy_set_type", "1000");
			
			if("2200".equals(type))
			{
				Log.d(TAG, "POLICY_TYPE - GATE_OUT(NOT Change) (" + beacon.proximityUuid + ", MJ/MI : " + beacon.major + "/" + beacon.minor + ")");
			}
			else
			{
				// The pending message 1000 acts as a 10-second guard: while it waits, further
				// gate-out sightings send nothing. Unlike gate-in, this path ignores
				// m_deviceStatusChange, although its HTTP reply still clears that flag.
				if(m_handlerGateOut.hasMessages(1000) == false)
				{
					Message m = new Message();
					m.what = 1000;
					m.obj = beacon.minor;
					m_handlerGateOut.sendMessageDelayed(m, 10000L);
					
					try
					{
						String isViration = MntDB.getInstance(mContext).getValue("SettingInfo", "vibration_use", "off");
						if("on".equals(isViration))
						{
							Vibrator vb = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
							vb.vibrate(1000);	//진동울리는시간
						}
						
						String policyPath = "";
						if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC)
						{
							policyPath = MntFile.getPath(mContext, "/Aegis/task/") + "rule_out.xml";
							
							MntUtil.setLocalPolicy(mContext, policyPath);
						}
						else
						{
							policyPath = MntFile.getPath(mContext, "/Aegis/task/") + "policy_out.xml";
							
							MntUtil.setLocalPolicy(mContext, policyPath);
						}
						
						requestChangeUserState(3002, 
								"2", 
								(Agent.getAgentType() != Agent.AGENT_TYPE_MANUFACTURE_CSI && 
								Agent.getAgentType() != Agent.AGENT_TYPE_MANUFACTURE_KPIC && 
								Agent.getAgentType() != Agent.AGENT_TYPE_STANDARD_TALSARA_V_GATE && 
								Agent.getAgentType() != Agent.AGENT_TYPE_MANUFACTURE_COC) ? String.valueOf(beacon.major) : String.valueOf(beacon.minor), 
								MntUtil.getPolicyId(policyPath));
						
						MntLog.writeD(TAG, "POLICY_TYPE - GATE_IN > OUT \n(" + beacon.proximityUuid + ", MJ/MI : " + beacon.major + "/" + beacon.minor + ")" );
					}
					catch(Exception e)
					{
						MntLog.writeE(TAG, e);
					}
				}
			}
		}
	}
	
	/**
	 * Builds the gate URL from path ("1" for in, "2" for out), code 4, the beacon id and the
	 * policy id. A null URL sends nothing; otherwise the reply reaches m_handlerHttp tagged with
	 * the request code in what.
	 */
	private static void requestChangeUserState(int what, String path, String info, String id)
	{
		try
		{
			String reportURL = MntUtil.getGateURL(mContext, path, 4, info, id);
			if(reportURL != null)
			{
				HttpData hd = new HttpData(what, reportURL, "GET", null, m_handlerHttp, null);
				MntHttp mh = new MntHttp();
				mh.request(hd);
			}
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
		}
	}
	
	/**
	 * True from the moment a gate-in request is prepared until m_handlerHttp processes any reply.
	 */
	private static boolean m_deviceStatusChange = false;
	
	/**
	 * Handles the delayed message 2000 from checkScanningData by calling MntDevice.checkNetwork.
	 * Created with Handler(), it binds to the looper of the thread that first initialises this
	 * class.
	 */
	@SuppressLint("HandlerLeak")
	private static Handler m_handlerGateIn = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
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
	 * Sends the delayed gate-out report 3002. For the five agent types checked, the URL carries
	 * the minor passed in msg.obj; for others it has no beacon id. The request goes out only when
	 * checkNetwork returns non-zero, and a null URL shows a toast instead.
	 */
	@SuppressLint("HandlerLeak")
	private static Handler m_handlerGateOut = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				String reportURL = "";
				
				if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CSI || 
				   Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC || 
				   Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_TALSARA_V_GATE || 
				   Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_COC)
				{
					reportURL = MntUtil.getGateURL(mContext, "2", 4, String.valueOf(msg.obj));
				}
				else
				{
					if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON)
					{
						reportURL = MntUtil.getGateURL(mContext, "2", 4, String.valueOf(msg.obj));
					}
					else
					{
						reportURL = MntUtil.getGateURL(mContext, "2", 4);
					}
				}
				
				if(reportURL != null)
				{
					if(MntDevice.checkNetwork(mContext) != 0)
					{
						MntLog.writeD(TAG, "[" + TAG + "] " + Command.getString(3002) + " Request");
						
						HttpData hd = new HttpData(3002, reportURL, "GET", null, m_handlerHttp, null);
						MntHttp mh = new MntHttp();
						mh.request(hd);
					}
				}
				else
				{
					MntUtil.sendToast(mContext, R.string.request_gps_value_release_request_unable);
				}
				
				// Any duplicate message 1000 still queued is dropped, so one gate-out event
				// produces at most one delayed report.
				m_handlerGateOut.removeMessages(1000);
			}
			catch(Exception e)
			{
				MntLog.writeE(TAG, e);
			}
		}
	};
	
	/**
	 * Sends a gate-in report 3001 for the beacon in msg.obj, using minor or major by agent type
	 * together with the id of the gate-in policy file. Any msg.obj that is not an MBeacon fails
	 * the cast, and the exception is caught and logged.
	 */
	@SuppressLint("HandlerLeak")
	private static Handler mHandlerTraceBeacon = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				String policyPath = "";
				
				if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC)
				{
					policyPath = MntFile.getPath(mContext, "/Aegis/task/") + "rule_in.xml";
				}
				else
				{
					policyPath = MntFile.getPath(mContext, "/Aegis/task/") + "policy_in.xml";
				}
				
				MBeacon beacon = (MBeacon)msg.obj;
				
				String reportURL = "";
				
				if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CSI || 
				   Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC || 
				   Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_TALSARA_V_GATE || 
				   Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_COC)
				{
					reportURL = MntUtil.getGateURL(mContext, "1", 4, String.valueOf(beacon.minor), MntUtil.getPolicyId(policyPath));
				}
				else
				{
					reportURL = MntUtil.getGateURL(mContext, "1", 4, String.valueOf(beacon.major), MntUtil.getPolicyId(policyPath));
				}
				
				HttpData hd = new HttpData(3001, reportURL, "GET", null, m_handlerHttp, null);
				MntHttp mh = new MntHttp();
				mh.request(hd);
			}
			catch(Exception e)
			{
				MntLog.writeE(TAG, e);
			}
		}
	};
	
	/**
	 * One receiver for the whole process, replaced each time setReceiverBluetooth runs.
	 */
	private static BroadcastReceiver mReceiver = null;
	
	/**
	 * Instance handler: any message clears the gate-in distances and starts a new burst.
	 */
	@SuppressLint("HandlerLeak")
	private Handler m_handlerScanning = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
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
	 * Raw results of the current burst, filled by the scan callbacks and cleared by the runnable
	 * that ends the burst.
	 */
	private static ArrayList<MBeacon> mArrBeaconList = null;
	
	/**
	 * Unregisters any earlier receiver, then registers one for both alarm actions, adapter state
	 * changes and, from API 24, location mode changes. All scan scheduling after the first burst
	 * passes through this receiver.
	 */
	private void setReceiverBluetooth()
	{
		try
		{
			if(mReceiver != null)
			{
				unregisterReceiver(mReceiver);
				mReceiver = null;
			}
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
		}
		
		mReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				try
				{
					String action = intent.getAction();
					
					if(action != null)
					{
						MntLog.writeI(TAG, "<<<<< RECEIVE INTENT: " + action);
						
						if(BluetoothAdapter.ACTION_STATE_CHANGED.equals(action))
						{
							if(mBluetoothAdapter == null)
							{
								BluetoothManager bluetoothManager = (BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE);
								mBluetoothAdapter = bluetoothManager.getAdapter();
							}
							
							int state = mBluetoothAdapter.getState();
							
							// When the adapter is fully off, each agent type decides whether
							// scanning stays configured.
							if(BluetoothAdapter.STATE_OFF == state)
							{
								if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_COC)
								{
									enableBluethooth();
								}
								
								// For this agent type, if beacon_use is "off" nothing changes.
								// Otherwise the alarm and scan stop only outside the auto-enable
								// windows. Inside a window the alarm keeps firing, so the alarm
								// path can switch Bluetooth back on.
								if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC)
								{
									String beaconUse = mDB.getValue("SettingInfo", "beacon_use", "off");
									
									if("off".equals(beaconUse))
									{
										return;
									}
									else
									{
										String type = mDB.getValue("PolicyInfo", "policy_set_type", "2200");
										
										if(!((checkEnableOnTimeIN() && "2200".equals(type)) || (checkEnableOnTimeOUT() && "2100".equals(type))))
										{
											MntUtil.unsetAlarm(mContext, ServiceBeaconScanner.ALARM_BEACON_SCANNING);
											
											startScanning(false);
										}
									}
								}
								else
								{
									// beacon_use is written before stopSelf, so onDestroy finds
									// "off" and does not schedule the restart alarm.
									if(Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_FSEC)
									{
										mDB.setValue("SettingInfo", "beacon_use", "off");
										
										stopSelf();
									}
									else if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CSI)
									{
										mDB.setValue("SettingInfo", "beacon_use", "off");
									}
									else
									{
										mDB.setValue("SettingInfo", "beacon_use", "off");
									}
								}
							}
							else if(BluetoothAdapter.STATE_TURNING_OFF == state)
							{
								startScanning(false);
							}
							else if(BluetoothAdapter.STATE_ON == state)
							{
								// When the adapter comes on, the listed agent types start a burst
								// at once. One other type starts only if beacon_use is "on", and
								// all remaining types set beacon_use to "on" first.
								if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC ||
								   Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_TALSARA_GATE || 
								   Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_TALSARA_V_STORE ||
								   Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_TALSARA_V_GATE ||
								   Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_COC)
								{
									startScanning(true);
								}
								else
								{
									if(Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_FSEC)
									{
										String beaconUse = mDB.getValue("SettingInfo", "beacon_use", "off");
										
										if("on".equals(beaconUse))
										{
											startScanning(true);
										}
									}
									else
									{
										mDB.setValue("SettingInfo", "beacon_use", "on");
										
										startScanning(true);
									}
								}
							}
						}
						else if(ALARM_BEACON_SCANNING.equals(action) || 
								ALARM_BEACON_SCANNING_RE.equals(action))
						{
							// Only the alarm that fired is cancelled. The reschedule action also
							// drops nFilters so setScanningProperties rebuilds them from
							// mArrFilterInfo.
							if(ALARM_BEACON_SCANNING.equals(action))
							{
								MntUtil.unsetAlarm(mContext, ServiceBeaconScanner.ALARM_BEACON_SCANNING);
							}
							else if(ALARM_BEACON_SCANNING_RE.equals(action))
							{
								MntUtil.unsetAlarm(mContext, ServiceBeaconScanner.ALARM_BEACON_SCANNING_RE);
								
								nFilters = null;
							}
							
							if(mBluetoothAdapter == null)
							{
								BluetoothManager bluetoothManager = (BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE);
								mBluetoothAdapter = bluetoothManager.getAdapter();
							}
							
							// Repeats the auto Bluetooth-on rule from onStartCommand on every
							// alarm, but here a missing auto_bluetooth counts as "on".
							if(Agent.AGENT_TYPE_MANUFACTURE_KPIC == Agent.getAgentType())
							{
								String type = mDB.getValue("PolicyInfo", "policy_set_type", "2200");
								
								if((checkEnableOnTimeIN() && "2200".equals(type)) || (checkEnableOnTimeOUT() && "2100".equals(type)))
								{
									if("off".equals(mDB.getValue("SettingInfo", "auto_bluetooth_on", "off")))
									{
										if("on".equals(mDB.getValue("SettingInfo", "auto_bluetooth", "on")))
										{
											int state = mBluetoothAdapter.getState();
											
											if(BluetoothAdapter.STATE_OFF == state)
											{
												mDB.setValue("SettingInfo", "auto_bluetooth_on", "on");
												
												mBluetoothAdapter.enable();
											}
										}
									}
								}
							}
							
							// A new burst, which itself sets the next alarm, starts only while
							// beacon_use is "on"; otherwise no alarm is set and the cycle ends
							// here.
							String beaconUse = mDB.getValue("SettingInfo", "beacon_use", "off");
							
							if("on".equals(beaconUse))
							{
								if(mAlBeacon != null)
								{
									mAlBeacon.clear();
								}
								
								startScanning(true);
							}
						}
						else if(LocationManager.MODE_CHANGED_ACTION.equals(action))
						{
							// With both GPS and network providers off, notification 1103 is shown,
							// the alarm cleared, beacon_use set to "off" and scanning stopped. Any
							// other mode change cancels 1103, sets beacon_use to "on" and starts a
							// burst.
							LocationManager lm = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
							
							if(!lm.isProviderEnabled(LocationManager.GPS_PROVIDER) && !lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
								MntNotification nt = new MntNotification(mContext, 1103, 
										mContext.getResources().getString(Agent.getAgentName()), 
										mContext.getResources().getString(R.string.intro___popup_location_service), 
										Agent.getNotificationViolationIcon(), 
										null, 
										1103);
								nt.start();
								
								MntUtil.unsetAlarm(mContext, ServiceBeaconScanner.ALARM_BEACON_SCANNING);
								
								mDB.setValue("SettingInfo", "beacon_use", "off");
								
								startScanning(false);
							}
							else {
								MntNotification.cancelNotification(mContext, 1103);
								
								mDB.setValue("SettingInfo", "beacon_use", "on");
								startScanning(true);
							}
						}
					}
				}
				catch(Exception e)
				{
					MntLog.writeE(TAG, e);
				}
			}
		};
		
		try
		{
			IntentFilter filter = new IntentFilter();
			filter.addAction(ALARM_BEACON_SCANNING);
			filter.addAction(ALARM_BEACON_SCANNING_RE);
			filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
			
			// The location mode action is registered only from API 24 on.
			if(Build.VERSION.SDK_INT >= 24) {
				filter.addAction(LocationManager.MODE_CHANGED_ACTION);
			}
			
			registerReceiver(mReceiver, filter);
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
		}
	}
	
	/**
	 * Prepares the API 23+ scanner. The scanner is fetched again on every call so it follows the
	 * current adapter, the low-power settings are built once, and filters are built only when
	 * nFilters is null or empty. If no address qualifies, the list stays empty and is rebuilt on
	 * the next call.
	 */
	private static void setScanningProperties()
	{
		try
		{
			if(mLEScanner != null)
			{
				mLEScanner = null;
			}
			
			if(Build.VERSION.SDK_INT >= 23)
			{
				if(mLEScanner == null)
				{
					mLEScanner = mBluetoothAdapter.getBluetoothLeScanner();
				}
				
				if(mSettings == null)
				{
					mSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_POWER).build();
				}
				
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
									// Only strings longer than 12 characters become filters.
									// Example: a colon-separated address of 17 characters
									// qualifies, but a bare 12-digit hex string is skipped.
									// setDeviceAddress throws IllegalArgumentException for an
									// invalid address, which is caught for that entry alone.
									if(mac.length() > 12)
									{
										MntLog.writeD(TAG, "filer [" + mac.length() + "] :: " + mac);
										
										ScanFilter.Builder builder = new ScanFilter.Builder();
										builder.setDeviceAddress(mac);
										nFilters.add(builder.build());
									}
								}
								catch(Exception e)
								{
									MntLog.writeE(TAG, "Error filter set setDeviceAddress" + mac);
									MntLog.writeE(TAG, e);
								}
							}
						}
						
						MntLog.writeD(TAG, "nFilters.size() - " + nFilters.size());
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
	 * Loads beacon_info.xml into the address list and the gate-in and gate-out lists, returning
	 * true only when the parsed list is non-empty. A missing file returns false; a file that
	 * parses to nothing is deleted and also returns false.
	 */
	public static boolean setBeaconInfo(Context context)
	{
		try
		{
			boolean result = false;
			
			String fileName = MntFile.getPath(context, "/Aegis/task/beacon_info.xml");
			
			if(MntFile.exist(fileName) == true)
			{
				String fileData = MntFile.readFile(fileName);
				
				ArrayList<BeaconInfo> biList = MntXml.getBeaconList(fileData);
				
				if(biList != null && biList.size() != 0)
				{
					// Clearing nFilters forces the next burst to build filters from the newly
					// loaded addresses.
					nFilters = null;
					
					mArrFilterInfo = null;
					mArrFilterInfo = new ArrayList<String>();
					
					for(BeaconInfo bi : biList)
					{
						if(bi.m_mac != null && bi.m_mac.length() > 0)
						{
							mArrFilterInfo.add(bi.m_mac);
						}
					}
					
					mArrInBeaconList = null;
					mArrOutBeaconList = null;
					
					mArrInBeaconList = new ArrayList<BeaconInfo>();
					mArrOutBeaconList = new ArrayList<BeaconInfo>();
					
					// Only entries whose m_type is "1" or "0" are used. m_state "1" puts an entry
					// in the gate-in list and "2" puts it in the gate-out list; any other state is
					// dropped. For example, type "0" with state "2" becomes a gate-out beacon.
					for(BeaconInfo bi : biList)
					{
						if("1".equals(bi.m_type) || "0".equals(bi.m_type))
						{
							if("1".equals(bi.m_state))
							{
								mArrInBeaconList.add(bi);
							}
							else if("2".equals(bi.m_state))
							{
								mArrOutBeaconList.add(bi);
							}
						}
					}
					
					MntLog.writeD(TAG, "m_arrInBeaconList size() :" + mArrInBeaconList.size() + " / m_arrOutBeaconList size() :" + mArrOutBeaconList.size());
					
					result = true;
				}
				else
				{
					MntLog.writeE(TAG, "Invaild beacon_info.xml file > file delete");
					
					MntFile.delete(fileName);
				}
			}
			
			return result;
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
		}
		
		return false;
	}
	
	/**
	 * A beacon matches when its UUID equals a configured one, ignoring case, and its minor (for
	 * the four listed agent types) or major (for the others) equals the configured value. That id
	 * must be non-negative. A null or empty list returns false.
	 */
	public static boolean checkInBeaconInfo(MBeacon beacon)
	{
		try
		{
			if(mArrInBeaconList != null && mArrInBeaconList.size() != 0)
			{
				if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CSI || 
				   Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC || 
				   Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_TALSARA_V_GATE || 
				   Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_COC)
				{
					if(beacon != null && beacon.proximityUuid != null && beacon.minor >= 0)
					{
						for(BeaconInfo bi : mArrInBeaconList)
						{
							// Integer.valueOf on a non-numeric configured value throws
							// NumberFormatException; the catch below then returns false for the
							// whole check, even if a later entry would have matched.
							if(bi.m_uuid.equalsIgnoreCase(beacon.proximityUuid) && (Integer.valueOf(bi.m_minor).intValue() == beacon.minor) == true)
							{
								return true;
							}
						}
					}
				}
				else
				{
					if(beacon != null && beacon.proximityUuid != null && beacon.major >= 0)
					{
						for(BeaconInfo bi : mArrInBeaconList)
						{
							if(bi.m_uuid.equalsIgnoreCase(beacon.proximityUuid) && (Integer.valueOf(bi.m_major).intValue() == beacon.major) == true)
							{
								return true;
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
		
		return false;
	}
	
	/**
	 * Same matching as checkInBeaconInfo against the gate-out list, except that the scanned UUID
	 * is trimmed for the four listed agent types and the id is not checked for being negative. A
	 * null beacon or UUID throws, is caught and yields false.
	 */
	public static boolean checkOutBeaconInfo(MBeacon beacon)
	{
		try
		{
			if(mArrOutBeaconList != null && mArrOutBeaconList.size() != 0)
			{
				if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CSI || 
				   Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC || 
				   Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_TALSARA_V_GATE || 
				   Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_COC)
				{
					for(BeaconInfo bi : mArrOutBeaconList)
					{
						if(bi.m_uuid.equalsIgnoreCase(beacon.proximityUuid.trim()) && (Integer.valueOf(bi.m_minor).intValue() == beacon.minor) == true)
						{
							return true;
						}
					}
				}
				else
				{
					for(BeaconInfo bi : mArrOutBeaconList)
					{
						if(bi.m_uuid.equalsIgnoreCase(beacon.proximityUuid) && (Integer.valueOf(bi.m_major).intValue() == beacon.major) == true)
						{
							return true;
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
		}
		
		return false;
	}

	/**
	 * True only when the adapter exists and is enabled and the device reports the BLE system
	 * feature; any exception yields false.
	 */
	private static boolean isServiceEnable(Context context)
	{
		try
		{
			if(mBluetoothAdapter == null)
			{
				MntLog.writeE(TAG, "isServiceEnable() - invaild m_bluetoothAdapter");
				
				return false;
			}
			
			if(mBluetoothAdapter.isEnabled() == false)
			{
				MntLog.writeE(TAG, "isServiceEnable() - isEnabled false");
				
				return false;
			}
			
			boolean result = false;
			
			// FEATURE_BLUETOOTH_LE is checked last, because the enabled check above does not prove
			// that the device supports LE.
			result = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
			if(result == false)
			{
				return false;
			}
			
			return true;
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
		}
		
		return false;
	}
	
	/**
	 * True on weekdays from 07:00 through 09:10. Saturday and Sunday give false, hours outside 7,
	 * 8 and 9 give false, and in hour 9 any minute above 10 gives false, so 09:10 passes and 09:11
	 * fails. An error before the minute check returns false; an error in the minute check leaves
	 * the result true.
	 */
	public static boolean checkEnableOnTimeIN()
	{
		boolean enableTime = true;
		
		int checkBluetooth;
		
		try
		{
			int dayOfWeek = MntUtil.getDayOfWeek();
			if(Calendar.SUNDAY == dayOfWeek || Calendar.SATURDAY == dayOfWeek)
			{
				return false;
			}
			
			checkBluetooth = MntUtil.getHour();
			
			boolean checkTime = false;
			
			for(int i = 0; i < BLUETOOTH_ENABLE_TIME_IN.length; i++)
			{
				if(checkBluetooth == BLUETOOTH_ENABLE_TIME_IN[i])
				{
					checkTime = true;
				}
			}
			
			if(checkTime == false)
			{
				return false;
			}
		}
		catch(Exception e)
		{
			enableTime = false;
			
			MntLog.writeE(TAG, e);
			
			return enableTime;
		}
		
		try
		{
			// Bluetooth turn on time 07:00 ~ 09:10
			if(checkBluetooth == 9)
			{
				int minute = MntUtil.getMinute();
				
				if(minute > 10)
				{
					enableTime = false;
				}
			}
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
		}
		
		return enableTime;
	}
	
	/**
	 * True on weekdays from 17:55 through 18:59. Hours other than 17 and 18 give false, and in
	 * hour 17 minutes below 55 give false, so 17:54 fails and 18:30 passes. Error handling mirrors
	 * checkEnableOnTimeIN.
	 */
	public static boolean checkEnableOnTimeOUT()
	{
		boolean enableTime = true;
		
		int checkBluetooth;
		
		try
		{
			int dayOfWeek = MntUtil.getDayOfWeek();
			if(Calendar.SUNDAY == dayOfWeek || Calendar.SATURDAY == dayOfWeek)
			{
				return false;
			}
			
			checkBluetooth = MntUtil.getHour();
			
			boolean checkTime = false;
			
			for(int i = 0; i < BLUETOOTH_ENABLE_TIME_OUT.length; i++)
			{
				if(checkBluetooth == BLUETOOTH_ENABLE_TIME_OUT[i])
				{
					checkTime = true;
				}
			}
			
			if(checkTime == false)
			{
				return false;
			}
		}
		catch(Exception e)
		{
			enableTime = false;
			
			MntLog.writeE(TAG, e);
			
			return enableTime;
		}
		
		try
		{
			// Bluetooth turn on time 17:55 ~ 18:59
			if(checkBluetooth == 17)
			{
				int minute = MntUtil.getMinute();
				
				if(minute < 55)
				{
					enableTime = false;
				}
			}
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
		}
		
		return enableTime;
	}
	
	/**
	 * Receives every HTTP reply started in this class: msg.what holds the request code, arg1 the
	 * HTTP status and obj a ParameterObject, whose cast is not caught.
	 */
	private static Handler m_handlerHttp = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			String message = ((ParameterObject)(msg.obj)).m_message;
			
			int result = msg.what;
			int rCode = msg.arg1;
			
			MntLog.writeI(TAG, "<<<<< RECEIVE HTTP: " + Command.getString(msg.what) + " / response code: " + rCode);
			MntLog.writeI(TAG, message);
			
			boolean rState = true;
			
			// Only status 200 counts as success. A successful 3001 stores the current time as
			// device_lock_time, and any failure writes "off" to device_info_report_fail.
			if(HttpURLConnection.HTTP_OK != rCode)
			{
				rState = false;
			}
			
			if(rState == true)
			{
				if(3001 == result)
				{
					mDB.setValue("DeviceInfo", "device_lock_time", String.valueOf(System.currentTimeMillis()));
				}
			}
			else
			{
				mDB.setValue("DeviceInfo", "device_info_report_fail", "off");
			}
			
			MntLog.writeD(TAG, "[" + TAG + "] " + Command.getString(result) + " request result : " + rState);
			
			// Clearing the flag after any reply, success or not, lets the next gate-in sighting
			// send a request again.
			m_deviceStatusChange = false;
		}
	};
	
	/**
	 * Sends a POST with an empty body to the trace URL and tags the reply with the given request
	 * code for m_handlerHttp.
	 */
	private static void reportTraceBeacon(int what, String sid)
	{
		try
		{
			MntLog.writeI(TAG, "reportTraceBeacon");
			
			String reportURL = getTraceBeacon(mContext, sid);
			
			HttpData hd = new HttpData(what, reportURL, "POST", "", m_handlerHttp, null);
			MntHttp mh = new MntHttp();
			mh.request(hd);
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
		}
	}
	
	/**
	 * Builds the trace URL from the stored server_mdm_request value: everything up to and
	 * including its last colon, then the port from MntHttp.getPort, then /mdm/, the company code,
	 * /traceBeacon and the loginId, uniqueId and sid query parameters. A null stored value returns
	 * null.
	 */
	public static String getTraceBeacon(Context context, String sid)
	{
		MntDB db = MntDB.getInstance(context);
		
		String url;
		String serverRequestUrl = db.getValue("EnrollmentInfo", "server_mdm_request", "");
		
		if(serverRequestUrl == null)
		{
			url = null;
		}
		else
		{
			// ex 000.000.000.000:00000. ":"까지 포함
			String port = MntHttp.getPort(serverRequestUrl);
			// ex http://000.000.000.000:. ":"까지 포함
			String ip = serverRequestUrl.substring(0, serverRequestUrl.lastIndexOf(":") + 1);
			String mdm_url = "/mdm/";
			String companyCode = db.getValue("EnrollmentInfo", "company_code", null);
			
			String loginId = null;
			
			// Both the ID and employee-number authentication types read user_id; every other type
			// sends telephone_number as loginId.
			if(Agent.getAgentUserAuthType() == Agent.AGENT_USER_AUTH_VALUE_IS_ID)
			{
				loginId = db.getValue("EnrollmentInfo", "user_id", null);
			}
			else if(Agent.getAgentUserAuthType() == Agent.AGENT_USER_AUTH_VALUE_IS_EMPLOY_NUM)
			{
				loginId = db.getValue("EnrollmentInfo", "user_id", null);
			}
			else
			{
				loginId = db.getValue("EnrollmentInfo", "telephone_number", null);
			}
			
			// Falls back to the SSAID when no IMEI is available or it reads "unknown".
			String uniqueId = MntDevice.getIMEI(context);
			if(uniqueId == null || 
			   "unknown".equals(uniqueId) == true)
			{
				uniqueId = MntDevice.getSSAID(context);
			}
			
			url = ip + port + mdm_url + companyCode + "/traceBeacon" + "?loginId=" + loginId + "&uniqueId=" + uniqueId + "&sid=" + sid;
		}
		
		return url;
	}
}
