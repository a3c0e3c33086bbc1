/*
 * Handles an app that has exited, when appStatus is 0 or 3. It marks the app "off" in
 * companyAppRunningStatus and restores the stored policy through ServicePolicy when no other app
 * is still "on". It then sends an exit verification request with action 0 to the MDM server.
 * MntHttp posts the reply to mHandlerHttp, which passes command 1017 to
 * receiveCommandAppVerification; the resulting message reaches mHandlerChangeStatus, which
 * broadcasts AEGIS_EXTERNAL_ACTION_RESPONSE_APP_VERIFY and stops the service. On API 26+ with a
 * target of 26 or more, the service runs in the foreground from onCreate to onDestroy.
 */
package com.talsara.aegis.verification;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntApplication;
import com.talsara.aegis.mnt.MntDB;
import com.talsara.aegis.mnt.MntData;
import com.talsara.aegis.mnt.MntDevice;
import com.talsara.aegis.mnt.MntFile;
import com.talsara.aegis.mnt.MntHttp;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntNotification;
import com.talsara.aegis.mnt.MntUtil;
import com.talsara.aegis.mnt.MntXml;
import com.talsara.aegis.service.ServicePolicy;

import java.net.HttpURLConnection;
import java.util.ArrayList;

public class ServiceAppExitVerification extends Service
{
	private final static String TAG = ServiceAppExitVerification.class.getSimpleName();
	
	/* instance variable */
	private MntDB mDB = MntDB.getInstance(this);
	
	/* life cycle */
	/* onBind */
	@Override
	public IBinder onBind(Intent intent)
	{
		// The service is only started, never bound.
		return null;
	}
	
	/* onCreate */
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		try
		{
			// After a startForegroundService start on API 26+, startForeground must be called
			// promptly or the system ends the app, so notification id 1 is posted here. A failure
			// is only logged.
			if((MntApplication.getVersionCodeTarget(this, getPackageName()) >= 26) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)   
			{
				// init. notification
				MntNotification.initNotification(this);

				startForeground(
					1, 
					MntNotification.getNotification(
						this,
						getResources().getString(Agent.getAgentName()),
						getResources().getString(R.string.noti___running_service),
						Agent.getNotificationIcon()
					)
				);
			}
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
		}
	}
	
	/* onStartCommand */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{		
		super.onStartCommand(intent, flags, startId);
		
		MntLog.writeD(TAG, TAG+ " onStartCommand");
		
		try
		{			
			// Any appStatus other than 0 or 3, including the -1 default, skips all work and
			// returns START_NOT_STICKY without calling stopSelf.
			int appStatus = intent.getIntExtra("appStatus", -1);			
			String appId = intent.getStringExtra("appId");
			
			boolean isRunningAppExit = (0 == appStatus || 3 == appStatus);			
			if(isRunningAppExit)
			{	
				/* APP 실행상태를 OFF로 변경 */				
				mDB.setValue(
					"companyAppRunningStatus", 
					appId, 
					"off"
				);				
				
				/* Debugging */
				mDB.viewDB("companyAppRunningStatus");
				
				try
				{
					// Index 1 of the app's row holds the result code stored beside its state. If
					// the row is empty or that code is not 1, 1014 or 1040, the service stops at
					// once without restoring policy or contacting the server; a stored "1025"
					// stops it. Errors while reading are logged and processing continues.
					ArrayList<String> result = mDB.getValues("companyAppRunningStatus", appId, "off");					
					if(result.size() == 0
					|| (      1 != Integer.parseInt(result.get(1))
						&& 1014 != Integer.parseInt(result.get(1))
						&& 1040 != Integer.parseInt(result.get(1))))
					{
						stopSelf();
						
						return START_NOT_STICKY;
					}
				}
				catch(Exception e)
				{
					MntLog.writeE(TAG, e);
				}
				
				/* error case 1 : invalid value */
				if(appId == null || appStatus == -1)
				{					
					Message message = new Message();
					message.what 	= appStatus;
					message.arg1	= 1003;

					mHandlerChangeStatus.sendMessage(message);
				}
				
				/* error case 2 : not enrollment */
				boolean enrollment = MntUtil.checkEnrollment(this);					
				if(enrollment == false)
				{
					Message message = new Message();
					message.what 	= appStatus;
					message.arg1	= 1002;

					mHandlerChangeStatus.sendMessageDelayed(message, 0);
				}
				else
				{
					/* error case 3 : network connect 0 */
					int networkStatus = MntDevice.checkNetwork(this);
					// No network is only logged; the request below is still attempted.
					if(networkStatus == 0)
					{
						MntLog.writeD(TAG, "checkNetwork :"+networkStatus);
					}						
							
					boolean	allowChangePolicy	= true;
							
			    	// If another app is still marked "on", its policy stays in force and the
			    	// stored policy is not restored.
			    	if(mDB.getValues("companyAppRunningStatus", "off").containsValue("on"))
			    	{
			    		allowChangePolicy = false;
			    	}
			    			    	
			    	// 실행중인 애플리케이션이 없는 상황이면
			    	if(allowChangePolicy)
			    	{
			    		/* cancel notification */
			    		MntNotification.cancelNotification(this, 4001);
						
						/* read policy file */
						String filePath = Agent.getAgentPolicyFilePath(this);			    	
						// Notification 4001 is cancelled first. A missing policy file then reports
						// result 1021 and stops the service without sending a request.
						if(filePath == null || MntFile.exist(filePath) == false)
						{
							Message message = new Message();
							message.what 	= appStatus;
							message.arg1	= 1021;

							mHandlerChangeStatus.sendMessage(message);
							
							stopSelf();
							
							return START_NOT_STICKY;
						}
						else
						{
							/* 저장된 정책 적용 */		
							String xmlPolicy = MntFile.readFile(filePath);
							
							// The stored file is parsed with getPolicySet, not the enterprise-app
							// parser used at launch, and the set is tagged with this class as
							// sender.
							MntData.PolicySet	policySet	= MntXml.getPolicySet(xmlPolicy);
							policySet.m_sender = ServiceAppExitVerification.class.getName();
							
							Intent intentService = new Intent(ServiceAppExitVerification.this, ServicePolicy.class);
							intentService.putExtra("extra_policy_set", policySet);
							
							if((MntApplication.getVersionCodeTarget(this, getPackageName()) >= 26) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
							{
								startForegroundService(intentService);
							}
							else
							{
								startService(intentService);
							}
							
							MntLog.writeD(TAG, "[" + TAG + "] Action: 0 / Not existRunningApplication / changePolicy: O");
						}									
					}
					else
					{
						MntLog.writeD(TAG, "[" + TAG + "] Action: 0 / existRunningApplication / changePolicy: X");
					}
			    			    	
					/* read signature */
					String 	signature	= MntUtil.readSignature(this, appId);  
					
					/* getting a version name */
					String	version		= MntApplication.getVersionName(this, appId);    		

					/* send command app verification */
					String 	xmlRequestData	= null;
			    	
		    		// Action 0 is the exit value in the request, and the SCLGAS agent type passes
		    		// the extra true flag.
		    		if(Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_SCLGAS)	xmlRequestData	= MntXml.getXmlVerifyApp(this, appId, version, signature,  0, true);
		    		else 															xmlRequestData	= MntXml.getXmlVerifyApp(this, appId, version, signature,  0);
		    			
			    	if(xmlRequestData != null)
			    	{      
				    	/* http request */
				    	String serverMdmRequest = mDB.getValue("EnrollmentInfo", "server_mdm_request", null);      
				    	// The reply comes back through mHandlerHttp under command id 1017.
				    	MntHttp.HttpData requestData = new MntHttp.HttpData(
			    			1017,
			    			serverMdmRequest,
			    			"POST",
			    			xmlRequestData,
			    			mHandlerHttp,
			    			null
			    		);
			    		MntHttp http = new MntHttp();
			    		http.request(requestData);
			    	}
				}
			}
		}
		catch(Exception ex)
		{
			MntLog.writeE(TAG, ex);
			
			// Any exception while handling the start stops the service.
			stopSelf();
		}

		// START_NOT_STICKY means the system does not recreate the service after killing it.
		return START_NOT_STICKY;
	}
	
	/* destroy */
	@Override
	public void onDestroy()
	{
		MntLog.writeD(TAG, TAG+ " destroy");
		
		super.onDestroy();
		
		if((MntApplication.getVersionCodeTarget(this, getPackageName()) >= 26) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			// Passing true also removes the foreground notification.
			stopForeground(true);
		}
	}
	/* life cycle */
	
	/* App 실행 상태관리를 위한 핸들러 (시작:1, 종료:0) */
	private Handler mHandlerChangeStatus = new Handler() 
	{
		// The broadcast sends the package name, what as appStatus, arg1 as result, and obj under
		// the "message" key, then stops the service.
		@Override
		public void handleMessage(Message message)
		{	
			MntLog.writeD(TAG,"[" +TAG+ "] AEGIS_EXTERNAL_ACTION_RESPONSE_APP_VERIFY");
			
			Intent outIntent = new Intent();
			outIntent.setAction("com.talsara.aegis.AEGIS_EXTERNAL_ACTION_RESPONSE_APP_VERIFY");
			outIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			outIntent.putExtra("mdmAppId", getPackageName());
			outIntent.putExtra("appStatus", message.what);
			outIntent.putExtra("result", message.arg1);
			outIntent.putExtra("message", (String)message.obj);

			sendBroadcast(outIntent);	
			
			// 서비스 종료
			stopSelf();
		}
	};
	
	/* App 실행 상태관리를 위한 핸들러 (시작:1, 종료:0) */
	private Handler mHandlerChangeStatus_n = new Handler() 
	{
		// Same body as mHandlerChangeStatus.
		@Override
		public void handleMessage(Message message)
		{	
			MntLog.writeD(TAG,"[" +TAG+ "] AEGIS_EXTERNAL_ACTION_RESPONSE_APP_VERIFY");
			
			Intent outIntent = new Intent();
			outIntent.setAction("com.talsara.aegis.AEGIS_EXTERNAL_ACTION_RESPONSE_APP_VERIFY");
			outIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			outIntent.putExtra("mdmAppId", getPackageName());
			outIntent.putExtra("appStatus", message.what);
			outIntent.putExtra("result", message.arg1);
			outIntent.putExtra("message", (String)message.obj);

			sendBroadcast(outIntent);	
			
			// 서비스 종료
			stopSelf();
		}
	};
	
	/* Handler - received http response */
	private Handler mHandlerHttp = new Handler()
	{
		// what is the command id, arg1 the HTTP status, and obj a ParameterObject whose m_message
		// is the response body. Only command 1017 is handled.
		@Override
		public void handleMessage(Message msg) 
		{
			int commandType = msg.what;		
			int responseCode = (int)msg.arg1;      
			MntHttp.ParameterObject cmdObj  = (MntHttp.ParameterObject)msg.obj;             
			String responseData = cmdObj.m_message;   
			
			/* show log */
			String message = MntHttp.Command.getString(commandType);
			MntLog.writeI(TAG, "<<<<< RECEIVE HTTP: " + message + " / response code: " + responseCode);   
			MntLog.writeI(TAG, responseData);
        	
			switch(commandType)
			{
				case 1017:
				{
					/* http response received & to do result processing */
					receiveCommandAppVerification(responseCode, responseData);				
				}
				break;
				
				default:
					break;
			}	
		}
	};

	/* receive command app verification */
	private void receiveCommandAppVerification(int responseCode, String responseData)
	{
    	// Validates the reply the same way ActivityAppVerification does, but only forwards the
    	// result; it makes no policy or table changes.
    	boolean	doProcess		= true;   
		
		String 	xmlNode_appId	= null;		// @desc앱 아이디      
		String 	xmlNode_action	= null;		// @desc액션         
		String 	xmlNode_result	= null;		// @desc검증결과        
    	
	    if(HttpURLConnection.HTTP_OK != responseCode) 
	    {
	    	doProcess = false;
	    	
	    	xmlNode_result = String.valueOf(responseCode);
	    }
	    else
	    {	    	
	    	if(responseData != null)
	    	{	    		
	    		/* get xml node id */
	    		xmlNode_appId = MntXml.getXmlElementsValue(responseData, "appId");
	    		if(xmlNode_appId == null)
	    		{
	    			doProcess 		= false;
	    			xmlNode_result	= String.valueOf(220110);
	    		}
	    		else
	    		{
	    			/* get xml node action */
	    			xmlNode_action = MntXml.getXmlElementsValue(responseData, "appAction");
	    			if(xmlNode_action == null)
	    			{
	    				doProcess 		= false;
	    				xmlNode_result	= String.valueOf(220106);
	    			}
	    			else
	    			{
	    				/* get xml node response code */
		    			xmlNode_result	= MntXml.getXmlElementsValue(responseData, "responseCode");
		    			if(xmlNode_result == null)
		    			{
		    				doProcess 		= false;
		    				xmlNode_result	= String.valueOf(220106);
		    			}	    				
	    			}	    			
	    		}
	    	}
	    	else
	    	{
	    		doProcess 		= false;
	    		xmlNode_result	= String.valueOf(220599);
	    	}
	    }
	    		    		    		    
    	if(doProcess)
    	{	    		    				    		
			Message message = new Message();
			// On success the broadcast carries the server's appAction and responseCode as numbers.
			message.what 	= Integer.parseInt(xmlNode_action);
			message.arg1	= Integer.parseInt(xmlNode_result);

			mHandlerChangeStatus.sendMessageDelayed(message, 0);
    	}    	
    	else
    	{
    		// Every failure is reported as what 1 and result 1021, so the substitute code set
    		// above is not passed on.
    		Message message = new Message();
			message.what 	= Integer.parseInt("1");
			message.arg1	= 1021;

			mHandlerChangeStatus.sendMessageDelayed(message, 0);
    	}	    	
	}	    
}
