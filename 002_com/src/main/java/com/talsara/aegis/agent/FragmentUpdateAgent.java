/*
 * Shows the installed and latest agent version, and lets the user download and install a newer
 * package by touching the circular progress view. The latest version is cached in the
 * EnvironmentInfo table of MntDB. When no version is cached, or when the installed one is current,
 * initialize asks the update server again. The reply reaches m_handlerHttp, which passes it to
 * receiveCommandUpdate to check, cache and display. A touch either installs a package already
 * downloaded to /Aegis/temp/ or starts a streamed download whose percentage goes to
 * m_handlerProgress. The handlers are static, so the context, resources and views are kept in
 * static fields that onCreate, onCreateView and onResume fill.
 */
package com.talsara.aegis.agent;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.br.BroadcastReceiverRestartAegisSAFER;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntApplication;
import com.talsara.aegis.mnt.MntCircularProgressBar;
import com.talsara.aegis.mnt.MntDB;
import com.talsara.aegis.mnt.MntData;
import com.talsara.aegis.mnt.MntFile;
import com.talsara.aegis.mnt.MntHttp;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntUtil;
import com.talsara.aegis.mnt.MntXml;
import com.talsara.aegis.service.ServiceAEGIS;

public class FragmentUpdateAgent extends Fragment {

    public static final String TAG = FragmentUpdateAgent.class.getSimpleName();

    /**
     * Static so the static handlers and receiveCommandUpdate can reach them; each call of
     * onCreateView replaces the widget references with those of the new view.
     */
    private static MntDB mDB = null;
    private static Context mContext = null;
    private static Resources mRes = null;
    private static ImageView mIvWarning = null;
    private static TextView mTvAgentVersionCurrent = null;
    private static TextView mTvAgentVersionLatest = null;
    private static Button mBtnMove = null;
    private static ProgressDialog mProgressDlg = null;
    private static MntCircularProgressBar mProgressCircle = null;
    /**
     * Last result of receiveCommandUpdate: the server version on success, or the localized unknown
     * text on failure.
     */
    private static String mLatestVersion = null;
    /**
     * True from the start of a download until the 1012 reply arrives; the touch listener refuses
     * new actions while it is set, and onDestroy clears it so the next instance is not locked.
     */
    private static boolean isDownloading = false;

    public static FragmentUpdateAgent newInstance() {
        FragmentUpdateAgent fragment = new FragmentUpdateAgent();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MntLog.writeD(TAG, TAG + " create");
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Context and resources are stored before onCreateView, because initialize and the
        // handlers read them through the static fields.
        mContext = getContext();
        mRes = mContext.getResources();
        mDB = MntDB.getInstance(getContext());
    }

    @Override
    public void onResume() {
        MntLog.writeD(TAG, TAG + " resume");
        super.onResume();
        // Refreshed on every resume so the static handlers use the context of the fragment now
        // showing.
        mContext = getContext();
        mRes = mContext.getResources();

        // 다운로드된 apk 파일이 있으면 설치 상태로 표시
        String path = MntFile.getPath(mContext, "/Aegis/temp/");
        path += mContext.getPackageName() + ".apk";
        // A package already on disk means an earlier download finished, so the circle is shown
        // full with the install title; onResume runs after onCreateView, so this replaces the
        // title that initialize set.
        if (MntFile.exist(path)) {
            mProgressCircle.setProgress(100);
            mProgressCircle.setTitle(getString(R.string.common___install));
            mProgressCircle.setSubTitle("");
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
        // Clearing the flag lets a later instance accept touches even if a download reply never
        // arrived.
        isDownloading = false;
        mContext = null;
    }


    private boolean showActionItems = true;
    public void showActionItems(boolean isShow){
        showActionItems = isShow;
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hides the eleven refresh and request items of the options menu so none of them shows on
        // this screen.
        menu.findItem(R.id.action_refresh_exception).setVisible(false);
        menu.findItem(R.id.action_refresh_policy).setVisible(false);
        menu.findItem(R.id.action_refresh_policy_list).setVisible(false);
        menu.findItem(R.id.action_request_check_in).setVisible(false);
        menu.findItem(R.id.action_request_check_out).setVisible(false);
        menu.findItem(R.id.action_refresh_qrcode).setVisible(false);
        menu.findItem(R.id.action_refresh_qrcode_mdm_release).setVisible(false);
        menu.findItem(R.id.action_request_exception_policy).setVisible(false);
        menu.findItem(R.id.action_refresh_msg_history).setVisible(false);
        menu.findItem(R.id.action_refresh_app_store).setVisible(false);
        menu.findItem(R.id.action_refresh_in_out_list).setVisible(false);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        return super.onOptionsItemSelected(item);
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Widgets are bound before initialize, which writes into them; an exception during binding
        // or setup is logged and the inflated view is still returned.
        View view = inflater.inflate(R.layout.fragment_update_agent, container, false);

        try {
            mIvWarning = view.findViewById(R.id.ivWarning);
            mTvAgentVersionCurrent = view.findViewById(R.id.tvAgentVersionCurrent);
            mTvAgentVersionLatest = view.findViewById(R.id.tvAgentVersionLatest);
            mProgressCircle = view.findViewById(R.id.circularprogressbar);
            mBtnMove = view.findViewById(R.id.btnState);

            initialize();

            // Each touch is checked in this order: refuse while downloading, refuse while no
            // latest version is cached, then install an existing package or start a download only
            // when the installed version is older. Every branch returns false, so the event is not
            // consumed.
            mProgressCircle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (isDownloading) {
                        MntUtil.sendToast(mContext, R.string.fragment_agent_update_downloading);
                        return false;
                    }

                    // Reads the value cached by receiveCommandUpdate; null means no successful
                    // check has been stored yet.
                    String latestVersion = mDB.getValue("EnvironmentInfo", "agent_latest_version_server", null);
                    if (latestVersion == null) {
                        MntUtil.sendToast(mContext, R.string.intro___toast_check_fail);
                        return false;
                    }

                    if (MntApplication.needUpdateApp(mContext, mContext.getPackageName(), latestVersion)) {
                        // apk 파일 체크
                        String path = MntFile.getPath("/Aegis/temp/") + mContext.getPackageName() + ".apk";
                        if (MntFile.exist(path)) {
                            MntApplication.checkInstallInterruptService(mContext, MntData.mViolationServiceList);
                            // The HIDEA branch installs through installApk; every other branch
                            // uses installPackageManagerApk, after the same service check.
                            if (Agent.AGENT_BRANCH == Agent.AGENT_TYPE_MANUFACTURE_HIDEA) {
                                MntApplication.installApk(mContext, MntFile.getPath("/Aegis/temp/") + mContext.getPackageName() + ".apk", null);
                            } else {
                                MntApplication.installPackageManagerApk(mContext, MntFile.getPath("/Aegis/temp/") + mContext.getPackageName() + ".apk");
                            }
                        } else {
                            // Set before the request is sent so that further touches during the
                            // download are refused; m_handlerHttp clears it when the 1012 reply
                            // arrives.
                            isDownloading = true;

                            // apk 파일 다운로드
                            PackageManager pm = mContext.getPackageManager();
                            String label = MntApplication.getName(pm, mContext.getPackageName());
                            String versionName = MntApplication.getVersionName(pm, mContext.getPackageName());
                            // Sends the package's current label and version name; the final reply
                            // goes to m_handlerHttp and percentage updates go to
                            // m_handlerProgress.
                            MntHttp.sendCommandDownloadStream(mContext, true, mContext.getPackageName(), label, versionName, m_handlerHttp, m_handlerProgress);
                        }
                    } else {
                        MntUtil.sendToast(mContext, R.string.intro___toast_latest_version);
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            MntLog.writeE(TAG, e);
        }

        return view;
    }

    // 버튼의 클릭 이벤트를 처리할 OnClickListener를 만든다
    private View.OnClickListener btnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btnState:
                    break;
            }
        }
    };

    /**
     * Fills in the current version and the link button, then decides the update state from the
     * cached latest version. With no cached value it shows a blocking dialog and asks the server,
     * and m_handlerHttp closes the dialog on the reply. If the cached version is newer than the
     * installed one, the warning icon is shown. If it is not newer, the server is still asked
     * again, so a release published since the last check is noticed. Always returns true.
     */
    private boolean initialize() {
        // 현재버전, 상태 버튼 설정
        mTvAgentVersionCurrent.setText(MntApplication.getVersionName(mContext, mContext.getPackageName()));
        mBtnMove.setText(R.string.fragment_agent_update_description_link);
        // The button opens the URL from Agent.getDownloadURL in a viewing activity, started with
        // FLAG_ACTIVITY_NEW_TASK.
        mBtnMove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String hacDownloadUrl = Agent.getDownloadURL();

                Uri u = Uri.parse(hacDownloadUrl);
                Intent i = new Intent(Intent.ACTION_VIEW, u);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        });

        // 최신버전 체크 및 표시
        String latestVersion = mDB.getValue("EnvironmentInfo", "agent_latest_version_server", null);
        if (latestVersion == null) { // 최신 버전이 없다면 업데이트 서버에 요청한다.
            // A dialog left from an earlier check is closed first, so only one stays on screen.
            if (mProgressDlg != null) {
                MntUtil.stopProgress(mProgressDlg);
                mProgressDlg = null;
            }
            mProgressDlg = MntUtil.startProgress(mContext, null, mRes.getString(R.string.intro___popup_check_version));
            MntHttp.sendCommandUpdate(mContext, m_handlerHttp);
            mProgressCircle.setTitle(mRes.getString(R.string.common___update));
        } else { // 최신버전이 있다면, 보여주고, 새로운 버전이지 체크해 본다.
            mTvAgentVersionLatest.setText(latestVersion);
            if (MntApplication.needUpdateApp(mContext, mContext.getPackageName(), latestVersion)) {
                mIvWarning.setVisibility(View.VISIBLE);
                mProgressCircle.setTitle(mRes.getString(R.string.common___update));
            } else {
                mIvWarning.setVisibility(View.INVISIBLE);
                MntHttp.sendCommandUpdate(mContext, m_handlerHttp);
                mProgressCircle.setTitle(mRes.getString(R.string.common___latest_version));
                mProgressCircle.setProgress(100);
            }
        }

        return true;
    }
    /**
     * arg1 carries the download percentage. A value of 42 sets the title to "42 %", while 100
     * switches to the download-complete title with the installing subtitle.
     */
    private static Handler m_handlerProgress = new Handler() {
        public void handleMessage(android.os.Message msg) {
            mProgressCircle.setProgress(msg.arg1);

            if (msg.arg1 == 100) {
                mProgressCircle.setTitle(mRes.getString(R.string.fragment_agent_update_download_complete));
                mProgressCircle.setSubTitle(mRes.getString(R.string.fragment_agent_update_installing));
            } else {
                mProgressCircle.setTitle(msg.arg1 + " %");
            }
        }
    };
    /**
     * Receives every HTTP reply for this screen: the command in what, the HTTP status in arg1, and
     * a MntHttp.ParameterObject holding the response body in obj.
     */
    private static Handler m_handlerHttp = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {

            // 프로그레스가 있으면 멈춤
            MntUtil.stopProgress(mProgressDlg);
            mProgressDlg = null;
            MntHttp.ParameterObject moParam = (MntHttp.ParameterObject) msg.obj;
            String moXml = moParam.m_message;
            int moCommand = msg.what;
            int responseCode = msg.arg1;
            MntLog.writeI(TAG, "<<<<< RECEIVE HTTP: " + MntHttp.Command.getString(msg.what) + " / response code: " + responseCode);
            MntLog.writeI(TAG, moXml);

            if (3002 == moCommand) { // 3002 - 반출 요청
                MntUtil.sendToast(mContext, R.string.request_release_success);
            } else if (1006 == moCommand) { // 1006 - 업데이트 서버와 통신
                receiveCommandUpdate(responseCode, moXml);
            } else if (1012 == moCommand) { // 1012 - 파일 다운로드
                if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_HIDEA) {
                    // The last argument is false for the HIDEA agent type and true for all others;
                    // either way the same reply is passed on.
                    MntHttp.receiveCommandDownloadStream(mContext, responseCode, moXml, false);
                } else {
                    MntHttp.receiveCommandDownloadStream(mContext, responseCode, moXml, true);
                }

                // Cleared whatever the status, so a failed download can be retried with a new
                // touch.
                isDownloading = false;
                if (200 == responseCode) {
                    // Only a download answered with status 200 registers the alarm for
                    // BroadcastReceiverRestartAegisSAFER, with the given action and 10000L.
                    MntUtil.setAlarm(mContext, BroadcastReceiverRestartAegisSAFER.class, "com.talsara.aegis.AEGIS_SERVICE_AEGIS_SAFER", null, 10000L);
                }
            }
        }
    };

    /**
     * Checks the update server's reply and turns any failure into a single agent error code, set
     * by the first check that fails. A non-200 HTTP status is used as is, so 404 shows as [404]. A
     * body that fails MntXml.checkFormat or has no responseCode gives 230202. A server
     * responseCode other than 1 gives 100000 plus that number. A wrong or missing appId gives
     * 220110, a missing version 220112, and a missing appUrl 220111. Only when every check passes
     * is the version cached and shown.
     */
    private static void receiveCommandUpdate(int responseCode, String moXml) {
        boolean success = false;
        int errorCodeAgent = 0;
        String latestVersion = null;
        String errorValueFromServer = null;

        if (200 != responseCode) {
            errorCodeAgent = responseCode;
        } else if (MntXml.checkFormat(moXml)) {
            // 서버가 보내준 에러 처리
            errorValueFromServer = MntXml.getElementXmlValue(moXml, "responseCode");
            if (errorValueFromServer != null) {
                // For example, a server value of 11202 becomes agent code 111202, and that is the
                // number the failure toast shows.
                int errorNumberFromServer = Integer.valueOf(errorValueFromServer);
                if (1 != errorNumberFromServer) { // 서버 에러 넘버
                    errorCodeAgent = 100000 + errorNumberFromServer;
                } else { // 에러 없을 때 파싱
                    // appId 검사
                    String appId = MntXml.getElementXmlValue(moXml, "appId");
                    // The reply must name this package; otherwise a version meant for another app
                    // would be cached.
                    if (appId == null || !appId.equals(mContext.getPackageName())) {
                        errorCodeAgent = 220110;
                    } else {
                        // 버전 검사
                        latestVersion = MntXml.getElementXmlValue(moXml, "version");
                        if (latestVersion == null) {
                            errorCodeAgent = 220112;
                        } else if (MntXml.getElementXmlValue(moXml, "appUrl") == null) {
                            errorCodeAgent = 220111;
                        } else {
                            success = true;
                        }
                    }
                }
            } else {
                // 서버에서 errorValue를 보내지 않은 ERROR
                errorCodeAgent = 230202;
            }
        } else { // 형식에 맞게 오지 체크 실패
            errorCodeAgent = 230202;
        }

        if (success) {
            // Caching the value lets initialize and the touch listener use it without asking the
            // server again.
            mDB.setValue("EnvironmentInfo", "agent_latest_version_server", latestVersion);
            mLatestVersion = latestVersion;
            mTvAgentVersionLatest.setText(latestVersion);

            // 최신버전 비교
            if (MntApplication.needUpdateApp(mContext, mContext.getPackageName(), latestVersion)) {
                mIvWarning.setVisibility(View.VISIBLE);
                mProgressCircle.setTitle(mRes.getString(R.string.common___update));
            } else {
                mIvWarning.setVisibility(View.INVISIBLE);
                mProgressCircle.setTitle(mRes.getString(R.string.common___latest_version));
                mProgressCircle.setProgress(100);
            }
        } else {
            // 서버 응답 코드가 11202이면 홈 화면으로 이동 후 해제 요청
            if("11202".equals(errorValueFromServer)){
                MntUtil.startActivityHome(mContext);
                Intent intent = new Intent(); //내부 파라메터는 비워서 보냄
                intent.setAction("com.talsara.aegis.AEGIS_ACTION_RELEASE");
                ServiceAEGIS.runIntentInService(mContext, intent); //에러 코드[11202]
            }

            String errorMsg = mRes.getString(R.string.intro___toast_check_fail) + "[" + errorCodeAgent + "]";
            MntUtil.sendToast(mContext, errorMsg);

            // 에러가 난 경우 unknown을 표시
            mLatestVersion = mRes.getString(R.string.common___unknown);
            mTvAgentVersionLatest.setText(mLatestVersion);
        }
    }
}
