/*
 * Handles an NFC tag that carries an encrypted gate command and turns it into a gate request to
 * the server. onCreate ends the activity unless signal type 9 is listed for the agent and
 * enrollment passes. onResume then reads the first record of the first NDEF message, decrypts it,
 * checks the company code and the lock or unlock word, applies a local policy file and calls
 * sendRequestGate. That method sends an HTTP GET whose reply arrives in m_handlerHttp, which stops
 * the progress dialog, reports the result and finishes the activity through the static m_context
 * set in onCreate.
 */
package com.talsara.aegis.agent;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.WindowManager;

import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntDB;
import com.talsara.aegis.mnt.MntDevice;
import com.talsara.aegis.mnt.MntFile;
import com.talsara.aegis.mnt.MntHttp;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntUtil;
import com.talsara.aegis.service.ServiceAEGIS;

import java.net.HttpURLConnection;
import java.util.Arrays;

public class ActivityNFC_backup extends Activity{
	private static final String TAG = ActivityNFC_backup.class.getSimpleName();
	/**
	 * Filter for NDEF_DISCOVERED with MIME type text/plain, built in onCreate only on the
	 * supported branch.
	 */
	private static IntentFilter[] m_NFCIntentFilters;
	
	/**
	 * Holds the current activity; the handler and the static sendRequestGate cast it to Activity
	 * to finish it, so onCreate must have run before a request is sent.
	 */
	private static Context m_context;
	private static Resources m_res;
	/**
	 * Dialog shown while the gate request runs; set by sendRequestGate and stopped and cleared by
	 * the handler when the reply arrives.
	 */
	private static ProgressDialog m_progressDlg;

	//implementation for http handler
	private static Handler m_handlerHttp = new Handler(){
        @Override
        public void handleMessage(Message msg) {
        	try{
            	// The dialog is closed before the result is examined, so it is gone on both the
            	// success and the failure path.
            	MntUtil.stopProgress(m_progressDlg); // stop progress
            	m_progressDlg = null;
        		String objValue = ((MntHttp.ParameterObject)msg.obj).m_message;
        		int nCommand = msg.what;
        		int nResponseCode = msg.arg1;

        		MntLog.writeI(TAG, "<<<<< RECEIVE HTTP: "+ MntHttp.Command.getString(msg.what)+ " / response code: "+ nResponseCode);
        		MntLog.writeI(TAG, objValue);
        		
        		boolean success = true;
        		String errorCode = null;

        		// error
        		if(HttpURLConnection.HTTP_OK != nResponseCode)
        		{
        			success = false;
        			errorCode = String.valueOf(nResponseCode);
        		}
        		
				if (success) {
					MntUtil.sendToast(m_context, R.string.request_release_success);

					// The success toast is shown first; only command 1026 gets further handling by
					// receiveCommandRequestRelease.
					switch(nCommand)
					{
					case 1026:
						MntHttp.receiveCommandRequestRelease(m_context, nResponseCode, objValue, m_progressDlg);
						break;
					}					
				}
				else {
					//Error Policy(작업환경/업무시간/비업무시간/원격제어) 확인 후 Activity 종료
					if("11202".equals(null))
					{
						MntUtil.startActivityHome(m_context); 
						
						Intent intent = new Intent();
						intent.setAction("com.talsara.aegis.AEGIS_ACTION_RELEASE");
						
						ServiceAEGIS.runIntentInService(m_context, intent);
						
						MntUtil.removeActivityAll();
					}
					// On failure, command 3002 logs the localized failure text followed by the
					// status code in brackets, e.g. "...[500]".
					switch(nCommand)
					{
					case 3002:
						MntLog.writeE(TAG, m_res.getString(R.string.request_gps_value_release_request_fail)+"["+errorCode+"]");
						break;
					}
				}
				
        		((Activity)m_context).finish(); // finish
			}
        	catch(Exception e)
        	{
        		MntLog.writeE(TAG, e);
        	}
        }
    };
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
		MntLog.writeD(TAG, "["+TAG+"] onCreate"); 
		super.onCreate(savedInstanceState);
		m_res = getResources();
		m_context = this;
		// FLAG_NOT_TOUCHABLE keeps the window from receiving touch events while the tag is
		// handled.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		
        try {
        	// binarySearch returns a negative value when 9 is absent, which ends the activity; it
        	// gives a correct answer only if the array from getAgentGateTypeSignal is sorted
        	// ascending.
        	if(Arrays.binarySearch(Agent.getAgentGateTypeSignal(),9) < 0){
        		MntLog.writeD(TAG, "NFC signal is not supported branch");
        		finish();
        	}else{
        		if( MntUtil.checkEnrollment(this) == false ) {// check enrollment
        			finish();
        			return;
        		}
        		IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
            	ndef.addDataType("text/plain");
            	m_NFCIntentFilters = new IntentFilter[] { ndef, };
            	
        	}
        	
		}catch(Exception e){
			MntLog.writeE(TAG, e);
		}
        
       
    }
     
    public void onResume() {
    	MntLog.writeD(TAG, "["+TAG+"] onResume");
        super.onResume();
        Intent intent = getIntent();
        String action = intent.getAction();
        if(NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)){
        	 try{
        	    // A missing message or record throws, and the catch below finishes the activity;
        	    // the empty record getNdefMessages builds when there is no extra gives an empty
        	    // payload, which skips the block below.
        	    NdefMessage msg = getNdefMessages(intent)[0];
        	    NdefRecord rd = msg.getRecords()[0];
        	    
        	    byte[] payload = rd.getPayload();	
        	    // The bytes are turned into a String with the platform default charset.
        	    String strFromNfc = new String (payload);
        	    
        	    String decodeData = "";
        	    if(strFromNfc.length() > 0){
        	    	 MntDB db = MntDB.getInstance(m_context);
        	    	 
        	      
        		     // Strings longer than 24 characters lose their first three characters before
        		     // decryption, e.g. a 40-character payload is decoded from its last 37;
        		     // shorter ones are decoded whole.
        		     if(strFromNfc.length()>24){
        		    	  strFromNfc = strFromNfc.substring(3, strFromNfc.length());	
        		     }
        		    	
        		     decodeData = MntUtil.decode_AES_256(m_context, strFromNfc);
       		     
        		     if(decodeData == null || decodeData.length() == 0) {
                     	MntLog.writeE(TAG, "["+TAG+"] Invalid nfc decodeData - null");
                     	finish();
                     	return;
             		}
        		    
        		     // The decoded text is split on "/", such as "CODE/lock": field 0 must equal
        		     // the branch company code and field 1 picks the action. Text with no "/"
        		     // gives only field 0, so reading field 1 throws and the catch finishes the
        		     // activity.
        		     String decodeArray[] = decodeData.split("/");
        		     MntLog.writeD(TAG, "["+TAG+"] NFC data info : "+decodeData);
        	     
        		     if(!Agent.getAgentBranchCompanyCode().equals(decodeArray[0])){
        		    	MntLog.writeE(TAG, "["+TAG+"] Invalid nfc data - companyCode:"+decodeArray[0]);
                     	finish();
                     	return;
        		     }
        		     
        		     
                    
                    if("lock".equals(decodeArray[1])){
                    	// The same string is passed as the third argument and compared next, so
                    	// the lock is dropped when policy_set_type reads "2100"; otherwise
                    	// policy_in.xml is applied and gate type "1" is requested.
                    	String gate_policy_type = db.getValue("PolicyInfo", "policy_set_type", "2100");
                    	if("2100".equals(gate_policy_type)) {
                			// ignore command
                			finish();
                			return;
                    	}
                    	MntUtil.setLocalPolicy(m_context, MntFile.getPath(m_context, "/Aegis/task/")+"policy_in.xml");
                    	// make request
                		sendRequestGate(this, "1", decodeArray[0]);
                    	
                    }else if("unlock".equals(decodeArray[1])){
                    	// Mirror of the lock case: "2200" drops the command, otherwise
                    	// policy_out.xml is applied and gate type "2" is requested.
                    	String gate_policy_type = db.getValue("PolicyInfo", "policy_set_type", "2200");
                    	if("2200".equals(gate_policy_type)) {
                			// ignore command
                			finish();
                			return;
                    	}
                    	MntUtil.setLocalPolicy(m_context, MntFile.getPath(m_context, "/Aegis/task/")+"policy_out.xml");
                    	// make request
                		sendRequestGate(this, "2", decodeArray[0]);
                    }else{
                    	MntLog.writeD(TAG, "["+TAG+"] Invaild NFC Data");
                		finish();
                    }
        	    }
        	   
        	}catch(Exception e){
        		MntLog.writeD(TAG, "["+TAG+"] Invaild NFC Data");
        		MntLog.writeE(TAG, e);
        		finish();
        	}
	     }
    }
     
    public void onPause(){
    	MntLog.writeD(TAG, "["+TAG+"] onPause");
         super.onPause();
    }
    
    public void onDestroy(){
    	MntLog.writeD(TAG, "["+TAG+"] onDestroy");
         super.onDestroy();
    	
    }
    
    /**
     * Casts each Parcelable in EXTRA_NDEF_MESSAGES to NdefMessage. With no extra it returns one
     * message holding a single TNF_UNKNOWN record with empty type, id and payload; for any other
     * action it finishes the activity and returns null.
     */
    private NdefMessage[] getNdefMessages(Intent intent){
    	NdefMessage[] msgs = null;
    	try{
    		String action = intent.getAction();
    	
    		if(NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)){
    			Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
    			if(rawMsgs != null){
    				msgs = new NdefMessage[rawMsgs.length];
    				for(int i =0; i<rawMsgs.length; i++)
    					msgs[i] = (NdefMessage)rawMsgs[i];
    			}else{
    				byte[] empty = new byte[]{};
    				NdefRecord record = new NdefRecord(NdefRecord.TNF_UNKNOWN, empty, empty, empty);
				
				NdefMessage msg = new NdefMessage(new NdefRecord[]{record});
				
				msgs = new NdefMessage[]{msg};
			}
		}else{
			Log.d(TAG, "Unknown intent.");
			finish();
		}
    		
    	}catch(Exception e){
    		MntLog.writeE(TAG, e);
    	}
        return msgs;
    }
    
    /**
     * A network status of 0 or a null gate URL finishes the activity before any request; otherwise
     * a progress dialog is shown and a GET for command 3002 is sent with m_handlerHttp as
     * receiver. The context argument serves the URL, toast and dialog, while every finish here
     * goes through m_context.
     */
    public static void sendRequestGate(Context context, String gateType, String codeValue){
		try {
			int nNetworkStatus = MntDevice.checkNetwork(m_context);
			if( nNetworkStatus == 0) {
				MntLog.writeD(TAG, "checkNetwork :"+nNetworkStatus);
				((Activity)m_context).finish();
				return;
			}
			String gate_url = null;
			if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CSI || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC){
				gate_url = MntUtil.getGateURL(context, gateType, 9);	
			}else{
				gate_url = MntUtil.getGateURL(context, gateType, 9);	
			}
			
			if(gate_url == null) {
				MntUtil.sendToast(context, R.string.request_gps_value_release_request_unable);
				((Activity)m_context).finish();
				return;
			}
			
			// Gate type "2" shows the release-requesting text; any other value shows the policy
			// request text.
			if("2".equals(gateType))
				m_progressDlg = MntUtil.startProgress(context, R.string.request_gps_value_release_requesting);
			else
				m_progressDlg = MntUtil.startProgress(context, R.string.secure_policy_request_comment);
			
			MntHttp.HttpData httpData = new MntHttp.HttpData(3002, gate_url, "GET", null, m_handlerHttp, null);
			MntHttp mnthttp = new MntHttp();
		
			mnthttp.request(httpData);
		} catch (Exception e) {
			MntLog.writeE(TAG, "["+TAG+"] sendRequestGateOut() failed");
			MntLog.writeE(TAG, e);
			((Activity)m_context).finish();
		}
		
	}
}
