/*
 * Runs a sound-QR scan while the screen is visible and, when a matching scan or a release
 * broadcast arrives, asks a gate server for check-out, leaving the screen when the request
 * succeeds. onResume starts the hand and wave animations, registers m_receiver and starts
 * recording, and onPause stops recording and unregisters. Broadcast data flows from m_receiver,
 * sometimes through m_handlerReceiveMessage, to m_handlerRelease, then to sendRequestGateOut,
 * MntHttp and m_handlerHttp, which hands the result to a receive method. Views, context, handler
 * and progress dialog live in static fields, so every instance shares them and the most recently
 * created or resumed one wins.
 */
package com.talsara.aegis.agent;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.lib.LibSoundQR;
import com.talsara.aegis.mnt.MntApplication;
import com.talsara.aegis.mnt.MntDB;
import com.talsara.aegis.mnt.MntDevice;
import com.talsara.aegis.mnt.MntHttp;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntUtil;
import com.talsara.aegis.mnt.MntXml;
import com.talsara.aegis.service.ServiceAEGIS;

public class FragmentRequestOutSQR extends Fragment {

    public final static String TAG = FragmentRequestOutSQR.class.getSimpleName();

    /**
     * Static, so these outlive any single fragment instance; mContext is only set in initialize()
     * and is what the handlers and the request code use.
     */
    private static Context mContext = null;
    private static Resources mRes = null;
    private static MntDB mDB = null;
    /**
     * At most one progress dialog is tracked; every path that opens a new one or finishes a
     * request stops it and sets the field back to null.
     */
    private static ProgressDialog mProgressDlg = null;
    private static Dialog mDialog = null;
    private static Toolbar mToolbar = null;
    private static Button mBtnQuestion = null;
    private static ImageView mIvWave = null;
    private static ImageView mIvHand = null;
    private static Button mRequest = null;

    /**
     * Created anew on each onResume and used only for the delayed restart after the request button
     * is pressed.
     */
    private static Handler mHandler = null;
    private static boolean mIsExcuteInit = false;

    public static FragmentRequestOutSQR newInstance() {
        FragmentRequestOutSQR f = new FragmentRequestOutSQR();
        return f;
    }

    boolean showActionItems = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MntLog.writeD(TAG, TAG + " create");
        super.onCreate(savedInstanceState);
        // Needed so that onPrepareOptionsMenu is called and can hide the activity's menu items
        // while this screen is shown.
        setHasOptionsMenu(true);

    }

    @Override
    public void onResume() {
        MntLog.writeD(TAG, TAG + " resume");
        super.onResume();
        try {
            // The toolbar belongs to the hosting activity, so its title is reset on every resume
            // rather than once at creation.
            mToolbar = getActivity().findViewById(R.id.toolbar);
            mToolbar.setTitle(R.string.drawer_menu_request_check_out);
            mHandler = new Handler();
            // Depends on createView having bound mIvHand and mIvWave in onCreateView, which runs
            // before onResume; if they are null the exception is caught and logged.
            initialize();

            // Clears a progress dialog left over from a request that was still running when the
            // screen was paused.
            if(mProgressDlg!=null){
                MntUtil.stopProgress(mProgressDlg);
                mProgressDlg = null;
            }

            IntentFilter filter = new IntentFilter();
            filter.addAction("com.talsara.aegis.AEGIS_SOUNDQR_COMMAND_RELAESE");
            // The second action is only listened for when the app's target version code is at
            // least Android O; below that only the release command action is registered.
            int version_code_target = MntApplication.getVersionCodeTarget(getContext(), getContext().getPackageName());
            if(version_code_target >= Build.VERSION_CODES.O)
                filter.addAction("com.talsara.soundqr.service.app.SOUNDQR_ID");

            // Registered on the activity; onPause unregisters it through getContext(), so each
            // resume must be matched by a pause or the receiver would be registered twice.
            getActivity().registerReceiver(m_receiver, filter);

            // 사운드QR 스캔시작
            LibSoundQR.startRecord(getContext());
        }
        catch(Exception e) {
            MntLog.writeE(TAG, e);
        }
    }

    @Override
    public void onPause() {
        MntLog.writeD(TAG, TAG + " pause");
        super.onPause();
        try {
            // Recording stops before the receiver is removed so that no scan runs while the screen
            // is hidden.
            LibSoundQR.stopRecord(getContext());
            if(mProgressDlg!=null){
                MntUtil.stopProgress(mProgressDlg);
                mProgressDlg = null;
            }
            getContext().unregisterReceiver(m_receiver);
        }
        catch(Exception e) {
            MntLog.writeE(TAG, e);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MntLog.writeD(TAG, TAG + " onDetach");
    }

    @Override
    public void onDestroy() {
        MntLog.writeD(TAG, TAG + " destroy");
        super.onDestroy();
        try {
            LibSoundQR.stopRecord(getContext());

            if (null != mDialog) {
                mDialog.dismiss();
                mDialog = null;
            }
            // Reset here; no other shown code writes or reads this flag.
            mIsExcuteInit = false;
        }
        catch(Exception e) {
            MntLog.writeE(TAG, e);
        }
    }

    /**
     * Binds the views into the static fields and points both buttons at the one shared click
     * listener, which tells them apart by view id.
     */
    private void createView(View rootView) {
        try {

            mBtnQuestion = (Button) rootView.findViewById(R.id.btnQuestion);
            mBtnQuestion.setOnClickListener(m_onClickListener);

            mIvWave = (ImageView) rootView.findViewById(R.id.ivWave);
            mIvHand = (ImageView) rootView.findViewById(R.id.ivHand);
            mRequest = (Button) rootView.findViewById(R.id.btnRequest);
            mRequest.setOnClickListener(m_onClickListener);
        }catch(Exception e) {
            MntLog.writeE(TAG, e);
        }
    }

    private void initialize() {
        try {
            mContext = getContext();
            // The hand uses a tween animation attached with setAnimation, while the wave is a
            // frame animation taken from the view background; the cast requires animation_wave to
            // be an animation-list drawable.
            Animation handAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.animation_move_hand);
            mIvHand.setAnimation(handAnimation);
            mIvWave.setBackgroundResource(R.anim.animation_wave);
            AnimationDrawable waveAnimation = (AnimationDrawable) mIvWave.getBackground();
            waveAnimation.start();
        }catch(Exception e) {
            MntLog.writeE(TAG, e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_requset_out_sqr, container, false);
        try {

            mRes = getContext().getResources();

            mDB = MntDB.getInstance(getContext());
            createView(rootView);

        }catch(Exception e) {
            MntLog.writeE(TAG, e);
        }
        return rootView;
    }

    public void showActionItems(boolean show) {
        this.showActionItems = show;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // findItem returns null for an id the menu lacks, so the activity's menu must contain
        // every id listed here or this method throws outside any catch.
        menu.findItem(R.id.action_refresh_policy).setVisible(false);
        menu.findItem(R.id.action_refresh_policy_list).setVisible(false);
        menu.findItem(R.id.action_request_check_in).setVisible(false);
        menu.findItem(R.id.action_request_check_out).setVisible(false);
        menu.findItem(R.id.action_refresh_exception).setVisible(false);
        menu.findItem(R.id.action_refresh_qrcode).setVisible(false);
        menu.findItem(R.id.action_refresh_qrcode_mdm_release).setVisible(false);
        menu.findItem(R.id.action_refresh_msg_history).setVisible(false);
        menu.findItem(R.id.action_request_exception_policy).setVisible(false);
        menu.findItem(R.id.action_refresh_app_store).setVisible(false);
        menu.findItem(R.id.action_refresh_in_out_list).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private View.OnClickListener m_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnQuestion:
                    // Dismisses any earlier help dialog first so that only one is ever shown and
                    // the field always refers to the visible one.
                    if (mDialog != null) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                    mDialog = new Dialog(getContext());
                    RelativeLayout rl = (RelativeLayout) View.inflate(getContext(), R.layout.layout_dialog_common_text, null);
                    TextView tvTitle = rl.findViewById(R.id.tvTitle);
                    TextView tvDescription = rl.findViewById(R.id.tvDescription);
                    Button btnCancel = rl.findViewById(R.id.btnCancel);
                    tvTitle.setText(R.string.common_dialog_title_msg);
                    tvDescription.setText(R.string.common_dialog_msg_description_visit);

                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mDialog.dismiss();
                            mDialog = null;
                        }
                    });
                    mDialog.setContentView(rl);
                    mDialog.show();
                    break;
                // Restarts the scan: opens a progress dialog if none is open, stops the animations
                // and recording, then after 2000 ms closes the dialog, restarts both animations
                // and starts recording again.
                case R.id.btnRequest:

                    try {
                        if(mProgressDlg==null) {
                            mProgressDlg = MntUtil.startProgress(mContext, R.string.sqrcode_view_txt_release_restart, false);
                        }
                        // clearAnimation removes the tween animation and animate().cancel() stops
                        // any property animator, so both kinds of motion halt.
                        mIvHand.clearAnimation();
                        mIvHand.animate().cancel();
                        mIvWave.clearAnimation();
                        mIvWave.animate().cancel();

                        LibSoundQR.stopRecord(FragmentRequestOutSQR.this.getContext());

                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (mProgressDlg != null) {
                                        MntUtil.stopProgress(mProgressDlg);
                                        mProgressDlg = null;
                                    }

                                    // startAnimation is used here instead of setAnimation so that
                                    // the hand moves at once without waiting for the next layout
                                    // pass.
                                    Animation handAnimation = AnimationUtils.loadAnimation(mContext, R.anim.animation_move_hand);
                                    mIvHand.startAnimation(handAnimation);
                                    mIvWave.setBackgroundResource(R.anim.animation_wave);

                                    AnimationDrawable waveAnimation = (AnimationDrawable) mIvWave.getBackground();
                                    waveAnimation.start();
                                    LibSoundQR.startRecord(FragmentRequestOutSQR.this.getContext());
                                }catch(Exception e) {
                                    MntLog.writeE(TAG, e);
                                }
                            }
                        }, 2000);

                    }catch(Exception e) {
                        MntLog.writeE(TAG, e);
                    }

                    break;

            }
        }
    };

    /**
     * Handles two actions; recording is stopped as soon as any action arrives, and each branch
     * then either schedules a release request or decides whether to record again.
     */
    private BroadcastReceiver m_receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                // An intent with no action is ignored and leaves recording untouched.
                if (action == null) {
                    return;
                }

                // Read for every action but only consulted in the release command branch.
                String returnCode = intent.getStringExtra("extra_return_code");
                LibSoundQR.stopRecord(FragmentRequestOutSQR.this.getContext());

                if ("com.talsara.aegis.AEGIS_SOUNDQR_COMMAND_RELAESE".equals(action) == true) {
                    // Only the string "1" counts as a finished release code; any other value,
                    // including a missing extra, restarts recording if it is not already running.
                    if (String.valueOf(1).equals(returnCode) == false) {
                        // 스캔 재시작
                        if (LibSoundQR.isRunningRecord(getContext()) == false) {
                            // 2.초소리 해제 요청후 다시 스캔 시작
                            LibSoundQR.startRecord(getContext());
                        }
                    } else {
                        // PC에게 초소리해제코드  입력완료
                        // 릴리즈 요청을 보낸다.(정상인 경우에만 요청)
                        int networkStatus = MntDevice.checkNetwork(context);
                        // A status of 0 means no network, in which case the user gets a toast and
                        // scanning resumes; any other value schedules a release request.
                        if (networkStatus != 0) {
                            // 4.초소리해제 요청 w/a
                            if (m_handlerRelease.hasMessages(100) == false) {
                                // hasMessages stops a second pending request being queued when
                                // broadcasts arrive close together; message 100 runs
                                // sendRequestGateOut 700 ms later.
                                m_handlerRelease.sendEmptyMessageDelayed(100, 700);
                            }
                        } else {
                            // 3.네트워크 사용불가 일때는
                            MntUtil.sendToast(context, R.string.toast___check_network);
                            LibSoundQR.startRecord(getContext());
                        }
                    }
                } else if("com.talsara.soundqr.service.app.SOUNDQR_ID".equals(action) == true) {
                    // The id arrives as bytes and is turned into a String with the platform
                    // default charset; a missing extra throws inside new String and is logged by
                    // the outer catch.
                    byte[] getId = intent.getByteArrayExtra("SOUNDQR_ID");
                    Log.e(TAG, "onReceive getId=[" + new String(getId) + "]");

                    String id = new String(getId);
                    MntLog.writeD(TAG, ">>>>> >>>>>>>>>>>>>>>>>>>>>>>>>>" + id);

                    // An id that Agent.isSupportCompanyKey rejects takes no further action here,
                    // so recording stays stopped from the earlier stopRecord call.
                    if (true == Agent.isSupportCompanyKey(id)) {
                        // 사운드QR 스캔하는거 멈춤
                        MntLog.writeD(TAG, ">>>>> Sound QR Scanning - STOP");
                        LibSoundQR.stopRecord(mContext);

                        MntLog.writeE(TAG, ">>>>> Sound QR Scanning - m_handlerReceiveMessage");
                        // The id travels in msg.obj to m_handlerReceiveMessage, which checks the
                        // key again and then either queues the request or resumes scanning.
                        Message msg = new Message();
                        msg.obj = id;
                        m_handlerReceiveMessage.sendMessage(msg);
                    }
                }
            } catch (Exception e) {
                MntLog.writeE(TAG, e);
            }
        }
    };

    /**
     * A key that passes and a present network schedule the release after 1000 ms; no network gives
     * a toast and resumes recording; a rejected key also resumes recording.
     */
    private  Handler m_handlerReceiveMessage = new Handler() {
        public void handleMessage(Message msg) {
            try {
                String id = (String) msg.obj;
                //  사운드큐알정보(로그) 체크
                if (true == Agent.isSupportCompanyKey(id)  ) {

                    int networkStatus = MntDevice.checkNetwork(getContext());
                    if (networkStatus == 0) {
                        MntUtil.sendToast(getContext(), R.string.toast___check_network);
                        LibSoundQR.startRecord(getContext());
                    } else {
                        // 5.소리qr 해제 요청 w/a
                        if (m_handlerRelease.hasMessages(100) == false) {
                            m_handlerRelease.sendEmptyMessageDelayed(100, 1000);
                        }
                    }
                } else {
                    // 6.회사키가 일치 하지 않은 경우 무조건 다시 시작
                    LibSoundQR.startRecord(getContext());
                }
            }catch(Exception e) {
                Log.e(TAG, e.getMessage());
            }
        };
    };

    /**
     * Builds the same gate request as sendRequestGateOut but opens its progress dialog without
     * closing one that may already be open.
     */
    private Handler m_handlerReceiveOut = new Handler() {
        public void handleMessage(Message msg) {
            try {

                String szServer = (Agent.getAgentType() != Agent.AGENT_TYPE_MANUFACTURE_CSI && Agent.getAgentType() != Agent.AGENT_TYPE_MANUFACTURE_KPIC)? MntUtil.getGateURL(mContext, "2", 3) : MntUtil.getGateURL(mContext, "2", 3);

                // A null URL means there is no gate address to call, so the user is told and
                // nothing is sent.
                if (null == szServer) {
                    MntUtil.sendToast(mContext, R.string.request_gps_value_release_request_unable);
                    return;
                }

                mProgressDlg = MntUtil.startProgress(mContext, R.string.request_gps_value_release_requesting);
                // Command 3002 is a GET with no body whose reply is posted to m_handlerHttp, which
                // routes 3002 to receiveCommandRequestGateOut.
                MntHttp.HttpData data = new MntHttp.HttpData(3002, szServer, "GET", null, m_handlerHttp, null);
                MntHttp http = new MntHttp();
                http.request(data);

            }catch(Exception e) {
                MntLog.writeE(TAG, "sendRequestGateOut() failed");
                MntLog.writeE(TAG, e);
            }
        };
    };

    /**
     * The message contents are ignored; its only role is to delay sendRequestGateOut and give the
     * callers a message id, 100, to test for a pending request.
     */
    private Handler m_handlerRelease = new Handler() {
        public void handleMessage(Message msg) {
            sendRequestGateOut();
        };
    };

    /**
     * Gets each HTTP reply with the command in msg.what, the HTTP status in arg1 and a
     * ParameterObject holding the body in obj; the progress dialog closes before any routing.
     */
    private Handler m_handlerHttp = new Handler() {
        public void handleMessage(Message msg) {
            MntUtil.stopProgress(mProgressDlg);
            mProgressDlg = null;

            MntHttp.ParameterObject param = (MntHttp.ParameterObject) msg.obj;

            /*** 서버 응답 메시지 **/
            String m_message =  param.m_message;
            int service = msg.what;
            int resultCode = msg.arg1;
            MntLog.writeI(TAG, "<<<<< RECEIVE HTTP: " + MntHttp.Command.getString(msg.what) + " / response code: " + resultCode );
            MntLog.writeI(TAG, m_message);

            // Command 1026 goes to the release parser and 3002 to the gate-out check; any other
            // command is only logged.
            if (1026 == service) {
                receiveCommandRequestRelease(resultCode, m_message);
            } else if(3002 == service) {
                receiveCommandRequestGateOut(resultCode, m_message);
            }
        };
    };

    /**
     * Sends the gate check-out request that m_handlerRelease triggers, showing a progress dialog
     * until m_handlerHttp answers.
     */
    private void sendRequestGateOut() {
        try {

            String szServer = (Agent.getAgentType() != Agent.AGENT_TYPE_MANUFACTURE_CSI && Agent.getAgentType() != Agent.AGENT_TYPE_MANUFACTURE_KPIC)? MntUtil.getGateURL(mContext, "2", 3) : MntUtil.getGateURL(mContext, "2", 3);

            if (null == szServer) {
                MntUtil.sendToast(mContext, R.string.request_gps_value_release_request_unable);
                return;
            }

            // An open dialog is stopped first so that the new one does not stack on top of it.
            if(mProgressDlg!=null){
                MntUtil.stopProgress(mProgressDlg);
                mProgressDlg = null;
            }
            mProgressDlg = MntUtil.startProgress(mContext, R.string.request_gps_value_release_requesting);
            MntHttp.HttpData data = new MntHttp.HttpData(3002, szServer, "GET", null, m_handlerHttp, null);
            MntHttp http = new MntHttp();
            http.request(data);

        }catch(Exception e) {
            MntLog.writeE(TAG, "sendRequestGateOut() failed");
            MntLog.writeE(TAG, e);
        }
    }

    /**
     * Only the HTTP status is checked, and the body is never read. On 200 the user is told and the
     * back stack is popped, leaving this screen; otherwise scanning resumes and the status is
     * logged as the reason.
     */
    private void receiveCommandRequestGateOut(int resultCode, String message) {
        try {

            boolean bOK = true;
            String failReason = null;

            if (200 != resultCode) {
                // 통신 오류
                bOK = false;
                failReason = String.valueOf(resultCode);
            }
            if (true == bOK) {
                MntUtil.sendToast(mContext, R.string.request_release_success);
                getActivity().getSupportFragmentManager().popBackStack();
            } else {
                if (LibSoundQR.isRunningRecord(getContext()) == false) {
                    // 2.초소리 해제 요청후 다시 스캔 시작
                    LibSoundQR.startRecord(getContext());
                }

                if(mProgressDlg!=null){
                    MntUtil.stopProgress(mProgressDlg);
                    mProgressDlg = null;
                }

                if("11202".equals(null) == true){
                    MntUtil.startActivityHome(mContext);
                    Intent intent = new Intent();
                    intent.setAction("com.talsara.aegis.AEGIS_ACTION_RELEASE");
                    ServiceAEGIS.runIntentInService(mContext, intent);
                    MntUtil.removeActivityAll();
                }

                // The reason is the HTTP status as text, so a 500 reply is logged with "[500]"
                // appended.
                MntLog.writeE(TAG, mRes.getString(R.string.request_gps_value_release_request_fail) + "["+failReason+"]");
            }

        }catch(Exception e) {
            MntLog.writeE(TAG, e);
        }

    }

    /**
     * Parses a release reply and builds a fail reason: a non-200 status gives that status, bad XML
     * or a missing responseCode gives 230202, and a responseCode other than 1 gives 100000 plus
     * the code, so code 7 becomes "100007".
     */
    private void receiveCommandRequestRelease(int resultCode, String message) {

        boolean bOK = true;
        String failReason = String.valueOf(1);

        if (resultCode != 200) {
            bOK = false;
            failReason = String.valueOf(resultCode);
        } else {
            // 서버가 정상적으로 반환하는 경우
            if (!MntXml.checkFormat(message)) {
                // XML 구조 이상
                bOK = false;
                failReason = String.valueOf(230202);
            } else {
                String returnValue = MntXml.getXmlElementsValue(message, "responseCode");
                if (returnValue == null) {
                    bOK = false;
                    // XML 구조 오류
                    failReason = String.valueOf(230202);
                } else {
                    // A responseCode that is not a number makes Integer.valueOf throw
                    // NumberFormatException; this method has no try, so the error reaches
                    // m_handlerHttp's handleMessage.
                    int nCheckValue = Integer.valueOf(returnValue);
                    int code = nCheckValue;
                    if (1 != code) {
                        bOK = false;

                        failReason = String.valueOf(100000 + code);
                    }
                }
            }
        }


        if (true == bOK) {
            // On success the release action goes to the service with DrawerFrameActivity's class
            // name as the sender extra; the progress dialog was already closed in m_handlerHttp.
            Intent intentRelese = new Intent();
            intentRelese.setAction("com.talsara.aegis.AEGIS_ACTION_RELEASE");
            intentRelese.putExtra("extra_broadcast_sender", DrawerFrameActivity.class.getName());
            ServiceAEGIS.runIntentInService(getContext(), intentRelese);

        } else {

            if (LibSoundQR.isRunningRecord(getContext()) == false) {
                // 2.초소리 해제 요청후 다시 스캔 시작
                LibSoundQR.startRecord(getContext());
            }

            if(mProgressDlg!=null){
                MntUtil.stopProgress(mProgressDlg);
                mProgressDlg = null;
            }
            // The fail reason is added in brackets to the localized failure text, which is then
            // both logged and shown as a toast.
            String failMessage = mRes.getString(R.string.popup___request_release_failed) + " [" + failReason + "]";
            MntLog.writeE(TAG, failMessage);
            MntUtil.sendToast(getContext(), failMessage);
        }
    }
}
