/*
 * Builds and runs a screen whose two buttons either open ActivityIntro or tear down the installed
 * helper packages and this app. onCreate loads the layout, logs memory figures, and resets
 * MntUtil's activity tracking. It then calls createControl to brand the screen by
 * Agent.getAgentType() and show whether a matching com.talsara.aegis.mf.* helper is installed.
 * After that, initialize fades the root in and registers the static package-removed receiver. The
 * static mContext and mTvMFinstalled let that receiver update the status text and uninstall this
 * app. onDestroy clears those fields and unregisters the receiver.
 */
package com.talsara.aegis.agent;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntApplication;
import com.talsara.aegis.mnt.MntDB;
import com.talsara.aegis.mnt.MntDevice;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntUtil;

public class ActivityRelease extends Activity implements View.OnClickListener
{

	/**
	 * Log tag taken from the class's simple name, so every MntLog entry from this screen is
	 * prefixed with "ActivityRelease".
	 */
	private static final String TAG = ActivityRelease.class.getSimpleName();

	/**
	 * Set to this activity in onCreate and cleared in onDestroy. It is static because the static
	 * m_receiverApp and onClick both use it to uninstall this app's own package.
	 */
	private static Context mContext = null;

	/**
	 * Static dialog that onDestroy stops through MntUtil.stopProgress and then nulls, but only
	 * when it is non-null.
	 */
	private static ProgressDialog mProgressDlg = null;

	/**
	 * Obtained when the activity object is constructed, before onCreate runs. createControl uses
	 * it only in the branch for AGENT_TYPE_MANUFACTURE_KPIC, to write the beacon setting.
	 */
	private MntDB mDB = MntDB.getInstance(this);
	
	/**
	 * Helper-install status line. It is static so the static m_receiverApp can recolor and retext
	 * it when a helper package is removed; onDestroy sets it back to null.
	 */
	private static TextView mTvMFinstalled = null;

	private Resources mRes = null;

	private RelativeLayout mRlRoot = null;

	private Button mBtnRegist = null;
	private Button mBtnDelete = null;

	private ImageView mIvIntroLogo = null;
	private ImageView mIvCompanyLogo = null;

	private TextView mTvTitle = null;
	private TextView mTvTitleSub = null;
	private TextView mTvVersion = null;
	
	private TextView mTvMFinstallDesc = null;

	/**
	 * Name of a screen to open, read from the "openActivity" extra. When that extra is absent and
	 * "request" is "appInstall", it is filled with FragmentAppStore's class name.
	 */
	private String mOpenActivity = null;
	/**
	 * Value of the "appId" extra, captured only in the "appInstall" fallback case of onCreate.
	 */
	private String mVerificationAppId = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		MntLog.writeD(TAG, TAG + " create");
		// Called before super.onCreate, so whatever MntUtil configures is already in force while
		// the layout is inflated.
		MntUtil.StrictModeEnableDefaults(this);

		super.onCreate(savedInstanceState);

		// The layout must be set before createControl, because every findViewById in it reads from
		// this content view.
		setContentView(R.layout.activity_release);

		try
		{
		
			mRes = getResources();
			
			mContext = this;
			
			// getMemoryClass reports the per-app heap limit in megabytes, so the log reads, for
			// example, "per-application memory size: 256MB".
			String appLabel = "per-application memory size: " + ((ActivityManager)getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() + "MB";
			MntLog.writeI(TAG, appLabel);
			// These three lines log the Runtime heap maximum, current total and free sizes in
			// bytes. The Korean labels name those three figures.
			MntLog.writeI(TAG, "heap 최대크기: " + Runtime.getRuntime().maxMemory());
			MntLog.writeI(TAG, "heap 크기: " + Runtime.getRuntime().totalMemory());
			MntLog.writeI(TAG, "heap 사용가능 크기: " + Runtime.getRuntime().freeMemory());

			// Drops MntUtil's previously tracked activities and then tracks this one, so the later
			// removeActivity(this) in onClick has an entry to remove.
			MntUtil.removeActivityAll();
			MntUtil.addActivity(this);

			// createControl always returns true in the shown code, so initialize runs unless
			// createControl throws. A throw jumps to the outer catch, which clears mOpenActivity
			// and skips the intent parsing below.
			if(createControl() == true)
			{
				initialize();
			}

			Intent intent = getIntent();
			// A missing extra yields null here, and that null is what lets the "appInstall"
			// fallback below apply.
			mOpenActivity = intent.getStringExtra("openActivity");
			MntLog.writeD(TAG, "[" + TAG + "] openActivity: " + mOpenActivity);

			String strRequest = null;
			// Reading the extra is wrapped on its own, so a failure only leaves strRequest null
			// instead of aborting the rest of onCreate.
			try
			{
				strRequest = getIntent().getStringExtra("request");
			}
			catch(Exception e)
			{
				MntLog.writeE(TAG, e);
				strRequest = null;
			}

			// The fallback applies only when no explicit screen was requested and the request is
			// exactly "appInstall". For example, extras {request: "appInstall", appId: "x"} give
			// mOpenActivity = FragmentAppStore's name and mVerificationAppId = "x".
			if(mOpenActivity == null && strRequest != null && "appInstall".equals(strRequest) == true)
			{
				mOpenActivity = FragmentAppStore.class.getName();
				mVerificationAppId = getIntent().getStringExtra("appId");
			}
		}
		catch(Exception e)
		{
			// Any failure in setup leaves no screen to open, whatever had been read before the
			// exception.
			mOpenActivity = null;
			MntLog.writeE(TAG, e);
		}
	}

	@Override
	public void onResume()
	{
		MntLog.writeD(TAG, "[" + TAG + "] resume");

		super.onResume();
	}

	@Override
	public void onPause()
	{
		MntLog.writeD(TAG, "[" + TAG + "] pause");

		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		MntLog.writeD(TAG, "[" + TAG + "] destroy");

		// super.onDestroy runs first, and the cleanup below is guarded by one try, so a failure in
		// it is only logged.
		super.onDestroy();

		try
		{
			// The dialog is static, so it is stopped and released here to stop it outliving this
			// instance.
			if(mProgressDlg != null)
			{
				MntUtil.stopProgress(mProgressDlg);
				mProgressDlg = null;
			}

			mRes = null;

			// The static fields are cleared so the static receiver no longer references this
			// destroyed activity's context or view.
			mContext = null;
			
			mTvMFinstalled = null;
			
			// m_receiverApp is initialized statically, so this check is always true. If initialize
			// failed before registerReceiver, unregisterReceiver throws IllegalArgumentException,
			// which the catch below logs.
			if(m_receiverApp != null)
			{
				unregisterReceiver(m_receiverApp);
			}
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
		}
	}

	/**
	 * Finds the views once and then applies branding for the current Agent.getAgentType(). Each
	 * field is looked up only while null, so repeat calls reuse the views already found. Both
	 * manufacturer views start INVISIBLE and become VISIBLE only in branches that handle the
	 * helper status. The status text defaults to the com.talsara.aegis.mf.s app name plus
	 * request_release_mf_desc. It switches to that manufacturer's helper name plus
	 * request_release_mf_installed only when the device manufacturer matches a constant and its
	 * helper package is installed. Returns true on every path.
	 */
	public boolean createControl()
	{
		if(mRlRoot == null)
		{
			mRlRoot = (RelativeLayout)findViewById(R.id.rlRoot);
		}
		if(mTvVersion == null)
		{
			mTvVersion = (TextView)findViewById(R.id.tvCopyRightnVersion);
		}
		if(mIvCompanyLogo == null)
		{
			mIvCompanyLogo = (ImageView)findViewById(R.id.ivIntroCompany);
		}
		if(mBtnRegist == null)
		{
			mBtnRegist = (Button)findViewById(R.id.btnRegist);
			// The activity itself is the click listener, and onClick routes by view id.
			mBtnRegist.setOnClickListener(this);
		}
		if(mBtnDelete == null)
		{
			mBtnDelete = (Button)findViewById(R.id.btnRemove);
			mBtnDelete.setOnClickListener(this);
		}
		
		if(mTvMFinstallDesc == null)
		{
			mTvMFinstallDesc = (TextView)findViewById(R.id.tvManufactureDesc);
			// Hidden by default, so agent types whose branch never handles the helper status leave
			// it invisible.
			mTvMFinstallDesc.setVisibility(View.INVISIBLE);
		}
		
		if(mTvMFinstalled == null)
		{
			mTvMFinstalled = (TextView)findViewById(R.id.tvManufactureInstall);
			mTvMFinstalled.setVisibility(View.INVISIBLE);
		}

		// Unlike the branches below, this one shows the helper status unconditionally, without
		// checking Agent.getAPIType.
		if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW)
		{
			mIvIntroLogo = (ImageView)findViewById(R.id.ivIntroIcon);
			// Resources.getDrawable(int, Theme) exists only from API 21. Older devices use the
			// one-argument form, and the null theme here keeps the two paths equivalent.
			if(android.os.Build.VERSION.SDK_INT < 21)
			{
				mIvIntroLogo.setBackground(getResources().getDrawable(R.drawable.img_company_logo_amore_new));
			}
			else
			{
				mIvIntroLogo.setBackground(getResources().getDrawable(R.drawable.img_company_logo_amore_new, null));
			}

			mTvVersion.setVisibility(View.GONE);
			mIvCompanyLogo.setVisibility(View.GONE);
			
			mTvMFinstallDesc.setVisibility(View.VISIBLE);
			mTvMFinstalled.setVisibility(View.VISIBLE);
			// The default text always names the com.talsara.aegis.mf.s app, even when the device
			// matches another manufacturer whose helper is not installed.
			mTvMFinstalled.setText(MntApplication.getName(this, "com.talsara.aegis.mf.s") + " " + getString(R.string.request_release_mf_desc));

			// Manufacturer constants are resource ids, so each is resolved to a string and
			// compared exactly to MntDevice.getManufacturer(). The first match wins, and the
			// checks below follow the same order.
			if (MntDevice.getManufacturer().equals(getResources().getString(Agent.MANUFACTURE_SAMSUNG)))
			{
				if(MntApplication.checkInstalled(this.getPackageManager(), "com.talsara.aegis.mf.s") == true)
				{
					mTvMFinstalled.setText(MntApplication.getName(this, "com.talsara.aegis.mf.s") + " " + getString(R.string.request_release_mf_installed));
				}
			}
			else if (MntDevice.getManufacturer().equals(getResources().getString(Agent.MANUFACTURE_LG)))
			{
				if(MntApplication.checkInstalled(this.getPackageManager(), "com.talsara.aegis.mf.l") == true)
				{
					mTvMFinstalled.setText(MntApplication.getName(this, "com.talsara.aegis.mf.l") + " " + getString(R.string.request_release_mf_installed));
				}
			}
			else if (MntDevice.getManufacturer().equals(getResources().getString(Agent.MANUFACTURE_HUAWEI)))
			{
				if(MntApplication.checkInstalled(this.getPackageManager(), "com.talsara.aegis.mf.h") == true)
				{
					mTvMFinstalled.setText(MntApplication.getName(this, "com.talsara.aegis.mf.h") + " " + getString(R.string.request_release_mf_installed));
				}
			}
			else if(MntDevice.getManufacturer().equals(getResources().getString(Agent.MANUFACTURE_XIAOMI)))
			{
				if(MntApplication.checkInstalled(this.getPackageManager(), "com.talsara.aegis.mf.x") == true)
				{
					mTvMFinstalled.setText(MntApplication.getName(this, "com.talsara.aegis.mf.x") + " " + getString(R.string.request_release_mf_installed));
				}
			}
		}
		else if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC)
		{
			mIvIntroLogo =  (ImageView)findViewById(R.id.ivIntroIcon);
			if(android.os.Build.VERSION.SDK_INT < 21)
			{
				mIvIntroLogo.setBackground(getResources().getDrawable(R.drawable.img_intro___intro_post_naju_logo));
				mIvCompanyLogo.setBackground(getResources().getDrawable(R.drawable.img_intro___intro_title_aegis_companylogo_kpic));
			}
			else
			{
				mIvIntroLogo.setBackground(getResources().getDrawable(R.drawable.img_intro___intro_post_naju_logo, null));
				mIvCompanyLogo.setBackground(getResources().getDrawable(R.drawable.img_intro___intro_title_aegis_companylogo_kpic, null));
			}

			TextView tvVersion = (TextView)findViewById(R.id.tvVersion);
			tvVersion.setText(MntApplication.getVersionName(this, getPackageName()));
			tvVersion.setVisibility(View.INVISIBLE);
			mTvVersion.setVisibility(View.INVISIBLE);

			// Each createControl pass through this branch writes "on" to beacon_use under
			// SettingInfo.
			mDB.setValue("SettingInfo", "beacon_use", "on");

			// Helper status appears only when the API type is AGENT_TYPE_MANUFACTURE. This branch
			// checks three manufacturer constants and has no XIAOMI case.
			if(Agent.getAPIType(this)  == Agent.AGENT_TYPE_MANUFACTURE)
			{
				mTvMFinstallDesc.setVisibility(View.VISIBLE);
				mTvMFinstalled.setVisibility(View.VISIBLE);
				mTvMFinstalled.setText(MntApplication.getName(this, "com.talsara.aegis.mf.s") + " " + getString(R.string.request_release_mf_desc));

				if (MntDevice.getManufacturer().equals(getResources().getString(Agent.MANUFACTURE_SAMSUNG)))
				{
					if(MntApplication.checkInstalled(this.getPackageManager(), "com.talsara.aegis.mf.s") == true)
					{
						mTvMFinstalled.setText(MntApplication.getName(this, "com.talsara.aegis.mf.s") + " " + getString(R.string.request_release_mf_installed));
					}
				}
				else if (MntDevice.getManufacturer().equals(getResources().getString(Agent.MANUFACTURE_LG)))
				{
					if(MntApplication.checkInstalled(this.getPackageManager(), "com.talsara.aegis.mf.l") == true)
					{
						mTvMFinstalled.setText(MntApplication.getName(this, "com.talsara.aegis.mf.l") + " " + getString(R.string.request_release_mf_installed));
					}
				}
				else if (MntDevice.getManufacturer().equals(getResources().getString(Agent.MANUFACTURE_HUAWEI)))
				{
					if(MntApplication.checkInstalled(this.getPackageManager(), "com.talsara.aegis.mf.h") == true)
					{
						mTvMFinstalled.setText(MntApplication.getName(this, "com.talsara.aegis.mf.h") + " " + getString(R.string.request_release_mf_installed));
					}
				}
			}
		}
		else if(Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_FSS)
		{
			TextView tvVersion = (TextView)findViewById(R.id.tvVersion);
			tvVersion.setText(MntApplication.getVersionName(this, getPackageName()));
			tvVersion.setVisibility(View.VISIBLE);

			mIvIntroLogo = (ImageView)findViewById(R.id.ivIntroIcon);
			mIvIntroLogo.setVisibility(View.GONE);

			mTvVersion.setVisibility(View.GONE);
			mIvCompanyLogo.setVisibility(View.GONE);
		}
		else if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_COMMON || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_HIDEA || Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_TALSARA_V_GATE
			|| Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_TALSARA_MDM || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CSI
			|| Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_TIME_TECH || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KLT)
		{
			// This grouped branch changes no branding and only fills in the helper status. It
			// checks four manufacturer constants, including XIAOMI.
			if(Agent.getAPIType(this) == Agent.AGENT_TYPE_MANUFACTURE)
			{
				mTvMFinstallDesc.setVisibility(View.VISIBLE);
				mTvMFinstalled.setVisibility(View.VISIBLE);
				mTvMFinstalled.setText(MntApplication.getName(this, "com.talsara.aegis.mf.s") + " " + getString(R.string.request_release_mf_desc));

				if (MntDevice.getManufacturer().equals(getResources().getString(Agent.MANUFACTURE_SAMSUNG)))
				{
					if(MntApplication.checkInstalled(this.getPackageManager(), "com.talsara.aegis.mf.s") == true)
					{
						mTvMFinstalled.setText(MntApplication.getName(this, "com.talsara.aegis.mf.s") + " " + getString(R.string.request_release_mf_installed));
					}
				}
				else if (MntDevice.getManufacturer().equals(getResources().getString(Agent.MANUFACTURE_LG)))
				{
					if(MntApplication.checkInstalled(this.getPackageManager(), "com.talsara.aegis.mf.l") == true)
					{
						mTvMFinstalled.setText(MntApplication.getName(this, "com.talsara.aegis.mf.l") + " " + getString(R.string.request_release_mf_installed));
					}
				}
				else if (MntDevice.getManufacturer().equals(getResources().getString(Agent.MANUFACTURE_HUAWEI)))
				{
					if(MntApplication.checkInstalled(this.getPackageManager(), "com.talsara.aegis.mf.h") == true)
					{
						mTvMFinstalled.setText(MntApplication.getName(this, "com.talsara.aegis.mf.h") + " " + getString(R.string.request_release_mf_installed));
					}
				}
				else if(MntDevice.getManufacturer().equals(getResources().getString(Agent.MANUFACTURE_XIAOMI)))
				{
					if(MntApplication.checkInstalled(this.getPackageManager(), "com.talsara.aegis.mf.x") == true)
					{
						mTvMFinstalled.setText(MntApplication.getName(this, "com.talsara.aegis.mf.x") + " " + getString(R.string.request_release_mf_installed));
					}
				}
			}
		}
		else if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON)
		{
			// The title views are looked up only in the branches that set titles. In this branch
			// they get fixed literal texts instead of string resources.
			mTvTitle = (TextView)findViewById(R.id.ivIntroText);
			mTvTitleSub = (TextView)findViewById(R.id.ivIntroTextSub);

			mTvTitle.setText("ACME");
			mTvTitleSub.setText("Safer");

			mIvIntroLogo = (ImageView)findViewById(R.id.ivIntroIcon);
			if(android.os.Build.VERSION.SDK_INT < 21)
			{
				mIvIntroLogo.setBackground(getResources().getDrawable(R.drawable.img_intro___intro_title_common));
			}
			else
			{
				mIvIntroLogo.setBackground(getResources().getDrawable(R.drawable.img_intro___intro_title_common, null));
			}
			
			// Same helper-status logic as the KPIC branch: only under the manufacture API type and
			// for three manufacturer constants.
			if(Agent.getAPIType(this)  == Agent.AGENT_TYPE_MANUFACTURE)
			{
				mTvMFinstallDesc.setVisibility(View.VISIBLE);
				mTvMFinstalled.setVisibility(View.VISIBLE);
				mTvMFinstalled.setText(MntApplication.getName(this, "com.talsara.aegis.mf.s") + " " + getString(R.string.request_release_mf_desc));

				if (MntDevice.getManufacturer().equals(getResources().getString(Agent.MANUFACTURE_SAMSUNG)))
				{
					if(MntApplication.checkInstalled(this.getPackageManager(), "com.talsara.aegis.mf.s") == true)
					{
						mTvMFinstalled.setText(MntApplication.getName(this, "com.talsara.aegis.mf.s") + " " + getString(R.string.request_release_mf_installed));
					}
				}
				else if (MntDevice.getManufacturer().equals(getResources().getString(Agent.MANUFACTURE_LG)))
				{
					if(MntApplication.checkInstalled(this.getPackageManager(), "com.talsara.aegis.mf.l") == true)
					{
						mTvMFinstalled.setText(MntApplication.getName(this, "com.talsara.aegis.mf.l") + " " + getString(R.string.request_release_mf_installed));
					}
				}
				else if (MntDevice.getManufacturer().equals(getResources().getString(Agent.MANUFACTURE_HUAWEI)))
				{
					if(MntApplication.checkInstalled(this.getPackageManager(), "com.talsara.aegis.mf.h") == true)
					{
						mTvMFinstalled.setText(MntApplication.getName(this, "com.talsara.aegis.mf.h") + " " + getString(R.string.request_release_mf_installed));
					}
				}
			}
		}
		else if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KAI)
		{
			mTvTitle = (TextView)findViewById(R.id.ivIntroText);
			mTvTitleSub = (TextView)findViewById(R.id.ivIntroTextSub);

			// The two title lines come from string resources, so they can be localized without
			// code changes.
			String companyName1 = getResources().getString(R.string.common___app_name_kai_1);
			String companyName2 = getResources().getString(R.string.common___app_name_kai_2);

			mTvTitle.setText(companyName1);
			mTvTitleSub.setText(companyName2);

			mIvIntroLogo = (ImageView)findViewById(R.id.ivIntroIcon);
			if(android.os.Build.VERSION.SDK_INT < 21)
			{
				mIvIntroLogo.setBackground(getResources().getDrawable(R.drawable.img_intro___intro_title_common));
			}
			else
			{
				mIvIntroLogo.setBackground(getResources().getDrawable(R.drawable.img_intro___intro_title_common, null));
			}
			
			// Helper status is checked for three manufacturer constants, with no XIAOMI case.
			if(Agent.getAPIType(this)  == Agent.AGENT_TYPE_MANUFACTURE)
			{
				mTvMFinstallDesc.setVisibility(View.VISIBLE);
				mTvMFinstalled.setVisibility(View.VISIBLE);
				mTvMFinstalled.setText(MntApplication.getName(this, "com.talsara.aegis.mf.s") + " " + getString(R.string.request_release_mf_desc));

				if (MntDevice.getManufacturer().equals(getResources().getString(Agent.MANUFACTURE_SAMSUNG)))
				{
					if(MntApplication.checkInstalled(this.getPackageManager(), "com.talsara.aegis.mf.s") == true)
					{
						mTvMFinstalled.setText(MntApplication.getName(this, "com.talsara.aegis.mf.s") + " " + getString(R.string.request_release_mf_installed));
					}
				}
				else if (MntDevice.getManufacturer().equals(getResources().getString(Agent.MANUFACTURE_LG)))
				{
					if(MntApplication.checkInstalled(this.getPackageManager(), "com.talsara.aegis.mf.l") == true)
					{
						mTvMFinstalled.setText(MntApplication.getName(this, "com.talsara.aegis.mf.l") + " " + getString(R.string.request_release_mf_installed));
					}
				}
				else if (MntDevice.getManufacturer().equals(getResources().getString(Agent.MANUFACTURE_HUAWEI)))
				{
					if(MntApplication.checkInstalled(this.getPackageManager(), "com.talsara.aegis.mf.h") == true)
					{
						mTvMFinstalled.setText(MntApplication.getName(this, "com.talsara.aegis.mf.h") + " " + getString(R.string.request_release_mf_installed));
					}
				}
			}
		}
		else if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_LOTTE_CARD)
		{
			// Titles come from the two lotte_card string resources, and the helper status below
			// covers all four manufacturer constants.
			mTvTitle = (TextView)findViewById(R.id.ivIntroText);
			mTvTitleSub = (TextView)findViewById(R.id.ivIntroTextSub);

			String companyName1 = getResources().getString(R.string.common___app_name_lotte_card_1);
			String companyName2 = getResources().getString(R.string.common___app_name_lotte_card_2);

			mTvTitle.setText(companyName1);
			mTvTitleSub.setText(companyName2);

			mIvIntroLogo = (ImageView)findViewById(R.id.ivIntroIcon);
			if(android.os.Build.VERSION.SDK_INT < 21)
			{
				mIvIntroLogo.setBackground(getResources().getDrawable(R.drawable.img_intro___intro_title_common));
			}
			else
			{
				mIvIntroLogo.setBackground(getResources().getDrawable(R.drawable.img_intro___intro_title_common, null));
			}
			
			if(Agent.getAPIType(this)  == Agent.AGENT_TYPE_MANUFACTURE)
			{
				mTvMFinstallDesc.setVisibility(View.VISIBLE);
				mTvMFinstalled.setVisibility(View.VISIBLE);
				mTvMFinstalled.setText(MntApplication.getName(this, "com.talsara.aegis.mf.s") + " " + getString(R.string.request_release_mf_desc));

				if (MntDevice.getManufacturer().equals(getResources().getString(Agent.MANUFACTURE_SAMSUNG)))
				{
					if(MntApplication.checkInstalled(this.getPackageManager(), "com.talsara.aegis.mf.s") == true)
					{
						mTvMFinstalled.setText(MntApplication.getName(this, "com.talsara.aegis.mf.s") + " " + getString(R.string.request_release_mf_installed));
					}
				}
				else if (MntDevice.getManufacturer().equals(getResources().getString(Agent.MANUFACTURE_LG)))
				{
					if(MntApplication.checkInstalled(this.getPackageManager(), "com.talsara.aegis.mf.l") == true)
					{
						mTvMFinstalled.setText(MntApplication.getName(this, "com.talsara.aegis.mf.l") + " " + getString(R.string.request_release_mf_installed));
					}
				}
				else if (MntDevice.getManufacturer().equals(getResources().getString(Agent.MANUFACTURE_HUAWEI)))
				{
					if(MntApplication.checkInstalled(this.getPackageManager(), "com.talsara.aegis.mf.h") == true)
					{
						mTvMFinstalled.setText(MntApplication.getName(this, "com.talsara.aegis.mf.h") + " " + getString(R.string.request_release_mf_installed));
					}
				}
				else if(MntDevice.getManufacturer().equals(getResources().getString(Agent.MANUFACTURE_XIAOMI)))
				{
					if(MntApplication.checkInstalled(this.getPackageManager(), "com.talsara.aegis.mf.x") == true)
					{
						mTvMFinstalled.setText(MntApplication.getName(this, "com.talsara.aegis.mf.x") + " " + getString(R.string.request_release_mf_installed));
					}
				}
			}
		}
		else if(Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_KOPO)
		{
			mTvTitle = (TextView)findViewById(R.id.ivIntroText);
			mTvTitleSub = (TextView)findViewById(R.id.ivIntroTextSub);

			mTvTitle.setText("예시기관");
			mTvTitleSub.setText("앱스토어");
			// TextView.setTextSize(float) takes scaled pixels, so this subtitle scales with the
			// user's font-size setting.
			mTvTitleSub.setTextSize(40);

			mIvIntroLogo = (ImageView)findViewById(R.id.ivIntroIcon);
			if(android.os.Build.VERSION.SDK_INT < 21)
			{
				mIvIntroLogo.setBackground(getResources().getDrawable(R.drawable.img_intro___intro_title_common));
			}
			else
			{
				mIvIntroLogo.setBackground(getResources().getDrawable(R.drawable.img_intro___intro_title_common, null));
			}
			
			// Helper status is checked for three manufacturer constants.
			if(Agent.getAPIType(this)  == Agent.AGENT_TYPE_MANUFACTURE)
			{
				mTvMFinstallDesc.setVisibility(View.VISIBLE);
				mTvMFinstalled.setVisibility(View.VISIBLE);
				mTvMFinstalled.setText(MntApplication.getName(this, "com.talsara.aegis.mf.s") + " " + getString(R.string.request_release_mf_desc));

				if (MntDevice.getManufacturer().equals(getResources().getString(Agent.MANUFACTURE_SAMSUNG)))
				{
					if(MntApplication.checkInstalled(this.getPackageManager(), "com.talsara.aegis.mf.s") == true)
					{
						mTvMFinstalled.setText(MntApplication.getName(this, "com.talsara.aegis.mf.s") + " " + getString(R.string.request_release_mf_installed));
					}
				}
				else if (MntDevice.getManufacturer().equals(getResources().getString(Agent.MANUFACTURE_LG)))
				{
					if(MntApplication.checkInstalled(this.getPackageManager(), "com.talsara.aegis.mf.l") == true)
					{
						mTvMFinstalled.setText(MntApplication.getName(this, "com.talsara.aegis.mf.l") + " " + getString(R.string.request_release_mf_installed));
					}
				}
				else if (MntDevice.getManufacturer().equals(getResources().getString(Agent.MANUFACTURE_HUAWEI)))
				{
					if(MntApplication.checkInstalled(this.getPackageManager(), "com.talsara.aegis.mf.h") == true)
					{
						mTvMFinstalled.setText(MntApplication.getName(this, "com.talsara.aegis.mf.h") + " " + getString(R.string.request_release_mf_installed));
					}
				}
			}
		}
		else
		{
			String copyrightText = "Copyright © ExampleCorp. All Rights Reserved | " + Agent.getAgentBranchCompanyCode() + " | V" +
					MntApplication.getVersionName(this, getPackageName());
			// the last 9 characters (version part) are shown in a different size
			Spannable spannable = new SpannableStringBuilder(copyrightText);
			// The span runs from length-9 to length. With an 80-character string it covers indices
			// 71 through 79. AbsoluteSizeSpan's int constructor is in pixels, so those characters
			// render at 35 px. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the
			// span.
			spannable.setSpan(new AbsoluteSizeSpan(35), copyrightText.length()-9, copyrightText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mTvVersion.setText(spannable);
		}
		return true;
	}

	/**
	 * Runs once after createControl. Failures are only logged and it always returns true, so
	 * onCreate continues even if the fade or the receiver registration fails.
	 */
	public boolean initialize()
	{
		try
		{
			// This system property is process-wide, so HttpURLConnection stops reusing persistent
			// connections for the whole app, not just this screen.
			System.setProperty("http.keepAlive", "false");

			// Fades the root from fully transparent (0) to opaque (1) over 1000 ms. mRlRoot must
			// already be set by createControl, or this throws and the receiver below is never
			// registered.
			Animation anim = new AlphaAnimation(0, 1);
			anim.setDuration(1000);
			mRlRoot.startAnimation(anim);

			// Hands the handler, this activity and 1700 to MntUtil.sendMessage. The handler's
			// callback returns true for every message.
			MntUtil.sendMessage(m_handlerInitailize, 0, 0, 0, this, 1700);
			
			IntentFilter iFilter = new IntentFilter();
			iFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
			// ACTION_PACKAGE_REMOVED intents carry a "package:" data URI, so without this data
			// scheme the filter would match none of them.
			iFilter.addDataScheme("package");
			registerReceiver(m_receiverApp, iFilter);
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
		}

		return true;
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();

	}

	/**
	 * Handles the two buttons wired in createControl. Any exception is logged, so a failed launch,
	 * broadcast or uninstall leaves the screen as it is.
	 */
	@Override
	public void onClick(View view)
	{
		try
		{
			int id = view.getId();

			if(id == R.id.btnRegist)
			{
				// Requests the animation_appear enter animation with no exit animation for the
				// transition to ActivityIntro.
				overridePendingTransition(R.anim.animation_appear, 0);

				Intent i = new Intent(this, ActivityIntro.class);
				// FLAG_ACTIVITY_NEW_TASK starts ActivityIntro in its own task. Afterwards this
				// activity is only removed from MntUtil's tracking; finish is never called here.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);

				MntUtil.removeActivity(this);
			}
			else if(id == R.id.btnRemove)
			{
				// Release does nothing for the agent type excluded by this condition.
				if(Agent.getAgentType() != Agent.AGENT_TYPE_STANDARD_SCLGAS)
				{
					// Everything in this block depends on com.talsara.aegis.mf.s being installed,
					// even though the branches inside act on whichever helper
					// Agent.getManufactureAppId reports.
					if(MntApplication.checkInstalled(this.getPackageManager(), "com.talsara.aegis.mf.s") == true)
					{
						MntLog.writeI(TAG, ">>>>> SEND BROADCAST: com.talsara.aegis.AEGIS_MANAGING_COMMAND");
						String manufactureAppId = Agent.getManufactureAppId(this);
						// equalsIgnoreCase lets the reported id match regardless of case. Each
						// matched helper branch ends with an uninstall and a return, so the mf.l
						// check further down is skipped.
						if ("com.talsara.aegis.mf.s".equalsIgnoreCase(manufactureAppId))
						{
							String manufactureAppVersion = MntApplication.getVersionName(this, manufactureAppId);

							// Versions are compared as Strings with compareTo, character by
							// character, so "3.1" versus "3.0" gives a positive result and takes
							// this branch.
							if(manufactureAppVersion.compareTo(Agent.MANUFACTURE_SAMSUNG_AGENT_VERSION_30) >= 0)
							{
								// Newer helpers are sent to their own ActivityLicense with a
								// launcher intent. The extras "finish" = 0 and "extra_action_type"
								// = "release" tell it what to do.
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
								// Older helpers get the managing-command broadcast instead, with
								// commandType "deactivateManage" and this app's agent type.
								Intent intent = new Intent();
								intent.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND");
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("commandType", "deactivateManage");
								intent.putExtra("extra_agent_type", Agent.getAgentType());
								sendBroadcast(intent);
							}

							// The helper's uninstall is requested after the release request,
							// whichever of the two paths above was taken.
							MntApplication.uninstallApk(this, "com.talsara.aegis.mf.s");
							return;
						}
						else if ("com.talsara.aegis.mf.l".equalsIgnoreCase(manufactureAppId))
						{
							String manufactureAppVersion = MntApplication.getVersionName(this, manufactureAppId);
							if(manufactureAppVersion.compareTo(Agent.MANUFACTURE_LG_AGENT_VERSION_20) >= 0)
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

							MntApplication.uninstallApk(this, "com.talsara.aegis.mf.l");
							return;
						}
						else if ("com.talsara.aegis.mf.h".equalsIgnoreCase(manufactureAppId))
						{
							String manufactureAppVersion = MntApplication.getVersionName(this, manufactureAppId);
							if(manufactureAppVersion.compareTo(Agent.MANUFACTURE_HUAWEI_AGENT_VERSION) >= 0)
							{
								ComponentName componentName = new ComponentName("com.talsara.aegis.mf.h", "com.talsara.aegis.mf.h.ActivityLicense");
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

							MntApplication.uninstallApk(this, "com.talsara.aegis.mf.h");
							return;
						}
						else if ("com.talsara.aegis.mf.x".equalsIgnoreCase(manufactureAppId))
						{
							String manufactureAppVersion = MntApplication.getVersionName(this, manufactureAppId);
							if(manufactureAppVersion.compareTo(Agent.MANUFACTURE_XIAOMI_AGENT_VERSION) >= 0)
							{
								ComponentName componentName = new ComponentName("com.talsara.aegis.mf.x", "com.talsara.aegis.mf.x.ActivityLicense");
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

							MntApplication.uninstallApk(this, "com.talsara.aegis.mf.x");
							return;
						}
						else
						{
							// The reported helper id matched none of the four, so only the
							// broadcast is sent. There is no return, so control falls through to
							// the mf.l check below.
							Intent intent = new Intent();
							intent.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND");
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("commandType", "deactivateManage");
							intent.putExtra("extra_agent_type", Agent.getAgentType());
							sendBroadcast(intent);
						}
					}
					
					// For example, a device with only com.talsara.aegis.mf.l installed skips the
					// block above, gets the broadcast here, and has mf.l uninstalled while this
					// app stays. With neither helper installed, the else branch uninstalls this
					// app itself.
					if(MntApplication.checkInstalled(this.getPackageManager(), "com.talsara.aegis.mf.l") == true)
					{
						MntLog.writeI(TAG, ">>>>> SEND BROADCAST: com.talsara.aegis.AEGIS_MANAGING_COMMAND");
						Intent intent = new Intent();
						intent.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND");
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("commandType", "deactivateManage");
						intent.putExtra("extra_agent_type", Agent.getAgentType());
						sendBroadcast(intent);
						
						MntApplication.uninstallApk(this, "com.talsara.aegis.mf.l");
					}
					else
					{
						// Uses the static mContext set in onCreate, so this only works while the
						// activity is alive.
						MntApplication.uninstallApk(mContext, mContext.getPackageName());
					}
				}
			}
		}
		catch (Exception e)
		{
			MntLog.writeE(TAG, e);
		}
	}

	// When a manufacturer helper app is removed, show it as deleted and uninstall this app as well
	private static BroadcastReceiver m_receiverApp = new BroadcastReceiver()
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Runs on the main thread for each removal broadcast. Failures, including a null
			// mContext or mTvMFinstalled after onDestroy, are only logged.
			try
			{
				String action = intent.getAction();
				MntLog.writeI(TAG, ">>>>> RECEIVE BROADCAST: " + action);

				if(Intent.ACTION_PACKAGE_REMOVED.equals(action))
				{
					// Removes the "package:" prefix from the data URI, so
					// "package:com.talsara.aegis.mf.l" becomes "com.talsara.aegis.mf.l".
					String packageName = intent.getData().toString().replace("package:", "");
					if("com.talsara.aegis.mf.s".equals(packageName) || "com.talsara.aegis.mf.l".equals(packageName) || "com.talsara.aegis.mf.h".equals(packageName) || "com.talsara.aegis.mf.x".equals(packageName))
					{
						// Writes to the static status view from the last created instance, using
						// the receiving context for the color and string.
						mTvMFinstalled.setTextColor(ContextCompat.getColor(context, R.color.common_deleted));
						mTvMFinstalled.setText(context.getString(R.string.request_release_mf_deleted));
						
						MntApplication.uninstallApk(mContext, mContext.getPackageName());
						
					}
				}
			}
			catch(Exception e)
			{
				MntLog.writeE(TAG, e);
			}
		}
	};

	/**
	 * Returns true for every message, which marks it as handled, so the Handler's own
	 * handleMessage is never called.
	 */
	private class IncomingHandlerCallback implements Handler.Callback
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			return true;
		}
	}

	/**
	 * The single-argument Handler constructor binds to the Looper of the thread that constructs
	 * the activity, which is the thread that later receives the message posted in initialize.
	 */
	private Handler m_handlerInitailize = new Handler(new IncomingHandlerCallback());
}
