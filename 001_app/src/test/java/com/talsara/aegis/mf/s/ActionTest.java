/*
 * Drives the "action" command end to end. Each run sends the agent's broadcast to
 * BroadcastReceiverExternal, takes the ServiceAction start it queued and runs that service. It
 * then checks the Knox test doubles and the result broadcasts. Successful app actions send no
 * result, while failures send one carrying the actionType and task id; device actions are checked
 * through their results and the doubles' state.
 */
package com.talsara.aegis.mf.s;

import static com.talsara.aegis.mf.s.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Environment;

import com.samsung.android.knox.application.ApplicationPolicy;
import com.talsara.aegis.mf.s.manager.BroadcastReceiverExternal;
import com.talsara.aegis.mf.s.manager.ServiceAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActionTest {

	/** The agent's "action" command broadcast, then the service it starts. */
	private static void run(String actionType, String value, String sub) {
		// The task id extra key is spelled exactly as the result check reads it back.
		Intent cmd = new Intent("com.talsara.aegis.AEGIS_MANAGING_COMMAND").putExtra("commandType", "action")
				.putExtra("actionType", actionType).putExtra("actioTaskId", "task-" + actionType);
		if (value != null) cmd.putExtra("commandValue", value);
		if (sub != null) cmd.putExtra("commandValue_sub", sub);
		new BroadcastReceiverExternal().onReceive(app(), cmd);
		// The receiver only queues the service start; running that queued intent here with startId
		// 1 is what performs the action.
		Robolectric.buildService(ServiceAction.class, nextService(ServiceAction.class)).create().startCommand(0, 1);
	}

	@Before
	public void setUp() {
		activateAdmin();
	}

	// Job 5 (apps): removeApp, installApp, runApp; failures are reported with the task id.
	@Test
	public void appActions() throws Exception {
		ApplicationPolicy apps = knox().getApplicationPolicy();
		apps.installed.add("com.example.old");
		apps.installed.add("com.example.tool");

		run("removeApp", "com.example.old", null);
		assertFalse(apps.installed.contains("com.example.old"));
		// An empty list shows that a successful removal reports nothing.
		assertTrue(results("action").isEmpty());
		run("removeApp", "com.example.missing", null);
		Intent fail = results("action").get(0);
		assertEquals("removeApp", fail.getStringExtra("actionType"));
		assertEquals("task-removeApp", fail.getStringExtra("actioTaskId"));
		// The failure result carries this code in extra_result.
		assertEquals(260604, fail.getIntExtra("extra_result", 0));

		run("installApp", "/data/local/tmp/new.apk", null);
		// The install request is recorded off the test thread, so this polls every 20 ms for at
		// most 5000 ms before the check.
		for (long end = System.currentTimeMillis() + 5000; apps.installRequests.isEmpty() && System.currentTimeMillis() < end; ) {
			Thread.sleep(20);
		}
		assertEquals("/data/local/tmp/new.apk", apps.installRequests.get(0));

		run("runApp", "com.example.tool", "13");
		// With sub "13" the package joins the double's running set; with "10" it is removed again.
		assertTrue(apps.running.contains("com.example.tool"));
		run("runApp", "com.example.tool", "10");
		assertFalse(apps.running.contains("com.example.tool"));
		run("runApp", "com.example.missing", "13");
		// There is still only one result, the earlier removeApp failure, so runApp on a missing
		// package sends none.
		assertEquals(1, results("action").size());
	}

	// Job 5 (device): password, lock, wipe, location, log, reboot.
	@Test
	public void deviceActions() {
		run("resetPassword", null, null);
		assertEquals(1, lastResult("resetPassword"));
		assertEquals(1, knox().getPasswordPolicy().pwdChangeRequests);
		run("loseDevice", null, null);
		assertEquals(1, lastResult("loseDevice"));
		run("recoverDevice", null, null);
		assertEquals(1, lastResult("recoverDevice"));

		run("reportLocation", null, null);
		assertTrue(knox().getLocationPolicy().getLocationProviderState("gps"));
		run("setLocation", "off", null);
		assertFalse(knox().getLocationPolicy().gpsStarted);
		// exportLog needs external storage reported as mounted, and the first "action" result of
		// this test must carry 1.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		run("exportLog", null, null);
		assertEquals(1, results("action").get(0).getIntExtra("extra_result", 0));
		run("rebootDevice", null, null);
		assertEquals("admin", knox().getPasswordPolicy().reboots.get(0));

		run("wipeDevice", null, null);
		assertTrue(knox().getRestrictionPolicy().isFactoryResetAllowed());
		// This is the same wipe flag value that AdminEventsTest expects after a SIM change.
		assertEquals(3, knox().getDeviceSecurityPolicy().wipeFlags);
	}
}
