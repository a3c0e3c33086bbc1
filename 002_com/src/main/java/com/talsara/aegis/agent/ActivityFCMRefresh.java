/*
 * Runs as a window that ignores touches and only brings the Firebase push token in the
 * EnrollmentInfo table up to date. onCreate finishes at once when there is no network or when the
 * agent uses GCM push; otherwise it asks Firebase for the instance token. A token that differs
 * from the stored one is kept in the static mPushKey and sent to the server. m_handlerHttpPush
 * receives the reply, and receiveCommandRefreshPushKey saves the token and its time only when the
 * server returns responseCode 1.
 */
package com.talsara.aegis.agent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.mnt.MntDB;
import com.talsara.aegis.mnt.MntDevice;
import com.talsara.aegis.mnt.MntHttp;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntXml;

import java.net.HttpURLConnection;

public class ActivityFCMRefresh extends Activity
{
	private static final String TAG = ActivityFCMRefresh.class.getSimpleName();

	private MntDB mDB = MntDB.getInstance(this);
	/**
	 * Static; set by the Firebase success listener, read after the HTTP reply and cleared once
	 * saved.
	 */
	private static String mPushKey = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		try
		{
			MntLog.writeD(TAG, TAG + " onCreate");
			MntLog.writeD(TAG, TAG + " <=========================");
			
			// The window accepts no touches, so the user cannot act on it while it works.
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			
			// check connectivity
			int nReturn = MntDevice.checkNetwork(this);
			if (0 == nReturn)
			{
				finish();
				return;
			}

			// check firebase
			if (Agent.getPushType() == Agent.AGENT_PUSH_TYPE_GCM)
			{
				finish();
				return;
			}
						
			// get Push Key
			FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
				@Override
				public void onSuccess(InstanceIdResult instanceIdResult) {
					try {
						mPushKey = instanceIdResult.getToken();

						MntDB db = MntDB.getInstance(ActivityFCMRefresh.this);
						
						// The stored default is an empty string, so a device with no saved token
						// always counts as changed. An unchanged token finishes without any
						// request.
						if ((null != mPushKey) && !mPushKey.equals(db.getValue("EnrollmentInfo", "token", "")))
						{
							MntLog.writeD(TAG, "push key changed - " + mPushKey);

							MntLog.writeD(TAG, "[" + TAG + "] Request getXmlRefreshToken()");
							String xmlData = MntXml.getXmlRefreshPushKey(ActivityFCMRefresh.this, mPushKey);
							
							String server_mdm_report = null;
							// One agent type sends this report to the request URL; every other
							// type uses the report URL.
							if(Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC == Agent.getAgentType())
								server_mdm_report = mDB.getValue("EnrollmentInfo", "server_mdm_request", null);
							else
								server_mdm_report = mDB.getValue("EnrollmentInfo", "server_mdm_report", null);

							// 1003 is the command number for this request, and the reply comes to
							// m_handlerHttpPush.
							MntHttp.HttpData httpData = new MntHttp.HttpData(1003, server_mdm_report, "POST", xmlData, m_handlerHttpPush, null);
							(new MntHttp()).request(httpData);
						}
						else 
						{
							MntLog.writeD(TAG, "push key not change - " + mPushKey);
							finish();
						}

					} catch (Exception e) {
						MntLog.writeE(TAG, e);
						finish();
					}
				}
			}).addOnFailureListener(this, new OnFailureListener() {
			    @Override
			    public void onFailure(Exception e) 
			    {
			    	try 
			    	{
				    	MntLog.writeE(TAG, "FCM - get push key - onFailure");
				    	MntLog.writeE(TAG, e);
				    	
						finish();
					} catch (Exception e2) 
					{
						MntLog.writeE(TAG, e2);
					}
			    }
			});
		}
		catch (Exception e)
		{
			MntLog.writeE(TAG, e);
			finish();
		}
	}
	
	@Override
	public void onDestroy()
	{		
		super.onDestroy();

		MntLog.writeD(TAG, TAG + " onDestroy");		
	}
	
	// https
	@SuppressLint("HandlerLeak")
	private Handler m_handlerHttpPush = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			int arg1 = msg.arg1;
			MntHttp.ParameterObject object = (MntHttp.ParameterObject) msg.obj;
			MntLog.writeI(TAG, "<<<<< RECEIVE HTTP: " + MntHttp.Command.getString(msg.what) + " / response code: " + arg1);
			String sBody = object.m_message;
			MntLog.writeI(TAG, sBody);
			
			// Result
			if (HttpURLConnection.HTTP_OK != arg1)
			{
				finish();
			} 
			else
			{
				try
				{
					receiveCommandRefreshPushKey(msg.arg1, object.m_message);
				} catch (Exception e)
				{
					MntLog.writeE(TAG, e);
				}						
			}
		}
	};
	
	
	// Receive new push key
	private void receiveCommandRefreshPushKey(int arg1, String sMsg)
	{
		boolean bCode = false;
		String errorCode = null, sRes = null;
		// Result
		if (200 != arg1)
		{
			errorCode = String.valueOf(arg1);
		}				
		else
		{
			if (null == sMsg)
			{
				errorCode = String.valueOf(220599);
			} 
			else
			{
				sRes = MntXml.getXmlElementsValue(sMsg, "responseCode");
				if (null == sRes)
				{
					errorCode = String.valueOf(220106);
				} 
				else
				{
					int res = Integer.valueOf(sRes);
					if (1 != res) // Check result
					{
						int ec = 100000 + Integer.valueOf(sRes);
						errorCode = String.valueOf(ec);
					} 
					else
						bCode = true;
				}
			}
		}

		// Finish
		if (bCode)
		{
			MntLog.writeD(TAG, "[" + TAG + "] receiveCommandToken refresh FCM registration id: success");

			if(null != mPushKey)
			{
				// The token is saved only after the server accepts it. A failed send leaves the
				// old value, so the next run sees a change and sends again.
				mDB.setValue("EnrollmentInfo", "token", mPushKey);
				// Registration time, in milliseconds since the epoch.
				mDB.setValue("EnrollmentInfo", "token_reg_time", String.valueOf(System.currentTimeMillis()));

				mPushKey = null;
			}
		} 
		else
		{
			MntLog.writeD(TAG, "[" + TAG + "] receiveCommandToken refresh FCM registration id: fail");
		}

		finish();
	}	
}
