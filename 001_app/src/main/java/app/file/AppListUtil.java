/*
 * Builds and filters lists of Application records from the package manager. Sources are launcher
 * activities of system apps not signed with the platform key, non-system installed apps, and
 * widget providers. The add methods append to the caller's list in place and return it, skipping
 * any package name already present, so they can be chained on one list without duplicates. Labels
 * come from getAppLabel. Helpers also read target SDK, compare platform signatures and check an
 * enterprise app list file.
 */
package app.file;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.talsara.aegis.mf.s.constant.Application;

import java.util.ArrayList;
import java.util.List;

public class AppListUtil {

    public static final String TAG = "a";

    /**
     * Returns a new list of the entries of applications whose packageName matches no entry of
     * excludeAppList, in their original order. Neither input is changed. Each item scans the whole
     * exclude list, so the cost grows with the product of the two sizes.
     */
    public static ArrayList<Application> excludeApps(ArrayList<Application> applications, ArrayList<Application> excludeAppList) {
        ArrayList<Application> excludeApp = new ArrayList<>();

        for (Application app2 : applications) {
            boolean bApp = false;
            for (Application exApp : excludeAppList) {
                if (app2.packageName.equals(exApp.packageName)) {
                    bApp = true;
                    break;
                }
            }
            if(!bApp) excludeApp.add(app2);

        }
        return excludeApp;
    }

    /**
     * An ACTION_MAIN intent in CATEGORY_LAUNCHER matches activities shown in the launcher. An app
     * with several such activities appears several times in the result.
     */
    public static List<ResolveInfo> queryLauncherActivities(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        PackageManager pm = context.getPackageManager();
        return pm.queryIntentActivities(intent, 0);
    }


    public static String getAppLabel(PackageManager pm, String packageName) {
        String app_label = "";
        PackageInfo packageInfo = null;

        // Null or empty names return the empty string at once, so callers always receive a
        // non-null label.
        if (packageName == null || packageName.isEmpty()) {
            Logger.logError(TAG, "input error: [" + packageName + "]");
            return app_label;
        }

        try {
            packageInfo = pm.getPackageInfo(packageName, 0);
            // An unknown package is ignored silently and the label stays empty. The cast of the
            // CharSequence label to String is inside the try, so a failure there is logged and
            // also leaves the label empty.
            if (packageInfo != null) {
                app_label = (String) pm.getApplicationLabel(packageInfo.applicationInfo);
            } else {
                Logger.logError(TAG, "packageInfo is null:" + packageName);
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (Exception e) {
            Logger.logError(TAG, "packageName Exception:" + packageName);
        }

        // substitude to '&'(ampersand character : 0x26)
        if (app_label.contains("&")) {
            // Every ampersand becomes the word "and" with spaces, so R&D turns into R and D.
            app_label = app_label.replaceAll("&", " and ");
        }
        return app_label;
    }

    public static ArrayList<Application> addLauncherApps(Context context, ArrayList<Application> appListForFile) {
        List<ResolveInfo> apps = queryLauncherActivities(context);
        for (ResolveInfo resolveInfo : apps) {
            // Only system apps pass, and of those only ones whose first signature differs from the
            // platform's; each gets type 10001. The duplicate check also collapses packages that
            // have several launcher activities.
            if ((resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                if (!isSignedByPlatform(context, resolveInfo.activityInfo.applicationInfo.packageName)) {
                    Application app = new Application();
                    app.packageName = resolveInfo.activityInfo.applicationInfo.packageName;
                    app.type = String.valueOf(10001);
                    app.label = getAppLabel(context.getPackageManager(), app.packageName);

                    boolean bInstalled = false;
                    for (Application app2 : appListForFile) {
                        if (app.packageName.equals(app2.packageName)) {
                            bInstalled = true;
                            break;
                        }
                    }
                    if (!bInstalled) appListForFile.add(app);
                }
            }
        }
        return appListForFile;
    }


    public static ArrayList<Application> addInstalledApps(Context context, ArrayList<Application> appListForFile) {
        PackageManager packageManager = context.getPackageManager();
        List<ApplicationInfo> apps = packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        for (ApplicationInfo info : apps) {
            // System apps are skipped, so only non-system packages are added, each with type
            // 20001, and names already in the list are left out.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            Application app = new Application();
            app.packageName = info.packageName;
            app.type = String.valueOf(20001);
            app.label = getAppLabel(context.getPackageManager(), app.packageName);

            boolean bInstalled = false;
            for (Application app2 : appListForFile) {
                if (app.packageName.equals(app2.packageName)) {
                    bInstalled = true;
                    break;
                }
            }
            if (!bInstalled) appListForFile.add(app);
        }
        return appListForFile;
    }


    /**
     * Returns the package's targetSdkVersion. When the package is not found or the lookup throws,
     * the error is logged and -1 is returned.
     */
    public static int getTargetSdkVersion(Context context, String pkgName) {
        int targetSdkVersion = -1; // APK에 표시되가 등록되지 않는 경우 -1
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(pkgName, 0);

            if(appInfo !=null)
                targetSdkVersion = appInfo.targetSdkVersion;

        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
        return targetSdkVersion;
    }

    public static ArrayList<Application> addWidgetApps(Context context, ArrayList<Application> appListForFile) {
        PackageManager packageManager = context.getPackageManager();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        List<AppWidgetProviderInfo> appWidgetInfos = appWidgetManager.getInstalledProviders();

        // One record is built per provider and checked by package name, so an app with several
        // widgets is added once.
        for (AppWidgetProviderInfo appWidgetInfo : appWidgetInfos) {
            Application app = new Application();
            app.packageName = appWidgetInfo.provider.getPackageName();

            try {
                // The type follows the system flag: 10001 for system apps, 20001 for others. If
                // the package cannot be found, the exception is logged and no type is assigned
                // here, but the record is still labelled and added.
                int flags = packageManager.getApplicationInfo(app.packageName, 0).flags;
                if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    app.type = String.valueOf(10001);
                } else {
                    app.type = String.valueOf(20001);
                }
            }
            catch (PackageManager.NameNotFoundException e) {
                Logger.logException(TAG, e);
            }

            app.label = getAppLabel(context.getPackageManager(), app.packageName);

            boolean bInstalled = false;
            for (Application app2 : appListForFile) {
                if (app.packageName.equals(app2.packageName)) {
                    bInstalled = true;
                    break;
                }
            }
            if (!bInstalled) appListForFile.add(app);
        }
        return appListForFile;
    }

    public static boolean isEnterpriseApp(Context context, String pkgName) {
        boolean bIsEnterpriseApp = false;

        // The enterprise list is an XML file under the Aegis path. A missing file, unreadable
        // content or a failed parse each return false rather than throwing.
        String fpath = FileUtils.getAegisPath(context, "/Aegis/task/enterpriseAppList.xml");

        if (!(FileUtils.fileExists(fpath))) {
            return false;
        }

        String content = FileUtils.readFileText(fpath);
        if (content == null) return false;

        ArrayList<Application> entAppList = FileUtils.parseAppList(content);
        if (entAppList == null) return false;

        for(Application app : entAppList) {
            // pkgName must not be null, because equals is called on it outside any try.
            if (pkgName.equals(app.packageName)) {
                bIsEnterpriseApp = true;
                break;
            }
        }
        return bIsEnterpriseApp;
    }

    /**
     * Compares only the first signature of the package with the first signature of the android
     * system package. A match means the package was signed with the platform key.
     */
    public static boolean isSignedByPlatform(Context context, String packagename) {
        boolean isSystemSignature = false;

        try {
            // An unknown package is caught and yields false.
            PackageInfo app = context.getPackageManager().getPackageInfo(packagename, PackageManager.GET_SIGNATURES);
            PackageInfo sys = context.getPackageManager().getPackageInfo("android", PackageManager.GET_SIGNATURES);

            // Check match both packages Signature (Compare to system BuiltIn APP)
            if (app != null
                    && app.signatures != null
                    && sys.signatures[0].equals(app.signatures[0])) {
                isSystemSignature = true;
            }
        } catch (PackageManager.NameNotFoundException e1) {

        }

        return isSystemSignature;
    }
}
