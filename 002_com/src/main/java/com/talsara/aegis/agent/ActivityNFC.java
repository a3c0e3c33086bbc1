/*
 * Handles NFC tags that carry encrypted gate commands and switches the device between locally
 * stored gate policies. onCreate checks that the agent supports this gate signal and is enrolled,
 * and saves the context, resources and progress dialog in static fields that the static HTTP
 * handler relies on. onResume reads the first record of the first NDEF message, decrypts it by
 * agent type, and either applies a local policy and starts a gate or policy check-out HTTP
 * request, or finishes. Responses arrive in m_handlerHttp, which stores or applies policy files
 * and closes whichever activity m_context holds, so onCreate must have run before any reply
 * arrives.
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

import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntDB;
import com.talsara.aegis.mnt.MntData;
import com.talsara.aegis.mnt.MntDevice;
import com.talsara.aegis.mnt.MntFile;
import com.talsara.aegis.mnt.MntHttp;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntUtil;
import com.talsara.aegis.mnt.MntXml;
import com.talsara.aegis.mnt.cipher.SEED_CBC;
import com.talsara.aegis.service.ServiceAEGIS;

import java.net.HttpURLConnection;
import java.util.Arrays;

public class ActivityNFC
	extends Activity
{
	private final static String	TAG	= "ActivityNFC";

	private MntDB			mDB					= null;

	/**
	 * Static so that the static handler and sendRequestGate can reach them; each new instance
	 * overwrites them in onCreate.
	 */
	private static IntentFilter		m_NFCIntentFilters[];
	private static Context			m_context	= null;
	private static Resources		m_res		= null;
	private static ProgressDialog	m_progressDlg	= null;

	public ActivityNFC()
	{
		mDB = MntDB.getInstance(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		MntLog.writeD(TAG, "[" + TAG + "] onCreate");
		super.onCreate(savedInstanceState);

		m_res = getResources();
		m_context = this;

		MntLog.writeD(TAG, TAG + " <=========================");

		// The window lets touches pass through, so this activity takes no user input while it
		// works.
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

		try
		{
			// binarySearch assumes the returned array is sorted ascending; a negative result means
			// 9 is absent and the activity ends.
			if(Arrays.binarySearch(Agent.getAgentGateTypeSignal(), 9) < 0)
			{
				MntLog.writeD(TAG,"NFC signal is not supported branch");
				finish();

				return;
			}

			if(!MntUtil.checkEnrollment(this))
			{
				finish();
				return;
			}

			IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
			ndef.addDataType("text/plain");

			m_NFCIntentFilters = new IntentFilter[] { ndef, };
		}
		catch (Exception e)
		{
			MntLog.writeE(TAG, e);
		}
	}

	@Override
	public void onResume()
	{
		MntLog.writeD(TAG, "[" + TAG + "] onResume");
		super.onResume();

		// Tech and tag discoveries are only logged and the activity stays open; only NDEF intents
		// are processed.
		if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(getIntent().getAction()) || NfcAdapter.ACTION_TAG_DISCOVERED.equals(getIntent().getAction()))
		{
			MntLog.writeD(TAG, "ACTION_TECH_DISCOVERED or ACTION_TAG_DISCOVERED ");
		}
		else if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(getIntent().getAction()))
		{
			try
			{
				// A null result or a message without records throws here and is caught below,
				// which logs and finishes.
				NdefMessage[] messages = getNdefMessages(getIntent());
				byte[] payLoad = messages[0].getRecords()[0].getPayload();
				String nfcData = new String(payLoad);

				// An empty payload does nothing and leaves the activity open; for example, the
				// placeholder record built in getNdefMessages yields length 0.
				if (nfcData.length() > 0)
				{
					MntDB dbInstance = MntDB.getInstance(m_context);
					String decodeData;
					String[] data;
					// Payloads longer than 24 characters lose their first three characters; a
					// 30-character payload becomes 27.
					if (nfcData.length() > 24)
					{
						nfcData = nfcData.substring(3, nfcData.length());
					}
					if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_COC)
					{
						decodeData = decodeNfcData(nfcData);
						if (decodeData == null || decodeData.length() == 0)
						{
							MntLog.writeE(TAG, "[" + TAG + "] Invalid nfc decodeData - null");
							finish();
							return;
						}
						if (decodeData.length() == 0)
						{
							MntLog.writeE(TAG, "[" + TAG + "] Invalid nfc decodeData - null");
							finish();
							return;
						}
						// Decoded text is split on '|' into key and value; text without '|' makes
						// data[1] throw, which the outer catch turns into finish.
						data = decodeData.split("\\|");
						String key = data[0];
						String value = data[1];
						if(value == null || key == null)
						{
							MntLog.writeD(TAG, "[" + TAG + "] " + getString(R.string.qrcode_toast_invalid_c_info));
							finish();
							return;
						}
						else
						{
							if("allow".equals(key))
							{
								MntLog.writeD(TAG, " NFC Data type :: ALLOW");
								// When the stored policy_set_type equals the code passed with the
								// lookup, the request is skipped and the activity ends.
								String value2 = dbInstance.getValue("PolicyInfo", "policy_set_type", "2200");
								if("2200".equals(value2))
								{
									finish();
									return;
								}
								// The check-out request is asynchronous; this activity finishes at
								// the end of the branch, and the handler later finishes whatever
								// m_context holds.
								sendCommandRequestPolicyCheckOut(null);
							}
							else if("deny".equals(key))
							{
								MntLog.writeD(TAG, " NFC Data type :: DENY");
								String value2 = dbInstance.getValue("PolicyInfo", "policy_set_type", "2100");
								if("2100".equals(value2))
								{
									finish();
									return;
								}
								MntUtil.setLocalPolicy(m_context, MntFile.getPath(m_context,"/Aegis/task/") + "policy_in.xml");
								// Records the time of the local policy switch in milliseconds
								// since the epoch.
								mDB.setValue("DeviceInfo", "device_lock_time", String.valueOf(System.currentTimeMillis()));
							}
							else
							{
								MntLog.writeD(TAG, "[" + TAG + "] Invaild NFC Data");
								finish();
								return;
							}
							finish();
						}
					}
					else
					{
						// Other agent types expect AES-256 text split on '/', with the branch
						// company code first and a lock or unlock command second.
						decodeData = MntUtil.decode_AES_256(m_context, nfcData);
						if (decodeData == null || decodeData.length() == 0)
						{
							MntLog.writeE(TAG, "[" + TAG + "] Invalid nfc decodeData - null");
							finish();
							return;
						}
						data = decodeData.split("/");
						MntLog.writeD(TAG, "[" + TAG + "] NFC data info : " + decodeData);
						if (!Agent.getAgentBranchCompanyCode().equals(data[0]))
						{
							MntLog.writeE(TAG, "[" + TAG + "] Invalid nfc data - companyCode:" + data[0]);
							finish();
							return;
						}
						if ("lock".equals(data[1]))
						{
							String value2 = dbInstance.getValue("PolicyInfo", "policy_set_type", "2100");
							if("2100".equals(value2))
							{
								finish();
								return;
							}
							MntUtil.setLocalPolicy(m_context, MntFile.getPath(m_context,"/Aegis/task/") + "policy_in.xml");
							// The activity is not finished here; sendRequestGate or the HTTP
							// handler closes it.
							sendRequestGate(ActivityNFC.this, "1", data[0]);
						}
						else if ("unlock".equals(data[1]))
						{
							String value2 = dbInstance.getValue("PolicyInfo", "policy_set_type", "2200");
							if("2200".equals(value2))
							{
								finish();
								return;
							}
							MntUtil.setLocalPolicy(m_context, MntFile.getPath(m_context,"/Aegis/task/") + "policy_out.xml");
							sendRequestGate(ActivityNFC.this, "2", data[0]);
						}
						else
						{
							MntLog.writeD(TAG, "[" + TAG + "] Invaild NFC Data");
							finish();
						}
					}
				}
			}
			catch (Exception e)
			{
				MntLog.writeD(TAG, "[" + TAG + "] Invaild NFC Data");
				MntLog.writeE(TAG, e);
				finish();
			}
		}
	}

	@Override
	public void onPause()
	{
		MntLog.writeD(TAG, "[" + TAG + "] onPause");
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		MntLog.writeD(TAG, "[" + TAG + "] onDestroy");
		super.onDestroy();
	}

	/**
	 * Expects exactly four '|'-separated fields: field 0 picks the decrypt mode (1 for "0" or "1",
	 * 2 for "2" or "3"), field 2 picks the cipher, and field 3 holds the ciphertext. For example,
	 * "1|x|2|<hex>" hex-decodes field 3 and runs SEED CBC with mode 1, trimming the result.
	 * Unknown field values return null, which the caller treats as invalid; field 1 is never read.
	 */
	private String decodeNfcData(String data)
	{
		MntLog.writeD(TAG, "[" + TAG + "] decodeNfcData()");
		String decodeData = null;
		String[] data_buff;
		try
		{
			data_buff = data.split("\\|");

			if (data_buff.length != 4)
			{
				MntLog.writeD(TAG, "[" + TAG + "] Invaild NFC Data");
				// The activity is finished here as well as by the caller when null comes back.
				finish();
				return null;
			}

			if ("0".equals(data_buff[0]) || "1".equals(data_buff[0]))
			{
				if("1".equals(data_buff[2]))
				{
					decodeData = MntUtil.decryptARIA256(data_buff[3], 1);
				}
				else if("2".equals(data_buff[2]))
				{
					byte[] keyBytes = MntFile.hexStringToByteArray(data_buff[3]);
					decodeData = new String(SEED_CBC.SEED_CBC_Decrypt(keyBytes, 0, keyBytes.length, 1)).trim();

				}
				else if("3".equals(data_buff[2]))
				{
					decodeData = MntUtil.decryptARIA128ToString(data_buff[3], 1);
				}
			}
			else if ("2".equals(data_buff[0]) || "3".equals(data_buff[0]))
			{
				if("1".equals(data_buff[2]))
				{
					decodeData = MntUtil.decryptARIA256(data_buff[3], 2);
				}
				else if("2".equals(data_buff[2]))
				{
					byte[] keyBytes = MntFile.hexStringToByteArray(data_buff[3]);
					decodeData = new String(SEED_CBC.SEED_CBC_Decrypt(keyBytes, 0, keyBytes.length, 2)).trim();

				}
				else if("3".equals(data_buff[2]))
				{
					decodeData = MntUtil.decryptARIA128ToString(data_buff[3], 2);
				}
			}
		}
		catch (Exception e)
		{
			MntLog.writeD(TAG, "[" + TAG + "] Invaild NFC Data");
			MntLog.writeE(TAG, e);
			finish();
		}
		return decodeData;
	}
	
	/**
	 * Casts each parcelable extra to NdefMessage. When the extra is absent, one message with a
	 * single empty TNF_UNKNOWN record is returned, so callers can always index [0][0]. A non-NDEF
	 * action finishes the activity and returns null.
	 */
	private NdefMessage[] getNdefMessages(Intent intent)
	{
		String action = intent.getAction();
		NdefMessage[] msgs = null;
		try
		{
			if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action))
			{
				Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
				if (rawMsgs != null)
				{
					msgs = new NdefMessage[rawMsgs.length];
					for (int i = 0; i < rawMsgs.length; i++)
					{
						msgs[i] = (NdefMessage) rawMsgs[i];
					}
				}
				else
				{
					byte[] empty = new byte[0];
					NdefRecord record = new NdefRecord(NdefRecord.TNF_UNKNOWN, empty, empty, empty);
					NdefMessage msg = new NdefMessage(new NdefRecord[] { record });
					msgs = new NdefMessage[] { msg };
				}
			}
			else
			{
				Log.d(TAG, "Unknown intent.");
				finish();
			}
		}
		catch (Exception e)
		{
			MntLog.writeE(TAG, e);
		}
		return msgs;
	}

	/**
	 * Runs on the looper of the thread that initializes the class, because it is built with the
	 * no-argument constructor. It closes the progress dialog, treats any status other than HTTP
	 * 200 as an error, and finishes the activity held in m_context after handling.
	 */
	private static Handler m_handlerHttp = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				MntUtil.stopProgress(m_progressDlg);
				m_progressDlg = null;

				String receivedData = ((MntHttp.ParameterObject) msg.obj).m_message;

				String errorCode					= null;
				String errorMessage					= null;
				boolean isPacketError				= false;

				int command	= msg.what;
				int resultCode	= msg.arg1;
				String commandName	= MntHttp.Command.getString(msg.what);
				MntLog.writeI(TAG,"<<<<< RECEIVE HTTP: " + commandName + " / response code: " + resultCode);
				MntLog.writeI(TAG, receivedData);

				if (HttpURLConnection.HTTP_OK != resultCode)
				{
					isPacketError	= true;
					// For example, a 404 response gives errorCode "404", which is appended to the
					// failure log for command 3002.
					errorCode		= String.valueOf(resultCode);
				}

				if ( ! isPacketError)
				{
					// Only command 5002 replies carry a policy set to store; successful 3002
					// replies just close the activity.
					if(command == 5002)
					{
						receiveCommandRequestPolicyCheckOut(receivedData);
					}
				}
				else
				{
					if ("11202".equals(errorMessage))
					{
						MntUtil.startActivityHome(m_context);

						Intent actionIntent = new Intent();
						actionIntent.setAction("com.talsara.aegis.AEGIS_ACTION_RELEASE");
						ServiceAEGIS.runIntentInService(m_context, actionIntent);

						MntUtil.removeActivityAll();
					}

					if (3002 == command )
					{
						MntLog.writeE(TAG, m_res.getString(R.string.request_gps_value_release_request_fail) + "[" + errorCode + "]");
					}
				}

				((Activity)m_context).finish();
			}
			catch (Exception e)
			{
				MntLog.writeE(TAG, e);

			}
		}
	};
	/**
	 * Parses the reply into a policy set and, under the gate policy type, saves the raw XML as
	 * policy_in.xml, policy_out.xml or policy.xml according to m_type. It then applies
	 * policy_out.xml in every case, including when nothing was saved.
	 */
	private static void receiveCommandRequestPolicyCheckOut(String receivedData)
	{
		try
		{
			MntData.PolicySet policySet = MntXml.getPolicySet(receivedData);
			String task_path = MntFile.getPath("/Aegis/task/");
			//SAVE POLICY IN, POLICY OUT
			if (Agent.AGENT_POLICY_TYPE_GATE == Agent.getAgentPolicyType())
			{
				if ("2100".equals(policySet.m_type))
				{
					MntFile.saveFile(task_path + "policy_in.xml",receivedData);
				}
				else if ("2200".equals(policySet.m_type))
				{
					MntFile.saveFile(task_path + "policy_out.xml",receivedData);
				}
				else
				{
					MntFile.saveFile(task_path + "policy.xml",receivedData);
				}
			}
			MntUtil.setLocalPolicy(m_context, MntFile.getPath(m_context,"/Aegis/task/") + "policy_out.xml");
		}
		catch (Exception e)
		{
			MntLog.writeE(TAG, e);
		}
	}

	/**
	 * Posts the check-out XML to the server_mdm_request URL from EnrollmentInfo under command
	 * 5002, and passes userData through to the handler.
	 */
	private void sendCommandRequestPolicyCheckOut(final String userData)
	{
		final String finalData = MntXml.getXmlRequestPolicyCheckOut(this);

		final String requestUrl = mDB.getValue("EnrollmentInfo", "server_mdm_request", null);

		MntHttp.HttpData httpData = new MntHttp.HttpData(
				5002,
				requestUrl,
				"POST",
				finalData,
				m_handlerHttp,
				userData);

		MntHttp mp = new MntHttp();
		mp.request(httpData);
	}

	/**
	 * Network checks and finish use the static m_context, while the URL, toast and progress dialog
	 * use the context argument. No network or no gate URL closes the activity at once; otherwise a
	 * GET with no body is sent under command 3002.
	 */
	public static void sendRequestGate(Context context, String type, String version)
	{
		try
		{
			if(MntDevice.checkNetwork(m_context) == 0)
			{
				MntLog.writeD(TAG,"checkNetwork :" + 0);
				((Activity) m_context).finish();
				return;
			}

			String gateUrl = MntUtil.getGateURL(context, type, 9);
			if(gateUrl == null)
			{
				MntUtil.sendToast(context, R.string.request_gps_value_release_request_unable);
				((Activity) m_context).finish();
				return;
			}
			// Type "2" shows the release-requesting text; any other type shows the policy-request
			// text.
			if("2".equals(type))
			{
				m_progressDlg = MntUtil.startProgress(context, R.string.request_gps_value_release_requesting);
			}
			else
			{
				m_progressDlg = MntUtil.startProgress(context, R.string.secure_policy_request_comment);
			}
			MntHttp.HttpData httpData = new MntHttp.HttpData(
					3002,
					gateUrl,
					"GET",
					null,
					m_handlerHttp,
					null);

			MntHttp mp = new MntHttp();
			mp.request(httpData);
		}
		catch (Exception e)
		{
			MntLog.writeE(TAG, "[" + TAG + "] sendRequestGateOut() failed");
			MntLog.writeE(TAG, e);
			((Activity)m_context).finish();
		}
	}
}
