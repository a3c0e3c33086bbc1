package com.talsara.aegis.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntApplication;
import com.talsara.aegis.mnt.MntFile;
import com.talsara.aegis.mnt.MntHttp;
import com.talsara.aegis.mnt.MntHttp.Command;
import com.talsara.aegis.mnt.MntHttp.HttpData;
import com.talsara.aegis.mnt.MntHttp.ParameterObject;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntNotification;
import com.talsara.aegis.mnt.MntUtil;

public class ServiceActivityAgentUpdate extends Service {
	private static final String TAG 						= ServiceActivityAgentUpdate.class.getSimpleName();

	private WindowManager mWindowManager					= null;
	private RelativeLayout mRlRoot							= null;
	private ImageView mIvAppIcon							= null;
	private TextView mTvAppName								= null;
	private Handler mHandlerHttp							= new Handler(new downloadHandlerCallback());
	private Handler mHandlerExit							= new Handler(new IncomingHandlerCallback());
 

	private class downloadHandlerCallback implements Handler.Callback {
		@Override
		public boolean handleMessage(Message msg) {
			int command = msg.what;
			int response = msg.arg1;
			ParameterObject param = (ParameterObject) msg.obj;
			String successMsg = param.m_message;			
			String str = Command.getString(command);
			
			MntLog.writeI(TAG, "<<<<< " + "RECEIVE HTTP: " + str + " / response code: " + response);
			MntLog.writeI(TAG, "<<<<< " + "COMMAND: " + Command.getString(1012) + " / apkFilePath: " + successMsg);
			if (1012 == command) {	
        		if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_HIDEA) {
        			MntHttp.receiveCommandDownloadStream(ServiceActivityAgentUpdate.this, response, successMsg, false);
        		} else {
            		MntHttp.receiveCommandDownloadStream(ServiceActivityAgentUpdate.this, response, successMsg, true);
        		}
			} else if (2002 == command) {
        		MntApplication.installApk(ServiceActivityAgentUpdate.this, successMsg, null);
			}
			
			mHandlerExit.sendEmptyMessageDelayed(0, 300);
			return true;
		}
	}
	
 
	private class IncomingHandlerCallback implements Handler.Callback {
		@Override
		public boolean handleMessage(Message msg) {
			ServiceActivityAgentUpdate.this.stopSelf();
			return(true);
		}
	}


	@Override
	public void onCreate() {
		MntUtil.StrictModeEnableDefaults(this);
		super.onCreate();
		MntLog.writeD(TAG, TAG + " onCreate");

		try {
			if ((MntApplication.getVersionCodeTarget(this, this.getPackageName()) >= 26)&&(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)) {
				MntNotification.initNotification(this);
	
    			this.startForeground(1, MntNotification.getNotification(this, this.getResources().getString( Agent.getAgentName() ) , getResources().getString(R.string.noti___running_service), Agent.getNotificationIcon()));
			}
		} catch (Exception e) {

			MntLog.writeE(TAG, e);
		}
	}

	
	@Override
	public IBinder onBind(Intent intent)    {
        return(null);
    }
	
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {		
		MntLog.writeD(TAG, TAG + " start command");
		super.onStartCommand(intent, flags, startId);
		
		try {
			View view = ((LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_agent_update, null);
			mRlRoot = (RelativeLayout) view.findViewById(R.id.rlroot);
			mIvAppIcon = (ImageView) view.findViewById(R.id.ivAppIcon);
			mTvAppName = (TextView) view.findViewById(R.id.tvAppName);
			
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				mIvAppIcon.setImageDrawable(getResources().getDrawable(Agent.getNotificationIcon()));
			} else {
				mIvAppIcon.setImageDrawable(getResources().getDrawable(Agent.getNotificationIcon(), null));
			}
			
			mTvAppName.setText(Agent.getAgentName());
			
			LayoutParams pp = null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				pp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                        LayoutParams.TYPE_APPLICATION_OVERLAY,
                        LayoutParams.FLAG_TURN_SCREEN_ON | LayoutParams.FLAG_SHOW_WHEN_LOCKED | LayoutParams.FLAG_FULLSCREEN | LayoutParams.FLAG_KEEP_SCREEN_ON,
								PixelFormat.TRANSLUCENT);
			} else {
				pp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                        LayoutParams.TYPE_SYSTEM_OVERLAY,
                        LayoutParams.FLAG_TURN_SCREEN_ON | LayoutParams.FLAG_SHOW_WHEN_LOCKED | LayoutParams.FLAG_FULLSCREEN | LayoutParams.FLAG_KEEP_SCREEN_ON,
								PixelFormat.TRANSLUCENT);
			}
			pp.gravity = Gravity.TOP;
			mWindowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
			mWindowManager.addView(mRlRoot, pp);
			
			AnimationSet animSet = new AnimationSet(false);			
			AlphaAnimation aa1 = new AlphaAnimation(0.0f, 1.0f);
			aa1.setDuration(200);			
			animSet.addAnimation(aa1);					
			mRlRoot.startAnimation(animSet);
			
			if ((Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC)||(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW)) {
				String strFilePath = MntFile.getPath(this, "/Aegis/temp/") + "aegis.apk";
				HttpData http = new HttpData(2002, Agent.getAgentURL(this, "safe-mobile"), null, strFilePath, mHandlerHttp, null);
				(new MntHttp()).request(http);
			} else {
				PackageManager pm = getPackageManager();
				String appName = MntApplication.getName(pm, getPackageName());
				String appVersion = MntApplication.getVersionName(pm, getPackageName());
	    		MntHttp.sendCommandDownloadStream(this, true, getPackageName(), appName, appVersion, mHandlerHttp);
			}
		} catch (Exception e) {
			MntUtil.sendToast(this, MntApplication.getName(getPackageManager(), getPackageName()) + " 업데이트 요청에 실패했습니다.");
			MntLog.writeE(TAG, e);
			this.stopSelf();
		}
		
		return(START_NOT_STICKY);
	}
	
	
	@Override
	public void onDestroy() {
		MntLog.writeD(TAG, TAG + " onDestroy");
		super.onDestroy();
		
		try {
			if ((MntApplication.getVersionCodeTarget(this, this.getPackageName()) >= 26)&&(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)) {
				this.stopForeground(true);
			}
			
	        if (mWindowManager != null && mRlRoot != null) {
				AnimationSet animSetOut = new AnimationSet(true);	
				AlphaAnimation aa2 = new AlphaAnimation(1.0f, 0.0f);
				aa2.setDuration(200);
				animSetOut.addAnimation(aa2);
				mRlRoot.startAnimation(animSetOut);

	        	mWindowManager.removeView(mRlRoot);
	        	mRlRoot = null;
	        }
			
		} catch (Exception e) {
			MntLog.writeE(TAG, e);
		}
	}
}
