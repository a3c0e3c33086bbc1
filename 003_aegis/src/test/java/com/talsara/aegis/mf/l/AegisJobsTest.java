/*
 * Drives the app's command handling end to end under Robolectric. Each test sends a command the
 * way the agent or the system would: an intent to ActivityLicense, a broadcast to
 * BroadcastReceiverExternal or BroadcastReceiverGDA, or a direct service start. runNextService
 * then runs the queued service, and the test checks what reached the device policy shadow, the
 * recorded settings and actions of `lg`, the values stored by EnvDbHelper, and the result
 * broadcast that lastResult finds. setUp clears the shared singletons and counters before every
 * test so that one test's state cannot leak into the next, and the test that swaps the manager
 * instance puts it back at its end.
 */
package com.talsara.aegis.mf.l;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.lge.mdm.LGMDMManager;
import com.talsara.aegis.license.admin.SimServiceStarter;
import com.talsara.aegis.mf.l.manager.BroadcastReceiverExternal;
import com.talsara.aegis.mf.l.manager.BroadcastReceiverGDA;
import com.talsara.aegis.mf.l.manager.ServicePolicy;
import com.talsara.aegis.mf.l.manager.ServiceReactivate;
import com.talsara.aegis.mf.l.monitor.EnvDbHelper;
import com.talsara.aegis.mf.l.monitor.FileManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDevicePolicyManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AegisJobsTest.FailedAttemptsShadow.class)
public class AegisJobsTest {

	/**
	 * Action of the broadcasts the app sends back with a command's outcome; lastResult only looks
	 * at intents with this action.
	 */
	private static final String RESULT = "com.talsara.aegis.AEGIS_MANAGING_COMMAND_RESULT";
	/**
	 * Action of incoming command intents, used both for broadcasts to BroadcastReceiverExternal
	 * and for starting ActivityLicense.
	 */
	private static final String COMMAND = "com.talsara.aegis.AEGIS_MANAGING_COMMAND";

	/** Device policy shadow that also answers the failed-password count (the stock shadow has none). */
	@Implements(DevicePolicyManager.class)
	public static class FailedAttemptsShadow extends ShadowDevicePolicyManager {
		/**
		 * Static because Robolectric creates the shadow instance itself, so tests can only reach
		 * it through a shared field; tests set it before each broadcast and setUp puts it back to
		 * 0.
		 */
		static int failedAttempts;

		@Implementation
		protected int getCurrentFailedPasswordAttempts() {
			return failedAttempts;
		}
	}

	private Application app;
	private DevicePolicyManager dpm;
	/**
	 * The receiver component the app is expected to use as device admin; prompts are compared
	 * against it and activateAdmin marks it active.
	 */
	private ComponentName admin;
	private LGMDMManager lg;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
		admin = new ComponentName(app, BroadcastReceiverGDA.class);
		lg = LGMDMManager.getInstance();
		// Clears settings and actions recorded on the shared instance by earlier tests, so each
		// test's assertions on lg.actions() start from an empty list.
		lg.reset();
		// Nulling the cached helper makes the next getInstance build a new one bound to this
		// test's application, because Robolectric gives every test a new application.
		setStatic(EnvDbHelper.class, "instance", null);
		// Same reset for FileManager's cached data directory, which would otherwise point into an
		// earlier test's application.
		setStatic(FileManager.class, "dataDir", null);
		FailedAttemptsShadow.failedAttempts = 0;
		// Granted up front so the paths that read the phone number or write external storage are
		// not stopped by a missing permission.
		shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
				"android.permission.READ_PHONE_STATE", "android.permission.READ_PHONE_NUMBERS");
	}

	/**
	 * f.set(null, value) works only because the named field is static; a missing name throws
	 * NoSuchFieldException, which fails the test.
	 */
	private static void setStatic(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	private void activateAdmin() {
		// Marks admin active in the shadow directly, as if the user had already accepted the
		// add-admin prompt.
		shadowOf(dpm).setActiveAdmin(admin);
	}

	/** Runs the service the app asked to start last, as the system would. */
	@SuppressWarnings("unchecked")
	private Intent runNextService() throws Exception {
		// Takes the next queued service start and removes it from the queue; if nothing was
		// started, intent is null and the next line throws NullPointerException.
		Intent intent = shadowOf(app).getNextStartedService();
		// The service class comes from the intent's component, so one helper can run any of the
		// app's services.
		Class<? extends Service> c = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
		// startCommand(0, 1) passes flags 0 and start id 1, as for a first start.
		Robolectric.buildService(c, intent).create().startCommand(0, 1);
		// Drains the main looper so that work the service posted, such as result broadcasts,
		// happens before the test asserts.
		ShadowLooper.idleMainLooper();
		return intent;
	}

	/**
	 * Scans the sent broadcasts from newest to oldest, so when a command type was reported more
	 * than once the latest result wins; returns null when there is none.
	 */
	private Intent lastResult(String commandType) {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		for (int i = sent.size() - 1; i >= 0; i--) {
			Intent it = sent.get(i);
			if (RESULT.equals(it.getAction()) && commandType.equals(it.getStringExtra("commandType"))) return it;
		}
		return null;
	}

	/**
	 * Forces the component to ActivityLicense while keeping the caller's action and extras;
	 * setup() runs the activity through create, start and resume.
	 */
	private ActivityController<ActivityLicense> startLicense(Intent intent) {
		intent.setComponent(new ComponentName(app, ActivityLicense.class));
		return Robolectric.buildActivity(ActivityLicense.class, intent).setup();
	}

	@Test
	public void activateManage_asksForAdminAndReportsTheAnswer() {
		// A plain MAIN start is expected to ask at once for device admin on the admin component.
		Activity activity = startLicense(new Intent(Intent.ACTION_MAIN)).get();
		Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.getAction());
		assertEquals(admin, ask.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
		// Feeds the user's answer into onActivityResult: RESULT_OK must report extra_result 1 and
		// finish the activity; the default -1 tells a missing extra apart from 0.
		shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, null);
		assertEquals(1, lastResult("activateManage").getIntExtra("extra_result", -1));
		assertTrue(activity.isFinishing());

		// A new activity whose prompt is cancelled must report 0 under the same command type.
		activity = startLicense(new Intent(Intent.ACTION_MAIN)).get();
		ask = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(ask, Activity.RESULT_CANCELED, null);
		assertEquals(0, lastResult("activateManage").getIntExtra("extra_result", -1));
	}

	@Test
	public void finishClosesAndReactivateAsksOnce() {
		// The finish extra set to 1 on its own makes the activity finish during setup.
		assertTrue(startLicense(new Intent().putExtra("finish", 1)).get().isFinishing());

		Activity activity = startLicense(new Intent().putExtra("extra_action_type", "action_reactivate")).get();
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN,
				shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
		// A null here shows that exactly one admin prompt was started; the activity stays open
		// waiting for the answer.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void release_liftsPoliciesRemovesAdminAndReports() throws Exception {
		// Sets restrictive policies and a stored fail count of 5 so the release can be seen
		// lifting each of them.
		activateAdmin();
		lg.setAllowWifi(admin, false);
		lg.setAllowRemoveDeviceAdmin(admin, false);
		lg.setEnforceEmergencyCallOnly(admin, true);
		EnvDbHelper.getInstance(app).putValue("TABLE_ENVIRONMENT_INFO", "password_fail_count", "5");

		startLicense(new Intent().putExtra("extra_action_type", "release"));
		assertEquals("com.talsara.aegis.AEGIS_ACTION_RELEASE", runNextService().getAction());

		// Release sets the allow-type settings back to TRUE and emergency-only back to FALSE, and
		// then the admin is no longer active.
		assertEquals(Boolean.TRUE, lg.getSetting("Wifi"));
		assertEquals(Boolean.TRUE, lg.getSetting("RemoveDeviceAdmin"));
		assertEquals(Boolean.FALSE, lg.getSetting("EmergencyCallOnly"));
		assertFalse(dpm.isAdminActive(admin));
		// Because the default passed to getValue is also "0", this passes whether the count was
		// reset to "0" or removed.
		assertEquals("0", EnvDbHelper.getInstance(app).getValue("TABLE_ENVIRONMENT_INFO", "password_fail_count", "0"));
		assertEquals(1, lastResult("deactivateManage").getIntExtra("extra_result", -1));

		// the older broadcast path starts the same release
		new BroadcastReceiverExternal().onReceive(app, new Intent(COMMAND).putExtra("commandType", "deactivateManage"));
		// Only checks that the command starts the release service; that service is not run here.
		assertTrue(shadowOf(app).getNextStartedService().getComponent().getClassName().endsWith("ServiceRelease"));
	}

	@Test
	public void setPolicy_bothXmlForms_reachLgAndDpm_andReportFirstFailure() throws Exception {
		activateAdmin();
		// Task XML with three policies; the password policy carries its own nested minLength and
		// failCount.
		String task = "<policySet><commandId>c1</commandId><policySetType>1</policySetType><policySetName>n</policySetName>"
				+ "<policySetApplyTime>20261218</policySetApplyTime><policyList>"
				+ "<policy><key>allowBluetooth</key><value>0</value></policy>"
				+ "<policy><key>allowCamera</key><value>0</value></policy>"
				+ "<policy><key>allowPassword</key><value>1</value><password><minLength>6</minLength><failCount>3</failCount></password></policy>"
				+ "</policyList></policySet>";
		// startForegroundService only queues the intent in Robolectric; runNextService then runs
		// it.
		Intent intent = new Intent().setClassName(app, ServicePolicy.class.getName()).putExtra("extra_policy_set", task);
		app.startForegroundService(intent);
		runNextService();
		// Bluetooth is stored as Integer 0 but Camera as Boolean.FALSE, and assertEquals compares
		// with equals, so each key's value type is part of what is checked.
		assertEquals(0, lg.getSetting("Bluetooth"));
		assertEquals(Boolean.FALSE, lg.getSetting("Camera"));
		assertEquals(6, dpm.getPasswordMinimumLength(admin));
		// The policy's failCount ends up in the environment table as the string "3".
		assertEquals("3", EnvDbHelper.getInstance(app).getValue("TABLE_ENVIRONMENT_INFO", "password_fail_count", null));
		assertEquals(1, lastResult("setPolicy").getIntExtra("extra_result", -1));

		// enterprise form from the app-start verification: only screen capture is applied there
		String enterprise = "<enterpriseAppPolicySet><enterpriseAppPolicySetId>9</enterpriseAppPolicySetId>"
				+ "<enterpriseAppPolicy><key>allowScreenCapture</key><value>0</value></enterpriseAppPolicy>"
				+ "<enterpriseAppPolicy><key>allowWIFI</key><value>0</value></enterpriseAppPolicy></enterpriseAppPolicySet>";
		// With this sender and appStatus the enterprise form applies only screen capture, so the
		// allowWIFI entry leaves the Wifi setting unset, which is null.
		new BroadcastReceiverExternal().onReceive(app, new Intent(COMMAND).putExtra("commandType", "setPolicy")
				.putExtra("extra_policy_set", enterprise).putExtra("appStatus", 1)
				.putExtra("extra_broadcast_sender", "com.talsara.aegis.verification.ServiceAppStartVerification"));
		runNextService();
		assertEquals(Boolean.FALSE, lg.getSetting("ScreenCapture"));
		assertNull(lg.getSetting("Wifi"));

		// a key the device refuses stops the set and is reported by its code
		setStatic(LGMDMManager.class, "instance", new LGMDMManager() {
			@Override
			public void setAllowWifi(ComponentName a, boolean allow) {
				throw new SecurityException("refused");
			}
		});
		// allowWIFI comes before allowNFC, so stopping at the first refusal must leave Nfc unset.
		String refused = "<policySet><policy><key>allowWIFI</key><value>0</value></policy>"
				+ "<policy><key>allowNFC</key><value>0</value></policy></policySet>";
		app.startForegroundService(intent.putExtra("extra_policy_set", refused));
		runNextService();
		// The refusal is reported with this specific code instead of the 1 of the successful set.
		assertEquals(270300, lastResult("setPolicy").getIntExtra("extra_result", -1));
		assertNull(LGMDMManager.getInstance().getSetting("Nfc"));
		// Puts the original instance back so later tests, and setUp's reset, use it again.
		setStatic(LGMDMManager.class, "instance", lg);
	}

	/**
	 * Sends an action command as the agent would and runs the one service it is expected to start;
	 * commandValue and commandValue_sub are added only when given.
	 */
	private void action(String type, String value, String sub) throws Exception {
		Intent command = new Intent(COMMAND).putExtra("commandType", "action").putExtra("actionType", type)
				.putExtra("actioTaskId", "t-" + type);
		if (value != null) command.putExtra("commandValue", value);
		if (sub != null) command.putExtra("commandValue_sub", sub);
		new BroadcastReceiverExternal().onReceive(app, command);
		runNextService();
	}

	@Test
	public void remoteActions_reachTheDeviceAndReportResults() throws Exception {
		// the agent's usual path: the activity with the command
		startLicense(new Intent(COMMAND).putExtra("commandType", "action").putExtra("actionType", "recoverDevice"));
		runNextService();
		assertEquals(222202, lastResult("recoverDevice").getIntExtra("extra_result", -1));

		activateAdmin();
		// An empty file is enough here; the check is only that the install request names this
		// path.
		File apk = new File(app.getFilesDir(), "agent.apk");
		apk.createNewFile();
		action("installApp", apk.getPath(), null);
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.app";
		info.versionName = "1.0";
		// Registers the package with the shadow package manager so removeApp and runApp find it
		// installed.
		shadowOf(app.getPackageManager()).installPackage(info);
		action("removeApp", "com.example.app", null);
		action("runApp", "com.example.app", "13");
		action("setLocation", "on", null);
		assertEquals(Boolean.TRUE, lg.getSetting("GPS"));
		action("setLocation", "off", null);
		assertEquals(Boolean.FALSE, lg.getSetting("GPS"));
		action("wipeDevice", null, null);
		action("rebootDevice", null, null);
		action("reportLocation", null, null);
		// The exact list, in order, is what the actions recorded: the setLocation calls change the
		// GPS setting instead, and rebootDevice and reportLocation must add nothing beyond
		// powerOff.
		assertEquals(List.of("install " + apk.getPath(), "uninstall com.example.app", "start com.example.app",
				"wipeData 2", "powerOff 1"), lg.actions());
		// None of these actions sent a result under the generic "action" type.
		assertNull(lastResult("action"));

		// resetPassword reports under its own type and leaves the minimum password length at 0.
		action("resetPassword", null, null);
		assertEquals(1, lastResult("resetPassword").getIntExtra("extra_result", -1));
		assertEquals(0, dpm.getPasswordMinimumLength(admin));
		action("loseDevice", null, null);
		assertEquals(1, lastResult("loseDevice").getIntExtra("extra_result", -1));
		action("recoverDevice", null, null);
		assertEquals(1, lastResult("recoverDevice").getIntExtra("extra_result", -1));
		// Mounted external storage is required for exportLog to succeed; unlike the actions above,
		// it reports under type "action" and names itself in actionType.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		action("exportLog", null, null);
		Intent export = lastResult("action");
		assertEquals("exportLog", export.getStringExtra("actionType"));
		assertEquals(1, export.getIntExtra("extra_result", -1));
	}

	@Test
	public void failedPasswords_warnThenWipe() {
		activateAdmin();
		// Stored failure limit of 3 against which the shadow's failed-attempt count is compared.
		EnvDbHelper.getInstance(app).putValue("TABLE_ENVIRONMENT_INFO", "password_fail_count", "3");
		Intent failed = new Intent(DeviceAdminReceiver.ACTION_PASSWORD_FAILED);

		// One failure out of three: a warning toast only, with no wipe.
		FailedAttemptsShadow.failedAttempts = 1;
		new BroadcastReceiverGDA().onReceive(app, failed);
		// Advances five seconds of looper time so delayed posts from the receiver run.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(1, ShadowToast.shownToastCount());
		assertTrue(lg.actions().isEmpty());

		// Reaching the limit of 3 shows a second toast and wipes exactly once.
		FailedAttemptsShadow.failedAttempts = 3;
		new BroadcastReceiverGDA().onReceive(app, failed);
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(List.of("wipeData 2"), lg.actions());
	}

	@Test
	public void reactivate_handsThePolicySetToServicePolicy() throws Exception {
		// Only checks forwarding: the service started next is ServicePolicy with the same three
		// extras, and it is not run.
		Intent intent = new Intent(app, ServiceReactivate.class).putExtra("extra_policy_set", "<policySet/>")
				.putExtra("appStatus", 2).putExtra("extra_broadcast_sender", "sender");
		Robolectric.buildService(ServiceReactivate.class, intent).create().startCommand(0, 1);
		Intent next = shadowOf(app).getNextStartedService();
		assertEquals(ServicePolicy.class.getName(), next.getComponent().getClassName());
		assertEquals("<policySet/>", next.getStringExtra("extra_policy_set"));
		assertEquals(2, next.getIntExtra("appStatus", -1));
		assertEquals("sender", next.getStringExtra("extra_broadcast_sender"));
	}

	@Test
	public void simChange_wipesOnlyWhenTheNumberDiffers() throws Exception {
		EnvDbHelper db = EnvDbHelper.getInstance(app);
		// The stored number that the current line number is compared against.
		db.putValue("TABLE_ENVIRONMENT_INFO", "tel_number", "01011112222");
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

		shadowOf(tm).setLine1Number("01011112222");
		// true means a SIM service was started; with the same number, running it must record no
		// action.
		assertTrue(SimServiceStarter.startSimService(app, true, db));
		runNextService();
		assertTrue(lg.actions().isEmpty());

		// A different line number makes the same service record one wipe.
		shadowOf(tm).setLine1Number("01099998888");
		assertTrue(SimServiceStarter.startSimService(app, true, db));
		runNextService();
		assertEquals(List.of("wipeData 2"), lg.actions());
	}
}
