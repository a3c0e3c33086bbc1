/*
 * Shows a checklist of device permissions and then enrolls the device with a management server.
 * onCreate builds the checklist rows for the API level and the agent configuration
 * (createControl), creates a 90-second timer and registers the shared broadcast receiver
 * (initialize). Each onResume reads the current grant states back into the checkboxes and then
 * calls requestPermissionPass, which opens the first settings screen still needed. The agree
 * button validates the checklist and input, then either launches a manufacturer helper app or
 * calls enrollmentRequest, which stores temporary values in MntDB and posts an XML request whose
 * reply arrives in IncomingHandlerCallback. An accepted reply is handed to the agent service and
 * starts the timer, and the receiver ends the flow on a success broadcast, a failure broadcast or
 * a timeout.
 */
package com.talsara.aegis.agent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.lib.LibGDA;
import com.talsara.aegis.libadc.service.ServiceBeaconScanner;
import com.talsara.aegis.mnt.MntApplication;
import com.talsara.aegis.mnt.MntDB;
import com.talsara.aegis.mnt.MntDevice;
import com.talsara.aegis.mnt.MntFile;
import com.talsara.aegis.mnt.MntHttp;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntPermission;
import com.talsara.aegis.mnt.MntUtil;
import com.talsara.aegis.mnt.MntXml;
import com.talsara.aegis.service.ServiceAEGIS;

import java.net.HttpURLConnection;
import java.util.Arrays;

/**
 * 권한 설정 및 단말 등록 Activity
 *
 */
public class ActivityEnrollmentOnePass extends Activity implements OnClickListener
{
	/**
	 * Used as the log tag, and also as the value of the extras that tell the accessibility screen
	 * and the drawer screen which screen opened them.
	 */
	private static final String TAG = ActivityEnrollmentOnePass.class.getSimpleName();

	// data
	private static AlertDialog m_alert = null;
	private static String m_requestURL = null;
	/**
	 * Static, so one progress dialog slot is shared by every path here: the authentication dialog
	 * from enrollmentRequest, the enrollment dialog after an accepted reply, and the wait dialog
	 * shown before the helper app is launched. Whoever closes the dialog also sets this back to
	 * null.
	 */
	private static ProgressDialog m_progressDlg = null;
	/**
	 * Starts true. onRequestPermissionsResult sets it false on any denied entry and sets it back
	 * to true at the end of each callback, so it only carries state within one callback.
	 */
	private static boolean isGrantedPermission = true;

	// two-press exit
	private static boolean m_exit = false;
	/**
	 * Clears the back-press flag when its delayed message fires, so a second back press only exits
	 * within 2000 ms of the first.
	 */
	private static Handler m_handlerExit = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			m_exit = false;
		}
	};

	// hidden menu (developer)
	private static int m_hiddenMenu = 0;
	/**
	 * Resets the volume-down counter. Every press queues its own delayed reset, so the earliest
	 * queued message clears the counter about 2000 ms after the first press of a burst.
	 */
	private static Handler m_handlerHiddenExit = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			m_hiddenMenu = 0;
		}
	};

	// control
	private Button m_btnAgree = null;
	private Button m_btnRefuse = null;

	private TextView m_tvAppPermissionDesc = null;
	private CheckBox m_cbAppPermission = null;
	private CheckBox m_cbAlert = null;
	private TextView m_tvAlertDesc = null;
	private CheckBox m_cbSettingSystem = null;
	private CheckBox m_cbUsageStats = null;
	private CheckBox m_cbBackgroundDataUse = null;
	private TextView m_tvBackgroundDataUseDesc = null;
	private CheckBox m_cbAdmin = null;

	private CheckBox m_cbAccessibility = null;

	private CheckBox m_cbManufactureAPI = null;

	private RelativeLayout m_rlAppPermission = null;
	private RelativeLayout m_rlAlertWindow = null;
	private RelativeLayout m_rlSettingSystem = null;
	private RelativeLayout m_rlBackgroundDataUse = null;
	private RelativeLayout m_rlUsageStats = null;
	private RelativeLayout m_rlAdmin = null;
	private RelativeLayout m_rlAccessibility = null;
	private RelativeLayout m_rlManufactureAPI = null;

	private EditText m_etCompanyCode = null;
	private EditText m_etServerHost = null;

	private EditText m_etEmail = null;
	private EditText m_etUserId = null;

	/**
	 * Server host for the current attempt. It is the configured default, or the hidden-menu host
	 * field when that field is visible.
	 */
	private String m_serverHost = null;
	/**
	 * Device identifier sent with the request. It is empty for one agent type, otherwise the IMEI,
	 * with SSAID as the fallback.
	 */
	private String m_deviceIMEI = null;
	/**
	 * While this is true the receiver ignores every broadcast. initialize resets it to false.
	 */
	private boolean mTimeout = false;

	// application environment
	private Resources m_res = null;
	/**
	 * Database accessor addressed by table and key pairs such as SettingInfo/manufacture_status.
	 * It is created while the activity object is constructed, with this activity as the context.
	 */
	private MntDB m_db = MntDB.getInstance(this);

	/**
	 * Enrollment timeout. It is started only after the server accepts the request, cancelled by
	 * any broadcast the receiver gets, and on expiry it broadcasts ENROLLMENT_FAIL itself.
	 */
	private CountDownTimerEnrollment m_timerEnrollment = null;

	/**
	 * The no-argument looper binding of the field initializer ties this handler to the thread that
	 * constructs the activity (the main thread), so the HTTP reply callback may touch views
	 * directly.
	 */
	private Handler m_handlerHttp = new Handler(new IncomingHandlerCallback());

	/**
	 * activity lifecycle event method
	 */

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		MntLog.writeD(TAG, "[" + TAG + "] +create");
		// StrictMode defaults are set before super.onCreate so that they already apply while the
		// layout is inflated.
		MntUtil.StrictModeEnableDefaults(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enrollment_one_pass);
		// removeActivity runs before addActivity, so this instance is re-registered in MntUtil's
		// activity list rather than added on top of an existing entry.
		MntUtil.removeActivity(this);
		MntUtil.addActivity(this);

		m_res = getResources();

		// Both createControl and initialize only ever return true here, so this registration is
		// always attempted. It registers the same receiver object a second time, now for the
		// enrollment result actions, so the receiver ends up listening to all four actions.
		if(createControl() == true)
		{
			if(initialize() == true)
			{
				// broadcast receiver
				try
				{
					IntentFilter filter = new IntentFilter();
					filter.addAction("com.talsara.aegis.ENROLLMENT_SUCCESS");
					filter.addAction("com.talsara.aegis.ENROLLMENT_FAIL");
					registerReceiver(m_InternalReceiver, filter);
				}
				catch(Exception e)
				{
					MntLog.writeE(TAG, e);
					// If registration throws, the activity is only taken out of MntUtil's activity
					// list. The error is logged and not shown to the user.
					MntUtil.removeActivity(this);
				}
			}
		}

		// A data URI on the launch intent is only logged, together with its "data" query
		// parameter. Nothing here acts on it.
		Uri uri = getIntent().getData();
		if(uri != null)
		{
			MntLog.writeI(TAG, uri.toString());
			MntLog.writeI(TAG, uri.getQueryParameter("data"));
		}
	}

	@Override
	public void onResume()
	{
		MntLog.writeD(TAG, "[" + TAG + "] resume");
		super.onResume();

		// Grants change in system settings screens outside this app, so every resume reads the
		// live state back into each checkbox before requestPermissionPass decides which screen to
		// open next.
		try
		{
			// The device admin row exists only for the standard API type, since createControl
			// hides it for the manufacturer type.
			if(Agent.getAPIType(this) == Agent.AGENT_TYPE_STANDARD)
			{
				if(m_cbAdmin == null)
				{
					m_cbAdmin = (CheckBox)findViewById(R.id.cbAdmin);
				}
				if(LibGDA.isActivateGDA(this) == true)
				{
					m_cbAdmin.setChecked(true);
				}
				else
				{
					m_cbAdmin.setChecked(false);
				}
			}

			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				if(m_cbUsageStats == null)
				{
					m_cbUsageStats = (CheckBox)findViewById(R.id.cbUsageStats);
				}
				// For that single model the usage-access check is skipped, and the checkbox keeps
				// whatever state it already had.
				if(!Agent.DEVICE_TARGET_SCLGAS.equals(MntDevice.getModelName()))
				{
					if(MntPermission.checkUsageStatsPermission(this) == true)
					{
						m_cbUsageStats.setChecked(true);
					}
					else
					{
						m_cbUsageStats.setChecked(false);
					}
				}
			}

			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				if(m_cbSettingSystem == null)
				{
					m_cbSettingSystem = (CheckBox)findViewById(R.id.cbSettingSystem);
				}

				// The box shows checked only when the configuration enables write-settings and the
				// permission is actually granted. If either is missing it is unchecked.
				if(Agent.useWriteSystemPermission(this) == Agent.AGENT_PERMISSION_ENABLE && MntPermission.checkManageWriteSystemPermission(this) == true)
				{
					m_cbSettingSystem.setChecked(true);
				}
				else
				{
					m_cbSettingSystem.setChecked(false);
				}

				m_tvAppPermissionDesc = (TextView)findViewById(R.id.tvAppPermissionDesc);
				m_tvAppPermissionDesc.setText(m_res.getString(Agent.getAppPermissionDesc()));

				if(m_cbAppPermission == null)
				{
					m_cbAppPermission = (CheckBox)findViewById(R.id.cbAppPermission);
				}
				// checkPermission returns the runtime permissions that are still missing. An empty
				// array means every one is granted.
				if(MntPermission.checkPermission(this).length > 0)
				{
					m_cbAppPermission.setChecked(false);
				}
				else
				{
					m_cbAppPermission.setChecked(true);
				}

				if(m_cbAlert == null)
				{
					m_cbAlert = (CheckBox)findViewById(R.id.cbAlert);
				}
				if(MntPermission.checkAlertPermission(this) == true)
				{
					m_cbAlert.setChecked(true);
				}
				else
				{
					m_cbAlert.setChecked(false);
				}

				if(m_cbBackgroundDataUse == null)
				{
					m_cbBackgroundDataUse = (CheckBox)findViewById(R.id.cbBackgroundDataUse);
				}
				if(MntPermission.checkNonBatteryOptimization(this, getPackageName()) == true)
				{
					m_cbBackgroundDataUse.setChecked(true);
				}
				else
				{
					m_cbBackgroundDataUse.setChecked(false);
				}
			}

			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			{
				if(Agent.AGENT_PERMISSION_ENABLE == Agent.useAccessibility(this))
				{
					if(m_cbAccessibility == null)
					{
						m_cbAccessibility = (CheckBox)findViewById(R.id.cbAccessibility);
					}
					if(MntPermission.checkAccessibilityEnabled(this) == true)
					{
						m_cbAccessibility.setChecked(true);
					}
					else
					{
						m_cbAccessibility.setChecked(false);
					}
				}
			}

			if(Agent.getAPIType(this) == Agent.AGENT_TYPE_MANUFACTURE)
			{
				if(m_cbManufactureAPI == null)
				{
					m_cbManufactureAPI = (CheckBox)findViewById(R.id.cbManufactureAPI);
				}

				// The helper counts as present if either of the two packages is installed.
				if(MntApplication.checkInstalled(getPackageManager(), "com.talsara.aegis.mf.s") == true
						|| MntApplication.checkInstalled(getPackageManager(), "com.talsara.aegis.mf.l") == true)
				{
					// 설치된 메시지 전달 앱의 버전이 일치할 때만 체크
					if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON && Agent.getAPIType(this) != Agent.AGENT_TYPE_STANDARD)
					{
						String installedPackageName = Agent.getManufactureAppId(this);
						if(installedPackageName != null)
						{
							String manufactureAppVersion = Agent.getManufactureAppVersion(this);
							if(manufactureAppVersion.equals(MntApplication.getVersionName(this, installedPackageName)))
							{
								m_cbManufactureAPI.setChecked(true);
							}
							else
							{
								m_cbManufactureAPI.setChecked(false);
							}
						}
					}
					else
					{
						m_cbManufactureAPI.setChecked(true);
					}
				}
				else
				{
					m_cbManufactureAPI.setChecked(false);
				}
			}

			// Called last so it sees the refreshed states. It opens at most one settings screen,
			// and the resume after the user returns moves on to the next one.
			requestPermissionPass(this);
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
		}
	}

	@Override
	public void onPause()
	{
		MntLog.writeD(TAG, "[" + TAG + "] pause");
		super.onPause();

		try
		{
			// The static alert is dismissed while the activity is still alive, because a dialog
			// still shown when its window is destroyed is reported as a leaked window.
			if(m_alert != null)
			{
				m_alert.dismiss();
				m_alert = null;
			}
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
			// One unregisterReceiver call removes every filter this receiver was registered with,
			// covering both registrations. If it was never registered, the exception is caught and
			// logged.
			unregisterReceiver(m_InternalReceiver);
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
		}
	}

	/**
	 * create UI control for this class method
	 */
	private boolean createControl()
	{
		// Builds each checklist row once. Rows that do not apply to this API level or
		// configuration are hidden, and each remaining checkbox gets a listener that opens its
		// system screen and is seeded with the live grant state.
		if(m_etEmail == null)
		{
			m_etEmail = (EditText)findViewById(R.id.etMailInfo);
		}
		if(m_etUserId == null)
		{
			m_etUserId = (EditText)findViewById(R.id.etUserId);
		}

		if(m_btnAgree == null)
		{
			m_btnAgree = (Button)findViewById(R.id.btnAgree);
			m_btnAgree.setOnClickListener(this);
		}
		if(m_btnRefuse == null)
		{
			m_btnRefuse = (Button)findViewById(R.id.btnRefuse);
			m_btnRefuse.setOnClickListener(this);
		}

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			// When the configuration turns usage access off, the row is hidden and the gate check
			// in checkPermissionInfo skips it.
			if(Agent.useUsageStatsPermission() == Agent.AGENT_PERMISSION_DISABLE)
			{
				m_rlUsageStats = (RelativeLayout)findViewById(R.id.rlUsageStats);
				m_rlUsageStats.setVisibility(View.GONE);
			}
			else
			{
				if(m_cbUsageStats == null)
				{
					m_cbUsageStats = (CheckBox)findViewById(R.id.cbUsageStats);
				}

				// The click only opens the usage-access screen and shows a hint. The checkbox's
				// real state is corrected on the next onResume.
				m_cbUsageStats.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						MntPermission.requestUsageStatsPermission(ActivityEnrollmentOnePass.this);
						MntUtil.sendToast(ActivityEnrollmentOnePass.this, "[" + m_res.getString(Agent.getAgentName()) + "] 앱 사용정보 접근을 활성화 하시기 바랍니다.");
					}
				});
				if(MntPermission.checkUsageStatsPermission(this) == true)
				{
					m_cbUsageStats.setChecked(true);
				}
			}
		}
		else
		{
			if(m_rlUsageStats == null)
			{
				m_rlUsageStats = (RelativeLayout)findViewById(R.id.rlUsageStats);
				m_rlUsageStats.setVisibility(View.GONE);
			}
		}

		// Arrays.binarySearch needs the signal array sorted in ascending order, otherwise the
		// membership result is undefined. The write-settings row is used only when the array
		// contains 4.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Arrays.binarySearch(Agent.getAgentGateTypeSignal(), 4) >= 0)
		{
			if(m_cbSettingSystem == null)
			{
				if(Agent.useWriteSystemPermission(this) == Agent.AGENT_PERMISSION_DISABLE)
				{
					m_rlSettingSystem = (RelativeLayout)findViewById(R.id.rlSettingSystem);
					m_rlSettingSystem.setVisibility(View.GONE);
				}
				else
				{
					m_cbSettingSystem = (CheckBox)findViewById(R.id.cbSettingSystem);
					m_cbSettingSystem.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							MntPermission.requestManageWriteSystemPermission(ActivityEnrollmentOnePass.this);
						}
					});
					if(MntPermission.checkManageWriteSystemPermission(this) == true)
					{
						m_cbSettingSystem.setChecked(true);
					}
				}
			}
		}
		else
		{
			// Reached below Marshmallow, or when 4 is not in the signal array, so the
			// write-settings row is hidden.
			m_rlSettingSystem = (RelativeLayout)findViewById(R.id.rlSettingSystem);
			m_rlSettingSystem.setVisibility(View.GONE);
		}

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			if(m_cbAppPermission == null)
			{
				m_cbAppPermission = (CheckBox)findViewById(R.id.cbAppPermission);

				m_cbAppPermission.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// isChecked already reflects the new state inside a click listener.
						// Checking asks only for the first missing permission, and the rest follow
						// one at a time from onRequestPermissionsResult.
						if(m_cbAppPermission.isChecked() == true)
						{
							String[] permissions = MntPermission.checkPermission(ActivityEnrollmentOnePass.this);
							if(permissions.length > 0)
							{
								MntPermission.requestPermission(ActivityEnrollmentOnePass.this, permissions[0]);
							}
						}
						else
						{
							MntPermission.disablePermission(ActivityEnrollmentOnePass.this);
						}
					}
				});
			}

			if(m_cbAlert == null)
			{
				m_cbAlert = (CheckBox)findViewById(R.id.cbAlert);
				// The overlay permission has no runtime dialog, so the click opens its settings
				// screen. onActivityResult with request code 5469 then re-reads the grant.
				m_cbAlert.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						MntPermission.requestAlertPermission(ActivityEnrollmentOnePass.this);
					}
				});
				if(MntPermission.checkAlertPermission(this) == true)
				{
					m_cbAlert.setChecked(true);
				}
			}

			if(m_cbBackgroundDataUse == null)
			{
				m_cbBackgroundDataUse = (CheckBox)findViewById(R.id.cbBackgroundDataUse);
				// The exemption is granted through a system screen, and onResume re-reads it with
				// checkNonBatteryOptimization.
				m_cbBackgroundDataUse.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						MntPermission.requestNonBatteryOptimization(ActivityEnrollmentOnePass.this, getPackageName());
					}
				});
			}
		}
		else
		{
			// Runtime permissions, the overlay setting and battery-optimization exemptions are all
			// Marshmallow features, so before it these rows are hidden.
			if(m_rlAppPermission == null)
			{
				m_rlAppPermission = (RelativeLayout)findViewById(R.id.rlAppPermission);
				m_rlAppPermission.setVisibility(View.GONE);
			}
			if(m_rlAlertWindow == null)
			{
				m_rlAlertWindow = (RelativeLayout)findViewById(R.id.rlAlertWindow);
				m_rlAlertWindow.setVisibility(View.GONE);
			}
			if(m_rlBackgroundDataUse == null)
			{
				m_rlBackgroundDataUse = (RelativeLayout)findViewById(R.id.rlBackgroundDataUse);
				m_rlBackgroundDataUse.setVisibility(View.GONE);
			}
		}

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
		{
			// The accessibility row is made visible only when the configuration enables it on
			// Nougat or newer.
			if(Agent.AGENT_PERMISSION_ENABLE == Agent.useAccessibility(this))
			{
				if(m_rlAccessibility == null)
				{
					m_rlAccessibility = (RelativeLayout)findViewById(R.id.rlAccessibility);
					m_rlAccessibility.setVisibility(View.VISIBLE);
				}
				if(m_cbAccessibility == null)
				{
					m_cbAccessibility = (CheckBox)findViewById(R.id.cbAccessibility);

					m_cbAccessibility.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// The checkbox does not toggle the service. It opens an explanation
							// screen, passing this class's simple name as sender_id, and the live
							// state is re-read in onResume.
							Intent intent = new Intent(Intent.ACTION_MAIN);
							intent.setClassName(ActivityEnrollmentOnePass.this, ActivityAccessibilityDesc.class.getName());
							intent.putExtra("sender_id", ActivityEnrollmentOnePass.class.getSimpleName());
							startActivity(intent);
						}
					});
				}
			}
		}

		if(Agent.getAPIType(this) == Agent.AGENT_TYPE_MANUFACTURE)
		{
			if(m_rlManufactureAPI == null)
			{
				m_rlManufactureAPI = (RelativeLayout)findViewById(R.id.rlManufactureAPI);
				m_rlManufactureAPI.setVisibility(View.VISIBLE);
			}
			m_cbManufactureAPI = (CheckBox)findViewById(R.id.cbManufactureAPI);
			m_cbManufactureAPI.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Unchecked after the click: if no helper is installed, it installs one
					// anyway; otherwise it asks whether to remove the installed one.
					if(m_cbManufactureAPI.isChecked() == false)
					{
						if(MntApplication.isInstalled(getPackageManager(), "com.talsara.aegis.mf.s") == null && MntApplication.isInstalled(getPackageManager(), "com.talsara.aegis.mf.l") == null)
						{
							// assets 의 apk 를 임시 경로에 복사하여 설치 진행
							MntFile.createDirectory(MntFile.getPath(ActivityEnrollmentOnePass.this, "/Aegis/temp/"));
							// The bundled APK is picked by comparing the device manufacturer with
							// the configured names and copied to one fixed temp path. Install runs
							// only if a file exists at that path.
							String funcPath = MntFile.getPath(ActivityEnrollmentOnePass.this, "/Aegis/temp/") + "AegisSAFER-MF.apk";
							// 삼성 메시지 전달 서비스 설치
							if(MntDevice.getManufacturer().equals(getResources().getString(Agent.MANUFACTURE_SAMSUNG)))
							{
								MntFile.getDataInAssets(ActivityEnrollmentOnePass.this, "AegisSAFER_MF_S.apk", funcPath);
							}
							else if(MntDevice.getManufacturer().equals(getResources().getString(Agent.MANUFACTURE_LG)))
							{
								MntFile.getDataInAssets(ActivityEnrollmentOnePass.this, "AegisSAFER_MF_L.apk", funcPath);
							}
							else if(MntDevice.getManufacturer().equals(getResources().getString(Agent.MANUFACTURE_HUAWEI)))
							{
								MntFile.getDataInAssets(ActivityEnrollmentOnePass.this, "AegisSAFER_MF_H.apk", funcPath);
							}
							if(MntFile.exist(funcPath) == true)
							{
								MntApplication.installApk(ActivityEnrollmentOnePass.this, funcPath, null);
							}
						}
						else
						{
							// 삭제 여부 알림 띄우기
							new AlertDialog.Builder(ActivityEnrollmentOnePass.this, R.style.Theme_alert).setMessage(R.string.enroll___popup_manufacture_uninstall).setPositiveButton(R.string.common___delete,
										new DialogInterface.OnClickListener()
									    {
											@Override
											public void onClick(DialogInterface dialog, int which)
											{
												// The release path depends on the installed helper's
												// version, compared as a string. At or above the
												// threshold, the helper's license activity is opened
												// with a release action. Below it, and for an
												// unknown package id, a deactivateManage command is
												// broadcast.
												String installedPackageName = Agent.getManufactureAppId(ActivityEnrollmentOnePass.this);
												// 메시지 전달 제거
												if("com.talsara.aegis.mf.s".equalsIgnoreCase(installedPackageName))
												{
													String version = MntApplication.getVersionName(ActivityEnrollmentOnePass.this, installedPackageName);
													if(version.compareTo(Agent.MANUFACTURE_SAMSUNG_AGENT_VERSION_30) >= 0)
													{
														ComponentName componentName = new ComponentName("com.talsara.aegis.mf.s", "com.talsara.aegis.mf.s.ActivityLicense");
														Intent intent = new Intent(Intent.ACTION_MAIN);
														intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
														intent.addCategory(Intent.CATEGORY_LAUNCHER);
														intent.setComponent(componentName);
														intent.putExtra("finish", 0);
														intent.putExtra("extra_action_type", "release");
														startActivity(intent);
													}
													else
													{
														Intent intent = new Intent();
														intent.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND");
														intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
														intent.putExtra("commandType", "deactivateManage");
														intent.putExtra("extra_agent_type", Agent.getAgentType());
														sendBroadcast(intent);
													}
												}	
												else if("com.talsara.aegis.mf.l".equalsIgnoreCase(installedPackageName))
												{
													String version = MntApplication.getVersionName(ActivityEnrollmentOnePass.this, installedPackageName);
													if(version.compareTo(Agent.MANUFACTURE_LG_AGENT_VERSION_20) >= 0)
													{
														ComponentName componentName = new ComponentName("com.talsara.aegis.mf.l", "com.talsara.aegis.mf.l.ActivityLicense");
														Intent intent = new Intent(Intent.ACTION_MAIN);
														intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
														intent.addCategory(Intent.CATEGORY_LAUNCHER);
														intent.setComponent(componentName);
														intent.putExtra("finish", 0);
														intent.putExtra("extra_action_type", "release");
														startActivity(intent);
													}
													else
													{
														Intent intent = new Intent();
														intent.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND");
														intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
														intent.putExtra("commandType", "deactivateManage");
														intent.putExtra("extra_agent_type", Agent.getAgentType());
														sendBroadcast(intent);
													}
												}
												else
												{
													Intent intent = new Intent();
													intent.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND");
													intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
													intent.putExtra("commandType", "deactivateManage");
													intent.putExtra("extra_agent_type", Agent.getAgentType());
													sendBroadcast(intent);
												}
												// After the release request, the stored status says
												// the helper is off and device admin is marked on,
												// then the helper is uninstalled if its package id
												// is known.
												m_db.setValue("SettingInfo", "manufacture_status", "off");
												m_db.setValue("SettingInfo", "manufacture_admin_activate", "on");
												if(installedPackageName != null)
												{
													MntApplication.uninstallApk(ActivityEnrollmentOnePass.this, installedPackageName, false, null);
												}
												dialog.dismiss();
											}
									    }).setNegativeButton(R.string.common___cancel, new DialogInterface.OnClickListener()
										{
											@Override
											public void onClick(DialogInterface dialog, int which)
											{
												// Cancelling the removal re-checks the box, undoing
												// the uncheck that opened the dialog.
												m_cbManufactureAPI.setChecked(true);
											}
									    }).show();
						}
					}	
					else
					{
						// Checked after the click: if no helper is installed, the same
						// copy-and-install runs. If one is installed, the checkmark simply stays.
						if(MntApplication.isInstalled(getPackageManager(), "com.talsara.aegis.mf.s") == null && MntApplication.isInstalled(getPackageManager(), "com.talsara.aegis.mf.l") == null)
						{
							// assets 의 apk 를 임시 경로에 복사하여 설치 진행
							MntFile.createDirectory(MntFile.getPath(ActivityEnrollmentOnePass.this, "/Aegis/temp/"));
							String funcPath = MntFile.getPath(ActivityEnrollmentOnePass.this, "/Aegis/temp/") + "AegisSAFER-MF.apk";
							// 삼성 메시지 전달 서비스 설치
							if(MntDevice.getManufacturer().equals(getResources().getString(Agent.MANUFACTURE_SAMSUNG)))
							{
								MntFile.getDataInAssets(ActivityEnrollmentOnePass.this, "AegisSAFER_MF_S.apk", funcPath);
							}
							else if(MntDevice.getManufacturer().equals(getResources().getString(Agent.MANUFACTURE_LG)))
							{
								MntFile.getDataInAssets(ActivityEnrollmentOnePass.this, "AegisSAFER_MF_L.apk", funcPath);
							}
							else if(MntDevice.getManufacturer().equals(getResources().getString(Agent.MANUFACTURE_HUAWEI)))
							{
								MntFile.getDataInAssets(ActivityEnrollmentOnePass.this, "AegisSAFER_MF_H.apk", funcPath);
							}
							if(MntFile.exist(funcPath) == true)
							{
								MntApplication.installApk(ActivityEnrollmentOnePass.this, funcPath, null);
							}
						}
					}
				}
			});

			if(m_cbAdmin == null)
			{
				m_rlAdmin = (RelativeLayout)findViewById(R.id.rlAdmin);
				m_rlAdmin.setVisibility(View.GONE);
			}
		}
		else
		{
			if(m_cbAdmin == null)
			{
				m_cbAdmin = (CheckBox)findViewById(R.id.cbAdmin);
				m_cbAdmin.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						try
						{
							// On Marshmallow and newer, the overlay permission must be granted
							// before device admin can be enabled; without it the box is reverted
							// and a hint is shown.
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && MntPermission.checkAlertPermission(ActivityEnrollmentOnePass.this) == false)
							{
								MntUtil.sendToast(ActivityEnrollmentOnePass.this, R.string.enroll___toast_alert_window);
								m_cbAdmin.setChecked(false);
								return;
							}

							ComponentName adminReceiver = LibGDA.getComponentName(ActivityEnrollmentOnePass.this);
							// Checking opens the system device-admin prompt with request code
							// 1001, and the explanation text differs by agent type. Unchecking
							// removes device admin at once.
							if(m_cbAdmin.isChecked() == true)
							{
								if(Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_FSS)
								{
									Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
									intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminReceiver);
									intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, m_res.getString(R.string.device_admin___allow_description));
									intent.putExtra("force-locked", 3);
									startActivityForResult(intent, 1001);

								}
								else
								{
									Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
									intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminReceiver);
									intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, m_res.getString(R.string.enroll___noti_device_admin));
									intent.putExtra("force-locked", 3);
									startActivityForResult(intent, 1001);
								}
							}
							else
							{
								LibGDA.removeDeviceAdmin(ActivityEnrollmentOnePass.this);
								m_cbAdmin.setChecked(false);
							}
						}
						catch(Exception e)
						{
							// Any failure leaves the box unchecked, so it never shows a device
							// admin state that was not reached.
							MntLog.writeE(TAG, e);
							m_cbAdmin.setChecked(false);
						}
					}
				});
			}
		}

		return true;
	}

	/**
	 * initialize for this class method
	 */
	private boolean initialize()
	{
		try
		{
			// 90000 ms total with 1000 ms ticks. onTick does nothing, so in practice this is a
			// single 90-second timeout.
			m_timerEnrollment = new CountDownTimerEnrollment(90000L, 1000L);

			mTimeout = false;

			IntentFilter filter = new IntentFilter();
			filter.addAction("com.talsara.aegis.PACKAGE_ADDED");
			filter.addAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND_RESULT_INTERNAL");
			// This registration covers helper installs and helper command results. onCreate adds
			// the enrollment result actions to the same receiver.
			registerReceiver(m_InternalReceiver, filter);
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
		}

		return true;
	}

	/**
	 * check permission info method
	 */
	private boolean checkPermissionInfo()
	{
		// Gate for the agree button. It stops at the first failing requirement with its own toast,
		// so the user fixes one item per attempt.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Agent.useUsageStatsPermission() == Agent.AGENT_PERMISSION_ENABLE)
		{
			if(!m_cbUsageStats.isChecked())
			{
				MntUtil.sendToast(this, R.string.enroll___toast_app_usage_access);
				return false;
			}
		}
		else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Agent.useWriteSystemPermission(this) == Agent.AGENT_PERMISSION_ENABLE)
		{
			if(!m_cbSettingSystem.isChecked())
			{
				MntUtil.sendToast(this, R.string.enroll___toast_write_sys_setting);
				return false;
			}
		}

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			if(!m_cbAlert.isChecked())
			{
				MntUtil.sendToast(this, R.string.enroll___toast_alert_window);
				return false;
			}
			if(!m_cbBackgroundDataUse.isChecked())
			{
				MntUtil.sendToast(this, R.string.enroll___toast_battery_optimization);
				return false;
			}

			// Runtime permissions are checked live rather than through the checkbox, which can be
			// out of date until the next resume.
			if(MntPermission.checkPermission(this).length > 0)
			{
				MntUtil.sendToastLong(this, R.string.enroll___toast_need_application_permission);
				return false;
			}
		}

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Agent.AGENT_PERMISSION_ENABLE == Agent.useAccessibility(this))
		{
			if(MntPermission.checkAccessibilityEnabled(this) == false)
			{
				MntUtil.sendToast(this, R.string.enroll___toast_accessibility);
				return false;
			}
		}

		if(!LibGDA.isActivateGDA(this))
		{
			MntUtil.sendToast(this, R.string.enroll___toast_device_admin);
			return false;
		}

		if(MntApplication.checkInstalled(getPackageManager(), "com.talsara.aegis.mf.s") == false
				&& MntApplication.checkInstalled(getPackageManager(), "com.talsara.aegis.mf.l") == false)
		{
			MntUtil.sendToast(this, R.string.enroll___toast_permission_manufacture_api_check);
			return false;
		}

		return true;
	}

	/**
	 * check enrollment info method
	 */
	private boolean checkEnrollmentInfo()
	{
		// Email and user id are required only when checkDebuggable is true. Otherwise this check
		// always passes, even with empty fields.
		if(MntUtil.checkDebuggable(this))
		{
			if(m_etEmail.getText().toString().trim().isEmpty())
			{
				MntUtil.sendToast(this, R.string.toast___write_email);
				return false;
			}
			if(m_etUserId.getText().toString().trim().isEmpty())
			{
				MntUtil.sendToast(this, R.string.toast___write_user_id);
				return false;
			}
		}

		return true;
	}

	/**
	 * request permission pass method
	 */
	private void requestPermissionPass(final Context context)
	{
		// Fixed order: usage access, write-settings, runtime permissions (first missing only),
		// battery exemption, overlay. Each step returns after opening its screen. For example,
		// with only the battery exemption and overlay missing, one resume opens the battery screen
		// and the following resume opens the overlay screen.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && MntPermission.checkUsageStatsPermission(ActivityEnrollmentOnePass.this) == false)
		{
			// The box shows checked while the settings screen opens. The next onResume replaces
			// that with the real grant state.
			m_cbUsageStats.setChecked(true);
			MntPermission.requestUsageStatsPermission(ActivityEnrollmentOnePass.this);
			MntUtil.sendToast(this, "[" + m_res.getString(Agent.getAgentName()) + "] 앱 사용정보 접근을 활성화 하시기 바랍니다.");
			return;
		}

		// Uses the same sorted-array membership test for 4 as createControl, so the write-settings
		// screen is requested only for agents that show that row.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Arrays.binarySearch(Agent.getAgentGateTypeSignal(), 4) >= 0 && MntPermission.checkManageWriteSystemPermission(this) == false)
		{
			MntPermission.requestManageWriteSystemPermission(ActivityEnrollmentOnePass.this);
			MntUtil.sendToast(this, "[" + m_res.getString(Agent.getAgentName()) + "] 앱 사용정보 접근을 활성화 하시기 바랍니다.");
			return;
		}

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			String[] permissions = MntPermission.checkPermission(this);
			if(permissions.length > 0)
			{
				MntPermission.requestPermission(this, permissions[0]);
				return;
			}
			if(MntPermission.checkNonBatteryOptimization(this, ActivityEnrollmentOnePass.this.getPackageName()) == false)
			{
				MntPermission.requestNonBatteryOptimization(this, getPackageName());
				return;
			}
			if(MntPermission.checkAlertPermission(this) == false)
			{
				MntPermission.requestAlertPermission(this);
				return;
			}
		}

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
		{
			if(Agent.AGENT_PERMISSION_ENABLE == Agent.useAccessibility(context))
			{
			}
		}
	}

	/**
	 * enrollment request method
	 */
	private void enrollmentRequest()
	{
		// Only one confirmation dialog is kept. An older one is dismissed before the static slot
		// is reused.
		if(m_alert != null)
		{
			m_alert.dismiss();
			m_alert = null;
		}

		m_alert = new AlertDialog.Builder(ActivityEnrollmentOnePass.this, R.style.Theme_alert)
				.setMessage(R.string.enroll___popup_enrollmnet_confirm).setPositiveButton(R.string.common___enrollment,
			new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Device admin is checked again at confirm time, because it can be revoked
					// between pressing agree and confirming.
					if(Agent.getAPIType(ActivityEnrollmentOnePass.this) == Agent.AGENT_TYPE_STANDARD)
					{
						if(!LibGDA.isActivateGDA(ActivityEnrollmentOnePass.this))
						{
							MntUtil.sendToast(ActivityEnrollmentOnePass.this, R.string.enroll___toast_device_admin);
							return;
						}
					}

					// The keyboard is hidden for both input fields, since the progress dialog
					// opens next.
					InputMethodManager im = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					im.hideSoftInputFromWindow(m_etEmail.getWindowToken(), 0);
					im.hideSoftInputFromWindow(m_etUserId.getWindowToken(), 0);

					// Both branches store the trimmed email field as user_id.
					if(Agent.getAgentUserAuthType() == Agent.AGENT_USER_AUTH_VALUE_IS_ID)
					{
						m_db.setValue("TABLE_TEMP_INFO", "user_id", m_etEmail.getText().toString().trim());
					}
					else
					{
						m_db.setValue("TABLE_TEMP_INFO", "user_id", m_etEmail.getText().toString().trim());
					}

					// Configured defaults are used unless the hidden developer fields were made
					// visible, in which case their text wins.
					m_serverHost = Agent.getServerHost();
					String companyCode = Agent.getAgentBranchCompanyCode();

					// 회사코드, 서버 호스트 입력창 보여지는 여부에 따라 입력 값 대체
					if(m_etServerHost != null && m_etServerHost.getVisibility() == View.VISIBLE)
					{
						m_serverHost = m_etServerHost.getText().toString();
					}
					if(m_etCompanyCode != null && m_etCompanyCode.getVisibility() == View.VISIBLE)
					{
						companyCode = m_etCompanyCode.getText().toString();
					}

					// FSEC 에이전트는 IMEI 사용하지 않음
					if(Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_FSEC)
					{
						m_deviceIMEI = "";
					}
					else
					{
						m_deviceIMEI = MntDevice.getIMEI(ActivityEnrollmentOnePass.this);
						// IMEI 가져올 수 없는경우 SSAID를 통해서 진행
						if(m_deviceIMEI == null || "unknown".equals(m_deviceIMEI))
						{
							m_deviceIMEI = MntDevice.getSSAID(ActivityEnrollmentOnePass.this);
						}
					}

					// These values are written before the request is sent. A failed reply, and the
					// ENROLLMENT_FAIL broadcast, delete DeviceInfo, EnrollmentInfo and
					// TABLE_TEMP_INFO, so nothing half-registered is left.
					m_db.setValue("SettingInfo", "terms_agree_time", MntUtil.getTime());
					m_db.setValue("TABLE_TEMP_INFO", "device_imei", m_deviceIMEI);
					m_db.setValue("TABLE_TEMP_INFO", "company_code", companyCode);
					m_db.setValue("TABLE_TEMP_INFO", "usim_id", MntDevice.getUsimId(ActivityEnrollmentOnePass.this));
					m_db.setValue("TABLE_TEMP_INFO", "telephone_number", m_etUserId.getText().toString().trim());
					m_db.setValue("DeviceInfo", "device_status", "registering");

					// All four server endpoints come from the same host, differing only in their
					// path.
					String serverIP4Request = MntHttp.getServerIp(m_serverHost, "/mdm/android/request");
					String serverIP4Report = MntHttp.getServerIp(m_serverHost, "/mdm/android/report");
					String serverIP4Check = MntHttp.getServerIp(m_serverHost, "/mdm/android/check");
					String serverIP4Download = MntHttp.getServerIp(m_serverHost, "/mdm/android/download");
					m_db.setValue("TABLE_TEMP_INFO", "server_mdm_request", serverIP4Request);
					m_db.setValue("TABLE_TEMP_INFO", "server_mdm_report", serverIP4Report);
					m_db.setValue("TABLE_TEMP_INFO", "server_mdm_check", serverIP4Check);
					m_db.setValue("TABLE_TEMP_INFO", "server_mdm_download", serverIP4Download);

					// Stays up until IncomingHandlerCallback stops it when the reply arrives.
					m_progressDlg = MntUtil.startProgress(ActivityEnrollmentOnePass.this, null, m_res.getString(R.string.enroll___popup_device_authentication));

					String xml = null;

					// The request body depends on the agent type and the user authentication type.
					if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC)
					{
						xml = MntXml.getXmlRequestEnrollmentInfo(ActivityEnrollmentOnePass.this, null, "", null);
					}
					else if(Agent.getAgentUserAuthType() == Agent.AGENT_USER_AUTH_VALUE_IS_TEL_NUM)
					{
					}
					else
					{
						xml = MntXml.getXmlRequestEnrollmentInfo(ActivityEnrollmentOnePass.this, null, m_deviceIMEI);
					}
					// The reply is posted to m_handlerHttp with the HTTP status in arg1 and the
					// body in a ParameterObject.
					MntHttp.HttpData data = new MntHttp.HttpData(1001, serverIP4Request, "POST", xml, m_handlerHttp, null);
					MntHttp http = new MntHttp();
					http.request(data);

					dialog.dismiss();
				}
			}).setNegativeButton(R.string.common___cancel, null).show();
	}

	/**
	 * Parses the server reply. It turns the reply into either the sender id and registration code
	 * needed for enrollment, or one numeric error code that picks the toast.
	 */
	private class IncomingHandlerCallback implements Handler.Callback
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			try
			{
				// The authentication progress dialog is closed first, whatever the outcome.
				MntUtil.stopProgress(m_progressDlg);

				m_progressDlg = null;
			}

			catch(Exception e)
			{
				MntLog.writeE(TAG, e);
			}

			String response = ((MntHttp.ParameterObject)msg.obj).m_message;
			int responseCode = msg.arg1;

			MntLog.writeI(TAG, "<<<<< receive " + MntHttp.Command.getString(msg.what) + " / response code: " + responseCode);
			MntLog.writeI(TAG, response);

			boolean result = false;
			String errorCode = null;

			String mailInfo = null;
			String registrationCode = null;
			String tmpResponseCode = null;

			// How the error code is derived: a non-200 status becomes the code itself (404 gives
			// "404"). Malformed XML gives 230202, and a missing responseCode gives 220106. A
			// responseCode of 1 also needs senderId and registrationCode, with 220102 or 220103
			// when one is missing. Any other responseCode is offset by 100000, so 1201 becomes
			// 111201.
			if(HttpURLConnection.HTTP_OK != responseCode)
			{
				errorCode = String.valueOf(responseCode);
			}
			else
			{
				if(MntXml.checkFormat(response) == false)
				{
					errorCode = String.valueOf(230202);
				}
				else
				{
					tmpResponseCode = MntXml.getElementXmlValue(response, "responseCode");
					if(tmpResponseCode == null)
					{
						errorCode = String.valueOf(220106);
					}
					else
					{
						if(1 == Integer.valueOf(tmpResponseCode).intValue())
						{
							mailInfo = MntXml.getElementXmlValue(response, "senderId");
							if(mailInfo == null)
							{
								errorCode = String.valueOf(220102);
							}
							else
							{
								registrationCode = MntXml.getElementXmlValue(response, "registrationCode");
								if(registrationCode == null)
								{
									errorCode = String.valueOf(220103);
								}
								else
								{
									result = true;
								}
							}
						}
						else
						{
							errorCode = String.valueOf(Integer.valueOf(tmpResponseCode).intValue() + 100000);
						}
					}
				}
			}

			// Acceptance does not finish enrollment. The agent service finishes it and reports
			// through ENROLLMENT_SUCCESS or ENROLLMENT_FAIL, and the 90-second timer covers the
			// case where neither arrives.
			if(result == true)
			{
				Intent intent = new Intent(ActivityEnrollmentOnePass.this, ServiceAEGIS.class);
				intent.setAction("com.talsara.aegis.ENROLLMENT");
				intent.putExtra("sender_id", mailInfo);
				intent.putExtra("extra_registation_code", registrationCode);
				ServiceAEGIS.runIntentInService(ActivityEnrollmentOnePass.this, intent);

				// cancel before start makes each accepted reply restart the full 90 seconds rather
				// than continue an earlier countdown.
				m_timerEnrollment.cancel();
				m_timerEnrollment.start();

				m_progressDlg = MntUtil.startProgress(ActivityEnrollmentOnePass.this, null, m_res.getString(R.string.enroll___popup_device_enrollment));
			}
			else
			{
				// Every rejected attempt clears the enrollment tables, so the next attempt starts
				// from empty state.
				m_db.delete("DeviceInfo");
				m_db.delete("EnrollmentInfo");
				m_db.delete("TABLE_TEMP_INFO");

				// Known codes map to specific toasts. 210009 and unknown codes also append the
				// code in brackets, for example a 404 status shows the generic failure text
				// followed by [404].
				if(210009 == Integer.valueOf(errorCode).intValue())
				{
					MntUtil.sendToast(ActivityEnrollmentOnePass.this, m_res.getString(R.string.enroll___toast_invalid_server_host) + "[" + errorCode + "]");
				}
				else if(111201 == Integer.valueOf(errorCode).intValue())
				{
					// For the same code, the ID auth type shows a plain authentication failure
					// except for one agent type, which, like the other auth types, gets the
					// company-number wording.
					if(Agent.getAgentUserAuthType() == Agent.AGENT_USER_AUTH_VALUE_IS_ID)
					{
						if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CSI)
						{
							MntUtil.sendToast(ActivityEnrollmentOnePass.this, m_res.getString(R.string.enroll___toast_user_authentication_fail_companyNo));
						}
						else
						{
							MntUtil.sendToast(ActivityEnrollmentOnePass.this, m_res.getString(R.string.enroll___toast_user_authentication_fail));
						}
					}
					else
					{
						MntUtil.sendToast(ActivityEnrollmentOnePass.this, m_res.getString(R.string.enroll___toast_user_authentication_fail_companyNo));
					}
				}
				else if(111208 == Integer.valueOf(errorCode).intValue())
				{
					MntUtil.sendToast(ActivityEnrollmentOnePass.this, m_res.getString(R.string.enroll___toast_system_license_over));
				}
				else if(111211 == Integer.valueOf(errorCode).intValue())
				{
					MntUtil.sendToast(ActivityEnrollmentOnePass.this, m_res.getString(R.string.enroll___toast_enroll_imposible));
				}
				else if(111212 == Integer.valueOf(errorCode).intValue())
				{
					if(Agent.getAgentUserAuthType() == Agent.AGENT_USER_AUTH_VALUE_IS_ID)
					{
						MntUtil.sendToast(ActivityEnrollmentOnePass.this, m_res.getString(R.string.enroll___toast_user_authentication_fail));
					}
					else
					{
						MntUtil.sendToast(ActivityEnrollmentOnePass.this, m_res.getString(R.string.enroll___toast_user_authentication_fail_companyNo));
					}
				}
				else if(111213 == Integer.valueOf(errorCode).intValue())
				{
					MntUtil.sendToast(ActivityEnrollmentOnePass.this, m_res.getString(R.string.enroll___toast_company_code_fail));
				}
				else if(111214 == Integer.valueOf(errorCode).intValue())
				{
					MntUtil.sendToast(ActivityEnrollmentOnePass.this, m_res.getString(R.string.enroll___toast_fail_count_max));
				}
				else if(111304 == Integer.valueOf(errorCode).intValue())
				{
					MntUtil.sendToast(ActivityEnrollmentOnePass.this, m_res.getString(R.string.enroll___toast_already_enrolled));
				}
				else if(117001 == Integer.valueOf(errorCode).intValue())
				{
					MntUtil.sendToast(ActivityEnrollmentOnePass.this, m_res.getString(R.string.enroll___toast_same_employee_number));
				}
				else if(111401 == Integer.valueOf(errorCode).intValue())
				{
					MntUtil.sendToast(ActivityEnrollmentOnePass.this, m_res.getString(R.string.enroll___toast_not_exist_department_policy));
				}
				else
				{
					MntUtil.sendToast(ActivityEnrollmentOnePass.this, m_res.getString(R.string.enroll___toast_device_authentication_fail) + "[" + errorCode + "]");
				}
			}

			return true;
		}
	}

	/**
	 * activity intent action method
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		MntLog.writeD(TAG, "receive activity result: " + requestCode + ", " + resultCode);

		// switch unit. on activity result
		if(1001 == requestCode)
		{
		}
		else if(5471 == requestCode)
		{
			if(Activity.RESULT_OK == resultCode)
			{
			}
			else if(Activity.RESULT_CANCELED == resultCode)
			{
				// A cancelled usage-access screen still leaves the box checked. onResume corrects
				// it from the live state.
				m_cbUsageStats.setChecked(true);
			}
		}
		else if(5469 == requestCode)
		{
			// The overlay screen's result code does not report the grant, so the permission is
			// read live instead.
			if(MntPermission.checkAlertPermission(this) == true)
			{
				m_cbAlert.setChecked(true);
			}
		}
		else if(5472 == requestCode)
		{
			if(Activity.RESULT_OK == resultCode)
			{
			}
			else if(Activity.RESULT_CANCELED == resultCode)
			{
				MntUtil.sendToast(this, m_res.getString(R.string.enroll___toast_accessibility));
			}
		}
	}

	/**
	 * permission result callback method
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// 5468 is the runtime-permission request. All granted asks for the next missing
		// permission, giving one dialog per permission. For example, with A, B and C missing,
		// granting A asks for B, then C, then stops once checkPermission returns an empty array.
		// Any denial stops the chain with a toast.
		if(requestCode == 5468)
		{
			for(int i = 0 ; i < grantResults.length ; i++)
			{
				if(grantResults[i] != PackageManager.PERMISSION_GRANTED)
				{
					// An empty grantResults array leaves the flag true, so the next missing
					// permission is requested.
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
			// Reset so the next callback starts from true.
			isGrantedPermission = true;
		}
		else
		{
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * callback method of button click
	 */
	@Override
	public void onClick(View v)
	{
		int id = v.getId();

		// Agree runs the permission gate, then the input gate. The manufacturer type goes through
		// the helper app, and every other type goes straight to the confirmation dialog.
		if(R.id.btnAgree == id)
		{
			if(checkPermissionInfo() == false)
			{
				return;
			}

			if(checkEnrollmentInfo() == false)
			{
				return;
			}

			// Here enrollment waits for the helper. Its license activity is launched, and the
			// receiver calls enrollmentRequest only when an AEGIS_MANAGING_COMMAND_RESULT_INTERNAL
			// broadcast reports result 1 for activateManage.
			if(Agent.getAPIType(this) == Agent.AGENT_TYPE_MANUFACTURE)
			{
				if(MntApplication.checkInstalled(getPackageManager(), "com.talsara.aegis.mf.s") == false
					&& MntApplication.checkInstalled(getPackageManager(), "com.talsara.aegis.mf.l") == false )
				{
					MntUtil.sendToast(this, R.string.enroll___toast_permission_manufacture_api_check);
					return;
				}
				
				if(m_cbManufactureAPI.isChecked() == false)
				{
					MntUtil.sendToast(this, R.string.enroll___toast_permission_manufacture_api_check);
					return;
				}
				
				// Any existing progress dialog is replaced, so only the wait dialog is left in the
				// shared slot.
				if(m_progressDlg == null)
				{
					m_progressDlg = MntUtil.startProgress(this, R.string.popup___please_wait);
				}
				else
				{
					MntUtil.stopProgress(m_progressDlg);
					m_progressDlg = null;
					m_progressDlg = MntUtil.startProgress(this, R.string.popup___please_wait);
				}
				
				// The license activity is picked by device manufacturer. If no configured name
				// matches, nothing is launched and the wait dialog stays until the receiver closes
				// it.
				Resources res = getResources();
				if(MntDevice.getManufacturer().equals(res.getString(Agent.MANUFACTURE_SAMSUNG)))
				{
					ComponentName componentName = new ComponentName("com.talsara.aegis.mf.s", "com.talsara.aegis.mf.s.ActivityLicense");
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setComponent(componentName);
					intent.putExtra("finish", 0);
					startActivity(intent);
				}
				else if(MntDevice.getManufacturer().equals(res.getString(Agent.MANUFACTURE_LG)))
				{
					ComponentName componentName = new ComponentName("com.talsara.aegis.mf.l", "com.talsara.aegis.mf.l.ActivityLicense");
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setComponent(componentName);
					intent.putExtra("finish", 0);
					startActivity(intent);
				}
				else if(MntDevice.getManufacturer().equals(res.getString(Agent.MANUFACTURE_HUAWEI)))
				{
					ComponentName componentName = new ComponentName("com.talsara.aegis.mf.h", "com.talsara.aegis.mf.h.ActivityLicense");
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setComponent(componentName);
					intent.putExtra("finish", 0);
					startActivity(intent);
				}
			}
			else
			{
				enrollmentRequest();
			}
		}
		else if(R.id.btnRefuse == id)
		{
			// Refusing removes device admin and takes only this activity out of the list. Other
			// tracked activities stay.
			LibGDA.removeDeviceAdmin(this);
			MntUtil.removeActivity(this);
		}
	}

	/**
	 * back button press method
	 */
	@Override
	public void onBackPressed()
	{
		// Two-press exit: the first press shows a hint and arms m_exit for 2000 ms, and a second
		// press inside that window closes every tracked activity.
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

	/**
	 * key down method
	 * 
	 * 볼륨 다운 키 반복 입력 시 개발자 모드 히든 메뉴 표시
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				// The counter has to pass 10, so starting from 0 the twelfth quick press opens the
				// dialog, and it then starts again from 0.
				if(m_hiddenMenu > 10)
				{
					m_hiddenMenu = 0;

					final EditText input = new EditText(this);

					new AlertDialog.Builder(this, R.style.Theme_alert).setView(input).setTitle("developer mode").setPositiveButton(R.string.common___ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton)
						{
							String value = input.getText().toString();
							if(value != null)
							{
								// Only an exact match shows and enables the company code and
								// server host fields, which enrollmentRequest then reads instead
								// of the configured defaults.
								if("#100000*".equals(value))
								{
									m_etCompanyCode = (EditText)findViewById(R.id.etCompanyCode);
									m_etServerHost = (EditText)findViewById(R.id.etServerHost);

									m_etCompanyCode.setVisibility(View.VISIBLE);
									m_etCompanyCode.setEnabled(true);

									m_etServerHost.setVisibility(View.VISIBLE);
									m_etServerHost.setEnabled(true);
								}
							}
						}
					}).setNegativeButton(R.string.common___cancel, null).show();
				}
				else
				{
					m_hiddenMenu ++;
					m_handlerHiddenExit.sendEmptyMessageDelayed(0, 2000);
				}
				break;
		}

		// The key is still passed on, so volume-down keeps its normal effect.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * broadcast receiver object
	 */
	private BroadcastReceiver m_InternalReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Every received action cancels the timeout first, including helper install and
			// command-result broadcasts.
			if(m_timerEnrollment != null)
			{
				m_timerEnrollment.cancel();
			}
			if(mTimeout == true)
			{
				return;
			}
			String action = intent.getAction();
			if(action == null)
			{
				return;
			}
			
			// The current progress dialog is stopped for every action, but only some branches
			// below also clear the field.
			MntUtil.stopProgress(m_progressDlg);
			if("com.talsara.aegis.ENROLLMENT_SUCCESS".equals(action))
			{
				// 성공 메시지 전달
				MntUtil.sendToast(ActivityEnrollmentOnePass.this,R.string.enroll___toast_device_enrollment_success);
				
				// 비콘 서비스 실행
				if("on".equals(m_db.getValue("SettingInfo", "beacon_use", "off")) == true)
				{
					// 비콘 가젯이 지원되는 에이전트만 제어 되도록 분기 처리함.
					if(Arrays.binarySearch(Agent.getAgentGateTypeSignal(), 4) >= 0)
					{
						MntDB.getInstance(ActivityEnrollmentOnePass.this).setValue("SettingInfo", "beacon_use", "on");
						BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
						// 비콘가젯의 입실 또는 퇴실 활성화 여부를 확인 후 블루투스를 켠다.
						if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC && (ServiceBeaconScanner.checkEnableOnTimeIN() == true || ServiceBeaconScanner.checkEnableOnTimeOUT() == true && "on".equals(m_db.getValue("SettingInfo", "auto_bluetooth", "off") ) ))
						{
							if(BluetoothAdapter.STATE_OFF == adapter.getState())
							{
								adapter.enable();
							}
						}
						// 블루투스 활성화를 강제 처리함.
						if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CSI)
						{
							if(BluetoothAdapter.STATE_OFF == adapter.getState())
							{
								adapter.enable();
							}
						}
						// 일정 시간 후 비콘 스캐너 구동
						new Handler().postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
								MntUtil.stopProgress(m_progressDlg);
								m_progressDlg = null;
								Intent intent = new Intent(ActivityEnrollmentOnePass.this, ServiceBeaconScanner.class);
								int versionCodeTarget = MntApplication.getVersionCodeTarget(ActivityEnrollmentOnePass.this, getPackageName());
								if( versionCodeTarget >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
								{
									startForegroundService(intent);
								}
								else
								{
					               startService(intent);
								}
							}
						}, 5000L);
					}
				}
				// Every tracked activity is closed before the drawer screen opens, so back does
				// not return to enrollment.
				MntUtil.removeActivityAll();
				Intent intentDrawer = new Intent(ActivityEnrollmentOnePass.this, DrawerFrameActivity.class);
				intentDrawer.putExtra("Erollment", ActivityEnrollmentOnePass.TAG);
				startActivity(new Intent(intentDrawer));

			}
			else if("com.talsara.aegis.ENROLLMENT_FAIL".equals(action))
			{
				// Same cleanup as a rejected server reply, so timeouts and service failures also
				// leave no partial enrollment.
				m_db.delete("DeviceInfo");
				m_db.delete("EnrollmentInfo");
				m_db.delete("TABLE_TEMP_INFO");

				// The code arrives as a string. The timer sends "210005", and other codes come
				// from the sender of the failure broadcast.
				String code = intent.getStringExtra("extra_return_code");

				// 220202 asks the user to add an account and opens the system add-account screen.
				// 220203 and 220301 show a dialog with resolution text, and every other code gets
				// a toast with the code.
				if(220202 == Integer.valueOf(code).intValue())
				{
					MntUtil.sendToast(ActivityEnrollmentOnePass.this, R.string.enroll___toast_need_account);
					try
					{
						startActivity(new Intent(Settings.ACTION_ADD_ACCOUNT));
					}
					catch(Exception e)
					{
						MntLog.writeE(TAG, e);
					}
				}
				else if(220202 == Integer.valueOf(code).intValue() || 220203 == Integer.valueOf(code).intValue() || 220301 == Integer.valueOf(code).intValue())
				{
					new AlertDialog.Builder(ActivityEnrollmentOnePass.this, R.style.Theme_alert).setMessage(m_res.getString(R.string.enroll___toast_error_push_unable) + "[" + code + "].\n\n" + m_res.getString(R.string.enroll___popup_txt_push_unable_resolve)).setNegativeButton(R.string.common___cancel, null).show();
				}
				else
				{
					MntUtil.sendToast(ActivityEnrollmentOnePass.this, m_res.getString(R.string.enroll___toast_device_enrollment_fail) + "[" + code + "].");
				}
			}
			else if("com.talsara.aegis.PACKAGE_ADDED".equals(action))
			{
				String packageName = intent.getStringExtra("extra_package_name");
				if(packageName != null)
				{
					if("com.talsara.aegis.mf.s".equals(packageName))
					{
					}
					else if("com.talsara.aegis.mf.l".equals(packageName))
					{
					}
				}
			}
			else if("com.talsara.aegis.AEGIS_MANAGING_COMMAND_RESULT_INTERNAL".equals(action))
			{
				if(m_progressDlg != null)
				{
					MntUtil.stopProgress(m_progressDlg);
					m_progressDlg = null;
				}	
				
				// A missing extra reads as 0 and counts as failure. Result 1 marks the helper on
				// and, for activateManage, continues the agree flow by opening the enrollment
				// confirmation.
				int result = intent.getIntExtra("extra_result", 0);
				if(result == 1)
				{
					String commandType = intent.getStringExtra("commandType");
					m_db.setValue("SettingInfo", "manufacture_status", "on");
					if("activateManage".equals(commandType))
					{
						enrollmentRequest();
					}
				}
				else
				{
					m_db.setValue("SettingInfo", "manufacture_status", "off");
				}
			}
		}
	};
	
	// 서버 등록요청 타이머(90초)
	public class CountDownTimerEnrollment extends CountDownTimer
	{

		public CountDownTimerEnrollment(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish()
		{
			// setAction replaces the action passed to the constructor, so this is an
			// ENROLLMENT_FAIL broadcast with code 210005. The receiver here handles it like any
			// service failure: the tables are cleared and a toast shows the code.
			Intent intent = new Intent(ActivityEnrollment.class.getName());
			intent.setAction("com.talsara.aegis.ENROLLMENT_FAIL");
			intent.putExtra("extra_return_code", String.valueOf(210005));
			sendBroadcast(intent);
		}

		@Override
		public void onTick(long millisUntilFinished)
		{
		}
	};
}
