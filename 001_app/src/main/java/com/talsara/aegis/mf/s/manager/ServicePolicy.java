/*
 * Runs as a short-lived started service that applies a device-management policy set delivered in
 * its start intent. onStartCommand parses the intent's policy-set string, records registration in
 * the shared DatabaseHelper store, hands the parsed set to applyPolicySet and broadcasts the
 * resulting code, then always stops itself. applyPolicySet picks one of three branches
 * (screen-capture only, camera only, or every known key) and dispatches each Policy by its
 * description to an apply method, which maps the owner string to a DevicePolicy call. The static
 * environmentStore is assigned in onStartCommand and read by applyPolicySet, so applyPolicySet
 * expects onStartCommand to have run first in the process. Password policies are both persisted to
 * the store and pushed to DevicePolicyHelper, then checked by enforcePasswordPolicy.
 */
package com.talsara.aegis.mf.s.manager;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.talsara.aegis.mf.s.R;
import com.talsara.aegis.mf.s.constant.Application;
import com.talsara.aegis.mf.s.constant.Password;
import com.talsara.aegis.mf.s.constant.Policy;
import com.talsara.aegis.mf.s.constant.PolicySet;

import app.brand.BrandResources;

import app.agent.DevicePolicy;
import app.agent.DevicePolicyHelper;

import app.file.AppListUtil;
import app.file.DatabaseHelper;
import app.file.FileUtils;
import app.file.Logger;
import app.file.NotificationTask;
import app.file.UiHelper;

import java.util.ArrayList;
import java.util.Iterator;

public class ServicePolicy extends Service {
    public static final String TAG = ServicePolicy.class.getSimpleName();
    /**
     * Shared store handle, null until onStartCommand assigns it; applyPolicySet reads this field
     * directly, so calling it before onStartCommand makes its store writes throw, which
     * applyPolicySet catches and turns into result 270100.
     */
    public static DatabaseHelper environmentStore = null;

    /**
     * Compared case-insensitively with the intent's broadcast sender; a match with either of these
     * two strings sends applyPolicySet down the branch that only handles allowScreenCapture.
     */
    public String appStartVerificationClass = "com.talsara.aegis.verification.ServiceAppStartVerification";
    public String appExitVerificationClass = "com.talsara.aegis.verification.ServiceAppExitVerification";

    @Override
    public void onCreate() {
        Logger.logDebug(TAG, TAG + " create");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.logDebug(TAG, TAG + " start command");
        super.onStartCommand(intent, flags, startId);

        try {
            // A missing extra defaults to true, so only an explicit false stops the service early;
            // any exception from reading the intent here is swallowed and processing continues.
            boolean destroy = intent.getBooleanExtra("extra_destroy", true);
            if(!destroy) {
                stopSelf();
                return START_STICKY;
            }
        } catch(Exception e) {
        }

        try {
            // Both the app's target SDK and the running OS must be at least O before
            // startForeground is called; onDestroy checks the same pair before stopForeground, so
            // the two conditions must be kept in step.
            if (AppListUtil.getTargetSdkVersion(this, getPackageName()) >= Build.VERSION_CODES.O
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Logger.logDebug(TAG, "[" + TAG + "] startForeground()");
                NotificationTask.initNotificationManager(this);
                // Notification id 1 is fixed, so repeated starts replace the same foreground
                // notification rather than adding new ones.
                startForeground(1,
                        NotificationTask.buildNotification(this, getResources().getString(BrandResources.getAppName()), getResources().getString(R.string.noti___running_service), BrandResources.getNotiIcon()));
            }
        } catch(Exception e) { Logger.logException(TAG, e); }

        PolicySet policySet = null;
        String broadcastSender = null;
        try {
            // Assigns the static field that applyPolicySet later uses, which is why this must run
            // before applyPolicySet is reached below.
            environmentStore = DatabaseHelper.getInstance(this);

            if (intent != null && intent.getExtras() != null) {
                if (intent.getExtras().containsKey("extra_policy_set")) {
                    String commandPolicySet = intent.getStringExtra("extra_policy_set");
                    broadcastSender = intent.getStringExtra("extra_broadcast_sender");
                    // A missing appStatus reads as -1, which selects the command parser; for
                    // example a sender with appStatus 1 or 2 uses parsePolicySet, while a sender
                    // with appStatus -1 or 3 still uses parseCommandPolicySet.
                    int appStatus = intent.getIntExtra("appStatus", -1);

                    if (broadcastSender == null || (appStatus != 1 && appStatus != 2)) {
                        policySet = FileUtils.parseCommandPolicySet(commandPolicySet);
                    } else {
                        policySet = FileUtils.parsePolicySet(commandPolicySet);
                    }
                }
            }

            // When the intent carries no policy-set extra, policySet is still null here, so this
            // call throws and the catch below logs it and stops the service without broadcasting.
            if(!policySet.hasPolicies()) {
                Logger.logError(TAG, "ServicePolicy Failed [" + policySet.toString() + "]");
                stopSelf();
            } else {
                // Registration is recorded as soon as the set has policies, before any policy is
                // applied, so it stays set even when applyPolicySet later returns an error code.
                environmentStore.putValue("TABLE_ENVIRONMENT_INFO", "device_management_status", "registered");

                // agentType is passed through to applyPolicySet, whose body does not read it.
                int agentType = intent.getIntExtra("extra_agent_type", BrandResources.brandCodeDefault);
                DevicePolicy.setBatteryOptimizationWhitelist(this, true, getPackageName());
                // Battery optimization whitelisting and app protection are requested on every
                // successful parse, ahead of the policies themselves, for this package and for a
                // second fixed package.
                DevicePolicy.setBatteryOptimizationWhitelist(this, true, "com.talsara.aegis.gt");
                DevicePolicy.enableProtectApp(this, true);
                int result = applyPolicySet(agentType, policySet, broadcastSender);
                Logger.logDebug(TAG, "setPolicy Result : " + result);

                Logger.logDebug(TAG, "ServicePolicy Success [" + result + "]");
                // The result broadcast is sent for both success (1) and any error code from
                // applyPolicySet, so receivers must inspect extra_result rather than treat arrival
                // as success.
                Intent managementResultIntent = new Intent();
                managementResultIntent.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND_RESULT");
                managementResultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                managementResultIntent.putExtra("commandType", "setPolicy");
                managementResultIntent.putExtra("extra_result", result);
                sendBroadcast(managementResultIntent);
            }
        } catch(Exception e) {
            Logger.logException(TAG, e);
            stopSelf();
        } finally {
            // Runs on every path, so the service always stops after one command; the earlier
            // stopSelf calls are repeated here without effect.
            stopSelf();
        }
        // START_NOT_STICKY keeps the system from restarting the service with a null intent after
        // it is killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.logDebug(TAG, TAG + " bind");
        return null;
    }

    @Override
    public void onDestroy() {
        Logger.logDebug(TAG, TAG + " destroy");
        super.onDestroy();
        try {
            if (AppListUtil.getTargetSdkVersion(this, getPackageName()) >= Build.VERSION_CODES.O
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Passing true removes the foreground notification posted in onStartCommand along
                // with the foreground state.
                stopForeground(true);
            }
            release();
        } catch(Exception e) {
            Logger.logException(TAG, e);
        }
    }

    public final void release() {
    }

    /**
     * 정책 기능 관련 설정
     */
    public final int applyPolicySet(int agentType, PolicySet policySet, String broadcastSender) {
        int result = 1;

        try {
            if (DevicePolicyHelper.getDevicePolicyManager(this) == null) {
                return 270104;
            }

            if (policySet == null) {
                return 270101;
            }

            Logger.logDebug(TAG, "[policySet.m_name] - " + policySet.description2);
            Logger.logDebug(TAG, "[policySet.m_type] - " + policySet.description);
            Logger.logDebug(TAG, "[policySet.m_time] - " + policySet.id2);

            ArrayList<Policy> policyList = policySet.policies;
            Iterator<Policy> iterator = policyList.iterator();

            // equalsIgnoreCase returns false for a null sender, so a command without a sender
            // never takes the screen-capture-only branch.
            boolean isAppStartVerification = appStartVerificationClass.equalsIgnoreCase(broadcastSender);
            boolean isAppExitVerification = appExitVerificationClass.equalsIgnoreCase(broadcastSender);

            //broadcastReceiver를 통해 app 구동 및 종료를 브로드케스트 했을 경우, 화면 캡처 제어 설정만 작동
            if(isAppStartVerification || isAppExitVerification){
                // Unlike the other two loops, this one does not stop at the first failure; it
                // visits every policy and only allowScreenCapture entries can set the result.
                while(iterator.hasNext()) {
                    Policy policy = iterator.next();
                    String key = policy.description;
                    Logger.logDebug(TAG, "=====> [key1]:: " + key);

                    // policy_type is rewritten with the same set-level value on each iteration, so
                    // it is written only when the list has at least one policy.
                    environmentStore.putValue("TABLE_ENVIRONMENT_INFO", "policy_type", policySet.description);

                    if("allowScreenCapture".equalsIgnoreCase(key)){
                        if(!applyScreenCapture(policy)) {
                            result = 270600;
                        }
                    }
                }

            // 특정 브랜드에서는 카메라 정책만 적용
            } else if(BrandResources.getAppMode() == BrandResources.noneValue && (BrandResources.getCurrentBrand() == BrandResources.brandCodeCaseC
                    || BrandResources.getCurrentBrand() == BrandResources.brandCodeCaseD
                    || BrandResources.getCurrentBrand() == BrandResources.brandCodeCaseG)){
                // The loop condition stops at the first failure, so with two camera entries where
                // the first fails, the second is never applied and the result stays 270500.
                while(iterator.hasNext() && 1 == result) {
                    Policy policy = iterator.next();
                    String key = policy.description;
                    Logger.logDebug(TAG, "=====> check!!!check!!!check!!!check!!!check!!!");

                    // Matched with equals, so this branch is case-sensitive while the other
                    // branches ignore case; a key spelled allowcamera is skipped here but applied
                    // in the normal branch.
                    if("allowCamera".equals(key)) {
                        if(!applyCamera(policy)) {
                            result = 270500;
                        }
                    }
                }
            // Normal 모드
            } else {
                Logger.logDebug(TAG, "=====> NO!!NO!!NO!!NO!!NO!!NO!!NO!!");
                // Stops on the first non-1 result; policies after a failing one are not applied,
                // and a key that appears twice is applied twice with the later entry deciding the
                // final setting.
                while(iterator.hasNext() && 1 == result) {
                    Policy policy = iterator.next();
                    String key = policy.description;
                    environmentStore.putValue("TABLE_ENVIRONMENT_INFO", "policy_type", policySet.description);

                    // Keys not listed in this chain fall through every test and are skipped
                    // without changing the result.
                    if("allowWirelessNetwork".equalsIgnoreCase(key)) {
                        if(!applyWirelessNetwork(policy)) {
                            result = 270200;
                        }

                    } else if("allowWIFI".equalsIgnoreCase(key)) {
                        if(!applyWifi(policy)) {
                            result = 270300;
                        }

                        // Runs even when applyWifi failed, so the Wi-Fi follow-up setting is
                        // applied regardless; if both fail, the later code 270301 replaces 270300.
                        if(!applyAllowedSetting(policy)) {
                            result = 270301;
                        }

                    } else if("allowGPS".equalsIgnoreCase(key)) {
                        if(!applyGps(policy)) {
                            result = 271700;
                        }

                    } else if("allowBluetooth".equalsIgnoreCase(key)) {
                        if(!applyBluetooth(policy)) {
                            result = 270400;
                        }

                    } else if("allowCamera".equalsIgnoreCase(key)) {
                        if(!applyCamera(policy)) {
                            result = 270500;
                        }
                        // Owner 0 starts the monitoring service only when the policy carries at
                        // least one allowed application; with an empty or null list nothing is
                        // started. Any other owner, including 2, sends it a destroy request
                        // instead.
                        if("0".equals(policy.owner)) {
                            ArrayList<Application> applicationList = policy.allowedApplications;
                            if(applicationList != null && applicationList.size() > 0) {
                                Intent serviceMonitoringAppIntent = new Intent(this, ServiceMonitoringApp.class);
                                serviceMonitoringAppIntent.putParcelableArrayListExtra("extra_exception_app_list", policy.allowedApplications);
                                if (AppListUtil.getTargetSdkVersion(this, getPackageName()) >= Build.VERSION_CODES.O
                                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    // The monitoring service is started in foreground mode under
                                    // the same target-and-runtime SDK check used for this service,
                                    // which then expects it to call startForeground itself.
                                    startForegroundService(serviceMonitoringAppIntent);
                                } else {
                                    startService(serviceMonitoringAppIntent);
                                }
                            }
                        } else {
                            try {
                                Intent serviceMonitoringAppIntent = new Intent(this, ServiceMonitoringApp.class);
                                serviceMonitoringAppIntent.putExtra("extra_destroy", true);
                                // Sent with plain startService even on newer SDKs, and any
                                // exception from starting it is logged without changing the
                                // result.
                                startService(serviceMonitoringAppIntent);
                            } catch(Exception e) {
                                Logger.logException(TAG, e);
                            }
                        }

                    } else if("allowScreenCapture".equalsIgnoreCase(key)) {
                        if(!applyScreenCapture(policy)) {
                            result = 270600;
                        }

                    } else if("allowUSIM".equalsIgnoreCase(key)) {
                        // USIM 은 제어하지 않음

                    } else if("allowUSB".equalsIgnoreCase(key)) {
                        if(!applyUsb(policy)) {
                            result = 270800;
                        }

                    } else if("allowMicroSD".equalsIgnoreCase(key)) {
                        if(!applyMicroSd(policy)) {
                            result = 270900;
                        }

                    } else if("allowTethering".equalsIgnoreCase(key)) {
                        if(!applyTethering(policy)) {
                            result = 271000;
                        }

                    } else if("allowMicrophone".equalsIgnoreCase(key)) {
                        if(!applyMicrophone(policy)) {
                            result = 271100;
                        }

                    } else if("allowTelephony".equalsIgnoreCase(key)) {
                        if(!applyTelephony(policy)) {
                            result = 271500;
                        }

                    } else if("allowNFC".equalsIgnoreCase(key)) {
                        if(!applyNfc(policy)) {
                            result = 271600;
                        }

                    } else if("allowApplication".equalsIgnoreCase(key)) {
                        // applyApplicationPolicy catches its own exceptions and returns true on
                        // every path, so this branch cannot set 271900 as written.
                        if(!applyApplicationPolicy(policy)) {
                            result = 271900;
                        }

                    } else if("allowPassword".equalsIgnoreCase(key)) {
                        // Exceptions from parsing password values are not caught inside the
                        // password methods, so a non-numeric value ends the loop through the outer
                        // catch with result 270100.
                        if(!applyPasswordPolicy(policy)) {
                            result = 272300;
                        }

                    } else if("allowLTE".equalsIgnoreCase(key)) {
                        if(!applyLte(policy)) {
                            result = 272800;
                        }

                    } else if("allowSMS".equalsIgnoreCase(key)) {
                        if(!applySms(policy)) {
                            result = 272900;
                        }

                    } else if("allowFactoryReset".equalsIgnoreCase(key)) {
                        if(!applyFactoryReset(policy)) {
                            result = 273000;
                        }

                    } else if("allowOSUpdate".equalsIgnoreCase(key)) {
                        if(!applyOsUpdate(policy)) {
                            result = 273100;
                        }

                    } else if("allowUSBDebug".equalsIgnoreCase(key)) {
                        if(!applyUsbDebug(policy)) {
                            result = 273200;
                        }

                    } else if("allowAutoDateTime".equalsIgnoreCase(key)) {
                        if(!applyAutoDateTime(policy)) {
                            result = 273300;
                        }
                    }
                }
            }
        } catch(Exception e) {
            Logger.logException(TAG, e);
            result = 270100;
        }

        return result;
    }

    // Wi-Fi 정책에 따른 추가 설정 제어
    public final boolean applyAllowedSetting(Policy policy) {
        // Owner 0 calls applyNoOpPolicy with false, owner 2 leaves it untouched, and every other
        // owner, including null, calls it with true; the method returns true in all three cases.
        Logger.logDebug(TAG, policy.description + ": " + policy.owner);
        if ("0".equals(policy.owner)) {
            DevicePolicy.applyNoOpPolicy(this, false);
        } else if ("2".equals(policy.owner)) {
            return true;
        } else {
            DevicePolicy.applyNoOpPolicy(this, true);
        }
        return true;
    }

    public final boolean applyAutoDateTime(Policy policy) {
        Logger.logDebug(TAG, policy.description + ": " + policy.owner);
        if ("0".equals(policy.owner)) {
            // The flag passed is the reverse of most other policies: owner 0 passes true and other
            // owners except 2 pass false, and the DevicePolicy result is returned as this method's
            // result.
            return DevicePolicy.setAutoDateTime(this, true);
        } else if ("2".equals(policy.owner)) {
            return true;
        } else {
            return DevicePolicy.setAutoDateTime(this, false);
        }
    }

    public final boolean applyBluetooth(Policy policy) {
        // Owner 0 disables, owner 2 keeps the current state and other owners, including null,
        // enable; the DevicePolicy call's result becomes this method's result.
        Logger.logDebug(TAG, policy.description + ": " + policy.owner);
        if ("0".equals(policy.owner)) {
            return DevicePolicy.setBluetooth(this, false);
        } else if ("2".equals(policy.owner)) {
            return true;
        } else {
            return DevicePolicy.setBluetooth(this, true);
        }
    }

    public final boolean applyCamera(Policy policy) {
        Logger.logDebug(TAG, policy.description + ": " + policy.owner);

        // policy_set_idx 가 on 일경우 기존 정책 유지
        DatabaseHelper environmentStore = DatabaseHelper.getInstance(this);
        // Reads through a fresh local store instance that shadows the static field, so this method
        // works even if onStartCommand has not assigned that field.
        String policySetIdx = environmentStore.getValue("TABLE_ENVIRONMENT_INFO", "policy_set_idx", "off");

        // While policy_set_idx is on, the camera policy is skipped entirely and nothing is written
        // to the store.
        if ("on".equals(policySetIdx)) {
            Logger.logDebug(TAG, "카메라는 기존 정책(허용)을 유지함");
            return true;
        }

        if ("0".equals(policy.owner)) {
            // policy_set_camera is updated only when setCamera reports success, so a failed call
            // leaves the previously recorded state; the method still returns true, so such a
            // failure does not set 270500.
            if(DevicePolicy.setCamera(this, false)) {
                environmentStore.putValue("TABLE_ENVIRONMENT_INFO", "policy_set_camera", "off");
            }
        } else if ("2".equals(policy.owner)) {
            return true;
        } else {
            if(DevicePolicy.setCamera(this, true)) {
                environmentStore.putValue("TABLE_ENVIRONMENT_INFO", "policy_set_camera", "on");
            }
        }
        return true;
    }

    public final boolean applyFactoryReset(Policy policy) {
        Logger.logDebug(TAG, policy.description + ": " + policy.owner);
        if ("0".equals(policy.owner)) {
            // Same inverted mapping as auto date-time: owner 0 passes true and other owners except
            // 2 pass false, with the call's boolean returned directly.
            return DevicePolicy.setFactoryReset(this, true);
        } else if ("2".equals(policy.owner)) {
            return true;
        } else {
            return DevicePolicy.setFactoryReset(this, false);
        }
    }

    public final boolean applyLte(Policy policy) {
        Logger.logDebug(TAG, policy.description + ": " + policy.owner);
        if ("0".equals(policy.owner)) {
            // Uses the same cellular-data call as applyWirelessNetwork, so when both keys appear
            // in one set, the later one in the list decides the final state.
            return DevicePolicy.setCellularData(this, false);
        } else if ("2".equals(policy.owner)) {
            return true;
        } else {
            return DevicePolicy.setCellularData(this, true);
        }
    }

    public final boolean applyGps(Policy policy) {
        Logger.logDebug(TAG, policy.description + ": " + policy.owner);
        if ("0".equals(policy.owner)) {
            // Owner 0 turns location providers off, owner 2 keeps them as they are, other owners
            // turn them on; the call's result is returned.
            return DevicePolicy.setLocationProviders(this, false);
        } else if ("2".equals(policy.owner)) {
            return true;
        } else {
            return DevicePolicy.setLocationProviders(this, true);
        }
    }

    public final boolean applyMicrophone(Policy policy) {
        Logger.logDebug(TAG, policy.description + ": " + policy.owner);

        // policy_set_idx 가 on 일경우 기존 정책 유지
        DatabaseHelper environmentStore = DatabaseHelper.getInstance(this);
        // Same policy_set_idx short-circuit as the camera; unlike the camera, no state is recorded
        // and the setMicrophone result is ignored.
        String policySetIdx = environmentStore.getValue("TABLE_ENVIRONMENT_INFO", "policy_set_idx", "off");

        if ("on".equals(policySetIdx)) {
            Logger.logDebug(TAG, "마이크는 기존 정책(허용)을 유지함");
            return true;
        }

        if ("0".equals(policy.owner)) {
            DevicePolicy.setMicrophone(this, false);
        } else if ("2".equals(policy.owner)) {
            return true;
        } else {
            DevicePolicy.setMicrophone(this, true);
        }
        return true;
    }

    public final boolean applyMicroSd(Policy policy) {
        Logger.logDebug(TAG, policy.description + ": " + policy.owner);
        if ("0".equals(policy.owner)) {
            // The setSdCard result is ignored, so this method reports true even when the call
            // fails, and 270900 is never produced through it.
            DevicePolicy.setSdCard(this, false);
        } else if ("2".equals(policy.owner)) {
            return true;
        } else {
            DevicePolicy.setSdCard(this, true);
        }
        return true;
    }

    public final boolean applyNfc(Policy policy) {
        Logger.logDebug(TAG, policy.description + ": " + policy.owner);
        if ("0".equals(policy.owner)) {
            // Like the other fire-and-forget setters below, the DevicePolicy return value is
            // discarded and true is returned on every path.
            DevicePolicy.setNfc(this, false);
        } else if ("2".equals(policy.owner)) {
            return true;
        } else {
            DevicePolicy.setNfc(this, true);
        }
        return true;
    }

    public final boolean applySms(Policy policy) {
        Logger.logDebug(TAG, policy.description + ": " + policy.owner);
        if ("0".equals(policy.owner)) {
            // Owner 0 disables SMS, owner 2 leaves it unchanged, any other value enables it, and
            // the outcome of setSms does not reach the caller.
            DevicePolicy.setSms(this, false);
        } else if ("2".equals(policy.owner)) {
            return true;
        } else {
            DevicePolicy.setSms(this, true);
        }
        return true;
    }

    public final boolean applyScreenCapture(Policy policy) {
        Logger.logDebug(TAG, policy.description + ": " + policy.owner);
        // Owner "2" changes nothing only while isScreenCaptureEnabled returns true. Otherwise it
        // falls through and enables capture.
        if ("2".equals(policy.owner)) {
            if(DevicePolicy.isScreenCaptureEnabled(this)) {
                return true;
            }
        } else if ("0".equals(policy.owner)) {
            // Owner 0 is the only value that disables capture; every owner other than 0 and 2,
            // including null, reaches the enabling call at the end.
            DevicePolicy.setScreenCapture(this, false);
            return true;
        }
        DevicePolicy.setScreenCapture(this, true);
        return true;
    }

    public final boolean applyTelephony(Policy policy) {
        Logger.logDebug(TAG, policy.description + ": " + policy.owner);
        // Follows the common mapping of 0 to disable and other non-2 owners to enable, reporting
        // true regardless of the call's outcome.
        if ("0".equals(policy.owner)) {
            DevicePolicy.setTelephony(this, false);
        } else if ("2".equals(policy.owner)) {
            return true;
        } else {
            DevicePolicy.setTelephony(this, true);
        }
        return true;
    }

    public final boolean applyTethering(Policy policy) {
        Logger.logDebug(TAG, policy.description + ": " + policy.owner);
        // Tethering follows the same mapping; because true is always returned, result 271000 is
        // not set through this method.
        if ("0".equals(policy.owner)) {
            DevicePolicy.setTethering(this, false);
        } else if ("2".equals(policy.owner)) {
            return true;
        } else {
            DevicePolicy.setTethering(this, true);
        }
        return true;
    }

    public final boolean applyUsb(Policy policy) {
        Logger.logDebug(TAG, policy.description + ": " + policy.owner);
        // setUsbControl receives false for owner 0 and true for other owners except 2; its return
        // value is not checked.
        if ("0".equals(policy.owner)) {
            DevicePolicy.setUsbControl(this, false);
        } else if ("2".equals(policy.owner)) {
            return true;
        } else {
            DevicePolicy.setUsbControl(this, true);
        }
        return true;
    }

    public final boolean applyUsbDebug(Policy policy) {
        Logger.logDebug(TAG, policy.description + ": " + policy.owner);
        // USB debugging follows the common mapping and always reports success to applyPolicySet.
        if ("0".equals(policy.owner)) {
            DevicePolicy.setUsbDebugging(this, false);
        } else if ("2".equals(policy.owner)) {
            return true;
        } else {
            DevicePolicy.setUsbDebugging(this, true);
        }
        return true;
    }

    public final boolean applyOsUpdate(Policy policy) {
        Logger.logDebug(TAG, policy.description + ": " + policy.owner);

        if ("0".equals(policy.owner)) {
            // Inverted like the factory-reset mapping: owner 0 passes true to setFirmwareRecovery
            // and other owners except 2 pass false, and that call's boolean is returned.
            return DevicePolicy.setFirmwareRecovery(this, true);
        } else if ("2".equals(policy.owner)) {
            return true;
        } else {
            return DevicePolicy.setFirmwareRecovery(this, false);
        }
    }

    public final boolean applyWifi(Policy policy) {
        Logger.logDebug(TAG, policy.description + ": " + policy.owner);
        if ("0".equals(policy.owner)) {
            // The result of setWifi is returned, so this is one of the policies that can make
            // applyPolicySet stop with 270300.
            return DevicePolicy.setWifi(this, false);
        } else if ("2".equals(policy.owner)) {
            return true;
        } else {
            return DevicePolicy.setWifi(this, true);
        }
    }

    public final boolean applyWirelessNetwork(Policy policy) {
        Logger.logDebug(TAG, policy.description + ": " + policy.owner);
        if ("0".equals(policy.owner)) {
            // Owner 0 turns cellular data off and other owners except 2 turn it on, sharing that
            // setting with applyLte.
            return DevicePolicy.setCellularData(this, false);
        } else if ("2".equals(policy.owner)) {
            return true;
        } else {
            return DevicePolicy.setCellularData(this, true);
        }
    }

    public final boolean applyApplicationPolicy(Policy policy) {
        try {
            Logger.logDebug(TAG, policy.description + ": " + policy.owner);
            // Holding the class lock serializes whitelist, blacklist and enable-service updates
            // across instances in this process, so two policy commands cannot interleave these
            // steps.
            synchronized (ServicePolicy.class) {
                if ("2".equals(policy.owner)) {
                    // Owner 2 whitelists the policy's applications, then starts the enable service
                    // only when there is something to disable or enable; with both lists empty no
                    // service is started.
                    DevicePolicy.updateAppWhitelist(this, policy.applications);

                    ArrayList<Application> disableApplicationList = UiHelper.getDisabledApps(this, policy.applications);
                    ArrayList<Application> enableApplicationList = UiHelper.getAppListByType(this, policy.applications, "2");
                    if(disableApplicationList.size() > 0 || enableApplicationList.size() > 0) {
                        Intent serviceEnableApplicationIntent = new Intent(this, ServiceEnableApplication.class);
                        serviceEnableApplicationIntent.putExtra("extra_application_management_type", "2");
                        serviceEnableApplicationIntent.putParcelableArrayListExtra("extra_disable_application_list", disableApplicationList);
                        serviceEnableApplicationIntent.putParcelableArrayListExtra("extra_enable_application_list", enableApplicationList);
                        if (AppListUtil.getTargetSdkVersion(this, getPackageName()) >= Build.VERSION_CODES.O
                                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startForegroundService(serviceEnableApplicationIntent);
                        } else {
                            startService(serviceEnableApplicationIntent);
                        }
                    }
                } else if("1".equals(policy.owner)) {
                    // Owner 1 clears the whitelist, sends the policy's own applications as the
                    // disable list and the type-0 apps as the enable list, starting the service
                    // unconditionally, and then applies the same applications as a blacklist.
                    DevicePolicy.updateAppWhitelist(this, new ArrayList<Application>());

                    ArrayList<Application> disableApplicationList = policy.applications;
                    ArrayList<Application> enableApplicationList = UiHelper.getAppListByType(this, null, "0");

                    Intent serviceEnableApplicationIntent = new Intent(this, ServiceEnableApplication.class);
                    serviceEnableApplicationIntent.putExtra("extra_application_management_type", "1");
                    serviceEnableApplicationIntent.putParcelableArrayListExtra("extra_disable_application_list", disableApplicationList);
                    serviceEnableApplicationIntent.putParcelableArrayListExtra("extra_enable_application_list", enableApplicationList);
                    if (AppListUtil.getTargetSdkVersion(this, getPackageName()) >= Build.VERSION_CODES.O
                            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(serviceEnableApplicationIntent);
                    } else {
                        startService(serviceEnableApplicationIntent);
                    }

                    // A blacklist failure is only logged; the method still returns true.
                    if(!DevicePolicy.setAppBlacklist(this, policy.applications)) {
                        Logger.logDebug(TAG, "블랙 리스트 적용 실패");
                    }
                } else {
                    // Any other owner, including 0 and null, clears both the whitelist and the
                    // blacklist and starts the service with an empty disable list, so only the
                    // type-0 list is re-enabled.
                    DevicePolicy.updateAppWhitelist(this, new ArrayList<Application>());
                    DevicePolicy.setAppBlacklist(this, null);

                    ArrayList<Application> disableApplicationList = new ArrayList<Application>();
                    ArrayList<Application> enableApplicationList = UiHelper.getAppListByType(this, null, "0");

                    Intent serviceEnableApplicationIntent = new Intent(this, ServiceEnableApplication.class);
                    serviceEnableApplicationIntent.putExtra("extra_application_management_type", "0");
                    serviceEnableApplicationIntent.putParcelableArrayListExtra("extra_disable_application_list", disableApplicationList);
                    serviceEnableApplicationIntent.putParcelableArrayListExtra("extra_enable_application_list", enableApplicationList);
                    if (AppListUtil.getTargetSdkVersion(this, getPackageName()) >= Build.VERSION_CODES.O
                            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(serviceEnableApplicationIntent);
                    } else {
                        startService(serviceEnableApplicationIntent);
                    }
                }
            }
        } catch(Exception e) {
            Logger.logException(TAG, e);
        }

        return true;
    }

    public final boolean applyPasswordPolicy(Policy policy) {
        Logger.logDebug(TAG, policy.description + ": " + policy.owner);

        DatabaseHelper environmentStore = DatabaseHelper.getInstance(this);
        // Only owner 1 turns the password policy on; every other owner, including 2, turns it off.
        // The flag is written before applyPasswordSettings because enforcePasswordPolicy at its
        // end reads it back.
        if ("1".equals(policy.owner)) {
            environmentStore.putValue("TABLE_ENVIRONMENT_INFO", "policy_password", "on");
            applyPasswordSettings(ServicePolicy.this, DatabaseHelper.getInstance(ServicePolicy.this), policy, true);
        } else {
            environmentStore.putValue("TABLE_ENVIRONMENT_INFO", "policy_password", "off");
            applyPasswordSettings(ServicePolicy.this, DatabaseHelper.getInstance(ServicePolicy.this), policy, false);
        }
        return true;
    }

    /**
     * Unlisted settings stay 0 when on; when off, all settings are 0 and quality is -1. Every
     * value is persisted to the store and then pushed to DevicePolicyHelper before the compliance
     * check runs.
     */
    public static boolean applyPasswordSettings(Context context, DatabaseHelper database, Policy policy, boolean isOn) {
        int screenLock = 0;
        long expiredTimeout = 0;
        int minLength = 0;
        int quality = 0;
        int historyLength = 0;
        int failCount = 0;

        if (isOn) {
            // isOn alone is not enough: the policy must also be non-null with owner 1, otherwise
            // all values stay 0 and quality stays 0 rather than -1.
            if (policy != null && "1".equals(policy.owner)) {
                // A name that repeats overwrites the earlier value, and unknown names are ignored;
                // Integer.valueOf or Long.valueOf throws on a non-numeric value, ending the method
                // before anything is stored.
                for (final Password password : policy.passwords) {
                    if ("screenLock".equals(password.name)) {
                        // Seconds are converted to milliseconds, so a value of 30 becomes 30000;
                        // values above about 2147483 seconds overflow the int.
                        screenLock = Integer.valueOf(password.value) * 1000; //초 단위를 msec로 변경
                    } else if ("minLength".equals(password.name)) {
                        minLength = Integer.valueOf(password.value);
                    } else if ("quality".equals(password.name)) {
                        quality = Integer.valueOf(password.value);
                    } else if ("expirationTimeout".equals(password.name)) {
                        // Read into a long and passed unchanged to setPasswordExpirationDays, with
                        // no unit conversion applied here.
                        expiredTimeout = Long.valueOf(password.value);
                    } else if ("historyLength".equals(password.name)) {
                        historyLength = Integer.valueOf(password.value);
                    } else if ("failCount".equals(password.name)) {
                        failCount = Integer.valueOf(password.value);
                    }
                }
            }
        } else {
            quality = -1;
        }

        //DB에 정책 데이터 저장
        database.putValue("TABLE_ENVIRONMENT_INFO", "password_screen_lock", String.valueOf(screenLock));
        database.putValue("TABLE_ENVIRONMENT_INFO", "password_expired_timeout", String.valueOf(expiredTimeout));
        database.putValue("TABLE_ENVIRONMENT_INFO", "password_min_length", String.valueOf(minLength));
        database.putValue("TABLE_ENVIRONMENT_INFO", "password_quality", String.valueOf(quality));
        database.putValue("TABLE_ENVIRONMENT_INFO", "password_history_length", String.valueOf(historyLength));
        database.putValue("TABLE_ENVIRONMENT_INFO", "password_fail_count", String.valueOf(failCount));

        // failCount is persisted above but is not passed to any of these helper calls.
        DevicePolicyHelper.setMaximumTimeToLock(context, screenLock);
        DevicePolicyHelper.setPasswordExpirationDays(context, expiredTimeout);
        DevicePolicyHelper.setPasswordMinimumLength(context, minLength);
        DevicePolicyHelper.setPasswordQuality(context, quality);
        DevicePolicyHelper.setPasswordHistoryLength(context, historyLength);

        // Runs after the new limits are applied, so the compliance check sees the updated
        // requirements.
        enforcePasswordPolicy(context);

        return true;
    }

    // 패스워드 정책이 on 이고 현재 비밀번호가 정책을 충족하지 않으면 변경을 요구함
    public static void enforcePasswordPolicy(Context context) {
        DatabaseHelper environmentStore = DatabaseHelper.getInstance(context);

        // Defaults to off, so when the flag was never written no check is made and no change is
        // forced.
        String policyPassword = environmentStore.getValue("TABLE_ENVIRONMENT_INFO", "policy_password", "off");
        if ("on".equals(policyPassword)) {
            // A false status triggers a forced password change and a toast telling the user the
            // password breaks the policy and must be set again; a true status only logs.
            if(!DevicePolicyHelper.getDeviceManagementStatus(context)) {
                Logger.logDebug(TAG, "forcePasswordMnt 패스워드 정책 위반");
                DevicePolicy.enforcePasswordChange(context);

                UiHelper.showToastText(context, "비밀번호 정책을 위반 했습니다. 비밀번호를 다시 설정하시기 바랍니다.");
            } else {
                Logger.logDebug(TAG, "forcePasswordMnt 패스워드 정책 충족");
            }
        }
    }
}
