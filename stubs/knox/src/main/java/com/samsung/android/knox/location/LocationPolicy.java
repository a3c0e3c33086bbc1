// Stand-in for the Samsung Knox SDK (not on Maven Central): only the members the app calls, written from its callers.
// It keeps what the app sets so a run can read it back; nothing reaches a real device policy.
package com.samsung.android.knox.location;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationPolicy {
	public boolean gpsStarted;
	public final Map<String, Boolean> providers = new HashMap<String, Boolean>();

	public boolean startGPS(boolean start) { gpsStarted = start; return true; }
	public List<String> getAllLocationProviders() { return new ArrayList<String>(Arrays.asList("gps", "network", "passive")); }
	public boolean getLocationProviderState(String provider) { Boolean v = providers.get(provider); return v != null && v; }
	public boolean setLocationProviderState(String provider, boolean enable) { providers.put(provider, enable); return true; }
}
