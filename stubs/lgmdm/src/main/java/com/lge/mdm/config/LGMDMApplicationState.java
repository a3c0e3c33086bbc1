// Stand-in for the LG MDM SDK class of the same name (the SDK is not on a public registry).
// Holds only the members the app calls; 1 = allow / enabled, 2 = deny / disabled.
package com.lge.mdm.config;

public class LGMDMApplicationState {
	private String packageName;
	private int allowInstallation = 1;
	private int allowUninstallation = 1;
	private int enable = 1;

	public void setPackageName(String packageName) { this.packageName = packageName; }
	public String getPackageName() { return packageName; }
	public void setAllowInstallation(int value) { this.allowInstallation = value; }
	public int getAllowInstallation() { return allowInstallation; }
	public void setAllowUninstallation(int value) { this.allowUninstallation = value; }
	public int getAllowUninstallation() { return allowUninstallation; }
	public void setEnable(int value) { this.enable = value; }
	public int getEnable() { return enable; }
}
