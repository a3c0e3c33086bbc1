package com.talsara.aegis.br;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;

import com.talsara.aegis.agent.ActivityEmpty;
import com.talsara.aegis.mnt.MntApplication;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntUtil;
import com.talsara.aegis.service.ServiceAEGIS;

import java.util.Random;

public class BroadcastReceiverSystem extends BroadcastReceiver {
	/*-----------------------------------------------*
	 *		변수 정의                                 
	 *-----------------------------------------------*/
	private final static String TAG = BroadcastReceiverSystem.class.getSimpleName();
	/*-----------------------------------------------*
	 *		생성자                                 
	 *-----------------------------------------------*/
	public BroadcastReceiverSystem() {}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String strAction = intent.getAction();		
			
			if(strAction == null) {
				return;
			}
			
			if(!MntUtil.checkEnrollment(context))
			{
				if(Intent.ACTION_PACKAGE_ADDED.equals(strAction))
				{
					Uri uri = intent.getData();
					String packageName = uri.toString().replace("package:", "");
					
					if(packageName != null 
							&& (packageName.equals("com.talsara.aegis.mf.s") || packageName.equals("com.talsara.aegis.mf.l")))
					{
						Intent it = new Intent();
						it.setAction("com.talsara.aegis.PACKAGE_ADDED");
						it.putExtra("extra_package_name", packageName);
						context.sendBroadcast(it);
					}
				}
				return;
			}
			
			MntLog.writeD(TAG, "["+TAG+"] >>> RECEIVE - "+strAction);

			if(Intent.ACTION_MEDIA_MOUNTED.equals(strAction)) {
				MntLog.writeD(TAG, "ElapsedRealtime : "+SystemClock.elapsedRealtime());
				if(SystemClock.elapsedRealtime() < 180000) {
					intent.setAction(Intent.ACTION_BOOT_COMPLETED);
					ServiceAEGIS.runIntentInService(context, intent);
				}
			} else if(Intent.ACTION_POWER_DISCONNECTED.equals(strAction)) {
				String samsungDS = MntApplication.isInstalled(context.getPackageManager(), "com.samsung.android.sm");
				if(samsungDS != null) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							MntLog.writeD(TAG, "create activity: ActivityEmpty");
							Intent i = new Intent(context, ActivityEmpty.class);
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(i);
						}
					}, new Random().nextInt(3000));
				}
			}
		} catch(Exception e) {
			MntLog.writeE(TAG, e);
		}
	}
}
