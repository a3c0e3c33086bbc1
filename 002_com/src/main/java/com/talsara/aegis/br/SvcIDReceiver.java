package com.talsara.aegis.br;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.mnt.MntDB;
import com.talsara.aegis.mnt.MntLog;

public class SvcIDReceiver extends BroadcastReceiver {
	private final static String TAG = SvcIDReceiver.class.getSimpleName();
	private static Context m_context = null;
	private static MntDB m_db = null;

	private static MediaPlayer m_mediaPlayer = null;
	private static String ACTION_SVC_CONTROL = "com.talsara.wm.soundqr.SVC_CONTROL";	
	private static String EXTRA_SVC_CONTROL = "SVC_CONTROL";
	private static int  SOUNDQR_SVC_STOP = 3;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		m_context = context;
		m_db = MntDB.getInstance(context);
		
		String action = intent.getAction();
		if(ACTION_SVC_CONTROL.equals(action))
		{
			intent.getStringExtra(EXTRA_SVC_CONTROL);
		}
		else
		{
			byte[] getId = intent.getByteArrayExtra("SOUNDQR_ID");
			Log.e(TAG, "onReceive getId=[" + new String(getId) + "]");
					
			String msg = new String(getId);
			
			MntLog.writeD(TAG, ">>>>> >>>>>>>>>>>>>>>>>>>>>>>>>>" + msg);
			if(Agent.getAgentBranchCompanyCode().equalsIgnoreCase(msg)) {
				MntLog.writeD(TAG, ">>>>> Sound QR Scanning - STOP");
				Intent i = new Intent(ACTION_SVC_CONTROL);
				i.putExtra(EXTRA_SVC_CONTROL, SOUNDQR_SVC_STOP);
				m_context.sendBroadcast(i);

				if(!m_handlerReceiveMessage.hasMessages(0)){
					MntLog.writeE(TAG, ">>>>> Sound QR Scanning - m_handlerReceiveMessage");
					Message m = new Message();
					m.obj = msg;
					
					m_handlerReceiveMessage.sendMessageDelayed(m, 500);
				}
			}
		}
	}
	
	private static Handler m_handlerReceiveMessage = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			try
			{
				String ccode = (String)msg.obj;
				if(!m_handlerReceiveOut.hasMessages(0)){
					MntLog.writeE(TAG, ">>>>> Sound QR Scanning - m_handlerReceiveOut");
					Message m = new Message();
					m.obj = msg.obj;
					
					m_handlerReceiveOut.sendMessageDelayed(m, 500);
				}
			}catch(Exception e)
			{
				Log.e(TAG, e.getMessage());
			}
		}
	};
	
	private static Handler m_handlerReceiveOut = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			Intent intent = new Intent();
        	intent.setAction("com.talsara.aegis.AEGIS_SOUNDQR_COMMAND_RELAESE");
        	intent.putExtra("companyCode", (String)msg.obj);
        	
        	intent.putExtra("extra_return_code", String.valueOf(1));
        	m_context.sendBroadcast(intent);			
		}
	};
}
