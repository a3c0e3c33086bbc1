/*
 * Builds and runs a settings screen as a Fragment. onCreateView picks a layout by agent type, then
 * getData builds the rows (version numbers, enrollment values from MntDB, server host, user type,
 * pending task count), and a PreferenceListAdapter shows them. Taps on a row are matched by the
 * row's title text. They toggle scanner services and SettingInfo flags, open the manual, check for
 * updates, or open dialogs for intervals and pending tasks. A release request is sent either at
 * once or after about ten seconds of location listening through m_handlerGPS. Every MntHttp reply
 * comes back to the static m_handlerHttp, and the static fields set in onCreateView must be in
 * place before getData or any handler runs.
 */
package com.talsara.aegis.agent;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.talsara.aegis.adatper.DialogListAdapter;
import com.talsara.aegis.adatper.PreferenceListAdapter;
import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.br.BroadcastReceiverRestartAegisSAFER;
import com.talsara.aegis.constant.DialogListViewItem;
import com.talsara.aegis.constant.IntervalTime;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.libadc.service.ServiceBeaconScanner;
import com.talsara.aegis.libadc.service.ServiceWIFIScanner;
import com.talsara.aegis.mnt.MntApplication;
import com.talsara.aegis.mnt.MntDB;
import com.talsara.aegis.mnt.MntData;
import com.talsara.aegis.mnt.MntDevice;
import com.talsara.aegis.mnt.MntFile;
import com.talsara.aegis.mnt.MntHttp;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntPermission;
import com.talsara.aegis.mnt.MntUtil;
import com.talsara.aegis.mnt.MntXml;
import com.talsara.aegis.service.ServiceAEGIS;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

// Preference detail Fragment
public class FragmentPreferenceDetail extends Fragment implements View.OnClickListener {

    /**
     * Log tag for every log call in this class, including those made from the static handlers.
     */
    public static final String  TAG      = FragmentPreferenceDetail.class.getSimpleName();
    /**
     * Static context shared by every instance, handler and dialog here. Each new call to
     * onCreateView overwrites it, so callbacks still pending from an earlier view see the newest
     * value.
     */
    private static Context      mContext = null;
    /**
     * Resources and DB handle are cached by onCreateView. getData reads rows through these fields
     * rather than through its own context argument, so it must not run before onCreateView has set
     * them.
     */
    private static Resources    mRes     = null;
    private static MntDB         mDB      = null;
    /**
     * The one progress dialog shared by every operation on this screen. Each starter stops and
     * nulls any previous dialog before creating its own. onPause treats a non-null value as a
     * pending request and posts to the cancel handler.
     */
    private static ProgressDialog  mProgressDlg  = null;
    private static TextView        mTvDescription = null;
    /**
     * Release button. It is only looked up and wired in onCreateView for the two agent types that
     * show it, and otherwise stays null.
     */
    private static Button          mBtnRelease = null;

    /**
     * Adapter over mListItems. It is replaced as a whole when deleting a task file forces the rows
     * to be rebuilt.
     */
    private static PreferenceListAdapter mAdapter = null;

    /**
     * The currently open sub-dialog, either the scheduler dialog or the remaining-task dialog. It
     * is dismissed and cleared before another is built, so at most one is tracked at a time.
     */
    private static AlertDialog    mDialogSub = null;
    private static ListView        mLvPreference = null;
    /**
     * Rows produced by getData in display order and shown through mAdapter.
     */
    private static ArrayList<ListInfo> mListItems = null;

    /**
     * One settings row. getData sets only m_title and, for rows that show a value, m_value. Toggle
     * rows and the scheduler row keep m_value null. It is an inner class, so each instance needs
     * an enclosing fragment, which getData supplies.
     */
    public class ListInfo {
        public String m_title;
        public String m_value;
        public String m_description;
        public String m_tag;
    }

    /**
     * Receives every MntHttp reply started from this screen. msg.what holds the command code, arg1
     * the HTTP response code, and obj a MntHttp.ParameterObject whose m_message is handed to the
     * helper for that code. The shared progress dialog is closed first, so every branch below
     * starts with mProgressDlg already null.
     */
    private static Handler m_handlerHttp = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int responseCode = msg.arg1;

            if(null != FragmentPreferenceDetail.mProgressDlg) {
                MntUtil.stopProgress(FragmentPreferenceDetail.mProgressDlg);
                FragmentPreferenceDetail.mProgressDlg = null;
            }

            // msg.obj is cast without a type check, so every message posted to this handler must
            // carry a ParameterObject.
            MntHttp.ParameterObject po = (MntHttp.ParameterObject) msg.obj;
            String data = po.m_message;
            int what = msg.what;
            String tag = FragmentPreferenceDetail.TAG;
            MntLog.writeI(tag, "<<<<< RECEIVE HTTP: " + MntHttp.Command.getString(msg.what) + " / response code: " + responseCode);
            MntLog.writeI(tag, data);

            // Dispatches on the command code. 1006 goes to receiveCommandUpdate, 2002 passes
            // m_message to installApk, 1012 goes to the download-stream helper, and 1026 goes to
            // the release-reply helper. 3002 only shows a success toast, and any other code is
            // logged and otherwise ignored.
            if(3002 == what) {
                MntUtil.sendToast(FragmentPreferenceDetail.mContext, R.string.request_release_success);
            } else if(1006 == what) {
                receiveCommandUpdate(responseCode, data);
            } else if(2002 == what) {
                MntApplication.installApk(FragmentPreferenceDetail.mContext, data, null);
                MntUtil.removeActivityAll();
            } else if(1012 == what) {
                // The last argument of receiveCommandDownloadStream is false only for the one
                // agent type tested here and true for every other type.
                if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_HIDEA) {
                    MntHttp.receiveCommandDownloadStream(FragmentPreferenceDetail.mContext, responseCode, data, false);
                } else {
                    MntHttp.receiveCommandDownloadStream(FragmentPreferenceDetail.mContext, responseCode, data, true);
                }


                // Only an HTTP 200 schedules the restart. MntUtil.setAlarm gets the restart
                // receiver class, its action string and a delay of 10000 ms, which is ten seconds.
                if (HttpURLConnection.HTTP_OK == responseCode) {
                    // Restart the agent service after the download
                    MntUtil.setAlarm(FragmentPreferenceDetail.mContext, BroadcastReceiverRestartAegisSAFER.class, "com.talsara.aegis.AEGIS_SERVICE_AEGIS_SAFER", null, 10000L);
                }
            } else if(1026 == what) {
                MntHttp.receiveCommandRequestRelease(FragmentPreferenceDetail.mContext, responseCode, data, mProgressDlg);
            }
        }
    };

    /**
     * Location manager shared by updateLocation, m_handlerGPS and m_handlerProgressCancel. Each
     * step fetches it again, and it is null until updateLocation has run once.
     */
    private static LocationManager m_locationManager = null;
    /**
     * One listener for each of the passive, GPS and network providers. The callbacks only log, and
     * the positions used for the release check are read later through MntUtil.getLocations.
     * Keeping a separate object per provider lets removeUpdates detach each one by name.
     */
    private static LocationListener m_listenerLocationPassive = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Log.d(FragmentPreferenceDetail.TAG, "Passive onLocationChanged");

        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.d(FragmentPreferenceDetail.TAG, "Passive onProviderDisabled");

        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.d(FragmentPreferenceDetail.TAG, "Passive onProviderEnabled");

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.d(FragmentPreferenceDetail.TAG, "Passive onStatusChanged");

        }
    };

    /**
     * GPS provider listener. It is registered and removed together with the passive and network
     * listeners.
     */
    private static LocationListener m_listenerLocationGPS = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Log.d(FragmentPreferenceDetail.TAG, "gps onLocationChanged");

        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.d(FragmentPreferenceDetail.TAG, "gps onProviderDisabled");

        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.d(FragmentPreferenceDetail.TAG, "gps onProviderEnabled");

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.d(FragmentPreferenceDetail.TAG, "gps onStatusChanged");

        }
    };

    /**
     * Network provider listener. It is paired with the other two in every register and remove
     * call.
     */
    private static LocationListener m_ListenerlocationNetwork = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Log.d(FragmentPreferenceDetail.TAG, "network onLocationChanged");
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.d(FragmentPreferenceDetail.TAG, "network onProviderDisabled");
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.d(FragmentPreferenceDetail.TAG, "network onProviderEnabled");
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.d(FragmentPreferenceDetail.TAG, "network onStatusChanged");
        }
    };

    /**
     * Returns a new instance without arguments. All working state is filled in later by
     * onCreateView.
     */
    public static FragmentPreferenceDetail newInstance() {
        return new FragmentPreferenceDetail();
    }

    /**
     * Sets showActionItems, which starts as true.
     */
    public void showActionItems(boolean showActionItems) {
        this.showActionItems = showActionItems;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Hides eleven toolbar actions on this screen. findItem returns null for an id the menu does
     * not contain, so the menu inflated by the host must hold every id listed or setVisible throws
     * NullPointerException.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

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

    /**
     * Handles no item itself. Every selection goes to the default Fragment handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MntLog.writeD(TAG, TAG + " onCreate");

        // super.onCreate runs first. The setHasOptionsMenu(true) call that follows is what makes
        // the host call onPrepareOptionsMenu for this Fragment, and that is where the eleven
        // actions are hidden.
        super.onCreate(savedInstanceState);

        // Notify Activity that Fragment has Menu Options
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        MntLog.writeD(TAG, TAG + " onResume");

        super.onResume();

        try {
            // Only the agent type tested here sets the shared DrawerFrameActivity toolbar's title
            // and border background. Any failure, such as a missing title view, is logged and the
            // resume still completes.
            if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_COC) {
                ViewGroup viewGroup = DrawerFrameActivity.getToolbar();
                TextView tvTitle = (TextView) DrawerFrameActivity.getToolbar().findViewById(R.id.tvTitle);
                tvTitle.setText(R.string.drawer_menu_preference);

                if (viewGroup != null) viewGroup.setBackgroundResource(R.drawable.img_common_border);
            }
        } catch (Exception ex) {
            MntLog.writeE(TAG, ex);
        }
    }

    @Override
    public void onPause() {
        MntLog.writeD(TAG, TAG + " onPause");

        super.onPause();

        try {
            // Cancel a running location request
            if(null != mProgressDlg) {
                // A time of 0 lies in the past, so the message is handled on the next pass of the
                // looper. The test is on mProgressDlg alone, so any progress dialog left open by
                // this screen triggers the cancel path: pending GPS steps are dropped, listeners
                // are removed and a retry dialog appears.
                m_handlerProgressCancel.sendEmptyMessageAtTime(0, 0);
            }
        } catch (Exception ex) {
            MntLog.writeE(TAG, ex);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        MntLog.writeD(TAG, TAG + " onDetach");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MntLog.writeD(TAG, TAG + " onDestroy");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate layout for this fragment
        View view = null;

        // One agent type gets its own fragment layout here and its own row layout for the adapter
        // below. All other types share the default pair.
        if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_COC) {
            view = inflater.inflate(R.layout.fragment_preference_detail_coc, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_preference_detail, container, false);
        }

        // The static fields are set before getData is called, because getData reads mRes and mDB
        // directly. Any exception, such as a view id missing from the chosen layout, is logged and
        // the partly built view is still returned.
        try {
            // Instance
            mContext = getContext();
            mDB = MntDB.getInstance(mContext);
            mRes = mContext.getResources();

            // Instance
            mTvDescription = (TextView) view.findViewById(R.id.tvDescription);
            // The description text is the application label from MntApplication.getName, a space,
            // then the header string.
            mTvDescription.setText(MntApplication.getName(mContext.getPackageManager(), mContext.getPackageName()) + " " + mRes.getString(R.string.setting___list_header_description));

            // The release button is shown for one agent type only when MntDB.getUserType returns
            // "0", and always for another type. For every other type it stays as the layout
            // defines it and no click listener is attached.
            if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON) {
                if("0".equals(MntDB.getUserType(mContext))) {
                    mBtnRelease = (Button) view.findViewById(R.id.btnState);
                    mBtnRelease.setVisibility(View.VISIBLE);
                    mBtnRelease.setText(R.string.setting_request_release);
                    mBtnRelease.setOnClickListener(this);
                }
            } else if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_LOTTE_CARD) {
                mBtnRelease = (Button) view.findViewById(R.id.btnState);
                mBtnRelease.setText(R.string.setting_request_release);
                mBtnRelease.setVisibility(View.VISIBLE);
                mBtnRelease.setOnClickListener(this);
            }

            mLvPreference = (ListView) view.findViewById(R.id.list);
            // getContext() is passed in, but getData still needs the mRes and mDB fields set just
            // above.
            mListItems    = getData(getContext());

            if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_COC) {
                mAdapter = new PreferenceListAdapter(getContext(), R.layout.layout_list_setting_coc, mListItems);
            } else {
                mAdapter = new PreferenceListAdapter(getContext(), R.layout.layout_list_setting, mListItems);
            }

            mLvPreference.setAdapter(mAdapter);
            // mItemClickListener finds the action for a tapped row by comparing the row's title
            // text with string resources.
            mLvPreference.setOnItemClickListener(mItemClickListener);
        } catch (Exception ex) {
            MntLog.writeE(TAG, ex);
        }

        return view;
    }

    /**
     * Written by showActionItems and initially true.
     */
    boolean showActionItems = true;

    /**
     * Builds the rows in display order, one block per setting. Each block is guarded by agent
     * type, API type, policy type or user-auth type from Agent. Toggle rows get a title only. Most
     * values come from the EnrollmentInfo table through the static mDB, so onCreateView must have
     * set mDB and mRes first.
     */
    private ArrayList<ListInfo> getData(Context context) {
        ArrayList<ListInfo> data = new ArrayList<ListInfo>();
        Resources res = context.getResources();
        ListInfo ListInfo;

        // App version
        if(Agent.getAgentType() != Agent.AGENT_TYPE_STANDARD_FSS) {
            ListInfo = new ListInfo();
            ListInfo.m_title = res.getString(R.string.setting___list_item_version);
            ListInfo.m_value = MntApplication.getVersionName(context, context.getPackageName());
            data.add(ListInfo);
        }

        // Manufacturer app version
        if(Agent.getAPIType(context) == Agent.AGENT_TYPE_MANUFACTURE) {
            String mfAppId = null;

            if(MntDevice.getManufacturer().equals(getResources().getString(Agent.MANUFACTURE_SAMSUNG))) {
                mfAppId = "com.talsara.aegis.mf.s";
            } else if(MntDevice.getManufacturer().equals(getResources().getString(Agent.MANUFACTURE_LG))) {
                mfAppId = "com.talsara.aegis.mf.l";
            } else if(MntDevice.getManufacturer().equals(getResources().getString(Agent.MANUFACTURE_HUAWEI))) {
                mfAppId = "com.talsara.aegis.mf.h";
            } else if(MntDevice.getManufacturer().equals(getResources().getString(Agent.MANUFACTURE_XIAOMI))) {
                mfAppId = "com.talsara.aegis.mf.x";
            }

            if(null != mfAppId && MntApplication.checkInstalled(context.getPackageManager(), mfAppId)) {
                ListInfo = new ListInfo();
                ListInfo.m_title = res.getString(R.string.setting___list_item_manager_version);
                ListInfo.m_value = MntApplication.getVersionName(context, mfAppId);
                data.add(ListInfo);
            }
        }

        // BLE Beacon (Gate)
        if(Agent.getAgentPolicyType() == Agent.AGENT_POLICY_TYPE_GATE) {
            if((Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_FSEC) || (Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_KEPCO)) {
                ListInfo = new ListInfo();
                ListInfo.m_title = res.getString(R.string.setting___list_item_beacon);
                data.add(ListInfo);
            }
            if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC) {
                // Bluetooth On
                ListInfo = new ListInfo();
                ListInfo.m_title = res.getString(R.string.setting___list_item_bluetooth_auto_on);
                data.add(ListInfo);

                // Vibration
                ListInfo = new ListInfo();
                ListInfo.m_title = res.getString(R.string.setting___list_item_vibration);
                data.add(ListInfo);
            }
            if(Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_TALSARA_GATE) {
                //Wi-Fi
                ListInfo = new ListInfo();
                ListInfo.m_title = res.getString(R.string.setting___list_item_wifi);
                data.add(ListInfo);

                //Beacon
                ListInfo = new ListInfo();
                ListInfo.m_title = res.getString(R.string.setting___list_item_beacon);
                data.add(ListInfo);

                //Bluetooth
                ListInfo = new ListInfo();
                ListInfo.m_title = res.getString(R.string.setting___list_item_bluetooth_auto_on);
                data.add(ListInfo);

                //Vibration
                ListInfo = new ListInfo();
                ListInfo.m_title = res.getString(R.string.setting___list_item_vibration);
                data.add(ListInfo);
            }
        }

        // This agent type gets the beacon, Bluetooth and vibration toggles whatever the policy
        // type is.
        if(Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_TALSARA_MDM) {
            //Beacon
            ListInfo = new ListInfo();
            ListInfo.m_title = res.getString(R.string.setting___list_item_beacon);
            data.add(ListInfo);

            //Bluetooth
            ListInfo = new ListInfo();
            ListInfo.m_title = res.getString(R.string.setting___list_item_bluetooth_auto_on);
            data.add(ListInfo);

            //Vibration
            ListInfo = new ListInfo();
            ListInfo.m_title = res.getString(R.string.setting___list_item_vibration);
            data.add(ListInfo);
        }

        // Company code
        ListInfo = new ListInfo();
        // Company code from EnrollmentInfo. The row shows an empty string when none was stored.
        ListInfo.m_title = mRes.getString(R.string.setting___list_item_company_code);
        ListInfo.m_value = mDB.getValue("EnrollmentInfo", "company_code", "");
        data.add(ListInfo);

        // Server
        ListInfo = new ListInfo();
        ListInfo.m_title = mRes.getString(R.string.setting___list_item_server);
        try {
            String server_url_request = mDB.getValue("EnrollmentInfo", "server_mdm_request", "Unknown");
            int index = 0;

            if(MntUtil.checkDebuggable(mContext)) {
                index = server_url_request.lastIndexOf("/mdm/android/request");
            } else {
                if(server_url_request.contains("http://")) {
                    index = server_url_request.lastIndexOf("/mdm/android/request");
                } else if(server_url_request.contains("https://")) {
                    index = server_url_request.lastIndexOf("/mdm/android/request");
                }
            }

            String server_mdm_url = server_url_request.substring(0, index);

            // Hide the port
            server_mdm_url = server_mdm_url.replace(":" + MntHttp.getPort(server_mdm_url), "");

            ListInfo.m_value = server_mdm_url;
            data.add(ListInfo);
        } catch(Exception ex) {
            MntLog.writeE(TAG, ex);
        }

        // Identity rows depend on the user-auth mode. In phone-number mode, the listed agent types
        // show the user ID, one type shows only the telephone number, and all others show user_id
        // under the major-number title followed by the telephone number. Employee-number mode
        // shows the user ID, plus the telephone number for two types, and any other mode shows the
        // user ID alone.
        if(Agent.getAgentUserAuthType() == Agent.AGENT_USER_AUTH_VALUE_IS_TEL_NUM) {
            if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_COMMON
                    || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KAI
                    || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC
                    || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON
                    || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CSI
                    || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_TIME_TECH
                    || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KLT) {
                // User ID
                ListInfo = new ListInfo();
                ListInfo.m_title = mRes.getString(R.string.setting___list_item_user_id);
                ListInfo.m_value = mDB.getValue("EnrollmentInfo", "user_id", "");
                data.add(ListInfo);
            } else if(Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_DERMAFIRM) {
                ListInfo = new ListInfo();
                ListInfo.m_title = mRes.getString(R.string.setting___list_item_tel_number);
                ListInfo.m_value = mDB.getValue("EnrollmentInfo", "telephone_number", "");

                // The rows in these branches are added only when the stored value is non-empty.
                // The default argument is "", so a key that was never stored also skips the row.
                if(ListInfo.m_value != null && !"".equals(ListInfo.m_value)) {
                    data.add(ListInfo);
                }
            } else {                              // Default
                ListInfo = new ListInfo();
                ListInfo.m_title = mRes.getString(R.string.setting___list_item_tel_number_major);
                ListInfo.m_value = mDB.getValue("EnrollmentInfo", "user_id", "");

                if(ListInfo.m_value != null && !"".equals(ListInfo.m_value)) {
                    data.add(ListInfo);
                }

                ListInfo = new ListInfo();
                ListInfo.m_title = mRes.getString(R.string.setting___list_item_tel_number);
                ListInfo.m_value = mDB.getValue("EnrollmentInfo", "telephone_number", "");

                if(ListInfo.m_value != null && !"".equals(ListInfo.m_value)) {
                    data.add(ListInfo);
                }
            }
        } else if(Agent.getAgentUserAuthType() == Agent.AGENT_USER_AUTH_VALUE_IS_EMPLOY_NUM) {
            ListInfo = new ListInfo();
            ListInfo.m_title = mRes.getString(R.string.setting___list_item_user_id);
            ListInfo.m_value = mDB.getValue("EnrollmentInfo", "user_id", "");
            data.add(ListInfo);

            if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW) {
                ListInfo = new ListInfo();
                ListInfo.m_title = mRes.getString(R.string.setting___list_item_tel_number);
                ListInfo.m_value = mDB.getValue("EnrollmentInfo", "telephone_number", "");
                data.add(ListInfo);
            }
        } else {                                      // Default
            // User ID
            ListInfo = new ListInfo();
            ListInfo.m_title = mRes.getString(R.string.setting___list_item_user_id);
            ListInfo.m_value = mDB.getValue("EnrollmentInfo", "user_id", "");
            data.add(ListInfo);
        }

        if(Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_FSS || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AND) {
        }

        // User type
        if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC
                || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW
                || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC
                || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AND
                || Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_FSS
                || Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_FSEC
                || Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_KOPO
                || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_TIME_TECH
                || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_DYNAMIC_DESIGN
                || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_ISH
                || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_COC
                || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_NAVIS
                || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CJ4DPLEX
                || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_YKK
                || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_WOORICREDIT) {

        } else {                                        // Default
            // The listed agent types get no user-type row. For every other type, a user type of
            // "1" (compared ignoring case) shows the company label, and any other value, including
            // null, shows the normal label.
            if("1".equalsIgnoreCase(MntDB.getUserType(context))) {
                ListInfo = new ListInfo();
                ListInfo.m_title = mRes.getString(R.string.setting___list_item_user_type);
                ListInfo.m_value = mRes.getString(R.string.enroll___user_type_company);
                data.add(ListInfo);
            } else {
                ListInfo = new ListInfo();
                ListInfo.m_title = mRes.getString(R.string.setting___list_item_user_type);
                ListInfo.m_value = mRes.getString(R.string.enroll___user_type_normal);
                data.add(ListInfo);
            }
        }

        // Beacon bypass
        if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC
                || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW
                || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC
                || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AND
                || Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_FSS
                || Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_FSEC
                || Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_KOPO
                || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_TIME_TECH
                || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_DYNAMIC_DESIGN
                || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_ISH
                || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_COC
                || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_NAVIS
                || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CJ4DPLEX
                || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_YKK
                || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_WOORICREDIT) {

        } else {
            // The beacon-bypass row is added for agent types outside the same list. It reads "use"
            // only when org_type in EnrollmentInfo equals "10", and the default "0" applies when
            // the key is absent.
            ListInfo = new ListInfo();
            ListInfo.m_title = mRes.getString(R.string.setting___list_item_beacon_bypass);

            if("10".equals(mDB.getValue("EnrollmentInfo", "org_type", "0"))) {
                ListInfo.m_value = mRes.getString(R.string.common___use);
            } else {
                ListInfo.m_value = mRes.getString(R.string.common___not_use);
            }

            data.add(ListInfo);
        }

        if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KAI
                || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC
                || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW
                || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC
                || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AND
                || Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_FSS
                || Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_FSEC
                || Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_KOPO
                || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_TIME_TECH
                || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_DYNAMIC_DESIGN
                || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_ISH
                || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_COC
                || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_NAVIS
                || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CJ4DPLEX
                || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_YKK
                || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_WOORICREDIT) {

        } else {
            // Scheduler
            ListInfo = new ListInfo();
            // The scheduler row has no value, and tapping it opens the interval dialog. Its
            // exclusion list is the one above plus one more agent type.
            ListInfo.m_title = mRes.getString(R.string.setting___list_item_scheduler);
            data.add(ListInfo);
        }

        // Count the remaining task files
        int taskCount = 0;
        // Pending tasks are all files in the task folder except eight fixed XML names, compared
        // ignoring case. A null path makes new File throw NullPointerException, and a missing
        // folder makes listFiles return null so the loop throws. Both are caught and the count
        // stays 0.
        String path = MntFile.getPath(mContext, "/Aegis/task/");
        if(path == null) {
            MntLog.writeE(TAG, "DB \uac12 \uc5d0\ub7ec!!!");
        }

        try {
            File[] files = new File(path).listFiles();
            for (File fileTask : files) {
                String fileName = fileTask.getName();
                // The remaining-task dialog repeats this exclusion list. The count shown here and
                // the entries listed there only agree if both lists are changed together.
                if("enterpriseAppList.xml".equalsIgnoreCase(fileName)) {
                } else if("beacon_info.xml".equalsIgnoreCase(fileName)) {
                } else if("location_info.xml".equalsIgnoreCase(fileName)) {
                } else if("policy.xml".equalsIgnoreCase(fileName)) {
                } else if("policy_in.xml".equalsIgnoreCase(fileName)) {
                } else if("policy_out.xml".equalsIgnoreCase(fileName)) {
                } else if("rule_in.xml".equalsIgnoreCase(fileName)) {
                } else if("rule_out.xml".equalsIgnoreCase(fileName)) {
                } else {
                    taskCount++;
                }
            }


        } catch (Exception ex) {
            MntLog.writeE(TAG, ex);
        }

        if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC
                || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW
                || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC
                || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AND
                || Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_FSS
                || Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_FSEC
                || Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_KOPO
                || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_TIME_TECH
                || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_DYNAMIC_DESIGN
                || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_ISH
                || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_COC
                || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_NAVIS
                || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CJ4DPLEX
                || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_YKK
                || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_WOORICREDIT) {

        } else {
            // Remaining tasks
            ListInfo = new ListInfo();
            ListInfo.m_title = mRes.getString(R.string.setting___list_item_remain_task);
            // The count is shown as text, for example "3". Tapping the row compares this exact
            // text with "0" to decide whether to open the task list.
            ListInfo.m_value = taskCount + "";
            data.add(ListInfo);
        }

        return data;
    }

    /**
     * Handles only the release button (btnState). Which confirmation flow runs depends on agent
     * type, and for any other type the tap does nothing.
     */
    @Override
    public void onClick(View view) {
        if(R.id.btnState == view.getId()) {
            try {
                if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_LOTTE_CARD) {
                    // policy_set_type from PolicyInfo defaults to "2200" when unset. Only "2200"
                    // opens the confirmation, and any other value shows the in-policy toast.
                    String setPolicyType = mDB.getValue("PolicyInfo", "policy_set_type", "2200");

                    if ("2200".equals(setPolicyType)) {
                        new AlertDialog.Builder(mContext, R.style.Theme_alert)
                                .setMessage(R.string.setting___popup_mdm_release_comment)
                                .setPositiveButton(R.string.common___ok,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                // The value is read again when the user confirms, so
                                                // a change made while the dialog was open is seen.
                                                // "2100" blocks the request, and any other value
                                                // sends it.
                                                String currentPolicyType = mDB.getValue("PolicyInfo", "policy_set_type", "2200");

                                                if ("2100".equals(currentPolicyType)) {
                                                    MntUtil.sendToast(mContext, R.string.setting___popup_mdm_release_inpolicy);
                                                } else {

                                                    sendCommandRelease();

                                                }
                                            }
                                        })
                                .setNegativeButton(R.string.common___cancel, null)
                                .show();

                    } else {
                        MntUtil.sendToast(mContext, R.string.setting___popup_mdm_release_inpolicy);
                    }
                } else if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON) {
                    new AlertDialog.Builder(mContext, R.style.Theme_alert)
                            .setMessage(R.string.setting___popup_mdm_release_comment)
                            .setPositiveButton(R.string.common___ok,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // Debuggable builds skip the location check and send
                                            // at once. Other builds run updateLocation, which
                                            // sends only after the position passes the checks in
                                            // m_handlerGPS about ten seconds later.
                                            if (MntUtil.checkDebuggable(mContext)) {
                                                sendCommandRelease();
                                            } else {
                                                updateLocation();
                                            }
                                        }
                                    })
                            .setNegativeButton(R.string.common___cancel, null)
                            .show();
                }
            } catch (Exception ex) {
                MntLog.writeE(TAG, ex);
            }
        }
    }

    // Send the release request to the server
    private void sendCommandRelease() {
        // Replaces any open progress dialog with a please-wait dialog. It then posts the release
        // XML as command 1026 to the stored server_mdm_request URL, and the reply comes back to
        // m_handlerHttp. The URL default is null, so a device with no stored URL hands null to
        // HttpData.
        if (null != mProgressDlg) {
            MntUtil.stopProgress(mProgressDlg);
            mProgressDlg = null;
        }
        mProgressDlg = MntUtil.startProgress(mContext, mRes.getString(R.string.popup___please_wait), true);

        String xmlData = MntXml.getXmlRequestRelease(mContext);
        String server_mdm_request = mDB.getValue("EnrollmentInfo", "server_mdm_request", null);
        MntHttp.HttpData hd = new MntHttp.HttpData(1026, server_mdm_request, "POST", xmlData, m_handlerHttp, null);
        new MntHttp().request(hd);
    }

    /**
     * Handles the update check response
     */
    private static void receiveCommandUpdate(int responseCode, String xmlData) {
        // Static and called from the static m_handlerHttp, so it works only through the static
        // fields. The do-while(false) block is a breakable sequence: the first failed check sets
        // errorCode and breaks, and update stays false.
        MntUtil.stopProgress(mProgressDlg);
        mProgressDlg = null;

        String errorCode = null;
        String responseCodeTypeStr = null;
        boolean update = false;
        String appId = null;
        String version = null;
        String url = null;

        do {
            // Checks run in order: HTTP 200, well-formed XML, then a responseCode element. A
            // non-200 status becomes the error code itself, so a 500 reply later toasts the fail
            // text followed by [500].
            if (HttpURLConnection.HTTP_OK != responseCode) {
                errorCode = String.valueOf(responseCode);
                break;
            }

            if (false == MntXml.checkFormat(xmlData)) {
                errorCode = String.valueOf(230202);
                break;
            }

            responseCodeTypeStr = MntXml.getElementXmlValue(xmlData, "responseCode");
            if (null == responseCodeTypeStr) {
                errorCode = String.valueOf(230202);
                break;
            }

            // responseCode must parse as an integer, because Integer.valueOf throws
            // NumberFormatException otherwise and nothing in this method catches it. A value of 1
            // means update details follow. Any other value becomes the code plus 100000, so "3"
            // gives 100003 and "11202" gives 111202.
            if (1 == Integer.valueOf(responseCodeTypeStr)) {
                appId = MntXml.getElementXmlValue(xmlData, "appId");
                // The reply must name this very package as appId, otherwise 220110 is reported and
                // no update is offered.
                if(null == appId || false == appId.equals(mContext.getPackageName())) {
                    errorCode = String.valueOf(220110);
                    break;
                }

                version = MntXml.getElementXmlValue(xmlData, "version");
                if(null == version) {
                    errorCode = String.valueOf(220112);
                    break;
                }

                // A reply needs url or appUrl. url wins when both are present, so url "a" with
                // appUrl "b" downloads from "a".
                String urlTmp = MntXml.getElementXmlValue(xmlData, "url");
                String appUrlTmp = MntXml.getElementXmlValue(xmlData, "appUrl");
                if(null == urlTmp && ( null == appUrlTmp )) {
                    errorCode = String.valueOf(220111);
                    break;
                }

                // Prefer url, fall back to appUrl
                if(null != urlTmp) {
                    url = urlTmp;
                } else {
                    url = appUrlTmp;
                }
            } else {
                errorCode = String.valueOf(Integer.valueOf(responseCodeTypeStr) + 100000);
                break;
            }

            // Reached only when every check passed, so version, url and appId are all non-null in
            // the update branch below.
            update = true;
        } while (false);

        if(true == update) {
            // Versions are compared as plain strings with compareTo, character by character.
            // "2.1.0" against "2.0.5" is positive and offers the update, while equal strings give
            // 0 and show the latest-version toast.
            if (version.compareTo(MntApplication.getVersionName(mContext, mContext.getPackageName())) > 0) {
                // Copied into final locals so the anonymous dialog listener can capture them.
                final String finalAppUrl = url;
                final String finalAppId = appId;

                new AlertDialog.Builder(mContext, R.style.Theme_alert)
                        .setMessage(R.string.intro___popup_update_request)
                        .setPositiveButton(R.string.common___ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if(null != mProgressDlg) {
                                    MntUtil.stopProgress(mProgressDlg);
                                    mProgressDlg = null;
                                }
                                mProgressDlg = MntUtil.startProgress(mContext, mRes.getString(R.string.intro___popup_update_new_version) , true);

                                // Two agent types download the APK from the reply URL into the
                                // temp folder as aegis.apk under code 2002, which m_handlerHttp
                                // hands to installApk. All other types call
                                // sendCommandDownloadStream with the name and version read from
                                // the installed package, and the URL is not used in that path.
                                if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW) {
                                    MntHttp.HttpData hd = new MntHttp.HttpData(2002, finalAppUrl, null, MntFile.getPath(mContext, "/Aegis/temp/") + "aegis.apk", m_handlerHttp, null);
                                    new MntHttp().request(hd);
                                } else {
                                    PackageManager pm = mContext.getPackageManager();
                                    String appName = MntApplication.getName(pm, finalAppId);
                                    String appVersion = MntApplication.getVersionName(pm, finalAppId);

                                    MntHttp.sendCommandDownloadStream(mContext, true, mContext.getPackageName(), appName, appVersion, m_handlerHttp);
                                }
                            }
                        }).setNegativeButton(R.string.common___cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
            } else {
                MntUtil.sendToast(mContext, R.string.intro___toast_latest_version);
            }
        } else {
            // After a failed check, a responseCode of "11202" also calls MntUtil.startActivityHome
            // and passes an intent with the release action to runIntentInService, before the error
            // toast shows [111202].
            if("11202".equals(responseCodeTypeStr)) {
                MntUtil.startActivityHome(mContext);

                Intent intent = new Intent();
                intent.setAction("com.talsara.aegis.AEGIS_ACTION_RELEASE");
                ServiceAEGIS.runIntentInService(mContext, intent);

            }

            // The toast text is the check-fail string followed by the code in brackets, for
            // example "...[230202]" for a reply that fails the XML format check.
            String sErrorMessage = mRes.getString(R.string.intro___toast_check_fail) + "[" + errorCode + "]";
            MntUtil.sendToast(mContext, sErrorMessage);
        }
    }

    /**
     * First step of the location-checked release. It returns silently when neither location
     * permission is granted, and offers the location settings when neither GPS nor network is
     * enabled. Otherwise it opens a progress dialog tied to m_handlerProgressCancel, registers a
     * listener on each of the three providers with zero minimum time and distance, and posts step
     * 1 to m_handlerGPS.
     */
    private void updateLocation() {
        try {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(mContext, "android.permission.ACCESS_FINE_LOCATION") && PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(mContext, "android.permission.ACCESS_COARSE_LOCATION")) {
                return;
            }

            m_locationManager = null;
            m_locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

            if (!m_locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !m_locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {       // Neither GPS nor network provider is on
                new AlertDialog.Builder(mContext, R.style.Theme_alert)
                        .setMessage(R.string.enroll___gps_value_release_need_gps_on)
                        .setPositiveButton(R.string.common___ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        MntUtil.startActivityLocationSetting(mContext);
                                    }
                                })
                        .setNegativeButton(R.string.common___cancel, null)
                        .show();
            } else {
                //Progress Dialog Show
                if (null != mProgressDlg) {
                    MntUtil.stopProgress(mProgressDlg);
                    mProgressDlg = null;
                }
                mProgressDlg = MntUtil.startProgress(mContext, mRes.getString(R.string.request_gps_value_release_gps_receiving), m_handlerProgressCancel);

                // Location Listener Register
                for (String provider : m_locationManager.getAllProviders()) {
                    if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                        m_locationManager.requestLocationUpdates(provider, 0, 0, m_listenerLocationPassive);
                    } else if (LocationManager.GPS_PROVIDER.equals(provider)) {
                        m_locationManager.requestLocationUpdates(provider, 0, 0, m_listenerLocationGPS);
                    } else if (LocationManager.NETWORK_PROVIDER.equals(provider)) {
                        m_locationManager.requestLocationUpdates(provider, 0, 0, m_ListenerlocationNetwork);
                    }
                }

                // Step 1 runs after 5000 ms and step 0 another 5000 ms later, so about ten seconds
                // pass before any release is sent.
                m_handlerGPS.sendEmptyMessageDelayed(1, 5000);
            }
        } catch (Exception ex) {
            MntLog.writeE(TAG, ex);
        }
    }

    /**
     * Two-step timer keyed by msg.what. Step 1 re-registers the listeners and schedules step 0
     * after 5000 ms. Step 0, or any what other than 1, stops listening, checks the positions from
     * MntUtil.getLocations and sends the release. An exception in either step is logged, shown as
     * a toast, and closes the progress dialog.
     */
    private Handler m_handlerGPS = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            try {
                if(1 == msg.what) {
                    // Without either location permission, step 1 returns here and no step 0 is
                    // scheduled.
                    if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(mContext, "android.permission.ACCESS_FINE_LOCATION") && PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(mContext, "android.permission.ACCESS_COARSE_LOCATION")) {
                        return;
                    }

                    // All three listeners are detached and the manager fetched again before
                    // registering anew. If neither GPS nor network is now enabled, nothing is
                    // registered, but step 0 is still scheduled and reads whatever positions
                    // exist.
                    if(m_locationManager != null) {
                        m_locationManager.removeUpdates(m_listenerLocationPassive);
                        m_locationManager.removeUpdates(m_ListenerlocationNetwork);
                        m_locationManager.removeUpdates(m_listenerLocationGPS);

                        m_locationManager = null;
                    }

                    m_locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                    if (m_locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || m_locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        // Location Listener Register
                        for (String provider : m_locationManager.getAllProviders()) {
                            if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                                m_locationManager.requestLocationUpdates(provider, 0, 0, m_listenerLocationPassive);
                            } else if (LocationManager.GPS_PROVIDER.equals(provider)) {
                                m_locationManager.requestLocationUpdates(provider, 0, 0, m_listenerLocationGPS);
                            } else if (LocationManager.NETWORK_PROVIDER.equals(provider)) {
                                m_locationManager.requestLocationUpdates(provider, 0, 0, m_ListenerlocationNetwork);
                            }
                        }
                    }

                    m_handlerGPS.sendEmptyMessageDelayed(0, 5000);
                } else {
                    // Progress Dialog Stop
                    if (null != mProgressDlg) {
                        MntUtil.stopProgress(mProgressDlg);
                        mProgressDlg = null;
                    }

                    // The manager is fetched again when null, so the three removeUpdates calls
                    // always have a target.
                    if(null == m_locationManager) m_locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                    m_locationManager.removeUpdates(m_listenerLocationPassive);
                    m_locationManager.removeUpdates(m_ListenerlocationNetwork);
                    m_locationManager.removeUpdates(m_listenerLocationGPS);

                    ArrayList<Location> location = MntUtil.getLocations(mContext);

                    // With no positions at all, a retry dialog calls updateLocation again and a
                    // settings button opens location settings. One agent type gets its own message
                    // text, and the release is not sent.
                    if (null == location || location.size() <= 0) {
                        MntLog.writeD(TAG, "getLocations >> Current location is null");

                        if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC) {
                            new AlertDialog.Builder(mContext, R.style.Theme_alert)
                                    .setMessage(R.string.request_location_fail_invaild_kpic)
                                    .setPositiveButton(R.string.common___retry, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            updateLocation();
                                        }
                                    })
                                    .setNeutralButton(R.string.common___setting, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            MntUtil.startActivityLocationSetting(mContext);
                                        }
                                    })
                                    .setNegativeButton(R.string.common___cancel, null)
                                    .show();
                        } else {
                            new AlertDialog.Builder(mContext, R.style.Theme_alert)
                                    .setMessage(R.string.request_location_fail_invaild)
                                    .setPositiveButton(R.string.common___retry, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            updateLocation();
                                        }
                                    })
                                    .setNeutralButton(R.string.common___setting, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            MntUtil.startActivityLocationSetting(mContext);
                                        }
                                    })
                                    .setNegativeButton(R.string.common___cancel, null)
                                    .show();
                        }
                        return;
                    }

                    // Location Print
                    for (Location loc : location) {
                        // Every returned position is logged with provider, coordinates, accuracy
                        // and time before any check runs.
                        MntLog.writeI(TAG, "Current Location ( Provider : " + loc.getProvider() + " / latitude : " + loc.getLatitude() + " / longitude : " + loc.getLongitude() + " / Accurancy : " + loc.getAccuracy() + " / Time : " + MntUtil.getTime(loc.getTime()) + " )");
                    }

                    // Mock location flag
                    boolean mockLocation = false;

                    // A single mock-provider entry rejects the whole set, even when other
                    // providers gave real positions.
                    for (Location loc : location) {
                        if (loc.isFromMockProvider()) {
                            mockLocation = true;
                        }
                    }

                    if (mockLocation) {
                        MntLog.writeD(TAG, "MockProvider >> invalid location data");
                        new AlertDialog.Builder(mContext, R.style.Theme_alert)
                                .setMessage(R.string.enroll___gps_value_release_request_unable_mock)
                                .setPositiveButton(R.string.common___ok, null)
                                .show();

                        return;
                    }

                    // Pick the most recent location
                    Location curLocation = null;
                    // Keeps the entry with the largest getTime and skips null entries. Times 1000,
                    // 3000 and 2000 select the 3000 entry. If every entry is null, curLocation
                    // stays null, getTime below throws, and the outer catch reports that the
                    // request cannot be made.
                    for (Location loc : location) {
                        if (loc == null) {
                            continue;
                        }

                        if (curLocation == null) {
                            curLocation = loc;
                        }

                        if (curLocation.getTime() < loc.getTime()) {
                            curLocation = loc;
                        }
                    }

                    // Check the location age
                    boolean locationTimeValid = true;
                    long systemTime = System.currentTimeMillis();
                    long locationTime = curLocation.getTime();

                    // Rejects a position older than MntUtil.VALIABLE_LOCATION_TIME milliseconds,
                    // measured against the device clock.
                    if ((systemTime - locationTime) > MntUtil.VALIABLE_LOCATION_TIME) {
                        MntLog.writeD(TAG, "Location time is invaild - " + MntUtil.getTime(curLocation.getTime()));
                        locationTimeValid = false;
                    }

                    if (!locationTimeValid) {
                        new AlertDialog.Builder(mContext, R.style.Theme_alert)
                                .setMessage(R.string.request_location_fail_invaild_time)
                                .setPositiveButton(R.string.common___ok, null)
                                .show();
                        return;
                    }

                    // Reference point taken from MntData. distanceTo returns metres, which is the
                    // unit of the 300 limit below.
                    Location targetLocation = new Location("location");
                    targetLocation.setLatitude(MntData.LOCATION_SS_LATITUDE);
                    targetLocation.setLongitude(MntData.LOCATION_SS_LONGITUDE);

                    float distance = curLocation.distanceTo(targetLocation);

                    float locationrange = curLocation.getAccuracy();

                    MntLog.writeI(TAG, "Min Distance name : " + (String) null + " / " + distance + "m / " + curLocation.getAccuracy() + "m");

                    boolean isFaraway;

                    // Every branch applies the same rule: the device counts as away only when
                    // distance minus reported accuracy exceeds 300 m. At 500 m with 150 m accuracy
                    // the result is 350, so the check passes. At 400 m with 150 m accuracy it is
                    // 250, so the in-bound retry dialog appears.
                    if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON) {
                        if(LocationManager.NETWORK_PROVIDER.equals(curLocation.getProvider())) {
                            if ((distance - curLocation.getAccuracy()) > 300.0F) {
                                isFaraway = true;
                            } else {
                                MntLog.writeD(TAG, "Current Location Accuracy is faraway");
                                isFaraway = false;
                            }
                        } else {
                            if ((distance - curLocation.getAccuracy()) > 300.0F) {
                                isFaraway = true;
                            } else {
                                MntLog.writeD(TAG, "Current Location Accuracy is faraway");
                                isFaraway = false;
                            }
                        }
                    } else {
                        if(LocationManager.NETWORK_PROVIDER.equals(curLocation.getProvider())) {
                            if ((distance - curLocation.getAccuracy()) > 300.0F) {
                                isFaraway = true;
                            } else {
                                MntLog.writeD(TAG, "Current Location Accuracy is faraway");
                                isFaraway = false;
                            }
                        } else {
                            if ((distance - curLocation.getAccuracy()) > 300.0F) {
                                isFaraway = true;
                            } else {
                                MntLog.writeD(TAG, "Current Location Accuracy is faraway");
                                isFaraway = false;
                            }
                        }
                    }

                    // Release is only allowed away from the site
                    if (!isFaraway) {
                        new AlertDialog.Builder(mContext, R.style.Theme_alert)
                                .setMessage(R.string.setting___popup_mdm_release_inbound)
                                .setPositiveButton(R.string.common___retry, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        updateLocation();
                                    }
                                })
                                .setNegativeButton(R.string.common___cancel, null)
                                .show();
                        return;
                    }

                    // All checks passed. The release goes out through MntHttp.sendCommandRelease
                    // with the release text resource, and the reply comes back to m_handlerHttp.
                    MntHttp.sendCommandRelease(mContext, mProgressDlg, R.string.popup___release, m_handlerHttp);
                }
            } catch (Exception ex) {
                // Covers failures such as a null curLocation or a missing system service. The
                // progress dialog is closed so the screen is not left waiting.
                MntLog.writeE(TAG, ex);
                MntLog.writeE(TAG, mRes.getString(R.string.request_gps_value_release_request_unable));
                MntUtil.sendToast(mContext, R.string.request_gps_value_release_request_unable);

                //Progress Dialog Stop
                if (null != mProgressDlg) {
                    MntUtil.stopProgress(mProgressDlg);
                    mProgressDlg = null;
                }
            }
        }
    };

    /**
     * Handed to MntUtil.startProgress in updateLocation, and posted to directly by onPause. It
     * closes the dialog, drops any queued step 0 or 1 so no release follows, detaches the
     * listeners and offers a new request. If m_locationManager is still null, removeUpdates
     * throws, the catch logs it, and no retry dialog appears.
     */
    private Handler m_handlerProgressCancel = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // Progress Dialog Stop
                if (null != mProgressDlg) {
                    MntUtil.stopProgress(mProgressDlg);
                    mProgressDlg = null;
                }

                // Remove pending GPS messages
                if (m_handlerGPS.hasMessages(0)) {
                    m_handlerGPS.removeMessages(0);
                }
                if (m_handlerGPS.hasMessages(1)) {
                    m_handlerGPS.removeMessages(1);
                }

                // Stop location updates
                m_locationManager.removeUpdates(m_listenerLocationPassive);
                m_locationManager.removeUpdates(m_ListenerlocationNetwork);
                m_locationManager.removeUpdates(m_listenerLocationGPS);

                new AlertDialog.Builder(mContext, R.style.Theme_alert)
                        .setMessage(R.string.request_gps_cancel)
                        .setPositiveButton(R.string.common___request_again, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                updateLocation();
                            }
                        })
                        .setNegativeButton(R.string.common___cancel, null)
                        .show();
            } catch (Exception ex) {
                MntLog.writeE(TAG, ex);
            }
        }
    };

    /**
     * Routes a row tap by comparing the row's title text with string resources. Each title set in
     * getData must equal the resource tested here, the first match wins, and unmatched titles do
     * nothing. Toggle rows flip the row's CheckBox, write "on" or "off" into SettingInfo, and some
     * also start or stop a service.
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            TextView tvValue = (TextView) view.findViewById(R.id.tvValue);
            CheckBox cbSelect = (CheckBox) view.findViewById(R.id.cbSelect);

            // getText returns a CharSequence, and the cast to String holds only when plain text
            // was set on the title view.
            String strTitle = (String) tvTitle.getText();

            if(strTitle.equals(mRes.getString(R.string.setting___list_item_wifi))) {
                if(cbSelect.isChecked()) {
                    cbSelect.setChecked(false);

                    MntDB mDB = MntDB.getInstance(mContext);
                    mDB.setValue("SettingInfo", "wifi_use", "off");

                    // Turning Wi-Fi scanning off stops ServiceWIFIScanner at once, after the flag
                    // is stored.
                    Intent intent = new Intent(mContext, ServiceWIFIScanner.class);
                    mContext.stopService(intent);
                } else {
                    MntDB mDB = MntDB.getInstance(mContext);
                    mDB.setValue("SettingInfo", "wifi_use", "on");

                    Intent intent = new Intent(mContext, ServiceWIFIScanner.class);
                    // A foreground start needs both a target SDK of 26 or more and a device at API
                    // 26 or more. An app targeting 25 on an API 28 device uses startService.
                    if (MntApplication.getVersionCodeTarget(mContext, mContext.getPackageName()) >= 26 && Build.VERSION.SDK_INT >= 26) {
                        mContext.startForegroundService(intent);
                    } else {
                        mContext.startService(intent);
                    }

                    cbSelect.setChecked(true);
                }
            } else if(strTitle.equals(mRes.getString(R.string.setting___list_item_beacon))) {
                // Turning beacon scanning off takes effect at once. Turning it on checks
                // permission and asks for confirmation first, and the box is checked only after
                // the user accepts.
                if(cbSelect.isChecked()) {
                    cbSelect.setChecked(false);

                    MntDB mDB = MntDB.getInstance(mContext);
                    mDB.setValue("SettingInfo", "beacon_use", "off");

                    Intent intent = new Intent(mContext, ServiceBeaconScanner.class);
                    mContext.stopService(intent);
                } else {
                    // Beacon scanning needs a location permission
                    if (Build.VERSION.SDK_INT >= 23 &&

                            (!MntPermission.checkPermission(mContext, "android.permission.ACCESS_COARSE_LOCATION") &&
                                    !MntPermission.checkPermission(mContext, "android.permission.ACCESS_FINE_LOCATION"))) {
                        // On API 23 and up, lacking both location permissions stops here with a
                        // toast and the box stays unchecked. Below 23 this check is skipped.
                        MntUtil.sendToast(mContext, R.string.setting___list_item_bluetooth_deactivate_permission);
                        return;
                    }

                    // From API 24 the dialog uses a different message and opens no progress
                    // dialog. Below 24 a progress dialog covers the wait. In both cases Bluetooth
                    // is enabled if off, the flag is stored, and ServiceBeaconScanner starts 7000
                    // ms later through a Handler created on the click's thread.
                    if (Build.VERSION.SDK_INT >= 24) {
                        new android.app.AlertDialog.Builder(mContext, R.style.Theme_alert)
                                .setMessage(R.string.setting___list_item_bluetooth_on_alert_desc_24)
                                .setPositiveButton(R.string.common___accept, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        BluetoothAdapter BA = BluetoothAdapter.getDefaultAdapter();
                                        if (BluetoothAdapter.STATE_OFF == BA.getState()) {
                                            BA.enable();
                                        }

                                        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                                        // With neither GPS nor network enabled the location
                                        // settings screen opens, but the flag is still stored and
                                        // the service still starts after the delay.
                                        if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER) && !lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                                            MntUtil.startActivityLocationSetting(mContext);
                                        }
                                        cbSelect.setChecked(true);
                                        MntDB mDb = MntDB.getInstance(mContext);
                                        mDb.setValue("SettingInfo", "beacon_use", "on");

                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                MntUtil.stopProgress(mProgressDlg);
                                                mProgressDlg = null;
                                                Intent intent = new Intent(mContext, ServiceBeaconScanner.class);
                                                if (MntApplication.getVersionCodeTarget(mContext, mContext.getPackageName()) >= 26 && Build.VERSION.SDK_INT >= 26) {
                                                    mContext.startForegroundService(intent);
                                                } else {
                                                    mContext.startService(intent);
                                                }
                                            }
                                        }, 7000);
                                    }
                                })
                                .setNegativeButton(R.string.common___cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        cbSelect.setChecked(false);
                                    }
                                })
                                .show();
                    } else {
                        new android.app.AlertDialog.Builder(mContext, R.style.Theme_alert)
                                .setMessage(R.string.setting___list_item_bluetooth_on_alert_desc)
                                .setPositiveButton(R.string.common___accept, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        BluetoothAdapter BA = BluetoothAdapter.getDefaultAdapter();
                                        if (BluetoothAdapter.STATE_OFF == BA.getState()) {
                                            BA.enable();
                                        }

                                        if (null != mProgressDlg) {
                                            MntUtil.stopProgress(mProgressDlg);
                                            mProgressDlg = null;
                                        }
                                        // This progress dialog stays up for the seven seconds
                                        // before the delayed runnable stops it and starts the
                                        // scanner.
                                        mProgressDlg = MntUtil.startProgress(mContext, R.string.setting___list_item_bluetooth_on_activating, false);

                                        cbSelect.setChecked(true);
                                        MntDB mDb = MntDB.getInstance(mContext);
                                        mDb.setValue("SettingInfo", "beacon_use", "on");

                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                MntUtil.stopProgress(mProgressDlg);
                                                mProgressDlg = null;
                                                Intent intent = new Intent(mContext, ServiceBeaconScanner.class);
                                                if (MntApplication.getVersionCodeTarget(mContext, mContext.getPackageName()) >= 26 && Build.VERSION.SDK_INT >= 26) {
                                                    mContext.startForegroundService(intent);
                                                } else {
                                                    mContext.startService(intent);
                                                }
                                            }
                                        }, 7000);
                                    }
                                })
                                .setNegativeButton(R.string.common___cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        cbSelect.setChecked(false);
                                    }
                                })
                                .show();
                    }
                }
            }

            else if(strTitle.equals(mRes.getString(R.string.setting___list_item_manual))) {
                try {
                    String filePath = null;
                    String url = null;

                    // The guide file name depends on agent type. The same name is used for the
                    // local temp path and for Agent.getGuideDocURL.
                    if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW) {
                        filePath = MntFile.getPath(mContext, "/Aegis/temp/") + "Aegis_SAFER_Android_User_Guide.pdf";
                    } else {
                        filePath = MntFile.getPath(mContext, "/Aegis/temp/") + "Aegis_SAFER_User_Guide(Android).pdf";
                    }

                    // When the file is missing, it is downloaded to the temp path under code 2002
                    // with a downloading progress dialog, and the reply goes to m_handlerHttp.
                    if (false == MntFile.exist(filePath)) {
                        if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW) {
                            url = Agent.getGuideDocURL(mContext, "Aegis_SAFER_Android_User_Guide.pdf");
                        } else {
                            url = Agent.getGuideDocURL(mContext, "Aegis_SAFER_User_Guide(Android).pdf");
                        }

                        MntHttp.HttpData hd = new MntHttp.HttpData(2002, url, null, filePath, m_handlerHttp, null);
                        new MntHttp().request(hd);

                        //Progress Dialog Show
                        if (null != mProgressDlg) {
                            MntUtil.stopProgress(mProgressDlg);
                            mProgressDlg = null;
                        }

                        mProgressDlg = MntUtil.startProgress(mContext, R.string.setting___list_item_manual_downloading);
                    } else {
                        // When the file exists, it opens with an application/pdf viewer if
                        // PackageManager finds one, otherwise a cannot-open toast shows.
                        // ActivityNotFoundException from the start itself is only logged.
                        Intent intent = new Intent();

                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/pdf");

                        PackageManager pm = mContext.getPackageManager();
                        List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.GET_META_DATA);

                        if (list.size() > 0) {
                            try {
                                FragmentPreferenceDetail.this.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                MntLog.writeE(TAG, e);
                            }
                        } else {
                            MntUtil.sendToast(mContext, mRes.getString(R.string.setting___toast_not_open));
                        }
                    }
                } catch (Exception ex) {
                    MntLog.writeE(TAG, ex);
                    // Any other failure while building the path, URL or intent shows the manual
                    // title followed by the download-failed text.
                    MntUtil.sendToast(mContext, mRes.getString(R.string.setting___list_item_manual) + mRes.getString(R.string.setting___list_item_manual_download_failed));
                }
            } else if(strTitle.equals(mRes.getString(R.string.setting___list_item_manager_version))) {
                // Only a toast appears when the companion app is installed and its version equals
                // the expected version from Agent. Otherwise the bundled APK matching the device
                // maker is copied from assets to the temp folder and offered for install.
                String mfAppId = Agent.getManufactureAppId(mContext);

                if(Agent.getManufactureAppVersion(mContext).equals(MntApplication.getVersionName(mContext, mfAppId)) && MntApplication.checkInstalled(mContext.getPackageManager(), mfAppId)) {  // Already up to date
                    MntUtil.sendToast(mContext, R.string.intro___toast_latest_version);
                } else {
                    String filePath = MntFile.getPath(mContext, "/Aegis/temp/") + "AegisSAFER-MF.apk";

                    // Copy the manufacturer apk from the assets
                    if(MntDevice.getManufacturer().equals(getResources().getString(Agent.MANUFACTURE_SAMSUNG))) {
                        MntFile.getDataInAssets(mContext, "AegisSAFER_MF_S.apk", filePath);
                    } else if(MntDevice.getManufacturer().equals(getResources().getString(Agent.MANUFACTURE_LG))) {
                        MntFile.getDataInAssets(mContext, "AegisSAFER_MF_L.apk", filePath);
                    } else if(MntDevice.getManufacturer().equals(getResources().getString(Agent.MANUFACTURE_HUAWEI))) {
                        MntFile.getDataInAssets(mContext, "AegisSAFER_MF_H.apk", filePath);
                    } else if(MntDevice.getManufacturer().equals(getResources().getString(Agent.MANUFACTURE_XIAOMI))) {
                        MntFile.getDataInAssets(mContext, "AegisSAFER_MF_X.apk", filePath);
                    }

                    // A maker outside the four copies nothing, so the prompt appears only if the
                    // file already exists, for example from an earlier copy.
                    if(MntFile.exist(filePath)) {
                        // The dialog cannot be cancelled. OK installs through
                        // MntApplication.installPackageManagerApk and then stores "on" for
                        // manufacture_status_update in SettingInfo.
                        new AlertDialog.Builder(mContext, R.style.Theme_alert)
                                .setCancelable(false)
                                .setMessage(mRes.getString(R.string.intro___popup_update_request_mandatory))
                                .setPositiveButton(R.string.common___ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        MntApplication.installPackageManagerApk(mContext, filePath);

                                        mDB.setValue("SettingInfo", "manufacture_status_update", "on");
                                    }
                                })
                                .show();
                    }
                }
            } else if(strTitle.equals(mRes.getString(R.string.setting___list_item_version))) {
                //Progress Dialog Show
                if (null != mProgressDlg) {
                    MntUtil.stopProgress(mProgressDlg);
                    mProgressDlg = null;
                }
                // The reply to sendCommandUpdate is expected on m_handlerHttp, where code 1006
                // goes to receiveCommandUpdate, which shows the result.
                mProgressDlg = MntUtil.startProgress(mContext, null, mRes.getString(R.string.intro___popup_check_version));
                MntHttp.sendCommandUpdate(mContext, m_handlerHttp);
            } else if(mRes.getString(R.string.setting___list_item_msg_history).equals(strTitle)) {
                // No action
            } else if(mRes.getString(R.string.setting___list_item_bug_report).equals(strTitle)) {
                // No action
            }

            else if(mRes.getString(R.string.setting___list_item_license).equals(strTitle)) {
                // No action
            }

            else if(mRes.getString(R.string.setting___list_item_vibration).equals(strTitle)) {
                // The vibration and Bluetooth-auto-on rows only flip the checkbox and store "on"
                // or "off". No service is started or stopped here.
                if(cbSelect.isChecked()) {
                    MntDB.getInstance(mContext).setValue("SettingInfo", "vibration_use", "off");
                    cbSelect.setChecked(false);
                } else {
                    MntDB.getInstance(mContext).setValue("SettingInfo", "vibration_use", "on");
                    cbSelect.setChecked(true);
                }
            } else if(mRes.getString(R.string.setting___list_item_bluetooth_auto_on).equals(strTitle)) {
                if(cbSelect.isChecked()) {
                    MntDB.getInstance(mContext).setValue("SettingInfo", "auto_bluetooth", "off");
                    cbSelect.setChecked(false);
                } else {
                    MntDB.getInstance(mContext).setValue("SettingInfo", "auto_bluetooth", "on");
                    cbSelect.setChecked(true);
                }
            } else if(strTitle.equals(mRes.getString(R.string.setting___list_item_release))) {
                // When MntDevice.checkNetwork returns 0, the release stops here before any dialog
                // is shown.
                if ( MntDevice.checkNetwork(mContext) == 0 ) {          // No network
                    MntUtil.sendToast(mContext, R.string.toast___check_network);
                    MntLog.writeD(TAG, "checkNetwork :0");
                    return;
                }

                // Releasing from this row asks only for confirmation, with no location check, and
                // then calls sendCommandRelease.
                MntUtil.stopProgress(mProgressDlg);
                mProgressDlg = null;

                new AlertDialog.Builder(mContext, R.style.Theme_alert)
                        .setMessage(R.string.setting___popup_mdm_release_comment)
                        .setPositiveButton(R.string.common___ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        sendCommandRelease();
                                    }
                                })
                        .setNegativeButton(R.string.common___cancel, null)
                        .show();
            } else if(mRes.getString(R.string.setting___list_item_scheduler).equals(strTitle)) {      // Show the schedule intervals
                try {
                    // Only one sub-dialog is kept. A previous scheduler or task dialog is
                    // dismissed before a new one is built.
                    if (null != mDialogSub) {
                        mDialogSub.dismiss();
                        mDialogSub = null;
                    }
                    AlertDialog.Builder builderSub = new AlertDialog.Builder(mContext);
                    View viewSub = getLayoutInflater().inflate(R.layout.layout_dialog_common_list, null);
                    builderSub.setView(viewSub);
                    builderSub.setCancelable(true);

                    /*----- Title -----*/
                    TextView tvDialogTitle = (TextView) viewSub.findViewById(R.id.tvTitle);
                    tvDialogTitle.setText(R.string.setting___list_item_scheduler);

                    /*----- Close Button -----*/
                    Button btnClose = (Button) viewSub.findViewById(R.id.btnClose);
                    btnClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != mDialogSub) {
                                mDialogSub.dismiss();
                                mDialogSub = null;
                            }
                        }
                    });

                    /*----- View -----*/
                    ListView lvDialog = (ListView) viewSub.findViewById(R.id.lvDialog);

                    // Created before the items are added, so the close button and the list's click
                    // listener can refer to mDialogSub.
                    mDialogSub = builderSub.create();

                    ArrayList<DialogListViewItem> dialogListViewItems = new ArrayList<DialogListViewItem>();
                    // Intervals are in milliseconds and use integer division. Values of 3600000 or
                    // more show whole hours, and smaller values show whole minutes. 5400000 shows
                    // "1" with the hour text, 1800000 shows "30" with the minute text, and 0 shows
                    // the none text.
                    int intervalTime = IntervalTime.getReportDeviceInfoTime(mContext);
                    if(intervalTime == 0) {
                        dialogListViewItems.add(new DialogListViewItem(mRes.getString(R.string.setting___list_dialog_item_report_deviceinfo), mRes.getString(R.string.setting___list_dialog_none)));
                    } else {
                        dialogListViewItems.add(new DialogListViewItem(mRes.getString(R.string.setting___list_dialog_item_report_deviceinfo), (intervalTime >= 3600000) ? ((intervalTime/3600000) + mRes.getString(R.string.setting___list_dialog_hour)) : ((intervalTime/60000) + mRes.getString(R.string.setting___list_dialog_min))));
                    }

                    // Only this row also has a seconds tier. 45000 shows "45" with the second
                    // text, where the other rows would show "0" minutes for the same value.
                    intervalTime = IntervalTime.getRequestTaskTime(mContext);
                    if(intervalTime == 0) {
                        dialogListViewItems.add(new DialogListViewItem(mRes.getString(R.string.setting___list_dialog_item_request_task), mRes.getString(R.string.setting___list_dialog_none)));
                    } else {
                        dialogListViewItems.add(new DialogListViewItem(mRes.getString(R.string.setting___list_dialog_item_request_task), (intervalTime >= 3600000) ? ((intervalTime/3600000) + mRes.getString(R.string.setting___list_dialog_hour)) : ((intervalTime >= 60000) ? (intervalTime/60000 + mRes.getString(R.string.setting___list_dialog_min)) : (intervalTime/1000 + mRes.getString(R.string.setting___list_dialog_sec)))));
                    }

                    intervalTime = IntervalTime.getRetryTaskTime(mContext);
                    if(intervalTime == 0) {
                        dialogListViewItems.add(new DialogListViewItem(mRes.getString(R.string.setting___list_dialog_item_retry), mRes.getString(R.string.setting___list_dialog_none)));
                    } else {
                        dialogListViewItems.add(new DialogListViewItem(mRes.getString(R.string.setting___list_dialog_item_retry), (intervalTime >= 3600000) ? ((intervalTime/3600000) + mRes.getString(R.string.setting___list_dialog_hour)) : ((intervalTime/60000) + mRes.getString(R.string.setting___list_dialog_min))));
                    }

                    // The location, message-log and call-log intervals are listed only for user
                    // type "1".
                    if("1".equals(MntDB.getUserType(mContext))) {
                        intervalTime = IntervalTime.getReportLocationTime(mContext);
                        if(intervalTime == 0) {
                            dialogListViewItems.add(new DialogListViewItem(mRes.getString(R.string.setting___list_dialog_item_report_location), mRes.getString(R.string.setting___list_dialog_none)));
                        } else {
                            dialogListViewItems.add(new DialogListViewItem(mRes.getString(R.string.setting___list_dialog_item_report_location), (intervalTime >= 3600000) ? ((intervalTime/3600000) + mRes.getString(R.string.setting___list_dialog_hour)) : ((intervalTime/60000) + mRes.getString(R.string.setting___list_dialog_min))));
                        }

                        intervalTime = IntervalTime.getReportSMSInfo(mContext);
                        if(intervalTime == 0) {
                            dialogListViewItems.add(new DialogListViewItem(mRes.getString(R.string.setting___list_dialog_item_msg_log), mRes.getString(R.string.setting___list_dialog_none)));
                        } else {
                            dialogListViewItems.add(new DialogListViewItem(mRes.getString(R.string.setting___list_dialog_item_msg_log), (intervalTime >= 3600000) ? ((intervalTime/3600000) + mRes.getString(R.string.setting___list_dialog_hour)) : ((intervalTime/60000) + mRes.getString(R.string.setting___list_dialog_min))));
                        }

                        intervalTime = IntervalTime.getReportCallInfo(mContext);
                        if(intervalTime == 0) {
                            dialogListViewItems.add(new DialogListViewItem(mRes.getString(R.string.setting___list_dialog_item_call_log), mRes.getString(R.string.setting___list_dialog_none)));
                        } else {
                            dialogListViewItems.add(new DialogListViewItem(mRes.getString(R.string.setting___list_dialog_item_call_log), (intervalTime >= 3600000) ? ((intervalTime/3600000) + mRes.getString(R.string.setting___list_dialog_hour)) : ((intervalTime/60000) + mRes.getString(R.string.setting___list_dialog_min))));
                        }
                    }

                    DialogListAdapter dapterDialog = new DialogListAdapter(mContext, R.layout.layout_dialog_common_list_item, dialogListViewItems);
                    lvDialog.setAdapter(dapterDialog);
                    lvDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        }
                    });

                    mDialogSub.setCancelable(true);
                    // ColorDrawable(0) is fully transparent, so only the inflated layout's own
                    // background shows around the list.
                    mDialogSub.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    mDialogSub.show();

                } catch (Exception ex) {
                    MntLog.writeE(TAG, ex);
                }
            } else if(mRes.getString(R.string.setting___list_item_remain_task).equals(strTitle)) {      // Show the remaining task files
                try {
                    if (null != mDialogSub) {
                        mDialogSub.dismiss();
                        mDialogSub = null;
                    }

                    // A count of "0" opens no dialog. The previous sub-dialog has already been
                    // dismissed above.
                    if ("0".equals(tvValue.getText().toString())) {
                        return;
                    }

                    AlertDialog.Builder builderSub = new AlertDialog.Builder(mContext);
                    View viewSub = getLayoutInflater().inflate(R.layout.layout_dialog_common_list, null);
                    builderSub.setView(viewSub);
                    builderSub.setCancelable(true);

                    /*----- Title -----*/
                    TextView tvDialogTitle = (TextView) viewSub.findViewById(R.id.tvTitle);
                    tvDialogTitle.setText(R.string.setting___list_item_remain_task);

                    /*----- Close Button -----*/
                    Button btnClose = (Button) viewSub.findViewById(R.id.btnClose);
                    btnClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != mDialogSub) {
                                mDialogSub.dismiss();
                                mDialogSub = null;
                            }
                        }
                    });

                    /*----- View -----*/
                    ListView lvDialog = (ListView) viewSub.findViewById(R.id.lvDialog);

                    mDialogSub = builderSub.create();

                    ArrayList<DialogListViewItem> dialogListViewItems = new ArrayList<DialogListViewItem>();
                    // Lists each pending task file under the same eight-name exclusion as getData,
                    // with its actionSetName element as the value. A file that reads as null is
                    // deleted instead of listed, so the count on the row can exceed the listed
                    // entries until the rows are rebuilt.
                    String path = MntFile.getPath(mContext, "/Aegis/task/");
                    if (path == null) {
                        MntLog.writeE(TAG, "DB \uac12 \uc5d0\ub7ec!!!");
                    }

                    try {
                        File[] files = new File(path).listFiles();
                        for (File fileTask : files) {
                            String fileName = fileTask.getName();
                            if ("enterpriseAppList.xml".equalsIgnoreCase(fileName)) {
                            } else if ("beacon_info.xml".equalsIgnoreCase(fileName)) {
                            } else if ("location_info.xml".equalsIgnoreCase(fileName)) {
                            } else if ("policy.xml".equalsIgnoreCase(fileName)) {
                            } else if ("policy_in.xml".equalsIgnoreCase(fileName)) {
                            } else if ("policy_out.xml".equalsIgnoreCase(fileName)) {
                            } else if ("rule_in.xml".equalsIgnoreCase(fileName)) {
                            } else if ("rule_out.xml".equalsIgnoreCase(fileName)) {
                            } else {
                                String content = MntFile.readFile(fileTask.getPath());
                                if (content == null) {
                                    MntFile.delete(fileTask.getPath());
                                } else {
                                    // actionSetName may be null when the element is missing, and
                                    // the entry is still listed.
                                    String actionSetName = MntXml.getElementXmlValue(content, "actionSetName");

                                    dialogListViewItems.add(new DialogListViewItem(fileName, actionSetName));
                                }
                            }
                        }


                    } catch (Exception ex) {
                        MntLog.writeE(TAG, ex);
                    }

                    DialogListAdapter dapterDialog = new DialogListAdapter(mContext, R.layout.layout_dialog_common_list_item, dialogListViewItems);
                    lvDialog.setAdapter(dapterDialog);
                    lvDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // A tap looks the file up again by exact name in the task folder and
                            // asks before deleting. On delete, mListItems is rebuilt with getData
                            // and a new adapter is set, so the remaining-task count refreshes.
                            TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
                            TextView tvValue = (TextView) view.findViewById(R.id.tvValue);

                            String fileName = (String) tvTitle.getText();
                            String action = (String) tvValue.getText();

                            String path = MntFile.getPath(mContext, "/Aegis/task/");
                            if (path == null) {
                                MntLog.writeE(TAG, "DB \uac12 \uc5d0\ub7ec!!!");
                            }


                            try {
                                File[] files = new File(path).listFiles();
                                File fDeleteFile = null;

                                // The whole folder is scanned, and names within one folder are
                                // unique, so at most one file matches.
                                for (File file : files) {
                                    String deleteFileName = file.getName();

                                    if (fileName.equals(deleteFileName)) {
                                        fDeleteFile = file;
                                    }
                                }

                                // A file that disappeared since the list was built matches
                                // nothing, and no confirmation appears.
                                if (fDeleteFile != null) {
                                    final File finalfDeleteFile = fDeleteFile;
                                    new AlertDialog.Builder(mContext, R.style.Theme_alert)
                                            .setMessage(R.string.request_file_deleted)
                                            .setPositiveButton(R.string.common___delete,
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                            try {
                                                                finalfDeleteFile.delete();

                                                                // Refresh the list
                                                                mListItems = getData(getContext());
                                                                mAdapter = new PreferenceListAdapter(getContext(), R.layout.layout_list_setting, mListItems);
                                                                mLvPreference.setAdapter(mAdapter);

                                                                if (null != mAdapter) {
                                                                    mAdapter.notifyDataSetChanged();
                                                                }
                                                            } catch (NullPointerException ne) {
                                                                //Progress Dialog Stop
                                                                if (null != mProgressDlg) {
                                                                    MntUtil.stopProgress(mProgressDlg);
                                                                    mProgressDlg = null;
                                                                }
                                                                MntLog.writeE(TAG, ne);
                                                                MntUtil.sendToast(mContext, R.string.request_gps_value_release_gps_unuseful);
                                                                return;
                                                            } catch (Exception ex) {
                                                                //Progress Dialog Stop
                                                                if (null != mProgressDlg) {
                                                                    MntUtil.stopProgress(mProgressDlg);
                                                                    mProgressDlg = null;
                                                                }
                                                                MntLog.writeE(TAG, ex);
                                                                MntUtil.sendToast(mContext, R.string.request_gps_value_release_gps_unuseful);
                                                                return;
                                                            }
                                                        }
                                                    })
                                            .setNegativeButton(R.string.common___cancel,
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                        }
                                                    }).show();
                                }
                            } catch (Exception ex) {
                                MntLog.writeE(TAG, ex);
                            }

                            // Runs right after the confirmation dialog is shown, not after the
                            // user answers, so the task list closes at once whatever the choice.
                            mDialogSub.dismiss();
                        }
                    });

                    mDialogSub.setCancelable(true);
                    mDialogSub.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    mDialogSub.show();

                } catch (Exception ex) {
                    MntLog.writeE(TAG, ex);
                }
            }
        }
    };

}
