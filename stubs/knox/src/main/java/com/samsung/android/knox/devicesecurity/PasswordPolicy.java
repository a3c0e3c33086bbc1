// Stand-in for the Samsung Knox SDK (not on Maven Central): only the members the app calls, written from its callers.
// It keeps what the app sets so a run can read it back; nothing reaches a real device policy.
package com.samsung.android.knox.devicesecurity;

import java.util.ArrayList;
import java.util.List;

public class PasswordPolicy {
	public final List<String> reboots = new ArrayList<String>();
	public int pwdChangeRequests;

	public void reboot(String reason) { reboots.add(reason); }
	public boolean enforcePwdChange() { pwdChangeRequests++; return true; }
}
