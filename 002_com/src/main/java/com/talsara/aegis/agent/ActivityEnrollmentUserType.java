/*
 * Lets the user pick one of two user types and stores the choice as "0" or "1" under
 * EnrollmentInfo / user_type in MntDB. It then forwards to the next screen and finishes. If
 * MntPermission.checkPermission returns any entries, the permission agreement screen comes first.
 * Otherwise the agent type chooses between branch selection, ActivityEnrollmentAgreeGet and
 * ActivityEnrollmentAgree.
 */
package com.talsara.aegis.agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntDB;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntPermission;

public class ActivityEnrollmentUserType extends AppCompatActivity implements View.OnClickListener {

    private final static String TAG = ActivityEnrollmentUserType.class.getSimpleName();
	private static Button mBtnNormal = null;
	private static Button mBtnEmployee = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enrollment_user_check);
		createControl();
		initialize();
	}
	
	public void onPause()
    {
        MntLog.writeD(TAG, TAG + " pause");
        super.onPause();
    }
	
	public void onResume()
	{
		MntLog.writeD(TAG, TAG + " resume");
		super.onResume();
	}
	
	public void onDestroy()
    {
        MntLog.writeD(TAG, TAG + " destroy");
        super.onDestroy();
    }
	
	/**
	 * Binds both buttons to this activity's click handler; a lookup failure is logged and the
	 * method still returns true.
	 */
	public boolean createControl()
    {
    	try {
    		mBtnNormal = (Button)findViewById(R.id.btnNormal);
			mBtnNormal.setOnClickListener(this);
    		mBtnEmployee = (Button)findViewById(R.id.btnEmpolyee);
			mBtnEmployee.setOnClickListener(this);
    		
		} catch (Exception e) {
			MntLog.writeE(TAG, e);
		}
    	return true;
    }
    
    public void initialize()
    {
    	
    }

    @Override
    public void onClick(View v) {
        try {
            MntDB mDB = MntDB.getInstance(this);
            // A click from any other view stores nothing but still runs the navigation below.
            switch (v.getId()) {
                case R.id.btnNormal: {
                    mDB.setValue("EnrollmentInfo", "user_type", "0");
                }
                break;
                case R.id.btnEmpolyee: {
                    mDB.setValue("EnrollmentInfo", "user_type", "1");
                }
                break;
            }

            // Any permission still reported by checkPermission sends the user to
            // ActivityPermissionAgree instead of the enrollment screens.
            String[] permArr = MntPermission.checkPermission(this);
            if(permArr.length > 0 )  {
                Intent intent = new Intent(this, ActivityPermissionAgree.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }else {
                // Both branch-list agent types must pick a branch in ActivityEnrollmentCompanyCode
                // before the agreement screen.
                if (Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC == Agent.getAgentType() ||
                        Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW){
                    Intent intent = new Intent(this, ActivityEnrollmentCompanyCode.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }else{
                    if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_COMMON || Agent.AGENT_TYPE_MANUFACTURE_LOTTE_CARD == Agent.getAgentType() ||
							Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KAI || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_TIME_TECH ||
							Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KLT){
                        Intent intent = new Intent(this, ActivityEnrollmentAgreeGet.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, ActivityEnrollmentAgree.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }

                }
            }
            // Finishes after starting the next screen. An exception thrown earlier skips finish
            // and is only logged, so the screen stays open.
            finish();
        } catch (Exception e) {
            MntLog.writeE(TAG, e);
        }

    }
}
