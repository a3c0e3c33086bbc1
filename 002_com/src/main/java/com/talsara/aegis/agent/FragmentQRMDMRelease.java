/*
 * Shows a QR code for MDM release and keeps it fresh. On resume it checks enrollment, then after a
 * short delay reads the company code, user id and policy set type from the local database, joins
 * them with a creation time and type 3, encrypts the text and draws it as a QR image. After each
 * draw a Timer polls the elapsed time and posts a redraw to the image view, so the code is rebuilt
 * with a newer time. A receiver for the policy-list result either rebuilds the code or shows an
 * error. Views, context, dialog, timer and times are static, so all instances and the timer thread
 * share them.
 */
package com.talsara.aegis.agent;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntDB;
import com.talsara.aegis.mnt.MntDevice;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment whose lifecycle drives the QR cycle: onCreate registers the receiver, onResume starts
 * generation, onPause stops the timer and dialog, onDestroy clears references and unregisters.
 */
public class FragmentQRMDMRelease extends Fragment {

    public static final String TAG = FragmentQRMDMRelease.class.getSimpleName();

    /**
     * Shared progress dialog; it is set to null wherever it is stopped, so onResume can test for
     * null to avoid opening a second one.
     */
    private static ProgressDialog mProgressDlg = null;
    private static Context mContext = null;
    private static Resources mRes = null;

    private static RelativeLayout mRlQRCodeState = null;

    private static TextView mTvDescription = null;
    private static ImageView mIvQRCode = null;
    private static Button mBtnOpenSourceLink = null;

    private static Toolbar mToolbar = null;

    /**
     * Polling timer created by startTimer; stopTimer cancels it and sets it back to null.
     */
    private static Timer mTimer = null;
    /**
     * Time of the last QR draw. Both the timer thread and the UI thread read and write it, and the
     * menu refresh resets it.
     */
    public static long mStartTimeValue = 0;
    public static long mCurrentTime = 0;
    public String mTimeValue = null;

    public static FragmentQRMDMRelease newInstance() {
        FragmentQRMDMRelease fragment = new FragmentQRMDMRelease();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // The receiver stays registered from here until onDestroy, so results that arrive while
        // paused are still handled.
        IntentFilter intentfilter = new IntentFilter();

        intentfilter.addAction("com.talsara.aegis.GET_POLICY_LIST_BY_SERVER");

        getContext().registerReceiver(m_receiver, intentfilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        MntLog.writeD(TAG, TAG + " onCreateView()");

        View view = inflater.inflate(R.layout.fragment_qrcode_mdm_release, container, false);

        try {

            // The context and resources are cached in static fields because static methods such as
            // displayQRCode use them.
            mContext = getContext();
            mRes = mContext.getResources();

            mTvDescription = view.findViewById(R.id.tvDescription);

            mRlQRCodeState = view.findViewById(R.id.rlQRCodePadding);
            mIvQRCode = view.findViewById(R.id.ivQRCode);
            mToolbar = view.findViewById(R.id.toolbar);

            mBtnOpenSourceLink = view.findViewById(R.id.btnOpenLink);

            /** 오픈소스 라이선스 정보 버튼 */
            mBtnOpenSourceLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ActivityPreferenceLicenseInfo.class);
                    // NEW_TASK is set because the stored context may not be an Activity context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });

        } catch (Exception e) {
            MntLog.writeE(TAG, e);
        }

        return view;
    }

    /**
     * Activity resume
     */
    @Override
    public void onResume() {

        MntLog.writeD(TAG, TAG + " resume");

        try {

            super.onResume();

            mContext = getContext();

            // An unenrolled device has no company code or user id to encode, so the user is sent
            // to the intro screen and generation is skipped.
            if (!MntUtil.checkEnrollment(mContext)) {
                MntUtil.sendToast(mContext, R.string.toast___not_registation);

                Intent intent = new Intent(mContext, ActivityIntro.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                return;
            }

            // A missing network only produces a warning; generation still goes ahead, since the QR
            // data is built from local values.
            if (MntDevice.checkNetwork(mContext) == 0) {
                MntUtil.sendToast(mContext, R.string.toast___check_network);
                MntLog.writeD(TAG, "checkNetwork :" + 0);
            }

            if (mProgressDlg == null)
                mProgressDlg = MntUtil.startProgress(mContext, R.string.qrcode_progress_message_create_qrcode);

            // The 200 ms delay gives the view time to show the progress dialog before createQRCode
            // runs on the main thread through the handler.
            m_handlerQRLoad.sendEmptyMessageDelayed(0, 200);

        } catch (Exception e) {
            MntLog.writeE(TAG, e);
        }
    }

    @Override
    public void onPause() {
        MntLog.writeD(TAG, TAG + " pause");

        super.onPause();

        try {
            // The timer has to stop here, or its task would keep posting redraws to views that are
            // no longer visible.
            stopTimer();

            MntUtil.stopProgress(mProgressDlg);
            mProgressDlg = null;

            System.gc();


        } catch (Exception e) {
            MntLog.writeE(TAG, e);
        }

    }

    @Override
    public void onDestroy() {
        MntLog.writeD(TAG, TAG + " destroy");

        try {

            // The static view and context references are cleared so they do not outlive this
            // fragment. The times are reset so the next instance starts fresh.
            mIvQRCode = null;
            mRlQRCodeState = null;
            mContext = null;
            mTvDescription = null;

            mStartTimeValue = 0;
            mCurrentTime = 0;

            if (m_receiver != null) {
                getContext().unregisterReceiver(m_receiver);
            }

            super.onDestroy();

        } catch (Exception e) {
            MntLog.writeE(TAG, e);
        }
    }


    /**
     * This fragment has actionable items (like the Refresh item)
     */
    boolean showActionItems = true;

    /**
     * Show or hide actionable items? (like the Refresh item)
     */
    public void showActionItems(boolean b) {
        showActionItems = b;

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Of these menu items, only the MDM-release refresh item is visible on this screen.
        menu.findItem(R.id.action_refresh_exception).setVisible(false);
        menu.findItem(R.id.action_refresh_policy).setVisible(false);
        menu.findItem(R.id.action_refresh_policy_list).setVisible(false);
        menu.findItem(R.id.action_request_check_in).setVisible(false);
        menu.findItem(R.id.action_request_check_out).setVisible(false);
        menu.findItem(R.id.action_refresh_qrcode).setVisible(false);
        menu.findItem(R.id.action_refresh_qrcode_mdm_release).setVisible(true);

        menu.findItem(R.id.action_request_exception_policy).setVisible(false);
        menu.findItem(R.id.action_refresh_msg_history).setVisible(false);
        menu.findItem(R.id.action_refresh_app_store).setVisible(false);
        menu.findItem(R.id.action_refresh_in_out_list).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        //refresh menu 클릭
        if (item.getItemId() == R.id.action_refresh_qrcode_mdm_release) {
            // Resetting the start time makes the timer wait a full interval again. The redraw is
            // posted to the image view so it runs on the UI thread.
            mStartTimeValue = Long.valueOf(MntUtil.getTime());
            mIvQRCode.post(m_display_run);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Main-thread handler: any message it gets leads to createQRCode, whatever its what value.
     */
    private Handler m_handlerQRLoad = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            createQRCode();
        }
    };

    /**
     * create qrcode
     */
    private void createQRCode() {

        try {

            // The description shows the release text on success and the failure text otherwise.
            // The timer starts in both cases, so a later redraw can still succeed.
            if (!displayQRCode(mContext)) {
                String strQrState = mRes.getString(R.string.qrcode_toast_message_create_qrcode_failed);
                mTvDescription.setText(strQrState);
            } else {
                String strQrState = mRes.getString(R.string.qrcode_view_txt_release_mdm_desc);
                mTvDescription.setText(strQrState);
            }
            startTimer();
        } catch (Exception e) {
            MntLog.writeE(TAG, e);
        }
    }

    /**
     * get qrcode data for qrcode
     *
     * @param context
     */

    private static String getQRData(Context context, int qrType, String companyCode, String user_id, String policySetType, String qr_create_time) {

        String qrData = null;

        try {

            // Fields are joined with slashes in a fixed order: time, type, company, user, policy
            // set. For example, time T, company ABC, user u1 and the default policy give
            // "T/3/ABC/u1/1000", which is then encrypted.
            String qr_info = qr_create_time +
                    "/" + qrType +
                    "/" + companyCode +
                    "/" + user_id +
                    "/" + policySetType +
                    "";

            // A null result from encryption leaves qrData null, and the caller treats that as a
            // failure.
            String data = MntUtil.encode_AES_256(context, qr_info);
            if (data != null) {
                qrData = data;
            } else {
                MntLog.writeD(TAG, "[QR Data] - create fail");
            }

        } catch (Exception e) {
            MntLog.writeE(TAG, e);
        }

        return qrData;

    }

    /**
     * displays qrcode
     *
     * @param context
     */
    private static boolean displayQRCode(Context context) {

        try {
            MntDB mntDB = MntDB.getInstance(context);

            final int TYPE_QR_MDM_RELEASE = 3;

            String companyCode = mntDB.getValue("EnrollmentInfo", "company_code", null);
            String userId = mntDB.getValue("EnrollmentInfo", "user_id", null);
            // If no policy set type is stored, "1000" is used; a missing company code or user id
            // stops generation.
            String policySetType = mntDB.getValue("PolicyInfo", "policy_set_type", "1000");

            if (companyCode == null || userId == null) {
                MntUtil.sendToast(context, R.string.qrcode_toast_message_impossible_create_qrcode);
                return false;
            }

            // Each call gets a new creation time, so every redraw encodes different data even when
            // the other fields are unchanged.
            String qrCreateTime = MntUtil.getTimeMil();
            String qrData = getQRData(context, TYPE_QR_MDM_RELEASE, companyCode, userId, policySetType, qrCreateTime);
            if (qrData == null) {
                MntUtil.sendToast(context, R.string.qrcode_toast_message_create_qrcode_failed);
                return false;
            }
            mIvQRCode.setImageBitmap(FragmentQRCodeReading.encodeQRCode(qrData));

            // The dialog opened in onResume is closed once the first image is set.
            if (mProgressDlg != null) {
                MntUtil.stopProgress(mProgressDlg);
                mProgressDlg = null;
            }
        } catch (Exception e) {
            MntLog.writeE(TAG, e);
        }

        return true;
    }

    /**
     * policy 갱신 요청 결과 처리
     */
    private BroadcastReceiver m_receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action == null) return;

            String message = "";

            MntLog.writeI(TAG, "<<<<< RECEIVE INTENT: " + action);

            // Any received action with a non-null action string closes the progress dialog before
            // the result is checked.
            MntUtil.stopProgress(mProgressDlg);
            mProgressDlg = null;

            if ("com.talsara.aegis.GET_POLICY_LIST_BY_SERVER".equals(action)) {

                String return_code = intent.getStringExtra("extra_return_code");
                // A return code of "1" counts as success and rebuilds the QR code; any other code
                // is shown next to the failure text.
                if (return_code.equals(String.valueOf(1))) {
                    createQRCode();
                } else {

                    message = mRes.getString(R.string.toast___policy_receive_fail) + " [" + return_code + "]";
                }

                // An empty message, which includes the success path, falls back to the
                // request-failure string before it is shown.
                if (message == null || message.equals("")) {
                    message = mRes.getString(R.string.popup___policy_request_fail);
                    MntLog.writeE(TAG, "message is null");
                }

                mTvDescription.setText(message);
            }

        }
    };

    /**
     * for auto qr create
     */
    Runnable m_display_run = new Runnable() {
        @Override
        public void run() {
            displayQRCode(mContext);
        }
    };

    private void startTimer() {
        try {
            String qrcode_create_time = MntUtil.getTime();
            // The creation time is saved under DeviceInfo and also becomes the start value that
            // the timer task compares against.
            MntDB.getInstance(mContext).setValue("DeviceInfo", "qrcode_create_time", qrcode_create_time);

            mStartTimeValue = Long.valueOf(qrcode_create_time);

            mTimer = new Timer();
            // After a first delay of 3000 ms the task runs every 200 ms on the timer's own thread.
            mTimer.schedule(new timeTask(), 3000, 200);

            // DateFormat.format reads the long as epoch milliseconds; the result is only used for
            // the log line.
            String timeStampToDateValue = DateFormat.format("yyyy/MM/dd hh:mm:ss", mStartTimeValue).toString();
            MntLog.writeD(TAG, timeStampToDateValue);

        } catch (Exception e) {
            MntLog.writeE(TAG, e);
        }
    }


    private void stopTimer() {
        if (mTimer != null) {
            // purge drops cancelled tasks from the queue, and cancel ends the timer thread. A
            // Timer cannot be reused after cancel, which is why startTimer creates a new one.
            mTimer.purge();
            mTimer.cancel();
            mTimer = null;
        }
    }

    class timeTask extends TimerTask {
        @Override
        public void run() {
            Long qrcode_create_time;

            mCurrentTime = Long.valueOf(MntUtil.getTime());

            // The elapsed value is the current time minus the last start time, in the units
            // MntUtil.getTime returns. For example, start 500 and current 601 give 101, which is
            // above 100, so a redraw is scheduled.
            qrcode_create_time = mCurrentTime - mStartTimeValue;
            int qrcode_time_value = (int) (long) (qrcode_create_time);

            if (qrcode_time_value > 100) {
                MntLog.writeD(TAG, "QR 생성 시간 : " + mCurrentTime);
                // Moving the start time forward right away stops the next 200 ms ticks from
                // queueing more redraws before this one runs.
                mStartTimeValue = mCurrentTime;
                // The redraw is posted through the view so it runs on the UI thread after one
                // second rather than on the timer thread.
                mIvQRCode.postDelayed(m_display_run, 1000);
            }
        }
    }


}
