/*
 * Receives a serialized policy set in a start intent, parses it, pushes each named policy to
 * device restrictions through LgMdmPolicy and DevicePolicyHelper, and broadcasts a result code.
 * onStartCommand chooses the parser from the sender and appStatus extras. applyPolicySet then
 * picks one of three branches by sender class name and brand settings, and each per-key apply
 * method turns a policy value into an enable or disable call. The shared EnvDbHelper store records
 * the policy type and password settings, and its policy_set_idx flag makes camera and microphone
 * keep their current state. The service stops itself after every command.
 */
package com.talsara.aegis.mf.l.manager;

import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.talsara.aegis.mf.l.R;
import com.talsara.aegis.license.admin.DevicePolicyHelper;
import com.talsara.aegis.license.admin.LgMdmPolicy;
import com.talsara.aegis.brand.BrandConfig;
import com.talsara.aegis.mf.l.constant.Password;
import com.talsara.aegis.mf.l.constant.Policy;
import com.talsara.aegis.mf.l.constant.PolicySet;
import com.talsara.aegis.mf.l.monitor.EnvDbHelper;
import com.talsara.aegis.mf.l.monitor.FileManager;
import com.talsara.aegis.mf.l.monitor.Logger;
import com.talsara.aegis.mf.l.monitor.MntUtil;
import com.talsara.aegis.mf.l.monitor.NotificationPoster;
import com.talsara.aegis.mf.l.monitor.PackageQuery;

import java.util.ArrayList;

public class ServicePolicy extends Service {
	private static final String TAG = ServicePolicy.class.getSimpleName();

	/**
	 * Static, so every instance shares the handle; applyPolicySet reads it directly and relies on
	 * onStartCommand assigning it first.
	 */
	private static EnvDbHelper envStore = null;

	/**
	 * Compared case-insensitively against the sender in applyPolicySet; a match with this or the
	 * exit class selects the branch that applies only screen capture.
	 */
	private String appStartVerificationClass = "com.talsara.aegis.verification.ServiceAppStartVerification";
	private String appExitVerificationClass = "com.talsara.aegis.verification.ServiceAppExitVerification";

	@Override
	public IBinder onBind(Intent intent) {
		Logger.logDebug(TAG, TAG + " bind");
		// Returning null means the service cannot be bound and works only through started intents.
		return null;
	}

	@Override
	public void onCreate() {
		Logger.logDebug(TAG, TAG + " create");

		super.onCreate();

		try {
			int targetSdk = PackageQuery.getTargetSdk(this, getPackageName());
			// On Android 8.0 and later a service started with startForegroundService must call
			// startForeground promptly, so the notification is posted only when both the device
			// and the app's target SDK are at that level; ServiceReactivate uses the same test
			// when choosing how to start this service.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && targetSdk >= 26) {
				NotificationPoster.init(this);
				startForeground(1,
						NotificationPoster.buildNotification(this, getResources().getString(BrandConfig.getAppName()),
								getResources().getString(R.string.noti___running_service),
								BrandConfig.getNotiIcon()));
			}
		} catch (Exception e) {
			// A failure here is only logged, so the service still receives onStartCommand, just
			// without a foreground notification.
			Logger.logException(TAG, e);
		}
	}

	@Override
	public void onDestroy() {
		Logger.logDebug(TAG, TAG + " destroy");

		super.onDestroy();
		try {
			int targetSdk = PackageQuery.getTargetSdk(this, getPackageName());
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && targetSdk >= 26) {
				// Passing true also removes the notification posted in onCreate.
				stopForeground(true);
			}
		} catch (Exception e) {
			Logger.logException(TAG, e);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.logDebug(TAG, TAG + " start command");
		super.onStartCommand(intent, flags, startId);

		// extra_destroy 값이 false이면 정책을 적용하지 않고 종료한다.
		try {
			// A missing extra defaults to true, so only an explicit false stops early, and that
			// path returns START_STICKY rather than START_NOT_STICKY; a null intent throws here,
			// the empty catch ignores it, and processing continues to the checks below.
			if (intent.getBooleanExtra("extra_destroy", true) == false) {
				stopSelf();
				return Service.START_STICKY;
			}
		} catch (Exception e) {
		}

		try {
			envStore = EnvDbHelper.getInstance(this);

			String policySetString = null;
			String sender = null;
			PolicySet policySet = null;

			// Without extra_policy_set, policySet stays null and the isValid call below throws,
			// which the outer catch handles by logging and stopping.
			if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("extra_policy_set")) {
				policySetString = intent.getStringExtra("extra_policy_set");
				sender = intent.getStringExtra("extra_broadcast_sender");

				int appStatus = intent.getIntExtra("appStatus", -1);
				// A non-null sender with appStatus 1 or 2 selects parsePolicySet; anything else,
				// for example appStatus -1 when the extra is absent, goes to parseTaskPolicySet.
				if (sender != null && (appStatus == 1 || appStatus == 2)) {
					policySet = FileManager.parsePolicySet(policySetString);
				} else {
					policySet = FileManager.parseTaskPolicySet(policySetString);
				}
			}

			if (policySet.isValid()) {
				// Protection is switched on before any single policy is applied, and it stays on
				// even if a later policy fails.
				LgMdmPolicy.setProtectAppEnabled(this, true);

				// The sender string doubles as the class name that decides which branch
				// applyPolicySet takes.
				int iResult = applyPolicySet(policySet, sender);
				Logger.logDebug(TAG, "setPolicy Result : " + iResult);

				Logger.logDebug(TAG, "ServicePolicy Success [" + iResult + "]");

				// The broadcast carries commandType setPolicy and extra_result, which is 1 on
				// success or one of the failure codes set in applyPolicySet.
				Intent resultIntent = new Intent();
				resultIntent.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND_RESULT");
				resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				resultIntent.putExtra("commandType", "setPolicy");
				resultIntent.putExtra("extra_result", iResult);
				sendBroadcast(resultIntent);
			} else {
				Logger.logError(TAG, "ServicePolicy Failed [" + policySet.toString() + "]");

				stopSelf();
			}
		} catch (Exception e) {
			Logger.logException(TAG, e);

			stopSelf();
		} finally {
			// The finally block stops the service on every path, so each command is handled once
			// even though earlier branches already called stopSelf.
			stopSelf();
		}

		// START_NOT_STICKY keeps the system from restarting the service with a null intent after
		// it is killed.
		return START_NOT_STICKY;
	}

	/**
	 * 정책 세트 적용 (각 모듈 단위별로 작업처리)
	 * 
	 * @param policySet
	 * @param className
	 * @return 결과 코드 (성공 시 1)
	 */
	private int applyPolicySet(PolicySet policySet, String className) {

		// Starts as 1 for success; each failing policy overwrites it with that policy's code.
		int iResult = 1;

		try {
			DevicePolicyManager dpm = DevicePolicyHelper.getDevicePolicyManager(this);

			// Checked before policySet, so a missing DevicePolicyManager takes precedence over a
			// null set.
			if (dpm == null)
				return 270104;

			if (policySet == null)
				return 270101;

			Logger.logDebug(TAG, "[policySet.m_name] - " + policySet.name);
			Logger.logDebug(TAG, "[policySet.m_type] - " + policySet.type);
			Logger.logDebug(TAG, "[policySet.m_time] - " + policySet.time);

			ArrayList<Policy> policyArrayList = policySet.policies;

			// 앱기동, 앱기동 후 모니터링 에서 처리할 사항
			if (appStartVerificationClass.equalsIgnoreCase(className)
					|| appExitVerificationClass.equalsIgnoreCase(className)) {

				// Verification senders apply only allowScreenCapture and ignore every other key;
				// this loop has no break, so it keeps going past a failure.
				for (Policy policy : policyArrayList) {
					String policyKey = policy.name;

					// Rewritten with the same value for each policy in the list; an empty list
					// writes nothing.
					envStore.putValue("TABLE_ENVIRONMENT_INFO", "policy_type", policySet.type);

					if ("allowScreenCapture".equalsIgnoreCase(policyKey)) {

						// 화면 캡쳐 허용 처리
						if (applyScreenCapture(policy) == false) {
							iResult = 270600;
						}
					}

				}

			}
			// BrandMode
			else if (BrandConfig.getBrandMode() == BrandConfig.brandModeDefault && (BrandConfig.getBrandType() == BrandConfig.TYPE_CAMERA_ONLY
					|| BrandConfig.getBrandType() == BrandConfig.TYPE_CAMERA_ONLY_ALT
					|| BrandConfig.getBrandType() == BrandConfig.TYPE_CAMERA_ONLY_EXTRA)) {
				// Default brand mode with a camera-only brand type applies only allowCamera,
				// matched case-sensitively here unlike the other branches, and leaves the loop
				// after the first failure.
				for (Policy policy : policyArrayList) {
					String policyKey = policy.name;

					if ("allowCamera".equals(policyKey)) {
						// 카메라 허용 처리
						if (applyCamera(policy) == false) {
							iResult = 270500;
						}
					}

					if (1 != iResult) {
						break;
					}
				}
			} else {

				// 앱기동 전/후 가 아닐때 처리할 사항
				for (Policy policy : policyArrayList) {
					// General branch: each recognized key dispatches to its apply method,
					// unrecognized keys and allowUSIM do nothing, and the check at the end stops
					// the loop at the first failure so later policies are not applied.
					String policyKey = policy.name;

					envStore.putValue("TABLE_ENVIRONMENT_INFO", "policy_type", policySet.type);

					if ("allowWirelessNetwork".equalsIgnoreCase(policyKey)) {

						// 무선 네트워크 허용 처리
						if (applyWireless(policy) == false) {
							iResult = 270200;
						}
					} else if ("allowWIFI".equalsIgnoreCase(policyKey)) {

						// WIFI 허용 처리
						if (applyWifi(policy) == false) {
							iResult = 270300;
						}

						// Runs regardless of the applyWifi result; because applyWifiFlag returns
						// true on every path, iResult keeps whatever applyWifi left.
						if (applyWifiFlag(policy) == false) {
							iResult = 270301;
						}
					} else if ("allowGPS".equalsIgnoreCase(policyKey)) {

						// GPS 허용 처리
						if (applyGps(policy) == false) {
							iResult = 271700;
						}
					} else if ("allowBluetooth".equalsIgnoreCase(policyKey)) {

						// 블루투스 허용 처리
						if (applyBluetooth(policy) == false) {
							iResult = 270400;
						}
					} else if ("allowCamera".equalsIgnoreCase(policyKey)) {

						// 카메라 허용 처리
						if (applyCamera(policy) == false) {
							iResult = 270500;
						}
					} else if ("allowScreenCapture".equalsIgnoreCase(policyKey)) {
						// 화면 캡쳐 허용 처리
						if (applyScreenCapture(policy) == false) {
							iResult = 270600;
						}
					} else if ("allowUSIM".equalsIgnoreCase(policyKey)) {
						// USIM 정책은 적용하지 않음
					} else if ("allowUSB".equalsIgnoreCase(policyKey)) {

						// USB 허용 처리
						if (applyUsb(policy) == false) {
							iResult = 270800;
						}
					} else if ("allowMicroSD".equalsIgnoreCase(policyKey)) {

						// Micro SD 허용 처리
						if (applyMicroSd(policy) == false) {
							iResult = 270900;
						}
					} else if ("allowTethering".equalsIgnoreCase(policyKey)) {
						// 테더링 허용 처리
						if (applyTethering(policy) == false) {
							iResult = 271000;
						}
					} else if ("allowMicrophone".equalsIgnoreCase(policyKey)) {
						// 마이크 허용 처리
						if (applyMicrophone(policy) == false) {
							iResult = 271100;
						}
					} else if ("allowTelephony".equalsIgnoreCase(policyKey)) {
						// 긴급번호 허용 처리
						if (applyTelephony(policy) == false) {
							iResult = 271500;
						}
					} else if ("allowNFC".equalsIgnoreCase(policyKey)) {
						// NFC 허용 처리
						if (applyNfc(policy) == false) {
							iResult = 271600;
						}
					} else if ("allowApplication".equalsIgnoreCase(policyKey)) {
						// 응용프로그램 화이트리스트
						if (applyApplication(policy) == false) {
							iResult = 271900;
						}
					} else if ("allowPassword".equalsIgnoreCase(policyKey)) {
						// 암호 정책
						if (applyPassword(policy) == false) {
							iResult = 272300;
						}
					} else if ("allowLTE".equalsIgnoreCase(policyKey)) {
						// LTE 허용 처리 (무선 네트워크 정책으로 처리)
						if (applyWireless(policy) == false) {
							// Uses the same applyWireless call as allowWirelessNetwork but reports
							// its own code; when both keys appear, the later entry decides the
							// final mobile network state.
							iResult = 272800;
						}
					} else if ("allowSMS".equalsIgnoreCase(policyKey)) {
						// SMS 허용 처리
						if (applySms(policy) == false) {
							iResult = 272900;
						}
					} else if ("allowFactoryReset".equalsIgnoreCase(policyKey)) {
						// 제조사 Factory Reset 허용 처리
						if (applyFactoryReset(policy) == false) {
							iResult = 273000;
						}
					} else if ("allowOSUpdate".equalsIgnoreCase(policyKey)) {
						// OS 업데이트 허용 처리
						if (applyOsUpdate(policy) == false) {
							iResult = 273100;
						}
					} else if ("allowUSBDebug".equalsIgnoreCase(policyKey)) {
						// USB 디버그 허용 처리
						if (applyUsbDebug(policy) == false) {
							iResult = 273200;
						}
					} else if ("allowAutoDateTime".equalsIgnoreCase(policyKey)) {
						// 시간 값 자동 설정값 허용 처리
						if (applyAutoDateTime(policy) == false) {
							iResult = 273300;
						}
					}

					// Example: if allowBluetooth fails, iResult becomes 270400 and the loop ends,
					// so any policies listed after it are never applied.
					if (1 != iResult) {
						break;
					}
				}
			}

		} catch (Exception e) {
			Logger.logException(TAG, e);

			// Any exception, such as a null policies list, replaces the result with 270100;
			// policies applied before the exception stay applied.
			iResult = 270100;
		}

		return iResult;
	}

	/**
	 * 와이파이 다이렉트 설정
	 * 
	 * @param policy
	 * @return 성공 여부
	 */
	private boolean applyWifiFlag(Policy policy) {
		boolean retVal = false;

		Logger.logDebug(TAG, policy.name + ": " + policy.value);

		// Value "2" leaves Wi-Fi Direct unchanged, "0" disables it, and any other value, null
		// included, enables it; the setter's result is ignored.
		if (!"2".equals(policy.value)) {
			if ("0".equals(policy.value)) {
				LgMdmPolicy.setWifiDirectEnabled(this, false);
			}
			else{
				LgMdmPolicy.setWifiDirectEnabled(this, true);
			}
		}

		retVal = true;
		return retVal;
	}

	/**
	 * 블루투스 설정
	 * 
	 * @param policy
	 * @return 성공 여부
	 */
	private boolean applyBluetooth(Policy policy) {
		boolean retVal = true;

		Logger.logDebug(TAG, policy.name + ": " + policy.value);

		// Unlike the Wi-Fi Direct helper, this returns the setter's result, so a refused Bluetooth
		// change yields false; value "2" skips the call and returns true.
		if (!"2".equals(policy.value)) {
			if ("0".equals(policy.value)) {
				retVal = LgMdmPolicy.setBluetoothEnabled(this, false);
			}
			else{
				retVal = LgMdmPolicy.setBluetoothEnabled(this, true);
			}
		}

		return retVal;
	}

	/**
	 * 와이어리스 정책 설정
	 * 
	 * @param policy
	 * @return 성공 여부
	 */
	private boolean applyWireless(Policy policy) {
		boolean retVal = true;

		Logger.logDebug(TAG, policy.name + ": " + policy.value);

		// Same "2"/"0"/other mapping applied to mobile network, with the setter's result as the
		// return value.
		if (!"2".equals(policy.value)) {
			if ("0".equals(policy.value)) {
				retVal = LgMdmPolicy.setMobileNetworkEnabled(this, false);
			}
			else{
				retVal = LgMdmPolicy.setMobileNetworkEnabled(this, true);
			}
		}

		return retVal;
	}

	/**
	 * 와이파이 설정
	 * 
	 * @param policy
	 * @return 성공 여부
	 */
	private boolean applyWifi(Policy policy) {
		boolean retVal = true;

		Logger.logDebug(TAG, policy.name + ": " + policy.value);

		// Same mapping for Wi-Fi; a false from setWifiEnabled makes applyPolicySet report 270300.
		if (!"2".equals(policy.value)) {
			if ("0".equals(policy.value)) {
				retVal = LgMdmPolicy.setWifiEnabled(this, false);
			}
			else{
				retVal = LgMdmPolicy.setWifiEnabled(this, true);
			}
		}

		return retVal;
	}

	/**
	 * 카메라 설정
	 * 
	 * @param policy
	 * @return 성공 여부
	 */
	private boolean applyCamera(Policy policy) {
		boolean retVal = false;

		Logger.logDebug(TAG, policy.name + ": " + policy.value);

		// When policy_set_idx in the store is "on" (treated as "off" if absent), the camera is
		// left as it is whatever the value says; the method returns true either way.
		if ("on".equals(EnvDbHelper.getInstance(this).getValue("TABLE_ENVIRONMENT_INFO", "policy_set_idx", "off"))) {
			Logger.logDebug(TAG, "카메라는 기존 정책(허용)을 유지함");
		} 
		else{
			
			if (!"2".equals(policy.value)) {
				if ("0".equals(policy.value)) {
					LgMdmPolicy.setCameraEnabled(this, false);
				}
				else{
					LgMdmPolicy.setCameraEnabled(this, true);
				}
			}
			
		}

		retVal = true;
		return retVal;
	}

	/**
	 * 화면 캡쳐 설정
	 * 
	 * @param policy
	 * @return 성공 여부
	 */
	private boolean applyScreenCapture(Policy policy) {

		boolean bReturn = false;

		Logger.logDebug(TAG, policy.name + ": " + policy.value);

		// Here "2" does not skip: if capture is currently blocked it is re-enabled, so "2" always
		// ends with capture allowed; "0" blocks it and any other value allows it.
		if ("2".equals(policy.value)) {
			if (LgMdmPolicy.isScreenCaptureAllowed(this)) {
				bReturn = true;
			}
			else{
				LgMdmPolicy.setScreenCaptureEnabled(this, true);
				bReturn = true;
			}
		} else if ("0".equals(policy.value)) {
			LgMdmPolicy.setScreenCaptureEnabled(this, false);
			bReturn = true;
		} else {
			LgMdmPolicy.setScreenCaptureEnabled(this, true);
			bReturn = true;
		}

		return bReturn;
	}

	/**
	 * GPS 설정
	 * 
	 * @param policy
	 * @return 성공 여부
	 */
	private boolean applyGps(Policy policy) {
		boolean retVal = true;

		Logger.logDebug(TAG, policy.name + ": " + policy.value);

		// Location follows the same mapping and, like Bluetooth, passes the setter's result back.
		if (!"2".equals(policy.value)) {
			if ("0".equals(policy.value)) {
				retVal = LgMdmPolicy.setLocationEnabled(this, false);
			}
			else{
				retVal = LgMdmPolicy.setLocationEnabled(this, true);
			}
		}

		return retVal;
	}

	/**
	 * USB 설정
	 * 
	 * @param policy
	 * @return 성공 여부
	 */
	private boolean applyUsb(Policy policy) {
		boolean retVal = false;

		Logger.logDebug(TAG, policy.name + ": " + policy.value);

		// The setter's result is discarded, so USB changes never produce 270800.
		if (!"2".equals(policy.value)) {
			if ("0".equals(policy.value)) {
				LgMdmPolicy.setUsbEnabled(this, false);
			}
			else{
				LgMdmPolicy.setUsbEnabled(this, true);
			}
		}

		retVal = true;
		return retVal;
	}

	/**
	 * Micro SD 설정
	 * 
	 * @param policy
	 * @return 성공 여부
	 */
	private boolean applyMicroSd(Policy policy) {
		boolean retVal = false;

		Logger.logDebug(TAG, policy.name + ": " + policy.value);

		// External memory follows the same mapping; true is returned regardless of the setter.
		if (!"2".equals(policy.value)) {
			if ("0".equals(policy.value)) {
				LgMdmPolicy.setExternalMemoryEnabled(this, false);
			}
			else{
				LgMdmPolicy.setExternalMemoryEnabled(this, true);
			}
		}

		retVal = true;
		return retVal;
	}

	/**
	 * 테더링 설정
	 * 
	 * @param policy
	 * @return 성공 여부
	 */
	private boolean applyTethering(Policy policy) {
		boolean retVal = false;

		Logger.logDebug(TAG, policy.name + ": " + policy.value);

		// Tethering follows the same mapping with the setter's result discarded.
		if (!"2".equals(policy.value)) {
			if ("0".equals(policy.value)) {
				LgMdmPolicy.setTetheringEnabled(this, false);
			}
			else{
				LgMdmPolicy.setTetheringEnabled(this, true);
			}
		}

		retVal = true;
		return retVal;
	}

	/**
	 * 마이크 설정
	 * 
	 * @param policy
	 * @return 성공 여부
	 */
	private boolean applyMicrophone(Policy policy) {
		boolean retVal = false;

		Logger.logDebug(TAG, policy.name + ": " + policy.value);

		// Uses the same policy_set_idx check as applyCamera, so both stay untouched together when
		// the flag is "on".
		if ("on".equals(EnvDbHelper.getInstance(this).getValue("TABLE_ENVIRONMENT_INFO", "policy_set_idx", "off"))) {
			Logger.logDebug(TAG, "마이크는 기존 정책(허용)을 유지함");
		} else {
			if (!"2".equals(policy.value)) {
				if ("0".equals(policy.value)) {
					LgMdmPolicy.setMicrophoneEnabled(this, false);
				}
				else{
					LgMdmPolicy.setMicrophoneEnabled(this, true);
				}
			}
		}

		retVal = true;
		return retVal;
	}

	/**
	 * 긴급번호 설정
	 * 
	 * @param policy
	 * @return 성공 여부
	 */
	private boolean applyTelephony(Policy policy) {
		boolean retVal = false;

		Logger.logDebug(TAG, policy.name + ": " + policy.value);

		// The value maps straight onto setEmergencyCallOnly's argument: "0" passes false, anything
		// but "2" passes true.
		if (!"2".equals(policy.value)) {
			if ("0".equals(policy.value)) {
				LgMdmPolicy.setEmergencyCallOnly(this, false);
			}
			else{
				LgMdmPolicy.setEmergencyCallOnly(this, true);
			}
		}

		retVal = true;
		return retVal;
	}

	/**
	 * NFC 설정
	 * 
	 * @param policy
	 * @return 성공 여부
	 */
	private boolean applyNfc(Policy policy) {
		boolean retVal = false;

		Logger.logDebug(TAG, policy.name + ": " + policy.value);

		// NFC follows the same mapping; the return is true on every path.
		if (!"2".equals(policy.value)) {
			if ("0".equals(policy.value)) {
				LgMdmPolicy.setNfcEnabled(this, false);
			}
			else{
				LgMdmPolicy.setNfcEnabled(this, true);
			}
		}

		retVal = true;
		return retVal;
	}

	/**
	 * SMS 설정
	 * 
	 * @param policy
	 * @return 성공 여부
	 */
	private boolean applySms(Policy policy) {
		boolean retVal = false;

		Logger.logDebug(TAG, policy.name + ": " + policy.value);

		// SMS sending follows the same mapping with the setter's result discarded.
		if (!"2".equals(policy.value)) {
			if ("0".equals(policy.value)) {
				LgMdmPolicy.setSmsSendingEnabled(this, false);
			}
			else{
				LgMdmPolicy.setSmsSendingEnabled(this, true);
			}
		}

		retVal = true;
		return retVal;
	}

	/**
	 * Factory Reset 설정
	 * 
	 * @param policy
	 * @return 성공 여부
	 */
	private boolean applyFactoryReset(Policy policy) {
		boolean retVal = false;

		Logger.logDebug(TAG, policy.name + ": " + policy.value);

		// The factory reset key drives setWipeDataEnabled with the same mapping.
		if (!"2".equals(policy.value)) {
			if ("0".equals(policy.value)) {
				LgMdmPolicy.setWipeDataEnabled(this, false);
			}
			else{
				LgMdmPolicy.setWipeDataEnabled(this, true);
			}
		}

		retVal = true;
		return retVal;
	}

	/**
	 * OS Update 설정
	 * 
	 * @param policy
	 * @return 성공 여부
	 */
	private boolean applyOsUpdate(Policy policy) {
		boolean retVal = false;

		Logger.logDebug(TAG, policy.name + ": " + policy.value);

		// OS update follows the same mapping; true is returned regardless.
		if (!"2".equals(policy.value)) {
			if ("0".equals(policy.value)) {
				LgMdmPolicy.setOsUpdateEnabled(this, false);
			}
			else{
				LgMdmPolicy.setOsUpdateEnabled(this, true);
			}
		}

		retVal = true;
		return retVal;
	}

	/**
	 * USB 디버그 설정
	 * 
	 * @param policy
	 * @return 성공 여부
	 */
	private boolean applyUsbDebug(Policy policy) {
		boolean retVal = false;

		Logger.logDebug(TAG, policy.name + ": " + policy.value);

		// USB debugging follows the same mapping; true is returned regardless.
		if (!"2".equals(policy.value)) {
			if ("0".equals(policy.value)) {
				LgMdmPolicy.setUsbDebuggingEnabled(this, false);
			}
			else{
				LgMdmPolicy.setUsbDebuggingEnabled(this, true);
			}
		}

		retVal = true;
		return retVal;
	}

	/**
	 * 자동 날짜 시간 설정 허용 설정
	 * 
	 * @param policy
	 * @return 성공 여부
	 */
	private boolean applyAutoDateTime(Policy policy) {
		boolean retVal = true;

		Logger.logDebug(TAG, policy.name + ": " + policy.value);

		// Returns the setter's result, as the Bluetooth, wireless and GPS helpers do, so a refused
		// change reports 273300.
		if (!"2".equals(policy.value)) {
			if ("0".equals(policy.value)) {
				retVal = LgMdmPolicy.setDateAndTimezoneChange(this, false);
			}
			else{
				retVal = LgMdmPolicy.setDateAndTimezoneChange(this, true);
			}
		}

		return retVal;
	}

	/**
	 * 응용프로그램 화이트리스트 적용
	 * 
	 * @param policy
	 * @return 성공 여부
	 */
	private boolean applyApplication(Policy policy) {
		boolean retVal = false;

		Logger.logDebug(TAG, policy.name + ": " + policy.value);

		try {
			// Locks on the class object, so calls from any instance change app lists one at a
			// time.
			synchronized (ServicePolicy.class) {
				// "2" updates app state from appList, "1" sets appList as the allowed apps, and
				// any other value turns installation off.
				if ("2".equals(policy.value)) {
					LgMdmPolicy.updateAppState(this, policy.appList);

				} else if ("1".equals(policy.value)) {
					LgMdmPolicy.setAllowedApps(this, policy.appList);
				} else {
					LgMdmPolicy.setInstallAllowed(this, false);
				}

				retVal = true;
			}
		} catch (Exception e) {
			Logger.logException(TAG, e);
		}

		// Set again after the try, so even an exception yields true and applyPolicySet never
		// records 271900 from here.
		retVal = true;

		return retVal;
	}

	/**
	 * 비밀번호 정책 적용
	 * 
	 * @param policy
	 * @return 성공 여부
	 */
	private boolean applyPassword(Policy policy) {
		boolean retVal = true;

		Logger.logDebug(TAG, policy.name + ": " + policy.value);

		EnvDbHelper privateStore = EnvDbHelper.getInstance(this);

		// Only "1" turns the password policy on; the stored policy_password flag is what
		// checkPasswordPolicy reads afterwards.
		if ("1".equals(policy.value)) {
			privateStore.putValue("TABLE_ENVIRONMENT_INFO", "policy_password", "on");

			applyPasswordPolicy(this, EnvDbHelper.getInstance(this), policy, true);
		} else {
			privateStore.putValue("TABLE_ENVIRONMENT_INFO", "policy_password", "off");

			applyPasswordPolicy(this, EnvDbHelper.getInstance(this), policy, false);
		}

		return retVal;
	}

	/**
	 * Password Policy 적용
	 * 
	 * @param context
	 * @param privateStore
	 * @param policy
	 * @param enable
	 * @return 성공 여부
	 */
	public static boolean applyPasswordPolicy(Context context, EnvDbHelper privateStore, Policy policy, boolean enable) {
		// Collects settings from the policy's password entries, stores all six in the environment
		// table, pushes five of them to the device admin, and then checks whether the current
		// password still complies.
		boolean retVal = false;

		// These zero defaults are what get stored and pushed for any entry the policy omits, and
		// for every entry except quality when enable is false.
		int screenLock = 0;
		long expirationTimeout = 0;
		int minLength = 0;
		int historyLength = 0;
		int failCount = 0;
		int quality = DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED;

		if (enable) {
			// Requires value "1" again, so enable true with any other value keeps every default,
			// including unspecified quality.
			if (policy != null && "1".equals(policy.value)) {
				for (Password passWord : policy.passwords) {
					if ("screenLock".equals(passWord.name)) {
						// screenLock arrives in seconds and is converted to milliseconds, e.g.
						// "30" becomes 30000; a non-numeric value throws NumberFormatException out
						// of this method.
						screenLock = Integer.valueOf(passWord.value) * 1000; // 초 단위
					} else if ("minLength".equals(passWord.name)) {
						minLength = Integer.valueOf(passWord.value);
					} else if ("quality".equals(passWord.name)) {
						quality = Integer.valueOf(passWord.value);
					} else if ("expirationTimeout".equals(passWord.name)) {
						// Read as a long and passed to the expiration setter unchanged.
						expirationTimeout = Long.valueOf(passWord.value);
					} else if ("historyLength".equals(passWord.name)) {
						historyLength = Integer.valueOf(passWord.value);
					} else if ("failCount".equals(passWord.name)) {
						failCount = Integer.valueOf(passWord.value);
					}
				}
			}
		} else {
			// 정책 해제 시 품질 값은 -1로 저장한다.
			quality = -1;
		}

		// Each setting is stored as a string; after disabling, password_quality holds -1 while the
		// other five hold 0.
		privateStore.putValue("TABLE_ENVIRONMENT_INFO", "password_screen_lock", String.valueOf(screenLock));
		privateStore.putValue("TABLE_ENVIRONMENT_INFO", "password_expired_timeout", String.valueOf(expirationTimeout));
		privateStore.putValue("TABLE_ENVIRONMENT_INFO", "password_min_length", String.valueOf(minLength));
		privateStore.putValue("TABLE_ENVIRONMENT_INFO", "password_quality", String.valueOf(quality));
		privateStore.putValue("TABLE_ENVIRONMENT_INFO", "password_history_length", String.valueOf(historyLength));
		privateStore.putValue("TABLE_ENVIRONMENT_INFO", "password_fail_count", String.valueOf(failCount));

		// screenLock is already in milliseconds here; failCount is stored above but has no
		// matching setter call.
		DevicePolicyHelper.setMaximumTimeToLock(context, screenLock);
		DevicePolicyHelper.setPasswordExpirationTimeout(context, expirationTimeout);
		DevicePolicyHelper.setPasswordMinimumLength(context, minLength);
		DevicePolicyHelper.setPasswordQuality(context, quality);
		DevicePolicyHelper.setPasswordHistoryLength(context, historyLength);

		// Runs right after the new requirements are set, so a current password that no longer
		// meets them triggers the prompt at once.
		checkPasswordPolicy(context);

		// True on every path that reaches here; failures show up only as exceptions thrown
		// earlier.
		retVal = true;

		return retVal;
	}

	/**
	 * 암호 정책 확인
	 * 
	 * @param context
	 */
	public static void checkPasswordPolicy(Context context) {
		// Acts only when policy_password is "on" (treated as "off" if never stored) and the active
		// password fails the helper's sufficiency check.
		if ("on".equals(EnvDbHelper.getInstance(context).getValue("TABLE_ENVIRONMENT_INFO", "policy_password", "off"))
				&& DevicePolicyHelper.isActivePasswordSufficient2(context) == false) {
			try {
				Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
				// NEW_TASK is required because the context may be a service rather than an
				// activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch (Exception e) {
				Logger.logException(TAG, e);
			}

			// The toast is shown even when opening the password screen threw.
			MntUtil.showShortToast(context, "비밀번호 정책을 위반 했습니다. 비밀번호를 다시 설정하시기 바랍니다.");
		}
	}

}
