/*
 * Lists the password policy items passed in by the launching intent. Tapping the minimum-length or
 * quality row opens the system's set-new-password screen, but only when the violation extra is
 * "off". The screen closes at once if no password list was passed, and it returns to the intro
 * screen on resume when the device is not enrolled.
 */
package com.talsara.aegis.agent;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talsara.aegis.adatper.PasswordListAdapter;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntData;
import com.talsara.aegis.mnt.MntDevice;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntUtil;

import java.util.ArrayList;

public class ActivityPolicyPassword extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener
{
	private static final String TAG = ActivityPolicyPassword.class.getSimpleName();
	
	private ListView	m_listview				= null;
	private ImageView	m_ivBack				= null;
	
	private	PasswordListAdapter	m_adapter		= null;
	
	private ArrayList<MntData.Password>	m_arrlistPassword				= null;
	/**
	 * Defaults to "off" but initialize overwrites it with the extra. A missing extra leaves it
	 * null, which stops row taps from opening the password screen.
	 */
	private String				m_violation				= "off";
	
	private Resources		m_res				= null;
	
	public void onCreate(Bundle savedInstanceState)
	{
		MntLog.writeD(TAG, "[" + TAG + "] create");
		
		MntUtil.StrictModeEnableDefaults(this);
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_policy_password_mnt);
		MntUtil.addActivity(this);
		
		m_res				= getResources();
		
		if(createControl())
		{
			initialize();
		}
	}
	
	public void onResume()
	{
		MntLog.writeD(TAG, "[" + TAG + "] resume");
		
		super.onResume();
		
		if(MntUtil.checkEnrollment(this)!=true)
		{
			MntUtil.sendToast(this, R.string.toast___not_registation);
			
			Intent intent = new Intent(this, ActivityIntro.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			
			finish();
			return;
		}
		
		if(MntDevice.checkNetwork(this)==0)
		{
			MntLog.writeD(TAG, "checkNetwork :0");
		}
	}
	
	public void onPause()
	{
		MntLog.writeD(TAG, "[" + TAG + "] pause");
		
		super.onPause();
		
		MntUtil.avoidTaskManager(this);
	}
	
	public void onDestroy()
	{
		MntLog.writeD(TAG, "[" + TAG + "] destroy");
		
		super.onDestroy();

	}
	
	/**
	 * Does not call super; leaving the screen is left to MntUtil.removeActivity.
	 */
	public void onBackPressed()
	{
		MntUtil.removeActivity(this);
	}

	private boolean createControl()
	{
		if(m_listview==null)
		{
			m_listview	= (ListView) findViewById(R.id.list);
			m_listview.setOnItemClickListener(this);
		}
		
		if(m_ivBack==null)
		{
			m_ivBack		= (ImageView) findViewById(R.id.ivBack);
			m_ivBack.setOnClickListener(this);
		}

		return true;
	}
	
	/**
	 * Finishes the activity and returns false when the intent has no "extra_password_set" list.
	 */
	private boolean initialize()
	{
		Intent i				= getIntent();
		m_arrlistPassword	= i.getParcelableArrayListExtra("extra_password_set");
		
		if(m_arrlistPassword == null)
		{
			finish();
			return false;
		}
		
		m_violation = i.getStringExtra("extra_violation");
		
		m_adapter	= new PasswordListAdapter(this, R.layout.layout_list_policy_password, m_arrlistPassword);
		m_listview.setAdapter(m_adapter);
		
		return true;
	}

	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		// Rows are told apart by their title text, not by position; only the min-length and
		// quality rows react.
		TextView	tvListPolicySummary		= (TextView) v.findViewById(R.id.tvTitle);
		String	strListPolicySummary	= (String) tvListPolicySummary.getText();
		
		if(!strListPolicySummary.equals(m_res.getString(R.string.policy_password___list_item_min_length)) && !strListPolicySummary.equals(m_res.getString(R.string.policy_password___list_item_quality)))
		{
			return;
		}
		
		// Only when m_violation is exactly "off" does the system password screen open, and this
		// screen then closes.
		if("off".equals(m_violation))
		{
			Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		}
	}

	public void onClick(View v)
	{
		switch (v.getId()) 
		{
			// The back arrow closes the screen with finish, bypassing onBackPressed.
			case R.id.ivBack:
				finish();
				break;
		}
	}
}
