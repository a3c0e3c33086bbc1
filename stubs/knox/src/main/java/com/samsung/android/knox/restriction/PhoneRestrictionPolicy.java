// Stand-in for the Samsung Knox SDK (not on Maven Central): only the members the app calls, written from its callers.
// It keeps what the app sets so a run can read it back; nothing reaches a real device policy.
package com.samsung.android.knox.restriction;

public class PhoneRestrictionPolicy {
	/** Restriction patterns, "" = none. */
	public String incomingCall = "", outgoingCall = "", incomingSms = "", outgoingSms = "";
	public boolean incomingMms = true, outgoingMms = true;

	public boolean removeIncomingCallRestriction() { incomingCall = ""; return true; }
	public boolean removeOutgoingCallRestriction() { outgoingCall = ""; return true; }
	public boolean addIncomingCallRestriction(String pattern) { incomingCall = pattern; return true; }
	public boolean addOutgoingCallRestriction(String pattern) { outgoingCall = pattern; return true; }
	public boolean removeIncomingSmsRestriction() { incomingSms = ""; return true; }
	public boolean removeOutgoingSmsRestriction() { outgoingSms = ""; return true; }
	public boolean addIncomingSmsRestriction(String pattern) { incomingSms = pattern; return true; }
	public boolean addOutgoingSmsRestriction(String pattern) { outgoingSms = pattern; return true; }
	public String getIncomingCallRestriction(boolean allAdmins) { return incomingCall; }
	public String getOutgoingCallRestriction(boolean allAdmins) { return outgoingCall; }
	public String getIncomingSmsRestriction(boolean allAdmins) { return incomingSms; }
	public String getOutgoingSmsRestriction(boolean allAdmins) { return outgoingSms; }
	public boolean isIncomingMmsAllowed() { return incomingMms; }
	public boolean isOutgoingMmsAllowed() { return outgoingMms; }
	public boolean allowIncomingMms(boolean allow) { incomingMms = allow; return true; }
	public boolean allowOutgoingMms(boolean allow) { outgoingMms = allow; return true; }
}
