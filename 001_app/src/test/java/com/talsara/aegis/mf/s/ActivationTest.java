/*
 * Runs ActivityLicense from a launcher intent and checks the activateManage results the agent
 * receives. Without an active admin, the activity asks the system admin dialog for a result and
 * reports a cancel. With an admin it tries Knox licence activation, and its failure path resets
 * flags, marks management released and removes the admin. The finish and action_reactivate extras,
 * and BroadcastReceiverKNOX's two licence-status actions, are checked separately.
 */
package com.talsara.aegis.mf.s;

import static com.talsara.aegis.mf.s.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.os.Looper;

import com.talsara.aegis.mf.s.manager.BroadcastReceiverKNOX;

import app.file.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

	/**
	 * finish 0 lets the activity carry on, while finishAndReactivate shows that 1 closes it
	 * without starting anything.
	 */
	private static Intent launch() {
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_LAUNCHER);
		i.setClassName("com.talsara.aegis.mf.s", ActivityLicense.class.getName());
		i.putExtra("finish", 0);
		return i;
	}

	@Before
	public void setUp() {
		// Storage permission is granted before every test, since each one starts ActivityLicense.
		grantStorage();
	}

	// Job 1: no admin yet -> system admin dialog (for result); a cancel is reported as activateManage 0.
	@Test
	public void adminDialogCancelIsReported() {
		Activity activity = Robolectric.buildActivity(ActivityLicense.class, launch()).setup().get();
		ShadowActivity.IntentForResult req = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, req.intent.getAction());
		// The cancel below is delivered for this same request, with request code 1000.
		assertEquals(1000, req.requestCode);

		shadowOf(activity).receiveResult(req.intent, Activity.RESULT_CANCELED, null);
		// A cancel reports 0 and the activity finishes.
		assertEquals(0, lastResult("activateManage"));
		assertTrue(activity.isFinishing());
	}

	// Job 1: admin active -> Knox licence activation; the licence server can't be reached, so the
	// failure path runs: flags off, released, admin removed, error code reported.
	@Test
	public void refusedKnoxLicenceRunsFailurePath() {
		activateAdmin();
		Activity activity = Robolectric.buildActivity(ActivityLicense.class, launch()).setup().get();
		// Idling the main looper runs the queued licence work, so the failure path completes
		// before the checks.
		shadowOf(Looper.getMainLooper()).idle();

		// With the licence server unreachable, the reported code is 502.
		assertEquals(502, lastResult("activateManage"));
		DatabaseHelper db = DatabaseHelper.getInstance(activity);
		assertEquals("released", db.getValue("TABLE_ENVIRONMENT_INFO", "device_management_status", ""));
		assertEquals("off", db.getValue("TABLE_ENVIRONMENT_INFO", "config_knox_activated_new", ""));
		assertFalse(dpm().isAdminActive(admin()));
		assertTrue(activity.isFinishing());
	}

	// Job 2: finish=1 just closes; action_reactivate without admin asks for it again.
	@Test
	public void finishAndReactivate() {
		Activity closed = Robolectric.buildActivity(ActivityLicense.class, launch().putExtra("finish", 1)).setup().get();
		assertTrue(closed.isFinishing());
		assertNull(shadowOf(closed).getNextStartedActivity());

		Intent re = launch().putExtra("extra_action_type", "action_reactivate");
		Activity activity = Robolectric.buildActivity(ActivityLicense.class, re).setup().get();
		// Without an admin, action_reactivate starts the admin dialog as a plain start rather than
		// for a result, and the activity finishes.
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, shadowOf(activity).getNextStartedActivity().getAction());
		assertTrue(activity.isFinishing());
	}

	// Job 7: the static licence-status receiver reports a refusal and marks management released;
	// a success is left to the activity.
	@Test
	public void licenceStatusReceiver() {
		DatabaseHelper db = DatabaseHelper.getInstance(app());
		db.putValue("TABLE_ENVIRONMENT_INFO", "device_management_status", "registered");
		// This is the Knox form of the licence-status broadcast, with error code 0 and status
		// success.
		Intent ok = new Intent("com.samsung.android.knox.intent.action.KNOX_LICENSE_STATUS")
				.putExtra("com.samsung.android.knox.intent.extra.KNOX_LICENSE_ERROR_CODE", 0)
				.putExtra("com.samsung.android.knox.intent.extra.KNOX_LICENSE_STATUS", "success");
		new BroadcastReceiverKNOX().onReceive(app(), ok);
		// A success sends no activateManage result and leaves the status registered.
		assertTrue(results("activateManage").isEmpty());
		assertEquals("registered", db.getValue("TABLE_ENVIRONMENT_INFO", "device_management_status", ""));

		// The older edm form is handled too: its error code 301 is reported as the result and the
		// status becomes released.
		Intent fail = new Intent("edm.intent.action.license.status")
				.putExtra("edm.intent.extra.license.errorcode", 301)
				.putExtra("edm.intent.extra.license.status", "fail");
		new BroadcastReceiverKNOX().onReceive(app(), fail);
		assertEquals(301, lastResult("activateManage"));
		assertEquals("released", db.getValue("TABLE_ENVIRONMENT_INFO", "device_management_status", ""));
	}
}
