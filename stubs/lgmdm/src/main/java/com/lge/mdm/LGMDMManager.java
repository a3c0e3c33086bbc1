// Stand-in for the LG MDM SDK's LGMDMManager (the SDK is not on a public registry).
// Only the members the app calls. A single instance keeps every value the app sets and the getters answer
// from it; a setting never set reads as allowed. One-off device actions (install, uninstall, start, stop,
// wipe, power off) are kept in order in actions().
package com.lge.mdm;

import android.content.ComponentName;

import com.lge.mdm.config.LGMDMAppDetails;
import com.lge.mdm.config.LGMDMApplicationState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LGMDMManager {
	private static LGMDMManager instance;

	private final Map<String, Object> settings = new HashMap<>();
	private final List<String> actions = new ArrayList<>();
	private List<LGMDMAppDetails> appDetails = new ArrayList<>();
	private List<LGMDMApplicationState> applicationState = new ArrayList<>();
	/**
	 * Stays 5.2 until setMDMVersion changes it, so getMDMVersion does not depend on the device,
	 * unlike the SDK, which reports the version the device supports.
	 */
	private String mdmVersion = "5.2";

	public static synchronized LGMDMManager getInstance() {
		if (instance == null) {
			instance = new LGMDMManager();
		}
		return instance;
	}

	private boolean allowed(String key) { return (Boolean) settings.getOrDefault(key, Boolean.TRUE); }
	private void put(String key, Object value) { settings.put(key, value); }

	// read-back of what the app has done
	public Object getSetting(String key) { return settings.get(key); }
	public List<String> actions() { return actions; }
	public List<LGMDMAppDetails> getAppDetails() { return appDetails; }
	public List<LGMDMApplicationState> getApplicationState() { return applicationState; }
	public void setMDMVersion(String version) { mdmVersion = version; }
	public synchronized void reset() { settings.clear(); actions.clear(); appDetails = new ArrayList<>(); applicationState = new ArrayList<>(); }

	public String getMDMVersion() { return mdmVersion; }

	public boolean getAllowLockdownApps(ComponentName admin) { return (Boolean) settings.getOrDefault("LockdownApps", Boolean.FALSE); }
	public void setAllowLockdownApps(ComponentName admin, boolean allow, String pkg, List<String> list, int mode) { put("LockdownApps", allow); put("LockdownAppsPackage", pkg); }
	public void setAppDetails(ComponentName admin, List<LGMDMAppDetails> list) { appDetails = new ArrayList<>(list); }
	public void setApplicationState(ComponentName admin, List<LGMDMApplicationState> list) { applicationState = new ArrayList<>(list); }
	public void setAllowInstallApplication(ComponentName admin, boolean allow) { put("InstallApplication", allow); }
	public boolean getAllowRemoveDeviceAdmin(ComponentName admin, String packageName) { return allowed("RemoveDeviceAdmin"); }
	public void setAllowRemoveDeviceAdmin(ComponentName admin, boolean allow) { put("RemoveDeviceAdmin", allow); }
	public void turnOnOffGPS(ComponentName admin, boolean on) { put("GPS", on); }

	/**
	 * These only append a line, the verb then the package, path, flags or mode, to actions;
	 * nothing is started, stopped, installed, removed, wiped or powered off, which the SDK calls
	 * do on the device. Both uninstall methods write the same line, and both install methods do
	 * too, with replace ignored, so actions cannot tell the synchronous call from the async one.
	 */
	public void startApplication(ComponentName admin, String pkg, String activity, int mode) { actions.add("start " + pkg); }
	public void stopApplication(ComponentName admin, String pkg) { actions.add("stop " + pkg); }
	public void uninstallApplication(ComponentName admin, String pkg) { actions.add("uninstall " + pkg); }
	public void uninstallApplicationAsyncTask(ComponentName admin, String pkg) { actions.add("uninstall " + pkg); }
	public void installApplication(ComponentName admin, String apkPath) { actions.add("install " + apkPath); }
	public void installApplicationAsyncTask(ComponentName admin, String apkPath, boolean replace) { actions.add("install " + apkPath); }
	public void wipeData(int flags) { actions.add("wipeData " + flags); }
	public void devicePowerOff(ComponentName admin, int mode) { actions.add("powerOff " + mode); }

	public int getAllowBluetooth(ComponentName admin) { return (Integer) settings.getOrDefault("Bluetooth", 2); }
	public void setAllowBluetooth(ComponentName admin, int value) { put("Bluetooth", value); }
	public int getAllowNfc(ComponentName admin) { return (Integer) settings.getOrDefault("Nfc", 1); }
	public void setAllowNfc(ComponentName admin, int value) { put("Nfc", value); }
	public boolean getAllowCameraWithWhitelist(ComponentName admin) { return allowed("Camera"); }
	public void setAllowCameraWithWhitelist(ComponentName admin, boolean allow, List<String> whitelist) { put("Camera", allow); put("CameraWhitelist", whitelist); }
	public boolean getEnforceEmergencyCallOnly(ComponentName admin) { return (Boolean) settings.getOrDefault("EmergencyCallOnly", Boolean.FALSE); }
	public void setEnforceEmergencyCallOnly(ComponentName admin, boolean enforce) { put("EmergencyCallOnly", enforce); }
	public void setAllowUsb(ComponentName admin, boolean allow) { put("Usb", allow); }

	public boolean getAllowChangeDateAndTime(ComponentName admin) { return allowed("ChangeDateAndTime"); }
	public void setAllowChangeDateAndTime(ComponentName admin, boolean allow) { put("ChangeDateAndTime", allow); }
	public boolean getAllowChangeTimezone(ComponentName admin) { return allowed("ChangeTimezone"); }
	public void setAllowChangeTimezone(ComponentName admin, boolean allow) { put("ChangeTimezone", allow); }
	public boolean getAllowWipeData(ComponentName admin) { return allowed("WipeData"); }
	public void setAllowWipeData(ComponentName admin, boolean allow) { put("WipeData", allow); }
	public boolean getAllowHardwareFactoryreset(ComponentName admin) { return allowed("HardwareFactoryreset"); }
	public void setAllowHardwareFactoryreset(ComponentName admin, boolean allow) { put("HardwareFactoryreset", allow); }
	public boolean getAllowGPSLocation(ComponentName admin) { return allowed("GPSLocation"); }
	public void setAllowGPSLocation(ComponentName admin, boolean allow) { put("GPSLocation", allow); }
	public boolean getAllowMockLocation(ComponentName admin) { return allowed("MockLocation"); }
	public void setAllowMockLocation(ComponentName admin, boolean allow) { put("MockLocation", allow); }
	public boolean getAllowWirelessLocation(ComponentName admin) { return allowed("WirelessLocation"); }
	public void setAllowWirelessLocation(ComponentName admin, boolean allow) { put("WirelessLocation", allow); }
	public boolean getAllowMicrophone(ComponentName admin) { return allowed("Microphone"); }
	public void setAllowMicrophone(ComponentName admin, boolean allow) { put("Microphone", allow); }
	public boolean getAllowExternalMemorySlot(ComponentName admin) { return allowed("ExternalMemorySlot"); }
	public void setAllowExternalMemorySlot(ComponentName admin, boolean allow) { put("ExternalMemorySlot", allow); }
	public boolean getAllowOSUpdate(ComponentName admin) { return allowed("OSUpdate"); }
	public void setAllowOSUpdate(ComponentName admin, boolean allow) { put("OSUpdate", allow); }
	public boolean getAllowSendingSms(ComponentName admin) { return allowed("SendingSms"); }
	public void setAllowSendingSms(ComponentName admin, boolean allow) { put("SendingSms", allow); }
	public boolean getAllowScreenCapture(ComponentName admin) { return allowed("ScreenCapture"); }
	public void setAllowScreenCapture(ComponentName admin, boolean allow) { put("ScreenCapture", allow); }
	public boolean getAllowTethering(ComponentName admin) { return allowed("Tethering"); }
	public void setAllowTethering(ComponentName admin, boolean allow) { put("Tethering", allow); }
	public boolean getAllowUSBMtp(ComponentName admin) { return allowed("USBMtp"); }
	public void setAllowUSBMtp(ComponentName admin, boolean allow) { put("USBMtp", allow); }
	public boolean getAllowUSBPtp(ComponentName admin) { return allowed("USBPtp"); }
	public void setAllowUSBPtp(ComponentName admin, boolean allow) { put("USBPtp", allow); }
	public boolean getAllowUSBHostStorage(ComponentName admin) { return allowed("USBHostStorage"); }
	public void setAllowUSBHostStorage(ComponentName admin, boolean allow) { put("USBHostStorage", allow); }
	public boolean getAllowUSBDebugging(ComponentName admin) { return allowed("USBDebugging"); }
	public void setAllowUSBDebugging(ComponentName admin, boolean allow) { put("USBDebugging", allow); }
	public boolean getAllowWifi(ComponentName admin) { return allowed("Wifi"); }
	public void setAllowWifi(ComponentName admin, boolean allow) { put("Wifi", allow); }
	public boolean getAllowWifiDirect(ComponentName admin) { return allowed("WifiDirect"); }
	public void setAllowWifiDirect(ComponentName admin, boolean allow) { put("WifiDirect", allow); }
	public boolean getAllowMobileNetwork(ComponentName admin) { return allowed("MobileNetwork"); }
	public void setAllowMobileNetwork(ComponentName admin, boolean allow) { put("MobileNetwork", allow); }
}
