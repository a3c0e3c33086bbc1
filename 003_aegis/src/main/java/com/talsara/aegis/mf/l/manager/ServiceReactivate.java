/*
 * Relays a policy-set intent to ServicePolicy by copying extra_policy_set and, when present,
 * appStatus, appId and extra_broadcast_sender into a new intent. It uses startForegroundService on
 * Android 8.0+ when the target SDK is 26+, and startService otherwise. Under the same condition it
 * posts its own foreground notification before relaying, and it stops itself after every command.
 */
package com.talsara.aegis.mf.l.manager;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.talsara.aegis.mf.l.R;
import com.talsara.aegis.brand.BrandConfig;
import com.talsara.aegis.mf.l.monitor.Logger;
import com.talsara.aegis.mf.l.monitor.NotificationPoster;
import com.talsara.aegis.mf.l.monitor.PackageQuery;

public class ServiceReactivate extends Service
{
    private static final String TAG = ServiceReactivate.class.getSimpleName();

    @Override
    public void onCreate()
    {
        Logger.logDebug(TAG, TAG + " create");
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.logDebug(TAG, TAG + " bind");
        return null;
    }

    @Override
    public void onDestroy()
    {
        Logger.logDebug(TAG, TAG + " destroy");

        try {
            int targetSdk = PackageQuery.getTargetSdk(this, getPackageName());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && targetSdk >= 26)
            {
                // Removes the notification posted in onStartCommand under the same version test.
                stopForeground(true);
            }

            releaseResources();

        }
        catch(Exception e) {
            Logger.logException(TAG, e);
        }

        // Called last, after the foreground state has been cleared.
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.logDebug(TAG, TAG + " start command");

        super.onStartCommand(intent, flags, startId);

        try {
            int targetSdk = PackageQuery.getTargetSdk(this, getPackageName());

            // Posted in onStartCommand rather than onCreate, before the relay, so this service is
            // in the foreground before it starts ServicePolicy.
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && targetSdk >= 26 )
            {
                NotificationPoster.init(this);
                startForeground(1, NotificationPoster.buildNotification(this, this.getResources().getString(BrandConfig.getAppName()) ,this.getResources().getString(R.string.noti___running_service), BrandConfig.getNotiIcon()));
            }
        }
        catch(Exception e) {
            Logger.logException(TAG, e);
        }

        try {
            if ( intent != null && intent.getExtras() != null && intent.getExtras().containsKey("extra_policy_set") )
            {
                String policySetString = intent.getStringExtra("extra_policy_set");

                // A null string skips the relay, and the service still stops in finally.
                if (policySetString != null) {
                    Intent policyIntent = new Intent(this, ServicePolicy.class);
                    policyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    policyIntent.putExtra("extra_policy_set", policySetString);

                    // Extras are copied only when present, so ServicePolicy falls back to its own
                    // defaults, such as appStatus -1, for missing keys.
                    if (intent.getExtras().containsKey("appStatus"))
                        policyIntent.putExtra("appStatus", intent.getIntExtra("appStatus", -1));
                    if (intent.getExtras().containsKey("appId"))
                        policyIntent.putExtra("appId", intent.getStringExtra("appId"));
                    if (intent.getExtras().containsKey("extra_broadcast_sender"))
                        policyIntent.putExtra("extra_broadcast_sender", intent.getStringExtra("extra_broadcast_sender"));

                    int targetSdk = PackageQuery.getTargetSdk(this, getPackageName());

                    // Matches the test under which ServicePolicy calls startForeground in
                    // onCreate, which the platform expects after startForegroundService.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && targetSdk >= 26)
                    {
                        startForegroundService(policyIntent);
                    }
                    else
                    {
                        startService(policyIntent);
                    }
                }
            }
        }
        catch (Exception e) {
            Logger.logError(TAG, "bad data action !!!");
            Logger.logException(TAG, e);
        }
        finally {
            // Stops whether or not the relay succeeded; ServicePolicy then runs as a separate
            // service.
            stopSelf();
        }

        // START_NOT_STICKY keeps the system from restarting this relay with a null intent.
        return START_NOT_STICKY;
    }

    private void releaseResources() {}
}
