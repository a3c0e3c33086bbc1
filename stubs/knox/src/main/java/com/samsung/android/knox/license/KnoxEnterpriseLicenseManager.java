// Stand-in for the Samsung Knox SDK (not on Maven Central): only the members the app calls, written from its callers.
// Activation always answers as when the licence server cannot be reached: no licence is ever granted.
package com.samsung.android.knox.license;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class KnoxEnterpriseLicenseManager {
	public static final String ACTION_LICENSE_STATUS = "com.samsung.android.knox.intent.action.KNOX_LICENSE_STATUS";
	public static final String EXTRA_LICENSE_ERROR_CODE = "com.samsung.android.knox.intent.extra.KNOX_LICENSE_ERROR_CODE";
	public static final String EXTRA_LICENSE_STATUS = "com.samsung.android.knox.intent.extra.KNOX_LICENSE_STATUS";
	public static final int ERROR_NONE = 0;
	public static final int ERROR_NETWORK_GENERAL = 502;

	private final Context context;

	private KnoxEnterpriseLicenseManager(Context context) {
		this.context = context;
	}

	public static KnoxEnterpriseLicenseManager getInstance(Context context) {
		return new KnoxEnterpriseLicenseManager(context);
	}

	/** The result comes later as the licence-status broadcast to the calling package: always "fail", network error. */
	public void activateLicense(String licenseKey, String packageName) {
		final Intent intent = new Intent(ACTION_LICENSE_STATUS);
		intent.setPackage(packageName != null ? packageName : context.getPackageName());
		intent.putExtra(EXTRA_LICENSE_ERROR_CODE, ERROR_NETWORK_GENERAL);
		intent.putExtra(EXTRA_LICENSE_STATUS, "fail");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				context.sendBroadcast(intent);
			}
		});
	}
}
