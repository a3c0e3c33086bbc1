/*
 * Sends one device-information report per start of a started service and re-arms an alarm for the
 * next report when it is destroyed. onCreate goes foreground on O and later. For six listed agent
 * types it then caches the context, resources and notification manager in static fields; any other
 * type stops at once. onStartCommand checks enrollment and the extra_destroy flag before the XML
 * POST. The reply arrives on mHandlerHttp and is classified by receiveCommandReportDeviceInfo,
 * which writes the status to MntDB and calls stopSelf. That call triggers onDestroy, which clears
 * the statics and, for an enrolled listed type with a positive stored interval, reschedules the
 * report alarm.
 */
package com.talsara.aegis.service.scheduler;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.br.BroadcastReceiverRestartAegisSAFER;
import com.talsara.aegis.constant.IntervalTime;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntApplication;
import com.talsara.aegis.mnt.MntDB;
import com.talsara.aegis.mnt.MntHttp;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntNotification;
import com.talsara.aegis.mnt.MntUtil;
import com.talsara.aegis.mnt.MntXml;

public class ServiceReportDeviceInfo extends Service
{
	static private final String	TAG	= ServiceReportDeviceInfo.class.getSimpleName();
	
	/**
	 * These statics are filled by openService and set back to null by closeReceiver during
	 * onDestroy.
	 */
	static private Context 				mContext = null;
	static private Resources			mRes = null;
	
	static private NotificationManager	mNotificationManager = null;
	
	@Override
	public IBinder onBind(Intent intent)
	{
		MntLog.writeD(TAG, TAG+" bind");
		
		// Returns null, so clients cannot bind; the service only works through start commands.
		return null;
	}
	
	@Override
	public void onCreate()
	{
		MntLog.writeD(TAG, TAG+" create");
		
		MntUtil.StrictModeEnableDefaults(this);
		super.onCreate();
		
		try {
			if (MntApplication.getVersionCodeTarget(this, this.getPackageName()) >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= 26) {
				MntNotification.initNotification(this);
				// The notification text comes from the agent name and the running-service string
				// resource, with the agent's icon.
				startForeground(1, MntNotification.getNotification(this,
						this.getResources().getString(Agent.getAgentName()),
						this.getResources().getString(R.string.noti___running_service),
						Agent.getNotificationIcon())
				);
			}
			// onDestroy checks the same six agent types before it reschedules, so a change to one
			// list must be made in both.
			if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_COMMON || Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_TALSARA_MDM || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_HIDEA || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_LOTTE_CARD || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KAI) {
				// openService returns false only when an exception is thrown while getting the
				// resources or the notification manager.
				boolean ready = this.openService();
				if(false == ready) {
					this.stopSelf();
					return;
				}
			} else {
				this.stopSelf();
			}
		} catch (Exception e) {
			MntLog.writeE(TAG, e);
		}
	}
	
	private boolean openService()
	{
		try {
			mContext = this;
			mRes = this.getResources();
			
			mNotificationManager = (NotificationManager)this.getSystemService(Service.NOTIFICATION_SERVICE);
			return true;
		} catch (Exception e) {
			MntLog.writeE(TAG, e);
			return false;
		}
	}
	
	private void closeService()
	{
	}
	
	/**
	 * Sets the static fields back to null so they do not keep a reference to this destroyed
	 * instance.
	 */
	private void closeReceiver()
	{
		try {
			mContext = null;
			mRes = null;
			
			mNotificationManager = null;
		} catch (Exception e) {
			MntLog.writeE(TAG, e);
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		MntLog.writeD(TAG, TAG+" start command");
		super.onStartCommand(intent, flags, startId);
		
		try {
			// Repeated on every start command, so each start posts the foreground notification
			// again when the version checks pass.
			if (MntApplication.getVersionCodeTarget(this, this.getPackageName()) >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= 26) {
				MntNotification.initNotification(this);
				startForeground(1, MntNotification.getNotification(this,
						this.getResources().getString(Agent.getAgentName()),
						this.getResources().getString(R.string.noti___running_service),
						Agent.getNotificationIcon())
				);
			}
		} catch (Exception e) {
			MntLog.writeE(TAG, e);
		}
		
		try {
			// An unenrolled device stops here without sending anything.
			boolean enroll = MntUtil.checkEnrollment(this);
			if(false == enroll) {
				this.stopSelf();
				
				return START_NOT_STICKY;
			}
			
			// A null intent throws NullPointerException. The catch below logs it and stops the
			// service.
			boolean destory = intent.getBooleanExtra("extra_destroy", false);
			if (destory) {
				this.stopSelf();
				
				return START_NOT_STICKY;
			}
			
			// Returns once the request is queued. The service stays alive until the response
			// handler calls stopSelf.
			this.sendCommandReportDeviceInfo();
		} catch (Exception e) {
			MntLog.writeE(TAG, "bad data action !!!");
			MntLog.writeE(TAG, e);
			this.stopSelf();
		}
		
		// START_NOT_STICKY means the system does not recreate the service after killing it.
		return START_NOT_STICKY;
	}
	
	@Override
	public void onDestroy()
	{
		MntLog.writeD(TAG, TAG+" destroy");
		
		try {
			if (MntApplication.getVersionCodeTarget(this, this.getPackageName()) >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= 26) {
				// The true argument also removes the foreground notification.
				stopForeground(true);
			}
			
			this.closeService();
			this.closeReceiver();
			
			String intervalTime = null;
			boolean enroll = MntUtil.checkEnrollment(this);
			// Rescheduling needs both enrollment and one of the six agent types from onCreate.
			if (enroll && (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_COMMON || Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_TALSARA_MDM || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_HIDEA || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_LOTTE_CARD || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KAI)) {
				
				//디바이스 정보 리포트 기능 스케줄 해제
				MntUtil.unsetAlarm(this, BroadcastReceiverRestartAegisSAFER.class, "com.talsara.aegis.AEGIS_ACTION_REPORT_DEVICE", 2000);
				
				//디바이스 정보 리포트 주기 확인
				intervalTime = MntDB.getInstance(this).getValue("EnvironmentInfo", "interval_time_report_deviceinfo", null);
				// The unset runs first, so a missing, empty or zero interval leaves the alarm
				// cancelled. For example "0" cancels only, while "60" re-arms it with the delay
				// from IntervalTime.getReportDeviceInfoTime. A non-numeric value throws
				// NumberFormatException after the unset, and the catch logs it.
				if (null != intervalTime && intervalTime.length() > 0 && Integer.parseInt(intervalTime) > 0) {
					//디바이스 정보 리포트기능 스케줄 셋팅
					MntUtil.setAlarm(this, BroadcastReceiverRestartAegisSAFER.class, "com.talsara.aegis.AEGIS_ACTION_REPORT_DEVICE", 2000, null, IntervalTime.getReportDeviceInfoTime(this));
				}
			}
		} catch (Exception e) {
			MntLog.writeE(TAG, e);
		}
		// super.onDestroy runs last, after the foreground stop, the cleanup and the alarm
		// scheduling.
		super.onDestroy();
	}
	
	/*
	 * Dispatches HTTP responses to the matching receive handler.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandlerHttp = new Handler() {
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg)
		{
			final int what = msg.what;
			final int responseCode = msg.arg1;
			final String returnValue = ((MntHttp.ParameterObject)msg.obj).m_message;
			
			MntLog.writeD(TAG, "<<<<< receive "+MntHttp.Command.getString(msg.what)+" / response code: "+responseCode);
			
			switch (what)
			{
				case 1007:
				{
					receiveCommandReportDeviceInfo(responseCode, returnValue);
				} break;
				default: break;
			}
		}
	};
	
	private void sendCommandReportDeviceInfo()
	{
		String xml = null;
		// This list has four agent types on the app-list branch, one more than the job service's
		// list.
		if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC ||
				Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_SCLGAS || Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_FSEC) {
			xml = MntXml.getXmlReportDeviceInfo_old(this);
		} else if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_COMMON ||
				Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_LOTTE_CARD ||
				Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_HIDEA ||
				Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KAI
		) {
			xml = MntXml.getXmlReportDeviceInfo(this, MntXml.OPTION_REPORT_DEVICE_INFO_HEADER__APPLIST);
		} else {
			xml = MntXml.getXmlReportDeviceInfo(this);
		}
		
		// Passing null as the default leaves url null when no report server has been stored.
		String url = MntDB.getInstance(this).getValue("EnrollmentInfo", "server_mdm_report", null);
		MntHttp.HttpData entityHttp = new MntHttp.HttpData(1007, url, "POST", xml, mHandlerHttp, null);
		new MntHttp().request(entityHttp);
	}
	
	/**
	 * Same classification as the job service. For example a 200 reply whose responseCode element
	 * holds "5" fails with code "100005".
	 */
	private void receiveCommandReportDeviceInfo(int responseCode, String returnValue)
	{
		boolean success = true;
		String errorCode = null;
		
		//1. receive error check
		if(200 != responseCode)
		{
			success = false;
			errorCode = ""+responseCode;
		}
		else if(null == returnValue)
		{
			success = false;
			errorCode = ""+220599;
		}
		else
		{
			//2. data format error check
			String resultCode = MntXml.getElementXmlValue(returnValue, "responseCode");
			if (null == resultCode)
			{
				success = false;
				errorCode = ""+220106;
			}
			//3.service logic error check
			else if (1 != Integer.valueOf(resultCode))
			{
				success = false;
				errorCode = ""+(100000+Integer.valueOf(resultCode));
			}
		}
		
		MntDB db = MntDB.getInstance(this);
		if(true == success) {
			MntLog.writeD(TAG, "["+TAG+"] receiveCommandReportDeviceInfo : success");
			
			// Only the success path writes network_status; the failure path changes
			// device_info_report_fail alone.
			db.setValue("SettingInfo", "network_status", "on");
			db.setValue("DeviceInfo", "device_info_report_fail", "on");
		} else {
			MntLog.writeD(TAG, "["+TAG+"] receiveCommandReportDeviceInfo : fail");
			
			db.setValue("DeviceInfo", "device_info_report_fail", "off");
		}
		
		// Runs on both paths. The resulting onDestroy re-arms the next scheduled report.
		this.stopSelf();
	}
}
