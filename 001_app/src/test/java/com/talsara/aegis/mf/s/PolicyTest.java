/*
 * Starts ServicePolicy with a setPolicy intent carrying the policy-set XML in SET. It checks the
 * setPolicy result, the Knox doubles, the services it queues and the password policy. Which keys
 * take effect depends on the static BrandResources.currentBrand: with brandCodeDefault all five
 * policies apply, while the brand in force in cameraOnlyBrandAndNoAdmin applies only allowCamera.
 * Without an active admin nothing is applied and 270104 is reported.
 */
package com.talsara.aegis.mf.s;

import static com.talsara.aegis.mf.s.TestSupport.*;
import static org.junit.Assert.*;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;

import com.talsara.aegis.mf.s.constant.Application;
import com.talsara.aegis.mf.s.manager.ServiceEnableApplication;
import com.talsara.aegis.mf.s.manager.ServiceMonitoringApp;
import com.talsara.aegis.mf.s.manager.ServicePolicy;

import app.brand.BrandResources;
import app.file.DatabaseHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PolicyTest {
	/**
	 * Holds five policies: WiFi, Bluetooth and camera with value 0, the camera one with a
	 * com.example.cam exception, then allowApplication with value 1 and com.example.game, and
	 * allowPassword with value 1 and six password settings.
	 */
	private static final String SET = "<commandPolicySet><commandId>c1</commandId><taskId>t1</taskId>"
			+ "<policySetType>1</policySetType><policySetId>p1</policySetId><policySetName>base</policySetName>"
			+ "<policySetApplyTime>0</policySetApplyTime><policies>"
			+ "<policy><key>allowWIFI</key><desc>d</desc><value>0</value></policy>"
			+ "<policy><key>allowBluetooth</key><desc>d</desc><value>0</value></policy>"
			+ "<policy><key>allowCamera</key><desc>d</desc><value>0</value><exceptionAppList><appInfo>"
			+ "<appType>0</appType><appId>com.example.cam</appId><appName>Cam</appName></appInfo></exceptionAppList></policy>"
			+ "<policy><key>allowApplication</key><desc>d</desc><value>1</value><appList><appInfo>"
			+ "<appType>0</appType><appId>com.example.game</appId><appName>Game</appName></appInfo></appList></policy>"
			+ "<policy><key>allowPassword</key><desc>d</desc><value>1</value><password><screenLock>300</screenLock>"
			+ "<minLength>6</minLength><quality>2</quality><historyLength>3</historyLength><failCount>5</failCount>"
			+ "<expirationTimeout>30</expirationTimeout></password></policy>"
			+ "</policies></commandPolicySet>";

	@After
	public void tearDown() {
		// currentBrand is static, so it is reset after every test to keep one test's brand from
		// leaking into the next.
		BrandResources.currentBrand = BrandResources.brandCodeCaseG;
	}

	private static Intent policyIntent() {
		// Every policy start in this class sends extra_agent_type 10 and targets ServicePolicy
		// explicitly.
		return new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(app(), ServicePolicy.class))
				.putExtra("commandType", "setPolicy").putExtra("extra_policy_set", SET).putExtra("extra_agent_type", 10);
	}

	// Job 4: a full policy set (brand with all keys) reaches Knox, the camera monitor, the app
	// toggling service and the password policy; setPolicy 1 is reported.
	@Test
	public void policySetIsApplied() {
		BrandResources.currentBrand = BrandResources.brandCodeDefault;
		activateAdmin();
		Robolectric.buildService(ServicePolicy.class, policyIntent()).create().startCommand(0, 1);

		assertEquals(1, lastResult("setPolicy"));
		assertFalse(knox().getRestrictionPolicy().isWiFiEnabled(false));
		assertFalse(knox().getRestrictionPolicy().isBluetoothEnabled(false));
		assertFalse(knox().getRestrictionPolicy().isCameraEnabled(false));
		// Applying the set also makes the admin not removable.
		assertFalse(knox().getAdminRemovable());

		// The camera exception list travels to ServiceMonitoringApp, and running that service puts
		// the package under focus monitoring.
		Intent monitor = nextService(ServiceMonitoringApp.class);
		ArrayList<Application> exceptions = monitor.getParcelableArrayListExtra("extra_exception_app_list");
		assertEquals("com.example.cam", exceptions.get(0).packageName);
		Robolectric.buildService(ServiceMonitoringApp.class, monitor).create().startCommand(0, 1);
		assertTrue(knox().getApplicationPolicy().focusMonitoring.contains("com.example.cam"));
		// allowApplication with value 1 lists com.example.game for disabling and also blacklists
		// it.
		Intent enable = nextService(ServiceEnableApplication.class);
		ArrayList<Application> disable = enable.getParcelableArrayListExtra("extra_disable_application_list");
		assertEquals("com.example.game", disable.get(0).packageName);
		assertTrue(knox().getApplicationPolicy().blackList.contains("com.example.game"));

		DevicePolicyManager dpm = dpm();
		assertEquals(6, dpm.getPasswordMinimumLength(admin()));
		assertEquals(3, dpm.getPasswordHistoryLength(admin()));
		// screenLock 300 becomes 300000 ms, that is 300 times 1000, while minLength 6 and
		// historyLength 3 pass through unchanged.
		assertEquals(300000L, dpm.getMaximumTimeToLock(admin()));
		// failCount is kept in the database as the string "5" rather than set on the policy
		// manager.
		assertEquals("5", DatabaseHelper.getInstance(app()).getValue("TABLE_ENVIRONMENT_INFO", "password_fail_count", ""));
	}

	// Default build brand (camera-only customers): only allowCamera is applied; without an admin
	// nothing is applied and 270104 is reported.
	@Test
	public void cameraOnlyBrandAndNoAdmin() {
		Robolectric.buildService(ServicePolicy.class, policyIntent()).create().startCommand(0, 1);
		// With no admin yet, 270104 is reported and nothing is applied.
		assertEquals(270104, lastResult("setPolicy"));

		activateAdmin();
		Robolectric.buildService(ServicePolicy.class, policyIntent()).create().startCommand(0, 1);
		assertEquals(1, lastResult("setPolicy"));
		assertFalse(knox().getRestrictionPolicy().isCameraEnabled(false));
		// WiFi stays enabled even though the set sends 0, since this brand applies only
		// allowCamera.
		assertTrue(knox().getRestrictionPolicy().isWiFiEnabled(false));
	}
}
