/*
 * Static helpers that check and request the app's Android permissions, covering runtime
 * permissions and special access granted in Settings screens. Most check methods return true below
 * the SDK level where the permission applies, and several also return true when the Agent
 * configuration reports AGENT_PERMISSION_DISABLE, so callers prompt only when needed. Request
 * methods open a Settings activity or the runtime permission dialog with fixed request codes,
 * which the calling Activity's result handlers must match. The two static dialog fields are
 * process-wide state, reset before each batch permission request.
 */
package com.talsara.aegis.mnt;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import com.talsara.aegis.agent.ActivityPermission;
import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.service.ServiceAccessibility;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class MntPermission {
    private static final String TAG = "MntPermission";

    /**
     * In the shown code these are only dismissed and set back to null, by the batch
     * requestPermission overloads, before the system dialog is shown.
     */
    private static AlertDialog.Builder m_alertBuild = null;
    private static DialogInterface mPopupDlg = null;

    /**
     * Returns false below Android M or when no PowerManager is available. Otherwise it reports
     * whether the device is currently in idle mode, and every call logs the result.
     */
    @TargetApi(23)
    public static boolean
    isDozeMode(Context context) {
        boolean result = false;
        PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        if(pm != null && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = pm.isDeviceIdleMode();
        }
        MntLog.writeD(TAG, "isDozeMode:" + result);
        return result;
    }

    /**
     * Below Android O there is no per-app install permission, so the method returns true. If the
     * query throws, the error is logged and true is still returned, so the caller does not prompt.
     */
    public static boolean checkRequestPackageInstalls(Context context) {
        boolean result = false;

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                result = context.getPackageManager().canRequestPackageInstalls();
            } catch (Exception e) {
                MntLog.writeE(TAG, e);
                result = true;
            }
        }
        else {
            result = true;
        }

        return result;
    }

    /**
     * Opens this package's unknown-sources page. NEW_TASK is set because the context may not be an
     * Activity.
     */
    public static void requestPackageInstalls(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        } catch (Exception e) {
            MntLog.writeE(TAG, e);
        }
    }

    /**
     * Usage access is an app-op, so it is read from AppOpsManager for this app's uid and package.
     * Only MODE_ALLOWED counts as granted; any other mode or an exception gives false. Below
     * Lollipop, or when policy disables it, the method returns true before any lookup.
     */
    public static boolean
    checkUsageStatsPermission(Context context) {
        boolean result = false;

        try {
            int sdk = Build.VERSION.SDK_INT;

            if(sdk < Build.VERSION_CODES.LOLLIPOP) {
                return true;
            }

            if(Agent.useUsageStatsPermission()==Agent.AGENT_PERMISSION_DISABLE) {
                return true;
            }

            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager)context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = 0;
            // From API 29, unsafeCheckOp replaces the deprecated checkOp and returns the same mode
            // values.
            if(sdk>=29)
                mode = appOpsManager.unsafeCheckOp(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName);
            else
                mode = appOpsManager.checkOp(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName);

            result = (mode == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            MntLog.writeE(TAG, e);
        }

        return result;
    }

    /**
     * The screen's result comes back to act's onActivityResult with request code 5471.
     */
    @TargetApi(23)
    public static void
    requestUsageStatsPermission(Activity act)
    {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        act.startActivityForResult(intent, 5471);
    }

    /**
     * The result returns with request code 5470. The grant itself is read separately through
     * checkManageWriteSystemPermission.
     */
    @TargetApi(23)
    public static void
    requestManageWriteSystemPermission(Activity act)
    {
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + act.getPackageName()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityCompat.startActivityForResult(act, intent, 5470, Bundle.EMPTY);
    }

    @TargetApi(23)
    public static boolean
    checkManageWriteSystemPermission(Context context)
    {
    	if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
		{
			return true;
		}

    	if(Agent.useWriteSystemPermission(context)==Agent.AGENT_PERMISSION_DISABLE) {
    		return true;
    	}

		boolean ret = android.provider.Settings.System.canWrite(context);

		return ret;
    }

    /**
     * Below M nothing is started. If the package is already exempt, it opens the general
     * battery-optimization list; otherwise it asks directly to exempt packageName. It always
     * returns true whatever the user chooses, so checkNonBatteryOptimization gives the outcome.
     */
    @TargetApi(23)
    public static boolean requestNonBatteryOptimization(Context context, String packageName) {

        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (powerManager.isIgnoringBatteryOptimizations(packageName)) {
            intent.setAction(android.provider.Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        }
        else {
            intent.setAction(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" +packageName));
        }

        context.startActivity(intent);
        return true;

    }

    /**
     * Returns true below Android M. Otherwise it asks PowerManager about packageName, which need
     * not be this app.
     */
    public static boolean checkNonBatteryOptimization(Context context, String packageName) {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        return powerManager.isIgnoringBatteryOptimizations(packageName);
    }

    /**
     * The result returns with request code 5469. checkAlertPermission reads the actual state.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void
    requestAlertPermission(Activity act)
    {

        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + act.getPackageName()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityCompat.startActivityForResult(act, intent, 5469, Bundle.EMPTY);

    }


    /**
     * Returns at the first positive check, in this order: SDK below M or policy disabled, then
     * Settings.canDrawOverlays, then the SYSTEM_ALERT_WINDOW app-op, then a real overlay probe.
     * Only a failed probe returns false.
     */
    public static boolean
    checkAlertPermission(Context context)
    {
        if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            return true;
        }

        if(Agent.AGENT_PERMISSION_DISABLE==Agent.useAlertWindowPermission()) {
            return true;
        }

        if (Settings.canDrawOverlays(context)) {
            return true;
        }

        try {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // When not handling an incoming binder call, Binder.getCallingUid() is this process's
            // own uid. An exception here is logged and the probe below still runs.
            if (appOpsManager != null && appOpsManager.checkOp(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Binder.getCallingUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED) {
                return true;
            }
        } catch (Exception e) {
            MntLog.writeE(TAG, e);
        }

        // Probe by adding and removing an overlay view; this throws when the overlay is not allowed
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            View view = new View(context);
            MntLog.writeD(TAG, "[" + TAG + "] Check FLAG_NOT_TOUCHABLE !!!");
            // Apps targeting Android O or later cannot add TYPE_SYSTEM_ALERT windows, so
            // TYPE_APPLICATION_OVERLAY is used there.
            int type = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            MntLog.writeD(TAG, TAG + " <=========================");
            // The view has zero size, cannot take focus or touches, and is removed right after it
            // is added, so the probe shows nothing.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(0, 0, type,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSPARENT);
            params.alpha = 0.8f;
            view.setLayoutParams(params);
            windowManager.addView(view, params);
            windowManager.removeView(view);
            return true;
        } catch (Exception e) {
            MntLog.writeE(TAG, e);
            return false;
        }
    }

    /**
     * Opens the system-wide accessibility list; the result returns with request code 5472.
     */
    public static void
    requestAccessibility(Activity act) {

        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        act.startActivityForResult(intent, 5472);

    }

    /**
     * No result is delivered because startActivity is used. CLEAR_TASK together with NEW_TASK
     * starts the settings screen in a fresh task.
     */
    public static void
    requestAccessibilityNForResult(Activity act) {

        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        act.startActivity(intent);

    }

    /**
     * Returns true below Android N or when policy disables accessibility. Otherwise
     * ACCESSIBILITY_ENABLED must be 1 and this app's ServiceAccessibility must appear in
     * ENABLED_ACCESSIBILITY_SERVICES. A missing setting leaves the flag at 0, which gives false.
     */
    public static boolean
    checkAccessibilityEnabled(Context context)
    {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
        {
            return true;
        }

        if(Agent.useAccessibility(context)==Agent.AGENT_PERMISSION_DISABLE) {
            return true;
        }


        MntLog.writeD(TAG, "[CALL] checkAccessibilityEnabled()");

        String service = context.getPackageName() + "/" + ServiceAccessibility.class.getName();
        int accessibilityEnabled = 0;

        try {
            accessibilityEnabled = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED);
            MntLog.writeD(TAG, ">>> Accessibility : " + accessibilityEnabled);
        } catch (Settings.SettingNotFoundException e) {
            MntLog.writeD(TAG, "Error finding setting, default accessibility to not found: " + e.getMessage());
        }

        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

        if (accessibilityEnabled == 1) {
            MntLog.writeD(TAG, ">>> Accessibility is activated");
            String settingValue = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            MntLog.writeD(TAG, "Setting: " + settingValue);

            if(settingValue != null) {
                // The setting is a colon-separated list of components. For a value of
                // other.pkg/other.Svc: followed by service, the second entry matches
                // case-insensitively and the method returns true.
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();

                    MntLog.writeD(TAG, "Setting: " + accessibilityService);
                    if (accessibilityService.equalsIgnoreCase(service)) {
                        MntLog.writeD(TAG, "We've found the correct setting - accessibility is switched on!");
                        return true;
                    }
                }
            }
        } else {
            MntLog.writeD(TAG, ">>> Accessibility is deactivated");
        }
        return false;
    }

    /**
     * Runtime permissions are granted at install below M, hence the early true. Only denials are
     * logged.
     */
    public static boolean checkPermission(Context context, String permission)
    {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            return true;
        }

        if(PackageManager.PERMISSION_GRANTED == context.checkSelfPermission(permission))
        {
            return true;
        }

        MntLog.writeD(TAG, "[" + TAG + "] " + permission + " - false");

        return false;
    }

    /**
     * Returns the permissions from Agent.getAppPermissionMandatory that are not yet granted, in
     * list order. For example, with three mandatory permissions where only the second is denied,
     * the result holds that one entry.
     */
    public static String [] checkPermission(Context context)
    {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            return new String[0];
        }

        ArrayList<String> requestList = new ArrayList<String>();

        String [] permissionList = Agent.getAppPermissionMandatory(context);

        for(String permission : permissionList)
        {
            if(PackageManager.PERMISSION_GRANTED != context.checkSelfPermission(permission))
            {
                requestList.add(permission);
            }
        }

        String [] result = null;

        if(requestList.size() > 0)
        {
            result = new String[requestList.size()];
            result = requestList.toArray(result);
        }

        // Gives an empty array rather than null when nothing is missing, so callers can test the
        // length directly.
        if(result == null)
        {
            result = new String[0];
        }

        if(result.length > 0) {
            MntLog.writeD(TAG, "CheckPermission result :" + result.length);
        }
        return result;
    }

    /**
     * Filters the caller's list in the same way, so the result can be passed straight to
     * requestPermission.
     */
    public static String [] checkPermission(Context context, String [] permissionList)
    {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            return new String[0];
        }

        ArrayList<String> requestList = new ArrayList<String>();

        for(String permission : permissionList)
        {
            if(PackageManager.PERMISSION_GRANTED != context.checkSelfPermission(permission))
            {
                requestList.add(permission);
            }
        }

        String [] result = null;

        if(requestList.size() > 0)
        {
            result = new String[requestList.size()];
            result = requestList.toArray(result);
        }

        if(result == null)
        {
            result = new String[0];
        }

        if(result.length > 0) {
            MntLog.writeD(TAG, "CheckPermission result :" + result.length);
        }
        return result;
    }

    /**
     * Asks for the permission with request code 5468 when it is not granted; both branches send
     * the same request. The return is always true, and the grant arrives in
     * onRequestPermissionsResult.
     */
    @TargetApi(23)
    public static boolean requestPermission(Activity act, String permission)
    {
        if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            return true;
        }

        if (PackageManager.PERMISSION_GRANTED != act.checkSelfPermission(permission))
        {
            if (act.shouldShowRequestPermissionRationale(permission) == false)
            {
                ActivityCompat.requestPermissions(act, new String []{permission}, 5468);
                return true;
            }

            act.requestPermissions(new String []{permission}, 5468);
        }

        return true;
    }

    /**
     * Returns without asking when MntUtil reports ActivityPermission as the top activity. Before
     * the request, any pending dialog is dismissed, and both static dialog fields are reset in
     * finally even if the dismissal throws. Any exception is logged, not rethrown. The request
     * code is 5468.
     */
    public static void requestPermission(Activity act, String [] permissionList)
    {
        try {
            // check calling Activity
            String currentActivity = MntUtil.getTopActivityClassName(act.getBaseContext());

            if (ActivityPermission.class.getName().equals(currentActivity)) {
                MntLog.writeD(TAG, "TOP Activity - " + ActivityPermission.class.getName());
                return;
            }

            //check permission list
            for(String permission : permissionList)
            {
                act.shouldShowRequestPermissionRationale(permission);
            }

            for(String perm : permissionList)
            {
                MntLog.writeD(TAG, "Diabled permission ( " + perm + " )");
            }


            try {
                if (mPopupDlg != null)
                    mPopupDlg.dismiss();
            } catch (Exception e) {
                MntLog.writeE(TAG, e);
            } finally {
                mPopupDlg = null;
                m_alertBuild = null;
            }

            act.requestPermissions(permissionList, 5468);
        }
        catch (Exception e)
        {
            MntLog.writeE(TAG, e);
        }

    }

    /**
     * Works the same way as the overload above, but the caller chooses the request code.
     */
    public static void requestPermission(Activity act, String [] permissionList, int requestCode)
    {
        try {
            // check calling Activity
            String currentActivity = MntUtil.getTopActivityClassName(act.getBaseContext());

            if (ActivityPermission.class.getName().equals(currentActivity)) {
                MntLog.writeD(TAG, "TOP Activity - " + ActivityPermission.class.getName());
                return;
            }

            //check permission list
            for(String permission : permissionList)
            {
                act.shouldShowRequestPermissionRationale(permission);
            }

            for(String perm : permissionList)
            {
                MntLog.writeD(TAG, "Diabled permission ( " + perm + " )");
            }

            try {
                if (mPopupDlg != null)
                    mPopupDlg.dismiss();
            } catch (Exception e) {
                MntLog.writeE(TAG, e);
            } finally {
                mPopupDlg = null;
                m_alertBuild = null;
            }

            act.requestPermissions(permissionList, requestCode);
        }
        catch (Exception e)
        {
            MntLog.writeE(TAG, e);
        }

    }

    /**
     * Opens this app's details page in system settings, where the user can change its permissions;
     * no result is returned.
     */
    public static void
    disablePermission(Activity act) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + act.getPackageName()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        act.startActivity(intent);
    }

}
