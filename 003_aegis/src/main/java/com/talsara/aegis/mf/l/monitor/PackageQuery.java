/*
 * Queries the package manager to build lists of apps from three sources: launcher activities of
 * system apps not signed with the platform key, installed non-system apps, and widget providers.
 * Each collector appends to the caller's list, skips package names already present, and returns
 * that same list, so the first source to add a package decides its type code. Other lookups return
 * labels, version names, the target SDK and platform signing. When a package cannot be found they
 * return an empty, null, -1 or false value instead of throwing. compareVersions compares dotted
 * version strings.
 */
package com.talsara.aegis.mf.l.monitor;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.talsara.aegis.mf.l.constant.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class PackageQuery {
    private static final String TAG = "a";

    private static List<ResolveInfo> queryLauncherActivities(Context context) {
        // MAIN plus LAUNCHER matches activities shown in the app launcher; flags 0 adds no extra
        // filtering.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        return context.getPackageManager().queryIntentActivities(intent, 0);
    }

    public static String getAppLabel(PackageManager packageManager, String packageName) {
        String label = "";

        // Null or empty names yield "" after logging, and an unknown package yields "" without
        // logging.
        if (packageName == null || packageName.isEmpty()) {
            Logger.logError(TAG, "input error: [" + packageName + "]");
            label = "";
        } else {
            try {
                PackageInfo info = packageManager.getPackageInfo(packageName, 0);
                if(info != null)
                    label = (String)packageManager.getApplicationLabel(info.applicationInfo);
                else
                    Logger.logError(TAG, "packageInfo is null:" + packageName);
            } catch (PackageManager.NameNotFoundException e1) {
            } catch (Exception e) {
                Logger.logError(TAG, "packageName Exception:" + packageName);
            }

            // Ampersands are spelled out, so "Tom&Jerry" becomes "Tom and Jerry".
            if(label.contains("&"))
                label = label.replaceAll("&", " and ");
        }

        return label;
    }

    public static ArrayList<Application> collectLauncherApps(Context context, ArrayList<Application> apps) {
        List<ResolveInfo> launcherActivities = queryLauncherActivities(context);
        Iterator<ResolveInfo> it = launcherActivities.iterator();

        while (it.hasNext()) {
            ResolveInfo info = it.next();
            // only system apps that are not signed with the platform key
            if (0 == (info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM)
                    || isPlatformSigned(context, info.activityInfo.applicationInfo.packageName)) {
                continue;
            }

            Application app = new Application();
            app.packageName = info.activityInfo.applicationInfo.packageName;
            // Type code 10001 marks apps from this query, while collectInstalledApps uses 20001.
            app.type = String.valueOf(10001);
            app.appName = getAppLabel(context.getPackageManager(), app.packageName);

            boolean isExist = false;
            // Same dedupe as the other collectors: a package already in apps is not added again,
            // whichever source put it there.
            for (Application tempApp : apps) {
                if (app.packageName.equals(tempApp.packageName)) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) apps.add(app);
        }

        return apps;
    }

    public static ArrayList<Application> collectInstalledApps(Context context, ArrayList<Application> apps) {
        PackageManager pm = context.getPackageManager();
        // GET_UNINSTALLED_PACKAGES also returns packages uninstalled with their data kept; only
        // those without FLAG_SYSTEM pass the next check.
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

        for (ApplicationInfo packageInfo : packages) {
            if (0 != (packageInfo.flags & ApplicationInfo.FLAG_SYSTEM))
                continue;

            Application app = new Application();
            app.packageName = packageInfo.packageName;
            app.type = String.valueOf(20001);
            app.appName = getAppLabel(context.getPackageManager(), app.packageName);

            boolean isExist = false;
            for (Application tempApp : apps) {
                if (app.packageName.equals(tempApp.packageName)) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) apps.add(app);
        }

        return apps;
    }

    public static int getTargetSdk(Context context, String packageName) {
        // -1 signals that the package could not be looked up.
        int targetSdk = -1;

        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            if (info != null) {
                targetSdk = info.targetSdkVersion;
            }
        }
        catch (Exception e) {
            Logger.logException(TAG, e);
        }

        return targetSdk;
    }

    public static ArrayList<Application> collectWidgetApps(Context context, ArrayList<Application> apps){
        PackageManager pm = context.getPackageManager();

        List<AppWidgetProviderInfo> widgets = AppWidgetManager.getInstance(context).getInstalledProviders();
        for (AppWidgetProviderInfo info : widgets) {
            Application app = new Application();
            app.packageName = info.provider.getPackageName();
            try{
                // Widget apps get 10001 if they have FLAG_SYSTEM and 20001 otherwise. If the
                // package cannot be found, the type is left unassigned and the app is still added.
                if (0 != (pm.getApplicationInfo(app.packageName, 0).flags & ApplicationInfo.FLAG_SYSTEM))
                    app.type = String.valueOf(10001);
                else
                    app.type = String.valueOf(20001);
            }catch (PackageManager.NameNotFoundException e){
                Logger.logException(TAG, e);
            }
            app.appName = getAppLabel(context.getPackageManager(), app.packageName);

            boolean isExist = false;
            for (Application tempApp : apps) {
                if (app.packageName.equals(tempApp.packageName)) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) apps.add(app);
        }

        return apps;
    }

    public static String getVersionName(PackageManager packageManager, String packageName) {
        String versionName = null;

        // Returns null, not "", for missing input, unknown packages or a null PackageInfo.
        if(packageName == null || "".equals(packageName))
        {
            Logger.logError(TAG, "input error: [" + packageName + "]");
            versionName = null;
        } else {
            try {
                PackageInfo info = packageManager.getPackageInfo(packageName, 0);
                if (info != null)
                    versionName = info.versionName;
                else {
                    Logger.logError(TAG, "PackageInfo is null: " + packageName);
                }
            } catch (PackageManager.NameNotFoundException e) {
            } catch(Exception e) {
                Logger.logError(TAG, "packageName Exception: " + packageName);
                Logger.logException(TAG, e);
            }
        }

        return versionName;
    }

    public static boolean isPlatformSigned(Context context, String packageName) {
        boolean isPlatformSigned = false;

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // The "android" package carries the platform signature, and only the first signature
            // of each package is compared. A package that cannot be found gives false.
            PackageInfo platformInfo = context.getPackageManager().getPackageInfo("android", PackageManager.GET_SIGNATURES);

            if(info != null && info.signatures != null)
                isPlatformSigned = platformInfo.signatures[0].equals(info.signatures[0]);
        }
        catch(PackageManager.NameNotFoundException e) {}

        return isPlatformSigned;
    }

    public static Integer compareVersions(String v1, String v2) {
        // Splits on literal dots. The parts at the first differing position must parse as
        // integers, or Integer.valueOf throws NumberFormatException to the caller.
        List<String> v1parts = new ArrayList<>(Arrays.asList(v1.split("\\.")));
        List<String> v2parts = new ArrayList<>(Arrays.asList(v2.split("\\.")));

        // Pad shorter vector with zeros
        while (v1parts.size() != v2parts.size()) {
            // For example, "1" against "1.0.0" is padded to [1,0,0], so the two compare equal.
            if (v1parts.size() < v2parts.size()) {
                v1parts.add("0");
            } else {
                v2parts.add("0");
            }
        }

        int idx = 0;
        // Skips the prefix of string-equal parts, so "01" and "1" count as different here and are
        // then compared numerically.
        while(idx < v1parts.size() && idx < v2parts.size() && v1parts.get(idx).equals(v2parts.get(idx)))
            idx++;

        // After padding, both lists have the same size, so the fallback returns 0 when every part
        // matched. For example, "1.2" vs "1.10" stops at index 1 and returns signum of 2 compared
        // to 10, which is -1.
        if (idx < v1parts.size() && idx < v2parts.size())
            return Integer.signum(Integer.valueOf(v1parts.get(idx)).compareTo(Integer.valueOf(v2parts.get(idx))));
        else
            return Integer.signum(v1parts.size() - v2parts.size());
    }
}
