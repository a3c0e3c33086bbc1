/*
 * Shows the enrollment terms screen and records whether the user agrees. Each resume clears the
 * term list and requests it from the server for a branch code. The reply arrives in m_handlerHttp,
 * which builds one row per term through initTerms. The master checkbox and each row's agree box
 * are kept in step by onClick and onCheckedChanged. Agreeing stores "on" and a time in SettingInfo
 * and opens the permission step; refusing stores "off". A reply whose termsCount is "0" records
 * agreement at once and skips the screen.
 */
package com.talsara.aegis.agent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsara.aegis.adatper.TermListViewHolder;
import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntDB;
import com.talsara.aegis.mnt.MntData;
import com.talsara.aegis.mnt.MntDevice;
import com.talsara.aegis.mnt.MntHttp;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntUtil;
import com.talsara.aegis.mnt.MntXml;

import java.util.ArrayList;

public class ActivityEnrollmentAgreeGet extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
	private static final String TAG = ActivityEnrollmentAgreeGet.class.getSimpleName();
	private MntDB 				mDB = MntDB.getInstance(this);
	private Resources 			mRes = null;
	
	private ProgressBar			mPbPregress = null;
	private ListView			mLvTerms = null;
	private Button				mBtnAgree = null;
	private Button				mBtnRefuse = null;
	private CheckBox 			mCbAllChecked = null;
	private LinearLayout		mllList = null;
	private ArrayList<TermListViewHolder> mArrHolder = null;
	private static boolean 		m_exit = false;

	private static String TERM_URL = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		MntLog.writeD(TAG, "["+TAG+"] +create");
		MntUtil.StrictModeEnableDefaults(this);
		try
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_enrollment_agree_get);
			
			MntUtil.removeActivity(this);
			MntUtil.addActivity(this);
			mRes = getResources();
			try
			{
				// For the two manufacture agent types, the caller passes the branch code as an
				// intent extra, and it is saved to TABLE_TEMP_INFO so initialize can read it back
				// on every resume.
				if( Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW)
				{
					String jsonString = getIntent().getStringExtra("branchCode");
					mDB.setValue("TABLE_TEMP_INFO", "company_code", jsonString);
				}
				else
				{
					Agent.getAgentBranchCompanyCode();
				}
			}
			catch(Exception e)
			{
				MntLog.writeE(TAG, e);
				Agent.getAgentBranchCompanyCode();
			}
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
		}
	}
	
	@Override
	public void onResume()
	{
		MntLog.writeD(TAG, "["+TAG+"] resume");
		super.onResume();
		// createControl always returns true, so initialize runs on every resume and the terms are
		// fetched again each time.
		if( createControl() )
		{
			initialize();
		}
		
		// The master checkbox stays disabled and unchecked until a new server reply re-enables it
		// in m_handlerHttp.
		if( mCbAllChecked != null )
		{
			mCbAllChecked.setEnabled(false);
			mCbAllChecked.setChecked(false);
		}
		
		// Runs after the request has been sent, so the activity may finish while the request is
		// still pending.
		if( MntUtil.checkEnrollment(this) )
		{
			finish();
		}
	}
	
	@Override
	public void onPause()
	{
		MntLog.writeD(TAG, "["+TAG+"] pause");
		super.onPause();
	}
	
	@Override
	public void onDestroy()
	{
		MntLog.writeD(TAG, "["+TAG+"] destroy");
		super.onDestroy();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private boolean createControl()
	{
		try
		{
			// Each lookup is guarded by a null check, so listeners are attached only once even
			// though this runs on every resume.
			if( mPbPregress == null )
			{
				mPbPregress = (ProgressBar) findViewById(R.id.pbProgress);
			}
			
			if( mLvTerms == null )
			{
				mLvTerms = (ListView) findViewById(R.id.lvTerms);
			}
			
			if( mBtnAgree == null )
			{
				mBtnAgree = (Button) findViewById(R.id.btnAgree);
				mBtnAgree.setOnClickListener(this);
			}
			
			if( mBtnRefuse == null )
			{
				mBtnRefuse = (Button) findViewById(R.id.btnRefuse);
				// Only the first manufacture type gets the "previous" label; the _NEW type keeps
				// the layout's default text.
				if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC)
				{
					mBtnRefuse.setText(R.string.common___previous);
				}
				mBtnRefuse.setOnClickListener(this);
			}
			
			if( mllList == null )
			{
				mllList = (LinearLayout)findViewById(R.id.llList);
			}
			
			if( mCbAllChecked == null )
			{
				mCbAllChecked = (CheckBox) findViewById(R.id.cbAllChecked);
				mCbAllChecked.setOnClickListener(this);
			}
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
		}
		return true;
	}
	
	@SuppressLint("HandlerLeak")
	private Handler m_handlerHttp = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			mPbPregress.setVisibility(View.INVISIBLE);
			mCbAllChecked.setEnabled(true);
			MntHttp.ParameterObject mResponse = (MntHttp.ParameterObject)msg.obj;
			String responseXml = mResponse.m_message;
			MntLog.writeI(TAG, responseXml);
			
			// A count of "0" stores the same SettingInfo values as the Agree button, but this path
			// also removes this activity.
			if("0".equals(MntXml.getElementXmlValue(responseXml, "termsCount"))) {
       			mDB.setValue("SettingInfo", "terms_agree", "on");
    			mDB.setValue("SettingInfo", "terms_agree_time", MntUtil.getTime());
    			
				Intent bioStartServiceIntent = new Intent(ActivityEnrollmentAgreeGet.this, ActivityEnrollmentPermission.class);
				bioStartServiceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ActivityEnrollmentAgreeGet.this.startActivity(bioStartServiceIntent);
				MntUtil.removeActivity(ActivityEnrollmentAgreeGet.this);
			} else {
				// If no terms could be parsed or a row failed to build, the screen closes with a
				// toast.
				boolean ret = initTerms(responseXml);
				if( !ret )
				{
					MntUtil.sendToast(ActivityEnrollmentAgreeGet.this, R.string.toast___terms_pageload_error);
					ActivityEnrollmentAgreeGet.this.finish();
				}
			}
		}
	};
	
	private boolean initialize()
	{
		try
		{
			int nNetwork = MntDevice.checkNetwork(this);
			// A result of 0 is only logged; the request below is still sent.
			if( nNetwork == 0 )
			{
				MntLog.writeD(TAG, "checkNetwork :"+nNetwork);
			}
			
			mPbPregress.setVisibility(View.VISIBLE);
			mCbAllChecked.setEnabled(false);
			// Clears rows from any earlier reply so a repeated resume does not show duplicate
			// terms.
			mllList.removeAllViews();
			
			String branchCode = "";
            if( Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC == Agent.getAgentType() || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW)
            {
            	// The fallback code is used when onCreate stored no value in TABLE_TEMP_INFO.
            	branchCode = mDB.getValue("TABLE_TEMP_INFO", "company_code", Agent.AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_AP001);
            }
            else
            {
            	branchCode = Agent.getAgentBranchCompanyCode();
            }
			String temp = null;
			if( MntUtil.checkDebuggable(this) )
			{
				temp = MntHttp.getServerTerms(Agent.getLocalServerHost(), branchCode, "/terms/request");
			}
			else
			{
				temp = MntHttp.getServerTerms(Agent.getServerHost(), branchCode, "/terms/request");				
			}
			// The reply is delivered to m_handlerHttp, which then builds or skips the term rows.
			MntHttp.HttpData mHttpData = new MntHttp.HttpData(6001, temp, "GET", null, m_handlerHttp, null);
			new MntHttp().request(mHttpData);
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
		}
		
		return true;
	}
	
	private boolean initTerms(String xml)
	{
		try
		{
			ArrayList<MntData.TermSet> listTermSet = MntXml.getTermSet(xml);
			// The holder list is reset before the empty check. After an empty reply it is
			// therefore empty, and Agree keeps failing its check.
			mArrHolder = new ArrayList<TermListViewHolder>();
			if( listTermSet == null || listTermSet.size() == 0 )
			{
				return false;
			}
			
			for(MntData.TermSet iter : listTermSet)
			{
				View child = LayoutInflater.from(this).inflate(R.layout.layout_list_terms, null, false);
				
				TermListViewHolder mHolderRoot = new TermListViewHolder();
				mHolderRoot.mLlTag = (LinearLayout) child.findViewById(R.id.llTag);
				mHolderRoot.mTvTitle = (TextView) child.findViewById(R.id.tvTitle);
				mHolderRoot.mRlTagCompliance = (RelativeLayout) child.findViewById(R.id.rlTagCompliance);
				mHolderRoot.mTvTitleWithMargin = (TextView) child.findViewById(R.id.tvTitleWithMargin);
				mHolderRoot.mCbAgree = (CheckBox) child.findViewById(R.id.cbAgree);
				mHolderRoot.mCbDisagree = (CheckBox) child.findViewById(R.id.cbDisagree);
				TextView tvHeaderText = (TextView)child.findViewById(R.id.tvListHeaderText);
				TextView tvBg = (TextView)child.findViewById(R.id.tvListHeaderBg);
				String title = iter.mTitle;
				tvHeaderText.setText(" "+title+" ");
				tvBg.setText(" "+title+" ");
				mHolderRoot.mTvTitle.setText(Html.fromHtml(iter.mTermDesc));
				
				// "1" shows only the agree box, and the disagree box stays INVISIBLE so it still
				// takes its space. "2" shows both. Any other value leaves the layout's defaults.
				if( "1".equalsIgnoreCase(iter.mCheckBoxOptional) )
				{
					mHolderRoot.mCbAgree.setVisibility(View.VISIBLE);
					mHolderRoot.mCbAgree.setText(iter.mCheckBoxDesc);
					mHolderRoot.mCbDisagree.setVisibility(View.INVISIBLE);
				}
				else if( "2".equalsIgnoreCase(iter.mCheckBoxOptional) )
				{
					mHolderRoot.mCbAgree.setVisibility(View.VISIBLE);
					mHolderRoot.mCbAgree.setText(iter.mCheckBoxDesc);
					mHolderRoot.mCbDisagree.setVisibility(View.VISIBLE);
					mHolderRoot.mCbAgree.setText(iter.mCheckBoxDesc);
				}
				
				// Only the agree box gets a listener, so the disagree box affects neither the
				// master checkbox nor the Agree check.
				mHolderRoot.mCbAgree.setOnCheckedChangeListener(this);
				
				mArrHolder.add(mHolderRoot);
				mllList.addView(child);
			}
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
			return false;
		}
		
		return true;
	}
	
	@Override
	public void onBackPressed()
	{
		try
		{
			// m_exit is static, so the two-press window is shared by all instances. A second press
			// within 2000 ms removes all activities; after that delay m_handlerExit resets the
			// flag.
			if( !m_exit )
			{
				MntUtil.sendToast(this, R.string.toast___exit_back_btn);
				m_exit = true;
				m_handlerExit.sendEmptyMessageDelayed(0, 2000);
			}
			else
			{
				MntUtil.removeActivityAll();
			}
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		if( R.id.btnAgree == v.getId() )
		{
			boolean bRet = false;
			if( mArrHolder != null )
			{
				// bRet ends true only when every agree box is checked. With three terms and the
				// second unchecked, the loop stops at the second and bRet is false. A null or
				// empty list also leaves it false.
				for(TermListViewHolder holder : mArrHolder)
				{
					bRet = holder.mCbAgree.isChecked();
					if( !bRet )
					{
						break;
					}
				}
			}
			
			if( !bRet )
			{
				MntUtil.sendToast(ActivityEnrollmentAgreeGet.this, R.string.toast___terms_not_checked);
				return;
			}
			
			/**
			 * @brief 디버그 켜진 상태에서는 Aegis Check 를 하지 않는다.
			 */
			if( !MntUtil.checkDebuggable(this) )
			{
				// A target other than DEVICE_TARGET_COMMON must match the device model exactly, or
				// nothing is stored and the screen stays.
				if(!Agent.getTargetDevice().equals(Agent.DEVICE_TARGET_COMMON))
				{
					String model = MntDevice.getModelName(); 
					if(!Agent.getTargetDevice().equals(model))
					{
						MntUtil.sendToastLong(this, mRes.getString(R.string.toast___not_support_manufacture) + "\n( " + Agent.getTargetDevice() + " )" );
						return;
					}
				}
			}
			
			mDB.setValue("SettingInfo", "terms_agree", "on");
			mDB.setValue("SettingInfo", "terms_agree_time", MntUtil.getTime());
			
			// Unlike the zero-term path, this activity is not removed, so it stays in the stack
			// behind the permission screen.
			Intent bioStartServiceIntent = new Intent(ActivityEnrollmentAgreeGet.this, ActivityEnrollmentPermission.class);
			bioStartServiceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(bioStartServiceIntent);
		}
		else if( R.id.btnRefuse == v.getId() )
		{
			mDB.setValue("SettingInfo", "terms_agree", "off");
			// The time is cleared along with the flag, so a refused state carries no agreement
			// time.
			mDB.setValue("SettingInfo", "terms_agree_time", null);
			MntUtil.removeActivity(this);
		}
		else if( R.id.cbAllChecked == v.getId() )
		{
			// Reacts to a click rather than a check change. Calling setChecked on the master box
			// from onCheckedChanged therefore cannot loop back here.
			if( mArrHolder == null || mArrHolder.size() == 0 )
			{
				return;
			}
			
			if( mCbAllChecked.isChecked() )
			{
				// Each setChecked fires onCheckedChanged. With three rows, the master box is set
				// unchecked after the first two changes and checked again only after the third.
				for(TermListViewHolder iter : mArrHolder)
				{
					iter.mCbAgree.setChecked(true);
				}
			}
			else
			{
				for(TermListViewHolder iter : mArrHolder)
				{
					iter.mCbAgree.setChecked(false);
				}
			}
		}
	}
	
	private static Handler m_handlerExit = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			m_exit = false;
		}
	};
	
	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1)
	{
		try
		{
			boolean ret = false;
			// ret becomes true only if every agree box is checked, so the master box mirrors the
			// rows. An empty list leaves it unchecked.
			for(TermListViewHolder iter : mArrHolder)
			{
				ret = iter.mCbAgree.isChecked();
				if( !ret )
				{
					break;
				}
			}
			
			if( ret )
			{
				mCbAllChecked.setChecked(true);
			}
			else
			{
				mCbAllChecked.setChecked(false);
			}
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
		}
	}
}
