/*
 * Shared helpers that read what the agent would see, namely the result broadcasts Robolectric
 * records, and that set up device state such as an active admin and granted permissions. Results
 * are filtered by command type from every broadcast sent during the test. Service starts are taken
 * from Robolectric's started-service queue.
 */
package com.talsara.aegis.mf.s;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.knox.EnterpriseDeviceManager;
import com.talsara.aegis.mf.s.manager.BroadcastReceiverGDA;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** What the agent sees: the result broadcasts; plus the device set-up the other side would give. */
final class TestSupport {
	static final String RESULT = "com.talsara.aegis.AEGIS_MANAGING_COMMAND_RESULT";

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static void grantStorage() {
		shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	static DevicePolicyManager dpm() {
		return (DevicePolicyManager) app().getSystemService(Context.DEVICE_POLICY_SERVICE);
	}

	static ComponentName admin() {
		return new ComponentName(app(), BroadcastReceiverGDA.class);
	}

	/**
	 * Marks BroadcastReceiverGDA active in the shadow policy manager; admin() names the same
	 * component.
	 */
	static void activateAdmin() {
		shadowOf(dpm()).setActiveAdmin(admin());
	}

	static EnterpriseDeviceManager knox() {
		return EnterpriseDeviceManager.getInstance(app());
	}

	static List<Intent> results(String commandType) {
		List<Intent> list = new ArrayList<Intent>();
		// Broadcasts come back in send order, so the latest result of a type is last.
		for (Intent i : shadowOf(app()).getBroadcastIntents()) {
			if (RESULT.equals(i.getAction()) && commandType.equals(i.getStringExtra("commandType"))) list.add(i);
		}
		return list;
	}

	static int lastResult(String commandType) {
		List<Intent> list = results(commandType);
		if (list.isEmpty()) throw new AssertionError("no " + commandType + " result");
		// Integer.MIN_VALUE stands in for a missing extra, a value that no assertion here expects.
		return list.get(list.size() - 1).getIntExtra("extra_result", Integer.MIN_VALUE);
	}

	/** Next started service of the given class, skipping others; null when none. */
	static Intent nextService(Class<?> cls) {
		Intent i;
		// Each call removes entries from the shared queue, including skipped starts of other
		// classes, so they can't be fetched later.
		while ((i = shadowOf(app()).getNextStartedService()) != null) {
			if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) return i;
		}
		return null;
	}

	/**
	 * Holds only static helpers and is never instantiated.
	 */
	private TestSupport() {
	}
}
