/*
 * Fetches the device's exception-policy request history from the server and shows it as a list,
 * with a menu that can open a new request screen or fetch the list again. onCreateView and the
 * refresh item both start a progress dialog and send a POST built by MntXml to the URL stored in
 * MntDB, passing m_handlerHttp so the reply comes back as a Message. IncomingHandlerCallback
 * closes the dialog, decides success from the HTTP status and the XML responseCode, and installs a
 * new adapter on m_lvList. An empty or failed result becomes one placeholder row whose m_state is
 * "nodata" or "requestFail", which the adapter draws as a description line. The static context,
 * resources and list view are set in onCreate and onCreateView, and the callback and adapter read
 * them, so both must run before a reply is handled.
 */
package com.talsara.aegis.agent;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talsara.aegis.constant.ExceptionPolicyHistory;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntDB;
import com.talsara.aegis.mnt.MntHttp;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntUtil;
import com.talsara.aegis.mnt.MntXml;
import com.talsara.aegis.service.ServiceAEGIS;

import java.util.ArrayList;

public class FragmentExceptionPolicyHistory extends Fragment {

    public static final String TAG = FragmentExceptionPolicyHistory.class.getSimpleName();

    /**
     * Static so the inner callback and adapter can reach them; m_context and m_res are set in
     * onCreate, m_lvList in onCreateView, and m_adapter is replaced on every reply.
     */
    private static Context m_context = null;
    private static ListView m_lvList = null;
    private static ExceptionPolicyHistoryListAdapter m_adapter = null;

    private static Resources m_res = null;

    boolean showActionItems = true;

    /**
     * Holds the dialog opened when a request starts; the reply callback and onPause both set it
     * back to null.
     */
    private ProgressDialog m_progressDlg = null;
    /**
     * Rows behind the current adapter; each reply builds a new list rather than changing the old
     * one.
     */
    private ArrayList<ExceptionPolicyHistory> m_listValue = null;

    /**
     * MntHttp receives this handler inside HttpData, and the server reply is handled by
     * IncomingHandlerCallback.
     */
    private Handler m_handlerHttp = new Handler(new IncomingHandlerCallback());

    /**
     * Turns one HTTP reply into list rows. Success needs HTTP 200 and an XML responseCode of
     * exactly 1; any other outcome shows the "requestFail" row.
     */
    private class IncomingHandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message p_msg) {
            // The dialog is closed first, before any branch, so it disappears whatever the reply
            // holds.
            MntUtil.stopProgress(m_progressDlg);
            m_progressDlg = null;

            boolean bSuccess = false;
            String resultErrorCode = null;

            // what is mapped to a command name for the log, arg1 is the HTTP status and obj
            // carries the response body in m_message.
            int msgId = p_msg.what;
            int responseCode = p_msg.arg1;
            MntHttp.ParameterObject recvParam = (MntHttp.ParameterObject) p_msg.obj;
            String message = recvParam.m_message;

            String command = MntHttp.Command.getString(msgId);
            MntLog.writeI(TAG, "<<<<< RECEIVE HTTP: " + command + " / response code: " + responseCode);
            MntLog.writeI(TAG, message);

            // A responseCode of "11202" sends the user to the home screen if this app's activity
            // is on top, then asks ServiceAEGIS to run the release action tagged with this class
            // as sender. Status checking still goes on afterwards.
            String strCode = MntXml.getElementXmlValue(message, "responseCode");
            if ("11202".equals(strCode)) {
                try {
                    String destPackage = MntUtil.getTopActivityComponentName(m_context).getPackageName();

                    if (m_context.getPackageName().equals(destPackage)) {
                        Intent i = new Intent();
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.setAction(Intent.ACTION_MAIN);
                        i.addCategory(Intent.CATEGORY_HOME);
                        startActivity(i);
                    }
                } catch (Exception e) {
                    // A failure while looking up the top activity is only logged, and the release
                    // intent below is still sent.
                    MntLog.writeE(TAG, e);
                }

                Intent i = new Intent();
                i.setAction("com.talsara.aegis.AEGIS_ACTION_RELEASE");
                i.putExtra("extra_broadcast_sender", FragmentExceptionPolicyHistory.class.getName());
                ServiceAEGIS.runIntentInService(m_context, i);
            }

            // HTTP 응답이 성공했는지 확인
            if (200 != responseCode) {
                bSuccess = false;
                String.valueOf(responseCode);
            } else {
                // 패킷 데이터 검증 실패
                if (message != null) {
                    resultErrorCode = MntXml.getElementXmlValue(message, "responseCode");
                    if (resultErrorCode == null) {
                        bSuccess = false;
                        String.valueOf(220106);
                        // 모바일 업무 패킷 결과 확인
                    } else if (1 != Integer.valueOf(resultErrorCode).intValue()) {
                        bSuccess = false;
                        String.valueOf(Integer.valueOf(resultErrorCode).intValue() + 100000);
                    } else {
                        bSuccess = true;
                    }
                } else {
                    bSuccess = false;
                    String.valueOf(220599);
                }
            }

            try {
                if (bSuccess) {
                    m_listValue = MntXml.getExceptionPolicyHistory(message);
                    // A null or empty parse result is swapped for one "nodata" row, so the list
                    // shows a message instead of staying blank.
                    if(m_listValue == null || m_listValue.size() == 0) {
                        m_listValue = null;
                        m_listValue = new ArrayList<ExceptionPolicyHistory>();

                        ExceptionPolicyHistory tempInfo = new ExceptionPolicyHistory();
                        tempInfo.m_state = "nodata";
                        m_listValue.add(tempInfo);
                    }

                    // A fresh adapter is set on every reply, so a refresh fully replaces the rows
                    // shown before.
                    m_adapter = new ExceptionPolicyHistoryListAdapter(m_context, R.layout.layout_list_exception_policy_history, m_listValue);
                    m_lvList.setAdapter(m_adapter);

                } else {
                    // resultErrorCode here is null when the HTTP status was not 200 or the body
                    // had no responseCode.
                    MntLog.writeD(TAG, "[" + TAG + "] receiveCommandRequestAPList : fail (" + resultErrorCode + ")");
                    m_listValue = null;
                    m_listValue = new ArrayList<ExceptionPolicyHistory>();

                    ExceptionPolicyHistory tempInfo = new ExceptionPolicyHistory();
                    tempInfo.m_state = "requestFail";
                    m_listValue.add(tempInfo);

                    m_adapter = new ExceptionPolicyHistoryListAdapter(m_context, R.layout.layout_list_exception_policy_history, m_listValue);
                    m_lvList.setAdapter(m_adapter);
                }
            } catch (Exception e) {
                // Errors while parsing or filling the list are logged, and the return value still
                // follows bSuccess.
                MntLog.writeE(TAG, e);
            }

            // true marks the message as handled; false lets the Handler's own handleMessage run,
            // which this plain Handler does not override.
            return bSuccess;
        }
    }

    public static FragmentExceptionPolicyHistory newInstance() {
        return new FragmentExceptionPolicyHistory();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MntLog.writeD(TAG, TAG + " create");
        super.onCreate(savedInstanceState);

        // Needed so onPrepareOptionsMenu below is called for this fragment.
        setHasOptionsMenu(true);

        // Cached statically for the callback and adapter; onCreateView and the menu handler use
        // it, so onCreate must come first.
        m_context = getContext();
        m_res = m_context.getResources();
    }

    @Override
    public void onPause() {
        MntLog.writeD(TAG, TAG + " pause");
        super.onPause();

        // Only the reference is dropped; the dialog is not dismissed here.
        m_progressDlg = null;
    }

    @Override
    public void onDestroy() {
        MntLog.writeD(TAG, TAG + " destroy");
        super.onDestroy();
    }

    public void showActionItems(boolean show) {
        showActionItems = show;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
   }

    /**
     * Shows only the request and refresh-exception items and hides the rest. findItem returns null
     * for an id the menu lacks, so the menu must define every id listed here.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MenuItem item = null;

        item = menu.findItem(R.id.action_refresh_policy);
        item.setVisible(false);

        item = menu.findItem(R.id.action_refresh_policy_list);
        item.setVisible(false);

        item = menu.findItem(R.id.action_request_exception_policy);
        item.setVisible(true);

        item = menu.findItem(R.id.action_refresh_exception);
        item.setVisible(true);

        item = menu.findItem(R.id.action_refresh_qrcode);
        item.setVisible(false);

        item = menu.findItem(R.id.action_refresh_qrcode_mdm_release);
        item.setVisible(false);

        item = menu.findItem(R.id.action_refresh_msg_history);
        item.setVisible(false);

        item = menu.findItem(R.id.action_refresh_app_store);
        item.setVisible(false);

        item = menu.findItem(R.id.action_refresh_in_out_list);
        item.setVisible(false);
    }

    /**
     * Both handled ids still fall through to the superclass call, so its result is returned in
     * every case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.action_request_exception_policy: {
                // Opens the request screen in a new task and does not refresh this list itself.
                Intent intent = new Intent(m_context, ActivityExceptionPolicyRequest.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            }
            case R.id.action_refresh_exception: {
                // Same request as onCreateView: dialog first, then the POST, with the reply going
                // to m_handlerHttp.
                m_progressDlg = MntUtil.startProgress(m_context, R.string.exception_policy_history_checking);

                String strRequestXml = MntXml.getXmlRequestExceptionPolicyHistory(m_context);
                MntDB db = MntDB.getInstance(m_context);
                // The server URL is read from the EnrollmentInfo table under server_mdm_request,
                // with null as the default.
                String url = db.getValue("EnrollmentInfo", "server_mdm_request", null);
                MntHttp.HttpData httpData = new MntHttp.HttpData(4002, url, "POST", strRequestXml, m_handlerHttp, null);
                MntHttp http = new MntHttp();
                http.request(httpData);
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exception_policy_history, container, false);

        // A fetch starts each time the view is created, so recreating the view, for example on
        // return from the back stack, requests the list again.
        m_progressDlg = MntUtil.startProgress(m_context, R.string.exception_policy_history_checking);

        String strRequestXml = MntXml.getXmlRequestExceptionPolicyHistory(m_context);
        MntDB db = MntDB.getInstance(m_context);
        String url = db.getValue("EnrollmentInfo", "server_mdm_request", null);
        MntHttp.HttpData httpData = new MntHttp.HttpData(4002, url, "POST", strRequestXml, m_handlerHttp, null);
        MntHttp http = new MntHttp();
        http.request(httpData);

        // Set after the request is sent; the reply callback calls setAdapter on it, so it must be
        // assigned before that reply is handled.
        m_lvList = (ListView)view.findViewById(R.id.list);

        return view;
    }

    /**
     * Draws one row per ExceptionPolicyHistory: placeholder rows show only a description, and real
     * rows show apply and release times plus a state badge.
     */
    private class ExceptionPolicyHistoryListAdapter extends BaseAdapter {
        private Context m_context = null;
        private LayoutInflater m_inflater = null;
        private ArrayList<ExceptionPolicyHistory> m_arrlistInfo = null;
        private int m_nLayout = 0;

        public ExceptionPolicyHistoryListAdapter(Context context, int layout, ArrayList<ExceptionPolicyHistory> info) {
            m_context = context;
            m_inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            m_arrlistInfo = info;
            m_nLayout = layout;
        }

        @Override
        public int getCount() {
            return m_arrlistInfo.size();
        }

        @Override
        public Object getItem(int position) {
            return m_arrlistInfo.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they change whenever a new list is set.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;

            // A new row view is inflated only when none is recycled, and its child views are
            // cached in a ViewHolder stored as the view's tag.
            if (convertView == null) {
                convertView = m_inflater.inflate(m_nLayout, parent, false);

                holder = new ViewHolder();

                holder.m_rlListItem = (RelativeLayout)convertView.findViewById(R.id.rlListItem);
                holder.m_llTag = (LinearLayout)convertView.findViewById(R.id.llTag);
                holder.m_tvFailDesc = (TextView)convertView.findViewById(R.id.tvFailDesc);
                holder.m_tvApplyTime = (TextView)convertView.findViewById(R.id.tvApplyTime);
                holder.m_tvReleaseTime = (TextView)convertView.findViewById(R.id.tvReleaseTime);
                holder.m_tvState = (TextView)convertView.findViewById(R.id.tvStatus);

                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder)convertView.getTag();
            }

            ExceptionPolicyHistory info = m_arrlistInfo.get(position);

            // Placeholder rows hide the item and tag layouts and leave only m_tvFailDesc with the
            // no-data text.
            if("nodata".equals(info.m_state)) {
                holder.m_llTag.setVisibility(View.GONE);
                holder.m_rlListItem.setVisibility(View.GONE);
                holder.m_tvFailDesc.setText(R.string.exception_policy_request_no_data);
            }
            else if("requestFail".equals(info.m_state)) {
                holder.m_llTag.setVisibility(View.GONE);
                holder.m_rlListItem.setVisibility(View.GONE);
                holder.m_tvFailDesc.setText(R.string.exception_policy_request_fail_desc);
            }
            else {
                holder.m_tvApplyTime.setText(info.m_applyTime);
                holder.m_tvReleaseTime.setText(info.m_releaseTime);

                holder.m_llTag.setVisibility(View.GONE);

                holder.m_llTag.setVisibility(View.GONE);

                // The shown times are those returned by MntUtil.getTime with argument 10, which
                // replace the raw values set just above.
                holder.m_tvApplyTime.setText(MntUtil.getTime(info.m_applyTime, 10));
                holder.m_tvReleaseTime.setText(MntUtil.getTime(info.m_releaseTime, 10));


                // State codes "100" to "104" each pick a badge drawable and a label. Any other
                // value leaves the badge's text and background as they were.
                if(info.m_state.equals("100")) {
                    holder.m_tvState.setBackground(m_res.getDrawable(R.drawable.img_exception_policy_history_list_item_state_quit));
                    holder.m_tvState.setText(R.string.exception_policy_request_quit);
                }
                else if(info.m_state.equals("101")) {
                    holder.m_tvState.setBackground(m_res.getDrawable(R.drawable.img_exception_policy_history_list_item_state_wait));
                    holder.m_tvState.setText(R.string.exception_policy_request_wait);
                }
                else if(info.m_state.equals("102")) {
                    holder.m_tvState.setBackground(m_res.getDrawable(R.drawable.img_exception_policy_history_list_item_state_complete));
                    holder.m_tvState.setText(R.string.exception_policy_request_complete);
                }
                else if(info.m_state.equals("103")) {
                    holder.m_tvState.setBackground(m_res.getDrawable(R.drawable.img_exception_policy_history_list_item_state_apply));
                    holder.m_tvState.setText(R.string.exception_policy_request_apply);
                }
                else if(info.m_state.equals("104")) {
                    holder.m_tvState.setBackground(m_res.getDrawable(R.drawable.img_exception_policy_history_list_item_state_reject));
                    holder.m_tvState.setText(R.string.exception_policy_request_reject);
                }
            }

            return convertView;
        }
    }

    /**
     * Keeps one row's child views so getView avoids repeated findViewById calls on recycled rows.
     */
    public class ViewHolder {
        public RelativeLayout m_rlListItem = null;
        public LinearLayout m_llTag = null;
        public TextView m_tvFailDesc = null;
        public TextView m_tvApplyTime = null;
        public TextView m_tvReleaseTime = null;
        public TextView m_tvState = null;
    }


}
