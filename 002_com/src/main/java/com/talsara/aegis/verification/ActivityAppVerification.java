/*
 * Shows a blurred overlay while the MDM server verifies an app that is being launched, then
 * broadcasts the outcome and closes. onCreate reads appStatus and appId from the launching intent,
 * reports missing values or an unenrolled device through m_handlerChangeStatus, and otherwise
 * sends the request from sendCommandAppVerification. MntHttp delivers the reply to m_handlerHttp,
 * which hands command 1017 to receiveCommandAppVerification. That method checks the XML, may start
 * ServicePolicy with the received or stored policy set, and records the app's state in the
 * companyAppRunningStatus table. Every path that posts a status message ends in
 * m_handlerChangeStatus, which sends the AEGIS_EXTERNAL_ACTION_RESPONSE_APP_VERIFY broadcast and
 * finishes the activity.
 */
package com.talsara.aegis.verification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class ActivityAppVerification extends Activity 
{
	private final static String TAG = "ActivityAppVerification";
	
	private Context 		mContext 	= null;
	
	private LinearLayout	mLlRoot 	= null;
	private RelativeLayout	mRlRoot 	= null;
	private TextView 		mTvMessage 	= null;
	
	private ImageView mIvSpinner 	= null;
	private ImageView mIvAppIcon 	= null;
	
	/**
	 * Created with the activity instance and shared by the send and receive paths, which read the
	 * server address and read and write the running-status table.
	 */
	private MntDB mDB = MntDB.getInstance(this);
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	MntLog.writeD(TAG, "[" + TAG + "] create");
    	
    	/* title-bar off */
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
    	MntUtil.StrictModeEnableDefaults(this);
    	
        // requestWindowFeature above has to run before setContentView below, because Android
        // rejects window features requested after content is set.
        super.onCreate(savedInstanceState);
        
        try
        {
        	mContext = this;
        	
	    	/* get query string */
			Intent	intent		= getIntent();
			// The -1 default marks a missing appStatus extra so the check below can detect it
			// alongside a null appId.
			int 	appStatus 	= intent.getIntExtra("appStatus", -1);			
			String 	appId 		= intent.getStringExtra("appId");
			
			/* error case 1 : invalid value */
			if(appId == null || appStatus == -1)
			{					
				// what carries appStatus back to the caller and arg1 holds the result code 1003
				// that the broadcast reports; sendMessage only queues the message, so the handler
				// runs after onCreate returns.
				Message message = new Message();
				message.what 	= appStatus;
				message.arg1	= 1003;

				m_handlerChangeStatus.sendMessage(message);

		        finish();
			}
			
			setContentView(R.layout.layout_overlay_app_verification);
			
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
			
			// TYPE_APPLICATION_OVERLAY is the overlay type Android accepts from API 26, and
			// TYPE_PHONE is used on older releases.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)    getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
			else                                                  getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
						
			/* error case 2 : not enrollment */
			boolean enrollment = MntUtil.checkEnrollment(this);					
			// An unenrolled device sends no request; the handler broadcasts result 1002 and
			// finishes the activity.
			if(enrollment == false)
			{
				MntLog.writeD(TAG, "[" + TAG + "] Not enrollment");

				Message message = new Message();
				message.what 	= appStatus;
				message.arg1	= 1002;

				m_handlerChangeStatus.sendMessageDelayed(message, 0);
			}
			else
			{ 
				/* create controls */
				createControls();
				
				/* initialize */
				initialize();
				
				// Only the SCLGAS agent type shows the spinner, policy message and app icon; other
				// types keep the layout's own visibility for rlroot.
				if(Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_SCLGAS)
				{
					mRlRoot.setVisibility(View.VISIBLE);
					
					// 아이콘 가져오기
					mIvAppIcon = (ImageView)findViewById(R.id.ivAppIcon);
				
					// 스피너
					mIvSpinner = (ImageView)findViewById(R.id.ivSpinner);	
					
					/* start animation */
					Animation animation = AnimationUtils.loadAnimation(ActivityAppVerification.this, R.anim.animation_spinning);
					mIvSpinner.startAnimation(animation);
					
					// 문구
					String message = getResources().getString(R.string.noti___enterprise_app_running_policy);
					if(message != null)
					{
						mTvMessage = (TextView)findViewById(R.id.tvMessage);
						mTvMessage.setText(message);
					}
					
					if(appId != null)
					{
						// The icon is looked up through the package manager by package id, and a
						// null result leaves the default background in place.
						Drawable iconApp = MntApplication.getIcon(getPackageManager(), appId);
						if(iconApp != null)
						{
							// 아이콘 넣기
							mIvAppIcon.setBackground(iconApp);
						}
					}
				}
				
				/* send command */
				sendCommandAppVerification(this, appId);
			}
        }
        catch(Exception e)
        {
        	MntLog.writeE(TAG, e);
        	
        	finish();
        }
    }
    
    @Override
    public void onPause()
    {
    	MntLog.writeD(TAG, "[" +TAG+ "] pause");

        super.onPause(); 
        
        MntUtil.avoidTaskManager(this);
    }

    @Override
    public void onResume()
    {
    	MntLog.writeD(TAG, "[" +TAG+ "] resume");

        super.onResume();
    }

    @Override
    public void onDestroy()
    {
    	MntLog.writeD(TAG, "[" +TAG+ "] destroy");
        super.onDestroy();
    }
    
    /**
     * Not calling super keeps the overlay on screen until a status message finishes it.
     */
    @Override
    public void onBackPressed()
    {
    	// back key is ignored while verifying
    }
    
    /* create controls */
    public boolean createControls()
    {
    	// Each view is looked up only while its field is still null, so repeated calls do not
    	// query the view tree again.
    	if(mLlRoot == null)		mLlRoot 	= (LinearLayout) 	findViewById(R.id.llroot);
    	if(mRlRoot == null)		mRlRoot 	= (RelativeLayout)	findViewById(R.id.rlroot);
    	if(mTvMessage == null)	mTvMessage 	= (TextView) 		findViewById(R.id.tvMessage);
    	
    	return true;
    }
    
    /* initialize */
    public boolean initialize()
    {
    	return true;
    }
    
    /* send command app verification */
    private void sendCommandAppVerification(Context context, String appId)
    {
    	/* read signature */
    	String		signature			= MntUtil.readSignature(context, appId);  
    	
		/* getting a version name */
		String		version				= MntApplication.getVersionName(context, appId);
		 
    	/* get xml for app-verify */
    	String		xmlRequestData		= null;
    	
    	// Action 1 is the start value in the request, and the SCLGAS agent type passes an extra
    	// true flag to the XML builder.
    	if(Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_SCLGAS)	xmlRequestData	= MntXml.getXmlVerifyApp(context, appId, version, signature,  1, true);
    	else 															xmlRequestData	= MntXml.getXmlVerifyApp(context, appId, version, signature,  1);
    		
    	// Nothing is sent when the XML builder returns null.
    	if(xmlRequestData != null)
    	{      
	    	/* http request */
	    	String serverMdmRequest = mDB.getValue("EnrollmentInfo", "server_mdm_request", null);      
	    	// Command id 1017 is the value m_handlerHttp switches on to route this reply back to
	    	// receiveCommandAppVerification.
	    	MntHttp.HttpData requestData = new MntHttp.HttpData(
				1017,
				serverMdmRequest,
				"POST",
				xmlRequestData,
				m_handlerHttp,
				null
			);
			MntHttp http = new MntHttp();
			http.request(requestData);
    	}
    }
    
    /* receive command app verification */
    private void receiveCommandAppVerification(int responseCode, String responseData)
    {
    	// Each failed check clears doProcess and puts a substitute code into xmlNode_result. For
    	// example, an HTTP 500 reply leaves xmlNode_result as "500" and skips all parsing.
    	boolean	doProcess		= true;   
		
		String 	xmlNode_appId	= null;		// @desc앱 아이디      
		String 	xmlNode_action	= null;		// @desc액션         
		String 	xmlNode_result	= null;		// @desc검증결과 (실패 시 오류코드)        
    	
    	// Checks run in the order appId, appAction, responseCode, and the first missing element
    	// sets the code: 220110 for appId, 220106 for appAction or responseCode, and 220599 for an
    	// empty body.
    	if(HttpURLConnection.HTTP_OK != responseCode)
    	{
    		doProcess 			= false;

    		xmlNode_result 		= String.valueOf(responseCode);	    		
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
			    		xmlNode_result = MntXml.getXmlElementsValue(responseData, "responseCode");	    		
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
    	
        try
	    {       
	    	if(doProcess)
	    	{
		    	/* get response data */
		    	int result = Integer.parseInt(xmlNode_result);
		    	
		    	// 로컬 정책을 사용한 경우 그 정책 xml
		    	String localPolicy = null;
		    	
		    	// Results 1, 1014 and 1040 take the passing path; any other server result marks
		    	// the app "off" below.
		    	if(result == 1 
		    	|| result == 1014 
		    	|| result == 1040)
	    		{
		    		boolean	allowChangePolicy	= true;    
		    		
			    	// If any app in the table is already marked "on", the policy is left as it is.
			    	// Only the status message is sent in that case.
			    	if(mDB.getValues("companyAppRunningStatus", "off").containsValue("on"))
			    	{
			    		allowChangePolicy = false;
			    		
			    		MntLog.writeD(TAG, "[" + TAG + "] Action: " + xmlNode_action + " / existRunningApplication / changePolicy: X");
			    	}

			    	/******************************************
			    	* Start Policy Service
			    	* */
			    	// 이미 실행중인 애플리케이션이 없는 상태라면
			    	if(allowChangePolicy)
			    	{		    		
				    	// read policy file
				    	String 	filePath 	= Agent.getAgentPolicyFilePath(this);			    	
						if(filePath != null && MntFile.exist(filePath) == true)
						{
							// app verification 시 전달받은 xml, 또는 저장된 설정 정책 xml 사용
							MntData.PolicySet policySet = MntXml.getEnterpriseAppPolicySet(responseData);
							// A response with more than one policy entry replaces the stored
							// policy file and is applied. Otherwise the stored file is read and
							// parsed, and its text is kept in localPolicy so the broadcast can
							// carry it.
							if(policySet.m_policyList.size() > 1)
							{
								MntLog.writeD(TAG, "[" + TAG + "] receiveCommandAppVerification() : " + "Set receive policy");
								
								String policy = responseData;
								MntFile.saveFile(filePath, policy);
							}
							else
							{
								MntLog.writeD(TAG, "[" + TAG + "] receiveCommandAppVerification() : " + "Set local policy");
								
								localPolicy = MntFile.readFile(filePath);
								
								policySet = MntXml.getEnterpriseAppPolicySet(localPolicy);
							}
							
							// wifi 또는 블루투스가 켜져 있는데 정책이 이를 허용하지 않으면 결과를 오류로 변경
							for(MntData.Policy policy : policySet.m_policyList)
							{
								if("allowWIFI".equalsIgnoreCase(policy.m_key))				
								{
									if(MntDevice.getWIFIStatus(this) && "0".equals(policy.m_value))
									{
										result = 1025;
										break;
									}
								}
								else if("allowBluetooth".equalsIgnoreCase(policy.m_key))
								{
									if(MntDevice.getBlueToothStatus(this) && "0".equals(policy.m_value))
									{
										result = 1026;
										break;
									}
								}
							}
							
							// wifi 및 블루투스 off 가능 시
							if(result == 1 || result == 1014 || result == 1040)
							{
								// m_sender tells ServicePolicy which component supplied this
								// policy set.
								policySet.m_sender = ActivityAppVerification.class.getName();
								
								MntLog.writeD(TAG, "[" + TAG + "] Action: " + xmlNode_action + " / Not existRunningApplication / changePolicy: O");
								
								Intent intent = new Intent(ActivityAppVerification.this, ServicePolicy.class);
								intent.putExtra("extra_policy_set", policySet);
								
								// On API 26+ with a target of 26 or more, the service is started
								// in the foreground, because background service starts are
								// restricted there.
								if((MntApplication.getVersionCodeTarget(this, getPackageName()) >= 26) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
								{
									startForegroundService(intent);
								}
								else
								{
									startService(intent);
								}
							}
						}
						else
						{
							MntLog.writeE(TAG, "policy path invalid");
						}
			    	}
			    	// Policy Service
			    	/******************************************/
		    		
					if(result == 1 || result == 1014 || result == 1040)
					{						
						/* notification */
						if((Agent.getAgentType() != Agent.AGENT_TYPE_STANDARD_KOPO))
						{
							if(Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_TALSARA_V_STORE)
							{
								// message of notification
								String 	toastMessage  = getResources().getString(R.string.noti___enterprise_app_exit);
								 
								MntNotification noti = new MntNotification(
	            		    		ActivityAppVerification.this,
	            		    		4001,
	            		    		getResources().getString(Agent.getAgentName()), 
	            		    		toastMessage,
	            		    		Agent.getNotificationIcon(),
	            		    		new Intent(),
	            		    		4001
	            				);
		
		            			noti.start();
							}
							else
							{
								// message of notification
								String 	toastMessage  = getResources().getString(R.string.noti___enterprise_app_protect);
								
								MntNotification noti = new MntNotification(
	            		    		ActivityAppVerification.this,
	            		    		4001,
	            		    		getResources().getString(Agent.getAgentName()), 
	            		    		toastMessage,
	            		    		Agent.getNotificationIcon(),
	            		    		new Intent(),
	            		    		4001
	            				);
		
		            			noti.start();
							}
						}

						/* write database */
						mDB.setValue(
							"companyAppRunningStatus",
							xmlNode_appId,
							"on",
							xmlNode_result				
						);
					}
	    		}
		    	else
		    	{
					/* write database */
					mDB.setValue(
						"companyAppRunningStatus",
						xmlNode_appId,
						"off",
						xmlNode_result
					);
		    	}
		    	
		    	// change status
				Message message = new Message();
				// what is the parsed appAction and arg1 the possibly changed result. obj is the
				// stored policy text, or null when the received policy was used; the handler sends
				// it as the string extra extra_policy_set.
				message.what 	= Integer.parseInt(xmlNode_action);
				message.arg1	= result;
				message.obj		= localPolicy;

				m_handlerChangeStatus.sendMessageDelayed(message, 0);
	    	}
	    	else
	    	{
	    		// Every failed check ends here. The table gets code 1021 whatever the cause, and
	    		// the broadcast reports what 1 and result 1030.
	    		MntLog.writeE(TAG,"[" +TAG+ "]" + mContext.getString(R.string.enterprise_app__authentication_fail) + "(error code: " + xmlNode_result);					

	    		mDB.setValue(
					"companyAppRunningStatus", 
					xmlNode_appId, 
					"off", 
					String.valueOf(1021)
				);		    		
	    		
				Message message = new Message();
				message.what 	= 1;
				message.arg1	= 1030;

				m_handlerChangeStatus.sendMessageDelayed(message, 0);
	    	}
	    }    
	    catch(Exception ex)
	    {
	    	MntLog.writeE(TAG, ex);
	    	MntLog.writeE(TAG, "[" +TAG+ "] receiveCommandAppVerification() Exception thrown");
	    	
	    	// 오류 발생으로 종료...
			Message message = new Message();
			// Any exception in processing, including a non-numeric code, is reported as result
			// 1021.
			message.what 	= 1;
			message.arg1	= 1021;

			m_handlerChangeStatus.sendMessageDelayed(message, 0);
	    }
    }
    
	/* Handler */
    /* App 실행 상태관리를 위한 핸들러 (시작:1, 종료:0) */
	private Handler m_handlerChangeStatus = new Handler() 
	{
		// Every status message ends here. The broadcast carries this app's package name, the
		// status from what and the result from arg1, and then the activity finishes, so one
		// message closes the screen.
		@Override
		public void handleMessage(Message message)
		{	
			/* AEGIS_EXTERNAL_ACTION_RESPONSE_APP_VERIFY */
			MntLog.writeD(TAG, "[" +TAG+ "]AEGIS_EXTERNAL_ACTION_RESPONSE_APP_VERIFY result: " + message.arg1);
			
			Intent outIntent = new Intent();
			outIntent.setAction("com.talsara.aegis.AEGIS_EXTERNAL_ACTION_RESPONSE_APP_VERIFY");
			outIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			outIntent.putExtra("mdmAppId", mContext.getPackageName());
			outIntent.putExtra("appStatus", message.what);
			outIntent.putExtra("result", message.arg1);
			outIntent.putExtra("extra_policy_set", (String)message.obj);

			sendBroadcast(outIntent);	
			
			finish();
		}
	};
    
	/* Handler - received http response */
	private Handler m_handlerHttp = new Handler(){
		// what is the command id, arg1 the HTTP status, and obj a ParameterObject whose m_message
		// is the response body. Command ids other than 1017 are ignored.
		@Override
		public void handleMessage(Message msg) {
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
					/* receive command app verification */
					receiveCommandAppVerification(responseCode, responseData);
				}
				break;
				
				default:
					break;
			}	
		}
	};
}
