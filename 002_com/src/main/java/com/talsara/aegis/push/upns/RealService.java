/*
 * Runs a foreground service that brings itself back after it is destroyed. Each start command
 * stores its intent in a static field, shows a toast and posts a minimum-priority notification
 * under foreground id 9. It then returns START_STICKY, so the system recreates the service if it
 * kills it. onDestroy clears the static field and sets a wake-up alarm one second ahead. That
 * alarm broadcasts to AlarmRecever, which starts this service again on API 23 and above.
 */
package com.talsara.aegis.push.upns;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.talsara.aegis.agent.ActivityEnrollment;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntLog;

import java.util.Calendar;

public class RealService extends Service {
    private static final String TAG = RealService.class.getSimpleName();

    /**
     * Set by each start command and reset to null in onDestroy, so it is non-null only between a
     * start and the next destruction.
     */
    public static Intent serviceIntent = null;

    public RealService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        serviceIntent = intent;
        showToast(getApplication(), "Start Service");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
        builder.setSmallIcon(R.drawable.ase_ic_launcher_aegis_new);
        builder.setContentTitle("");
        builder.setContentText("");
        // Tapping the notification opens ActivityEnrollment, using request code 0 and no flags.
        builder.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, ActivityEnrollment.class), 0));
        builder.setPriority(Notification.PRIORITY_MIN);
        NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only from O, so the channel is created only on those
            // versions.
            notificationManager.createNotificationChannel(new NotificationChannel("default", "기본 채널", NotificationManager.IMPORTANCE_DEFAULT));
        }

        startForeground(9, builder.build());
        MntLog.writeE(TAG, "fore ground command");
        // START_STICKY asks the system to recreate the service after it kills the process, which
        // may pass a null intent into serviceIntent.
        return START_STICKY;
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        serviceIntent = null;
        MntLog.writeE(TAG, "realservice dead");
        //서비스가 제거 되면 다시 알람협 서비스 시작. 단 일정시간 이후
        setAlarmTimer();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    //사라지는 메시지
    public void showToast(final Application application, final String msg ) {
        // Binding the Handler to the main looper runs the toast on the UI thread, whatever thread
        // calls this method.
        Handler h = new Handler(application.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(application, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    //알람 매니저 설정.
    protected void setAlarmTimer() {
        MntLog.writeE(TAG, "alarm restart");
        final Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        c.add(Calendar.SECOND, 1); //1초 후의 시간을 알람 시간으로 설정
        Intent intent = new Intent(this, AlarmRecever.class);
        // Request code 0 and flags 0 give the same PendingIntent on every call, so
        // AlarmManager.set replaces any pending alarm instead of stacking a second one.
        PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);
        AlarmManager mAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP fires at the wall-clock time, which is now plus one second, and wakes the
        // device if it is asleep.
        mAlarmManager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), sender);
    }


}
