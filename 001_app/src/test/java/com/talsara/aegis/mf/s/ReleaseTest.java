/*
 * Walks a release from ActivityLicense through both ServiceRelease passes, with
 * ServiceEnableApplication between them, starting each queued service by hand through nextService.
 * Protection and the password policy are switched on first so that the test can see them lifted.
 * The final checks cover the result, the admin, uninstall protection and the stored status.
 */
package com.talsara.aegis.mf.s;

import static com.talsara.aegis.mf.s.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.talsara.aegis.mf.s.manager.ServiceEnableApplication;
import com.talsara.aegis.mf.s.manager.ServiceRelease;

import app.agent.DevicePolicy;
import app.file.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReleaseTest {

	// Job 3: release from the agent: protection lifted, admin removed, tables cleared, deactivateManage 1.
	@Test
	public void releaseLiftsEverythingAndReports() throws Exception {
		grantStorage();
		activateAdmin();
		DatabaseHelper db = DatabaseHelper.getInstance(app());
		db.putValue("TABLE_ENVIRONMENT_INFO", "device_management_status", "registered");
		db.putValue("TABLE_ENVIRONMENT_INFO", "policy_password", "on");
		// Makes the admin not removable, so the later true check shows that release changed it.
		DevicePolicy.enableProtectApp(app(), true);
		assertFalse(knox().getAdminRemovable());

		Intent i = new Intent(Intent.ACTION_MAIN).putExtra("extra_action_type", "release");
		Robolectric.buildActivity(ActivityLicense.class, i).setup();

		Intent phase1 = nextService(ServiceRelease.class);
		Robolectric.buildService(ServiceRelease.class, phase1).create().startCommand(0, 1);
		// The first pass gets only as far as releasing.
		assertEquals("releasing", db.getValue("TABLE_ENVIRONMENT_INFO", "device_management_status", ""));

		Intent enable = nextService(ServiceEnableApplication.class);
		Robolectric.buildService(ServiceEnableApplication.class, enable).create().startCommand(0, 1);
		Intent phase2 = null;
		// ServiceEnableApplication starts the second pass off the test thread, so this polls every
		// 50 ms for up to 20000 ms.
		for (long end = System.currentTimeMillis() + 20000; phase2 == null && System.currentTimeMillis() < end; ) {
			Thread.sleep(50);
			phase2 = nextService(ServiceRelease.class);
		}
		assertNotNull("ServiceEnableApplication hands back to ServiceRelease", phase2);
		Robolectric.buildService(ServiceRelease.class, phase2).create().startCommand(0, 2);
		// Idling the main looper delivers posted work before the checks.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, lastResult("deactivateManage"));
		assertTrue(knox().getAdminRemovable());
		assertTrue(knox().getApplicationPolicy().getApplicationUninstallationEnabled("com.talsara.aegis.gt"));
		assertFalse(dpm().isAdminActive(admin()));
		// The default "off" lets this pass whether clearTables left the value as off or removed
		// it.
		assertEquals("off", db.getValue("TABLE_ENVIRONMENT_INFO", "policy_password", "off"));
		assertEquals("released", db.getValue("TABLE_ENVIRONMENT_INFO", "device_management_status", ""));
	}
}
