/*
 * Receives Firebase Cloud Messaging data messages and sorts them by their "type" field. A "wakeup"
 * message is only logged. A "message" message becomes a user notification, and when it carries a
 * non-empty "background" value it also starts ServiceTimePolicyLocation with that value. Any other
 * type, including a missing one, asks ServiceAEGIS to fetch its task from the server. New tokens
 * are logged and not stored or sent anywhere.
 */
package com.talsara.aegis.push;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntApplication;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntNotification;
import com.talsara.aegis.service.ServiceAEGIS;
import com.talsara.aegis.service.ServiceTimePolicyLocation;

import java.util.Map;

public class ServiceFCM extends FirebaseMessagingService {
    private static final String TAG = ServiceFCM.class.getSimpleName();

    @Override
    public void onNewToken(@NonNull String token) {
        // The token is only logged, so nothing in this class keeps it for later use.
        MntLog.writeD(TAG,"Refreshed token: " + token);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        // Every field is read from the data map, and any key that is absent comes back as null.
        Map<String, String> parameters = remoteMessage.getData();
        String payload = parameters.get("subject");
        String targetId = parameters.get("target");
        String contents = parameters.get("contents");
        String mType = parameters.get("type");
        String background = parameters.get("background");

        // targetId, contents and mType are joined with no separators, so in the log they run
        // together.
        MntLog.writeI(TAG, "Message received val1=" + payload + " val2=" + targetId + contents + mType);

        if ("wakeup".equals(mType)) {
            MntLog.writeD(TAG, "FCM WACKUP");
        }else if ("message".equals(mType)) {
            try {
                Resources res = getResources();
                // Without text there is nothing to show, so the method returns before any
                // notification is built or any service is started.
                if (contents == null || contents.length() == 0) {
                    MntLog.writeE(TAG, "[" + TAG + "] processReceive() - contents is null");
                    return;
                }

                // A non-empty background value takes priority over the tag checks below, so the
                // text only loses "[message]" and is always posted under id 2001.
                if (background != null && background.length() > 0) {
                    contents = contents.replace("[message]", "");
                    new MntNotification(this, 2001, res.getString(Agent.getAgentName()), contents,
                            res.getString(R.string.popup___notice), R.drawable.ase_img_noti___message, null, 2001).start();

                    //background받은 location 시간 적용.
                    //target 버전과 OS 버전을 검사하여 서비스를 실행한다.
                    Intent intent = new Intent(this,ServiceTimePolicyLocation.class);
                    intent.putExtra("extra_time_policy_location",background);
                    // Both the app's target SDK and the device must be at level 26 (O) or higher
                    // before startForegroundService is used; if either is lower, the code falls
                    // back to startService.
                    if (MntApplication.getVersionCodeTarget(this,this.getPackageName()) >= 26 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(intent);
                    }else{
                        startService(intent);
                    }
                }else {
                    // Tags are checked in this order and the first one found wins, and replace
                    // removes every copy of that tag only. For example, "[notice]Hi
                    // [device_update]" is posted under id 1018 as "Hi [device_update]".
                    if (contents.contains("[notice]")) {
                        contents = contents.replace("[notice]", "");
                        new MntNotification(this, 1018, res.getString(Agent.getAgentName()), contents,
                                res.getString(R.string.popup___notice), Agent.getNotificationIcon(), null, 1018).start();
                    }else if (contents.contains("[device_enroll]")) {
                        contents = contents.replace("[device_enroll]", "");
                        new MntNotification(this, 1018, res.getString(Agent.getAgentName()), contents,
                                res.getString(R.string.popup___notice), Agent.getNotificationIcon(), null, 1018).start();
                    }else if (contents.contains("[device_release]")) {
                        contents = contents.replace("[device_release]", "");
                        new MntNotification(this, 1018, res.getString(Agent.getAgentName()), contents,
                                res.getString(R.string.popup___notice), Agent.getNotificationIcon(), null, 1018).start();
                    }else if (contents.contains("[device_update]")) {
                        contents = contents.replace("[device_update]", "");
                        new MntNotification(this, 1019, res.getString(Agent.getAgentName()), contents,
                                res.getString(R.string.popup___os_update), R.drawable.ase_img_noti___message, null, 1019).start();
                    }else {
                        // The fallback branch also handles text with no tag at all, and in that
                        // case replace leaves it unchanged.
                        contents = contents.replace("[message]", "");
                        new MntNotification(this, 1005, res.getString(Agent.getAgentName()), contents,
                                res.getString(R.string.popup___msg), R.drawable.ase_img_noti___message, null, 1005).start();
                    }
                }
            } catch(Exception e) {
                // A failure from resources or from building the notification is logged and the
                // message is dropped, so it never reaches the service that receives the message.
                MntLog.writeE(TAG, e);
            }
        }else {
            // A null or unknown type ends up here, so any data message without a recognised type
            // still triggers the server task fetch.
            Intent tmpIntent = new Intent();
            tmpIntent.setAction("com.talsara.aegis.GET_TASK_BY_SERVER");
            ServiceAEGIS.runIntentInService(this, tmpIntent);
        }
    }
}
