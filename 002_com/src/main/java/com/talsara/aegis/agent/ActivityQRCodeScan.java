/*
 * Turns a scanned QR code into a check-in request and, on success, applies a local policy and
 * returns a result to the caller. handleDecode decrypts the code text and checks its four
 * slash-separated fields, its expiry, and its company code against the enrollment record; only
 * then does it call sendRequestCheckIn. The HTTP reply comes back on m_handlerHttp, which closes
 * the progress dialog and either finishes with result 5005 or resumes scanning. Every rejection
 * path shows a toast and restarts the camera preview after one second. The progress dialog and
 * context are static, so all instances share them, and onDestroy clears them.
 */
package com.talsara.aegis.agent;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.google.zxing.Result;
import com.google.zxing.client.android.CaptureActivity;
import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntDB;
import com.talsara.aegis.mnt.MntDevice;
import com.talsara.aegis.mnt.MntFile;
import com.talsara.aegis.mnt.MntHttp;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntUtil;

import java.io.File;

import javax.net.ssl.HttpsURLConnection;

public class ActivityQRCodeScan extends CaptureActivity
{
    private static final String TAG = ActivityQRCodeScan.class.getSimpleName();

    // dialog
    private static ProgressDialog m_progressDlg = null;

    // variable
    private static Context m_context = null;

    // Widget
    private Button m_btnDelete = null;

    // DB
    private MntDB m_db = MntDB.getInstance(this);

    //============================================================================
    // application life cycle
    //============================================================================

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        MntUtil.addActivity(this);


        // m_context is static, so the request and response code use whichever instance most
        // recently ran onCreate or onResume.
        m_context = this;

        if (MntDevice.checkNetwork(this) == 0)
        {
            MntUtil.sendToast(this, R.string.toast___check_network);
        }
    }

    @Override
    public void onResume() {
        MntLog.writeD(TAG, TAG + " resume");
        super.onResume();

        try {
            m_context = this;
        } catch (Exception e) {
            MntLog.writeE(TAG, e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            MntLog.writeD(TAG, TAG + " destroy");

            // Closes a dialog that is still showing if the screen is destroyed before the HTTP
            // reply arrives, and clears m_context with it.
            if (m_progressDlg != null) {
                MntUtil.stopProgress(m_progressDlg);
                m_progressDlg = null;
            }
            m_context = null;
        } catch (Exception e) {
            MntLog.writeE(TAG, e);
        }
    }

    @Override
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor)
    {

        try {
            String strQRCode = rawResult.getText();
            // The decoded text is expected as expireTime/type/companyCode/uniqueId. A null result
            // or the string "-1" is treated as a failed decode.
            String strDecoCode = MntUtil.decode_AES_256(getApplicationContext(), strQRCode);

            if(strDecoCode==null || strDecoCode.equals("-1"))
            {
                MntUtil.sendToast(this, R.string.qrcode_toast_invaild);
                restartPreviewAfterDelay(1000L);
                return;
            }

            //expireTime/type/companyCode/uniqueId
            String spliter = "/";
            // split drops trailing empty fields, so "100/0/ABC/" gives three parts and is rejected
            // below. More than four parts pass, and the extra parts are ignored.
            String[] arrayCode = strDecoCode.split(spliter);
            if (arrayCode.length < 4)
            {
                MntUtil.sendToast(this, R.string.qrcode_toast_invaild);
                restartPreviewAfterDelay(1000L);
                return;
            }

            String expireTime = arrayCode[0];
            String qrcodeType = arrayCode[1];
            String companyCode = arrayCode[2];
            String qrcodeUniqueId = arrayCode[3];

            // Catches empty inner fields. For example, "100//ABC/7" splits into four parts, but
            // the type is empty.
            if (expireTime == null || expireTime.length() <= 0
                    || qrcodeType == null || qrcodeType.length() <= 0
                    || companyCode == null || companyCode.length() <= 0
                    || qrcodeUniqueId == null || qrcodeUniqueId.length() <= 0)
            {
                MntUtil.sendToast(this, R.string.qrcode_toast_invaild);
                restartPreviewAfterDelay(1000L);
                return;
            }

            Long currentTime = MntUtil.getDateLong();
            // expireTime must be in the same units as MntUtil.getDateLong. A non-numeric value
            // makes parseLong throw, which lands in the catch and restarts the preview. A code is
            // still accepted when the current time equals its expiry.
            if(currentTime > Long.parseLong(expireTime))
            {
                MntUtil.sendToast(this, R.string.qrcode_toast_timeout);
                restartPreviewAfterDelay(1000L);
                return;
            }

            // Defaults to an empty string when nothing is stored. Because companyCode was already
            // checked as non-empty, a device with no stored code never matches.
            String storedCompanyCode = m_db.getValue("EnrollmentInfo" ,"company_code","");

            // Only type "0" codes for the enrolled company are accepted.
            if(!"0".equals(qrcodeType) ||  !storedCompanyCode.equals(companyCode))
            {
                MntUtil.sendToast(this, R.string.qrcode_toast_invaild_c_info);
                restartPreviewAfterDelay(1000L);
                return;
            }

            sendRequestCheckIn();

        } catch (Exception e) {
            MntLog.writeE(TAG, e);
            restartPreviewAfterDelay(1000L);
        }
    }
    private void sendRequestCheckIn() {

        try {

            String gate_url = null;
            if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CSI) {
                gate_url = MntUtil.getGateURL(m_context, "1", 3);
            } else {
                gate_url = MntUtil.getGateURL(m_context, "1", 3);
            }

            // Stops any earlier dialog first, so a second scan before the reply does not leave one
            // open.
            if (m_progressDlg != null) {
                MntUtil.stopProgress(m_progressDlg);
                m_progressDlg = null;
            }

            m_progressDlg = MntUtil.startProgress(m_context, R.string.secure_policy_request_comment);

            // The reply is delivered to m_handlerHttp, with msg.what as the command number and
            // msg.arg1 as the HTTP status.
            MntHttp.HttpData httpData = new MntHttp.HttpData(3001, gate_url, "GET", null, m_handlerHttp, null);
            new MntHttp().request(httpData);

        } catch (Exception e) {
            MntLog.writeE(TAG, "sendRequestGateOut() failed");
            MntLog.writeE(TAG, e);
        }
    }

    //============================================================================
    // Virtual function implementation
    //============================================================================
    @SuppressLint("HandlerLeak")
    private Handler m_handlerHttp = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try
            {
                // The dialog is closed on every reply, before the result is examined.
                MntUtil.stopProgress(m_progressDlg);
                m_progressDlg = null;

                MntHttp.ParameterObject param = (MntHttp.ParameterObject) msg.obj;
                boolean	success = false;
                String errMsg = param.m_message;
                int responseCode = msg.arg1;

                MntLog.writeI(TAG, "<<<<< RECEIVE HTTP: " + MntHttp.Command.getString(msg.what) + " / response code: " + responseCode);
                MntLog.writeI(TAG, errMsg);

                // Only status 200 counts as success. For any other status, errMsg is replaced with
                // the code, for example "404".
                if (HttpsURLConnection.HTTP_OK != responseCode) {
                    success = false;
                    errMsg = String.valueOf(responseCode);
                }
                else {
                    success = true;
                }


                if (success) {

                    // The camera is closed before the policy file is applied and the screen
                    // finishes, so scanning stops for good on success.
                    closeCamera();

                    String path = MntFile.getPath(m_context, File.separator+ "Aegis"+ File.separator+"task"+File.separator);

                    MntUtil.setLocalPolicy(m_context, path + "policy_in.xml");

                    Intent resIntent = new Intent();

                    resIntent.putExtra("extra_return_code","2100");

                    // The caller receives result code 5005, with extra_return_code set to "2100".
                    setResult(5005, resIntent);
                    finish();

                } else {
                    // On failure the screen stays open and scanning resumes after one second.
                    restartPreviewAfterDelay(1000L);
                }
            }
            catch(Exception e)
            {
                MntLog.writeE(TAG, e);
                restartPreviewAfterDelay(1000L);
            }
        }

    };

}
