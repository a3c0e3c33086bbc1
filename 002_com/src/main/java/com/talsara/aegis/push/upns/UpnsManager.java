/*
 * Static entry points for Upns set-up, enrollment, release and receiver removal. Every method body
 * is empty, so each call returns at once without using the arguments passed in.
 */
package com.talsara.aegis.push.upns;

import android.content.BroadcastReceiver;
import android.content.Context;

public class UpnsManager {
    public UpnsManager() {
    }

    public static void initUpns(Context context) {

    }

    public static void initUpnsPush(Context context, final BroadcastReceiver broadcastReceiver) {
    }

    public static void requestUpnsEnrollment(Context context, String notiInfo) {

    }

    public static void requestUpnsRelease(Context context) {

    }

    public static void unregistUPNSReceiver(Context context, BroadcastReceiver broadcastReceiver) {

    }
}
