/*
 * Shows a message banner at the top of the screen, over other apps and over the lock screen, and
 * stops itself six seconds later. onCreate only makes the service foreground on O and later.
 * onStartCommand inflates the banner and fills in the agent's icon and name, plus an optional
 * admin message from the intent. It then adds the root layout as a non-focusable overlay and
 * schedules the stop through mHandlerExit. onDestroy removes the banner and ends the foreground
 * state.
 */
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
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntApplication;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntNotification;
import com.talsara.aegis.mnt.MntUtil;

public class ServiceActivityMsg extends Service {
    private static final String TAG = ServiceActivityMsg.class.getSimpleName();

    private WindowManager mWindowManager = null;
    /**
     * Root of the inflated banner: this is the view added to the window manager and the one
     * onDestroy removes.
     */
    private LinearLayout mRlRoot = null;
    private ImageView mIvLogo = null;
    private TextView mTvTitle = null;
    private TextView mTvMessage = null;

    @Override
    public void onCreate() {
        MntUtil.StrictModeEnableDefaults(this);

        super.onCreate();

        try {
            if(MntApplication.getVersionCodeTarget(this, getPackageName()) >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                MntNotification.initNotification(this);
                startForeground(1, MntNotification.getNotification(this, getResources().getString(Agent.getAgentName()), getResources().getString(R.string.noti___running_service),Agent.getNotificationIcon()));
            }
        }
        catch (Exception e) {
            MntLog.writeE(TAG, e);
        }
    }

    @Override
    public int onStartCommand(Intent i, int f, int s) {
        MntLog.writeD(TAG, TAG + " start command");

        super.onStartCommand(i, f, s);

        try {
            LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.layout_msg, null);
            mRlRoot = v.findViewById(R.id.llroot);
            mIvLogo = v.findViewById(R.id.ivLogo);
            mTvTitle = v.findViewById(R.id.tvTitle);

			// getDrawable with a theme argument exists only from Lollipop, so older releases use
			// the single-argument form.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				mIvLogo.setBackground(getResources().getDrawable(Agent.getPopUpIcon()));
			}
			else {
				mIvLogo.setBackground(getResources().getDrawable(Agent.getPopUpIcon(), null));
			}

            if(mTvTitle != null) {
                mTvTitle.setText(Agent.getAgentName());
            }

            // Without admin_message1 the message view is not looked up and keeps the text from its
            // layout.
            String strLoseDeviceNoti = i.getStringExtra("admin_message1");
            if(strLoseDeviceNoti != null) {
                mTvMessage = v.findViewById(R.id.tvMessage);
                mTvMessage.setText(strLoseDeviceNoti);
            }

            WindowManager.LayoutParams params;
            // TYPE_APPLICATION_OVERLAY is used from API 26 and TYPE_PHONE before it. WRAP_CONTENT
            // height with TOP gravity makes a strip at the top of the screen. FLAG_NOT_FOCUSABLE
            // keeps key input with the app underneath and passes outside touches to the windows
            // behind.
            if( Build.VERSION.SDK_INT >= 26) {
                params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            } else {
                params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            }
            params.gravity = Gravity.TOP;
            // Toast-style window animations apply when the window is added and removed, on top of
            // the view animation started below.
            params.windowAnimations = android.R.style.Animation_Toast;

            mWindowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);

            Animation anim = AnimationUtils.loadAnimation(this, R.anim.animation_appear);
            // reset rewinds the loaded animation so it plays from the start when it is attached to
            // the root before the window is added.
            anim.reset();
            mRlRoot.startAnimation(anim);
            mWindowManager.addView(mRlRoot, params);

            // Close the message automatically after a few seconds
            mHandlerExit.sendEmptyMessageDelayed(0, 6000);

        }
        catch (Exception e) {
            MntLog.writeE(TAG, e);

            stopSelf();
        }

        // Sticky, so the system may recreate the service after killing it and pass a null intent.
        // Reading its extra then throws, and the catch above logs it and stops the service.
        return this.START_STICKY;
    }

    @Override
    public void onDestroy() {
        try {

            // Same target-SDK and platform test as onCreate, so stopForeground runs only when the
            // service could have gone foreground.
            if(MntApplication.getVersionCodeTarget(this, getPackageName()) >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                stopForeground(true);
            }
            if(mWindowManager != null && mRlRoot != null) {
                AnimationSet animation = new AnimationSet(true);
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setDuration(200);

                animation.addAnimation(alphaAnimation);
                mRlRoot.startAnimation(animation);
                mWindowManager.removeView(mRlRoot);
                // Cleared after removal so a later pass skips the window call.
                mRlRoot = null;
            }

        }
        catch (Exception e) {
            MntLog.writeE(TAG, e);
        }

        // Kept outside the try so logging and super.onDestroy still run when removing the banner
        // throws.
        MntLog.writeD(TAG, TAG + " onDestroy");

        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent i) {
        return null;
    }

    /**
     * Handles the delayed message queued in onStartCommand; any message stops the service.
     */
    private Handler mHandlerExit = new Handler(new IncomingHandlerCallback());

    private class IncomingHandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            stopSelf();

            return true;
        }
    }
}
