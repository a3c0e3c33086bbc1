/*
 * Shows the agent's mandatory and optional permissions as a list and asks for any missing
 * mandatory ones when the agree button is pressed. onCreate picks a layout by agent type,
 * createControl binds the views, and initialize builds PermissionListItem rows for a
 * PermissionListAdapter. A button press asks MntPermission for the first still-missing mandatory
 * permission. onRequestPermissionsResult then shows a toast on any denial, requests the next
 * missing permission, or opens an enrollment activity chosen by agent type and finishes. Back must
 * be pressed twice within two seconds to finish, tracked by a static flag that a static handler
 * clears.
 */
package com.talsara.aegis.agent;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talsara.aegis.adatper.PermissionListAdapter;
import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.constant.PermissionListItem;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntPermission;
import com.talsara.aegis.mnt.MntUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class ActivityPermissionAgree extends AppCompatActivity implements View.OnClickListener
{
	private static final String 				TAG 						= ActivityPermissionAgree.class.getSimpleName();

	/**
	 * Set to true by the first back press and cleared by m_handlerExit 2000 ms later; it is
	 * static, so every instance of this activity shares it.
	 */
	private static boolean						m_exit						= false;
	/**
	 * Starts true and becomes false if any result in a permission callback is denied; it is reset
	 * to true at the end of each handled callback so the next result starts fresh.
	 */
	private static boolean 						isGrantedPermission    		= true;

	private Button 								mBtnAgree					= null;
	private ImageView 							mIvIcon						= null;
	private ListView 							mListPermission				= null;
	private TextView							mTvAppName					= null;
	private PermissionListAdapter				adapter						= null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The COC agent type uses its own layout; createControl looks up the same view ids in
		// either layout.
		if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_COC)
		{
			setContentView(R.layout.activity_permission_agree_coc);
		}
		else
		{
			// [기본]
			setContentView(R.layout.activity_permission_agree);
		}

		// [제어], [초기화]
		createControl();
		// Must run after createControl, because it uses mIvIcon and mListPermission, which
		// createControl assigns.
		initialize();
	}
	
	@Override
	public void onPause()
	{
		MntLog.writeD(TAG, TAG + " pause");
		super.onPause();          
	}
	
	@Override
	public void onResume()
	{
		MntLog.writeD(TAG, TAG + " resume");
		super.onResume();
	}
	
	@Override
	public void onDestroy()
	{
		MntLog.writeD(TAG, TAG + " destroy");
		super.onDestroy();
	}
	
	/** CREATE CONTROL
	 *
	 */
	public boolean createControl()
	{
		try
		{
			// Each view is looked up only while its field is still null, so a second call does not
			// register the click listener again or reset the app name.
			if (mIvIcon == null){
				mIvIcon 					= (ImageView) findViewById(R.id.ivIntroIcon);
			}
			if (mListPermission == null){
				mListPermission				= (ListView) findViewById(R.id.lvPermission);
			}
			if (mBtnAgree == null){
				mBtnAgree 					= (Button) findViewById(R.id.btnAgree);
				mBtnAgree.setOnClickListener(this);
			}
			if (mTvAppName == null)
			{
				mTvAppName 					= (TextView) findViewById(R.id.tvIntroAppid);
				mTvAppName.setText(Agent.getAgentName());
			}
		}
		catch (Exception e)
		{
			MntLog.writeE(TAG, e);
		}
		// Returns true even when an exception was caught and logged.
		return true;
	}

	/** INITIALIZE
	 *
	 */
	public void initialize()
	{
		try
		{
			/** [CONTENT VIEW] */
			if (Build.VERSION.SDK_INT < 21){
				// Below API 21 the one-argument getDrawable is used, because the overload that
				// takes a Theme (null here) exists only from API 21.
				mIvIcon.setBackground(getResources().getDrawable(Agent.getIntroIcon()));
			} else {
				mIvIcon.setBackground(getResources().getDrawable(Agent.getIntroIcon(), null));
			}

			ArrayList<String> 						mandatory 					= new ArrayList<String>(Arrays.asList(Agent.getAppPermissionMandatory(this)));
			// With no mandatory permissions the method returns before any adapter is set, so the
			// list stays empty and the optional section is skipped as well.
			if (mandatory.size() <= 0) return;
			
			ArrayList<PermissionListItem> 			items 						= new ArrayList<PermissionListItem>();

			items.add(new PermissionListItem(getResources().getString(R.string.permission_mandatory), "", 0, "", "", "", 0));
			// Rows whose last argument is 1 carry no text and are placed between sections; how
			// they are drawn is left to PermissionListAdapter.
			items.add(new PermissionListItem("", "", 0, "", "", "", 1));
				
			// Rows follow the fixed order of these checks, not the order of the mandatory array,
			// and a mandatory permission not tested here gets no row.
			if (mandatory.contains(Manifest.permission.CAMERA)){
				items.add(new PermissionListItem("", "", 
												  R.drawable.img_common_icon_policy_camera, 
												  getResources().getString(R.string.permission_camera), 
												  getResources().getString(R.string.permission_camera_desc), 
												  "0",
												  0));
			}
			if (mandatory.contains(Manifest.permission.READ_PHONE_STATE)){
				items.add(new PermissionListItem("", "", 
												  R.drawable.img_common_icon_policy_image_phone,
												  getResources().getString(R.string.permission_phone),
												  getResources().getString(R.string.permission_phone_desc),
												  "0",
												  0));
			}
			if (mandatory.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
				items.add(new PermissionListItem("", "",
												  R.drawable.img_common_icon_policy_image_storage,
												  getResources().getString(R.string.permission_storage),
												  getResources().getString(R.string.permission_storage_desc),
												  "0",
												  0));
			}
			// GET_ACCOUNTS and READ_CONTACTS share one account row, added once even when both are
			// mandatory.
			if (mandatory.contains(Manifest.permission.GET_ACCOUNTS)
			|| mandatory.contains(Manifest.permission.READ_CONTACTS))
			{
				items.add(new PermissionListItem("", "",
												  R.drawable.img_common_icon_policy_account,
												  getResources().getString(R.string.permission_account),
												  getResources().getString(R.string.permission_account_desc),
												  "0",
												  0));
			}
			if (mandatory.contains(Manifest.permission.READ_CALL_LOG))
			{
				items.add(new PermissionListItem("", "",
												  R.drawable.img_common_icon_policy_image_call_log,
												  getResources().getString(R.string.permission_call_log),
												  getResources().getString(R.string.permission_call_log_desc),
												  "0",
												  0));
			}
			if (mandatory.contains(Manifest.permission.READ_SMS))
			{
				items.add(new PermissionListItem("", "",
												  R.drawable.img_common_icon_policy_account,
												  getResources().getString(R.string.permission_sms_log),
												  getResources().getString(R.string.permission_sms_log_desc),
												  "0",
												  0));
			}
			// Coarse or background location gives one location row; the agent types tested below
			// get the beacon description text instead of the default one.
			if (mandatory.contains(Manifest.permission.ACCESS_COARSE_LOCATION)
			|| mandatory.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION))
			{
				if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON
				|| Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KAI
				|| Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC
				|| Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_FSEC
				|| Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CSI)
				{
					items.add(new PermissionListItem("", "",
													  R.drawable.img_common_icon_policy_location,
													  getResources().getString(R.string.permission_location),
													  getResources().getString(R.string.permission_location_beacon_desc),
													  "0",
													  0));
				}
				else
				{
					items.add(new PermissionListItem("", "",
												  	  R.drawable.img_common_icon_policy_location,
													  getResources().getString(R.string.permission_location),
													  getResources().getString(R.string.permission_location_desc),
												  	  "0",
													  0));
				}
			}
			if (mandatory.contains(Manifest.permission.RECORD_AUDIO)){
				items.add(new PermissionListItem("", "",
												  R.drawable.img_common_icon_policy_mic,
												  getResources().getString(R.string.permission_mic),
												  getResources().getString(R.string.permission_mic_desc),
												  "0",
												  0));
			}
			
			ArrayList<String> 						optional 					= new ArrayList<String>(Arrays.asList(Agent.getAppPermissionOptional()));
			// The optional section appears only if RECORD_AUDIO or ACCESS_FINE_LOCATION is
			// optional. For example, optional = {RECORD_AUDIO} adds a spacer, a heading, a
			// description, a spacer and one microphone row, five rows in all.
			if (optional.size() > 0 && (optional.contains(Manifest.permission.RECORD_AUDIO) || optional.contains(Manifest.permission.ACCESS_FINE_LOCATION)))
			{
				items.add(new PermissionListItem("", "", 0, "", "", "", 1));
				items.add(new PermissionListItem(getResources().getString(R.string.permission_optional), "", 0, "", "", "", 0));
				items.add(new PermissionListItem("", getResources().getString(R.string.permission_optional_desc), 0, "", "", "", 0));
				items.add(new PermissionListItem("", "", 0, "", "", "", 1));

				if (optional.contains(Manifest.permission.RECORD_AUDIO)){
					items.add(new PermissionListItem("", "", 
				  								 	  R.drawable.img_common_icon_policy_mic, 
													  getResources().getString(R.string.permission_mic),
													  getResources().getString(R.string.permission_mic_desc),
													  "0",
													  0));
				}
				if (optional.contains(Manifest.permission.ACCESS_FINE_LOCATION)){
					items.add(new PermissionListItem("", "", 
				  								 	  R.drawable.img_common_icon_policy_location, 
													  getResources().getString(R.string.permission_location),
													  getResources().getString(R.string.permission_location_desc),
													  "0",
													  0));
				}
			}

			// The row layout passed to the adapter matches the screen layout chosen in onCreate.
			if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_COC){
				adapter = new PermissionListAdapter(this, R.layout.layout_list_permission_coc, items);
			} else {
				adapter = new PermissionListAdapter(this, R.layout.layout_list_permission, items);
			}
			mListPermission.setAdapter(adapter);
		}
		catch (Exception e)
		{
			MntLog.writeE(TAG, e);

		}		
	}
	
	@Override
	public void onRequestPermissionsResult(
			int requestCode, 					// The request code passed in requestPermissions(android.app.Activity, String[], int)
			String[] permissions, 				// The requested permissions
			int[] grantResults) 				// The grant results for the corresponding permissions
	{																			
		/****************************************************************************************************
		 * Callback for the result from requesting permissions
		 * 
		 * grantResults 	: PERMISSION_GRANTED 	= 0
		 * 					  PERMISSION_DENIED 	= -1
		 ****************************************************************************************************/
		if (requestCode == 5468)
		{			
			/** [요청된 권한 중 하나가 거부되었을 때] */				 
			for(int value : grantResults)
			{		
				// [PermissionListCode] [0 : 승인 || -1 : 거부]
				if (value != PackageManager.PERMISSION_GRANTED){
					// A single denial is enough to flip the flag; the loop keeps going but cannot
					// set it back.
					isGrantedPermission = false;
				}
			}
			
			/** [요청된 권한 중 하나라도 거부됐을 때 처리방안] */
			if (!isGrantedPermission)
			{
				// On denial only a toast is shown and the activity stays open, so the user can
				// press the button again.
				MntUtil.sendToast(this, R.string.permission_reqest_fail);
			}
			/** [요청된 모든 권한이 승인됐을 때] */
			else
			{
				// [기본 권한 중 거부된 권한이 존재하는 경우] 권한요청 후 싹다 허용 했을때 
				String[] 					nopermissions 					= MntPermission.checkPermission(this, Agent.getAppPermissionMandatory(this));
				// Permissions are requested one at a time, so this re-check chains the requests.
				// If CAMERA and READ_PHONE_STATE are both missing, the button requests CAMERA.
				// After that grant, this check finds READ_PHONE_STATE and requests it. After the
				// second grant the array is empty and the code below navigates away.
				if (nopermissions.length > 0)
				{
					MntPermission.requestPermission(this, nopermissions[0]);
				}
				else
				{
					// These two agent types enroll through a company code screen instead of the
					// agreement screens.
					if (Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC == Agent.getAgentType() || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW)
					{
						Intent i = new Intent(this, ActivityEnrollmentCompanyCode.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(i);
					}	
					/** [기본적곤 이곳을 통과한다] */
					else
					{
						// The listed agent types go to ActivityEnrollmentAgreeGet and all others
						// to ActivityEnrollmentAgree. addFlags on a fresh intent gives the same
						// flags as setFlags.
						if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_COMMON || Agent.AGENT_TYPE_MANUFACTURE_LOTTE_CARD == Agent.getAgentType() 
						|| Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KAI 	|| Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_TIME_TECH
						|| Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KLT)
						{
							Intent i = new Intent(this, ActivityEnrollmentAgreeGet.class);
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(i);
						}
						else
						{
							Intent i = new Intent(this, ActivityEnrollmentAgree.class);
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(i);						
						}	
					}					
					
					// Finishing removes this screen, so Back from the enrollment screen does not
					// return to it.
					finish();
				}
			}
			
			/** [전역변수 복원] */
			isGrantedPermission = true;
		}
		else
		{
			// [Other request codes]
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		try
		{
			/** [BUTTON] */
			if(v.getId() == R.id.btnAgree)
			{
				// The button is disabled only while the missing permissions are checked and a
				// request is started. If nothing is missing, the press does nothing and no
				// navigation happens from here.
				v.setEnabled(false);
				
				/** [PERMISSION REQUEST] */
				String[] 			nopermissions 			= MntPermission.checkPermission(this, Agent.getAppPermissionMandatory(this));
				if (nopermissions.length > 0)
				{
					MntPermission.requestPermission(this, nopermissions[0]);
				}		
				
				v.setEnabled(true);
			}
		}
		catch (Exception e)
		{
			MntLog.writeE(TAG, e);
		}
	}
	
	/** [KEYCODE BACK] */
	private static Handler m_handlerExit = new Handler()
	{
		// Runs when the delayed message from onBackPressed arrives and closes the two-second
		// window for the second press.
		@Override
		public void handleMessage(Message msg)
		{
			m_exit = false;
		}
	};

	@Override
	public void onBackPressed() 
	{
		try
		{
			/** [2번째 누를때 종료] */
			if (m_exit == false)
			{
				MntUtil.sendToast(this, R.string.toast___exit_back_btn);
				m_exit = true;
				// The 2000 ms delay is the window in which a second Back press finishes the
				// activity.
				m_handlerExit.sendEmptyMessageDelayed(0, 2000);
			} 
			else 
			{
				// A second press while m_exit is still true finishes the activity.
				finish();
			}
		}
		catch (Exception e)
		{
			MntLog.writeE(TAG, e);
		}
	}
}
