/*
 * Builds and posts status-bar notifications on one low-importance channel, gated on both the app's
 * target SDK and the device SDK. init or buildNotification stores the shared static
 * NotificationManager and creates the channel once. run posts a notification from the instance
 * fields only when the target or the device SDK is below O_MR1. For O_MR1 and later,
 * buildNotification returns an ongoing big-text Notification. The channel id string must stay
 * identical in createChannel, buildNotification and applyChannel.
 */
package com.talsara.aegis.mf.l.monitor;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import androidx.core.app.NotificationCompat;

import com.talsara.aegis.mf.l.R;
import com.talsara.aegis.mf.l.resource.ResourceIds;

public class NotificationPoster extends Thread
{
    private static final String TAG = NotificationPoster.class.getSimpleName();

    /**
     * Shared by every instance and static call; it is set only in init and buildNotification, and
     * both run and createChannel use it without a null check.
     */
    private static NotificationManager   manager = null;
    /**
     * Acts as a created-once flag: init and buildNotification call createChannel only while this
     * is null, and it stays null below O, so those calls re-check each time.
     */
    private static NotificationChannel   channel = null;
	
    private Context context;
    private int id;
    private String ticker;
    private String title;
    private String text;
    private Intent intent;
    private int icon;
    /**
     * run posts only when this equals 1000; any other value makes it return without posting.
     */
    private int type;

    // Handlers that cancel the notification whose id is the message's what
    static
    {
        new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                manager.cancel(msg.what);
            }
        };

        new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                manager.cancel(msg.what);
            }
        };
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static void createChannel(Context ctx)
    {
        try
        {
            // A channel is created only when the app targets O or later and the device also runs O
            // or later; otherwise nothing happens and channel stays null.
            int target = PackageQuery.getTargetSdk(ctx, ctx.getPackageName());
            if (target >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                String name = ctx.getString(ResourceIds.notificationChannelName());
                // Low importance with no lights, vibration or badge keeps the notification quiet;
                // this id must match the one the builders set.
                channel = new NotificationChannel("as_noti_channel_info", name, NotificationManager.IMPORTANCE_LOW);
                channel.enableLights(false);
                channel.enableVibration(false);
                channel.setShowBadge(false);
                manager.createNotificationChannel(channel);
            }
        }
        catch (Exception e)
        {
            // Failures are logged here rather than passed to the caller.
            Logger.logException(TAG, e);
        }
    }
	
	@TargetApi(Build.VERSION_CODES.O)
	public static Notification buildNotification(Context ctx, String tag, String msg, int id)
	{
	    // A bare Notification is the result whenever the O_MR1 checks fail. For example, target 26
	    // on a device at 27 passes the O check and creates the channel, but still gets this empty
	    // object.
	    Notification notification = new Notification();
        int target = PackageQuery.getTargetSdk(ctx, ctx.getPackageName());
        if (target >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // Unlike init, this reassigns manager on every call, and it must come before
            // createChannel, which uses it.
            manager = (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            if (channel == null) createChannel(ctx);
            if (PackageQuery.getTargetSdk(ctx, ctx.getPackageName()) >= Build.VERSION_CODES.O_MR1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1)
            {
                // The empty Intent gives the notification a content intent without naming an
                // activity; FLAG_UPDATE_CURRENT updates any existing PendingIntent with request
                // code 0 instead of making a new one.
                PendingIntent pending_intent = PendingIntent.getActivity(ctx, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                NotificationCompat.Builder noti_builder = new NotificationCompat.Builder(ctx, "as_noti_channel_info");
                noti_builder.setOngoing(true);
                noti_builder.setSmallIcon(R.drawable.ase_img_noti___app_aegis);
                noti_builder.setContentIntent(pending_intent);
                noti_builder.setAutoCancel(true);
                noti_builder.setChannelId("as_noti_channel_info");
                // No title or content text is set, so msg is the only text, and BigTextStyle lets
                // it expand past one line.
                NotificationCompat.BigTextStyle big_text_style = new NotificationCompat.BigTextStyle();
                big_text_style.bigText(msg);
                noti_builder.setStyle(big_text_style);
                notification = noti_builder.build();
            }
		}
		
		return notification;
	}
	
	public static void init(Context ctx)
    {
        try
        {
            // Sets manager only when it is unset, then creates the channel once; run relies on
            // manager being non-null, so this must happen before any poster thread starts.
            if (manager == null) manager = (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            if (channel == null) createChannel(ctx);
        }
        catch (Exception e)
        {
            Logger.logException(TAG, e);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void applyChannel(Notification.Builder builder)
    {
        int target = PackageQuery.getTargetSdk(context, context.getPackageName());
        // Uses the same dual check as createChannel, so the channel id is attached only where that
        // channel can exist.
        if (target >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            builder.setChannelId("as_noti_channel_info");
        }
    }
	
	@Override
	public void run()
	{	
        PendingIntent pendingIntent;
        Notification.Builder builders;
        Bitmap largeIcons;
        try
        {
            int target = PackageQuery.getTargetSdk(context, context.getPackageName());
            // Returns without posting when both target and device are O_MR1 or later, the case
            // buildNotification covers.
            if (target >= Build.VERSION_CODES.O_MR1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1)
                return;
			
			if( 1000 != type )
                return;
				
			if( null == intent ) 
			{
                // Without a caller intent, an empty Intent is wrapped and the icon resource is
                // also decoded for use as the large icon.
                pendingIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);
                builders = new Notification.Builder(context);
                largeIcons = BitmapFactory.decodeResource(context.getResources(), icon);
                builders.setSmallIcon(icon);
                builders.setLargeIcon(largeIcons);
                builders.setTicker(ticker);
                builders.setContentTitle(title);
                builders.setContentText(text);
                builders.setOngoing(true);
                builders.setAutoCancel(true);
                // Grouping applies from SDK levels above M, and both branches mark the
                // notification as its group's summary.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
                {
                    builders.setGroup("as_noti_groupid");
                    builders.setGroupSummary(true);
                }
                builders.setContentIntent(pendingIntent);
                applyChannel(builders);
                // Posting with an id already in use replaces that notification instead of adding
                // another.
                manager.notify(id, builders.build());
            } 
			else
			{
                // With a caller intent, tapping the notification opens that intent; this branch
                // sets no large icon.
                pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
                builders = new Notification.Builder(context);
				builders.setSmallIcon(icon);
				builders.setTicker(ticker);
				builders.setContentTitle(title);
                builders.setContentText(text);
                builders.setOngoing(true);
                builders.setAutoCancel(true);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
                {
                    builders.setGroup("as_noti_groupid");
                    builders.setGroupSummary(true);
                }
                builders.setContentIntent(pendingIntent);
                applyChannel(builders);
                manager.notify(id, builders.build());
            }
        }
        catch (Exception e)
        {
            // Any failure, including a null manager when init has not run, is logged, and the
            // thread ends without posting.
            Logger.logException(TAG, e);
        }
		
	}
}
