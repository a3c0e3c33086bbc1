/*
 * Shows the activity_authenticate layout and logs pause, resume and destroy. onCreate runs
 * initialize only when createControl returns true.
 */
package com.talsara.aegis.agent;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntLog;

public class ActivityAuthentication extends AppCompatActivity {
    private static final String TAG = "ActivityAuthentication";

    private ListView    mListPermission    = null;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_authenticate);

        if( createControl() )
            initialize();
    }

    @Override
    public void onPause() {
        MntLog.writeD( TAG, TAG + " pause" );

        super.onPause();
    }

    @Override
    public void onResume() {
        MntLog.writeD( TAG, TAG + " resume" );

        super.onResume();
    }

    @Override
    public void onDestroy() {
        MntLog.writeD( TAG, TAG + " destroy" );

        super.onDestroy();
    }

    /**
     * Always returns true, so onCreate always goes on to initialize.
     */
    public boolean createControl() {

        return true;
    }

    public void initialize() {

    }
}
