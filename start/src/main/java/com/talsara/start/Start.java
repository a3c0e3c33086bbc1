/*
 * Runs one component of the app under Robolectric and plays the system's side around it. start
 * turns the start property into a kind, a class name, an intent and options, resolves the name
 * against the app's package and the packages above it, launches the component, then alternates 100
 * ms of main-looper time with host() until the time budget ends. host is where queued activity and
 * service starts are consumed, prompts answered and finished activities torn down, and their
 * results are passed to the activity then last in live. Counters and lists (toastsSeen,
 * broadcastsSeen, answered, ours) make sure each item is printed or answered once. report runs
 * even when the app threw, and the failure is then rethrown.
 */
package com.talsara.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowContextWrapper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Launcher, not a test: runs one component of the app under test in Robolectric and does the host's part.
 * Run only by start.sh (surefire -Dtest=Start -DdependenciesToScan=com.talsara.aegis:start -Dstart="ARGS");
 * normal builds never scan it, and without -Dstart it is skipped.
 * ARGS: [activity|service|broadcast|push NAME] [-a ACTION] [-e KEY[:string|int|long|bool]=VALUE]... [--OPTION=VALUE]...
 *   NAME: .Cls or Cls (in the app's package, else in the nearest package above it that has it) or a full class name;
 *         none: the manifest's MAIN/LAUNCHER activity (push: its FirebaseMessagingService subclass).
 *   push: onMessageReceived(new RemoteMessage(extras)) on the service, as FCM delivers a message (data = the -e extras).
 *   --admin=yes|no   answer the app's ACTION_ADD_DEVICE_ADMIN prompt (activate + RESULT_OK, or RESULT_CANCELED)
 *   --admin=active   the app's device admin receivers are active before the start (prompts stay unanswered)
 *   --perm=yes|no    answer runtime permission requests (grant or deny)
 *   --grant=P1,P2    permissions granted before the start (short names mean android.permission.*)
 *   --follow=no      only list the activities/services the app starts (default: the app's own ones are run)
 *   --time=S         seconds the main looper runs (default 3)
 *   --log=DIR        log folder relative to the app's data dir, files dir or external storage (default files/Aegis/log):
 *                    the newest two files' last --tail=N lines (default 30)
 *   --qualifiers=Q   Robolectric device qualifiers, e.g. w360dp-h640dp-xhdpi
 * Prints what came out; screenshots go to target/start/ of the app module.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	/**
	 * Values of the --KEY=VALUE words, keyed without the leading dashes.
	 */
	private final Map<String, String> opt = new HashMap<>();
	/**
	 * Activities started and not yet finished, in start order; the last one is treated as the top
	 * of the stack.
	 */
	private final List<ActivityController<? extends Activity>> live = new ArrayList<>();
	/**
	 * Request code each activity was started with, -1 for the first launch; used to deliver its
	 * result when it finishes.
	 */
	private final Map<Activity, Integer> requestCodes = new HashMap<>();
	/**
	 * answered holds permission requests already handled, because getLastRequestedPermission keeps
	 * returning the same one; ours holds intents this launcher broadcast itself, kept out of the
	 * broadcast listing and compared by identity, since Intent does not override equals.
	 */
	private final List<Object> answered = new ArrayList<>(), ours = new ArrayList<>();
	private Application app;
	/**
	 * serviceIds gives each startCommand a new start id: 1, 2, 3 and so on.
	 */
	private int toastsSeen, broadcastsSeen, serviceIds;

	@Test
	public void start() throws Exception {
		String args = System.getProperty("start");
		// An assumption failure marks the test skipped, not failed, when the property is absent.
		Assume.assumeTrue("launcher: run through start.sh", args != null);
		app = RuntimeEnvironment.getApplication();
		// Wraps the original stream with autoflush; only format calls whose format string starts
		// with "Intent = " are dropped.
		System.setErr(new java.io.PrintStream(System.err, true) { // drop Robolectric's "Intent = ..; Matching wrappers" trace
			@Override public java.io.PrintStream format(String f, Object... a) { return f.startsWith("Intent = ") ? this : super.format(f, a); }
		});
		String pkg = app.getPackageName();
		List<String> words = split(args);
		// The first word is the kind unless it is an option: "service .ServicePolicy -e x=1" gives
		// kind service and name .ServicePolicy, while "-a X" gives kind activity and no name.
		String kind = words.isEmpty() || words.get(0).startsWith("-") ? "activity" : words.remove(0);
		String name = words.isEmpty() || words.get(0).startsWith("-") ? null : words.remove(0);
		Intent intent = new Intent();
		// -a and -e take the next word as their value; for --KEY=VALUE the key ends at the first
		// '=', so --log=a=b gives key log and value a=b.
		for (int i = 0; i < words.size(); i++) {
			String w = words.get(i);
			if (w.equals("-a")) intent.setAction(words.get(++i));
			else if (w.equals("-e")) extra(intent, words.get(++i));
			else if (w.startsWith("--") && w.contains("=")) opt.put(w.substring(2, w.indexOf('=')), w.substring(w.indexOf('=') + 1));
			else throw new IllegalArgumentException("unknown argument: " + w);
		}
		// push with no name uses the manifest's service that extends FirebaseMessagingService.
		if (name == null && kind.equals("push")) name = fcmService();
		if (name == null) {
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
			// The first activity resolved for MAIN/LAUNCHER in the app's package; with none,
			// get(0) throws.
			name = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
			// The launcher action and category are added only when -a did not set an action.
			if (intent.getAction() == null) intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		}
		// rel is the name with a leading dot; up starts as the app package and is shortened from
		// the right.
		String rel = name.startsWith(".") ? name : "." + name, up = pkg;
		// With package a.b.c and name .X the loop tries a.b.c.X, then a.b.X, then the next line
		// tries a.X; if none loads, the name becomes a.b.c.X and fails at the own check below. A
		// name with a dot and no leading dot is taken as a full class name.
		if (name.startsWith(".") || !name.contains(".")) { // class packages may differ from the app's: try the packages above it
			while (up.contains(".") && load(up + rel) == null) up = up.substring(0, up.lastIndexOf('.'));
			name = (load(up + rel) != null ? up : pkg) + rel;
		}
		intent.setComponent(new ComponentName(pkg, name));
		// Short names get the android.permission. prefix, so CAMERA becomes
		// android.permission.CAMERA; the empty word left when --grant is absent is skipped.
		for (String p : opt.getOrDefault("grant", "").split(","))
			if (!p.isEmpty()) shadowOf(app).grantPermissions(p.contains(".") ? p : "android.permission." + p);
		// Activation happens before the launch, so the app sees its admins already active from its
		// first call.
		if ("active".equals(opt.get("admin"))) for (ComponentName admin : admins()) activate(admin);
		if (opt.containsKey("qualifiers")) RuntimeEnvironment.setQualifiers(opt.get("qualifiers"));
		// own returns null when the class is not in the app's package or cannot be loaded.
		if (own(intent) == null) throw new IllegalArgumentException("no class " + name + " in " + pkg);
		System.out.println("[start] " + kind + " " + describe(intent));
		Throwable failure = null;
		try {
			if (kind.equals("activity")) startActivity(intent, -1);
			else if (kind.equals("service")) startService(intent);
			else if (kind.equals("broadcast")) sendBroadcast(intent);
			else if (kind.equals("push")) push(intent);
			else throw new IllegalArgumentException("kind must be activity, service, broadcast or push: " + kind);
			// --time may be fractional: 1.5 gives 1500 ms of wall-clock time.
			long end = System.currentTimeMillis() + (long) (Double.parseDouble(opt.getOrDefault("time", "3")) * 1000);
			// Each slice idles 100 ms of looper time and then sleeps 50 ms of real time so
			// background threads can post; the loop body runs at least once.
			do {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				host();
				Thread.sleep(50);
			} while (System.currentTimeMillis() < end);
			// One more host pass picks up what the last slice of looper time started.
			host();
		} catch (Throwable t) {
			System.out.println("[app threw] " + t);
			failure = t;
		}
		try {
			report();
		} catch (Throwable t) {
			System.out.println("[report failed] " + t);
		}
		if (failure instanceof Exception) throw (Exception) failure;
		if (failure != null) throw (Error) failure;
	}

	/** The system's part after each slice of looper time: started components, prompts, finished activities. */
	private void host() throws Exception {
		ShadowContextWrapper instr = shadowOf(app);
		List<ShadowActivity.IntentForResult> started = new ArrayList<>();
		// Drains the whole queue before handling any entry, inserting each at the front, so
		// entries are handled in the reverse of retrieval order; activities started while they are
		// handled wait for the next host call.
		for (ShadowActivity.IntentForResult r; (r = instr.getNextStartedActivityForResult()) != null; ) started.add(0, r);
		for (ShadowActivity.IntentForResult r : started) {
			// The permission dialog is not launched; the request is answered from
			// getLastRequestedPermission in the loop over live activities below.
			if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(r.intent.getAction())) continue; // answered below
			System.out.println("[activity started] " + describe(r.intent) + (r.requestCode >= 0 ? " for result " + r.requestCode : ""));
			// Admin prompts are answered instead of launched, the app's own activities are
			// followed unless --follow=no, and anything else is only printed.
			if (DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN.equals(r.intent.getAction())) adminPrompt(r);
			else if (own(r.intent) != null && !"no".equals(opt.get("follow"))) startActivity(r.intent, r.requestCode);
		}
		// Services run as they are dequeued, so a service started while one of them runs is taken
		// by this same loop.
		for (Intent s; (s = instr.getNextStartedService()) != null; ) {
			System.out.println("[service started] " + describe(s));
			if (own(s) != null && !"no".equals(opt.get("follow"))) startService(s);
		}
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The shadow's broadcast list keeps every intent sent, so broadcastsSeen marks how far it
		// has been printed.
		for (; broadcastsSeen < sent.size(); broadcastsSeen++)
			if (!ours.contains(sent.get(broadcastsSeen))) System.out.println("[broadcast sent] " + describe(sent.get(broadcastsSeen)));
		List<Toast> toasts = shadowOf(app).getShownToasts();
		for (; toastsSeen < toasts.size(); toastsSeen++)
			System.out.println("[toast] " + ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsSeen)), "text"));
		// Iterates over a copy because finished activities are removed from live inside the loop.
		for (ActivityController<? extends Activity> c : new ArrayList<>(live)) {
			Activity a = c.get();
			ShadowActivity.PermissionsRequest p = shadowOf(a).getLastRequestedPermission();
			if (p != null && !answered.contains(p)) {
				answered.add(p);
				// Without --perm the request stays unanswered, and continue also skips this
				// activity's finish check for this pass.
				if (!opt.containsKey("perm")) {
					System.out.println("[permissions asked, no answer] " + Arrays.toString(p.requestedPermissions));
					continue;
				}
				boolean yes = "yes".equals(opt.get("perm"));
				// Grants in the shadow before the callback so later permission checks agree with
				// the results passed.
				if (yes) shadowOf(app).grantPermissions(p.requestedPermissions);
				int[] results = new int[p.requestedPermissions.length];
				Arrays.fill(results, yes ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
				System.out.println("[permissions " + (yes ? "granted" : "denied") + "] " + Arrays.toString(p.requestedPermissions));
				a.onRequestPermissionsResult(p.requestCode, p.requestedPermissions, results);
			}
			// A finishing activity is driven through pause, stop and destroy and leaves live.
			if (a.isFinishing()) {
				live.remove(c);
				c.pause().stop().destroy();
				System.out.println("[activity finished] " + a.getClass().getName() + " result " + shadowOf(a).getResultCode());
				Integer code = requestCodes.remove(a);
				// The result goes to the activity now on top, only when the finished one was
				// started with a request code of 0 or more.
				if (code != null && code >= 0 && !live.isEmpty())
					shadowOf(top()).callOnActivityResult(code, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
			}
		}
	}

	private void adminPrompt(ShadowActivity.IntentForResult r) {
		String answer = opt.get("admin");
		// With --admin missing or set to active, the prompt is left unanswered.
		if (answer == null || answer.equals("active")) {
			System.out.println("[device admin asked, no answer]");
			return;
		}
		boolean yes = answer.equals("yes");
		ComponentName admin = r.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
		// The component is activated only for yes and only when the prompt named one.
		if (yes && admin != null) activate(admin);
		System.out.println("[device admin " + (yes ? "activated" : "refused") + "] " + admin);
		// The answer is delivered to the top live activity as the one that asked.
		if (r.requestCode >= 0 && !live.isEmpty())
			shadowOf(top()).callOnActivityResult(r.requestCode, yes ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
	}

	private void activate(ComponentName admin) {
		shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE)).setActiveAdmin(admin);
		// Sends ACTION_DEVICE_ADMIN_ENABLED to the admin component, as the system does on
		// activation, and records it in ours so it is not listed.
		Intent enabled = new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED).setComponent(admin);
		ours.add(enabled);
		app.sendBroadcast(enabled);
	}

	private List<ComponentName> admins() throws Exception {
		List<ComponentName> list = new ArrayList<>();
		// Admin receivers are the ones the manifest guards with BIND_DEVICE_ADMIN; a null
		// receivers array counts as none.
		ActivityInfo[] receivers = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_RECEIVERS).receivers;
		for (ActivityInfo r : receivers == null ? new ActivityInfo[0] : receivers)
			if ("android.permission.BIND_DEVICE_ADMIN".equals(r.permission)) list.add(new ComponentName(r.packageName, r.name));
		return list;
	}

	private Class<?> own(Intent intent) {
		ComponentName c = intent.getComponent();
		PackageManager pm = app.getPackageManager();
		// An intent with an explicit component is used as is; otherwise it is resolved as an
		// activity first, then as a service.
		ResolveInfo ri = c != null ? null : pm.resolveActivity(intent, 0) != null ? pm.resolveActivity(intent, 0) : pm.resolveService(intent, 0);
		ComponentInfo ci = ri == null ? null : ri.activityInfo != null ? ri.activityInfo : ri.serviceInfo;
		if (ci != null) c = new ComponentName(ci.packageName, ci.name);
		// null when nothing was resolved, the component belongs to another package or its class
		// cannot be loaded.
		return c == null || !c.getPackageName().equals(app.getPackageName()) ? null : load(c.getClassName());
	}

	private Class<?> load(String name) {
		try {
			// initialize is false, so probing names while resolving does not run static
			// initializers.
			return Class.forName(name, false, getClass().getClassLoader());
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	private String fcmService() throws Exception {
		ServiceInfo[] services = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
		// Walks each manifest service's superclass chain; the first service that extends the
		// messaging service wins.
		for (ServiceInfo s : services == null ? new ServiceInfo[0] : services)
			for (Class<?> c = load(s.name) == null ? null : load(s.name).getSuperclass(); c != null; c = c.getSuperclass())
				if (c.getName().equals("com.google.firebase.messaging.FirebaseMessagingService")) return s.name;
		throw new IllegalArgumentException("no FirebaseMessagingService subclass in the manifest");
	}

	@SuppressWarnings("unchecked")
	private void startActivity(Intent intent, int requestCode) {
		ActivityController<? extends Activity> c = Robolectric.buildActivity((Class<? extends Activity>) own(intent), intent);
		live.add(c);
		// Keyed by the activity instance, which exists before setup runs, so a finish during setup
		// can still find its code.
		requestCodes.put(c.get(), requestCode);
		c.setup();
	}

	@SuppressWarnings("unchecked")
	private void startService(Intent intent) {
		// Each start gets a new start id from serviceIds.
		Robolectric.buildService((Class<? extends Service>) own(intent), intent).create().startCommand(0, ++serviceIds);
	}

	@SuppressWarnings("unchecked")
	private void push(Intent intent) throws Throwable {
		// The service is created but not started; onMessageReceived is then reached by reflection,
		// with the message class loaded through the service's class loader.
		Service s = Robolectric.buildService((Class<? extends Service>) own(intent), intent).create().get();
		Class<?> message = Class.forName("com.google.firebase.messaging.RemoteMessage", true, s.getClass().getClassLoader());
		// All intent extras become the message's data bundle; no extras give an empty bundle.
		Bundle data = intent.getExtras() != null ? intent.getExtras() : new Bundle();
		try {
			s.getClass().getMethod("onMessageReceived", message).invoke(s, message.getConstructor(Bundle.class).newInstance(data));
		} catch (InvocationTargetException e) {
			// Unwraps the reflection wrapper so the app's own exception is what start reports and
			// rethrows.
			throw e.getCause();
		}
	}

	private void sendBroadcast(Intent intent) throws Exception {
		// With no receiver registered for the intent, the resolved class is built with its
		// no-argument constructor and called directly; otherwise the broadcast goes through normal
		// dispatch.
		if (shadowOf(app).getReceiversForIntent(intent).isEmpty())
			((BroadcastReceiver) own(intent).getDeclaredConstructor().newInstance()).onReceive(app, intent);
		else app.sendBroadcast(intent);
		// Recorded so host does not list this launcher's own broadcast as one the app sent.
		ours.add(intent);
	}

	private Activity top() {
		// Throws when live is empty; the callers check that first.
		return live.get(live.size() - 1).get();
	}

	private void report() throws Exception {
		// Falls back to the working directory when the basedir property is unset.
		File dir = new File(System.getProperty("basedir", "."), "target/start");
		dir.mkdirs();
		// Only activities still live at the end are captured.
		for (ActivityController<? extends Activity> c : live) {
			System.out.println("[screen " + c.get().getClass().getName() + "]");
			screen(c.get().getWindow().getDecorView(), new File(dir, c.get().getClass().getSimpleName() + ".png"));
		}
		int n = 0;
		// The shadow lists every dialog shown, dismissed ones included, so those no longer showing
		// are skipped; n numbers the files from 1.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (!d.isShowing()) continue;
			System.out.println("[dialog " + d.getClass().getName() + "]");
			screen(d.getWindow().getDecorView(), new File(dir, "dialog" + ++n + ".png"));
		}
		String log = opt.getOrDefault("log", "files/Aegis/log");
		File[] logs = null;
		// The first base where the folder exists wins: listFiles gives null for a missing folder,
		// and an existing empty folder stops the search with an empty array.
		for (File base : new File[] {app.getDataDir(), app.getFilesDir(), Environment.getExternalStorageDirectory()})
			if (logs == null) logs = new File(base, log).listFiles(File::isFile);
		if (logs == null) return;
		// Newest first by modification time, so the next line keeps the two most recent files.
		Arrays.sort(logs, (x, y) -> Long.compare(y.lastModified(), x.lastModified()));
		for (File f : Arrays.copyOf(logs, Math.min(2, logs.length))) {
			List<String> lines = Files.readAllLines(f.toPath());
			System.out.println("[log " + f.getName() + "]");
			lines.subList(Math.max(0, lines.size() - Integer.parseInt(opt.getOrDefault("tail", "30"))), lines.size()).forEach(System.out::println);
		}
	}

	private static void screen(View decor, File png) throws Exception {
		texts(decor);
		// Width and height are at least 1 because createBitmap rejects zero sizes, as for a view
		// not yet laid out.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  [screenshot] " + png.getCanonicalPath());
	}

	private static void texts(View v) {
		// A hidden view's whole subtree is skipped.
		if (!v.isShown()) return;
		// EditText is tested first because it is also a TextView; empty TextViews print nothing.
		if (v instanceof EditText) System.out.println("  [edit] " + ((EditText) v).getText() + " (hint: " + ((EditText) v).getHint() + ")");
		else if (v instanceof TextView && ((TextView) v).length() > 0) System.out.println("  " + ((TextView) v).getText());
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i));
	}

	private static void extra(Intent intent, String kv) {
		// "count:int=5" gives key count, type int and value 5; only the part before the first '='
		// is split on ':', so "a=b:c" is the string key a with value b:c, and a word without '='
		// throws.
		String key = kv.substring(0, kv.indexOf('=')), value = kv.substring(kv.indexOf('=') + 1), type = "string";
		if (key.contains(":")) { type = key.substring(key.indexOf(':') + 1); key = key.substring(0, key.indexOf(':')); }
		switch (type) {
			case "int": intent.putExtra(key, Integer.parseInt(value)); break;
			case "long": intent.putExtra(key, Long.parseLong(value)); break;
			case "bool": intent.putExtra(key, Boolean.parseBoolean(value)); break;
			case "string": intent.putExtra(key, value); break;
			default: throw new IllegalArgumentException("extra type must be string, int, long or bool: " + kv);
		}
	}

	private static String describe(Intent intent) {
		StringBuilder s = new StringBuilder();
		if (intent.getAction() != null) s.append("act=").append(intent.getAction()).append(' ');
		if (intent.getComponent() != null) s.append("cmp=").append(intent.getComponent().flattenToShortString()).append(' ');
		if (intent.getData() != null) s.append("dat=").append(intent.getData()).append(' ');
		Bundle b = intent.getExtras();
		if (b != null) for (String k : b.keySet()) {
			// deepToString of a one-item array yields "[...]" with nested arrays expanded, and
			// stripping the outer brackets leaves the item: a String[] of x and y prints as [x,
			// y].
			String v = Arrays.deepToString(new Object[] {b.get(k)}); // shows arrays' items
			s.append(k).append('=').append(v, 1, v.length() - 1).append(' ');
		}
		return s.toString().trim();
	}

	/** Splits on blanks; "double" or 'single' quotes keep blanks inside a word. */
	private static List<String> split(String line) {
		// w stays null between words, so runs of blanks add no empty words, while an opening quote
		// starts a word, so "" yields an empty word.
		List<String> words = new ArrayList<>();
		StringBuilder w = null;
		char quote = 0;
		for (char ch : line.toCharArray()) {
			// Quote characters themselves are dropped and can open inside a word, so a'b c'
			// becomes the single word "ab c"; a quote left open runs to the end of the line.
			if (quote != 0 && ch == quote) quote = 0;
			else if (quote == 0 && (ch == '"' || ch == '\'')) { quote = ch; if (w == null) w = new StringBuilder(); }
			else if (quote == 0 && Character.isWhitespace(ch)) { if (w != null) words.add(w.toString()); w = null; }
			else { if (w == null) w = new StringBuilder(); w.append(ch); }
		}
		if (w != null) words.add(w.toString());
		return words;
	}
}
