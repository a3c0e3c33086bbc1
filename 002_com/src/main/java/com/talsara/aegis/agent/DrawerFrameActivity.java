/*
 * Hosts the agent's main screens. The drawer lists the titles of Agent's menu ids, and selectMenu
 * maps a title id to a Fragment placed in content_frame after the back stack is cleared. onCreate
 * picks the first screen from the openActivity extra or the first menu entry. onResume sends a
 * device that is not enrolled back to ActivityIntro and prompts for accessibility when the
 * configuration requires it. HTTP replies for the release request and the guide download come back
 * through m_handlerHttp, which shares mProgressDlg and mGuidePath with selectMenu and openGuide.
 */
package com.talsara.aegis.agent;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntFile;
import com.talsara.aegis.mnt.MntHttp;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntPermission;
import com.talsara.aegis.mnt.MntUtil;

import java.io.File;

/**
 * Main frame: toolbar, navigation drawer with the entries of Agent.getDrawableMenu(), and
 * content_frame that hosts the Fragment screens. The user guide and agent release entries are
 * actions, not screens.
 */
public class DrawerFrameActivity extends AppCompatActivity implements AdapterView.OnItemClickListener
{
	private static final String TAG = DrawerFrameActivity.class.getSimpleName();

	/**
	 * Read statically by the fragments; set in onCreate and cleared in onDestroy.
	 */
	private static Toolbar mToolbar = null;

	private static boolean m_exit = false;
	private static Handler m_handlerExit = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			m_exit = false;
		}
	};

	private DrawerLayout mDrawerLayout = null;
	private ListView mDrawerList = null;
	private ActionBarDrawerToggle mDrawerToggle = null;
	private TextView mTvTitle = null;
	private ProgressDialog mProgressDlg = null;
	private Resources mRes = null;
	private int[] mMenu = null;
	private String mGuidePath = null;

	/**
	 * Dispatches on msg.what. 1026 goes to MntHttp's release handler together with the current
	 * dialog. 2002, the code openGuide sends with its download, ends the progress dialog and opens
	 * the guide if the file was written.
	 */
	private Handler m_handlerHttp = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			MntHttp.ParameterObject po = (MntHttp.ParameterObject) msg.obj;
			String data = po.m_message;
			MntLog.writeI(TAG, "<<<<< RECEIVE HTTP: " + MntHttp.Command.getString(msg.what) + " / response code: " + msg.arg1);

			if (1026 == msg.what)
			{
				MntHttp.receiveCommandRequestRelease(DrawerFrameActivity.this, msg.arg1, data, mProgressDlg);
			}
			else if (2002 == msg.what)
			{
				MntUtil.stopProgress(mProgressDlg);
				mProgressDlg = null;
				if (MntFile.exist(mGuidePath))
				{
					// The file now exists, so openGuide skips the download branch and goes
					// straight to the viewer.
					openGuide();
				}
				else
				{
					MntUtil.sendToast(DrawerFrameActivity.this, mRes.getString(R.string.setting___toast_not_open));
				}
			}
			return true;
		}
	});

	public static Toolbar getToolbar()
	{
		return mToolbar;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		MntLog.writeD(TAG, TAG + " create");
		MntUtil.StrictModeEnableDefaults(this);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drawer_frame);
		MntUtil.addActivity(this);

		mRes = getResources();

		try
		{
			mToolbar = (Toolbar) findViewById(R.id.toolbar);
			mTvTitle = (TextView) findViewById(R.id.tvTitle);
			setSupportActionBar(mToolbar);

			mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			mDrawerList = (ListView) findViewById(R.id.left_drawer);

			// Titles are looked up by index through getDrawableMenuTitle, so titles[i] lines up
			// with mMenu[i] and with the click position in onItemClick.
			mMenu = Agent.getDrawableMenu();
			String[] titles = new String[mMenu.length];
			for (int i = 0; i < mMenu.length; i++)
			{
				titles[i] = mRes.getString(Agent.getDrawableMenuTitle(i));
			}
			mDrawerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
			mDrawerList.setOnItemClickListener(this);

			mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.drawer_frame___open, R.string.drawer_frame___close);
			mDrawerLayout.addDrawerListener(mDrawerToggle);
			// syncState draws the hamburger icon to match the drawer's current open or closed
			// state.
			mDrawerToggle.syncState();

			Intent intent = getIntent();
			MntLog.writeD(TAG, "Erollment: " + intent.getStringExtra("Erollment") + ", openActivity: " + intent.getStringExtra("openActivity"));

			// Only on a fresh start. After recreation the FragmentManager restores the last screen
			// itself, and selecting again would replace it.
			if (savedInstanceState == null)
			{
				// The default is the first menu entry, or the policy title when the menu is empty.
				int titleId = mMenu.length > 0 ? mMenu[0] : R.string.drawer_menu_policy;
				String openActivity = intent.getStringExtra("openActivity");
				if (FragmentPreferenceMsgHistory.class.getName().equals(openActivity))
				{
					// findMenu picks whichever message-history variant this agent's menu contains.
					// Example: a menu holding only drawer_menu_msg_history_amore gives that id; a
					// menu with none of the three gives drawer_menu_msg_history.
					titleId = findMenu(R.string.drawer_menu_msg_history, R.string.drawer_menu_msg_history_amore, R.string.drawer_menu_msg_history_amore_new);
				}
				else if (FragmentAppStore.class.getName().equals(openActivity))
				{
					// The app store is selected directly, even when it is absent from the menu.
					titleId = R.string.drawer_menu_app_store;
				}
				else if (FragmentPolicy.class.getName().equals(openActivity))
				{
					titleId = findMenu(R.string.drawer_menu_policy, R.string.drawer_menu_policy_amore, R.string.drawer_menu_policy);
				}
				selectMenu(titleId);
			}
		}
		catch (Exception e)
		{
			MntLog.writeE(TAG, e);
		}
	}

	@Override
	protected void onResume()
	{
		MntLog.writeD(TAG, TAG + " resume");
		super.onResume();

		// Checked on every resume so that a device no longer enrolled leaves the frame. finish()
		// followed by return skips the accessibility check below.
		if (!MntUtil.checkEnrollment(this))
		{
			MntUtil.sendToast(this, R.string.toast___not_registation);
			Intent intent = new Intent(this, ActivityIntro.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			return;
		}

		// Prompts again on every resume for as long as the required accessibility service stays
		// off.
		if (Agent.AGENT_PERMISSION_ENABLE == Agent.useAccessibility(this) && !MntPermission.checkAccessibilityEnabled(this))
		{
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setClassName(this, ActivityAccessibilityDesc.class.getName());
			intent.putExtra("sender_id", DrawerFrameActivity.class.getSimpleName());
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy()
	{
		MntLog.writeD(TAG, TAG + " destroy");
		super.onDestroy();

		if (mProgressDlg != null)
		{
			MntUtil.stopProgress(mProgressDlg);
			mProgressDlg = null;
		}
		mToolbar = null;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_drawer_frame, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item))
		{
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed()
	{
		// Back first closes an open drawer, then pops a back stack entry, and only then uses the
		// two-press exit, whose arming flag clears after 2000 ms.
		if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START))
		{
			mDrawerLayout.closeDrawer(GravityCompat.START);
		}
		else if (getSupportFragmentManager().getBackStackEntryCount() > 0)
		{
			getSupportFragmentManager().popBackStack();
		}
		else if (m_exit == false)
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		mDrawerLayout.closeDrawer(GravityCompat.START);
		// The position maps to a title id by the same index used to build the titles in onCreate.
		selectMenu(Agent.getDrawableMenuTitle(position));
	}

	public void replaceFragment(Fragment fragment)
	{
		// Pops every back stack entry first, so drawer screens never pile up.
		// commitAllowingStateLoss lets the swap go through even after state has been saved, but
		// the swap is lost if the activity is then recreated.
		getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();
	}

	// first of the given entries present in this agent's menu; the first one if none is
	private int findMenu(int... titleIds)
	{
		for (int titleId : titleIds)
		{
			for (int m : mMenu)
			{
				if (m == titleId) return titleId;
			}
		}
		// titleIds must hold at least one entry; an empty call throws
		// ArrayIndexOutOfBoundsException here.
		return titleIds[0];
	}

	private void setTitleText(int titleId)
	{
		// The COC agent type hides the action bar title and writes into the custom tvTitle view
		// instead.
		if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_COC)
		{
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			mTvTitle.setText(titleId);
		}
		else
		{
			getSupportActionBar().setTitle(titleId);
		}
	}

	private void selectMenu(int titleId)
	{
		Fragment fragment = null;

		// The guide and release entries perform an action and return, leaving the title and the
		// current fragment unchanged.
		if (titleId == R.string.drawer_menu_user_guide)
		{
			openGuide();
			return;
		}
		else if (titleId == R.string.drawer_menu_agent_release)
		{
			new AlertDialog.Builder(this, R.style.Theme_alert)
					.setMessage(R.string.setting_request_release)
					.setPositiveButton(R.string.common___ok, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// Sent only after the user confirms, with m_handlerHttp as the reply
							// handler.
							MntHttp.sendCommandRelease(DrawerFrameActivity.this, mProgressDlg, R.string.popup___release, m_handlerHttp);
						}
					})
					.setNegativeButton(R.string.common___cancel, null).show();
			return;
		}
		else if (titleId == R.string.drawer_menu_policy || titleId == R.string.drawer_menu_policy_amore || titleId == R.string.drawer_menu_policy_list)
		{
			// All three policy titles open the same screen, chosen by agent type.
			fragment = (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_COC) ? FragmentPolicyCOC.newInstance() : FragmentPolicy.newInstance();
		}
		else if (titleId == R.string.drawer_menu_app_store)
		{
			fragment = FragmentAppStore.newInstance();
		}
		else if (titleId == R.string.drawer_menu_request_non_secu_policy)
		{
			if (Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_FSEC || Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_TALSARA_V_STORE)
			{
				fragment = FragmentRequestOutSQR.newInstance();
			}
			else
			{
				fragment = FragmentRequestOutPolicy.newInstance();
			}
		}
		else if (titleId == R.string.drawer_menu_request_check_in_qr)
		{
			fragment = FragmentQRCodeReading.newInstance();
		}
		else if (titleId == R.string.drawer_menu_request_check_out)
		{
			fragment = FragmentRequestCheckOutSQRnGPS.newInstance();
		}
		else if (titleId == R.string.drawer_menu_exception_policy_history)
		{
			fragment = FragmentExceptionPolicyHistory.newInstance();
		}
		else if (titleId == R.string.drawer_menu_msg_history || titleId == R.string.drawer_menu_msg_history_amore || titleId == R.string.drawer_menu_msg_history_amore_new)
		{
			fragment = FragmentPreferenceMsgHistory.newInstance();
		}
		else if (titleId == R.string.drawer_menu_bug_report || titleId == R.string.drawer_menu_bug_report_amore)
		{
			fragment = FragmentPreferenceVOC.newInstance();
		}
		else if (titleId == R.string.drawer_menu_update_agent)
		{
			fragment = FragmentUpdateAgent.newInstance();
		}
		else if (titleId == R.string.drawer_menu_qrcode_mdm_release)
		{
			fragment = FragmentQRMDMRelease.newInstance();
		}
		else if (titleId == R.string.drawer_menu_in_out_list)
		{
			fragment = FragmentInOutList.newInstance();
		}
		else if (titleId == R.string.drawer_menu_wifi_white_list)
		{
			fragment = FragmentWifiWhiteList.newInstance();
		}
		else if (titleId == R.string.drawer_menu_preference)
		{
			fragment = FragmentPreferenceDetail.newInstance();
		}

		// A title id with no branch here leaves the title and the current screen as they are.
		if (fragment == null)
		{
			MntLog.writeD(TAG, "no screen for drawer entry " + titleId);
			return;
		}

		setTitleText(titleId);
		replaceFragment(fragment);
	}

	// user guide: download the PDF once into /Aegis/temp/, then open it
	private void openGuide()
	{
		try
		{
			// The file name depends on agent type. The cached file under /Aegis/temp/ also serves
			// as the sign that the download has finished.
			String fileName = (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW) ? "Aegis_SAFER_Android_User_Guide.pdf" : "Aegis_SAFER_User_Guide(Android).pdf";
			mGuidePath = MntFile.getPath(this, "/Aegis/temp/") + fileName;

			if (!MntFile.exist(mGuidePath))
			{
				// The download's reply arrives as message 2002, which calls openGuide again once
				// the file exists. Returning here leaves the progress dialog up until then.
				MntHttp.HttpData hd = new MntHttp.HttpData(2002, Agent.getGuideDocURL(this, fileName), null, mGuidePath, m_handlerHttp, null);
				new MntHttp().request(hd);

				if (mProgressDlg != null)
				{
					MntUtil.stopProgress(mProgressDlg);
				}
				mProgressDlg = MntUtil.startProgress(this, R.string.setting___list_item_manual_downloading);
				return;
			}

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setDataAndType(Uri.fromFile(new File(mGuidePath)), "application/pdf");

			// Checks for an app that can view PDFs first, since startActivity with no matching
			// activity throws ActivityNotFoundException.
			if (getPackageManager().queryIntentActivities(intent, PackageManager.GET_META_DATA).size() > 0)
			{
				startActivity(intent);
			}
			else
			{
				MntUtil.sendToast(this, mRes.getString(R.string.setting___toast_not_open));
			}
		}
		catch (Exception e)
		{
			MntLog.writeE(TAG, e);
		}
	}
}
