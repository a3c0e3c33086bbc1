/*
 * Applies device-restriction policy sets and keeps their state in the agent database.
 * onStartCommand takes a PolicySet from the start intent or reads one from a policy XML file. It
 * then either passes the XML to a manufacturer management app through sendToPolicy, or applies
 * each policy in the process through setPolicy and the setPolicyAllow* helpers, storing the
 * outcome under "PolicyInfo" and reporting back through runIntentInService. openService puts the
 * context, resources and database into static fields and registers the receivers, and every static
 * receiver and delayed handler reads those fields, so openService must run before any of them
 * fires. Failed gate reports are recorded by mHandlerHttp as "report_policy_type" and resent by
 * mHandlerDelay when connectivity returns.
 */
package com.talsara.aegis.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.talsara.aegis.agent.ActivityExceptionPolicyRequest;
import com.talsara.aegis.agent.DrawerFrameActivity;
import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.br.BroadcastReceiverRestartAegisSAFER;
import com.talsara.aegis.constant.Application;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.lib.LibADC;
import com.talsara.aegis.lib.LibGDA;
import com.talsara.aegis.libadc.service.ServiceBeaconScanner;
import com.talsara.aegis.libadc.service.ServiceCamera;
import com.talsara.aegis.mnt.MntApplication;
import com.talsara.aegis.mnt.MntDB;
import com.talsara.aegis.mnt.MntData;
import com.talsara.aegis.mnt.MntDevice;
import com.talsara.aegis.mnt.MntFile;
import com.talsara.aegis.mnt.MntHttp;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntNotification;
import com.talsara.aegis.mnt.MntPermission;
import com.talsara.aegis.mnt.MntUtil;
import com.talsara.aegis.mnt.MntXml;
import com.talsara.aegis.verification.ActivityAppVerification;
import com.talsara.aegis.verification.ServiceAppExitVerification;
import com.talsara.aegis.verification.ServiceAppStartVerification;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class ServicePolicy extends Service {
	private static final String TAG = ServicePolicy.class.getSimpleName();
	/**
	 * Shared with the static receivers and handlers below. It stays null until openService runs,
	 * and it holds the last service instance that ran openService.
	 */
	private static Context mContext = null;
	/**
	 * Resources of the same service. Notification titles and texts read through it, so it has the
	 * same lifetime rule as mContext.
	 */
	private static Resources mRes = null;
	/**
	 * Set both in onStartCommand and in openService. The static helpers use it to write the
	 * "PolicyInfo", "SettingInfo" and "EnvironmentInfo" entries.
	 */
	private static MntDB mDB = null;
	/**
	 * The policy set being handled right now. onStartCommand sets it back to null at each start.
	 * The delay handlers and the airplane branch replace it when they re-read policy_in.xml. The
	 * result receiver reads it for notifications and the app-verify receiver reads it for exit
	 * checks, so both act on whichever set was stored last.
	 */
	private static MntData.PolicySet mPolicySet = null;
	/**
	 * Static receiver for the command and result actions. openService registers it with a filter
	 * whose actions depend on the agent type and the SDK level, so only some of the branches below
	 * can be reached on a given build.
	 */
	private static BroadcastReceiver mReceiverSetPolicy = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				final String action = intent.getAction();
				MntLog.writeI(TAG, ">>>>> RECEIVE BROADCAST: " + action);
				
				// Manufacture command. The commandType picks gate URL variant "1" or "2" and
				// request code 3001 or 3002. Both requests carry the target "104", so a failed
				// response is recorded by mHandlerHttp as a location report, and a successful one
				// shows the gate-in or gate-out toast.
				if ("com.talsara.aegis.AEGIS_MANUFACTURE_COMMAND".equals(action)) {
					try {
						String commandType = intent.getStringExtra("commandType");
						// A missing commandType makes equals throw. The inner catch only logs
						// this, so no request is sent.
						if (commandType.equals("setPolicy_secu")) {
							String url = MntUtil.getGateURL(mContext, "1", 6);

							// getGateURL can return null. In that case the user gets the failure
							// toast and no HTTP request is made.
							if (url == null) {
								MntUtil.sendToast(mContext, R.string.secure_policy_request_comment_fail);
								return;
							}
							
							MntHttp.HttpData httpData = new MntHttp.HttpData(3001, url, "GET", null, mHandlerHttp, String.valueOf(104));
							new MntHttp().request(httpData);
						} else if (commandType.equals("setPolicy_non_secu")) {
							String url = MntUtil.getGateURL(mContext, "2", 6);

							if (url == null) {
								MntUtil.sendToast(mContext, R.string.secure_policy_request_comment_fail);
								return;
							}
							
							MntHttp.HttpData httpData = new MntHttp.HttpData(3002, url, "GET", null, mHandlerHttp, String.valueOf(104));
							new MntHttp().request(httpData);
						}
					} catch (Exception e) {
						MntLog.writeE(TAG, e);
					}
					
				} else if ("com.talsara.aegis.AEGIS_EXTERNAL_ACTION_REQUEST_BU".equals(action)) {
					// This action is added to the filter only for one agent type. The command has
					// effect only for the three listed app ids. "emergency_on" stores "on"
					// together with the current epoch milliseconds, and "emergency_off" stores
					// "off" and sets the time back to "0".
					String appId = intent.getStringExtra("appId");
					String cmd = intent.getStringExtra("command");
					if (cmd == null || cmd.length() == 0) {
						return;
					}
					
					if ("com.hidea.buplus".equals(appId) || "com.hidea.buplus.dev".equals(appId) || "e3s.senior_app".equals(appId)) {
						if ("emergency_on".equals(cmd)) {
							mDB.setValue("SettingInfo", "emergency_status", "on");
							mDB.setValue("SettingInfo", "emergency_set_time", String.valueOf(System.currentTimeMillis()));
						} else if ("emergency_off".equals(cmd)) {
							mDB.setValue("SettingInfo", "emergency_status", "off");
							mDB.setValue("SettingInfo", "emergency_set_time", "0");
						}
					}
				} else if ("com.talsara.aegis.AEGIS_ACTION_ADMIN_REQUEST".equals(action) 
						|| "com.talsara.aegis.AEGIS_EXTERNAL_ACTION_UPDATE_AGENT".equals(action)) {
					// The intent is forwarded unchanged to the main service, and only when the app
					// targets SDK 26 or higher and the device runs O or later. openService adds
					// these actions to the filter under the same two conditions.
					if (MntApplication.getVersionCodeTarget(context, context.getPackageName()) >= 26) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							ServiceAEGIS.runIntentInService(context, intent);
						}
					}
				} else if ("com.talsara.aegis.AEGIS_MANAGING_COMMAND_RESULT".equals(action)) {
					if (MntApplication.getVersionCodeTarget(context, context.getPackageName()) >= 26) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							// Re-broadcasts the external result under the internal action, copying
							// the four extras with -1 as the default result. This same receiver
							// listens for the internal action, so the result is then handled by
							// the branch below.
							Intent intentNew = new Intent();
							intentNew.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND_RESULT_INTERNAL");
							intentNew.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intentNew.putExtra("commandType", intent.getStringExtra("commandType"));
							intentNew.putExtra("actionType", intent.getStringExtra("actionType"));
							intentNew.putExtra("actioTaskId", intent.getStringExtra("actioTaskId"));
							intentNew.putExtra("extra_result", intent.getIntExtra("extra_result", -1));
							context.sendBroadcast(intentNew);
						}	
					}
				} else if ("com.talsara.aegis.AEGIS_MANAGING_COMMAND_RESULT_INTERNAL".equals(action)) {
					// Handles the result of a command sent to the management app. "extra_result"
					// defaults to -1, so a broadcast without it takes the failure path of each
					// command.
					String commandType = intent.getStringExtra("commandType");

					if ("setPolicy".equals(commandType)) {
						int result = intent.getIntExtra("extra_result", -1);
						// 1 is the only value treated as success, which matches what setPolicy
						// returns when every policy applies.
						if (result == 1) {
							// 정책 Notification
							if (Agent.getAgentPolicyType() == Agent.AGENT_POLICY_TYPE_GATE && 
									Agent.getAgentType() != Agent.AGENT_TYPE_STANDARD_TALSARA_V_STORE) {
								// Reads the static mPolicySet, which the last onStartCommand or
								// handler stored before the command went out. If it is null, the
								// access throws and the outer catch ends the handling.
								// Notification 1001 announces a new policy, and notifications 1002
								// and 1003 replace each other for types "2100" and "2200".
								if ("1000".equals(mPolicySet.m_type)) {
									new MntNotification(mContext, 1001, mRes.getString(Agent.getAgentName()), mRes.getString(R.string.noti___new_policy), R.drawable.ase_img_noti___new_policy, null, 1001).start();
								} else if ("2100".equals(mPolicySet.m_type)) {
									MntNotification.cancelNotification(mContext, 1003);
									// Notification 1002 is posted only if it is not already
									// showing. For agent types other than the two listed, it
									// appears only when the set contains "allowCamera" with the
									// value "0".
									if (!MntNotification.checkNotifiaction(mContext, 1002)) {
										if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC 
												|| Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW) {
											MntNotification.cancelNotification(mContext, 1002);
											new MntNotification(mContext, 1002, mRes.getString(Agent.getAgentName()), mRes.getString(R.string.gate_in_desc_amore), Agent.getNotificationIcon(), null, 1002).start();
											
										} else {
											// The loop checks every policy and does not stop
											// early. Any "allowCamera" entry with the value "0"
											// turns the flag on.
											boolean checkDisalbeCameraPolicy = false;
											for (MntData.Policy policy : mPolicySet.m_policyList) {
												if ("allowCamera".equals(policy.m_key) && "0".equals(policy.m_value)) {
													checkDisalbeCameraPolicy = true;
												}
											}
	
											if (checkDisalbeCameraPolicy) {
												MntNotification.cancelNotification(mContext, 1002);
												new MntNotification(mContext, 1002, mRes.getString(Agent.getAgentName()), mRes.getString(R.string.policy_camera_deny_noti_comment), Agent.getNotificationIcon(), null, 1002).start();
											}
										}
									}
								} else if ("2200".equals(mPolicySet.m_type)) {
									MntNotification.cancelNotification(mContext, 1002);
									if (!MntNotification.checkNotifiaction(mContext, 1003)) {
										if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC 
												|| Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW) {
											// The database still holds the previous set's type at
											// this point, because it is written further down. The
											// exit notice 1003 therefore appears only when the
											// device moves from type "2100" to "2200".
											if ("2100".equals(mDB.getValue("PolicyInfo", "policy_set_type", "1000"))) {
												MntNotification.cancelNotification(mContext, 1003);
												new MntNotification(mContext, 1003, mRes.getString(Agent.getAgentName()), mRes.getString(R.string.gate_out_desc_amore), Agent.getNotificationIcon(), null, 1003).start();
											}
										}
									}
								} else {
									// Any other type removes both gate notifications.
									MntNotification.cancelNotification(mContext, 1002);
									MntNotification.cancelNotification(mContext, 1003);
								}
							}
							
							// 체크인/체크아웃 상태 Notification
							if (Agent.getAPIType(mContext) == Agent.AGENT_TYPE_MANUFACTURE) {
								// Check-in and check-out status for one agent type. Notifications
								// 1002 and 1004 replace each other. For example, type "2100"
								// cancels 1004 and posts 1002 unless 1002 is already shown, and
								// any other type does the reverse.
								if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON) {
									if ("2100".equals(mPolicySet.m_type)) {
										MntNotification.cancelNotification(mContext, 1004);
										if (!MntNotification.checkNotifiaction(mContext, 1002)) {
											MntNotification.cancelNotification(mContext, 1002);
											new MntNotification(mContext, 
													1002, 
													mRes.getString(Agent.getAgentName()), 
													mRes.getString(R.string.policy_check_in_status_desc), 
													Agent.getNotificationIcon(), 
													null, 
													1002).start();
										}
									} else {
										MntNotification.cancelNotification(mContext, 1002);
										if (!MntNotification.checkNotifiaction(mContext, 1004)) {
											MntNotification.cancelNotification(mContext, 1004);
											new MntNotification(mContext, 
													1004, 
													mRes.getString(Agent.getAgentName()), 
													mRes.getString(R.string.policy_check_out_status_desc), 
													Agent.getNotificationIcon(), 
													null, 
													1004).start();
										}
									} 
								} 
							}

							// Written after the notification logic on purpose. The "2200" branch
							// above depends on reading the type from before this update.
							mDB.setValue("PolicyInfo", "policy_set_type", mPolicySet.m_type);
							mDB.setValue("PolicyInfo", "policy_set_id", mPolicySet.m_id);
							mDB.setValue("PolicyInfo", "policy_set_name", mPolicySet.m_name);
							mDB.setValue("PolicyInfo", "policy_set_apply_time", mPolicySet.m_time);
							
							// The result goes back as "type_message" only when the main service
							// sent the set. Setting the sender to this class afterwards keeps a
							// later result for the same object from being reported twice.
							if (ServiceAEGIS.class.getName().equals(mPolicySet.m_sender)) {
								sendBroadcast(mContext, "type_message", mPolicySet, String.valueOf(result));
								mPolicySet.m_sender = ServicePolicy.class.getName();
							}
							
							// Notify to GDA Service
							if (LibGDA.isActivateGDA(mContext)) {
								// The applied set is forwarded as "type_policy" only while LibGDA
								// reports activation.
								sendBroadcast(mContext, "type_policy", mPolicySet, null);
							}
							
						} else {
							// On failure with the manufacture API, the license activity of the
							// matching management app is opened with "finish" set to 0. The app is
							// chosen by comparing the device manufacturer with the resource
							// strings. If no manufacturer matches, only the toast below is shown.
							if (Agent.getAPIType(mContext) == Agent.AGENT_TYPE_MANUFACTURE) {
								if (MntDevice.getManufacturer().equals(mRes.getString(Agent.MANUFACTURE_SAMSUNG))) {
									ComponentName cn = new ComponentName("com.talsara.aegis.mf.s", "com.talsara.aegis.mf.s.ActivityLicense");
									Intent i = new Intent("android.intent.action.MAIN");
									i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									i.addCategory(Intent.CATEGORY_LAUNCHER);
									i.setComponent(cn);
									i.putExtra("finish", 0);
									mContext.startActivity(i);
								} else if (MntDevice.getManufacturer().equals(mRes.getString(Agent.MANUFACTURE_LG))) {
									ComponentName cn = new ComponentName("com.talsara.aegis.mf.l", "com.talsara.aegis.mf.l.ActivityLicense");
									Intent i = new Intent("android.intent.action.MAIN");
									i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									i.addCategory(Intent.CATEGORY_LAUNCHER);
									i.setComponent(cn);
									i.putExtra("finish", 0);
									mContext.startActivity(i);
								} else if (MntDevice.getManufacturer().equals(mRes.getString(Agent.MANUFACTURE_HUAWEI))) {
									ComponentName cn = new ComponentName("com.talsara.aegis.mf.h", "com.talsara.aegis.mf.h.ActivityLicense");
									Intent i = new Intent("android.intent.action.MAIN");
									i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									i.addCategory(Intent.CATEGORY_LAUNCHER);
									i.setComponent(cn);
									i.putExtra("finish", 0);
									mContext.startActivity(i);
								} else if (MntDevice.getManufacturer().equals(mRes.getString(Agent.MANUFACTURE_XIAOMI))) {
									ComponentName cn = new ComponentName("com.talsara.aegis.mf.x", "com.talsara.aegis.mf.x.ActivityLicense");
									Intent i = new Intent("android.intent.action.MAIN");
									i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									i.addCategory(Intent.CATEGORY_LAUNCHER);
									i.setComponent(cn);
									i.putExtra("finish", 0);
									mContext.startActivity(i);
								}
							}
							// The toast adds the code to the message. A result broadcast without
							// "extra_result", for example, shows "[-1]".
							MntUtil.sendToast(context, mRes.getString(R.string.toast___policy_receive_fail) + " [" + result + "]");
						}

					} else if ("deactivateManage".equals(commandType)) {
						// A successful deactivation marks the device as "releasing". If this app
						// is in the foreground, the user is sent to the home screen first. After
						// that, the release action goes to the main service with
						// ActivityExceptionPolicyRequest as the sender.
						int result = intent.getIntExtra("extra_result", -1);
						if (result == 1) {
							mDB.setValue("DeviceInfo", "device_status", "releasing");

							try {
								String pkgName = context.getPackageName();
								String topActivityPkg = MntUtil.getTopActivity(context);
								// The launcher is started only when this app's own activity is on
								// top, so other foreground apps are left alone.
								if (pkgName.equals(topActivityPkg)) {
									Intent launcherIntent = new Intent();
									launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									launcherIntent.setAction(Intent.ACTION_MAIN);
									launcherIntent.addCategory(Intent.CATEGORY_HOME);
									context.startActivity(launcherIntent);
								}
								Intent releaseIntent = new Intent();
								releaseIntent.setAction("com.talsara.aegis.AEGIS_ACTION_RELEASE");
								releaseIntent.putExtra("extra_broadcast_sender", ActivityExceptionPolicyRequest.class.getName());
								ServiceAEGIS.runIntentInService(mContext, releaseIntent);
								
							} catch (Exception e) {
								MntLog.writeE(TAG, e);
							}
						}
					}
					
					else if ("activateManage".equals(commandType)) {
						// A successful activation turns on both manufacture flags in
						// "SettingInfo". Any other result closes all activities through
						// MntUtil.removeActivityAll.
						int result = intent.getIntExtra("extra_result", -1);
						if (result == 1) {
							mDB.setValue("SettingInfo", "manufacture_admin_activate", "on");
							mDB.setValue("SettingInfo", "manufacture_status", "on");
						} else {
							MntUtil.removeActivityAll();
						}

					}
					else if ("action".equals(commandType)) {
						// Only failed install or remove actions are handled. The task files are
						// searched so that the failure result can be passed back to the main
						// service together with the original action set.
						int result = intent.getIntExtra("extra_result", -1);
						String actionType = intent.getStringExtra("actionType");
						String actioTaskId = intent.getStringExtra("actioTaskId");

						try {
							if (result != 1) {
								if ("installApp".equals(actionType) || "removeApp".equals(actionType) ) {
									String directoryPath = MntFile.getPath(mContext, "/Aegis/task/");
									File directoryFileList = new File(directoryPath);
									// A file name only has to contain the task id, so the match is
									// loose. The exact check on m_taskId comes later. For example,
									// id "12" matches the file name "task_123.xml", but that file
									// is skipped unless its parsed task id is exactly "12".
									for (File file : directoryFileList.listFiles()) {
										if (file.getName().contains(actioTaskId)) {
											String actionXML = MntFile.readFile(file.toString());
											MntData.ActionSet actionSet = MntXml.getActionSet(mContext, actionXML);
											if ("installApp".equals(actionSet.m_action.get(0).m_key) ||"removeApp".equals(actionSet.m_action.get(0).m_key)) {
												// The parsed set is re-sent with the main service as
												// sender and the failed result attached. Only the
												// first action entry decides whether the set is an
												// install or a remove.
												if (actionSet.m_taskId.equals(actioTaskId)) {
													Intent serviceIntent = new Intent();
													serviceIntent.setAction("com.talsara.aegis.AEGIS_ACTION_SERVICE_ACTION");
													actionSet.m_sender = ServiceAEGIS.class.getName();
													actionSet.m_result = String.valueOf(result);
													serviceIntent.putExtra("extra_action_set", actionSet);
													ServiceAEGIS.runIntentInService(mContext,serviceIntent);
													MntLog.writeI(TAG, ">>>>> SEND INTENT: com.talsara.aegis.AEGIS_ACTION_SERVICE_ACTION (installApp)");
												}
											}
										}
									}
								}
							} 
						} catch (Exception e) {
							MntLog.writeE(TAG, e);
						}
					}
				}

			} catch (Exception e) {
				MntLog.writeE(TAG, e);
			}
		};
	};

	/**
	 * openService registers this receiver for package added and removed events only under the O
	 * and SDK-26 condition.
	 */
	private static BroadcastReceiver mReceiverApp = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			try {
				final String action = intent.getAction();
				MntLog.writeI(TAG, ">>>>> RECEIVE BROADCAST: " + action);
				
				if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
					// Before enrollment, only the installs of the two listed management packages
					// are re-broadcast internally, with the "package:" prefix removed. After
					// enrollment, every install goes to the main service with the raw data string,
					// prefix included.
					if (!MntUtil.checkEnrollment(context)) {
						String packageName = intent.getData().toString().replace("package:", "");
						if (packageName != null && ("com.talsara.aegis.mf.s".equals(packageName) || "com.talsara.aegis.mf.l".equals(packageName))) {
							Intent systemAppInstallalIntent = new Intent();
							systemAppInstallalIntent.setAction("com.talsara.aegis.PACKAGE_ADDED");
							systemAppInstallalIntent.putExtra("extra_package_name", packageName);
							context.sendBroadcast(systemAppInstallalIntent);
						}
						
					} else {
						Intent i = new Intent();
						i.setAction(Intent.ACTION_PACKAGE_ADDED);
						i.putExtra("extra_package_name", intent.getData().toString());
						ServiceAEGIS.runIntentInService(context, i);
					}
				} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
					// The removed package's data string is forwarded with its "package:" prefix,
					// under the same SDK condition that guarded the registration.
					if (MntApplication.getVersionCodeTarget(context, context.getPackageName()) >= 26) {
						Intent i = new Intent();
						i.setAction(Intent.ACTION_PACKAGE_REMOVED);
						i.putExtra("extra_package_name", intent.getData().toString());
						ServiceAEGIS.runIntentInService(context, i);
					}
					
					// For one agent type on one manufacturer, removing either of the two listed
					// packages schedules reactivation. Clearing a pending message first merges
					// several removals into one launch, 3000 ms after the last of them.
					if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_LOTTE_CARD) {
						if (MntDevice.getManufacturer().equals(mContext.getResources().getString(Agent.MANUFACTURE_SAMSUNG))) {
							String packageName = intent.getData().toString().replace("package:", "");
							if ("com.jiransoft.mdm.lottecard".equals(packageName) || "com.jiransoft.mdm.protector.samsung".equals(packageName)) {
								if (mHandlerReactivateDelay.hasMessages(0)) {
									mHandlerReactivateDelay.removeMessages(0);
								}

								mHandlerReactivateDelay.sendEmptyMessageDelayed(0, 3000);
							}
						}
					}
				}
			} catch (Exception e) {
				MntLog.writeE(TAG, e);
			}
		};
	};
	
	/**
	 * Runs 3000 ms after the removal above and opens the management app's license activity with
	 * "action_reactivate". It ignores msg.what.
	 */
	private static Handler mHandlerReactivateDelay = new Handler() {
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			try {
				ComponentName cn = new ComponentName("com.talsara.aegis.mf.s", "com.talsara.aegis.mf.s.ActivityLicense");
				Intent i = new Intent("android.intent.action.MAIN");
				i.addCategory(Intent.CATEGORY_LAUNCHER);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("extra_action_type", "action_reactivate");
				i.setComponent(cn);
				mContext.startActivity(i);

			} catch (Exception e) {
				MntLog.writeE(TAG, e);
			}
		}
	};

	/**
	 * Reacts to CONNECTIVITY_ACTION. Whenever checkNetwork returns a value other than 0, a pending
	 * device-info report or gate report is resent through mHandlerDelay 2000 ms later.
	 */
	private static BroadcastReceiver mReceiverNetwork = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			try {
				final String action = intent.getAction();
				MntLog.writeI(TAG, ">>>>> RECEIVE BROADCAST: " + action);

				// Each broadcast with a network schedules its own message, because no
				// pending-message check is made here.
				int network = MntDevice.checkNetwork(context);
				if (network != 0) {
					mHandlerDelay.sendEmptyMessageDelayed(0, 2000);
				} else {
					mDB.getValue("DeviceInfo", "device_info_report_fail", "off");
				}
			} catch (Exception e) {
				MntLog.writeE(TAG, e);
			}
		};
	};

	/**
	 * what 0 means location providers went off under a stored type "2200": the device switches to
	 * policy_in.xml and reports it. what 1 means a provider came back: notification 1103 is
	 * removed and beacon scanning may be re-armed.
	 */
	private static Handler mHandlerLocationChangeDelay = new Handler() {
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			try {
				if (msg.what == 0) {
					String xml = MntFile.readFile(MntFile.getPath(mContext, "/Aegis/task/policy_in.xml"));
					// An empty file leaves everything unchanged, with no policy, notification or
					// report.
					if (xml.length() > 0) {
						mPolicySet = MntXml.getPolicySet(xml);
						
						// Manufacture devices hand the raw XML to the management app. Other
						// devices apply the parsed set directly, and the result code is dropped.
						if (Agent.getAPIType(mContext) == Agent.AGENT_TYPE_MANUFACTURE) {
							sendToPolicy(xml, null, -1);
						} else {
							setPolicy(mPolicySet);
						}

						// Unlike mHandlerChangeDelay, this handler stores the new set's fields for
						// every API type.
						mDB.setValue("PolicyInfo", "policy_set_type", mPolicySet.m_type);
						mDB.setValue("PolicyInfo", "policy_set_id", mPolicySet.m_id);
						mDB.setValue("PolicyInfo", "policy_set_name", mPolicySet.m_name);
						mDB.setValue("PolicyInfo", "policy_set_apply_time", mPolicySet.m_time);
						
						if ("2100".equals(mPolicySet.m_type)) {
							MntNotification.cancelNotification(mContext, 1004);
							if (!MntNotification.checkNotifiaction(mContext, 1002)) {
								MntNotification.cancelNotification(mContext, 1002);
								new MntNotification(mContext, 
										1002, 
										mRes.getString(Agent.getAgentName()), 
										mRes.getString(R.string.policy_check_in_status_desc), 
										Agent.getNotificationIcon(), 
										null, 
										1002).start();
							}
						} else {
							MntNotification.cancelNotification(mContext, 1002);
							if (!MntNotification.checkNotifiaction(mContext, 1004)) {
								MntNotification.cancelNotification(mContext, 1004);
								new MntNotification(mContext, 
										1004, 
										mRes.getString(Agent.getAgentName()), 
										mRes.getString(R.string.policy_check_out_status_desc), 
										Agent.getNotificationIcon(), 
										null, 
										1004).start();
							}
						} 
						
						// The report includes the set id and carries the target "104". If it
						// fails, mHandlerHttp records a location report for mHandlerDelay to
						// resend.
						String url = MntUtil.getGateURL(mContext, "1", 104, "", mPolicySet.m_id);
						if (url == null) {
							MntUtil.sendToast(mContext, R.string.secure_policy_request_comment_fail);
							return;
						}

						MntHttp.HttpData httpData = new MntHttp.HttpData(3001, url, "GET", null, mHandlerHttp, String.valueOf(104));
						new MntHttp().request(httpData);
						
						// The policy list screen is refreshed only when DrawerFrameActivity is the
						// top activity.
						String className = MntUtil.getTopActivityComponentName(mContext).getClassName();
						if (DrawerFrameActivity.class.getName().equals(className)) {
							Intent i = new Intent("com.talsara.aegis.GET_POLICY_LIST_BY_SERVER");
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							i.putExtra("extra_policy_set", mPolicySet);
							i.putExtra("extra_broadcast_sender", ServicePolicy.class.getName());
							i.putExtra("extra_return_code", String.valueOf(1));
							mContext.sendBroadcast(i);
						}
						// Notification 1103 stays until the location branch receives what 1.
						new MntNotification(mContext, 1103, mContext.getResources().getString(Agent.getAgentName()), mContext.getResources().getString(R.string.noti___gate_in_location), Agent.getNotificationViolationIcon(), new Intent(), 1103).start();
					}
				} else if (msg.what == 1) {
					// The notification is removed first, so devices below M still clear it even
					// though they go no further.
					MntNotification.cancelNotification(mContext, 1103);
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
					
					// Beacon scanning is enabled only for the listed agent types or for an
					// organization type of "10". Any earlier alarm is cancelled before a new one
					// is set, so only one scan alarm stays armed.
					if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_COMMON 
							|| Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON
							|| Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC
							|| "10".equals(mDB.getValue("EnrollmentInfo", "org_type", "0"))) {
						MntLog.writeD(TAG, "[" + TAG + "] ServiceBeacon scanning start");
						MntDB.getInstance(mContext).setValue("SettingInfo", "beacon_use", "on");
						MntUtil.unsetAlarm(mContext, ServiceBeaconScanner.ALARM_BEACON_SCANNING);
						MntUtil.setAlarm(mContext, ServiceBeaconScanner.ALARM_BEACON_SCANNING, ServiceBeaconScanner.SCANNING_SLEEP_PERIOD);
					}
				}
			} catch (Exception e) {
				MntLog.writeE(TAG, e);
			}
		};
	};

	/**
	 * Queued by the hardware receiver 500 ms after Bluetooth turns off, with the service as
	 * msg.obj. It re-applies policy_in.xml only when the stored type is "2200". The notification
	 * steps at the end run for every stored type.
	 */
	private static Handler mHandlerChangeDelay = new Handler() {
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			try {
				// msg.obj is the service instance that queued the message, and it is used as the
				// context for the database and file lookups.
				Context context = (Context) msg.obj;
				// The stored type defaults to "1000" when nothing has been written yet, so the
				// re-apply step is skipped.
				String policy = MntDB.getInstance(context).getValue("PolicyInfo", "policy_set_type", "1000");
				if ("2200".equals(policy)) {
					String xml = MntFile.readFile(MntFile.getPath(context, "/Aegis/task/policy_in.xml"));
					if (xml != null && xml.length() > 0) {
						mPolicySet = MntXml.getPolicySet(xml);
						if (Agent.getAPIType(context) == Agent.AGENT_TYPE_MANUFACTURE) {
							sendToPolicy(xml, null, -1);
						} else {
							setPolicy(mPolicySet);
						}
						
						// On manufacture devices, the stored fields and status notifications are
						// left to the result receiver, which writes them once the management app
						// reports success.
						if (Agent.getAPIType(context) != Agent.AGENT_TYPE_MANUFACTURE) { 
							mDB.setValue("PolicyInfo", "policy_set_type", mPolicySet.m_type);
							mDB.setValue("PolicyInfo", "policy_set_id", mPolicySet.m_id);
							mDB.setValue("PolicyInfo", "policy_set_name", mPolicySet.m_name);
							mDB.setValue("PolicyInfo", "policy_set_apply_time", mPolicySet.m_time);

							if ("2100".equals(mPolicySet.m_type)) {
								MntNotification.cancelNotification(context, 1004);
								if (!MntNotification.checkNotifiaction(mContext, 1002)) {
									MntNotification.cancelNotification(context, 1002);
									new MntNotification(context, 
											1002, 
											mRes.getString(Agent.getAgentName()),  
											mRes.getString(R.string.policy_check_in_status_desc), 
											Agent.getNotificationIcon(), 
											null, 
											1002).start();
								}
							} else {
								MntNotification.cancelNotification(context, 1002);
								if (!MntNotification.checkNotifiaction(mContext, 1004)) {
									MntNotification.cancelNotification(context, 1004);
									new MntNotification(context, 
											1004, 
											mRes.getString(Agent.getAgentName()), 
											mRes.getString(R.string.policy_check_out_status_desc), 
											Agent.getNotificationIcon(), 
											null, 
											1004).start();
								}
							} 
						}
						
						String className = MntUtil.getTopActivityComponentName(context).getClassName();
						if (DrawerFrameActivity.class.getName().equals(className)) {
							Intent i = new Intent("com.talsara.aegis.GET_POLICY_LIST_BY_SERVER");
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							i.putExtra("extra_policy_set", mPolicySet);
							i.putExtra("extra_broadcast_sender", ServicePolicy.class.getName());
							i.putExtra("extra_return_code", String.valueOf(1));
							context.sendBroadcast(i);
						}
					}

					// Without a network the user sees a toast, but the request is still made. It
					// will then fail and be recorded as a Bluetooth report for a later resend.
					if (MntDevice.checkNetwork(context) == 0) {
						MntUtil.sendToast(context, R.string.toast___check_network);
					}

					// Uses the set id of whatever mPolicySet holds now. The target "103" makes a
					// failure map to "report_policy_type_bluetooth".
					String url = MntUtil.getGateURL(context, "1", 103, "", mPolicySet.m_id);

					if (url == null) {
						MntUtil.sendToast(context, R.string.secure_policy_request_comment_fail);
						return;
					}

					MntHttp.HttpData httpData = new MntHttp.HttpData(3001, url, "GET", null, mHandlerHttp, String.valueOf(103));
					new MntHttp().request(httpData);
				}
				
				// Replaces notification 1102 with 1100, which the hardware receiver removes when
				// Bluetooth turns on or airplane mode is active.
				MntNotification.cancelNotification(mContext, 1102);
				new MntNotification(mContext, 
						1100, 
						mContext.getResources().getString(Agent.getAgentName()), 
						mContext.getResources().getString(R.string.noti___gate_in_bluetooth), 
						Agent.getNotificationViolationIcon(), 
						new Intent(), 
						1100).start();

			} catch (Exception e) {
				MntLog.writeE(TAG, e);
			}
		};
	};

	/**
	 * Resends reports after connectivity returns. The device-info report is resent only when its
	 * flag is "off". The default "on" means a missing entry sends nothing.
	 */
	private static Handler mHandlerDelay = new Handler() {
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			try {
				// mHandlerHttp sets "off" for a failed request with an unknown target, so this
				// resend follows from that failure.
				if ("off".equals(MntDB.getInstance(mContext).getValue("DeviceInfo", "device_info_report_fail", "on"))) {
					Intent i = new Intent();
					i.setAction("com.talsara.aegis.AEGIS_ACTION_REPORT_DEVICE_INFO");
					i.putExtra("extra_broadcast_sender", ServicePolicy.class.getName());
					ServiceAEGIS.runIntentInService(mContext, i);
					
					MntLog.writeI(TAG, ">>>>> SEND INTENT: com.talsara.aegis.AEGIS_ACTION_REPORT_DEVICE_INFO");
				}

				// The gate report retry is skipped for two agent types, but the device-info resend
				// above still runs for them.
				if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KAI) {
					return;
				}

				// A null value or "report_policy_success" means there is nothing to resend.
				String policyType = mDB.getValue("EnvironmentInfo", "report_policy_type", null);

				if (policyType != null && !"report_policy_success".equals(policyType)) {
					String url = null;

					// Stored report types map to gate codes: network and airplane use 102,
					// Bluetooth uses 103 and location uses 104. Any other value leaves url null
					// and ends the handler.
					if ("report_policy_type_network".equals(policyType)) {
						url = MntUtil.getGateURL(mContext, "1", 102);
					} else if ("report_policy_type_bluetooth".equals(policyType)) {
						url = MntUtil.getGateURL(mContext, "1", 103);
					} else if ("report_policy_type_airplain".equals(policyType)) {
						url = MntUtil.getGateURL(mContext, "1", 102);
					} else if ("report_policy_type_location".equals(policyType)) {
						url = MntUtil.getGateURL(mContext, "1", 104);
					}

					if (url == null) {
						return;
					}
					
					// The target is null here, so a failed resend lands in the final else of
					// mHandlerHttp and sets "device_info_report_fail" to "off".
					MntHttp.HttpData httpData = new MntHttp.HttpData(3001, url, "GET", null, mHandlerHttp, null);
					new MntHttp().request(httpData);
				}
			} catch (Exception e) {
				MntLog.writeE(TAG, e);
			}
		};
	};

	/**
	 * Receives every gate response. msg.what is the request code passed to HttpData, msg.arg1 is
	 * the HTTP status, and m_target is the last HttpData argument.
	 */
	private static Handler mHandlerHttp = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// obj must be a MntHttp.ParameterObject. A null obj makes this cast and the next line
			// throw, because the method has no try block.
			MntHttp.ParameterObject httpObject = (MntHttp.ParameterObject) msg.obj;
			String strMessage = httpObject.m_message;
			String strTarget = httpObject.m_target;
			int command = msg.what;
			int arg1 = msg.arg1;

			MntLog.writeI(TAG, "<<<<< RECEIVE HTTP: " + MntHttp.Command.getString(msg.what) + " / response code: " + arg1);
			MntLog.writeI(TAG, strMessage);

			boolean result = false;
			// Only status 200 counts as success. A 204 or a 500, for example, goes to the failure
			// mapping.
			switch (arg1) {
			case 200:
				result = true;
				break;

			default:
				String strResult = String.valueOf(arg1);
				break;
			}

			// On success, 3002 shows the gate-out toast and 3001 the gate-in toast. The report
			// state is set to success either way, so mHandlerDelay sends nothing more.
			if (result) {
				if (3002 == command) {
					MntUtil.sendToast(mContext, R.string.gate_out_desc);
				} 
				// GATE IN
				else if (3001 == command) {
					MntUtil.sendToast(mContext, R.string.gate_in_desc);
				}

				// 게이트에서 정책 변경 했을 때 서버 요청에서 성공하고 나면 리포트 상태를 성공으로 변경한다.
				mDB.setValue("EnvironmentInfo", "report_policy_type", "report_policy_success");
			} else {
				// Failures record which report to resend. Traced example: "setPolicy_non_secu"
				// sends 3002 with target "104". A 500 response stores
				// "report_policy_type_location". The next connectivity broadcast then leads
				// mHandlerDelay to request code 104 again, this time with a null target.
				if (String.valueOf(6).equals(strTarget)) {
					mDB.setValue("EnvironmentInfo", "report_policy_type", "report_policy_type_network");
				} else if (String.valueOf(104).equals(strTarget)) {
					mDB.setValue("EnvironmentInfo", "report_policy_type", "report_policy_type_location");
				} else if (String.valueOf(103).equals(strTarget)) {
					mDB.setValue("EnvironmentInfo", "report_policy_type", "report_policy_type_bluetooth");
				} else if (String.valueOf(102).equals(strTarget)) {
					mDB.setValue("EnvironmentInfo", "report_policy_type", "report_policy_type_network");
				} else {
					mDB.setValue("DeviceInfo", "device_info_report_fail", "off");
				}
			}

			MntLog.writeD(TAG, "[" + TAG + "] " + MntHttp.Command.getString(command) + " request result : " + result);
		}
	};

	/**
	 * Created again by setReceiverAppVerify each time openService needs it. The previous instance
	 * is unregistered first.
	 */
	private BroadcastReceiver mReceiverAppVerify = null;

	/**
	 * Created by setReceiverHardware and registered with a filter that depends on the agent type.
	 */
	private BroadcastReceiver mReceiverHardware = null;

	/**
	 * The service does not support binding and returns null to every caller.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		MntLog.writeD(TAG, TAG + " bind");
		return null;
	}

	/**
	 * The saved directory is set before any other step, so the logging and file paths below have a
	 * base directory.
	 */
	@Override
	public void onCreate() {
		// MntFile.setPath runs only when checkPathSavedDirectory reports that no directory is
		// saved yet.
		if (!MntFile.checkPathSavedDirectory()) {
			MntFile.setPath(this);
		}

		MntLog.writeD(TAG, TAG + " create");

		MntUtil.StrictModeEnableDefaults(this);
		
		super.onCreate();

		try {
			if (MntApplication.getVersionCodeTarget(this, getPackageName()) >= 26) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					String channelDescription = null;
					if(Agent.getAgentPolicyType() == Agent.AGENT_POLICY_TYPE_GATE) {
						channelDescription = getResources().getString(R.string.policy___service_run_description);
					}
					else {
						channelDescription = getResources().getString(R.string.policy___description);
					}
				}
			}

			// If receiver registration fails, the service stops itself instead of running without
			// its receivers.
			if (!openService()) {
				MntDB.getInstance(this).getValue("ServiceInfo", ServicePolicy.class.getName(), "off");
				stopSelf();
			}

		} catch (Exception e) {
			MntLog.writeE(TAG, e);
		}
	}

	/**
	 * Entry point for applying a policy. It goes foreground on O and later, finds a PolicySet,
	 * chooses between the manufacturer route and the local route, and then notifies, reports and
	 * persists the result. START_STICKY is returned on every path.
	 */
	@SuppressLint("Deprecation")
	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		MntLog.writeD(TAG, "[" + TAG + "] start command");
		super.onStartCommand(intent, flags, startId);
		
		try {
			// Foreground notification id 1 is used only when the app targets SDK 26 or higher and
			// the device runs O or later.
			if (MntApplication.getVersionCodeTarget(this, getPackageName()) >= 26) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					MntLog.writeD(TAG, "[" + TAG + "] startForeground()");
					MntNotification.initNotification(this);
					startForeground(1, 
							MntNotification.getNotification(this, 
									getResources().getString(Agent.getAgentName()), 
									getResources().getString(R.string.noti___running_service),
									Agent.getNotificationIcon()));
				}
			}
		} catch (Exception e) {
			MntLog.writeE(TAG, e);
		}

		// -1 means no app status. sendToPolicy then picks its route from the version checks alone.
		int appStatus = -1;
		try {
			// The set is cleared on every start so that a set from an earlier start cannot be
			// applied again when the new intent carries none.
			mPolicySet = null;
			mDB = MntDB.getInstance(this);
			// 인텐트 파라미터 객체로부터 정책셋 객체 추출
			if (intent != null) {
				try {
					if (intent.getExtras() != null) {
						if (intent.getExtras().containsKey("extra_policy_set")) {
							mPolicySet = intent.getParcelableExtra("extra_policy_set");
						}
					}
				} catch (Exception e) {
					MntLog.writeE(TAG, e);
					mPolicySet = null;
				}
			}

			// appStatus is read only when the key is present. Its own catch keeps a failure here
			// from clearing the set that was already extracted.
			try {
				if (intent.getExtras().containsKey("appStatus")) {
					appStatus = intent.getIntExtra("appStatus", -1);
				}
			} catch (Exception e) {
				MntLog.writeE(TAG, e);
			} 

		} catch (Exception e) {
			MntLog.writeE(TAG, e);
			mPolicySet = null;
		}

		// 정책 XML 파일 경로를 찾아서 정책셋 객체를 생성
		try {
			// The Wi-Fi white list is copied from the assets into the shared Downloads folder
			// once, and only if it is not already there.
			String whiteListPath = Environment.getExternalStorageDirectory().getPath() + "/" + Environment.DIRECTORY_DOWNLOADS + "/wifi_white_list.xml";
			if (MntFile.exist(whiteListPath) == false) {
				MntFile.getDataInAssets(this, "wifi_white_list.xml", whiteListPath);
			}
			
			// Without a set in the intent, the agent's policy file is used. The sender is marked
			// as this class, so the result is not reported back as "type_message".
			if (mPolicySet == null) {
				String path = Agent.getAgentPolicyFilePath(this);
				if (path == null || MntFile.exist(path) == false) {
					MntLog.writeI(TAG, "Invalid policy file path");
				} else {
					String xml = MntFile.readFile(path);
					if (xml.length() > 0) {
						mPolicySet = MntXml.getPolicySet(xml);
						mPolicySet.m_sender = ServicePolicy.class.getName();
					}
				}
			}
			 
			// 정책셋 객체가 null이 아닌 경우 정책 적용
			if (mPolicySet != null && mPolicySet.isValid()) {
		    	// If "excuteService" is "excuteService_on", only openService runs and the method
		    	// returns without applying anything. Any other value falls through to apply
		    	// without reopening. Without the extra, openService is called again.
		    	try {
					if (intent.getExtras().containsKey("excuteService")) {

						if(intent.getStringExtra("excuteService").equalsIgnoreCase("excuteService_on")) {
							boolean open = openService();
							if (!open) {
								MntDB.getInstance(this).getValue("ServiceInfo", ServicePolicy.class.getName(), "off");
								stopSelf();
							}
							return START_STICKY;
						}
					}  else {
						openService();
					}

		    } catch (Exception e) {
					MntLog.writeE(TAG, e);
				}
				
				MntLog.writeI(TAG, "[POLICY NAME] " + mPolicySet.m_name);
				MntLog.writeI(TAG, "[POLICY TYPE] " + mPolicySet.m_type);
				MntLog.writeI(TAG, "[POLICY TIME] " + mPolicySet.m_time);
				
				// For gate agents of the three listed types, with an adapter present and
				// "beacon_use" set to "on", only one of those types acts. Bluetooth is switched
				// off when the set is "2100" or "2200", the matching time check passes, the
				// adapter is on and "auto_bluetooth" is "on" (its default).
				if (Agent.getAgentPolicyType() == Agent.AGENT_POLICY_TYPE_GATE) {
					if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC 
							|| Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_TALSARA_GATE
							|| Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_TALSARA_MDM) {
						BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
						final BluetoothAdapter adapter = bluetoothManager.getAdapter();

						if (adapter != null) {
							if ("on".equals(MntDB.getInstance(mContext).getValue("SettingInfo", "beacon_use", "off"))) {
								if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC) {
									if ("2100".equals(mPolicySet.m_type)) {
										if (ServiceBeaconScanner.checkEnableOnTimeIN()) {
											if (BluetoothAdapter.STATE_ON == adapter.getState() && "on".equals(MntDB.getInstance(mContext).getValue("SettingInfo", "auto_bluetooth", "on"))) {
												adapter.disable();
											}
										}
									} else if("2200".equals(mPolicySet.m_type)){
										if (ServiceBeaconScanner.checkEnableOnTimeOUT()) {
											if (BluetoothAdapter.STATE_ON == adapter.getState() && "on".equals(MntDB.getInstance(mContext).getValue("SettingInfo", "auto_bluetooth", "on"))) {
												adapter.disable();
											}
										}
									}	
								}
							}
						}
					}
				}

				// Starting value of the result. Only the local route below overwrites it. The
				// manufacture route returns before the result is checked.
				int result = 270000;
				if (Agent.getAPIType(this) == Agent.AGENT_TYPE_MANUFACTURE) {
					
					String path = null;
					// With separate in and out files, type "2200" reads policy_out.xml and "2100"
					// reads policy_in.xml. Every other type, and agents without that option, read
					// policy.xml.
					if (Agent.isUsePolicy_INnOUT()) {
						if ("2200".equals(mPolicySet.m_type)) {
							path = MntFile.getPath(mContext, "/Aegis/task/policy_out.xml");
						} else if ("2100".equals(mPolicySet.m_type)) {
							path = MntFile.getPath(mContext, "/Aegis/task/policy_in.xml");
						} else {
							path = MntFile.getPath(mContext, "/Aegis/task/policy.xml");
						}
					} else {
						path = MntFile.getPath(mContext, "/Aegis/task/policy.xml");
					}

					if (path == null || MntFile.exist(path) == false) {
						MntLog.writeI(TAG, "Invalid policy file path");
					}
					String xml = MntFile.readFile(path);
					// The two verification senders pass through unchanged together with appStatus.
					// In every manufacture branch, "allowUSIM" is also applied locally, because
					// that policy is always applied in this process.
					if (ActivityAppVerification.class.getName().equals(mPolicySet.m_sender) ||
							ServiceAppStartVerification.class.getName().equals(mPolicySet.m_sender)) {
						sendToPolicy(xml, mPolicySet.m_sender, appStatus);
						for (MntData.Policy policy : mPolicySet.m_policyList) {
							if ("allowUSIM".equals(policy.m_key)) {
								setPolicyAllowUnregistationSIM(policy, mDB);
							}
						}
					} else {
						// If any company app is marked "on", the XML goes out with
						// ActivityAppVerification as the sender, so the management app treats it
						// like a verification request.
						HashMap<String, String> appRunningStatus = mDB.getValues("companyAppRunningStatus", "off");
						mDB.viewDB("companyAppRunningStatus");
						if (appRunningStatus.containsValue("on")) {
							MntLog.writeD(TAG, "EnterpriseApp still running > Applied EnterpriseAppPolicy");
							if (xml.length() > 0) {
								MntLog.writeD(TAG, "sendToPolicy Policy :" + sendToPolicy(xml, ActivityAppVerification.class.getName(), appStatus));
								for (MntData.Policy policy : mPolicySet.m_policyList) {
									if ("allowUSIM".equals(policy.m_key)) {
										setPolicyAllowUnregistationSIM(policy, mDB);
									}
								}

								if(Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_KOPO) {
								}
							}
						} else {
							// With no company app running, notification 4001 is cleared before the
							// device policy is sent.
							MntLog.writeD(TAG, "EnterpriseApp not running > Applied DevicePolicy"); 

							MntNotification.cancelNotification(this, 4001);

							sendToPolicy(xml, null, appStatus);
							for (MntData.Policy policy : mPolicySet.m_policyList) {
								if ("allowUSIM".equals(policy.m_key)) {
									setPolicyAllowUnregistationSIM(policy, mDB);
								}
							}
						}
					}
					// The manufacture route ends here. Its success handling comes later, from the
					// internal result broadcast handled by mReceiverSetPolicy.
					return START_STICKY;
				} else {
					// Sets from the exit or app verification sender are applied as they are, and
					// the setPolicy code becomes the result.
					if (ServiceAppExitVerification.class.getName().equals(mPolicySet.m_sender) ||
							ActivityAppVerification.class.getName().equals(mPolicySet.m_sender)) {
						result = setPolicy(mPolicySet);
					} else {
						// If any company app is marked "on", the enterprise-app form of the policy
						// file replaces the current set.
						HashMap<String, String> appRunningStatus = mDB.getValues("companyAppRunningStatus", "off");
						mDB.viewDB("companyAppRunningStatus");
						if (appRunningStatus.containsValue("on")) {
							MntLog.writeD(TAG, "EnterpriseApp still running > Applied EnterpriseAppPolicy");
							String path = Agent.getAgentPolicyFilePath(this);
							if (path == null || MntFile.exist(path) == false) {
								MntLog.writeI(TAG, "Invalid policy file path");
							} else {
								String xml = MntFile.readFile(path);
								if (xml.length() > 0) {
									MntLog.writeD(TAG, " EnterpriseApp Policy applied");
									// mPolicySet now holds the enterprise set, and the result is
									// fixed at 270105. Because that is not 1, the code below takes
									// the failure branch even when setPolicy succeeded.
									mPolicySet = MntXml.getEnterpriseAppPolicySet(xml);
									setPolicy(mPolicySet);
									result = 270105;
									if(Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_KOPO) {
									}
								}
							}
						} else {
							MntLog.writeD(TAG, "EnterpriseApp Not running");
							// The device policy is applied locally. For one agent type, the
							// check-in or check-out notification is refreshed the same way
							// mHandlerChangeDelay does it.
							result = setPolicy(mPolicySet);
							if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON) {
								if ("2100".equals(mPolicySet.m_type)) {
									MntNotification.cancelNotification(this, 1004);
									if (!MntNotification.checkNotifiaction(mContext, 1002)) {
										MntNotification.cancelNotification(this, 1002);
										new MntNotification(this, 
												1002, 
												mRes.getString(Agent.getAgentName()), 
												mRes.getString(R.string.policy_check_in_status_desc), 
												Agent.getNotificationIcon(), 
												null, 
												1002).start();
									}
								} else {
									MntNotification.cancelNotification(this, 1002);
									if (!MntNotification.checkNotifiaction(mContext, 1004)) {
										MntNotification.cancelNotification(this, 1004);
										new MntNotification(this, 
												1004, 
												mRes.getString(Agent.getAgentName()), 
												mRes.getString(R.string.policy_check_out_status_desc), 
												Agent.getNotificationIcon(), 
												null, 
												1004).start();
									}
								} 
							}
						}
					}
				}

				// 정책 적용에 성공한 경우
				if (1 == result) {

					// The first test is implied by the second, so the block runs for gate agents
					// other than the one excluded type. It repeats the notification rules of the
					// result receiver.
					if (Agent.getAgentPolicyType() != Agent.AGENT_POLICY_TYPE_MDM
							&& Agent.getAgentPolicyType() == Agent.AGENT_POLICY_TYPE_GATE && Agent.getAgentType() != Agent.AGENT_TYPE_STANDARD_TALSARA_V_STORE) {
						if ("1000".equals(mPolicySet.m_type)) {
							new MntNotification(this, 1001, mRes.getString(Agent.getAgentName()), mRes.getString(R.string.noti___new_policy), R.drawable.ase_img_noti___new_policy, null, 1001).start();
						} else if ("2100".equals(mPolicySet.m_type)) {
							MntNotification.cancelNotification(this, 1003);
							if (!MntNotification.checkNotifiaction(mContext, 1002)) {
								if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC 
										|| Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW) {
									MntNotification.cancelNotification(this, 1002);
									new MntNotification(this, 1002, mRes.getString(Agent.getAgentName()), mRes.getString(R.string.gate_in_desc_amore), Agent.getNotificationIcon(), null, 1002).start();
								} else {
									boolean checkDisalbeCameraPolicy = false;
									for (MntData.Policy policy : mPolicySet.m_policyList) {
										if ("allowCamera".equals(policy.m_key) && "0".equals(policy.m_value)) {
											checkDisalbeCameraPolicy = true;
										}
									}

									if (checkDisalbeCameraPolicy) {
										MntNotification.cancelNotification(this, 1002);
										new MntNotification(this, 1002, mRes.getString(Agent.getAgentName()), mRes.getString(R.string.policy_camera_deny_noti_comment), Agent.getNotificationIcon(), null, 1002).start();
									}
								}
							}
						} else if ("2200".equals(mPolicySet.m_type)) {
							MntNotification.cancelNotification(this, 1002);
							if (!MntNotification.checkNotifiaction(mContext, 1003)) {

								if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC 
										|| Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW) {
									// Read before the write at the end of this block, so it holds
									// the previous set's type. The exit notice therefore appears
									// only on a move from "2100" to "2200".
									String poilcyType = mDB.getValue("PolicyInfo", "policy_set_type", "1000");
									if ("2100".equals(poilcyType)) {
										MntNotification.cancelNotification(this, 1003);
										new MntNotification(this, 1003, mRes.getString(Agent.getAgentName()), mRes.getString(R.string.gate_out_desc_amore), Agent.getNotificationIcon(), null, 1003).start();
									}
								}
							}
						} else {
							MntNotification.cancelNotification(this, 1002);
							MntNotification.cancelNotification(this, 1003);
						}
					}

					// Reports to the main service once and then marks the set as sent by this
					// class, as in the result receiver.
					if (ServiceAEGIS.class.getName().equals(mPolicySet.m_sender)) {
						sendBroadcast(this, "type_message", mPolicySet, String.valueOf(result));
						mPolicySet.m_sender = ServicePolicy.class.getName();
					}

					// Starts with the "SET_POLICY_BY_SERVICE" action skip the "type_policy"
					// forward. Unlike the failure branch, this path does not check LibGDA.
					if (!"com.talsara.aegis.SET_POLICY_BY_SERVICE".equals(intent.getAction())) {
						// Notify to GDA Service
						sendBroadcast(mContext, "type_policy", mPolicySet, null);
					}

					// The set's fields are stored only on success, so the database keeps the last
					// set that applied fully.
					mDB.setValue("PolicyInfo", "policy_set_type", mPolicySet.m_type);
					mDB.setValue("PolicyInfo", "policy_set_id", mPolicySet.m_id);
					mDB.setValue("PolicyInfo", "policy_set_name", mPolicySet.m_name);
					mDB.setValue("PolicyInfo", "policy_set_apply_time", mPolicySet.m_time);

				} else {
					// On failure the stored fields stay as they were. The caller and the GDA side
					// still get the set.
					if (ServiceAEGIS.class.getName().equals(mPolicySet.m_sender)) {
						sendBroadcast(this, "type_message", mPolicySet, String.valueOf(result));
						mPolicySet.m_sender = ServicePolicy.class.getName();
					}

					if (LibGDA.isActivateGDA(mContext)) {
						sendBroadcast(mContext, "type_policy", mPolicySet, null);
					}
				}

			} else {
				// A null set, or one whose isValid returns false, is only logged and the service
				// keeps running.
				MntLog.writeE(TAG, "ServicePolicy Failed [" + (mPolicySet != null ? mPolicySet.toString() : "") + "]");
			}

		} catch (Exception e) {
			// Any uncaught failure while applying stops the service. The onDestroy that follows
			// may schedule a restart through closeService.
			MntLog.writeE(TAG, "bad data policy !!!");
			MntLog.writeE(TAG, e);
			stopSelf();
		}

		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	/**
	 * Leaves the foreground under the same SDK condition used to enter it, then closes the
	 * service, which may schedule a restart.
	 */
	@Override
	public void onDestroy() {
		MntLog.writeD(TAG, TAG + " destroy");
		super.onDestroy();
		
		try {
			if (MntApplication.getVersionCodeTarget(this, getPackageName()) >= 26) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					stopForeground(true);
				}
			}
			closeService();
		} catch (Exception e) {
			MntLog.writeE(TAG, e);
		}
	}

	/**
	 * Stores this instance's context, resources and database in the static fields and registers
	 * the receivers. Returns false if any step throws. Because the set-policy receiver is
	 * registered last, an earlier failure leaves it unregistered.
	 */
	private boolean openService() {
		try {
			mContext = this;
			mRes = getResources();
			mDB = MntDB.getInstance(this);

			IntentFilter wirelessFilter = new IntentFilter();
			wirelessFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(mReceiverNetwork, wirelessFilter);

			IntentFilter filter = new IntentFilter();
			filter.addAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND_RESULT_INTERNAL");
			filter.addAction("com.talsara.aegis.AEGIS_MANUFACTURE_COMMAND");
			// The admin and update actions, the result action and the package receiver are added
			// only when the app targets SDK 26 or higher and the device runs O or later.
			if (MntApplication.getVersionCodeTarget(this, getPackageName()) >= 26) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					filter.addAction("com.talsara.aegis.AEGIS_ACTION_ADMIN_REQUEST");
					filter.addAction("com.talsara.aegis.AEGIS_EXTERNAL_ACTION_UPDATE_AGENT");
					filter.addAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND_RESULT");
					
					IntentFilter appfilter = new IntentFilter();
					appfilter.addAction(Intent.ACTION_PACKAGE_ADDED);
					appfilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
	        		appfilter.addDataScheme("package");
					registerReceiver(mReceiverApp, appfilter);
				}
			}

			// The external emergency action is accepted only for one agent type, which is why that
			// branch in the receiver can be reached only on such builds.
			if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_HIDEA) {
				filter.addAction("com.talsara.aegis.AEGIS_EXTERNAL_ACTION_REQUEST_BU");
			}

			// These agents watch Bluetooth, airplane mode, location providers and unlock events.
			// Other agents watch only unlock, and only when their gate signal list contains 4.
			// Arrays.binarySearch gives a reliable answer only if that array is sorted in
			// ascending order.
			if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_COMMON
					|| Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON
					|| "10".equals(mDB.getValue("EnrollmentInfo", "org_type", "0"))) {

				try {
					// The old instance is unregistered before a new one is created. Otherwise
					// repeated openService calls would leave earlier receivers registered.
					if (mReceiverHardware != null) {
						unregisterReceiver(mReceiverHardware);
					}
				} catch (Exception e) {
					MntLog.writeE(TAG, e);
				}

				setReceiverHardware();

				IntentFilter intent = new IntentFilter();
				intent.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
				intent.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
				intent.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
				intent.addAction(Intent.ACTION_USER_PRESENT);
				registerReceiver(mReceiverHardware, intent);
			} else {
				// Beacon 타입 단말에 만 설정
				if (Arrays.binarySearch(Agent.getAgentGateTypeSignal(), 4) >= 0) {
					try {
						if (mReceiverHardware != null) {
							unregisterReceiver(mReceiverHardware);
						}
					} catch (Exception e) {
						MntLog.writeE(TAG, e);
					}

					setReceiverHardware();

					IntentFilter intent = new IntentFilter();
					intent.addAction(Intent.ACTION_USER_PRESENT);
					registerReceiver(mReceiverHardware, intent);
				}
			}
			
			// The app-verify receiver is built only when app verification is enabled. Its
			// onReceive checks the same option again.
			if (Agent.getAgentOptionAppVerification() == Agent.AGENT_OPTION_APP_VERIFICATION_USE) { 
				try {
					if (mReceiverAppVerify != null) {
						unregisterReceiver(mReceiverAppVerify);
					}
				} catch(Exception e) {
					MntLog.writeE(TAG, e);
				}
				
				setReceiverAppVerify();
				IntentFilter appVerifyintent = new IntentFilter();
				appVerifyintent.addAction("com.talsara.aegis.AEGIS_EXTERNAL_ACTION_REQUEST_APP_VERIFY");
				appVerifyintent.addAction("com.talsara.aegis.AEGIS_EXTERNAL_ACTION_REQUEST_INITIALIZE");
				appVerifyintent.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
				appVerifyintent.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
				registerReceiver(mReceiverAppVerify, appVerifyintent);
			}
			

			// Registered last, so a throw from any registration above returns false without this
			// receiver.
			registerReceiver(mReceiverSetPolicy, filter);

			return true;
		} catch (Exception e) {
			MntLog.writeE(TAG, e);
			return false;
		}
	}

	/**
	 * Unregisters every receiver, each in its own try, because unregistering a receiver that was
	 * never registered throws IllegalArgumentException. When the service's "ServiceInfo" entry is
	 * "on", a restart is scheduled first.
	 */
	private void closeService() {
		try {
			// "on" means the service should still be running. The restart alarm fires the restart
			// receiver class 1000 ms later and carries the current mPolicySet.
			if ("on".equals(mDB.getValue("ServiceInfo", ServicePolicy.class.getName(), "off"))) {
				MntLog.writeE(TAG, "adnormal service stop [" + ServicePolicy.class.getName() + "], restart service after 1000ms");
				MntUtil.setPolicyAlarm(this, BroadcastReceiverRestartAegisSAFER.class, "com.talsara.aegis.AEGIS_SERVICE_POLICY", mPolicySet, (long) 1000);
			}

			// The static receivers survive the instance. Unregistering them through this instance
			// undoes only the registration made by this instance.
			try {
				if (mReceiverSetPolicy != null) {
					unregisterReceiver(mReceiverSetPolicy);
				}
			} catch (Exception e) {
				MntLog.writeE(TAG, e);
			}

			try {
				if (mReceiverNetwork != null) {
					unregisterReceiver(mReceiverNetwork);
				}
			} catch (Exception e) {
				MntLog.writeE(TAG, e);
			}

			try {
				if (mReceiverApp != null) {
					unregisterReceiver(mReceiverApp);
				}
			} catch (Exception e) {
				MntLog.writeE(TAG, e);
			}
			
			try {
				if (mReceiverAppVerify != null) {
					unregisterReceiver(mReceiverAppVerify);
				}
			} catch (Exception e) {
				MntLog.writeE(TAG, e);
			}

			try {
				if (mReceiverHardware != null) {
					unregisterReceiver(mReceiverHardware);
				}
			} catch (Exception e) {
				MntLog.writeE(TAG, e);
			}
		} catch (Exception e) {
			MntLog.writeE(TAG, e);
		}
	}

	/**
	 * Hands a policy XML to the manufacturer's management app and records its values locally
	 * through setPolicyDB. It returns 0 only for empty input. It returns 1 in all other cases,
	 * including when sending throws, so callers cannot tell from the return value whether the set
	 * was delivered.
	 */
	private static int sendToPolicy(String in, String sender, int nAppStatus) {
		MntLog.writeI(TAG, "sendToPolicy() request setPolicy");
		MntLog.writeI(TAG, "sendToPolicy() info:\n" + in);

		try {
			if (Agent.getAPIType(mContext) == Agent.AGENT_TYPE_MANUFACTURE) {
				// 제조사 관리 앱 버전이 다르면 내장 APK를 임시 경로로 복사
				String apkPath = null;
				// If the installed management app's version name differs from the expected one,
				// the bundled APK for this manufacturer is copied to the temp folder. apkPath is
				// reused as the destination path.
				if (MntDevice.getManufacturer().equals(mContext.getResources().getString(Agent.MANUFACTURE_SAMSUNG))) {
					apkPath = "com.talsara.aegis.mf.s";
				} else if (MntDevice.getManufacturer().equals(mContext.getResources().getString(Agent.MANUFACTURE_LG))) {
					apkPath = "com.talsara.aegis.mf.l";
				} else if (MntDevice.getManufacturer().equals(mContext.getResources().getString(Agent.MANUFACTURE_HUAWEI))) {
					apkPath = "com.talsara.aegis.mf.h";
				}
				
				if (apkPath != null && !Agent.getManufactureAppVersion(mContext).equals(MntApplication.getVersionName(mContext, apkPath))) {
					apkPath = MntFile.getPath(mContext, "/Aegis/temp/") + "AegisSAFER-MF.apk";

					if (MntDevice.getManufacturer().equals(mContext.getResources().getString(Agent.MANUFACTURE_SAMSUNG))) {
						MntFile.getDataInAssets(mContext, "AegisSAFER_MF_S.apk", apkPath);
						
					} else if (MntDevice.getManufacturer().equals(mContext.getResources().getString(Agent.MANUFACTURE_LG))) {
						MntFile.getDataInAssets(mContext, "AegisSAFER_MF_L.apk", apkPath);
						
					} else if (MntDevice.getManufacturer().equals(mContext.getResources().getString(Agent.MANUFACTURE_HUAWEI))) {
						MntFile.getDataInAssets(mContext, "AegisSAFER_MF_H.apk", apkPath);
						
					} else if (MntDevice.getManufacturer().equals(mContext.getResources().getString(Agent.MANUFACTURE_XIAOMI))) {
						MntFile.getDataInAssets(mContext, "AegisSAFER_MF_X.apk", apkPath);
					}
				}
			}
			
			// Checked after the APK copy, so an empty policy still refreshes the bundled APK
			// before the failure toast.
			if (in == null || in.length() == 0) {
				MntLog.writeI(TAG, "Invalid policy");
				MntUtil.sendToast(mContext, mRes.getString(R.string.toast___policy_receive_fail));
				return 0;
			}
			
			// The package name is chosen again here, independently of the copy step above, so that
			// its version can be compared below.
			String apkName = null;
			if (MntDevice.getManufacturer().equals(mContext.getResources().getString(Agent.MANUFACTURE_SAMSUNG))) {
				apkName = "com.talsara.aegis.mf.s";
			} else if (MntDevice.getManufacturer().equals(mContext.getResources().getString(Agent.MANUFACTURE_LG))) {
				apkName = "com.talsara.aegis.mf.l";
			} else if (MntDevice.getManufacturer().equals(mContext.getResources().getString(Agent.MANUFACTURE_HUAWEI))) {
				apkName = "com.talsara.aegis.mf.h";
			} else if (MntDevice.getManufacturer().equals(mContext.getResources().getString(Agent.MANUFACTURE_XIAOMI))) {
				apkName = "com.talsara.aegis.mf.x";
			} 
			
			
			// appStatus 가 있거나 관리 앱 버전이 낮으면 브로드캐스트로 전달
			if (nAppStatus != -1
					|| (MntDevice.getManufacturer().equals(mContext.getResources().getString(Agent.MANUFACTURE_SAMSUNG))
							&& "1.0.16".compareTo(MntApplication.getVersionName(mContext, apkName)) > 0) 
					|| (MntDevice.getManufacturer().equals(mContext.getResources().getString(Agent.MANUFACTURE_LG))
							&& "1.0.09".compareTo(MntApplication.getVersionName(mContext, apkName)) > 0)
					|| (MntDevice.getManufacturer().equals(mContext.getResources().getString(Agent.MANUFACTURE_HUAWEI))
							&& "1.0.00".compareTo(MntApplication.getVersionName(mContext, apkName)) > 0)
					|| (MntDevice.getManufacturer().equals(mContext.getResources().getString(Agent.MANUFACTURE_XIAOMI))
							&& "1.0.00".compareTo(MntApplication.getVersionName(mContext, apkName)) > 0)) {
				
				// Broadcast route, used when appStatus is given or the installed version is older.
				// The check is a lexicographic String.compareTo. Installed "1.0.15", for example,
				// makes "1.0.16".compareTo(...) positive, so the broadcast is used. Installed
				// "1.0.16" gives 0, so the explicit service route below is used.
				Intent i = new Intent();
				i.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND");
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("commandType", "setPolicy");
				i.putExtra("extra_policy_set", in);
				i.putExtra("extra_agent_type", Agent.getAgentType());
				if (sender != null) {
					i.putExtra("extra_broadcast_sender", sender);
				}
				if (nAppStatus != -1) {
					i.putExtra("appStatus", nAppStatus);
				}
				
				mContext.sendBroadcast(i);

				// The parsed values are written to the database right after sending, without
				// waiting for the management app's result.
				setPolicyDB(MntXml.getPolicySet(in));
				
			} else {
				// Explicit route, which starts the management app's policy service by component
				// with the same extras as the broadcast. If no manufacturer matches, nothing is
				// started, but the values are still stored.
				if (Agent.getAPIType(mContext) == Agent.AGENT_TYPE_MANUFACTURE) {
					if (MntDevice.getManufacturer().equals(mRes.getString(Agent.MANUFACTURE_SAMSUNG))) {
						ComponentName cn = new ComponentName("com.talsara.aegis.mf.s", "com.talsara.aegis.mf.s.manager.ServicePolicy");
						Intent i = new Intent("android.intent.action.MAIN");
						i.addCategory(Intent.CATEGORY_LAUNCHER);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.setComponent(cn);
						i.putExtra("commandType", "setPolicy");
						i.putExtra("extra_policy_set", in);
						i.putExtra("extra_agent_type", Agent.getAgentType());
						if (sender != null) {
							i.putExtra("extra_broadcast_sender", sender);
						}
						if ( nAppStatus != -1) {
							i.putExtra("appStatus", nAppStatus);
						}
						
						// On O and later, with target SDK 26 or higher, startForegroundService is
						// required, because background apps there may not start services with
						// startService.
						if (MntApplication.getVersionCodeTarget(mContext, mContext.getPackageName()) >= 26
								&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							mContext.startForegroundService(i);
						} else {
							mContext.startService(i);
						}
						
					} else if (MntDevice.getManufacturer().equals(mRes.getString(Agent.MANUFACTURE_LG))) {
						ComponentName cn = new ComponentName("com.talsara.aegis.mf.l", "com.talsara.aegis.mf.l.manager.ServicePolicy");
						Intent i = new Intent("android.intent.action.MAIN");
						i.addCategory(Intent.CATEGORY_LAUNCHER);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.setComponent(cn);
						i.putExtra("commandType", "setPolicy");
						i.putExtra("extra_policy_set", in);
						i.putExtra("extra_agent_type", Agent.getAgentType());
						if (sender != null) {
							i.putExtra("extra_broadcast_sender", sender);
						}
						if ( nAppStatus != -1) {
							i.putExtra("appStatus", nAppStatus);
						}
						
						if (MntApplication.getVersionCodeTarget(mContext, mContext.getPackageName()) >= 26
								&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							mContext.startForegroundService(i);
						} else {
							mContext.startService(i);
						}
					} else if (MntDevice.getManufacturer().equals(mRes.getString(Agent.MANUFACTURE_HUAWEI))) {
						ComponentName cn = new ComponentName("com.talsara.aegis.mf.h", "com.talsara.aegis.mf.h.manager.ServicePolicy");
						Intent i = new Intent("android.intent.action.MAIN");
						i.addCategory(Intent.CATEGORY_LAUNCHER);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.setComponent(cn);
						i.putExtra("commandType", "setPolicy");
						i.putExtra("extra_policy_set", in);
						i.putExtra("extra_agent_type", Agent.getAgentType());
						if (sender != null) {
							i.putExtra("extra_broadcast_sender", sender);
						}
						if ( nAppStatus != -1) {
							i.putExtra("appStatus", nAppStatus);
						}
						
						if (MntApplication.getVersionCodeTarget(mContext, mContext.getPackageName()) >= 26
								&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							mContext.startForegroundService(i);
						} else {
							mContext.startService(i);
						}
					} else if (MntDevice.getManufacturer().equals(mRes.getString(Agent.MANUFACTURE_XIAOMI))) {
						ComponentName cn = new ComponentName("com.talsara.aegis.mf.x", "com.talsara.aegis.mf.x.manager.ServicePolicy");
						Intent i = new Intent("android.intent.action.MAIN");
						i.addCategory(Intent.CATEGORY_LAUNCHER);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.setComponent(cn);
						i.putExtra("commandType", "setPolicy");
						i.putExtra("extra_policy_set", in);
						i.putExtra("extra_agent_type", Agent.getAgentType());
						if (sender != null) {
							i.putExtra("extra_broadcast_sender", sender);
						}
						if ( nAppStatus != -1) {
							i.putExtra("appStatus", nAppStatus);
						}
						if (MntApplication.getVersionCodeTarget(mContext, mContext.getPackageName()) >= 26
								&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							mContext.startForegroundService(i);
						} else {
							mContext.startService(i);
						}
					}
					setPolicyDB(MntXml.getPolicySet(in));
				}
			}
		} catch (Exception e) {
			MntLog.writeE(TAG, e);
		}

		return 1;
	}
	
	/*
	 *  정책셋의 정책 값을 DB에만 저장
	 */
	private static void setPolicyDB(MntData.PolicySet policySet) {
		// Records each known key without touching the device. For most keys the value is inverted:
		// "0" stores "on", meaning restricted, and any other value stores "off". For
		// "allowApplication", "1" and "2" store "on", and for "allowPassword", "1" stores "on".
		// Unknown keys are skipped, and a throw stops the loop at the current policy.
		try {
			ArrayList<MntData.Policy> policyList = policySet.m_policyList;
			for (MntData.Policy policy : policyList) {
				String key = policy.m_key;
				if ("allowWirelessNetwork".equals(key)) {
					// MntDB 저장
					if ("0".equals(policy.m_value)) {
						MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> " + mRes.getString(R.string.common___deny));
						mDB.setValue("PolicyInfo", policy.m_key, "on");
					} else {
						MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> " + mRes.getString(R.string.common___allow));
						mDB.setValue("PolicyInfo", policy.m_key, "off");
					}
				} else if ("allowWIFI".equals(key)) {
					// MntDB 저장
					if ("0".equals(policy.m_value)) {
						MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> " + mRes.getString(R.string.common___deny));
						mDB.setValue("PolicyInfo", policy.m_key, "on");
					} else {
						MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> " + mRes.getString(R.string.common___allow));
						mDB.setValue("PolicyInfo", policy.m_key, "off");
					}
				} else if ("allowGPS".equals(key)) {
					// MntDB 저장
					if ("0".equals(policy.m_value)) {
						MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> " + mRes.getString(R.string.common___deny));
						mDB.setValue("PolicyInfo", policy.m_key, "on");
					} else {
						MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> " + mRes.getString(R.string.common___allow));
						mDB.setValue("PolicyInfo", policy.m_key, "off");
					}
				} else if ("allowBluetooth".equals(key)) {
					// MntDB 저장
					if ("0".equals(policy.m_value)) {
						MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> " + mRes.getString(R.string.common___deny));
						mDB.setValue("PolicyInfo", policy.m_key, "on");
					} else {
						MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> " + mRes.getString(R.string.common___allow));
						mDB.setValue("PolicyInfo", policy.m_key, "off");
					}
				} else if ("allowCamera".equals(key)) {
					// MntDB 저장
					if ("0".equals(policy.m_value)) {
						MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> " + mRes.getString(R.string.common___deny));
						mDB.setValue("PolicyInfo", policy.m_key, "on");
					} else {
						MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> " + mRes.getString(R.string.common___allow));
						mDB.setValue("PolicyInfo", policy.m_key, "off");
					}
				} else if ("allowScreenCapture".equals(key)) {
					if ("0".equals(policy.m_value)) {
						MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> " + mRes.getString(R.string.common___deny));
						mDB.setValue("PolicyInfo", policy.m_key, "on");
					} else {
						MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> " + mRes.getString(R.string.common___allow));
						mDB.setValue("PolicyInfo", policy.m_key, "off");
					}
				} else if ("allowUSIM".equals(key)) {
					if ("0".equals(policy.m_value)) {
						MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> " + mRes.getString(R.string.common___deny));
						mDB.setValue("PolicyInfo", policy.m_key, "on");
					} else {
						MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> " + mRes.getString(R.string.common___allow));
						mDB.setValue("PolicyInfo", policy.m_key, "off");
					}
				} else if ("allowUSB".equals(key)) {
					if ("0".equals(policy.m_value)) {
						MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> " + mRes.getString(R.string.common___deny));
						mDB.setValue("PolicyInfo", policy.m_key, "on");
					} else {
						MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> " + mRes.getString(R.string.common___allow));
						mDB.setValue("PolicyInfo", policy.m_key, "off");
					}
				} else if ("allowMicroSD".equals(key)) {
					if ("0".equals(policy.m_value)) {
						MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> " + mRes.getString(R.string.common___deny));
						mDB.setValue("PolicyInfo", policy.m_key, "on");
					} else {
						MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> " + mRes.getString(R.string.common___allow));
						mDB.setValue("PolicyInfo", policy.m_key, "off");
					}
				} else if ("allowTethering".equals(key)) {
					if ("0".equals(policy.m_value)) {
						MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> " + mRes.getString(R.string.common___deny));
						mDB.setValue("PolicyInfo", policy.m_key, "on");
					} else {
						MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> " + mRes.getString(R.string.common___allow));
						mDB.setValue("PolicyInfo", policy.m_key, "off");
					}
				} else if ("allowMicrophone".equals(key)) {
					if ("0".equals(policy.m_value)) {
						MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> " + mRes.getString(R.string.common___deny));
						mDB.setValue("PolicyInfo", policy.m_key, "on");
					} else {
						MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> " + mRes.getString(R.string.common___allow));
						mDB.setValue("PolicyInfo", policy.m_key, "off");
					}
				} else if ("allowTelephony".equals(key)) {
					if ("0".equals(policy.m_value)) {
						MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> " + mRes.getString(R.string.common___deny));
						mDB.setValue("PolicyInfo", policy.m_key, "on");
					} else {
						MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> " + mRes.getString(R.string.common___allow));
						mDB.setValue("PolicyInfo", policy.m_key, "off");
					}
				} else if ("allowApplication".equals(key)) {
					if ("1".equals(policy.m_value)) {
						MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> 블랙리스트 정책 사용");
						mDB.setValue("PolicyInfo", policy.m_key, "on");
					} else if ("2".equals(policy.m_value)) {
						MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> 화이트리스트 정책 사용");
						mDB.setValue("PolicyInfo", policy.m_key, "on");
					} else {
						MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> 미사용");
						mDB.setValue("PolicyInfo", policy.m_key, "off");
					}
				} else if ("allowPassword".equals(key)) {
					if ("1".equals(policy.m_value)) {
						MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> 사용");
						mDB.setValue("PolicyInfo", policy.m_key, "on");
					} else {
						MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> 미사용");
						mDB.setValue("PolicyInfo", policy.m_key, "off");
					}
				}
			}
		} catch (Exception e) {
			MntLog.writeE(TAG, e);
		}
	}
	
	/*
	 *  정책셋의 정책을 순서대로 적용
	 *  - 실패한 정책이 있으면 해당 오류 코드를 반환
	 */
	private static int setPolicy(MntData.PolicySet policySet) {
		// 1 means every handled policy applied. The first failing helper sets its error code, and
		// the loop stops, so later policies are not applied. For example, with [allowCamera
		// failing, allowMicrophone], the result is 270500 and the microphone is not touched.
		int result = 1;

		try {
			// If GDA is not active, no policy is applied and the fixed code 270104 is returned.
			if (!LibGDA.isActivateGDA(mContext)) {
				return 270104;
			}

			ArrayList<MntData.Policy> policyList = policySet.m_policyList;
            
			// The agent-type branches are tested in order, and the first match returns. Each
			// branch applies only its own subset of keys and ignores all others. This branch
			// applies only the camera.
			if (Agent.getAgentPolicyType() == Agent.AGENT_POLICY_TYPE_GATE
					&& (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC 
						|| Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW
						|| Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC
						|| Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_FSEC)) {
				
				for (MntData.Policy policy : policyList) {
					String key = policy.m_key;
					if ("allowCamera".equals(key)) {
						// allowCamera 정책 적용
						if (setPolicyAllowCamera(policy, mDB) == false) {
							result = 270500;
						}
					}

					// Stops at the first failure and returns that code.
					if (1 != result) {
						break;
					}
				}
				
				return result;
			}
			
			// For this agent type, screen capture, camera, microphone and application policies are
			// applied, whether or not it is a gate agent.
			if (Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_TALSARA_V_GATE) {
				for (MntData.Policy policy : policyList) {
					String key = policy.m_key;
					if ("allowScreenCapture".equals(key)) {
						// allowScreenCapture 정책 적용
						if (setPolicyAllowScreenCapture(policy, mDB) == false) {
							result = 270600;
						}
					} else if ("allowCamera".equals(key)) {
						// allowCamera 정책 적용
						if (setPolicyAllowCamera(policy, mDB) == false) {
							result = 270500;
						}
					} else if ("allowMicrophone".equals(key)) {
						// allowMicrophone 정책 적용
						if (setPolicyAllowMIC(policy, mDB) == false) {
							result = 271100;
						}
					} else if ("allowApplication".equals(key)) {
						// allowApplication 정책 적용
						if (setPolicyApplicationMnt(policy, mDB) == false) {
							result = 271800;
						}
					} 

					if (1 != result) {
						break;
					}
				}
				
				return result;
			}
			
			// Gate agents of this type apply only camera and microphone policies.
			if (Agent.getAgentPolicyType() == Agent.AGENT_POLICY_TYPE_GATE
					&& Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_TALSARA_GATE) {
				for (MntData.Policy policy : policyList) {
					String key = policy.m_key;
					if ("allowCamera".equals(key)) {
						// allowCamera 정책 적용
						if (setPolicyAllowCamera(policy, mDB) == false) {
							result = 270500;
						}
					} else if ("allowMicrophone".equals(key)) {
						// allowMicrophone 정책 적용
						if (setPolicyAllowMIC(policy, mDB) == false) {
							result = 271100;
						}
					} 

					if (1 != result) {
						break;
					}
				}
				
				return result;
			}
			
			// For this agent type, all three handled keys report the same code, 270600. The Wi-Fi
			// key is matched without regard to case.
			if (Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_FSS) {
				for (MntData.Policy policy : policyList) {
					String key = policy.m_key;

					if ("allowScreenCapture".equals(key)) {
						// allowScreenCapture 정책 적용
						if (setPolicyAllowScreenCapture(policy, mDB) == false) {
							result = 270600;
						}

					} else if ("allowWIFI".equalsIgnoreCase(key)) {
						// allowWIFI 정책 적용
						if (setPolicyAllowWIFI(policy, mDB) == false) {
							result = 270600;
						}
					} else if ("allowBluetooth".equals(key)) {
						// allowBluetooth 정책 적용
						if (setPolicyAllowBluetooth(policy, mDB) == false) {
							result = 270600;
						}
					}

					if (1 != result) {
						break;
					}
				}

				return result;
			}
			
			// For this agent type, only screen capture, camera and microphone policies are
			// applied.
			if (Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_KOPO)
			{
				for (MntData.Policy policy : policyList) {
					String key = policy.m_key;
					if ("allowScreenCapture".equals(key)) {
						// allowScreenCapture 정책 적용
						if (setPolicyAllowScreenCapture(policy, mDB) == false) {
							result = 270600;
						}
					} else if ("allowCamera".equals(key)) {
						// allowCamera 정책 적용
						if (setPolicyAllowCamera(policy, mDB) == false) {
							result = 270500;
						}
					} else if ("allowMicrophone".equals(key)) {
						// allowMicrophone 정책 적용
						if (setPolicyAllowMIC(policy, mDB) == false) {
							result = 271100;
						}
					}

					if (1 != result) {
						break;
					}
				}

				return result;
			}

			// General route for all other agents. Each key has its own helper and error code, and
			// keys not listed here are ignored.
			for (MntData.Policy policy : policyList) {
				String key = policy.m_key;

				if ("allowWirelessNetwork".equals(key)) {
					// allowWirelessNetwork 정책 적용
					if (setPolicyAllowWirelessNetwork(policy, mDB) == false) {
						result = 270200;
					}
				} else if ("allowWIFI".equals(key)) {
					// allowWIFI 정책 적용
					if (setPolicyAllowWIFI(policy, mDB) == false) {
						result = 270300;
					}
				} else if ("allowGPS".equals(key)) {
					// allowGPS 정책 적용
					if (setPolicyAllowLocationService(policy, mDB) == false) {
						result = 271600;
					}
				} else if ("allowBluetooth".equals(key)) {
					// allowBluetooth 정책 적용
					if (setPolicyAllowBluetooth(policy, mDB) == false) {
						result = 270400;
					}
				} else if ("allowCamera".equals(key)) {
					// allowCamera 정책 적용
					if (setPolicyAllowCamera(policy, mDB) == false) {
						result = 270500;
					}
				} else if ("allowScreenCapture".equals(key)) {
					// allowScreenCapture 정책 적용
					if (setPolicyAllowScreenCapture(policy, mDB) == false) {
						result = 270600;
					}
				} else if ("allowUSIM".equals(key)) {
					// allowUnregistationSIM 정책 적용
					if (setPolicyAllowUnregistationSIM(policy, mDB) == false) {
						result = 270700;
					}
				} else if ("allowUSB".equals(key)) {
					// allowUSB 정책 적용
					if (setPolicyAllowUSB(policy, mDB) == false) {
						result = 270800;
					}
				} else if ("allowMicroSD".equals(key)) {
					// allowMicroSD 정책 적용
					if (setPolicyAllowMicroSD(policy, mDB) == false) {
						result = 270900;
					}
				} else if ("allowTethering".equals(key)) {
					// allowTether 정책 적용
					if (setPolicyAllowTether(policy, mDB) == false) {
						result = 271000;
					}
				} else if ("allowMicrophone".equals(key)) {
					// allowMicrophone 정책 적용
					if (setPolicyAllowMIC(policy, mDB) == false) {
						result = 271100;
					}
				} else if ("allowTelephony".equals(key)) {
					// allowTelephony 정책 적용
					if (setPolicyAllowTelephony(policy, mDB) == false) {
						result = 271500;
					}
				} else if ("allowApplication".equals(key)) {
					// allowApplication 정책 적용
					if (setPolicyApplicationMnt(policy, mDB) == false) {
						result = 271800;
					}
				} else if ("allowPassword".equals(key)) {
					// allowPassword 정책 적용
					if (setPolicyPasswordMnt(policy, mDB) == false) {
						result = 272200;
					}
				} 
				
				// Same early stop as the branches above. Policies after a failure keep their
				// previous device state.
				if (1 != result) {
					break;
				}
			}
		} catch (Exception e) {
			MntLog.writeE(TAG, e);
			// An exception anywhere, including a null set or a null list, gives 270100 instead of
			// a partial code.
			result = 270100;
		}

		return result;
	}
	
	/**
	 * Sends a policy event to the main service. "type_message" carries the set and the result
	 * string, and "type_policy" carries only the set. Any other type returns without sending
	 * anything.
	 */
	private static void sendBroadcast(Context context, String type, MntData.PolicySet policySet, String result) {

		Intent i = new Intent();
		i.setAction("com.talsara.aegis.AEGIS_ACTION_SERVICE_POLICY");
		i.putExtra("extra_broadcast_type", type);

		// extra_result is a String here, while the result broadcasts elsewhere use int extras.
		if ("type_message".equals(type)) {
			i.putExtra("extra_policy_set", policySet);
			i.putExtra("extra_result", result);

		} else if ("type_policy".equals(type)) {
			i.putExtra("extra_policy_set", policySet);
			
		} else {
			// Any other type silently ends the method, without a log line.
			return;
		}

		ServiceAEGIS.runIntentInService(context, i);
		MntLog.writeI(TAG, ">>>>> SEND INTENT: com.talsara.aegis.AEGIS_ACTION_SERVICE_POLICY (" + type + ")");
	}

	/**
	 * "0" stores "on" and disables wireless networking, and any other value, null included, allows
	 * it. The DB flag is written before the LibADC call, so it holds even when the call fails. The
	 * LibADC return value becomes the helper's result.
	 */
	private static boolean setPolicyAllowWirelessNetwork(MntData.Policy policy, MntDB mDB) {
		boolean result;
		// MntDB 저장
		if ("0".equals(policy.m_value)) {
			MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> " + mRes.getString(R.string.common___deny));
			mDB.setValue("PolicyInfo", policy.m_key, "on");
			result = LibADC.enableWirelessNetwork(mContext, false, mDB);
		} else {
			MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> " + mRes.getString(R.string.common___allow));
			mDB.setValue("PolicyInfo", policy.m_key, "off");
			result = LibADC.enableWirelessNetwork(mContext, true, mDB);
		}
		return result;
	}

	/**
	 * Same pattern for Wi-Fi: "0" disables Wi-Fi through LibADC and anything else enables it. The
	 * DB flag is written first, whatever the outcome.
	 */
	private static boolean setPolicyAllowWIFI(MntData.Policy policy, MntDB mDB) {
		boolean result;

		// MntDB 저장
		if ("0".equals(policy.m_value)) {
			MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> " + mRes.getString(R.string.common___deny));
			mDB.setValue("PolicyInfo", policy.m_key, "on");
			result = LibADC.enableWIFI(mContext, false, mDB);
		} else {
			MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> " + mRes.getString(R.string.common___allow));
			mDB.setValue("PolicyInfo", policy.m_key, "off");
			result = LibADC.enableWIFI(mContext, true, mDB);
		}
		
		return result;
	}

	/**
	 * Same pattern for location services. Its error code in setPolicy is 271600.
	 */
	private static boolean setPolicyAllowLocationService(MntData.Policy policy, MntDB mDB) {
		boolean result;
		// MntDB 저장
		if ("0".equals(policy.m_value)) {
			MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> " + mRes.getString(R.string.common___deny));
			mDB.setValue("PolicyInfo", policy.m_key, "on");
			result = LibADC.enableLocationService(mContext, false, mDB);
		} else {
			MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> " + mRes.getString(R.string.common___allow));
			mDB.setValue("PolicyInfo", policy.m_key, "off");
			result = LibADC.enableLocationService(mContext, true, mDB);
		}
		return result;
	}

	/**
	 * Same pattern for Bluetooth, using LibADC.enableBlueTooth.
	 */
	private static boolean setPolicyAllowBluetooth(MntData.Policy policy, MntDB mDB) {
		boolean result;
		// MntDB 저장
		if ("0".equals(policy.m_value)) {
			MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> " + mRes.getString(R.string.common___deny));
			mDB.setValue("PolicyInfo", policy.m_key, "on");
			result = LibADC.enableBlueTooth(mContext, false, mDB);
		} else {
			MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> " + mRes.getString(R.string.common___allow));
			mDB.setValue("PolicyInfo", policy.m_key, "off");
			result = LibADC.enableBlueTooth(mContext, true, mDB);
		}
		return result;
	}

	/**
	 * Camera state follows the same rule. In addition, ServiceCamera starts when the value is "1",
	 * or for one agent type when the value is not "1" and an exception app list exists. A value
	 * other than "0" or "1" enables the camera but does not start the service. Failures while
	 * starting the service do not change the result.
	 */
	@SuppressWarnings("deprecation")
	private static boolean setPolicyAllowCamera(MntData.Policy policy, MntDB mDB) {
		boolean result;
		// MntDB 저장
		if ("0".equals(policy.m_value)) {
			MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> " + mRes.getString(R.string.common___deny));
			mDB.setValue("PolicyInfo", policy.m_key, "on");
			result = LibADC.enableCamera(mContext, false, mDB);
		} else {
			MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> " + mRes.getString(R.string.common___allow));
			mDB.setValue("PolicyInfo", policy.m_key, "off");
			result = LibADC.enableCamera(mContext, true, mDB);
		}
		try {
			// Only an explicit "1" starts the service. Values other than "0" still count as
			// allowed above.
			if ("1".equals(policy.m_value)) { // allow Case
				// Start ServiceCamera
				mDB.getValue("ServiceInfo", ServiceCamera.class.getName(), "on");

				Intent cameraServiceIntent = new Intent(mContext, ServiceCamera.class);
				cameraServiceIntent.putExtra("extra_policy", policy);
				if (MntApplication.getVersionCodeTarget(mContext, mContext.getPackageName()) >= 26
						&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					mContext.startForegroundService(cameraServiceIntent);
				} else {
					mContext.startService(cameraServiceIntent);
				}
			} else {
				// The exception list entries are only logged, and the service itself receives the
				// whole policy as "extra_policy".
				if (policy.m_exceptionAppList != null && policy.m_exceptionAppList.size() > 0) {
					if (policy.m_exceptionAppList != null) {
						for (Application application : policy.m_exceptionAppList) {
							MntLog.writeD(TAG, "[" + TAG + "]" + " ExceptionAppList- AppName:" + application.m_name + " / AppId: " + application.m_id);

						}
					}

					// For one agent type, a missing usage-stats permission posts notification
					// 7010, and ServiceCamera is still started.
					if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC) {
						if (Agent.useUsageStatsPermission() == Agent.AGENT_PERMISSION_ENABLE) {
							if (MntPermission.checkUsageStatsPermission(mContext) == false) {
								MntLog.writeE(TAG, "checkUsageStatsPermission() - false");
								MntNotification.cancelNotification(mContext, 7010);
								new MntNotification(mContext, 7010,
										mContext.getResources().getString(Agent.getAgentName()),
										mContext.getResources().getString(R.string.popup_violation_permission_usage),
										mContext.getResources().getString(R.string.popup_violation_permission_usage),
										Agent.getNotificationViolationIcon(), null,
										7010).start();
							}
						}

						// Start ServiceCamera
						mDB.getValue("ServiceInfo", ServiceCamera.class.getName(), "on");

						Intent cameraServiceIntent = new Intent(mContext, ServiceCamera.class);
						cameraServiceIntent.putExtra("extra_policy", policy);
						if (MntApplication.getVersionCodeTarget(mContext, mContext.getPackageName()) >= 26
								&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							mContext.startForegroundService(cameraServiceIntent);
						} else {
							mContext.startService(cameraServiceIntent);
						}
					}
				}
			}
		} catch (Exception e) {
			MntLog.writeE(TAG, e);
		}
		return result;
	}

	/**
	 * Denying needs the overlay permission. Without it the user sees a toast and the result stays
	 * false, so setPolicy returns 270600 even though the DB flag already says "on".
	 */
	private static boolean setPolicyAllowScreenCapture(MntData.Policy policy, MntDB mDB) {
		boolean result = false;
		// MntDB 저장
		if ("0".equals(policy.m_value)) {
			try {
				MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> " + mRes.getString(R.string.common___deny));
				mDB.setValue("PolicyInfo", policy.m_key, "on");
				// Only this check and the LibADC call are inside the try. A throw there leaves the
				// result false.
				if (MntPermission.checkAlertPermission(mContext)) {
					result = LibADC.enableScreenCapture(mContext, false, mDB);
				} else {
					MntUtil.sendToast(mContext, R.string.enroll___toast_alert_window);
				}
			} catch (Exception e) {
				MntLog.writeE(TAG, e);
			}
		} else {
			MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> " + mRes.getString(R.string.common___allow));
			mDB.setValue("PolicyInfo", policy.m_key, "off");
			result = LibADC.enableScreenCapture(mContext, true, mDB);
		}
		return result;
	}

	/**
	 * Same pattern for unregistered SIM cards. onStartCommand also calls this directly on the
	 * manufacture route.
	 */
	private static boolean setPolicyAllowUnregistationSIM(MntData.Policy policy, MntDB mDB) {
		boolean result;
		if ("0".equals(policy.m_value)) {
			// 미등록 SIM카드 제한인 경우
			MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> " + mRes.getString(R.string.common___deny));
			mDB.setValue("PolicyInfo", policy.m_key, "on");
			result = LibADC.enableSIM(mContext, false, mDB);
		} else {
			// 미등록 SIM카드 제한이 아닌 경우
			MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> " + mRes.getString(R.string.common___allow));
			mDB.setValue("PolicyInfo", policy.m_key, "off");
			result = LibADC.enableSIM(mContext, true, mDB);
		}
		return result;
	}

	/**
	 * Same pattern for USB, through LibADC.enableUSB.
	 */
	private static boolean setPolicyAllowUSB(MntData.Policy policy, MntDB mDB) {
		boolean result;
		if ("0".equals(policy.m_value)) {
			// USB차단 제한인 경우
			MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> " + mRes.getString(R.string.common___deny));
			mDB.setValue("PolicyInfo", policy.m_key, "on");
			result = LibADC.enableUSB(mContext, false, mDB);
		} else {
			// USB차단 제한이 아닌 경우
			MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> " + mRes.getString(R.string.common___allow));
			mDB.setValue("PolicyInfo", policy.m_key, "off");
			result = LibADC.enableUSB(mContext, true, mDB);
		}
		return result;
	}

	/**
	 * Same pattern for the SD card, through LibADC.enableSDCard.
	 */
	private static boolean setPolicyAllowMicroSD(MntData.Policy policy, MntDB mDB) {
		boolean result;
		if ("0".equals(policy.m_value)) {
			// MicroSD차단 제한인 경우
			MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> " + mRes.getString(R.string.common___deny));
			mDB.setValue("PolicyInfo", policy.m_key, "on");
			result = LibADC.enableSDCard(mContext, false, mDB);
		} else {
			// MicroSD차단 제한이 아닌 경우
			MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> " + mRes.getString(R.string.common___allow));
			mDB.setValue("PolicyInfo", policy.m_key, "off");
			result = LibADC.enableSDCard(mContext, true, mDB);
		}
		return result;
	}

	/**
	 * Same pattern for tethering, through LibADC.enableTether.
	 */
	private static boolean setPolicyAllowTether(MntData.Policy policy, MntDB mDB) {
		boolean result;
		if ("0".equals(policy.m_value)) {
			// 테더링 제한인 경우
			MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> " + mRes.getString(R.string.common___deny));
			mDB.setValue("PolicyInfo", policy.m_key, "on");
			result = LibADC.enableTether(mContext, false, mDB);
		} else {
			// 테더링 제한이 아닌 경우
			MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> " + mRes.getString(R.string.common___allow));
			mDB.setValue("PolicyInfo", policy.m_key, "off");
			result = LibADC.enableTether(mContext, true, mDB);
		}
		return result;
	}

	/**
	 * Same rule as the other helpers, but LibADC.enableMIC is called without the database.
	 */
	private static boolean setPolicyAllowMIC(MntData.Policy policy, MntDB mDB) {
		boolean result;
		// MntDB 저장
		if ("0".equals(policy.m_value)) {
			// 마이크 제한인 경우
			MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> " + mRes.getString(R.string.common___deny));
			mDB.setValue("PolicyInfo", policy.m_key, "on");
			result = LibADC.enableMIC(mContext, false);
		} else {
			// 마이크 제한이 아닌 경우
			MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> " + mRes.getString(R.string.common___allow));
			mDB.setValue("PolicyInfo", policy.m_key, "off");
			result = LibADC.enableMIC(mContext, true);
		}
		return result;
	}

	/**
	 * Same pattern for phone calls, through LibADC.enableTelephony.
	 */
	private static boolean setPolicyAllowTelephony(MntData.Policy policy, MntDB mDB) {
		boolean result;
		if ("0".equals(policy.m_value)) {
			// 전화걸기 제한인 경우
			MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> " + mRes.getString(R.string.common___deny));
			mDB.setValue("PolicyInfo", policy.m_key, "on");
			result = LibADC.enableTelephony(mContext, false, mDB);
		} else {
			// 전화걸기 제한이 아닌 경우
			MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> " + mRes.getString(R.string.common___allow));
			mDB.setValue("PolicyInfo", policy.m_key, "off");
			result = LibADC.enableTelephony(mContext, true, mDB);
		}
		return result;
	}

	/**
	 * Only stores a flag: "1" stores "on" and anything else stores "off". Gate agents return true
	 * before writing, so their stored value stays as it was.
	 */
	private static boolean setPolicyPasswordMnt(MntData.Policy policy, MntDB mDB) {
		boolean result = true;
		
		// 게이트 단말인 경우에는 정책 무시 
		if (Agent.getAgentPolicyType() == Agent.AGENT_POLICY_TYPE_GATE) {
			// Returning true lets setPolicy continue with the next policy.
			return result;
		}
		
		if ("1".equals(policy.m_value)) {
			MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> 사용");
			mDB.setValue("PolicyInfo", policy.m_key, "on");
		} else {
			MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> 미사용");
			mDB.setValue("PolicyInfo", policy.m_key, "off");
		}
		return result;
	}

	/**
	 * Every branch, including the branch for other values, calls LibADC.useApplicationMnt with the
	 * whole policy. Only "1" and "2" set the flag to "on" and log the listed apps.
	 */
	private static boolean setPolicyApplicationMnt(MntData.Policy policy, MntDB mDB) {
		boolean result;
		if ("1".equals(policy.m_value)) {
			// 애플리케이션 금지 제한인 경우
			MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> 블랙리스트 정책 사용");
			// m_application is iterated without a null check. A null list throws here, and
			// setPolicy then returns 270100.
			for (Application application : policy.m_application) {
				MntLog.writeD(TAG, "[" + application.m_id + "], [" + application.m_name + "]");
			}

			mDB.setValue("PolicyInfo", policy.m_key, "on");
			result = LibADC.useApplicationMnt(mContext, mDB, policy);

		} else if ("2".equals(policy.m_value)) {
			// 애플리케이션 화이트 제한인 경우
			MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> 화이트리스트 정책 사용");
			for (Application application : policy.m_application) {
				MntLog.writeD(TAG, "[" + application.m_id + "], [" + application.m_name + "]");
			}

			mDB.setValue("PolicyInfo", policy.m_key, "on");
			result = LibADC.useApplicationMnt(mContext, mDB, policy);
		} else {
			// 애플리케이션 제한이 아닌 경우
			MntLog.writeD(TAG, "[" + policy.m_key + "] " + policy.m_description + " >>> 미사용");
			mDB.setValue("PolicyInfo", policy.m_key, "off");
			result = LibADC.useApplicationMnt(mContext, mDB, policy);
		}
		return result;
	}

	/**
	 * Builds the instance receiver for app verification. It forwards initialize and verify
	 * requests to the main service under the SDK condition. When Wi-Fi or Bluetooth comes on while
	 * a company app runs and the current set forbids it, it asks that app to exit.
	 */
	private void setReceiverAppVerify() {
		mReceiverAppVerify = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					String action = intent.getAction();

					MntLog.writeI(TAG, ">>>>> RECEIVE mReceiverAppVerify BROADCAST: " + action);

					// The option is checked again on each broadcast, so a receiver created while
					// the option was on does nothing once it is off.
					if (Agent.getAgentOptionAppVerification() == Agent.AGENT_OPTION_APP_VERIFICATION_USE) { // 앱 검증 옵션을 사용하는 경우만 처리
						if ("com.talsara.aegis.AEGIS_EXTERNAL_ACTION_REQUEST_INITIALIZE".equals(action)) {
							if (MntApplication.getVersionCodeTarget(context, context.getPackageName()) >= 26) {
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
									ServiceAEGIS.runIntentInService(context, intent);
								}
							}
						} else if ("com.talsara.aegis.AEGIS_EXTERNAL_ACTION_REQUEST_APP_VERIFY".equals(action)) {
							if (MntApplication.getVersionCodeTarget(context, context.getPackageName()) >= 26) {
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
									ServiceAEGIS.runIntentInService(context, intent);
								}
							}
						} else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
							// Reacts only when the Wi-Fi state reaches enabled, not on the
							// intermediate states.
							WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
							if (WifiManager.WIFI_STATE_ENABLED == wifiManager.getWifiState()) {
								HashMap<String, String> appRunningStatus = mDB.getValues("companyAppRunningStatus", "off");
								mDB.viewDB("companyAppRunningStatus");
								if (appRunningStatus.containsValue("on")) {
									for (MntData.Policy policy : mPolicySet.m_policyList) {
										String key = policy.m_key;

										if ("allowWIFI".equalsIgnoreCase(key)) {
											if ("0".equals(policy.m_value)) {
												// WIFI 제한인 경우 앱 종료 요청을 보낸다.
												Intent exitRequest = new Intent();
												exitRequest.setAction("com.talsara.aegis.AEGIS_EXTERNAL_ACTION_EXIT_APP");
												exitRequest.putExtra("mdmAppId", getPackageName());
												exitRequest.putExtra("mdmAction", "allowWIFI");
												// This resolves to Context.sendBroadcast(Intent),
												// not the static four-argument helper, because the
												// argument count differs. The exit request names
												// this app and the forbidden feature.
												sendBroadcast(exitRequest);
											}
										}
									}
								}
							}
						} else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
							// The default adapter is read without a null check. On a device
							// without Bluetooth, getState throws and the catch only logs.
							BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
							if (BluetoothAdapter.STATE_ON == bluetoothAdapter.getState()) {
								HashMap<String, String> appRunningStatus = mDB.getValues("companyAppRunningStatus", "off");
								mDB.viewDB("companyAppRunningStatus");
								if (appRunningStatus.containsValue("on")) {
									for (MntData.Policy policy : mPolicySet.m_policyList) {
										String key = policy.m_key;

										if ("allowBluetooth".equalsIgnoreCase(key)) {
											if ("0".equals(policy.m_value)) {
												// 블루투스 제한인 경우 앱 종료 요청을 보낸다.
												Intent exitRequest = new Intent();
												exitRequest.setAction("com.talsara.aegis.AEGIS_EXTERNAL_ACTION_EXIT_APP");
												exitRequest.putExtra("mdmAppId", getPackageName());
												exitRequest.putExtra("mdmAction", "allowBluetooth");
												sendBroadcast(exitRequest);
											}
										}
									}
								}
							}
						}
					}
				} catch (Exception e) {
					MntLog.writeE(TAG, e);
				}
			}
		};
	}
	
	/**
	 * Builds the hardware receiver. Bluetooth off schedules mHandlerChangeDelay, and airplane mode
	 * on under type "2200" switches the device to policy_in.xml. Location providers off or on
	 * drive mHandlerLocationChangeDelay, and unlocking re-arms beacon scanning.
	 */
	private void setReceiverHardware() {
		mReceiverHardware = new BroadcastReceiver() {
			@Override
			public void onReceive(final Context context, Intent intent) {
				try {
					String action = intent.getAction();
					MntLog.writeI(TAG, ">>>>> RECEIVE Hardware BROADCAST: " + action);
					// Airplane mode wins. While it is on, notification 1100 is removed whatever
					// the Bluetooth state.
					if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
						// 비행기모드일 경우에는 노티 제거
						if (MntDevice.isAirplaneModeOn(context)) {
							MntNotification.cancelNotification(mContext, 1100);
							return;
						}

						final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
						int state = bluetoothAdapter.getState();
						// The turning-on and turning-off states are ignored. Only the final on or
						// off state acts.
						if (BluetoothAdapter.STATE_ON == state) { // 블루투스가 켜지면 바로 해제
							MntNotification.cancelNotification(mContext, 1100);
						} else if (BluetoothAdapter.STATE_OFF == state) {
							if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_COMMON 
									|| Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON
									|| "10".equals(mDB.getValue("EnrollmentInfo", "org_type", "0"))) {
								// what 1 with the service as obj. The handler ignores what, but
								// hasMessages uses it so that a burst of off events queues only
								// one change 500 ms later.
								Message msg = new Message();
								msg.what = 1;
								msg.obj = ServicePolicy.this;
								
								// hasMessages(1) matches this what value, so a second off event
								// within 500 ms is dropped.
								if (!mHandlerChangeDelay.hasMessages(msg.what)) {
									mHandlerChangeDelay.sendMessageDelayed(msg, 500);
								}
							}
						}

					} else if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(action)) {
						// OFF : false / ON : true
						boolean isAirplaneModeOn = intent.getBooleanExtra("state", false);
						// The "state" extra is false when airplane mode is turned off, and then
						// only notification 1101 is removed.
						if (!isAirplaneModeOn) {
							MntNotification.cancelNotification(mContext, 1101);

						} else if ("2200".equals(MntDB.getInstance(context).getValue("PolicyInfo", "policy_set_type", "1000"))) {
							if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_COMMON 
									|| Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON
									|| "10".equals(mDB.getValue("EnrollmentInfo", "org_type", "0"))) {

								// The same switch as mHandlerChangeDelay, done immediately. An
								// empty file skips everything except the report type below.
								String policyXml = MntFile.readFile(MntFile.getPath(context, "/Aegis/task/policy_in.xml"));

								if (policyXml.length() > 0) {
									mPolicySet = MntXml.getPolicySet(policyXml);
									if (Agent.getAPIType(ServicePolicy.this) == Agent.AGENT_TYPE_MANUFACTURE) {
										sendToPolicy(policyXml, null, -1);
									} else {
										setPolicy(mPolicySet); 
									}

									// On manufacture devices, the stored fields and status
									// notifications are left to the result receiver.
									if (Agent.getAPIType(ServicePolicy.this) != Agent.AGENT_TYPE_MANUFACTURE) {
										mDB.setValue("PolicyInfo", "policy_set_type", mPolicySet.m_type);
										mDB.setValue("PolicyInfo", "policy_set_id", mPolicySet.m_id);
										mDB.setValue("PolicyInfo", "policy_set_name", mPolicySet.m_name);
										mDB.setValue("PolicyInfo", "policy_set_apply_time", mPolicySet.m_time);

										if ("2100".equals(mPolicySet.m_type)) {
											MntNotification.cancelNotification(ServicePolicy.this, 1004);
											if (!MntNotification.checkNotifiaction(mContext, 1002)) {
												MntNotification.cancelNotification(ServicePolicy.this, 1002);
												new MntNotification(ServicePolicy.this, 
														1002, 
														mRes.getString(Agent.getAgentName()), 
														mRes.getString(R.string.policy_check_in_status_desc), 
														Agent.getNotificationIcon(), 
														null, 
														1002).start();
											}
										} else {
											MntNotification.cancelNotification(ServicePolicy.this, 1002);
											if (!MntNotification.checkNotifiaction(mContext, 1004)) {
												MntNotification.cancelNotification(ServicePolicy.this, 1004);
												new MntNotification(ServicePolicy.this,
														1004,
														mRes.getString(Agent.getAgentName()),
														mRes.getString(R.string.policy_check_out_status_desc),
														Agent.getNotificationIcon(),
														null,
														1004).start();
											}
										} 
									}

									String className = MntUtil.getTopActivityComponentName(ServicePolicy.this).getClassName();
									if (DrawerFrameActivity.class.getName().equals(className)) {
										Intent i = new Intent("com.talsara.aegis.GET_POLICY_LIST_BY_SERVER");
										i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										i.putExtra("extra_policy_set", mPolicySet);
										i.putExtra("extra_broadcast_sender", ServicePolicy.class.getName());
										i.putExtra("extra_return_code", String.valueOf(1));
										ServicePolicy.this.sendBroadcast(i);
									}

									MntNotification.cancelNotification(mContext, 1102);
									MntNotification.cancelNotification(mContext, 1100);

									new MntNotification(mContext, 
											1101, 
											mContext.getResources().getString(Agent.getAgentName()), 
											mContext.getResources().getString(R.string.noti___gate_in_airplain), 
											Agent.getNotificationViolationIcon(), 
											new Intent(), 
											1101).start();
								}

								// Set whether or not the file was read. No request is made here,
								// and mHandlerDelay sends code 102 on the next connectivity
								// change.
								mDB.setValue("EnvironmentInfo", "report_policy_type", "report_policy_type_airplain");
							}
						}

					} else if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(action)) {
						// "No location" means both the GPS and the network provider are disabled.
						LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

						// Both providers off under a stored "2200" queues what 0 in 1000 ms, for
						// the listed agents only. Any provider on queues what 1 for every agent.
						// The hasMessages checks keep one pending message of each kind.
						if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) { 
							if ("2200".equals(MntDB.getInstance(context).getValue("PolicyInfo", "policy_set_type", "1000"))) {

								if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_COMMON 
										|| Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON
										|| Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC
										|| "10".equals(mDB.getValue("EnrollmentInfo", "org_type", "0"))) {

									if (!mHandlerLocationChangeDelay.hasMessages(0)) {
										mHandlerLocationChangeDelay.sendEmptyMessageDelayed(0, 1000);
									}
								}
							}
						} else {
							// Queued even when no location notification was shown, because what 1
							// only cancels 1103 and re-arms scanning.
							if (!mHandlerLocationChangeDelay.hasMessages(1)) {
								mHandlerLocationChangeDelay.sendEmptyMessageDelayed(1, 1000);
							}
						}
					} else if (Intent.ACTION_USER_PRESENT.equals(action)) { // 잠금화면 해제 후에 동작 수행
						// Scanning restarts after unlock only when "beacon_use" is "on", the
						// agent's signal list contains 4 and a location provider is enabled.
						if ("on".equals(mDB.getValue("SettingInfo", "beacon_use", "off"))) {
							// Beacon 타입 단말에 만 설정
							if (Arrays.binarySearch(Agent.getAgentGateTypeSignal(), 4) >= 0) {
								LocationManager manager = (LocationManager) ServicePolicy.this.getSystemService(Context.LOCATION_SERVICE);
								if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
									// 화면이 켜졌을때 비콘 스캐너 수행
									MntLog.writeD(TAG, "ServiceBeacon scanning start");
									MntUtil.unsetAlarm(mContext, ServiceBeaconScanner.ALARM_BEACON_SCANNING);
									// The first alarm is cancelled and the RE variant is set for
									// the same period, so each unlock leaves one rescan alarm
									// armed.
									MntUtil.setAlarm(
											mContext, ServiceBeaconScanner.ALARM_BEACON_SCANNING_RE, ServiceBeaconScanner.SCANNING_SLEEP_PERIOD);
								}
							}
						}
					}

				} catch (Exception e) {
					MntLog.writeE(TAG, e);
				}
			}
		};
	}
}
