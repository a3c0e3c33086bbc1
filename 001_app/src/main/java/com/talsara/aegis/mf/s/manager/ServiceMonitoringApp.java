/*
 * Runs a started service that turns app-focus broadcasts into camera policy calls. Each start
 * command reads an app list from the intent, may run in the foreground, and registers a receiver
 * for the Knox application-focus-change action. It also passes the list to DevicePolicy focus
 * monitoring on API level 15.0 or higher. The static appContext, monitorManager and
 * exceptionAppList are set in onStartCommand and read by the receiver, so a start command must run
 * before broadcasts are handled.
 */
package com.talsara.aegis.mf.s.manager;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.talsara.aegis.mf.s.R;
import com.talsara.aegis.mf.s.constant.Application;

import app.agent.DevicePolicy;

import app.file.AppListUtil;
import app.file.DatabaseHelper;
import app.file.Logger;
import app.file.NotificationTask;

import app.brand.BrandResources;

import java.util.ArrayList;

public class ServiceMonitoringApp extends Service
{
    public static final String TAG = ServiceMonitoringApp.class.getSimpleName();
    
    /**
     * Static fields are shared with the receiver; onDestroy resets appContext and exceptionAppList
     * to null but leaves monitorManager set.
     */
    public static Context appContext = null;
    public static DatabaseHelper monitorManager = null;

    public static ArrayList<Application> exceptionAppList = null;

    public static String getLogTag()
    {
        return TAG;
    }

    public static DatabaseHelper getMonitorManager()
    {
        return monitorManager;
    }
    
    @Override
    public IBinder onBind(Intent intent)
    {
        Logger.logDebug( TAG, TAG + " bind" );
        return null;
    }

    @Override
    public void onCreate()
    {
        Logger.logDebug( TAG, TAG + " create" );

        super.onCreate();

        try
        {
            // The returned target SDK is discarded here; only a failure to read it is logged.
            AppListUtil.getTargetSdkVersion( this, getPackageName() );
        }
        catch ( Exception e )
        {
            Logger.logException( TAG, e );
        }
    }

    @Override
    public void onDestroy()
    {
        Logger.logDebug( TAG, TAG + " destroy" );

        super.onDestroy();

        try
        {
            // Foreground is stopped under the same two checks that start it in onStartCommand;
            // true also removes the notification.
            if( AppListUtil.getTargetSdkVersion( this, getPackageName() ) >= Build.VERSION_CODES.O )
            {
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )
                {
                    stopForeground( true );
                }
            }

            // unregisterReceiver throws if the receiver was never registered, for example after an
            // early destroy start; the empty catch swallows that.
            unregisterReceiver( focusReceiver );
        }
        catch ( Exception e )
        {
        }

        try {
            exceptionAppList = null;
            appContext = null;
        }
        catch ( Exception e )
        {
            Logger.logException( TAG, e );
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Logger.logDebug( TAG, TAG + " start command" );

        super.onStartCommand( intent, flags, startId );

        try
        {
            // When extra_destroy is true the service stops and returns before the list is read or
            // the receiver is registered.
            boolean bDestroy = intent.getBooleanExtra("extra_destroy", false);

            if( bDestroy )
            {
                stopSelf();

                return START_STICKY;
            }

            // Each start command replaces the list; if the extra is absent it becomes null, and
            // addFocusMonitoring is then skipped.
            exceptionAppList = intent.getParcelableArrayListExtra( "extra_exception_app_list" );
        }
        catch ( Exception e )
        {
            Logger.logException( TAG, e );
        }

        //------------------------------------------------------------------------
        //	Foreground Service
        //------------------------------------------------------------------------
        try
        {
            // Both the app's target SDK and the device's SDK must be at least O (26) before
            // startForeground is called.
            if( AppListUtil.getTargetSdkVersion( this, getPackageName() ) >= Build.VERSION_CODES.O )
            {
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )
                {
                    Logger.logDebug( TAG, "[" + TAG + "] startForeground()" );

                    NotificationTask.initNotificationManager( this );

                    // Notification id 1 uses the brand app name as title and the running-service
                    // string as text.
                    startForeground( 1, NotificationTask.buildNotification( this, getResources().getString( BrandResources.getAppName() ), getResources().getString( R.string.noti___running_service ), BrandResources.getNotiIcon() ) );
                }
            }
        }
        catch ( Exception e )
        {
            Logger.logException( TAG, e );
        }

        try
        {
            // These statics are assigned before the receiver is registered, so its
            // getMonitorManager call finds a helper.
            appContext = this;
            monitorManager = DatabaseHelper.getInstance( this );

            try
            {
                IntentFilter filter = new IntentFilter();
                filter.addAction( "com.samsung.android.knox.intent.action.APPLICATION_FOCUS_CHANGE" );
                // On API 33 and up the receiver is registered with RECEIVER_NOT_EXPORTED; older
                // versions use the two-argument call.
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU )
                {
                    this.registerReceiver( focusReceiver, filter, Context.RECEIVER_NOT_EXPORTED );
                }
                else
                {
                    this.registerReceiver( focusReceiver, filter );
                }

                // The API level is compared as a number against 15.0; below that, monitoring is
                // only logged as unsupported.
                if( DevicePolicy.getApiLevel( appContext ) >= 15.0 )
                {
                    // The clear call runs before the add, so this start command's list is applied
                    // after monitoring has been cleared.
                    DevicePolicy.clearFocusMonitoring( this );

                    // A null or empty list leaves monitoring cleared with nothing added.
                    if( exceptionAppList != null && exceptionAppList.size() > 0 )
                    {
                        Logger.logDebug( TAG, "ServiceMonitoringApp is active monitoring size : " + ServiceMonitoringApp.exceptionAppList.size() );
                        DevicePolicy.addFocusMonitoring( this, exceptionAppList );
                    }
                }
                else
                {
                    Logger.logDebug( TAG, "setMonitoringAppList() is not support" );
                }
            }
            catch ( Exception e )
            {
                Logger.logException( TAG, e );
                // Any failure while registering or configuring monitoring stops the service.
                this.stopSelf();
            }
        }
        catch ( Exception e )
        {
            Logger.logException( TAG, e );
        }

        // START_REDELIVER_INTENT makes the system resend the last intent after a kill, so the app
        // list is read again.
        return START_REDELIVER_INTENT;

    }

    //------------------------------------------------------------------------
    //	Event Receiver
    //------------------------------------------------------------------------
    public BroadcastReceiver focusReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive( Context context, Intent intent )
        {
            try
            {
                String action = intent.getAction();
                // Broadcasts without an action are ignored.
                if( action == null )
                {
                    return;
                }

                if( "com.samsung.android.knox.intent.action.APPLICATION_FOCUS_CHANGE".equals( action ) )
                {
                    String focusStatus = intent.getStringExtra( "com.samsung.android.knox.intent.extra.APPLICATION_FOCUS_STATUS" );
                    // The component name is read but not used.
                    intent.getStringExtra( "com.samsung.android.knox.intent.extra.APPLICATION_FOCUS_COMPONENT_NAME" );

                    Logger.logDebug( getLogTag(), "[" + getLogTag() + "] m_InternalReceiver <<<<< RECEIVE INTENT: " + action + " / status : " + focusStatus );

                    // setCamera is called only when policy_set_camera reads "off", with "off" as
                    // the default when no value is stored. With that value, "gained" passes true,
                    // "lost" passes false, and any other status does nothing; a stored "on" skips
                    // both calls.
                    if( "gained".equals( focusStatus ) )
                    {
                        if( "off".equals( getMonitorManager().getValue( "TABLE_ENVIRONMENT_INFO", "policy_set_camera", "off" ) ) )
                        {
                            DevicePolicy.setCamera( context, true );
                        }
                    }
                    else
                    {
                        if( "lost".equals( focusStatus ) )
                        {
                            if( "off".equals( getMonitorManager().getValue( "TABLE_ENVIRONMENT_INFO", "policy_set_camera", "off" ) ) )
                            {
                                DevicePolicy.setCamera( context, false );
                            }
                        }
                    }
                }
            }
            catch ( Exception e )
            {
                // Any exception, including one from the policy lookup, is logged and the broadcast
                // is dropped.
                Logger.logException( getLogTag(), e );
            }
        }
    };
}
