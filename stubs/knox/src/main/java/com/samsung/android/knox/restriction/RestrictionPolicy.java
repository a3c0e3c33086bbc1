// Stand-in for the Samsung Knox SDK (not on Maven Central): only the members the app calls, written from its callers.
// It keeps what the app sets so a run can read it back; nothing reaches a real device policy.
package com.samsung.android.knox.restriction;

import java.util.HashMap;
import java.util.Map;

public class RestrictionPolicy {
	/** Everything is allowed until the app restricts it. */
	public final Map<String, Boolean> state = new HashMap<String, Boolean>();

	private boolean get(String key) {
		Boolean v = state.get(key);
		return v == null || v;
	}

	/**
	 * The showMsg arguments are ignored and every setter returns true without touching the device;
	 * in Knox, showMsg true makes the device tell the user that the policy is in force, and a
	 * setter returns false when the policy could not be applied.
	 */
	public boolean isBluetoothEnabled(boolean showMsg) { return get("bluetooth"); }
	public boolean allowBluetooth(boolean allow) { state.put("bluetooth", allow); return true; }
	public boolean isCameraEnabled(boolean showMsg) { return get("camera"); }
	public boolean setCameraState(boolean allow) { state.put("camera", allow); return true; }
	public boolean isCellularDataAllowed() { return get("cellularData"); }
	public boolean setCellularData(boolean allow) { state.put("cellularData", allow); return true; }
	public boolean isScreenCaptureEnabled(boolean showMsg) { return get("screenCapture"); }
	public boolean setScreenCapture(boolean allow) { state.put("screenCapture", allow); return true; }
	public boolean isUsbDebuggingEnabled() { return get("usbDebugging"); }
	public boolean setUsbDebuggingEnabled(boolean allow) { state.put("usbDebugging", allow); return true; }
	public boolean isUsbMediaPlayerAvailable(boolean showMsg) { return get("usbMediaPlayer"); }
	public boolean setUsbMediaPlayerAvailability(boolean allow) { state.put("usbMediaPlayer", allow); return true; }
	public boolean isUsbHostStorageAllowed() { return get("usbHostStorage"); }
	public boolean allowUsbHostStorage(boolean allow) { state.put("usbHostStorage", allow); return true; }
	public boolean isMicrophoneEnabled(boolean showMsg) { return get("microphone"); }
	public boolean setMicrophoneState(boolean allow) { state.put("microphone", allow); return true; }
	public boolean isWiFiEnabled(boolean showMsg) { return get("wifi"); }
	public boolean allowWiFi(boolean allow) { state.put("wifi", allow); return true; }
	public boolean isTetheringEnabled() { return get("tethering"); }
	public boolean setTethering(boolean allow) { state.put("tethering", allow); return true; }
	public boolean isBluetoothTetheringEnabled() { return get("bluetoothTethering"); }
	public boolean setBluetoothTethering(boolean allow) { state.put("bluetoothTethering", allow); return true; }
	public boolean isUsbTetheringEnabled() { return get("usbTethering"); }
	public boolean setUsbTethering(boolean allow) { state.put("usbTethering", allow); return true; }
	public boolean isWifiTetheringEnabled() { return get("wifiTethering"); }
	public boolean setWifiTethering(boolean allow) { state.put("wifiTethering", allow); return true; }
	public boolean isSdCardEnabled() { return get("sdCard"); }
	public boolean setSdCardState(boolean allow) { state.put("sdCard", allow); return true; }
	public boolean isFirmwareRecoveryAllowed(boolean showMsg) { return get("firmwareRecovery"); }
	public boolean allowFirmwareRecovery(boolean allow) { state.put("firmwareRecovery", allow); return true; }
	public boolean isOTAUpgradeAllowed() { return get("otaUpgrade"); }
	public boolean allowOTAUpgrade(boolean allow) { state.put("otaUpgrade", allow); return true; }
	public boolean isFactoryResetAllowed() { return get("factoryReset"); }
	public boolean allowFactoryReset(boolean allow) { state.put("factoryReset", allow); return true; }
}
