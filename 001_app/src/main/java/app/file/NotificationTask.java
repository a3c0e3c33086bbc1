/*
 * Posts and cancels the app's status-bar notifications through one shared NotificationManager and
 * one low-importance channel. initNotificationManager should run first: it fetches the manager,
 * and channel creation then registers through it. When both the target SDK and the device are at
 * 27 or higher, callers get a Notification from buildNotification; below that, a caller fills the
 * public fields and starts the thread, and run builds and posts the notification itself. The two
 * handlers cancel the notification whose id arrives as the message's what.
 */
package app.file;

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

import androidx.core.app.NotificationCompat;
import android.os.Handler;
import android.os.Message;

import app.brand.BrandResources;

public class NotificationTask extends Thread {
    public static final String TAG = NotificationTask.class.getSimpleName();

    /**
     * Shared by every instance and static method; set by initNotificationManager or
     * buildNotification and read without a null check by the handlers and run.
     */
    public static NotificationManager notificationManager = null;
    public static NotificationChannel notificationChannel = null;

    public static NotificationManager getNotificationManager() {
        return notificationManager;
    }

    /**
     * Created with the no-argument constructor during class initialization, so it binds to the
     * looper of the thread that first loads this class; msg.what is the notification id to cancel.
     */
    public static Handler cancelHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getNotificationManager().cancel(msg.what);
        }
    };

    public static Handler cancelTimerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getNotificationManager().cancel(msg.what);
        }
    };

    public Context context;
    public String title;
    public String text;
    public String ticker;
    public int iconResId;
    public int notificationId;
    public int type;
    public Intent intent;

    @TargetApi(26)
    public static void createNotificationChannel(final Context context) {
        try {
            // Both the app's target SDK and the device must be at 26 or higher, since channels
            // exist only from API 26. notificationChannel is assigned before registration, so
            // notificationManager must already be set: otherwise the exception is logged while the
            // field stays set, and initNotificationManager will not call this again.
            if (AppListUtil.getTargetSdkVersion(context, context.getPackageName()) >= 26 && Build.VERSION.SDK_INT >= 26) {
                notificationChannel = new NotificationChannel("as_noti_channel_info", context.getString(BrandResources.getAppName()), NotificationManager.IMPORTANCE_LOW);

                notificationChannel.enableLights(false);
                notificationChannel.enableVibration(false);
                notificationChannel.setShowBadge(false);

                notificationManager.createNotificationChannel(notificationChannel);
            }
        } catch (Exception exception) {
            Logger.logException(TAG, exception);
        }
    }

    public static void initNotificationManager(final Context context) {
        try {
            // The manager is fetched before the channel is created because
            // createNotificationChannel registers through this field.
            if (notificationManager == null) {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }

            if (notificationChannel == null) {
                createNotificationChannel(context);
            }

        } catch (Exception exception) {
            Logger.logException(TAG, exception);
        }
    }

    @TargetApi(26)
    public static Notification buildNotification(final Context context, String title, String text, int iconResId) {
        Notification notification = new Notification();
        // Below 26 on either side the empty Notification made above is returned; at exactly 26 the
        // branch only refreshes the manager and creates the channel, still returning the empty
        // one. A real notification is built only at 27 and higher.
        if (AppListUtil.getTargetSdkVersion(context, context.getPackageName()) >= 26 && Build.VERSION.SDK_INT >= 26) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (notificationChannel == null) {
                createNotificationChannel(context);
            }

            if (AppListUtil.getTargetSdkVersion(context, context.getPackageName()) >= 27 && Build.VERSION.SDK_INT >= 27) {
                Intent noti_intent = new Intent();
                // An empty Intent gives a content intent with no specific target; FLAG_IMMUTABLE
                // states the mutability that apps targeting API 31 or higher must declare.
                PendingIntent pIntent = PendingIntent.getActivity(context, 0x0, noti_intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                // The text goes into BigTextStyle so it can expand beyond one line; the channel id
                // matches the one created in createNotificationChannel.
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "as_noti_channel_info")
                        .setOngoing(true)
                        .setSmallIcon(iconResId)
                        .setContentIntent(pIntent)
                        .setAutoCancel(true)
                        .setChannelId("as_noti_channel_info")
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(text));

                notification = mBuilder.build();
            }
        }

        return notification;
    }

    @TargetApi(26)
    public final void setChannelId(Notification.Builder notificationBuilder) {
        // Notification.Builder.setChannelId exists only from API 26, hence the guard; run calls it
        // on both builder paths.
        if (AppListUtil.getTargetSdkVersion(context, context.getPackageName()) >= 26 && Build.VERSION.SDK_INT >= 26) {
            notificationBuilder.setChannelId("as_noti_channel_info");
        }
    }

    @Override
    public void run() {
        try {
            // At 27 and higher on both sides this thread posts nothing, leaving that range to
            // buildNotification.
            if (AppListUtil.getTargetSdkVersion(context, context.getPackageName()) >= 27 && Build.VERSION.SDK_INT >= 27)
                return;

            // Only type 1000 is handled; any other type ends the thread without posting.
            switch (type) {
                case 1000: {
                    Notification.Builder notificationBuilder = null;
                    Notification notification = null;

                    // With an intent, tapping opens it; without one, an empty Intent is used and
                    // the icon resource is also decoded as the large icon.
                    if (intent != null) {
                        PendingIntent contentIntent = PendingIntent.getActivity(context, 0x0, intent, 0x0);
                        notificationBuilder = new Notification.Builder(context);
                        notificationBuilder.setSmallIcon(iconResId);
                        notificationBuilder.setTicker(ticker);
                        notificationBuilder.setContentTitle(title);
                        notificationBuilder.setContentText(text);
                        notificationBuilder.setOngoing(true);
                        notificationBuilder.setAutoCancel(true);
                        // Grouping and the group summary are applied only above API 23, that is
                        // from 24.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                            notificationBuilder.setGroup("as_noti_groupid");
                            notificationBuilder.setGroupSummary(true);
                        }
                        notificationBuilder.setContentIntent(contentIntent);
                        setChannelId(notificationBuilder);
                        notification = notificationBuilder.build();
                    } else {
                        Intent noti_intent = new Intent();
                        PendingIntent contentIntent = PendingIntent.getActivity(context, 0x0, noti_intent, 0x0);
                        notificationBuilder = new Notification.Builder(context);
                        Bitmap nBitmap = BitmapFactory.decodeResource(context.getResources(), iconResId);
                        notificationBuilder.setSmallIcon(iconResId);
                        notificationBuilder.setLargeIcon(nBitmap);
                        notificationBuilder.setTicker(ticker);
                        notificationBuilder.setContentTitle(title);
                        notificationBuilder.setContentText(text);
                        notificationBuilder.setOngoing(true);
                        notificationBuilder.setAutoCancel(true);
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                            notificationBuilder.setGroup("as_noti_groupid");
                            notificationBuilder.setGroupSummary(true);
                        }
                        notificationBuilder.setContentIntent(contentIntent);
                        setChannelId(notificationBuilder);
                        notification = notificationBuilder.build();
                    }

                    // Posting an id that is already shown replaces that notification; a handler
                    // message with the same id as what removes it.
                    getNotificationManager().notify(notificationId, notification);
                }
                break;

            }
        } catch (Exception exception) {
            Logger.logException(TAG, exception);
        }
    }
}
