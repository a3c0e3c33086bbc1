// Stand-in for the Samsung Knox SDK (not on Maven Central): only the members the app calls, written from its callers.
// It keeps what the app sets so a run can read it back; nothing reaches a real device policy.
package com.samsung.android.knox.application;

import java.util.ArrayList;
import java.util.List;

public class AppControlInfo {
	public String adminPackageName;
	public List<String> entries = new ArrayList<String>();
}
