/*
 * Shows the enrollment terms page in a WebView and records whether the user agrees. The terms URL
 * comes from Agent.getTermsURL, built from a branch company code and the server host. Agree stores
 * terms_agree "on" with a time in SettingInfo and starts ActivityEnrollmentPermission; Refuse
 * stores "off" and removes this screen. Back first walks the WebView history, then needs two
 * presses within 2 seconds to close all registered activities. A missing URL or a page load error
 * returns RESULT_OK (-1) with agree_result 0.
 */
package com.talsara.aegis.agent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntDB;
import com.talsara.aegis.mnt.MntDevice;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntUtil;

@SuppressLint("SetJavaScriptEnabled")
public class ActivityEnrollmentAgree extends Activity implements View.OnClickListener {
    private static final String TAG = ActivityEnrollmentAgree.class.getSimpleName();
    /**
     * Static, so the last loaded terms URL is shared by every instance; onBackPressed uses it to
     * detect the first page.
     */
    private static String TERM_URL = null;

    /**
     * Clears m_exit when the delayed message sent by onBackPressed arrives 2000 ms later, ending
     * the double-press window.
     */
    private static Handler m_handlerExit = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                m_exit = false;
            }
    };

    private static boolean m_exit = false;

    private ProgressDialog mProgressDlg = null;
    private LinearLayout mLLRoot = null;
    private RelativeLayout mRLHeader = null;

    private MntDB mDB = MntDB.getInstance(this);
    private Resources mRes = null;

    private WebView mWebView = null;
    private Button mBtnAgree = null;
    private Button mBtnRefuse = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MntLog.writeD(TAG, "[" + TAG + "] +create");

        MntUtil.StrictModeEnableDefaults( this );

        try {

            super.onCreate(savedInstanceState);

            // The COC agent type uses its own layout; initialize also gives that type a bordered
            // header.
            if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_COC) {
                setContentView(R.layout.activity_enrollment_agree_coc);
            } else {
                setContentView(R.layout.activity_enrollment_agree);
            }

            MntUtil.removeActivity( this );

            MntUtil.addActivity( this );

            mRes = getResources();

            String branchCompanyCode;

            // Only the two AMORE_PACIFIC agent types take the code from the "branchCode" extra and
            // store it as company_code in TABLE_TEMP_INFO. If the extra is absent it is null, and
            // that null is passed on. Any exception falls back to Agent's branch code.
            try{
                if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC
                        || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW) {
                    branchCompanyCode = getIntent().getStringExtra("branchCode");
                    mDB.setValue("TABLE_TEMP_INFO",
                            "company_code", branchCompanyCode);
                } else {
                    branchCompanyCode = Agent.getAgentBranchCompanyCode();
                }
            }
            catch( Exception e) {
                MntLog.writeE( TAG, e );
                branchCompanyCode = Agent.getAgentBranchCompanyCode();
            }

            String serverHost = Agent.getServerHost();

            if( createControl() )
                initialize(branchCompanyCode, serverHost);

            // Runs after the page load has been started, so an already enrolled device still shows
            // the screen briefly before finishing.
            if( MntUtil.checkEnrollment(this) )
                finish();

        } catch( Exception e ) {
            MntLog.writeE( TAG, e );
        }
    }

    @Override
    public void onResume() {
        MntLog.writeD( TAG, "[" + TAG + "] resume" );

        super.onResume();
    }

    @Override
    public void onPause() {
        MntLog.writeD( TAG, "[" + TAG + "] pause" );

        super.onPause();
    }

    @Override
    public void onDestroy() {
        MntLog.writeD( TAG, "[" + TAG + "] destroy" );

        super.onDestroy();
    }

    private boolean createControl() {

        if( mWebView == null ) {
            mWebView = findViewById(R.id.webview);
            WebSettings webSettings = mWebView.getSettings();

            webSettings.setJavaScriptEnabled(true);
            mWebView.setWebViewClient(new MyWebViewClient());
        }

        // 약관 신청
        if( mBtnAgree == null )
        {
            mBtnAgree = findViewById(R.id.btnAgree);
            mBtnAgree.setOnClickListener(this);
        }

        // 약관 신청 취소.
        if( mBtnRefuse == null )
        {
            mBtnRefuse = findViewById(R.id.btnRefuse);
            if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC
                    || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW ) {
                mBtnRefuse.setText(R.string.common___previous);
            }
            mBtnRefuse.setOnClickListener(this);
        }

        if( mLLRoot == null ) {
            mLLRoot = findViewById(R.id.llRoot);
        }

        if( mRLHeader == null ) {
            mRLHeader = findViewById(R.id.rlHeader);
        }

        return true;
    }

    private boolean initialize(String branchCompanyCode, String serverHost) {

        try {
            // The network state is only logged when it is 0; no branch depends on it.
            int networkState = MntDevice.checkNetwork(this);
            // 기타 network 상태가 들어와 있는데 지금은 일단 사용하지 않고 있음.
            if( networkState == 0x00 ) {
                MntLog.writeD( TAG, "checkNetwork :0" );
            }

            if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_COC) {
                mRLHeader.setBackgroundResource(R.drawable.img_common_border);
            }

            // 1. 약관 주소 불러오기.
            if( ( TERM_URL = Agent.getTermsURL(branchCompanyCode, serverHost) ) == null ) {

                MntUtil.sendToast( getBaseContext(), mRes.getString(R.string.toast___terms_pageload_error) + "[invaild url]");

                Intent intent = new Intent();
                intent.putExtra( "agree_result", 0 );
                // -1 is RESULT_OK; agree_result 0 tells the caller that nothing was agreed.
                setResult(-1, intent);

                finish();
            }
            else {
                mWebView.loadUrl(TERM_URL);
                mWebView.requestFocus();
            }
        }
        catch( Exception e ) {
            MntLog.writeE( TAG, e );
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        ////////////////////////////////////////////////////////////
        //Webview 에서 돌아가기 위한 경우.

        try {
            // Progress Dialog가 띄어져 있으면 종료시킨다.(뒤로가기시에)
            if( mProgressDlg != null ) {
                // A load may still be in progress, so its dialog is dismissed before Back is
                // handled.
                MntUtil.stopProgress( mProgressDlg );

                mProgressDlg = null;
            }

            // 뒤로가기가 가능한 경우 동작.
            if( mWebView.canGoBack() ) {

                String webViewUrl = mWebView.getUrl();

                // 처음 페이지 인 경우 동작.
                if (webViewUrl.contains(TERM_URL)) {
                    MntUtil.removeActivity( this );
                }
                // 아닌 경우는 자연스럽게 이동하도록 동작.
                else {
                    mWebView.goBack();
                }

                return;
            } else {
                // Double-press exit: the first press warns and arms m_exit for 2 seconds, and a
                // second press within that time closes all registered activities.
                if (!m_exit) {
                    MntUtil.sendToast(this, R.string.toast___exit_back_btn);
                    m_exit = true;

                    m_handlerExit.sendEmptyMessageDelayed(0, 2000);

                } else {
                    MntUtil.removeActivityAll();
                }
            }
        } catch (Exception e) {
            MntLog.writeE( TAG, e );
        }

        return;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        if( R.id.btnAgree == id ) {

            // On a non-debuggable build with a specific target device, a different model name
            // stops enrollment here with a long toast.
            if( !MntUtil.checkDebuggable(this) && !Agent.getTargetDevice().equals(Agent.DEVICE_TARGET_COMMON) ) {
                if (!Agent.getTargetDevice().equals(MntDevice.getModelName())) {
                    MntUtil.sendToastLong(this, mRes.getString(R.string.toast___not_support_manufacture) + "\n( " + Agent.getTargetDevice() + " )");

                    return;
                }
            }

            // SetValue
            mDB.setValue("SettingInfo", "terms_agree", "on");
            mDB.setValue("SettingInfo", "terms_agree_time", MntUtil.getTime());

            // 권한 설정으로.
            Intent intent = new Intent(this, ActivityEnrollmentPermission.class );
            // The permission screen starts in a new task, and this screen is not finished here.
            intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
            startActivity(intent);
        } else if(R.id.btnRefuse == id) {
            mDB.setValue("SettingInfo", "terms_agree", "off");
            // A refusal clears the agree time by storing null.
            mDB.setValue("SettingInfo", "terms_agree_time", null);

            MntUtil.removeActivity(this);
        }
    }

    private class MyWebViewClient extends WebViewClient {
        public MyWebViewClient(){
        }

        /**
         * Any dialog left from an earlier load is dismissed first, so only one progress dialog is
         * ever shown.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if( mProgressDlg != null ) {
                MntUtil.stopProgress(mProgressDlg);

                mProgressDlg = null;
            }

            mProgressDlg = MntUtil.startProgress(ActivityEnrollmentAgree.this, mRes.getString(R.string.popup___please_wait));
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            if( mProgressDlg != null ){
                MntUtil.stopProgress(mProgressDlg);

                mProgressDlg = null;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded inside this WebView, and true tells the WebView not to handle
            // the URL itself.
            view.loadUrl(url);

            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error){
            // The load stops on any SSL error; no page with an invalid certificate is shown.
            handler.cancel(); // 유효하지 않은 ssl 인증서는 로드하지 않음.
        }

        @Override
        public void onLoadResource (WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideKeyEvent (WebView view, KeyEvent event) {
            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
            // On a load error the error code is shown and the same result as for a missing URL is
            // set. The WebView is hidden, but the activity stays open.
            MntUtil.sendToast( getBaseContext(), mRes.getString(R.string.toast___terms_pageload_error) + "\n[" + errorCode + "]");
            MntUtil.stopProgress(mProgressDlg);

            mProgressDlg = null;

            Intent intent = new Intent();
            intent.putExtra( "agree_result", 0 );

            setResult(-1, intent);
            mWebView.setVisibility(View.GONE);
        }
    }
}
