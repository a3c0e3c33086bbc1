// Stand-in for the LG MDM SDK class of the same name (the SDK is not on a public registry).
// Holds only the members the app calls.
package com.lge.mdm.config;

public class LGMDMAppDetails {
	private String packageName;
	private boolean forceShutdown = true;

	public void setPackageName(String packageName) { this.packageName = packageName; }
	public String getPackageName() { return packageName; }
	public void setForceShutdown(boolean forceShutdown) { this.forceShutdown = forceShutdown; }
	public boolean getForceShutdown() { return forceShutdown; }
}
