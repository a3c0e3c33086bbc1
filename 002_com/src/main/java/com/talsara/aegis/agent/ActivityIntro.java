/*
 * Runs the app's startup screen. It shows a splash layout branded by agent type, then runs one
 * pass of startup checks: the first-run marker, the manufacturer helper app, reporting a new local
 * version and setting up the task alarm. After a delay, IncomingHandlerCallback clears old install
 * files and routes the user to enrollment, permission, device-admin or accessibility screens.
 * Otherwise it asks the server for an update, and m_handlerHttp passes the reply to
 * receiveCommandUpdate, which offers an update or opens DrawerFrameActivity. The handlers share
 * the static progress dialog, mOpenActivity (forwarded to the next screen) and the DB
 * "SettingInfo" flags. The order is onCreate, createControl, initialize, then the queued handler
 * message.
 */
package com.talsara.aegis.agent;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.br.BroadcastReceiverRestartAegisSAFER;
import com.talsara.aegis.constant.IntervalTime;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.lib.LibGDA;
import com.talsara.aegis.libadc.service.ServiceBeaconScanner;
import com.talsara.aegis.mnt.MntApplication;
import com.talsara.aegis.mnt.MntDB;
import com.talsara.aegis.mnt.MntDevice;
import com.talsara.aegis.mnt.MntFile;
import com.talsara.aegis.mnt.MntHttp;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntNotification;
import com.talsara.aegis.mnt.MntPermission;
import com.talsara.aegis.mnt.MntUtil;
import com.talsara.aegis.mnt.MntXml;
import com.talsara.aegis.service.ServiceAEGIS;
import com.talsara.aegis.service.scheduler.ServiceRequestTask;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.Locale;

public class ActivityIntro extends Activity {
    private static final String TAG = ActivityIntro.class.getSimpleName();
    /**
     * Static, so it is shared by every instance and every handler here. Each path stops the dialog
     * and sets this to null before starting another, so at most one dialog stays referenced.
     */
    private static ProgressDialog m_progressDlg = null;
    
    private RelativeLayout mRlRoot = null;
    private ImageView mIvIntroLogo = null;
    private ImageView mIvCompanyLogo = null;
    private TextView mTvTitle = null;
    private TextView mTvTitleSub = null;
    private TextView mTvVersion = null;

    /**
     * Obtained at construction time and used for the "SettingInfo", "EnvironmentInfo" and
     * "EnrollmentInfo" key/value tables that drive the startup decisions below.
     */
    private MntDB mDB = MntDB.getInstance(this);
    private Resources mRes = null;
    /**
     * Class name of the screen to open inside DrawerFrameActivity. It comes from the
     * "openActivity" extra, or from an "appInstall" request, and is passed on by every route that
     * starts DrawerFrameActivity.
     */
    private String mOpenActivity = null;
    /**
     * Taken from the "appId" extra of an "appInstall" request; used only to name the app in a
     * toast before the app store screen opens.
     */
    private String mVerificationAppId = null;
    
	@SuppressLint("HandlerLeak")
	private Handler m_handlerExit = new Handler() {
        public void handleMessage(Message msg) {
        	try {
        		mDB.setValue("SettingInfo", "manufacture_admin_activate", "off");
        		
        		// 종료시 홈 실행
        		MntUtil.startActivityHome(ActivityIntro.this);
        		MntUtil.removeActivityAll();
            } catch (Exception e) {
            	MntLog.writeE(TAG, e);
            }
        }
    };
    
 	/**
 	 * The Handler itself is not subclassed, so every message goes to IncomingHandlerCallback.
 	 * Messages are queued from initialize, the mandatory-update dialog and the package-added
 	 * receiver, and the hasMessages(0) checks keep only one pending.
 	 */
 	private Handler m_handlerInitailize = new Handler(new IncomingHandlerCallback());

 	@SuppressLint("HandlerLeak")
	private Handler m_handlerHttp = new Handler() {
        public void handleMessage(Message msg) {
        	// Every command result ends the waiting state, so the shared dialog is closed before
        	// the command is looked at.
        	MntUtil.stopProgress(m_progressDlg);
        	m_progressDlg = null;
        	
        	MntHttp.ParameterObject param = (MntHttp.ParameterObject)(msg.obj);
        	String result = param.m_message;
        	int command = msg.what;
        	int code = msg.arg1;
        	
        	MntLog.writeI(TAG, "<<<<< RECEIVE HTTP: " + MntHttp.Command.getString(msg.what) + " / response code: " + code);
        	MntLog.writeI(TAG, result);
        	
        	// Command 1006 replies go through receiveCommandUpdate, which parses the XML and
        	// decides between an update dialog and the main screen.
        	if (1006 == command) {
        		receiveCommandUpdate(code, result);
        	}
        	else if (2002 == command) {
        		MntApplication.installPackageManagerApk(ActivityIntro.this, result);
        		finish();
        	}
        	else if (1012 == command){
        		if (m_progressDlg == null){
        			m_progressDlg = MntUtil.startProgress(ActivityIntro.this, R.string.fragment_agent_update_installing);
				}
				
				Message msgSend = new Message();
				msgSend.arg1 = code;
				msgSend.obj = result;
				m_handlerInstall.sendMessageDelayed(msgSend, 1000);
        	}
        }
    };
    
	@SuppressLint("HandlerLeak")
	private Handler m_handlerInstall = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		try{
				MntUtil.stopProgress(m_progressDlg);
				m_progressDlg = null;
				
				int code = msg.arg1;
				
				if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_HIDEA){
					MntHttp.receiveCommandDownloadStream(ActivityIntro.this, code, (String)msg.obj, false);
				}
				else {
					MntHttp.receiveCommandDownloadStream(ActivityIntro.this, code, (String)msg.obj, true);
				}

				if (HttpURLConnection.HTTP_OK == code){
					MntUtil.setAlarm(ActivityIntro.this, BroadcastReceiverRestartAegisSAFER.class, "com.talsara.aegis.AEGIS_SERVICE_AEGIS_SAFER", null, 10000L);
				}
				MntUtil.removeActivity(ActivityIntro.this);
    		}catch(Exception e){
    			MntLog.writeE(TAG, e);
    		}
		}	
    };    
    
	/**
	 * Registered only for KPIC builds in onCreate. It reacts only to the "activateManage" command
	 * result carried by either managing-command action.
	 */
	private BroadcastReceiver m_InternalReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if (action == null) {
				return;
			}
			
			if ("com.talsara.aegis.AEGIS_MANAGING_COMMAND_RESULT_INTERNAL".equals(action) ||
				"com.talsara.aegis.AEGIS_MANAGING_COMMAND_RESULT".equals(action))
			{
				String commandType = intent.getStringExtra("commandType");
				if ("activateManage".equals(commandType))
				{
					// The -1 default means a missing extra is treated like any non-1 result, that
					// is, as a failure.
					int result = intent.getIntExtra("extra_result", -1);
					
					if (result == 1)
					{
	            		// Success sets both admin flags on and cancels the 10-second exit that
	            		// initialize queued, so the app stays open.
	            		mDB.setValue("SettingInfo", "manufacture_admin_activate", "on");
	            		mDB.setValue("SettingInfo", "manufacture_status", "on");
	            		
	            		m_handlerExit.removeMessages(0);
					}
					else
					{
	            		// On failure both flags go off. The pending exit is removed before the new
	            		// one is sent so that exactly one exit message runs, with no delay.
	            		mDB.setValue("SettingInfo", "manufacture_admin_activate", "off");
	            		mDB.setValue("SettingInfo", "manufacture_status", "off");
	            		
						m_handlerExit.removeMessages(0);
						MntUtil.sendMessage(m_handlerExit, 0, 0, 0, this, 0);
					}
				}
			}
		}
	};

    public void onCreate(Bundle savedInstanceState) {
    	MntLog.writeD(TAG, TAG + " create");
    	
    	MntUtil.StrictModeEnableDefaults(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
		
		mRes = getResources();

        // Memory and manufacturer values are only logged for diagnostics; nothing below uses them.
        ActivityManager activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        MntLog.writeI(TAG, "per-application memory size: " + String.valueOf(activityManager.getMemoryClass() + "MB"));
        MntLog.writeI(TAG, "heap 최대크기: " + String.valueOf(Runtime.getRuntime().maxMemory()));
        MntLog.writeI(TAG, "heap 크기: " + String.valueOf(Runtime.getRuntime().totalMemory()));
        MntLog.writeI(TAG, "heap 사용가능 크기: " + String.valueOf(Runtime.getRuntime().freeMemory()));

        MntLog.writeI(TAG, "MntDevice.getManufacturer() : " + MntDevice.getManufacturer());
        
        // Clears the tracked activity list and then adds this screen, so later removeActivity and
        // removeActivityAll calls include it.
        MntUtil.removeActivityAll();
    	MntUtil.addActivity(this);
    	
        // SEOUL_SEMICON builds run only on devices whose manufacturer matches one of two Agent
        // manufacturer resources. Any other device gets a toast and the screen finishes; the
        // return skips registration and setup.
        if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON){
        	if (!(MntDevice.getManufacturer().equals(getResources().getString(Agent.MANUFACTURE_SAMSUNG)))
        			&& !(MntDevice.getManufacturer().equals(getResources().getString(Agent.MANUFACTURE_LG)))){
        		MntUtil.sendToast(ActivityIntro.this, mRes.getString(R.string.toast___not_support_manufacture) + ' ' + mRes.getString(R.string.toast___exit_program));
        		finish();
        		return ;
        	}
        }
        
        try {
			// The deep-link URI is only logged; its "data" and "url" query parameters are not
			// stored or acted on.
			Uri uri = getIntent().getData();
			if (uri != null) {
				MntLog.writeI(TAG, uri.toString());
				MntLog.writeI(TAG, uri.getQueryParameter("data"));
				MntLog.writeI(TAG, uri.getQueryParameter("url"));
			}
		} catch (Exception e) {
			mOpenActivity = null;
			MntLog.writeE(TAG, e);
		}
        
        try{
        	// Registered under the same KPIC check that onDestroy uses to unregister, so
        	// registration and unregistration stay paired.
        	if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC){
        		IntentFilter filter = new IntentFilter();
        		filter.addAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND_RESULT_INTERNAL");
        		filter.addAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND_RESULT");
        		
        		registerReceiver(m_InternalReceiver, filter);
        	}
    	}catch(Exception e){
    		MntLog.writeE(TAG, e);
    	}
        
        try{
	        // createControl always returns true, so initialize always runs. Messages queued there
	        // are handled on this main thread after onCreate returns, so the extras read below are
	        // already set.
	        if (createControl()){
	        	initialize();
	        }
		
			mOpenActivity = getIntent().getStringExtra("openActivity");
			MntLog.writeD(TAG, "[" + TAG + "] openActivity: " + mOpenActivity);

			String request = null;
	        try{
	        	request = getIntent().getStringExtra("request");
	        }catch(Exception e){
	        	MntLog.writeE(TAG, e);
	        }

			// An explicit "openActivity" extra takes priority. Only when it is absent does a
			// "request" of "appInstall" map to FragmentAppStore and keep the app id.
			if (mOpenActivity == null && request != null){
				if ("appInstall".equals(request)){
					mOpenActivity = FragmentAppStore.class.getName();
					mVerificationAppId = getIntent().getStringExtra("appId");
				}
			}
        }catch(Exception e){
        	mOpenActivity = null;
        	MntLog.writeE(TAG, e);
        }
    }
    
    @Override
    public void onResume() {
    	MntLog.writeD(TAG, "[" + TAG + "] resume");
		super.onResume();
    }
    
    @Override
    public void onPause() {
    	MntLog.writeD(TAG, "[" + TAG + "] pause");
		super.onPause();
    }

    @Override
    public void onDestroy() {
    	MntLog.writeD(TAG, "[" + TAG + "] destroy");
		super.onDestroy();
		
		try{
			
			// mReceiverApp is non-null only if initialize called setReceiverApp during the
			// helper-app install path.
			if (mReceiverApp != null){
				unregisterReceiver(mReceiverApp);
			}
		}catch(Exception e){
			MntLog.writeE(TAG, e);
		}
		
		try{
			// The dialog and any pending exit message are cleared so nothing touches this activity
			// after destruction.
			if (m_progressDlg != null){
	    		MntUtil.stopProgress(m_progressDlg);
	    		m_progressDlg = null;
	    	}
	    	if (m_handlerExit.hasMessages(0)){
	    		m_handlerExit.removeMessages(0);
	    	}
	    	if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC){
	    		if (m_InternalReceiver != null){
	    			unregisterReceiver(m_InternalReceiver);
	    		}
	    	}
		}catch(Exception e){
			MntLog.writeE(TAG, e);
		}
    }
    
    /**
     * Sets the default intro background from Agent.getIntroImage, then overrides views by agent
     * type. Exceptions are only logged and true is returned regardless, so a missing view never
     * stops initialize.
     */
    public boolean createControl(){
    	try {
    		if (mRlRoot == null) {
        		mRlRoot = (RelativeLayout)findViewById(R.id.rlRoot);
        	}
    		
        	// The single-argument getDrawable is used below API 21; from LOLLIPOP the themed
        	// two-argument form is used with a null theme. Every branch below repeats this split.
        	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
        		mRlRoot.setBackground(getResources().getDrawable(Agent.getIntroImage()));
        	} else {
        		mRlRoot.setBackground(getResources().getDrawable(Agent.getIntroImage(), null));
        	}
        	
        	if (mTvVersion == null){
        		mTvVersion = (TextView)findViewById(R.id.tvCopyRightnVersion);
        	}
        	
        	if (mIvCompanyLogo == null){
        		mIvCompanyLogo = (ImageView)findViewById(R.id.ivIntroCompany);
        	}
			
        	// Both Amore Pacific types replace the background with their own image and hide the
        	// icon, the version line and the company logo.
        	if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW){
        		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
        			mRlRoot.setBackground(getResources().getDrawable(R.drawable.img_intro___intro_amore));
        		} else {
        			mRlRoot.setBackground(getResources().getDrawable(R.drawable.img_intro___intro_amore, null));
        		}
        		
        		mIvIntroLogo = (ImageView)findViewById(R.id.ivIntroIcon);
        		mIvIntroLogo.setVisibility(View.GONE);
        		mTvVersion.setVisibility(View.GONE);
        		mIvCompanyLogo.setVisibility(View.GONE);
        	}
        	else if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC){
				// KPIC sets both logos and fills the version text but leaves it invisible. It also
				// turns on the beacon_use setting.
				mIvIntroLogo = (ImageView) findViewById(R.id.ivIntroIcon);

        		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
        			mIvIntroLogo.setBackground(getResources().getDrawable(R.drawable.img_intro___intro_post_naju_logo));
					mIvCompanyLogo.setBackground(getResources().getDrawable(R.drawable.img_intro___intro_title_aegis_companylogo_kpic));
				} else {
					mIvIntroLogo.setBackground(getResources().getDrawable(R.drawable.img_intro___intro_post_naju_logo, null));
					mIvCompanyLogo.setBackground(getResources().getDrawable(R.drawable.img_intro___intro_title_aegis_companylogo_kpic, null));
				}
        		TextView version = (TextView)findViewById(R.id.tvVersion);
        		version.setText(MntApplication.getVersionName(this, getPackageName()));

        		version.setVisibility(View.INVISIBLE);
        		mTvVersion.setVisibility(View.INVISIBLE);

				mDB.setValue("SettingInfo", "beacon_use", "on");
        	}
        	else if (Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_TALSARA_V_GATE){
				mDB.setValue("SettingInfo", "beacon_use", "on");

				if (!MntUtil.isRunningService(this, ServiceBeaconScanner.class.getName())){
					Intent intentService = new Intent(this, ServiceBeaconScanner.class);

					if (MntApplication.getVersionCodeTarget(this, getPackageName()) >= Build.VERSION_CODES.O
							&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
						startForegroundService(intentService);
					}
					else {
						startService(intentService);
					}
				}
			}
        	else if (Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_FSS) {
        		TextView version = (TextView)findViewById(R.id.tvVersion);
        		version.setText(MntApplication.getVersionName(this, getPackageName()));
        		version.setVisibility(View.VISIBLE);
				
				mIvIntroLogo = (ImageView)findViewById(R.id.ivIntroIcon);
				mIvIntroLogo.setVisibility(View.GONE);
				
        		mTvVersion.setVisibility(View.GONE);
        		mIvCompanyLogo.setVisibility(View.GONE);
        	}
			else if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CSI){
				// The last nine characters get a 35 px size. For version "1.2.3", the text ends in
				// " | v1.2.3", and those nine characters are enlarged.
				String copyRightnVersion = "Copyright © Example Corp. All Rights Reserved   | "
						+ Agent.getAgentBranchCompanyCode() + " | "
						+ "v" + MntApplication.getVersionName(this, getPackageName());

				SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(copyRightnVersion);
				spannableStringBuilder.setSpan(new AbsoluteSizeSpan(35), copyRightnVersion.length() - 9, copyRightnVersion.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mTvVersion.setText(spannableStringBuilder);
			}
			else if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON) {
				// These title types fill the two title text views and use the common title image
				// as the icon background.
				mTvTitle = (TextView)findViewById(R.id.ivIntroText);
				mTvTitleSub = (TextView)findViewById(R.id.ivIntroTextSub);
				
				mTvTitle.setText("Acme");
				mTvTitleSub.setText("Safer");
				
				mIvIntroLogo = (ImageView)findViewById(R.id.ivIntroIcon);
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
					mIvIntroLogo.setBackground(getResources().getDrawable(R.drawable.img_intro___intro_title_common));
   		        } else {
   		        	mIvIntroLogo.setBackground(getResources().getDrawable(R.drawable.img_intro___intro_title_common, null));
   		        }
        	}
        	else if (Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_KOPO) {
				mTvTitle = (TextView)findViewById(R.id.ivIntroText);
				mTvTitleSub = (TextView)findViewById(R.id.ivIntroTextSub);
				
				mTvTitle.setText("Contoso");
				mTvTitleSub.setText("앱스토어");
				mTvTitleSub.setTextSize(40.0f);
				
				mIvIntroLogo = (ImageView)findViewById(R.id.ivIntroIcon);
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
					mIvIntroLogo.setBackground(getResources().getDrawable(R.drawable.img_intro___intro_title_common));
   		        } else {
   		        	mIvIntroLogo.setBackground(getResources().getDrawable(R.drawable.img_intro___intro_title_common, null));
   		        }
        	}
    		else if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KAI) {
				mTvTitle = (TextView)findViewById(R.id.ivIntroText);
				mTvTitleSub = (TextView)findViewById(R.id.ivIntroTextSub);
				
				String strTitle = getResources().getString(R.string.common___app_name_kai_1);
				String strTitleSub = getResources().getString(R.string.common___app_name_kai_2);
				
				mTvTitle.setText(strTitle);
				mTvTitleSub.setText(strTitleSub);
				
				mIvIntroLogo = (ImageView)findViewById(R.id.ivIntroIcon);
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
					mIvIntroLogo.setBackground(getResources().getDrawable(R.drawable.img_intro___intro_title_common));
   		      } else {
   		        	mIvIntroLogo.setBackground(getResources().getDrawable(R.drawable.img_intro___intro_title_common, null));
   		        }
        	}
        	else if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_LOTTE_CARD) {
        		mTvTitle = (TextView)findViewById(R.id.ivIntroText);
        		mTvTitleSub = (TextView)findViewById(R.id.ivIntroTextSub);
				
				String strTitle = getResources().getString(R.string.common___app_name_lotte_card_1);
				String strTitleSub = getResources().getString(R.string.common___app_name_lotte_card_2);
				
				mTvTitle.setText(strTitle);
				mTvTitleSub.setText(strTitleSub);
				
				mIvIntroLogo = (ImageView)findViewById(R.id.ivIntroIcon);
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
					mIvIntroLogo.setBackground(getResources().getDrawable(R.drawable.img_intro___intro_title_common));
   		        } else {
   		        	mIvIntroLogo.setBackground(getResources().getDrawable(R.drawable.img_intro___intro_title_common, null));
   		        }
        	}
			else if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_DYNAMIC_DESIGN ||
					Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_ISH ||
					Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_NAVIS ||
					Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CJ4DPLEX ||
					Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_YKK ||
					Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_WOORICREDIT ||
					Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_TIME_TECH){

				// These agent types share the mobile title image as the intro icon; their texts
				// keep the layout defaults.
				mIvIntroLogo = (ImageView)findViewById(R.id.ivIntroIcon);
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
					mIvIntroLogo.setBackground(getResources().getDrawable(R.drawable.img_intro___intro_title_mobile));
				} else {
					mIvIntroLogo.setBackground(getResources().getDrawable(R.drawable.img_intro___intro_title_mobile, null));
				}
			}
        	else if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_COC) {
				mIvIntroLogo = (ImageView)findViewById(R.id.ivIntroIcon);

				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
					mIvIntroLogo.setBackground(getResources().getDrawable(R.drawable.img_intro___intro_title_mobile));
				} else {
					mIvIntroLogo.setBackground(getResources().getDrawable(R.drawable.img_intro___intro_title_mobile, null));
				}
        	}
			else {
				String copyRightnVersion = "Copyright © Example Corp. All Rights Reserved" + " | " + Agent.getAgentBranchCompanyCode() + " | "
   						+ "V" + MntApplication.getVersionName(this, getPackageName());
   				
       	        SpannableStringBuilder boldSpanner = new SpannableStringBuilder(copyRightnVersion);
       	        boldSpanner.setSpan(new AbsoluteSizeSpan(30), copyRightnVersion.length() - 9, copyRightnVersion.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
       	        mTvVersion.setText(boldSpanner);
			}
		} catch (Exception e) {
			MntLog.writeE(TAG, e);
		}
    	return true;
    }
    
    public boolean initialize(){
    	try {
    		// The "initApp" preference marks that the first launch has been handled. While it is
    		// missing, an enrolled device stores the current time, and an unenrolled one wipes the
    		// DB. Once set, this block is skipped.
    		SharedPreferences init = getSharedPreferences("init", Context.MODE_PRIVATE);
    		String strValueIntro = init.getString("initApp", null);
    		if (strValueIntro == null) {
    			if (MntUtil.checkEnrollment(this)){
    				SharedPreferences.Editor editor = init.edit();
    				editor.putString("initApp", MntUtil.getTime());
    				editor.commit();
    			} else {
    				mDB.deleteAll();
    			}
    		}
        } catch (Exception e){
        	MntLog.writeE(TAG, e);
        }
        
        try {
        	// Everything up to the else below runs only for enrolled devices; unenrolled ones have
        	// their DB wiped instead.
        	if (MntUtil.checkEnrollment(this)) {
        		// Manufacture API builds depend on a helper app. It must be installed and its
        		// version name must equal Agent.getManufactureAppVersion, or the bundled apk is
        		// reinstalled.
        		if (Agent.getAPIType(this) == Agent.AGENT_TYPE_MANUFACTURE) {
            		String packageName = Agent.getManufactureAppId(this);
            		if (packageName != null) {
            			if (!Agent.getManufactureAppVersion(this).equals(MntApplication.getVersionName(this, packageName)) ||
                        !MntApplication.checkInstalled(getPackageManager(), packageName)) {
	                		// Without write-storage permission, the permission is requested and
	                		// the screen finishes; returning here skips the fade and the delayed
	                		// routing.
	                		if (!MntPermission.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
	                			MntPermission.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	                			finish();
	                			return true;
	                		}
	                		
	                		// The package-added receiver is registered before the apk is copied,
	                		// so the install completing later can restart the routing callback.
	                		setReceiverApp();
	                		
	                		final String pathTemp = MntFile.getPath(this, "/Aegis/temp/");
	            			if (!MntFile.exist(pathTemp)) {
	            				MntLog.writeD(TAG, "create file dir: " + MntFile.createDirectory(pathTemp));
	            			}
	                        
	                		// The helper apk is copied from assets by manufacturer string. For any
	                		// other manufacturer nothing is copied, so the existence check below
	                		// decides whether the dialog appears.
	                		final String fileName = MntFile.getPath(this, "/Aegis/temp/") + "AegisSAFER-MF.apk";
	                		
	                		if (MntDevice.getManufacturer().equals(getResources().getString(Agent.MANUFACTURE_SAMSUNG))){
	                			MntFile.getDataInAssets(this, "AegisSAFER_MF_S.apk", fileName);
	                		}
	                		else if (MntDevice.getManufacturer().equals(getResources().getString(Agent.MANUFACTURE_LG))){
	                			MntFile.getDataInAssets(this, "AegisSAFER_MF_L.apk", fileName);
	                		}
	                		else if (MntDevice.getManufacturer().equals(getResources().getString(Agent.MANUFACTURE_HUAWEI))){
	                			MntFile.getDataInAssets(this, "AegisSAFER_MF_H.apk", fileName);
	                		}
	                		else if (MntDevice.getManufacturer().equals(getResources().getString(Agent.MANUFACTURE_XIAOMI))){
	                			MntFile.getDataInAssets(this, "AegisSAFER_MF_X.apk", fileName);
	                		}

	                		if (MntFile.exist(fileName)) {
	                            // Non-cancelable mandatory-update dialog. On OK it installs the
	                            // apk if the helper is missing or has one of the three known ids
	                            // (.mf.s, .mf.l, .mf.h), then finishes. For other ids it flags the
	                            // update, shows progress and queues the routing callback after
	                            // 15000 ms.
	                            new AlertDialog.Builder(this, R.style.Theme_alert)
		        					.setCancelable(false)
		        					.setMessage(mRes.getString(R.string.intro___popup_update_request_mandatory))
		        					.setPositiveButton(R.string.common___ok, new OnClickListener() {
		        						@Override
		        						public void onClick(DialogInterface dialog, int which) {
		        				            final String packageName = Agent.getManufactureAppId(ActivityIntro.this);
		        				            if (MntApplication.checkInstalled(ActivityIntro.this, packageName)){
		        				            	if ("com.talsara.aegis.mf.s".equalsIgnoreCase(packageName)){
		        									MntApplication.installPackageManagerApk(ActivityIntro.this, fileName);
		        									finish();
		        				            	}
		        				            	else if ("com.talsara.aegis.mf.l".equalsIgnoreCase(packageName)){
		        				            		MntApplication.installPackageManagerApk(ActivityIntro.this, fileName);
		        				            		finish();
		        				            	}
		        				            	else if ("com.talsara.aegis.mf.h".equalsIgnoreCase(packageName)){
		        				            		MntApplication.installPackageManagerApk(ActivityIntro.this, fileName);
		        				            		finish();
		        				            	}
		        				            	else {
		        				            		mDB.setValue("SettingInfo", "manufacture_status_update", "on");

		        				            		if (m_progressDlg == null) {
			        				            		m_progressDlg = MntUtil.startProgress(ActivityIntro.this, R.string.intro___popup_update_manager_new_version, false);
			        								}
			        				            	if (!m_handlerInitailize.hasMessages(0)) {
			        				            		MntUtil.sendMessage(m_handlerInitailize, 0, 0, 0, this, 15000);
			        				            	}
		        				            	}
		        				            } else {
		        				            	MntApplication.installPackageManagerApk(ActivityIntro.this, fileName);
		        				            	finish();
		        				            }
		        						}
		        					}).show();
	                		}
	                		
	                		// Returns without starting the fade or queuing the routing callback;
	                		// the flow resumes from the dialog or from the package-added receiver.
	                		return true;
            			}
                        
            			// The helper is current, so a launcher intent is built for its
            			// ActivityLicense screen by manufacturer string. No component is set for
            			// unlisted manufacturers.
            			Intent componentName = new Intent(Intent.ACTION_MAIN);
                        componentName.addCategory(Intent.CATEGORY_LAUNCHER);
                        componentName.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        if (Agent.getAPIType(this) == Agent.AGENT_TYPE_MANUFACTURE) {
                            if (MntDevice.getManufacturer().equals(mRes.getString(Agent.MANUFACTURE_SAMSUNG))) {
                                componentName.setComponent(new ComponentName("com.talsara.aegis.mf.s", "com.talsara.aegis.mf.s.ActivityLicense"));
                            }
                            else if (MntDevice.getManufacturer().equals(mRes.getString(Agent.MANUFACTURE_LG))) {
                                componentName.setComponent(new ComponentName("com.talsara.aegis.mf.l", "com.talsara.aegis.mf.l.ActivityLicense"));
                            }
                            else if (MntDevice.getManufacturer().equals(mRes.getString(Agent.MANUFACTURE_HUAWEI))) {
                                componentName.setComponent(new ComponentName("com.talsara.aegis.mf.h", "com.talsara.aegis.mf.h.ActivityLicense"));
                            }
                        }

                        // The helper's license screen is opened, with extra "finish" set to 0,
                        // only while admin activation is off. When it is on, a KPIC build instead
                        // removes device admin if it is active.
                        if ("off".equals(mDB.getValue("SettingInfo", "manufacture_admin_activate", "off"))) {
                            componentName.putExtra("finish", 0);
                            startActivity(componentName);
                        } else {
                        	if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC){
                        		if (LibGDA.isActivateGDA(this)) {
                        			LibGDA.removeDeviceAdmin(this);
                        		}
                        	}
                        }
            		}
                    
            		// For KPIC, when activation is still off, the root fades in and exit message 0
            		// is queued with 10000 as its delay argument. m_InternalReceiver cancels it on
            		// success, and returning here means the routing callback is never queued.
            		if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC && "off".equals(mDB.getValue("SettingInfo", "manufacture_admin_activate", "off"))) {
                        // AlphaAnimation(0, 1) takes alpha from 0 to 1 over 1000 ms, so the root
                        // view fades in.
                        Animation introFadeOutAnimation = new AlphaAnimation(0, 1);
                        introFadeOutAnimation.setDuration(1000);
                        mRlRoot.startAnimation(introFadeOutAnimation);
                    	MntUtil.sendMessage(m_handlerExit, 0, 0, 0, this, 10000);
                    	return true;
            		}
                }
	        	
	    		// When no latest version is stored, or the local name sorts after it, the local
	    		// name is stored and a device-info report is sent through ServiceAEGIS. For
	    		// example, "2.1.0".compareTo("2.0.5") > 0, so 2.1.0 is reported.
	    		String versionNameLocal = MntApplication.getVersionName(this, getPackageName());
	    		String versionNameServer = mDB.getValue("EnvironmentInfo", "agent_latest_version", null);
	    		
	    		if (versionNameServer == null || versionNameLocal.compareTo(versionNameServer) > 0) {
	    			MntLog.writeD(TAG, "[" + TAG + "]  Agent update: " + versionNameServer + " to " + versionNameLocal);
	    			mDB.setValue("EnvironmentInfo", "agent_latest_version", versionNameLocal);
	    			
	                // 최신 버전 보고
                    Intent intent = new Intent();
                    intent.setAction("com.talsara.aegis.AEGIS_ACTION_REPORT_DEVICE_INFO");
                    intent.putExtra("extra_broadcast_sender", ActivityIntro.class.getName());
    				ServiceAEGIS.runIntentInService(this, intent);
    				MntLog.writeI(TAG, ">>>>> SEND INTENT: " + "com.talsara.aegis.AEGIS_ACTION_REPORT_DEVICE_INFO");
	    		}
	    		
                // The request-task alarm is set only when neither alarm 2003 nor
                // ServiceRequestTask is present. The stored interval must be non-empty and parse
                // above 0. A non-numeric value throws into the outer catch, which skips the fade
                // and the routing callback.
                if (!MntUtil.checkAlarm(this, BroadcastReceiverRestartAegisSAFER.class, "com.talsara.aegis.AEGIS_ACTION_REQUEST_TASK", 2003) && !MntUtil.isRunningService(this, ServiceRequestTask.class.getName())){
            		MntDB db = MntDB.getInstance(this);
            		String interval_time_request_task = db.getValue("EnvironmentInfo", "interval_time_request_task", null);
            		if (interval_time_request_task != null && interval_time_request_task.length() > 0){
            			if (Integer.parseInt(interval_time_request_task) > 0){
                    		MntUtil.setAlarm(this, BroadcastReceiverRestartAegisSAFER.class, "com.talsara.aegis.AEGIS_ACTION_REQUEST_TASK", 2003, null, IntervalTime.getRequestTaskTime(this));
            			}
            		}
                }
            } else {
            	mDB.deleteAll();
            }

            // Turns off HTTP keep-alive for HttpURLConnection across the whole process before any
            // request below is sent.
            System.setProperty("http.keepAlive", "false");

            Animation introFadeOutAnimation = new AlphaAnimation(0, 1);
            introFadeOutAnimation.setDuration(1000);
            mRlRoot.startAnimation(introFadeOutAnimation);

            // The routing callback runs about 1700 ms later, after the 1000 ms fade-in has
            // finished.
            MntUtil.sendMessage(m_handlerInitailize, 0, 0, 0, this, 1700);
        } catch (Exception e){
        	MntLog.writeE(TAG, e);
        }
        return true;
    }
    
    /**
     * Stays null unless setReceiverApp runs; onDestroy relies on that to decide whether to
     * unregister.
     */
    private BroadcastReceiver mReceiverApp = null;
    
	/**
	 * Listens for ACTION_PACKAGE_ADDED with the "package" data scheme. Any broadcast closes the
	 * progress dialog. For an enrolled device, when one of two helper ids is added, the pending
	 * routing callback is replaced by one due in 500 ms.
	 */
	private void setReceiverApp(){
    	try{
    		mReceiverApp = new BroadcastReceiver(){
        		@Override
                public void onReceive(Context context, Intent intent) {
        			try {
	        			if (m_progressDlg != null) {
							MntUtil.stopProgress(m_progressDlg);
							m_progressDlg = null;
						}
        				
	            		String action = intent.getAction();
	            		
	            		MntLog.writeI(TAG, ">>>>> RECEIVE BROADCAST: " + action);
	            		
	            		if (Intent.ACTION_PACKAGE_ADDED.equals(action) && MntUtil.checkEnrollment(context)){
	            			// The data URI has the form "package:<name>", so stripping the prefix
	            			// from "package:a.b.c" leaves "a.b.c".
	            			String strPackage = intent.getData().toString().replace("package:", "");
	            			
	            			if (strPackage != null && ("com.talsara.aegis.mf.s".equals(strPackage) || "com.talsara.aegis.mf.l".equals(strPackage))){
	            				if (m_handlerInitailize.hasMessages(0)) m_handlerInitailize.removeMessages(0);
	            				Animation introFadeOutAnimation = new AlphaAnimation(0, 1);
	            				introFadeOutAnimation.setDuration(1000);
	            				MntUtil.sendMessage(m_handlerInitailize, 0, 0, 0, this, 500);
	            			}
	            		}
        			}catch(Exception e){
        				MntLog.writeE(TAG, e);
        			}
        		}
        	};
            
            IntentFilter filterOption = new IntentFilter();
            filterOption.addAction(Intent.ACTION_PACKAGE_ADDED);
            filterOption.addDataScheme("package");

            registerReceiver(mReceiverApp, filterOption);
        }catch(Exception e){
        	MntLog.writeE(TAG, e);
        }
    }
    
	/**
	 * Runs the startup routing once the delayed message arrives. The owning Handler is not
	 * subclassed, so a false return only falls through to its empty default handleMessage; the
	 * return values have no further effect.
	 */
	private class IncomingHandlerCallback implements Handler.Callback {
		@Override
		public boolean handleMessage(Message msg) {
			try{
				// With storage permission, Download files are deleted when their lowercased name
				// contains "aegis" or "safe-mobile". For example, "AegisSAFER-MF.apk" becomes
				// "aegissafer-mf.apk", which matches and is deleted.
				if (MntPermission.checkPermission(ActivityIntro.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
	        		// 다운로드 폴더에 남은 설치 파일 삭제
					File[] listFiles = MntFile.getFileList(MntFile.getExternalPath(ActivityIntro.this, "/Download"));
					if (listFiles != null) {
						for (File file : listFiles) {
							if (file.getName().toLowerCase(Locale.getDefault()).contains("aegis") || file.getName().toLowerCase(Locale.getDefault()).contains("safe-mobile")) {
								MntFile.delete(file.getPath());
							}
						}
					}
	        	}

				if (!MntFile.checkPathSavedDirectory()) {
					MntFile.setPath(ActivityIntro.this);
				}

	        	String pathLog = MntFile.getPath(ActivityIntro.this, "/Aegis/log/");
	        	String pathTemp = MntFile.getPath(ActivityIntro.this, "/Aegis/temp/");
	        	
	        	// The temp directory, including any helper apk copied by initialize, is deleted
	        	// and then recreated next to the log directory.
	        	MntFile.delete(pathTemp);
	        	MntLog.writeD(TAG, "create log dir: " + MntFile.createDirectory(pathLog));
				MntLog.writeD(TAG, "create temp dir: " + MntFile.createDirectory(pathTemp));

	        	// 미등록 단말: 등록 화면으로 이동
	        	if (!MntUtil.checkEnrollment(ActivityIntro.this)){
	        		overridePendingTransition(R.anim.animation_appear, 0);
 	        		
	        		// Unenrolled HIDEA devices and non-employee users see ActivityPermissionAgree
	        		// if permissions are still missing, otherwise an enrollment screen chosen by
	        		// agent type. Employee users of other types go to ActivityEnrollmentUserType.
	        		if (Agent.AGENT_TYPE_MANUFACTURE_HIDEA == Agent.getAgentType() || Agent.AGENT_USER_TYPE_EMPLOYEE != Agent.getEmployeeType()){
	        			if (MntPermission.checkPermission(ActivityIntro.this).length > 0){
	        				Intent intent = new Intent(ActivityIntro.this, ActivityPermissionAgree.class);
	        				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        				startActivity(intent);
	        			} else {
	        				if (Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC == Agent.getAgentType() || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW){
	        					Intent intent = new Intent(ActivityIntro.this, ActivityEnrollmentCompanyCode.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);

							} else if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_COMMON || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_LOTTE_CARD
									|| Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KAI ||
									Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_TIME_TECH ||
									Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KLT){
								Intent intent = new Intent(ActivityIntro.this, ActivityEnrollmentAgreeGet.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
							}
	        				else
	        				{
	        					Intent intent = new Intent(ActivityIntro.this, ActivityEnrollmentAgree.class);
	        					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
	        				}
	        			}
	        			MntUtil.removeActivity(ActivityIntro.this);
	        		}
	        		else {
	        			Intent intent = new Intent(ActivityIntro.this, ActivityEnrollmentUserType.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						MntUtil.removeActivity(ActivityIntro.this);
	        		}
					
					return false;
	        	}
	        	else if (Agent.AGENT_TYPE_STANDARD_FSS == Agent.getAgentType() && "".equals(mDB.getValue("EnrollmentInfo", "telephone_number", "")) && !"".equals(MntDevice.getTelephoneNumber(ActivityIntro.this))){
	        		mDB.setValue("EnrollmentInfo", "telephone_number", MntDevice.getTelephoneNumber(ActivityIntro.this));
	        	}
	        	
	        	// 권한 실행
	        	if (MntPermission.checkPermission(ActivityIntro.this).length > 0) {
	        		if (ActivityPermission.class.getName().equals(MntUtil.getTopActivityClassName(ActivityIntro.this))) {
	        			MntLog.writeD(TAG, "TOP Activity - " + ActivityPermission.class.getName());
	        		} else {
	        			Intent intent = new Intent(ActivityIntro.this, ActivityPermission.class);
	        			intent.putExtra("extra_check_permission", "permission_all");
	        			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        			startActivity(intent);
	        		}
	        		finish();
	        		return false;
	        	} else {
	        		// With the overlay-alert permission granted, device admin is checked first,
	        		// then accessibility. Only when both pass does the flow reach the app store
	        		// route or the update check.
	        		if (MntPermission.checkAlertPermission(ActivityIntro.this)){
	        			MntNotification.cancelNotification(ActivityIntro.this, 7009);

	        			// When device admin is inactive, a toast is shown, notification 7008 is
	        			// replaced, the admin activation screen is started and this screen
	        			// finishes.
	        			if (!LibGDA.isActivateGDA(ActivityIntro.this)) {
	        				MntUtil.sendToast(ActivityIntro.this, R.string.device_admin___released);

							MntNotification.cancelNotification(ActivityIntro.this, 7008);
							new MntNotification(ActivityIntro.this, 7008, getResources().getString(Agent.getAgentName()), getResources().getString(R.string.popup_violation_administarator),
									getResources().getString(R.string.popup_violation_administarator), Agent.getNotificationViolationIcon(), null, 7008).start();

							LibGDA.runDeviceAdmin(ActivityIntro.this);
							finish();
        					return true;
        				} else if (!MntPermission.checkAccessibilityEnabled(ActivityIntro.this)){
							// When accessibility is disabled, notification 7011 is reposted and
							// ActivityAccessibilityDesc is opened, with this class name as
							// "sender_id".
							MntNotification.cancelNotification(ActivityIntro.this, 7011);
							new MntNotification(ActivityIntro.this, 7011, getResources().getString(Agent.getAgentName()), getResources().getString(R.string.popup_violation_accessibility),
									getResources().getString(R.string.popup_violation_accessibility), Agent.getNotificationViolationIcon(), null, 7011).start();

							Intent intent = new Intent(Intent.ACTION_MAIN);
							intent.setClassName(ActivityIntro.this, ActivityAccessibilityDesc.class.getName());
							intent.putExtra("sender_id", ActivityIntro.class.getSimpleName());
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);

							finish();
        					return true;
        				} else {
							MntNotification.cancelNotification(ActivityIntro.this, 7011);
        					// An "appInstall" launch skips the server version check. It names the
        					// app in a toast when an id was given and opens the drawer on
        					// FragmentAppStore.
        					if (mOpenActivity != null && FragmentAppStore.class.getName().equals(mOpenActivity)) {
        						if (mVerificationAppId != null) {
        							MntUtil.sendToast(ActivityIntro.this, "[" + MntApplication.getName(ActivityIntro.this.getPackageManager(), mVerificationAppId) + "] 앱을 업데이트 하시기 바랍니다.");
        						}
	        					Intent intent = new Intent(ActivityIntro.this, DrawerFrameActivity.class);
	        					intent.putExtra("openActivity", mOpenActivity);
	        					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
	        					MntUtil.removeActivity(ActivityIntro.this);
        					} else {
        			    		if (m_progressDlg != null){
            						MntUtil.stopProgress(m_progressDlg);
            						m_progressDlg = null;
        			    		}
            					// Any older dialog is closed and replaced before the update
            					// command is sent; the reply is delivered to m_handlerHttp.
            					m_progressDlg = MntUtil.startProgress(ActivityIntro.this, null, mRes.getString(R.string.intro___popup_check_version));
            					MntHttp.sendCommandUpdate(ActivityIntro.this, m_handlerHttp);
        					}
        				}
	        			return true;
	        		} else {
	        			// Without the alert permission, the permission is requested, a toast
	        			// explains why and the screen finishes.
	        			MntPermission.requestAlertPermission(ActivityIntro.this);
	        			MntUtil.sendToast(ActivityIntro.this, R.string.enroll___toast_alert_window);
	        			finish();
	        			return false;
	        		}
	        	}
			}catch(Exception e){
				MntLog.writeE(TAG, e);
				
				// On any exception the flow still moves on. Unenrolled devices go to
				// ActivityEnrollment. A checkNetwork result of 0 opens the drawer directly.
				// Otherwise the update check is sent without a progress dialog.
				if (!MntUtil.checkEnrollment(ActivityIntro.this)){
	        		overridePendingTransition(R.anim.animation_appear, 0);
					Intent intent = new Intent(ActivityIntro.this, ActivityEnrollment.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					MntUtil.removeActivity(ActivityIntro.this);
					return false;
				} else if (MntDevice.checkNetwork(ActivityIntro.this) == 0) {
					overridePendingTransition(R.anim.animation_appear, 0);
					Intent intent = new Intent(ActivityIntro.this, DrawerFrameActivity.class);
					intent.putExtra("openActivity", mOpenActivity);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					MntUtil.removeActivity(ActivityIntro.this);
				} else {
					MntHttp.sendCommandUpdate(ActivityIntro.this, m_handlerHttp);
				}
				
				return true;
			}
		}
	}
    
	/**
	 * Parses the update reply step by step, and the first failing check sets errorCode. For
	 * example, code 200 with valid XML, responseCode "1", an appId equal to this package, version
	 * "2.1.0" and only appUrl present gives bParse true with appUrl taken from appUrl.
	 */
	private void receiveCommandUpdate(int code, String result){
		MntUtil.stopProgress(m_progressDlg);
    	m_progressDlg = null;
    	
    	String errorCode = null;
		String responseCode = null;
		String appId = null;
		String version = null;
		String appUrl = null;
		boolean bParse = false;

		if (HttpURLConnection.HTTP_OK == code){
			if (MntXml.checkFormat(result)){
				responseCode = MntXml.getElementXmlValue(result, "responseCode");
				// A missing responseCode is reported with the same code as a malformed body.
				if (responseCode == null){
					bParse = false;
					errorCode = String.valueOf(230202);
				}
				else {
					// Any responseCode other than 1 becomes 100000 plus its value; for example "3"
					// gives errorCode "100003".
					int nResponseCode = Integer.valueOf(responseCode);
					if (1 == nResponseCode){
						appId = MntXml.getElementXmlValue(result, "appId");
        				if (appId == null || !appId.equals(getPackageName())){
							bParse = false;
							errorCode = String.valueOf(220110);
        				}
        				else {
        					version = MntXml.getElementXmlValue(result, "version");
        					if (version == null){
								bParse = false;
								errorCode = String.valueOf(220112);
        					}
        					else {
            					String url = MntXml.getElementXmlValue(result, "url");
            					String appUrlMandatory = MntXml.getElementXmlValue(result, "appUrl");
               					// "url" is preferred when present. "appUrl" is used only when
               					// "url" is missing, and missing both fails.
               					if (url == null){
               						if (appUrlMandatory == null){
        								bParse = false;
            							errorCode = String.valueOf(220111);
               						}
               						else {
               							bParse = true;
               							appUrl = appUrlMandatory;
               						}
               					}
               					else {
               						bParse = true;
               						appUrl = url;
               					}
        					}
        				}
					}
					else {
						bParse = false;
						errorCode = String.valueOf(100000 + nResponseCode);
					}
				}
			}
			else {
				bParse = false;
				errorCode = String.valueOf(230202);
			}
		}
		else {
			bParse = false;
			// For a non-200 status the HTTP code itself becomes the error, so 404 gives "404".
			errorCode = String.valueOf(code);
		}
		
		if (bParse){
			// DB에 최신 버전 기록
            mDB.setValue("EnvironmentInfo", "agent_latest_version_server", version);

			String versionName = MntApplication.getVersionName(this, getPackageName());
			// This is a string comparison: server "2.1.0" against local "2.0.5" compares greater,
			// so the update dialog is shown. Equal or lower versions show the up-to-date toast and
			// open the drawer.
			if (version.compareTo(versionName) > 0) {
				final String strAppId = appId;
				final String strAppUrl = appUrl;
				
    			new AlertDialog.Builder(this, R.style.Theme_alert)
    			.setCancelable(false)
				.setMessage(R.string.intro___popup_update_request)
				.setPositiveButton(R.string.common___ok, new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (m_progressDlg != null){
							MntUtil.stopProgress(m_progressDlg);
							m_progressDlg = null;
						}
			    		
			    		m_progressDlg = MntUtil.startProgress(ActivityIntro.this, null, mRes.getString(R.string.intro___popup_update_new_version));
			    		
						// Non-Amore types request a stream download, labelled with this app's name
						// and version. Amore types download strAppUrl directly to temp/aegis.apk
						// as command 2002, whose reply m_handlerHttp installs.
						if (Agent.getAgentType() != Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC && Agent.getAgentType() != Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW){
							PackageManager packageManager = getPackageManager();
			    			String strLabel = MntApplication.getName(packageManager, strAppId);
			    			String strVersion = MntApplication.getVersionName(packageManager, strAppId);
			    			
			    			MntHttp.sendCommandDownloadStream(ActivityIntro.this, true, getPackageName(), strLabel, strVersion, m_handlerHttp);
		    			}
		    			else {
		    				MntHttp.HttpData httpData = new MntHttp.HttpData(2002, strAppUrl, null, MntFile.getPath(ActivityIntro.this, "/Aegis/temp/") + "aegis.apk", m_handlerHttp, null);
		    				new MntHttp().request(httpData);
		    			}
					}
				})
				.setNegativeButton(R.string.common___cancel, new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						overridePendingTransition(R.anim.animation_appear, 0);
	    				Intent intent = new Intent(ActivityIntro.this, DrawerFrameActivity.class);
						intent.putExtra("openActivity", mOpenActivity);
  						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
  						startActivity(intent);
						MntUtil.removeActivity(ActivityIntro.this);
					}
				}).show();
    		}
    		else {
    			MntUtil.sendToast(ActivityIntro.this, R.string.intro___toast_latest_version);
    			
	        	try {
					overridePendingTransition(R.anim.animation_appear, 0);

					Intent intent = new Intent(ActivityIntro.this, DrawerFrameActivity.class);
					intent.putExtra("openActivity", mOpenActivity);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					MntUtil.removeActivity(ActivityIntro.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
    	}
    	else {
			// A responseCode of "11202" also goes home and sends the release action to
			// ServiceAEGIS. The failure toast and the drawer launch below still run after it.
			if ("11202".equals(responseCode)){
				MntUtil.startActivityHome(this);
				
				Intent intent = new Intent();
				intent.setAction("com.talsara.aegis.AEGIS_ACTION_RELEASE");
				ServiceAEGIS.runIntentInService(this, intent);
        		MntUtil.removeActivity(ActivityIntro.this);
    		}
			
			MntUtil.sendToast(this, mRes.getString(R.string.intro___toast_check_fail) + "[" + errorCode + "]");
			overridePendingTransition(R.anim.animation_appear, 0);
			Intent intent = new Intent(this, DrawerFrameActivity.class);
			intent.putExtra("openActivity", mOpenActivity);
      		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			MntUtil.removeActivity(ActivityIntro.this);
        }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// When the activity started with request code 5469 returns and the alert permission is now
		// granted, notification 7009 is cleared and the main screen opens.
		if (requestCode == 5469){
			if (MntPermission.checkAlertPermission(this)){
				MntNotification.cancelNotification(this, 7009);

				overridePendingTransition(R.anim.animation_appear, 0);
				Intent intent = new Intent(ActivityIntro.this, DrawerFrameActivity.class);
				intent.putExtra("openActivity", mOpenActivity);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				MntUtil.removeActivity(ActivityIntro.this);
			}
		}
	}
	
	/**
	 * Keeps the default back behaviour, so back leaves the intro even while a check or a queued
	 * message is still pending.
	 */
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
}
