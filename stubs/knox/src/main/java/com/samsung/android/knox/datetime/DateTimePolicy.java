// Stand-in for the Samsung Knox SDK (not on Maven Central): only the members the app calls, written from its callers.
// It keeps what the app sets so a run can read it back; nothing reaches a real device policy.
package com.samsung.android.knox.datetime;

public class DateTimePolicy {
	public boolean automaticTime = true;
	public boolean dateTimeChangeEnabled = true;

	public boolean setAutomaticTime(boolean enable) { automaticTime = enable; return true; }
	public boolean setDateTimeChangeEnabled(boolean enable) { dateTimeChangeEnabled = enable; return true; }
}
