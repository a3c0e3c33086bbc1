/*
 * Shows a fixed license web page inside a WebView for an enrolled device. onCreate builds the
 * controls once through createControl, and then initialize loads the page. MyWebViewClient shows a
 * progress dialog while a page loads and closes it when loading ends or fails. onResume sends the
 * user to ActivityIntro and closes this screen when enrollment is missing, but only warns by toast
 * when there is no network. The back icon and the back key are the two exits, and m_progressDlg is
 * written only from the WebView callbacks.
 */
package com.talsara.aegis.agent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntDevice;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntUtil;

public class ActivityPreferenceLicenseInfo extends Activity implements View.OnClickListener {

    public static final String TAG = ActivityPreferenceLicenseInfo.class.getSimpleName();


    // dialog
    private ProgressDialog m_progressDlg = null;

    // control
    private WebView	m_webView = null;

    private ImageView m_ivBack = null;




    /**
     * Page to load. It stays null until initialize sets it, and a null value skips loading.
     */
    private String	m_url = null;


    //============================================================================
    // application life cycle
    //============================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {

        MntLog.writeD(TAG, "["+TAG+"] create");

        MntUtil.StrictModeEnableDefaults(this);

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_preference_license_info);

        // Registers this screen with MntUtil's activity tracking, and onBackPressed removes it
        // again.
        MntUtil.addActivity(this);

        // initialize runs only when createControl reports success, which in the code shown happens
        // every time.
        if (createControl() == true) {
            initialize();
        }

    }

    @Override
    public void onResume() {
        MntLog.writeD(TAG, "["+TAG+"] onResume");
        super.onResume();
        
        // Checked on every resume, not just on creation, so losing enrollment while the screen was
        // in the background still sends the user to ActivityIntro. The return skips the network
        // check for a screen that is closing.
        if(!MntUtil.checkEnrollment(this))
        {
            MntUtil.sendToast(this, R.string.toast___not_registation);
            Intent intent = new Intent(this, ActivityIntro.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            this.finish();
            return;
        }
        // A zero result from checkNetwork is treated as no connection, and the page is left as it
        // is.
        if(MntDevice.checkNetwork(this)==0)
        {
            MntUtil.sendToast(this, R.string.toast___check_network);
        }
    }

    @Override
    public void onPause() {
        MntLog.writeD(TAG, "["+TAG+"] pause");
        super.onPause();
        MntUtil.avoidTaskManager(this);
    }
    
    @Override
    public void onDestroy() {
        MntLog.writeD(TAG, "["+TAG+"] destroy");
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The default back handling is not called here; the only action is to drop this screen
        // from MntUtil's tracking.
        MntUtil.removeActivity(this);
    }

    //============================================================================
    // private method
    //============================================================================

    @SuppressLint("SetJavaScriptEnabled")
    private boolean createControl() {


        // The null checks make repeated calls reuse the views and listeners instead of attaching
        // them twice.
        if (m_webView == null) {
            m_webView = (WebView) findViewById(R.id.webview);
            m_webView.getSettings().setJavaScriptEnabled(true);
            m_webView.setWebViewClient(new MyWebViewClient());
        }


        if(m_ivBack == null) {
            m_ivBack = (ImageView) findViewById(R.id.ivBack);
            m_ivBack.setOnClickListener(this);
        }


        return true;
    }


    private boolean initialize() {

        try {
            // get URL
            int check;
            check = MntDevice.checkNetwork(this);
            // The network state is only logged. The page load below is attempted either way, and
            // any WebView errors are reported by onReceivedError.
            if(check==0)
            {
                MntLog.writeD(TAG, "checkNetwork :" + check);
            }

            m_url = "https://github.com/zxing/zxing/blob/master/LICENSE";



            MntLog.writeI(TAG, "["+TAG+"] url: " + m_url);


        } catch (Exception e) {
            MntLog.writeE(TAG, e);
            return false;
        }

        // Both values must be set. A failure above returns false before this point, so nothing is
        // loaded.
        if (m_webView != null) {
            if (m_url != null) {
                m_webView.loadUrl(m_url);
                m_webView.requestFocus();
            }
        }
        
        return true;
    }

    //============================================================================
    // notification handler
    //============================================================================
    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon){
            // Closes any dialog left from an earlier page start, such as one from a redirect, so
            // that at most one dialog is shown at a time.
            MntUtil.stopProgress(m_progressDlg);
            m_progressDlg = null;

            m_progressDlg = MntUtil.startProgress(ActivityPreferenceLicenseInfo.this, getResources().getString(R.string.popup___please_wait));

        }
        
        @Override
        public void onPageFinished(WebView view, String url) {
            MntUtil.stopProgress(m_progressDlg);
            m_progressDlg = null;
        }
        
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded in this same WebView and true is returned, so no link is handed
            // to another app.
            view.loadUrl(url);
            return true;
        }
        
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of proceeding.
            handler.cancel();
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
            // The toast appends the WebView error code and description to the resource message.
            // The dialog is closed here as well as in onPageFinished.
            MntUtil.sendToast (ActivityPreferenceLicenseInfo.this, getResources().getString(R.string.toast___error_in_webview) + "["+errorCode+"]"+description);
            MntUtil.stopProgress(m_progressDlg);
            m_progressDlg = null;
        }
    }

    //============================================================================
    // protocol handler
    //============================================================================
    // button
    //============================================================================
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                // The back icon closes the screen directly with finish, unlike the back key.
                finish();
                break;

        }
    }


}
