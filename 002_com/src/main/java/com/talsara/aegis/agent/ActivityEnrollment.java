/*
 * Registers the device with the management server in stages. onCreate and initialize build an
 * input form whose visible fields depend on the agent type and on whether the build is debuggable.
 * onClick checks input, permissions and push support, then enrollmentRequest posts an XML request
 * whose reply IncomingHandlerCallback parses. After the user confirms, push registration goes to
 * ServiceAEGIS, UpnsManager or a Firebase token under a 90-second timer, and mInternalReceiver
 * handles the ENROLLMENT_SUCCESS or ENROLLMENT_FAIL broadcast. Static fields carry the context,
 * registration code and sender id between these callbacks, and one agent type first gates the
 * request on a location fix.
 */
package com.talsara.aegis.agent;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.lib.LibGCM;
import com.talsara.aegis.lib.LibGDA;
import com.talsara.aegis.libadc.service.ServiceBeaconScanner;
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
import com.talsara.aegis.push.upns.UpnsManager;
import com.talsara.aegis.service.ServiceAEGIS;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the click listener for its own buttons: createControl attaches this instance to the
 * previous and enrollment buttons, and onClick tells them apart by view id.
 */
public class ActivityEnrollment extends Activity implements View.OnClickListener {
	/**
	 * Handed to UpnsManager when the private push type is in use, both when push is initialised in
	 * onCreate and when the receiver is unregistered in onDestroy.
	 */
	private static BroadcastReceiver mUPNSBroadcastReceiver;
	private static final String TAG = ActivityEnrollment.class.getSimpleName();

	/**
	 * Static copy of the live activity, set in onCreate and onResume and cleared in onDestroy; the
	 * location handlers, several dialogs and some toasts use it instead of this, so they rely on
	 * it being set while the activity is alive.
	 */
	private static Context mContext = null;
	/**
	 * Telephone number placed in the enrollment request and in TABLE_TEMP_INFO; enrollmentRequest
	 * fills it from the telephone field for telephone and some employee-number setups, and onClick
	 * fills it from the device or from a prompt for one agent type.
	 */
	private static String mDeviceTelNum = null;
	/**
	 * Sender id and registration code from the last successful server reply; they are static so
	 * the confirmation dialog listeners and Firebase callbacks, which run after the reply handler
	 * has returned, can read the values it stored.
	 */
	private static String mSenderId = null;
	private static String mRegistrationCode = null;
	/**
	 * Count of recent volume-down presses for the hidden dialog in onKeyDown; the handler below
	 * resets it to zero whenever a delayed message posted by a press arrives.
	 */
	private static int mHiddenMenu = 0;
	/**
	 * Each press posts a reset two seconds later and earlier resets are never removed, so the
	 * count returns to zero two seconds after the first press of a burst; for example twelve
	 * presses inside that window open the dialog, since the twelfth press sees a count of 11,
	 * which is above 10.
	 */
	private static Handler mHandlerHiddenExit = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mHiddenMenu = 0;
		}
	};
	/**
	 * Shared by updateLocation, mHandlerGPS and mHandlerProgressCancel, which request and remove
	 * location updates on whichever manager is stored here; it is fetched again from mContext in
	 * several places.
	 */
	private static LocationManager mLocationManager = null;
	/**
	 * The three listeners only log their callbacks; keeping them registered is what asks the
	 * providers for fresh fixes, and the fix actually judged is fetched afterwards through
	 * MntUtil.getLocations in mHandlerGPS.
	 */
	private static LocationListener mListenerLocationPassive = new LocationListener() {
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
	/**
	 * Registered for the GPS provider by updateLocation and mHandlerGPS and removed before the
	 * location is evaluated.
	 */
	private static LocationListener mListenerLocationGPS = new LocationListener() {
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
	/**
	 * Registered for the network provider; like the other two listeners it only logs.
	 */
	private static LocationListener mListenerlocationNetwork = new LocationListener() {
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

	/**
	 * The single progress dialog on screen: every place that opens one first stops and clears the
	 * previous dialog, and the reply handler, the result receiver and the failure callbacks stop
	 * it again.
	 */
	private ProgressDialog mProgressDlg = null;
	/**
	 * Obtained while the activity object is being constructed, before onCreate runs, with the
	 * activity itself as the context argument.
	 */
	private MntDB mDB = MntDB.getInstance(this);
	private Resources mRes = null;
	/**
	 * View references are looked up in createControl only while they are null, so repeated calls
	 * keep the same views and do not attach listeners twice.
	 */
	private RadioGroup mRgOwner = null;
	private LinearLayout mLLID = null;
	private LinearLayout mLLPW = null;
	private RelativeLayout mHeder = null;
	private EditText mEtCompanyCode = null;
	private EditText mEtServerHost = null;
	private EditText mEtID = null;
	/**
	 * Only looked up for one standard agent type in createControl and stays null for every other
	 * type; each read of it in this class is guarded by the same agent-type check.
	 */
	private EditText mEtIDkopo = null;
	private EditText mEtEmployeeNo = null;
	private EditText mEtPassword = null;
	private EditText mEtTelephoneNo = null;
	private Button mBtnPrevious = null;
	private Button mBtnEnrollment = null;

	/**
	 * Ninety-second guard created in initialize and restarted each time push registration is
	 * handed off; if no success or failure broadcast cancels it first, its onFinish reports
	 * failure code 210005.
	 */
	private CountDownTimerEnrollment mTimerEnrollment = null;
	/**
	 * Checked by mInternalReceiver, which ignores broadcasts while it is true; initialize resets
	 * it to false.
	 */
	private boolean mTimeout = false;

	/**
	 * Company code and server host used to build the request; initialize seeds them from Agent or
	 * MntDB, and checkEnrollmentInfo and enrollmentRequest overwrite them from the text fields
	 * when those fields are visible.
	 */
	private String mCompanyCode = null;
	private String mServerHost = null;
	/**
	 * Filled only by checkEnrollmentInfo while it validates the input for the current auth type;
	 * the request builder reads the text fields again rather than these values.
	 */
	private String mEmployeeNo = null;
	private String mId = null;
	private String mPassword = null;
	private String mTelephoneNo = null;
	/**
	 * Device identifier sent with the request: enrollmentRequest uses the IMEI, falls back to the
	 * SSAID when the IMEI is null or "unknown", and leaves it empty for one standard agent type.
	 */
	private String mDeviceIMEI = null;

    /**
     * Receives the reply to the check-URL GET (command 1008) started in onCreate for a data URI
     * and turns its body into a deep link back to the calling app.
     */
    @SuppressLint("HandlerLeak")
    private Handler m_handlerHttp = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The reply body arrives as m_message of the ParameterObject carried in msg.obj.
            MntHttp.ParameterObject ponj = (MntHttp.ParameterObject)msg.obj;
            String result = ponj.m_message;
            MntLog.writeI(TAG, "[20221124][KAI]result = "+result);
            Intent intent = null;

            try{
                // The default target is the time-out link; a body of exactly "2100" selects the
                // check-in link and exactly "2200" the check-out link, so for example "2100 " with
                // a trailing space still opens time-out.
                String url = "jvmpkai://aegissafer-gt/time-out";
                if(result.equals("2100")){
                    url = "jvmpkai://aegissafer-gt/check-in";
                }
                else if(result.equals("2200")){
                    url = "jvmpkai://aegissafer-gt/check-out";
                }

                MntLog.writeI(TAG, "[20221124][KAI]url = "+url);
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                // Thrown by startActivity when no installed app handles the link scheme; it is
                // only logged.
                MntLog.writeE(TAG, anfe);
            }

            // Runs whatever the outcome of the link attempt, calling MntUtil.removeActivity for
            // this activity.
            MntUtil.removeActivity(ActivityEnrollment.this);
        }
    };

	/**
	 * Reply handler for the enrollment POST (command 1001) sent by enrollmentRequest; the parsing
	 * is done by IncomingHandlerCallback.
	 */
	private Handler mHandlerHttp = new Handler(new IncomingHandlerCallback());

	/**
	 * Only the expiry matters here; onTick is empty, so the one-second tick interval has no
	 * visible effect.
	 */
	private class CountDownTimerEnrollment extends CountDownTimer {
		public CountDownTimerEnrollment(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// The class name passed to the constructor becomes the action and is immediately
			// replaced by setAction, so the broadcast carries ENROLLMENT_FAIL, which matches the
			// filter registered in onCreate.
			Intent intent = new Intent(ActivityEnrollment.class.getName());
			intent.setAction("com.talsara.aegis.ENROLLMENT_FAIL");
			// 210005 is not one of the codes errorMessage maps, so the user sees the generic
			// device-authentication failure toast ending in [210005].
			intent.putExtra("extra_return_code", String.valueOf(210005));
			sendBroadcast(intent);
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}

	}

	/**
	 * Parses the server's XML answer to the enrollment request and either moves on to push
	 * registration or clears the temporary tables and reports an error code.
	 */
	private class IncomingHandlerCallback implements Handler.Callback {
		@Override
		public boolean handleMessage(Message msg) {
			try {
				// The authentication progress dialog is stopped first, so every outcome, including
				// an exception thrown by the parsing below, leaves no spinner on screen.
				if (mProgressDlg != null) {
					MntUtil.stopProgress(mProgressDlg);
					mProgressDlg = null;
				}

				MntHttp.ParameterObject ponj = (MntHttp.ParameterObject) msg.obj;
				String resultBody = ponj.m_message;
				// arg1 carries the HTTP status code, while what carries the command id, which is
				// used only for the log line.
				int statusCode = msg.arg1;

				MntLog.writeI(TAG, "<<<<< receive " + MntHttp.Command.getString(msg.what) + " / response code: " + statusCode);
				MntLog.writeI(TAG, resultBody);

				String errorCode = null;
				String senderId = null;
				String name = null;
				String regCode = null;
				String orgType = null;
				String orgName = null;
				boolean success = false;
				// -1 stands for a count the server did not send.
				int failCount = -1;
				int maxFailCount = -1;

				// Error codes are layered: a non-200 status becomes the code itself (404 gives
				// "404"), a body MntXml.checkFormat rejects gives 230202, a missing responseCode
				// 220106, and a responseCode other than 1 is offset by 100000, so 11201 becomes
				// 111201, which errorMessage shows as an authentication failure.
				if (200 == statusCode) {
					if (MntXml.checkFormat(resultBody)) {
						String responseCode = MntXml.getElementXmlValue(resultBody, "responseCode");
						if (responseCode != null) {
							// A responseCode that is not an integer makes Integer.valueOf throw;
							// the outer catch only logs it, so the user gets no toast for that
							// reply.
							if (1 == Integer.valueOf(responseCode)) {
								senderId = MntXml.getElementXmlValue(resultBody, "senderId");
								// senderId and registrationCode are mandatory; their absence
								// yields 220102 or 220103 and success stays false.
								if (senderId != null) {
									name = MntXml.getElementXmlValue(resultBody, "name");
									regCode = MntXml.getElementXmlValue(resultBody, "registrationCode");
									if (regCode != null) {
										// orgType and orgName are optional: when either is missing
										// an error code 220124 or 220125 is recorded, but success
										// still becomes true, so that code is never shown and the
										// failure branch below does not run.
										orgType = MntXml.getElementXmlValue(resultBody, "orgType");
										if (orgType != null) {
											orgName = MntXml.getElementXmlValue(resultBody, "orgName");
										} else {
											errorCode = String.valueOf(220124);
										}
										if (orgName != null) {
											String val = MntXml.getElementXmlValue(resultBody, "failCount");
											// The counts are parsed only when orgName is present;
											// a non-numeric value throws into the outer catch
											// before success is set.
											failCount = val != null ? Integer.parseInt(val) : -1;
											val = MntXml.getElementXmlValue(resultBody, "maxFailCount");
											maxFailCount = val != null ? Integer.parseInt(val) : -1;
										} else {
											errorCode = String.valueOf(220125);
										}
										success = true;
									} else {
										errorCode = String.valueOf(220103);
									}
								} else {
									errorCode = String.valueOf(220102);
								}
							} else {
								errorCode = String.valueOf(Integer.valueOf(responseCode) + 100000);
							}
						} else {
							errorCode = String.valueOf(220106);
						}
					} else {
						errorCode = String.valueOf(230202);
					}
				} else {
					errorCode = String.valueOf(statusCode);
				}

				if (success) {
					// Stored in the static fields because the confirmation dialogs and Firebase
					// callbacks read them after this method has returned.
					mSenderId = senderId;
					mRegistrationCode = regCode;

					// Only the exact value "10" is kept; any other or missing orgType is stored as
					// "0".
					if (orgType != null && "10".equals(orgType)) {
						mDB.setValue("EnrollmentInfo", "org_type", "10");
					} else {
						mDB.setValue("EnrollmentInfo", "org_type", "0");
					}

					// With a name the user confirms through one of three dialogs first; without a
					// name the code goes straight to Firebase token registration further below,
					// whatever push type is configured.
					if (name != null) {
						// The privacy-consent variant is used only when MntDB reports user type
						// "1" and the agent is that one manufacture type; its message lists the
						// user id, the location-collection notice and the enterprise terms between
						// divider lines.
						if ("1".equals(MntDB.getUserType(ActivityEnrollment.this)) && Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON) {
							String title = mRes.getString(R.string.enroll___title_privacy_agree);
							String message = mRes.getString(R.string.setting___list_item_user_id) + " : " + name + "\n" + "\n" + mRes.getString(R.string.enrollment_popup_msg_divider) + "\n" + mRes.getString(R.string.enrollment_popup_msg_location_collect) + "\n" + mRes.getString(R.string.enrollment_popup_msg_enterprise_terms) + "\n" + mRes.getString(R.string.enrollment_popup_msg_divider) + "\n" + "\n" + mRes.getString(R.string.setting___popup_mdm_regist_comment);

							if (orgName != null) {
								// The organisation name, when present, is placed ahead of the
								// whole message.
								message = mRes.getString(R.string.setting___list_item_org_name) + " : " + orgName + "\n" + "\n" + message;
							}

							// Pressing cancel only closes the dialog: the timer is not started and
							// the stored codes stay until the next reply overwrites them.
							new AlertDialog.Builder(ActivityEnrollment.this, R.style.Theme_alert)
									.setTitle(title)
									.setMessage(message)
									.setPositiveButton(R.string.common___ok, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// The helper-app check is repeated at confirmation
											// time; if it fails the user gets a toast and the
											// activity finishes without starting the timer.
											if (checkManufactorApp() == false) {
												MntUtil.sendToast(ActivityEnrollment.this, R.string.enroll___toast_permission_manufacture_api_check);
												finish();
												return;
											}
											// cancel before start restarts the 90-second countdown
											// from the full time, so only one expiry is pending
											// however many times the user confirms.
											mTimerEnrollment.cancel();
											mTimerEnrollment.start();

											if (mProgressDlg != null) {
												MntUtil.stopProgress(mProgressDlg);
												mProgressDlg = null;
											}
											mProgressDlg = MntUtil.startProgress(ActivityEnrollment.this, null, mRes.getString(R.string.enroll___popup_device_enrollment));

											// Push registration has three routes: the GCM type
											// sends ENROLLMENT with the sender id to ServiceAEGIS,
											// the private type goes through UpnsManager, and any
											// other type first fetches a Firebase instance token
											// and sends ENROLLMENT_FCM; the extra key
											// "extra_registation_code" is spelled as it stands and
											// has to match the key the service reads.
											if(Agent.getPushType() == Agent.AGENT_PUSH_TYPE_GCM) {
												Intent intent = new Intent(ActivityEnrollment.this, ServiceAEGIS.class);
												intent.setAction("com.talsara.aegis.ENROLLMENT");
												intent.putExtra("sender_id", mSenderId);
												intent.putExtra("extra_registation_code", mRegistrationCode);
												ServiceAEGIS.runIntentInService(ActivityEnrollment.this, intent);
											} else if(Agent.getPushType() == Agent.AGENT_PUSH_TYPE_PRIVATE_URACLE) {
												UpnsManager.requestUpnsEnrollment(ActivityEnrollment.this, mRegistrationCode);
											} else {
												// Listeners registered with the activity as their
												// scope are removed by the Tasks API when the
												// activity stops, so a token that arrives after that
												// point is not forwarded.
												FirebaseInstanceId.getInstance().getInstanceId()
														.addOnSuccessListener(ActivityEnrollment.this, new OnSuccessListener<InstanceIdResult>() {
															@Override
															public void onSuccess(InstanceIdResult instanceIdResult) {
																String fcm_push_id = instanceIdResult.getToken();
																MntLog.writeD(TAG, "PushKey received");
																Intent intent = new Intent(ActivityEnrollment.this, ServiceAEGIS.class);
																intent.setAction("com.talsara.aegis.ENROLLMENT_FCM");
																intent.putExtra("fcm_push_id", fcm_push_id);
																intent.putExtra("extra_registation_code", mRegistrationCode);
																ServiceAEGIS.runIntentInService(ActivityEnrollment.this, intent);
															}
														}).addOnFailureListener(ActivityEnrollment.this, new OnFailureListener() {
													@Override
													public void onFailure(Exception e) {
														// A token failure only clears the progress dialog;
														// the timer keeps running, so the failure reaches
														// the user when it expires with code 210005.
														try {
															MntLog.writeE(TAG, e);
															if(mProgressDlg != null) {
																MntUtil.stopProgress(mProgressDlg);
																mProgressDlg = null;
															}
														} catch(Exception e2) {
															MntLog.writeE(TAG, e2);
														}
													}
												});
											}
										}
									})
									.setNegativeButton(R.string.common___cancel, null)
									.show();
						} else {
							// A registration code equal, ignoring case, to one of the two
							// two-factor markers means the real code has to be typed in: the
							// dialog below asks for it and the typed value, not the marker, is
							// forwarded to push registration.
							if("TWO_FACTOR_AUTH_SMS".equalsIgnoreCase(mRegistrationCode) || "TWO_FACTOR_AUTH_EMAIL".equalsIgnoreCase(mRegistrationCode)) {
								AlertDialog.Builder alert = new AlertDialog.Builder(ActivityEnrollment.this, R.style.Theme_alert);

								String user_id = mRes.getString(R.string.setting___list_item_user_id);
								String comment = mRes.getString(R.string.setting___popup_mdm_regist_comment);
								if("TWO_FACTOR_AUTH_SMS".equalsIgnoreCase(mRegistrationCode)) {
									comment = mRes.getString(R.string.setting___popup_mdm_2factor_sms_regist_comment);
								} else if("TWO_FACTOR_AUTH_EMAIL".equalsIgnoreCase(mRegistrationCode)) {
									comment = mRes.getString(R.string.setting___popup_mdm_2factor_email_regist_comment);
								}

								// The message is the name, the optional organisation name on its
								// own line, a blank line and the SMS or e-mail instruction chosen
								// above.
								String dialogMsg = name + "\n" + "\n" + comment;
								if (orgName != null) {
									dialogMsg = name + "\n" + orgName + "\n" + "\n" + comment;
								}
								final EditText et = new EditText(ActivityEnrollment.this);
								et.setGravity(Gravity.CENTER_HORIZONTAL);
								et.setHint(mRes.getString(R.string.enroll___auth_code));

								alert.setView(et);
								// Not cancelable, so the back key cannot dismiss it; only the two
								// buttons close it.
								alert.setCancelable(false);
								alert.setMessage(dialogMsg)
										.setPositiveButton(R.string.common___ok, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												// The keyboard opened for the code field is hidden
												// before anything else, so it does not stay over the
												// following toast or progress dialog.
												InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
												imm.hideSoftInputFromWindow(et.getWindowToken(), 0);

												if(checkManufactorApp() == false) {
													MntUtil.sendToast(ActivityEnrollment.this, R.string.enroll___toast_permission_manufacture_api_check);
													finish();
													return;
												}

												final String registration_code = et.getText().toString();
												// An empty code only shows a toast; the button press
												// has already dismissed the dialog, so the user has
												// to start enrollment again to get a new prompt.
												if(registration_code == null || registration_code.length() <= 0) {
													MntUtil.sendToast(ActivityEnrollment.this, R.string.enroll___toast_2factor_not_code);
												} else {
													mTimerEnrollment.cancel();
													mTimerEnrollment.start();

													if(mProgressDlg != null) {
														MntUtil.stopProgress(mProgressDlg);
														mProgressDlg = null;
													}
													mProgressDlg = MntUtil.startProgress(ActivityEnrollment.this, null, mRes.getString(R.string.enroll___popup_device_enrollment));

													if(Agent.getPushType() == Agent.AGENT_PUSH_TYPE_GCM) {
														Intent intent = new Intent(ActivityEnrollment.this, ServiceAEGIS.class);
														intent.setAction("com.talsara.aegis.ENROLLMENT");
														intent.putExtra("sender_id", mSenderId);
														// Unlike the other two dialogs, the typed
														// registration_code is passed here instead of
														// mRegistrationCode, both to ServiceAEGIS and to
														// UpnsManager or the Firebase route.
														intent.putExtra("extra_registation_code", registration_code);
														ServiceAEGIS.runIntentInService(ActivityEnrollment.this, intent);
													} else if(Agent.getPushType() == Agent.AGENT_PUSH_TYPE_PRIVATE_URACLE) {
														UpnsManager.requestUpnsEnrollment(ActivityEnrollment.this, registration_code);
													} else {
														FirebaseInstanceId.getInstance().getInstanceId()
																.addOnSuccessListener(ActivityEnrollment.this, new OnSuccessListener<InstanceIdResult>() {
																	@Override
																	public void onSuccess(InstanceIdResult instanceIdResult) {
																		String fcm_push_id = instanceIdResult.getToken();
																		Intent intent = new Intent(ActivityEnrollment.this, ServiceAEGIS.class);
																		intent.setAction("com.talsara.aegis.ENROLLMENT_FCM");
																		intent.putExtra("fcm_push_id", fcm_push_id);
																		intent.putExtra("extra_registation_code", registration_code);
																		ServiceAEGIS.runIntentInService(ActivityEnrollment.this, intent);
																	}
																}).addOnFailureListener(ActivityEnrollment.this, new OnFailureListener() {
															@Override
															public void onFailure(Exception e) {
																try {
																	MntLog.writeE(TAG, e);
																	if(mProgressDlg != null) {
																		MntUtil.stopProgress(mProgressDlg);
																		mProgressDlg = null;
																	}
																} catch(Exception e2) {
																	MntLog.writeE(TAG, e2);
																}
															}
														});
													}
												}
											}
										})
										.setNegativeButton(R.string.common___cancel, null)
										.show();
							} else {
								// Default confirmation text: the user id line and the registration
								// comment, with the organisation line added in front only under
								// the condition below.
								String dialogMsg = mRes.getString(R.string.setting___list_item_user_id) + " : " + name + "\n" + "\n" + mRes.getString(R.string.setting___popup_mdm_regist_comment);

								// COC and KAI do not show the organization name
								if (Agent.getAgentType() != Agent.AGENT_TYPE_MANUFACTURE_COC && Agent.getAgentType() != Agent.AGENT_TYPE_MANUFACTURE_KAI && orgName != null) {
									dialogMsg = mRes.getString(R.string.setting___list_item_org_name) + " : " + orgName + "\n" + dialogMsg;
								}
								new AlertDialog.Builder(ActivityEnrollment.this, R.style.Theme_alert)
										.setMessage(dialogMsg)
										.setPositiveButton(R.string.common___ok, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												if (checkManufactorApp() == false) {
													MntUtil.sendToast(ActivityEnrollment.this, R.string.enroll___toast_permission_manufacture_api_check);
													finish();
													return;
												}
												mTimerEnrollment.cancel();
												mTimerEnrollment.start();

												if (mProgressDlg != null) {
													MntUtil.stopProgress(mProgressDlg);
													mProgressDlg = null;
												}
												mProgressDlg = MntUtil.startProgress(ActivityEnrollment.this, null, mRes.getString(R.string.enroll___popup_device_enrollment));

												if(Agent.getPushType() == Agent.AGENT_PUSH_TYPE_GCM) {
													Intent intent = new Intent(ActivityEnrollment.this, ServiceAEGIS.class);
													intent.setAction("com.talsara.aegis.ENROLLMENT");
													intent.putExtra("sender_id", mSenderId);
													intent.putExtra("extra_registation_code", mRegistrationCode);
													ServiceAEGIS.runIntentInService(ActivityEnrollment.this, intent);
												} else if(Agent.getPushType() == Agent.AGENT_PUSH_TYPE_PRIVATE_URACLE) {
													UpnsManager.requestUpnsEnrollment(ActivityEnrollment.this, mRegistrationCode);
												} else {
													FirebaseInstanceId.getInstance().getInstanceId()
															.addOnSuccessListener(ActivityEnrollment.this, new OnSuccessListener<InstanceIdResult>() {
																@Override
																public void onSuccess(InstanceIdResult instanceIdResult) {
																	String fcm_push_id = instanceIdResult.getToken();
																	Intent intent = new Intent(ActivityEnrollment.this, ServiceAEGIS.class);
																	intent.setAction("com.talsara.aegis.ENROLLMENT_FCM");
																	intent.putExtra("fcm_push_id", fcm_push_id);
																	intent.putExtra("extra_registation_code", mRegistrationCode);
																	ServiceAEGIS.runIntentInService(ActivityEnrollment.this, intent);
																}
															}).addOnFailureListener(ActivityEnrollment.this, new OnFailureListener() {
														@Override
														public void onFailure(Exception e) {
															try {
																MntLog.writeE(TAG, e);
																if(mProgressDlg != null) {
																	MntUtil.stopProgress(mProgressDlg);
																	mProgressDlg = null;
																}
															} catch(Exception e2) {
																MntLog.writeE(TAG, e2);
															}
														}
													});
												}
											}
										})
										.setNegativeButton(R.string.common___cancel, null)
										.show();
							}
						}
					} else {
						// Without a name there is no confirmation: the timer restarts, the
						// enrollment progress dialog opens and the Firebase token route is used
						// directly.
						mTimerEnrollment.cancel();
						mTimerEnrollment.start();

						if (mProgressDlg != null) {
							MntUtil.stopProgress(mProgressDlg);
							mProgressDlg = null;
						}
						mProgressDlg = MntUtil.startProgress(ActivityEnrollment.this, null, mRes.getString(R.string.enroll___popup_device_enrollment));

						FirebaseInstanceId.getInstance().getInstanceId()
								.addOnSuccessListener(ActivityEnrollment.this, new OnSuccessListener<InstanceIdResult>() {
									@Override
									public void onSuccess(InstanceIdResult instanceIdResult) {
										String fcm_push_id = instanceIdResult.getToken();
										MntLog.writeD(TAG, "PushKey received");
										Intent intent = new Intent(ActivityEnrollment.this, ServiceAEGIS.class);
										intent.setAction("com.talsara.aegis.ENROLLMENT_FCM");
										intent.putExtra("fcm_push_id", fcm_push_id);
										intent.putExtra("extra_registation_code", mRegistrationCode);
										ServiceAEGIS.runIntentInService(ActivityEnrollment.this, intent);
									}
								}).addOnFailureListener(ActivityEnrollment.this, new OnFailureListener() {
							@Override
							public void onFailure(Exception e) {
								try {
									MntLog.writeE(TAG, e);
									if(mProgressDlg != null) {
										MntUtil.stopProgress(mProgressDlg);
										mProgressDlg = null;
									}
								} catch(Exception e2) {
									MntLog.writeE(TAG, e2);
								}
							}
						});
					}
				} else {
					// On a rejected reply the device and temporary tables are cleared, but
					// EnrollmentInfo is kept, unlike the broadcast failure path in
					// mInternalReceiver.
					mDB.delete("DeviceInfo");
					mDB.delete("TABLE_TEMP_INFO");
					errorMessage(errorCode, maxFailCount, failCount);
				}
			} catch (Exception e) {
				MntLog.writeE(TAG, e);
			}

			// Reports the message as handled whether parsing succeeded, failed or threw.
			return true;
		}
	}

	/**
	 * Receives the final outcome of push registration; it is registered in onCreate for
	 * ENROLLMENT_SUCCESS and ENROLLMENT_FAIL, which also covers the timer's own failure broadcast.
	 */
	private BroadcastReceiver mInternalReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The timer is cancelled before anything else so a late expiry cannot send a second
			// failure after this result.
			if (mTimerEnrollment != null) {
				mTimerEnrollment.cancel();
			}
			if (mTimeout) {
				return;
			}

			if (mProgressDlg != null) {
				MntUtil.stopProgress(mProgressDlg);
				mProgressDlg = null;
			}

			// Success path: optional settings changes, a toast, optional beacon scanning, then the
			// whole activity stack is replaced by DrawerFrameActivity.
			if ("com.talsara.aegis.ENROLLMENT_SUCCESS".equals(intent.getAction())) {
				// admin_recativate is switched on only when the device manufacturer equals a
				// manufacturer string resource from Agent and the installed helper app reports the
				// version name "1.0.04".
				if (MntDevice.getManufacturer().equals(mRes.getString(Agent.MANUFACTURE_LG))) {
					String version = MntApplication.getVersionName(ActivityEnrollment.this, "com.talsara.aegis.mf.l");
					if ("1.0.04".equals(version)) {
						mDB.setValue("SettingInfo", "admin_recativate", "on");
					}
				}
				MntUtil.sendToast(ActivityEnrollment.this, R.string.enroll___toast_device_enrollment_success);

				// Beacon scanning starts only when beacon_use is already "on" and the gate signal
				// types from Agent include 4; Arrays.binarySearch gives a reliable answer only
				// when that array is sorted in ascending order.
				String beaconEnable = mDB.getValue("SettingInfo", "beacon_use", "off");
				if ("on".equals(beaconEnable)) {
					if (Arrays.binarySearch(Agent.getAgentGateTypeSignal(), 4) >= 0) {
						// Within that case one standard agent type switches beacon_use off, while
						// every other type writes it back as on.
						if (Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_FSEC) {
							MntDB.getInstance(ActivityEnrollment.this).setValue("SettingInfo", "beacon_use", "off");
						} else {
							MntDB.getInstance(ActivityEnrollment.this).setValue("SettingInfo", "beacon_use", "on");
						}

						BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
						// For one manufacture type Bluetooth is switched on only if an on-time IN
						// check passes, or an on-time OUT check passes with auto_bluetooth on;
						// another manufacture type switches it on whenever it is off.
						if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC) {
							if ((ServiceBeaconScanner.checkEnableOnTimeIN() || (ServiceBeaconScanner.checkEnableOnTimeOUT() && "on".equals(mDB.getValue("SettingInfo", "auto_bluetooth", "off"))))) {
								if (BluetoothAdapter.STATE_OFF == mBluetoothAdapter.getState()) {
									mBluetoothAdapter.enable();
								}
							}
						}
						if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CSI) {
							if (BluetoothAdapter.STATE_OFF == mBluetoothAdapter.getState()) {
								mBluetoothAdapter.enable();
							}
						}

						// The scanner service starts 5000 ms later on a Handler bound to the main
						// looper; it uses startForegroundService only when both the app's target
						// SDK and the running device are Android 8.0 (O) or newer, where
						// background service starts are restricted, and startService otherwise.
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (mProgressDlg != null) {
									MntUtil.stopProgress(mProgressDlg);
									mProgressDlg = null;
								}

								Intent intent = new Intent(ActivityEnrollment.this, ServiceBeaconScanner.class);
								if (MntApplication.getVersionCodeTarget(ActivityEnrollment.this, getPackageName()) >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
									startForegroundService(intent);
								} else {
									startService(intent);
								}
							}
						}, 5000);
					}
				}

				// MntUtil.removeActivityAll runs before DrawerFrameActivity starts as a new task
				// with the "Erollment" extra set to this class's simple name; startActivity
				// receives a copy of i made by the Intent copy constructor.
				MntUtil.removeActivityAll();
				Intent i = new Intent(ActivityEnrollment.this, DrawerFrameActivity.class);
				i.putExtra("Erollment", TAG);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(new Intent(i));
			} else if ("com.talsara.aegis.ENROLLMENT_FAIL".equals(intent.getAction())) {
				// A failure broadcast clears all three tables, including EnrollmentInfo, and shows
				// the error without fail counts; the code is 210005 from the timer or whatever the
				// sender put in extra_return_code.
				mDB.delete("DeviceInfo");
				mDB.delete("EnrollmentInfo");
				mDB.delete("TABLE_TEMP_INFO");
				String errorCode = intent.getStringExtra("extra_return_code");
				errorMessage(errorCode, -1, -1);
			}
		}

	};

	/**
	 * Either hands a data URI to the check-URL flow and finishes, or prepares the enrollment form;
	 * a device that is already enrolled is sent on to ActivityIntro instead.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		MntLog.writeD(TAG, TAG + " create");
		MntUtil.StrictModeEnableDefaults(this);

		super.onCreate(savedInstanceState);
		// One manufacture agent type has its own layout; createControl looks up the same view ids
		// whichever layout is inflated.
		if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_COC) {
			setContentView(R.layout.activity_enrollment_coc);
		} else {
			setContentView(R.layout.activity_enrollment);
		}

        Intent intent = getIntent();
        Uri uriTest = intent.getData();

        // A launch with data is treated as a check request and never shows the form: with no check
        // URL from MntUtil.getUrlCheck the time-out link opens at once, otherwise a GET with
        // command 1008 is sent and m_handlerHttp opens the link when the reply arrives; both cases
        // end with removeActivityAll and finish.
        if(uriTest != null) {
            MntLog.writeI(TAG, "[20221124][KAI][called]uriTest."+uriTest.toString());

            String checkUrl = MntUtil.getUrlCheck(this);

            if(checkUrl == null){
                try{
                    MntLog.writeI(TAG, "[20221124][KAI]url = "+checkUrl);
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("jvmpkai://aegissafer-gt/time-out"));
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    MntLog.writeE(TAG, anfe);
                }

            }
            else {
                MntHttp.HttpData httpData = new MntHttp.HttpData(1008, checkUrl, "GET", null, m_handlerHttp, null);
                MntHttp http = new MntHttp();
                http.request(httpData);
            }
            MntUtil.removeActivityAll();
            finish();
        }
        else{
            try {
                // A rooted device only gets a warning toast; enrollment is not blocked.
                if ("1".equals(MntDevice.isRooting(this))) {
                    MntUtil.sendToast(this, R.string.enroll___toast_warning_rooting_device);
                }
                MntNotification.initNotification(this);

                // An already enrolled device skips the form and goes to ActivityIntro in a new
                // task; otherwise this instance is passed to MntUtil.removeActivity and then to
                // MntUtil.addActivity.
                if (MntUtil.checkEnrollment(ActivityEnrollment.this)) {
                    intent = new Intent(this, ActivityIntro.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    MntUtil.removeActivity(ActivityEnrollment.this);
                    finish();
                    return;
                } else {
                    MntUtil.removeActivity(this);
                }

                MntUtil.addActivity(this);

                mRes = getResources();
                mContext = this;

                // The Aegis log and temp directories are created here; the result of each creation
                // is only logged.
                String logPath = MntFile.getPath(ActivityEnrollment.this, "/Aegis/log/");
                String tempPath = MntFile.getPath(ActivityEnrollment.this, "/Aegis/temp/");
                MntLog.writeD(TAG, "create log dir: " + MntFile.createDirectory(logPath));
                MntLog.writeD(TAG, "create temp dir: " + MntFile.createDirectory(tempPath));

                Uri uri = getIntent().getData();
                if (uri != null) {
                    MntLog.writeI(TAG, uri.toString());
                    mCompanyCode = uri.getQueryParameter("companyCode");
                    MntLog.writeI(TAG, mCompanyCode);
                    mServerHost = uri.getQueryParameter("serverHost");
                    MntLog.writeI(TAG, mServerHost);
                    mDeviceTelNum = uri.getQueryParameter("userId");
                    MntLog.writeI(TAG, mDeviceTelNum);
                    mDeviceIMEI = uri.getQueryParameter("password");
                }

                // The result receiver is registered only when both the view lookup and initialize
                // succeed; initialize may already show the confirmation dialog for one agent type,
                // but any reply is delivered through a Handler on this thread, so it cannot arrive
                // before the registration below.
                if (createControl() && initialize()) {
                    try {
                        IntentFilter filter = new IntentFilter();
                        filter.addAction("com.talsara.aegis.ENROLLMENT_SUCCESS");
                        filter.addAction("com.talsara.aegis.ENROLLMENT_FAIL");

                        registerReceiver(mInternalReceiver, filter);
                    } catch (Exception e) {
                        MntLog.writeE(TAG, e);
                        MntUtil.removeActivity(this);
                    }
                }

                // With storage permission, files in the external Download folder whose lower-cased
                // names contain "aegis" or "safe-mobile" are deleted, so for example
                // "Aegis-Setup.apk" matches.
                if (MntPermission.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    File[] files = MntFile.getFileList(MntFile.getExternalPath(this, "/Download"));
                    if (null != files) {
                        for (int i = 0; i < files.length; i++) {
                            File file = files[i];
                            if (file.getName().toLowerCase(Locale.getDefault()).contains("aegis") || file.getName().toLowerCase(Locale.getDefault()).contains("safe-mobile")) {
                                MntFile.delete(file.getPath());
                            }
                        }
                    }
                }

                // Private push is initialised here and torn down in onDestroy with the same
                // receiver field.
                if (Agent.getPushType() == Agent.AGENT_PUSH_TYPE_PRIVATE_URACLE) {
                    UpnsManager.initUpnsPush(this, mUPNSBroadcastReceiver);
                }

                // From Android 9 (P) only the first installed helper package among the four,
                // tested in this order, is checked and, when it is not yet exempt, asked to be
                // exempted from battery optimisation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    if (MntApplication.checkInstalled(getPackageManager(), "com.talsara.aegis.mf.s")) {
                        if (!MntPermission.checkNonBatteryOptimization(this, "com.talsara.aegis.mf.s")) {
                            MntPermission.requestNonBatteryOptimization(this, "com.talsara.aegis.mf.s");
                        }
                    } else if (MntApplication.checkInstalled(getPackageManager(), "com.talsara.aegis.mf.l")) {
                        if (!MntPermission.checkNonBatteryOptimization(this, "com.talsara.aegis.mf.l")) {
                            MntPermission.requestNonBatteryOptimization(this, "com.talsara.aegis.mf.l");
                        }
                    } else if (MntApplication.checkInstalled(getPackageManager(), "com.talsara.aegis.mf.h")) {
                        if (!MntPermission.checkNonBatteryOptimization(this, "com.talsara.aegis.mf.h")) {
                            MntPermission.requestNonBatteryOptimization(this, "com.talsara.aegis.mf.h");
                        }
                    } else if (MntApplication.checkInstalled(getPackageManager(), "com.talsara.aegis.mf.x")) {
                        if (!MntPermission.checkNonBatteryOptimization(this, "com.talsara.aegis.mf.x")) {
                            MntPermission.requestNonBatteryOptimization(this, "com.talsara.aegis.mf.x");
                        }
                    }
                }
            } catch (Exception e) {
                MntLog.writeE(TAG, e);
            }
        }
	}

    @Override
	public void onResume() {
		MntLog.writeD(TAG, TAG + " resume");
		super.onResume();

		try {
			// mContext and mRes are set again on every resume, because onDestroy of any instance
			// clears the shared static mContext.
			mContext = this;
			mRes = getResources();

			// A missing network is only logged here; onClick is where the user is warned.
			if (MntDevice.checkNetwork(this) == 0) {
				MntLog.writeD(TAG, "checkNetwork :0");
			}

			int ret = MntPermission.checkPermission(this).length;

			// For one manufacture agent type the Wi-Fi MAC becomes the credentials: with colons
			// removed it fills the ID field, its SHA-256 fills the password field, and its
			// AES-encoded form is stored as current_addr; for example AA:BB:CC:DD:EE:FF becomes
			// AABBCCDDEEFF in the ID field.
			if (Agent.getAgentType() ==  Agent.AGENT_TYPE_MANUFACTURE_HIDEA) {
				String strMac = null;

				if (MntDevice.getWIFIStatus(this)) {
					MntLog.writeD(TAG, "WIfi is ON");
					strMac = MntDevice.getWIFIMAC(this);
				} else {
					// When Wi-Fi is off it is switched on, the main thread sleeps one second
					// before the MAC is read, and Wi-Fi is switched off again, so each resume in
					// that state is held up by that second.
					MntLog.writeD(TAG, "WIfi is OFF");
					MntDevice.setWIFIStatus(this, true);
					Thread.sleep(1000);
					strMac = MntDevice.getWIFIMAC(mContext);
					MntDevice.setWIFIStatus(mContext, false);
				}

				if(strMac != null) {
					mEtID.setText(strMac.replaceAll(":", ""));
					mEtPassword.setText(MntUtil.getSHA256(strMac.replaceAll(":", "")));
					mDB.setValue("EnrollmentInfo", "current_addr", MntUtil.encode_AES_256(this, strMac));
				} else {
					MntLog.writeD(TAG, "Enrollment Wifi Mac is NULL");
				}
			}

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mEtCompanyCode.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(mEtServerHost.getWindowToken(), 0);

			// The manufacture API type needs its helper app installed; without it the activity
			// finishes after a toast.
			if (Agent.getAPIType(mContext) == Agent.AGENT_TYPE_MANUFACTURE) {
				if (MntApplication.checkInstalled(this, Agent.getManufactureAppId(this)) == false) {
					MntUtil.sendToast(this, R.string.enroll___toast_permission_manufacture_api_check);
					finish();
				}
			}

			// An enrollment that completed while this screen was in the background closes the
			// screen when it returns to the front.
			if (MntUtil.checkEnrollment(ActivityEnrollment.this)) {
				finish();
				return;
			}

		} catch (Exception e) {
			MntLog.writeE(TAG, e);
		}
	}

	@Override
	public void onPause() {
		MntLog.writeD(TAG, TAG + " pause");
		super.onPause();
	}

	@Override
	public void onDestroy() {
		MntLog.writeD(TAG, TAG + " destroy");
		super.onDestroy();

		try {
			// Static and view references are cleared here so the shared statics do not keep this
			// instance reachable.
			mRgOwner = null;
			mContext = null;
			mRes = null;
			if (Agent.getPushType() == Agent.AGENT_PUSH_TYPE_PRIVATE_URACLE) {
				UpnsManager.unregistUPNSReceiver(this, mUPNSBroadcastReceiver);
			}
			// unregisterReceiver throws when the receiver was never registered, for example when
			// onCreate left early; the catch logs that and teardown ends normally.
			unregisterReceiver(mInternalReceiver);
		} catch (Exception e) {
			MntLog.writeE(TAG, e);
		}
	}

	/**
	 * Looks up the form views once each and wires the buttons; a view absent from the inflated
	 * layout makes the following call throw and the method return false, which stops onCreate from
	 * registering the result receiver.
	 */
	private boolean createControl() {
		try {
			if (mLLID == null) {
				mLLID = (LinearLayout) findViewById(R.id.llID);
			}

			if (mLLPW == null) {
				mLLPW = (LinearLayout) findViewById(R.id.llPW);
			}

			if (mHeder == null) {
				mHeder = (RelativeLayout) findViewById(R.id.header);
			}

			if (mEtCompanyCode == null) {
				mEtCompanyCode = (EditText) findViewById(R.id.editCompanyCode);
				mEtCompanyCode.setPrivateImeOptions("defaultInputmode=english;");
			}

			if (mEtServerHost == null) {
				mEtServerHost = (EditText) findViewById(R.id.editServerHost);
				mEtServerHost.setPrivateImeOptions("defaultInputmode=english;");
			}

			if (mEtEmployeeNo == null) {
				mEtEmployeeNo = (EditText) findViewById(R.id.etEmpNo);
				mEtEmployeeNo.setPrivateImeOptions("defaultInputmode=english;");
				// The AllCaps filter upper-cases employee numbers as they are typed, so "ab123" is
				// entered as "AB123".
				mEtEmployeeNo.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
			}

			if (mEtTelephoneNo == null) {
				mEtTelephoneNo = (EditText) findViewById(R.id.etTellNo);
				mEtTelephoneNo.setPrivateImeOptions("defaultInputmode=number;");
			}

			if (mEtPassword == null) {
				mEtPassword = (EditText) findViewById(R.id.etPassword);
				// One standard agent type gets fixed hint texts for the password and ID fields.
				if (Agent.getAgentType() ==  Agent.AGENT_TYPE_STANDARD_FSS) {
					mEtPassword.setHint("대외용 비밀번호(FSS메일과 동일)");
				}
			}

			if (mEtID == null) {
				mEtID = (EditText) findViewById(R.id.etId);
				mEtID.setPrivateImeOptions("defaultInputmode=english;");
				if (Agent.getAgentType() ==  Agent.AGENT_TYPE_STANDARD_FSS) {
					mEtID.setHint("사번 7자리");
				}
			}

			if (mBtnPrevious == null) {
				mBtnPrevious = (Button) findViewById(R.id.btnPrevious);
				mBtnPrevious.setOnClickListener(this);
			}

			if (mBtnEnrollment == null) {
				mBtnEnrollment = (Button) findViewById(R.id.btnEnrollment);
				mBtnEnrollment.setOnClickListener(this);
			}
			if (mRgOwner == null) {
				mRgOwner = (RadioGroup) findViewById(R.id.rgUseType);
				// For one manufacture agent type the public radio button is pre-selected;
				// enrollmentRequest reads this choice to store user_type.
				if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_HIDEA) {
					mRgOwner.check(R.id.rbPublic);
				}
			}

			if (Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_KOPO) {
				if (mEtIDkopo == null) {
					mEtIDkopo = (EditText) findViewById(R.id.etIdkopo);
					mEtIDkopo.setPrivateImeOptions("defaultInputmode=english;");
				}
			}

			return true;
		} catch (Exception e) {
			MntLog.writeE(TAG, e);
			return false;
		}
	}

	/**
	 * Creates the timer, prefills the telephone number and shows or hides fields per agent type. A
	 * non-debuggable build takes company code and server host from Agent and hides those fields
	 * for most types; a debuggable build shows both fields prefilled with the local server host.
	 * It then marks the device status as released and may start enrollment at once for one agent
	 * type. It returns false when any step throws.
	 */
	private boolean initialize() {
		try {
			// 90000 ms in total with 1000 ms ticks, giving a 90-second window for the push result.
			mTimerEnrollment = new CountDownTimerEnrollment(90000L, 1000);
			mTimeout = false;
			
			// The field is prefilled only with a non-empty number from MntDevice.
			String telephoneNumber = MntDevice.getTelephoneNumber(this);
			if (telephoneNumber != null && !"".equals(telephoneNumber)) {
				mEtTelephoneNo.setText(telephoneNumber);
			}

			if (!MntUtil.checkDebuggable(this)) {
				mCompanyCode = Agent.getAgentBranchCompanyCode();
				mServerHost = Agent.getServerHost();

				// In this release branch checkEnrollmentInfo reads company code and server host
				// from the fields only if they stay visible, so hiding them keeps the Agent values
				// set just above.
				if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC) {
					mEtTelephoneNo.requestFocus();
					mEtCompanyCode.setVisibility(View.GONE);
					mEtServerHost.setVisibility(View.GONE);
					mEtEmployeeNo.setVisibility(View.GONE);
					mEtPassword.setVisibility(View.GONE);
					mLLPW.setVisibility(View.GONE);
					mEtID.setVisibility(View.GONE);
					mLLID.setVisibility(View.GONE);
				} else if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW) {
					mEtEmployeeNo.requestFocus();
					mEtPassword.setVisibility(View.GONE);               // PASSWORD
					mLLPW.setVisibility(View.GONE);                     // PASSWORD
					mEtID.setVisibility(View.GONE);
					mLLID.setVisibility(View.GONE);
					mEtCompanyCode.setVisibility(View.GONE);            // COMPANY
					mEtServerHost.setVisibility(View.GONE);             // SERVERHOST
					// This type takes the company code stored in MntDB instead of Agent's branch
					// code.
					mCompanyCode = MntDB.getCompanyCode(this);
					mServerHost = Agent.getServerHost();
				} else if (Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_SCLGAS) {
					mEtTelephoneNo.requestFocus();
					mEtEmployeeNo.setVisibility(View.GONE);
					mEtPassword.setVisibility(View.GONE);
					mLLPW.setVisibility(View.GONE);

					// Here the connection fields stay visible and are filled with the Agent
					// values, so the user can edit them and checkEnrollmentInfo reads the edited
					// text.
					mEtCompanyCode.setText(mCompanyCode);
					mEtServerHost.setText(mServerHost);
				} else if (Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_FSS) {
					mEtCompanyCode.setVisibility(View.GONE);
					mEtServerHost.setVisibility(View.GONE);
					// With ID auth the ID field is shown; otherwise only the telephone field
					// remains and the password is hidden.
					if (Agent.getAgentUserAuthType() == Agent.AGENT_USER_AUTH_VALUE_IS_ID) {
						mEtEmployeeNo.setVisibility(View.GONE);
						mEtTelephoneNo.setVisibility(View.GONE);
						mEtID.setVisibility(View.VISIBLE);
						mLLID.setVisibility(View.VISIBLE);
					} else {
						mEtEmployeeNo.setVisibility(View.GONE);
						mEtTelephoneNo.setVisibility(View.VISIBLE);
						mEtID.setVisibility(View.GONE);
						mLLID.setVisibility(View.GONE);
						mEtPassword.setVisibility(View.GONE);// PASSWORD
						mLLPW.setVisibility(View.GONE);
					}
				} else if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CSI) {
					mEtCompanyCode.setVisibility(View.GONE);
					mEtServerHost.setVisibility(View.GONE);
					if (Agent.getAgentUserAuthType() == Agent.AGENT_USER_AUTH_VALUE_IS_ID) {
						mEtEmployeeNo.setVisibility(View.GONE);
						mEtTelephoneNo.setVisibility(View.GONE);
						mEtID.setVisibility(View.VISIBLE);
						mLLID.setVisibility(View.VISIBLE);
						mEtPassword.setVisibility(View.GONE);// PASSWORD
						mLLPW.setVisibility(View.GONE);
					} else {
						mEtEmployeeNo.setVisibility(View.GONE);
						mEtTelephoneNo.setVisibility(View.VISIBLE);
						mEtID.setVisibility(View.GONE);
						mLLID.setVisibility(View.GONE);
						mEtPassword.setVisibility(View.GONE);// PASSWORD
						mLLPW.setVisibility(View.GONE);
					}
				} else if (Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_FSEC) {
					mEtCompanyCode.setVisibility(View.GONE);
					mEtServerHost.setVisibility(View.GONE);
					if (Agent.getAgentUserAuthType() == Agent.AGENT_USER_AUTH_VALUE_IS_ID) {
						mEtEmployeeNo.setVisibility(View.GONE);
						mEtTelephoneNo.setVisibility(View.GONE);
						mEtID.setVisibility(View.VISIBLE);
						mLLID.setVisibility(View.VISIBLE);
					} else {
						mEtEmployeeNo.setVisibility(View.GONE);
						mEtTelephoneNo.setVisibility(View.VISIBLE);
						mEtID.setVisibility(View.GONE);
						mLLID.setVisibility(View.GONE);
						mEtPassword.setVisibility(View.GONE);// PASSWORD
						mLLPW.setVisibility(View.GONE);
					}
				} else if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KAI) {
                    mEtCompanyCode.setVisibility(View.GONE);
                    mEtServerHost.setVisibility(View.GONE);
                    if (Agent.getAgentUserAuthType() == Agent.AGENT_USER_AUTH_VALUE_IS_ID) {
                        mEtEmployeeNo.setVisibility(View.GONE);
                        mEtTelephoneNo.setVisibility(View.GONE);
                        mEtID.setVisibility(View.VISIBLE);
                        mLLID.setVisibility(View.VISIBLE);
                        mEtPassword.setVisibility(View.VISIBLE);// PASSWORD
                        mLLPW.setVisibility(View.VISIBLE);
                    } else {
                        mEtEmployeeNo.setVisibility(View.GONE);
                        mEtTelephoneNo.setVisibility(View.VISIBLE);
                        mEtID.setVisibility(View.GONE);
                        mLLID.setVisibility(View.GONE);
                        mEtPassword.setVisibility(View.GONE);// PASSWORD
                        mLLPW.setVisibility(View.GONE);
                    }
                } else if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_YKK) {
                    mEtCompanyCode.setVisibility(View.GONE);
                    mEtServerHost.setVisibility(View.GONE);
                    if (Agent.getAgentUserAuthType() == Agent.AGENT_USER_AUTH_VALUE_IS_ID) {
                        mEtEmployeeNo.setVisibility(View.GONE);
                        mEtTelephoneNo.setVisibility(View.GONE);
                        mEtID.setVisibility(View.VISIBLE);
                        mLLID.setVisibility(View.VISIBLE);
                        mEtPassword.setVisibility(View.VISIBLE); // PASSWORD
                        mLLPW.setVisibility(View.VISIBLE);
                    } else {
                        mEtEmployeeNo.setVisibility(View.VISIBLE);
                        mEtTelephoneNo.setVisibility(View.GONE);
                        mEtID.setVisibility(View.GONE);
                        mLLID.setVisibility(View.GONE);
                        mEtPassword.setVisibility(View.GONE);// PASSWORD
                        mLLPW.setVisibility(View.GONE);
                    }
                } else if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_HIDEA) {
                    mRgOwner.setVisibility(View.VISIBLE);
                    mEtCompanyCode.setVisibility(View.GONE);
                    mEtServerHost.setVisibility(View.GONE);
                    mEtEmployeeNo.setVisibility(View.GONE);
                    mEtTelephoneNo.setVisibility(View.GONE);
                    mEtID.setVisibility(View.VISIBLE);
                    mLLID.setVisibility(View.VISIBLE);
                    // The password is filled from the MAC hash in onResume, so for this type the
                    // user never types it.
                    mEtPassword.setVisibility(View.INVISIBLE);// PASSWORD
                    mLLPW.setVisibility(View.GONE);
                } else if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_LOTTE_CARD ||
                        Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_DYNAMIC_DESIGN ||
                        Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_ISH ||
                        Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_NAVIS ||
                        Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CJ4DPLEX ||
                        Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_WOORICREDIT) {
                    mEtCompanyCode.setVisibility(View.GONE);
                    mEtServerHost.setVisibility(View.GONE);
                    mEtEmployeeNo.setVisibility(View.GONE);
                    mEtTelephoneNo.setVisibility(View.GONE);
                    mEtID.setVisibility(View.VISIBLE);
                    mLLID.setVisibility(View.VISIBLE);
                    mEtPassword.setVisibility(View.VISIBLE);// PASSWORD
                    mLLPW.setVisibility(View.VISIBLE);
                } else if (Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_KOPO) {
                    mEtCompanyCode.setVisibility(View.GONE);
                    mEtServerHost.setVisibility(View.GONE);
                    mEtID.setVisibility(View.GONE);
                    mLLID.setVisibility(View.GONE);
                    mEtIDkopo.setVisibility(View.VISIBLE);
                    mEtPassword.setVisibility(View.GONE);// PASSWORD
                    mLLPW.setVisibility(View.GONE);
                    mEtEmployeeNo.setVisibility(View.GONE);
                    mEtTelephoneNo.setVisibility(View.VISIBLE);
                } else if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_COC) {
                    mHeder.setBackgroundColor(Color.rgb(25, 25, 25));
                    mEtCompanyCode.setVisibility(View.GONE);
                    mEtServerHost.setVisibility(View.GONE);
                    mEtEmployeeNo.setVisibility(View.GONE);
                    mEtTelephoneNo.setVisibility(View.GONE);
                    mEtID.setVisibility(View.VISIBLE);
                    mLLID.setVisibility(View.VISIBLE);
                    mEtPassword.setVisibility(View.VISIBLE);// PASSWORD
                    mLLPW.setVisibility(View.VISIBLE);
                } else {
                    // Any other type follows the user auth type alone: ID plus password, or
                    // telephone number only.
                    mEtCompanyCode.setVisibility(View.GONE);
                    mEtServerHost.setVisibility(View.GONE);
                    if (Agent.getAgentUserAuthType() == Agent.AGENT_USER_AUTH_VALUE_IS_ID) {
                        mEtID.setVisibility(View.VISIBLE);
                        mLLID.setVisibility(View.VISIBLE);
                        mEtPassword.setVisibility(View.VISIBLE);// PASSWORD
                        mLLPW.setVisibility(View.VISIBLE);
                        mEtEmployeeNo.setVisibility(View.GONE);
                        mEtTelephoneNo.setVisibility(View.GONE);
                    } else {
                        mEtTelephoneNo.setVisibility(View.VISIBLE);
                        mEtEmployeeNo.setVisibility(View.GONE);
                        mEtID.setVisibility(View.GONE);
                        mLLID.setVisibility(View.GONE);
                        mEtPassword.setVisibility(View.GONE);// PASSWORD
                        mLLPW.setVisibility(View.GONE);
                    }
                }
			} else {
				// Debuggable build: both connection fields are shown with the branch company code
				// and the local server host, and checkEnrollmentInfo reads them from the fields
				// whatever the agent type.
				mEtCompanyCode.setText(Agent.getAgentBranchCompanyCode());
				mEtServerHost.setText(Agent.getLocalServerHost());
				mEtCompanyCode.setVisibility(View.VISIBLE);
				mEtServerHost.setVisibility(View.VISIBLE);

				if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC) {
					mEtTelephoneNo.requestFocus();
					mEtEmployeeNo.setVisibility(View.GONE);
					mEtPassword.setVisibility(View.GONE);
					mLLPW.setVisibility(View.GONE);
					mEtID.setVisibility(View.GONE);
					mLLID.setVisibility(View.GONE);
				} else if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW) {
					mEtEmployeeNo.requestFocus();
					mEtPassword.setVisibility(View.GONE);
					mLLPW.setVisibility(View.GONE);
					mEtID.setVisibility(View.GONE);
					mLLID.setVisibility(View.GONE);
					// In the debuggable branch this type also copies the MntDB company code and
					// the local server host into the fields.
					mCompanyCode = MntDB.getCompanyCode(this);
					mServerHost = Agent.getLocalServerHost();
					mEtCompanyCode.setText(mCompanyCode);
					mEtServerHost.setText(mServerHost);
				} else if (Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_FSS) {
					mCompanyCode = Agent.getAgentBranchCompanyCode();
					mServerHost = Agent.getServerHost();
					if (Agent.getAgentUserAuthType() == Agent.AGENT_USER_AUTH_VALUE_IS_ID) {
						mEtEmployeeNo.setVisibility(View.GONE);
						mEtTelephoneNo.setVisibility(View.GONE);
						mEtID.setVisibility(View.VISIBLE);
						mLLID.setVisibility(View.VISIBLE);
					} else {
						mEtEmployeeNo.setVisibility(View.GONE);
						mEtTelephoneNo.setVisibility(View.VISIBLE);
						mEtID.setVisibility(View.GONE);
						mLLID.setVisibility(View.GONE);
						mEtPassword.setVisibility(View.GONE);// PASSWORD
						mLLPW.setVisibility(View.GONE);
					}
				} else if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CSI) {
					mCompanyCode = Agent.getAgentBranchCompanyCode();
					mServerHost = Agent.getServerHost();
					if (Agent.getAgentUserAuthType() == Agent.AGENT_USER_AUTH_VALUE_IS_ID) {
						mEtEmployeeNo.setVisibility(View.GONE);
						mEtTelephoneNo.setVisibility(View.GONE);
						mEtID.setVisibility(View.VISIBLE);
						mLLID.setVisibility(View.VISIBLE);
						mEtPassword.setVisibility(View.GONE);// PASSWORD
						mLLPW.setVisibility(View.GONE);
						// For this type in a debuggable build the ID field is prefilled with the
						// device telephone number.
						mEtID.setText(MntDevice.getTelephoneNumber(getApplicationContext()));
					} else {
						mEtEmployeeNo.setVisibility(View.GONE);
						mEtTelephoneNo.setVisibility(View.VISIBLE);
						mEtID.setVisibility(View.GONE);
						mLLID.setVisibility(View.GONE);
						mEtPassword.setVisibility(View.GONE);// PASSWORD
						mLLPW.setVisibility(View.GONE);
					}
				} else if (Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_FSEC) {
					mCompanyCode = Agent.getAgentBranchCompanyCode();
					mServerHost = Agent.getServerHost();
					if (Agent.getAgentUserAuthType() == Agent.AGENT_USER_AUTH_VALUE_IS_ID) {
						mEtEmployeeNo.setVisibility(View.GONE);
						mEtTelephoneNo.setVisibility(View.GONE);
						mEtID.setVisibility(View.VISIBLE);
						mLLID.setVisibility(View.VISIBLE);
					} else {
						mEtEmployeeNo.setVisibility(View.GONE);
						mEtTelephoneNo.setVisibility(View.VISIBLE);
						mEtID.setVisibility(View.GONE);
						mLLID.setVisibility(View.GONE);
						mEtPassword.setVisibility(View.GONE);// PASSWORD
						mLLPW.setVisibility(View.GONE);
					}
				} else if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KAI) {
                    mCompanyCode = Agent.getAgentBranchCompanyCode();
                    mServerHost = Agent.getServerHost();

                    if (Agent.getAgentUserAuthType() == Agent.AGENT_USER_AUTH_VALUE_IS_ID) {
                        mEtID.setVisibility(View.VISIBLE);
                        mLLID.setVisibility(View.VISIBLE);
                        mEtPassword.setVisibility(View.VISIBLE);// PASSWORD
                        mLLPW.setVisibility(View.VISIBLE);
                    } else {
                        mEtEmployeeNo.setVisibility(View.GONE);
                        mEtTelephoneNo.setVisibility(View.VISIBLE);
                        mEtID.setVisibility(View.GONE);
                        mLLID.setVisibility(View.GONE);
                        mEtPassword.setVisibility(View.GONE);// PASSWORD
                        mLLPW.setVisibility(View.GONE);
                    }
                } else if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_YKK) {
                    mCompanyCode = Agent.getAgentBranchCompanyCode();
                    mServerHost = Agent.getServerHost();
                    if (Agent.getAgentUserAuthType() == Agent.AGENT_USER_AUTH_VALUE_IS_ID) {
                        mEtEmployeeNo.setVisibility(View.GONE);
                        mEtTelephoneNo.setVisibility(View.GONE);
                        mEtID.setVisibility(View.VISIBLE);
                        mLLID.setVisibility(View.VISIBLE);
                        mEtPassword.setVisibility(View.VISIBLE);// PASSWORD
                        mLLPW.setVisibility(View.VISIBLE);
                    } else {
                        mEtEmployeeNo.setVisibility(View.VISIBLE);
                        mEtTelephoneNo.setVisibility(View.GONE);
                        mEtID.setVisibility(View.GONE);
                        mLLID.setVisibility(View.GONE);
                        mEtPassword.setVisibility(View.GONE);// PASSWORD
                        mLLPW.setVisibility(View.GONE);
                    }
                } else if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_HIDEA) {
                    mRgOwner.setVisibility(View.VISIBLE);
                    mCompanyCode = Agent.getAgentBranchCompanyCode();
                    mServerHost = Agent.getServerHost();
                    mEtEmployeeNo.setVisibility(View.GONE);
                    mEtTelephoneNo.setVisibility(View.GONE);
                    mEtID.setVisibility(View.VISIBLE);
                    mLLID.setVisibility(View.VISIBLE);
                    mEtPassword.setVisibility(View.INVISIBLE);// PASSWORD
                    mLLPW.setVisibility(View.GONE);
                } else if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_LOTTE_CARD
                        || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_DYNAMIC_DESIGN
                        || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_ISH
                        || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_NAVIS
                        || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CJ4DPLEX
                        || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_WOORICREDIT) {
                    mCompanyCode = Agent.getAgentBranchCompanyCode();
                    mServerHost = Agent.getServerHost();
                    mEtEmployeeNo.setVisibility(View.GONE);
                    mEtTelephoneNo.setVisibility(View.GONE);
                    mEtID.setVisibility(View.VISIBLE);
                    mLLID.setVisibility(View.VISIBLE);
                    mEtPassword.setVisibility(View.VISIBLE);// PASSWORD
                    mLLPW.setVisibility(View.VISIBLE);
                } else if (Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_KOPO) {
                    mEtID.setVisibility(View.GONE);
                    mLLID.setVisibility(View.GONE);
                    mEtIDkopo.setVisibility(View.VISIBLE);
                    mEtPassword.setVisibility(View.GONE);// PASSWORD
                    mLLPW.setVisibility(View.GONE);
                    mEtEmployeeNo.setVisibility(View.GONE);
                    mEtTelephoneNo.setVisibility(View.VISIBLE);
                } else if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_COC) {
                    mHeder.setBackgroundResource(R.drawable.img_common_border);
                    mCompanyCode = Agent.getAgentBranchCompanyCode();
                    mServerHost = Agent.getServerHost();
                    mEtEmployeeNo.setVisibility(View.GONE);
                    mEtTelephoneNo.setVisibility(View.GONE);
                    mEtID.setVisibility(View.VISIBLE);
                    mLLID.setVisibility(View.VISIBLE);
                    mEtPassword.setVisibility(View.VISIBLE);// PASSWORD
                    mLLPW.setVisibility(View.VISIBLE);
                } else {
                    if (Agent.getAgentUserAuthType() == Agent.AGENT_USER_AUTH_VALUE_IS_ID) {
                        mEtID.setVisibility(View.VISIBLE);
                        mLLID.setVisibility(View.VISIBLE);
                        mEtPassword.setVisibility(View.VISIBLE);// PASSWORD
                        mLLPW.setVisibility(View.VISIBLE);
                        mEtEmployeeNo.setVisibility(View.GONE);
                        mEtTelephoneNo.setVisibility(View.GONE);
                    } else {
                        mEtTelephoneNo.setVisibility(View.VISIBLE);
                        mEtEmployeeNo.setVisibility(View.GONE);
                        mEtID.setVisibility(View.GONE);
                        mLLID.setVisibility(View.GONE);
                        mEtPassword.setVisibility(View.GONE);// PASSWORD
                        mLLPW.setVisibility(View.GONE);
                    }
                }
            }

			// Written on every initialize; enrollmentRequest moves it to registering when a
			// request goes out.
			mDB.setValue("DeviceInfo", "device_status", "released");

			// One standard agent type does not wait for the button: the checks of onClick, except
			// the helper-app check, run at once and the confirmation dialog opens during onCreate.
			if (Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_FSEC) {
				enrollmentDirectRequest(true);
			}

		} catch (Exception e) {
			MntLog.writeE(TAG, e);
			return false;
		}

		return true;
	}

    /**
     * Standard API builds need no helper app; other builds need at least one of the four helper
     * packages installed. If the lookup throws, the exception is logged and true is returned, so
     * such an error does not block enrollment.
     */
    private boolean checkManufactorApp() {
        try {
            if (Agent.getAPIType(this) == Agent.AGENT_TYPE_STANDARD) {
                return true;
            }

            if (MntApplication.checkInstalled(getPackageManager(), "com.talsara.aegis.mf.s") ||
                    MntApplication.checkInstalled(getPackageManager(), "com.talsara.aegis.mf.l") ||
                    MntApplication.checkInstalled(getPackageManager(), "com.talsara.aegis.mf.h") ||
                    MntApplication.checkInstalled(getPackageManager(), "com.talsara.aegis.mf.x")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            MntLog.writeE(TAG, e);
        }
        return true;
    }

	/**
	 * Validates the values the request needs and shows a toast for the first missing one,
	 * returning false so the caller stops.
	 */
	private boolean checkEnrollmentInfo() {
		if (!MntUtil.checkDebuggable(this)) {
			if (mEtCompanyCode.getVisibility() == View.VISIBLE) {
				mCompanyCode = mEtCompanyCode.getText().toString().trim();
			}
			if (mEtServerHost.getVisibility() == View.VISIBLE) {
				mServerHost = mEtServerHost.getText().toString().trim();
			}

			if (mCompanyCode == null || mCompanyCode.isEmpty()) {
				MntUtil.sendToast(this, R.string.toast___write_company_code);
				return false;
			}

			if (mServerHost == null || mServerHost.isEmpty()) {
				MntUtil.sendToast(this, R.string.toast___write_server_host);
				return false;
			} else if (mServerHost.contains("http://") == false && mServerHost.contains("https://") == false) {
				MntUtil.sendToast(this, R.string.toast___invalid_server_host);
				return false;
			}
		} else {
			// In a debuggable build both fields are always read and only emptiness is checked,
			// with no scheme test.
			mCompanyCode = mEtCompanyCode.getText().toString().trim();
			if (mCompanyCode.isEmpty()) {
				MntUtil.sendToast(this, R.string.toast___write_company_code);
				return false;
			}

			mServerHost = mEtServerHost.getText().toString().trim();
			if (mServerHost.isEmpty()) {
				MntUtil.sendToast(this, R.string.toast___write_server_host);
				return false;
			}
		}

		// The second check depends on the user auth type: employee number, telephone number or ID,
		// each trimmed before the empty test.
		if (Agent.getAgentUserAuthType() == Agent.AGENT_USER_AUTH_VALUE_IS_EMPLOY_NUM) {
			mEmployeeNo = mEtEmployeeNo.getText().toString().trim();
			if (mEmployeeNo.isEmpty()) {
				MntUtil.sendToast(this, R.string.toast___write_employee_no);
				return false;
			}
			if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW) {
				mTelephoneNo = mEtTelephoneNo.getText().toString().trim();
				if (mTelephoneNo.isEmpty()) {
					MntUtil.sendToast(this, R.string.toast___write_telephone_no);
					return false;
				} else if (mTelephoneNo.length() > 11 || mTelephoneNo.length() < 9) {
					MntUtil.sendToast(this, R.string.enroll___popup_insert_tell_num_wrong_form);
					return false;
				}
			}
		} else if (Agent.getAgentUserAuthType() == Agent.AGENT_USER_AUTH_VALUE_IS_TEL_NUM) {
			mTelephoneNo = mEtTelephoneNo.getText().toString().trim();
			if (mTelephoneNo == null || mTelephoneNo.isEmpty()) {
				MntUtil.sendToast(this, R.string.toast___write_telephone_no);
				return false;
			}
		} else if (Agent.getAgentUserAuthType() == Agent.AGENT_USER_AUTH_VALUE_IS_ID) {
			// One standard agent type takes the ID from its own field and then requires a
			// telephone number instead of a password.
			if (Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_KOPO) {
				mId = mEtIDkopo.getText().toString().trim();
			} else {
                mId = mEtID.getText().toString().trim();
			}
            if (mId == null || mId.isEmpty()) {
                MntUtil.sendToast(this, R.string.toast___write_user_id);
                return false;
            }

            if (Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_KOPO) {
                mTelephoneNo = mEtTelephoneNo.getText().toString().trim();
                if (mTelephoneNo == null || mTelephoneNo.isEmpty()) {
                    MntUtil.sendToast(this, R.string.toast___write_telephone_no);
                    return false;
                }
            } else if (Agent.getAgentType() != Agent.AGENT_TYPE_MANUFACTURE_CSI && Agent.getAgentType() != Agent.AGENT_TYPE_MANUFACTURE_LOTTE_CARD && Agent.getAgentType() != Agent.AGENT_TYPE_MANUFACTURE_HIDEA) {

                mPassword = mEtPassword.getText().toString().trim();
                if (mPassword == null || mPassword.isEmpty()) {
                    MntUtil.sendToast(this, R.string.toast___write_password);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Runs the permission checks in a fixed order and stops at the first failure with its toast:
     * usage stats, overlay, write settings, runtime permissions, accessibility, then device admin
     * for the standard API.
     */
    private boolean checkPermissionInfo() {
        try {
            if (!MntPermission.checkUsageStatsPermission(this)) {
                MntUtil.sendToast(this, R.string.enroll___toast_app_usage_access);
                return false;
            }

            if (!MntPermission.checkAlertPermission(this)) {
                MntUtil.sendToast(this, R.string.enroll___toast_alert_window);
                return false;
            }

            if (!MntPermission.checkManageWriteSystemPermission(this)) {
                MntUtil.sendToast(this, R.string.enroll___toast_write_sys_setting);
                return false;
            }

            // Missing runtime permissions are requested and false is returned, so the user has to
            // press the enrollment button again after answering the system prompt.
            String[] permission = MntPermission.checkPermission(this);
            if (permission.length > 0) {
                MntPermission.requestPermission(this, permission);
                return false;
            }

            if (!MntPermission.checkAccessibilityEnabled(this)) {
                MntUtil.sendToast(this, R.string.enroll___toast_accessibility);
                return false;
            }

            if (Agent.getAPIType(this) == Agent.AGENT_TYPE_STANDARD) {
                if (!LibGDA.isActivateGDA(this)) {
                    MntUtil.sendToast(this, R.string.enroll___toast_device_admin);
                    return false;
                }
            }
        } catch (Exception e) {
            // Any exception during the checks counts as a failure and shows a generic toast.
            MntLog.writeE(TAG, e);
            MntUtil.sendToast(this, R.string.permission_reqest_fail);
            return false;
        }

        return true;
    }

	/**
	 * Only the GCM push type is checked: Google Play services must be installed and LibGCM must
	 * report GCM as available; other push types pass straight through.
	 */
	private boolean checkPushService() {
		if (Agent.AGENT_PUSH_TYPE_GCM == Agent.getAgentPushType()) {
			if (MntApplication.isInstalled(getPackageManager(), Agent.GOOGLE_PLAY_SERVICE_PACKAGE_NAME) == null) {
				// A missing Play services package shows both a toast and a dialog, while an
				// unavailable GCM shows only the dialog.
				MntUtil.sendToast(this, R.string.enroll___toast_push_unable);
				new AlertDialog.Builder(ActivityEnrollment.this, R.style.Theme_alert)
						.setMessage(R.string.enroll___popup_txt_push_unable)
						.setPositiveButton(R.string.common___ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.show();
				return false;
			} else {
				if (!LibGCM.checkAvailableGCM(ActivityEnrollment.this)) {
					new AlertDialog.Builder(ActivityEnrollment.this, R.style.Theme_alert)
							.setMessage(R.string.enroll___popup_txt_push_unable)
							.setPositiveButton(R.string.common___ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							})
							.show();
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * The enrollment button runs the checks in order and stops at the first failure; the network
	 * test only warns and lets the checks continue.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		try {
			if (R.id.btnPrevious == id) {
                MntUtil.removeActivity(ActivityEnrollment.this);
            } else if (R.id.btnEnrollment == id) {
                if (MntDevice.checkNetwork(this) == 0) {
                    MntUtil.sendToast(this, R.string.toast___check_network);
                }
                // A missing helper app ends the activity rather than just returning to the form.
                if (checkManufactorApp() == false) {
                    MntUtil.sendToast(this, R.string.enroll___toast_permission_manufacture_api_check);
                    finish();
                    return;
                }
                if (checkEnrollmentInfo() == false) {
                    return;
                }
                if (checkPermissionInfo() == false) {
                    return;
                }
                if (checkPushService() == false) {
                    return;
                }

                // After validation one manufacture type first needs a location check in
                // updateLocation, one standard type may first prompt for a telephone number, and
                // all others go to the confirmation dialog.
                if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON) {
                    updateLocation();
                } else if(Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_SCLGAS) {
                    mDeviceTelNum = MntDevice.getTelephoneNumber(ActivityEnrollment.this);
                    // A number reported as "unknown" or empty triggers the prompt; otherwise the
                    // device number is used as it is.
                    if ("unknown".equals(mDeviceTelNum) || mDeviceTelNum.length() == 0) {
                        final EditText input = new EditText(ActivityEnrollment.this);
                        new AlertDialog.Builder(ActivityEnrollment.this)
                                .setView(input)
                                .setIcon(Agent.getPopUpIcon())
                                .setTitle("전화번호 입력")
                                .setMessage("전화번호가 없는 단말기의 경우 전화번호를 입력해주시기 바랍니다.\n(-기호 제외하고 입력)")
                                .setPositiveButton(R.string.common___ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        String inputPhNum = input.getText().toString().trim();
                                        // Accepted only with exactly 11 characters, all digits
                                        // according to MntUtil.stringConsistNumber, for example
                                        // "01012345678"; it then goes straight to
                                        // enrollmentRequest without the confirmation dialog, while
                                        // a bad entry shows a toast and the dialog closes.
                                        if(inputPhNum.length() == 11 && MntUtil.stringConsistNumber(inputPhNum)){
                                            mDeviceTelNum =  inputPhNum;
                                            enrollmentRequest(0);
                                        }
                                        else{
                                            MntUtil.sendToast(ActivityEnrollment.this, "전화번호 형식에 맞지 않습니다.");
                                        }
                                    }
                                })
                                .show();
                    }
                    else{
                        enrollmentRequestDlg(0);
                    }
                } else {
                    enrollmentRequestDlg(0);
                }
            }
		} catch (Exception e) {
			MntLog.writeE(TAG, e);
		}
	}

	/**
	 * Same validation as the enrollment button minus the helper-app check, followed by the
	 * confirmation dialog; true means the dialog was reached, not that enrollment succeeded.
	 */
	private boolean enrollmentDirectRequest(boolean auto) {
		if (MntDevice.checkNetwork(this) == 0) {
			MntUtil.sendToast(ActivityEnrollment.this, R.string.toast___check_network);
		}

		if (checkEnrollmentInfo() == false) {
			return false;
		}
		if (checkPermissionInfo() == false) {
			return false;
		}
		if (checkPushService() == false) {
			return false;
		}

		enrollmentRequestDlg(0);
		return true;
	}

	/**
	 * Two manufacture agent types go straight to the request while all others confirm first; force
	 * is forwarded untouched and only the request builders that take it use it.
	 */
	private void enrollmentRequestDlg(final int force) {
		if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_YKK) {
            enrollmentRequest(force);
        } else {
            new AlertDialog.Builder(ActivityEnrollment.this, R.style.Theme_alert)
                    .setMessage(R.string.enroll___popup_enrollmnet_confirm)
                    .setPositiveButton(R.string.common___enrollment, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            enrollmentRequest(force);
                        }
                    })
                    .setNegativeButton(R.string.common___cancel, null)
                    .show();
        }
    }

    /**
     * Builds and sends the enrollment request: stores the user id and device details in
     * TABLE_TEMP_INFO, sets device_status to registering, derives four MDM endpoints from the
     * server host, builds the XML body for the agent type and posts it as command 1001, with the
     * reply going to IncomingHandlerCallback.
     */
    private void enrollmentRequest(int force) {
        try {
            // The device admin check is repeated at send time, after any confirmation dialog or
            // location wait that came between the button and this call.
            if (Agent.getAPIType(this) == Agent.AGENT_TYPE_STANDARD) {
                if (!LibGDA.isActivateGDA(this)) {
                    MntUtil.sendToast(this, R.string.enroll___toast_device_admin);
                    return;
                }
            }

            InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEtCompanyCode.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(mEtServerHost.getWindowToken(), 0);

            // user_id follows the auth type: the ID field, or the alternative ID field for one
            // type, the telephone field, or the employee number.
            if (Agent.getAgentUserAuthType() == Agent.AGENT_USER_AUTH_VALUE_IS_ID) {
                if (Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_KOPO) {
                    mDB.setValue("TABLE_TEMP_INFO", "user_id", mEtIDkopo.getText().toString().trim());
                } else {
                    mDB.setValue("TABLE_TEMP_INFO", "user_id", mEtID.getText().toString().trim());
                }
            } else if (Agent.getAgentUserAuthType() == Agent.AGENT_USER_AUTH_VALUE_IS_TEL_NUM) {
                if (Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_SCLGAS) {
                    mDB.setValue("TABLE_TEMP_INFO", "user_id", mEtTelephoneNo.getText().toString().trim());
                } else {
                    mDB.setValue("TABLE_TEMP_INFO", "user_id", mEtTelephoneNo.getText().toString().trim());
                    // The telephone field also becomes mDeviceTelNum here, except for the type
                    // whose number onClick already set.
                    mDeviceTelNum = mEtTelephoneNo.getText().toString();
                }
            } else if (Agent.getAgentUserAuthType() == Agent.AGENT_USER_AUTH_VALUE_IS_EMPLOY_NUM) {
                mDB.setValue("TABLE_TEMP_INFO", "user_id", mEtEmployeeNo.getText().toString().trim());
                if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW) {
                    mDeviceTelNum = mEtTelephoneNo.getText().toString();
                }
            }

            // When the host field is visible its text replaces both connection values; unlike
            // checkEnrollmentInfo, the text is not trimmed here.
            if (mEtServerHost.getVisibility() == View.VISIBLE) {
                mCompanyCode = mEtCompanyCode.getText().toString();
                mServerHost = mEtServerHost.getText().toString();
            }

            // The device id is the IMEI, or the SSAID when the IMEI is null or "unknown"; one
            // standard type always sends an empty id.
            if (Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_FSEC) {
                mDeviceIMEI = "";
            } else {
                mDeviceIMEI = MntDevice.getIMEI(this);
                if (mDeviceIMEI == null || "unknown".equals(mDeviceIMEI)) {
                    mDeviceIMEI = MntDevice.getSSAID(this);
                }
            }

            mDB.setValue("TABLE_TEMP_INFO", "device_imei", mDeviceIMEI);
            mDB.setValue("TABLE_TEMP_INFO", "company_code", mCompanyCode);
            mDB.setValue("TABLE_TEMP_INFO", "usim_id", MntDevice.getUsimId(this));
            mDB.setValue("TABLE_TEMP_INFO", "telephone_number", mDeviceTelNum);

            mDB.setValue("DeviceInfo", "device_status", "registering");

            // All four endpoints derive from the one host value; they are stored in
            // TABLE_TEMP_INFO, which both failure paths delete.
            String server_mdm_request = MntHttp.getServerIp(mServerHost, "/mdm/android/request");
            String server_mdm_report = MntHttp.getServerIp(mServerHost, "/mdm/android/report");
            String server_mdm_check = MntHttp.getServerIp(mServerHost, "/mdm/android/check");
            String server_mdm_download = MntHttp.getServerIp(mServerHost, "/mdm/android/download");

            mDB.setValue("TABLE_TEMP_INFO", "server_mdm_request", server_mdm_request);
            mDB.setValue("TABLE_TEMP_INFO", "server_mdm_report", server_mdm_report);
            mDB.setValue("TABLE_TEMP_INFO", "server_mdm_check", server_mdm_check);
            mDB.setValue("TABLE_TEMP_INFO", "server_mdm_download", server_mdm_download);

            if (mProgressDlg != null) {
                MntUtil.stopProgress(mProgressDlg);
                mProgressDlg = null;
            }
            // The authentication progress dialog stays open until IncomingHandlerCallback stops
            // it.
            mProgressDlg = MntUtil.startProgress(this, null, mRes.getString(R.string.enroll___popup_device_authentication));

            // Each agent type supplies its own identifier and secret: usually the secret is the
            // SHA-256 of the typed password, and for types without a password it is the SHA-256 of
            // the identifier itself, such as the telephone number; the force variants also carry
            // the force flag.
            String message = "";

            if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC) {
                message = MntXml.getXmlRequestEnrollmentInfo(this, mDeviceTelNum, "", mEtEmployeeNo.getText().toString());
            } else if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW) {
                message = MntXml.getXmlRequestEnrollmentInfo(this, mEtEmployeeNo.getText().toString().trim(), MntUtil.getSHA256(mEtEmployeeNo.getText().toString().trim()), mDeviceTelNum);
            } else if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_TIME_TECH) {
                message = MntXml.getXmlRequestEnrollmentInfo(this, mEtTelephoneNo.getText().toString(), MntUtil.getSHA256(mEtTelephoneNo.getText().toString()), "");
            } else if (Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_FSEC) {
                message = MntXml.getXmlRequestEnrollmentInfo(this, mDeviceTelNum, mDeviceIMEI, mEtTelephoneNo.getText().toString());
            } else if (Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_SCLGAS) {
                message = MntXml.getXmlRequestEnrollmentInfo(this, mDeviceTelNum, "", mEtTelephoneNo.getText().toString());
            } else if (Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_FSS) {
                if (Agent.getAgentUserAuthType() == Agent.AGENT_USER_AUTH_VALUE_IS_ID) {
                    message = MntXml.getXmlRequestEnrollmentInfo_imei(this, mEtID.getText().toString(), MntUtil.getSHA256(mEtPassword.getText().toString()), mEtTelephoneNo.getText().toString());
                } else {
                    if(Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_TALSARA_MDM ||
                            Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_TALSARA_V_GATE ||
                            Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_TALSARA_V_STORE) {
                        message = MntXml.getXmlRequestEnrollmentInfo(this, mEtTelephoneNo.getText().toString(), MntUtil.getSHA256(mEtTelephoneNo.getText().toString()), mEtTelephoneNo.getText().toString());
                    }
                    else {
                        message = MntXml.getXmlRequestEnrollmentInfo(this, mDeviceTelNum, mDeviceIMEI, mEtTelephoneNo.getText().toString());
                    }
                }
            } else if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CSI) {
                message = MntXml.getXmlRequestEnrollmentInfo_imei(this, mEtTelephoneNo.getText().toString(), MntUtil.getSHA256(mEtTelephoneNo.getText().toString()), mEtTelephoneNo.getText().toString());
            } else if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KAI) {
                if (Agent.getAgentUserAuthType() == Agent.AGENT_USER_AUTH_VALUE_IS_ID) {
                    message = MntXml.getXmlRequestEnrollmentInfo_imei(this, mEtID.getText().toString(), MntUtil.getSHA256(mEtID.getText().toString()), mEtTelephoneNo.getText().toString());
                } else {
                    message = MntXml.getXmlRequestEnrollmentInfo(this, mEtTelephoneNo.getText().toString(), MntUtil.getSHA256(mEtTelephoneNo.getText().toString()), mEtTelephoneNo.getText().toString());
                }
            } else if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_YKK) {
                message = MntXml.getXmlRequestEnrollmentInfo_force(this, mEtEmployeeNo.getText().toString(), MntUtil.getSHA256(mEtEmployeeNo.getText().toString()), mEtEmployeeNo.getText().toString(), force);
            } else if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_HIDEA) {
                // For one manufacture type the radio choice sets EnrollmentInfo user_type to "1"
                // for public and "0" otherwise before the request is built.
                if (mRgOwner.getCheckedRadioButtonId() == R.id.rbPublic) {
                    mDB.setValue("EnrollmentInfo", "user_type", "1");
                } else {
                    mDB.setValue("EnrollmentInfo", "user_type", "0");
                }
                message = MntXml.getXmlRequestEnrollmentInfo_force(this, mEtID.getText().toString(), MntUtil.getSHA256(mEtID.getText().toString()), mEtID.getText().toString(), force);
            } else if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_LOTTE_CARD) {
                message = MntXml.getXmlRequestEnrollmentInfo_Lottecard(this, mEtID.getText().toString(), MntUtil.getSHA256(mEtPassword.getText().toString()), mEtID.getText().toString(), force, MntUtil.readSignature(this, this.getPackageName()));
            } else if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AND) {
                // This type always records user_type "1".
                mDB.setValue("EnrollmentInfo", "user_type", "1");
                message = MntXml.getXmlRequestEnrollmentInfo(this, mEtID.getText().toString(), MntUtil.getSHA256(mEtPassword.getText().toString()));
            } else if (Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_KOPO) {
                message = MntXml.getXmlRequestEnrollmentInfo(this, mEtIDkopo.getText().toString(), MntUtil.getSHA256(mEtTelephoneNo.getText().toString()));
            } else if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_DYNAMIC_DESIGN ||
                    Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_ISH ||
                    Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_COC ||
                    Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_NAVIS ||
                    Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CJ4DPLEX ||
                    Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_WOORICREDIT) {
                message = MntXml.getXmlRequestEnrollmentInfo(this, mEtID.getText().toString(), MntUtil.getSHA256(mEtPassword.getText().toString()));
            } else {
                // Remaining types choose by user auth type; telephone auth uses the builder that
                // also carries the app signature read by MntUtil.readSignature.
                if (Agent.getAgentUserAuthType() == Agent.AGENT_USER_AUTH_VALUE_IS_TEL_NUM) {
                    if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_LOTTE_CARD) {
                        message = MntXml.getXmlRequestEnrollmentInfo_Lottecard(this, mEtID.getText().toString(), MntUtil.getSHA256(mEtPassword.getText().toString()), mEtID.getText().toString(), force, MntUtil.readSignature(this, this.getPackageName()));
                    } else {
                        message = MntXml.getXmlRequestEnrollmentInfo_Lottecard(this, mEtTelephoneNo.getText().toString(), MntUtil.getSHA256(mEtTelephoneNo.getText().toString()), "", force, MntUtil.readSignature(this, this.getPackageName()));
                    }
                } else if (Agent.getAgentUserAuthType() == Agent.AGENT_USER_AUTH_VALUE_IS_ID) {
                    message = MntXml.getXmlRequestEnrollmentInfo_force(this, mEtID.getText().toString(), MntUtil.getSHA256(mEtPassword.getText().toString()), "", force);
                } else if (Agent.getAgentUserAuthType() == Agent.AGENT_USER_AUTH_VALUE_IS_EMPLOY_NUM) {
                    message = MntXml.getXmlRequestEnrollmentInfo_force(this, mEtEmployeeNo.getText().toString(), MntUtil.getSHA256(mEtEmployeeNo.getText().toString()), mEtEmployeeNo.getText().toString(), force);
                } else {
                    message = MntXml.getXmlRequestEnrollmentInfo(this, mDeviceTelNum, mDeviceIMEI);
                }
            }


            // The POST goes to the request endpoint, and mHandlerHttp receives the status and
            // body.
            MntHttp.HttpData httpData = new MntHttp.HttpData(1001, server_mdm_request, "POST", message, mHandlerHttp, null);
            MntHttp http = new MntHttp();
            http.request(httpData);
        } catch (Exception e) {
            MntLog.writeE(TAG, e);
            MntUtil.sendToast(mContext, R.string.enroll___toast_device_enrollment_fail);
        }
    }

	/**
	 * Volume-down presses drive the hidden developer dialog; every key, volume-down included, is
	 * still passed to the superclass, so the volume changes as usual.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				if (mHiddenMenu > 10) {
					mHiddenMenu = 0;

					// The dialog compares the entered text with two fixed codes: one copies each
					// file in the Aegis log folder to external storage with an exportLog_ prefix,
					// the other reveals the company code and server host fields filled with the
					// branch code and local server host.
					final EditText et = new EditText(this);
					new AlertDialog.Builder(this, R.style.Theme_alert)
							.setView(et)
							.setTitle("developer mode")
							.setPositiveButton(R.string.common___ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									String exportLogPath = null;
									String passwd = et.getText().toString();
									if (null != passwd) {
										if ("#174805*".equals(passwd)) {
											exportLogPath = MntFile.getExternalPath(ActivityEnrollment.this, "");
											// Without an external path nothing is exported.
											if (null == exportLogPath) {
												return;
											}
											if (!MntFile.exist(exportLogPath + "/Aegis")) {
												MntFile.createDirectory(exportLogPath + "/Aegis");
											}
											File[] files = MntFile.getFileList(MntFile.getPath(ActivityEnrollment.this, "/Aegis/log/"));
											if (null != files) {
												for (File file : files) {
													MntFile.copyFile(file.getPath(), exportLogPath + "/Aegis" + "/exportLog_" + file.getName());
												}
												MntUtil.sendToast(ActivityEnrollment.this, "Export Log File\n" + "File Path-" + exportLogPath);
											}
										} else if ("#100000*".equals(passwd)) {
											mEtCompanyCode.setVisibility(View.VISIBLE);
											mEtCompanyCode.setEnabled(true);
											mEtCompanyCode.setText(Agent.getAgentBranchCompanyCode());
											mEtServerHost.setVisibility(View.VISIBLE);
											mEtServerHost.setEnabled(true);
											mEtServerHost.setText(Agent.getLocalServerHost());
											// Clearing both values makes checkEnrollmentInfo take
											// them from the now visible fields in a release build.
											mCompanyCode = null;
											mServerHost = null;
										}
									}
								}
							})
							.setNegativeButton(R.string.common___cancel, null)
							.show();

				} else {
					mHiddenMenu++;
					mHandlerHiddenExit.sendEmptyMessageDelayed(0, 2000);
				}
				break;
			case KeyEvent.KEYCODE_VOLUME_UP:
				break;
			default:
				break;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Location gate for one manufacture type. After the user confirms, it checks location
	 * permission and providers, listens on every available provider, and schedules mHandlerGPS to
	 * decide after a delay whether the request goes out with force 1 or 0.
	 */
	private void updateLocation() {
		new AlertDialog.Builder(ActivityEnrollment.this, R.style.Theme_alert)
				.setMessage(R.string.enroll___popup_enrollmnet_confirm)
				.setPositiveButton(R.string.common___enrollment, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							// Without fine or coarse location permission the click does nothing:
							// no toast and no request.
							if (ContextCompat.checkSelfPermission(ActivityEnrollment.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
									&& ContextCompat.checkSelfPermission(ActivityEnrollment.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
								return;
							}

							mLocationManager = null;
							if (mLocationManager == null) {
								mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
							}

							// With both GPS and network providers off the user is offered the
							// location settings and no listening starts.
							if (!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
								new AlertDialog.Builder(mContext, R.style.Theme_alert)
										.setMessage(R.string.enroll___gps_value_release_need_gps_on)
										.setPositiveButton(R.string.common___ok, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												MntUtil.startActivityLocationSetting(mContext);
											}
										})
										.setNegativeButton(R.string.common___cancel, null)
										.show();
							} else {
								if (mProgressDlg != null) {
									MntUtil.stopProgress(mProgressDlg);
									mProgressDlg = null;
								}
								// This progress dialog is started with mHandlerProgressCancel,
								// which removes the pending GPS messages and the listeners.
								mProgressDlg = MntUtil.startProgress(mContext, mRes.getString(R.string.request_gps_value_release_gps_receiving), mHandlerProgressCancel);

								List<String> list = mLocationManager.getAllProviders();
								// minTime and minDistance of 0 ask for updates as often as each
								// provider delivers them.
								for (String provider : list) {
									if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
										mLocationManager.requestLocationUpdates(provider, 0, 0, mListenerLocationPassive);
									} else if (LocationManager.GPS_PROVIDER.equals(provider)) {
										mLocationManager.requestLocationUpdates(provider, 0, 0, mListenerLocationGPS);
									} else if (LocationManager.NETWORK_PROVIDER.equals(provider)) {
										mLocationManager.requestLocationUpdates(provider, 0, 0, mListenerlocationNetwork);
									}
								}

								// Message 1 arrives after 5000 ms and starts the second phase in
								// mHandlerGPS.
								mHandlerGPS.sendEmptyMessageDelayed(1, 5000);
							}
						} catch (Exception e) {
							MntLog.writeE(TAG, e);
						}
					}
				})
				.setNegativeButton(R.string.common___cancel, null)
				.show();
	}

	/**
	 * Two-phase location decision. Message 1 re-registers the listeners on a fresh manager and
	 * schedules message 0 five seconds later, so providers get about ten seconds in total; message
	 * 0 stops listening, checks the fixes and calls enrollmentRequest.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandlerGPS = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				if (msg.what == 1) {
					if (ContextCompat.checkSelfPermission(ActivityEnrollment.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
							&& ContextCompat.checkSelfPermission(ActivityEnrollment.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
						return;
					}

					// Listeners are removed from the old manager before a new one is fetched, so
					// none stay registered twice.
					if (mLocationManager != null) {
						mLocationManager.removeUpdates(mListenerLocationPassive);
						mLocationManager.removeUpdates(mListenerlocationNetwork);
						mLocationManager.removeUpdates(mListenerLocationGPS);
						mLocationManager = null;
					}
					mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

					if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
						List<String> list = mLocationManager.getAllProviders();
						for (String provider : list) {
							if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
								mLocationManager.requestLocationUpdates(provider, 0, 0, mListenerLocationPassive);
							} else if (LocationManager.GPS_PROVIDER.equals(provider)) {
								mLocationManager.requestLocationUpdates(provider, 0, 0, mListenerLocationGPS);
							} else if (LocationManager.NETWORK_PROVIDER.equals(provider)) {
								mLocationManager.requestLocationUpdates(provider, 0, 0, mListenerlocationNetwork);
							}
						}
					}

					mHandlerGPS.sendEmptyMessageDelayed(0, 5000);
				} else {
					// The location progress dialog closes before any result dialog is shown.
					if (mProgressDlg != null) {
						MntUtil.stopProgress(mProgressDlg);
						mProgressDlg = null;
					}

					if (mLocationManager == null) {
						mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
					}
					mLocationManager.removeUpdates(mListenerLocationPassive);
					mLocationManager.removeUpdates(mListenerlocationNetwork);
					mLocationManager.removeUpdates(mListenerLocationGPS);

					ArrayList<Location> locationList = MntUtil.getLocations(mContext);
					// Each fix is logged; no fix at all offers retry, which runs updateLocation
					// again, or the location settings, with its own message for one manufacture
					// type.
					if (locationList != null && locationList.size() > 0) {
						for (Location l : locationList) {
							MntLog.writeI(TAG, "Current Location ( Provider : " + l.getProvider() + " / latitude : " + l.getLatitude() + " / longitude : " + l.getLongitude() + " / Accurancy : " + l.getAccuracy() + " / Time : " + MntUtil.getTime(l.getTime()) + " )");
						}
					} else {
						MntLog.writeD(TAG, "getLocations >> Current location is null");
						if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC) {
							new AlertDialog.Builder(mContext, R.style.Theme_alert)
									.setMessage(R.string.request_location_fail_invaild_kpic)
									.setPositiveButton(R.string.common___retry, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											updateLocation();
										}
									})
									.setNeutralButton(R.string.common___setting, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											MntUtil.startActivityLocationSetting(mContext);
										}
									})
									.setNegativeButton(R.string.common___cancel, null)
									.show();
						} else {
							new AlertDialog.Builder(mContext, R.style.Theme_alert)
									.setMessage(R.string.request_location_fail_invaild)
									.setPositiveButton(R.string.common___retry, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											updateLocation();
										}
									})
									.setNeutralButton(R.string.common___setting, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											MntUtil.startActivityLocationSetting(mContext);
										}
									})
									.setNegativeButton(R.string.common___cancel, null)
									.show();
						}

						return;
					}

					// A single mock fix rejects the whole attempt, even if the other fixes are
					// real.
					boolean mockProvider = false;
					for (Location l : locationList) {
						if (l.isFromMockProvider()) {
							mockProvider = true;
						}

					}
					if (mockProvider) {
						MntLog.writeD(TAG, "MockProvider >> invalid location data");
						new AlertDialog.Builder(mContext, R.style.Theme_alert)
								.setMessage(R.string.enroll___gps_value_release_request_unable_mock)
								.setPositiveButton(R.string.common___ok, null)
								.show();
						return;
					}

					// Null entries are skipped and the fix with the largest getTime is kept; a
					// list holding only nulls leaves gpsLocation null, the next line throws, and
					// the catch below shows the unable toast.
					Location gpsLocation = null;
					for (Location l : locationList) {
						if (l == null)
							continue;

						if (gpsLocation == null) {
							gpsLocation = l;
						}

						if (gpsLocation.getTime() < l.getTime()) {
							gpsLocation = l;
						}
					}

					// Age in milliseconds; a fix older than MntUtil.VALIABLE_LOCATION_TIME is
					// refused with a dialog and no request is sent.
					long time = System.currentTimeMillis() - gpsLocation.getTime();
					if (time > MntUtil.VALIABLE_LOCATION_TIME) {
						MntLog.writeD(TAG, "Location time is invaild - " + MntUtil.getTime(gpsLocation.getTime()));

						new AlertDialog.Builder(mContext, R.style.Theme_alert)
								.setMessage(R.string.request_location_fail_invaild_time)
								.setPositiveButton(R.string.common___ok, null)
								.show();
						return;
					}

					// The nearer of two reference points from MntData gives the distance used,
					// measured by Location.distanceTo in metres.
					Location location0 = new Location("location");
					location0.setLatitude(MntData.LOCATION_SS_LATITUDE);
					location0.setLongitude(MntData.LOCATION_SS_LONGITUDE);

					Location location1 = new Location("talsara");
					location1.setLatitude(MntData.LOCATION_TALSARA_LATITUDE);
					location1.setLongitude(MntData.LOCATION_TALSARA_LONGITUDE);

					float distance0 = gpsLocation.distanceTo(location0);
					float distance1 = gpsLocation.distanceTo(location1);

					String mailbox = null;
					float distance = 0;
					if (distance0 <= distance1) {
						distance = distance0;
					} else {
						distance = distance1;
					}

					float accuracyDistance = gpsLocation.getAccuracy();
					MntLog.writeI(TAG, "Min Distance name : " + mailbox + " / " + distance + "m / " + gpsLocation.getAccuracy() + "m");

					// Every branch applies the same test: gpsAuth is true only when the distance
					// minus the reported accuracy exceeds 300 m. For example 450 m away with 120 m
					// accuracy gives 330, so force 1; 400 m away with 150 m accuracy gives 250, so
					// force 0.
					boolean gpsAuth = false;
					if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON) {
						if ("network".equals(gpsLocation.getProvider())) {
							if (distance - gpsLocation.getAccuracy() > (float) 300) {
								gpsAuth = true;
							} else {
								MntLog.writeD(TAG, "Current Location Accuracy is faraway");
								gpsAuth = false;
							}
						} else {
							if (distance - gpsLocation.getAccuracy() > (float) 300) {
								gpsAuth = true;
							} else {
								MntLog.writeD(TAG, "Current Location Accuracy is faraway");
								gpsAuth = false;
							}
						}
					} else {
						if ("network".equals(gpsLocation.getProvider())) {
							if (distance - gpsLocation.getAccuracy() > (float) 300) {
								gpsAuth = true;
							} else {
								MntLog.writeD(TAG, "Current Location Accuracy is faraway");
								gpsAuth = false;
							}
						} else {
							if (distance - gpsLocation.getAccuracy() > (float) 300) {
								gpsAuth = true;
							} else {
								MntLog.writeD(TAG, "Current Location Accuracy is faraway");
								gpsAuth = false;
							}
						}

					}

					// Either way the request is sent; the flag only changes the force value passed
					// on to the request builder.
					if (gpsAuth) {
						enrollmentRequest(1);
					} else {
						enrollmentRequest(0);
					}
				}
			} catch (Exception e) {
				// Any exception during evaluation is logged, shows the unable toast and closes the
				// progress dialog; no request is sent.
				MntLog.writeE(TAG, e);
				MntLog.writeE(TAG, mRes.getString(R.string.request_gps_value_release_request_unable));
				MntUtil.sendToast(mContext, R.string.request_gps_value_release_request_unable);

				if (mProgressDlg != null) {
					MntUtil.stopProgress(mProgressDlg);
					mProgressDlg = null;
				}
			}
		}
	};

	/**
	 * Handles the message from the location progress dialog: it removes queued GPS messages 0 and
	 * 1 so no evaluation runs afterwards, removes all three listeners and offers to request the
	 * location again.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandlerProgressCancel = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				if (mHandlerGPS.hasMessages(0)) {
					mHandlerGPS.removeMessages(0);
				}
				if (mHandlerGPS.hasMessages(1)) {
					mHandlerGPS.removeMessages(1);
				}

				mLocationManager.removeUpdates(mListenerLocationPassive);
				mLocationManager.removeUpdates(mListenerlocationNetwork);
				mLocationManager.removeUpdates(mListenerLocationGPS);

				new AlertDialog.Builder(mContext, R.style.Theme_alert)
						.setMessage(R.string.request_gps_cancel)
						.setPositiveButton(R.string.common___request_again, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								updateLocation();
							}
						})
						.setNegativeButton(R.string.common___cancel, null)
						.show();
			} catch (Exception e) {
				MntLog.writeE(TAG, e);
			}
		}
	};

	/**
	 * Turns an error code into a toast or, for three push-related codes, a dialog. The code is
	 * parsed with Integer.valueOf in each test, so a null or non-numeric code throws and is only
	 * logged; unmatched numbers such as 404, 210005 or 230202 get the generic failure toast with
	 * the code in brackets.
	 */
	private void errorMessage(String code, int maxFailCount, int failCount) {
		try {
			if (210009 == Integer.valueOf(code)) {
				MntUtil.sendToast(this, mRes.getString(R.string.enroll___toast_invalid_server_host) + "[" + code + "]");
			} else if (111201 == Integer.valueOf(code)) {
				// 111201 is shown as a failed user authentication; the wording depends on agent
				// type and auth type, with the company-number variant for non-ID auth and for one
				// ID type.
				if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_LOTTE_CARD ||
						Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_DYNAMIC_DESIGN ||
						Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_ISH ||
						Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_COC ||
						Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_NAVIS ||
						Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CJ4DPLEX ||
						Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_YKK ||
						Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_WOORICREDIT) {
					MntUtil.sendToast(this, mRes.getString(R.string.enroll___toast_user_authentication_fail));
				} else if (Agent.getAgentUserAuthType() == Agent.AGENT_USER_AUTH_VALUE_IS_ID) {
					if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CSI) {
						MntUtil.sendToast(this, mRes.getString(R.string.enroll___toast_user_authentication_fail_companyNo));
					} else {
						MntUtil.sendToast(this, mRes.getString(R.string.enroll___toast_user_authentication_fail));
					}
				} else {
					MntUtil.sendToast(this, mRes.getString(R.string.enroll___toast_user_authentication_fail_companyNo));
				}
			} else if (220122 == Integer.valueOf(code)) {
				MntUtil.sendToast(this, mRes.getString(R.string.enroll___toast_user_name_fail));
			} else if (111208 == Integer.valueOf(code)) {
				MntUtil.sendToast(this, mRes.getString(R.string.enroll___toast_system_license_over));
			} else if (111211 == Integer.valueOf(code)) {
				MntUtil.sendToast(this, mRes.getString(R.string.enroll___toast_enroll_imposible));
			} else if (111212 == Integer.valueOf(code)) {
				if (Agent.getAgentUserAuthType() == Agent.AGENT_USER_AUTH_VALUE_IS_ID) {
					MntUtil.sendToast(this, mRes.getString(R.string.enroll___toast_user_authentication_fail));
				} else {
					MntUtil.sendToast(this, mRes.getString(R.string.enroll___toast_user_authentication_fail_companyNo));
				}
			} else if (111213 == Integer.valueOf(code)) {
				MntUtil.sendToast(this, mRes.getString(R.string.enroll___toast_company_code_fail));
			} else if (111214 == Integer.valueOf(code)) {
				MntUtil.sendToast(this, mRes.getString(R.string.enroll___toast_fail_count_max));
			} else if (111304 == Integer.valueOf(code)) {
				MntUtil.sendToast(this, mRes.getString(R.string.enroll___toast_already_enrolled));
			} else if (117001 == Integer.valueOf(code)) {
				MntUtil.sendToast(this, mRes.getString(R.string.enroll___toast_same_employee_number));
			} else if (111401 == Integer.valueOf(code)) {
				MntUtil.sendToast(this, mRes.getString(R.string.enroll___toast_not_exist_department_policy));
			} else if (220202 == Integer.valueOf(code) || 220203 == Integer.valueOf(code) || 220301 == Integer.valueOf(code)) {
				new AlertDialog.Builder(this, R.style.Theme_alert)
						.setMessage(mRes.getString(R.string.enroll___toast_error_push_unable) + "[" + code + "]." + "\n\n" + mRes.getString(R.string.enroll___popup_txt_push_unable_resolve))
						.setNegativeButton(R.string.common___cancel, null)
						.show();
			} else if (111210 == Integer.valueOf(code)) {
				MntUtil.sendToast(this, mRes.getString(R.string.enroll___toast_not_allow));
			} else if (111221 == Integer.valueOf(code)) {
				MntUtil.sendToast(this, mRes.getString(R.string.enroll___toast_app_version_low));
			} else if (111222 == Integer.valueOf(code)) {
				MntUtil.sendToast(this, mRes.getString(R.string.enroll___toast_2factor_number_not_exist));
			} else if (111223 == Integer.valueOf(code)) {
				MntUtil.sendToast(this, mRes.getString(R.string.enroll___toast_2factor_number_invalid));
			} else if (111224 == Integer.valueOf(code)) {
				MntUtil.sendToast(this, mRes.getString(R.string.enroll___toast_2factor_error));
			} else if (111225 == Integer.valueOf(code)) {
				MntUtil.sendToast(this, mRes.getString(R.string.enroll___toast_2factor_invalid_code));
			} else if (111226 == Integer.valueOf(code)) {
				MntUtil.sendToast(this, mRes.getString(R.string.enroll___toast_2factor_timeout_code));
			} else if ("111501".equals(code)) {
				MntUtil.sendToast(this, mRes.getString(R.string.enroll___toast_agent_integrity_crash));
			} else {
				MntUtil.sendToast(this, mRes.getString(R.string.enroll___toast_device_authentication_fail) + "[" + code + "]");
			}
		} catch (Exception e) {
			MntLog.writeE(TAG, e);
		}
	}
}
