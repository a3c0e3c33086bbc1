/*
 * Watches package install and removal broadcasts. Before enrollment it reacts only to installs of
 * four listed package names, re-broadcasting each one under a package-added action with the bare
 * name as an extra. After enrollment it forwards every add or remove to ServiceAEGIS as a new
 * intent whose extra holds the full data URI string. Other actions are ignored in both states.
 */
package com.talsara.aegis.br;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntUtil;
import com.talsara.aegis.service.ServiceAEGIS;

public class BroadcastReceiverPackage extends BroadcastReceiver {

    private static final String TAG = BroadcastReceiverPackage.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();

		if (action == null) {
			return;
		}

 		// Unenrolled devices always return from this branch, so nothing below runs until
 		// enrollment.
 		if(MntUtil.checkEnrollment(context) == false)
 		{

 			if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {

			    // Removing the package: prefix turns, for example, package:com.example.app into
			    // com.example.app.
			    String packageName = intent.getData().toString().replace("package:", "");

			    if(packageName != null) {
                    if ("com.talsara.aegis.mf.s".equals(packageName) || "com.talsara.aegis.mf.l".equals(packageName)
                            || "com.talsara.aegis.mf.h".equals(packageName) || "com.talsara.aegis.mf.x".equals(packageName)) {

                        Intent newIntent = new Intent();
                        newIntent.setAction("com.talsara.aegis.PACKAGE_ADDED");
                        newIntent.putExtra("extra_package_name", packageName);

                        context.sendBroadcast(newIntent);
                    }
                }
            }
            return;
        }


		// This log is written only after enrollment; the unenrolled path above logs nothing.
		MntLog.writeD(TAG, "[" + TAG + "] >>> RECEIVE - " + action);

		if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			Intent newIntent = new Intent();
			newIntent.setAction("android.intent.action.PACKAGE_ADDED");
			// The package: prefix is kept here, so the service receives, for example,
			// package:com.example.app rather than the bare name.
			newIntent.putExtra("extra_package_name", intent.getData().toString());

			ServiceAEGIS.runIntentInService(context, newIntent);
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
			Intent newIntent = new Intent();
			newIntent.setAction("android.intent.action.PACKAGE_REMOVED");
			// Removal is forwarded in the same form as an install: a new intent with the same
			// action name and the full URI string as its extra.
			newIntent.putExtra("extra_package_name", intent.getData().toString());

			ServiceAEGIS.runIntentInService(context, newIntent);
		}
    }
}
