/*
 * Lists the Wi-Fi SSIDs stored as one comma-separated value under wifi_whitelist_ssid in the
 * EnvironmentInfo table, and lets the user ask for a fresh list. onCreateView stores the context
 * and DB, builds the list and adapter in initView, then fills them with getSsid. The refresh
 * button sends the request through ServiceWifiWhitelist and re-reads the DB after a fixed
 * five-second wait, during which further clicks are ignored.
 */
package com.talsara.aegis.agent;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.talsara.aegis.adatper.WifiWhiteListAdapter;
import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntDB;
import com.talsara.aegis.mnt.MntDevice;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntUtil;
import com.talsara.aegis.service.ServiceWifiWhitelist;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class FragmentWifiWhiteList extends Fragment {

    public static final String TAG = FragmentWifiWhiteList.class.getSimpleName();

    private static Context mContext = null;
    private static Resources mRes = null;
    private static MntDB mDB = null;
    private static ProgressDialog mProgressDlg = null;
    private Button refreshBtn;

    private ListView listview = null;
    private WifiWhiteListAdapter adapter = null;
    /**
     * The list object passed to the adapter in initView; getSsid changes it in place so the
     * adapter sees each refresh.
     */
    private ArrayList<String> ssidArray = new ArrayList<>();
    /**
     * Earliest time in milliseconds at which the next refresh click is accepted; zero lets the
     * first click through.
     */
    private long btnClickTime = 0;
    /**
     * Used both as the click lock and as the delay before re-reading the DB: 5000 ms.
     */
    private long BRAKETIME = 5 * 1000;
    private boolean isClickable = true;

    public static FragmentWifiWhiteList newInstance() {
        FragmentWifiWhiteList fragment = new FragmentWifiWhiteList();

        return fragment;
    }
    /**
     * Created with the fragment, so the delayed getSsid runs on the thread that built it.
     */
    Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_wifi_whitelist, container, false);
        mContext = getContext();
        mRes = mContext.getResources();
        mDB = MntDB.getInstance(mContext);
        try {
            initView(view);
            getSsid();
        } catch (Exception e) {
            MntLog.writeE(TAG, e);
        }
        return view;
    }

    /**
     * Requires initView to have created the adapter first. A stored value of "A,B" gives two rows,
     * and a null value leaves the list empty.
     */
    public void getSsid(){
        String wifi_ssid = MntDB.getInstance(mContext).getValue("EnvironmentInfo", "wifi_whitelist_ssid", null);
        ssidArray.clear(); //모두 지우고 갱신한다.
        if (wifi_ssid != null) {
            String[] str = wifi_ssid.split(",");
            ssidArray.addAll(Arrays.asList(str));
        }
        adapter.notifyDataSetChanged();
    }

    private void initView(View view) {
        try {
            // A new list is made before the adapter is built, so getSsid and the adapter share
            // this one.
            ssidArray = new ArrayList<>();

            listview = view.findViewById(R.id.lv_wifi_whitelist);
            adapter = new WifiWhiteListAdapter(mContext, R.layout.layout_list_wifiwhitelist_item, ssidArray);
            listview.setAdapter(adapter);

            refreshBtn = (Button) view.findViewById(R.id.btn_refresh);

            refreshBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Refresh works only when the device manufacturer equals the
                    // Agent.MANUFACTURE_SAMSUNG resource string; on other devices the click does
                    // nothing.
                    if (!MntDevice.getManufacturer().equals(getResources().getString(Agent.MANUFACTURE_SAMSUNG))) {
                        return;
                    }

                    final long current = Calendar.getInstance().getTimeInMillis();
                    // For example, a click at time T sends the request and blocks clicks until
                    // T+5000, so a click at T+3000 is ignored.
                    if (btnClickTime < current) {

                        new ServiceWifiWhitelist().requestCommandWifiWhitelistSSid(mContext);

                        btnClickTime = current + BRAKETIME;

                        // The list shows whatever the DB holds once the delay ends; a reply stored
                        // later appears only after the next refresh.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                getSsid(); //얻어온 ssid를 다시 새로 보여준다.

                            }
                        }, BRAKETIME);

                    }
                }
            });
        } catch (Exception e) {
            MntLog.writeE(TAG, e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MntLog.writeD(TAG, TAG + " create");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        MntLog.writeD(TAG, TAG + " resume");
        super.onResume();
    }

    @Override
    public void onPause() {
        MntLog.writeD(TAG, TAG + " pause");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        MntLog.writeD(TAG, TAG + " destroy");
        super.onDestroy();

        try {
            // Clears the static context and closes any open dialog so neither outlives the
            // fragment.
            mContext = null;

            if (mProgressDlg != null) {
                MntUtil.stopProgress(mProgressDlg);
                mProgressDlg = null;
            }
        } catch (Exception e) {
            MntLog.writeE(TAG, e);
        }
    }
}
