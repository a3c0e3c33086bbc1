package com.talsara.wm.soundqr.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * <pre>
 * 부팅 시 자동 실행 관련 메시지 리시버 클래스
 * </pre>
 */
public class BootCompleteReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
