/*
 * Verifies an enterprise app with the management server when another component starts this service
 * with "appId" and "appStatus" extras, then reports the outcome by broadcast. onStartCommand
 * checks the extras, enrollment and the alert permission; if all pass, sendCommandAppVerification
 * posts a signed XML request as HTTP command 1017. The reply comes back through mHandlerHttp to
 * receiveCommandAppVerification, which parses it, may start ServicePolicy, and records the app's
 * state in the "companyAppRunningStatus" table of mDB. Every result ends in a message to
 * mHandlerChangeStatus, which broadcasts it and stops the service.
 */
package com.talsara.aegis.verification;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.talsara.aegis.mnt.MntPermission;
import com.talsara.aegis.mnt.MntUtil;
import com.talsara.aegis.mnt.MntXml;
import com.talsara.aegis.service.ServicePolicy;

import java.net.HttpURLConnection;

public class ServiceAppStartVerification extends Service
{
	private static final String TAG = ServiceAppStartVerification.class.getSimpleName();
	private Context mContext = null;
	private LinearLayout mLlRoot = null;
	private TextView mTvMessage = null;
	private ImageView mIvSpinner = null;
	private ImageView mIvAppIcon = null;
	private MntDB mDB = MntDB.getInstance(this);

	@Override
	public void onCreate() {
		super.onCreate();
		try
		{
			// Foreground mode is used only when this package targets API 26 or higher and the
			// device runs Android O or later; onDestroy and the ServicePolicy start repeat the
			// same check so the calls stay paired.
			if (MntApplication.getVersionCodeTarget(this, getPackageName()) >= 26 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				MntNotification.initNotification(this);
				startForeground(1, MntNotification.getNotification(this, this.getResources().getString(Agent.getAgentName()), this.getResources().getString(R.string.noti___running_service), Agent.getNotificationIcon()));
			}
		}
		catch(Exception ex)
		{
			// A failure here is only logged, and the service goes on without a foreground
			// notification.
			MntLog.writeE(TAG, ex);
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		super.onStartCommand(intent,flags,startId);
		MntLog.writeD(TAG, "[" + TAG + "] create");
		MntUtil.StrictModeEnableDefaults(this);

		int appStatus	= 0;
		String appId	= null;

		super.onStartCommand(intent, flags, startId);
		try
		{
			// This must be set before any message reaches mHandlerChangeStatus, which reads the
			// package name through mContext.
			mContext = this;

			// The default of -1 marks a missing status, so it can be told apart from a real one.
			appStatus	= intent.getIntExtra("appStatus",-1);
			appId		= intent.getStringExtra("appId");

			// With a missing extra, result 1003 is broadcast with whatever status was read,
			// possibly -1, and no server call is made.
			if(appId == null || appStatus == -1)
			{
				Message message = new Message();
				message.what = appStatus;
				message.arg1 = 1003;
				mHandlerChangeStatus.sendMessage(message);

				stopSelf();
				return Service.START_NOT_STICKY;
			}

			// When the device is not enrolled, result 1002 is reported; the service is stopped by
			// the stopSelf in mHandlerChangeStatus rather than here.
			if(MntUtil.checkEnrollment(this) == false)
			{
				MntLog.writeD(TAG, "[" + TAG + "] Not enrollment");

				Message message = new Message();
				message.what = appStatus;
				message.arg1 = 1002;
				mHandlerChangeStatus.sendMessageDelayed(message, 0);
			}
			else
			{
				// Without the alert permission, result 1021 is reported and verification is
				// skipped.
				if (MntPermission.checkAlertPermission(this) == false)
				{
					MntLog.writeD(TAG, "[" + TAG + "] Not checkAlertPermission");

					Message message = new Message();
					message.what = appStatus;
					message.arg1 = 1021;
					mHandlerChangeStatus.sendMessageDelayed(message, 0);


					stopSelf();
					return Service.START_NOT_STICKY;
				}

				//엔터프라이즈 APP 서버 인증
				sendCommandAppVerification(this, appId);
			}

		}
		catch(Exception ex)
		{
			// Any exception ends the service without a result broadcast.
			MntLog.writeE(TAG, ex);

			stopSelf();
		}

		// START_NOT_STICKY keeps the system from restarting the service with a null intent after
		// it is killed.
		return Service.START_NOT_STICKY;
	}

	@Override
	public void onDestroy()
	{
		MntLog.writeD(TAG, "[" + TAG + "] destroy");

		super.onDestroy();
		if(MntApplication.getVersionCodeTarget(this, getPackageName()) >= 26 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			stopForeground(true);
		}
	}

	/**
	 * The request carries the target app's signature and version name; the
	 * AGENT_TYPE_STANDARD_SCLGAS agent passes an extra true argument to the XML builder. If no XML
	 * is built, nothing is sent and no result is broadcast.
	 */
	private void sendCommandAppVerification(Context context, String appId)
	{
		String data					= null;
		String strCryptSignature	= null;

		// 서명값 구하기
		strCryptSignature = MntUtil.readSignature(context, appId);
		String versionName			= MntApplication.getVersionName(context,appId);
		// xml 생성
		if(Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_SCLGAS)
		{
			data = MntXml.getXmlVerifyApp(context, appId, versionName, strCryptSignature, 1, true);
		}
		else
		{
			data = MntXml.getXmlVerifyApp(context, appId, versionName, strCryptSignature, 1);
		}
		// HTTP 전송
		if(data != null)
		{
			// The request URL comes from the enrollment record and is null if it was never stored.
			String serverMdmRequest = mDB.getValue("EnrollmentInfo", "server_mdm_request", null);
			MntHttp.HttpData httpData = new MntHttp.HttpData(1017, serverMdmRequest, "POST", data, mHandlerHttp, null);
			MntHttp httpRequest = new MntHttp();
			httpRequest.request(httpData);
		}
	}

	/**
	 * In the reply, what is the command, arg1 is the HTTP status and obj is a
	 * MntHttp.ParameterObject holding the body. Only command 1017 is acted on; other replies are
	 * only logged.
	 */
	private Handler mHandlerHttp = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				int nCommand						= msg.what;
				int nHttpResponseCode				= msg.arg1;
				// A null or wrongly typed obj throws here and is caught below, so no result is
				// broadcast.
				MntHttp.ParameterObject parameterObject		= (MntHttp.ParameterObject)msg.obj;
				String strHttpResponse				= parameterObject.m_message;
				String strCommand					= MntHttp.Command.getString(nCommand);
				MntLog.writeI(TAG, "<<<<< RECEIVE HTTP: " + strCommand + " / response code: " + nHttpResponseCode);
				MntLog.writeI(TAG, strHttpResponse);

				if(1017 == nCommand)
				{
					receiveCommandAppVerification(nHttpResponseCode, strHttpResponse);
				}
			}
			catch (Exception ex)
			{
				MntLog.writeE(TAG, ex);
			}
		}
	};

	/**
	 * First the reply is checked and an error finishCode is picked; then a valid reply is acted
	 * on. For example, HTTP 500 sets finishCode to 500, which is only logged, and the broadcast
	 * carries status 1 and result 1030.
	 */
	private void receiveCommandAppVerification(int httpResponseCode, String strXmlData)
	{
		boolean isAuthenticationSuccess	= false;
		int finishCode					= 0;

		String appId			= null;
		String appAction		= null;
		String responseCode		= null;

		//통신 실패
		if(HttpURLConnection.HTTP_OK != httpResponseCode)
		{
			finishCode	= httpResponseCode;
		}
		else
		{
			if(strXmlData != null)
			{
				appId = MntXml.getXmlElementsValue(strXmlData, "appId");
				if(appId == null)
				{
					// A missing appId gives 220110, a missing appAction or responseCode gives
					// 220106, and a null body gives 220599.
					finishCode = 220110;
				}
				else
				{
					appAction = MntXml.getXmlElementsValue(strXmlData, "appAction");
					if(appAction == null)
					{
						finishCode = 220106;
					}
					else
					{
						responseCode = MntXml.getXmlElementsValue(strXmlData, "responseCode");
						if(responseCode == null)
						{
							finishCode = 220106;
						}
						//성공
						else
						{
							isAuthenticationSuccess = true;
						}
					}
				}
			}
			else
			{
				finishCode = 220599;
			}
		}

		try
		{
			int code;
			if(isAuthenticationSuccess)
			{
				// A response code that is not numeric throws here and takes the exception path
				// with result 1021.
				code = Integer.parseInt(responseCode);
				String value = null;

				// Server codes 1, 1014 and 1040 allow the app; any other code marks it "off".
				if(code == 1
						|| code == 1014
						|| code == 1040)
				{

					//현재 실행중인 앱이 존재하는지 확인
					boolean existRunningApplication	= mDB.getValues("companyAppRunningStatus", "off").containsValue("on");

					if(!existRunningApplication)
					{
						//정책 적용
						String policyPath = Agent.getAgentPolicyFilePath(this);
						if (null != policyPath && MntFile.exist(policyPath))
						{
							MntData.PolicySet appPolicySet = MntXml.getEnterpriseAppPolicySet(strXmlData);
							int policySize = appPolicySet.m_policyList.size();
							// A reply with more than one policy entry replaces the local policy
							// file. Otherwise the saved file is read back and its XML is also
							// returned in the broadcast.
							if(policySize > 1)
							{
								MntLog.writeD(TAG, "[" + TAG + "] receiveCommandAppVerification() : Set receive policy");
								MntFile.saveFile(policyPath, strXmlData);
							}
							else
							{
								MntLog.writeD(TAG, "[" + TAG + "] receiveCommandAppVerification() : Set local policy");
								value = MntFile.readFile(policyPath);
								appPolicySet = MntXml.getEnterpriseAppPolicySet(value);
							}

							//wifi,bluetooth 상태 변경하지 못한 경우
							for (MntData.Policy policy : appPolicySet.m_policyList) {
								if ("allowWIFI".equalsIgnoreCase(policy.m_key) && MntDevice.getWIFIStatus(ServiceAppStartVerification.this) && "0".equals(policy.m_value)) {
									code = 1025;
									break;
								} else if ("allowBluetooth".equalsIgnoreCase(policy.m_key) && MntDevice.getBlueToothStatus(ServiceAppStartVerification.this) && "0".equals(policy.m_value)) {
									code = 1026;
									break;
								}
							}

							if(code == 1
									|| code == 1014
									|| code == 1040
							) {

								// m_sender marks this service as the origin of the policy set
								// passed to ServicePolicy.
								appPolicySet.m_sender = ServiceAppStartVerification.class.getName();

								MntLog.writeD(TAG, "[" + TAG + "] " + "Action: " + appAction + " / Not existRunningApplication" + " / changePolicy: " + "O");

								//정책 변경 서비스 구동
								Intent intentPolicy = new Intent(this, ServicePolicy.class);
								intentPolicy.putExtra("extra_policy_set", appPolicySet);
								// The app action from the reply, not the status passed in, becomes
								// the status ServicePolicy receives.
								intentPolicy.putExtra("appStatus", Integer.parseInt(appAction));
								intentPolicy.putExtra("appId", appId);
								if (MntApplication.getVersionCodeTarget(this, getPackageName()) >= 26 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
									this.startForegroundService(intentPolicy);
								} else {
									startService(intentPolicy);
								}
							}
						}
						else
						{
							MntLog.writeE(TAG, "policy path invalid");
						}

					}
					else
					{
						MntLog.writeD(TAG, "[" + TAG + "] " + "Action: " + appAction + " / existRunningApplication" + " / changePolicy: " + "X");
					}

					if(code == 1
							|| code == 1014
							|| code == 1040
					) {

						Agent.getAgentType();

						mDB.setValue("companyAppRunningStatus"
								,appId
								,"on"
								,String.valueOf(code)
						);
					}
				}
				else
				{
					// A refused app is stored as "off" together with the server code.
					mDB.setValue("companyAppRunningStatus",appId,"off",String.valueOf(code));
					value = null;
				}

				// The result broadcast carries the reply's appAction as status and the final code.
				// The policy XML is included only when the local file was read back.
				Message message = new Message();
				message.what = Integer.parseInt(appAction);
				message.arg1 = code;
				message.obj = value;
				mHandlerChangeStatus.sendMessageDelayed(message,0);

			}
			else{
				// All reply-check failures share result 1030 and status 1, and the app is stored
				// as "off" with code 1021.
				MntLog.writeE(TAG, "[" + TAG + "]" + mContext.getString(R.string.enterprise_app__authentication_fail) + "(error code: " + finishCode);
				mDB.setValue("companyAppRunningStatus",appId,"off"
						,String.valueOf(1021));
				Message message = new Message();
				message.what = 1;
				message.arg1 = 1030;
				mHandlerChangeStatus.sendMessageDelayed(message,0);
			}
		}catch(Exception ex){
			// Exceptions here, such as bad numbers or a missing policy list, report result 1021
			// with status 1.
			MntLog.writeE(TAG, ex);
			MntLog.writeE(TAG, "[" + TAG + "] receiveCommandAppVerification() Exception thrown");
			mDB.setValue("companyAppRunningStatus",appId,"off"
					,String.valueOf(1021));
			Message message = new Message();
			message.what = 1;
			message.arg1 = 1021;
			mHandlerChangeStatus.sendMessageDelayed(message,0);
		}

	}

	/**
	 * Each message turns into one broadcast: what becomes "appStatus", arg1 becomes "result", and
	 * obj, a String or null, becomes "extra_policy_set". Then the service stops itself.
	 */
	private Handler mHandlerChangeStatus = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			MntLog.writeD(TAG, "["+TAG+"]"+" AEGIS_EXTERNAL_ACTION_RESPONSE_APP_VERIFY result: "+msg.arg1);

			Intent intent = new Intent();
			intent.setAction("com.talsara.aegis.AEGIS_EXTERNAL_ACTION_RESPONSE_APP_VERIFY");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("mdmAppId", mContext.getPackageName());
			intent.putExtra("appStatus", msg.what);
			intent.putExtra("result", msg.arg1);
			intent.putExtra("extra_policy_set", (String)msg.obj);
			sendBroadcast(intent);

			stopSelf();

		}
	};


	/**
	 * Binding is refused, so the service can only be started.
	 */
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

}
