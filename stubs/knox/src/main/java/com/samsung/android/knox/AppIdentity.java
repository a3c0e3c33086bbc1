// Stand-in for the Samsung Knox SDK (not on Maven Central): only the members the app calls, written from its callers.
// It keeps what the app sets so a run can read it back; nothing reaches a real device policy.
package com.samsung.android.knox;

public class AppIdentity {
	private final String packageName;
	private final String signature;

	public AppIdentity(String packageName, String signature) {
		this.packageName = packageName;
		this.signature = signature;
	}

	public String getPackageName() { return packageName; }
	public String getSignature() { return signature; }
}
