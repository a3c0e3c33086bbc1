/*
 * Provides a bug-report screen that collects a free-text description and a frequency choice, zips
 * the agent's log files and hands them to an email app as an attachment. onCreate captures the
 * context and resources, onCreateView binds the widgets and the send button, and initialize fills
 * in device details and, for the manufacture API type, registers a broadcast receiver that
 * onDestroy unregisters. Pressing send escapes the text, starts ThreadCreateLog to build the
 * archive off the main thread, and may ask a manufacturer app to export its own logs. The thread
 * posts its result to m_handlerCreateLog, which renames the archive and builds the email intent.
 */
package com.talsara.aegis.agent;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntApplication;
import com.talsara.aegis.mnt.MntDB;
import com.talsara.aegis.mnt.MntDevice;
import com.talsara.aegis.mnt.MntFile;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FragmentPreferenceVOC extends Fragment {
    public static final String TAG = FragmentPreferenceVOC.class.getSimpleName();
    /**
     * Static, so it is shared by all instances of the fragment; it is set in onCreate and cleared
     * in onDestroy, and the helpers below read it instead of calling getContext().
     */
    private static Context mContext = null;
    private static String mTargetActivity = null;
    /**
     * Built once, on the first view creation, with the high, middle and low frequency labels, and
     * kept across instances; the email body looks up a label in it.
     */
    private static String[] mSpinnerList = null;

    private static String EXPORT_LOG_MF = "exportLog_mf_";
    private static String EXPORT_LOG_MAIL_ID = "voc.export@mail.example";
    private static String EXPORT_LOG_MAIL_PW = "PASSWORD_PLACEHOLDER";

    /**
     * Opened before the log thread starts in the immediate-send branch; ThreadCreateLog stops and
     * clears it once createLogData returns.
     */
    private ProgressDialog m_progressDlg = null;
	private MntDB mDB = MntDB.getInstance(getContext());
    private Resources mRes = null;

    public static FragmentPreferenceVOC newInstance() {
        FragmentPreferenceVOC fragment = new FragmentPreferenceVOC();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MntLog.writeD(TAG, TAG + " create");
        super.onCreate(savedInstanceState);
        // Needed so that onPrepareOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
        // onCreateView and initialize read mContext and mRes, so they rely on this running first,
        // which the fragment lifecycle provides.
        mContext = getContext();
        mRes = mContext.getResources();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MntLog.writeD(TAG, TAG + " onDetach");
    }

    @Override
    public void onDestroy() {
        MntLog.writeD(TAG, TAG +" destroy");

        try {
            // Uses the same condition as initialize, so the receiver is unregistered under the
            // same agent type it was registered for; any exception is logged and teardown
            // continues.
            if (Agent.getAPIType(mContext) == Agent.AGENT_TYPE_MANUFACTURE) {
                if (null != m_receiverAction) {
                    mContext.unregisterReceiver(m_receiverAction);
                }
            }
        } catch (Exception e) {
            MntLog.writeE(TAG, e);
        }

        m_progressDlg = null;

        // onCreateView binds each widget only while its field is null, so clearing these lets the
        // next view creation look them up again.
        mTvCount = null;
        mTvOS = null;
        mTvDevice = null;
        mTvAgentVersion = null;
        mTvTelephoneNumber = null;

        mEditContent = null;
        mBtnSend = null;
        mSpCategory = null;
        mContext = null;

        super.onDestroy();
    }

    boolean showActionItems = true;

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
        // Hides eleven items of the shared options menu so these actions do not appear while this
        // screen is shown.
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
        return super.onOptionsItemSelected(item);
    }

    private LinearLayout mLlTelNumber = null;
    private TextView mTvCount = null;
    private TextView mTvOS = null;
    private TextView mTvDevice = null;
    private TextView mTvAgentVersion = null;
    private TextView mTvTelephoneNumber = null;
    private EditText mEditContent = null;
    private Button mBtnSend = null;
    private Spinner mSpCategory = null;
    /**
     * Selects the send flow: 1 builds the log at once behind a progress dialog, 0 asks for
     * confirmation first, and any other value builds nothing.
     */
    private int mCategory = 0;
    /**
     * Full path of the archive, set by createLogData to mPathTemp + "log.zip" and renamed to a
     * .bin name by the handler before it is attached.
     */
    private String mLogFile = null;
    /**
     * Directory whose files are zipped; this path and mPathTemp are resolved once in initialize
     * and then reused.
     */
    private String mPathLog = null;
    private String mPathTemp = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v;

        // The COC agent type gets its own layout; the lookups below use the same widget ids for
        // either layout.
        if (Agent.AGENT_TYPE_MANUFACTURE_COC == Agent.getAgentType()) {
            v = inflater.inflate(R.layout.fragment_preference_voc_coc, container, false);
        } else {
            v = inflater.inflate(R.layout.fragment_preference_voc, container, false);
        }

        try {
            if(null == mSpCategory) {
                if(null == mSpinnerList) {
                    mSpinnerList = new String[]{getString(R.string.spinner_frequency_high),
                            getString(R.string.spinner_frequency_middle),
                            getString(R.string.spinner_frequency_low)};
                }

                // SpinnerAdapter draws the closed spinner and the open list differently; the open
                // list rows use the resource passed here.
                SpinnerAdapter spinnerArrayAdapter = new SpinnerAdapter(mContext,
                        android.R.layout.simple_spinner_dropdown_item, mSpinnerList);
                mSpCategory = (Spinner)v.findViewById(R.id.spPersent);
                mSpCategory.setPrompt(mRes.getString(R.string.common___info));
                mSpCategory.setAdapter(spinnerArrayAdapter);
                mSpCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
            if(null == mEditContent) {
                mEditContent = v.findViewById(R.id.etContent);
                // Keeps the character counter in mTvCount in step with the text as it is edited.
                mEditContent.addTextChangedListener(m_textWatcherInput);
            }
            if(null == mTvCount) {
                mTvCount = v.findViewById(R.id.tvCount);
            }
            if(null == mTvOS) {
                mTvOS = v.findViewById(R.id.tvOS);
            }
            if(null == mTvDevice) {
                mTvDevice = v.findViewById(R.id.tvDevice);
            }
            if(null == mTvAgentVersion) {
                mTvAgentVersion = v.findViewById(R.id.tvAgentVersion);
            }
            if(null == mTvTelephoneNumber) {
                mTvTelephoneNumber = v.findViewById(R.id.tvTelephoneNumber);
            }
            if(null == mLlTelNumber) {
                mLlTelNumber = v.findViewById(R.id.llTelNumber);

                // The telephone-number row is hidden for the FSS standard and CSI manufacture
                // agent types.
                if(Agent.AGENT_TYPE_STANDARD_FSS == Agent.getAgentType()
                    || Agent.AGENT_TYPE_MANUFACTURE_CSI == Agent.getAgentType()) {
                    mLlTelNumber.setVisibility(View.GONE);
                }
            }
            if(null == mBtnSend) {
                mBtnSend = (Button)v.findViewById(R.id.btnSend);
                mBtnSend.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Hides the soft keyboard before any toast or dialog is shown.
                        InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mEditContent.getWindowToken(), 0);

                        String content = mEditContent.getText().toString();
                        // Empty text stops here with a toast: no archive is built and no export is
                        // requested.
                        if(content.isEmpty()) {
                            MntUtil.sendToast(mContext, R.string.main_msg_send___toast_msg_empty);
                            return;
                        }

                        // '&' must be escaped first. Otherwise the '&' in the "&lt;" and "&gt;"
                        // added below would be escaped again, giving "&amp;lt;".
                        if(content.contains("&")) {
                            content = content.replace("&", "&amp;");
                        }
                        if(content.contains("<")) {
                            content = content.replace("<", "&lt;");
                        }
                        if(content.contains(">")) {
                            content = content.replace(">", "&gt;");
                        }

                        // The progress dialog is opened before the thread starts so that
                        // ThreadCreateLog can close it when the archive is done.
                        if(1 == mCategory) {
                            m_progressDlg = MntUtil.startProgress(mContext, null, 
                                mRes.getString(R.string.main_msg_send___popup_prepare_log_msg));
                            ThreadCreateLog threadCreate = new ThreadCreateLog(content, m_handlerCreateLog);
                            threadCreate.start();
                        } else if(0 == mCategory) {
                            // content is reassigned by the escaping above, so it cannot be
                            // captured by the listener directly and is copied into a final local;
                            // this branch opens no progress dialog.
                            final String _content = content;
                            new AlertDialog.Builder(mContext, R.style.Theme_alert)
                            .setMessage(R.string.main_msg_send___popup_confirm)
                            .setPositiveButton(R.string.common___accept, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ThreadCreateLog threadCreate = new ThreadCreateLog(_content, m_handlerCreateLog);
                                    threadCreate.start();
                                }
                            })
                            .setNegativeButton(R.string.common___cancel, null)
                            .show();
                        }

                        // Runs straight after the thread starts or the dialog is shown, so the
                        // export request goes out without waiting for the archive or for the
                        // user's answer.
                        requestExportLog(mContext);
                    }
                });
            }

            // Runs on every view creation, including when the widgets were already bound earlier.
            initialize();
        } catch (Exception e) {
            MntLog.writeE(TAG, e);
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Only the COC agent type retitles and restyles the toolbar of DrawerFrameActivity;
            // the try logs any exception instead of letting it escape onResume.
            if (Agent.AGENT_TYPE_MANUFACTURE_COC == Agent.getAgentType()) {
                ViewGroup toolbar = DrawerFrameActivity.getToolbar();
                TextView title = DrawerFrameActivity.getToolbar().findViewById(R.id.tvTitle);
                title.setText(R.string.drawer_menu_bug_report);
                if (null != toolbar) {
                    toolbar.setBackgroundResource(R.drawable.img_common_border);
                }
            }
        } catch (Exception e) {
            MntLog.writeE(TAG, e);
        }
    }


    /**
     * Resolves the log and temp directories once, fills the read-only device fields, and for the
     * manufacture API type registers m_receiverAction for the command-result broadcast; it returns
     * true on every path.
     */
    private boolean initialize() {
        if(null == mPathLog) {
            mPathLog = MntFile.getPath(mContext, "/Aegis/log/");
        }

        if(null == mPathTemp) {
            mPathTemp = MntFile.getPath(mContext, "/Aegis/temp/");
        }

        mTvOS.setText(MntDevice.getOSVersion());
        mTvDevice.setText(MntDevice.getModelName());
        mTvAgentVersion.setText(MntApplication.getVersionName(mContext, mContext.getPackageName()));
        mTvTelephoneNumber.setText(MntDB.getTelephoneNumber(mContext));

        try {
            if (Agent.getAPIType(mContext) == Agent.AGENT_TYPE_MANUFACTURE) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND_RESULT");
                mContext.registerReceiver(m_receiverAction, intentFilter);
            }
        } catch (Exception e) {
            MntLog.writeE(TAG, e);
        }

        return true;
    }

    /**
     * A Handler built with no Looper argument binds to the Looper of the thread creating the
     * fragment, so handleMessage runs there rather than on ThreadCreateLog. It reads msg.arg1 as
     * the createLogData result and msg.obj as the escaped report text.
     */
    private Handler m_handlerCreateLog = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int fSize = msg.arg1;
            String content = msg.obj.toString();

            // Only a positive result goes on to build the email; otherwise a toast is shown and
            // the progress dialog is stopped.
            if(fSize > 0) {
                try {
                    File logFile;
                    // Stays null when the archive does not exist, and is then used as-is for the
                    // attachment paths below.
                    String binPath = null;

                    //zip 파일 -> bin 파일로 이름변경
                    if (MntFile.exist(mLogFile)) {
                        logFile = new File(mLogFile);
                        // For example ".../Aegis/temp/log.zip" becomes ".../Aegis/temp/log.bin";
                        // replace changes every ".zip" in the path, not just the suffix.
                        binPath = mLogFile.replace(".zip", ".bin");

                        File newFile = new File(binPath);
                        boolean isSuccess = logFile.renameTo(newFile);

                        // A failed rename ends the flow with a toast, so no email is offered.
                        if (!isSuccess) {
                            MntLog.writeD(TAG, "file fail");
                            MntUtil.sendToast(mContext, R.string.main_msg_send___log_file_fail);
                            return;
                        } else {
                            MntLog.writeD(TAG, "file rename");
                        }
                    }

                    // The FSS, SEOUL_SEMICON and AND agent types report the enrolled user id from
                    // the database; every other agent type reports the device id.
                    String user_id = null;
                    if (Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_FSS) {
                        user_id = mDB.getValue("EnrollmentInfo", "user_id", "");
                    } else if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON
                            || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AND) {
                        user_id = mDB.getValue("EnrollmentInfo", "user_id", "");
                    } else {
                        user_id = MntDevice.getDeviceIDValue(mContext);
                    }

                    final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    final String mailType = "plain/text";
                    emailIntent.setType(mailType);

                    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, Agent.getAgentVocMailList(mContext));
                    emailIntent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);

                    // Two agent types additionally get a CC recipient list.
                    if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC
                            || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW) {
                        emailIntent.putExtra(Intent.EXTRA_CC, Agent.getAgentVocCCMailList(mContext));
                    }

                    String versionName = MntApplication.getVersionName(mContext, mContext.getPackageName());
                    // Subject takes the form "[company code] Android Agent version/user id/model",
                    // e.g. "[C01] Android Agent 1.0.0/u1/ModelA".
                    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "["+ MntDB.getCompanyCode(mContext) +"] Android Agent " + versionName + "/" + user_id +"/" + MntDevice.getModelName());
                    // The body lists OS, version, model, user info and frequency as tab-aligned
                    // Korean-labelled lines between dashed rules, followed by the escaped detail
                    // text.
                    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "-----------------------------------------------" + "\n" +
                            "* 운영체제\t: " + MntDevice.getOSVersion() + "\n" +
                            "* 버전\t\t: " + versionName + "\n" +
                            "* 모델명\t: " + MntDevice.getModelName() + "\n" +
                            "* 사용자정보\t: " + user_id + "\n" +
                            "* 발생빈도\t: " + mSpinnerList[mSpCategory.getFirstVisiblePosition()] + "\n" +
                            "-----------------------------------------------" + "\n\n" +
                            "* 상세내용 : " + content+ "\n");

                    // When a manufacturer log logMF.bin exists in the temp directory, both it and
                    // the renamed archive are attached as a list of file URIs.
                    if(MntFile.exist(MntFile.getPath(mContext, "/Aegis/temp/logMF.bin"))) {
                        ArrayList<Uri> uris = new ArrayList<>();

                        String[] logName = new String[2];
                        logName[0] = MntFile.getPath(mContext, "/Aegis/temp/logMF.bin");
                        logName[1] = binPath;

                        for(int i = 0; i < logName.length; i++) {
                            String mfLog = logName[i];

                            File file = new File(mfLog);
                            uris.add(Uri.fromFile(file));
                        }
                        emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                    } else {
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            File fBin = new File((binPath));
                            Uri uriLog = FileProvider.getUriForFile(mContext,
                                    mContext.getPackageName()+".provider",fBin);
                            emailIntent.putExtra(Intent.EXTRA_STREAM, uriLog);
                            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:" + binPath));
                        }
                    }

                    // The chooser title reads "send bug report"; the input is cleared as soon as
                    // the chooser is launched, whether or not a mail is finally sent.
                    startActivity(Intent.createChooser(emailIntent, "버그리포트 전송"));
                    mEditContent.setText("");
                } catch (Exception e) {
                    MntLog.writeE(TAG, e);
                }
            } else {
                MntUtil.sendToast(mContext, R.string.main_msg_send___toast_log_msg_not_exist);
                // Only this branch stops the progress dialog; on success ThreadCreateLog has
                // already stopped it.
                MntUtil.stopProgress(m_progressDlg);

            }
        }
    };

    /**
     * Runs createLogData off the main thread, then closes the progress dialog and either shows a
     * failure toast or posts the result and the text to the given handler.
     */
    private class ThreadCreateLog extends Thread {
        String m_content;
        Handler m_handler;

        public ThreadCreateLog(String content, Handler handler) {
            m_content = content;
            m_handler = handler;
        }

        @SuppressWarnings("deprecation")
        @Override
        public void run() {
            int res = createLogData();

            MntUtil.stopProgress(m_progressDlg);
            m_progressDlg = null;

            // Only a negative result, which createLogData returns after an exception, counts as
            // failure here; a zero result is still posted and ends in the handler's not-exist
            // toast.
            if(res < 0) {
                MntUtil.sendToast(mContext, R.string.main_msg_send___log_file_fail);
            } else {
                MntUtil.sendMessage(m_handler, 0, res, 0, m_content, 0);
            }
        }
    }
    TextWatcher m_textWatcherInput = new TextWatcher() {
        public void afterTextChanged(Editable arg0) {
        }

        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            // Shows the current length against 200, e.g. 17 characters display as "17/200".
            mTvCount.setText(arg0.toString().length() + "/200");
        }
    };

    /**
     * Draws the closed spinner with simple_spinner_item in grey at 18 and the open list rows with
     * the constructor's resource in black on white at 19; setTextSize(float) takes these values in
     * sp.
     */
    public class SpinnerAdapter extends ArrayAdapter<String> {
        String[] m_items;
        int spinnerItem_res;
        Context m_context;

        public SpinnerAdapter(Context context, int resource, String[] objects) {
            super(context, resource, objects);

            m_items = objects;
            spinnerItem_res = resource;
            m_context = context;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is passed in and inflates only when none is
            // available; getView below does the same.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(m_context);
                convertView = inflater.inflate(spinnerItem_res, parent, false);
            }

            TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
            tv.setText(m_items[position]);
            tv.setTextColor(Color.BLACK);
            tv.setBackgroundColor(Color.WHITE);
            tv.setTextSize(19);

            return convertView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(m_context);
                convertView = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
            }

            TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
            tv.setText(m_items[position]);
            tv.setTextColor(Color.rgb(90, 97, 115));
            tv.setTextSize(18);

            return convertView;
        }
    }

	/**
	 * Builds mPathTemp + "log.zip" from the log directory plus matching export files, returning
	 * the createZip result when positive, 0 when there is no temp path or createZip returns zero
	 * or less, and -1 after an exception.
	 */
	private int createLogData() {
        int res = -1;
	    try { 
            if(null == mPathTemp) {
                return 0;
            }

            mLogFile = mPathTemp + "log.zip";            
            // Removes the archive left by an earlier report so each report is built anew.
            MntFile.delete(mLogFile);                        

            List<File> list = Arrays.asList(MntFile.getFileList(mPathLog));
            if(null == list) {
                return 0;
            }

            ArrayList<File> zipList = new ArrayList<>();
            zipList.addAll(list);

            try {
                // Files in the external temp directory whose names contain EXPORT_LOG_MF are added
                // as well; a failure here is only logged, and the log-directory files are still
                // zipped.
                File[] logMfList = MntFile.getFileList(MntFile.getExternalPath(mContext, "/Aegis/temp/"));
                if(null != logMfList && logMfList.length > 0) {
                    for(File f : logMfList) {
                        if(f.getName().contains(EXPORT_LOG_MF)) {
                            zipList.add(f);
                        }
                    }
                }
            } catch (Exception e) {
                MntLog.writeE(TAG, e);
            }

            // delete files older than 30 days
            for (File file : zipList) {
                if (file.isDirectory()) {
                    continue;
                }
                // 2592000000 ms is 30 × 24 × 60 × 60 × 1000, so any plain file last modified
                // before now minus that value is deleted.
                long earlyMillis = System.currentTimeMillis() - 2592000000L;
                long fileTime = file.lastModified();
                if (fileTime < earlyMillis) {
                    file.delete();
                }
            }
            // createZip receives the log directory, the target archive path and the collected file
            // list; its result becomes the value the handler later reads from arg1.
            res = MntUtil.createZip(mPathLog, mLogFile, 8, zipList);

            if(res <= 0) {
                return 0;
            }
        } catch (Exception e) {
            res = -1;
            MntLog.writeE(TAG, e);
        }

        return res;
	}

    /**
     * Asks an installed manufacturer app, chosen by Agent.getManufactureAppId, to export its logs;
     * package ids other than the two checked below lead to no request.
     */
    private void requestExportLog(Context mContext) {
        String pkgName = Agent.getManufactureAppId(mContext);

        if ("com.talsara.aegis.mf.s".equalsIgnoreCase(pkgName)) {
            String version = MntApplication.getVersionName(mContext, pkgName);
            // Versions are compared as strings with compareTo, character by character. At or above
            // the threshold the request is started explicitly in the app's ActivityLicense
            // activity with a finish flag of 0 and the agent type; below it an implicit broadcast
            // carries only commandType and actionType.
            if(version.compareTo(Agent.MANUFACTURE_SAMSUNG_AGENT_VERSION_30) >= 0) {
                ComponentName cnSource = new ComponentName("com.talsara.aegis.mf.s", "com.talsara.aegis.mf.s.ActivityLicense");
                final Intent intentSource = new Intent("com.talsara.aegis.AEGIS_MANAGING_COMMAND");
                intentSource.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentSource.addCategory(Intent.CATEGORY_LAUNCHER);
                intentSource.setComponent(cnSource);
                intentSource.putExtra("finish", 0);
                intentSource.putExtra("commandType", "action");
                intentSource.putExtra("actionType", "exportLog");
                intentSource.putExtra("extra_agent_type", Agent.getAgentType());
                mContext.startActivity(intentSource);
            } else {
                final Intent intentSource = new Intent();
                intentSource.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND");
                intentSource.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentSource.putExtra("commandType", "action");
                intentSource.putExtra("actionType", "exportLog");

                mContext.sendBroadcast(intentSource);
            }
        } else if ("com.talsara.aegis.mf.l".equalsIgnoreCase(pkgName)) {
            String version = MntApplication.getVersionName(mContext, pkgName);
            // The second package follows the same split, with its own version threshold and its
            // own ActivityLicense activity.
            if(version.compareTo(Agent.MANUFACTURE_LG_AGENT_VERSION_20) >= 0) {
                ComponentName cnSource = new ComponentName("com.talsara.aegis.mf.l", "com.talsara.aegis.mf.l.ActivityLicense");
                final Intent intentSource = new Intent("com.talsara.aegis.AEGIS_MANAGING_COMMAND");
                intentSource.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentSource.addCategory(Intent.CATEGORY_LAUNCHER);
                intentSource.setComponent(cnSource);
                intentSource.putExtra("finish", 0);
                intentSource.putExtra("commandType", "action");
                intentSource.putExtra("actionType", "exportLog");
                intentSource.putExtra("extra_agent_type", Agent.getAgentType());
                mContext.startActivity(intentSource);
            } else {
                final Intent intentSource = new Intent();
                intentSource.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND");
                intentSource.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentSource.putExtra("commandType", "action");
                intentSource.putExtra("actionType", "exportLog");
                mContext.sendBroadcast(intentSource);
            }
        }
    }

    /**
     * Registered in initialize for the command-result action; on receipt it only logs the action
     * name.
     */
    private BroadcastReceiver m_receiverAction = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                MntLog.writeI(TAG, ">>>>> RECEIVE BROADCAST: " + action);

            } catch (Exception e) {
                MntLog.writeE(TAG, e);
            }
        }
    };


}
