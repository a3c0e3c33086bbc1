/*
 * Runs one location-based check of a time policy and, depending on the result, reports a user
 * state change and applies a local policy file. onStartCommand parses the policy JSON from the
 * intent into the static mTimePolicy and calls reportLocation. Two seconds later
 * mHandlerReportLocation asks every available provider for updates. Five seconds after that
 * mHandlerLocation removes those listeners, reads the device's locations and decides whether the
 * newest fix is inside or outside the nearest registered location. The context, managers and
 * policy are kept in static fields that openService fills and closeReceiver clears when the
 * service is destroyed.
 */
package com.talsara.aegis.service;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.br.BroadcastReceiverRestartAegisSAFER;
import com.talsara.aegis.constant.IntervalTime;
import com.talsara.aegis.constant.LocationInfo;
import com.talsara.aegis.constant.TimePolicyInfo;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntApplication;
import com.talsara.aegis.mnt.MntDB;
import com.talsara.aegis.mnt.MntFile;
import com.talsara.aegis.mnt.MntHttp;
import com.talsara.aegis.mnt.MntJSON;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntNotification;
import com.talsara.aegis.mnt.MntPermission;
import com.talsara.aegis.mnt.MntUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ServiceTimePolicyLocation extends Service {
	private static final String TAG = ServiceTimePolicyLocation.class.getSimpleName();

	/**
	 * Shared by the static HTTP handler and requestChangeUserState. These fields are set in
	 * openService and set back to null in closeReceiver, so they only hold values between onCreate
	 * and onDestroy.
	 */
	private static Context					mContext					= null;
	private static Resources				mRes						= null;
	private static NotificationManager		mNotificationManager		= null;
	private static LocationManager			mLocationManager			= null;
	private static TimePolicyInfo			mTimePolicy					= null;

	// ------------------------- for HTTP ------------------------------- //
	private static Handler m_handlerHttp = new Handler() {
		// Receives the response for each request made by requestChangeUserState, with the command
		// in what and the HTTP status in arg1. It only logs the outcome: status 200 counts as
		// success and any other code as failure; no retry or state change follows.
		public void handleMessage(Message msgHandler) {
			String m_message = ((MntHttp.ParameterObject) msgHandler.obj).m_message;
			int m_command = msgHandler.what;
			int m_errorCode = msgHandler.arg1;
			MntLog.writeI(TAG, "<<<<< RECEIVE HTTP: " + MntHttp.Command.getString(msgHandler.what) + " / response code: " + m_errorCode);
			MntLog.writeI(TAG, m_message);

			boolean result;
			String errorCode = null;

			if(200 != m_errorCode) {
				result = false;

				errorCode = String.valueOf(m_errorCode);
			} else {
				result = true;
			}

			MntLog.writeD(TAG, "[" + TAG + "] " + MntHttp.Command.getString(m_command) + " request result : " + result);
		}
	};

	/**
	 * The listeners for the passive, GPS and network providers only log their callbacks. The check
	 * reads its positions through MntUtil.getLocations, not from these callbacks; the listeners
	 * just keep the providers requesting fixes during the 5 second wait.
	 */
	private static android.location.LocationListener mListenerLocationPassive = new android.location.LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			Log.d(TAG, "Passive onLocationChanged");
		}
		@Override
		public void onProviderDisabled(String provider) {
			Log.d(TAG, "Passive onProviderDisabled");
		}
		@Override
		public void onProviderEnabled(String provider) {
			Log.d(TAG, "Passive onProviderEnabled");
		}
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			Log.d(TAG, "Passive onStatusChanged");
		}
	};

	private static android.location.LocationListener mListenerLocationGPS = new android.location.LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			Log.d(TAG, "gps onLocationChanged");
		}
		@Override
		public void onProviderDisabled(String provider) {
			Log.d(TAG, "gps onProviderDisabled");
		}
		@Override
		public void onProviderEnabled(String provider) {
			Log.d(TAG, "gps onProviderEnabled");
		}
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			Log.d(TAG, "gps onStatusChanged");
		}
	};

	private static android.location.LocationListener mListenerlocationNetwork = new android.location.LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			Log.d(TAG, "network onLocationChanged");
		}
		@Override
		public void onProviderDisabled(String provider) {
			Log.d(TAG, "network onProviderDisabled");
		}
		@Override
		public void onProviderEnabled(String provider) {
			Log.d(TAG, "network onProviderEnabled");
		}
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			Log.d(TAG, "network onStatusChanged");
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler mHandlerReportLocation = new Handler() {
		// First delayed step, sent by reportLocation. arg1 1 means GPS or network is enabled; any
		// other value skips the update requests but still schedules mHandlerLocation, which then
		// evaluates without removing listeners.
		public void handleMessage(Message msg) {
			try {
				if (msg.arg1 == 1) { // 로케이션이 켜져있음
					if (mLocationManager == null) {
						mLocationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
					}
					// Stops only when neither fine nor coarse location is granted. Returning here
					// never posts to mHandlerLocation, so no policy evaluation happens for this
					// start.
					if (ContextCompat.checkSelfPermission(ServiceTimePolicyLocation.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
							&& ContextCompat.checkSelfPermission(ServiceTimePolicyLocation.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
						return;
					}
					// A minimum time and distance of 0 ask for every available fix. Providers
					// other than passive, GPS and network are ignored.
					List<String> providers = mLocationManager.getAllProviders();
					for (String provider : providers) {
						if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
							mLocationManager.requestLocationUpdates(provider, 0, 0, mListenerLocationPassive);
						} else if (LocationManager.GPS_PROVIDER.equals(provider)) {
							mLocationManager.requestLocationUpdates(provider, 0, 0, mListenerLocationGPS);
						} else if (LocationManager.NETWORK_PROVIDER.equals(provider)) {
							mLocationManager.requestLocationUpdates(provider, 0, 0, mListenerlocationNetwork);
						}
					}
					// arg1 1 tells mHandlerLocation that listeners were registered and must be
					// removed before it reads locations.
					Message msgLocation = new Message();
					msgLocation.arg1 = 1;
					mHandlerLocation.sendMessageDelayed(msgLocation, 5000); // 로케이션 받으려기다리는 시간 5초
				} else {
					Message msgLocation = new Message();
					msgLocation.arg1 = 260703;
					mHandlerLocation.sendMessageDelayed(msgLocation, 5000); // 로케이션 받으려기다리는 시간 5초
				}
			} catch (Exception e) {
				MntLog.writeE(TAG, e);
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler mHandlerLocation = new Handler() {
		// Second step, which decides the policy. If closeReceiver has already cleared mTimePolicy,
		// only the listener removal runs and nothing is reported.
		public void handleMessage(Message msg) {
			try {
				if (1 == msg.arg1) { // 현재 위치값 받고 나서 mHandlerLocation 메세지 받으면
					if (mLocationManager == null) {
						mLocationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
					}
					mLocationManager.removeUpdates(mListenerLocationPassive);
					mLocationManager.removeUpdates(mListenerlocationNetwork);
					mLocationManager.removeUpdates(mListenerLocationGPS);
				}
				if (mTimePolicy != null) {
					ArrayList<Location> currentLocations = MntUtil.getLocations(mContext);
					// With no known positions, or when any position comes from a mock provider,
					// the service stops without reporting anything.
					if (currentLocations == null || currentLocations.size() <= 0) {
						stopSelf();
						return;
					}
					Iterator<Location> locIter = currentLocations.iterator();
					while (locIter.hasNext()) {
						Location currentLoc = locIter.next();
						MntLog.writeI(TAG, "Current Location ( Provider : " + currentLoc.getProvider() + " / "
								+ "latitude : " + currentLoc.getLatitude() + " / "
								+ "longitude : " + currentLoc.getLongitude() + " / "
								+ "Accurancy : " + currentLoc.getAccuracy() + " / "
								+ "Time : " + MntUtil.getTime(currentLoc.getTime()) + " )");
					}

					locIter = currentLocations.iterator();
					boolean isMockProvider = false;
					while (locIter.hasNext()) {
						Location currentLoc = locIter.next();
						if (currentLoc.isFromMockProvider()) {
							isMockProvider = true;
						}
					}

					if (isMockProvider) {
						MntLog.writeD(TAG, "MockProvider >> invalid location data");
						stopSelf();
						return;
					}

					// Picks the newest non-null fix by its time. Example: fixes at times 1000 and
					// 4000 give the fix at 4000.
					locIter = currentLocations.iterator();
					Location currentLocation = null;
					while (locIter.hasNext()) {
						Location tempLoc = locIter.next();
						if (tempLoc == null) {
							continue;
						}
						if (currentLocation == null) {
							currentLocation = tempLoc;
						}
						if (currentLocation.getTime() < tempLoc.getTime()) {
							currentLocation = tempLoc;
						}
					}

					// A fix older than MntUtil.VALIABLE_LOCATION_TIME milliseconds ends the check
					// with no report.
					long currentTime = System.currentTimeMillis();
					long locationTime = currentLocation.getTime();
					if (currentTime - locationTime > MntUtil.VALIABLE_LOCATION_TIME) {
						MntLog.writeD(TAG, "Location time is invaild - " + MntUtil.getTime(currentLocation.getTime()));
						stopSelf();
						return;
					}

					// Finds the registered location closest to the current fix. minDistance 0
					// means "not yet set", so the first entry is always taken and later entries
					// replace it only when strictly closer. The radius and coordinates are stored
					// as strings and parsed here and below.
					Iterator<LocationInfo> iterTimePolicyLocation = mTimePolicy.mLocationInfo.iterator();
					boolean isOutRange = true;
					float minDistance = 0;
					LocationInfo minDistanceLocationInfo = null;
					String minDistanceName = null;
					Location registLocation = null;
					while (iterTimePolicyLocation.hasNext()) {
						LocationInfo timePolicyLocation = iterTimePolicyLocation.next();
						registLocation = new Location(timePolicyLocation.getName());
						registLocation.setLatitude(Double.valueOf(timePolicyLocation.getLatitude()));
						registLocation.setLongitude(Double.valueOf((timePolicyLocation.getLongitude())));
						registLocation.setAccuracy(timePolicyLocation.getAccuracy());
						float distance = currentLocation.distanceTo(registLocation);
						if (minDistance == 0 || minDistance > distance) {
							minDistance = distance;
							minDistanceName = timePolicyLocation.getName();
							minDistanceLocationInfo = timePolicyLocation;
						}
					}
					MntLog.writeI(TAG, "Min Distance name : " + minDistanceName + " / " + minDistance + "m / " + currentLocation.getAccuracy() + "m");

					// Both branches use the same test: the device is outside only when the
					// distance exceeds the radius plus the fix's accuracy. Example: radius "100",
					// accuracy 30 m, distance 150 m gives 150 > 130, which is outside; a distance
					// of 120 m is inside.
					if (LocationManager.NETWORK_PROVIDER.equals(currentLocation.getProvider())) {
						if (minDistance > (Integer.valueOf(minDistanceLocationInfo.getRadius()) + currentLocation.getAccuracy())) {
							isOutRange = true;
						} else {
							MntLog.writeD(TAG, "Current Location Accuracy is faraway");
							isOutRange = false;
						}
					} else {
						if (minDistance > (Integer.valueOf(minDistanceLocationInfo.getRadius()) + currentLocation.getAccuracy())) {
							isOutRange = true;
						} else {
							MntLog.writeD(TAG, "Current Location Accuracy is faraway");
							isOutRange = false;
						}
					}

					// Only the pairing of policy type and result acts. A "check-out" policy that
					// is outside reports command 3002 with request type "2" and applies
					// policy_out.xml from the task folder. A "check-in" policy that is outside
					// only logs.
					if (isOutRange) {
						if ("check-out".equals(mTimePolicy.mType)) {
							MntLog.writeD(TAG, "check-out isOutRange");
							String strTaskPath = MntFile.getPath(mContext, "/Aegis/task/");
							String strPolicyOutPath = strTaskPath + "policy_out.xml";
							// *** report user state ***
							requestChangeUserState(3002, "2", "", MntUtil.getPolicyId(strPolicyOutPath));
							// *** set local policy ***
							MntUtil.setLocalPolicy(mContext, strPolicyOutPath);
						} else {
							MntLog.writeD(TAG, "check-in isOutRange");
						}
					} else {
						// These radius comparisons have empty bodies and do not change the result;
						// only the log line and the check-in branch below act.
						if (LocationManager.NETWORK_PROVIDER.equals(currentLocation.getProvider())) {
							if (minDistance < Integer.valueOf(minDistanceLocationInfo.getRadius())) {
							}
						} else {
							if (minDistance < Integer.valueOf(minDistanceLocationInfo.getRadius())) {
							}
						}
						MntLog.writeD(TAG, registLocation.getProvider() + " distance to current Location - " + minDistance + "m");
						// A "check-in" policy that is inside reports command 3001 with request
						// type "1" and applies policy_in.xml. A "check-out" policy that is inside
						// only logs.
						if ("check-in".equals(mTimePolicy.mType)) {
							MntLog.writeD(TAG, "check-in isInRange");
							String strTaskPath = MntFile.getPath(mContext, "/Aegis/task/");
							String strPolicyInPath = strTaskPath + "policy_in.xml";
							// *** report user state ***
							requestChangeUserState(3001, "1", "", MntUtil.getPolicyId(strPolicyInPath));
							// *** set local policy ***
							MntUtil.setLocalPolicy(mContext, strPolicyInPath);
						} else {
							MntLog.writeD(TAG, "check-out isInRange");
						}
					}
				}
			} catch (Exception e) {
				MntLog.writeE(TAG, e);
			}
		}
	};

	@Override
	public IBinder onBind(Intent arg0) {
		MntLog.writeD(TAG, TAG + " bind");
		return null;
	}

	@Override
	public void onCreate() {
		MntLog.writeD(TAG, TAG + " create");

		MntUtil.StrictModeEnableDefaults(this);

		super.onCreate();

		try {
			// foreground 서비스에 버젼체크하고 명시적으로 startForeground를 호출함.
			if (MntApplication.getVersionCodeTarget(this, getPackageName()) >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				MntNotification.initNotification(this);
				startForeground(1, MntNotification.getNotification(this, getResources().getString(Agent.getAgentName()),
						getResources().getString(R.string.noti___running_service),
						Agent.getNotificationIcon()));
			}

			// Only the two manufacture agent types keep the service running. Every other agent
			// type, or a failure in openService, stops it at once.
			if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_COMMON || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_LOTTE_CARD) {
				if (!openService()) {
					stopSelf();
				}
			} else {
				stopSelf();
			}
		} catch (Exception e) {
			MntLog.writeE(TAG, e);
		}
	}

	/**
	 * Fills the static context, resources and system managers used by the handlers. It returns
	 * false only if one of these calls throws.
	 */
	private boolean openService() {
		try {
			mContext = this;
			mRes = getResources();

			mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
			mLocationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);

			return true;
		} catch (Exception e) {
			MntLog.writeE(TAG, e);
			return false;
		}
	}

	private void closeService() {
		try {
		} catch (Exception e) {
			MntLog.writeE(TAG, e);
		}
	}

	/**
	 * Clearing mTimePolicy makes any handler message still queued after destruction skip the
	 * policy evaluation.
	 */
	private void closeReceiver() {
		try {
			mContext = null;
			mRes = null;

			mNotificationManager = null;
			mLocationManager = null;

			mTimePolicy = null;
		} catch (Exception e) {
			MntLog.writeE(TAG, e);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		MntLog.writeD(TAG, TAG + " start command");

		super.onStartCommand(intent, flags, startId);

		try {
			// The service stops when the device is not enrolled, when extra_destroy is true or
			// when no policy extra is present. Each start replaces mTimePolicy, so only the latest
			// policy is evaluated. A parse error or a null intent is caught below and also stops
			// the service.
			if (!MntUtil.checkEnrollment(this)) {
				stopSelf();
				return Service.START_NOT_STICKY;
			}

			if (intent.getBooleanExtra("extra_destroy", false)) {
				stopSelf();
				return Service.START_NOT_STICKY;
			}

			if (!intent.hasExtra("extra_time_policy_location")) {
				stopSelf();
				return Service.START_NOT_STICKY;
			}

			String newPolicy = intent.getStringExtra("extra_time_policy_location");
			mTimePolicy = MntJSON.getJSONParsing(newPolicy);
			reportLocation(this);
		} catch (Exception e) {
			MntLog.writeE(TAG, "bad data action !!!");
			MntLog.writeE(TAG, e);
			stopSelf();
		}
		return Service.START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		MntLog.writeD(TAG, TAG + " destroy");

		try {
			if (MntApplication.getVersionCodeTarget(this, getPackageName()) >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				stopForeground(true);
			}

			closeService();
			closeReceiver();

			// Only for enrolled devices with user type "1": the report-location alarm with request
			// code 2001 is cancelled, then set again when the stored interval parses to a positive
			// number. The new delay is IntervalTime.getReportLocationTime minus 7 seconds.
			if (MntUtil.checkEnrollment(this) && "1".equals(MntDB.getUserType(this))) {
				final int _7_SEC = 7000;
				MntUtil.unsetAlarm(this, BroadcastReceiverRestartAegisSAFER.class, "com.talsara.aegis.AEGIS_ACTION_REPORT_LOCATION", 2001);
				String interval = MntDB.getInstance(this).getValue("EnvironmentInfo", "interval_time_report_location", null);
				if ( interval != null && interval.length() > 0 && Integer.parseInt(interval) > 0 ) {
					MntUtil.setAlarm(this, BroadcastReceiverRestartAegisSAFER.class, "com.talsara.aegis.AEGIS_ACTION_REPORT_LOCATION", 2001, null, IntervalTime.getReportLocationTime(this) - _7_SEC);
				}
			}
		} catch (Exception e) {
			MntLog.writeE(TAG, e);
		}
		super.onDestroy();
	}

	/**
	 * Starts the two-step chain with a 2 second delay. Missing location permissions end it here
	 * with nothing scheduled. arg1 1 marks GPS or network as enabled; the other codes mark
	 * location off or an exception, and both still lead to an evaluation without new update
	 * requests.
	 */
	private void reportLocation(Context context) {
		try {
			String[] neededPermissions = MntPermission.checkPermission(context, Agent.PERMISSION_ARRAY_LOCATION);
			if (neededPermissions.length > 0) {
				return;
			}
			if (mLocationManager == null) {
				mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			}

			if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				Message msgReportLocation = new Message();
				msgReportLocation.arg1 = 1;
				mHandlerReportLocation.sendMessageDelayed(msgReportLocation, 2000);
			} else {
				MntLog.writeE(TAG, "Location off");
				Message msgReportLocation = new Message();
				msgReportLocation.arg1 = 260703;
				mHandlerReportLocation.sendMessageDelayed(msgReportLocation, 2000);
			}
		} catch (Exception e) {
			MntLog.writeE(TAG, "Location exception");
			Message msgReportLocation = new Message();
			msgReportLocation.arg1 = 260701;
			mHandlerReportLocation.sendMessageDelayed(msgReportLocation, 2000);
		}
	}

	/**
	 * Sends the state change as a GET request to the gate URL built from the request type,
	 * location and policy id. When no URL can be built, nothing is sent. The response arrives on
	 * m_handlerHttp with the command as its what value.
	 */
	private static void requestChangeUserState(int command, String requestType, String requestLocation, String policyId) {
		try {
			String url = MntUtil.getGateURL(mContext, requestType, 17, requestLocation, policyId);
			if (url != null) {
				MntHttp.HttpData data = new MntHttp.HttpData(command, url, "GET", null, m_handlerHttp, null);
				MntHttp http = new MntHttp();
				http.request(data);
			}
		} catch (Exception e) {
			MntLog.writeE(TAG, e);
		}
	}
}
