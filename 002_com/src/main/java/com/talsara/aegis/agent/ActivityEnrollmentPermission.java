/*
 * Walks the user through each special grant the agent needs before enrollment, with one checkbox
 * per grant that mirrors the live system state. Every onResume reads each grant back into its
 * checkbox and then calls requestPermissionPass, which opens the system screen for the next
 * missing grant. Each return from a settings screen therefore moves the chain on by one step. The
 * agree button runs checkPermissionInfo and then either starts ActivityEnrollment directly or,
 * under the manufacturer API, launches the helper app. In that case m_InternalReceiver waits for
 * the result, records manufacture_status in MntDB and continues to enrollment on an activateManage
 * success.
 */
package com.talsara.aegis.agent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.lib.LibGDA;
import com.talsara.aegis.mnt.MntApplication;
import com.talsara.aegis.mnt.MntDB;
import com.talsara.aegis.mnt.MntDevice;
import com.talsara.aegis.mnt.MntFile;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntPermission;
import com.talsara.aegis.mnt.MntUtil;

import java.util.Arrays;

/**
 * 권한 설정 Activity
 *
 * Special-permission step between the terms screens and ActivityEnrollment: usage stats, overlay,
 * write settings, runtime permissions, battery optimisation, accessibility, device admin
 * (standard API) or the manufacturer helper app (manufacturer API). The body follows
 * ActivityEnrollmentOnePass without its e-mail/user id and enrollment request.
 */
public class ActivityEnrollmentPermission extends Activity implements OnClickListener
{
	private static final String TAG = ActivityEnrollmentPermission.class.getSimpleName();

	/**
	 * Static, so one dialog handle is shared by all instances. onClick replaces it before
	 * launching the helper, and m_InternalReceiver stops and clears it when the result broadcast
	 * arrives.
	 */
	private static ProgressDialog m_progressDlg = null;
	/**
	 * Scratch flag for onRequestPermissionsResult. Any denial in a result clears it, and it is set
	 * back to true at the end of each pass.
	 */
	private static boolean isGrantedPermission = true;

	/**
	 * Back-press arming flag. The first back press sets it and posts an empty message 2000 ms
	 * later that clears it. A second press inside that window closes all activities.
	 */
	private static boolean m_exit = false;
	private static Handler m_handlerExit = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			m_exit = false;
		}
	};

	private CheckBox m_cbAppPermission = null;
	private CheckBox m_cbAlert = null;
	private CheckBox m_cbSettingSystem = null;
	private CheckBox m_cbUsageStats = null;
	private CheckBox m_cbBackgroundDataUse = null;
	private CheckBox m_cbAdmin = null;
	private CheckBox m_cbAccessibility = null;
	private CheckBox m_cbManufactureAPI = null;

	private Resources m_res = null;
	/**
	 * Shared MntDB instance. The manufacturer flags under SettingInfo are written here.
	 */
	private MntDB m_db = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		MntLog.writeD(TAG, "[" + TAG + "] create");
		MntUtil.StrictModeEnableDefaults(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enrollment_permission);
		MntUtil.addActivity(this);

		m_res = getResources();
		m_db = MntDB.getInstance(this);

		// Must run before onResume, which reads every checkbox field that createControl fills.
		createControl();

		try
		{
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND_RESULT_INTERNAL");
			// RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent by this app itself.
			ContextCompat.registerReceiver(this, m_InternalReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
		}
	}

	@Override
	public void onResume()
	{
		MntLog.writeD(TAG, "[" + TAG + "] resume");
		super.onResume();

		try
		{
			// Each resume sets every checkbox from the real grant state. The user changes grants
			// in system screens outside this activity, so a tapped checkbox may not match the
			// outcome.
			m_cbAdmin.setChecked(LibGDA.isActivateGDA(this));
			m_cbUsageStats.setChecked(MntPermission.checkUsageStatsPermission(this));
			m_cbAccessibility.setChecked(MntPermission.checkAccessibilityEnabled(this));

			// The write-settings, runtime-permission, overlay and battery checks run only from API
			// 23. Below that level createControl hides their rows.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				m_cbSettingSystem.setChecked(MntPermission.checkManageWriteSystemPermission(this));
				((TextView)findViewById(R.id.tvAppPermissionDesc)).setText(m_res.getString(Agent.getAppPermissionDesc()));
				// The box is checked only when checkPermission returns an empty array.
				m_cbAppPermission.setChecked(MntPermission.checkPermission(this).length == 0);
				m_cbAlert.setChecked(MntPermission.checkAlertPermission(this));
				m_cbBackgroundDataUse.setChecked(MntPermission.checkNonBatteryOptimization(this, getPackageName()));
			}

			if(Agent.getAPIType(this) == Agent.AGENT_TYPE_MANUFACTURE)
			{
				m_cbManufactureAPI.setChecked(isManufactureAppInstalled());
			}

			// Called last, so every resume, including the first, opens the screen for the next
			// missing grant.
			requestPermissionPass();
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
		}
	}

	@Override
	public void onDestroy()
	{
		MntLog.writeD(TAG, "[" + TAG + "] destroy");
		super.onDestroy();

		try
		{
			// Paired with the registration in onCreate. If that registration failed,
			// unregisterReceiver throws IllegalArgumentException, which is caught and logged here.
			unregisterReceiver(m_InternalReceiver);
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
		}
	}

	private boolean isManufactureAppInstalled()
	{
		// True when either of the two helper packages named here is installed.
		return MntApplication.checkInstalled(getPackageManager(), "com.talsara.aegis.mf.s") == true
				|| MntApplication.checkInstalled(getPackageManager(), "com.talsara.aegis.mf.l") == true;
	}

	/**
	 * Wires the agree and refuse buttons and each permission row. Rows that the platform level or
	 * the agent configuration leaves out are hidden, and each remaining row gets a click handler
	 * that opens the matching system request.
	 */
	private void createControl()
	{
		((Button)findViewById(R.id.btnAgree)).setOnClickListener(this);
		((Button)findViewById(R.id.btnRefuse)).setOnClickListener(this);

		m_cbAppPermission = (CheckBox)findViewById(R.id.cbAppPermission);
		m_cbAlert = (CheckBox)findViewById(R.id.cbAlert);
		m_cbSettingSystem = (CheckBox)findViewById(R.id.cbSettingSystem);
		m_cbUsageStats = (CheckBox)findViewById(R.id.cbUsageStats);
		m_cbBackgroundDataUse = (CheckBox)findViewById(R.id.cbBackgroundDataUse);
		m_cbAdmin = (CheckBox)findViewById(R.id.cbAdmin);
		m_cbAccessibility = (CheckBox)findViewById(R.id.cbAccessibility);
		m_cbManufactureAPI = (CheckBox)findViewById(R.id.cbManufactureAPI);

		if(Agent.useUsageStatsPermission() == Agent.AGENT_PERMISSION_DISABLE)
		{
			findViewById(R.id.rlUsageStats).setVisibility(View.GONE);
		}
		// The tap always opens the usage-access settings, whatever the checked state; onResume
		// later reads the real state back.
		m_cbUsageStats.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				MntPermission.requestUsageStatsPermission(ActivityEnrollmentPermission.this);
				MntUtil.sendToast(ActivityEnrollmentPermission.this, R.string.enroll___toast_app_usage_access);
			}
		});

		// binarySearch gives a reliable answer only if getAgentGateTypeSignal returns an array
		// sorted in ascending order. A negative result means 4 is absent, and the row is then
		// hidden.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Arrays.binarySearch(Agent.getAgentGateTypeSignal(), 4) < 0
				|| Agent.useWriteSystemPermission(this) == Agent.AGENT_PERMISSION_DISABLE)
		{
			findViewById(R.id.rlSettingSystem).setVisibility(View.GONE);
		}
		m_cbSettingSystem.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				MntPermission.requestManageWriteSystemPermission(ActivityEnrollmentPermission.this);
			}
		});

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			m_cbAppPermission.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// CheckBox toggles before onClick runs, so isChecked already shows the new
					// choice. Checked requests the first missing runtime permission; unchecked
					// calls disablePermission.
					if(m_cbAppPermission.isChecked() == true)
					{
						String[] permissions = MntPermission.checkPermission(ActivityEnrollmentPermission.this);
						if(permissions.length > 0)
						{
							MntPermission.requestPermission(ActivityEnrollmentPermission.this, permissions[0]);
						}
					}
					else
					{
						MntPermission.disablePermission(ActivityEnrollmentPermission.this);
					}
				}
			});
			m_cbAlert.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					MntPermission.requestAlertPermission(ActivityEnrollmentPermission.this);
				}
			});
			m_cbBackgroundDataUse.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					MntPermission.requestNonBatteryOptimization(ActivityEnrollmentPermission.this, getPackageName());
				}
			});
		}
		else
		{
			findViewById(R.id.rlAppPermission).setVisibility(View.GONE);
			findViewById(R.id.rlAlertWindow).setVisibility(View.GONE);
			findViewById(R.id.rlBackgroundDataUse).setVisibility(View.GONE);
		}

		// The accessibility row is shown only from API 24 and only when the configuration enables
		// it. A tap opens ActivityAccessibilityDesc with this class's simple name as sender_id.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Agent.AGENT_PERMISSION_ENABLE == Agent.useAccessibility(this))
		{
			findViewById(R.id.rlAccessibility).setVisibility(View.VISIBLE);
			m_cbAccessibility.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.setClassName(ActivityEnrollmentPermission.this, ActivityAccessibilityDesc.class.getName());
					intent.putExtra("sender_id", ActivityEnrollmentPermission.class.getSimpleName());
					startActivity(intent);
				}
			});
		}

		// Under the manufacturer API, the helper-app row replaces the device-admin row, so only
		// one of the two is ever visible.
		if(Agent.getAPIType(this) == Agent.AGENT_TYPE_MANUFACTURE)
		{
			findViewById(R.id.rlManufactureAPI).setVisibility(View.VISIBLE);
			findViewById(R.id.rlAdmin).setVisibility(View.GONE);
			m_cbManufactureAPI.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// If the helper is not installed, it is installed from assets. If it is
					// installed and the box was just unchecked, removal is confirmed first. If it
					// is installed and checked, nothing happens and onResume re-syncs the box.
					if(!isManufactureAppInstalled())
					{
						installManufactureApp();
					}
					else if(m_cbManufactureAPI.isChecked() == false)
					{
						new AlertDialog.Builder(ActivityEnrollmentPermission.this, R.style.Theme_alert).setMessage(R.string.enroll___popup_manufacture_uninstall)
								.setPositiveButton(R.string.common___delete, new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										String installedPackageName = Agent.getManufactureAppId(ActivityEnrollmentPermission.this);
										Intent intent = new Intent();
										// Broadcasts deactivateManage with the agent type. It then
										// sets manufacture_status off and
										// manufacture_admin_activate on in SettingInfo before
										// starting the uninstall.
										intent.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND");
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intent.putExtra("commandType", "deactivateManage");
										intent.putExtra("extra_agent_type", Agent.getAgentType());
										sendBroadcast(intent);

										m_db.setValue("SettingInfo", "manufacture_status", "off");
										m_db.setValue("SettingInfo", "manufacture_admin_activate", "on");
										// When Agent reports no package id, the flags are still
										// written but nothing is uninstalled.
										if(installedPackageName != null)
										{
											MntApplication.uninstallApk(ActivityEnrollmentPermission.this, installedPackageName, false, null);
										}
										dialog.dismiss();
									}
								}).setNegativeButton(R.string.common___cancel, new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										// Cancel restores the check, because the tap had already
										// cleared it.
										m_cbManufactureAPI.setChecked(true);
									}
								}).show();
					}
				}
			});
		}
		else
		{
			m_cbAdmin.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					try
					{
						// On API 23+ device-admin activation is refused until overlay permission
						// is granted, and the tap's check is undone.
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && MntPermission.checkAlertPermission(ActivityEnrollmentPermission.this) == false)
						{
							MntUtil.sendToast(ActivityEnrollmentPermission.this, R.string.enroll___toast_alert_window);
							m_cbAdmin.setChecked(false);
							return;
						}

						if(m_cbAdmin.isChecked() == true)
						{
							Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
							intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, LibGDA.getComponentName(ActivityEnrollmentPermission.this));
							// The explanation text shown by the system screen depends on whether
							// the agent type is AGENT_TYPE_STANDARD_FSS.
							intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, m_res.getString(Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_FSS ? R.string.device_admin___allow_description : R.string.enroll___noti_device_admin));
							intent.putExtra("force-locked", 3);
							// The result returns under request code 1001, which onActivityResult
							// has no branch for. The admin state is read again on the next
							// onResume.
							startActivityForResult(intent, 1001);
						}
						else
						{
							// Unchecking removes the device admin at once, without confirmation.
							LibGDA.removeDeviceAdmin(ActivityEnrollmentPermission.this);
							m_cbAdmin.setChecked(false);
						}
					}
					catch(Exception e)
					{
						MntLog.writeE(TAG, e);
						// Any failure leaves the box unchecked, so it never shows a grant that was
						// not made.
						m_cbAdmin.setChecked(false);
					}
				}
			});
		}
	}

	// assets 의 apk 를 임시 경로에 복사하여 설치 진행
	private void installManufactureApp()
	{
		MntFile.createDirectory(MntFile.getPath(this, "/Aegis/temp/"));
		String funcPath = MntFile.getPath(this, "/Aegis/temp/") + "AegisSAFER-MF.apk";
		// The apk copied is chosen by comparing the device manufacturer with the Agent
		// manufacturer strings. For any other manufacturer nothing is copied.
		String manufacturer = MntDevice.getManufacturer();
		if(manufacturer.equals(m_res.getString(Agent.MANUFACTURE_SAMSUNG)))
		{
			MntFile.getDataInAssets(this, "AegisSAFER_MF_S.apk", funcPath);
		}
		else if(manufacturer.equals(m_res.getString(Agent.MANUFACTURE_LG)))
		{
			MntFile.getDataInAssets(this, "AegisSAFER_MF_L.apk", funcPath);
		}
		else if(manufacturer.equals(m_res.getString(Agent.MANUFACTURE_HUAWEI)))
		{
			MntFile.getDataInAssets(this, "AegisSAFER_MF_H.apk", funcPath);
		}
		// Installation starts only if the target file exists after the copy step.
		if(MntFile.exist(funcPath) == true)
		{
			MntApplication.installApk(this, funcPath, null);
		}
	}

	/**
	 * Everything ActivityEnrollment.checkPermissionInfo() asks for, with a toast for the first
	 * missing one.
	 */
	private boolean checkPermissionInfo()
	{
		// Checks run in a fixed order and stop at the first gap, so the user sees one toast at a
		// time. Overlay and battery optimisation are required on API 23+ regardless of
		// configuration.
		if(Agent.useUsageStatsPermission() == Agent.AGENT_PERMISSION_ENABLE && !MntPermission.checkUsageStatsPermission(this))
		{
			MntUtil.sendToast(this, R.string.enroll___toast_app_usage_access);
			return false;
		}

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			if(Agent.useWriteSystemPermission(this) == Agent.AGENT_PERMISSION_ENABLE && !MntPermission.checkManageWriteSystemPermission(this))
			{
				MntUtil.sendToast(this, R.string.enroll___toast_write_sys_setting);
				return false;
			}
			if(!MntPermission.checkAlertPermission(this))
			{
				MntUtil.sendToast(this, R.string.enroll___toast_alert_window);
				return false;
			}
			if(!MntPermission.checkNonBatteryOptimization(this, getPackageName()))
			{
				MntUtil.sendToast(this, R.string.enroll___toast_battery_optimization);
				return false;
			}
			if(MntPermission.checkPermission(this).length > 0)
			{
				MntUtil.sendToastLong(this, R.string.enroll___toast_need_application_permission);
				return false;
			}
		}

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Agent.AGENT_PERMISSION_ENABLE == Agent.useAccessibility(this)
				&& MntPermission.checkAccessibilityEnabled(this) == false)
		{
			MntUtil.sendToast(this, R.string.enroll___toast_accessibility);
			return false;
		}

		// The standard API needs an active device admin and the manufacturer API needs an
		// installed helper. Any other API type skips this last check.
		if(Agent.getAPIType(this) == Agent.AGENT_TYPE_STANDARD)
		{
			if(!LibGDA.isActivateGDA(this))
			{
				MntUtil.sendToast(this, R.string.enroll___toast_device_admin);
				return false;
			}
		}
		else if(Agent.getAPIType(this) == Agent.AGENT_TYPE_MANUFACTURE && !isManufactureAppInstalled())
		{
			MntUtil.sendToast(this, R.string.enroll___toast_permission_manufacture_api_check);
			return false;
		}

		return true;
	}

	/**
	 * Asks for the first missing permission, one at a time; onResume calls it again after each.
	 */
	private void requestPermissionPass()
	{
		// Order: usage stats, write settings, the runtime permissions, battery optimisation, then
		// overlay. Each step returns after opening one screen. Accessibility, device admin and the
		// helper app are never requested here; the user taps their rows instead.
		if(Agent.useUsageStatsPermission() == Agent.AGENT_PERMISSION_ENABLE && MntPermission.checkUsageStatsPermission(this) == false)
		{
			MntPermission.requestUsageStatsPermission(this);
			MntUtil.sendToast(this, R.string.enroll___toast_app_usage_access);
			return;
		}

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			// Write settings is requested only when 4 appears in the gate type signal array. As in
			// createControl, binarySearch assumes that array is sorted.
			if(Arrays.binarySearch(Agent.getAgentGateTypeSignal(), 4) >= 0 && MntPermission.checkManageWriteSystemPermission(this) == false)
			{
				MntPermission.requestManageWriteSystemPermission(this);
				MntUtil.sendToast(this, R.string.enroll___toast_write_sys_setting);
				return;
			}
			String[] permissions = MntPermission.checkPermission(this);
			if(permissions.length > 0)
			{
				// Only permissions[0] is requested here. onRequestPermissionsResult chains the
				// rest.
				MntPermission.requestPermission(this, permissions[0]);
				return;
			}
			if(MntPermission.checkNonBatteryOptimization(this, getPackageName()) == false)
			{
				MntPermission.requestNonBatteryOptimization(this, getPackageName());
				return;
			}
			if(MntPermission.checkAlertPermission(this) == false)
			{
				MntPermission.requestAlertPermission(this);
			}
		}
	}

	private void startEnrollment()
	{
		// Launches ActivityEnrollment in a new task and then hands this activity to
		// MntUtil.removeActivity.
		Intent intent = new Intent(this, ActivityEnrollment.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		MntUtil.removeActivity(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		MntLog.writeD(TAG, "receive activity result: " + requestCode + ", " + resultCode);

		// Only two cases act. Request code 5469 refreshes the overlay checkbox, and 5472 with
		// RESULT_CANCELED shows the accessibility toast. Every other result is only logged.
		if(5469 == requestCode)
		{
			m_cbAlert.setChecked(MntPermission.checkAlertPermission(this));
		}
		else if(5472 == requestCode && Activity.RESULT_CANCELED == resultCode)
		{
			MntUtil.sendToast(this, m_res.getString(R.string.enroll___toast_accessibility));
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// For request code 5468, any denied entry shows a failure toast and stops the chain. If
		// every entry was granted, the next missing permission is requested, so granting one at a
		// time walks the whole list. Example: grantResults {GRANTED, DENIED} clears the flag and
		// the toast shows.
		if(requestCode == 5468)
		{
			for(int i = 0 ; i < grantResults.length ; i++)
			{
				if(grantResults[i] != PackageManager.PERMISSION_GRANTED)
				{
					isGrantedPermission = false;
				}
			}

			if(isGrantedPermission == false)
			{
				MntUtil.sendToast(this, R.string.permission_reqest_fail);
			}
			else
			{
				String[] pms = MntPermission.checkPermission(this);
				if(pms.length > 0)
				{
					MntPermission.requestPermission(this, pms[0]);
				}
			}
			// Reset so that the next result starts out as granted.
			isGrantedPermission = true;
		}
		else
		{
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();

		if(R.id.btnAgree == id)
		{
			if(checkPermissionInfo() == false)
			{
				return;
			}

			// Under the manufacturer API, any previous progress dialog is stopped first so that
			// only one shows. The new one stays up until m_InternalReceiver gets the result.
			if(Agent.getAPIType(this) == Agent.AGENT_TYPE_MANUFACTURE)
			{
				if(m_progressDlg != null)
				{
					MntUtil.stopProgress(m_progressDlg);
				}
				m_progressDlg = MntUtil.startProgress(this, R.string.popup___please_wait);

				// the helper activates itself; its result comes back relayed in-app as AEGIS_MANAGING_COMMAND_RESULT_INTERNAL
				String manufacturer = MntDevice.getManufacturer();
				String mfPackage = null;
				if(manufacturer.equals(m_res.getString(Agent.MANUFACTURE_SAMSUNG)))
				{
					mfPackage = "com.talsara.aegis.mf.s";
				}
				else if(manufacturer.equals(m_res.getString(Agent.MANUFACTURE_LG)))
				{
					mfPackage = "com.talsara.aegis.mf.l";
				}
				else if(manufacturer.equals(m_res.getString(Agent.MANUFACTURE_HUAWEI)))
				{
					mfPackage = "com.talsara.aegis.mf.h";
				}
				// An unmatched manufacturer launches nothing, and the progress dialog then stays
				// open until a result broadcast arrives.
				if(mfPackage != null)
				{
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Starts the helper's ActivityLicense by explicit component, with finish set
					// to 0.
					intent.setComponent(new ComponentName(mfPackage, mfPackage + ".ActivityLicense"));
					intent.putExtra("finish", 0);
					startActivity(intent);
				}
			}
			else
			{
				startEnrollment();
			}
		}
		else if(R.id.btnRefuse == id)
		{
			// Refusing drops any device-admin grant before this screen is removed.
			LibGDA.removeDeviceAdmin(this);
			MntUtil.removeActivity(this);
		}
	}

	@Override
	public void onBackPressed()
	{
		if(m_exit == false)
		{
			MntUtil.sendToast(this, R.string.toast___exit_back_btn);
			m_exit = true;
			m_handlerExit.sendEmptyMessageDelayed(0, 2000);
		}
		else
		{
			MntUtil.removeActivityAll();
		}
	}

	private BroadcastReceiver m_InternalReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Ignores any action other than the one registered in onCreate.
			if(!"com.talsara.aegis.AEGIS_MANAGING_COMMAND_RESULT_INTERNAL".equals(intent.getAction()))
			{
				return;
			}

			if(m_progressDlg != null)
			{
				MntUtil.stopProgress(m_progressDlg);
				m_progressDlg = null;
			}

			// An extra_result of 1 means success; a missing extra defaults to 0 and counts as
			// failure. Any successful command sets the status on, but only activateManage moves on
			// to enrollment.
			if(intent.getIntExtra("extra_result", 0) == 1)
			{
				m_db.setValue("SettingInfo", "manufacture_status", "on");
				if("activateManage".equals(intent.getStringExtra("commandType")))
				{
					startEnrollment();
				}
			}
			else
			{
				m_db.setValue("SettingInfo", "manufacture_status", "off");
			}
		}
	};
}
