/*
 * Runs a foreground service that watches which app is in front and covers the screen when that app
 * breaks the managed app list. onStartCommand takes the list and the manage type from the intent
 * and starts a ThreadCheck. Every 3 seconds the thread compares the top package with the list from
 * MntApplication and posts 1 (show overlay, kill background processes) or 0 (remove overlay) to
 * m_handlerView. A screen receiver stops the thread on screen off and starts a fresh one on
 * unlock. onDestroy stops everything and schedules a restart alarm if the stored service flag is
 * still on. All state is static, so receiver, thread and handler share one list, one overlay and
 * one thread reference.
 */
package com.talsara.aegis.libadc.service;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.br.BroadcastReceiverRestartAegisSAFER;
import com.talsara.aegis.constant.Application;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntApplication;
import com.talsara.aegis.mnt.MntDB;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntNotification;
import com.talsara.aegis.mnt.MntUtil;

import java.util.ArrayList;

/**
 * 응용 프로그램 감시 서비스 클래스
 */
public class ServiceApplicationMnt extends Service
{
	private static final String TAG = ServiceApplicationMnt.class.getSimpleName ();

	/**
	 * 응용 프로그램 관리 타입
	 */
	private static String m_appMntType = null;
	/**
	 * 응용 프로그램 리스트
	 */
	private static ArrayList<Application> m_appList    = null;
	/**
	 * 이전 응용 프로그램 리스트
	 */
	private static ArrayList<Application> m_preAppList = null;

	/**
	 * 응용 프로그램 목록 체크 쓰레드
	 */
	private static ThreadCheck m_threadCheck = new ThreadCheck ();

	private static WindowManager m_windowManager = null;
	private static RelativeLayout m_rlroot	= null;
	private static WindowManager.LayoutParams m_params	= null;
	private static Button m_btnHome = null;
	/**
	 * Tracks whether m_rlroot is attached, so the handler never adds it twice or removes it when
	 * it is absent.
	 */
	private static boolean m_blockScreen = false;
	/**
	 * Package id of the app last flagged. The thread skips that package while it stays in front,
	 * so the show message is not re-sent every cycle. It is cleared once a non-violating package
	 * is in front.
	 */
	private static String m_earlyViolationAppId = "";

	/**
	 * 화면 상태 액션을 처리하는 브로드캐스트 리시버
	 */
	private static BroadcastReceiver m_broadcastReceiver = new BroadcastReceiver ()
	{
		@Override
		public void onReceive (final Context context, final Intent intent)
		{
			final String action = intent.getAction ();
			if (action == null) {
				return;
			}
			
			MntLog.writeI (TAG, "<<<<< RECEIVE INTENT: " + action);
 			
			try {

				// Unlock restarts the check. The old thread is flagged to stop and interrupted out
				// of its sleep, then a new thread is started, because a Thread object cannot be
				// started twice.
				if (Intent.ACTION_USER_PRESENT.equals (action)) {
					MntLog.writeD (TAG, "Screen ON");
					m_threadCheck.setState (context, false, m_appList, m_appMntType);
					m_threadCheck.interrupt ();
					m_threadCheck = new ThreadCheck ();
 					m_threadCheck.setState (context, true, m_appList, m_appMntType);
 					m_threadCheck.start ();
					
				} else if (Intent.ACTION_SCREEN_ON.equals (action)) {

					final KeyguardManager keyguardManager = (KeyguardManager)context.getSystemService (Context.KEYGUARD_SERVICE);
 					// Screen on with the keyguard still locked does nothing here. The check then
 					// starts on ACTION_USER_PRESENT after unlock.
 					if (!keyguardManager.isKeyguardLocked ()) {
 						MntLog.writeD (TAG, "Screen ON");
						m_threadCheck.setState (context, false, m_appList, m_appMntType);
						m_threadCheck.interrupt ();
						m_threadCheck = new ThreadCheck ();
 						m_threadCheck.setState (context, true, m_appList, m_appMntType);
 						m_threadCheck.start ();
 					}
					
				} else if (Intent.ACTION_SCREEN_OFF.equals (action)) {
					MntLog.writeD (TAG, "Screen OFF");
					// Screen off stops the thread. A fresh, unstarted ThreadCheck is kept so later
					// setState and interrupt calls have an object to act on.
					m_threadCheck.setState (context, false, m_appList, m_appMntType);
					m_threadCheck.interrupt ();
					m_threadCheck = new ThreadCheck ();
				}
			} catch (NoSuchMethodError nse) {

				// 메서드 호출 오류
 				MntLog.writeD (TAG, "NoSuchMethod Error - " + nse.getMessage ());
			}
		}
	};

	@Override
	public IBinder onBind (final Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate ()
	{
		MntLog.writeD (TAG, TAG + " create");
		MntUtil.StrictModeEnableDefaults (this);
		
		super.onCreate ();

		try {
			// Notification 생성
			if (MntApplication.getVersionCodeTarget (this, getPackageName ()) >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				MntNotification.initNotification (this);
				startForeground (1, MntNotification.getNotification (this, getResources ().getString (Agent.getAgentName ()), getResources ().getString (R.string.noti___running_service), Agent.getNotificationIcon ()));
			}

			// 감시 화면 생성
			initTopView();

			// 화면 감지를 위한 브로드캐스트 리시버 등록
 			final IntentFilter intentFilter = new IntentFilter ();
 			intentFilter.addAction (Intent.ACTION_USER_PRESENT);
			intentFilter.addAction (Intent.ACTION_SCREEN_ON);
			intentFilter.addAction (Intent.ACTION_SCREEN_OFF);
 			registerReceiver (m_broadcastReceiver, intentFilter);

		} catch (final Exception e) {
			MntLog.writeE (TAG, e);
		}
	}
	
	@Override
	public int onStartCommand (final Intent intent, final int flags, final int startId)
	{
		MntLog.writeD (TAG, TAG + " start command");

		super.onStartCommand (intent, flags, startId);

		try {

			// 제한 프로그램 리스트가 변경되지 않았다면 아무것도 하지 않는다.
			m_appMntType = intent.getStringExtra ("extra_app_manage_type");
			m_appList = intent.getParcelableArrayListExtra ("extra_application_list");
			if (m_appList == null) {
				return START_REDELIVER_INTENT;
			}

			// For the first list there is no thread to stop. For a changed list, the running
			// thread is stopped before a new one is started on the new list.
			if (m_preAppList == null) {
				m_preAppList = m_appList;

			} else if (isEquals (m_appList, m_preAppList)) {
				return START_REDELIVER_INTENT;

			} else {
				if (m_threadCheck != null) {
					m_threadCheck.setState (this, false, m_appList, m_appMntType);
					m_threadCheck.interrupt ();
				}
			}
			m_preAppList = m_appList;

 			m_threadCheck = new ThreadCheck ();
			m_threadCheck.setState (this, true, m_appList, m_appMntType);
			m_threadCheck.start ();

		} catch (final Exception e) {
			MntLog.writeE (TAG, e);
		}
		
		// Only the path that starts a new thread reaches this START_NOT_STICKY return, or a path
		// that threw inside the try.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy ()
	{
		MntLog.writeD (TAG, TAG + " destroy");
		
		super.onDestroy ();

		// Stops the thread, then posts 0 so the handler removes the overlay if it is shown.
		m_threadCheck.setState (this, false, m_appList, m_appMntType);
		m_threadCheck.interrupt ();
		m_threadCheck = new ThreadCheck ();

		MntUtil.sendMessage (m_handlerView, 0, 0, 0, null, 0);

		// The list is kept in tmp so it can still be passed to the restart alarm after the static
		// fields are cleared.
		final ArrayList<Application> tmp = m_appList;
		m_appList = m_preAppList = null;

		try {

			if (MntApplication.getVersionCodeTarget (this, getPackageName ()) >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				stopForeground (true);
			}

			unregisterReceiver (m_broadcastReceiver);
			
		} catch (final Exception e) {
			MntLog.writeE (TAG, e);	
		}
		
		// 서비스 정상 종료 플래그 체크
		final String started = MntDB.getInstance (this).getValue ("ServiceInfo", ServiceApplicationMnt.class.getName (), "off");
		if ("on".equals (started)) {

			MntLog.writeE (TAG, "adnormal service stop [" + ServiceApplicationMnt.class.getName () + "], restart service after 1000ms");
			MntUtil.setAlarm (this, BroadcastReceiverRestartAegisSAFER.class, "com.talsara.aegis.AEGIS_SERVICE_APPLICATION", m_appMntType, tmp, 1000L);
		}
	}

	private void initTopView(){

		m_windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		// TYPE_APPLICATION_OVERLAY exists only from O, so older devices use TYPE_PHONE. Both
		// windows are full screen with dimming behind.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

			m_params = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
					WindowManager.LayoutParams.FLAG_DIM_BEHIND, PixelFormat.TRANSPARENT);

		} else {
			m_params = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.TYPE_PHONE,
					WindowManager.LayoutParams.FLAG_DIM_BEHIND, PixelFormat.TRANSPARENT);
		}

		// Only m_rlroot and m_btnHome are kept. The overlay is attached later by the handler, not
		// here.
		View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_overlay_violation_app, null);
		m_rlroot = (RelativeLayout) view.findViewById(R.id.llroot);
		m_btnHome = (Button) view.findViewById(R.id.btnHome);

	}

	/**
	 * Returns false if either list is null or the sizes differ. Otherwise it returns true only
	 * when each position holds the same m_id, so a reorder counts as a change. Example: [a,b]
	 * against [b,a] stops at index 0 and returns false.
	 */
	private boolean isEquals (
						final ArrayList<Application> curList,
						final ArrayList<Application> preList)
	{
		boolean bRetval = true;

		if ((curList != null && preList != null) == false) {
			return false;
		}

		if (curList.size () != preList.size ()) {
			return false;
		}

		for (int i = 0; i < curList.size (); i++) {

			final Application curApplication = curList.get (i);
			final Application preApplication = preList.get (i);

			if (curApplication.m_id.equals (preApplication.m_id) == false) {
				bRetval = false;
				break;
			}
		}

		return bRetval;
	}

	/**
	 * 응용 프로그램 관리 리스트에 등록된 응용 프로그램을 감시하는 쓰레드 클래스
	 */
	private static class ThreadCheck extends Thread
	{
 		/**
		 * 응용 프로그램 관리 리스트를 관리하는 서비스의 콘텍스트 객체
		 */
		private Context m_context = null;

		/**
		 * 쓰레드 구동 플래그
		 */
		private boolean m_runnging = false;

		/**
		 * 응용 프로그램 관리 리스트 객체
		 */
		private ArrayList<Application> m_appList = null;

		/**
		 * 응용 프로그램 관리 타입
		 */
		private String m_type = null;

		/**
		 * 안드로이드 액티비티 매니저 객체
		 */
		private ActivityManager m_activityManager = null;

		/**
		 * 응용 프로그램 관리 체크 쓰레드 상태를 업데이트 한다.
		 *
		 * @param context 응용 프로그램 관리 리스트를 관리하는 서비스의 콘텍스트 객체
		 * @param running 쓰레드 구동 플래그
		 * @param list 응용 프로그램 관리 리스트 객체
		 */
		public void setState (final Context context,
								final boolean running,
								final ArrayList<Application> list,
								final String type)
		{
			this.m_context = context;
			this.m_runnging = running;
			this.m_appList = list;
			this.m_type = type;

			this.m_activityManager = (ActivityManager)context.getSystemService (ACTIVITY_SERVICE);
		}

		@Override
		public void run ()
		{
			// The loop ends once setState sets running to false. interrupt wakes the sleep below,
			// its exception is logged, and the flag is then rechecked.
			while (m_runnging) {

				// 톱 액티비티 가져오기
 				String topActiv = MntUtil.getTopActivity(m_context);
				
				// 자기 자신은 예외
				boolean isCheckTarget = (topActiv.equals (m_context.getPackageName ())) == false;

				if (topActiv.equals (m_earlyViolationAppId)) {
					isCheckTarget = false;
				}

				if (isCheckTarget)
				{
					// 위반 프로세스 정보
					String violationId = null;
					
					// 관리 리스트 갱신
					ArrayList<Application> monitoredList = new ArrayList<Application> ();
					// Type "1" uses checkBlackList and "2" uses checkWhiteList. Any other value
					// logs an error and leaves the list empty, so nothing matches and 0 is posted.
					if ("1".equals (m_type)) {
						monitoredList = MntApplication.checkBlackList (m_context, m_appList);
					} else if ("2".equals (m_type)) {
						monitoredList = MntApplication.checkWhiteList (m_context, m_appList);
					} else {
						MntLog.writeE (TAG, "App Manage Type Error");
					}

					// 관리 리스트에 위반된 프로세스가 있는지 검색
					for (Application app : monitoredList) {
						if (app.m_id.equals (topActiv)) {
							violationId = app.m_id;
							// 위반 프로세스 발견
							break;
						}
					}
					
					// 위반 프로세스가 아닌 경우
					if (violationId == null) {
						
						// 감시 화면 미표시
						MntUtil.sendMessage (m_handlerView, 0, 0, 0, null, 0);
						m_earlyViolationAppId = "";
					}
					// 위반 프로세스인 경우
					else {
						// 위반 프로세스 백그라운드 프로세스 종료 및 감시 화면 표시
						HandlerParams params = new HandlerParams (m_context, violationId);
						MntUtil.sendMessage (m_handlerView, 1, 0, 0, params, 0);
						m_earlyViolationAppId = violationId;
					}
				}
				
				// Polls every 3 seconds.
				try {
					Thread.sleep (3000L);
				} catch (final Exception e) {
					MntLog.writeE (TAG, e);
				}
			}
		}
	}

	/** 응용프로그램이 차단되었음을 보여주는 전체화면 업데이트 핸들러 */
	private static Handler m_handlerView = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			try {

				// Message 1 adds the overlay only when it is not shown, wires the home button and
				// kills the app's background processes. Message 0 removes the overlay only when it
				// is shown.
				if (msg.what == 1 && m_blockScreen == false)
				{
					HandlerParams params = (HandlerParams) msg.obj;
					final Context context = params.m_context;
					final String id = params.m_id;

					m_windowManager.addView(m_rlroot, m_params);
					m_blockScreen = true;

					m_btnHome.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(final View v)
						{
							// The button only opens the home screen. The overlay is removed once a
							// later check sees a non-violating package in front.
							MntUtil.startActivityHome(context);
						}
					});

					try {

						// 위반 앱의 백그라운드 프로세스 종료
						final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
						// A failure here is caught on its own, so the overlay already added stays
						// shown.
						activityManager.killBackgroundProcesses(id);

					} catch (final Exception e) {
						MntLog.writeE(TAG, e);
					}

				}
				else if (msg.what == 0 && m_blockScreen == true) {
					m_windowManager.removeView(m_rlroot);
					m_blockScreen = false;
				}
			}
			catch (final Exception e) {
				MntLog.writeE (TAG, e);
			}
		}
	};

	/**
	 * Carries the context and the violating package id from the check thread to the handler in
	 * msg.obj.
	 */
	private static class HandlerParams
	{
		private Context m_context;
		private String m_id;

		HandlerParams (final Context context,
						final String id)
		{
			this.m_context = context;
			this.m_id = id;
		}
	}
}
