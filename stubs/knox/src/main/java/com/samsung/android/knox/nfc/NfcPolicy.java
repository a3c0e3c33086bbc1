// Stand-in for the Samsung Knox SDK (not on Maven Central): only the members the app calls, written from its callers.
// It keeps what the app sets so a run can read it back; nothing reaches a real device policy.
package com.samsung.android.knox.nfc;

public class NfcPolicy {
	public boolean started;
	public boolean stateChangeAllowed = true;

	public boolean isNFCStarted() { return started; }
	public boolean allowNFCStateChange(boolean allow) { stateChangeAllowed = allow; return true; }
	public boolean startNFC(boolean start) { started = start; return true; }
}
