// Stand-in for the Samsung Knox SDK (not on Maven Central): only the members the app calls, written from its callers.
// It keeps what the app sets so a run can read it back; nothing reaches a real device policy.
package com.samsung.android.knox.devicesecurity;

public class DeviceSecurityPolicy {
	/** Flags of the last wipe asked for, -1 = none. */
	public int wipeFlags = -1;

	public boolean wipeDevice(int flags) { wipeFlags = flags; return true; }
}
