/*
 * Shows the application-related policy to an enrolled user and lets them act on each listed app.
 * onCreate registers m_receiver and then calls initialize, which takes the policy from the
 * launching intent or, failing that, from the agent policy file. For "allowApplication" it asks
 * ServiceAEGIS for the app list and builds the list when the matching reply reaches m_receiver;
 * for "allowCamera" it lists the policy's exception apps at once. checkInstall sets each entry's
 * status and icon, refreshList repeats it on every resume, and onItemClick acts on the entry at
 * the tapped position in mArrlistManageApp.
 */
package com.talsara.aegis.agent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talsara.aegis.adatper.AppListAdapter;
import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.br.BroadcastReceiverRestartAegisSAFER;
import com.talsara.aegis.constant.Application;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntApplication;
import com.talsara.aegis.mnt.MntData;
import com.talsara.aegis.mnt.MntDevice;
import com.talsara.aegis.mnt.MntFile;
import com.talsara.aegis.mnt.MntHttp;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntUtil;
import com.talsara.aegis.mnt.MntXml;
import com.talsara.aegis.service.ServiceAEGIS;

import java.util.ArrayList;

public class ActivityPolicyApplication extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener
{
	private static final String TAG = ActivityPolicyApplication.class.getSimpleName();
	
	private TextView		mTvActivityTitle		= null;
	private TextView		mTvComment				= null;
	private	ImageView		mIvBack					= null;
	private	ListView		mListview				= null;
	
	private AppListAdapter	mAdapter				= null;
	/**
	 * Set only after registerReceiver succeeds, so onDestroy unregisters only a receiver that was
	 * really registered.
	 */
	boolean					mRegister				= false;
	private Resources		mRes					= null;
	/**
	 * Directory prefix, set in initialize, for icon files that checkInstall downloads.
	 */
	private String			mPathTemp				= null;
	
	/**
	 * The list behind the adapter once a service reply arrives; onItemClick indexes it by row
	 * position. It stays null in the camera branch, so there clicks and resume refreshes do
	 * nothing.
	 */
	private ArrayList<com.talsara.aegis.constant.Application>	mArrlistManageApp	= null;
	
	public void onCreate(Bundle savedInstanceState)
	{
		MntLog.writeD(TAG, "[" + TAG + "] create");
		
		MntUtil.StrictModeEnableDefaults(this);
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_policy_application);
		MntUtil.addActivity(this);
		
		try
		{
			// Registered before initialize sends its request, so the service's reply has a
			// receiver to reach.
			IntentFilter	filter	= new IntentFilter();
			filter.addAction("com.talsara.aegis.POLICY_APPLICATION");
			registerReceiver(m_receiver, filter);
			mRegister	= true;
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
		}
		
		mRes		= getResources();
		
		// createControl always returns true, so initialize always runs.
		if(createControl())
		{
			initialize();
		}
	}
	
	public void onResume()
	{
		MntLog.writeD(TAG, "[" + TAG + "] resume");
		
		super.onResume();
		
		// Checked on every resume: a device that is not enrolled is sent to ActivityIntro and this
		// screen is closed.
		if(MntUtil.checkEnrollment(this)!=true)
		{
			MntUtil.sendToast(this, R.string.toast___not_registation);
			
			Intent intent = new Intent(this, ActivityIntro.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			
			finish();
			return;
		}
		
		// The network result is only logged; the screen carries on either way.
		if(MntDevice.checkNetwork(this)==0)
		{
			MntLog.writeD(TAG, "checkNetwork :0");
		}
		
		// Re-checks install state so that returning from an uninstall or the store updates the
		// rows.
		refreshList();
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

		try
		{
			if(mRegister)
			{
				unregisterReceiver(m_receiver);
				mRegister = false;
			}
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
		}
	}
	
	/**
	 * Does not call super; leaving the screen is left to MntUtil.removeActivity.
	 */
	public void onBackPressed()
	{
		MntUtil.removeActivity(this);
	}

	/**
	 * Each view is looked up once, and listeners are attached along with the lookup.
	 */
	private boolean createControl()
	{
		if(mTvActivityTitle==null)
		{
			mTvActivityTitle		= (TextView) findViewById(R.id.tvActivityTitle);
		}
		if(mIvBack==null)
		{
			mIvBack		= (ImageView) findViewById(R.id.ivBack);
			mIvBack.setOnClickListener(this);
		}
		if(mTvComment==null)
		{
			mTvComment				= (TextView) findViewById(R.id.tvDescription);
		}
		if(mListview==null)
		{
			mListview		= (ListView) findViewById(R.id.list);
			mListview.setOnItemClickListener(this);
		}
		return true;
	}
	
	private boolean initialize()
	{
		try{
			MntData.Policy			mPolicy;
			Intent	intent = getIntent();
			mPolicy		= intent.getParcelableExtra("extra_policy");
			
			// Needed later by checkInstall to name downloaded icon files.
			mPathTemp	= MntFile.getPath(this, "/Aegis/temp/");
			
			if(mPolicy==null)
			{
				MntLog.writeD(TAG, "[" + TAG + "] Not exist Intent Value (policy)");
				
				// Fallback when the intent carries no policy: parse the stored policy file
				// instead.
				String	policy_path = Agent.getAgentPolicyFilePath(this);
				
				if((policy_path==null) || !MntFile.exist(policy_path))
				{
					MntLog.writeD(TAG, "[" + TAG + "] Not exist policy file");
					return false;
				}
				
				String		data			= MntFile.readFile(policy_path);
				MntData.PolicySet	policySet		= null;
				
				// An empty file leaves policySet null.
				if(data.length()>0)
				{
					policySet		= MntXml.getPolicySet(data);
					policySet.m_sender	= BroadcastReceiverRestartAegisSAFER.class.getName();
					
				}
				try{
					if(policySet==null || policySet.m_policyList==null)
						onBackPressed();
					
					// The loop never breaks, so if several entries have the key
					// "allowApplication", the last one is kept.
					for (MntData.Policy p : policySet.m_policyList)
					{
						String		key	= p.m_key;
						
						if(key==null || !"allowApplication".equals(key))
							continue;
						
						mPolicy	= p;
					}
				}catch(Exception e){
					MntLog.writeE(TAG, e);
				}
			}
			
			if(mPolicy.m_key!=null)
			{
				//for activity title
				if(mPolicy.m_key.equals("allowApplication"))
				{
					mTvActivityTitle.setText(getString(R.string.policy_application___title));
					
					// The request carries the policy key, the manage type (m_value) and this class
					// name. m_receiver accepts only replies that carry this same sender name back.
					Intent	i 	= new Intent();
					i.setAction("com.talsara.aegis.POLICY_APPLICATION");
					i.putExtra("extra_policy_list", mPolicy.m_key);
					i.putExtra("extra_app_manage_type", mPolicy.m_value);
					i.putExtra("extra_broadcast_sender", ActivityPolicyApplication.class.getName());
					ServiceAEGIS.runIntentInService(this, i);
					MntLog.writeI(TAG, ">>>>> SEND INTENT: com.talsara.aegis.POLICY_APPLICATION");
				}
				else if("allowCamera".equals(mPolicy.m_key))
				{
					mTvActivityTitle.setText(R.string.policy_camera_deny_exception_title);
					mTvComment.setText(R.string.policy_camera_deny_exception_desc);
				
					// The adapter is built directly from the policy's exception list, without a
					// service round trip.
					mAdapter	= new AppListAdapter(this, R.layout.layout_list_policy_application_mnt, mPolicy.m_key, mPolicy.m_exceptionAppList);
					mListview.setAdapter(mAdapter);
				}
			}
		}catch(Exception ex)
		{
			MntLog.writeE(TAG, ex);
		}
		
		return true;
	}

	/**
	 * Joins the two lists, with policy_not_black first and then policy_not_install; it returns
	 * null if either is null. Example: black [A] and install [B, C] give [A, B, C].
	 */
	private ArrayList<Application>	sortPolicy(ArrayList<com.talsara.aegis.constant.Application>	policy_not_install, ArrayList<com.talsara.aegis.constant.Application>	policy_not_black)
	{
		if(policy_not_install==null || policy_not_black==null)		return null;
		
		ArrayList<com.talsara.aegis.constant.Application>	arrTotal		= new ArrayList<com.talsara.aegis.constant.Application>();
		
		for(int 	i=0 ; i<policy_not_black.size() ; i++)
			arrTotal.add(policy_not_black.get(i));
		
		for(int 	i=0 ; i<policy_not_install.size() ; i++)
			arrTotal.add(policy_not_install.get(i));
		
		return arrTotal;
	}
	
	private BroadcastReceiver	m_receiver	= new BroadcastReceiver() 
	{
		public void onReceive(Context context, Intent	intent) 
  		{
			String		action		= intent.getAction();
			if(action==null)
				return;
			
			String		sender		= intent.getStringExtra("extra_broadcast_sender");
			
			@SuppressWarnings("unused")
			String		listPolicy	= intent.getStringExtra("extra_policy_list");
			String		manageType	= intent.getStringExtra("extra_app_manage_type");
			
			// Broadcasts on this action meant for other senders are ignored.
			if(sender==null || !sender.equals(ActivityPolicyApplication.class.getName()))		return;
			if(manageType==null)		return;
	
			MntLog.writeI(TAG, "<<<<< RECEIVE INTENT: " + action);
			
			// Type "1": the received apps are passed through
			// MntApplication.checkBlackListByActivity, and that result is what is shown and
			// clicked. For 3 results the comment shows "3" followed by the comment_find text.
			if ("1".equals(manageType))
			{
				// Only return code "1" builds a list; any other code shows the not-found toast and
				// leaves the list unchanged.
				String errorCode = intent.getStringExtra("extra_return_code");
				if(errorCode.equals(String.valueOf(1)))
				{
					ArrayList<com.talsara.aegis.constant.Application>	policy_not_install		= intent.getParcelableArrayListExtra("extra_application_list");
						
					ArrayList<com.talsara.aegis.constant.Application>	arrList		= MntApplication.checkBlackListByActivity(ActivityPolicyApplication.this, policy_not_install);

					if (arrList != null)
					{
						mArrlistManageApp	= arrList;
						mAdapter			= new AppListAdapter(ActivityPolicyApplication.this, R.layout.layout_list_policy_application_mnt, manageType, arrList, policy_not_install);
						mListview.setAdapter(mAdapter);
						
						int		nSize	= arrList.size();
						
						if(nSize==0)
							mTvComment.setText(mRes.getString(R.string.policy_violation___toast_not_found));
						else
							mTvComment.setText(nSize + mRes.getString(R.string.policy_violation___comment_find));
					}
				}
				else
				{
					MntUtil.sendToast(ActivityPolicyApplication.this, R.string.policy_violation___toast_not_found);
				}
			} 
			else if ("2".equals(manageType))
			{
				String errorCode = intent.getStringExtra("extra_return_code");
				if(errorCode.equals(String.valueOf(1)))
				{
					ArrayList<com.talsara.aegis.constant.Application>	policy_not_install		= intent.getParcelableArrayListExtra("extra_application_list");
					// policy_not_black starts empty and nothing in this branch adds to it.
					// sortPolicy therefore returns the received entries in order, and the
					// white-list-install text is shown.
					ArrayList<com.talsara.aegis.constant.Application>	policy_not_black		= new ArrayList<com.talsara.aegis.constant.Application>();
						
					if (policy_not_install != null) 
					{

						// Sets status and icon on the received entries in place before they are
						// shown.
						checkInstall(policy_not_install);
						
						ArrayList<com.talsara.aegis.constant.Application> arrSort = sortPolicy(policy_not_install, policy_not_black);
						
						mArrlistManageApp	= arrSort;
						mAdapter			= new AppListAdapter(ActivityPolicyApplication.this, R.layout.layout_list_policy_application_mnt, manageType, arrSort , policy_not_install);
						mListview.setAdapter(mAdapter);
						
						if(policy_not_black.size()>0)
							mTvComment.setText(policy_not_black.size() + mRes.getString(R.string.policy_violation___comment_find));
						else
							mTvComment.setText(mRes.getString(R.string.policy_application_white_list_install));
					}
				}
				else
				{
					MntUtil.sendToast(ActivityPolicyApplication.this, R.string.policy_violation___toast_not_found);
				}
			}
  		}
	};
	
	/**
	 * Does nothing until a service reply has filled mArrlistManageApp.
	 */
	private void refreshList()
	{
		if(mArrlistManageApp!=null)
		{
			checkInstall(mArrlistManageApp);
		}
		else
		{
			return;
		}
		if(mAdapter!=null)	mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Changes the entries in place. Status "1" means not installed, "0" means installed, and "2"
	 * means installed with a version lower than m_version. The version check uses String
	 * compareTo: m_version "2.0" against installed "1.5" is greater, which gives "2".
	 */
	private void checkInstall(ArrayList<Application> manageList)
	{
		PackageManager pm = getPackageManager();
				
		for(int 	i=0 ; i<manageList.size() ; i++)
		{
			Application app = manageList.get(i);
			// Entries without a package id are skipped and keep whatever status they had.
			if(app.m_id==null)		continue;
		
			String	version = MntApplication.isInstalled(pm, app.m_id);
		
			if((version==null))
			{
				app.m_status	= String.valueOf(1);
				
				// m_pathIcon is set before the download starts, so later refreshes do not request
				// the same icon again.
				if(app.m_pathIcon==null)
				{
					if(app.m_urlIcon !=null && app.m_urlIcon.length()>0 && MntHttp.checkUrl(app.m_urlIcon))
					{	
						app.m_pathIcon	= mPathTemp + app.m_id + ".png";
						// Downloads the icon to m_pathIcon; the result is delivered to
						// m_handlerGetContents.
						MntHttp.HttpData	httpData	= new MntHttp.HttpData(2005, app.m_urlIcon, null, app.m_pathIcon, m_handlerGetContents, null);
						MntHttp		connection	= new MntHttp();
						connection.request(httpData);
					}
					else
					{
						// getDrawable with a Theme argument exists only from API 21, so older
						// devices use the single-argument form.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
							app.m_drawIcon	= getResources().getDrawable(R.drawable.img_store___app_default_icon);
						else
							app.m_drawIcon	= getResources().getDrawable(R.drawable.img_store___app_default_icon, null);
					}
				}
			}
			else
			{
				// Installed apps take their icon from the package manager instead of a download.
				app.m_status = String.valueOf(0);
					
				app.m_drawIcon	= MntApplication.getIcon(pm, app.m_id);
				
				if(app.m_version != null && (app.m_version).compareTo(version)>0)
				{
					app.m_status	= String.valueOf(2);
				}
			}
		}
	}

	/**
	 * Created on the main thread along with the activity, so it runs there and can touch the list
	 * view. On response 200 it redraws the rows so downloaded icons appear; any other code is only
	 * logged.
	 */
	private Handler	m_handlerGetContents		= new Handler(){
		
		public void handleMessage(Message msg)
		{
			String	message			= null;
			String	errorCode		= null;
			boolean	returnValue		= false;

			MntHttp.ParameterObject parameter	= (MntHttp.ParameterObject)msg.obj;
			message	= parameter.m_message;

			int		nCode	= msg.arg1;
			
			MntLog.writeI(TAG, "<<<<< RECEIVE HTTP: " + MntHttp.Command.getString(msg.what) + " / response code: " + nCode);
			MntLog.writeI(TAG, message);
			
			if(200 != nCode)
			{
				errorCode		= String.valueOf(nCode);
				returnValue		= false;
			}
			else
			{
				returnValue		= true;
			}

			if(returnValue)
			{
				mListview.invalidateViews();
			}
			else
			{
				MntLog.writeE(TAG, "get contents error: [" + errorCode + "]");
			}
		}
	};

	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		// Rows are indexed against mArrlistManageApp, which the receiver replaces whenever it sets
		// a new adapter.
		if(mArrlistManageApp==null)		return;
		Application		app	= mArrlistManageApp.get(position);
		
		if(app.m_id == null || app.m_name==null) return;
		// Rows with these names act as group labels rather than apps, so taps on them are ignored.
		if ("tag_violated".equals(app.m_name) || "tag_enterprise".equals(app.m_name) || "tag_complied".equals(app.m_name)) return;
		
		// Types "5" and "1" start an uninstall of the package and then leave the screen; types "2"
		// and "3" do nothing.
		if("5".equals(app.m_type))
		{
			MntApplication.uninstallApk(getBaseContext(), app.m_id);

			onBackPressed();
		}
		else if("1".equals(app.m_type))
		{
			MntApplication.uninstallApk(getBaseContext(), app.m_id);
			
			onBackPressed();
		}
		else if("2".equals(app.m_type) || "3".equals(app.m_type))
		{
		}
		else if("4".equals(app.m_type))
		{			
			// The URL is built from the package id, so only checkUrl can reject it.
			String		url		= "https://play.google.com/store/apps/details?id=" + app.m_id;
			if(url==null || url.length()==0 || !MntHttp.checkUrl(url))
			{
				MntUtil.sendToast(this, R.string.toast___invalid_app_info);
				return;
			}

			// A final copy lets the dialog's click listener capture it.
			final String	storeUrl	= url;
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_alert);
			builder.setMessage(mRes.getString(R.string.store___move_app_store));
			builder.setPositiveButton(R.string.common___ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl));
		        			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        			startActivity(intent);
						}
					});
			builder.setNegativeButton(R.string.common___cancel, null);
			builder.show();
		}
		else
		{
			// For other types the install URL is only checked; a bad one shows a toast, and a
			// valid one leads to no further action.
			String		url		= app.m_urlInstall;
			if(url==null || url.length()==0 || !MntHttp.checkUrl(url))
			{
				MntUtil.sendToast(this, R.string.toast___invalid_app_info);
				return;
			}
		}
	}
	
	public void onClick(View v)
	{
		switch (v.getId()) 
		{
		// The back arrow calls finish directly, unlike the back key, which goes through
		// onBackPressed.
		case R.id.ivBack:
			finish();
			break;
		}
	}
}
