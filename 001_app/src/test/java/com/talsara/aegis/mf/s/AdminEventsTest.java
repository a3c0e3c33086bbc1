/*
 * Feeds device-admin broadcasts to BroadcastReceiverGDA and SIM checks to AppScanner and
 * ServiceSIM, then reads the database and the Knox doubles. Password expiry forces a change only
 * once the expiration time has passed. Admin enabled launches ActivityLicense, and admin disabled
 * marks management released and turns config_knox_activated off. The second test also checks that
 * the force-release broadcast has no visible effect.
 */
package com.talsara.aegis.mf.s;

import static com.talsara.aegis.mf.s.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.content.Intent;

import com.talsara.aegis.mf.s.manager.BroadcastReceiverExternal;
import com.talsara.aegis.mf.s.manager.BroadcastReceiverGDA;
import com.talsara.aegis.mf.s.manager.ServiceSIM;

import app.agent.AppScanner;
import app.file.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdminEventsTest {

	// Job 6: an expired password is forced to change; admin enabled continues activation;
	// admin disabled marks management released.
	@Test
	public void deviceAdminEvents() {
		activateAdmin();
		DatabaseHelper db = DatabaseHelper.getInstance(app());
		db.putValue("TABLE_ENVIRONMENT_INFO", "device_management_status", "registered");
		BroadcastReceiverGDA gda = new BroadcastReceiverGDA();

		// An expiration one minute ahead is not yet expired, so no change request is made.
		shadowOf(dpm()).setPasswordExpiration(admin(), System.currentTimeMillis() + 60000);
		gda.onReceive(app(), new Intent(DeviceAdminReceiver.ACTION_PASSWORD_EXPIRING));
		assertEquals(0, knox().getPasswordPolicy().pwdChangeRequests);
		// One second in the past counts as expired, giving exactly one change request.
		shadowOf(dpm()).setPasswordExpiration(admin(), System.currentTimeMillis() - 1000);
		gda.onReceive(app(), new Intent(DeviceAdminReceiver.ACTION_PASSWORD_EXPIRING));
		assertEquals(1, knox().getPasswordPolicy().pwdChangeRequests);

		gda.onReceive(app(), new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED));
		assertEquals(ActivityLicense.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

		gda.onReceive(app(), new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED));
		assertEquals("released", db.getValue("TABLE_ENVIRONMENT_INFO", "device_management_status", ""));
		assertEquals("off", db.getValue("TABLE_ENVIRONMENT_INFO", "config_knox_activated", ""));
	}

	// Job 8: a changed SIM number wipes the device; the same number does not; the force-release
	// broadcast does nothing.
	@Test
	public void simChangeAndForceRelease() {
		DatabaseHelper db = DatabaseHelper.getInstance(app());
		// The stored number differs from the line number set below, and the phone permissions let
		// the line number be read.
		db.putValue("TABLE_ENVIRONMENT_INFO", "tel_number", "01000000000");
		shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
		shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("01099999999");
		// Called with true, it queues a ServiceSIM start carrying extra_destroy true, and running
		// that start wipes with flag 3.
		assertTrue(AppScanner.restartSimService(app(), true, db));
		Intent sim = nextService(ServiceSIM.class);
		assertTrue(sim.getBooleanExtra("extra_destroy", false));
		Robolectric.buildService(ServiceSIM.class, sim).create().startCommand(0, 1);
		assertEquals(3, knox().getDeviceSecurityPolicy().wipeFlags);

		// -1 marks that no wipe happened; after restartSimService with false, running ServiceSIM
		// leaves it unchanged.
		knox().getDeviceSecurityPolicy().wipeFlags = -1;
		assertTrue(AppScanner.restartSimService(app(), false, db));
		Robolectric.buildService(ServiceSIM.class, nextService(ServiceSIM.class)).create().startCommand(0, 1);
		assertEquals(-1, knox().getDeviceSecurityPolicy().wipeFlags);

		new BroadcastReceiverExternal().onReceive(app(), new Intent("com.talsara.aegis.EXTERNAL_AEGIS_FORCE_RELEASE"));
		// The broadcast list covers the whole test, so an empty list also shows that the SIM steps
		// sent no broadcast.
		assertNull(shadowOf(app()).getNextStartedService());
		assertNull(shadowOf(app()).getNextStartedActivity());
		assertTrue(shadowOf(app()).getBroadcastIntents().isEmpty());
	}
}
