/*
 * Wraps the LG MDM manager for a device admin whose receiver is BroadcastReceiverGDA. Each static
 * method builds that admin ComponentName, takes the LGMDMManager singleton, and then reads or
 * writes one group of device restrictions, app states or device actions. Most toggles read the
 * current setting first and write only when it differs from the requested one, logging either
 * outcome. No state is kept in this class; several methods send a full application-state list to
 * the MDM, so the order of calls decides which list is sent last. Most methods catch failures and
 * report them as false or swallow them, so a caller such as applyAllPolicies can go on after one
 * fails.
 */
package com.talsara.aegis.license.admin;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.lge.mdm.LGMDMManager;
import com.lge.mdm.config.LGMDMAppDetails;
import com.lge.mdm.config.LGMDMApplicationState;
import com.talsara.aegis.brand.BrandConfig;
import com.talsara.aegis.mf.l.constant.Application;
import com.talsara.aegis.mf.l.manager.BroadcastReceiverGDA;
import com.talsara.aegis.mf.l.monitor.FileManager;
import com.talsara.aegis.mf.l.monitor.Logger;
import com.talsara.aegis.mf.l.monitor.MntUtil;
import com.talsara.aegis.mf.l.monitor.PackageQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LgMdmPolicy
{
    /**
     * Tag passed to every Logger call in this class.
     */
    private static final String TAG = "c";

    /**
     * Turns the lockdown-app setting for pkgName on or off, writing only when getAllowLockdownApps
     * reports the other state. For example, enable=true while it already reads true only logs. The
     * trailing arguments null and 1 are passed unchanged in both directions. The result starts at
     * true and becomes false only when an exception is caught and logged.
     */
    public static boolean setLockdownApp(Context context, String pkgName, boolean enable)
    {
        boolean retVal = true;
        try
        {
            // Most MDM calls in this class identify the admin with this component for this app's
            // BroadcastReceiverGDA.
            ComponentName adminName = new ComponentName(context, BroadcastReceiverGDA.class);
            LGMDMManager mdmManager = LGMDMManager.getInstance();

            if (enable)
            {
                if (mdmManager.getAllowLockdownApps(adminName))
                    Logger.logDebug(TAG, "LockdownApp is Enabled");
                else
                {
                    mdmManager.setAllowLockdownApps(adminName, true, pkgName, null, 1);
                    Logger.logDebug(TAG, "Enable LockdownApp");
                }
            } else
            {
                if (mdmManager.getAllowLockdownApps(adminName))
                {
                    mdmManager.setAllowLockdownApps(adminName, false, pkgName, null, 1);
                    Logger.logDebug(TAG, "Disable LockdownApp");
                } else
                    Logger.logDebug(TAG, "LockdownApp is Disabled");
            }
        } catch (Exception e)
        {
            Logger.logException(TAG, e);
            retVal = false;
        }

        return retVal;
    }

    /**
     * Sends LG app details for pkgNames when enable is true, or an empty details list when it is
     * false. With enable=true a null pkgNames throws inside the try and gives false. An empty
     * pkgNames with enable=true sends an empty list, just as enable=false does.
     */
    public static boolean setAppPackages(Context context, boolean enable, ArrayList<String> pkgNames)
    {
        boolean retVal = false;
        try
        {
            ComponentName adminName = new ComponentName(context, BroadcastReceiverGDA.class);

            LGMDMManager mdmManager = LGMDMManager.getInstance();
            String version = mdmManager.getMDMVersion();
            String targetVersion = "5.2";

            // When PackageQuery.compareVersions("5.2", version) is positive, the method returns
            // true without sending anything, so that version range counts as success. The same
            // split by "5.2" decides sync or async calls in uninstallApp and installApp.
            if (PackageQuery.compareVersions(targetVersion, version) > 0)
                return true;

            List<LGMDMAppDetails> packageList = null;

            if (enable)
            {
                packageList = new ArrayList<>();

                for (String pkgName : pkgNames)
                {
                    LGMDMAppDetails details = new LGMDMAppDetails();
                    details.setPackageName(pkgName);
                    // Only the package name and a force-shutdown flag of false are set on each
                    // detail entry.
                    details.setForceShutdown(false);

                    packageList.add(details);
                }

                mdmManager.setAppDetails(adminName, packageList);
            } else
            {
                packageList = new ArrayList<>();
                mdmManager.setAppDetails(adminName, packageList);
            }

            retVal = true;
        } catch (Exception e)
        {
            Logger.logException(TAG, e);
        }

        return retVal;
    }

    /**
     * With enable=true, sends one application state per name, each with an allow-uninstallation
     * value of 2. Only that field is set, not installation or enable. With enable=false only empty
     * lists are sent. The result is true when no exception occurs; a null pkgNames with
     * enable=true throws and gives false. setInstallAllowed, setAllowedApps and updateAppState
     * also call setApplicationState, so calling one of them afterwards sends a different list.
     */
    public static boolean setAppUninstallDisabled(Context context, boolean enable, String[] pkgNames)
    {
        boolean retVal = false;
        List<LGMDMApplicationState> appState = new ArrayList<>();

        try
        {
            ComponentName adminName = new ComponentName(context, BroadcastReceiverGDA.class);
            LGMDMManager mdmManager = LGMDMManager.getInstance();

            LGMDMApplicationState appstate;
            // Sent before either branch. The enable path therefore writes an empty list and then
            // the new one, and the disable path writes the empty list twice.
            mdmManager.setApplicationState(adminName, new ArrayList<LGMDMApplicationState>());

            if (enable)
            {
                for (String pkgName : pkgNames)
                {
                    appstate = new LGMDMApplicationState();
                    appstate.setPackageName(pkgName);
                    appstate.setAllowUninstallation(2);

                    appState.add(appstate);

                    Logger.logDebug(TAG, "disableApplicationUninstall Add app:" + pkgName);
                }
                mdmManager.setApplicationState(adminName, appState);
            } else
            {
                Logger.logDebug(TAG, "disableApplicationUninstall clear");

                mdmManager.setApplicationState(adminName, new ArrayList<LGMDMApplicationState>());
            }

            retVal = true;
        } catch (Exception e)
        {
            Logger.logException(TAG, e);
        }

        return retVal;
    }

    /**
     * The flag is inverted relative to the MDM setting: enable=true means removing this app as
     * device admin gets disallowed. Trace: enable=true with getAllowRemoveDeviceAdmin true calls
     * setAllowRemoveDeviceAdmin(false), and enable=false with it false calls
     * setAllowRemoveDeviceAdmin(true). The other two cases only log. The query passes the app's
     * own package name, while the setter passes only the admin component.
     */
    public static boolean setRemoveDeviceAdmin(Context context, boolean enable)
    {
        boolean retVal = false;

        try
        {
            ComponentName adminName = new ComponentName(context, BroadcastReceiverGDA.class);
            LGMDMManager mdmManager = LGMDMManager.getInstance();

            if (enable)
            {
                if (mdmManager.getAllowRemoveDeviceAdmin(adminName, context.getPackageName()))
                {
                    mdmManager.setAllowRemoveDeviceAdmin(adminName, false);
                    Logger.logDebug(TAG, "Disable RemoveDeviceAdmin");
                } else
                    Logger.logDebug(TAG, "RemoveDeviceAdmin is Disabled");
            } else
            {
                if (mdmManager.getAllowRemoveDeviceAdmin(adminName, context.getPackageName()))
                    Logger.logDebug(TAG, "RemoveDeviceAdmin is Enabled");
                else
                {
                    mdmManager.setAllowRemoveDeviceAdmin(adminName, true);
                    Logger.logDebug(TAG, "Enable RemoveDeviceAdmin");
                }
            }

            retVal = true;
        } catch (Exception e)
        {
            Logger.logException(TAG, e);
        }

        return retVal;
    }

    /**
     * Calls turnOnOffGPS directly without reading the current state first, unlike the allow-style
     * setters, so a repeated call writes again. This differs from setLocationEnabled, which uses
     * the allow-GPS, mock and wireless location setters instead. Returns true when no exception
     * occurs.
     */
    public static boolean setGpsEnabled(Context context, boolean enable)
    {
        boolean retVal = false;

        try
        {
            ComponentName adminName = new ComponentName(context, BroadcastReceiverGDA.class);
            LGMDMManager mdmManager = LGMDMManager.getInstance();

            if (enable)
                mdmManager.turnOnOffGPS(adminName, true);
            else
            {
                mdmManager.turnOnOffGPS(adminName, false);
            }

            retVal = true;
        } catch (Exception e)
        {
            Logger.logException(TAG, e);
        }

        return retVal;
    }

    /**
     * Asks the MDM to start pkgName, passing null and the value 2 as they stand. The admin
     * component and manager are built before the try, so an exception from them reaches the caller
     * instead of producing false. Only startApplication failures are caught, and they turn the
     * starting true into false.
     */
    public static boolean startApp(Context context, String pkgName)
    {
        boolean retVal = true;

        ComponentName adminName = new ComponentName(context, BroadcastReceiverGDA.class);
        LGMDMManager mdmManager = LGMDMManager.getInstance();

        try
        {
            mdmManager.startApplication(adminName, pkgName, null, 2);
        } catch (Exception e)
        {
            retVal = false;
            Logger.logException(TAG, e);
        }

        return retVal;
    }

    /**
     * Same structure as startApp: only the stopApplication call is guarded, and a caught exception
     * turns the starting true into false.
     */
    public static boolean stopApp(Context context, String pkgName)
    {
        boolean retVal = true;

        ComponentName adminName = new ComponentName(context, BroadcastReceiverGDA.class);
        LGMDMManager mdmManager = LGMDMManager.getInstance();

        try
        {
            mdmManager.stopApplication(adminName, pkgName);
        } catch (Exception e)
        {
            retVal = false;
            Logger.logException(TAG, e);
        }

        return retVal;
    }

    /**
     * Uninstalls pkgName only when a version name is found for it. The result is true whenever no
     * exception occurs, including the not-installed case, so true does not mean a package was
     * removed.
     */
    public static boolean uninstallApp(Context context, String pkgName)
    {
        boolean retVal = false;

        try
        {
            ComponentName adminName = new ComponentName(context, BroadcastReceiverGDA.class);

            LGMDMManager mdmManager = LGMDMManager.getInstance();

            // A null version name is taken to mean pkgName is not installed, so no uninstall call
            // is made for it and only a debug line is written.
            String appVersion = PackageQuery.getVersionName(context.getPackageManager(), pkgName);

            if (appVersion != null)
            {
                String version = mdmManager.getMDMVersion();
                String targetVersion = "5.2";

                // A positive compareVersions("5.2", version) selects the synchronous
                // uninstallApplication; otherwise uninstallApplicationAsyncTask is called and the
                // method returns after that call returns.
                if (PackageQuery.compareVersions(targetVersion, version) > 0)
                    mdmManager.uninstallApplication(adminName, pkgName);
                else
                    mdmManager.uninstallApplicationAsyncTask(adminName, pkgName);

                Logger.logDebug(TAG, "uninstalling app: " + pkgName);
            } else
                Logger.logDebug(TAG, "not install app: " + pkgName);

            retVal = true;
        } catch (Exception e)
        {
            Logger.logException(TAG, e);
        }

        return retVal;
    }

    /**
     * Requests a data wipe through wipeData with the value 2; the admin component built here is
     * not passed to it. Only SecurityException is caught, and it is not logged, so any other
     * runtime exception from the MDM reaches the caller.
     */
    public static boolean wipeDevice(Context context)
    {
        boolean retVal = false;

        try
        {
            ComponentName adminName = new ComponentName(context, BroadcastReceiverGDA.class);
            LGMDMManager mdmManager = LGMDMManager.getInstance();

            mdmManager.wipeData(2);
        } catch (SecurityException e)
        {
        }

        return retVal;
    }

    /**
     * Applies one flag to two separate settings, date-and-time change and timezone change, each
     * read first and written only when it differs. Both run in one try, so an exception while
     * handling the first skips the second and gives false. Example: enable=false with date change
     * allowed and timezone already blocked writes only setAllowChangeDateAndTime(false).
     */
    public static boolean setDateAndTimezoneChange(Context context, boolean enable)
    {
        boolean retVal = false;

        try
        {
            ComponentName adminName = new ComponentName(context, BroadcastReceiverGDA.class);
            LGMDMManager mdmManager = LGMDMManager.getInstance();

            if (enable)
            {
                if (mdmManager.getAllowChangeDateAndTime(adminName))
                    Logger.logDebug(TAG, "ChangeDateAndTime is Enabled");
                else
                {
                    mdmManager.setAllowChangeDateAndTime(adminName, true);
                    Logger.logDebug(TAG, "Enable ChangeDateAndTime");
                }
            } else
            {
                if (mdmManager.getAllowChangeDateAndTime(adminName))
                {
                    mdmManager.setAllowChangeDateAndTime(adminName, false);
                    Logger.logDebug(TAG, "Disable ChangeDateAndTime");
                } else
                    Logger.logDebug(TAG, "ChangeDateAndTime is Disabled");
            }

            // The timezone block decides on its own read, independent of what the date-and-time
            // block found or wrote.
            if (enable)
            {
                if (mdmManager.getAllowChangeTimezone(adminName))
                    Logger.logDebug(TAG, "ChangeTimezone is Enabled");
                else
                {
                    mdmManager.setAllowChangeTimezone(adminName, true);
                    Logger.logDebug(TAG, "Enable ChangeTimezone");
                }
            } else
            {
                if (mdmManager.getAllowChangeTimezone(adminName))
                {
                    mdmManager.setAllowChangeTimezone(adminName, false);
                    Logger.logDebug(TAG, "Disable ChangeTimezone");
                } else
                    Logger.logDebug(TAG, "ChangeTimezone is Disabled");
            }

            retVal = true;
        } catch (Exception e)
        {
            Logger.logException(TAG, e);
        }

        return retVal;
    }

    /**
     * Calls devicePowerOff with the admin component and the value 1. As in wipeDevice, a
     * SecurityException is swallowed without logging and other exceptions reach the caller.
     */
    public static boolean powerOffDevice(Context context)
    {
        boolean retVal = false;

        try
        {
            ComponentName adminName = new ComponentName(context, BroadcastReceiverGDA.class);
            LGMDMManager mdmManager = LGMDMManager.getInstance();

            mdmManager.devicePowerOff(adminName, 1);
        } catch (SecurityException e)
        {
        }

        return retVal;
    }

    /**
     * enable=true sends an empty application-state list. enable=false sends an empty list and then
     * a two-entry list for this app's package and BrandConfig.PACKAGE_NAME, each with installation
     * 1, uninstallation 2 and enable 1. Both paths then call setAllowInstallApplication(true), so
     * general installation ends allowed whatever enable was. Every exception here is swallowed
     * without logging.
     */
    public static boolean setInstallAllowed(Context context, boolean enable)
    {
        boolean retVal = false;

        try
        {
            ComponentName adminName = new ComponentName(context, BroadcastReceiverGDA.class);
            LGMDMManager mdmManager = LGMDMManager.getInstance();

            if (enable)
            {
                List<LGMDMApplicationState> appState = new ArrayList<>();
                mdmManager.setApplicationState(adminName, appState);
            } else
            {
                List<LGMDMApplicationState> appState = new ArrayList<>();

                LGMDMApplicationState appstate = new LGMDMApplicationState();
                appstate.setPackageName(context.getPackageName());
                appstate.setAllowInstallation(1);
                appstate.setAllowUninstallation(2);
                appstate.setEnable(1);

                // If context.getPackageName() equals BrandConfig.PACKAGE_NAME, the list carries
                // two identical entries.
                appState.add(appstate);
                appstate = new LGMDMApplicationState();
                appstate.setPackageName(BrandConfig.PACKAGE_NAME);
                appstate.setAllowInstallation(1);
                appstate.setAllowUninstallation(2);
                appstate.setEnable(1);

                appState.add(appstate);

                // The empty list is sent right before the two-entry list, the same order the other
                // application-state writers use.
                mdmManager.setApplicationState(adminName, new ArrayList<LGMDMApplicationState>());
                mdmManager.setApplicationState(adminName, appState);
            }

            mdmManager.setAllowInstallApplication(adminName, true); // enables
                                                                    // all
                                                                    // applications
                                                                    // installation
        } catch (Exception e)
        {
        }

        return retVal;
    }

    /**
     * Sends an empty state list and allows installation. For a non-empty apps it then sends one
     * entry per app with installation 2 and enable 2, followed by entries for this app's package
     * and BrandConfig.PACKAGE_NAME with uninstallation 2, installation 1 and enable 1. Example:
     * two apps give a four-entry list with the own entries last. Only SecurityException is caught;
     * a null apps throws NullPointerException at apps.size(), and that reaches the caller.
     */
    public static boolean setAllowedApps(Context context, ArrayList<Application> apps)
    {
        boolean retVal = false;
        List<LGMDMApplicationState> appState = new ArrayList<>();

        try
        {
            ComponentName adminName = new ComponentName(context, BroadcastReceiverGDA.class);
            LGMDMManager mdmManager = LGMDMManager.getInstance();

            mdmManager.setApplicationState(adminName, new ArrayList<LGMDMApplicationState>());
            mdmManager.setAllowInstallApplication(adminName, true); // enables
                                                                    // all
                                                                    // applications
                                                                    // installation
            if (apps.size() == 0)
            {
                // With an empty list the method returns here, after the empty state list and the
                // install allowance, so the two own-package entries are not sent in that case.
                return true;
            }

            for (int i = 0; i < apps.size(); i++)
            {
                Application dbApp = apps.get(i);
                LGMDMApplicationState appstate = new LGMDMApplicationState();
                appstate.setPackageName(dbApp.packageName);
                appstate.setAllowInstallation(2);
                appstate.setEnable(2);
                appState.add(appstate);
            }

            LGMDMApplicationState appstate = new LGMDMApplicationState();
            appstate.setPackageName(context.getPackageName());
            appstate.setAllowUninstallation(2);
            appstate.setAllowInstallation(1);
            appstate.setEnable(1);
            appState.add(appstate);

            appstate = new LGMDMApplicationState();
            appstate.setPackageName(BrandConfig.PACKAGE_NAME);
            appstate.setAllowUninstallation(2);
            appstate.setAllowInstallation(1);
            appstate.setEnable(1);
            appState.add(appstate);

            mdmManager.setApplicationState(adminName, appState);
        } catch (SecurityException e)
        {
        }

        return retVal;
    }

    /**
     * Bluetooth uses an integer mode from getAllowBluetooth rather than a boolean. This method
     * treats 2 as enabled, writes 2 to enable and 0 to disable, and counts both 1 and 2 as needing
     * a disable. Trace: current 1 with enable=true writes 2, and current 1 with enable=false
     * writes 0. Current 0 with enable=false only logs, as does any value other than 1 or 2.
     */
    public static boolean setBluetoothEnabled(Context context, boolean enable)
    {
        boolean retVal = false;
        try
        {
            ComponentName adminName = new ComponentName(context, BroadcastReceiverGDA.class);
            LGMDMManager mdmManager = LGMDMManager.getInstance();

            // Read once before the branch, so both branches decide on the same value.
            int bluetooth = mdmManager.getAllowBluetooth(adminName);

            if (enable)
            {
                if (2 == bluetooth)
                    Logger.logDebug(TAG, "Bluetooth is Enabled");
                else
                {
                    mdmManager.setAllowBluetooth(adminName, 2);
                    Logger.logDebug(TAG, "Enable Bluetooth");
                }
            } else
            {
                if (2 == bluetooth || 1 == bluetooth)
                {
                    mdmManager.setAllowBluetooth(adminName, 0);
                    Logger.logDebug(TAG, "Disable Bluetooth");
                } else
                    Logger.logDebug(TAG, "Bluetooth is Disabled");
            }

            retVal = true;
        } catch (Exception e)
        {
            Logger.logException(TAG, e);
        }

        return retVal;
    }

    /**
     * Toggles camera permission through the whitelist variant of the MDM calls, using
     * getAllowCameraWithWhitelist for the current state. Both write branches build a new
     * one-element whitelist holding a fixed package literal rather than context.getPackageName(),
     * and pass it with true or false.
     */
    public static boolean setCameraEnabled(Context context, boolean enable)
    {
        boolean retVal = false;

        try
        {
            ComponentName adminName = new ComponentName(context, BroadcastReceiverGDA.class);
            LGMDMManager mdmManager = LGMDMManager.getInstance();

            if (enable)
            {
                if (mdmManager.getAllowCameraWithWhitelist(adminName))
                    Logger.logDebug(TAG, "Camera is Enabled");
                else
                {
                    List<String> list = new ArrayList<>();
                    list.add("com.talsara.aegis");

                    mdmManager.setAllowCameraWithWhitelist(adminName, true, list);
                    Logger.logDebug(TAG, "Enable Camera");
                }
            } else
            {
                if (mdmManager.getAllowCameraWithWhitelist(adminName))
                {
                    List<String> list = new ArrayList<>();
                    list.add("com.talsara.aegis");

                    mdmManager.setAllowCameraWithWhitelist(adminName, false, list);
                    Logger.logDebug(TAG, "Disable Camera");
                } else
                    Logger.logDebug(TAG, "Camera is Disabled");
            }

            retVal = true;
        } catch (Exception e)
        {
            Logger.logException(TAG, e);
        }

        return retVal;
    }

    /**
     * Applies one flag to two settings in sequence, wipe data and hardware factory reset, each
     * read first and written only when it differs. setProtectAppEnabled calls this with the
     * inverse of its own flag for one brand type. An exception in the wipe-data block skips the
     * factory-reset block and gives false.
     */
    public static boolean setWipeDataEnabled(Context context, boolean enable)
    {
        boolean retVal = false;

        try
        {
            ComponentName adminName = new ComponentName(context, BroadcastReceiverGDA.class);
            LGMDMManager mdmManager = LGMDMManager.getInstance();

            if (enable)
            {
                if (mdmManager.getAllowWipeData(adminName))
                    Logger.logDebug(TAG, "WipeData is Enabled");
                else
                {
                    mdmManager.setAllowWipeData(adminName, true);
                    Logger.logDebug(TAG, "Enable WipeData");
                }
            } else
            {
                if (mdmManager.getAllowWipeData(adminName))
                {
                    mdmManager.setAllowWipeData(adminName, false);
                    Logger.logDebug(TAG, "Disable WipeData");
                } else
                    Logger.logDebug(TAG, "WipeData is Disabled");
            }

            // Hardware factory reset follows the same flag, so the two settings cannot be set
            // apart through this method.
            if (enable)
            {
                if (mdmManager.getAllowHardwareFactoryreset(adminName))
                    Logger.logDebug(TAG, "HardwareFactoryreset is Enabled");
                else
                {
                    mdmManager.setAllowHardwareFactoryreset(adminName, true);
                    Logger.logDebug(TAG, "Enable HardwareFactoryreset");
                }
            } else
            {
                if (mdmManager.getAllowHardwareFactoryreset(adminName))
                {
                    mdmManager.setAllowHardwareFactoryreset(adminName, false);
                    Logger.logDebug(TAG, "Disable HardwareFactoryreset");
                } else
                    Logger.logDebug(TAG, "HardwareFactoryreset is Disabled");
            }

            retVal = true;
        } catch (Exception e)
        {
            Logger.logException(TAG, e);
        }

        return retVal;
    }

    /**
     * Applies the flag to three settings in turn: GPS location, mock location and wireless
     * location. Each is read first and written only when it differs. All three blocks write the
     * same GPSLocation log texts, so the log does not show which one changed. Example: enable=true
     * with GPS allowed, mock blocked and wireless allowed writes only setAllowMockLocation(true).
     */
    public static boolean setLocationEnabled(Context context, boolean enable)
    {
        boolean retVal = false;

        try
        {
            ComponentName adminName = new ComponentName(context, BroadcastReceiverGDA.class);
            LGMDMManager mdmManager = LGMDMManager.getInstance();

            if (enable)
            {
                if (mdmManager.getAllowGPSLocation(adminName))
                    Logger.logDebug(TAG, "GPSLocation is Enabled");
                else
                {
                    mdmManager.setAllowGPSLocation(adminName, true);
                    Logger.logDebug(TAG, "Enable GPSLocation");
                }
            } else
            {
                if (mdmManager.getAllowGPSLocation(adminName))
                {
                    mdmManager.setAllowGPSLocation(adminName, false);
                    Logger.logDebug(TAG, "Disable GPSLocation");
                } else
                    Logger.logDebug(TAG, "GPSLocation is Disabled");
            }

            // Mock location follows the same flag, so enabling location here also allows mock
            // locations.
            if (enable)
            {
                if (mdmManager.getAllowMockLocation(adminName))
                    Logger.logDebug(TAG, "GPSLocation is Enabled");
                else
                {
                    mdmManager.setAllowMockLocation(adminName, true);
                    Logger.logDebug(TAG, "Enable GPSLocation");
                }
            } else
            {
                if (mdmManager.getAllowMockLocation(adminName))
                {
                    mdmManager.setAllowMockLocation(adminName, false);
                    Logger.logDebug(TAG, "Disable GPSLocation");
                } else
                    Logger.logDebug(TAG, "GPSLocation is Disabled");
            }

            if (enable)
            {
                if (mdmManager.getAllowWirelessLocation(adminName))
                    Logger.logDebug(TAG, "GPSLocation is Enabled");
                else
                {
                    mdmManager.setAllowWirelessLocation(adminName, true);
                    Logger.logDebug(TAG, "Enable GPSLocation");
                }
            } else
            {
                if (mdmManager.getAllowWirelessLocation(adminName))
                {
                    mdmManager.setAllowWirelessLocation(adminName, false);
                    Logger.logDebug(TAG, "Disable GPSLocation");
                } else
                    Logger.logDebug(TAG, "GPSLocation is Disabled");
            }

            retVal = true;
        } catch (Exception e)
        {
            Logger.logException(TAG, e);
        }

        return retVal;
    }

    /**
     * Read-then-write toggle for the microphone permission. It returns true when no exception
     * occurs, whether or not a write was needed.
     */
    public static boolean setMicrophoneEnabled(Context context, boolean enable)
    {
        boolean retVal = false;

        try
        {
            ComponentName adminName = new ComponentName(context, BroadcastReceiverGDA.class);
            LGMDMManager mdmManager = LGMDMManager.getInstance();

            if (enable)
            {
                if (mdmManager.getAllowMicrophone(adminName))
                    Logger.logDebug(TAG, "Microphone is Enabled");
                else
                {
                    mdmManager.setAllowMicrophone(adminName, true);
                    Logger.logDebug(TAG, "Enable Microphone");
                }
            } else
            {
                if (mdmManager.getAllowMicrophone(adminName))
                {
                    mdmManager.setAllowMicrophone(adminName, false);
                    Logger.logDebug(TAG, "Disable Microphone");
                } else
                    Logger.logDebug(TAG, "Microphone is Disabled");
            }

            retVal = true;
        } catch (Exception e)
        {
            Logger.logException(TAG, e);
        }

        return retVal;
    }

    /**
     * Same read-then-write pattern for the external memory slot. A call that finds the requested
     * state already set only logs and still returns true.
     */
    public static boolean setExternalMemoryEnabled(Context context, boolean enable)
    {
        boolean retVal = false;

        try
        {
            ComponentName adminName = new ComponentName(context, BroadcastReceiverGDA.class);
            LGMDMManager mdmManager = LGMDMManager.getInstance();

            if (enable)
            {
                if (mdmManager.getAllowExternalMemorySlot(adminName))
                    Logger.logDebug(TAG, "ExternalMemorySlot is Enabled");
                else
                {
                    mdmManager.setAllowExternalMemorySlot(adminName, true);
                    Logger.logDebug(TAG, "Enable ExternalMemorySlot");
                }
            } else
            {
                if (mdmManager.getAllowExternalMemorySlot(adminName))
                {
                    mdmManager.setAllowExternalMemorySlot(adminName, false);
                    Logger.logDebug(TAG, "Disable ExternalMemorySlot");
                } else
                    Logger.logDebug(TAG, "ExternalMemorySlot is Disabled");
            }

            retVal = true;
        } catch (Exception e)
        {
            Logger.logException(TAG, e);
        }

        return retVal;
    }

    /**
     * NFC is read as an int and compared with 1 only. enable=true writes 1 whenever the current
     * value is anything other than 1, and enable=false writes 0 only when the current value is 1.
     * So with a current value of 2, enable=false only logs and leaves that value in place.
     */
    public static boolean setNfcEnabled(Context context, boolean enable)
    {
        boolean retVal = false;

        try
        {
            ComponentName adminName = new ComponentName(context, BroadcastReceiverGDA.class);
            LGMDMManager mdmManager = LGMDMManager.getInstance();

            if (enable)
            {
                if (mdmManager.getAllowNfc(adminName) == 1)
                    Logger.logDebug(TAG, "Nfc is Enabled");
                else
                {
                    mdmManager.setAllowNfc(adminName, 1);
                    Logger.logDebug(TAG, "Enable Nfc");
                }
            } else
            {
                if (mdmManager.getAllowNfc(adminName) == 1)
                {
                    mdmManager.setAllowNfc(adminName, 0);
                    Logger.logDebug(TAG, "Disable Nfc");
                } else
                    Logger.logDebug(TAG, "Nfc is Disabled");
            }

            retVal = true;
        } catch (Exception e)
        {
            Logger.logException(TAG, e);
        }

        return retVal;
    }

    /**
     * Read-then-write toggle for OS update permission. applyAllPolicies does not call it, so that
     * method leaves this setting as it finds it.
     */
    public static boolean setOsUpdateEnabled(Context context, boolean enable)
    {
        boolean retVal = false;

        try
        {
            ComponentName adminName = new ComponentName(context, BroadcastReceiverGDA.class);
            LGMDMManager mdmManager = LGMDMManager.getInstance();

            if (enable)
            {
                if (mdmManager.getAllowOSUpdate(adminName))
                    Logger.logDebug(TAG, "enableOSUpgrade is Enabled");
                else
                {
                    mdmManager.setAllowOSUpdate(adminName, true);
                    Logger.logDebug(TAG, "Enable enableOSUpgrade()");
                }
            } else
            {
                if (mdmManager.getAllowOSUpdate(adminName))
                {
                    mdmManager.setAllowOSUpdate(adminName, false);
                    Logger.logDebug(TAG, "Disable OSUpgrade");
                } else
                    Logger.logDebug(TAG, "OSUpgrade is Disabled");
            }

            retVal = true;
        } catch (Exception e)
        {
            Logger.logException(TAG, e);
        }

        return retVal;
    }

    /**
     * Calls each setter so that every feature is allowed, and ignores every return value, so one failure does not stop the
     * rest. Order matters for the last call.
     */
    public static void applyAllPolicies(Context context)
    {
        LgMdmPolicy.setMobileNetworkEnabled(context, true);
        LgMdmPolicy.setWifiEnabled(context, true);
        LgMdmPolicy.setWifiDirectEnabled(context, true);
        LgMdmPolicy.setLocationEnabled(context, true);
        LgMdmPolicy.setBluetoothEnabled(context, true);
        LgMdmPolicy.setCameraEnabled(context, true);
        LgMdmPolicy.setScreenCaptureEnabled(context, true);
        // Besides the three USB modes, this call also writes setAllowUsb(true) every time.
        LgMdmPolicy.setUsbEnabled(context, true);
        LgMdmPolicy.setExternalMemoryEnabled(context, true);
        LgMdmPolicy.setTetheringEnabled(context, true);
        LgMdmPolicy.setMicrophoneEnabled(context, true);
        // true would enforce emergency-call-only mode, so false lifts it like the other calls here.
        LgMdmPolicy.setEmergencyCallOnly(context, false);
        LgMdmPolicy.setSmsSendingEnabled(context, true);
        LgMdmPolicy.setNfcEnabled(context, true);
        // This call sends an empty application-state list and then
        // setAllowInstallApplication(true), after all the toggles above.
        LgMdmPolicy.setInstallAllowed(context, true);
    }

    /**
     * Runs the app-protection steps for this app and BrandConfig.PACKAGE_NAME in order: app
     * details, lockdown off for the brand package, wipe data for one brand type, uninstall
     * protection, and device-admin removal. Each called setter catches its own exceptions, so a
     * failure in one does not skip the later ones. The outer catch only sees what those setters
     * let through.
     */
    public static boolean setProtectAppEnabled(Context context, boolean enable)
    {
        Logger.logDebug(TAG, "enableProtectApp call: " + enable);

        boolean retVal = false;

        try
        {
            boolean result = true;

            // The brand check comes first in the &&, so setAppPackages is not called at all for
            // TYPE_SKIP_APP_DETAILS.
            if ((BrandConfig.getBrandType() != BrandConfig.TYPE_SKIP_APP_DETAILS)
                    && setAppPackages(context, enable, new ArrayList<String>(Arrays.asList(context.getPackageName(), BrandConfig.PACKAGE_NAME))))
                result = false;

            // Lockdown for the brand package is switched off whatever enable is.
            if (setLockdownApp(context, BrandConfig.PACKAGE_NAME, false))
                result = false;
            
            // The result is not used. With enable=true this disables wipe data and hardware
            // factory reset, and with enable=false it allows both.
            if (BrandConfig.getBrandType() == BrandConfig.TYPE_WIPE_DATA_CONTROL)
                setWipeDataEnabled(context, !enable);

            if (setAppUninstallDisabled(context, enable, new String[] {
                    context.getPackageName(), BrandConfig.PACKAGE_NAME
                }))
                result = false;

            if (!setRemoveDeviceAdmin(context, enable))
                retVal = result;
        } catch (Exception e)
        {
            Logger.logException(TAG, e);
        }

        return retVal;
    }

    /**
     * Read-then-write toggle for SMS sending permission, logging whether a write was needed.
     */
    public static boolean setSmsSendingEnabled(Context context, boolean enable)
    {
        boolean retVal = false;

        try
        {
            ComponentName adminName = new ComponentName(context, BroadcastReceiverGDA.class);
            LGMDMManager mdmManager = LGMDMManager.getInstance();

            if (enable)
            {
                if (mdmManager.getAllowSendingSms(adminName))
                    Logger.logDebug(TAG, "SendingSms is Enabled");
                else
                {
                    mdmManager.setAllowSendingSms(adminName, true);
                    Logger.logDebug(TAG, "Enable SendingSms");
                }
            } else
            {
                if (mdmManager.getAllowSendingSms(adminName))
                {
                    mdmManager.setAllowSendingSms(adminName, false);
                    Logger.logDebug(TAG, "Disable SendingSms");
                } else
                    Logger.logDebug(TAG, "SendingSms is Disabled");
            }

            retVal = true;
        } catch (Exception e)
        {
            Logger.logException(TAG, e);
        }

        return retVal;
    }

    /**
     * Read-then-write toggle for screen capture; isScreenCaptureAllowed reads the same
     * getAllowScreenCapture value.
     */
    public static boolean setScreenCaptureEnabled(Context context, boolean enable)
    {
        boolean retVal = false;

        try
        {
            ComponentName adminName = new ComponentName(context, BroadcastReceiverGDA.class);
            LGMDMManager mdmManager = LGMDMManager.getInstance();

            if (enable)
            {
                if (mdmManager.getAllowScreenCapture(adminName))
                    Logger.logDebug(TAG, "ScreenCapture is Enabled");
                else
                {
                    mdmManager.setAllowScreenCapture(adminName, true);
                    Logger.logDebug(TAG, "Enable ScreenCapture");
                }
            } else
            {
                if (mdmManager.getAllowScreenCapture(adminName))
                {
                    mdmManager.setAllowScreenCapture(adminName, false);
                    Logger.logDebug(TAG, "Disable ScreenCapture");
                } else
                    Logger.logDebug(TAG, "ScreenCapture is Disabled");
            }

            retVal = true;
        } catch (Exception e)
        {
            Logger.logException(TAG, e);
        }

        return retVal;
    }

    /**
     * Unlike the allow toggles, true here turns enforcement on. The method reads
     * getEnforceEmergencyCallOnly and writes only when it differs; for example, enable=false while
     * enforced calls setEnforceEmergencyCallOnly(false).
     */
    public static boolean setEmergencyCallOnly(Context context, boolean enable)
    {
        boolean retVal = false;

        try
        {
            ComponentName adminName = new ComponentName(context, BroadcastReceiverGDA.class);
            LGMDMManager mdmManager = LGMDMManager.getInstance();

            if (enable)
            {
                if (mdmManager.getEnforceEmergencyCallOnly(adminName))
                    Logger.logDebug(TAG, "EnforceEmergencyCallOnly is Enabled");
                else
                {
                    mdmManager.setEnforceEmergencyCallOnly(adminName, true);
                    Logger.logDebug(TAG, "Enable EnforceEmergencyCallOnly");
                }
            } else
            {
                if (mdmManager.getEnforceEmergencyCallOnly(adminName))
                {
                    mdmManager.setEnforceEmergencyCallOnly(adminName, false);
                    Logger.logDebug(TAG, "Disable EnforceEmergencyCallOnly");
                } else
                    Logger.logDebug(TAG, "EnforceEmergencyCallOnly is Disabled");
            }

            retVal = true;
        } catch (Exception e)
        {
            Logger.logException(TAG, e);
        }

        return retVal;
    }

    /**
     * Read-then-write toggle for tethering permission, returning true unless an exception is
     * caught.
     */
    public static boolean setTetheringEnabled(Context context, boolean enable)
    {
        boolean retVal = false;

        try
        {
            ComponentName adminName = new ComponentName(context, BroadcastReceiverGDA.class);
            LGMDMManager mdmManager = LGMDMManager.getInstance();

            if (enable)
            {
                if (mdmManager.getAllowTethering(adminName))
                    Logger.logDebug(TAG, "Tethering is Enabled");
                else
                {
                    mdmManager.setAllowTethering(adminName, true);
                    Logger.logDebug(TAG, "Enable Tethering");
                }
            } else
            {
                if (mdmManager.getAllowTethering(adminName))
                {
                    mdmManager.setAllowTethering(adminName, false);
                    Logger.logDebug(TAG, "Disable Tethering");
                } else
                    Logger.logDebug(TAG, "Tethering is Disabled");
            }

            retVal = true;
        } catch (Exception e)
        {
            Logger.logException(TAG, e);
        }

        return retVal;
    }

    /**
     * After the general USB write, handles MTP, PTP and host storage in that order with the same
     * flag, each read first and written only when it differs. All three run in one try, so an
     * exception stops the later ones and gives false. All three use the same Usb log texts.
     */
    public static boolean setUsbEnabled(Context context, boolean enable)
    {
        boolean retVal = false;

        try
        {
            ComponentName adminName = new ComponentName(context, BroadcastReceiverGDA.class);
            LGMDMManager mdmManager = LGMDMManager.getInstance();

            // This write is unconditional and always passes true, so with enable=false general USB
            // stays allowed and only the three modes below are turned off.
            mdmManager.setAllowUsb(adminName, true);
            Logger.logDebug(TAG, "Enable setAllowUsb");

            if (enable)
            {
                if (mdmManager.getAllowUSBMtp(adminName))
                    Logger.logDebug(TAG, "Usb is Enabled");
                else
                {
                    mdmManager.setAllowUSBMtp(adminName, true);
                    Logger.logDebug(TAG, "Enable Usb");
                }
            } else
            {
                if (mdmManager.getAllowUSBMtp(adminName))
                {
                    mdmManager.setAllowUSBMtp(adminName, false);
                    Logger.logDebug(TAG, "Disable Usb");
                } else
                    Logger.logDebug(TAG, "Usb is Disabled");
            }

            if (enable)
            {
                if (mdmManager.getAllowUSBPtp(adminName))
                    Logger.logDebug(TAG, "Usb is Enabled");
                else
                {
                    mdmManager.setAllowUSBPtp(adminName, true);
                    Logger.logDebug(TAG, "Enable Usb");
                }
            } else
            {
                if (mdmManager.getAllowUSBPtp(adminName))
                {
                    mdmManager.setAllowUSBPtp(adminName, false);
                    Logger.logDebug(TAG, "Disable Usb");
                } else
                    Logger.logDebug(TAG, "Usb is Disabled");
            }

            if (enable)
            {
                if (mdmManager.getAllowUSBHostStorage(adminName))
                    Logger.logDebug(TAG, "Usb is Enabled");
                else
                {
                    mdmManager.setAllowUSBHostStorage(adminName, true);
                    Logger.logDebug(TAG, "Enable Usb");
                }
            } else
            {
                if (mdmManager.getAllowUSBHostStorage(adminName))
                {
                    mdmManager.setAllowUSBHostStorage(adminName, false);
                    Logger.logDebug(TAG, "Disable Usb");
                } else
                    Logger.logDebug(TAG, "Usb is Disabled");
            }

            retVal = true;
        } catch (Exception e)
        {
            Logger.logException(TAG, e);
        }

        return retVal;
    }

    /**
     * Read-then-write toggle for USB debugging. It shares the Usb log texts with setUsbEnabled, so
     * log lines alone do not tell the two apart. applyAllPolicies does not call it.
     */
    public static boolean setUsbDebuggingEnabled(Context context, boolean enable)
    {
        boolean retVal = false;

        try
        {
            ComponentName adminName = new ComponentName(context, BroadcastReceiverGDA.class);
            LGMDMManager mdmManager = LGMDMManager.getInstance();

            if (enable)
            {
                if (mdmManager.getAllowUSBDebugging(adminName))
                    Logger.logDebug(TAG, "Usb is Enabled");
                else
                {
                    mdmManager.setAllowUSBDebugging(adminName, true);
                    Logger.logDebug(TAG, "Enable Usb");
                }
            } else
            {
                if (mdmManager.getAllowUSBDebugging(adminName))
                {
                    mdmManager.setAllowUSBDebugging(adminName, false);
                    Logger.logDebug(TAG, "Disable Usb");
                } else
                    Logger.logDebug(TAG, "Usb is Disabled");
            }

            retVal = true;
        } catch (Exception e)
        {
            Logger.logException(TAG, e);
        }

        return retVal;
    }

    /**
     * Read-then-write toggle for the Wi-Fi permission.
     */
    public static boolean setWifiEnabled(Context context, boolean enable)
    {
        boolean retVal = false;

        try
        {
            ComponentName adminName = new ComponentName(context, BroadcastReceiverGDA.class);
            LGMDMManager mdmManager = LGMDMManager.getInstance();

            if (enable)
            {
                if (mdmManager.getAllowWifi(adminName))
                    Logger.logDebug(TAG, "Wifi is Enabled");
                else
                {
                    mdmManager.setAllowWifi(adminName, true);
                    Logger.logDebug(TAG, "Enable Wifi");
                }
            } else
            {
                if (mdmManager.getAllowWifi(adminName))
                {
                    mdmManager.setAllowWifi(adminName, false);
                    Logger.logDebug(TAG, "Disable Wifi");
                } else
                    Logger.logDebug(TAG, "Wifi is Disabled");
            }

            retVal = true;
        } catch (Exception e)
        {
            Logger.logException(TAG, e);
        }

        return retVal;
    }

    /**
     * Read-then-write toggle for Wi-Fi Direct, kept separate from the plain Wi-Fi setting.
     */
    public static boolean setWifiDirectEnabled(Context context, boolean enable)
    {
        boolean retVal = false;

        try
        {
            ComponentName adminName = new ComponentName(context, BroadcastReceiverGDA.class);
            LGMDMManager mdmManager = LGMDMManager.getInstance();

            if (enable)
            {
                if (mdmManager.getAllowWifiDirect(adminName))
                    Logger.logDebug(TAG, "WifiDirect is Enabled");
                else
                {
                    mdmManager.setAllowWifiDirect(adminName, true);
                    Logger.logDebug(TAG, "Enable WifiDirect");
                }
            } else
            {
                if (mdmManager.getAllowWifiDirect(adminName))
                {
                    mdmManager.setAllowWifiDirect(adminName, false);
                    Logger.logDebug(TAG, "Disable WifiDirect");
                } else
                    Logger.logDebug(TAG, "WifiDirect is Disabled");
            }

            retVal = true;
        } catch (Exception e)
        {
            Logger.logException(TAG, e);
        }

        return retVal;
    }

    /**
     * Rebuilds the whole application-state list from allowedApps. It sends an empty list and
     * allows installation, then adds entries for the apps from MntUtil.getDisabledApps
     * (installation 2, enable 2) and for each allowed app (installation 1, enable 1). Entries for
     * this app and BrandConfig.PACKAGE_NAME (uninstallation 2, installation 1, enable 1) come
     * last, the list is sent, and installation is then disallowed. Example: two disabled and three
     * allowed apps give 2 + 3 + 2 = 7 entries. Only SecurityException is caught, silently.
     */
    public static boolean updateAppState(Context context, ArrayList<Application> allowedApps)
    {
        boolean retVal = false;
        List<LGMDMApplicationState> appState = new ArrayList<>();

        try
        {
            ComponentName adminName = new ComponentName(context, BroadcastReceiverGDA.class);
            LGMDMManager mdmManager = LGMDMManager.getInstance();

            PackageManager pkgManager = context.getPackageManager();

            // Installation is allowed during the rebuild and closed only at the end. If a
            // SecurityException stops the method after this point, installation stays allowed.
            mdmManager.setApplicationState(adminName, new ArrayList<LGMDMApplicationState>());
            mdmManager.setAllowInstallApplication(adminName, true); // enables
                                                                    // all
                                                                    // applications
                                                                    // installation

            /* disable apps */
            List<Application> disabledApps = MntUtil.getDisabledApps(context, allowedApps);

            for (Application app : disabledApps)
            {
                // The own and brand packages are skipped here, ignoring case, because they get
                // their own entries at the end.
                if (context.getPackageName().equalsIgnoreCase(app.packageName) || BrandConfig.PACKAGE_NAME.equalsIgnoreCase(app.packageName))
                    continue;

                // Logged at error level; the label from PackageQuery.getAppLabel is used only in
                // the log text.
                Logger.logError(TAG, "Disable App : " + app.packageName + " / " + PackageQuery.getAppLabel(pkgManager, app.packageName));

                LGMDMApplicationState appstate = new LGMDMApplicationState();
                appstate.setPackageName(app.packageName);

                appstate.setAllowInstallation(2);
                appstate.setEnable(2);

                appState.add(appstate);
            }

            /* enable apps */
            for (Application app : allowedApps)
            {
                // Allowed apps are not filtered against the own packages, so an allowed list that
                // names this app adds it twice: once here and once at the end.
                Logger.logDebug(TAG, "Enable App : " + app.packageName + " / " + PackageQuery.getAppLabel(pkgManager, app.packageName));

                LGMDMApplicationState appstate = new LGMDMApplicationState();
                appstate.setPackageName(app.packageName);

                appstate.setAllowInstallation(1);
                appstate.setEnable(1);

                appState.add(appstate);
            }

            LGMDMApplicationState appstate = new LGMDMApplicationState();
            appstate.setPackageName(context.getPackageName());
            appstate.setAllowUninstallation(2);
            appstate.setAllowInstallation(1);
            appstate.setEnable(1);

            appState.add(appstate);

            appstate = new LGMDMApplicationState();
            appstate.setPackageName(BrandConfig.PACKAGE_NAME);
            appstate.setAllowUninstallation(2);
            appstate.setAllowInstallation(1);
            appstate.setEnable(1);

            appState.add(appstate);

            mdmManager.setApplicationState(adminName, appState);
            // General installation is closed only after the new list is sent, unlike
            // setAllowedApps and setInstallAllowed, which end with it allowed.
            mdmManager.setAllowInstallApplication(adminName, false);
        } catch (SecurityException e)
        {
        }

        return retVal;
    }

    /**
     * Read-then-write toggle for the mobile network permission.
     */
    public static boolean setMobileNetworkEnabled(Context context, boolean enable)
    {
        boolean retVal = false;

        try
        {
            ComponentName adminName = new ComponentName(context, BroadcastReceiverGDA.class);
            LGMDMManager mdmManager = LGMDMManager.getInstance();

            if (enable)
            {
                if (mdmManager.getAllowMobileNetwork(adminName))
                    Logger.logDebug(TAG, "Mobile Network is Enabled");
                else
                {
                    mdmManager.setAllowMobileNetwork(adminName, true);
                    Logger.logDebug(TAG, "Enable Mobile Network");
                }
            } else
            {
                if (mdmManager.getAllowMobileNetwork(adminName))
                {
                    mdmManager.setAllowMobileNetwork(adminName, false);
                    Logger.logDebug(TAG, "Disable Mobile Network");
                } else
                    Logger.logDebug(TAG, "Mobile Network is Disabled");
            }

            retVal = true;
        } catch (Exception e)
        {
            Logger.logException(TAG, e);
        }

        return retVal;
    }

    /**
     * Because the method is static synchronized, it locks on the LgMdmPolicy class, so two
     * installApp calls run one at a time; no other method here takes that lock. A file that
     * FileManager.fileExists does not find is skipped and still returns true. The package name
     * read from the APK is used only in the log line.
     */
    public static synchronized boolean installApp(Context context, String filePath)
    {
        boolean retVal = false;
        try
        {
            ComponentName adminName = new ComponentName(context, BroadcastReceiverGDA.class);

            LGMDMManager mdmManager = LGMDMManager.getInstance();

            if (FileManager.fileExists(filePath))
            {
                String packageName = FileManager.getApkPackageName(context, filePath);

                String version = mdmManager.getMDMVersion();
                String targetVersion = "5.2";

                // A positive compareVersions("5.2", version) selects installApplication; otherwise
                // installApplicationAsyncTask is called with false, matching the split in
                // uninstallApp.
                if (PackageQuery.compareVersions(targetVersion, version) > 0)
                    mdmManager.installApplication(adminName, filePath);
                else
                    mdmManager.installApplicationAsyncTask(adminName, filePath, false);

                // The logged true is a literal, not a result from the install call.
                Logger.logDebug(TAG, "installed app: " + packageName + ", " + true);
            }

            retVal = true;
        } catch (Exception e)
        {
            Logger.logException(TAG, e);
        }

        return retVal;
    }

    /**
     * Returns the current screen-capture permission from the MDM. When the read throws it falls
     * back to false, so a failed read looks the same as blocked capture.
     */
    public static boolean isScreenCaptureAllowed(Context context)
    {
        boolean allow = false;

        try
        {
            ComponentName adminName = new ComponentName(context, BroadcastReceiverGDA.class);
            LGMDMManager mdmManager = LGMDMManager.getInstance();

            allow = mdmManager.getAllowScreenCapture(adminName);

            Logger.logDebug(TAG, "isScreenCapture: " + allow);
        } catch (Exception e)
        {
            Logger.logException(TAG, e);
            allow = false;
        }

        return allow;
    }
}
