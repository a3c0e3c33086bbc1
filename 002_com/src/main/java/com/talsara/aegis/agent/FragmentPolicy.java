/*
 * Shows the device's current security policy set and drives the gate check-in and check-out flow
 * for a managed device. onCreateView, onResume and m_receiver read or receive the policy set and
 * set the deny icon, progress bar, state button and policy list from the agent type, the policy
 * type and the set's m_type. Tapping the state button sends a check-in GET through MntHttp, opens
 * QR scanning, or starts check-out. For check-out, requestCheckOut asks for consent and
 * requestUpdateLocation registers listeners and posts delayed messages. mHandlerCheckGPS and
 * m_handlerGPS then compare the device position with the areas in location_info.xml, and
 * sendCommandRequestCheckOut runs only when the device is outside the nearest area. Server replies
 * land in m_handlerHttp. Most views, dialogs and the parsed set are static fields shared by all
 * instances, so the latest lifecycle call decides which views the handlers update.
 */
package com.talsara.aegis.agent;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talsara.aegis.adatper.PolicyListAdapter;
import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.constant.LocationInfo;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.lib.LibGDA;
import com.talsara.aegis.libadc.service.ServiceBeaconScanner;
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
import com.talsara.aegis.service.ServicePolicy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FragmentPolicy extends Fragment {
    public static final String TAG = FragmentPolicy.class.getSimpleName();
    /**
     * Static, so one context is shared by every instance of this fragment and by the static
     * handlers. onCreate and onCreateView overwrite it, and onDestroy sets it back to null.
     * Handlers and dialog callbacks read it when they fire, not when they were created.
     */
    private static Context mContext = null;
    private static Resources mRes = null;
    private static MntDB mDB = null;
    /**
     * The one progress dialog shown by any step of this screen. Every step that opens a new one
     * first stops and clears the old one, and every place that stops it also sets it to null. A
     * null check therefore means that no tracked progress dialog is showing.
     */
    private static ProgressDialog mProgressDlg = null;
    /**
     * View references filled by initView from the freshly inflated layout. They are static so that
     * the static m_handlerHttp and the handlers and receiver below can update the screen without
     * holding an instance. Code that uses them expects onCreateView to have run at least once.
     */
    private static ProgressBar mProgressDeny = null;
    private static TextView mTvDescription = null;
    private static TextView mTvDescriptions = null;
    private static Button mBtnStateDesc = null;
    private static TextView mTvTime = null;
    private static ImageView mIvDeny = null;
    private static ImageView mIvCompanyLogo = null;
    private static RelativeLayout mRlCamera = null;
    private static ListView mListview = null;
    private static Toolbar mToolbar = null;
    private static TextView mTvVersion = null;
    /**
     * Company areas parsed from location_info.xml. requestCheckOut writes this list before a
     * check-out attempt, and mHandlerCheckGPS replaces it with a fresh parse on every message.
     * m_handlerGPS iterates it to find the area nearest to the device fix.
     */
    private static ArrayList<LocationInfo> mCompanyLocationList = null;
    /**
     * Assigned only inside m_handlerGPS. mHandlerProgressCancel and m_handlerGPS remove the three
     * location listeners through it when it is set. requestUpdateLocation registers its listeners
     * through a local manager instead.
     */
    private static LocationManager mLocationManager = null;
    /**
     * The single tracked alert dialog of this screen. Every place that shows a tracked dialog
     * dismisses and clears the previous one first, so at most one tracked dialog is open at a
     * time. Dialogs built with a bare Builder.show() call, such as the in-area message in
     * mHandlerCheckGPS and the check-in prompts, are not stored here.
     */
    private static AlertDialog mAlertDlg = null;
    /**
     * The policy set currently shown. onCreate, onResume, onCreateView and m_receiver replace it.
     * The button and list click handlers read it when they fire, so they always act on the latest
     * set rather than the one present when the listener was attached.
     */
    private static MntData.PolicySet mPolicySet = null;

    /**
     * The location listeners only log their callbacks. They are registered so that the providers
     * keep producing fixes while a check-out attempt runs; the fixes are read later through
     * MntUtil.getLocations, not from these callbacks. Keeping one object per provider lets
     * removeUpdates unregister each listener by reference.
     */
    private static LocationListener m_listenerLocationPassive = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Log.d(TAG, "Passive onLocationChanged");
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.d(TAG, "Passive onProviderDisabled");
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.d(TAG, "Passive onProviderEnabled");
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.d(TAG, "Passive onStatusChanged");
        }
    };

    /**
     * GPS listener. requestUpdateLocation and message 1 of m_handlerGPS register it. The
     * evaluation in m_handlerGPS and mHandlerProgressCancel remove it.
     */
    private static LocationListener m_listenerLocationGPS = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Log.d(TAG, "gps onLocationChanged");
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.d(TAG, "gps onProviderDisabled");
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.d(TAG, "gps onProviderEnabled");
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.d(TAG, "gps onStatusChanged");
        }
    };

    /**
     * Network-provider listener, registered and removed together with the GPS and passive
     * listeners.
     */
    private static LocationListener m_ListenerlocationNetwork = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Log.d(TAG, "network onLocationChanged");
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.d(TAG, "network onProviderDisabled");
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.d(TAG, "network onProviderEnabled");
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.d(TAG, "network onStatusChanged");
        }
    };

    /**
     * Closes the refresh progress dialog. onOptionsItemSelected posts an empty message here one
     * second after starting a refresh, so the dialog closes even if no result broadcast arrives.
     * m_receiver may already have closed it on the result, which the null check covers.
     */
    @SuppressLint("HandlerLeak")
    private static Handler m_handlerProgress = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (null != mProgressDlg) {
                    MntUtil.stopProgress(mProgressDlg);
                    mProgressDlg = null;
                }
            } catch (Exception e) {
                MntLog.writeE(TAG, e);
            }
        }

    };

    /**
     * Receives the result of every MntHttp request made on this screen. msg.what is the request
     * code given to HttpData, arg1 is the HTTP status and obj is a ParameterObject whose m_message
     * holds the response body. Codes 3001 and 3002 come from the gate check-in and check-out GETs;
     * 5001 and 5002 come from the policy POSTs in sendCommandRequestPolicyCheckIn and
     * sendCommandRequestPolicyCheckOut.
     */
    @SuppressLint("HandlerLeak")
    private static Handler m_handlerHttp = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // The cast assumes every message on this handler comes from MntHttp. Any other obj
                // type throws a ClassCastException, which the catch at the end only logs.
                MntHttp.ParameterObject param = (MntHttp.ParameterObject) msg.obj;
                String strResult = param.m_message;
                int request = msg.what;
                int nResponseCode = msg.arg1;

                String TAG = FragmentPolicy.TAG;
                MntLog.writeI(TAG, "<<<<< RECEIVE HTTP: " + MntHttp.Command.getString(msg.what) + " / response code: " + nResponseCode);
                MntLog.writeI(TAG, strResult);

                boolean result = true;

                // The progress dialog opened for the request is closed half a second after any
                // reply, whether it succeeded or failed, before the result is examined.
                MntUtil.stopProgressDelay(mProgressDlg, 500);

                // Only status 200 counts as success. A 204, 302 or 500 all take the failure
                // branch, so no view or policy file is touched for them.
                if (200 != nResponseCode) {
                    result = false;
                    String strErrorCode = String.valueOf(nResponseCode);
                }

                if (result) {
                    // Check-out reply (3002): the deny icon is hidden and the progress bar follows
                    // it. One agent type uses GONE, which also removes the bar from layout, while
                    // the others use INVISIBLE, which keeps its space. The out policy was already
                    // applied locally in m_handlerGPS before this request was sent.
                    if (3002 == request) {
                        mIvDeny.setVisibility(View.INVISIBLE);

                        if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KAI) {
                            mProgressDeny.setVisibility(View.GONE);
                        } else {
                            mProgressDeny.setVisibility(View.INVISIBLE);
                        }

                        MntUtil.sendToast(mContext, R.string.gate_out_desc);
                    } else if (3001 == request) {
                        mIvDeny.setVisibility(View.VISIBLE);

                        if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KAI) {
                            mProgressDeny.setVisibility(View.GONE);
                        } else {
                            mProgressDeny.setVisibility(View.VISIBLE);
                        }

                        MntUtil.sendToast(mContext, R.string.gate_in_desc);

                        // One agent type uses rule_in.xml and the rest policy_in.xml. This matches
                        // the file whose id the click handlers put into the check-in URL.
                        if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC) {
                            MntUtil.setLocalPolicy(mContext, (MntFile.getPath(mContext, "/Aegis/task/") + "rule_in.xml"));
                        } else {
                            MntUtil.setLocalPolicy(mContext, (MntFile.getPath(mContext, "/Aegis/task/") + "policy_in.xml"));
                        }
                    } else if (5001 == request) {
                        if (Agent.isUsePolicy_INnOUT()) {
                            MntFile.saveFile((MntFile.getPath("/Aegis/task/") + "policy_in.xml"), strResult);

                            MntUtil.setLocalPolicy(mContext, (MntFile.getPath(mContext, "/Aegis/task/") + "policy_in.xml"));
                        }
                    } else if (5002 == request) {
                        if (Agent.isUsePolicy_INnOUT()) {
                            MntFile.saveFile((MntFile.getPath("/Aegis/task/") + "policy_out.xml"), strResult);

                            MntUtil.setLocalPolicy(mContext, (MntFile.getPath(mContext, "/Aegis/task/") + "policy_out.xml"));
                        }
                    }
                } else {
                    // Any failed request, whatever its code, switches the device_info_report_fail
                    // flag in the DeviceInfo table to off.
                    mDB.setValue("DeviceInfo", "device_info_report_fail", "off");
                }

                MntLog.writeD(TAG, "[" + TAG + "] " + MntHttp.Command.getString(request) + " request result : " + result);
            } catch (Exception e) {
                MntLog.writeE(TAG, e);
            }
        }
    };

    /**
     * Creates the fragment without arguments. All of its state comes from files, the database and
     * the static fields.
     */
    public static FragmentPolicy newInstance() {
        return new FragmentPolicy();
    }

    /**
     * Prepares the context and database, may ask the server for a policy, registers m_receiver and
     * starts ServicePolicy with the stored policy set. It runs before onCreateView, and every
     * failure inside the try is only logged, so the fragment is still created when a step fails.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        MntLog.writeD(TAG, TAG + " create");

        super.onCreate(savedInstanceState);
        // Without this call the options-menu callbacks of this fragment are never invoked, and
        // onPrepareOptionsMenu would not hide the host's other items.
        setHasOptionsMenu(true);

        try {
            mContext = getContext();
            mRes = mContext.getResources();

            mDB = MntDB.getInstance(getContext());

            // Only for one agent type: the policy_set_type stored in PolicyInfo chooses the policy
            // POST. 2200 sends the check-out request (5002) and 2100 the check-in request (5001).
            // The default 1000, used when nothing is stored, matches neither, so nothing is sent.
            // The reply is handled in m_handlerHttp.
            if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON) {
                String policy_set_type = mDB.getValue("PolicyInfo", "policy_set_type", "1000");
                MntLog.writeD(TAG, "[" + TAG + "] POLICY_SET_TYPE : " + policy_set_type);

                if ("2200".equals(policy_set_type)) {
                    sendCommandRequestPolicyCheckOut(mContext, TAG);
                } else if ("2100".equals(policy_set_type)) {
                    sendCommandRequestPolicyCheckIn(mContext, TAG);
                }
            }

            {
                // Registered here and unregistered in onDestroy, so the receiver lives for the
                // whole fragment lifetime, not only while the screen is visible. Only the
                // policy-list action is added, which is the action onOptionsItemSelected asks
                // ServiceAEGIS to run for most agent types.
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.talsara.aegis.GET_POLICY_LIST_BY_SERVER");
                getContext().registerReceiver(m_receiver, filter);
            }

            // do-while(false) lets each check leave the block with break. ServicePolicy is started
            // only after a non-empty policy file has been read and parsed.
            do {
                String strFilePath = Agent.getAgentPolicyFilePath(mContext);
                if (null == strFilePath || false == MntFile.exist(strFilePath)) {
                    mTvDescription.setText(R.string.popup___policy_request_fail);
                    MntLog.writeE(TAG, "policy file is not exist");
                    break;
                }

                String strXml = MntFile.readFile(strFilePath);
                // An empty file ends the block before parsing, so the service is not started and
                // mPolicySet keeps its previous value.
                if (strXml.length() <= 0) {
                    MntLog.writeE(TAG, "policyXml is null");
                    break;
                }

                mPolicySet = MntXml.getPolicySet(strXml);

                Intent intent = new Intent(mContext, ServicePolicy.class);
                intent.putExtra("extra_policy_set", mPolicySet);
                // The service is started in the foreground only when both the app's target SDK and
                // the device are API 26 or later. API 26 restricts plain startService for
                // background starts of apps that target it. If either value is below 26,
                // startService is used.
                if((MntApplication.getVersionCodeTarget(mContext, mContext.getPackageName()) >= 26) && (Build.VERSION.SDK_INT >= 26) ){
                    mContext.startForegroundService(intent);
                }else {
                    mContext.startService(intent);
                }
            }
            while (false);
        } catch (Exception e) {
            MntLog.writeE(TAG, e);
        }
    }

    /**
     * Re-reads the policy file on every resume, so the deny icon, progress bar and button label
     * follow policy changes made while the screen was hidden. For most agent types it also
     * restarts the clock that onPause stopped. Nothing happens until initView has set the three
     * views checked first.
     */
    @Override
    public void onResume() {
        MntLog.writeD(TAG, TAG + " resume");

        super.onResume();

        try {
            String policySetFilePath = Agent.getAgentPolicyFilePath(mContext);

            // If the view was never created or onDestroy already cleared these fields, the whole
            // refresh is skipped. The clock is then not restarted either.
            if (null != mIvDeny && null != mTvDescription && null != mBtnStateDesc) {
                do {
                    if (null == policySetFilePath || false == MntFile.exist(policySetFilePath)) {
                        mTvDescription.setText(R.string.popup___policy_request_fail);
                        MntLog.writeE(TAG, "policy file is not exist");
                        break;
                    }

                    String strXml = MntFile.readFile(policySetFilePath);
                    if (strXml.length() <= 0) {
                        MntLog.writeE(TAG, "policyXml is null");
                        break;
                    }

                    mPolicySet = MntXml.getPolicySet(strXml);


                    // allowCamera with value 0 means the camera is denied. The deny icon is shown
                    // only for gate or store policy types, while any other value hides it for
                    // every type. If the list held several allowCamera entries, the last one
                    // decides.
                    for (MntData.Policy policy : mPolicySet.m_policyList) {
                        if ("allowCamera".equals(policy.m_key)) {
                            if ("0".equals(policy.m_value)) {
                                if (Agent.AGENT_POLICY_TYPE_GATE == Agent.getAgentPolicyType() || Agent.AGENT_POLICY_TYPE_STORE == Agent.getAgentPolicyType()) {
                                    mIvDeny.setVisibility(View.VISIBLE);
                                    if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KAI) {
                                        mProgressDeny.setVisibility(View.GONE);
                                    } else {
                                        mProgressDeny.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                mIvDeny.setVisibility(View.INVISIBLE);
                                if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KAI) {
                                    mProgressDeny.setVisibility(View.GONE);
                                } else {
                                    mProgressDeny.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    }

                    // The set's m_type then overrides the camera result per agent type. 2100 is
                    // treated as the restricted state, with the deny icon and the release label;
                    // any other value is treated as the released state. Each branch restarts its
                    // own clock.
                    if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON) {
                        if ("2100".equals(mPolicySet.m_type)) {
                            mIvDeny.setVisibility(View.VISIBLE);
                            mProgressDeny.setVisibility(View.VISIBLE);

                            mBtnStateDesc.setText(R.string.request_gps_value_release);
                        } else {
                            mIvDeny.setVisibility(View.INVISIBLE);
                            mProgressDeny.setVisibility(View.INVISIBLE);

                            mBtnStateDesc.setText(R.string.policy_request_secure_policy);
                        }

                        // startTimer_SeoulS formats the time to milliseconds and refreshes every
                        // 10 ms. Like startTimer it does nothing while m_timer is set, so the two
                        // clocks never run together.
                        startTimer_SeoulS();
                    } else if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_COMMON || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_HIDEA ||Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_TALSARA_MDM || Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_FSEC || Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_DERMAFIRM
                            || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_LOTTE_CARD || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KAI
                            || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_TIME_TECH || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_DYNAMIC_DESIGN
                            || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_ISH || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_NAVIS
                            || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CJ4DPLEX || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_YKK
                            || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_WOORICREDIT) {
                        // Shared branch for a long list of agent types. Everything but the
                        // progress-bar visibility and the released-state label is the same for
                        // each of them.
                        if ("2100".equals(mPolicySet.m_type)) {
                            mIvDeny.setVisibility(View.VISIBLE);

                            if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KAI) {
                                mProgressDeny.setVisibility(View.GONE);
                            } else {
                                mProgressDeny.setVisibility(View.VISIBLE);
                            }

                            mBtnStateDesc.setText(R.string.request_gps_value_release);
                        } else {
                            mIvDeny.setVisibility(View.INVISIBLE);

                            if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KAI) {
                                mProgressDeny.setVisibility(View.GONE);
                            } else {
                                mProgressDeny.setVisibility(View.INVISIBLE);
                            }

                            // Three agent types take the alternative secure-policy label; the
                            // others take the default one.
                            if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_LOTTE_CARD
                                || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CSI
                                || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_TIME_TECH) {
                                mBtnStateDesc.setText(R.string.policy_request_secure_policy_ss);
                            } else {
                                mBtnStateDesc.setText(R.string.policy_request_secure_policy);
                            }
                        }

                        startTimer();
                    }else if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC) {
                        if ("2100".equals(mPolicySet.m_type)) {
                            mIvDeny.setVisibility(View.VISIBLE);
                            mProgressDeny.setVisibility(View.VISIBLE);
                            mTvDescriptions.setVisibility(View.VISIBLE);
                            mTvDescriptions.setText(mRes.getString(Agent.getAgentBranchName()) + mRes.getString(R.string.policy_camera_deny_desc_kpic));
                            mBtnStateDesc.setText("퇴실 신청");
                        } else {
                            mIvDeny.setVisibility(View.INVISIBLE);
                            mProgressDeny.setVisibility(View.INVISIBLE);
                            mTvDescriptions.setVisibility(View.INVISIBLE);

                            mBtnStateDesc.setText(R.string.policy_request_secure_policy);
                        }

                        startTimer();
                    } else if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC) {
                        if ("2100".equals(mPolicySet.m_type)) {
                            mIvDeny.setVisibility(View.VISIBLE);
                            mProgressDeny.setVisibility(View.VISIBLE);
                            mBtnStateDesc.setText(mRes.getString(Agent.getAgentBranchName()) + " " + mRes.getString(R.string.policy_camera_deny_desc));
                        } else {
                            mIvDeny.setVisibility(View.INVISIBLE);
                            mProgressDeny.setVisibility(View.INVISIBLE);

                            mBtnStateDesc.setText(R.string.policy_request_secure_policy_amore);
                        }

                        startTimer();
                    } else if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CSI) {
                        if ("2100".equals(mPolicySet.m_type)) {
                            mIvDeny.setVisibility(View.VISIBLE);
                            mProgressDeny.setVisibility(View.VISIBLE);
                            mBtnStateDesc.setText(mRes.getString(Agent.getAgentBranchName()) + " " + mRes.getString(R.string.policy_camera_deny_desc));
                        } else {
                            mIvDeny.setVisibility(View.INVISIBLE);
                            mProgressDeny.setVisibility(View.INVISIBLE);

                            mBtnStateDesc.setText(R.string.policy_request_secure_policy_ss);
                        }

                        startTimer();
                    } else if (Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_SCLGAS) {
                        mBtnStateDesc.setText(mRes.getString(R.string.policy___description));
                    } else if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW) {
                        if ("2100".equals(mPolicySet.m_type)) {
                            mIvDeny.setVisibility(View.VISIBLE);
                            mProgressDeny.setVisibility(View.VISIBLE);

                            mBtnStateDesc.setText(R.string.request_gps_value_release);
                        } else {
                            mIvDeny.setVisibility(View.INVISIBLE);
                            mProgressDeny.setVisibility(View.INVISIBLE);

                            mBtnStateDesc.setText(R.string.policy_request_secure_policy_amore);
                        }

                        startTimer();
                    } else {
                        if ("2100".equals(mPolicySet.m_type)) {
                            mIvDeny.setVisibility(View.VISIBLE);
                            mProgressDeny.setVisibility(View.VISIBLE);
                            mBtnStateDesc.setText(mRes.getString(Agent.getAgentBranchName()) + " " + mRes.getString(R.string.policy_camera_deny_desc));
                        } else {
                            mIvDeny.setVisibility(View.INVISIBLE);
                            mProgressDeny.setVisibility(View.INVISIBLE);
                            mBtnStateDesc.setText(mRes.getString(R.string.policy_check_out_status_desc));
                        }
                    }
                }
                while (false);
            }
        } catch (Exception e) {
            MntLog.writeE(TAG, e);
        }
    }

    /**
     * Stops the clock so its timer thread stops posting to a hidden view. onResume starts it again
     * for the agent types that use a clock.
     */
    @Override
    public void onPause() {
        MntLog.writeD(TAG, TAG + " pause");

        super.onPause();
        try
        {
            stopTimer();
        }
        catch (Exception e)
        {
            MntLog.writeE(TAG, e);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MntLog.writeD(TAG, TAG + " onAttach");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MntLog.writeD(TAG, TAG + " onDetach");
    }


    /**
     * Unregisters the receiver registered in onCreate and drops static view references so the
     * handlers no longer reach this instance's views. getContext() still returns the host here,
     * because the fragment is only detached after onDestroy, even though mContext was cleared
     * first.
     */
    @Override
    public void onDestroy() {
        MntLog.writeD(TAG, TAG + " destroy");

        super.onDestroy();
        try {
            mContext = null;

            // Pairs with the registration in onCreate. Unregistering a receiver that was never
            // registered throws IllegalArgumentException, which the catch logs, and the rest of
            // the cleanup is then skipped.
            getContext().unregisterReceiver(m_receiver);

            stopTimer();

            mRlCamera = null;
            mIvDeny = null;
            mTvTime = null;
            mBtnStateDesc = null;
            mTvDescription = null;
            mListview = null;
            mTvVersion = null;

            if (null != mProgressDlg) {
                MntUtil.stopProgress(mProgressDlg);
                mProgressDlg = null;
            }
        } catch (Exception e) {
            MntLog.writeE(TAG, e);
        }
    }

    /**
     * Called from onCreateView right after inflation; every other method reaches the views only
     * through these static fields. findViewById returns null for an id missing from the chosen
     * layout, and that null is stored as is.
     */
    private void initView(View view) {
        try {
            mToolbar = view.findViewById(R.id.toolbar);
            mRlCamera = (RelativeLayout) view.findViewById(R.id.rlCamera);
            mIvDeny = (ImageView) view.findViewById(R.id.ivDeny);
            mIvCompanyLogo = (ImageView) view.findViewById(R.id.ivCompanyLogo);
            mTvTime = (TextView) view.findViewById(R.id.tvTime);
            mBtnStateDesc = (Button) view.findViewById(R.id.btnState);
            mTvDescription = (TextView) view.findViewById(R.id.tvDescription);
            mTvDescriptions = (TextView) view.findViewById(R.id.tvDescriptions);
            mListview = (ListView) view.findViewById(R.id.lvPolicy);
            mProgressDeny = (ProgressBar)view.findViewById(R.id.pdProgress);
            mTvVersion = (TextView)view.findViewById(R.id.tvAgentVersion);

            // For one agent type the button text is set to 20. setTextSize with a single float
            // uses scaled pixels.
            if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC)
            {
                mBtnStateDesc.setTextSize(20);
            }
        } catch (Exception e) {
            MntLog.writeE(TAG, e);
        }
    }

    /**
     * Inflates one of two layouts, then sets up either the camera panel with a clock or the policy
     * list. It then reads and sorts the policy set and attaches the button and list handlers. When
     * the policy file is missing or empty it returns early with a failure text, and no click
     * listener is attached in that case.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;

        if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC)
        {
            view = inflater.inflate(R.layout.fragment_policy_kpic, container, false);
        }
        else
        {
            view = inflater.inflate(R.layout.fragment_policy, container, false);
        }

        try {
            // Set again here because the view can be recreated without onCreate, for example when
            // the fragment returns from the back stack.
            mContext = getContext();
            mRes = mContext.getResources();

            mDB = MntDB.getInstance(getContext());

            initView(view);

            // Gate or store policy types and a listed set of agent types show the camera panel, a
            // logo for some of them and a running clock. Everything else hides the panel, the
            // clock and the deny icon and shows the policy list instead.
            if(     Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_COMMON
                    || Agent.AGENT_POLICY_TYPE_GATE  == Agent.getAgentPolicyType()
                    || Agent.AGENT_POLICY_TYPE_STORE == Agent.getAgentPolicyType()
                    || Agent.AGENT_TYPE_STANDARD_TALSARA_MDM == Agent.getAgentType()
                    || Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW == Agent.getAgentType()
                    || Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON == Agent.getAgentType()
                    || Agent.AGENT_TYPE_MANUFACTURE_HIDEA == Agent.getAgentType()
                    || Agent.AGENT_TYPE_MANUFACTURE_LOTTE_CARD == Agent.getAgentType()
                    || Agent.AGENT_TYPE_MANUFACTURE_KAI == Agent.getAgentType()
                    || Agent.AGENT_TYPE_MANUFACTURE_TIME_TECH == Agent.getAgentType()
                    || Agent.AGENT_TYPE_MANUFACTURE_DYNAMIC_DESIGN == Agent.getAgentType()
                    || Agent.AGENT_TYPE_MANUFACTURE_CJ4DPLEX == Agent.getAgentType()
                    || Agent.AGENT_TYPE_MANUFACTURE_YKK == Agent.getAgentType()
                    || Agent.AGENT_TYPE_MANUFACTURE_WOORICREDIT == Agent.getAgentType()
                    )
            {
                if( Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON == Agent.getAgentType())
                {
                    mIvCompanyLogo.setVisibility(View.VISIBLE);
                    mIvCompanyLogo.setBackgroundResource(R.drawable.img_company_logo_ss);
                    startTimer_SeoulS();
                }
                else if(Agent.AGENT_TYPE_STANDARD_DERMAFIRM == Agent.getAgentType())
                {
                    mIvCompanyLogo.setBackgroundResource(R.drawable.img_company_logo_dermafirm);
                }
                else if( Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW == Agent.getAgentType())
                {
                    mIvCompanyLogo.setVisibility(View.VISIBLE);
                    mIvCompanyLogo.setBackgroundResource(R.drawable.img_company_logo_amore_new);
                }
                else if( Agent.AGENT_TYPE_MANUFACTURE_KAI == Agent.getAgentType())
                {
                    mIvCompanyLogo.setBackgroundResource(R.drawable.img_company_logo_kai);
                    startTimer();
                }
                else if( Agent.AGENT_TYPE_MANUFACTURE_LOTTE_CARD == Agent.getAgentType())
                {
                    mIvCompanyLogo.setVisibility(View.VISIBLE);
                    mIvCompanyLogo.setBackgroundResource(R.drawable.img_company_logo_lottecard);
                    startTimer();
                }
                else if( Agent.AGENT_TYPE_MANUFACTURE_TIME_TECH == Agent.getAgentType())
                {
                    mIvCompanyLogo.setVisibility(View.VISIBLE);
                    mIvCompanyLogo.setBackgroundResource(R.drawable.img_company_logo_time_1);
                    startTimer();
                }
                else if( Agent.AGENT_TYPE_MANUFACTURE_DYNAMIC_DESIGN == Agent.getAgentType())
                {
                    mIvCompanyLogo.setVisibility(View.VISIBLE);
                    mIvCompanyLogo.setBackgroundResource(R.drawable.img_company_logo_dd);
                    startTimer();
                }
                else if (Agent.AGENT_TYPE_MANUFACTURE_CJ4DPLEX == Agent.getAgentType())
                {
                    mIvCompanyLogo.setVisibility(View.VISIBLE);
                    mIvCompanyLogo.setBackgroundResource(R.drawable.img_company_logo_cj4dplex);
                    startTimer();
                }
                else if (Agent.AGENT_TYPE_MANUFACTURE_YKK == Agent.getAgentType())
                {
                    mIvCompanyLogo.setVisibility(View.VISIBLE);
                    mIvCompanyLogo.setBackgroundResource(R.drawable.img_company_logo_ykk);
                    startTimer();
                }
                else
                {
                    startTimer();
                }

                // Every type in this condition ends with the camera panel visible, whether or not
                // it set a logo.
                mRlCamera.setVisibility(View.VISIBLE);
            }
            else
            {
                // The list layout: camera panel, deny icon and clock are removed from layout while
                // the list and the progress bar stay visible.
                mRlCamera.setVisibility(View.GONE);
                mIvDeny.setVisibility(View.GONE);
                mTvTime.setVisibility(View.GONE);
                mProgressDeny.setVisibility(View.VISIBLE);
                mListview.setVisibility(View.VISIBLE);
            }

            // The file is read again rather than taking the set parsed in onCreate, so the view
            // shows the file as it is now.
            String policySetFilePath = Agent.getAgentPolicyFilePath(mContext);
            if (null == policySetFilePath || false == MntFile.exist(policySetFilePath))
            {
                mTvDescription.setText(R.string.popup___policy_request_fail);
                return view;
            }

            String strPolicyXml = MntFile.readFile(policySetFilePath);
            if(strPolicyXml.length() <= 0)
            {
                mTvDescription.setText(R.string.popup___policy_request_fail);
                return view;
            }

            mPolicySet = MntXml.getPolicySet(strPolicyXml);

            // sortPolicy keeps the order of the parsed set and, for the MDM policy types, appends
            // a tagged separator row and the enterprise-app policies. It returns null when the
            // parse gave no set or no list, and the next line then throws into the catch.
            mPolicySet = sortPolicy(mPolicySet);

            mTvDescription.setText(mPolicySet.m_name);

            // Gate-style policy types go through the allowCamera handling here. The full-spec MDM
            // and MDM policy types, and one agent type, go to the list-based branch further down.
            if(     Agent.AGENT_POLICY_TYPE_MDM_FULL_SPEC != Agent.getAgentPolicyType()
                    && Agent.AGENT_POLICY_TYPE_MDM != Agent.getAgentPolicyType()
                    && Agent.getAgentType() != Agent.AGENT_TYPE_MANUFACTURE_HIDEA
                    )
            {
                for (MntData.Policy policy : mPolicySet.m_policyList)
                {
                    if ("allowCamera".equals(policy.m_key))
                    {
                        // setOnClickListener replaces any earlier listener, so with several
                        // allowCamera entries only the last listener stays. Every iteration builds
                        // the same listener, so the result does not change.
                        mBtnStateDesc.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The state is read from the database when the button is tapped
                                // (default 2200), not from mPolicySet, so a state the service
                                // saved after the view was built is honoured. 2200 leads to
                                // check-in; anything else leads to check-out.
                                String policySetType = MntDB.getInstance(mContext).getValue("PolicyInfo", "policy_set_type", "2200");

                                if ("2200".equals(policySetType)) {
                                    // Check-in requires LibGDA.isActivateGDA to return true for
                                    // this context; otherwise only a toast is shown and nothing is
                                    // sent.
                                    if (!LibGDA.isActivateGDA(mContext)) {
                                        MntUtil.sendToast(mContext, R.string.device_admin___released);
                                        return;
                                    }

                                    // One agent type checks in by QR scan only. ActivityQRCodeScan
                                    // is started for a result with request code 5005.
                                    if (Agent.AGENT_TYPE_STANDARD_DERMAFIRM == Agent.getAgentType()) {
                                        Intent intent = new Intent(mContext, ActivityQRCodeScan.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivityForResult(intent, 5005);
                                    }else if(Agent.AGENT_TYPE_MANUFACTURE_TIME_TECH == Agent.getAgentType()){
                                        new AlertDialog.Builder(getContext(), R.style.Theme_alert).setMessage(R.string.policy_request)
                                                .setPositiveButton(R.string.drawer_menu_request_check_in_self, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        try {
                                                            // A missing network only raises a toast. The request
                                                            // below is still built and sent, and its failure
                                                            // then arrives in m_handlerHttp.
                                                            if (MntDevice.checkNetwork(mContext) == 0) {
                                                                MntUtil.sendToast(mContext, R.string.toast___check_network);
                                                            }

                                                            String filePath = null;

                                                            // The in policy is applied locally before the server
                                                            // is asked, and its id is read from the same file
                                                            // and put into the gate URL. One agent type uses
                                                            // rule_in.xml and the rest policy_in.xml.
                                                            if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC) {
                                                                filePath = MntFile.getPath(mContext, "/Aegis/task/") + "rule_in.xml";
                                                                MntUtil.setLocalPolicy(mContext, (filePath));
                                                            } else {
                                                                filePath = MntFile.getPath(mContext, "/Aegis/task/") + "policy_in.xml";
                                                                MntUtil.setLocalPolicy(mContext, (filePath));
                                                            }

                                                            String policyId = MntUtil.getPolicyId(filePath);

                                                            String requestServerUrl = null;
                                                            int requestCommand = 0;

                                                            // The first string argument of getGateURL is paired
                                                            // with the request code: "1" with 3001 when the
                                                            // shown set's type is 2200 or for one agent type,
                                                            // "2" with 3002 otherwise. m_handlerHttp uses the
                                                            // code to decide how to show the reply.
                                                            if ("2200".equals(mPolicySet.m_type)
                                                                    || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON) {
                                                                requestServerUrl = MntUtil.getGateURL(getContext(), "1", 6, "", policyId);
                                                                requestCommand = 3001;
                                                            } else {
                                                                requestServerUrl = MntUtil.getGateURL(getContext(), "2", 6, "", policyId);
                                                                requestCommand = 3002;
                                                            }

                                                            // getGateURL can return null. The user is then told
                                                            // the request failed, and nothing is sent.
                                                            if (null == requestServerUrl) {
                                                                MntUtil.sendToast(getContext(), R.string.secure_policy_request_comment_fail);
                                                                return;
                                                            }

                                                            // A GET without a body. The reply is delivered to
                                                            // m_handlerHttp with what set to requestCommand.
                                                            MntHttp.HttpData httpData = new MntHttp.HttpData(requestCommand, requestServerUrl, "GET", null, m_handlerHttp, null);

                                                            MntHttp mntHttp = new MntHttp();
                                                            mntHttp.request(httpData);
                                                        } catch (Exception e) {
                                                            MntLog.writeE(TAG, e);
                                                        }
                                                    }
                                                })
                                                .setNegativeButton(R.string.drawer_menu_request_check_in_qr, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Without camera permission this only asks for it,
                                                        // and the user has to tap the QR button again after
                                                        // granting. The cast relies on the fragment's
                                                        // context being its host Activity.
                                                        if (!MntPermission.checkPermission(mContext, Manifest.permission.CAMERA)) {
                                                            MntPermission.requestPermission((Activity) mContext, Manifest.permission.CAMERA);
                                                        } else {
                                                            // When the device is already checked in (stored type
                                                            // 2100 and allowCamera stored as on), a status toast
                                                            // is shown instead of scanning again.
                                                            if ("2100".equals(mDB.getValue("PolicyInfo", "policy_set_type", "2200"))
                                                                    && "on".equals(mDB.getValue("PolicyInfo", "allowCamera", "off"))) {
                                                                MntUtil.sendToast(mContext, R.string.policy_check_in_status_desc);
                                                            } else {
                                                                Intent intent = new Intent(mContext, ActivityQRCodeScan.class);
                                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                startActivityForResult(intent, 5005);
                                                            }
                                                        }
                                                    }
                                                })
                                                .setNeutralButton(R.string.common___close, null)
                                                .show();
                                    }
                                    else {
                                        // All other agent types get a confirmation dialog whose OK
                                        // always sends a check-in (3001).
                                        new AlertDialog.Builder(getContext(), R.style.Theme_alert).setMessage(R.string.secure_policy_request_comment)
                                                .setPositiveButton(R.string.common___ok, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        try {
                                                            if (MntDevice.checkNetwork(mContext) == 0) {
                                                                MntUtil.sendToast(mContext, R.string.toast___check_network);
                                                            }

                                                            String filePath = null;

                                                            if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC) {
                                                                filePath = MntFile.getPath(mContext, "/Aegis/task/") + "rule_in.xml";
                                                                MntUtil.setLocalPolicy(mContext, (filePath));
                                                            } else {
                                                                filePath = MntFile.getPath(mContext, "/Aegis/task/") + "policy_in.xml";
                                                                MntUtil.setLocalPolicy(mContext, (filePath));
                                                            }

                                                            String policyId = MntUtil.getPolicyId(filePath);

                                                            String requestServerUrl = null;

                                                            // All three branches pass the same arguments, so
                                                            // every agent type gets the same URL here.
                                                            if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CSI) {
                                                                requestServerUrl = MntUtil.getGateURL(getContext(), "1", 6, "", policyId);
                                                            } else if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC) {
                                                                requestServerUrl = MntUtil.getGateURL(getContext(), "1", 6, "", policyId);
                                                            } else {
                                                                requestServerUrl = MntUtil.getGateURL(getContext(), "1", 6, "", policyId);
                                                            }

                                                            if (null == requestServerUrl) {
                                                                MntUtil.sendToast(getContext(), R.string.secure_policy_request_comment_fail);
                                                                return;
                                                            }

                                                            // The request code is fixed at 3001 here, whatever
                                                            // the type of the shown set.
                                                            MntHttp.HttpData httpData = new MntHttp.HttpData(3001, requestServerUrl, "GET", null, m_handlerHttp, null);

                                                            MntHttp mntHttp = new MntHttp();
                                                            mntHttp.request(httpData);

                                                            // Rescan beacons after the check-in request
                                                            if( true == ("on".equals(MntDB.getInstance(mContext).getValue("SettingInfo", "beacon_use", "off")) )
                                                                    && Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC
                                                                    && (true == ServiceBeaconScanner.checkEnableOnTimeOUT() )
                                                                    )
                                                            {
                                                                MntLog.writeD(TAG, "ServiceBeacon scanning start");
                                                                // Removing the alarm before setting it keeps a
                                                                // single beacon scan pending, due 5000 ms from now.
                                                                // This happens only when beacon use is on in
                                                                // SettingInfo, for one agent type, and when
                                                                // ServiceBeaconScanner.checkEnableOnTimeOUT returns
                                                                // true.
                                                                MntUtil.unsetAlarm(getContext(), ServiceBeaconScanner.ALARM_BEACON_SCANNING);
                                                                MntUtil.setAlarm(getContext(), ServiceBeaconScanner.ALARM_BEACON_SCANNING, 5000L);
                                                            }
                                                        } catch (Exception e) {
                                                            MntLog.writeE(TAG, e);
                                                        }
                                                    }
                                                }).setNegativeButton(R.string.common___cancel, null).show();
                                    }
                                } else {
                                    // A stored state other than 2200 routes to check-out by agent
                                    // type. Two types open FragmentRequestOutSQR, a group opens
                                    // FragmentRequestOutPolicy, another group runs the
                                    // location-based check-out here, and the rest only get a
                                    // toast.
                                    if (Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_FSEC || Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_TALSARA_V_STORE) {
                                        FragmentRequestOutSQR requestOutSQR = new FragmentRequestOutSQR();
                                        FragmentManager fragmentManager = getFragmentManager();
                                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                                        // Popping with a null name and POP_BACK_STACK_INCLUSIVE
                                        // clears every back-stack entry first. The new fragment is
                                        // then the only entry, so Back removes just that fragment.
                                        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                        transaction.add(R.id.content_frame, requestOutSQR, FragmentRequestOutSQR.TAG);
                                        transaction.addToBackStack(FragmentRequestOutSQR.TAG);
                                        transaction.commit();
                                    } else if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_COMMON || Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_TALSARA_V_GATE
                                            || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_LOTTE_CARD
                                            || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KAI || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_TIME_TECH) {
                                        FragmentRequestOutPolicy requestOutFragment = new FragmentRequestOutPolicy();
                                        FragmentManager fragmentManager = getFragmentManager();
                                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                                        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                        transaction.add(R.id.content_frame, requestOutFragment, FragmentRequestOutPolicy.TAG);
                                        transaction.addToBackStack(FragmentRequestOutPolicy.TAG);
                                        transaction.commit();
                                    } else if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_ISH ||
                                            Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_NAVIS || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CJ4DPLEX || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_YKK || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_WOORICREDIT) {
                                        // The location request to ServiceAEGIS is sent first, then
                                        // requestCheckOut runs its own checks and dialogs on this
                                        // screen.
                                        Intent intent = new Intent();
                                        intent.setAction("com.talsara.aegis.AEGIS_ACTION_REQUEST_LOCATION");
                                        ServiceAEGIS.runIntentInService(mContext, intent);

                                        requestCheckOut();
                                    } else {
                                        MntUtil.sendToast(mContext, R.string.policy_camera_deny_request_already_in);
                                    }
                                }
                            }
                        });

                        // The initial state comes from the allowCamera value: 0 shows the deny
                        // icon and a label that names the branch, and any other value shows the
                        // released state with the secure-policy label.
                        if ("0".equals(policy.m_value))
                        {
                            mIvDeny.setVisibility(View.VISIBLE);

                            if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KAI) {
                                mProgressDeny.setVisibility(View.GONE);
                            } else {
                                mProgressDeny.setVisibility(View.VISIBLE);
                            }

                            // Three agent types show the release-request label in the denied state
                            // instead of the branch-name label.
                            if(Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_FSEC || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW
                                    || Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_TALSARA_V_GATE )
                            {
                                mBtnStateDesc.setText(mRes.getString(R.string.request_gps_value_release));
                            }
                            else
                            {
                                if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC) {
                                    mTvDescriptions.setVisibility(View.VISIBLE);
                                    mTvDescriptions.setText(mRes.getString(Agent.getAgentBranchName()) + mRes.getString(R.string.policy_camera_deny_desc_kpic));
                                    mBtnStateDesc.setText("퇴실 신청");
                                } else {
                                    mBtnStateDesc.setText(mRes.getString(Agent.getAgentBranchName()) + " " + mRes.getString(R.string.policy_camera_deny_desc));
                                }
                            }
                        }
                        else
                        {
                            mIvDeny.setVisibility(View.INVISIBLE);

                            if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KAI) {
                                mProgressDeny.setVisibility(View.GONE);
                            } else {
                                mProgressDeny.setVisibility(View.INVISIBLE);
                            }

                            mBtnStateDesc.setText(R.string.policy_request_secure_policy);
                        }
                    }
                }
            }
            else
            {
                // List-based branch. Two agent types replace the sorted set with only the
                // enterprise-app policies parsed from the same XML, so the rows sortPolicy
                // appended are not shown for them.
                if(     Agent.AGENT_TYPE_STANDARD_FSS == Agent.getAgentType()
                        || Agent.AGENT_TYPE_MANUFACTURE_CSI == Agent.getAgentType()
                        )
                {
                    mPolicySet = MntXml.getEnterpriseAppPolicySet(strPolicyXml);

                    PolicyListAdapter policyAdapter = new PolicyListAdapter(mContext, R.layout.layout_list_policy, mPolicySet.m_policyList);
                    mListview.setAdapter(policyAdapter);

                    String strDescription = mPolicySet.m_name;
                    mTvDescription.setText(strDescription);
                }
                else if(Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_TALSARA_MDM
                        || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_HIDEA
                        || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_TIME_TECH)
                {
                    // A group of agent types also gets the state button, driven by m_type with
                    // 2100 as the restricted state, plus the full sorted list.
                    if ("2100".equals(mPolicySet.m_type))
                    {
                        mIvDeny.setVisibility(View.VISIBLE);
                        mProgressDeny.setVisibility(View.VISIBLE);

                        mBtnStateDesc.setText(R.string.request_gps_value_release);
                    }
                    else
                    {
                        mIvDeny.setVisibility(View.INVISIBLE);
                        mProgressDeny.setVisibility(View.INVISIBLE);

                        mBtnStateDesc.setText(R.string.policy_request_secure_policy);
                    }

                    PolicyListAdapter policyAdapter = new PolicyListAdapter(mContext, R.layout.layout_list_policy, mPolicySet.m_policyList);
                    mListview.setAdapter(policyAdapter);

                    // This listener reads mPolicySet.m_type at tap time, unlike the gate-branch
                    // listener, which reads the stored policy_set_type from the database.
                    mBtnStateDesc.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // In the restricted state (2100) the button opens
                            // FragmentRequestOutPolicy on a cleared back stack and retitles the
                            // host toolbar. DrawerFrameActivity.getToolbar may return null, and
                            // the title is then left unchanged.
                            if ("2100".equals(mPolicySet.m_type)) {
                                FragmentRequestOutPolicy requestOutFragment = new FragmentRequestOutPolicy();
                                FragmentManager fragmentManager = getFragmentManager();
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                transaction.add(R.id.content_frame, requestOutFragment, FragmentRequestOutPolicy.TAG);
                                transaction.addToBackStack(FragmentRequestOutPolicy.TAG);
                                transaction.commit();

                                Toolbar toolbar = DrawerFrameActivity.getToolbar();
                                if (null != toolbar) {
                                    toolbar.setTitle(mRes.getString(R.string.drawer_menu_request_check_out));
                                }
                            } else if (Agent.getAgentType() != Agent.AGENT_TYPE_MANUFACTURE_COMMON
                                    && Agent.getAgentType() != Agent.AGENT_TYPE_MANUFACTURE_TIME_TECH
                                    && Agent.getAgentType() != Agent.AGENT_TYPE_MANUFACTURE_LOTTE_CARD) {
                                // In the released state, agent types outside three named ones get
                                // a plain confirmation dialog. The three named types get the
                                // self-or-QR choice dialog in the last branch.
                                new AlertDialog.Builder(getContext(), R.style.Theme_alert).setMessage(R.string.policy_request)
                                        .setPositiveButton(R.string.common___ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                try
                                                {
                                                    if (MntDevice.checkNetwork(mContext) == 0)
                                                    {
                                                        MntUtil.sendToast(mContext, R.string.toast___check_network);
                                                    }

                                                    String filePath = null;

                                                    if( Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC)
                                                    {
                                                        filePath = MntFile.getPath(mContext, "/Aegis/task/") + "rule_in.xml";
                                                        MntUtil.setLocalPolicy(mContext, (filePath));
                                                    }
                                                    else
                                                    {
                                                        filePath = MntFile.getPath(mContext, "/Aegis/task/") + "policy_in.xml";
                                                        MntUtil.setLocalPolicy(mContext, (filePath));
                                                    }

                                                    String policyId = MntUtil.getPolicyId(filePath);

                                                    String requestServerUrl = null;
                                                    int requestCommand = 0;

                                                    // Same pairing as in the gate branch: "1" with 3001
                                                    // when the type is 2200 or for one agent type, "2"
                                                    // with 3002 otherwise. A type other than 2100 and
                                                    // 2200 therefore produces the 3002 request here.
                                                    if( "2200".equals( mPolicySet.m_type) || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON)
                                                    {
                                                        requestServerUrl = MntUtil.getGateURL(getContext(), "1", 6, "", policyId );
                                                        requestCommand = 3001;
                                                    }
                                                    else
                                                    {
                                                        requestServerUrl = MntUtil.getGateURL(getContext(), "2", 6, "", policyId );
                                                        requestCommand = 3002;
                                                    }

                                                    if ( null == requestServerUrl )
                                                    {
                                                        MntUtil.sendToast(getContext(), R.string.secure_policy_request_comment_fail);
                                                        return;
                                                    }

                                                    MntHttp.HttpData httpData = new MntHttp.HttpData(requestCommand, requestServerUrl, "GET", null, m_handlerHttp, null);

                                                    MntHttp mntHttp = new MntHttp();
                                                    mntHttp.request(httpData);
                                                }
                                                catch (Exception e)
                                                {
                                                    MntLog.writeE(TAG, e);
                                                }
                                            }
                                    }).setNegativeButton(R.string.common___cancel, null).show();
                            } else {
                                // The three named agent types choose between a self check-in and a
                                // QR check-in, with the same request building as the confirmation
                                // dialog.
                                new AlertDialog.Builder(getContext(), R.style.Theme_alert).setMessage(R.string.policy_request)
                                        .setPositiveButton(R.string.drawer_menu_request_check_in_self, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                try
                                                {
                                                    if (MntDevice.checkNetwork(mContext) == 0)
                                                    {
                                                        MntUtil.sendToast(mContext, R.string.toast___check_network);
                                                    }

                                                    String filePath = null;

                                                    if( Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC)
                                                    {
                                                        filePath = MntFile.getPath(mContext, "/Aegis/task/") + "rule_in.xml";
                                                        MntUtil.setLocalPolicy(mContext, (filePath));
                                                    }
                                                    else
                                                    {
                                                        filePath = MntFile.getPath(mContext, "/Aegis/task/") + "policy_in.xml";
                                                        MntUtil.setLocalPolicy(mContext, (filePath));
                                                    }

                                                    String policyId = MntUtil.getPolicyId(filePath);

                                                    String requestServerUrl = null;
                                                    int requestCommand = 0;

                                                    if( "2200".equals( mPolicySet.m_type) || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON)
                                                    {
                                                        requestServerUrl = MntUtil.getGateURL(getContext(), "1", 6, "", policyId );
                                                        requestCommand = 3001;
                                                    }
                                                    else
                                                    {
                                                        requestServerUrl = MntUtil.getGateURL(getContext(), "2", 6, "", policyId );
                                                        requestCommand = 3002;
                                                    }

                                                    if ( null == requestServerUrl )
                                                    {
                                                        MntUtil.sendToast(getContext(), R.string.secure_policy_request_comment_fail);
                                                        return;
                                                    }

                                                    MntHttp.HttpData httpData = new MntHttp.HttpData(requestCommand, requestServerUrl, "GET", null, m_handlerHttp, null);

                                                    MntHttp mntHttp = new MntHttp();
                                                    mntHttp.request(httpData);
                                                }
                                                catch (Exception e)
                                                {
                                                    MntLog.writeE(TAG, e);
                                                }
                                            }
                                        })
                                        .setNegativeButton(R.string.drawer_menu_request_check_in_qr, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (!MntPermission.checkPermission(mContext, Manifest.permission.CAMERA)) {
                                                    MntPermission.requestPermission((Activity) mContext, Manifest.permission.CAMERA);
                                                } else {
                                                    if ("2100".equals(mDB.getValue("PolicyInfo", "policy_set_type", "2200"))
                                                            && "on".equals(mDB.getValue("PolicyInfo", "allowCamera", "off"))) {
                                                        MntUtil.sendToast(mContext, R.string.policy_check_in_status_desc);
                                                    } else {
                                                        Intent intent = new Intent(mContext, ActivityQRCodeScan.class);
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        startActivityForResult(intent, 5005);
                                                    }
                                                }
                                            }
                                        })
                                        .setNeutralButton(R.string.common___close, null)
                                        .show();
                            }
                        }
                    });
                }
                else
                {
                    // The remaining list-based types only show the list. The state button gets no
                    // listener from this branch.
                    PolicyListAdapter policyAdapter = new PolicyListAdapter(mContext, R.layout.layout_list_policy, mPolicySet.m_policyList);
                    mListview.setAdapter(policyAdapter);
                }

                // Row taps for every list-based type. The row is looked up in mPolicySet at tap
                // time, not in the adapter's list.
                mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            if (null != mPolicySet) {
                                // A position beyond the current list is ignored. This can happen
                                // if m_receiver replaced the set with a shorter one after the
                                // adapter was built.
                                if (mPolicySet.m_policyList.size() > position) {
                                    MntData.Policy policy = mPolicySet.m_policyList.get(position);

                                    // Rows with m_tag set are the separator rows inserted by
                                    // sortPolicy and are not clickable. Rows without a key or a
                                    // value are skipped as well.
                                    if (null != policy.m_tag) {
                                        return;
                                    }

                                    if (null == policy.m_key || null == policy.m_value) {
                                        return;
                                    }

                                    // A denied camera opens the exception-app list only when that
                                    // list has entries.
                                    if ("allowCamera".equals(policy.m_key) && "0".equals(policy.m_value)) {
                                        if (policy.m_exceptionAppList.size() > 0) {
                                            Intent intent = new Intent(mContext, ActivityPolicyApplication.class);
                                            intent.putExtra("extra_policy", policy);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        }
                                    } else if ("allowApplication".equals(policy.m_key)) {
                                        // allowApplication 1 opens the app list only when the
                                        // matching ViolationInfo flag is on and explains the block
                                        // by toast otherwise. 2 always opens it, and any other
                                        // value does nothing.
                                        if ("1".equals(policy.m_value)) {
                                            if (true == ("on".equals(mDB.getValue("ViolationInfo", policy.m_key, "off")))) {
                                                Intent intent = new Intent(mContext, ActivityPolicyApplication.class);
                                                intent.putExtra("extra_policy", policy);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(intent);
                                            } else {
                                                MntUtil.sendToast(mContext, R.string.policy___popup_use_blacklist);
                                            }
                                        } else if ("2".equals(policy.m_value)) {
                                            Intent intent = new Intent(mContext, ActivityPolicyApplication.class);
                                            intent.putExtra("extra_policy", policy);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        }
                                    } else if ("allowPassword".equals(policy.m_key)) {
                                        // allowPassword 1 opens the password screen with the
                                        // password rules and the current violation flag. Other
                                        // values do nothing.
                                        if ("1".equals(policy.m_value)) {
                                            Intent intent = new Intent(mContext, ActivityPolicyPassword.class);
                                            intent.putParcelableArrayListExtra("extra_password_set", policy.m_password);
                                            intent.putExtra("extra_violation", mDB.getValue("ViolationInfo", policy.m_key, "off"));
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            MntLog.writeE(TAG, e);
                        }
                    }
                });
            }
        }catch (Exception e)
        {
            MntLog.writeE(TAG, e);
        }

        return view;
    }

    /**
     * Checks the preconditions for a location-based check-out and asks for consent; the location
     * work itself starts in requestUpdateLocation after the user agrees. The checks run in a fixed
     * order: network (warning only), device admin (stops), location permissions (asks and stops),
     * and then the company-areas file.
     */
    private void requestCheckOut() {
        try {
            // Only a warning: a missing network does not stop the flow, because the location check
            // itself can still run.
            if (MntDevice.checkNetwork(mContext) == 0) {
                MntUtil.sendToast(mContext, R.string.toast___check_network);
            }

            // Check-out also needs LibGDA.isActivateGDA to return true; otherwise the user is told
            // and nothing further happens.
            if (!LibGDA.isActivateGDA(mContext)) {
                MntUtil.sendToast(mContext, R.string.device_admin___released);
                return;
            }

            // The array overload returns the permissions still missing. A non-empty result means
            // asking for them and stopping, so the user has to tap again after granting.
            String[] permissions = MntPermission.checkPermission(mContext, Agent.PERMISSION_ARRAY_LOCATION);
            if (permissions.length > 0) {
                MntPermission.requestPermission((Activity) mContext, permissions);
            } else {
                ArrayList<LocationInfo> companyLocationList = null;
                // The areas are cached in mCompanyLocationList for m_handlerGPS, which uses them
                // to find the nearest area.
                String strInfopath = MntFile.getPath(mContext, "/Aegis/task/location_info.xml");

                if (MntFile.exist(strInfopath)) {
                    String strInfoXml = MntFile.readFile(strInfopath);
                    companyLocationList = MntXml.getLocation(strInfoXml);
                    mCompanyLocationList = companyLocationList;

                    if (null != companyLocationList && companyLocationList.size() != 0) {
                        do {
                            // The Bluetooth and airplane-mode checks apply only to two agent types
                            // or an enrollment org_type of "10", and only when the stored
                            // policy_set_type is 2100. break skips straight to the location step
                            // for everyone else. For example, org_type "10" with type 2100 and
                            // Bluetooth off ends here with a toast.
                            if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_COMMON || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON
                                    || "10".equals(MntDB.getInstance(mContext).getValue("EnrollmentInfo", "org_type", "0"))) {
                                if ("2100".
                                        equals(MntDB.getInstance(mContext).getValue("PolicyInfo", "policy_set_type", "1000"))) {
                                    if (false == MntDevice.getBlueToothStatus(mContext)) {
                                        MntUtil.sendToast(mContext, R.string.policy___popup_deny_change_policy_bluetooth);
                                        return;
                                    }

                                    if (true == MntDevice.isAirplaneModeOn(mContext)) {
                                        MntUtil.sendToast(mContext, R.string.policy___popup_deny_change_policy_airplain);
                                        return;
                                    }
                                }
                            } else {
                                break;
                            }
                        } while (false);

                        // At least one of GPS or network location must be on. The passive provider
                        // alone does not count.
                        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

                        // When neither provider is on, the dialog can only open the location
                        // settings, and nothing is requested. The user has to tap the button again
                        // after turning location on.
                        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                                && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                            if (null != mAlertDlg) {
                                mAlertDlg.dismiss();
                                mAlertDlg = null;
                            }

                            mAlertDlg = new AlertDialog.Builder(mContext, R.style.Theme_alert)
                                    .setCancelable(false)
                                    .setMessage(R.string.request_gps_value_release_need_gps_on)
                                    .setPositiveButton(R.string.common___ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            MntUtil.startActivityLocationSetting(mContext);
                                        }
                                    }).setNegativeButton(R.string.common___cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                if (null != mAlertDlg) {
                                                    mAlertDlg.dismiss();
                                                    mAlertDlg = null;
                                                }
                                            } catch (Exception e) {
                                                MntLog.writeE(TAG, e);
                                            }
                                        }
                                    }).show();
                        } else {
                            // The consent dialog names the branch. Agreeing calls
                            // requestUpdateLocation; if that throws, the progress dialog is
                            // closed, a toast is shown and this dialog is dismissed.
                            if (null != mAlertDlg) {
                                mAlertDlg.dismiss();
                                mAlertDlg = null;
                            }

                            mAlertDlg = new AlertDialog.Builder(mContext, R.style.Theme_alert)
                                    .setCancelable(false)
                                    .setMessage(mRes.getString(R.string.request_gps_value_release_request_comment_1) + mRes.getString(Agent.getAgentBranchName()) + " " + mRes.getString(R.string.request_gps_value_release_request_comment_2))
                                    .setPositiveButton(R.string.request_gps_value_release_agree, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                requestUpdateLocation();
                                            } catch (Exception e) {
                                                if (null != mProgressDlg) {
                                                    MntUtil.stopProgress(mProgressDlg);
                                                    mProgressDlg = null;
                                                }

                                                MntLog.writeE(TAG, e);

                                                MntUtil.sendToast(mContext, mRes.getString(R.string.request_gps_value_release_gps_unuseful));

                                                if (null != mAlertDlg) {
                                                    mAlertDlg.dismiss();
                                                    mAlertDlg = null;
                                                }
                                            }
                                        }
                                    })
                                    .setNegativeButton(R.string.common___cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                if (null != mProgressDlg) {
                                                    MntUtil.stopProgress(mProgressDlg);
                                                    mProgressDlg = null;
                                                }

                                                if (null != mAlertDlg) {
                                                    mAlertDlg.dismiss();
                                                    mAlertDlg = null;
                                                }
                                            } catch (Exception e) {
                                                MntLog.writeE(TAG, e);
                                            }
                                        }
                                    }).show();
                        }

                        // Returning here means the file deletion and the no-data dialog that
                        // follow run only when the areas file is missing or produced no entries.
                        return;
                    }
                }

                // A missing file or one without entries is deleted, and the user is offered to ask
                // ServiceAEGIS for fresh location data. No location check runs in that case.
                MntFile.delete(strInfopath);

                if (null != mAlertDlg) {
                    mAlertDlg.dismiss();
                    mAlertDlg = null;
                }
                mAlertDlg = new AlertDialog.Builder(mContext, R.style.Theme_alert)
                        .setCancelable(false)
                        .setMessage(R.string.request_gps_value_release_gps_data_null)
                        .setPositiveButton(R.string.common___ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setAction("com.talsara.aegis.AEGIS_ACTION_REQUEST_LOCATION");
                                ServiceAEGIS.runIntentInService(mContext, intent);

                                if (null != mAlertDlg) {
                                    mAlertDlg.dismiss();
                                    mAlertDlg = null;
                                }
                            }
                        }).setNegativeButton(R.string.common___cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (null != mAlertDlg) {
                                    mAlertDlg.dismiss();
                                    mAlertDlg = null;
                                }
                            }
                        }).show();
            }
        } catch (Exception e) {
            MntLog.writeE(TAG, e);
        }
    }

    /**
     * Starts one location attempt: shows a cancellable progress dialog, registers the three
     * listeners and schedules the checks that decide the result. It posts 1011 at 3 s and 1012 at
     * 4.5 s to mHandlerCheckGPS, and 1002 at 10 s to m_handlerGPS. mHandlerProgressCancel, handed
     * to the progress dialog, removes all of them.
     */
    private void requestUpdateLocation() {
        try {
            // Any older progress dialog is closed first, so repeated retries never stack progress
            // dialogs.
            if (null != mProgressDlg) {
                MntUtil.stopProgress(mProgressDlg);
                mProgressDlg = null;
            }

            // mHandlerProgressCancel is handed to MntUtil.startProgress together with the dialog.
            // It is the handler that cancels this attempt's pending checks and listeners.
            mProgressDlg = MntUtil.startProgress(mContext, mRes.getString(R.string.request_gps_value_release_gps_receiving), mHandlerProgressCancel);

            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                )
            {
                // Without fine or coarse location permission the method returns here, before any
                // check message is scheduled.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                // Registers for each provider the device reports, with minimum time 0 and minimum
                // distance 0, so updates arrive as often as the provider delivers them. Providers
                // other than passive, GPS and network are ignored.
                List<String> list = locationManager.getAllProviders();
                for(int i=0; i<list.size(); i++) {
                    String provider = list.get(i);
                    if(LocationManager.PASSIVE_PROVIDER.equals( provider )){
                        locationManager.requestLocationUpdates(provider, 0, 0, m_listenerLocationPassive);
                    }else if(LocationManager.GPS_PROVIDER.equals( provider )) {
                        locationManager.requestLocationUpdates(provider, 0, 0, m_listenerLocationGPS);
                    }else if(LocationManager.NETWORK_PROVIDER.equals( provider )){
                        locationManager.requestLocationUpdates(provider, 0, 0, m_ListenerlocationNetwork);
                    }
                }
            }

            // Evaluate the received location after a timeout
            Message msg = new Message();
            msg.obj = mContext;
            // 1002 reaches the evaluation part of m_handlerGPS, because every code other than 1
            // runs the evaluation. Ten seconds gives the providers time to produce a recent fix.
            msg.what = 1002;
            m_handlerGPS.sendMessageDelayed(msg, 10000);

            // Check whether the current location is already inside a company area
            Message msg2 = new Message();
            msg2.obj = mContext;
            // Two early checks at 3 s and 4.5 s. If either finds the device still inside an area,
            // it cancels the 10 s evaluation through mHandlerProgressCancel, so no check-out is
            // sent.
            msg2.what = 1011;
            mHandlerCheckGPS.sendMessageDelayed(msg2, 3000);

            Message msg3 = new Message();
            msg3.obj = mContext;
            msg3.what = 1012;
            mHandlerCheckGPS.sendMessageDelayed(msg3, 4500);
        } catch (Exception e) {
            MntLog.writeE(TAG, e);
        }
    }

    /**
     * Sends the gate check-out GET (request 3002) with the id of the local out policy file. One
     * agent type uses rule_out.xml and the rest policy_out.xml. A progress dialog stays up until
     * m_handlerHttp closes it on the reply.
     */
    private void sendCommandRequestCheckOut(String tag) {
        try {
            String filePath = null;

            if( Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC)
            {
                filePath = MntFile.getPath(mContext, "/Aegis/task/") + "rule_out.xml";
            }
            else
            {
                filePath = MntFile.getPath(mContext, "/Aegis/task/") + "policy_out.xml";
            }

            String url = null;

            // All three branches pass the same arguments, so every agent type gets the same
            // check-out URL.
            if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CSI) {
                url = MntUtil.getGateURL(mContext, "2", 2, "", MntUtil.getPolicyId(filePath));
            } else if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW) {
                url = MntUtil.getGateURL(mContext, "2", 2, "", MntUtil.getPolicyId(filePath));
            } else {
                url = MntUtil.getGateURL(mContext, "2", 2, "", MntUtil.getPolicyId(filePath));
            }

            // Replaces any progress dialog still open from the location attempt with the sending
            // dialog.
            if (null != mProgressDlg) {
                MntUtil.stopProgress(mProgressDlg);
                mProgressDlg = null;
            }
            mProgressDlg = MntUtil.startProgress(mContext, R.string.request_gps_value_release_requesting);

            MntHttp.HttpData httpData = new MntHttp.HttpData(3002, url, "GET", null, m_handlerHttp, null);

            MntHttp mntHttp = new MntHttp();
            mntHttp.request(httpData);
        } catch (Exception e) {
            MntLog.writeE(TAG, "sendRequestGateOut() failed");
            MntLog.writeE(TAG, e);
        }
    }

    boolean showActionItems = true;
    public void showActionItems(boolean show) {
        this.showActionItems = show;
    }

    @Override
    public void onCreateOptionsMenu (Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }


    /**
     * Only the refresh-policy item is visible on this screen, and each other item listed is
     * hidden. onCreateOptionsMenu inflates nothing here, so these items come from the menu the
     * host built. findItem returns null for an id that menu lacks.
     */
    @Override
    public void onPrepareOptionsMenu (Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_refresh_policy).setVisible(true);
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


    /**
     * Handles refresh: shows a non-cancellable progress dialog, asks ServiceAEGIS to fetch the
     * policy and the tasks, and lets m_handlerProgress close the dialog one second later. Every
     * item, handled or not, is also passed to super.
     */
    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        try {
            if( item.getItemId() == R.id.action_refresh_policy) {
                if (null != mProgressDlg) {
                    MntUtil.stopProgress(mProgressDlg);
                    mProgressDlg = null;
                }

                // The false argument makes this progress dialog non-cancellable, so only
                // m_handlerProgress or m_receiver close it.
                mProgressDlg = MntUtil.startProgress(getContext(), R.string.popup___policy_check, false);

                // One agent type first reports device info. Then, for manufacturer-API devices, it
                // launches the license activity of the companion package that matches the device
                // manufacturer, with extra finish = 1. Last it asks the service to set the policy.
                // The manufacturer must equal one of four resource strings exactly, and no match
                // launches nothing.
                if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON ) {
                    Intent intentDeviceInfo = new Intent();
                    intentDeviceInfo.setAction("com.talsara.aegis.AEGIS_ACTION_REPORT_DEVICE_INFO");
                    intentDeviceInfo.putExtra("extra_broadcast_sender", FragmentPolicy.class.getName());
                    ServiceAEGIS.runIntentInService(getContext(), intentDeviceInfo);

                    if(Agent.getAPIType(mContext) == Agent.AGENT_TYPE_MANUFACTURE) {
                        if (MntDevice.getManufacturer().equals(mRes.getString(Agent.MANUFACTURE_SAMSUNG))) {
                            ComponentName componentName = new ComponentName("com.talsara.aegis.mf.s", "com.talsara.aegis.mf.s.ActivityLicense");
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(componentName);
                            intent.putExtra("finish", 1);
                            startActivity(intent);
                        } else if (MntDevice.getManufacturer().equals(mRes.getString(Agent.MANUFACTURE_LG))) {
                            ComponentName componentName = new ComponentName("com.talsara.aegis.mf.l", "com.talsara.aegis.mf.l.ActivityLicense");
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(componentName);
                            intent.putExtra("finish", 1);
                            startActivity(intent);
                        } else if (MntDevice.getManufacturer().equals(mRes.getString(Agent.MANUFACTURE_HUAWEI))) {
                            ComponentName componentName = new ComponentName("com.talsara.aegis.mf.h", "com.talsara.aegis.mf.h.ActivityLicense");
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(componentName);
                            intent.putExtra("finish", 1);
                            startActivity(intent);
                        } else if (MntDevice.getManufacturer().equals(mRes.getString(Agent.MANUFACTURE_XIAOMI))) {
                            ComponentName componentName = new ComponentName("com.talsara.aegis.mf.x", "com.talsara.aegis.mf.x.ActivityLicense");
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(componentName);
                            intent.putExtra("finish", 1);
                            startActivity(intent);
                        }
                    }

                    Intent intent = new Intent();
                    intent.setAction("com.talsara.aegis.SET_POLICY_BY_SERVICE");
                    intent.putExtra("extra_broadcast_sender", FragmentPolicy.class.getName());
                    ServiceAEGIS.runIntentInService(getContext(), intent);
                } else if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC)
                {
                    if(Agent.getAPIType(mContext) == Agent.AGENT_TYPE_MANUFACTURE) {
                        if (MntDevice.getManufacturer().equals(mRes.getString(Agent.MANUFACTURE_SAMSUNG))) {
                            ComponentName componentName = new ComponentName("com.talsara.aegis.mf.s", "com.talsara.aegis.mf.s.ActivityLicense");
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(componentName);
                            intent.putExtra("finish", 1);
                            startActivity(intent);
                        } else if (MntDevice.getManufacturer().equals(mRes.getString(Agent.MANUFACTURE_LG))) {
                            ComponentName componentName = new ComponentName("com.talsara.aegis.mf.l", "com.talsara.aegis.mf.l.ActivityLicense");
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(componentName);
                            intent.putExtra("finish", 1);
                            startActivity(intent);
                        } else if (MntDevice.getManufacturer().equals(mRes.getString(Agent.MANUFACTURE_HUAWEI))) {
                            ComponentName componentName = new ComponentName("com.talsara.aegis.mf.h", "com.talsara.aegis.mf.h.ActivityLicense");
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(componentName);
                            intent.putExtra("finish", 1);
                            startActivity(intent);
                        } else if (MntDevice.getManufacturer().equals(mRes.getString(Agent.MANUFACTURE_XIAOMI))) {
                            ComponentName componentName = new ComponentName("com.talsara.aegis.mf.x", "com.talsara.aegis.mf.x.ActivityLicense");
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(componentName);
                            intent.putExtra("finish", 1);
                            startActivity(intent);
                        }
                    }

                    Intent intent = new Intent();
                    intent.setAction("com.talsara.aegis.SET_POLICY_BY_SERVICE");
                    intent.putExtra("extra_broadcast_sender", FragmentPolicy.class.getName());
                    ServiceAEGIS.runIntentInService(getContext(), intent);
                } else {
                    // All other agent types request the policy list. The result returns as the
                    // broadcast m_receiver handles, and the sender extra set here is what
                    // m_receiver requires before it acts.
                    Intent intentPolicy = new Intent();
                    intentPolicy.setAction("com.talsara.aegis.GET_POLICY_LIST_BY_SERVER");
                    intentPolicy.putExtra("extra_broadcast_sender", FragmentPolicy.class.getName());
                    ServiceAEGIS.runIntentInService(getContext(), intentPolicy);
                }

                // Tasks are requested for every agent type, after the policy request.
                Intent intentTask = new Intent();
                intentTask.setAction("com.talsara.aegis.GET_TASK_BY_SERVER");
                ServiceAEGIS.runIntentInService(getContext(), intentTask);

                // The dialog closes after one second even if the fetch is still running.
                // m_receiver updates the screen when the result arrives.
                m_handlerProgress.sendEmptyMessageDelayed(0, 1000);
            }
        }catch (Exception e)
        {
            MntLog.writeE(TAG, e);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Location evaluation. Message 1 re-registers the listeners and schedules message 0 five
     * seconds later. Any other message, 1002 from requestUpdateLocation or that 0, ends the
     * attempt: it closes progress, removes the listeners, checks the newest fix and either
     * explains how far to move or sends the check-out.
     */
    @SuppressLint("HandlerLeak")
    private Handler m_handlerGPS = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // Only message 1 takes this path: it drops the old listeners, registers fresh ones
                // on a new manager, and returns without evaluating.
                if (msg.what == 1) {
                    if ( null != mLocationManager) {
                        mLocationManager.removeUpdates(m_listenerLocationPassive);
                        mLocationManager.removeUpdates(m_ListenerlocationNetwork);
                        mLocationManager.removeUpdates(m_listenerLocationGPS);

                        mLocationManager = null;
                    }

                    mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

                    if ( mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                            || mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                            )
                    {

                        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }

                        List<String> list = mLocationManager.getAllProviders();
                        for(int i=0; i< list.size(); i++) {
                            String provider = list.get(i);
                            if(LocationManager.PASSIVE_PROVIDER.equals( provider )){
                                mLocationManager.requestLocationUpdates(provider, 0, 0, m_listenerLocationPassive);
                            }else if(LocationManager.GPS_PROVIDER.equals( provider )) {
                                mLocationManager.requestLocationUpdates(provider, 0, 0, m_listenerLocationGPS);
                            }else if(LocationManager.NETWORK_PROVIDER.equals( provider )){
                                mLocationManager.requestLocationUpdates(provider, 0, 0, m_ListenerlocationNetwork);
                            }
                        }

                    }

                    // Message 0 comes back to this handler five seconds later and runs the
                    // evaluation.
                    m_handlerGPS.sendEmptyMessageDelayed(0, 5000);

                    return;
                }


                if (null != mProgressDlg) {
                    MntUtil.stopProgress(mProgressDlg);
                    mProgressDlg = null;
                }

                // When message 1 never ran, the manager is fetched here so the listeners can be
                // removed before evaluating.
                if( null == mLocationManager)
                {
                    mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                }

                mLocationManager.removeUpdates(m_listenerLocationPassive);
                mLocationManager.removeUpdates(m_ListenerlocationNetwork);
                mLocationManager.removeUpdates(m_listenerLocationGPS);

                // The fixes come from MntUtil.getLocations, not from the listeners. A null or
                // empty result skips to the no-location dialog at the end.
                ArrayList<Location> arrLocations = MntUtil.getLocations(mContext);
                if( null != arrLocations && arrLocations.size() > 0) {

                    for (Location location : arrLocations) {
                        MntLog.writeI(TAG, "Current Location ( Provider : " + location.getProvider() + " / latitude : " + location.getLatitude() + " / longitude : " + location.getLongitude() + " / Accurancy : " + location.getAccuracy() + " / Time : " + MntUtil.getTime(location.getTime()) + " )");
                    }

                    // A single fix from a mock provider rejects the whole attempt, even when other
                    // fixes are real.
                    boolean isMockProvider = false;
                    for(Location location : arrLocations) {
                        if( location.isFromMockProvider() )
                            isMockProvider = true;
                    }

                    if( isMockProvider )
                    {
                        MntLog.writeD(TAG, "MockProvider >> invalid location data");

                        if (null != mAlertDlg) {
                            mAlertDlg.dismiss();
                            mAlertDlg = null;
                        }

                        mAlertDlg = new AlertDialog.Builder(mContext, R.style.Theme_alert)
                                .setMessage(R.string.request_gps_value_release_request_unable_mock)
                                .setPositiveButton(R.string.common___ok, null).show();

                        return;
                    }

                    // Pick the most recent location
                    Location targetLocation = null;
                    for(Location location : arrLocations) {

                        if ( null == location)
                            continue;

                        if (targetLocation == null)
                            targetLocation = location;

                        if (targetLocation.getTime() < location.getTime()) {
                            targetLocation = location;
                        }
                    }

                    // A fix older than MntUtil.VALIABLE_LOCATION_TIME milliseconds is refused. For
                    // example, a fix taken 90000 ms ago is refused whenever that constant is below
                    // 90000, and the user sees the invalid-time message.
                    if( ( System.currentTimeMillis() - targetLocation.getTime() ) > MntUtil.VALIABLE_LOCATION_TIME )
                    {
                        MntLog.writeD(TAG, "Location time is invaild - " + MntUtil.getTime( targetLocation.getTime() ) );

                        if (null != mAlertDlg) {
                            mAlertDlg.dismiss();
                            mAlertDlg = null;
                        }

                        mAlertDlg = new AlertDialog.Builder(mContext, R.style.Theme_alert)
                                .setMessage(R.string.request_location_fail_invaild_time)
                                .setPositiveButton(R.string.common___ok, null).show();

                        return;
                    }

                    String minLocationName = null;
                    LocationInfo minLocation = null;
                    float distance = 0;
                    float minAccuracy = 0;

                    Location targetGPSLocation = null;

                    // Find the nearest company location
                    for(LocationInfo location : mCompanyLocationList ) {
                        // Each area becomes a Location built from its string latitude and
                        // longitude. A malformed coordinate makes Double.valueOf throw, which ends
                        // in the catch at the end of this handler.
                        targetGPSLocation = new Location( location.getName());
                        targetGPSLocation.setLatitude( Double.valueOf( location.getLatitude() ));
                        targetGPSLocation.setLongitude( Double.valueOf( location.getLongitude() ));
                        targetGPSLocation.setAccuracy( location.getAccuracy());

                        float distanceTemp = targetLocation.distanceTo(targetGPSLocation);

                        // A distance of 0 means that no area has been chosen yet, so the first
                        // area always wins and only nearer ones replace it. For example, areas at
                        // 120 m and 80 m give 80 m.
                        if( 0 == distance || distance > distanceTemp ) {
                            minLocationName = location.getName();
                            minLocation = location;

                            distance = distanceTemp;
                            // minAccuracy is the accuracy of the device fix, not of the area. It
                            // is the same value for every area, so it is only stored for the
                            // message.
                            minAccuracy = targetLocation.getAccuracy();
                        }
                    }

                    MntLog.writeI(TAG, "Min Distance name : " + minLocationName + " / " + distance + "m / " + targetLocation.getAccuracy() + "m" );

                    boolean isOutRange = false;
                    // Both branches apply the same test: out of range when distance is greater
                    // than fix accuracy plus area radius. For example, 250 m with 30 m accuracy
                    // and a 200 m radius gives 250 > 230, so check-out goes ahead; 220 m stays
                    // inside. Equality counts as inside.
                    if( LocationManager.NETWORK_PROVIDER.equals( targetLocation.getProvider() ) ) {
                        if( distance > (targetLocation.getAccuracy() + Integer.valueOf(minLocation.getRadius()).intValue() )) {
                            isOutRange = true;
                        } else {
                            MntLog.writeD(TAG, "Current Location Accuracy is faraway");
                        }
                    } else {
                        if( distance > (targetLocation.getAccuracy() + Integer.valueOf(minLocation.getRadius()).intValue() )) {
                            isOutRange = true;
                        } else {
                            MntLog.writeD(TAG, "Current Location Accuracy is faraway");
                        }
                    }

                    if( false == isOutRange) {
                        MntLog.writeD(TAG, targetGPSLocation.getProvider() + " distance to current Location - " + distance + "m" );

                        if (null != mAlertDlg) {
                            mAlertDlg.dismiss();
                            mAlertDlg = null;
                        }

                        // Inside the area, the message gives how far to move: |radius + accuracy −
                        // distance| metres. With a 200 m radius, 30 m accuracy and 150 m distance
                        // that is 80 m. This type uses the values computed in this evaluation.
                        if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW) {
                            String strLocationComment = minLocationName + " " + (getResources().getString(R.string.request_gps_value_release_in_area_comment_1));
                            strLocationComment += " " + Math.abs((int) (minLocation.getRadius() + minAccuracy - distance)) + getResources().getString(R.string.request_gps_value_release_in_area_comment_2) + "\n(오차범위 : " + ((int) minAccuracy) + "m)";

                            mAlertDlg = new AlertDialog.Builder(mContext, R.style.Theme_alert)
                                    .setMessage(strLocationComment)
                                    .setPositiveButton(R.string.common___retry,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    requestUpdateLocation();
                                                }
                                            }).setNeutralButton(R.string.common___setting, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            MntUtil.startActivityLocationSetting(mContext);
                                        }
                                    }).setNegativeButton(R.string.common___cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (null != mAlertDlg) {
                                                mAlertDlg.dismiss();
                                                mAlertDlg = null;
                                            }
                                        }
                                    }).show();
                        } else {
                            // Other types use the distance and accuracy that mHandlerCheckGPS
                            // stored on the LocationInfo in its latest run, not the values
                            // computed here. The figure can therefore differ from this evaluation.
                            String strLocationComment = "";

                            if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_LOTTE_CARD) {
                                strLocationComment = minLocation.getName() + " " + (mContext.getResources().getString(R.string.request_gps_value_release_in_area_comment_1_lotte))
                                        + " " + Math.abs((int) (minLocation.getRadius() + minLocation.getAccuracy() - minLocation.getDistance())) + (mContext.getResources().getString(R.string.request_gps_value_release_in_area_comment_2))
                                        + "\n(오차범위 : " + ((int) minLocation.getAccuracy()) + "m)";
                            } else if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC) {
                                MntLog.writeE(TAG, "minLocation.getName()=" + minLocation.getName());
                                strLocationComment = minLocation.getName() + "에서 약 " + Math.abs((int) (minLocation.getRadius() + minLocation.getAccuracy() - minLocation.getDistance())) + "미터 이동하신 후 다시 시도하시기 바랍니다.";
                            } else {
                                strLocationComment = minLocation.getName()
                                        + " " + (mContext.getResources().getString(R.string.request_gps_value_release_in_area_comment_1))
                                        + " " + Math.abs((int) (minLocation.getRadius() + minLocation.getAccuracy() - minLocation.getDistance())) + (mContext.getResources().getString(R.string.request_gps_value_release_in_area_comment_2))
                                        + "\n(오차범위 : " + ((int) minLocation.getAccuracy()) + "m)";
                            }

                            mAlertDlg = new AlertDialog.Builder(mContext, R.style.Theme_alert)
                                    .setMessage(strLocationComment)
                                    .setPositiveButton(R.string.common___retry,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    try {
                                                        // requestUpdateLocation closes the dialog opened
                                                        // here at once and opens its own, so a retry still
                                                        // ends with a single progress dialog.
                                                        mProgressDlg = MntUtil.startProgress(mContext, mRes.getString(R.string.request_gps_value_release_gps_receiving), mHandlerProgressCancel);
                                                        requestUpdateLocation();
                                                    } catch (NullPointerException e) {
                                                        if (null != mProgressDlg) {
                                                            MntUtil.stopProgress(mProgressDlg);
                                                            mProgressDlg = null;
                                                        }

                                                        MntLog.writeE(TAG, e);
                                                        MntUtil.sendToast(mContext, R.string.request_gps_value_release_gps_unuseful);
                                                    } catch (Exception e) {
                                                        if (null != mProgressDlg) {
                                                            MntUtil.stopProgress(mProgressDlg);
                                                            mProgressDlg = null;
                                                        }

                                                        MntLog.writeE(TAG, e);
                                                        MntUtil.sendToast(mContext, R.string.request_gps_value_release_gps_unuseful);
                                                    }
                                                }
                                            }).setNegativeButton(R.string.common___cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (null != mAlertDlg) {
                                                mAlertDlg.dismiss();
                                                mAlertDlg = null;
                                            }
                                        }
                                    }).show();
                        }

                        return;
                    }else {
                        // Outside the area, the out policy is applied locally first and then the
                        // check-out is requested. The set parsed in the existence check is not
                        // kept, and both branches send the same request.
                        String filePath = null;

                        if( Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC )
                        {
                            filePath = MntFile.getPath(mContext, "/Aegis/task/") + "rule_out.xml";
                            MntUtil.setLocalPolicy(mContext, (MntFile.getPath(mContext, "/Aegis/task/") + "rule_out.xml"));
                        }
                        else
                        {
                            filePath = MntFile.getPath(mContext, "/Aegis/task/") + "policy_out.xml";
                            MntUtil.setLocalPolicy(mContext, (MntFile.getPath(mContext, "/Aegis/task/") + "policy_out.xml"));
                        }

                        // Whether the out file exists or not, sendCommandRequestCheckOut is called
                        // and reads the policy id from the same path.
                        if (null != filePath && true == MntFile.exist(filePath)) {
                            MntXml.getPolicySet(MntFile.readFile(filePath));

                            sendCommandRequestCheckOut(minLocationName);
                        } else {
                            sendCommandRequestCheckOut(minLocationName);
                        }

                        return;
                    }
                }

                // Reached when no fix was available. The dialog offers a retry, the location
                // settings or cancel, with its own message for one agent type.
                MntLog.writeD(TAG, "getLocations >> Current location is null");

                if (null != mAlertDlg) {
                    mAlertDlg.dismiss();
                    mAlertDlg = null;
                }

                if( Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC )
                {
                    mAlertDlg = new AlertDialog.Builder(mContext, R.style.Theme_alert)
                            .setMessage(R.string.request_location_fail_invaild_kpic)
                            .setPositiveButton(R.string.common___retry,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            requestUpdateLocation();
                                        }
                                    }).setNeutralButton(R.string.common___setting, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    MntUtil.startActivityLocationSetting(mContext);
                                }
                            }).setNegativeButton(R.string.common___cancel, null).show();
                }
                else
                {
                    mAlertDlg = new AlertDialog.Builder(mContext, R.style.Theme_alert)
                            .setMessage(R.string.request_location_fail_invaild)
                            .setPositiveButton(R.string.common___retry,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            requestUpdateLocation();
                                        }
                                    }).setNeutralButton(R.string.common___setting, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    MntUtil.startActivityLocationSetting(mContext);
                                }
                            }).setNegativeButton(R.string.common___cancel, null).show();
                }
            } catch (Exception e) {
                // Any exception in the evaluation is logged and shown as a toast, and the progress
                // dialog is closed and cleared.
                MntLog.writeE(TAG, e);
                MntLog.writeE(TAG, mRes.getString(R.string.request_gps_value_release_request_unable));
                MntUtil.sendToast(mContext, R.string.request_gps_value_release_request_unable);
                MntUtil.stopProgress(mProgressDlg);
                mProgressDlg = null;
            }
        }
    };

    /**
     * The areas with their measured distances from the latest early check, sorted. The list is
     * rebuilt on every mHandlerCheckGPS message.
     */
    ArrayList<LocationInfo> arrResultLocation = null;
    /**
     * Early check, run at 3 s and 4.5 s into an attempt. It reloads the areas, measures each from
     * the first fix of MntUtil.getLocations and, if the chosen area contains the device, cancels
     * the attempt and explains how far to move. When the device is outside, it only hides
     * mTvDescriptions and leaves the 10 s evaluation to decide.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandlerCheckGPS = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Context context = null;
            try {
                context = (Context) msg.obj;

                arrResultLocation = new ArrayList<LocationInfo>();

                {
                    // Clearing the list makes the following check always true. The areas are
                    // re-read from location_info.xml on every message, and the static list is
                    // replaced with fresh objects.
                    mCompanyLocationList = null;
                }

                if (null == mCompanyLocationList || 0 == mCompanyLocationList.size()) {
                    String strInfopath = MntFile.getPath(mContext, "/Aegis/task/location_info.xml");

                    if (MntFile.exist(strInfopath)) {
                        String strInfoXml = MntFile.readFile(strInfopath);
                        mCompanyLocationList = MntXml.getLocation(strInfoXml);
                    }

                    // When the file is missing or has no entries, it is deleted and the user is
                    // offered to request location data from ServiceAEGIS.
                    if (null == mCompanyLocationList || mCompanyLocationList.size() == 0) {
                        MntFile.delete(strInfopath);

                        if (null != mAlertDlg) {
                            mAlertDlg.dismiss();
                            mAlertDlg = null;
                        }
                        mAlertDlg = new AlertDialog.Builder(mContext, R.style.Theme_alert).setCancelable(false).setMessage(R.string.request_gps_value_release_gps_data_null)
                                .setPositiveButton(R.string.common___ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent();
                                        intent.setAction("com.talsara.aegis.AEGIS_ACTION_REQUEST_LOCATION");

                                        ServiceAEGIS.runIntentInService(mContext, intent);

                                        if (null != mAlertDlg) {
                                            mAlertDlg.dismiss();
                                            mAlertDlg = null;
                                        }
                                    }
                                }).setNegativeButton(R.string.common___cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (null != mAlertDlg) {
                                            mAlertDlg.dismiss();
                                            mAlertDlg = null;
                                        }
                                    }
                                }).show();

                        return;
                    }
                }

                // msg.obj is the context that requestUpdateLocation put into the message, and it
                // is used for the location lookup.
                ArrayList<Location> arrLocations = MntUtil.getLocations(context);

                // No fix yet: the whole attempt is cancelled through mHandlerProgressCancel, which
                // also removes the 10 s evaluation, and a retry is offered.
                if( null == arrLocations || arrLocations.isEmpty() )
                {
                    mHandlerProgressCancel.sendEmptyMessage(0);

                    if (mHandlerCheckGPS.hasMessages(1011) == true)
                    {
                        mHandlerCheckGPS.removeMessages(1011);
                    }
                    if (mHandlerCheckGPS.hasMessages(1012) == true)
                    {
                        mHandlerCheckGPS.removeMessages(1012);
                    }

                    MntLog.writeD(TAG, "getLocations >> Current location is null");

                    if (null != mAlertDlg) {
                        mAlertDlg.dismiss();
                        mAlertDlg = null;
                    }

                    if( Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC )
                    {
                        mAlertDlg = new AlertDialog.Builder(mContext, R.style.Theme_alert)
                                .setMessage(R.string.request_location_fail_invaild_kpic)
                                .setPositiveButton(R.string.common___retry,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                requestUpdateLocation();
                                            }
                                        }).setNeutralButton(R.string.common___setting, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        MntUtil.startActivityLocationSetting(mContext);
                                    }
                                }).setNegativeButton(R.string.common___cancel, null).show();
                    }
                    else
                    {
                        mAlertDlg = new AlertDialog.Builder(mContext, R.style.Theme_alert)
                                .setMessage(R.string.request_location_fail_invaild)
                                .setPositiveButton(R.string.common___retry,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                requestUpdateLocation();
                                            }
                                        }).setNeutralButton(R.string.common___setting, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        MntUtil.startActivityLocationSetting(mContext);
                                    }
                                }).setNegativeButton(R.string.common___cancel, null).show();
                    }

                    return;
                }

                Location targetLocation = null;

                // Every area is measured from arrLocations.get(0) only. The distance, truncated to
                // whole metres, and the fix's accuracy are stored on the LocationInfo itself, and
                // m_handlerGPS reads them later for its message.
                for (LocationInfo LocationInfo : mCompanyLocationList) {
                    targetLocation = new Location(LocationInfo.getName());
                    targetLocation.setLatitude(Double.valueOf(LocationInfo.getLatitude()));
                    targetLocation.setLongitude(Double.valueOf(LocationInfo.getLongitude()));
                    targetLocation.setAccuracy(arrLocations.get(0).getAccuracy());
                    LocationInfo.setDistance((int) (arrLocations.get(0).distanceTo(targetLocation)));
                    LocationInfo.setAccurancy(arrLocations.get(0).getAccuracy());
                    arrResultLocation.add(LocationInfo);
                }

                // The list is sorted with FragmentRequestOutPolicy.DescendingObj, and element 0 of
                // the result is the area tested next.
                FragmentRequestOutPolicy.DescendingObj compair = new FragmentRequestOutPolicy.DescendingObj();

                Collections.sort(arrResultLocation, compair);

                boolean isOutRange = false;
                // Inside when distance is strictly below radius plus accuracy, so equality counts
                // as outside here, while m_handlerGPS counts it as inside. For example, 180 m with
                // a 200 m radius and 25 m accuracy gives 180 < 225, so the device is inside.
                if(arrResultLocation.get(0).getDistance() < (arrResultLocation.get(0).getRadius() + arrResultLocation.get(0).getAccuracy())) {
                    isOutRange = false;
                } else {
                    isOutRange = true;
                }

                if (true == isOutRange) {
                    try {
                        MntLog.writeD(TAG, "isOutRange");
                        mTvDescriptions.setVisibility(View.INVISIBLE);
                    } catch (NullPointerException e) {
                        MntLog.writeE(TAG, e);
                    } catch (Exception e) {
                        MntLog.writeE(TAG, e);
                    }
                } else {
                    MntLog.writeD(TAG, "inRange");

                    // Inside: the attempt is cancelled so the 10 s evaluation never sends a
                    // check-out, and then the distance to move is shown.
                    mHandlerProgressCancel.sendEmptyMessage(0);

                    if (mHandlerCheckGPS.hasMessages(1011) == true)
                        mHandlerCheckGPS.removeMessages(1011);
                    if (mHandlerCheckGPS.hasMessages(1012) == true)
                        mHandlerCheckGPS.removeMessages(1012);

                    if (null != mProgressDlg) {
                        MntUtil.stopProgress(mProgressDlg);
                        mProgressDlg = null;
                    }

                    MntLog.writeD(TAG, targetLocation.getProvider() + " distance to current Location - " + arrResultLocation.get(0).getDistance() + "m");

                    String strLocationComment;
                    if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC) {
                        MntLog.writeE(TAG, "arrResultLocation.get(idx).getName()=" + arrResultLocation.get(0).getName());
                        strLocationComment = arrResultLocation.get(0).getName() + "에서 약 " + Math.abs((int) (arrResultLocation.get(0).getRadius() + arrResultLocation.get(0).getAccuracy() - arrResultLocation.get(0).getDistance())) + "미터 이동하신 후 다시 시도하시기 바랍니다.";
                    } else {
                        strLocationComment = arrResultLocation.get(0).getName()
                                + " " + (context.getResources().getString(R.string.request_gps_value_release_in_area_comment_1))
                                + " " + Math.abs((int) (arrResultLocation.get(0).getRadius() + arrResultLocation.get(0).getAccuracy() - arrResultLocation.get(0).getDistance())) + (context.getResources().getString(R.string.request_gps_value_release_in_area_comment_2))
                                + "\n(오차범위 : " + ((int) arrResultLocation.get(0).getAccuracy()) + "m)";
                    }

                    // This dialog is not stored in mAlertDlg and cannot be cancelled by Back.
                    // Retry starts a new attempt, and cancel only closes it.
                    new AlertDialog.Builder(mContext, R.style.Theme_alert).setMessage(strLocationComment).setCancelable(false)
                            .setPositiveButton(R.string.common___retry, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        mProgressDlg = MntUtil.startProgress(mContext, mRes.getString(R.string.request_gps_value_release_gps_receiving), mHandlerProgressCancel);

                                        requestUpdateLocation();
                                    } catch (NullPointerException e) {
                                        if (null != mProgressDlg) {
                                            MntUtil.stopProgress(mProgressDlg);
                                            mProgressDlg = null;
                                        }

                                        MntLog.writeE(TAG, e);
                                        MntUtil.sendToast(mContext, R.string.request_gps_value_release_gps_unuseful);
                                    } catch (Exception e) {
                                        if (null != mProgressDlg) {
                                            MntUtil.stopProgress(mProgressDlg);
                                            mProgressDlg = null;
                                        }

                                        MntLog.writeE(TAG, e);
                                        MntUtil.sendToast(mContext, R.string.request_gps_value_release_gps_unuseful);
                                    }
                                }
                            }).setNegativeButton(R.string.common___cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
                }

            } catch (NullPointerException e) {
                MntLog.writeE(TAG, e);
                MntLog.writeE(TAG, context.getResources().getString(R.string.request_gps_value_release_request_unable));
            } catch (Exception e) {
                MntLog.writeE(TAG, e);
                MntLog.writeE(TAG, context.getResources().getString(R.string.request_gps_value_release_request_unable));
            }
        }
    };

    /**
     * Ends a location attempt: closes progress, removes every message the attempt scheduled (0, 1
     * and 1002 on m_handlerGPS; 1011 and 1012 on mHandlerCheckGPS) and unregisters the listeners.
     * It is passed to MntUtil.startProgress and is also sent directly by mHandlerCheckGPS.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandlerProgressCancel = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            try {
                if (null != mProgressDlg) {
                    MntUtil.stopProgress(mProgressDlg);
                    mProgressDlg = null;
                }

                // removeMessages is harmless when nothing is pending, so the hasMessages guards
                // only avoid a needless call.
                if (m_handlerGPS.hasMessages(1002) == true)
                    m_handlerGPS.removeMessages(1002);
                if (m_handlerGPS.hasMessages(0) == true)
                    m_handlerGPS.removeMessages(0);
                if (m_handlerGPS.hasMessages(1) == true)
                    m_handlerGPS.removeMessages(1);

                if (mHandlerCheckGPS.hasMessages(1011) == true)
                    mHandlerCheckGPS.removeMessages(1011);
                if (mHandlerCheckGPS.hasMessages(1012) == true)
                    mHandlerCheckGPS.removeMessages(1012);

                if( null != mLocationManager )
                {
                    mLocationManager.removeUpdates(m_listenerLocationPassive);
                    mLocationManager.removeUpdates(m_ListenerlocationNetwork);
                    mLocationManager.removeUpdates(m_listenerLocationGPS);
                }
            } catch (Exception e) {
                MntLog.writeE(TAG, e);
            }
        }
    };

    /**
     * Handles the policy-list result broadcast. An intent without an action or without the sender
     * extra is ignored. An accepted intent closes the refresh progress dialog before anything
     * else.
     */
    private BroadcastReceiver m_receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (null == action)
                    return;

                // onOptionsItemSelected adds the sender extra to its service requests, so results
                // sent for those requests pass this check.
                if ( null == intent.getStringExtra("extra_broadcast_sender") )
                    return;

                MntLog.writeI(TAG, "<<<<< RECEIVE INTENT: " + action);

                if (null != mProgressDlg) {
                    MntUtil.stopProgress(mProgressDlg);
                    mProgressDlg = null;
                }

                if ("com.talsara.aegis.GET_POLICY_LIST_BY_SERVER".equals(action)) {
                    String message = "";

                    String returnCode = intent.getStringExtra("extra_return_code");

                    // Return code "1" is success. Anything else leaves message empty, which later
                    // becomes the failure text.
                    if (String.valueOf(1).equals(returnCode)) {
                        MntData.PolicySet policyset = intent.getParcelableExtra("extra_policy_set");

                        // sortPolicy returns null for a missing set or list. The field accesses
                        // that follow then throw, and the catch shows the failure text.
                        mPolicySet = sortPolicy(policyset);

                        if (Agent.getAgentPolicyType() == Agent.AGENT_POLICY_TYPE_MDM_FULL_SPEC
                                || Agent.getAgentPolicyType() == Agent.AGENT_POLICY_TYPE_MDM
                        ) {
                            // Without the list view, because it was never inflated or was already
                            // cleared, the result is dropped and the description stays as it was.
                            if (mListview == null)
                                return;

                            PolicyListAdapter policyAdapter = null;

                            // Two agent types show the enterprise-app policies read fresh from the
                            // policy file instead of the set in the broadcast.
                            if( Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_FSS || Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_TALSARA_V_STORE )
                            {
                                mPolicySet = MntXml.getEnterpriseAppPolicySet(MntFile.readFile(Agent.getAgentPolicyFilePath(mContext)));

                                mBtnStateDesc.setText(mRes.getString(R.string.policy___description));

                                policyAdapter = new PolicyListAdapter(mContext, R.layout.layout_list_policy, mPolicySet.m_policyList);
                                mListview.setAdapter(policyAdapter);
                            }
                            else if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_COMMON || Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_TALSARA_MDM
                                || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_HIDEA
                                || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_LOTTE_CARD || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KAI || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_TIME_TECH )
                            {
                                // A group of types gets the same state-button handling as in
                                // onCreateView, with 2100 as the restricted state.
                                if ("2100".equals(mPolicySet.m_type))
                                {
                                    mIvDeny.setVisibility(View.VISIBLE);
                                    if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KAI) {
                                        mProgressDeny.setVisibility(View.GONE);
                                    } else {
                                        mProgressDeny.setVisibility(View.VISIBLE);
                                    }

                                    mBtnStateDesc.setText(R.string.request_gps_value_release);
                                }
                                else
                                {
                                    mIvDeny.setVisibility(View.INVISIBLE);
                                    if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KAI) {
                                        mProgressDeny.setVisibility(View.GONE);
                                    } else {
                                        mProgressDeny.setVisibility(View.INVISIBLE);
                                    }

                                    if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_TIME_TECH)
                                    {
                                        mBtnStateDesc.setText(R.string.policy_request_secure_policy_ss);
                                    }
                                    else
                                    {
                                        mBtnStateDesc.setText(R.string.policy_request_secure_policy);
                                    }
                                }

                                policyAdapter = new PolicyListAdapter(mContext, R.layout.layout_list_policy, mPolicySet.m_policyList);
                                mListview.setAdapter(policyAdapter);
                            }
                            else
                            {
                                // Any other MDM-type agent shows only the description label and
                                // the full sorted list.
                                mBtnStateDesc.setText(R.string.policy___description);

                                policyAdapter = new PolicyListAdapter(getContext(), R.layout.layout_list_policy, mPolicySet.m_policyList);
                                mListview.setAdapter(policyAdapter);
                            }

                            message = mPolicySet.m_name;
                            mTvDescription.setText(message);
                        } else {
                            // Gate-style policy types update the deny state from allowCamera in
                            // the broadcast set, and the set's name becomes the description.
                            for (MntData.Policy policy : mPolicySet.m_policyList) {
                                if ("allowCamera".equals(policy.m_key)) {
                                    if ("0".equals(policy.m_value)) {
                                        mIvDeny.setVisibility(View.VISIBLE);

                                        if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KAI) {
                                            mProgressDeny.setVisibility(View.GONE);
                                        } else {
                                            mProgressDeny.setVisibility(View.VISIBLE);
                                        }

                                        if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_COMMON || Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_FSEC
                                            || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_HIDEA || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_LOTTE_CARD
                                            || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW  || Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_TALSARA_V_GATE
                                            || Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_TALSARA_V_STORE || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KAI
                                            || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_TIME_TECH || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_DYNAMIC_DESIGN
                                            || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_ISH || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_NAVIS
                                            || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CJ4DPLEX || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_YKK
                                            || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_WOORICREDIT)
                                            mBtnStateDesc.setText(mRes.getString(R.string.request_gps_value_release));
                                        else {
                                            if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC) {
                                                mTvDescriptions.setVisibility(View.VISIBLE);
                                                mTvDescriptions.setText(mRes.getString(Agent.getAgentBranchName()) + mRes.getString(R.string.policy_camera_deny_desc_kpic));
                                                mBtnStateDesc.setText("퇴실 신청");
                                            } else {
                                                mBtnStateDesc.setText(mRes.getString(Agent.getAgentBranchName()) + " " + mRes.getString(R.string.policy_camera_deny_desc));
                                            }
                                        }
                                    } else {
                                        // With the camera allowed, a group of agent types always
                                        // shows the released state. For the others, an m_type of
                                        // 2100 still shows the restricted state.
                                        if (Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_FSEC || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC
                                                || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW  || Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_TALSARA_V_GATE
                                                || Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_TALSARA_V_STORE ) {
                                            mIvDeny.setVisibility(View.INVISIBLE);

                                            if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KAI) {
                                                mProgressDeny.setVisibility(View.GONE);
                                            } else {
                                                mProgressDeny.setVisibility(View.INVISIBLE);
                                            }

                                            if (Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_FSEC) {
                                                mBtnStateDesc.setText(mRes.getString(R.string.policy_request_secure_policy_ss));
                                            } else {
                                                mBtnStateDesc.setText(mRes.getString(R.string.policy_request_secure_policy_amore));
                                            }
                                        } else if ("2100".equals(mPolicySet.m_type)) {
                                            mIvDeny.setVisibility(View.VISIBLE);

                                            if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KAI) {
                                                mProgressDeny.setVisibility(View.GONE);
                                            } else {
                                                mProgressDeny.setVisibility(View.VISIBLE);
                                            }

                                            mBtnStateDesc.setText(R.string.request_gps_value_release);
                                        } else {
                                            mIvDeny.setVisibility(View.INVISIBLE);

                                            if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KAI) {
                                                mProgressDeny.setVisibility(View.GONE);
                                            } else {
                                                mProgressDeny.setVisibility(View.INVISIBLE);
                                            }

                                            if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_LOTTE_CARD || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CSI
                                                || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_TIME_TECH
                                            ) {
                                                mBtnStateDesc.setText(R.string.policy_request_secure_policy_ss);
                                            } else {
                                                mBtnStateDesc.setText(R.string.policy_request_secure_policy);
                                            }
                                        }
                                    }
                                }
                            }

                            message = mPolicySet.m_name;
                        }
                    } else {
                        MntLog.writeE(TAG, "[" + TAG + "] AEGIS_ACTION_GET_POLICY_LIST_BY_SERVER - returnCode not success (" + returnCode + ")");
                    }

                    // An empty set name and a failed request both end with the request-failure
                    // text.
                    if (null == message || message.equals("")) {
                        message = getResources().getString(R.string.popup___policy_request_fail);
                        MntLog.writeE(TAG, "message is null");
                    }

                    mTvDescription.setText(message);
                } else if ("com.talsara.aegis.AEGIS_ACTION_REPORT_DEVICE_INFO_RESULT".equals(action)) {

                }
            } catch (Exception e) {
                MntLog.writeE(TAG, e);
                if (mTvDescription != null)
                    mTvDescription.setText(R.string.popup___policy_request_fail);
            }
        }
    };


    /**
     * Runs on the UI thread through mTvTime.post and writes the current time as formatted by
     * MntUtil.getTime.
     */
    final Runnable m_display_run = new Runnable() {
        public void run() {
            try
            {
                String timePolicyCheckIn = MntUtil.getTime( MntUtil.getTime(System.currentTimeMillis()));
                mTvTime.setText(timePolicyCheckIn);
            }
            catch ( Exception e )
            {
                MntLog.writeE(TAG, e);
            }
        }
    };

    /**
     * Same as m_display_run, with the millisecond format from MntUtil.getTimeMil.
     */
    final Runnable m_display_run_ss = new Runnable() {
        public void run() {
            try
            {
                String timePolicyCheckIn = MntUtil.getTimeMil( MntUtil.getTimeMil(System.currentTimeMillis()));
                mTvTime.setText(timePolicyCheckIn);
            }
            catch ( Exception e )
            {
                MntLog.writeE(TAG, e);
            }
        }
    };

    /**
     * One timer shared by both clocks. A non-null value means a clock is running, so whichever
     * start method runs first keeps running until stopTimer.
     */
    private Timer m_timer = null;

    /**
     * Runs on the Timer's own thread, so it only posts the text update to the view instead of
     * touching the view directly.
     */
    class timeTask extends TimerTask {
        @Override
        public void run() {
            try
            {
                mTvTime.post(m_display_run);
            }
            catch ( Exception e )
            {
                MntLog.writeE(TAG, e);
            }
        }
    };

    /**
     * Shows the time at once, then lets timeTask refresh it every 200 ms starting after 1 s, that
     * is five updates a second.
     */
    public void startTimer() {
        try
        {
            MntLog.writeD(TAG, "startTimer()");

            if (m_timer == null) {
                String timePolicyCheckIn = MntUtil.getTime( MntUtil.getTime(System.currentTimeMillis()));
                mTvTime.setText(timePolicyCheckIn);

                m_timer = new Timer();
                // The first run comes after a 1000 ms delay, and each later run follows 200 ms
                // after the previous one was scheduled.
                m_timer.schedule(new timeTask(), 1000, 200);
            }
        }
        catch ( Exception e )
        {
            MntLog.writeE(TAG, e);
        }
    }

    class timeTask_ss extends TimerTask {
        @Override
        public void run() {
            try
            {
                mTvTime.post(m_display_run_ss);
            }
            catch ( Exception e )
            {
                MntLog.writeE(TAG, e);
            }
        }
    };

    /**
     * Same as startTimer but with the millisecond format. It runs first after 10 ms and then every
     * 10 ms, about 100 posts a second.
     */
    public void startTimer_SeoulS() {
        try
        {
            MntLog.writeD(TAG, "startTimer()");

            if (m_timer == null) {
                String timePolicyCheckIn = MntUtil.getTimeMil(MntUtil.getTimeMil(System.currentTimeMillis()));
                mTvTime.setText(timePolicyCheckIn);

                m_timer = new Timer();
                // A 10 ms period matches the millisecond format shown in the view.
                m_timer.schedule(new timeTask_ss(), 10, 10);
            }
        }
        catch ( Exception e )
        {
            MntLog.writeE(TAG, e);
        }
    }

    /**
     * Stops whichever clock is running, so either start method can create a new timer afterwards.
     */
    public void stopTimer() {
        try
        {
            MntLog.writeD(TAG, "stopTimer()");

            if (m_timer != null) {
                // purge only removes cancelled tasks from the queue. cancel then stops the timer
                // thread after any run in progress.
                m_timer.purge();
                m_timer.cancel();
                m_timer = null;
            }
        }
        catch ( Exception e )
        {
            MntLog.writeE(TAG, e);
        }
    }

    /**
     * POSTs the XML from MntXml.getXmlRequestPolicyCheckIn to the URL stored in EnrollmentInfo.
     * The reply arrives in m_handlerHttp as 5001 and may be saved as policy_in.xml.
     */
    private void sendCommandRequestPolicyCheckIn(Context context, String tag)
    {
        String msg = MntXml.getXmlRequestPolicyCheckIn(context);

        // The URL defaults to null when enrollment stored none, and the request is still handed to
        // MntHttp.
        String url = mDB.getValue("EnrollmentInfo", "server_mdm_request", null);

        MntHttp.HttpData httpData = new MntHttp.HttpData(5001, url, "POST", msg, m_handlerHttp, tag);

        MntHttp mntHttp = new MntHttp();
        mntHttp.request(httpData);
    }

    /**
     * Same as the check-in POST with the check-out XML. The reply arrives as 5002 and may be saved
     * as policy_out.xml.
     */
    private void sendCommandRequestPolicyCheckOut(Context context, String tag)
    {
        String msg = MntXml.getXmlRequestPolicyCheckOut(context);

        String url = mDB.getValue("EnrollmentInfo", "server_mdm_request", null);

        MntHttp.HttpData httpData = new MntHttp.HttpData(5002, url, "POST", msg, m_handlerHttp, tag);

        MntHttp mntHttp = new MntHttp();
        mntHttp.request(httpData);
    }

    /**
     * Copies the set without reordering: header fields and policies keep their original order. For
     * the full-spec MDM and MDM policy types, if the policy file holds enterprise-app policies, a
     * separator row with only m_tag set is appended, followed by those policies. The list click
     * handler ignores the tagged row. A null set or a null policy list returns null.
     */
    private MntData.PolicySet sortPolicy(MntData.PolicySet sourcePolicySet)
    {
        MntData.PolicySet targetPolicySet = new MntData.PolicySet();

        if( null == sourcePolicySet )
            return null;

        try
        {
            targetPolicySet.m_id = sourcePolicySet.m_id;
            targetPolicySet.m_name = sourcePolicySet.m_name;
            targetPolicySet.m_commandId = sourcePolicySet.m_commandId;
            targetPolicySet.m_taskId = sourcePolicySet.m_taskId;
            targetPolicySet.m_sender = sourcePolicySet.m_sender;
            targetPolicySet.m_time = sourcePolicySet.m_time;
            targetPolicySet.m_type = sourcePolicySet.m_type;

            // A set without a policy list yields null rather than an empty copy, so callers must
            // handle null.
            if ( null == sourcePolicySet.m_policyList)
                return null;

            for(int i=0; i < sourcePolicySet.m_policyList.size(); i++) {
                MntData.Policy srcPolicy = sourcePolicySet.m_policyList.get(i);
                targetPolicySet.m_policyList.add(srcPolicy);
            }

            // Example: three source policies and two enterprise-app policies in the file give 3 +
            // 1 separator + 2 = 6 rows. With no enterprise-app policies, no separator is added.
            if( Agent.getAgentPolicyType() == Agent.AGENT_POLICY_TYPE_MDM_FULL_SPEC
                || Agent.getAgentPolicyType() == Agent.AGENT_POLICY_TYPE_MDM
            )
            {
                String policyFilePath = Agent.getAgentPolicyFilePath(mContext);

                if (null != policyFilePath && MntFile.exist(policyFilePath)) {
                    MntData.PolicySet enterpriseAppPolicySet = MntXml.getEnterpriseAppPolicySet(MntFile.readFile(policyFilePath));

                    if (enterpriseAppPolicySet.m_policyList.size() > 0) {
                        // The separator carries only the tag, so its key and value stay unset and
                        // the row tap handler returns before looking at them.
                        MntData.Policy grade = new MntData.Policy();
                        grade.m_tag = "tag_enterprise_policy";

                        targetPolicySet.m_policyList.add(grade);

                        for (MntData.Policy policy : enterpriseAppPolicySet.m_policyList) {
                            targetPolicySet.m_policyList.add(policy);
                        }
                    }
                } else {
                    MntLog.writeE(TAG, "policy path invalid");
                }
            }
        }
        catch (Exception e)
        {
            MntLog.writeE(TAG, e);
        }

        return targetPolicySet;
    }
}
