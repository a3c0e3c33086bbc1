package app.agent;

import android.content.Context;
import android.util.Log;

import com.talsara.aegis.mf.s.constant.Application;
import com.samsung.android.knox.AppIdentity;
import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.application.AppControlInfo;
import com.samsung.android.knox.application.ApplicationPolicy;
import com.samsung.android.knox.datetime.DateTimePolicy;
import com.samsung.android.knox.devicesecurity.PasswordPolicy;
import com.samsung.android.knox.license.EnterpriseLicenseManager;
import com.samsung.android.knox.license.KnoxEnterpriseLicenseManager;
import com.samsung.android.knox.location.LocationPolicy;
import com.samsung.android.knox.nfc.NfcPolicy;
import com.samsung.android.knox.restriction.PhoneRestrictionPolicy;
import com.samsung.android.knox.restriction.RestrictionPolicy;

import app.brand.BrandResources;
import app.file.AppConstants;
import app.file.AppListUtil;
import app.file.Logger;
import app.file.UiHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Static wrappers around the Knox EnterpriseDeviceManager policies. Almost every method catches
 * exceptions, logs them and returns a boolean instead of throwing. The catch blocks turn a refused
 * call into a false result.
 */
public class DevicePolicy
{
	public static final String LOG_TAG = "d";

	/**
	 * Knox license activation
	 *
	 * @param context context
	 * @param key license key
	 * @param key1 second argument passed to the Knox license manager
	 */
	public static void activateKnoxLicense(Context context, String key, String key1)
	{
		// The Knox license manager gets the application context. Failures are only logged and no
		// result is returned, so a caller cannot see whether activation failed.
		try {
			KnoxEnterpriseLicenseManager.getInstance(context.getApplicationContext()).activateLicense(key, key1);

		} catch (Exception e) {
			Logger.logException(LOG_TAG, e);
		}
	}

	/**
	 * Enterprise license activation
	 *
	 * @param context context
	 * @param key license key
	 */
	public static void activateLicense(Context context, String key)
	{
		try {
			EnterpriseLicenseManager
				.getInstance(context)
				.activateLicense(key);

		} catch (Exception e) {
			Logger.logException(LOG_TAG, e);
		}
	}

	/**
	 * 운영체제 API 버전 가져오기(Get Api Level)
	 *
	 * @param context context
	 * @return API Level, -1 on failure
	 */
	public static double getApiLevel(Context context)
	{
		// -1 is returned on any failure. Callers compare the result against fixed levels, so -1
		// always falls on the "older than" side of a lower-bound check.
		double retVal = -1;

		try {
			EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
			retVal = EnterpriseDeviceManager.getAPILevel();

		} catch (Exception e) {
			Logger.logException(LOG_TAG, e);
		}

		return retVal;
	}

	/**
	 * Bluetooth 설정 변경(Set Bluetooth Settings)
	 *
	 * @param context context
	 * @return true-성공, false-실패
	 */
	public static boolean setBluetooth(Context context, boolean isEnabled)
	{
		boolean isSuccess = false;

		try {
			EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
			RestrictionPolicy policy = edm.getRestrictionPolicy();

			// The setter is called only when the current state differs from the request. A state
			// that already matches counts as success without a call. setCamera, setScreenCapture,
			// setMicrophone, setWifi and setSdCard follow the same rule.
			if (isEnabled) {
				// Enable Bluetooth
				if (!policy.isBluetoothEnabled(false)) {
					isSuccess = policy.allowBluetooth(true);
					Logger.logDebug(LOG_TAG, "Enable Bluetooth: " + isSuccess);

				} else {
					isSuccess = true;
					Logger.logDebug(LOG_TAG, "Bluetooth is Enabled");
				}

			} else {
				// Disable Bluetooth
				if (policy.isBluetoothEnabled(false)) {
					isSuccess = policy.allowBluetooth(false);
					Logger.logDebug(LOG_TAG, "Disable Bluetooth: " + isSuccess);

				} else {
					isSuccess = true;
					Logger.logDebug(LOG_TAG, "Bluetooth is Disabled");
				}
			}

		} catch (Exception e) {
			Logger.logException(LOG_TAG, e);
		}

		return isSuccess;
	}

	/**
	 * Camera 설정 변경(Set Camera Settings)
	 *
	 * @param context context
	 * @return true-성공, false-실패
	 */
	public static boolean setCamera(Context context, boolean isEnabled)
	{
		boolean isSuccess = false;

		try {
			EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
			RestrictionPolicy policy = edm.getRestrictionPolicy();

			if (isEnabled) {
				// Enable Camera
				if (!policy.isCameraEnabled(false)) {
					isSuccess = policy.setCameraState(true);
					Logger.logDebug(LOG_TAG, "Enable Camera: " + isSuccess);

				} else {
					isSuccess = true;
					Logger.logDebug(LOG_TAG, "Camera is Enabled");
				}

			} else {
				// Disable Camera
				if (policy.isCameraEnabled(false)) {
					isSuccess = policy.setCameraState(false);
					Logger.logDebug(LOG_TAG, "Disable Camera: " + isSuccess);

				} else {
					isSuccess = true;
					Logger.logDebug(LOG_TAG, "Camera is Disabled");
				}
			}

		} catch (Exception e) {
			Logger.logException(LOG_TAG, e);
		}

		return isSuccess;
	}

	/**
	 * 셀룰러 데이터 설정 변경(Set Cellular Data Settings)
	 *
	 * @param context context
	 * @return true-성공, false-실패
	 */
	public static boolean setCellularData(Context context, boolean isEnabled)
	{
		boolean isSuccess = false;

		try {
			EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
			RestrictionPolicy policy = edm.getRestrictionPolicy();

			if (isEnabled) {
				// Enable cellular data
				if (!policy.isCellularDataAllowed()) {
					isSuccess = policy.setCellularData(true);
					Logger.logDebug(LOG_TAG, "Enable WirelessNetwork: " + isSuccess);

				} else {
					isSuccess = true;
					Logger.logDebug(LOG_TAG, "WirelessNetwork is Enabled");
				}

			} else {
				// Disable cellular data
				if (policy.isCellularDataAllowed()) {
					isSuccess = policy.setCellularData(false);
					Logger.logDebug(LOG_TAG, "Disable WirelessNetwork: " + isSuccess);

				} else {
					isSuccess = true;
					Logger.logDebug(LOG_TAG, "WirelessNetwork is Disabled");
				}
			}

		} catch (Exception e) {
			Logger.logException(LOG_TAG, e);
			// A failure here also shows a toast, unlike the other radio toggles.
			UiHelper.showToastText(context, "wireless network error !!!");
		}

		return isSuccess;
	}

	/**
	 * 화면 갭쳐 설정 변경(Set Screen Capture Settings)
	 *
	 * @param context context
	 * @return true-성공, false-실패
	 */
	public static boolean setScreenCapture(Context context, boolean isEnabled)
	{
		boolean isSuccess = false;

		try {
			EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
			RestrictionPolicy policy = edm.getRestrictionPolicy();

			if (isEnabled) {
				// Enable ScreenCapture
				if (!policy.isScreenCaptureEnabled(false)) {
					isSuccess = policy.setScreenCapture(true);
					Logger.logDebug(LOG_TAG, "Enable Screen Capture: " + isSuccess);

				} else {
					isSuccess = true;
					Logger.logDebug(LOG_TAG, "Screen Capture is Enabled");
				}

			} else {
				// Disable ScreenCapture
				if (policy.isScreenCaptureEnabled(false)) {
					isSuccess = policy.setScreenCapture(false);
					Logger.logDebug(LOG_TAG, "Disable Screen Capture: " + isSuccess);

				} else {
					isSuccess = true;
					Logger.logDebug(LOG_TAG, "Screen Capture is Disabled");
				}
			}

		} catch (Exception e) {
			Logger.logException(LOG_TAG, e);
		}

		return isSuccess;
	}

	/**
	 * 화면 캡쳐 허용 여부(Is Screen Capture Enabled)
	 *
	 * @param context context
	 * @return true-허용, false-차단 또는 실패
	 */
	public static boolean isScreenCaptureEnabled(Context context)
	{
		boolean isSuccess = false;

		try {
			EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
			RestrictionPolicy policy = edm.getRestrictionPolicy();
			boolean isEnabled = policy.isScreenCaptureEnabled(false);
			Logger.logDebug(LOG_TAG, "isScreenCapture: " + isEnabled);
			// false covers both a blocked capture and a failed query; a caller cannot tell them
			// apart.
			isSuccess = isEnabled;

		} catch (Exception e) {
			Logger.logException(LOG_TAG, e);
			UiHelper.showToastText(context, "is screen capture service error !!!");
		}

		return isSuccess;
	}

	/**
	 * USB 설정 변경(Set USB Debugging, MTP and UsbHostStorage Settings)
	 *
	 * @param context context
	 * @return true-성공, false-실패
	 */
	public static boolean setUsbControl(Context context, boolean isEnabled)
	{
		// On a debuggable build, USB settings are left untouched and success is reported, so USB
		// debugging stays available for development.
		if (UiHelper.isDebuggable(context)) {
			Logger.logError(LOG_TAG, "디버깅 버전에서는 usb 통제하지 않음!!!");
			return true;
		}

		// Each of the three steps below has its own try, so a failure in one still lets the others
		// run. isSuccess is overwritten by every step that changes a setting or fails. The MTP and
		// host-storage steps leave it alone when their setting already matches. Example: the
		// debugging change fails (false), MTP already matches, and the storage change succeeds, so
		// true is returned.
		boolean isSuccess = false;
		// These two calls are outside any try. An exception while getting the policy reaches the
		// caller instead of becoming false.
		EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
		RestrictionPolicy policy = edm.getRestrictionPolicy();

		try {
			// USB Debugging
			if (isEnabled) {
				// Enable USB Debugging
				if (!policy.isUsbDebuggingEnabled()) {
					isSuccess = policy.setUsbDebuggingEnabled(true);
					Logger.logDebug(LOG_TAG, "Enable USB Debugging: " + isSuccess);

				} else {
					isSuccess = true;
					Logger.logDebug(LOG_TAG, "USB Debugging is Enabled");
				}

			} else {
				// Disable USB Debugging
				if (policy.isUsbDebuggingEnabled()) {
					isSuccess = policy.setUsbDebuggingEnabled(false);
					Logger.logDebug(LOG_TAG, "Disable USB Debugging: " + isSuccess);

				} else {
					isSuccess = true;
					Logger.logDebug(LOG_TAG, "USB Debugging is Disabled");
				}
			}

		} catch (Exception e) {
			Logger.logException(LOG_TAG, e);
			UiHelper.showToastText(context, "screen capture service error !!!");
			isSuccess = false;
		}

		try {
			// USB MTP
			if (isEnabled) {
				// Enable MTP
				if (!policy.isUsbMediaPlayerAvailable(false)) {
					isSuccess = policy.setUsbMediaPlayerAvailability(true);
					Logger.logDebug(LOG_TAG, "Enable MTP: " + isSuccess);

				} else {
					Logger.logDebug(LOG_TAG, "MTP is Enabled");
				}

			} else {
				// Disable MTP
				if (policy.isUsbMediaPlayerAvailable(false)) {
					isSuccess = policy.setUsbMediaPlayerAvailability(false);
					Logger.logDebug(LOG_TAG, "Disable MTP: " + isSuccess);

				} else {
					Logger.logDebug(LOG_TAG, "MTP is Disabled");
				}
			}

		} catch (Exception e) {
			Logger.logException(LOG_TAG, e);
			UiHelper.showToastText(context, "MTP service error !!!");
			isSuccess = false;
		}

		try {
			// USB Storage
			if (isEnabled) {
				// Enable USB Storage
				if (!policy.isUsbHostStorageAllowed()) {
					isSuccess = policy.allowUsbHostStorage(true);
					Logger.logDebug(LOG_TAG, "Enable USB Host Storage: " + isSuccess);

				} else {
					Logger.logDebug(LOG_TAG, "USB Host Storage is Enabled");
				}

			} else {
				// Disable USB Storage
				if (policy.isUsbHostStorageAllowed()) {
					isSuccess = policy.allowUsbHostStorage(false);
					Logger.logDebug(LOG_TAG, "Disable USB Host Storage: " + isSuccess);

				} else {
					Logger.logDebug(LOG_TAG, "USB Host Storage is Disabled");
				}
			}

		} catch (Exception e) {
			Logger.logException(LOG_TAG, e);
			UiHelper.showToastText(context, "USB Host Storage service error !!!");
			isSuccess = false;
		}

		return isSuccess;
	}

	/**
	 * USB 디버깅 설정 변경(Set UsbDebugging Settings)
	 *
	 * @param context context
	 * @return true-성공, false-실패
	 */
	public static boolean setUsbDebugging(Context context, boolean isEnabled)
	{
		// As in setUsbControl, a debuggable build changes nothing here and reports success.
		if (UiHelper.isDebuggable(context)) {
			Logger.logError(LOG_TAG, "디버깅 버전에서는 usb 통제하지 않음!!!");
			return true;
		}

		boolean isSuccess = false;
		EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
		RestrictionPolicy policy = edm.getRestrictionPolicy();

		try {
			// USB Debugging
			if (isEnabled) {
				// Enable USB Debugging
				if (!policy.isUsbDebuggingEnabled()) {
					isSuccess = policy.setUsbDebuggingEnabled(true);
					Logger.logDebug(LOG_TAG, "Enable USB Debugging: " + isSuccess);

				} else {
					isSuccess = true;
					Logger.logDebug(LOG_TAG, "USB Debugging is Enabled");
				}

			} else {
				// Disable USB Debugging
				if (policy.isUsbDebuggingEnabled()) {
					isSuccess = policy.setUsbDebuggingEnabled(false);
					Logger.logDebug(LOG_TAG, "Disable USB Debugging: " + isSuccess);

				} else {
					isSuccess = true;
					Logger.logDebug(LOG_TAG, "USB Debugging is Disabled");
				}
			}

		} catch (Exception e) {
			Logger.logException(LOG_TAG, e);
			UiHelper.showToastText(context, "USB Debugging service error !!!");
		}

		return isSuccess;
	}

	/**
	 * 마이크 설정 변경(Set Microphone Settings)
	 *
	 * @param context context
	 * @return true-성공, false-실패
	 */
	public static boolean setMicrophone(Context context, boolean isEnabled)
	{
		boolean isSuccess = false;

		try {
			EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
			RestrictionPolicy policy = edm.getRestrictionPolicy();

			if (isEnabled) {
				// Enable MIC
				if (!policy.isMicrophoneEnabled(false)) {
					isSuccess = policy.setMicrophoneState(true);
					Logger.logDebug(LOG_TAG, "Enable MIC: " + isSuccess);

				} else {
					isSuccess = true;
					Logger.logDebug(LOG_TAG, "MIC is Enabled");
				}

			} else {
				// Disable MIC
				if (policy.isMicrophoneEnabled(false)) {
					isSuccess = policy.setMicrophoneState(false);
					Logger.logDebug(LOG_TAG, "Disable MIC: " + isSuccess);

				} else {
					isSuccess = true;
					Logger.logDebug(LOG_TAG, "MIC is Disabled");
				}
			}

		} catch (Exception e) {
			Logger.logException(LOG_TAG, e);
		}

		return isSuccess;
	}

	/**
	 * 와이파이 설정 변경(Set Wifi Settings)
	 *
	 * @param context context
	 * @return true-성공, false-실패
	 */
	public static boolean setWifi(Context context, boolean isEnabled)
	{
		boolean isSuccess = false;

		try {
			EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
			RestrictionPolicy policy = edm.getRestrictionPolicy();

			if (isEnabled) {
				// Enable Wifi
				if (!policy.isWiFiEnabled(false)) {
					isSuccess = policy.allowWiFi(true);
					Logger.logDebug(LOG_TAG, "Enable WIFI: " + isSuccess);

				} else {
					isSuccess = true;
					Logger.logDebug(LOG_TAG, "WIFI is Enabled");
				}

			} else {
				// Disable Wifi
				if (policy.isWiFiEnabled(false)) {
					isSuccess = policy.allowWiFi(false);
					Logger.logDebug(LOG_TAG, "Disable WIFI: " + isSuccess);

				} else {
					isSuccess = true;
					Logger.logDebug(LOG_TAG, "WIFI is Disabled");
				}
			}

		} catch (Exception e) {
			Logger.logException(LOG_TAG, e);
		}

		return isSuccess;
	}

	/**
	 * 테더링 설정 변경(Set Tethering Settings)
	 *
	 * @param context context
	 * @return true-성공, false-실패
	 */
	public static boolean setTethering(Context context, boolean isEnabled)
	{
		boolean isSuccess = false;

		try {
			EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
			RestrictionPolicy policy = edm.getRestrictionPolicy();

			// isSuccess first takes the master tethering result. The Bluetooth, USB and Wi-Fi
			// steps overwrite it only when they change a setting, so the last change decides the
			// result.
			if (isEnabled) {
				// Enable Tethering
				if (policy.isTetheringEnabled()) {
					isSuccess = true;
					Logger.logDebug(LOG_TAG, "Tethering is Enabled");

				} else {
					isSuccess = policy.setTethering(true);
					Logger.logDebug(LOG_TAG, "Enable Tethering: " + isSuccess);
				}

				// Enable Tethering Bluetooth
				if (policy.isBluetoothTetheringEnabled()) {
					Logger.logDebug(LOG_TAG, "Tethering is Enabled");
				} else {
					isSuccess = policy.setBluetoothTethering(true);
					Logger.logDebug(LOG_TAG, "Enable Tethering: " + isSuccess);
				}

				// Enable Tethering USB
				if (policy.isUsbTetheringEnabled()) {
					Logger.logDebug(LOG_TAG, "Tethering USB is Enabled");
				} else {
					isSuccess = policy.setUsbTethering(true);
					Logger.logDebug(LOG_TAG, "Enable Tethering USB: " + isSuccess);
				}

				// Enable Tethering Wifi
				if (policy.isWifiTetheringEnabled()) {
					Logger.logDebug(LOG_TAG, "Tethering WIFI is Enabled");
				} else {
					isSuccess = policy.setWifiTethering(true);
					Logger.logDebug(LOG_TAG, "Enable Tethering WIFI: " + isSuccess);
				}

			} else {
				// Disable Tethering
				if (policy.isTetheringEnabled()) {
					isSuccess = policy.setTethering(false);
					Logger.logDebug(LOG_TAG, "Disable Tethering: " + isSuccess);

				} else {
					isSuccess = true;
					Logger.logDebug(LOG_TAG, "Tethering is Disabled");
				}

				// Disable Tethering Bluetooth
				if (policy.isBluetoothTetheringEnabled()) {
					isSuccess = policy.setBluetoothTethering(false);
					Logger.logDebug(LOG_TAG, "Disable Tethering Bluetooth: " + isSuccess);

				} else {
					Logger.logDebug(LOG_TAG, "Tethering Bluetooth is Disabled");
				}

				// Disable Tethering USB
				if (policy.isUsbTetheringEnabled()) {
					isSuccess = policy.setUsbTethering(false);
					Logger.logDebug(LOG_TAG, "Disable Tethering USB: " + isSuccess);

				} else {
					Logger.logDebug(LOG_TAG, "Tethering USB is Disabled");
				}

				// Disable Tethering Wifi
				if (policy.isWifiTetheringEnabled()) {
					isSuccess = policy.setWifiTethering(false);
					Logger.logDebug(LOG_TAG, "Disable Tethering wifi: " + isSuccess);

				} else {
					Logger.logDebug(LOG_TAG, "Tethering wifi is Disabled");
				}
			}

		} catch (Exception e) {
			Logger.logException(LOG_TAG, e);
			isSuccess = false;
		}

		return isSuccess;
	}

	/**
	 * 자동 날짜/시간 설정 변경(Set AutoDateTime Settings)
	 *
	 * @param context context
	 * @return true-성공, false-실패
	 */
	public static boolean setAutoDateTime(Context context, boolean isEnabled)
	{
		boolean isSuccess = false;

		try {
			EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
			DateTimePolicy policy = edm.getDateTimePolicy();

			// isEnabled true turns automatic time on and locks manual date/time change. false only
			// unlocks manual change and leaves the automatic-time setting as it was. Success is
			// set without reading the policy calls' return values. Only SecurityException is
			// caught; other exceptions reach the caller.
			if (isEnabled) {
				Logger.logDebug(LOG_TAG, "AutoDate is disabled");
				policy.setAutomaticTime(true);
				policy.setDateTimeChangeEnabled(false);

			} else {
				Logger.logDebug(LOG_TAG, "AutoDate is Enabled");
				policy.setDateTimeChangeEnabled(true);
			}

			isSuccess = true;

		} catch (SecurityException e) {
			Logger.logException(LOG_TAG, e);
		}

		return isSuccess;
	}

	/**
	 * GPS 설정 변경(Set GPS Settings)
	 *
	 * @param context context
	 * @return true-성공, false-실패 (true if the call throws)
	 */
	public static boolean setGps(Context context, boolean isEnabled)
	{
		boolean isSuccess = true;

		try {
			EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
			LocationPolicy policy = edm.getLocationPolicy();
			isSuccess = policy.startGPS(isEnabled);

		} catch (Exception e) {
			Logger.logException(LOG_TAG, e);
		}

		return isSuccess;
	}

	/**
	 * GPS 설정 변경(Set Location Providers Settings)
	 *
	 * @param context context
	 * @return true-성공, false-실패
	 */
	public static boolean setLocationProviders(Context context, boolean isEnabled)
	{
		boolean isSuccess = false;

		try {
			EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
			LocationPolicy policy = edm.getLocationPolicy();
			List<String> list = policy.getAllLocationProviders();
			// result holds only the outcome of the last setLocationProviderState call. Example:
			// with providers gps and network, if gps fails and network succeeds, true is returned.
			// With no providers, or with every provider already on when enabling, the result is
			// true.
			boolean result = true;
            for (String provider : list) {
                if (isEnabled) {
                    if (!policy.getLocationProviderState(provider)) {
                        result = policy.setLocationProviderState(provider, true);
                        Logger.logDebug(LOG_TAG, "Enable Location Service: " + result + ", " + provider);
                    } else {
                        Logger.logDebug(LOG_TAG, "Location Service is Enabled: " + provider);
                    }

                } else {
                    // Disabling turns every provider off without first checking its state, unlike
                    // the enable branch.
                    result = policy.setLocationProviderState(provider, false);
                    Logger.logDebug(LOG_TAG, "Disable Location Service: " + result + ", " + provider);
                }
            }
			isSuccess = result;

		} catch (Exception e) {
			Logger.logException(LOG_TAG, e);
		}

		return isSuccess;
	}

	/**
	 * NFC 설정 변경(Set NFC Settings)
	 *
	 * @param context context
	 * @return true-성공, false-실패
	 */
	public static boolean setNfc(Context context, boolean isEnabled)
	{
		boolean isSuccess = false;

		try {
			EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
			NfcPolicy policy = edm.getNfcPolicy();

			// Both branches call allowNFCStateChange(true) whether or not NFC is started. This
			// permits state changes but does not start NFC.
			if (isEnabled) {
				if (policy.isNFCStarted()) {
					isSuccess = policy.allowNFCStateChange(true);
					Logger.logDebug(LOG_TAG, "Enable NFC: " + isSuccess);

				} else {
					isSuccess = policy.allowNFCStateChange(true);
					Logger.logDebug(LOG_TAG, "Enable NFC: " + isSuccess);
				}

			} else {
				// A running NFC is stopped first, and only then are state changes forbidden, so
				// the lock does not hold NFC on.
				if (policy.isNFCStarted()) {
					policy.startNFC(false);
					isSuccess = policy.allowNFCStateChange(false);
					Logger.logDebug(LOG_TAG, "Disable NFC: " + isSuccess);

				} else {
					isSuccess = policy.allowNFCStateChange(false);
					Logger.logDebug(LOG_TAG, "Disable NFC: " + isSuccess);
				}
			}

		} catch (Exception e) {
			Logger.logException(LOG_TAG, e);
		}

		return isSuccess;
	}

	/**
	 * 전화 설정 변경(Set Telephony Settings)
	 *
	 * @param context context
	 * @return true-성공, false-실패
	 */
	public static boolean setTelephony(Context context, boolean isEnabled)
	{
		boolean isSuccess = false;

		try {
			EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
			PhoneRestrictionPolicy policy = edm.getPhoneRestrictionPolicy();

			if (isEnabled) {
				// Enabling removes both restrictions without checking them first. The returned
				// value is the outgoing removal's result; the incoming result is only logged.
				isSuccess = policy.removeIncomingCallRestriction();
				Logger.logDebug(LOG_TAG, "Enable Telephony(Incoming): " + isSuccess);

				isSuccess = policy.removeOutgoingCallRestriction();
				Logger.logDebug(LOG_TAG, "Enable Telephony(Outgoing): " + isSuccess);

			} else {
				// As a restriction pattern, ".*" matches every number. A restriction is added only
				// when none exists. Any non-empty existing restriction, whatever its pattern,
				// counts as already disabled and is left as is.
				String incoming = policy.getIncomingCallRestriction(true);
				if (incoming == null || incoming.isEmpty()) {
					isSuccess = policy.addIncomingCallRestriction(".*");
					Logger.logDebug(LOG_TAG, "Disable Telephony(Incoming): " + isSuccess);
				} else {
					isSuccess = true;
					Logger.logDebug(LOG_TAG, "Telephony(Incoming) is Disabled: " + incoming);
				}

				String outgoing = policy.getOutgoingCallRestriction(true);
				if (outgoing == null || outgoing.isEmpty()) {
					isSuccess = policy.addOutgoingCallRestriction(".*");
					Logger.logDebug(LOG_TAG, "Disable Telephony(Outgoing): " + isSuccess);
				} else {
					Logger.logDebug(LOG_TAG, "Telephony(Outgoing) is Disabled: " + outgoing);
				}
			}

		} catch (Exception e) {
			Logger.logException(LOG_TAG, e);
			UiHelper.showToastText(context, "telephony service error !!!");
			isSuccess = false;
		}

		return isSuccess;
	}

	/**
	 * 메시지 설정 변경(Set Message Settings)
	 *
	 * @param context context
	 * @return true-성공, false-실패
	 */
	public static boolean setSms(Context context, boolean isEnabled)
	{
		boolean isSuccess = false;

		try {
			EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
			PhoneRestrictionPolicy policy = edm.getPhoneRestrictionPolicy();

			if (isEnabled) {
				// Every step overwrites isSuccess only when it makes a call, so the result is that
				// of the last call. Steps whose state already matches only log.
				isSuccess = policy.removeIncomingSmsRestriction();
				Logger.logDebug(LOG_TAG, "Enable SMS(Incoming): " + isSuccess);

				isSuccess = policy.removeOutgoingSmsRestriction();
				Logger.logDebug(LOG_TAG, "Enable SMS(Outgoing): " + isSuccess);

				if (policy.isIncomingMmsAllowed()) {
					Logger.logDebug(LOG_TAG, "MMS(Incoming) is Enabled");
				} else {
					isSuccess = policy.allowIncomingMms(true);
					Logger.logDebug(LOG_TAG, "Enable MMS(Incoming): " + isSuccess);
				}

				if (policy.isOutgoingMmsAllowed()) {
					Logger.logDebug(LOG_TAG, "MMS(Outgoing) is Enabled");
				} else {
					isSuccess = policy.allowOutgoingMms(true);
					Logger.logDebug(LOG_TAG, "Enable MMS(Outgoing): " + isSuccess);
				}

			} else {
				// SMS follows the same rule as calls: ".*" is added only when no restriction
				// exists. MMS is switched off through its own allow flags.
				String incoming = policy.getIncomingSmsRestriction(true);
				if (incoming == null || incoming.isEmpty()) {
					isSuccess = policy.addIncomingSmsRestriction(".*");
					Logger.logDebug(LOG_TAG, "Disable SMS(Incoming): " + isSuccess);
				} else {
					isSuccess = true;
					Logger.logDebug(LOG_TAG, "SMS(Incoming) is Disabled: " + incoming);
				}

				String outgoing = policy.getOutgoingSmsRestriction(true);
				if (outgoing == null || outgoing.isEmpty()) {
					isSuccess = policy.addOutgoingSmsRestriction(".*");
					Logger.logDebug(LOG_TAG, "Disable SMS(Outgoing): " + isSuccess);
				} else {
					Logger.logDebug(LOG_TAG, "SMS(Outgoing) is Disabled: " + outgoing);
				}

				if (policy.isIncomingMmsAllowed()) {
					isSuccess = policy.allowIncomingMms(false);
					Logger.logDebug(LOG_TAG, "Disable MMS(Incoming): " + isSuccess);
				} else {
					Logger.logDebug(LOG_TAG, "MMS(Incoming) is Disabled");
				}

				if (policy.isOutgoingMmsAllowed()) {
					isSuccess = policy.allowOutgoingMms(false);
					Logger.logDebug(LOG_TAG, "Disable MMS(Outgoing): " + isSuccess);
				} else {
					Logger.logDebug(LOG_TAG, "MMS(Outgoing) is Disabled");
				}
			}

		} catch (Exception e) {
			Logger.logException(LOG_TAG, e);
			UiHelper.showToastText(context, "message service service error !!!");
			isSuccess = false;
		}

		return isSuccess;
	}

	/**
	 * SdCard 설정 변경(Set SdCard Settings)
	 *
	 * @param context context
	 * @return true-성공, false-실패
	 */
	public static boolean setSdCard(Context context, boolean isEnabled)
	{
		boolean isSuccess = false;

		try {
			EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
			RestrictionPolicy policy = edm.getRestrictionPolicy();

			if (isEnabled) {
				// Enable SdCard
				if (!policy.isSdCardEnabled()) {
					isSuccess = policy.setSdCardState(true);
					Logger.logDebug(LOG_TAG, "Enable Micro SD: " + isSuccess);

				} else {
					isSuccess = true;
					Logger.logDebug(LOG_TAG, "Micro SD is Enabled");
				}

			} else {
				// Disable SdCard
				if (policy.isSdCardEnabled()) {
					isSuccess = policy.setSdCardState(false);
					Logger.logDebug(LOG_TAG, "Disable Micro SD: " + isSuccess);

				} else {
					isSuccess = true;
					Logger.logDebug(LOG_TAG, "Micro SD is Disabled");
				}
			}

		} catch (Exception e) {
			Logger.logException(LOG_TAG, e);
		}

		return isSuccess;
	}

	/**
	 * FirmwareRecovery/OTA 설정 변경(Set FirmwareRecovery Settings)
	 *
	 * @param context context
	 * @param isEnabled true blocks firmware recovery and OTA upgrade, false allows them
	 * @return true-성공, false-실패
	 */
	public static boolean setFirmwareRecovery(Context context, boolean isEnabled)
	{
		boolean isSuccess = false;

		try {
			EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
			RestrictionPolicy policy = edm.getRestrictionPolicy();

			if (isEnabled) {
				// Disable FirmwareRecovery
				if (policy.isFirmwareRecoveryAllowed(false)) {
					isSuccess = policy.allowFirmwareRecovery(false);
					Logger.logDebug(LOG_TAG, "Disable FirmwareRecovery: " + isSuccess);

				} else {
					isSuccess = true;
					Logger.logDebug(LOG_TAG, "FirmwareRecovery is Disabled");
				}

			} else {
				// Enable FirmwareRecovery
				if (!policy.isFirmwareRecoveryAllowed(false)) {
					isSuccess = policy.allowFirmwareRecovery(true);
					Logger.logDebug(LOG_TAG, "Enable FirmwareRecovery: " + isSuccess);

				} else {
					isSuccess = true;
					Logger.logDebug(LOG_TAG, "FirmwareRecovery is Enabled");
				}
			}

			// If OTA is already in the requested state, the FirmwareRecovery result is returned
			if (isEnabled) {
				// Disable OTA update
				if (!policy.isOTAUpgradeAllowed()) {
					Logger.logDebug(LOG_TAG, "OTA Upgrade is Disabled");

				} else {
					isSuccess = policy.allowOTAUpgrade(false);
					Logger.logDebug(LOG_TAG, "Disable OTA Upgrade: " + isSuccess);
				}

			} else {
				// Enable OTA update
				if (policy.isOTAUpgradeAllowed()) {
					Logger.logDebug(LOG_TAG, "OTA Upgrade is Enabled");

				} else {
					isSuccess = policy.allowOTAUpgrade(true);
					Logger.logDebug(LOG_TAG, "Enable OTA Upgrade: " + isSuccess);
				}
			}

		} catch (Exception e) {
			Logger.logException(LOG_TAG, e);
			UiHelper.showToastText(context, "FirmwareRecovery service error !!!");
			Logger.logException(LOG_TAG, e);
			isSuccess = false;
		}

		return isSuccess;
	}

	/**
	 * FactoryReset 설정 변경(Set FactoryReset Settings)
	 *
	 * @param context context
	 * @param isEnabled true blocks factory reset, false allows it
	 * @return true-성공, false-실패
	 */
	public static boolean setFactoryReset(Context context, boolean isEnabled)
	{
		boolean isSuccess = false;

		try {
			EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
			RestrictionPolicy policy = edm.getRestrictionPolicy();

			if (isEnabled) {
				// Disable FactoryReset
				if (!policy.isFactoryResetAllowed()) {
					isSuccess = true;
					Logger.logDebug(LOG_TAG, "FactoryReset is Disabled");

				} else {
					isSuccess = policy.allowFactoryReset(false);
					Logger.logDebug(LOG_TAG, "Disable FactoryReset: " + isSuccess);
				}

			} else {
				// Enable FactoryReset
				if (policy.isFactoryResetAllowed()) {
					isSuccess = true;
					Logger.logDebug(LOG_TAG, "FactoryReset is Enabled");

				} else {
					isSuccess = policy.allowFactoryReset(true);
					Logger.logDebug(LOG_TAG, "Enable FactoryReset: " + isSuccess);
				}
			}

		} catch (Exception e) {
			Logger.logException(LOG_TAG, e);
		}

		return isSuccess;
	}

	/**
	 * Admin 설정 변경(Set Admin Settings)
	 *
	 * @param context context
	 * @param isEnabled true makes the admin non-removable
	 * @return true-성공, false-실패
	 */
	public static boolean setAdminRemovable(Context context, boolean isEnabled)
	{
		boolean isSuccess = false;

		try {
			EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);

			if (isEnabled) {
				// Set Admin
				isSuccess = edm.setAdminRemovable(false);
				Logger.logDebug(LOG_TAG, "Set Device Admin: " + isSuccess);

			} else {
				// Unset Admin
				isSuccess = edm.setAdminRemovable(true);
				Logger.logDebug(LOG_TAG, "Unset Device Admin: " + isSuccess);
			}

		} catch (Exception e) {
			Logger.logException(LOG_TAG, e);
		}

		return isSuccess;
	}

	/**
	 * Uninstall 설정 변경(Set Uninstall Settings)
	 *
	 * @param context context
	 * @param isEnabled true blocks uninstalling the package
	 * @return true-성공, false-실패
	 */
	public static boolean setApplicationUninstallable(Context context, boolean isEnabled, String packageName)
	{
		boolean isSuccess = false;

		try {
			EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
			ApplicationPolicy policy = edm.getApplicationPolicy();

			if (isEnabled) {
				// Blocking calls the setter only when uninstall is currently enabled, while
				// unblocking calls it every time. The result is true whenever nothing throws,
				// because the setters' return values are not read.
				if (policy.getApplicationUninstallationEnabled(packageName)) {
					policy.setApplicationUninstallationDisabled(packageName);
					Logger.logDebug(LOG_TAG, "- disable uninstall: " + packageName);
				}

			} else {
				policy.setApplicationUninstallationEnabled(packageName);
				Logger.logDebug(LOG_TAG, "- enable uninstall: " + packageName);
			}

			isSuccess = true;

		} catch (Exception e) {
			Logger.logException(LOG_TAG, e);
		}

		return isSuccess;
	}

	/**
	 * Focus Monitoring 목록 삭제(Clear Focus Monitoring Application)
	 *
	 * @param context context
	 * @return true-성공, false-실패
	 */
	public static boolean clearFocusMonitoring(Context context)
	{
		boolean isSuccess = false;

		try {
			EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
			ApplicationPolicy policy = edm.getApplicationPolicy();
			isSuccess = policy.clearFocusMonitoringList();

		} catch (Exception e) {
			Logger.logException(LOG_TAG, e);
		}

		return isSuccess;
	}

	/**
	 * Focus Monitoring 목록 추가(Set Focus Monitoring Application)
	 *
	 * @param context context
	 * @param list package 목록이 들어있는 array list
	 * @return true-성공, false-실패
	 */
	public static boolean addFocusMonitoring(Context context, ArrayList<Application> list)
	{
		boolean isSuccess = false;

		try {
			// Below Knox API level 15, and when getApiLevel fails with -1, success is reported
			// without touching the list. A null list throws inside the try and gives false.
			if (getApiLevel(context) < 15.0) {
				return true; // ignore;
			}

			EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
			ApplicationPolicy policy = edm.getApplicationPolicy();

			List<String> listPackageName = new ArrayList<>();
			for (Application app : list) {
				listPackageName.add(app.packageName);
			}

			isSuccess = policy.addPackagesToFocusMonitoringList(listPackageName);

		} catch (Exception e) {
			Logger.logException(LOG_TAG, e);
		}

		return isSuccess;
	}

	/**
	 * 런타임 권한 설정/변경(Apply Runtime Permissions)
	 *
	 * @param context context
	 * @param packageName 해당 앱 이름
	 * @param permissions 설정하려는 권한 리스트
	 * @return true-성공, false-실패
	 */
	public static boolean applyRuntimePermissions(Context context,
		boolean isEnabled,
		String packageName,
		String[] permissions)
	{
		boolean isSuccess = false;

		try {
			// Outside Knox API levels 19 to 30 inclusive, and when the level cannot be read (-1),
			// nothing is applied and success is reported. A null permissions array throws inside
			// the try and gives false.
			if (getApiLevel(context) < 19.0 ||
				getApiLevel(context) > 30.0) {
				return true; // ignore;
			}

			List<String> list = new ArrayList<>();
			for (String str : permissions) {
				list.add(str);
			}

			AppIdentity appIdentity = new AppIdentity(packageName, null);
			EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
			ApplicationPolicy policy = edm.getApplicationPolicy();

			int result;
			if (isEnabled) {
				// isEnabled selects state 1, otherwise state 0. Only a result of 0 is taken as
				// success.
				result = policy.applyRuntimePermissions(appIdentity, list, 1);
			} else {
				result = policy.applyRuntimePermissions(appIdentity, list, 0);
			}

			if (result == 0) {
				Logger.logDebug(LOG_TAG, "Granted runtime permissions " + list + " to package resultfully");
				isSuccess = true;
			} else {
				Logger.logDebug(LOG_TAG, "Failed to grant runtime permissions " + list + " to package");
			}

		} catch (Exception e) {
			Logger.logException(LOG_TAG, e);
		}

		return isSuccess;
	}

	/**
	 * 기기 재부팅(Reboot Device)
	 *
	 * @param context context
	 * @return always false
	 */
	public static boolean rebootDevice(Context context)
	{
		try {
			EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
			PasswordPolicy policy = edm.getPasswordPolicy();

			// The method returns false even when the reboot request is accepted. A
			// SecurityException from reboot is only written with Log.w. One from getting the
			// policy goes to Logger. Other exceptions reach the caller.
			try {
				policy.reboot("admin");
			} catch (SecurityException e) {
				Log.w(LOG_TAG, "SecurityException: " + e);
			}

		} catch (SecurityException e) {
			Logger.logException(LOG_TAG, e);
		}

		return false;
	}

	/**
	 * 비밀번호 변경(Enforce Password Change)
	 *
	 * @param context context
	 * @return true-성공, false-실패
	 */
	public static boolean enforcePasswordChange(Context context)
	{
		boolean isSuccess = false;

		try {
			EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
			PasswordPolicy policy = edm.getPasswordPolicy();
			// Only SecurityException is caught; other exceptions reach the caller.
			isSuccess = policy.enforcePwdChange();

		} catch (SecurityException e) {
			Logger.logException(LOG_TAG, e);
		}

		return isSuccess;
	}

	/**
	 * Install application on a background thread
	 *
	 * @param context context
	 * @param packageName package 이름
	 * @return true if the install thread was started
	 */
	public static boolean installApp(Context context, String packageName)
	{
		boolean isSuccess = true;

		try {
			EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
			final ApplicationPolicy policy = edm.getApplicationPolicy();

            // The install runs on a new thread and its outcome is never observed. true means only
            // that the thread was started, and the log line below runs before the install
            // finishes.
            new Thread(() -> installAppSilently(policy, packageName)).start();

            Logger.logDebug(LOG_TAG, "installed app: " + packageName + ", " + isSuccess);

		} catch (Exception e) {
			isSuccess = false;
			Logger.logException(LOG_TAG, e);
		}

		return isSuccess;
	}

	public static void installAppSilently(ApplicationPolicy applicationPolicy, String packageName)
	{
		// This runs on the install thread. An exception here is not caught; it ends that thread
		// and never reaches installApp's caller.
		applicationPolicy.installApplication(packageName, false);
	}

	/**
	 * Uninstall application
	 *
	 * @param context context
	 * @param packageName package 이름
	 * @return uninstall result, false if the package is not installed
	 */
	public static boolean uninstallApp(Context context, String packageName)
	{
		boolean isSuccess = false;

		try {
			EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
			final ApplicationPolicy policy = edm.getApplicationPolicy();

			// A package that is not installed gives false, the same value as a failed uninstall.
			if (policy.isApplicationInstalled(packageName)) {
				isSuccess = policy.uninstallApplication(packageName, false);
				Logger.logDebug(LOG_TAG, "uninstalled app: " + packageName + ", " + isSuccess);

			} else {
				Logger.logDebug(LOG_TAG, "not install app: " + packageName);
			}

		} catch (Exception e) {
			Logger.logException(LOG_TAG, e);
		}

		return isSuccess;
	}

	/**
	 * start application
	 *
	 * @param context context
	 * @param packageName package 이름
	 */
	public static boolean startApp(Context context, String packageName)
	{
		boolean isSuccess = false;

		try {
			EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
			final ApplicationPolicy policy = edm.getApplicationPolicy();
			isSuccess = policy.startApp(packageName, null);

		} catch (Exception e) {
			Logger.logException(LOG_TAG, e);
		}

		return isSuccess;
	}

	/**
	 * stop application
	 *
	 * @param context context
	 * @param packageName package 이름
	 */
	public static boolean stopApp(Context context, String packageName)
	{
		boolean isSuccess = false;

		try {
			EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
			final ApplicationPolicy policy = edm.getApplicationPolicy();
			isSuccess = policy.stopApp(packageName);

		} catch (Exception e) {
			Logger.logException(LOG_TAG, e);
		}

		return isSuccess;
	}

	/**
	 * Is application enabled and installed?
	 *
	 * @param context context
	 * @param packageName package 이름
	 */
	public static boolean isAppEnabledAndInstalled(Context context, String packageName)
	{
		boolean isSuccess = false;

		try {
			EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
			ApplicationPolicy policy = edm.getApplicationPolicy();

			isSuccess = policy.getApplicationStateEnabled(packageName);
			// The installed check runs only when the package is reported enabled; otherwise false
			// is returned at once.
			if (isSuccess) {
				isSuccess = policy.isApplicationInstalled(packageName);
			}

		} catch (Exception e) {
			Logger.logException(LOG_TAG, e);
		}

		return isSuccess;
	}

	/**
	 * Set Auto Start Blocking Applications
	 *
	 * @param context context
	 * @param packageName Auto Start Blocking 할 앱(app to be auto start blocked)
	 * @return true-성공, false-실패
	 */
	public static boolean addPreventStartBlacklist(Context context, boolean isEnabled, String packageName)
	{
		boolean isSuccess = false;

		try {
			EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
			ApplicationPolicy policy = edm.getApplicationPolicy();
			List<String> packageList = policy.getPackagesFromPreventStartBlackList();

			// Enabling passes the whole current list plus the new package to
			// addPackagesToPreventStartBlackList. Success means the returned list contains the
			// package. A package already listed reports success without any call.
			if (isEnabled) {
				if (!packageList.contains(packageName)) {
					packageList.add(packageName);
					List<String> newPackageList = policy.addPackagesToPreventStartBlackList(packageList);
					return newPackageList.contains(packageName);
				}
			} else {
				// Disabling removes only packageName. A package not on the list reports success
				// without any call.
				List<String> newPackageList = new ArrayList<>();

				if (packageList.contains(packageName)) {
					newPackageList.add(packageName);
					if (policy.removePackagesFromPreventStartBlackList(newPackageList)) {
						return true;
					} else return false;
				}
			}

			isSuccess = true;

		} catch (Exception e) {
			Logger.logException(LOG_TAG, e);
		}

		return isSuccess;
	}

	/**
	 * clear prevent start blacklist
	 *
	 * @param context context
	 * @return true-성공, false-실패
	 */
	public static boolean clearPreventStartBlacklist(Context context)
	{
		boolean isSuccess = false;

		try {
			EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
			ApplicationPolicy policy = edm.getApplicationPolicy();
			List<String> list = policy.getPackagesFromPreventStartBlackList();
			// Every package the getter returned is removed in one call; the result is that call's
			// return value.
			isSuccess = policy.removePackagesFromPreventStartBlackList(list);

		} catch (Exception e) {
			Logger.logException(LOG_TAG, e);
		}

		return isSuccess;
	}

	/**
	 * Is package in prevent start blacklist?
	 *
	 * @param context context
	 * @param packageName 앱 이름
	 * @return true-자동 시작 차단됨, false-자동 시작 차단되지 않음
	 */
	public static boolean isPreventStartBlacklisted(Context context, String packageName)
	{
		boolean isSuccess = false;

		try {
			EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
			ApplicationPolicy policy = edm.getApplicationPolicy();

			if (policy.getPackagesFromPreventStartBlackList().contains(packageName)) {
				isSuccess = true;
			}

		} catch (Exception e) {
			Logger.logException(LOG_TAG, e);
		}

		return isSuccess;
	}

	/**
	 * Set Clear Data Blocking Applications
	 *
	 * @param context context
	 * @param packages App to apply Clear Data Blocking
	 * @return true-성공, false-실패
	 */
	public static boolean setClearDataBlacklist(Context context, boolean isEnabled, String[] packages)
	{
		boolean isSuccess = false;

		try {
			ArrayList<String> list = new ArrayList<>();

			// A null packages array throws inside the try and gives false. setForceStopBlacklist
			// behaves the same way.
			for (String str : packages) {
				list.add(str);
			}

			EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
			ApplicationPolicy policy = edm.getApplicationPolicy();

			if (isEnabled) {
				isSuccess = policy.addPackagesToClearDataBlackList(list);
			} else {
				isSuccess = policy.removePackagesFromClearDataBlackList(list);
			}

		} catch (Exception e) {
			Logger.logException(LOG_TAG, e);
		}

		return isSuccess;
	}

	/**
	 * Set Force Stop Blocking Applications
	 *
	 * @param context context
	 * @param packages App to apply Force Stop Blocking
	 * @return true-성공, false-실패
	 */
	public static boolean setForceStopBlacklist(Context context, boolean isEnabled, String[] packages)
	{
		boolean isSuccess = false;

		try {
			ArrayList<String> list = new ArrayList<>();
			for (String str : packages) {
				list.add(str);
			}

			EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
			ApplicationPolicy policy = edm.getApplicationPolicy();

			if (isEnabled) {
				isSuccess = policy.addPackagesToForceStopBlackList(list);
			} else {
				isSuccess = policy.removePackagesFromForceStopBlackList(list);
			}

		} catch (Exception e) {
			Logger.logException(LOG_TAG, e);
		}

		return isSuccess;
	}

	/**
	 * Add to / clear battery optimization whitelist
	 *
	 * @param context context
	 * @return true-성공, false-실패; disabling removes every package from the whitelist
	 */
	public static boolean setBatteryOptimizationWhitelist(Context context, boolean isEnabled, String packageName)
	{
		boolean isSuccess = false;

		try {
			EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
			ApplicationPolicy policy = edm.getApplicationPolicy();

			// This needs Knox API level 20 or higher. Below it, or when the level cannot be read
			// (-1), nothing changes and success is reported. When adding, a return of 0 means
			// success.
			if (getApiLevel(context) >= 20.0) {
				if (isEnabled) {
					if (policy.addPackageToBatteryOptimizationWhiteList(new AppIdentity(packageName, null)) == 0) {
						isSuccess = true;
					}
				} else {
					// Disabling ignores packageName and removes every package on the whitelist. A
					// failed removal makes the result false, but the loop goes on with the rest.
					// An empty whitelist gives true.
					isSuccess = true;
					for (String packageName2 : policy.getPackagesFromBatteryOptimizationWhiteList()) {
						if (policy.removePackageFromBatteryOptimizationWhiteList(new AppIdentity(packageName2, null)) != 0) {
							isSuccess = false;
						}
					}
				}

			} else {
				Logger.logError(LOG_TAG, "Not Support Method (setBackgroundDataUse)");
				isSuccess = true;
			}

		} catch (Exception e) {
			Logger.logException(LOG_TAG, e);
		}

		return isSuccess;
	}

	/**
	 * Is it in battery optimization whitelist?
	 *
	 * @param context context
	 * @param packageName 앱 이름
	 * @return true, false
	 */
	public static boolean isInBatteryOptimizationWhitelist(Context context, String packageName)
	{
		boolean isSuccess = false;

		try {
			EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
			ApplicationPolicy policy = edm.getApplicationPolicy();

			// A null package gives false before the API level is checked.
			if (packageName == null) {
				return false;
			}

			// Below API level 20, true is returned, so callers treat every package as whitelisted.
			// A null or empty whitelist gives false.
			if (getApiLevel(context) >= 20.0) {
				List<String> list = policy.getPackagesFromBatteryOptimizationWhiteList();
				if (list != null && list.size() > 0) {
					boolean tb = false;
					for (String str : list) {
						if (packageName.equals(str)) {
							tb = true;
						}
					}

					isSuccess = tb;
				}

			} else {
				Logger.logError(LOG_TAG, "Not Support Method (getPackagesFromBatteryOptimizationWhiteList)");
				isSuccess = true;
			}

		} catch (Exception e) {
			Logger.logException(LOG_TAG, e);
		}

		return isSuccess;
	}

	/**
	 * 비인가 앱 차단 설정 변경(Set AppBlacklist)
	 *
	 * @param context context
	 * @param blacklist blocked app array list
	 * @return true-성공, false-실패
	 */
	public static boolean setAppBlacklist(Context context, ArrayList<Application> blacklist)
	{
		boolean isSuccess = true;

		try {
			EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
			ApplicationPolicy policy = edm.getApplicationPolicy();

			// Remove all blackListed application
			List<AppControlInfo> blackLists = policy.getAppPackageNamesAllBlackLists();
			// Removal covers every entry in every blacklist the getter returns. Unlike
			// getAppBlacklist, there is no adminPackageName filter here.
			if (blackLists != null) {
				for (AppControlInfo info : blackLists) {
					for (String p : info.entries) {
						isSuccess = policy.removeAppPackageNameFromBlackList(p);
						Logger.logDebug(LOG_TAG, "Removed Blacklist App: " + p + ", " + isSuccess);
					}
				}
			}

			// Add blackListed application
			if (blacklist == null) {
				// A null blacklist leaves the device cleared and returns the last removal result,
				// which is true when nothing was removed. Otherwise the result is that of the last
				// add.
				return isSuccess;
			}

			for (Application app : blacklist) {
				isSuccess = policy.addAppPackageNameToBlackList(app.packageName);
				Logger.logDebug(LOG_TAG, "Add Blacklist App: " + app.packageName + ", " + isSuccess);
			}

		} catch (Exception e) {
			Logger.logException(LOG_TAG, e);
			isSuccess = false;
		}

		return isSuccess;
	}

	/**
	 * 어플리케이션 사용가능/불가능으로 설정(Set Application Disable/Enable)
	 *
	 * @param context context
	 * @param packageName 해당 앱 이름
	 * @return true-성공, false-실패
	 */
	public static boolean setApplicationEnabled(Context context, boolean isEnabled, String packageName)
	{
		boolean isSuccess = false;

		try {
			EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
			ApplicationPolicy policy = edm.getApplicationPolicy();

			if (isEnabled) {
				isSuccess = policy.setEnableApplication(packageName);
				Logger.logDebug(LOG_TAG, "Enable [" + packageName + "]: " + isSuccess);

			} else {
				isSuccess = policy.setDisableApplication(packageName);
				Logger.logDebug(LOG_TAG, "Disable [" + packageName + "]: " + isSuccess);
            }

		} catch (Exception e) {
			Logger.logException(LOG_TAG, e);
		}

		return isSuccess;
	}

	/**
	 * 옵션 설정 적용(enable default device functions)
	 *
	 * @param context context
	 * @return 마이크 설정 결과
	 */
	public static boolean applyProtectionDefaults(Context context)
	{
		// Every listed function is switched on. Only the microphone result is returned, and the
		// other results are dropped. setUsbControl changes nothing on a debuggable build.
		setWifi(context, true);
		setLocationProviders(context, true);
		setCamera(context, true);
		setScreenCapture(context, true);
		setUsbControl(context, true);
		setTethering(context, true);
		return setMicrophone(context, true);
	}

	/**
	 * Protect 설정 적용(start default protect application)
	 *
	 * @param context context
	 * @return true-성공, false-실패
	 */
	public static boolean enableProtectApp(Context context, boolean isEnabled)
	{
		// Steps run in order and stop at the first failure. Steps already applied are not rolled
		// back, so a false result can leave the device partly locked or partly released. With
		// isEnabled true, this app and the second protected package are locked against admin
		// removal, uninstall, force stop and clear data; false releases them.
		Logger.logDebug(LOG_TAG, "[enableProtectApp]");

		// 1) Set Admin Settings
		if (!setAdminRemovable(context, isEnabled)) {
			return false;
		}

		// 2) Set FirmwareRecovery Settings
		if (BrandResources.getCurrentBrand() == BrandResources.brandCodeCaseI) {
			if (!setFirmwareRecovery(context, isEnabled)) {
				return false;
			}
		} else {
			// Brands other than brandCodeCaseI always pass false here. That allows firmware
			// recovery and OTA upgrade whatever isEnabled is, until brandCodeCaseJ applies
			// isEnabled again in step 9.
			if (!setFirmwareRecovery(context, false)) {
				return false;
			}
		}

		// 3) Set Factory Reset Settings
		if (BrandResources.getCurrentBrand() == BrandResources.brandCodeCaseI) {
			if (!setFactoryReset(context, isEnabled)) {
				return false;
			}
		}

		// 4) Set Uninstall Settings for this package
		if (!setApplicationUninstallable(context, isEnabled, context.getPackageName())) {
			return false;
		}
		// 5) Set Uninstall Settings for com.talsara.aegis.gt
		if (!setApplicationUninstallable(context, isEnabled, "com.talsara.aegis.gt")) {
			return false;
		}

		// The same two packages feed both the force-stop and the clear-data blacklists, so the two
		// lists always change together.
		String[] packages = new String[2];
		packages[0] = context.getPackageName();
		packages[1] = "com.talsara.aegis.gt";

		// 6) Set Force Stop Blacklist Settings
		if (!setForceStopBlacklist(context, isEnabled, packages)) {
			return false;
		}

		// 7) Apply Runtime Permission
		if (BrandResources.getCurrentBrand() == BrandResources.brandCodeCaseH) {
			// Only brandCodeCaseH applies runtime permissions to the second protected package. On
			// Knox API levels outside 19 to 30, that step reports success without changing
			// anything.
			if (!applyRuntimePermissions(context, isEnabled,
				"com.talsara.aegis.gt", AppConstants.REQUIRED_PERMISSIONS)) {
				return false;
			}
			// 8) Set Factory Reset Settings
			if (!setFactoryReset(context, isEnabled)) {
				return false;
			}
		}

		// 9) Set Factory Reset and Firmware Settings
		if (BrandResources.getCurrentBrand() == BrandResources.brandCodeCaseJ) {
			if (!setFactoryReset(context, isEnabled)) {
				return false;
			}
			if (!setFirmwareRecovery(context, isEnabled)) {
				return false;
			}
		}

		// 10) Set Clear Data Blacklist
		if (!setClearDataBlacklist(context, isEnabled, packages)) {
			return false;
		}

		return true;
	}

	/**
	 * Is any location provider enabled?
	 *
	 * @param context context
	 */
	public static boolean isAnyLocationProviderEnabled(Context context)
	{
		boolean isSuccess = false;

		try {
			EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
			LocationPolicy policy = edm.getLocationPolicy();
			// Returns at the first enabled provider. With no providers, false is returned.
			for (String provider : policy.getAllLocationProviders()) {
				isSuccess = policy.getLocationProviderState(provider);
				Logger.logDebug(LOG_TAG, "getLocationProviderState: " + isSuccess);

				if (isSuccess) {
					return true;
				}
			}

		} catch (Exception e) {
			Logger.logException(LOG_TAG, e);
		}

		return isSuccess;
	}

	/**
	 * 현재 디바이스에 설정되어 있는 비인가 앱 차단 리스트를 가져온다.(Get Current AppBlacklist)
	 *
	 * @param context context
	 * @return 비인가 앱 블랙리스트 목록
	 */
	public static ArrayList<Application> getAppBlacklist(Context context)
	{
		ArrayList<Application> list = new ArrayList<>();

		try {
			EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
			ApplicationPolicy policy = edm.getApplicationPolicy();

			// bring in the list of blocked apps set by this admin.
			List<AppControlInfo> blackLists = policy.getAppPackageNamesAllBlackLists();
            for (AppControlInfo info : blackLists) {
                // Only entries whose adminPackageName is this app's package are collected. If the
                // getter returns null, the for-each throws inside the try and an empty list is
                // returned.
                if (context.getPackageName().equals(info.adminPackageName)) {
                    for (String p : info.entries) {
                        Application app = new Application();
                        app.packageName = p;
                        list.add(app);
                    }
                }
            }

		} catch (Exception e) {
			Logger.logException(LOG_TAG, e);
		}

		return list;
	}

	/**
	 * 현재 디바이스에 설정되어 있는 화이트 리스트를 가져온다.(Get Current AppWhitelist)
	 *
	 * @param context context
	 * @return 기능 화이트리스트 목록
	 */
	public static ArrayList<Application> getAppWhitelist(Context context)
	{
		ArrayList<Application> list = new ArrayList<>();

		try {
			EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
			ApplicationPolicy policy = edm.getApplicationPolicy();

			// bring in the list of white listed apps set by this admin.
			final List<AppControlInfo> whiteLists = policy.getAppPackageNamesAllWhiteLists();
            // As in getAppBlacklist, only entries whose adminPackageName is this app's package are
            // collected. A null result from the getter gives an empty list.
            for (AppControlInfo info : whiteLists) {
                if (context.getPackageName().equals(info.adminPackageName)) {
                    for (String p : info.entries) {
                        Application app = new Application();
                        app.packageName = p;
                        list.add(app);
                    }
                }
            }

		} catch (Exception e) {
			Logger.logException(LOG_TAG, e);
		}

		return list;
	}

	/**
	 * 비인가 앱 화이트 리스트를 업데이트한다.
	 *
	 * @param context context
	 * @param whitelist 화이트리스트로 들어가는 앱 array list
	 * @return true-성공, false-실패
	 */
	public static boolean updateAppWhitelist(Context context, ArrayList<Application> whitelist)
	{
		// isSuccess starts true and every later policy call overwrites it, so the method returns
		// the result of the last call made. When there is nothing to add or remove, it stays true.
		boolean isSuccess = true;

		try {
			EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
			ApplicationPolicy policy = edm.getApplicationPolicy();
			ArrayList<Application> blackList = getAppBlacklist(context);

			// Block everything else when a whitelist is given
			if (whitelist.size() > 0) {

				// this app, whitelist
				Application app = new Application();
				app.packageName = context.getPackageName();
				// The caller's list is changed in place. This app and the second protected package
				// are appended so that neither is caught by the ".*" blacklist entry added below.
				whitelist.add(app);

				// com.talsara.aegis.gt, whitelist
				Application pmApp = new Application();
				pmApp.packageName = "com.talsara.aegis.gt";
				whitelist.add(pmApp);

				// ".*" is the catch-all blacklist entry that blocks every package not on the
				// whitelist. It is added only when this admin's blacklist does not already hold
				// it, so repeated calls do not add it twice.
				boolean isExist = false;
				for (Application blackListApp : blackList) {
					if (".*".equals(blackListApp.packageName)) {
						isExist = true;
						break;
					}
				}

				if (!isExist) {
					isSuccess = policy.addAppPackageNameToBlackList(".*");
				}

			} else if (blackList.size() > 0) {
				// An empty whitelist lifts the catch-all block, but only when this admin has some
				// blacklist entry. Only ".*" is removed; any other blacklist entries stay.
				isSuccess = policy.removeAppPackageNameFromBlackList(".*");
			}

			// Retrieving the whitelist
			final ArrayList<Application> prevWhiteList = getAppWhitelist(context);

			// add the apps that aren't in the previous whitelist
			ArrayList<Application> newWhiteList = AppListUtil.excludeApps(whitelist, prevWhiteList);
			for (Application newApp : newWhiteList) {
				isSuccess = policy.addAppPackageNameToWhiteList(newApp.packageName);
			}

			// remove the previous apps which are excluded from the new whitelist
            for (Application prevApp : AppListUtil.excludeApps(prevWhiteList, whitelist)) {
                isSuccess = policy.removeAppPackageNameFromWhiteList(prevApp.packageName);
            }

			// remove this application
            for (Application app : whitelist) {
                // The break is required, not just a shortcut. Removing from the list inside its
                // own for-each would make the next iterator step throw
                // ConcurrentModificationException. Only this app's entry is taken back out, so the
                // second protected package added above stays in the caller's list.
                if (app.packageName.equals(context.getPackageName())) {
                    whitelist.remove(app);
                    break;
                }
            }

		} catch (Exception e) {
			UiHelper.showToastText(context, "whitelist service error !!!");
			Logger.logException(LOG_TAG, e);
		}

		return isSuccess;
	}

	/**
	 * 원격 장치 초기화(Wipe Device)
	 *
	 * @param context context
	 * @return true-성공, false-실패
	 */
	public static boolean wipeDevice(Context context)
	{
		boolean isSuccess = false;

		try {
			EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
			// Only SecurityException is caught; other exceptions reach the caller.
			isSuccess = edm.getDeviceSecurityPolicy().wipeDevice(3);

		} catch (SecurityException e) {
			Logger.logException(LOG_TAG, e);
		}

		return isSuccess;
	}

	/**
	 * Applies nothing and always reports success.
	 *
	 * @param context context
	 * @return always true
	 */
	public static boolean applyNoOpPolicy(Context context, boolean isEnabled)
	{
		return true;
	}

}
