/*
 * Finishes in the same onCreate that starts it, logging creation and destruction.
 */
package com.talsara.aegis.agent;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.talsara.aegis.mnt.MntLog;

public class ActivityEmpty extends Activity {
	private static final String TAG = "ActivityEmpty";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MntLog.writeD( TAG, TAG + " onCreate" );

		MntLog.writeD( TAG, TAG + " <=========================" );

		// 터치 입력을 받지 않도록 설정
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MntLog.writeD( TAG, TAG + " onDestroy" );
	}

}
