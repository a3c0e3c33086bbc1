/*
 * Drives a location-checked request to switch the device to its out-of-site policy. A button tap,
 * or an automatic start for four agent types, runs requestCheckOut. It checks device admin,
 * permissions, the site list in location_info.xml, Bluetooth and airplane state and location
 * settings, then asks for consent. On agreement requestUpdateLocation registers location listeners
 * and posts delayed messages. mHandlerCheckGPS runs at 3 s and 4.5 s and ends the flow early if
 * the nearest site still contains the device; m_handlerGPS runs at 10 s, validates the freshest
 * fix and, once the device is outside the nearest site's range, sends the gate request that
 * m_handlerHttp routes back.
 */
package com.talsara.aegis.agent;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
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
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.constant.LocationInfo;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.lib.LibGDA;
import com.talsara.aegis.lib.LibSoundQR;
import com.talsara.aegis.mnt.MntDB;
import com.talsara.aegis.mnt.MntDevice;
import com.talsara.aegis.mnt.MntFile;
import com.talsara.aegis.mnt.MntHttp;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntPermission;
import com.talsara.aegis.mnt.MntUtil;
import com.talsara.aegis.mnt.MntXml;
import com.talsara.aegis.service.ServiceAEGIS;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FragmentRequestOutPolicy extends Fragment {
    /**
     * Log tag shared by every log call here, including the static listeners and the static reply
     * method.
     */
    public static final String TAG = FragmentRequestOutPolicy.class.getSimpleName();

    /**
     * Static, so the anonymous listeners, the dialog callbacks and the static
     * receiveCommandRequestRelease can all reach it. It is assigned only in onCreateView, so every
     * path in this class assumes onCreateView has run first; a later instance overwrites the value
     * for all of them.
     */
    private static Context mContext = null;
    /**
     * Resources of mContext, used to build dialog and toast texts; set together with mContext in
     * onCreateView.
     */
    private static Resources mRes = null;
    /**
     * The one progress dialog of the flow. Each step stops the dialog held here before starting a
     * new one and nulls the field after stopping, so a later step never stops the same dialog
     * twice.
     */
    private static android.app.ProgressDialog mProgressDlg = null;
    /**
     * Request button from the inflated layout, kept static and cleared in onDestroy.
     */
    private static Button mBtnRequest = null;
    /**
     * The tracked alert. Every place that shows a new tracked alert first dismisses and nulls the
     * previous one, so at most one tracked alert is open. The move-further dialog of
     * mHandlerCheckGPS is shown without being stored here.
     */
    private static android.app.AlertDialog mAlertDlg = null;

    /**
     * Fragment manager captured in onCreateView; receiveCommandRequestGateOut uses it to remove
     * this fragment after a successful request.
     */
    private static androidx.fragment.app.FragmentManager mFragmentManager = null;

    /**
     * Company sites parsed from location_info.xml. requestCheckOut assigns it and each
     * mHandlerCheckGPS message assigns it again, and m_handlerGPS iterates it, so the final
     * evaluation works on whichever parse ran last.
     */
    private static ArrayList<LocationInfo> mCompanyLocationList = null;

    boolean showActionItems = true;
    /**
     * Rebuilt by every mHandlerCheckGPS message: each site with its distance to the current fix,
     * then sorted nearest first so index 0 is the nearest site.
     */
    ArrayList<LocationInfo> arrResultLocation = null;

    /**
     * Manager on which the three static listeners are registered. requestUpdateLocation and
     * m_handlerGPS register them; m_handlerGPS and mHandlerProgressCancel remove them. Being
     * static, the cancel path unregisters from the same manager that registered.
     */
    private static android.location.LocationManager mLocationManager = null;

    /**
     * Creates the fragment without arguments; everything it needs is read at runtime from static
     * fields, the database and files.
     */
    public static FragmentRequestOutPolicy newInstance() {
        FragmentRequestOutPolicy fragment = new FragmentRequestOutPolicy();

        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        MntLog.writeD(TAG, TAG + " onCreate");
        super.onCreate(savedInstanceState);
        // Makes the host call onPrepareOptionsMenu for this fragment, which is where the host's
        // toolbar actions get hidden.
        setHasOptionsMenu(true);
    }

    private Toolbar mToolbar = null;

    public void onResume() {
        MntLog.writeD(TAG, TAG + " onResume");
        super.onResume();

        // Needs the host activity's layout to contain a view with id toolbar; without it setTitle
        // would throw because findViewById returns null.
        mToolbar = getActivity().findViewById(R.id.toolbar);

        mToolbar.setTitle(R.string.drawer_menu_request_check_out);

    }

    @Override
    public void onPause() {
        MntLog.writeD(TAG, TAG + " onPause");
        super.onPause();
        try {
            if (mProgressDlg != null) {
                // An uptime target of 0 is already in the past, so the cancel message runs on the
                // next turn of the main looper. It stops the progress dialog, removes the pending
                // GPS and check messages and unregisters the listeners, so nothing of the location
                // round fires while the screen is paused.
                mHandlerProgressCancel.sendEmptyMessageAtTime(0, 0);
            }
        } catch (Exception e) {
            MntLog.writeE(TAG, e);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MntLog.writeD(TAG, TAG + " onDetach");
        // The alert is dismissed when the fragment leaves its host. Because the field is static,
        // nulling it also keeps the next instance from dismissing a stale dialog.
        if (mAlertDlg != null) {
            mAlertDlg.dismiss();
            mAlertDlg = null;
        }
    }

    public void onDestroy() {
        MntLog.writeD(TAG, TAG + " onDestroy");
        super.onDestroy();

        // Drops the static reference to the button so it does not outlive the layout it belongs
        // to.
        mBtnRequest = null;

        // Repeats the dismissal of onDetach in case the alert was created after detach.
        if (mAlertDlg != null) {
            mAlertDlg.dismiss();
            mAlertDlg = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_request_out, container, false);

        try {
            // The static context, resources and fragment manager are refreshed from whichever
            // instance inflated its view most recently.
            mContext = getContext();
            mRes = mContext.getResources();

            mFragmentManager = getFragmentManager();

            /* 위치 새로고침 요청 */
            Intent intent = new Intent();
            // Sent as soon as the screen's view is created, before the user asks for anything.
            intent.setAction("com.talsara.aegis.AEGIS_ACTION_REQUEST_LOCATION");
            ServiceAEGIS.runIntentInService(mContext, intent);

            mBtnRequest = (Button) view.findViewById(R.id.btnRequest);

            // Each tap first sends another refresh action to the service and then runs the request
            // checks.
            mBtnRequest.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    /* 위치 새로고침 요청 */
                    Intent intent = new Intent();
                    intent.setAction("com.talsara.aegis.AEGIS_ACTION_REQUEST_LOCATION");
                    ServiceAEGIS.runIntentInService(mContext, intent);
                    requestCheckOut();
                }
            });

            // For these four agent types the request flow starts immediately when the view is
            // created, without waiting for a tap.
            if(Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_TALSARA_MDM
                    || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_COMMON
                    || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON
                    || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KAI){
                requestCheckOut();
            }

        } catch (Exception e) {
            // Any failure during setup is only logged; the inflated view is still returned so the
            // screen shows.
            MntLog.writeE(TAG, e);
        }
        return view;
    }

    public void showActionItems(boolean enable) {
        showActionItems = enable;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Hides each listed host action while this screen is shown. findItem returns null for an
        // id the host menu does not define, and calling setVisible on it would throw, so the host
        // menu must contain every one of these ids.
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

    /**
     * Checks preconditions in order and, when they pass, shows a consent dialog whose Agree button
     * starts the location round. Every failing check either toasts or shows a dialog and returns;
     * only the network check lets the flow continue.
     */
    private void requestCheckOut() {
        try {
            // A missing network only warns; the flow goes on. The device admin check below, by
            // contrast, stops the request.
            if (0 == MntDevice.checkNetwork(mContext)) {
                MntUtil.sendToast(mContext, R.string.toast___check_network);
            }
            if (!LibGDA.isActivateGDA(mContext)) {
                MntUtil.sendToast(mContext, R.string.device_admin___released);
                return;
            }

            // checkPermission returns the location permissions still missing. If any are missing
            // they are requested and the method returns, so the user must start the request again
            // after granting. The cast requires mContext to be an Activity.
            String[] needRequestPermissions = MntPermission.checkPermission(mContext, Agent.PERMISSION_ARRAY_LOCATION);
            if(0 < needRequestPermissions.length) {
                MntPermission.requestPermission((android.app.Activity)mContext, needRequestPermissions);
                return;
            }

            // A site list file that is absent, or that parses to null or no entries, is deleted,
            // and the user is offered a location refresh instead of continuing.
            String filePath = MntFile.getPath(mContext, "/Aegis/task/location_info.xml");
            if (MntFile.exist(filePath)) {
                mCompanyLocationList = MntXml.getLocation(MntFile.readFile(filePath));
                if (mCompanyLocationList != null && mCompanyLocationList.size() != 0) {
                    // For these two agent types or for org_type "10", a stored policy_set_type of
                    // "2100" blocks the request while Bluetooth is off or airplane mode is on;
                    // either case only toasts and returns.
                    if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_COMMON
                            || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON
                            || "10".equals(MntDB.getInstance(mContext).getValue("EnrollmentInfo", "org_type", "0"))) {
                        if ("2100".equals(MntDB.getInstance(mContext).getValue("PolicyInfo", "policy_set_type", "1000"))) {
                            if (!MntDevice.getBlueToothStatus(mContext)) {
                                MntUtil.sendToast(mContext, R.string.policy___popup_deny_change_policy_bluetooth);
                                return;
                            } else if (MntDevice.isAirplaneModeOn(mContext)) {
                                MntUtil.sendToast(mContext, R.string.policy___popup_deny_change_policy_airplain);
                                return;
                            }
                        }
                    }
                    android.location.LocationManager locationManager = (android.location.LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                    // With both the GPS and the network provider switched off no fix can be
                    // obtained, so the user is offered the location settings screen instead of the
                    // consent dialog.
                    if (!locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
                            && !locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)) {
                        if (mAlertDlg != null) {
                            mAlertDlg.dismiss();
                            mAlertDlg = null;
                        }
                        // Not cancelable, so the user has to choose a button. OK opens the
                        // location settings screen; Cancel dismisses and clears the tracked alert.
                        mAlertDlg = new android.app.AlertDialog.Builder(mContext, R.style.Theme_alert).setCancelable(false)
                                .setMessage(R.string.request_gps_value_release_need_gps_on)
                                .setPositiveButton(R.string.common___ok, new android.content.DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(android.content.DialogInterface dialog, int which) {
                                        MntUtil.startActivityLocationSetting(mContext);
                                    }
                                }).setNegativeButton(R.string.common___cancel, new android.content.DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(android.content.DialogInterface dialog, int which) {
                                        try {
                                            if (mAlertDlg != null) {
                                                mAlertDlg.dismiss();
                                                mAlertDlg = null;
                                            }

                                        } catch (Exception e) {
                                            MntLog.writeE(TAG, e);
                                        }
                                    }
                                }).show();
                    } else {
                        if (mAlertDlg != null) {
                            mAlertDlg.dismiss();
                            mAlertDlg = null;
                        }
                        // Consent text is built from two fixed strings around the agent's branch
                        // name. Agree starts the location round; Cancel stops any progress dialog
                        // and clears the alert.
                        mAlertDlg = new android.app.AlertDialog.Builder(mContext, R.style.Theme_alert).setCancelable(false)
                                .setMessage(mRes.getString(R.string.request_gps_value_release_request_comment_1)
                                        + mRes.getString(Agent.getAgentBranchName()) + " "
                                        + mRes.getString(R.string.request_gps_value_release_request_comment_2))
                                .setPositiveButton(R.string.request_gps_value_release_agree,
                                        new android.content.DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(android.content.DialogInterface dialog, int which) {
                                                try {
                                                    // If starting the round throws, the progress dialog
                                                    // is stopped, a toast reports that location is not
                                                    // usable and the tracked alert is cleared, leaving
                                                    // no half-started state on screen.
                                                    requestUpdateLocation();
                                                } catch (Exception e) {
                                                    if (mProgressDlg != null) {
                                                        MntUtil.stopProgress(mProgressDlg);
                                                        mProgressDlg = null;
                                                    }
                                                    MntLog.writeE(TAG, e);
                                                    MntUtil.sendToast(mContext,
                                                            mRes.getString(R.string.request_gps_value_release_gps_unuseful));

                                                    if (mAlertDlg != null) {
                                                        mAlertDlg.dismiss();
                                                        mAlertDlg = null;
                                                    }
                                                }
                                            }
                                        })
                                .setNegativeButton(R.string.common___cancel, new android.content.DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(android.content.DialogInterface dialog, int which) {
                                        try {

                                            // Stopping the progress dialog here as well covers the
                                            // case where a dialog from an earlier round is still
                                            // shown.
                                            if (mProgressDlg != null) {
                                                MntUtil.stopProgress(mProgressDlg);
                                                mProgressDlg = null;
                                            }

                                            if (mAlertDlg != null) {
                                                mAlertDlg.dismiss();
                                                mAlertDlg = null;
                                            }
                                        } catch (Exception e) {
                                            MntLog.writeE(TAG, e);
                                        }
                                    }
                                }).show();
                    }
                } else {
                    // The file parsed to no sites; it is removed before the no-data dialog is
                    // shown.
                    MntFile.delete(filePath);
                    if (mAlertDlg != null) {
                        mAlertDlg.dismiss();
                        mAlertDlg = null;
                    }
                    // OK sends another location refresh action to the service; Cancel only closes.
                    // Either way this request attempt ends here.
                    mAlertDlg = new android.app.AlertDialog.Builder(mContext, R.style.Theme_alert).setCancelable(false)
                            .setMessage(R.string.request_gps_value_release_gps_data_null)
                            .setPositiveButton(R.string.common___ok, new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(android.content.DialogInterface dialog, int which) {
                                    /* 위치 새로고침 요청 */
                                    Intent intent = new Intent();
                                    intent.setAction("com.talsara.aegis.AEGIS_ACTION_REQUEST_LOCATION");
                                    ServiceAEGIS.runIntentInService(mContext, intent);

                                    if (mAlertDlg != null) {
                                        mAlertDlg.dismiss();
                                        mAlertDlg = null;
                                    }
                                }
                            }).setNegativeButton(R.string.common___cancel, new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(android.content.DialogInterface dialog, int which) {
                                    if (mAlertDlg != null) {
                                        mAlertDlg.dismiss();
                                        mAlertDlg = null;
                                    }
                                }
                            }).show();
                }
            } else {
                // The site file does not exist; the same no-data dialog as in the branch above is
                // shown.
                MntFile.delete(filePath);

                if (mAlertDlg != null) {
                    mAlertDlg.dismiss();
                    mAlertDlg = null;
                }
                mAlertDlg = new android.app.AlertDialog.Builder(mContext, R.style.Theme_alert).setCancelable(false)
                        .setMessage(R.string.request_gps_value_release_gps_data_null)
                        .setPositiveButton(R.string.common___ok, new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(android.content.DialogInterface dialog, int which) {
                                /* 위치 새로고침 요청 */
                                Intent intent = new Intent();
                                intent.setAction("com.talsara.aegis.AEGIS_ACTION_REQUEST_LOCATION");
                                ServiceAEGIS.runIntentInService(mContext, intent);

                                if (mAlertDlg != null) {
                                    mAlertDlg.dismiss();
                                    mAlertDlg = null;
                                }
                            }
                        }).setNegativeButton(R.string.common___cancel, new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(android.content.DialogInterface dialog, int which) {
                                if (mAlertDlg != null) {
                                    mAlertDlg.dismiss();
                                    mAlertDlg = null;
                                }
                            }
                        }).show();
            }
        } catch (Exception e) {
            // Any exception ends this request attempt with a log entry only.
            MntLog.writeE(TAG, e);
        }
    }

    /**
     * The three listeners only log. Registering them makes each provider deliver updates, while
     * the fixes themselves are read later through MntUtil.getLocations, not from these callbacks.
     * They are static so that every removeUpdates call receives the same instance that was
     * registered.
     */
    private static LocationListener m_listenerLocationPassive = new LocationListener() {
        public void onLocationChanged(Location location) {
            Log.d(TAG, "Passive onLocationChanged");
        }

        public void onProviderDisabled(String provider) {
            Log.d(TAG, "Passive onProviderDisabled");

        }

        public void onProviderEnabled(String provider) {
            Log.d(TAG, "Passive onProviderEnabled");
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.d(TAG, "Passive onStatusChanged");
        }
    };

    /**
     * Listener for the GPS provider; same role as the passive one, only its log text differs.
     */
    private static LocationListener m_listenerLocationGPS = new LocationListener() {
        public void onLocationChanged(Location location) {
            Log.d(TAG, "gps onLocationChanged");
        }

        public void onProviderDisabled(String provider) {
            Log.d(TAG, "gps onProviderDisabled");
        }

        public void onProviderEnabled(String provider) {
            Log.d(TAG, "gps onProviderEnabled");
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.d(TAG, "gps onStatusChanged");
        }
    };

    /**
     * Listener for the network provider; same role as the other two.
     */
    private static LocationListener m_ListenerlocationNetwork = new LocationListener() {
        public void onLocationChanged(Location location) {
            Log.d(TAG, "network onLocationChanged");
        }

        public void onProviderDisabled(String provider) {
            Log.d(TAG, "network onProviderDisabled");
        }

        public void onProviderEnabled(String provider) {
            Log.d(TAG, "network onProviderEnabled");
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.d(TAG, "network onStatusChanged");
        }
    };

    /**
     * Starts one location round: shows a cancelable progress dialog, registers the listeners and
     * schedules three delayed checks. Called from the consent dialog and from every Retry button.
     */
    private void requestUpdateLocation() {
        try {
            if (mProgressDlg != null) {
                MntUtil.stopProgress(mProgressDlg);
                mProgressDlg = null;
            }
            // The progress dialog's cancel handler is mHandlerProgressCancel, which removes
            // everything this method schedules and unregisters the listeners.
            mProgressDlg = MntUtil.startProgress(mContext, mRes.getString(R.string.request_gps_value_release_gps_receiving),
                    mHandlerProgressCancel);
        /* locationManager 생성 */
            mLocationManager = null;
            mLocationManager = (android.location.LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

        /* 바인딩. GPS_PROVIDER NETWORK_PROVIDER 의 TrackingData 를 수신 받음 */
            if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                // With neither fine nor coarse location granted the method returns here, before
                // any of the timers below are posted.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                // 연결 설정 시도 시작
                List<String> providerList = mLocationManager.getAllProviders();
                // Each provider the manager reports is matched by name. The passive, GPS and
                // network providers each get their own listener with zero minimum time and zero
                // minimum distance, that is every update; any other provider name is skipped.
                for (String providerName : providerList) {
                    if (LocationManager.PASSIVE_PROVIDER.equals(providerName)) {
                        mLocationManager.requestLocationUpdates(providerName, 0, 0, m_listenerLocationPassive);
                    } else if (LocationManager.GPS_PROVIDER.equals(providerName)) {
                        mLocationManager.requestLocationUpdates(providerName, 0, 0, m_listenerLocationGPS);
                    } else if (LocationManager.NETWORK_PROVIDER.equals(providerName)) {
                        mLocationManager.requestLocationUpdates(providerName, 0, 0, m_ListenerlocationNetwork);
                    }
                }
            }

        /* TIME_OUT 관련 핸들링 */
            Message msg_gps = new Message();
            msg_gps.obj = mContext;
            msg_gps.what = 1002;
            // what 1002 is not 1, so m_handlerGPS treats this message as the final evaluation. It
            // fires 10 s later unless mHandlerProgressCancel removes it first, for example when an
            // early check finds the device inside a site.
            m_handlerGPS.sendMessageDelayed(msg_gps, 10000);

        /* 현재 위치와 회사 위치의 거리 확인을 예약함 */
            Message msg = new Message();
            msg.obj = mContext;
            msg.what = 1011;
            // Two early checks at 3 s and 4.5 s. mHandlerCheckGPS does not look at what, so both
            // run the same in-range test; the codes exist so the cancel paths can remove the
            // pending ones.
            mHandlerCheckGPS.sendMessageDelayed(msg, 3000);

            Message msg2 = new Message();
            msg2.obj = mContext;
            msg2.what = 1012;
            mHandlerCheckGPS.sendMessageDelayed(msg2, 4500);
        } catch (Exception e) {
            MntLog.writeE(TAG, e);
        }
    }

    /**
     * Sends the gate request for the out policy as a GET and shows a progress dialog until
     * m_handlerHttp receives the reply and stops it.
     */
    private void sendCommandRequestCheckOut(String strLocationName) {
        try {
            MntHttp.HttpData httpData = null;
            String requestUrl = "";
            String strFileName = "";

            // One agent type uses rule_out.xml and every other type policy_out.xml; this is the
            // same choice m_handlerGPS makes when setting the local policy just before calling
            // here.
            if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC)
                strFileName = MntFile.getPath(mContext, "/Aegis/task/") + "rule_out.xml";
            else
                strFileName = MntFile.getPath(mContext, "/Aegis/task/") + "policy_out.xml";

            if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CSI)
                requestUrl = MntUtil.getGateURL(mContext, "2", 2, "", MntUtil.getPolicyId(strFileName));
            else if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW)
                requestUrl = MntUtil.getGateURL(mContext, "2", 2, "", MntUtil.getPolicyId(strFileName));
            else
                requestUrl = MntUtil.getGateURL(mContext, "2", 2, "", MntUtil.getPolicyId(strFileName));

            if (mProgressDlg != null) {
                MntUtil.stopProgress(mProgressDlg);
                mProgressDlg = null;
            }
            // 다이어로그 생성
            mProgressDlg = MntUtil.startProgress(mContext, R.string.request_gps_value_release_requesting);

            // Command code 3002 is the value m_handlerHttp receives in msg.what and routes to
            // receiveCommandRequestGateOut, with the HTTP status in arg1.
            httpData = new MntHttp.HttpData(3002, requestUrl, "GET", null, m_handlerHttp,
                    null);

            new MntHttp().request(httpData);
        } catch (Exception e) {
            // A failure while building or sending the request is logged; the progress dialog, if
            // already started, stays until cancelled.
            MntLog.writeE(TAG, "sendRequestGateOut() failed");
            MntLog.writeE(TAG, e);
        }
    }

    /**
     * Handles the gate reply. Only HTTP 200 counts as success and the body is not inspected.
     * Success toasts, removes this fragment and retitles the action bar; any other status, say
     * 404, is logged as the request-fail string followed by "[404]".
     */
    private void receiveCommandRequestGateOut(int responseCode, String responseBody) {
        boolean bSuccess = false;
        String strErrMsg = null;

        try {
            if (200 == responseCode) {
                bSuccess = true;
            } else {
                bSuccess = false;
                strErrMsg = String.valueOf(responseCode);
            }
            if (bSuccess) {
                MntUtil.sendToast(mContext, R.string.request_release_success);
                // The removal commit is asynchronous, so getActivity below still returns the host
                // while the title is set.
                mFragmentManager.beginTransaction().remove(this).commit();

                // The cast requires the host to be a DrawerFrameActivity; these two agent types
                // get a different policy title from the rest.
                if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW
                        || Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_FSEC) {

                    ((DrawerFrameActivity) getActivity()).getSupportActionBar()
                            .setTitle(mRes.getString(R.string.drawer_menu_policy_amore));
                } else {
                    ((DrawerFrameActivity) getActivity()).getSupportActionBar()
                            .setTitle(mRes.getString(R.string.drawer_menu_policy));
                }
            } else {
                if ("11202".equals(null))
                {
                    MntUtil.startActivityHome(mContext);

                    Intent intent = new Intent();
                    intent.setAction("com.talsara.aegis.AEGIS_ACTION_RELEASE");
                    ServiceAEGIS.runIntentInService(mContext, intent);

                    MntUtil.removeActivityAll();
                }

                MntLog.writeE(TAG, mRes.getString(R.string.request_gps_value_release_request_fail) + "[" + strErrMsg + "]");
            }
        } catch (Exception e) {
            MntLog.writeE(TAG, e);
        }
    }

    /**
     * Handles command 1026, the release reply. It is static and works only through the static
     * mContext, mRes and mProgressDlg, so it needs onCreateView to have run.
     */
    private static void receiveCommandRequestRelease(int responseCode, String responseBody) {
        boolean bSuccess = false;
        // Default failure code, replaced below by a more specific one on every failing path.
        String failReason = String.valueOf(1);

        if (mProgressDlg != null) {
            MntUtil.stopProgress(mProgressDlg);
            mProgressDlg = null;
        }

        // Result mapping: a non-200 status becomes the failure code itself; a 200 body that is not
        // well-formed XML, or lacks a responseCode element, becomes 230202; element value 1 is
        // success; any other value v becomes 100000 + v.
        if (200 == responseCode) {
            if (!MntXml.checkFormat(responseBody)) {
                failReason = String.valueOf(230202);
            } else {
                String value = MntXml.getXmlElementsValue(responseBody, "responseCode");
                if (null == value) {
                    failReason = String.valueOf(230202);
                } else {
                    // Integer.valueOf throws NumberFormatException on a non-numeric element value;
                    // that is not caught here and ends in m_handlerHttp's catch, which only logs.
                    if (1 == Integer.valueOf(value).intValue()) {
                        bSuccess = true;
                    } else {
                        // For example an element value of 7 yields failure code 100007.
                        failReason = String.valueOf(100000 + Integer.valueOf(value).intValue());
                    }
                }
            }
        } else {
            failReason = String.valueOf(responseCode);
        }

        if (bSuccess) {
            // Success hands the release action to the service, naming DrawerFrameActivity as the
            // sender in the extra.
            Intent intent = new Intent();
            intent.setAction("com.talsara.aegis.AEGIS_ACTION_RELEASE");
            intent.putExtra("extra_broadcast_sender", DrawerFrameActivity.class.getName());
            ServiceAEGIS.runIntentInService(mContext, intent);
        } else {
            // On failure sound recording is started unless already running, and the failure text
            // with the code in brackets, such as "[100007]", is logged and shown as a toast.
            if (!LibSoundQR.isRunningRecord(mContext)) {
                LibSoundQR.startRecord(mContext);
            }

            failReason = mRes.getString(R.string.popup___request_release_failed) + " [" + failReason + "]";
            MntLog.writeE(TAG, failReason);
            MntUtil.sendToast(mContext, failReason);
        }
    }

    /**
     * Early in-range check run by the 1011 and 1012 messages. It reloads the sites, measures every
     * site against the first current fix and sorts them. If the nearest one contains the device it
     * cancels the round, including the 10 s evaluation, and tells the user how far to move. If
     * not, it only logs and leaves the decision to m_handlerGPS.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandlerCheckGPS = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            android.content.Context context = null;
            try {
                // The context carried by the message is the mContext that requestUpdateLocation
                // stored in msg.obj.
                context = (android.content.Context) msg.obj;
                // A fresh result list per message, so results from the 3 s and 4.5 s checks never
                // mix.
                arrResultLocation = new ArrayList<LocationInfo>();
                Location tmpLocation;
                // Clearing the list first makes the condition below true on every message, so the
                // site file is read and parsed again each time.
                mCompanyLocationList = null;
                if (mCompanyLocationList == null || mCompanyLocationList.size() == 0) {
                    // 파일존재 여부 확인
                    String filePath = MntFile.getPath(mContext, "/Aegis/task/location_info.xml");
                    if (MntFile.exist(filePath)) {
                        // 존재할 경우 파싱
                        mCompanyLocationList = MntXml.getLocation(MntFile.readFile(filePath));

                        // An unusable file is handled as in requestCheckOut: deleted, the no-data
                        // dialog shown, and this check ends.
                        if (mCompanyLocationList == null || mCompanyLocationList.size() == 0) {

                            MntFile.delete(filePath);
                            if (mAlertDlg != null) {
                                mAlertDlg.dismiss();
                                mAlertDlg = null;
                            }
                            mAlertDlg = new android.app.AlertDialog.Builder(mContext, R.style.Theme_alert).setCancelable(false)
                                    .setMessage(R.string.request_gps_value_release_gps_data_null)
                                    .setPositiveButton(R.string.common___ok, new android.content.DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(android.content.DialogInterface dialog, int which) {
                                            /* 위치 새로고침 요청 */
                                            Intent intent = new Intent();
                                            intent.setAction("com.talsara.aegis.AEGIS_ACTION_REQUEST_LOCATION");
                                            ServiceAEGIS.runIntentInService(mContext, intent);

                                            if (mAlertDlg != null) {
                                                mAlertDlg.dismiss();
                                                mAlertDlg = null;
                                            }
                                        }
                                    }).setNegativeButton(R.string.common___cancel,
                                            new android.content.DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(android.content.DialogInterface dialog, int which) {
                                                    if (mAlertDlg != null) {
                                                        mAlertDlg.dismiss();
                                                        mAlertDlg = null;
                                                    }
                                                }
                                            }).show();
                            return;
                        }
                    } else {
                        MntFile.delete(filePath);
                        if (mAlertDlg != null) {
                            mAlertDlg.dismiss();
                            mAlertDlg = null;
                        }
                        mAlertDlg = new android.app.AlertDialog.Builder(mContext, R.style.Theme_alert).setCancelable(false)
                                .setMessage(R.string.request_gps_value_release_gps_data_null)
                                .setPositiveButton(R.string.common___ok, new android.content.DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(android.content.DialogInterface dialog, int which) {
                                        /* 위치 새로고침 요청 */
                                        Intent intent = new Intent();
                                        intent.setAction("com.talsara.aegis.AEGIS_ACTION_REQUEST_LOCATION");
                                        ServiceAEGIS.runIntentInService(mContext, intent);

                                        if (mAlertDlg != null) {
                                            mAlertDlg.dismiss();
                                            mAlertDlg = null;
                                        }
                                    }
                                }).setNegativeButton(R.string.common___cancel, new android.content.DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(android.content.DialogInterface dialog, int which) {
                                        if (mAlertDlg != null) {
                                            mAlertDlg.dismiss();
                                            mAlertDlg = null;
                                        }
                                    }
                                }).show();
                        return;
                    }
                }

                /* 현재 위치 Location 구하기 */
                ArrayList<Location> currentLocation = MntUtil.getLocations(context);

                if (currentLocation == null || currentLocation.isEmpty() == true) {
                    // With no fix the whole round is cancelled through mHandlerProgressCancel,
                    // which also removes the pending 10 s evaluation, and the user can retry, open
                    // the location settings or cancel.
                    mHandlerProgressCancel.sendEmptyMessage(0);

                    // Removes the early checks still pending right away, before the queued cancel
                    // message gets its turn.
                    if (mHandlerCheckGPS.hasMessages(1011)) {
                        mHandlerCheckGPS.removeMessages(1011);
                    }

                    if (mHandlerCheckGPS.hasMessages(1012)) {
                        mHandlerCheckGPS.removeMessages(1012);
                    }

                    MntLog.writeD(TAG, "getLocations >> Current location is null");

                    /* 현재 위치 정보가 없을 경우 알려줌. */
                    if (mAlertDlg != null) {
                        mAlertDlg.dismiss();
                        mAlertDlg = null;
                    }

                    // KPIC gets its own no-fix message; the buttons behave the same for all agent
                    // types.
                    if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC) {
                        mAlertDlg = new android.app.AlertDialog.Builder(mContext, R.style.Theme_alert)
                                .setMessage(R.string.request_location_fail_invaild_kpic)
                                .setPositiveButton(R.string.common___retry, new android.content.DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(android.content.DialogInterface dialog, int which) {
                                        requestUpdateLocation();
                                    }
                                }).setNeutralButton(R.string.common___setting, new android.content.DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(android.content.DialogInterface dialog, int which) {
                                        MntUtil.startActivityLocationSetting(mContext);
                                    }
                                }).setNegativeButton(R.string.common___cancel, null).show();
                    } else {
                        mAlertDlg = new android.app.AlertDialog.Builder(mContext, R.style.Theme_alert)
                                .setMessage(R.string.request_location_fail_invaild)
                                .setPositiveButton(R.string.common___retry, new android.content.DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(android.content.DialogInterface dialog, int which) {
                                        requestUpdateLocation();
                                    }
                                }).setNeutralButton(R.string.common___setting, new android.content.DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(android.content.DialogInterface dialog, int which) {
                                        MntUtil.startActivityLocationSetting(mContext);
                                    }
                                }).setNegativeButton(R.string.common___cancel, null).show();
                    }
                    return;
                }

                /* 현재 위치와 각 회사의 위치와의 거리를 구함 */
                tmpLocation = null;
                // Each site becomes a Location whose provider string is the site name. Its
                // distance from the first fix is truncated to whole metres, so 123.8 m is stored
                // as 123.
                for (LocationInfo locationInfo : mCompanyLocationList) {
                    tmpLocation = new Location(locationInfo.getName());
                    tmpLocation.setLatitude(Double.valueOf(locationInfo.getLatitude()));
                    tmpLocation.setLongitude(Double.valueOf(locationInfo.getLongitude()));
                    tmpLocation.setAccuracy(currentLocation.get(0).getAccuracy());

                    int tmpDistance = (int) currentLocation.get(0).distanceTo(tmpLocation);

                    locationInfo.setDistance(tmpDistance);
                    // The first fix's accuracy is stored on every site, so the range test below
                    // widens each site's radius by the same amount.
                    locationInfo.setAccurancy(currentLocation.get(0).getAccuracy());

                    arrResultLocation.add(locationInfo);
                }

                Collections.sort(arrResultLocation, new DescendingObj()); // 거리가 가까운 순으로 정렬

                // 가장 가까운 위치 기준으로 범위 안에 있는지 확인
                boolean isOutRange = true;
                // Only the nearest site is tested: inside when distance < radius + accuracy. With
                // radius 100 and accuracy 30, a distance of 120 gives 120 < 130, inside; 180 gives
                // outside. Index 0 exists because an empty site list returned earlier.
                if (arrResultLocation.get(0).getDistance() < arrResultLocation.get(0).getRadius()
                        + arrResultLocation.get(0).getAccuracy()) {
                    isOutRange = false;
                }

                // Outside only logs; the other early check and the 10 s evaluation stay queued,
                // and the evaluation makes the final decision.
                if (isOutRange) {
                    try {
                        MntLog.writeD(TAG, "isOutRange");
                    } catch (NullPointerException e) {
                        MntLog.writeE(TAG, e);
                    } catch (Exception e) {
                        MntLog.writeE(TAG, e);
                    }
                } else {
                    MntLog.writeD(TAG, "inRange");
                    String confirmMsg = "";
                    // Inside: the queued cancel removes the 10 s evaluation too, so no request is
                    // sent in this round.
                    mHandlerProgressCancel.sendEmptyMessage(0);

                    if (mHandlerCheckGPS.hasMessages(1011)) {
                        mHandlerCheckGPS.removeMessages(1011);
                    }

                    if (mHandlerCheckGPS.hasMessages(1012)) {
                        mHandlerCheckGPS.removeMessages(1012);
                    }
                    // 회사 위치 근처에 있으므로 안내 메시지 띄움
                    if (mProgressDlg != null) {
                        MntUtil.stopProgress(mProgressDlg);
                        mProgressDlg = null;
                    }

                    // tmpLocation is the last site built in the loop, so the provider logged is
                    // that site's name, not necessarily the nearest site's.
                    MntLog.writeD(TAG,
                            tmpLocation.getProvider() + " distance to current Location - " + arrResultLocation.get(0).getDistance() + "m");

                    // The distance to move is |radius + accuracy - distance|; with the numbers
                    // above, |100 + 30 - 120| = 10 m, followed by the accuracy shown as the error
                    // margin. KPIC gets a fixed Korean sentence without the margin.
                    if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_LOTTE_CARD) {
                        confirmMsg = arrResultLocation.get(0).getName() + " "
                                + context.getResources().getString(R.string.request_gps_value_release_in_area_comment_1_lotte)
                                + " " + (int) Math.abs((arrResultLocation.get(0).getRadius() + arrResultLocation.get(0).getAccuracy()
                                - arrResultLocation.get(0).getDistance()))
                                + context.getResources().getString(R.string.request_gps_value_release_in_area_comment_2) + "\n"
                                + "(오차범위 : " + (int) arrResultLocation.get(0).getAccuracy() + "m)";
                    } else if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC) {
                        MntLog.writeE(TAG, "arrResultLocation.get(idx).getName()=" + arrResultLocation.get(0).getName());
                        confirmMsg = arrResultLocation.get(0).getName() + "에서 약 "
                                + (int) Math.abs((arrResultLocation.get(0).getRadius() + arrResultLocation.get(0).getAccuracy()
                                - arrResultLocation.get(0).getDistance()))
                                + "미터 이동하신 후 다시 시도하시기 바랍니다.";
                    } else {
                        confirmMsg = arrResultLocation.get(0).getName() + " "
                                + context.getResources().getString(R.string.request_gps_value_release_in_area_comment_1) + " "
                                + (int) Math.abs((arrResultLocation.get(0).getRadius() + arrResultLocation.get(0).getAccuracy()
                                - arrResultLocation.get(0).getDistance()))
                                + context.getResources().getString(R.string.request_gps_value_release_in_area_comment_2) + "\n"
                                + "(오차범위 : " + (int) arrResultLocation.get(0).getAccuracy() + "m)";
                    }

                    // Retry starts a progress dialog and calls requestUpdateLocation, which stops
                    // that dialog, shows its own and schedules a new round. Cancel only closes the
                    // dialog.
                    new android.app.AlertDialog.Builder(mContext, R.style.Theme_alert).setMessage(confirmMsg).setCancelable(false)
                            .setPositiveButton(R.string.common___retry, new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(android.content.DialogInterface dialog, int which) {
                                    try {
                                        mProgressDlg = MntUtil.startProgress(mContext,
                                                mRes.getString(R.string.request_gps_value_release_gps_receiving),
                                                mHandlerProgressCancel);

                                        requestUpdateLocation();
                                    } catch (NullPointerException e) {
                                        if (mProgressDlg != null) {
                                            MntUtil.stopProgress(mProgressDlg);
                                            mProgressDlg = null;
                                        }
                                        MntLog.writeE(TAG, e);
                                        MntUtil.sendToast(mContext, R.string.request_gps_value_release_gps_unuseful);
                                    } catch (Exception e) {
                                        if (mProgressDlg != null) {
                                            MntUtil.stopProgress(mProgressDlg);
                                            mProgressDlg = null;
                                        }

                                        MntLog.writeE(TAG, e);
                                        MntUtil.sendToast(mContext, R.string.request_gps_value_release_gps_unuseful);
                                    }
                                }
                            }).setNegativeButton(R.string.common___cancel, new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(android.content.DialogInterface dialog, int which) {
                                }
                            }).show();
                }
            } catch (NullPointerException e) {
                // A failure in this check only logs the exception and the unable message; it does
                // not touch the pending 10 s evaluation.
                MntLog.writeE(TAG, e);
                MntLog.writeE(TAG, context.getResources().getString(R.string.request_gps_value_release_request_unable));
            } catch (Exception e) {
                MntLog.writeE(TAG, e);
                MntLog.writeE(TAG, context.getResources().getString(R.string.request_gps_value_release_request_unable));
            }
        }
    };

    // 거리 오름차순 정렬 비교자
    static class DescendingObj implements Comparator<LocationInfo> {
        /**
         * Orders by stored distance with -1, 0 or 1 from direct comparison, so no subtraction can
         * overflow. Comparing sites at 120 m and 300 m returns -1, placing the 120 m site first.
         */
        @Override
        public int compare(LocationInfo arg0, LocationInfo arg1) {
            int arg0_i = arg0.getDistance();
            int arg1_i = arg1.getDistance();
            return (arg0_i == arg1_i ? 0 : (arg0_i > arg1_i ? 1 : -1));
        }
    }

    /**
     * Final evaluation of a location round. It stops listening, picks the newest fix and rejects a
     * missing, mocked or stale one. It finds the nearest site and, only when the device is outside
     * that site's range, sets the out policy locally and sends the gate request; inside the range
     * the user is told to move further.
     */
    @SuppressLint("HandlerLeak")
    private Handler m_handlerGPS = new Handler() {
        public void handleMessage(android.os.Message msg) {
            try {
                // what 1 restarts listening and posts what 0 five seconds later. Any other what,
                // including the 1002 posted by requestUpdateLocation and that 0, skips this branch
                // and runs the evaluation below.
                if (1 == msg.what) {
                    if (mLocationManager != null) {
                        // Old registrations are removed before a fresh manager is fetched and the
                        // listeners are registered again.
                        mLocationManager.removeUpdates(m_listenerLocationPassive);
                        mLocationManager.removeUpdates(m_ListenerlocationNetwork);
                        mLocationManager.removeUpdates(m_listenerLocationGPS);

                        mLocationManager = null;
                    }
                    mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                    if (mLocationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
                            || mLocationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)) {
                        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(mContext,
                                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            // Without either location permission the restart stops here and no
                            // follow-up evaluation is posted.
                            return;
                        }
                        // 연결 설정 시도 시작
                        List<String> providerList = mLocationManager.getAllProviders();
                        for (String providerName : providerList) {
                            if (LocationManager.PASSIVE_PROVIDER.equals(providerName)) {
                                mLocationManager.requestLocationUpdates(providerName, 0, 0, m_listenerLocationPassive);
                            } else if (LocationManager.GPS_PROVIDER.equals(providerName)) {
                                mLocationManager.requestLocationUpdates(providerName, 0, 0, m_listenerLocationGPS);
                            } else if (LocationManager.NETWORK_PROVIDER.equals(providerName)) {
                                mLocationManager.requestLocationUpdates(providerName, 0, 0, m_ListenerlocationNetwork);
                            }
                        }
                    }
                    m_handlerGPS.sendEmptyMessageDelayed(0, 5 * 1000);

                    return;
                }

                // The evaluation starts by stopping the progress dialog and the listeners, so no
                // further updates arrive while the fix is judged.
                if (mProgressDlg != null) {
                    MntUtil.stopProgress(mProgressDlg);
                    mProgressDlg = null;
                }

                if (mLocationManager == null) {
                    // Fetched again when no manager is held, so the removeUpdates calls below
                    // always have one.
                    mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                }

                // listener 중지
                mLocationManager.removeUpdates(m_listenerLocationPassive);
                mLocationManager.removeUpdates(m_ListenerlocationNetwork);
                mLocationManager.removeUpdates(m_listenerLocationGPS);

                /* 현재 위치 Location 구하기 */
                ArrayList<Location> currentLocation = MntUtil.getLocations(mContext);

                // No fix at all: the same retry, settings or cancel dialog as in mHandlerCheckGPS,
                // and no request is sent.
                if (currentLocation == null || !(currentLocation.size() > 0)) {
                    MntLog.writeD(TAG, "getLocations >> Current location is null");

                    /* 현재 위치 정보가 없을 경우 알려줌. */
                    if (mAlertDlg != null) {
                        mAlertDlg.dismiss();
                        mAlertDlg = null;
                    }

                    if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC) {
                        mAlertDlg = new android.app.AlertDialog.Builder(mContext, R.style.Theme_alert)
                                .setMessage(R.string.request_location_fail_invaild_kpic)
                                .setPositiveButton(R.string.common___retry, new android.content.DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(android.content.DialogInterface dialog, int which) {
                                        requestUpdateLocation();
                                    }
                                }).setNeutralButton(R.string.common___setting, new android.content.DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(android.content.DialogInterface dialog, int which) {
                                        MntUtil.startActivityLocationSetting(mContext);
                                    }
                                }).setNegativeButton(R.string.common___cancel, null).show();
                    } else {
                        mAlertDlg = new android.app.AlertDialog.Builder(mContext, R.style.Theme_alert)
                                .setMessage(R.string.request_location_fail_invaild)
                                .setPositiveButton(R.string.common___retry, new android.content.DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(android.content.DialogInterface dialog, int which) {
                                        requestUpdateLocation();
                                    }
                                }).setNeutralButton(R.string.common___setting, new android.content.DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(android.content.DialogInterface dialog, int which) {
                                        MntUtil.startActivityLocationSetting(mContext);
                                    }
                                }).setNegativeButton(R.string.common___cancel, null).show();
                    }
                    return;
                }

                /* log */
                for (Location location : currentLocation) {
                    // Every fix is logged with provider, coordinates, accuracy and formatted time
                    // before any of them is judged.
                    MntLog.writeI(TAG, "Current Location ( Provider : " + location.getProvider() + " / latitude : "
                            + location.getLatitude() + " / longitude : " + location.getLongitude() + " / Accurancy : "
                            + location.getAccuracy() + " / Time : " + MntUtil.getTime(location.getTime()) + " )");
                }

                /* MockProvider 설치가 있을 경우 알려줌. */
                boolean bMockProvider = false;
                // A single fix from a mock provider rejects the whole set, not just that fix.
                for (Location location : currentLocation) {
                    if (location.isFromMockProvider()) {
                        bMockProvider = true;
                    }
                }

                if (bMockProvider) {
                    MntLog.writeD(TAG, "MockProvider >> invalid location data");

                    if (mAlertDlg != null) {
                        mAlertDlg.dismiss();
                        mAlertDlg = null;
                    }
                    mAlertDlg = new android.app.AlertDialog.Builder(mContext, R.style.Theme_alert)
                            .setMessage(R.string.request_gps_value_release_request_unable_mock)
                            .setPositiveButton(R.string.common___ok, null).show();
                    return;
                }

                Location tmpLocation = null;
                /* 유효한 위치가 가장 최신 time 구하기 */
                for (Location mLocation : currentLocation) {
                    if (mLocation != null) {
                        if (tmpLocation == null) {
                            tmpLocation = mLocation;
                        }
                        if (tmpLocation.getTime() < mLocation.getTime()) {
                            tmpLocation = mLocation;
                        }
                    }
                }

                // A fix older than MntUtil.VALIABLE_LOCATION_TIME, measured in milliseconds
                // between System.currentTimeMillis and the fix time, is rejected with its own
                // dialog.
                if (System.currentTimeMillis() - tmpLocation.getTime() > MntUtil.VALIABLE_LOCATION_TIME) {
                    MntLog.writeD(TAG, "Location time is invaild - " + MntUtil.getTime(tmpLocation.getTime()));

                    /* 시간이 너무 경과된 경우 알려줌. */
                    if (mAlertDlg != null) {
                        mAlertDlg.dismiss();
                        mAlertDlg = null;
                    }
                    mAlertDlg = new android.app.AlertDialog.Builder(mContext, R.style.Theme_alert)
                            .setMessage(R.string.request_location_fail_invaild_time).setPositiveButton(R.string.common___ok, null)
                            .show();
                    return;
                }

                /* 현재 위치와 각 회사의 위치와의 거리를 구함 */
                Location locationObj = null;
                // Nearest-site search: tmpDistance holds the smallest distance seen so far, and
                // accuracy, locationName and minLocation are updated together whenever it changes.
                float tmpDistance = 0;
                float accuracy = 0;
                String locationName = null;
                LocationInfo minLocation = null;
                for (LocationInfo locationInfo : mCompanyLocationList) {
                    locationObj = new Location(locationInfo.getName());
                    locationObj.setLatitude(Double.valueOf(locationInfo.getLatitude()));
                    locationObj.setLongitude(Double.valueOf(locationInfo.getLongitude()));
                    locationObj.setAccuracy(locationInfo.getAccuracy());

                    float currentDistance = tmpLocation.distanceTo(locationObj);

                    // Zero doubles as the not-yet-set marker. The first site always wins, and a
                    // site at exactly 0 m leaves the marker in place, so the next site replaces
                    // it. Sites at 300, 120 and 250 m end with 120 m.
                    if (tmpDistance == 0 || tmpDistance > currentDistance) {
                        tmpDistance = currentDistance;
                        // The accuracy stored is the chosen fix's accuracy, the same value
                        // whichever site wins.
                        accuracy = tmpLocation.getAccuracy();
                        locationName = locationInfo.getName();
                        minLocation = locationInfo;
                    }
                }

                MntLog.writeI(TAG,
                        "Min Distance name : " + locationName + " / " + tmpDistance + "m / " + tmpLocation.getAccuracy() + "m");

                /* 거리 범위 밖에 있는지 확인 */
                boolean bOutRange = false;
                // Seoul Semicon uses a fixed 150 m instead of the site's radius, for network and
                // other fixes alike. With accuracy 40 the limit is 190 m, so a nearest site at 200
                // m counts as outside.
                if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON) {
                    if (LocationManager.NETWORK_PROVIDER.equals(tmpLocation.getProvider())) {
                        if (tmpDistance > 150 + tmpLocation.getAccuracy()) {
                            bOutRange = true;
                        } else {
                            MntLog.writeD(TAG, "Current Location Accuracy is faraway");
                        }
                    } else {
                        if (tmpDistance > 150 + tmpLocation.getAccuracy()) {
                            bOutRange = true;
                        } else {
                            MntLog.writeD(TAG, "Current Location Accuracy is faraway");
                        }
                    }
                }
                else {
                    // Other agent types use the nearest site's radius plus the fix accuracy. With
                    // radius 200 and accuracy 25 the limit is 225 m: 240 m is outside and the
                    // request proceeds; 210 m is inside and the user is asked to move.
                    if (LocationManager.NETWORK_PROVIDER.equals(tmpLocation.getProvider())) {
                        if (tmpDistance > Integer.valueOf(minLocation.getRadius()) + tmpLocation.getAccuracy()) {
                            bOutRange = true;
                        } else {
                            MntLog.writeD(TAG, "Current Location Accuracy is faraway");
                        }
                    } else {
                        if (tmpDistance > Integer.valueOf(minLocation.getRadius()) + tmpLocation.getAccuracy()) {
                            bOutRange = true;
                        } else {
                            MntLog.writeD(TAG, "Current Location Accuracy is faraway");
                        }
                    }
                }

                // 회사 위치 범위 안이면 이동 안내 후 종료
                if (!bOutRange) {
                    if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON) {
                        LocationManager.NETWORK_PROVIDER.equals(tmpLocation.getProvider());
                    } else if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW) {
                        Integer.valueOf(minLocation.getRadius());
                    } else {
                        LocationManager.NETWORK_PROVIDER.equals(tmpLocation.getProvider());
                    }

                    // Inside the range no request is sent. locationObj is the last site built in
                    // the loop, so the logged name can differ from the nearest site.
                    MntLog.writeD(TAG, locationObj.getProvider() + " distance to current Location - " + tmpDistance + "m");

                    if (mAlertDlg != null) {
                        mAlertDlg.dismiss();
                        mAlertDlg = null;
                    }

                    // AMORE_PACIFIC_NEW builds its text from the values found in this handler
                    // (radius, fix accuracy, tmpDistance) and uses the fragment's getResources,
                    // which needs the fragment attached.
                    if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW) {
                        String confirmMsg = minLocation.getName() + " "
                                + getResources().getString(R.string.request_gps_value_release_in_area_comment_1) + " "
                                + (int) Math.abs((minLocation.getRadius() + accuracy - tmpDistance))
                                + getResources().getString(R.string.request_gps_value_release_in_area_comment_2) + "\n" + "(오차범위 : "
                                + (int) accuracy + "m)";

                        mAlertDlg = new android.app.AlertDialog.Builder(mContext, R.style.Theme_alert).setMessage(confirmMsg)
                                .setPositiveButton(R.string.common___retry, new android.content.DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(android.content.DialogInterface dialog, int which) {
                                        requestUpdateLocation();
                                    }
                                }).setNeutralButton(R.string.common___setting, new android.content.DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(android.content.DialogInterface dialog, int which) {
                                        MntUtil.startActivityLocationSetting(mContext);
                                    }
                                }).setNegativeButton(R.string.common___cancel, new android.content.DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(android.content.DialogInterface dialog, int which) {
                                        if (mAlertDlg != null) {
                                            mAlertDlg.dismiss();
                                            mAlertDlg = null;
                                        }
                                    }
                                }).show();
                    } else {
                        // The other agent types take accuracy and distance from the LocationInfo
                        // itself rather than from the values computed in this handler. KPIC again
                        // gets a fixed Korean sentence without the error margin.
                        String confirmMsg = "";
                        if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_LOTTE_CARD) {
                            confirmMsg = minLocation.getName() + " "
                                    + mContext.getResources().getString(R.string.request_gps_value_release_in_area_comment_1_lotte)
                                    + " " + (int) Math.abs(
                                    (minLocation.getRadius() + minLocation.getAccuracy() - minLocation.getDistance()))
                                    + mContext.getResources().getString(R.string.request_gps_value_release_in_area_comment_2) + "\n"
                                    + "(오차범위 : " + (int) minLocation.getAccuracy() + "m)";
                        } else if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC) {
                            MntLog.writeE(TAG, "minLocation.getName()=" + minLocation.getName());
                            confirmMsg = minLocation.getName() + "에서 약 " + (int) Math.abs((minLocation.getRadius()
                                    + minLocation.getAccuracy() - minLocation.getDistance())) + "미터 이동하신 후 다시 시도하시기 바랍니다.";
                        } else {
                            confirmMsg = minLocation.getName() + " "
                                    + mContext.getResources().getString(R.string.request_gps_value_release_in_area_comment_1) + " "
                                    + (int) Math.abs(
                                    (minLocation.getRadius() + minLocation.getAccuracy() - minLocation.getDistance()))
                                    + mContext.getResources().getString(R.string.request_gps_value_release_in_area_comment_2) + "\n"
                                    + "(오차범위 : " + (int) minLocation.getAccuracy() + "m)";
                        }

                        // Retry starts a progress dialog and a new round through
                        // requestUpdateLocation; a failure stops that dialog and toasts. Cancel
                        // clears the tracked alert.
                        mAlertDlg = new android.app.AlertDialog.Builder(mContext, R.style.Theme_alert).setMessage(confirmMsg)
                                .setPositiveButton(R.string.common___retry, new android.content.DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(android.content.DialogInterface dialog, int which) {
                                        try {
                                            mProgressDlg = MntUtil.startProgress(mContext,
                                                    mRes.getString(R.string.request_gps_value_release_gps_receiving),
                                                    mHandlerProgressCancel);

                                            requestUpdateLocation();
                                        } catch (NullPointerException e) {
                                            if (mProgressDlg != null) {
                                                MntUtil.stopProgress(mProgressDlg);
                                                mProgressDlg = null;
                                            }
                                            MntLog.writeE(TAG, e);
                                            MntUtil.sendToast(mContext, R.string.request_gps_value_release_gps_unuseful);
                                        } catch (Exception e) {
                                            if (mProgressDlg != null) {
                                                MntUtil.stopProgress(mProgressDlg);
                                                mProgressDlg = null;
                                            }
                                            MntLog.writeE(TAG, e);
                                            MntUtil.sendToast(mContext, R.string.request_gps_value_release_gps_unuseful);
                                        }
                                    }
                                }).setNegativeButton(R.string.common___cancel, new android.content.DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(android.content.DialogInterface dialog, int which) {
                                        if (mAlertDlg != null) {
                                            mAlertDlg.dismiss();
                                            mAlertDlg = null;
                                        }
                                    }
                                }).show();
                    }
                    return;
                }

                // Outside the range: the out-policy file is set as the local policy before the
                // request, with the same rule_out/policy_out choice that
                // sendCommandRequestCheckOut makes.
                String filePath = "";
                if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC) {
                    filePath = MntFile.getPath(mContext, "/Aegis/task/") + "rule_out.xml";
                    MntUtil.setLocalPolicy(mContext, MntFile.getPath(mContext, "/Aegis/task/") + "rule_out.xml");
                } else {
                    filePath = MntFile.getPath(mContext, "/Aegis/task/") + "policy_out.xml";
                    MntUtil.setLocalPolicy(mContext, MntFile.getPath(mContext, "/Aegis/task/") + "policy_out.xml");
                }
                // The gate request is sent whether or not the file exists; when it exists it is
                // parsed first.
                if (filePath != null && MntFile.exist(filePath)) {
                    // 파싱
                    MntXml.getPolicySet(MntFile.readFile(filePath));

                    sendCommandRequestCheckOut(locationName);
                } else {
                    sendCommandRequestCheckOut(locationName);
                }
            } catch (Exception e) {
                // Any failure in the evaluation is logged, the unable message is toasted and the
                // progress dialog is stopped.
                MntLog.writeE(TAG, e);

                MntLog.writeE(TAG, mRes.getString(R.string.request_gps_value_release_request_unable));

                MntUtil.sendToast(mContext, R.string.request_gps_value_release_request_unable);

                MntUtil.stopProgress(mProgressDlg);
                mProgressDlg = null;
            }
        }
    };

    /**
     * Receives HTTP replies from MntHttp: it stops the progress dialog, logs the reply and routes
     * it by command code.
     */
    @SuppressLint("HandlerLeak")
    private Handler m_handlerHttp = new Handler() {
        public void handleMessage(android.os.Message msg) {
            try {
                // Runs first on every reply, so the progress dialog closes whatever the outcome.
                MntUtil.stopProgress(mProgressDlg);
                mProgressDlg = null;

                // 수신 메세지
                String message = ((MntHttp.ParameterObject) msg.obj).m_message;
                // 명령 종류
                int command = msg.what;
                // 응답 코드
                int responseCode = msg.arg1;

                MntLog.writeI(TAG, "<<<<< RECEIVE HTTP: " + MntHttp.Command.getString(msg.what) + " / response code: " + responseCode);
                MntLog.writeI(TAG, message);

                // 1026 goes to the release handler and 3002, the code sendCommandRequestCheckOut
                // uses, to the gate handler; any other code is only logged.
                if (1026 == command) {
                    receiveCommandRequestRelease(responseCode, message);
                } else if (3002 == command) {
                    receiveCommandRequestGateOut(responseCode, message);
                }
            } catch (Exception e) {
                MntLog.writeE(TAG, e);
            }
        }
    };

    /**
     * Undoes a location round. It is passed to MntUtil.startProgress in requestUpdateLocation and
     * is also sent directly from onPause and from the no-fix and in-range paths of
     * mHandlerCheckGPS.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandlerProgressCancel = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            try {
                if (mProgressDlg != null) {
                    MntUtil.stopProgress(mProgressDlg);
                    mProgressDlg = null;
                }

                // 1002 is the 10 s final evaluation; 0 and 1 are the follow-up codes m_handlerGPS
                // posts or handles. Removing them means no evaluation, and so no request, follows
                // a cancel.
                if (m_handlerGPS.hasMessages(1002)) {
                    m_handlerGPS.removeMessages(1002);
                }

                if (m_handlerGPS.hasMessages(0)) {
                    m_handlerGPS.removeMessages(0);
                }

                if (m_handlerGPS.hasMessages(1)) {
                    m_handlerGPS.removeMessages(1);
                }

                // The early 3 s and 4.5 s checks are dropped as well, so no dialog appears after
                // the cancel.
                if (mHandlerCheckGPS.hasMessages(1011)) {
                    mHandlerCheckGPS.removeMessages(1011);
                }

                if (mHandlerCheckGPS.hasMessages(1012)) {
                    mHandlerCheckGPS.removeMessages(1012);
                }

                // The listeners are removed only when a manager is held; after a cancel no
                // provider keeps sending updates for this screen.
                if (null != mLocationManager) {
                    mLocationManager.removeUpdates(m_listenerLocationPassive);
                    mLocationManager.removeUpdates(m_ListenerlocationNetwork);
                    mLocationManager.removeUpdates(m_listenerLocationGPS);
                }
            } catch (Exception e) {
                MntLog.writeE(TAG, e);
            }
        }
    };
}
