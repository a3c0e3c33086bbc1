/*
 * Robolectric tests for three screens: the drawer frame hosting a requested fragment, the password
 * policy list opening the system password screen, and the enrollment permission step holding back
 * enrollment. Each test builds its activity from an intent, then checks views or the intents the
 * activity started. The @Before step nulls the MntDB singleton by reflection so each test's data
 * goes into the current application's database.
 */
package com.talsara.aegis.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntDB;
import com.talsara.aegis.mnt.MntData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ScreensFrameTest {

	/** MntDB is a process-wide singleton; each test gets a fresh application, so drop the old one. */
	@Before
	public void resetDb() throws Exception {
		// This reflects on the private static field "m_instance". If that field is renamed in
		// MntDB, every test fails here with NoSuchFieldException.
		Field instance = MntDB.class.getDeclaredField("m_instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Intro hands the frame the screen to open; the frame hosts it in content_frame under its toolbar. */
	@Test
	public void frameOpensTheScreenIntroAsksFor() {
		// The status is stored before the activity is built, so it is already in the database when
		// setup() runs the lifecycle.
		MntDB.getInstance(RuntimeEnvironment.getApplication()).setValue("DeviceInfo", "device_status", "registered");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrawerFrameActivity.class);
		intent.putExtra("openActivity", FragmentPreferenceMsgHistory.class.getName());

		// setup() drives the activity through create, start and resume before the fragment check.
		DrawerFrameActivity activity = Robolectric.buildActivity(DrawerFrameActivity.class, intent).setup().get();

		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FragmentPreferenceMsgHistory);
		assertNotNull(DrawerFrameActivity.getToolbar());
		// This runs the queued main-looper tasks, so work posted during setup finishes before the
		// menu item is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(DrawerFrameActivity.getToolbar().getMenu().findItem(R.id.action_refresh_msg_history).isVisible());
	}

	/** Policy screen sends the password set with the violation flag "off": tapping min length opens the system password screen. */
	@Test
	public void passwordRowOpensSystemPasswordScreen() {
		MntData.Password minLength = new MntData.Password();
		minLength.m_key = "minLength";
		minLength.m_value = "8";
		ArrayList<MntData.Password> set = new ArrayList<MntData.Password>();
		set.add(minLength);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPolicyPassword.class);
		intent.putParcelableArrayListExtra("extra_password_set", set);
		intent.putExtra("extra_violation", "off");

		// Only create() runs here, with no start or resume.
		ActivityPolicyPassword activity = Robolectric.buildActivity(ActivityPolicyPassword.class, intent).create().get();
		ListView list = activity.findViewById(R.id.list);
		// Row 0 is taken straight from the adapter because no layout pass has run. Its title must
		// match the min length string.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(activity.getString(R.string.policy_password___list_item_min_length), ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());

		// This fires the list's item click listener for position 0 with id 0.
		list.performItemClick(row, 0, 0);

		// getNextStartedActivity pops the oldest recorded started intent and returns null once
		// none are left.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(DevicePolicyManager.ACTION_SET_NEW_PASSWORD, started.getAction());
	}

	/** Terms accepted but no special permission granted yet: agree must not move on to enrollment. */
	@Test
	public void permissionStepHoldsEnrollmentUntilGranted() {
		ActivityEnrollmentPermission activity = Robolectric.buildActivity(ActivityEnrollmentPermission.class).create().get();

		activity.findViewById(R.id.btnAgree).performClick();

		Intent started;
		// The loop drains every started intent. It passes if none names ActivityEnrollment, which
		// includes the case where nothing was started. Implicit intents have no component and
		// compare as null.
		while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
			assertNotEquals(ActivityEnrollment.class.getName(), started.getComponent() == null ? null : started.getComponent().getClassName());
		}
	}
}
