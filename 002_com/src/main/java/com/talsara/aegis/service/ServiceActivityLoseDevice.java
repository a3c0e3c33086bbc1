/*
 * Shows a full-screen overlay window, including over the lock screen, until the user types a
 * recovery code into its text field. onCreate makes the service foreground on O and later and
 * registers a receiver for screen and unlock broadcasts, which only writes log lines.
 * onStartCommand inflates and adds the overlay unless the intent asks for destruction. The text
 * watcher compares every edit with the code. On a match it marks the lock as off in MntDB, asks
 * ServiceAEGIS for a device-info report, cancels a notification and stops the service. onDestroy
 * removes the overlay and unregisters the receiver.
 */
package com.talsara.aegis.service;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsara.aegis.agent.ActivityIntro;
import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntApplication;
import com.talsara.aegis.mnt.MntDB;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntNotification;
import com.talsara.aegis.mnt.MntUtil;

public class ServiceActivityLoseDevice extends Service {
    private static final String TAG = ServiceActivityLoseDevice.class.getSimpleName();

    /**
     * The typed text must equal this string exactly, as a whole and with the same case, before the
     * overlay is dismissed; partial or longer input never matches.
     */
    private static String RECOVERY_CODE = "#123456*";

    /**
     * Static, so the same instance is registered in onCreate and unregistered in onDestroy; it
     * only writes log lines and changes no state.
     */
    private static BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Broadcasts with no action are dropped before anything is logged.
            if (action == null) return;

            MntLog.writeI(TAG, "<<<<< RECEIVE INTENT: " + action);

            try {
                if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    MntLog.writeD(TAG, "Screen ON");
                }
                else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    // SCREEN_ON also arrives while the keyguard is still showing, so the screen is
                    // logged as on only when it is not locked, the same state USER_PRESENT
                    // reports.
                    KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                    if (km.isKeyguardLocked() == false) {
                        MntLog.writeD(TAG, "Screen ON");
                    }
                }
                else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    MntLog.writeD(TAG, "Screen OFF");
                }
            }
            catch (java.lang.NoSuchMethodError e){
                MntLog.writeD(TAG, "NoSuchMethod Error - "+e.getMessage());
            }
        }
    };

    /**
     * Set in onStartCommand and null-checked in onDestroy, so removal is skipped when
     * onStartCommand never reached the overlay setup.
     */
    private WindowManager mWindowManager = null;
    private View mView = null;
    private ImageView mIvAppIcon = null;
    private TextView mTvAppName = null;
    private EditText mEtRecoveryCode = null;

    @Override
    public void onCreate() {
        MntUtil.StrictModeEnableDefaults(this);

        super.onCreate();

        try {
            // Both the app's target SDK and the running platform must be O or later before the
            // service goes foreground; onDestroy uses the same test before stopForeground.
            if(MntApplication.getVersionCodeTarget(this, getPackageName()) >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                MntNotification.initNotification(this);
                startForeground(1, MntNotification.getNotification(this, getResources().getString(Agent.getAgentName()), getResources().getString(R.string.noti___running_service),Agent.getNotificationIcon()));
            }

            MntLog.writeD(TAG, TAG + " onCreate");

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_USER_PRESENT);
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(mBroadcastReceiver, intentFilter);
        }
        catch (Exception e) {
            MntLog.writeE(TAG, e);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MntLog.writeD(TAG, TAG + " start command");

        super.onStartCommand(intent, flags, startId);

        try {
            // A start intent with extra_destroy set to true only stops the service and builds no
            // overlay. A null intent throws here, and the catch below also stops the service.
            if(intent.getBooleanExtra("extra_destroy", false)) {
                stopSelf();

                return START_NOT_STICKY;
            }

            LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mView = inflater.inflate(R.layout.layout_overlay_violation_lose_device, null);
            mEtRecoveryCode = mView.findViewById(R.id.etRecoveryCode);
            // Every edit of the field is checked against the recovery code by this watcher.
            mEtRecoveryCode.addTextChangedListener(mTextWatcherInput);

            WindowManager.LayoutParams params1;
            // From API 26, TYPE_APPLICATION_OVERLAY is the window type for app overlays; older
            // releases use TYPE_PHONE. Both branches use the same flags: wake the screen, show
            // over the keyguard, go fullscreen and keep the screen on. FLAG_NOT_FOCUSABLE is
            // absent, so the window can take focus and the text field gets keyboard input.
            if(Build.VERSION.SDK_INT >= 26) {
                params1 =  new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                        PixelFormat.TRANSLUCENT);
            } else {
                params1 =  new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                        PixelFormat.TRANSLUCENT);
            }
            params1.gravity = Gravity.TOP;

            mWindowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);

            // Adding an overlay window requires the draw-over-apps permission; any failure here is
            // caught below, logged, and stops the service.
            mWindowManager.addView(mView, params1);
            AnimationSet animation = new AnimationSet(false);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(200);

            animation.addAnimation(alphaAnimation);
        }
        catch (Exception e) {
            MntLog.writeE(TAG, e);

            stopSelf();
        }
        // Not sticky, so the system does not recreate the service after killing it; the overlay
        // comes back only when something starts the service again.
        return this.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        try {
            MntLog.writeD(TAG, TAG + " onDestroy");

            if (MntApplication.getVersionCodeTarget(this, getPackageName()) >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Removes the foreground notification that onCreate posted under the same
                // condition.
                stopForeground(true);
            }
            if(mWindowManager != null && mView !=null) {
                AnimationSet animation = new AnimationSet(true);
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setDuration(200);

                animation.addAnimation(alphaAnimation);
                mView.startAnimation(animation);

                mWindowManager.removeView(mView);
                // Cleared so that a later pass through this check skips the removal.
                mView = null;
            }

            // Pairs with the registerReceiver call in onCreate.
            unregisterReceiver(mBroadcastReceiver);

            super.onDestroy();
        }
        catch (Exception e) {
            MntLog.writeE(TAG, e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The handler runs on the thread that builds the service; any message it handles stops the
     * service.
     */
    private Handler mHandlerExit = new Handler(new IncomingHandlerCallback());

    private class IncomingHandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            stopSelf();

            return true;
        }
    }

    // Unlocks the device and closes the overlay once the recovery code is typed
    TextWatcher mTextWatcherInput = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // This runs after every edit, so the whole current text is compared each time, and the
            // match fires as soon as the last character completes the code.
            String inputValue = s.toString();
            if (RECOVERY_CODE.equals(inputValue)) {

                // The lock status is set to off in the DeviceInfo store before the report request
                // below is made.
                MntDB.getInstance(ServiceActivityLoseDevice.this).setValue("DeviceInfo", "device_lock_status", "off");

                Intent intentReceiver = new Intent();
                // Asks ServiceAEGIS to run the device-info report action, with ActivityIntro named
                // as the sender.
                intentReceiver.setAction("com.talsara.aegis.AEGIS_ACTION_REPORT_DEVICE_INFO");
                intentReceiver.putExtra("extra_broadcast_sender", ActivityIntro.class.getName());

                ServiceAEGIS.runIntentInService(ServiceActivityLoseDevice.this, intentReceiver);

                MntNotification.cancelNotification(ServiceActivityLoseDevice.this, 7012);

                // Stopping the service leads to onDestroy, which removes the overlay and
                // unregisters the receiver.
                stopSelf();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
