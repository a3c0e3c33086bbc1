/*
 * Lets a user ask for gate check-out in one of two ways, by a sound QR code or by the device
 * location, and then sends a gate request to the server. On the location path, requsetLocationOut
 * shows a confirm dialog and then m_handlerGPS runs: what 1 refreshes the location listeners and
 * what 0 checks the fix against the company location list before sendRequestGateOut runs. On the
 * sound QR path, requsetSountQROut starts recording through m_handlerStartRecord, and the
 * broadcast receiver passes a matching code to m_handlerReceiveMessage and then
 * m_handlerReceiveOut. Server replies come back to m_handlerHttp and are routed by command id.
 * Most state is held in static fields shared by all instances, so onResume and initView reload it
 * and onDestroy clears part of it.
 */
package com.talsara.aegis.agent;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.constant.LocationInfo;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.lib.LibGDA;
import com.talsara.aegis.lib.LibSoundQR;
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

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Every field except the handlers, the receiver and showActionItems is static, so two live
 * instances would overwrite each other's context, views and progress dialog.
 */
public class FragmentRequestCheckOutSQRnGPS extends Fragment
{
    public static final String TAG = FragmentRequestCheckOutSQRnGPS.class.getSimpleName();

    /**
     * One progress dialog is shared by both check-out paths and every handler. Each step that
     * opens a new one first stops the old one and sets the field to null, so a stale dialog is not
     * left on screen.
     */
    private static ProgressDialog mProgressDlg = null;
    /**
     * Context, resources and database are reloaded in onResume, initView and onCreateView, and set
     * to null in onDestroy. Code that runs from a delayed handler message after onDestroy will
     * find them null.
     */
    private static Context        mContext     = null;
    private static Resources      mRes         = null;
    private static MntDB          mDB          = null;

    private static Toolbar     mToolbar;
    private static RelativeLayout mRlSoundQR;
    private static RelativeLayout mRlGPS;
    private static Button      mBtnCheckOutGPS;
    private static Button      mBtnCheckOutSoundQR;
    private static TextView    mTvDesc;

    /**
     * Kept so that receiveCommandRequestGateOut can remove this fragment after the gate server
     * accepts the check-out.
     */
    private static FragmentManager mFragmentManager = null;
    /**
     * Filled by requsetLocationOut from location_info.xml before any GPS evaluation is scheduled,
     * and read later by the what 0 branch of m_handlerGPS to find the nearest company location.
     */
    private static ArrayList<LocationInfo> mCompanyLocationList;

    /**
     * Plain factory with no arguments, so the fragment carries no saved state of its own.
     */
    public static FragmentRequestCheckOutSQRnGPS newInstance()
    {
        return new FragmentRequestCheckOutSQRnGPS();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        MntLog.writeD(TAG, TAG + " create");
        super.onCreate(savedInstanceState);

        // Needed so that the framework calls onPrepareOptionsMenu for this fragment, where the
        // shared toolbar actions are hidden.
        setHasOptionsMenu(true);

        try
        {
            // Listens only for the sound QR id broadcast. The receiver lives from onCreate until
            // the matching unregister in onDestroy, so codes heard while the fragment is paused
            // still reach it.
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.talsara.soundqr.service.app.SOUNDQR_ID");

            // Registered on the host activity, not on the fragment context, so onDestroy must
            // unregister on the same activity. A second registration without unregistering would
            // deliver each broadcast twice.
            getActivity().registerReceiver(m_receiver, filter);
        }
        catch (Exception e)
        {
            MntLog.writeE(TAG, e);
        }
    }

    @Override
    public void onResume()
    {
        MntLog.writeD(TAG, TAG + " resume");
        super.onResume();

        try
        {
            // The fields are static and onDestroy sets them to null, so they are refreshed here
            // each time the fragment comes back to the foreground.
            mContext = getContext();
            mRes     = getContext().getResources();
            mDB      = MntDB.getInstance(mContext);
        }
        catch (Exception e)
        {
            MntLog.writeE(TAG, e);
        }
    }

    @Override
    public void onPause()
    {
        MntLog.writeD(TAG, TAG + " pause");
        super.onPause();

        try
        {
        	// Pausing cancels any check-out still in progress: the dialog is closed, and both
        	// pending GPS steps (what 1 refresh, what 0 evaluate) are removed so no evaluation or
        	// dialog fires in the background.
        	if (null != mProgressDlg)
            {
                MntUtil.stopProgress(mProgressDlg);
                mProgressDlg = null;
            }

            if (m_handlerGPS.hasMessages(0))
                m_handlerGPS.removeMessages(0);

            if (m_handlerGPS.hasMessages(1))
                m_handlerGPS.removeMessages(1);

            // Recording is stopped on pause, so the user has to tap the sound QR button again
            // after coming back.
            LibSoundQR.stopRecord(getContext());
        }
        catch (Exception e)
        {
            MntLog.writeE(TAG, e);
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        MntLog.writeD(TAG, TAG + " onDetach");
    }

    @Override
    public void onDestroy()
    {
        MntLog.writeD(TAG, TAG + " destroy");
        super.onDestroy();

        try
        {
            // Only some static fields are cleared here. mProgressDlg, mFragmentManager, the
            // layouts and the location manager keep their values until the next instance
            // overwrites them.
            mContext = null;
            mRes = null;
            mDB = null;
            mBtnCheckOutGPS = null;
            mBtnCheckOutSoundQR = null;
            mTvDesc = null;

            // Recording is stopped again in case onPause was skipped, and then the receiver
            // registered in onCreate is removed.
            LibSoundQR.stopRecord(getContext());
            getActivity().unregisterReceiver(m_receiver);
        }
        catch (Exception e)
        {
            MntLog.writeE(TAG, e);
        }
    }

    private void initView(View view)
    {
        try
        {
            // Loads the shared statics again because onCreateView can run before onResume on a
            // fresh instance.
            mRes = getResources();
            mContext = getContext();
            mDB = MntDB.getInstance(getContext());
            // Uses the manager that holds this fragment, so the later remove(this) transaction
            // runs on the right back stack.
            mFragmentManager = getFragmentManager();

            mRlSoundQR = view.findViewById(R.id.rlSoundQR);
            mRlGPS = view.findViewById(R.id.rlGPS);
            mBtnCheckOutGPS = (Button) view.findViewById(R.id.btnGPS);
            // Both buttons share m_onClickListener, which tells them apart by view id.
            mBtnCheckOutGPS.setOnClickListener(m_onClickListener);

            mBtnCheckOutSoundQR = (Button) view.findViewById(R.id.btnSoundQR);
            mBtnCheckOutSoundQR.setOnClickListener(m_onClickListener);

            mTvDesc = (TextView) view.findViewById(R.id.tvDescription);
            mTvDesc.setText(R.string.check_out_policy_request_comment);
        }
        catch (Exception e)
        {
            MntLog.writeE(TAG, e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflated without attaching; the fragment manager adds the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_request_check_out, container, false);

        try
        {
            mDB = MntDB.getInstance(getContext());
            initView(view);
        }
        catch (Exception e)
        {
            MntLog.writeE(TAG, e);
        }

        return view;
    }


    /**
     * Shows action items on toolbar if true
     * @param showActionItems
     */
    public void showActionItems(boolean showActionItems)
    {
        this.showActionItems = showActionItems;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
        // The toolbar menu is owned by the host activity, and this screen hides all ten of these
        // shared actions. findItem returns null for an id the menu lacks, so each id must exist in
        // the inflated menu.
        menu.findItem(R.id.action_refresh_policy).setVisible(false);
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
     * Handles the reply to command 3002 (gate out) from either path. An HTTP 200 counts as success
     * whatever the body says: the user gets a toast, the local policy is set and the fragment
     * removes itself. Any other status is logged with its code.
     */
    private void receiveCommandRequestGateOut(int responseCode, final String responseBody)
    {
        String  log     = null;
        boolean bResult = false;

        // Only the HTTP status is checked here, unlike receiveCommandRequestRelease, which also
        // parses a responseCode element from the body.
        if (200 != responseCode) {
            bResult = false;
            log     = String.valueOf(responseCode);
        } else bResult = true;

        if (bResult)
        {
            // One agent type uses rule_out.xml as its check-out policy and all others use
            // policy_out.xml, both under /Aegis/task/. The same rule appears in
            // m_handlerReceiveOut and m_handlerGPS.
            MntUtil.sendToast(mContext, R.string.request_release_success);
            if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC)
                MntUtil.setLocalPolicy(mContext, MntFile.getPath(mContext, "/Aegis/task/") + "rule_out.xml");
            else MntUtil.setLocalPolicy(mContext, MntFile.getPath(mContext, "/Aegis/task/") + "policy_out.xml");

            // Uses the manager stored in initView; the transaction is committed without going onto
            // the back stack.
            mFragmentManager.beginTransaction().remove(this).commit();
        }
        else
        {
            if ("11202".equals(null))
            {
                MntUtil.startActivityHome(mContext);

                Intent intent = new Intent();
                intent.setAction("com.talsara.aegis.AEGIS_ACTION_RELEASE");
                ServiceAEGIS.runIntentInService(mContext, intent);
                MntUtil.removeActivityAll();
            }

            // Logs the failure with the HTTP status in brackets, for example "[500]".
            MntLog.writeE(TAG, mRes.getString(R.string.request_gps_value_release_request_fail) + "[" + log + "]");
        }
    }

    /**
     * Handles the reply to command 1026 (release). Success needs HTTP 200, a body that passes
     * MntXml.checkFormat and a responseCode element equal to 1. Failure codes are 230202 for a
     * badly formed body or a missing element, and the server code plus 100000 otherwise, so a
     * responseCode of 7 is logged as 100007.
     */
    private static void receiveCommandRequestRelease(int responseCode, final String responseBody)
    {
        boolean bResult = true;
        // Starts out as success with log "1"; each failed check below overwrites both values.
        String  log = String.valueOf(1);

        if (200 != responseCode) {
            bResult = false;
            log     = String.valueOf(responseCode);
        } else if (!MntXml.checkFormat(responseBody)){
            bResult = false;
            log     = String.valueOf(230202);
        } else {
            String requestResponseCode = MntXml.getXmlElementsValue(responseBody, "responseCode");

            if (null == requestResponseCode)
            {
                bResult = false;
                log     = String.valueOf(230202);
            }
            else if (1 != Integer.valueOf(requestResponseCode))
            {
                bResult = false;
                log     = String.valueOf(Integer.valueOf(requestResponseCode) + 100000);
            }
        }

        // On success the service is asked to run the release action, and the sender extra names
        // DrawerFrameActivity as the origin.
        if (bResult)
        {
            MntUtil.stopProgress(mProgressDlg);
            mProgressDlg = null;

            Intent intent = new Intent();
            intent.setAction("com.talsara.aegis.AEGIS_ACTION_RELEASE");
            intent.putExtra("extra_broadcast_sender", DrawerFrameActivity.class.getName());
            ServiceAEGIS.runIntentInService(mContext, intent);
        }
        else
        {
            // On failure, sound QR recording is restarted if it is not already running, so the
            // user can try again without tapping the button.
            if (!LibSoundQR.isRunningRecord(mContext))
                LibSoundQR.startRecord(mContext);

            MntUtil.stopProgress(mProgressDlg);
            mProgressDlg = null;

            // The toast and the log share the message, with the failure code appended in brackets.
            String errorMsg = mRes.getString(R.string.popup___request_release_failed) + " [" + log + "]";
            MntLog.writeE(TAG, errorMsg);
            MntUtil.sendToast(mContext, errorMsg);
        }
    }

    /**
     * Starts recording with the context passed in msg.obj. If LibSoundQR.bServiceRun shows that a
     * recorder is still running, it stops that recorder and checks again one second later,
     * repeating until the service has stopped, and then starts a fresh recording.
     */
    private static Handler m_handlerStartRecord = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (LibSoundQR.bServiceRun)
            {
                LibSoundQR.stopRecord((Context) msg.obj);

                Message message = new Message();
                message.obj = msg.obj;
                m_handlerStartRecord.sendMessageDelayed(message, 1000);
            } else LibSoundQR.startRecord((Context) msg.obj);
        }
    };

    /**
     * Stops sound QR recording for the context carried in msg.obj.
     */
    private static Handler m_handlerStopRecord = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            LibSoundQR.stopRecord((Context) msg.obj);
        }
    };

    /**
     * Closes the shared progress dialog and stops recording using the static context. Exceptions
     * are logged, not thrown.
     */
    private static Handler m_handlerSoundQR = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            try
            {
            	if (null != mProgressDlg)
	            {
	                MntUtil.stopProgress(mProgressDlg);
	                mProgressDlg = null;
	            }
	
	            LibSoundQR.stopRecord(mContext);
            }
            catch (Exception e)
            {
                MntLog.writeE(TAG, e);
            }
        }
    };
    
    /**
     * Entry point for sound QR check-out. It returns at once if RECORD_AUDIO is not granted.
     * Otherwise it asks the user to confirm, then shows a progress dialog and starts recording.
     * The result arrives later through m_receiver, not through this method.
     */
    private void requsetSountQROut()
    {
        try
        {
            boolean bResult = MntPermission.checkPermission(getContext(), Manifest.permission.RECORD_AUDIO);
            if (!bResult) return;

            new AlertDialog.Builder(mContext, R.style.Theme_alert)
                    .setMessage(R.string.gk_check_in_request_out_soundqr_msg)
                    .setPositiveButton(R.string.common___ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            try
                            {
                                // A missing network only triggers a toast. Recording still starts,
                                // because the HTTP request is made only after a code has been
                                // heard.
                                if (MntDevice.checkNetwork(getContext()) == 0)
                                    MntUtil.sendToast(getContext(), R.string.toast___check_network);

                                if (null != mProgressDlg)
                                {
                                    MntUtil.stopProgress(mProgressDlg);
                                    mProgressDlg = null;
                                }

                                // m_handlerProgressCancel is passed to MntUtil.startProgress
                                // together with the message.
                                mProgressDlg = MntUtil.startProgress(getContext(),
                                        getContext().getResources().getString(R.string.gk_check_in_request_out_soundqr_msg),
                                        m_handlerProgressCancel);

                                // Cancelling the dialog stops recording, so the microphone is not
                                // left open after the user gives up.
                                mProgressDlg.setOnCancelListener(new DialogInterface.OnCancelListener()
                                {
                                    @Override
                                    public void onCancel(DialogInterface arg0)
                                    {
                                        LibSoundQR.stopRecord(mContext);
                                    }
                                });

                                // Any earlier recording is stopped before the delayed start.
                                // m_handlerStartRecord then waits 1200 ms and keeps retrying every
                                // second until the service reports it has stopped.
                                LibSoundQR.stopRecord(mContext);

                                Message msg = new Message();
                                msg.obj = getContext();
                                m_handlerStartRecord.sendMessageDelayed(msg, 1200);
                            }
                            catch (Exception e)
                            {
                                MntUtil.stopProgress(mProgressDlg);
                                mProgressDlg = null;

                                MntLog.writeE(TAG, e);
                                MntUtil.sendToast(getContext(), getContext().getResources().getString(R.string.request_gps_value_release_gps_unuseful));
                            }
                        }
                    }).setNegativeButton(R.string.common___cancel, null).show();
        }
        catch (Exception e)
        {
            MntLog.writeE(TAG, e);
        }
    }

    /**
     * Entry point for location-based check-out, checking in order: network, device admin, location
     * permissions, the company location file, and enabled providers. Each failed check shows a
     * dialog or toast and returns. When all pass, a confirm dialog registers location listeners
     * and schedules m_handlerGPS what 1 after 5 s. That message reschedules what 0 for another 5
     * s, so the fix is judged about 10 s after confirming.
     */
    private void requsetLocationOut()
    {
        try
        {
            // A result of 0 from MntDevice.checkNetwork is treated as no connection. The dialog
            // offers the settings screen, and the request must be started again afterwards.
            if (MntDevice.checkNetwork(mContext) == 0)
            {
                new AlertDialog.Builder(mContext, R.style.Theme_alert).setMessage(R.string.toast___check_network)
                    .setPositiveButton(R.string.common___ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MntUtil.startActivitySetting(mContext);
                        }
                    }).setNegativeButton(R.string.common___cancel, null).show();
                return;
            }
            else if (!LibGDA.isActivateGDA(mContext))
                MntUtil.sendToast(mContext, R.string.device_admin___released);
            else
            {
                String[] tmpPermissions = null;

                // This overload returns the permissions from the array that are still missing. If
                // any are missing they are requested and the method returns, so the user has to
                // tap the button again once they are granted.
                if ((tmpPermissions = MntPermission.checkPermission(mContext, Agent.PERMISSION_ARRAY_LOCATION)).length > 0)
                {
                    // The cast requires the stored context to be an Activity, which holds when it
                    // came from the fragment's host.
                    MntPermission.requestPermission((Activity)mContext, tmpPermissions);
                    return;
                }
                
                // The company locations come from location_info.xml in the task folder. The file
                // is parsed on every attempt, so changes to it take effect on the next tap.
                String path = MntFile.getPath(mContext, "/Aegis/task/location_info.xml");
                if (MntFile.exist(path))
                {
                    mCompanyLocationList = MntXml.getLocation(MntFile.readFile(path));
                    // A missing file, a parse result of null or an empty list all fall through to
                    // the delete-and-refetch step further down.
                    if (null != mCompanyLocationList && 0 != mCompanyLocationList.size())
                    {
                        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                        // At least one of GPS or network must be enabled. Otherwise the user is
                        // sent to location settings and must try again.
                        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                        {
                            new AlertDialog.Builder(mContext, R.style.Theme_alert).setMessage(R.string.request_gps_value_release_need_gps_on)
                                .setPositiveButton(R.string.common___ok,
                                        new DialogInterface.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                MntUtil.startActivityLocationSetting(mContext);
                                            }
                                        }).setNegativeButton(R.string.common___cancel, null).show();

                            return;
                        } else
                        {
                    	    // The confirmation text is the format string with the agent's branch
                    	    // name filled in as its argument.
                    	    String message = String.format(mContext.getString(R.string.gk_check_out_request_gps_desc), mRes.getString(Agent.getAgentBranchName()));
                            new AlertDialog.Builder(mContext, R.style.Theme_alert).setMessage(message).setPositiveButton(R.string.common___ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try
                                    {
                                        // As on the sound QR path, no network only shows a toast
                                        // and the location fix still goes ahead.
                                        if (MntDevice.checkNetwork(mContext) == 0)
                                            MntUtil.sendToast(mContext, R.string.toast___check_network);

                                        // Permissions are checked again because they can be
                                        // revoked between the first check and the confirm tap.
                                        // Either fine or coarse location is enough.
                                        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)  // 마쉬멜로우 권한 확인
                                        {
                                            MntUtil.sendToast(mContext, R.string.popup_violation_permission);
                                            return;
                                        }

                                        if (null != mProgressDlg)
                                        {
                                            MntUtil.stopProgress(mProgressDlg);
                                            mProgressDlg = null;
                                        }

                                        // The progress dialog stays up through both 5 s waits and
                                        // is closed by m_handlerGPS what 0 or by cancellation.
                                        mProgressDlg = MntUtil.startProgress(mContext,
                                                mContext.getResources().getString(R.string.request_gps_value_release_gps_receiving), m_handlerProgressCancel);

                                        // Cancelling removes all three listeners and both pending
                                        // GPS steps, so no evaluation or result dialog appears
                                        // after the user backs out.
                                        mProgressDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                            @Override
                                            public void onCancel(DialogInterface arg0) {
                                                m_locationManager.removeUpdates(m_listenerLocationPassive);
                                                m_locationManager.removeUpdates(m_ListenerlocationNetwork);
                                                m_locationManager.removeUpdates(m_listenerLocationGPS);

                                                if (m_handlerGPS.hasMessages(0))
                                                    m_handlerGPS.removeMessages(0);

                                                if (m_handlerGPS.hasMessages(1))
                                                    m_handlerGPS.removeMessages(1);
                                            }
                                        });

                                        // The static manager can still be set from an earlier
                                        // attempt; m_handlerGPS what 1 replaces it anyway.
                                        if (null == m_locationManager)
                                            m_locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

                                        // network, gps 모두 request
                                        if (m_locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || m_locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                                        {
                                            // Every provider the device lists is walked, and the
                                            // passive, GPS and network providers each get their
                                            // own listener with 0 ms and 0 m limits. Any other
                                            // provider name is ignored.
                                            for (String provider : m_locationManager.getAllProviders()) {
                                                if (LocationManager.PASSIVE_PROVIDER.equals(provider))
                                                    m_locationManager.requestLocationUpdates(provider, 0, 0, m_listenerLocationPassive);
                                                else if (LocationManager.GPS_PROVIDER.equals(provider))
                                                    m_locationManager.requestLocationUpdates(provider, 0, 0, m_listenerLocationGPS);
                                                else if (LocationManager.NETWORK_PROVIDER.equals(provider))
                                                    m_locationManager.requestLocationUpdates(provider, 0, 0, m_ListenerlocationNetwork);
                                            }
                                        }

                                        // Always scheduled after a confirm, even if neither
                                        // provider was enabled here. m_handlerGPS then checks
                                        // again.
                                        m_handlerGPS.sendEmptyMessageDelayed(1, 5000);
                                    } catch (Exception e) {
                                        MntUtil.stopProgress(mProgressDlg);
                                        mProgressDlg = null;

                                        MntLog.writeE(TAG, e);
                                        MntUtil.sendToast(mContext, mContext.getResources().getString(R.string.request_gps_value_release_gps_unuseful));
                                    }
                                }
                            }).setNegativeButton(R.string.common___cancel, null).show();
                            return;
                        }
                    }
                }

                // Reached when the file is missing, cannot be parsed or lists no locations. The
                // file is deleted, and the dialog's OK sends the location request action to the
                // service.
                MntFile.delete(path);
                new AlertDialog.Builder(mContext, R.style.Theme_alert).setMessage(R.string.request_gps_value_release_gps_data_null)
                    .setPositiveButton(R.string.common___ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setAction("com.talsara.aegis.AEGIS_ACTION_REQUEST_LOCATION");
                            ServiceAEGIS.runIntentInService(mContext, intent);
                        }
                }).show();
            }
        }
        catch (Exception e)
        {
            MntLog.writeE(TAG, e);
        }
    }

    /**
     * Shared by the confirm dialog, the cancel paths and m_handlerGPS. Each of them may create it
     * again when it is null.
     */
    private static LocationManager m_locationManager = null;

    /**
     * The three listeners only log. The fix that is evaluated is read later through
     * MntUtil.getLocations, and these listeners exist so that removeUpdates can end exactly the
     * registrations made here.
     */
    private static LocationListener m_listenerLocationPassive = new LocationListener() {
        @Override public void onStatusChanged(String provider, int status, Bundle extras) { Log.d(TAG, "Passive onStatusChanged"); }
        @Override public void onProviderEnabled(String provider) { Log.d(TAG, "Passive onProviderEnabled"); }
        @Override public void onProviderDisabled(String provider) { Log.d(TAG, "Passive onProviderDisabled"); }
        @Override public void onLocationChanged(Location location) { Log.d(TAG, "Passive onLocationChanged"); }
    };

    private static LocationListener m_listenerLocationGPS = new LocationListener() {
        @Override public void onStatusChanged(String provider, int status, Bundle extras) { Log.d(TAG, "gps onStatusChanged"); }
        @Override public void onProviderEnabled(String provider) { Log.d(TAG, "gps onProviderEnabled"); }
        @Override public void onProviderDisabled(String provider) { Log.d(TAG, "gps onProviderDisabled"); }
        @Override public void onLocationChanged(Location location) { Log.d(TAG, "gps onLocationChanged"); }
    };

    private static LocationListener m_ListenerlocationNetwork = new LocationListener() {
        @Override public void onStatusChanged(String provider, int status, Bundle extras) { Log.d(TAG, "network onStatusChanged"); }
        @Override public void onProviderEnabled(String provider) { Log.d(TAG, "network onProviderEnabled"); }
        @Override public void onProviderDisabled(String provider) { Log.d(TAG, "network onProviderDisabled"); }
        @Override public void onLocationChanged(Location location) { Log.d(TAG, "network onLocationChanged"); }
    };

    /**
     * Receives decoded sound QR ids. A payload equal to the enrolled company_code or accepted by
     * Agent.isSupportCompanyKey stops recording and is forwarded to m_handlerReceiveMessage. Any
     * other payload is ignored and recording keeps running.
     */
    private BroadcastReceiver m_receiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            try
            {
                final String action = intent.getAction();
                // Broadcasts without an action are dropped before any logging.
                if (null == action)
                    return;

                MntLog.writeD(TAG, ">>>>>>>>>>>>> " + action);
                if ("com.talsara.soundqr.service.app.SOUNDQR_ID".equals(action))
                {
                    if ("com.talsara.wm.soundqr.SVC_CONTROL".equals(action))
                    {
                        intent.getStringExtra("SVC_CONTROL");
                    }
                    else
                    {
                        // The id arrives as a byte array under the SOUNDQR_ID extra and is turned
                        // into a String with the platform default charset before it is compared.
                        byte[] soundqrid = intent.getByteArrayExtra("SOUNDQR_ID");
                        Log.e(TAG, "onReceive getId=[" + new String(soundqrid) + "]");

                        String message = new String(soundqrid);
                        MntLog.writeD(TAG, ">>>>>>>>>" + message);
                        // The company code is read from the EnrollmentInfo table under
                        // company_code, with null as the default. The null check stops the
                        // comparison from running when enrollment data is missing.
                        String companyKey = mDB.getValue("EnrollmentInfo", "company_code", null);
                        if (null != companyKey && companyKey.equals(message))
                        {
                            MntLog.writeD(TAG, ">>>>> Sound QR Scanning - STOP");
                            LibSoundQR.stopRecord(mContext);

                            MntLog.writeE(TAG, ">>>>> Sound QR Scanning - m_handlerReceiveMessage");
                            Message msg = new Message();
                            msg.obj = message;
                            // Recording has already stopped, so the rest of the work is posted to
                            // the handler to run on the main looper.
                            m_handlerReceiveMessage.sendMessage(msg);
                        }
                        else if (Agent.isSupportCompanyKey(message))
                        {
                            MntLog.writeD(TAG, ">>>>> Sound QR Scanning - STOP");
                            LibSoundQR.stopRecord(mContext);

                            MntLog.writeE(TAG, ">>>>> Sound QR Scanning - m_handlerReceiveMessage");
                            Message msg = new Message();
                            msg.obj = message;
                            m_handlerReceiveMessage.sendMessage(msg);
                        }
                    }
                }
            }
            catch (Exception e)
            {
                MntLog.writeE(TAG, e);
            }
        }
    };

    /**
     * Checks the received code again, ignoring case, against the enrolled company_code. Only that
     * match goes on to check-out. A key accepted only by Agent.isSupportCompanyKey ends up here
     * too and just restarts recording.
     */
    private Handler m_handlerReceiveMessage = new Handler()
    {
       @Override
       public void handleMessage(Message msg)
       {
           try
           {
               String message = (String) msg.obj;
               String companyKey = mDB.getValue("EnrollmentInfo", "company_code", null);
               if (message.equalsIgnoreCase(companyKey))
               {
                    // Duplicate detections are collapsed: while a what 200 message is waiting, no
                    // second one is queued. Two codes heard within the 1 s delay therefore cause
                    // one gate request.
                    if (!m_handlerReceiveOut.hasMessages(200))
                    {
                        MntLog.writeE(TAG, ">>>>> Sound QR Scanning - m_handlerReceiveOut");
                        Message messageOut = new Message();
                        messageOut.what = 200;
                        messageOut.obj  = msg.obj;
                        m_handlerReceiveOut.sendMessageDelayed(messageOut, 1000);
                    }
                    else MntLog.writeE(TAG, ">>>>> Sound QR Scanning - has message");
               }
               else LibSoundQR.startRecord(mContext);
           }
           catch (Exception e)
           {
               Log.e(TAG, e.getMessage());
           }
       }
    };

    /**
     * Final step of the sound QR path: it closes the progress dialog, calls MntUtil.setLocalPolicy
     * with the check-out policy file and sends gate request code 10 with an empty location name.
     */
    private Handler m_handlerReceiveOut = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            try
            {
                String policyPath = null;
            	if (null != mProgressDlg)
	            {
	                MntUtil.stopProgress(mProgressDlg);
	                mProgressDlg = null;
	            }

                if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC)
                    policyPath = MntFile.getPath(mContext, "/Aegis/task/") + "rule_out.xml";
                else policyPath = MntFile.getPath(mContext, "/Aegis/task/") + "policy_out.xml";

                MntUtil.setLocalPolicy(mContext, policyPath);
                // The two-argument overload is used, so no policy id is sent on this path, unlike
                // the GPS path.
                sendRequestGateOut(10, "");
            }
            catch (Exception e)
            {
                Log.e(TAG, e.getMessage());
            }
        }
    };
    
    /**
     * Receives the result of every MntHttp request made here. msg.what is the command id, arg1 is
     * the HTTP status and obj carries the body in ParameterObject.m_message. The progress dialog
     * is closed before the reply is dispatched.
     */
    private Handler m_handlerHttp = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
        	if (null != mProgressDlg)
            {
                MntUtil.stopProgress(mProgressDlg);
                mProgressDlg = null;
            }

            String response = ((MntHttp.ParameterObject)msg.obj).m_message;
            int what = msg.what;
            int responseCode = msg.arg1;
            
            MntLog.writeI(TAG, "<<<<< RECEIVE HTTP: " + MntHttp.Command.getString(msg.what) + " / response code: " + responseCode);
            MntLog.writeI(TAG, response);

            // Replies for 1026 go to receiveCommandRequestRelease and replies for 3002 to
            // receiveCommandRequestGateOut; other ids are only logged.
            if (1026 == what)
                receiveCommandRequestRelease(responseCode, response);
            else if (3002 == what)
                receiveCommandRequestGateOut(responseCode, response);
        }
    };

    /**
     * Two-step location job. what 1 checks permissions, removes old listeners, creates the manager
     * again, registers fresh listeners and schedules what 0 after 5 s. what 0 closes the dialog,
     * removes the listeners and judges the newest fix against the nearest company location, which
     * leads either to a gate request or to a dialog saying how far to move.
     */
    @SuppressLint("HandlerLeak")
    private Handler m_handlerGPS = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            try
            {
                if (msg.what == 1)
                {
                    // Permission can be lost during the first 5 s wait; the job then stops with a
                    // toast and schedules no what 0 message.
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)  // 마쉬멜로우 권한 확인
                    {
                        MntUtil.sendToast(mContext, R.string.popup_violation_permission);
                        return;
                    }

                    // Removing all three listeners before registering again keeps each listener
                    // from being registered twice across the two steps.
                    if (null != m_locationManager)
                    {
                        // 기존에 등록된 request 가 있을 경우 모두 해제
                        m_locationManager.removeUpdates(m_listenerLocationPassive);
                        m_locationManager.removeUpdates(m_ListenerlocationNetwork);
                        m_locationManager.removeUpdates(m_listenerLocationGPS);
                        m_locationManager = null;
                    }

                    m_locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                    if (m_locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                            m_locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                    {
                        for (String provider : m_locationManager.getAllProviders())
                        {
                            if (LocationManager.PASSIVE_PROVIDER.equals(provider))
                                m_locationManager.requestLocationUpdates(provider, 0, 0, m_listenerLocationPassive);
                            else if (LocationManager.GPS_PROVIDER.equals(provider))
                                m_locationManager.requestLocationUpdates(provider, 0, 0, m_listenerLocationGPS);
                            else if (LocationManager.NETWORK_PROVIDER.equals(provider))
                                m_locationManager.requestLocationUpdates(provider, 0, 0, m_ListenerlocationNetwork);
                        }
                    }
                    // The evaluation runs 5 s after the refresh, so providers get time to deliver
                    // a new fix.
                    m_handlerGPS.sendEmptyMessageDelayed(0, 5000);
                    return;
                }

                // From here on the GPS progress has ended. Every outcome below shows its own
                // dialog or toast, or opens a new progress dialog for the gate request.
                MntUtil.stopProgress(mProgressDlg);
                mProgressDlg = null;

                if (null == m_locationManager)
                    m_locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

                // Updates are removed before reading, so the listeners stop here whatever the
                // outcome.
                m_locationManager.removeUpdates(m_listenerLocationPassive);
                m_locationManager.removeUpdates(m_ListenerlocationNetwork);
                m_locationManager.removeUpdates(m_listenerLocationGPS);

                final ArrayList<Location> locations = MntUtil.getLocations(mContext);
                // With no fix, a dialog offers Retry (requsetLocationOut again), Settings or
                // Cancel. One agent type gets a different message; the buttons are the same.
                if (null == locations || 0 >= locations.size())
                {
                    MntLog.writeD(TAG, "getLocations >> Current location is null");
                    if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC)
                    {
                        new AlertDialog.Builder(mContext, R.style.Theme_alert).setMessage(R.string.request_location_fail_invaild_kpic)
                            .setPositiveButton(R.string.common___retry, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    requsetLocationOut();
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
                        new AlertDialog.Builder(mContext, R.style.Theme_alert).setMessage(R.string.request_location_fail_invaild)
                            .setPositiveButton(R.string.common___retry, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    requsetLocationOut();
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
                else
                {

                    // Every candidate fix is logged with its provider, coordinates, accuracy and
                    // time before any is rejected, which helps trace a refused check-out.
                    for (Location location : locations) {
                        MntLog.writeI(TAG, "Current Location ( Provider : " + location.getProvider() + " / latitude : " + location.getLatitude() + " / longitude : " + location.getLongitude() + " / Accurancy : " + location.getAccuracy() + " / Time : " + MntUtil.getTime(location.getTime()) + " )");
                    }
                    // 모의 위치 확인
                    for (Location location : locations) {
                        // If any fix in the list is reported as coming from a mock provider, the
                        // whole request is refused, even when other fixes are real.
                        if (location.isFromMockProvider()) {
                            MntLog.writeD(TAG, "MockProvider >> invalid location data");
                            new AlertDialog.Builder(mContext, R.style.Theme_alert).setMessage(R.string.request_gps_value_release_request_unable_mock)
                                    .setPositiveButton(R.string.common___ok, null).show();
                            return;
                        }
                    }

                    // Use the most recent location
                    Location location_main = null;
                    // Picks the fix with the largest time and skips null entries. With times 1000,
                    // 3000 and 2000, the first sets location_main, 3000 replaces it and 2000 does
                    // not, so 3000 is used.
                    for (Location location : locations) {
                        if (null == location)
                            continue;

                        if (null == location_main) {
                            location_main = location;
                        }
                        if (location_main.getTime() < location.getTime()) {
                            location_main = location;
                        }
                    }

                    // The age of the fix is now minus its time in milliseconds. A fix older than
                    // MntUtil.VALIABLE_LOCATION_TIME is refused with a dialog, so an old cached
                    // position cannot be used.
                    if (MntUtil.VALIABLE_LOCATION_TIME < System.currentTimeMillis() - location_main.getTime()) {
                        MntLog.writeD(TAG, "Location time is invaild - " + MntUtil.getTime(location_main.getTime()));
                        new AlertDialog.Builder(mContext, R.style.Theme_alert).setMessage(R.string.request_location_fail_invaild_time)
                                .setPositiveButton(R.string.common___ok, null).show();
                        return;
                    }

                    // Finds the company location nearest to the chosen fix. minDistance 0 means no
                    // distance recorded yet, so the first entry always sets it, and
                    // strMinDistanceName keeps the name of the nearest location.
                    Iterator loop = mCompanyLocationList.iterator();
                    float minDistance = 0;
                    String strMinDistanceName = null;



                    Location targetLocation = null;
                    while (loop.hasNext())
                    {
                        LocationInfo iter = (LocationInfo) loop.next();
                        targetLocation = new Location(iter.getName());
                        // Latitude and longitude are stored as strings and parsed here. A value
                        // that does not parse throws, which leads to the catch at the end and a
                        // "request unable" toast.
                        targetLocation.setLatitude(Double.valueOf(iter.getLatitude()));
                        targetLocation.setLongitude(Double.valueOf(iter.getLongitude()));
                        targetLocation.setAccuracy(iter.getAccuracy());


                        // Location.distanceTo gives the distance in metres, which matches the 150
                        // m and 500 m thresholds below.
                        float distance = location_main.distanceTo(targetLocation);
                        if (minDistance == 0 || minDistance > distance)
                        {
                            strMinDistanceName = iter.getName();
                            float innerAccuracy = location_main.getAccuracy();
                            minDistance = distance;
                        }
                    }
                    MntLog.writeI(TAG, "Min Distance name : " + strMinDistanceName + " / " + minDistance + "m" + " / " + location_main.getAccuracy() + "m");

                    // The thresholds are 150 m for GPS-type fixes and 500 m for network fixes. The
                    // agent type tested below uses 150 m for both.
                    int gateGpsDistance = 150;
                    int gateNetworkDistance = 500;
                    boolean isOutOfRange = true;
                    if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON)
                    {
                        if (LocationManager.NETWORK_PROVIDER.equals(location_main.getProvider())) {

                            // The fix's accuracy radius is subtracted, so the user counts as
                            // outside only when even the nearest edge of the uncertainty circle is
                            // past the threshold. With minDistance 170 and accuracy 30, 140 ≤ 150
                            // gives still inside.
                            float compGateDistance = minDistance - location_main.getAccuracy();
                            if (compGateDistance > gateGpsDistance) {
                                isOutOfRange = true;
                            } else {
                                isOutOfRange = false;
                                MntLog.writeD(TAG, "Current Location Accuracy is faraway");
                            }
                        }
                        else
                        {
                            float compGateDistance = minDistance - location_main.getAccuracy();
                            if (compGateDistance > gateGpsDistance) {
                                isOutOfRange = true;
                            } else {
                                isOutOfRange = false;
                                MntLog.writeD(TAG, "Current Location Accuracy is faraway");
                            }
                        }

                    }
                    else
                    {
                        if (LocationManager.NETWORK_PROVIDER.equals(location_main.getProvider())) {

                            // Example for a network fix with another agent type: minDistance 620
                            // and accuracy 50 give 570 > 500, so the user is out of range and a
                            // gate request is sent.
                            float compGateDistance = minDistance - location_main.getAccuracy();
                            if (compGateDistance > gateNetworkDistance) {
                                isOutOfRange = true;
                            } else {
                                isOutOfRange = false;
                                MntLog.writeD(TAG, "Current Location Accuracy is faraway");
                            }
                        }
                        else
                        {
                            float compGateDistance = minDistance - location_main.getAccuracy();
                            if (compGateDistance > gateGpsDistance) {
                                isOutOfRange = true;
                            } else {
                                isOutOfRange = false;
                                MntLog.writeD(TAG, "Current Location Accuracy is faraway");
                            }
                        }
                    }

                    // Still inside the company area: tell how far the user has to move
                    if (false == isOutOfRange)
                    {
                        // The remaining distance shown to the user is the threshold minus
                        // minDistance, without the accuracy subtraction used in the range test.
                        // For a GPS fix at 120 m the dialog asks for 150 − 120 = 30 m more.
                        int gate = 0;
                        if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON)
                        {
                            if (LocationManager.NETWORK_PROVIDER.equals(location_main.getProvider())) {
                                gate = gateGpsDistance - (int) minDistance ;
                            }
                            else {
                                gate = gateGpsDistance - (int) minDistance ;
                            }
                        }
                        else
                        {
                            if (LocationManager.NETWORK_PROVIDER.equals(location_main.getProvider())) {
                                gate = gateNetworkDistance - (int) minDistance ;
                            }
                            else {
                                gate = gateGpsDistance - (int) minDistance ;
                            }
                        }
                        MntLog.writeD(TAG, targetLocation.getProvider() + " distance to current Location - " + minDistance + "m" );
                        // The message is built from the branch name, the text before and after the
                        // distance, and the metre value, and offers Retry, Settings or Cancel.
                        new AlertDialog.Builder(mContext, R.style.Theme_alert).setMessage(
                                mRes.getString(Agent.getAgentBranchName()) + " " +
                                mRes.getString(R.string.request_gps_value_release_failed_in_area0) + " " +
                                String.valueOf(gate) + "m " +
                                mRes.getString(R.string.request_gps_value_release_failed_in_area))
                                .setPositiveButton(R.string.common___retry, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        requsetLocationOut();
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
                    	// Out of range: the check-out policy file is set locally before the gate
                    	// request is sent, using the same per-agent file choice as the other
                    	// paths.
                    	String policyPath = null;

                        if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC)
                        {
                        	policyPath = MntFile.getPath(mContext, "/Aegis/task/") + "rule_out.xml";
                        	MntUtil.setLocalPolicy(mContext, policyPath);
                        }
                        else
                        {
                        	policyPath = MntFile.getPath(mContext, "/Aegis/task/") + "policy_out.xml";
                    		MntUtil.setLocalPolicy(mContext, policyPath);
                        }

                        // When the policy file exists, its set id is read from the XML and sent
                        // with the request. Otherwise only code 2 goes out, without the location
                        // name.
                        if (null != policyPath && MntFile.exist(policyPath))
                        {
                        	MntData.PolicySet policySet = MntXml.getPolicySet(MntFile.readFile(policyPath));
                            // Code 2 marks a location-based request, and strMinDistanceName is the
                            // nearest company location found above.
                            sendRequestGateOut(2, strMinDistanceName, policySet.m_id);
                        }
                        else sendRequestGateOut(2, strMinDistanceName);
                    }
                }
            }
            catch (Exception e)
            {
                MntLog.writeE(TAG, e);
                MntLog.writeE(TAG, mRes.getString(R.string.request_gps_value_release_request_unable));
                MntUtil.sendToast(mContext, R.string.request_gps_value_release_request_unable);
                MntUtil.stopProgress(mProgressDlg);
                mProgressDlg = null;
            }
        }
    };

    /**
     * Handed to MntUtil.startProgress on both check-out paths. It closes the dialog, removes both
     * pending GPS steps and removes all three location listeners.
     */
    private Handler m_handlerProgressCancel = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            try
            {
                if (null != mProgressDlg)
                {
                    MntUtil.stopProgress(mProgressDlg);
                    mProgressDlg = null;
        		}
                // Removing the GPS messages before the listeners means no what 0 evaluation can
                // run after cancelling.
                if (m_handlerGPS.hasMessages(0)) m_handlerGPS.removeMessages(0);
                if (m_handlerGPS.hasMessages(1)) m_handlerGPS.removeMessages(1);

                m_locationManager.removeUpdates(m_listenerLocationPassive);
                m_locationManager.removeUpdates(m_ListenerlocationNetwork);
                m_locationManager.removeUpdates(m_listenerLocationGPS);
            }
            catch (Exception e)
            {
                MntLog.writeE(TAG, e);
            }
        }
    };
    /**
     * One listener for both buttons, told apart by view id: btnGPS starts requsetLocationOut and
     * btnSoundQR starts requsetSountQROut.
     */
    private View.OnClickListener m_onClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.btnGPS:
                {
                    requsetLocationOut();
                }
                break;

                case R.id.btnSoundQR:
                {
                    requsetSountQROut();
                }
                break;

                default:
                    break;
            }
        }
    };


    boolean showActionItems = true;

    /**
     * Sends a gate request without a location or policy id: it builds the gate URL from "2" and
     * the code, opens the shared progress dialog and issues a GET as command 3002, whose reply
     * reaches m_handlerHttp and then receiveCommandRequestGateOut.
     */
    private void sendRequestGateOut(int code, String location)
    {
        try
        {
            String url = null;
            if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CSI)
            	url = MntUtil.getGateURL(mContext, "2", code);
            else url = MntUtil.getGateURL(mContext, "2", code);

            // Assigns the dialog without stopping an earlier one. Both callers have already closed
            // theirs.
            mProgressDlg = MntUtil.startProgress(mContext, R.string.request_gps_value_release_requesting);

            // Command 3002 is the id m_handlerHttp uses to route this reply.
            MntHttp.HttpData data = new MntHttp.HttpData(3002, url, "GET", null, m_handlerHttp, null);
            MntHttp http = new MntHttp();
            http.request(data);
        }
        catch (Exception e)
        {
            MntLog.writeE(TAG, "sendRequestGateOut() failed");
            MntLog.writeE(TAG, e);
        }
    }

    /**
     * Same as the two-argument form, but the location name and policy id are added to the gate
     * URL. The GPS path uses this form when the check-out policy file exists.
     */
    private void sendRequestGateOut(int code, String location, String policyId)
    {
        try
        {
            String url = null;
            if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CSI)
            	url = MntUtil.getGateURL(mContext, "2", code, location, policyId);
            else url = MntUtil.getGateURL(mContext, "2", code, location, policyId);

            mProgressDlg = MntUtil.startProgress(mContext, R.string.request_gps_value_release_requesting);

            MntHttp.HttpData data = new MntHttp.HttpData(3002, url, "GET", null, m_handlerHttp, null);
            MntHttp http = new MntHttp();
            http.request(data);
        }
        catch (Exception e)
        {
            MntLog.writeE(TAG, "sendRequestGateOut() failed");
            MntLog.writeE(TAG, e);
        }
    }
}
