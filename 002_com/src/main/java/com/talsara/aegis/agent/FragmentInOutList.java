/*
 * Shows today's first check-in and last check-out in a two-row list. The fragment makes no network
 * call itself: onCreateView and the refresh menu item send a request intent to ServiceAEGIS for
 * the day, with type "5" and work "1|2". The answer comes back as a broadcast to mReceiver, which
 * is registered in onCreate and unregistered in onDestroy. The receiver parses the XML into
 * InOutInfo entries, sortList reduces them to one check-in and one check-out row, and a new
 * InOutListAdapter is set on the list. Static mContext and mListview are shared with the receiver,
 * so the view must exist before a reply arrives.
 */
package com.talsara.aegis.agent;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.talsara.aegis.adatper.InOutListAdapter;
import com.talsara.aegis.constant.InOutInfo;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntDevice;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntUtil;
import com.talsara.aegis.mnt.MntXml;
import com.talsara.aegis.service.ServiceAEGIS;

import java.util.ArrayList;

public class FragmentInOutList extends Fragment {

    public static final String TAG = FragmentInOutList.class.getSimpleName();

    /**
     * Static so the receiver can reach them; mContext is set in onCreate and mListview in
     * onCreateView.
     */
    private static Context mContext = null;
    private static Resources mRes = null;
    private static ListView mListview = null;
	private ProgressDialog mProgressDlg = null;

    boolean showActionItems = true;

	/**
	 * Handles the service's in/out-list response and replaces the whole list adapter each time.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			try{
				String action = intent.getAction();
				// Intents with no action are ignored.
				if (null == action) {
					return;
				}
				
				if("com.talsara.aegis.AEGIS_ACTION_RESPONSE_IN_OUT_LIST".equals(action)){
					String strResult = intent.getStringExtra("extra_result");
					// With no extra_result the list is left as it was.
					if(strResult != null){
						ArrayList<InOutInfo> arrList = MntXml.getInOutList(strResult);	
						// sortList returns an empty list only when parsing gave null; otherwise it
						// always returns two rows.
						arrList = sortList(arrList);
	            		if(arrList != null && arrList.size() > 0){	
	            			InOutListAdapter adapter = new InOutListAdapter(mContext, R.layout.layout_list_inout_item, arrList);
	            			mListview.setAdapter(adapter);	
	            		}else{
	            			// Fallback for a null parse: the same two "not checkable" rows, work
	            			// "1" then "2", that sortList adds for a missing side.
	            			ArrayList<InOutInfo> arrListInOut = new ArrayList<InOutInfo>();
		            		InOutInfo inoutInfo = new InOutInfo();
		            		inoutInfo.mTime = getResources().getString(R.string.common___not_checkable);
		            		inoutInfo.mWork = "1";
		            		arrListInOut.add(inoutInfo);
		            		
		            		InOutInfo inoutInfo1 = new InOutInfo();
		            		inoutInfo1.mTime = getResources().getString(R.string.common___not_checkable);
		            		inoutInfo1.mWork = "2";
		            		arrListInOut.add(inoutInfo1);
		            		
		            		InOutListAdapter adapter = new InOutListAdapter(mContext, R.layout.layout_list_inout_item, arrListInOut);
		        			mListview.setAdapter(adapter);
	            		}
					}
				}
			}catch(Exception e){
				MntLog.writeE(TAG, e);
			}
		}
	};

    public static FragmentInOutList newInstance() {
        return new FragmentInOutList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MntLog.writeD(TAG, TAG + " create");
        super.onCreate(savedInstanceState);

        try{
	        setHasOptionsMenu(true);

	        mContext = getContext();
	        mRes = mContext.getResources();	        

	        IntentFilter filter = new IntentFilter();
	        filter.addAction("com.talsara.aegis.AEGIS_ACTION_RESPONSE_IN_OUT_LIST");
	        // RECEIVER_NOT_EXPORTED keeps other apps from delivering this broadcast; the
	        // registration is undone in onDestroy through mContext.
	        ContextCompat.registerReceiver(getContext(), mReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

		}catch(Exception e){
			MntLog.writeE(TAG, e);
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

	    try{
	        // Matches the registration in onCreate; an exception, such as when registration had
	        // failed, is only logged.
	        mContext.unregisterReceiver(mReceiver);
	    } catch (Exception e) {
	        MntLog.writeE(TAG, e);
	    }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View view = null;
    	
    	try{
	        view = inflater.inflate(R.layout.fragment_in_out_list, container, false);

	        mListview = (ListView)view.findViewById(R.id.lvPolicy);
	        
	    	// With no network a toast is shown, but the request is still sent.
	    	if(MntDevice.checkNetwork(getContext()) == 0){
	    		MntUtil.sendToast(getContext(), R.string.toast___check_network);
	    	}
	    	
    		Intent i = new Intent();
        	i.setAction("com.talsara.aegis.AEGIS_ACTION_REQUEST_IN_OUT_LIST");
        	// Start and end are both today's date, so the request covers a single day.
        	i.putExtra("startDate", MntUtil.getDate());
        	i.putExtra("endDate", MntUtil.getDate());
        	i.putExtra("type", "5");
        	i.putExtra("work", "1|2");
        	ServiceAEGIS.runIntentInService(mContext, i);
        	
    	}catch(Exception e){
    		MntLog.writeE(TAG, e);
    	}
    	
    	return view;
    }

    public void showActionItems(boolean show) {
        showActionItems = show;
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
   }
    
    /**
     * Only the in/out-list refresh item stays visible; findItem returns null for any id the menu
     * lacks, so every listed id must be in the menu.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MenuItem item = null;

        item = menu.findItem(R.id.action_refresh_exception);
        item.setVisible(false);
        
        item = menu.findItem(R.id.action_refresh_policy);
        item.setVisible(false);

        item = menu.findItem(R.id.action_refresh_policy_list);
        item.setVisible(false);
        
        item = menu.findItem(R.id.action_request_check_in);
        item.setVisible(false);
        
        item = menu.findItem(R.id.action_request_check_out);
        item.setVisible(false);
        
        item = menu.findItem(R.id.action_refresh_qrcode);
        item.setVisible(false);

        item = menu.findItem(R.id.action_refresh_qrcode_mdm_release);
        item.setVisible(false);

        item = menu.findItem(R.id.action_request_exception_policy);
        item.setVisible(false);

        item = menu.findItem(R.id.action_refresh_msg_history);
        item.setVisible(false);

        item = menu.findItem(R.id.action_refresh_app_store);
        item.setVisible(false);

        item = menu.findItem(R.id.action_refresh_in_out_list);
        item.setVisible(true);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	int itemId = item.getItemId();
        switch (itemId) {
	        // Sends the same request as onCreateView; the reply reaches the list through
	        // mReceiver.
	        case R.id.action_refresh_in_out_list: {
	        	try{
		        	Intent i = new Intent();
		        	i.setAction("com.talsara.aegis.AEGIS_ACTION_REQUEST_IN_OUT_LIST");
		        	i.putExtra("startDate", MntUtil.getDate());
		        	i.putExtra("endDate", MntUtil.getDate());
		        	i.putExtra("type", "5");
		        	i.putExtra("work", "1|2");
		        	ServiceAEGIS.runIntentInService(mContext, i);
	        	
	        	}catch(Exception e){
	        		MntLog.writeE(TAG, e);
	        	}
	     		break;
	    	}
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps the earliest work "1" entry and the latest work "2" entry, and ignores other work
     * values. Example: "1" at 1000 and 900, "2" at 1700 and 1800 gives the "1" row at 900, then
     * the "2" row at 1800. Every mTime looked at must parse as a long.
     */
    private ArrayList<InOutInfo> sortList(ArrayList<InOutInfo> arrList){
    	ArrayList<InOutInfo> arrNewListIn  = new ArrayList<InOutInfo>();
    	if(arrList == null){
    		return arrNewListIn;
    	}
    	
    	InOutInfo inInfo = null;
    	InOutInfo outInfo = null;
    	for(InOutInfo inOutInfo : arrList){
    		if("1".equals(inOutInfo.mWork)){
    			if(inInfo == null){
    				inInfo = inOutInfo;
    			}else{
    				// Strict comparison, so with equal times the entry seen first is kept.
    				if(Long.parseLong(inInfo.mTime) > Long.parseLong(inOutInfo.mTime)){
    					inInfo = inOutInfo;
    				}
    			}
    			
    		}else if("2".equals(inOutInfo.mWork)){
    			if(outInfo == null){
    				outInfo = inOutInfo;
    			}else{
    				if(Long.parseLong(outInfo.mTime) < Long.parseLong(inOutInfo.mTime)){
    					outInfo = inOutInfo;
    				}
    			}
    		}
    	}
    	
    	if(inInfo != null){
    		// mTime is overwritten in place with the text from MntUtil.getTime_inoutLog, which
    		// changes the input object.
    		inInfo.mTime = MntUtil.getTime_inoutLog(Long.parseLong(inInfo.mTime));
    		arrNewListIn.add(inInfo);
    	}else{
    		// A missing side gets a "not checkable" placeholder, so the result always holds two
    		// rows, check-in first.
    		InOutInfo inOutInfo =  new InOutInfo();
    		inOutInfo.mTime = getResources().getString(R.string.common___not_checkable);
    		inOutInfo.mWork = "1";
    		arrNewListIn.add(inOutInfo);
    	}
    	
    	if(outInfo != null){
    		outInfo.mTime = MntUtil.getTime_inoutLog(Long.parseLong(outInfo.mTime));
    		arrNewListIn.add(outInfo);
    	}else{
    		InOutInfo inOutInfo =  new InOutInfo();
    		inOutInfo.mTime = getResources().getString(R.string.common___not_checkable);
    		inOutInfo.mWork = "2";
    		arrNewListIn.add(inOutInfo);
    	}
    	return arrNewListIn;
    }
    
}
