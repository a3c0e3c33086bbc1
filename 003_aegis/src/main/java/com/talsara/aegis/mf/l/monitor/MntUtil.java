/*
 * Gathers candidate apps, finds the foreground process, and offers UI helpers for branded toasts,
 * starting a home activity and finishing tracked activities. getDisabledApps fills one list from
 * PackageQuery's launcher, installed-app and widget collectors, then removes this app and every
 * package in blackApps. All members are static. The toast methods share one Handler that runs
 * their view work on the thread of its looper, and sendDelayedMessage leaves only the newest
 * message pending for a given what code. Failures are logged and swallowed, so callers get empty
 * or partial results instead of exceptions.
 */
package com.talsara.aegis.mf.l.monitor;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talsara.aegis.mf.l.R;
import com.talsara.aegis.brand.BrandConfig;
import com.talsara.aegis.mf.l.constant.Application;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MntUtil extends Activity{
    private static final String TAG = MntUtil.class.getSimpleName();

    /**
     * Activities that killActivities finishes and then forgets.
     */
    private static ArrayList<Activity> activities = new ArrayList<>();
    /**
     * Built without a looper argument, so it binds to the looper of the thread that initializes
     * this class; toast runnables posted here run on that thread.
     */
    private static Handler uiHandler = new Handler();

    public static final boolean isDebuggable(Context context) {
        // True when the FLAG_DEBUGGABLE bit is set in this app's own ApplicationInfo flags; it
        // gates the verbose logging below.
        if (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))
            return true;
        else
            return false;
    }

    public static ArrayList<Application> getDisabledApps(Context context, ArrayList<Application> blackApps) {
        ArrayList<Application> suspectedApps = new ArrayList<>();
        // Order matters. Each collector skips packages already in the list, so an app found by the
        // launcher query keeps type 10001 even if the widget query finds it too.
        PackageQuery.collectLauncherApps(context, suspectedApps);
        PackageQuery.collectInstalledApps(context, suspectedApps);
        PackageQuery.collectWidgetApps(context, suspectedApps);

        // Removes this app's own package and each package in blackApps. For example, candidates
        // {A, B, self} with blackApps {B} yield {A}.
        ArrayList<Application> disabledApps = subtractApps(context, suspectedApps, blackApps);
        if (isDebuggable(context)) {
            Logger.logDebug(TAG, "disable app cnt: " + disabledApps.size());
            for (Application app : disabledApps) {
                Logger.logDebug(TAG, "disable app id: " + app.packageName + " app name: " + app.appName);
            }
        }

        return disabledApps;
    }

    public static String getForegroundPackage(Context context) {
        String foregroundPackage = "";
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        try {
            // Above API 19, running processes are scanned instead of the task list.
            if (android.os.Build.VERSION.SDK_INT > 19) {
                ActivityManager.RunningAppProcessInfo currentInfo = null;
                try {
                    // processState is read by reflection from each RunningAppProcessInfo. If the
                    // field cannot be found or read, the exception is logged and the result stays
                    // empty.
                    Field field = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
                    List appList = am.getRunningAppProcesses();
                    for (Object aList : appList) {
                        ActivityManager.RunningAppProcessInfo app = ((ActivityManager.RunningAppProcessInfo) aList);
                        if (app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                            int state = field.getInt(app);
                            // The first process whose importance is foreground or visible and
                            // whose state is 2 or 3 wins. Its processName is returned as is,
                            // without mapping it to a package name.
                            if (state == 2 || state == 3) {
                                currentInfo = app;
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.logException(TAG, e);
                }

                if (currentInfo != null) foregroundPackage = currentInfo.processName;

            }
            else {
                // At API 19 and below, the package of the top activity of the most recent task is
                // used. An empty task list throws, and the outer catch turns that into an empty
                // string.
                List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(10);
                foregroundPackage = taskInfo.get(0).topActivity.getPackageName();
            }
        }
        catch (Exception e) {
            Logger.logException(TAG, e);
        }

        return foregroundPackage;
    }

    private static ArrayList<Application> subtractApps(Context context, ArrayList<Application> suspectedApps, ArrayList<Application> blackApps) {
        ArrayList<Application> disabledApps = new ArrayList<>();

        try {
            for (Application suspectedApp : suspectedApps) {
                // This app itself is never reported, whatever the lists contain.
                if (suspectedApp.packageName.equals(context.getPackageName())) continue;

                boolean isExist = false;
                // Linear scan by package name for each candidate, so the cost grows with
                // candidates times blackApps.
                for (Application blackApp : blackApps) {
                    if (suspectedApp.packageName.equals(blackApp.packageName)) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) disabledApps.add(suspectedApp);
            }
        }
        catch (Exception e) {
            Logger.logException(TAG, e);
        }

        return disabledApps;
    }

    public static void killActivities() {
        Logger.logDebug(TAG, "Exist Activity Cnt: " + activities.size());

        for(Activity activity : activities) {
            Logger.logDebug(TAG, "Kill Activity: " + activity.toString());
            // finish only requests closing. The list is cleared afterwards, so these instances are
            // not visited again on the next call.
            activity.finish();
        }
        activities.clear();
    }

    public static void sendDelayedMessage(final Handler h, final int what, final int arg1, final int arg2, final Object obj, final int delayedTime) {
        try {
            // A null object removes every pending message with this what code, so repeated calls
            // within the delay restart the wait. For example, three calls 100 ms apart with a
            // delay of 1000 give one delivery about 1000 ms after the third call.
            h.removeMessages(what, null);
            Message msg = new Message();
            msg.what = what;
            msg.arg1 = arg1;
            msg.arg2 = arg2;
            msg.obj = obj;
            h.sendMessageDelayed(msg, delayedTime);
        }
        catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    public static void showToastResId(final Context context, final int resId) {
        try {
            // The toast is built inside the posted runnable, so its errors are caught by the inner
            // catch; the outer catch only covers posting.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // Same layout as the other two toast methods. The logo is loaded with the
                        // theme-aware getDrawable on API 21 and above, and with the one-argument
                        // form below that.
                        View v = inflater.inflate(R.layout.layout_toast, null);
                        ((ImageView) v.findViewById(R.id.ivIcon)).setBackground((Build.VERSION.SDK_INT < 21) ? context.getResources().getDrawable(BrandConfig.getLogoIcon()) : context.getResources().getDrawable(BrandConfig.getLogoIcon(), null));
                        ((TextView) v.findViewById(R.id.tvMessage)).setText(context.getString(resId));

                        Toast toast = new Toast(context);
                        toast.setView(v);
                        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.show();
                    } catch (Exception e) {
                        Logger.logException(TAG, e);
                    }
                }
            });
        }
        catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    public static void showShortToast(final Context context, final String message) {
        try {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View v = inflater.inflate(R.layout.layout_toast, null);
                        ((ImageView) v.findViewById(R.id.ivIcon)).setBackground((Build.VERSION.SDK_INT < 21) ? context.getResources().getDrawable(BrandConfig.getLogoIcon()) : context.getResources().getDrawable(BrandConfig.getLogoIcon(), null));
                        ((TextView) v.findViewById(R.id.tvMessage)).setText(message);

                        Toast toast = new Toast(context);
                        toast.setView(v);
                        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.show();
                    } catch (Exception e) {
                        Logger.logException(TAG, e);
                    }
                }
            });
        }
        catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    public static void showLongToast(final Context context, final String message) {
        try {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View v = inflater.inflate(R.layout.layout_toast, null);
                        ((ImageView) v.findViewById(R.id.ivIcon)).setBackground((Build.VERSION.SDK_INT < 21) ? context.getResources().getDrawable(BrandConfig.getLogoIcon()) : context.getResources().getDrawable(BrandConfig.getLogoIcon(), null));
                        ((TextView) v.findViewById(R.id.tvMessage)).setText(message);

                        Toast toast = new Toast(context);
                        toast.setView(v);
                        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, 0);
                        // Only this duration differs from showShortToast.
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.show();
                    } catch (Exception e) {
                        Logger.logException(TAG, e);
                    }
                }
            });
        }
        catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    public static void launchHome(Context context, String packageName) {
        try {
            Intent i = new Intent();
            i.setPackage(packageName);
            i.setAction(Intent.ACTION_MAIN);
            // Needed because the given context may not be an Activity; starting an activity from a
            // non-Activity context without a new-task flag fails.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // setPackage limits the home intent to packageName, so only that app's home activity
            // can answer. If it has none, the resulting exception is logged.
            i.addCategory(Intent.CATEGORY_HOME);
            context.startActivity(i);
        }
        catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }
}
