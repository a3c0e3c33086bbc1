/*
 * Shows a QR code built from the stored company code, user id, policy set type and a timestamp,
 * encrypted through MntUtil.encode_AES_256 and drawn into an ImageView. onResume checks
 * enrollment, shows a progress dialog and, 200 ms later, the handler runs createQRCode, which
 * draws the code, picks a description from the policy set type and agent policy type, and starts a
 * Timer. The timer task and the refresh menu item redraw the code by posting m_display_run to the
 * image view, so drawing stays on the UI thread. Views, context, dialog and timer live in static
 * fields shared by the static displayQRCode and the timer thread, valid between onCreateView and
 * onDestroy. A receiver for the policy-list broadcast redraws on return code "1" and shows an
 * error text otherwise.
 */
package com.talsara.aegis.agent;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntDB;
import com.talsara.aegis.mnt.MntDevice;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntUtil;

import java.util.Timer;
import java.util.TimerTask;

public class FragmentQRCodeReading extends Fragment {
    public static final String TAG = FragmentQRCodeReading.class.getSimpleName();
    /**
     * Static so that the static displayQRCode and the timer task can reach them; onDestroy clears
     * only some of them, and mProgressDlg is reset to null wherever the dialog is dismissed.
     */
    private static ProgressDialog mProgressDlg = null;
    private static Context mContext = null;
    private static Resources mRes = null;
    private static RelativeLayout mRlQRCodeState = null;
    private static TextView mTvDescription = null;
    private static ImageView mIvQRCode = null;
    private static Button mBtnOpenSourceLink = null;
    private static Toolbar mToolbar = null;
    boolean showActionItems = true;

    // * 타이머 생성에 필요한 값들
    private static Timer mTimer = null;
    /**
     * Value of MntUtil.getTime() at the last draw or refresh; timeTask compares mCurrentTime
     * against it to decide when to redraw.
     */
    public static long mStartTimeValue = 0;
    public static long mCurrentTime = 0;

    public String mTimeValue = null;
	
	/**
	 * Any message runs createQRCode on the looper of the thread that built the fragment; onResume
	 * posts to it with a 200 ms delay so drawing happens after onResume has returned.
	 */
	private Handler m_handlerQRLoad = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	createQRCode();
        }
    };

    /**
     * Redraws the code only; unlike createQRCode it neither changes the description nor starts a
     * timer, so it can be reposted safely by the timer and the refresh item.
     */
    Runnable m_display_run = new Runnable() {
		
		@Override
		public void run() {
			displayQRCode(mContext);
		}
	};
    
    public static FragmentQRCodeReading newInstance() {
        FragmentQRCodeReading fragment = new FragmentQRCodeReading();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed for onPrepareOptionsMenu to be called, which is where the refresh item is made
        // visible.
        setHasOptionsMenu(true);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.talsara.aegis.GET_POLICY_LIST_BY_SERVER");
        // Registered in onCreate and unregistered in onDestroy, so results still arrive while the
        // fragment is paused; RECEIVER_NOT_EXPORTED limits senders to this app.
        ContextCompat.registerReceiver(getContext(), m_receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MntLog.writeD(TAG, TAG + " onCreateView");
        View view = inflater.inflate(R.layout.fragment_qrcode, container, false);

        try {
            // Cached in the static field because the static helpers and the button listener use
            // mContext rather than getContext().
            mContext = getContext();
            mRes = mContext.getResources();
            mTvDescription = (TextView) view.findViewById(R.id.tvDescription);
            mRlQRCodeState = (RelativeLayout) view.findViewById(R.id.rlQRCodePadding);
            mIvQRCode = (ImageView) view.findViewById(R.id.ivQRCode);
            mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
            mBtnOpenSourceLink = (Button) view.findViewById(R.id.btnOpenLink);
            
            mBtnOpenSourceLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NEW_TASK lets the license screen start from the cached context even if it is
                    // not an Activity context.
                    Intent intent = new Intent(mContext, ActivityPreferenceLicenseInfo.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            MntLog.writeE(TAG, e);
        }

        return view;
    }

    @Override
    public void onResume() {
        MntLog.writeD(TAG, TAG + " resume");
        super.onResume();
        try {
        	mContext = getContext();
            // Without enrollment there is no company code or user id to encode, so the user is
            // sent to the intro screen and nothing below runs.
            if(!MntUtil.checkEnrollment(mContext)){
                MntUtil.sendToast(mContext, R.string.toast___not_registation);
                Intent intent = new Intent(mContext, ActivityIntro.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return;
            }

            // A missing network only produces a warning; the code is still generated.
            if(MntDevice.checkNetwork(mContext) == 0){
                MntUtil.sendToast(mContext, R.string.toast___check_network);
                MntLog.writeD(TAG, "checkNetwork :0");
            }

            // Reuses a dialog still open from an earlier resume so dialogs are not stacked; it is
            // dismissed by displayQRCode, the receiver or onPause.
            if(mProgressDlg == null){
            	mProgressDlg = MntUtil.startProgress(mContext, R.string.qrcode_progress_message_create_qrcode);
            }

            m_handlerQRLoad.sendEmptyMessageDelayed(0, 200);
            
        } catch (Exception e){
            MntLog.writeE(TAG, e);
        }
    }

    @Override
    public void onPause() {
        MntLog.writeD(TAG, TAG + " pause");

        super.onPause();
        // Stopping the timer here keeps its thread from posting redraws while hidden; the next
        // onResume starts a new one through createQRCode.
        stopTimer();

        MntUtil.stopProgress(mProgressDlg);
        mProgressDlg = null;
        System.gc();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MntLog.writeD(TAG, TAG+ " onDetach");
    }

    @Override
    public void onDestroy() {
        MntLog.writeD(TAG, TAG+" destroy");
        // The unregister below uses getContext(), which is still attached during onDestroy; the
        // start and current times are zeroed so a new instance starts from a clean state.
        mIvQRCode = null;
        mRlQRCodeState = null;
        mContext = null;
        mTvDescription = null;
        mStartTimeValue = 0;
        mCurrentTime = 0;
        if(m_receiver != null){
            getContext().unregisterReceiver(m_receiver);
        }

        super.onDestroy();
    }

    public void showActionItems(boolean showActionItems) {
        this.showActionItems = showActionItems;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }
    
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
    	super.onPrepareOptionsMenu(menu);
    	
    	MenuItem item = null;
    	
    	// Each item is used without a null check, so the inflated menu must contain every id; only
    	// the QR refresh item is left visible.
    	item = menu.findItem(R.id.action_refresh_exception);
    	item.setVisible(false);
    	
    	item = menu.findItem(R.id.action_refresh_policy);
    	item.setVisible(false);

        item = menu.findItem(R.id.action_refresh_policy_list);
        item.setVisible(false);

        item = menu.findItem(R.id.action_request_check_in);
        item.setVisible(false);

        item = menu.findItem(R.id.action_request_check_out);
        item.setVisible(false);
    	
    	item = menu.findItem(R.id.action_refresh_qrcode);
    	item.setVisible(true);

        item = menu.findItem(R.id.action_refresh_qrcode_mdm_release);
        item.setVisible(false);

    	item = menu.findItem(R.id.action_request_exception_policy);
    	item.setVisible(false);

        item = menu.findItem(R.id.action_refresh_msg_history);
        item.setVisible(false);
        
        item = menu.findItem(R.id.action_refresh_app_store);
        item.setVisible(false);

        item = menu.findItem(R.id.action_refresh_in_out_list);
        item.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // 갱신 버튼
        if (id == R.id.action_refresh_qrcode) {
        	// Resetting the start time makes the timer wait a full interval again before its own
        	// redraw, while this redraw is posted at once.
        	mStartTimeValue = Long.valueOf(MntUtil.getTime());
        	mIvQRCode.post(m_display_run);
        }
        return super.onOptionsItemSelected(item);
        // 갱신버튼 END
    }
    
    private void createQRCode() {

        	String description = null;
        	// Description choice: a failed draw gives the failure text; otherwise a gate-type
        	// agent shows failure for 1000, gate-in text for 2100 and gate-out text for 2200, and
        	// any other agent type shows the success text.
        	if(displayQRCode(mContext) == false){
            	description = mRes.getString(R.string.qrcode_toast_message_create_qrcode_failed);
            } else {
            	
            	String policySetType = MntDB.getInstance(mContext).getValue("PolicyInfo", 
            			"policy_set_type", "1000");
                  if (Agent.AGENT_POLICY_TYPE_GATE == Agent.getAgentPolicyType()){
                	  if("1000".equals(policySetType)) {
                	  description = mRes.getString(R.string.qrcode_toast_message_create_qrcode_failed);
                  } else if("2100".equals(policySetType)) {
                	  description = mRes.getString(R.string.qrcode_view_txt_gate_in_policy_description);
                  } else if("2200".equals(policySetType)) {
                	  description = mRes.getString(R.string.qrcode_view_txt_gate_out_policy_description);
                  }
            	} else {
            		description = mRes.getString(R.string.qrcode_toast_message_create_qrcode_success);
            	}
            }
            
            mTvDescription.setText(description);
            // Runs whether or not the draw succeeded, so the periodic redraw is always scheduled.
            startTimer();
    }
    // 주기적으로 qr코드를 다시 생성
    class timeTask extends TimerTask {
        @Override
        public void run() {
            try {
            	mCurrentTime = Long.valueOf(MntUtil.getTime());

                // QRCode 가 생성된후 100 이상 지나면 진행
            	int difference = (int) (mCurrentTime - mStartTimeValue);
            	if (difference > 100) {
            		MntLog.writeD(TAG, "QR \uc0dd\uc131 \uc2dc\uac04 : " + mCurrentTime);
                    // QRCode 생성시간를 재 설정한다.
            		mStartTimeValue = mCurrentTime;
            		mIvQRCode.postDelayed(m_display_run, 1000);
            	}
            }catch (Exception e){
                MntLog.writeE(TAG, e);
            }
        }
    }
    
    /**
     * QRCode Create
     * int type : 생성 에이전트 타입
     * String companyCode : 회사 코드
     * String userId : 사용자 아이디
     * String policyType : 생성시 설정된 출입 정책 타입
     * String time : QR코드 생성시간
     * @param companyCode
     * @param userId
     * @return
     */
	private static String getQRData(Context context, int type, String companyCode, String userId, String policyType, String time) {
        String qrDataString = null;

        try {
            String time_type_code_company_user_policy = time + "/" + type + "/" + companyCode + "/" + userId + "/" + policyType;
            String encrypt = MntUtil.encode_AES_256(context, time_type_code_company_user_policy);

            if(encrypt != null){
                qrDataString = encrypt;
            } else {

                MntLog.writeD(TAG, "[QR Data] - create fail");
            }
        } catch (Exception e){
            MntLog.writeE(TAG, e);
        }
        return qrDataString;
    }

    /**
     * 정책 타입에 따라 배경색을 설정하고 QR 데이터 생성을 확인한다
     * @param context
     * @return
     */
    /**
     * Draws the payload as a black-on-white QR code bitmap (zxing core); also used by
     * FragmentQRMDMRelease.
     */
    static Bitmap encodeQRCode(String data) throws WriterException {
        // The bitmap size is taken from the matrix dimensions below rather than assumed to be 512.
        BitMatrix matrix = new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, 512, 512);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major layout: pixel (x, y) is at index y * width + x, as createBitmap
                // expects.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Static and uses the static views, so it must run on the UI thread after onCreateView; policy
     * 2100 is encoded as "2" on a red background, 2200 as "1" on a green one, 1000 stops with a
     * toast and no drawing, and any other value is encoded unchanged on a transparent background.
     */
    private static boolean displayQRCode(Context context){
        try{
            String companyCode = null;
            String userId = null;
            String policyType = null;

            MntDB db = MntDB.getInstance(context);
            companyCode = db.getValue("EnrollmentInfo", "company_code", null);
            userId = db.getValue("EnrollmentInfo", "user_id", null);
            policyType = db.getValue("PolicyInfo",
                    "policy_set_type", "1000");
            
            if("1000".equals(policyType)){
            	MntUtil.sendToast(context, R.string.qrcode_view_txt_normal_policy_description);
                return false;
            } else if("2100".equals(policyType)){
            	policyType = "2";
            	mRlQRCodeState.setBackgroundColor(Color.rgb(220, 14, 60));
            } else if("2200".equals(policyType)){
            	policyType = "1";
            	mRlQRCodeState.setBackgroundColor(Color.rgb(0, 255, 127));
            } else {
            	mRlQRCodeState.setBackgroundColor(Color.TRANSPARENT);
            }
            
            // 	companyCode, user_id 값이 null 인 경우
            if(companyCode == null || userId == null){
            	MntUtil.sendToast(context, R.string.qrcode_toast_message_impossible_create_qrcode);
                return false;
            }

            // The payload time comes from getTimeMil, while the timer's interval check uses
            // getTime.
            String time = MntUtil.getTimeMil();
            // Type 3 is the agent type passed as the second payload field.
            String str = getQRData(context, 3, companyCode, userId, policyType, time);

            if(str == null){
                MntUtil.sendToast(context, R.string.qrcode_toast_message_create_qrcode_failed);
                return false;
            }
            mIvQRCode.setImageBitmap(encodeQRCode(str));
            
            // The dialog from onResume is dismissed only after a successful draw; failed paths
            // leave it to onPause or the receiver.
            if(mProgressDlg != null){
            	MntUtil.stopProgress(mProgressDlg);
            	mProgressDlg = null;
            }

        } catch(Exception e) {
            MntLog.writeE(TAG, e);
        }
        return true;
    }

    /**
     *  QRCode 유효성을 확인하기 위한 Timer start
     */
    private void startTimer()
    {
        try {
        	String timeStr = MntUtil.getTime();
            // The creation time is also stored under DeviceInfo/qrcode_create_time; if it cannot
            // be parsed as a long, the exception is logged and no timer starts.
            MntDB.getInstance(mContext).setValue("DeviceInfo", "qrcode_create_time", timeStr);
            mStartTimeValue = Long.valueOf(timeStr);
            mTimer = new Timer();
            // The first check runs after 3000 ms, then every 200 ms.
            mTimer.schedule(new timeTask(), 3000, 200);
            MntLog.writeD(TAG, DateFormat.format("yyyy/MM/dd hh:mm:ss", mStartTimeValue).toString());

        }catch (Exception e){
            MntLog.writeE(TAG, e);
        }
    }

    /**
     * QRCode 유효성 확인하기 위한 Timer stop
     */
    private void stopTimer()
    {
        // The null check allows onPause before any timer exists; nulling lets the next startTimer
        // create a fresh Timer, since a cancelled one cannot be rescheduled.
        if(mTimer != null)
        {
            mTimer.purge();
            mTimer.cancel();
            mTimer= null;
        }
    }

    /**
     * Any non-null action dismisses the progress dialog first; only the policy-list action then
     * updates the code or the description.
     */
    private BroadcastReceiver m_receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            MntLog.writeI(TAG, "<<<<< RECEIVE INTENT: " + action);

            String message = "";

            MntUtil.stopProgress(mProgressDlg);
            mProgressDlg = null;

            if("com.talsara.aegis.GET_POLICY_LIST_BY_SERVER".equals(action)) {
                String returnCode = intent.getStringExtra("extra_return_code");
                // Only the return code "1" counts as success; any other value, including a missing
                // extra, shows the failure text with the code in brackets, e.g. " [null]".
                if(String.valueOf(1).equals(returnCode)) {
                    createQRCode();

                } else {
                    message = mRes.getString(R.string.toast___policy_receive_fail);
                    message = message + " [" + returnCode + "]";
                }

                // On the success path message stays empty, so this branch runs and the
                // request-fail text is what the description shows after createQRCode.
                if(message == null || message.equals("")) {
                    message = mRes.getString(R.string.popup___policy_request_fail);
                    MntLog.writeE(TAG, "message is null");
                }

                mTvDescription.setText(message);
            }
        }
    };
}
