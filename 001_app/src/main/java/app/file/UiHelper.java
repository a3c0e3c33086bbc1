/*
 * Gathers static helpers for UI and device state: building lists of apps to disable or allow,
 * reading the foreground process, checking location providers, showing branded toasts and closing
 * tracked activities. The app lists combine AppListUtil scans, rows of TABLE_APPLICATION_INFO and
 * fixed package names, and filterApps joins them by packageName. Both handlers are created when
 * the class loads, so toasts and their runnables run on that thread's looper whichever thread
 * calls. Debug dumps of the lists happen only in debuggable builds.
 */
package app.file;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.agent.DevicePolicy;
import app.brand.BrandResources;

import com.talsara.aegis.mf.s.R;
import com.talsara.aegis.mf.s.constant.Application;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends Activity, yet every member used here is static and needs no instance.
 */
public class UiHelper extends Activity {
    public static final String TAG = "i";

    public static String getTag() {
        return TAG;
    }

    /**
     * Reads the manifest's debuggable flag from ApplicationInfo; gates the verbose list dumps
     * below.
     */
    public static final boolean isDebuggable(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        return 0 != (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE);
    }

    public static Handler mainHandler = new Handler();

    /**
     * Shared, unsynchronized list of activities that finishActivities closes and then empties.
     */
    public static ArrayList<Activity> activities = new ArrayList<Activity>();

    /**
     * The launcher, installed and widget scans are chained, each taking the previous list, then
     * filterApps drops this app, one fixed package and every package in enabledApps.
     */
    public static ArrayList<Application> getDisabledApps(Context context, ArrayList<Application> enabledApps) {
        ArrayList<Application> launcherApps = new ArrayList<Application>();
        ArrayList<Application> installedApps;
        ArrayList<Application> widgetApps;
        ArrayList<Application> disabledApps;

        // 런처 목록 구성
        launcherApps = AppListUtil.addLauncherApps(context, launcherApps);

        // 위젯 목록 구성
        installedApps = AppListUtil.addInstalledApps(context, launcherApps);
        widgetApps = AppListUtil.addWidgetApps(context, installedApps);

        disabledApps = filterApps(context, widgetApps, enabledApps);

        // The packages below are appended only when installed and enabled, with type "10001" and
        // their label. They bypass filterApps, so enabledApps cannot exclude them, and one already
        // in the scanned list can appear twice.
        if (DevicePolicy.isAppEnabledAndInstalled(context, "com.samsung.android.widgetapp.briefing4x2")) {
            Application application = new Application();
            application.packageName = "com.samsung.android.widgetapp.briefing4x2";
            application.type = String.valueOf(10001);
            application.label = AppListUtil.getAppLabel(context.getPackageManager(), application.packageName);

            disabledApps.add(application);
        }

        if (DevicePolicy.isAppEnabledAndInstalled(context, "flipboard.boxer.app")) {
            Application application = new Application();
            application.packageName = "flipboard.boxer.app";
            application.type = String.valueOf(10001);
            application.label = AppListUtil.getAppLabel(context.getPackageManager(), application.packageName);

            disabledApps.add(application);
        }

        if (DevicePolicy.isAppEnabledAndInstalled(context, "com.samsung.android.themestore")) {
            Application application = new Application();
            application.packageName = "com.samsung.android.themestore";
            application.type = String.valueOf(10001);
            application.label = AppListUtil.getAppLabel(context.getPackageManager(), application.packageName);

            disabledApps.add(application);
        }

        if (DevicePolicy.isAppEnabledAndInstalled(context, "com.samsung.android.weather")) {
            Application application = new Application();
            application.packageName = "com.samsung.android.weather";
            application.type = String.valueOf(10001);
            application.label = AppListUtil.getAppLabel(context.getPackageManager(), application.packageName);

            disabledApps.add(application);
        }

        if (DevicePolicy.isAppEnabledAndInstalled(context, "com.osp.app.signin")) {
            Application application = new Application();
            application.packageName = "com.osp.app.signin";
            application.type = String.valueOf(10001);
            application.label = AppListUtil.getAppLabel(context.getPackageManager(), application.packageName);

            disabledApps.add(application);
        }

        if (DevicePolicy.isAppEnabledAndInstalled(context, "com.sec.android.app.camera.plb")) {
            Application application = new Application();
            application.packageName = "com.sec.android.app.camera.plb";
            application.type = String.valueOf(10001);
            application.label = AppListUtil.getAppLabel(context.getPackageManager(), application.packageName);

            disabledApps.add(application);
        }

        if (DevicePolicy.isAppEnabledAndInstalled(context, "com.samsung.android.slinkcloud")) {
            Application application = new Application();
            application.packageName = "com.samsung.android.slinkcloud";
            application.type = String.valueOf(10001);
            application.label = AppListUtil.getAppLabel(context.getPackageManager(), application.packageName);

            disabledApps.add(application);
        }

        if (DevicePolicy.isAppEnabledAndInstalled(context, "com.samsung.android.game.gamehome")) {
            Application application = new Application();
            application.packageName = "com.samsung.android.game.gamehome";
            application.type = String.valueOf(10001);
            application.label = AppListUtil.getAppLabel(context.getPackageManager(), application.packageName);

            disabledApps.add(application);
        }

        if (DevicePolicy.isAppEnabledAndInstalled(context, "com.samsung.android.game.gametools")) {
            Application application = new Application();
            application.packageName = "com.samsung.android.game.gametools";
            application.type = String.valueOf(10001);
            application.label = AppListUtil.getAppLabel(context.getPackageManager(), application.packageName);

            disabledApps.add(application);
        }

        // Only debuggable builds dump the count and each package with its label.
        if (isDebuggable(context)) {
            Logger.logDebug(getTag(), "disable app cnt: " + disabledApps.size());

            for (Application disabledApp : disabledApps) {
                Logger.logDebug(getTag(), "disable app id: " + disabledApp.packageName + " app name: " + disabledApp.label);
            }
        }

        return disabledApps;
    }

    /**
     * Reads the app-rule table and collects packages whose stored value is "disable", then appends
     * one fixed package and this app's own package, both without a label. For type "2" a package
     * counts only if installedApps contains it; for "0" it counts without that check; any other
     * type yields just the two appended entries. E.g. rows pkgA=disable and pkgB=enable with type
     * "0" give [pkgA, fixed, own].
     */
    public static ArrayList<Application> getAppListByType(Context context, ArrayList<Application> installedApps, String type) {
        DatabaseHelper databaseHelper = null;
        ArrayList<Application> enabledApps = new ArrayList<Application>();
        ArrayList<Application> installedAppsTmp = new ArrayList<Application>();

        // Copy of installedApps used for the type "2" match; it stays empty for other types.
        if ("2".equals(type)) {
            for (Application app : installedApps) {
                installedAppsTmp.add(app);
            }
        }

        databaseHelper = DatabaseHelper.getInstance(context);
        int total = databaseHelper.getRowCount("TABLE_APPLICATION_INFO");

        // Treats ids 1 through the row count as the table's rows. An exception stops the scan but
        // keeps the entries found so far.
        for (int i = 1; i <= total; i++) {
            try {
                String apkName = databaseHelper.getValueById("TABLE_APPLICATION_INFO", i, null);
                String value = databaseHelper.getValue("TABLE_APPLICATION_INFO", apkName, null);

                if (apkName != null && value != null && "disable".equals(value)) {
                    if ("2".equals(type)) {
                        // No break after a match, so a package listed twice in installedApps is
                        // added twice.
                        for (Application installedApp : installedAppsTmp) {
                            if (installedApp.packageName.equals(apkName)) {
                                Application application = new Application();
                                application.packageName = apkName;
                                application.label = AppListUtil.getAppLabel(context.getPackageManager(), apkName);
                                enabledApps.add(application);
                            }
                        }
                    } else if ("0".equals(type)) {
                        Application application = new Application();
                        application.packageName = apkName;
                        application.label = AppListUtil.getAppLabel(context.getPackageManager(), apkName);
                        enabledApps.add(application);
                    }
                }
            } catch (Exception exception) {
                Logger.logException(getTag(), exception);
                break;
            }
        }

        // Appended on every path, so the result always has at least two entries.
        Application application = new Application();
        application.packageName = "com.talsara.aegis.gt";
        enabledApps.add(application);

        application = new Application();
        application.packageName = context.getPackageName();
        enabledApps.add(application);

        if (isDebuggable(context)) {
            Logger.logDebug(getTag(), "disable app cnt: " + enabledApps.size());

            for (Application enabledApp : enabledApps) {
                Logger.logDebug(getTag(), "enable app: " + enabledApp.packageName);
            }
        }

        return enabledApps;
    }

    /**
     * True if either the GPS or the network provider is on; a null context gives false instead of
     * throwing.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = null;

        if (context == null) {
            return false;
        }

        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Returns the name of a foreground process, or "" when none matches or an error occurs.
     */
    public static String getTopProcessName(Context context) {
        String topActivity = "";
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        try {
            // From API 20 upward the process list is scanned; the task list is used only at KITKAT
            // and below.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                ActivityManager.RunningAppProcessInfo targetProcess = null;

                try {
                    // processState is read by reflection; a missing or unreadable field, or a null
                    // process list, is caught by the inner catch, leaving the result "".
                    Field field = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
                    List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = activityManager.getRunningAppProcesses();

                    for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcessInfoList) {
                        // The first process that is foreground or visible and whose processState
                        // is 2 or 3 wins; the value returned is a process name, which can differ
                        // from a package name.
                        if (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ||
                                runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                            Integer processState = field.getInt(runningAppProcessInfo);

                            if (processState != null && (processState == 2 || processState == 3)) {
                                targetProcess = runningAppProcessInfo;
                                break;
                            }
                        }
                    }
                } catch (Exception exception) {
                    Logger.logException(getTag(), exception);
                }

                if (targetProcess != null) {
                    topActivity = targetProcess.processName;
                }

            } else {
                // Takes the package of the top activity in the first running task; an empty list
                // throws and the outer catch logs it, returning "".
                topActivity = activityManager.getRunningTasks(10).get(0).topActivity.getPackageName();
            }

            return topActivity;

        } catch (Exception exception) {
            Logger.logException(getTag(), exception);
        }

        return topActivity;
    }

    /**
     * Keeps the apps whose packageName matches no filter, skipping this package and one fixed package.
     * Cost is apps × filters. An exception, such as a null packageName, returns the partial list.
     */
    public static ArrayList<Application> filterApps(Context context, ArrayList<Application> apps, ArrayList<Application> filters) {
        ArrayList<Application> filteredApps = new ArrayList<Application>();

        try {
            for (Application application : apps) {
                boolean allowed = false;

                if (application.packageName.equals(context.getPackageName())) {
                    continue;
                } else if (application.packageName.equals("com.talsara.aegis.gt")) {
                    continue;
                }

                // allowed means the package appears in filters, and such apps are left out. E.g.
                // apps [own, X, Y] with filters [Y] give [X], since own is skipped above.
                for (Application filter : filters) {
                    if (application.packageName.equals(filter.packageName)) {
                        allowed = true;
                        break;
                    }
                }

                if (!allowed) {
                    filteredApps.add(application);
                }
            }
        } catch (Exception exception) {
            Logger.logException(getTag(), exception);
        }

        return filteredApps;
    }

    /**
     * Finishes every tracked activity, then empties the list so a later call finds none; finish
     * only schedules each close.
     */
    public static void finishActivities() {
        Logger.logDebug(getTag(), "Exist Activity Cnt: " + activities.size());

        for (Activity activity : activities) {
            Logger.logDebug(getTag(), "Kill Activity: " + activity.toString());
            activity.finish();
        }

        activities.clear();
    }

    public static void sendDelayedMessage(Handler handler, int what, int arg1, int arg2, Object obj, int delayMillis) {
        try {
            // Removing pending messages with the same what first (a null object matches any obj)
            // keeps only the latest: two calls with what 7 and 3000 ms, one second apart, deliver
            // one message 3000 ms after the second call.
            handler.removeMessages(what, null);

            Message message = new Message();
            message.what = what;
            message.arg1 = arg1;
            message.arg2 = arg2;
            message.obj = obj;

            handler.sendMessageDelayed(message, delayMillis);
        } catch (Exception exception) {
            Logger.logException(getTag(), exception);
        }
    }

    /**
     * Bound like mainHandler to the looper of the thread that loaded the class; the toast
     * runnables below run there.
     */
    public static Handler uiHandler = new Handler();

    public static void showToast(final Context context, final int messageId) {
        try {
            // Posting lets any thread call this; failures inside the runnable are logged on the
            // handler's thread and never reach the caller.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View viewMessage = layoutInflater.inflate(R.layout.layout_toast, null);

                        ImageView ivIcon = viewMessage.findViewById(R.id.ivIcon);
                        // The two-argument getDrawable exists only from API 21, so older devices
                        // use the one-argument form.
                        ivIcon.setBackground(Build.VERSION.SDK_INT < 21 ? context.getResources().getDrawable(BrandResources.getLogo()) : context.getResources().getDrawable(BrandResources.getLogo(), null));

                        TextView tvMessage = viewMessage.findViewById(R.id.tvMessage);
                        tvMessage.setText(context.getString(messageId));

                        Toast toast = new Toast(context);
                        toast.setView(viewMessage);
                        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0x0, 0x0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.show();
                    } catch (Exception exception) {
                        Logger.logException(getTag(), exception);
                    }
                }
            });
        } catch (Exception exception) {
            Logger.logException(getTag(), exception);
        }
    }

    /**
     * Same layout, logo and bottom placement as showToast, but with literal text instead of a
     * string resource.
     */
    public static void showToastText(final Context context, final String messageText) {
        try {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View viewMessage = layoutInflater.inflate(R.layout.layout_toast, null);

                        ImageView ivIcon = viewMessage.findViewById(R.id.ivIcon);
                        ivIcon.setBackground(Build.VERSION.SDK_INT < 21 ? context.getResources().getDrawable(BrandResources.getLogo()) : context.getResources().getDrawable(BrandResources.getLogo(), null));

                        TextView tvMessage = viewMessage.findViewById(R.id.tvMessage);
                        tvMessage.setText(messageText);

                        Toast toast = new Toast(context);
                        toast.setView(viewMessage);
                        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0x0, 0x0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.show();
                    } catch (Exception exception) {
                        Logger.logException(getTag(), exception);
                    }
                }
            });
        } catch (Exception exception) {
            Logger.logException(getTag(), exception);
        }
    }

    /**
     * Differs from showToastText only in using LENGTH_LONG.
     */
    public static void showLongToast(final Context context, final String messageText) {
        try {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View viewMessage = layoutInflater.inflate(R.layout.layout_toast, null);

                        ImageView ivIcon = viewMessage.findViewById(R.id.ivIcon);
                        ivIcon.setBackground(Build.VERSION.SDK_INT < 21 ? context.getResources().getDrawable(BrandResources.getLogo()) : context.getResources().getDrawable(BrandResources.getLogo(), null));

                        TextView tvMessage = viewMessage.findViewById(R.id.tvMessage);
                        tvMessage.setText(messageText);

                        Toast toast = new Toast(context);
                        toast.setView(viewMessage);
                        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0x0, 0x0);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.show();
                    } catch (Exception exception) {
                        Logger.logException(getTag(), exception);
                    }
                }
            });
        } catch (Exception exception) {
            Logger.logException(getTag(), exception);
        }
    }

    /**
     * Heap in use is totalMemory minus freeMemory, measured against the current heap, not the
     * maximum: 48 MB total with 18 MB free logs 30 MB, passed through FileUtils.formatSize.
     */
    public static void logMemory(String title) {
        long heapSize, heapRemaining, heapUsed;
        heapSize = Runtime.getRuntime().totalMemory();

        heapRemaining = Runtime.getRuntime().freeMemory();
        heapUsed = heapSize - heapRemaining;
        Logger.logInfo(TAG, " >>>>>>>>>>>>>> " + title + " : " + FileUtils.formatSize(heapUsed));
    }
}
