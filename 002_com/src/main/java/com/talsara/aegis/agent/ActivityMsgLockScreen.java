/*
 * Shows an administrator message in a full-screen window that can appear over the lock screen and
 * turn the screen on. onCreate sets window features, inflates the layout, then runs createControls
 * to cache the logo, title and message views and initialize to fill them from the launching intent
 * and agent settings. The OK button opens the intro activity with the message-history fragment
 * named, cancels a notification and closes this screen; Cancel only closes it.
 */
package com.talsara.aegis.agent;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntNotification;
import com.talsara.aegis.mnt.MntUtil;

public class ActivityMsgLockScreen
	extends Activity
{
	private final static String			TAG				= "ActivityMsgLockScreen";

	private ImageView	m_ivLogo	= null;
	private TextView	m_tvTitle	= null;
	private TextView	m_tvMessage	= null;

	@Override
    public void onCreate(Bundle savedInstanceState)
    {
    	MntLog.writeD(TAG, TAG + " create");
    	// Window features must be requested before setContentView below, otherwise Android throws
    	// an AndroidRuntimeException.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    	MntUtil.StrictModeEnableDefaults(this);

    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_msg_lock_screen);

    	// Both helpers return true in every path, so execution always reaches the window flags and
    	// button wiring.
    	if (!createControls())
    	{
    		return;
    	}

    	if (!initialize())
    	{
    		return;
    	}

    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

		Button btnOK = (Button) findViewById(R.id.btnOK);
		btnOK.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					Intent intent = new Intent("android.intent.action.MAIN");
					intent.setClassName(getPackageName(), ActivityIntro.class.getName());
					// SINGLE_TOP reuses the intro activity if it is already on top; the extra
					// names the fragment class it should open.
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

					intent.putExtra("openActivity", FragmentPreferenceMsgHistory.class.getName());

					startActivity(intent);

					MntNotification.cancelNotification(ActivityMsgLockScreen.this, 1005);
				}
				catch (Exception e)
				{
					MntLog.writeE(TAG, e);
				}
				finally
				{
					// Runs even when starting the intro activity throws, so the lock screen always
					// closes after OK.
					finish();
				}
			}
		});

		Button btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
    }

	@Override
	public void onPause()
	{
		MntLog.writeD(TAG, TAG + " pause");
		super.onPause();

		MntUtil.avoidTaskManager(this);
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

	/**
	 * Each view is looked up only while its field is null, so repeated calls keep the first
	 * references.
	 */
	public boolean createControls()
	{
		if(m_ivLogo == null)
		{
			m_ivLogo = (ImageView) findViewById(R.id.ivLogo);
		}

		if(m_tvTitle == null)
		{
			m_tvTitle = (TextView) findViewById(R.id.tvTitle);
		}

		if(m_tvMessage == null)
		{
			m_tvMessage = (TextView) findViewById(R.id.tvMessage);
		}

		return true;
	}

	public boolean initialize()
	{
		// Without the extra, the message view keeps the layout's default text.
		String message = getIntent().getStringExtra("admin_message");
		if (message != null)
		{
			m_tvMessage.setText(message);
		}

		if(m_tvTitle != null)
		{
			m_tvTitle.setText(Agent.getAgentName());
		}

		// Below Lollipop the one-argument getDrawable is used; newer releases use the theme-aware
		// overload with no theme.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
		{
			m_ivLogo.setBackground(getResources().getDrawable(Agent.getPopUpIcon()));
		}
		else
		{
			m_ivLogo.setBackground(getResources().getDrawable(Agent.getPopUpIcon(),null));
		}

		return true;
	}
}
