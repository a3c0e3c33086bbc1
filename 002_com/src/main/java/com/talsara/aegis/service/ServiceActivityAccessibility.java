package com.talsara.aegis.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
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
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntNotification;
import com.talsara.aegis.mnt.MntUtil;

public class ServiceActivityAccessibility extends Service {
	private static final String TAG 						= ServiceActivityAccessibility.class.getSimpleName();

	private WindowManager mWindowManager					= null;
	private RelativeLayout mRlRoot							= null;
	private ImageView mIvAppIcon							= null;
	private TextView mTvMessage								= null;
	private Handler m_handlerExit							= new Handler(new IncomingHandlerCallback());

 
	private class IncomingHandlerCallback implements Handler.Callback {
		@Override
		public boolean handleMessage(Message msg) {
			ServiceActivityAccessibility.this.stopSelf();
			return(true);
		}
	}


	@Override
	public void onCreate() {		
		MntUtil.StrictModeEnableDefaults(this);
		super.onCreate();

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
			View view = ((LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_agent_accessibility, null);
			mRlRoot = (RelativeLayout) view.findViewById(R.id.rlroot);			
			mIvAppIcon = (ImageView) view.findViewById(R.id.ivAppIcon);
			mTvMessage = (TextView) view.findViewById(R.id.tvMessage);
			
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				mIvAppIcon.setImageDrawable(getResources().getDrawable(Agent.getNotificationIcon()));
			} else {
				mIvAppIcon.setImageDrawable(getResources().getDrawable(Agent.getNotificationIcon(), null));
			}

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
			pp.gravity = Gravity.BOTTOM;
			mWindowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
			mWindowManager.addView(mRlRoot, pp);
			
			AnimationSet animSet = new AnimationSet(false);			
			AlphaAnimation aa1 = new AlphaAnimation(0.0f, 1.0f);
			aa1.setDuration(200);			
			animSet.addAnimation(aa1);				
			mRlRoot.startAnimation(animSet);		
			
			m_handlerExit.sendEmptyMessageDelayed(0, 6000);
		} catch (Exception e) {
			MntLog.writeE(TAG, e);
			this.stopSelf();
		}
		
		return(START_NOT_STICKY);
	}
	
	
	@Override
	public void onDestroy() {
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
		
		MntLog.writeD(TAG, TAG + " onDestroy");
		super.onDestroy();
	}
}
