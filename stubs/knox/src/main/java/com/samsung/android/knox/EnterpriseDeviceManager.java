// Stand-in for the Samsung Knox SDK (not on Maven Central): only the members the app calls, written from its callers.
// It keeps what the app sets so a run can read it back; nothing reaches a real device policy.
package com.samsung.android.knox;

import android.content.Context;

import com.samsung.android.knox.application.ApplicationPolicy;
import com.samsung.android.knox.datetime.DateTimePolicy;
import com.samsung.android.knox.devicesecurity.DeviceSecurityPolicy;
import com.samsung.android.knox.devicesecurity.PasswordPolicy;
import com.samsung.android.knox.location.LocationPolicy;
import com.samsung.android.knox.nfc.NfcPolicy;
import com.samsung.android.knox.restriction.PhoneRestrictionPolicy;
import com.samsung.android.knox.restriction.RestrictionPolicy;

public class EnterpriseDeviceManager {
	private static Context owner;
	private static EnterpriseDeviceManager instance;

	private final ApplicationPolicy applicationPolicy = new ApplicationPolicy();
	private final RestrictionPolicy restrictionPolicy = new RestrictionPolicy();
	private final PhoneRestrictionPolicy phoneRestrictionPolicy = new PhoneRestrictionPolicy();
	private final DateTimePolicy dateTimePolicy = new DateTimePolicy();
	private final LocationPolicy locationPolicy = new LocationPolicy();
	private final NfcPolicy nfcPolicy = new NfcPolicy();
	private final PasswordPolicy passwordPolicy = new PasswordPolicy();
	private final DeviceSecurityPolicy deviceSecurityPolicy = new DeviceSecurityPolicy();
	private boolean adminRemovable = true;

	/** One state per application context (a new application starts with a fresh device). */
	public static synchronized EnterpriseDeviceManager getInstance(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (instance == null || owner != app) {
			owner = app;
			instance = new EnterpriseDeviceManager();
			instance.applicationPolicy.adminPackageName = app.getPackageName();
		}
		return instance;
	}

	/** Knox API level this stand-in acts as. */
	public static int getAPILevel() {
		return 36;
	}

	public ApplicationPolicy getApplicationPolicy() { return applicationPolicy; }
	public RestrictionPolicy getRestrictionPolicy() { return restrictionPolicy; }
	public PhoneRestrictionPolicy getPhoneRestrictionPolicy() { return phoneRestrictionPolicy; }
	public DateTimePolicy getDateTimePolicy() { return dateTimePolicy; }
	public LocationPolicy getLocationPolicy() { return locationPolicy; }
	public NfcPolicy getNfcPolicy() { return nfcPolicy; }
	public PasswordPolicy getPasswordPolicy() { return passwordPolicy; }
	public DeviceSecurityPolicy getDeviceSecurityPolicy() { return deviceSecurityPolicy; }

	public boolean setAdminRemovable(boolean removable) {
		adminRemovable = removable;
		return true;
	}

	public boolean getAdminRemovable() {
		return adminRemovable;
	}
}
