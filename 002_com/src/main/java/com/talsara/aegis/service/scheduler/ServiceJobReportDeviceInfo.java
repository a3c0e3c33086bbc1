/*
 * Runs as a scheduled job that builds a device-information XML report, POSTs it to the report URL
 * stored in MntDB, and records the outcome there. onStartJob stores the job parameters and starts
 * the request. The HTTP reply comes back as a Message on mHandlerHttp, which passes command 1007
 * to receiveCommandReportDeviceInfo. That method classifies the reply, writes status flags and
 * calls stopSelf. The context, resources and parameters sit in static fields, so every instance of
 * the class shares them.
 */
package com.talsara.aegis.service.scheduler;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.mnt.MntApplication;
import com.talsara.aegis.mnt.MntDB;
import com.talsara.aegis.mnt.MntHttp;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntNotification;
import com.talsara.aegis.mnt.MntXml;

public class ServiceJobReportDeviceInfo extends JobService
{
static private final String	TAG	= ServiceJobReportDeviceInfo.class.getSimpleName();
	
	static private NotificationManager	m_notificationManager = null;
	static private LocationManager	m_locationManager = null;
	static private Context 			mContext = null;
	static private Resources		m_res = null;
	/**
	 * Set on each onStartJob call and never cleared in this class.
	 */
	static private JobParameters 	m_params = null;
	
	public ServiceJobReportDeviceInfo()
	{
	}
	
	@Override
    public void onCreate()
	{
        super.onCreate();
        MntLog.writeD(TAG, " created");
        
        try {
        	mContext = this;
        	m_res = getResources();
        	// Both checks must pass: the app's target version must be at least O and the device
        	// must run API 26 or later. The notification setup runs before startForeground with id
        	// 1 and an empty Notification.
        	if (MntApplication.getVersionCodeTarget(this, this.getPackageName()) >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= 26) {
				MntNotification.initNotification(this);
				startForeground(1, new Notification());
			}
        } catch (Exception e) {
        	MntLog.writeE(TAG, e);
        }
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        MntLog.writeD(TAG, " destroyed");
		if (MntApplication.getVersionCodeTarget(this, this.getPackageName()) >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= 26) {
			stopForeground(true);
		}
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
    	try {
    		MntLog.writeD(TAG, " onStartCommand");
    		
    		// A null intent throws NullPointerException here; the catch logs it and the method
    		// still returns START_NOT_STICKY.
    		boolean destory = intent.getBooleanExtra("extra_destroy", false);
    		if (destory) {
            	stopSelf();
            	
            	return START_NOT_STICKY;
        	}
    	} catch (Exception e) {
    		MntLog.writeE(TAG, e);
    	}
    	
        return START_NOT_STICKY;
    }
 
    @Override
    public boolean onStartJob(JobParameters params)
    {
    	// Any exception from building or sending the report is logged, and the method still
    	// returns true.
    	try {
			//1.
    		m_params = params;
    		
    		//2.
    		MntLog.writeI(TAG, "onStartJob");
    		
    		//3.
	    	sendCommandReportDeviceInfo();
    	} catch (Exception e) {
	    	MntLog.writeE(TAG, e);
	    }
        // We have some work to do.  The job is not done so we return true.
        return true;
    }
 
    @Override
    public boolean onStopJob(JobParameters params)
    {
    	MntLog.writeI(TAG, "onStopJob");
        // Indicate that the job should be retried.
        return true;
    }
    
	private void sendCommandReportDeviceInfo()
	{
		String xml = null;
		// The agent type picks the XML format. Three types use the old builder and three other
		// types add the app-list option. Every remaining type gets the default report.
		if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC ||
				Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_SCLGAS || Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_FSEC) {
			xml = MntXml.getXmlReportDeviceInfo_old(this);
		} else if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_COMMON ||
				Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_LOTTE_CARD ||
				Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_HIDEA) {
			xml = MntXml.getXmlReportDeviceInfo(this, MntXml.OPTION_REPORT_DEVICE_INFO_HEADER__APPLIST);
		} else {
			xml = MntXml.getXmlReportDeviceInfo(this);
		}
		
		// The default is null, so url is null when no report server has been stored.
		String url = MntDB.getInstance(this).getValue("EnrollmentInfo", "server_mdm_report", null);
    	
		// 1007 is the command id that mHandlerHttp matches in its switch, and the XML goes as the
		// POST body.
		MntHttp.HttpData entityHttp = new MntHttp.HttpData(1007, url, "POST", xml, mHandlerHttp, null);
		new MntHttp().request(entityHttp);
	}
    
	/*
     * Dispatches HTTP responses to the matching receive handler.
     */
    private Handler mHandlerHttp = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
        	final int what = msg.what;
			final int responseCode = msg.arg1;
			// msg.obj is cast to MntHttp.ParameterObject, so any other payload type throws
			// ClassCastException here.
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
	
	private void receiveCommandReportDeviceInfo(int responseCode, String returnValue)
	{
		// The checks run in order and the first failure sets the code. A non-200 status becomes
		// the code itself, for example "404". A null body gives "220599" and a missing
		// responseCode element gives "220106". Any responseCode other than 1 gives 100000 plus its
		// value, so "3" becomes "100003".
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

		// On success network_status is set to "on" and device_info_report_fail to "on". On failure
		// only device_info_report_fail changes, to "off", and network_status keeps its value.
		MntDB db = MntDB.getInstance(this);
		if(true == success) {
			MntLog.writeD(TAG, "["+TAG+"] receiveCommandReportDeviceInfo : success");
			
			db.setValue("SettingInfo", "network_status", "on");
			db.setValue("DeviceInfo", "device_info_report_fail", "on");
		} else {
			MntLog.writeD(TAG, "["+TAG+"] receiveCommandReportDeviceInfo : fail");
			
			db.setValue("DeviceInfo", "device_info_report_fail", "off");
		}
		
		// Runs on both paths, so the service stops after every handled reply.
		stopSelf();
	}
}
