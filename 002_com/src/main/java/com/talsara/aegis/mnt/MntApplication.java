/*
 * Wraps PackageManager lookups and system intents to read installed-app details (label, version,
 * target SDK, APK size, icon, requested permissions), compare version strings, launch apps, and
 * start installs and uninstalls. Install and uninstall go one of two ways: when the device is
 * enrolled and a manufacturer agent is configured, a command is sent to that agent, either as an
 * explicit activity intent or as a package-restricted broadcast depending on the agent's installed
 * version; otherwise the platform installer or uninstaller is opened. The black-list and
 * white-list checks scan installed packages against Application lists, matching on m_id.
 * Enterprise and managed-app checks read XML files from storage through MntFile and MntXml on
 * every call, so no state is kept between calls.
 */
package com.talsara.aegis.mnt;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.br.BroadcastReceiverRestartAegisSAFER;
import com.talsara.aegis.constant.Application;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/** Application Management class
 */
public class MntApplication {
	/**
	 * Log tag shared by every MntLog call in this class.
	 */
	private static final String TAG = MntApplication.class.getSimpleName();

	/**
	 * Returns the user-visible label of an installed package, or "" when the name is null or
	 * empty, the package is unknown, or any lookup error occurs; each failure is logged.
	 */
	public static String getName(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		String name = "";
		PackageInfo pi = null;

		// Checked before any PackageManager call, so a null name never reaches getPackageInfo.
		if ((packageName == null) || (packageName.isEmpty())) {
			MntLog.writeE(TAG, "input error: [" + packageName + "]");
			return "";
		}

		try {
			pi = pm.getPackageInfo(packageName, 0);

			if (pi != null) {
				// The label is cast to String; a label of another CharSequence type throws
				// ClassCastException, which the generic catch turns into "".
				name = (String) pm.getApplicationLabel(pi.applicationInfo);
			} else {
				MntLog.writeE(TAG, "packageInfo is null:" + packageName);
			}

		} catch (NameNotFoundException e) {
			MntLog.writeE(TAG, "packageName NameNotFoundException:" + packageName);
		} catch (Exception e) {
			MntLog.writeE(TAG, "packageName Exception:" + packageName);
		}

		// Ampersands become " and ", so a label "Tom&Jerry" comes back as "Tom and Jerry";
		// replaceAll is safe here because "&" has no regex meaning.
		if (name.contains("&"))
			name = name.replaceAll("&", " and ");

		return name;
	}

	/**
	 * Same lookup as the Context overload, but an unknown package returns "" without being logged,
	 * so it is suited to loops over many packages.
	 */
	public static String getName(PackageManager pm, String packageName) {
		String name = "";
		PackageInfo pi = null;

		if ((packageName == null) || (packageName.isEmpty())) {
			MntLog.writeE(TAG, "input error: [" + packageName + "]");
			return "";
		}

		try {
			pi = pm.getPackageInfo(packageName, 0);

			if (pi != null) {
				name = (String) pm.getApplicationLabel(pi.applicationInfo);
			} else {
				MntLog.writeE(TAG, "packageInfo is null:" + packageName);
			}

		} catch (NameNotFoundException e) {
		} catch (Exception e) {
			MntLog.writeE(TAG, "packageName Exception:" + packageName);
		}

		if (name.contains("&"))
			name = name.replaceAll("&", " and ");

		return name;
	}

	/**
	 * Returns the package's versionName, or "" when the package is not installed; other runtime
	 * errors, such as a null name, are not caught here.
	 */
	public static String getVersionName(PackageManager pm, String packageName) {
		try {
			PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
			return packageInfo.versionName;
		} catch (NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * Context form of the version lookup; the "" result for a missing package matters to the
	 * String comparisons in needUpdateApp, installApk and uninstallApk.
	 */
	public static String getVersionName(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * Returns the package's targetSdkVersion, or -1 when the package cannot be found or any error
	 * is logged.
	 */
	public static int getVersionCodeTarget(Context context, String packageName) {
		int versionCodeTarget = -1;

		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);

			if (applicationInfo != null)
				versionCodeTarget = applicationInfo.targetSdkVersion;
		} catch (Exception e) {
			MntLog.writeE(TAG, e);
		}

		return versionCodeTarget;
	}

	/**
	 * Returns the byte length of the package's base APK (sourceDir) as a decimal string, or "" on
	 * any failure.
	 */
	public static String getSize(PackageManager pm, String packageName) {
		FileInputStream is = null;

		try {
			// sourceDir points at the base APK only, so split APKs are not counted in the size.
			ApplicationInfo ai = pm.getPackageInfo(packageName, 0).applicationInfo;
			is = new FileInputStream(ai.sourceDir);
			// The finally block still closes the stream after this return is evaluated.
			return String.valueOf(is.getChannel().size());

		} catch (NameNotFoundException e) {
			return "";
		} catch (FileNotFoundException e) {
			MntLog.writeE(TAG, e);
			return "";
		} catch (IOException e) {
			MntLog.writeE(TAG, e);
		} finally {
			// Runs on every path, including the early returns inside the catch blocks.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}

	/**
	 * Returns the package's icon, or null when the package is not installed.
	 */
	public static Drawable getIcon(PackageManager pm, String packageName) {
		Drawable appIcon = null;

		try {
			appIcon = pm.getApplicationIcon(packageName);
		} catch (NameNotFoundException e) {
			MntLog.writeE(TAG, e);
		}

		return appIcon;
	}

	/**
	 * Reads the package name out of an APK file without installing it; returns null on failure.
	 */
	public static String getPackageNameFromAPK(Context context, String packageFile) {
		PackageManager pm;
		String strPkgName = null;

		try {
			pm = context.getPackageManager();
			// getPackageArchiveInfo returns null for a file it cannot parse; the field access then
			// throws and the catch leaves the result null.
			PackageInfo packageArchiveInfo = pm.getPackageArchiveInfo(packageFile, 0);
			strPkgName = packageArchiveInfo.packageName;
		} catch (Exception e) {
			MntLog.writeE(TAG, e);
		}

		return strPkgName;
	}

	/**
	 * Returns the permissions the package requests in its manifest (not which are granted), or an
	 * empty list when the package is absent, requests none, or the name is null or empty.
	 */
	public static ArrayList<String> getApplicationPermission(Context ctx, String packageName) {
		ArrayList<String> permissionList = new ArrayList<String>();
		final PackageManager pm = ctx.getPackageManager();

		// Every installed application is scanned to find the one whose packageName equals the
		// argument.
		List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

		try {
			for (ApplicationInfo packageInfo : packages) {
				// A null or empty name breaks out on the first element, so the list is returned
				// empty.
				if ((packageName != null) && (packageName.length() != 0)) {

					if (packageName.equals(packageInfo.packageName)) {
						MntLog.writeD(TAG, "App: " + packageInfo.name + " Package: " + packageInfo.packageName);

						PackageInfo info = pm.getPackageInfo(packageInfo.packageName, PackageManager.GET_PERMISSIONS);
						String[] permissions = info.requestedPermissions;

						// With no requested permissions the loop goes on over the remaining
						// packages and the empty list is returned at the end.
						if (permissions == null)
							continue;

						Collections.addAll(permissionList, permissions);
						return permissionList;
					}
				} else {
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return permissionList;
	}

	/**
	 * True only when both lists are non-null, have the same size and hold equal m_id values at
	 * every index; order counts, so [a,b] and [b,a] differ.
	 */
	public static boolean isEquals(ArrayList<Application> list1, ArrayList<Application> list2) {
		if ((list1 == null) || (list2 == null))
			return false;

		if (list1.size() != list2.size())
			return false;

		for (int i = 0; i < list1.size(); i++) {
			Application apl1 = list1.get(i);
			Application apl2 = list2.get(i);

			// Only m_id is compared; other Application fields are ignored.
			if (!apl1.m_id.equals(apl2.m_id)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Compares two dotted version strings after padding each dot-separated part to a fixed width;
	 * the sign of the result follows String.compareTo.
	 */
	public static int compareVersion(String x, String y) {
		x = normalisedVersion(x);
		y = normalisedVersion(y);
		return x.compareTo(y);
	}

	private static String normalisedVersion(String version) {
		return normalisedVersion(version, ".", 3);
	}

	/**
	 * Splits on the literal separator and left-justifies each part in a field of maxWidth
	 * characters, padding on the right with spaces; parts longer than maxWidth are kept whole.
	 */
	private static String normalisedVersion(String version, String sep, int maxWidth) {
		// Pattern.LITERAL makes "." split on a dot rather than on every character.
		String[] split = Pattern.compile(sep, Pattern.LITERAL).split(version);

		StringBuilder sb = new StringBuilder();
		for (String s : split) {
			// Example with width 3: "2.0" becomes "2  0  " and "1.9" becomes "1  9  ", so
			// compareVersion("2.0", "1.9") is positive; "1.2" against "1.2.1" compares "1  2  "
			// with "1  2  1  " and is negative because the shorter string is a prefix.
			sb.append(String.format("%-" + maxWidth + "s", s));
		}

		return sb.toString();
	}

	/**
	 * Launches a package and returns true once the start request is made; false only when an
	 * exception reaches the outer catch.
	 */
	public static boolean runApplication(Context context, String packageName) {
		try {
			// One hard-coded package is started through its custom URI scheme with the device's
			// Wi-Fi MAC as the connection name, not through its launcher intent.
			if (packageName.equals("com.mhsoft.gateguestforrelayopasnet")) {
				StringBuilder userString = new StringBuilder();
				userString.append(MntDevice.getWIFIMAC(context));

				callGateGuest(context, userString.toString());

			} else {
				// getLaunchIntentForPackage returns null for a package with no launcher activity;
				// the next line then throws and the method returns false.
				Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}

			return true;
		} catch (Exception e) {
			MntLog.writeE(TAG, e);
		}
		return false;
	}

	private static void callGateGuest(Context context, String data) {
		try {
			MntLog.writeI(TAG, "Call GateGuest App");

			String uri = "gaterelay://exec?";

			StringBuilder sb = new StringBuilder();
			sb.append(uri).append("connectionname=").append(data);

			// The data is appended without URI encoding, so it is passed exactly as built.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sb.toString()));
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// A missing handler is logged here and not rethrown, so runApplication still returns
			// true in that case.
			MntLog.writeE(TAG, e);
		}

	}

	/**
	 * True when version_app sorts after the installed package's versionName as a plain string; a
	 * null version_app gives false.
	 */
	public static boolean needUpdateApp(Context context, String packageName, String version_app) {
		String vaersion_this = null;
		if (version_app == null)
			return false;
		// Plain String.compareTo, not compareVersion: "2.1" against installed "2.0" gives true,
		// and a package that is not installed yields "" so any non-empty version_app gives true.
		if (version_app.compareTo((vaersion_this = MntApplication.getVersionName(context, packageName))) > 0) {
			return true;
		}

		return false;
	}

	/**
	 * Starts installation of an APK and returns true once a command or installer intent has been
	 * dispatched; false when the file does not exist or an exception is caught.
	 */
	public static boolean installApk(Context context, String fileName, String taskId) {
		File file = null;

		try {
			file = new File(fileName);
			if (file.exists() == false) {
				MntLog.writeE(TAG, fileName + " file is not exist.");
				return false;
			}

			// The manufacturer-agent route needs enrollment, the manufacture API type, and an
			// agent type outside the three excluded ones; every other case falls to the platform
			// installer below.
			if (MntUtil.checkEnrollment(context) && (Agent.getAPIType(context) == Agent.AGENT_TYPE_MANUFACTURE)
					&& (Agent.getAgentType() != Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON)
					&& (Agent.getAgentType() != Agent.AGENT_TYPE_MANUFACTURE_CSI)
					&& (Agent.getAgentType() != Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW)) {

				MntLog.writeD(TAG, "installApk - " + fileName);

				// The manufacturer app id picks which of the four agent packages receives the
				// command; an id matching none of them sends nothing and the method still returns
				// true.
				String strPackage = Agent.getManufactureAppId(context);

				if ("com.talsara.aegis.mf.s".equalsIgnoreCase(strPackage)) {
					String strAgentVersion = MntApplication.getVersionName(context, strPackage);
					// String comparison of the installed agent's version against a threshold; an
					// agent that is not installed gives "", which sorts below the threshold and
					// takes the broadcast branch.
					if (strAgentVersion.compareTo(Agent.MANUFACTURE_SAMSUNG_AGENT_VERSION_30) >= 0) {

						// Newer agents take the command as an explicit activity intent addressed
						// to their license activity.
						ComponentName cn = new ComponentName("com.talsara.aegis.mf.s",
								"com.talsara.aegis.mf.s.ActivityLicense");

						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_SEND);
						intent.addCategory(Intent.CATEGORY_LAUNCHER);
						intent.setComponent(cn);
						intent.putExtra("finish", 0);
						intent.putExtra("commandType", "action");
						intent.putExtra("actionType", "installApp");

						if (taskId != null)
							intent.putExtra("actioTaskId", taskId);

						intent.putExtra("commandValue", fileName);
						intent.putExtra("extra_agent_type", Agent.getAgentType());

						// Only above Android Q is the APK also shared as a content URI with grant
						// flags; setFlags here replaces any flags set earlier on this intent.
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
							intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

							// The authority is this app's package name plus ".provider" and must
							// match a FileProvider declared for it, otherwise getUriForFile throws
							// and the method returns false.
							Uri fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider",
									new File(fileName));
							intent.putExtra(Intent.EXTRA_STREAM, fileUri);
						}

						context.startActivity(intent);
					} else {
						// Older agents get the same extras as a broadcast instead of an activity
						// start.
						Intent inInstallApp = new Intent();
						inInstallApp.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND");
						inInstallApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						inInstallApp.putExtra("commandType", "action");
						inInstallApp.putExtra("actionType", "installApp");

						if (taskId != null)
							inInstallApp.putExtra("actioTaskId", taskId);

						inInstallApp.putExtra("commandValue", fileName);
						inInstallApp.putExtra("extra_agent_type", Agent.getAgentType());
						// setPackage limits delivery of the broadcast to that one agent package.
						inInstallApp.setPackage("com.talsara.aegis.mf.s");

						context.sendBroadcast(inInstallApp);
					}
				} else if ("com.talsara.aegis.mf.l".equalsIgnoreCase(strPackage)) {
					// Same activity-or-broadcast choice as above, with its own version threshold.
					String strAgentVersion = MntApplication.getVersionName(context, strPackage);
					if (strAgentVersion.compareTo(Agent.MANUFACTURE_LG_AGENT_VERSION_20) >= 0) {

						ComponentName cn = new ComponentName("com.talsara.aegis.mf.l",
								"com.talsara.aegis.mf.l.ActivityLicense");

						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_SEND);
						intent.addCategory(Intent.CATEGORY_LAUNCHER);
						intent.setComponent(cn);
						intent.putExtra("finish", 0);
						intent.putExtra("commandType", "action");
						intent.putExtra("actionType", "installApp");

						if (taskId != null)
							intent.putExtra("actioTaskId", taskId);

						intent.putExtra("commandValue", fileName);
						intent.putExtra("extra_agent_type", Agent.getAgentType());

						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
							intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

							Uri fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider",
									new File(fileName));
							intent.putExtra(Intent.EXTRA_STREAM, fileUri);
						}

						context.startActivity(intent);
					} else {
						Intent inInstallApp = new Intent();
						inInstallApp.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND");
						inInstallApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						inInstallApp.putExtra("commandType", "action");
						inInstallApp.putExtra("actionType", "installApp");

						if (taskId != null)
							inInstallApp.putExtra("actioTaskId", taskId);

						inInstallApp.putExtra("commandValue", fileName);
						inInstallApp.putExtra("extra_agent_type", Agent.getAgentType());
						inInstallApp.setPackage("com.talsara.aegis.mf.l");

						context.sendBroadcast(inInstallApp);
					}
				} else if ("com.talsara.aegis.mf.h".equalsIgnoreCase(strPackage)) {
					// The version is read and compared inline; the same "" rule for a missing
					// agent applies.
					if (MntApplication.getVersionName(context, strPackage)
							.compareTo(Agent.MANUFACTURE_HUAWEI_AGENT_VERSION) >= 0) {

						ComponentName cn = new ComponentName("com.talsara.aegis.mf.h",
								"com.talsara.aegis.mf.h.ActivityLicense");

						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_SEND);
						intent.addCategory(Intent.CATEGORY_LAUNCHER);
						intent.setComponent(cn);
						intent.putExtra("finish", 0);
						intent.putExtra("commandType", "action");
						intent.putExtra("actionType", "installApp");

						if (taskId != null)
							intent.putExtra("actioTaskId", taskId);

						intent.putExtra("commandValue", fileName);
						intent.putExtra("extra_agent_type", Agent.getAgentType());

						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
							intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

							Uri fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider",
									new File(fileName));
							intent.putExtra(Intent.EXTRA_STREAM, fileUri);
						}

						context.startActivity(intent);
					} else {
						Intent inInstallApp = new Intent();
						inInstallApp.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND");
						inInstallApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						inInstallApp.putExtra("commandType", "action");
						inInstallApp.putExtra("actionType", "installApp");

						if (taskId != null)
							inInstallApp.putExtra("actioTaskId", taskId);

						inInstallApp.putExtra("commandValue", fileName);
						inInstallApp.putExtra("extra_agent_type", Agent.getAgentType());
						inInstallApp.setPackage("com.talsara.aegis.mf.h");

						context.sendBroadcast(inInstallApp);
					}
				} else if ("com.talsara.aegis.mf.x".equalsIgnoreCase(strPackage)) {
					// Last of the four agent packages, handled the same way as the others.
					if (MntApplication.getVersionName(context, strPackage)
							.compareTo(Agent.MANUFACTURE_XIAOMI_AGENT_VERSION) >= 0) {

						ComponentName cn = new ComponentName("com.talsara.aegis.mf.x",
								"com.talsara.aegis.mf.x.ActivityLicense");

						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_SEND);
						intent.addCategory(Intent.CATEGORY_LAUNCHER);
						intent.setComponent(cn);
						intent.putExtra("finish", 0);
						intent.putExtra("commandType", "action");
						intent.putExtra("actionType", "installApp");

						if (taskId != null)
							intent.putExtra("actioTaskId", taskId);

						intent.putExtra("commandValue", fileName);
						intent.putExtra("extra_agent_type", Agent.getAgentType());

						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
							intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

							Uri fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider",
									new File(fileName));
							intent.putExtra(Intent.EXTRA_STREAM, fileUri);
						}

						context.startActivity(intent);
					} else {
						Intent inInstallApp = new Intent();
						inInstallApp.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND");
						inInstallApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						inInstallApp.putExtra("commandType", "action");
						inInstallApp.putExtra("actionType", "installApp");

						if (taskId != null)
							inInstallApp.putExtra("actioTaskId", taskId);

						inInstallApp.putExtra("commandValue", fileName);
						inInstallApp.putExtra("extra_agent_type", Agent.getAgentType());
						inInstallApp.setPackage("com.talsara.aegis.mf.x");

						context.sendBroadcast(inInstallApp);
					}
				}
			} else {
				// Android Q and later use ACTION_VIEW on a content URI, N up to before Q use
				// ACTION_INSTALL_PACKAGE on a content URI, and older releases use a raw file URI.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					// installs the copy kept in the agent's temp folder instead of the given file
					file = new File("/data/data/com.talsara.aegis.gt/files/Aegis/temp/com.talsara.aegis.gt.apk");

					// The content URI is built for the fixed temp path set just above, not for the
					// path that was checked for existence.
					Uri fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);

					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
							| Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
					intent.putExtra(Intent.EXTRA_INSTALLER_PACKAGE_NAME, context.getPackageName());
					intent.setDataAndType(fileUri, "application/vnd.android.package-archive");

					context.startActivity(intent);
				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

					Uri fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);

					Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
							| Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
					intent.putExtra(Intent.EXTRA_INSTALLER_PACKAGE_NAME, context.getPackageName());
					intent.setDataAndType(fileUri, "application/vnd.android.package-archive");

					context.startActivity(intent);
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Raw file URIs work only below N, which is why this branch is kept for those
					// releases.
					intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					context.startActivity(intent);
				}
			}

			// True means an intent was dispatched, not that the install finished.
			return true;
		} catch (Exception e) {
			MntLog.writeE(TAG, e);
		}

		return false;
	}

	/**
	 * Opens the platform installer for the given APK with no manufacturer-agent routing; returns
	 * false when the file is missing or an exception is caught.
	 */
	public static boolean installPackageManagerApk(Context context, String fileName) {

		File file = null;

		try {
			file = new File(fileName);
			if (file.exists() == false) {
				MntLog.writeE(TAG, fileName + " file is not exist.");
				return false;
			}

			// Content URI with grant flags from N onward, raw file URI before that, for the same
			// reason as in installApk.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

				Uri fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);

				Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
				intent.putExtra(Intent.EXTRA_INSTALLER_PACKAGE_NAME, context.getPackageName());
				intent.setDataAndType(fileUri, "application/vnd.android.package-archive");

				context.startActivity(intent);
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				context.startActivity(intent);
			}
			return true;
		} catch (Exception e) {
			MntLog.writeE(TAG, e);
		}

		return false;
	}

	/**
	 * True when PackageManager knows the package; null or empty names, unknown packages and lookup
	 * errors all give false.
	 */
	public static boolean checkInstalled(Context context, String strPackage) {
		PackageManager pm = context.getPackageManager();
		PackageInfo pi = null;

		if ((strPackage == null) || "".equals(strPackage)) {
			MntLog.writeE(TAG, "input error: [" + strPackage + "]");
			return false;
		}

		try {
			pi = pm.getPackageInfo(strPackage, 0);

			if (pi != null)
				return true;

			MntLog.writeE(TAG, "PackageInfo is null: " + strPackage);

		} catch (NameNotFoundException e) {
		} catch (Exception e) {
			MntLog.writeE(TAG, "packageName Exception: " + strPackage);
			MntLog.writeE(TAG, e);
		}

		return false;
	}

	/**
	 * PackageManager form of checkInstalled with identical results.
	 */
	public static boolean checkInstalled(PackageManager pm, String strPackage) {
		PackageInfo pi = null;

		if ((strPackage == null) || "".equals(strPackage)) {
			MntLog.writeE(TAG, "input error: [" + strPackage + "]");
			return false;
		}

		try {
			pi = pm.getPackageInfo(strPackage, 0);

			if (pi != null)
				return true;

			MntLog.writeE(TAG, "PackageInfo is null: " + strPackage);

		} catch (NameNotFoundException e) {
		} catch (Exception e) {
			MntLog.writeE(TAG, "packageName Exception: " + strPackage);
			MntLog.writeE(TAG, e);
		}

		return false;
	}

	/**
	 * Returns the installed package's versionName, or null when the name is null or empty, the
	 * package is unknown, or lookup fails.
	 */
	public static String isInstalled(PackageManager pm, String packageName) {
		PackageInfo pi = null;

		if ((packageName == null) || "".equals(packageName)) {
			MntLog.writeE(TAG, "input error: [" + packageName + "]");
			return null;
		}

		try {
			pi = pm.getPackageInfo(packageName, 0);

			// A package installed without a versionName also returns null, the same as a missing
			// one.
			if (pi != null)
				return pi.versionName;

			MntLog.writeE(TAG, "PackageInfo is null: " + packageName);

		} catch (NameNotFoundException e) {
		} catch (Exception e) {
			MntLog.writeE(TAG, "packageName Exception: " + packageName);
			MntLog.writeE(TAG, e);
		}

		return null;
	}

	/**
	 * Opens the system uninstall screen for the package; true means the intent was started, not
	 * that the package was removed.
	 */
	public static boolean uninstallApk(Context context, String packageName) {

		// ACTION_DELETE expects a "package:" URI naming the target package.
		String uri = "package:" + packageName;

		try {
			Intent intent = new Intent(Intent.ACTION_DELETE);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setData(Uri.parse(uri));
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			MntLog.writeE(TAG, e);
		}

		return false;
	}

	/**
	 * Removes a package through the manufacturer agent when the device is enrolled and
	 * enterpriseApp is true; otherwise opens the system uninstall screen.
	 */
	public static boolean uninstallApk(Context context, String packageName, boolean enterpriseApp, String taskId) {

		String uri = "package:" + packageName;
		try {
			MntLog.writeD(TAG, "uninstallApk - " + packageName);

			// Both conditions are needed for the agent route; either one false goes straight to
			// ACTION_DELETE.
			if (MntUtil.checkEnrollment(context) && enterpriseApp) {
				String strAgentVersion = null;
				String strPackage = Agent.getManufactureAppId(context);
				if ("com.talsara.aegis.mf.s".equalsIgnoreCase(strPackage)) {
					strAgentVersion = MntApplication.getVersionName(context, strPackage);
					// Same version threshold as installApk: newer agents take an activity intent,
					// older ones or a missing agent take a broadcast.
					if (strAgentVersion.compareTo(Agent.MANUFACTURE_SAMSUNG_AGENT_VERSION_30) >= 0) {
						ComponentName cn = new ComponentName("com.talsara.aegis.mf.s",
								"com.talsara.aegis.mf.s.ActivityLicense");
						// Unlike installApk, the activity intent here carries the managing-command
						// action and FLAG_ACTIVITY_NEW_TASK, with actionType "removeApp" and the
						// package name as commandValue.
						Intent intent = new Intent("com.talsara.aegis.AEGIS_MANAGING_COMMAND");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.addCategory(Intent.CATEGORY_LAUNCHER);
						intent.setComponent(cn);
						intent.putExtra("finish", 0);
						intent.putExtra("commandType", "action");
						intent.putExtra("actionType", "removeApp");
						intent.putExtra("commandValue", packageName);

						if (taskId != null)
							intent.putExtra("actioTaskId", taskId);

						intent.putExtra("extra_agent_type", Agent.getAgentType());

						context.startActivity(intent);
					} else {
						// The broadcast carries the same extras and is restricted to the agent
						// package by setPackage.
						Intent inInstallApp = new Intent();
						inInstallApp.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND");
						inInstallApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						inInstallApp.putExtra("commandType", "action");
						inInstallApp.putExtra("actionType", "removeApp");

						if (taskId != null)
							inInstallApp.putExtra("actioTaskId", taskId);

						inInstallApp.putExtra("commandValue", packageName);
						inInstallApp.putExtra("extra_agent_type", Agent.getAgentType());
						inInstallApp.setPackage("com.talsara.aegis.mf.s");

						context.sendBroadcast(inInstallApp);
					}
				} else if ("com.talsara.aegis.mf.l".equalsIgnoreCase(strPackage)) {
					strAgentVersion = MntApplication.getVersionName(context, strPackage);
					if (strAgentVersion.compareTo(Agent.MANUFACTURE_LG_AGENT_VERSION_20) >= 0) {
						ComponentName cn = new ComponentName("com.talsara.aegis.mf.l",
								"com.talsara.aegis.mf.l.ActivityLicense");
						Intent intent = new Intent("com.talsara.aegis.AEGIS_MANAGING_COMMAND");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.addCategory(Intent.CATEGORY_LAUNCHER);
						intent.setComponent(cn);
						intent.putExtra("finish", 0);
						intent.putExtra("commandType", "action");
						intent.putExtra("actionType", "removeApp");
						intent.putExtra("commandValue", packageName);

						if (taskId != null)
							intent.putExtra("actioTaskId", taskId);

						intent.putExtra("extra_agent_type", Agent.getAgentType());

						context.startActivity(intent);
					} else {
						Intent inInstallApp = new Intent();
						inInstallApp.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND");
						inInstallApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						inInstallApp.putExtra("commandType", "action");
						inInstallApp.putExtra("actionType", "removeApp");

						if (taskId != null)
							inInstallApp.putExtra("actioTaskId", taskId);

						inInstallApp.putExtra("commandValue", packageName);
						inInstallApp.putExtra("extra_agent_type", Agent.getAgentType());
						inInstallApp.setPackage("com.talsara.aegis.mf.l");

						context.sendBroadcast(inInstallApp);
					}
				} else if ("com.talsara.aegis.mf.h".equalsIgnoreCase(strPackage)) {
					if (MntApplication.getVersionName(context, strPackage)
							.compareTo(Agent.MANUFACTURE_HUAWEI_AGENT_VERSION) >= 0) {
						ComponentName cn = new ComponentName("com.talsara.aegis.mf.h",
								"com.talsara.aegis.mf.h.ActivityLicense");
						Intent intent = new Intent("com.talsara.aegis.AEGIS_MANAGING_COMMAND");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.addCategory(Intent.CATEGORY_LAUNCHER);
						intent.setComponent(cn);
						intent.putExtra("finish", 0);
						intent.putExtra("commandType", "action");
						intent.putExtra("actionType", "removeApp");
						intent.putExtra("commandValue", packageName);

						if (taskId != null)
							intent.putExtra("actioTaskId", taskId);

						intent.putExtra("extra_agent_type", Agent.getAgentType());

						context.startActivity(intent);
					} else {
						Intent inInstallApp = new Intent();
						inInstallApp.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND");
						inInstallApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						inInstallApp.putExtra("commandType", "action");
						inInstallApp.putExtra("actionType", "removeApp");

						if (taskId != null)
							inInstallApp.putExtra("actioTaskId", taskId);

						inInstallApp.putExtra("commandValue", packageName);
						inInstallApp.putExtra("extra_agent_type", Agent.getAgentType());
						inInstallApp.setPackage("com.talsara.aegis.mf.h");

						context.sendBroadcast(inInstallApp);
					}
				} else if ("com.talsara.aegis.mf.x".equalsIgnoreCase(strPackage)) {
					if (MntApplication.getVersionName(context, strPackage)
							.compareTo(Agent.MANUFACTURE_XIAOMI_AGENT_VERSION) >= 0) {
						ComponentName cn = new ComponentName("com.talsara.aegis.mf.x",
								"com.talsara.aegis.mf.x.ActivityLicense");
						Intent intent = new Intent("com.talsara.aegis.AEGIS_MANAGING_COMMAND");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.addCategory(Intent.CATEGORY_LAUNCHER);
						intent.setComponent(cn);
						intent.putExtra("finish", 0);
						intent.putExtra("commandType", "action");
						intent.putExtra("actionType", "removeApp");
						intent.putExtra("commandValue", packageName);

						if (taskId != null)
							intent.putExtra("actioTaskId", taskId);

						intent.putExtra("extra_agent_type", Agent.getAgentType());

						context.startActivity(intent);
					} else {
						Intent inInstallApp = new Intent();
						inInstallApp.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND");
						inInstallApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						inInstallApp.putExtra("commandType", "action");
						inInstallApp.putExtra("actionType", "removeApp");

						if (taskId != null)
							inInstallApp.putExtra("actioTaskId", taskId);

						inInstallApp.putExtra("commandValue", packageName);
						inInstallApp.putExtra("extra_agent_type", Agent.getAgentType());
						inInstallApp.setPackage("com.talsara.aegis.mf.x");

						context.sendBroadcast(inInstallApp);
					}
				}
			} else {
				// Fallback to the platform uninstaller, used when not enrolled or the app is not
				// an enterprise app.
				Intent intent = new Intent(Intent.ACTION_DELETE);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setData(Uri.parse(uri));
				context.startActivity(intent);
			}
			// Reached after any branch, including a manufacturer id that matches none of the four
			// agents.
			return true;
		} catch (Exception e) {
			MntLog.writeE(TAG, e);
		}

		return false;
	}

	/**
	 * When one of the listed services is running, shows a long toast asking the user to close that
	 * app before installing.
	 */
	public static void checkInstallInterruptService(Context context, String[] interruptServices) {
		String packageName = MntUtil.isRunningServices(context, interruptServices);
		if (packageName != null) {
			String appName = MntApplication.getName(context.getPackageManager(), packageName);
			// The label comes from the PackageManager overload of getName, so an unknown package
			// gives an empty name in the message.
			MntUtil.sendToastLong(context, appName + " 앱을 종료 후 설치하시기 바랍니다.");
		}
	}

	/**
	 * Returns the black-list entries whose m_id matches an installed package, system apps
	 * included; an empty or null list gives an empty result.
	 */
	public static ArrayList<Application> checkBlackList(Context context, ArrayList<Application> blackAppList) {
		ArrayList<Application> blackListedApps = new ArrayList<Application>();

		if ((blackAppList == null) || (blackAppList.size() == 0))
			return blackListedApps;

		// GET_UNINSTALLED_PACKAGES also lists packages removed while their data was kept, so those
		// can match too.
		List<PackageInfo> packList = context.getPackageManager()
				.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);

		for (PackageInfo packageInfo : packList) {
			String building_packageName = packageInfo.packageName;

			// This app itself is never reported, even if it appears in the black list.
			if (building_packageName.equals(context.getPackageName())) { // skip aegis agent
				continue;
			}

			// Every matching entry is added, so a package listed twice in blackAppList appears
			// twice in the result.
			for (Application app : blackAppList) {
				if (building_packageName.equals(app.m_id)) {
					blackListedApps.add(app);
				}
			}
		}

		return blackListedApps;
	}

	/**
	 * Like checkBlackList, but skips system apps, this app, the four agent packages and the
	 * sandbox and container packages, and marks each match's m_type.
	 */
	public static ArrayList<Application> checkBlackListByActivity(Context context,
			ArrayList<Application> blackAppList) {
		ArrayList<Application> blackListedApps = new ArrayList<Application>();

		if ((blackAppList == null) || (blackAppList.size() == 0))
			return blackListedApps;

		List<PackageInfo> packList = context.getPackageManager()
				.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);

		for (PackageInfo packageInfo : packList) {
			// FLAG_SYSTEM is tested on applicationInfo, so updated system apps are skipped as
			// well.
			ApplicationInfo ai = packageInfo.applicationInfo;
			/* Skip system app */
			if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
				continue;

			String building_packageName = packageInfo.packageName;

			/* skip agent self. */
			if (building_packageName.equals(context.getPackageName()))
				continue;

			/* skip manufacturer agent. */
			if (building_packageName.equals("com.talsara.aegis.mf.s"))
				continue;

			/* skip manufacturer agent. */
			if (building_packageName.equals("com.talsara.aegis.mf.l"))
				continue;

			/* skip manufacturer agent. */
			if (building_packageName.equals("com.talsara.aegis.mf.h"))
				continue;

			/* skip manufacturer agent. */
			if (building_packageName.equals("com.talsara.aegis.mf.x"))
				continue;

			/* Condition including sandbox env, knox */
			if (building_packageName.contains("sec_container_1.com"))
				continue;

			/* skip knox launcher */
			if (building_packageName.equals("com.sec.android.app.knoxlauncher"))
				continue;

			// The loop runs over all entries without breaking, so duplicate entries are all added.
			for (Application app : blackAppList) {
				if (building_packageName.equals(app.m_id)) {
					// The type is written on the caller's own Application objects, so the input
					// list is changed as well as the result.
					app.m_type = "5";
					blackListedApps.add(app);
				}
			}
		}

		return blackListedApps;
	}

	/**
	 * Returns a new Application, with m_id, label and m_type set, for each non-system installed
	 * package that is not in the white list; skip rules match checkBlackListByActivity except the
	 * agent packages.
	 */
	public static ArrayList<Application> checkWhiteList(Context context, ArrayList<Application> whiteAppList) {
		ArrayList<Application> notListed = new ArrayList<Application>();

		if (whiteAppList == null || whiteAppList.size() == 0)
			return notListed;

		PackageManager pm = context.getPackageManager();
		List<PackageInfo> packList = context.getPackageManager()
				.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);

		for (PackageInfo packageInfo : packList) {
			ApplicationInfo ai = packageInfo.applicationInfo;
			/* Skip system app */
			if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
				continue;

			String building_packageName = packageInfo.packageName;
			// The label is looked up before the skip checks, so skipped packages still cost a
			// PackageManager call.
			String appName = MntApplication.getName(pm, building_packageName);

			if (building_packageName.equals(context.getPackageName())) // skip agent self.
				continue;

			if (building_packageName.contains("sec_container_1.com")) // 삼성 knox, 샌드박스 패키지만
																		// 포함한 경우도 제외
				continue;

			if (building_packageName.equals("com.sec.android.app.knoxlauncher")) // skip knox launcher
				continue;

			// Membership is a linear scan on m_id, stopping at the first match.
			boolean isContained = false;
			for (Application app : whiteAppList) {
				if (building_packageName.equals(app.m_id)) {
					isContained = true;
					break;
				}
			}

			// Entries are newly made, so the caller's white list is left unchanged.
			if (!isContained) {
				Application app = new Application();
				app.m_id = building_packageName;
				app.m_name = appName;
				app.m_type = "5";
				notListed.add(app);
			}
		} // end of for ( PackageInfo packageInfo : packList ) {

		return notListed;
	}

	/**
	 * Parses the stored enterprise app list XML; returns null when the file is missing, unreadable
	 * or cannot be parsed.
	 */
	public static ArrayList<Application> getEnterpriseAppList(Context context) {
		ArrayList<Application> alist = null;

		String strFilePath = MntFile.getPath(context, "/Aegis/task/enterpriseAppList.xml");
		if (MntFile.exist(strFilePath) == false)
			return null;

		String xml = MntFile.readFile(strFilePath);
		if (xml == null)
			return null;

		alist = MntXml.getAppInfo(xml);
		if (alist == null)
			return null;

		return alist;
	}

	/**
	 * True when packageName matches an m_id in the stored enterprise app list; false when the file
	 * is missing, unreadable or unparsable.
	 */
	public static boolean isEnterpriseApp(Context context, String packageName) {
		ArrayList<Application> alist = null;

		String strFilePath = MntFile.getPath(context, "/Aegis/task/enterpriseAppList.xml");
		if (MntFile.exist(strFilePath) == false)
			return false;

		String xml = MntFile.readFile(strFilePath);
		if (xml == null)
			return false;

		alist = MntXml.getAppInfo(xml);
		if (alist == null)
			return false;

		boolean isContained = false;
		for (Application app : alist) {
			// packageName must be non-null: it is dereferenced here and the exception is not
			// caught.
			if (packageName.equals(app.m_id)) {
				isContained = true;
				break;
			}
		}

		return isContained;
	}

	/**
	 * AEGIS 모바일 MDM 정책에 관리되고 있는 applicaiton이면 true
	 */
	public static boolean isManagedApp(Context context, String packageName) {
		// Reads and parses the policy file on every call, with nothing cached between calls.
		String strPolicyPath = Agent.getAgentPolicyFilePath(context);
		if (strPolicyPath == null || !MntFile.exist(strPolicyPath))
			return false;

		MntData.PolicySet policySet = null;
		String strXmlMessage = MntFile.readFile(strPolicyPath);
		// An empty file leaves policySet null, which returns false below.
		if (strXmlMessage.length() > 0) {
			policySet = MntXml.getPolicySet(strXmlMessage);
			// The sender field is set on the freshly parsed set, which is used only within this
			// method.
			policySet.m_sender = BroadcastReceiverRestartAegisSAFER.class.getName();
		}

		if (policySet == null)
			return false;

		try {
			// Only policies keyed "allowApplication" are searched, and the first m_id equal to
			// packageName returns true.
			for (final MntData.Policy policy : policySet.m_policyList) {
				if ("allowApplication".equals(policy.m_key)) {
					for (Application app : policy.m_application) {
						if (app.m_id.equals(packageName))
							return true;
					}
				}
			}
		} catch (final SecurityException e) {
			MntLog.writeE(TAG, e);
		}

		return false;
	}

	/**
	 * app 설치 시간 가져옴.
	 */
	public static String getAppFirstInstallTime(final Context context, final String packageName) {
		// Returns the first install time of the package as a formatted string, or null when the
		// package is unknown or a null value is met.
		try {
			final PackageManager pm = context.getPackageManager();
			final PackageInfo pi = pm.getPackageInfo(packageName, 0);

			// firstInstallTime is milliseconds since the epoch and is converted by localToGMT
			// before getTime_Coc formats it.
			String strTime = MntUtil.localToGMT(pi.firstInstallTime);
			strTime = MntUtil.getTime_Coc(strTime);

			return strTime;
		} catch (NullPointerException e) {
			MntLog.writeE(TAG, e);
		} catch (NameNotFoundException e) {
			MntLog.writeE(TAG, e);
		}

		return null;

	}

	/*
	 * Always reports the agent launcher as the default one.
	 */
	public static boolean isMyLauncherDefault(Context context) {
		// The context argument is not read.
		return true;
	}
}
