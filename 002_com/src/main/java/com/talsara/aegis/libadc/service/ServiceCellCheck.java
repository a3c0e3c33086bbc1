/*
 * Watches cell-location changes and, when the serving cell's ID is missing from the known cell
 * list while policy set type "2100" is stored, sends a gate request. On an HTTP 200 reply it
 * applies the local policy_out.xml policy. A connectivity receiver re-sends the device-info report
 * when the network is up and the "device_info_report_fail" entry reads "off". openService stores
 * the context, resources and database in static fields read by the static listener and handler.
 * closeService unregisters the receiver and may schedule a restart through the policy alarm.
 */
package com.talsara.aegis.libadc.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.br.BroadcastReceiverRestartAegisSAFER;
import com.talsara.aegis.constant.CellInfo;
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
import com.talsara.aegis.service.ServiceAEGIS;

import java.util.ArrayList;

public class ServiceCellCheck extends Service
{
	private static final String TAG = ServiceCellCheck.class.getSimpleName();

	/**
	 * These are static so the static listener, handler and receiver can reach them; openService
	 * sets them.
	 */
	private static Context mContext = null;
	private static Resources mRes = null;
	private static MntDB mDB = null;
	private static MntData.PolicySet mPolicySet = null;	
	
	private static TelephonyManager mTelephonyManager = null;	
	/**
	 * Holds the known cell IDs; the listener stops processing when this list is null or empty.
	 */
	private static ArrayList<CellInfo> mCELLID = null;

	private static PhoneStateListener m_listenerPhoneState = new PhoneStateListener()
	{
		@Override
		public void onCellLocationChanged(CellLocation location)
		{
			try
			{
				TelephonyManager tm = (TelephonyManager)mContext.getSystemService(Service.TELEPHONY_SERVICE);
				String strKey = MntDevice.getUsimId(tm);
				// Without a readable USIM id the listener detaches itself with LISTEN_NONE and
				// clears the manager, so no further callbacks arrive.
				if ((null == strKey) || ("unknown".equals(strKey)))
				{
					MntLog.writeE(TAG, "Not exist usim >> Cell Check disable");

					if (null != mTelephonyManager)
					{
						mTelephonyManager.listen(m_listenerPhoneState, PhoneStateListener.LISTEN_NONE);
						mTelephonyManager = null;
					}

					return;
				}

				// A missing network is only logged; processing continues.
				if (MntDevice.checkNetwork(mContext) == 0)
				{
					MntLog.writeE(TAG, "Not enable network >> Cell Check disable");
				}

				// strKey is reused for the network type, and only "LTE" continues.
				strKey = MntDevice.getNetworkType(tm);
				if (!"LTE".equals(strKey))
				{
					MntLog.writeE(TAG, "Not support network type(Support LTE) >> Cell Check disable / " + strKey);
					return;
				}

				if ((null == mCELLID) || (0 == mCELLID.size()))
				{
					MntLog.writeE(TAG, "Not exist cell_info.xml >> Cell Check disable");
					return;
				}

				// The GsmCellLocation cast is made only when the phone type is GSM; other phone
				// types are just logged.
				if (TelephonyManager.PHONE_TYPE_GSM == mTelephonyManager.getPhoneType())
				{
					GsmCellLocation cell = (GsmCellLocation)location;
					String cellId = null;

					if (null != cell)
					{
						cellId = String.valueOf(cell.getCid());
					}

					// getCid() reports -1 when the cell ID is unknown; such updates are skipped.
					if ("-1".equals(cellId))
					{
						MntLog.writeD(TAG, "Invaild cell id :" + cellId);
						return;
					}

					if (null == cellId)
					{
						return;
					}

					// bFound becomes true when any entry's m_cellId string equals the current ID.
					boolean bFound = false;
					for (CellInfo info : mCELLID)
					{
						String strCellId = info.m_cellId;
						if (null != strCellId)
						{
							if (strCellId.equals(cellId))
							{
								bFound = true;
								continue;
							}
						}
					}

					// With the default "1000", a missing policy_set_type entry never triggers the
					// request.
					if ((!bFound) && ("2100".equals(mDB.getValue("PolicyInfo", "policy_set_type", "1000"))))
					{
						MntLog.writeD(TAG, "OUT AREA - Cell ID Value :" + cellId);

						String strPolicyHistoryPath = null;
						// The history file name depends on the agent type; getPolicyId reads it
						// only for the agent types that build the longer URL.
						if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC)
						{
							strPolicyHistoryPath = MntFile.getPath(mContext, "/Aegis/task/") + "rule_out.xml";
						}
						else
						{
							strPolicyHistoryPath = MntFile.getPath(mContext, "/Aegis/task/") + "policy_out.xml";
						}						

						String url = null;						
						// Those agent types add the cell ID and policy ID to the gate URL; the
						// others use the short form. Both use the same "2" and 8 arguments.
						if ((Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CSI) || (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC))
						{
							url = MntUtil.getGateURL(mContext, "2",
									8, cellId,
									MntUtil.getPolicyId(strPolicyHistoryPath));
						}
						else
						{
							url = MntUtil.getGateURL(mContext, "2", 8);
						}

						if (null == url)
						{
							return;
						}

						// Packet id 3002 comes back as msg.what in m_handlerHttp, which handles
						// the reply.
						MntHttp.HttpData httpData = new MntHttp.HttpData(3002, url,
								"GET", null, m_handlerHttp, null);

						new MntHttp().request(httpData);
					}
				}
				else
				{
					MntLog.writeD(TAG, "Not supported network type (Support GSM)");
				}
			}
			catch (Exception e)
			{
				MntLog.writeE(TAG, e);
			}
		}
	};

	private static Handler m_handlerHttp = new Handler()
	{
		public void handleMessage(Message msg)
		{
			String strMessage = ((MntHttp.ParameterObject)msg.obj).m_message;
			int iPacketId = msg.what;
			int iResult = msg.arg1;

			MntLog.writeI(TAG, "<<<<< RECEIVE HTTP: "
					+ MntHttp.Command.getString(msg.what)
					+ " / response code: " + iResult);
			MntLog.writeI(TAG, strMessage);

			boolean bSuccess = false;
			String strError = null;
			// never assigned, so the release branch below is not taken
			String strErrorCode = null;

			// Only HTTP 200 counts as success; any other code is kept as text for the failure log.
			if (200 != iResult)
			{
				bSuccess = false;
				strError = String.valueOf(iResult);
			}
			else
			{
				bSuccess = true;
				strError = null;
			}

			if (bSuccess)
			{
				MntUtil.sendToast(mContext, R.string.request_release_success);

				// On success the policy in policy_out.xml is applied as the local policy.
				String strPolicyFilePath = MntFile.getPath(mContext, "/Aegis/task/") + "policy_out.xml";
				MntUtil.setLocalPolicy(mContext, strPolicyFilePath);
			}
			else
			{
				if ("11202".equals(strErrorCode))
				{
					MntUtil.startActivityHome(mContext);

					Intent local = new Intent();
					local.setAction("com.talsara.aegis.AEGIS_ACTION_RELEASE");
					ServiceAEGIS.runIntentInService(mContext, local);
					MntUtil.removeActivityAll();
				}

				// The failure message is logged only for packet 3002, the id used by the cell
				// request.
				if (3002 == iPacketId)
				{
					MntLog.writeE(TAG, mRes.getString(R.string.request_gps_value_release_request_fail)
							+ "[" + strError + "]");
				}
			}
		}
	};

	private static BroadcastReceiver m_receiverNetwork = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			try
			{
				// A non-zero checkNetwork result is taken as connected; the report is sent only
				// when the fail flag reads "off", and the sender extra names this class.
				if (MntDevice.checkNetwork(context) != 0)
				{
					MntDB db = MntDB.getInstance(context);

					String strValue = db.getValue("DeviceInfo", "device_info_report_fail", "on");
					if ("off".equals(strValue))
					{
						Intent deviceinfo = new Intent();
						deviceinfo.setAction("com.talsara.aegis.AEGIS_ACTION_REPORT_DEVICE_INFO");
						deviceinfo.putExtra("extra_broadcast_sender", ServiceCellCheck.class.getName());

						ServiceAEGIS.runIntentInService(context, deviceinfo);
			
						MntLog.writeI(TAG, ">>>>> SEND INTENT: " + deviceinfo.getAction());
					}
				}
			}
			catch (Exception e)
			{
				MntLog.writeE(TAG, e);
			}
		}
	};

	public IBinder onBind(Intent intent)
	{
		MntLog.writeD(TAG, TAG + " bind");
		return null;
	}

	@Override
	public void onCreate()
	{
		MntLog.writeD(TAG, TAG + " create");
		MntUtil.StrictModeEnableDefaults(this);
		super.onCreate();

		try
		{
			if ((MntApplication.getVersionCodeTarget(this, getPackageName()) >= 26)
					&& (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O))
			{
				MntNotification.initNotification(this);
				startForeground(1, MntNotification.getNotification(this,
						getResources().getString(Agent.getAgentName()),
						getResources().getString(R.string.noti___running_service), Agent.getNotificationIcon()));
			}			
			
			// If the receiver cannot be registered, the service stops itself at once.
			if (!openService())
			{
				MntDB db = MntDB.getInstance(this);
				
				db.getValue("ServiceInfo", ServiceCellCheck.class.getName(), "off");
				stopSelf();
			}
		}
		catch (Exception e)
		{
			MntLog.writeE(TAG, e);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		MntLog.writeD(TAG, "[" + TAG + "] start command");
		super.onStartCommand(intent, flags, startId);		
		// START_STICKY has the system recreate the service after it is killed, which runs onCreate
		// and openService again.
		return START_STICKY;
	}

	public void onDestroy()
	{
		MntLog.writeD(TAG, TAG + " destroy");
		
		try
		{
			closeService();
		}
		catch (Exception e)
		{
			MntLog.writeE(TAG, e);
		}

		super.onDestroy();
	}

	private boolean openService()
	{
		try
		{
			mContext = this;
			mRes = getResources();
			mDB = MntDB.getInstance(this);
			
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(m_receiverNetwork, filter);

			return true;
		}
		catch (Exception e)
		{
			MntLog.writeE(TAG, e);
		}

		return false;
	}

	private void closeService()
	{
		try
		{
			if (null != m_receiverNetwork)
			{
				unregisterReceiver(m_receiverNetwork);
			}

			MntDB db = mDB;
			
			String strValue = db.getValue("ServiceInfo", ServiceCellCheck.class.getName(), "off");
			// An "on" entry marks this stop as unexpected; the restart goes through the policy
			// alarm with mPolicySet and a 1000 ms delay.
			if ("on".equals(strValue))
			{
				MntLog.writeE(TAG, "adnormal service stop [" + ServiceCellCheck.class.getName() + "], restart service after 1000ms");
				MntUtil.setPolicyAlarm(this, BroadcastReceiverRestartAegisSAFER.class, "com.talsara.aegis.AEGIS_SERVICE_POLICY", mPolicySet, 1000L);
			}
		}
		catch (Exception e)
		{
			MntLog.writeE(TAG, e);
		}
	}
}
