// Stand-in for the Samsung Knox SDK (not on Maven Central): only the members the app calls, written from its callers.
// It keeps what the app sets so a run can read it back; nothing reaches a real device policy.
package com.samsung.android.knox.application;

import com.samsung.android.knox.AppIdentity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every method only reads or edits the public collections below and makes no permission or licence
 * check, unlike the Knox SDK, which throws SecurityException when the calling admin lacks the Knox
 * permission.
 */
public class ApplicationPolicy {
	/** Admin package the lists below are recorded for (the only caller is this app). */
	public String adminPackageName;

	public final Set<String> uninstallBlocked = new LinkedHashSet<String>();
	public final Set<String> focusMonitoring = new LinkedHashSet<String>();
	public final Map<String, Integer> runtimePermissions = new HashMap<String, Integer>();
	public final List<String> installRequests = new ArrayList<String>();
	public final Set<String> installed = new LinkedHashSet<String>();
	public final Set<String> running = new LinkedHashSet<String>();
	public final Set<String> disabled = new LinkedHashSet<String>();
	public final Set<String> preventStart = new LinkedHashSet<String>();
	public final Set<String> clearDataBlack = new LinkedHashSet<String>();
	public final Set<String> forceStopBlack = new LinkedHashSet<String>();
	public final Set<String> batteryWhite = new LinkedHashSet<String>();
	public final Set<String> blackList = new LinkedHashSet<String>();
	public final Set<String> whiteList = new LinkedHashSet<String>();

	public boolean getApplicationUninstallationEnabled(String pkg) { return !uninstallBlocked.contains(pkg); }
	public void setApplicationUninstallationDisabled(String pkg) { uninstallBlocked.add(pkg); }
	public void setApplicationUninstallationEnabled(String pkg) { uninstallBlocked.remove(pkg); }

	public boolean clearFocusMonitoringList() { focusMonitoring.clear(); return true; }
	public boolean addPackagesToFocusMonitoringList(List<String> pkgs) { return focusMonitoring.addAll(pkgs) || true; }

	/** state 1 grant, 0 deny; returns 0 on success. */
	public int applyRuntimePermissions(AppIdentity app, List<String> permissions, int state) {
		for (String p : permissions) {
			runtimePermissions.put(app.getPackageName() + "/" + p, state);
		}
		return 0;
	}

	public boolean installApplication(String apkPath, boolean installOnSdCard) {
		installRequests.add(apkPath);
		// Only records the path and returns true when a regular file exists there; nothing is
		// installed and the installed set stays unchanged, whereas Knox installs the APK on the
		// device.
		return new java.io.File(apkPath).isFile();
	}

	public boolean isApplicationInstalled(String pkg) { return installed.contains(pkg); }
	public boolean uninstallApplication(String pkg, boolean keepData) { return installed.remove(pkg); }

	public boolean startApp(String pkg, String className) {
		// Launches nothing: the result depends only on the installed, disabled and preventStart
		// sets, unlike Knox, which starts the app on the device.
		if (!installed.contains(pkg) || disabled.contains(pkg) || preventStart.contains(pkg)) return false;
		return running.add(pkg) || true;
	}
	public boolean stopApp(String pkg) { return running.remove(pkg) || installed.contains(pkg); }

	public boolean getApplicationStateEnabled(String pkg) { return !disabled.contains(pkg); }
	public boolean setEnableApplication(String pkg) { disabled.remove(pkg); return true; }
	public boolean setDisableApplication(String pkg) { disabled.add(pkg); return true; }

	public List<String> getPackagesFromPreventStartBlackList() { return new ArrayList<String>(preventStart); }
	/** Returns the packages that were added. */
	public List<String> addPackagesToPreventStartBlackList(List<String> pkgs) {
		List<String> added = new ArrayList<String>();
		for (String p : pkgs) if (preventStart.add(p)) added.add(p);
		return added;
	}
	public boolean removePackagesFromPreventStartBlackList(List<String> pkgs) { preventStart.removeAll(pkgs); return true; }

	public boolean addPackagesToClearDataBlackList(List<String> pkgs) { clearDataBlack.addAll(pkgs); return true; }
	public boolean removePackagesFromClearDataBlackList(List<String> pkgs) { clearDataBlack.removeAll(pkgs); return true; }
	public boolean addPackagesToForceStopBlackList(List<String> pkgs) { forceStopBlack.addAll(pkgs); return true; }
	public boolean removePackagesFromForceStopBlackList(List<String> pkgs) { forceStopBlack.removeAll(pkgs); return true; }

	public int addPackageToBatteryOptimizationWhiteList(AppIdentity app) { batteryWhite.add(app.getPackageName()); return 0; }
	public int removePackageFromBatteryOptimizationWhiteList(AppIdentity app) { batteryWhite.remove(app.getPackageName()); return 0; }
	public List<String> getPackagesFromBatteryOptimizationWhiteList() { return new ArrayList<String>(batteryWhite); }

	public List<AppControlInfo> getAppPackageNamesAllBlackLists() { return controlInfo(blackList); }
	public List<AppControlInfo> getAppPackageNamesAllWhiteLists() { return controlInfo(whiteList); }
	public boolean addAppPackageNameToBlackList(String pkg) { blackList.add(pkg); return true; }
	public boolean removeAppPackageNameFromBlackList(String pkg) { return blackList.remove(pkg); }
	public boolean addAppPackageNameToWhiteList(String pkg) { whiteList.add(pkg); return true; }
	public boolean removeAppPackageNameFromWhiteList(String pkg) { return whiteList.remove(pkg); }

	private List<AppControlInfo> controlInfo(Set<String> set) {
		List<AppControlInfo> list = new ArrayList<AppControlInfo>();
		if (!set.isEmpty()) {
			AppControlInfo info = new AppControlInfo();
			info.adminPackageName = adminPackageName;
			info.entries.addAll(set);
			list.add(info);
		}
		return list;
	}
}
