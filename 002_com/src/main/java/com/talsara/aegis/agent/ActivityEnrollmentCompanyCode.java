/*
 * Shows a single-choice list of branch names and, once one is picked, starts the next enrollment
 * screen with that branch's code as the "branchCode" extra. onCreate binds the list and buttons in
 * createControl. initialize then picks the branch array by agent type and installs
 * DialogListAdapter with a row listener that keeps at most one row checked. The adapter's
 * SparseBooleanArray is the selection state that onClick reads through isCheckedAll and
 * getCheckedItem. onResume finishes the screen when MntUtil.checkEnrollment returns true, and back
 * must be pressed twice within two seconds to close all activities registered with MntUtil.
 */
package com.talsara.aegis.agent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;
import android.widget.TextView;

import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntDB;
import com.talsara.aegis.mnt.MntDevice;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntUtil;

public class ActivityEnrollmentCompanyCode extends Activity implements View.OnClickListener, OnItemClickListener {

    private final static String TAG = ActivityEnrollmentCompanyCode.class.getSimpleName();
    
    /**
     * Static, so shared by every instance; true while the two-second window after the first back
     * press is open.
     */
    private static boolean m_exit = false;
    /**
     * Runs when the delayed message posted by onBackPressed arrives and resets m_exit, which
     * closes the double-press window.
     */
    private static Handler m_handlerExit = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            m_exit = false;
        }
    };
    
    private ListView   mLvCompany = null;
    private Button     mBtnNext = null;
    private Button     mBtnRefuse = null;
    private DialogListAdapter mListAdapter = null;
    
    private MntDB  mDB = MntDB.getInstance(ActivityEnrollmentCompanyCode.this);
    private Resources mRes = null;
	/**
	 * Cached child views of one list row, stored as the row view's tag so getView and the row
	 * click handler can reach the checkbox without new lookups.
	 */
	private static class ViewHolder {
		public CheckBox m_cbEnable = null;
		public TextView m_tvCompany = null;
	}
	
	/**
	 * Branch names for the first agent type. onClick maps each name back to its company code by
	 * string equality, so these entries must equal the name constants it compares against.
	 */
	private String[] mBranchList = {Agent.AGENT_BRANCH_NAME_AMORE_PACIFIC_OSAN,
			 						Agent.AGENT_BRANCH_NAME_AMORE_PACIFIC_YONGIN, Agent.AGENT_BRANCH_NAME_AMORE_PACIFIC_GIMCHEON
			 						};
	
	/**
	 * Branch names for the second agent type, in display order; a name's index here is the key
	 * into the adapter's check states.
	 */
	private String[] mBranchList_new = {Agent.AGENT_BRANCH_NAME_AMORE_PACIFIC_AP001,
			 						Agent.AGENT_BRANCH_NAME_AMORE_PACIFIC_AP002, Agent.AGENT_BRANCH_NAME_AMORE_PACIFIC_AP005,
			 						Agent.AGENT_BRANCH_NAME_AMORE_PACIFIC_AP003, Agent.AGENT_BRANCH_NAME_AMORE_PACIFIC_AP004
			 						};
    @Override
    public void onCreate(Bundle savedInstanceState) {
        MntLog.writeD(TAG, "[" + TAG + "] +create");
        MntUtil.StrictModeEnableDefaults(this);
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enrollment_company_code);
    	
    	// Re-registers this activity in MntUtil's activity list, which removeActivityAll in
    	// onBackPressed and removeActivity in onClick act on.
    	MntUtil.removeActivity(this);
        MntUtil.addActivity(this);
        
        mRes = getResources();
        
        // createControl always returns true, so initialize runs on every create.
        if(createControl())
        {
            initialize();
        }
    }

    public void onResume()
    {
        MntLog.writeD(TAG, "[" + TAG + "] resume");
        super.onResume();
        
        // A checkNetwork result of 0 is only logged; the screen stays usable.
        if(MntDevice.checkNetwork(this)==0)
		{
			MntLog.writeD(TAG, "checkNetwork :0");
		}

    	// Checked on every resume, so coming back here once enrollment is recorded closes this
    	// screen.
    	if(MntUtil.checkEnrollment(this))
    	{
    		finish();
    	}
    }
    
    public void onPause()
    {
        MntLog.writeD(TAG, "[" + TAG + "] pause");
        super.onPause();
    }

    public void onDestroy()
    {
        MntLog.writeD(TAG, "[" + TAG + "] destroy");
        super.onDestroy();
    }

    /**
     * Looks up the list and both buttons, each guarded by a null check so a repeated call does not
     * rebind them; the activity handles clicks for all three.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private boolean createControl()
    {
        if(null == mLvCompany)
        {
            mLvCompany = (ListView)findViewById(R.id.lvCompany);
            mLvCompany.setOnItemClickListener(this);
        }

    	if(null == mBtnNext)
        {
            mBtnNext = (Button)findViewById(R.id.btnNext);
			mBtnNext.setOnClickListener(this);
        }
    	
    	if(null == mBtnRefuse)
        {
            mBtnRefuse = (Button)findViewById(R.id.btnRefuse);
            mBtnRefuse.setOnClickListener(this);
        }
    	
    	return true;
    }

    /**
     * Chooses the branch array from the agent type. The row listener set here replaces the one
     * createControl registered, so row taps are handled by this anonymous listener.
     */
    private boolean initialize()
    {
		if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC) {
			mListAdapter = new DialogListAdapter(this, R.layout.layout_dialog_list_item, mBranchList);
		} else if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW) {
			mListAdapter = new DialogListAdapter(this, R.layout.layout_dialog_list_item, mBranchList_new);

		}
		mLvCompany.setAdapter(mListAdapter);

		mLvCompany.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int selectedIndex, long id) {
				// The tag is the ViewHolder set in getView, so view must be a row built by
				// DialogListAdapter.
				ViewHolder holder = (ViewHolder) view.getTag();
				// Tapping the checked row unchecks it; tapping any other row clears all states and
				// checks only that one, so at most one entry is true. Example: with row 1 checked,
				// tapping row 2 clears row 1 and then sets row 2 to true.
				if (mListAdapter.isChecked(selectedIndex)) {
					mListAdapter.clearChecked();
					mListAdapter.notifyDataSetChanged();
					holder.m_cbEnable.setChecked(false);
					mListAdapter.setChecked(selectedIndex, false);
				} else {
					mListAdapter.clearChecked();
					mListAdapter.notifyDataSetChanged();
					holder.m_cbEnable.setChecked(true);
					mListAdapter.setChecked(selectedIndex, true);
				}
				view.refreshDrawableState();
			}
		});
    	return true;
    }

    @Override
    public void onBackPressed()
    {
        try
        {
            // First press shows a toast and opens a 2000 ms window. A second press before the
            // handler resets m_exit closes all registered activities.
            if(m_exit == false)
            {
                MntUtil.sendToast(ActivityEnrollmentCompanyCode.this, R.string.toast___exit_back_btn);
                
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
        int id = v.getId();
        if (R.id.btnNext == id)
        {
        	// Next proceeds only when a row is checked; otherwise a toast asks for a branch.
        	if (mListAdapter.isCheckedAll())
        	{
				Intent intent = null;
        		
				// The next screen depends on agent type: the first branch-list type and any type
				// not listed go to ActivityEnrollmentAgree, and the listed types go to
				// ActivityEnrollmentAgreeGet.
				if(Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC==Agent.getAgentType())
				{
					intent = new Intent(ActivityEnrollmentCompanyCode.this, ActivityEnrollmentAgree.class);
				}
				else if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_COMMON ||
						Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_LOTTE_CARD ||
						Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KAI || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_TIME_TECH || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KLT)
				{
					intent = new Intent(ActivityEnrollmentCompanyCode.this, ActivityEnrollmentAgreeGet.class);
				}
				else
				{
					intent = new Intent(ActivityEnrollmentCompanyCode.this, ActivityEnrollmentAgree.class);
				}

				// Maps the checked display name to its company code; if no name constant matches,
				// the intent carries no branchCode extra. Example: checking the AP003 entry sends
				// the AP003 company code.
				String selectedCompany =  mListAdapter.getCheckedItem();
				if (Agent.AGENT_BRANCH_NAME_AMORE_PACIFIC_YONGIN.equals(selectedCompany))
				{
					intent.putExtra("branchCode", Agent.AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_YONGIN);
				}
				else if (Agent.AGENT_BRANCH_NAME_AMORE_PACIFIC_GIMCHEON.equals(selectedCompany))
				{
					intent.putExtra("branchCode", Agent.AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_GIMCHEON);
				}
				else if (Agent.AGENT_BRANCH_NAME_AMORE_PACIFIC_OSAN.equals(selectedCompany))
				{
					intent.putExtra("branchCode", Agent.AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_OSAN);
				}
				else if (Agent.AGENT_BRANCH_NAME_AMORE_PACIFIC_AP001.equals(selectedCompany))
				{
					intent.putExtra("branchCode", Agent.AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_AP001);
				}
				else if (Agent.AGENT_BRANCH_NAME_AMORE_PACIFIC_AP002.equals(selectedCompany))
				{
					intent.putExtra("branchCode", Agent.AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_AP002);
				}
				else if (Agent.AGENT_BRANCH_NAME_AMORE_PACIFIC_AP003.equals(selectedCompany))
				{
					intent.putExtra("branchCode", Agent.AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_AP003);
				}
				else if (Agent.AGENT_BRANCH_NAME_AMORE_PACIFIC_AP004.equals(selectedCompany))
				{
					intent.putExtra("branchCode", Agent.AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_AP004);
				}
				else if (Agent.AGENT_BRANCH_NAME_AMORE_PACIFIC_AP005.equals(selectedCompany))
				{
					intent.putExtra("branchCode", Agent.AGENT_BRANCH_COMPANY_CODE_AMORE_PACIFIC_AP005);
				}
				
    			// This activity is not finished after starting the next screen.
    			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			startActivity(intent);
        	}
        	else
        	{
        		MntUtil.sendToast(this, R.string.enroll_company___description);
        	}
        }
        else if(R.id.btnRefuse == id)
        {
        	// Refuse only unregisters this activity from MntUtil; finish is not called here.
        	MntUtil.removeActivity(this);
        }
    }

	/**
	 * Row taps on mLvCompany go to the listener installed in initialize, which replaces this one.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		
	}
	
	/**
	 * Adapter over a fixed array of names whose check state lives in m_checkStates, keyed by row
	 * position. It also listens to the row checkboxes, so setChecked calls on them write back into
	 * that state.
	 */
	private static class DialogListAdapter extends BaseAdapter implements OnCheckedChangeListener {
	
		private LayoutInflater m_inflater = null;
		private String[] m_listCompany = null;
		private int m_nLayout = 0;
		
		/**
		 * Maps position to checked flag; a missing key reads as false.
		 */
		public SparseBooleanArray m_checkStates;
		
		public DialogListAdapter(Context ctx, int resLayout, String[] companies) {
			m_inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			m_listCompany = companies;
			m_nLayout = resLayout;
			m_checkStates = new SparseBooleanArray(m_listCompany.length);
		}
		
		@Override
		public int getCount() {
			return m_listCompany.length;
		}
	
		@Override
		public Object getItem(int position) {
			return m_listCompany[position];
		}
		
		/**
		 * Returns the first checked name in array order, or null when none is checked.
		 */
		public String getCheckedItem() {
			for (int i = 0; m_listCompany.length > i; i++) {
				if (m_checkStates.get(i)) {
					return m_listCompany[i];
				}
			}
			return null;
		}
		public boolean isChecked(int position) {
			return m_checkStates.get(position, false);
		}
		
		/**
		 * True when at least one row is checked; the row click handler allows no more than one.
		 */
		public boolean isCheckedAll() {
			for (int i = 0; m_listCompany.length > i; i++) {
				if (m_checkStates.get(i)) {
					return true;
				}
			}
			return false;
		}
		
		public void setChecked(int position, boolean isChecked) {
			m_checkStates.put(position, isChecked);
		}
	
		/**
		 * Sets every position to false and then empties the map; isChecked reads false for every
		 * position afterwards.
		 */
		public void clearChecked() {
			for (int i = 0; i < m_listCompany.length; i++) {
				setChecked(i, false);
			}
			m_checkStates.clear();
		}
	
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The tag is the Integer position set in getView. The checkbox is not clickable, so
			// this fires only for programmatic setChecked calls.
			m_checkStates.put((Integer) buttonView.getTag(), isChecked);
		}
	
		/*
		 * ViewHolder 패턴으로 리스트 최적화
		 * */
		public View getView(final int position, View convertView, ViewGroup parent) {
	
			final ViewHolder viewHolder;
			if (convertView == null) {
				convertView = m_inflater.inflate(m_nLayout, parent, false);
				viewHolder = new ViewHolder();
	
				viewHolder.m_cbEnable = (CheckBox) convertView.findViewById(R.id.cbSelect);
				viewHolder.m_tvCompany = (TextView) convertView.findViewById(R.id.tvCompanyCode);
	
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.m_tvCompany.setText(m_listCompany[position]);
	
			// The checkbox neither takes focus nor handles clicks, so taps reach the list row and
			// go through the item click handler.
			viewHolder.m_cbEnable.setFocusable(false);
			viewHolder.m_cbEnable.setClickable(false);
			// The tag is updated before setChecked, so when a recycled checkbox fires its change
			// callback, the state is written to the new position, not the old one.
			viewHolder.m_cbEnable.setTag(Integer.valueOf(position));
			viewHolder.m_cbEnable.setChecked(m_checkStates.get(position, false));
			viewHolder.m_cbEnable.setOnCheckedChangeListener(this);
	
			return convertView;
		}
	
		@Override
		public long getItemId(int position) {
			return position;
		}
	}
}
