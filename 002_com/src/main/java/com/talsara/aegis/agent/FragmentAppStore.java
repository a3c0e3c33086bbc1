/*
 * Runs the enterprise app-store screen. It shows the server's app list, works out whether each app
 * is installed or can be updated, and starts installs, launches, uninstalls and per-app policy
 * lookups. The list comes from two sources. A cached XML file is parsed on a background thread,
 * and a fresh copy is fetched over HTTP at the same time. Both feed the static mArrlistApp, and
 * the adapter is rebuilt on the main thread through m_handerMakekList. HTTP replies come back
 * through m_handlerHttp, which closes the shared progress dialog and dispatches on the command
 * code. When the agent uses the system DownloadManager, three static receivers registered in
 * onCreate record started downloads and install each finished APK.
 */
package com.talsara.aegis.agent;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.talsara.aegis.adatper.AppListAdapter;
import com.talsara.aegis.adatper.PolicyListAdapter;
import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.constant.Application;
import com.talsara.aegis.constant.DownloadFileData;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntApplication;
import com.talsara.aegis.mnt.MntDB;
import com.talsara.aegis.mnt.MntData;
import com.talsara.aegis.mnt.MntDevice;
import com.talsara.aegis.mnt.MntFile;
import com.talsara.aegis.mnt.MntHttp;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntUtil;
import com.talsara.aegis.mnt.MntXml;
import com.talsara.aegis.service.ServiceAEGIS;
import com.talsara.aegis.service.ServicePolicy;

import java.util.ArrayList;

/**
 * A list fragment that handles both short taps (install, update or open) and long presses
 * (uninstall) on its rows. Most of its state is static, so it is shared with any other instance
 * and outlives the view.
 */
public class FragmentAppStore extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	public static final String TAG = FragmentAppStore.class.getSimpleName();

	/**
	 * The single progress dialog in use. Every caller runs stopProgress() before starting a new
	 * one, so at most one dialog is referenced here; most HTTP replies close it.
	 */
	private static ProgressDialog mProgressDlg = null;

	/**
	 * Set in onCreateView and cleared at the end of onDestroy. The static receivers, handlers and
	 * click listeners all use it in between.
	 */
	private static Context mContext = null;

	private static Resources mRes = null;
	private static MntDB mDB = null;

	private TextView mTvDescription = null;
	private ListView mListview = null;
	private AppListAdapter mAdapter = null;

	/**
	 * The rows shown by the adapter, in list order. It is replaced whenever the cached file or a
	 * server reply is parsed, and checkInstall() fills in each row's status and icon.
	 */
	private static ArrayList<Application> mArrlistApp = null;
	/**
	 * The per-app policy dialog opened by showApplicationPolicyList(). It is dismissed and cleared
	 * in onPause, by its close button, and before a new one is shown.
	 */
	private static AlertDialog mDialogSub = null;
	/**
	 * Set only in download-manager mode. receiverDownloadComplete uses it to query a finished
	 * download's status.
	 */
	private static DownloadManager mDownloadManager = null;

	/**
	 * The task directory, resolved once and then reused. The cached enterpriseAppList.xml and the
	 * downloaded icons are kept here.
	 */
	private static String mPathTask = null;

	/**
	 * Download records added by receiverSetDownlaodFile and matched by download id in
	 * receiverDownloadComplete. The list is created only in download-manager mode, so outside that
	 * mode nothing is recorded.
	 */
	private static ArrayList<DownloadFileData> mArrDownloadFile = null;	// 다운로드한 파일 리스트

	public static FragmentAppStore newInstance() {
		return new FragmentAppStore();
	}

	boolean showActionItems = true;
	public void showActionItems(boolean showActionItems) {
		this.showActionItems = showActionItems;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Hides every shared toolbar action except the app-store refresh. The activity's menu must
	 * contain each of these ids, because findItem returns null for a missing id and setVisible
	 * would then throw.
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		MenuItem menuItemPolicy = menu.findItem(R.id.action_refresh_policy);
		menuItemPolicy.setVisible(false);

		MenuItem menuItemPolicyList = menu.findItem(R.id.action_refresh_policy_list);
		menuItemPolicyList.setVisible(false);

		MenuItem menuItemCheckInPolicy = menu.findItem(R.id.action_request_check_in);
		menuItemCheckInPolicy.setVisible(false);

		MenuItem menuItemCheckOutPolicy = menu.findItem(R.id.action_request_check_out);
		menuItemCheckOutPolicy.setVisible(false);

		MenuItem menuItemException = menu.findItem(R.id.action_refresh_exception);
		menuItemException.setVisible(false);

		MenuItem menuItemQrcode = menu.findItem(R.id.action_refresh_qrcode);
		menuItemQrcode.setVisible(false);

		MenuItem menuItemQrcodeMdmRelease = menu.findItem(R.id.action_refresh_qrcode_mdm_release);
		menuItemQrcodeMdmRelease.setVisible(false);

		MenuItem menuItemExceptionPolicy = menu.findItem(R.id.action_request_exception_policy);
		menuItemExceptionPolicy.setVisible(false);

		MenuItem menuItemMsg = menu.findItem(R.id.action_refresh_msg_history);
		menuItemMsg.setVisible(false);

		MenuItem menuItemStore = menu.findItem(R.id.action_refresh_app_store);
		menuItemStore.setVisible(true);

		MenuItem  menuItemInOutList = menu.findItem(R.id.action_refresh_in_out_list);
		menuItemInOutList.setVisible(false);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// A manual refresh closes any open progress dialog and shows a "checking" dialog. It then
		// re-requests the app list; m_handlerHttp closes the dialog when the reply arrives.
		if (id == R.id.action_refresh_app_store) {
			try {
				stopProgress();

				mProgressDlg = MntUtil.startProgress(mContext, null, mRes.getString(R.string.store___popup_check));
				repuestCommandAppList(mContext);
			} catch (Exception exception) {
				MntLog.writeE(TAG, exception);
			}
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		MntLog.writeD(TAG, "[" + TAG + "] create");

		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		try{
			// 다운로드 상태 브로드캐스트 리시버
			if(Agent.getDownloadType() == Agent.AGENT_DOWNLOAD_TYPE_DOWNLOAD_MANAGER){
				// The system DownloadManager broadcasts are registered without an export flag. The
				// custom set-download action uses RECEIVER_NOT_EXPORTED, so only broadcasts from
				// this app reach that receiver.
				IntentFilter intent = new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED);			//	사용자가 알림창을 클릭
				getContext().registerReceiver(receiverNotificationClicked, intent);
				intent = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);							//	다운로드가 종료되었을때
				getContext().registerReceiver(receiverDownloadComplete, intent);
				intent = new IntentFilter("com.talsara.aegis.AEGIS_ACTION_SET_DOWNLOAD");
				ContextCompat.registerReceiver(getContext(), receiverSetDownlaodFile, intent, ContextCompat.RECEIVER_NOT_EXPORTED);

				// The manager and the record list are created only here. The complete-download
				// receiver expects both to exist.
				mDownloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
				mArrDownloadFile = new ArrayList<>();
			}

			// With the store policy type, a saved policy XML file is parsed and sent to
			// ServicePolicy as the "extra_policy_set" extra. A missing file or an empty one is
			// only logged.
			if(Agent.getAgentPolicyType() == Agent.AGENT_POLICY_TYPE_STORE){
				String path = Agent.getAgentPolicyFilePath(getContext());
				if(path != null && MntFile.exist(path)){
					String policyXml = MntFile.readFile(path);
					if(policyXml.length() > 0){
						MntData.PolicySet policySet = MntXml.getPolicySet(policyXml);
						Intent intent = new Intent(getContext(), ServicePolicy.class);
						intent.putExtra("extra_policy_set", policySet);
						// A foreground-service start is used only when both the app's target SDK
						// and the running device are at API 26 or above. Otherwise a plain
						// startService is used.
						if (MntApplication.getVersionCodeTarget(getContext(), getContext().getPackageName()) >= 26 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							getContext().startForegroundService(intent);
						} else {
							getContext().startService(intent);
						}
					}else{
						MntLog.writeE(TAG, "policyXml is null");
					}
				}else{
					MntLog.writeE(TAG, "policy file is not exist");
				}
			}
		}catch (Exception exception){
			MntLog.writeE(TAG, exception);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;

		try {
			// These static references are set before initialize() runs, because initialize and the
			// handlers it triggers read mContext, mDB and mRes.
			mContext = getContext();
			mDB = MntDB.getInstance(mContext);
			mRes = mContext.getResources();

			view = inflater.inflate(R.layout.fragment_app_store, container, false);

			/* text */
			mTvDescription = (TextView) view.findViewById(R.id.tvDescription);

			/* list */
			mListview = (ListView) view.findViewById(R.id.list);
			mListview.setOnItemClickListener(this);
			mListview.setOnItemLongClickListener(this);

			// Registers the refresh receiver, loads the cached list and requests a fresh one. Any
			// exception leaves a view without a populated list, but the view is still returned.
			initialize();
		} catch (Exception exception) {
			MntLog.writeE(TAG, exception);
		}

		return view;
	}

	@Override
	public void onResume() {
		MntLog.writeD(TAG, "[" + TAG + "] resume");

		super.onResume();

		try{
			stopProgress();
			// A checkNetwork result of 0 only shows a toast. The cached list is still reloaded, so
			// offline users see the last saved copy.
			if (0 == MntDevice.checkNetwork(mContext)) {
				MntUtil.sendToast(mContext, R.string.toast___check_network);
				MntLog.writeD(TAG, "checkNetwork :0");
			}

			refreshList();
		} catch (Exception exception) {
			MntLog.writeE(TAG, exception);
		}
	}

	@Override
	public void onPause() {
		MntLog.writeD(TAG, "[" + TAG + "] pause");
		super.onPause();

		// Closing the policy dialog here keeps it from outliving the screen. The field is cleared
		// so later code does not dismiss a stale dialog.
		if (null != mDialogSub) {
			mDialogSub.dismiss();
			mDialogSub = null;
		}
	}

	@Override
	public void onDestroy() {
		MntLog.writeD(TAG, "[" + TAG + "] destroy");

		super.onDestroy();

		try {
			// Each unregister call sits in its own try block. If one receiver was never
			// registered, its exception is only logged and the others are still removed.
			mContext.unregisterReceiver(m_broadcastAppStore);
		} catch (Exception exception) {
			MntLog.writeE(TAG, exception);
		}

		// The download receivers are removed only under the same download-type condition that
		// registered them in onCreate.
		if(Agent.getDownloadType() == Agent.AGENT_DOWNLOAD_TYPE_DOWNLOAD_MANAGER){
			try {
				mContext.unregisterReceiver(receiverDownloadComplete);
			} catch (Exception exception) {
				MntLog.writeE(TAG, exception);
			}

			try{
				mContext.unregisterReceiver(receiverNotificationClicked);
			} catch (Exception exception) {
				MntLog.writeE(TAG, exception);
			}

			try{
				mContext.unregisterReceiver(receiverSetDownlaodFile);
			} catch (Exception exception) {
				MntLog.writeE(TAG, exception);
			}
		}

		try {
			stopProgress();

			// mContext is cleared last, after the unregister calls that need it.
			mContext = null;
		} catch (Exception exception) {
			MntLog.writeE(TAG, exception);
		}

	}

	/******************************************************************************
	 * 기능 초기화
	 * @return	항상 true
	******************************************************************************/
	private boolean initialize() {
		try{
			// The refresh-app-list action is registered here; onDestroy removes it. Its receiver
			// reloads the cached file and rebuilds the adapter.
			IntentFilter filterAppStore = new IntentFilter();
			filterAppStore.addAction("com.talsara.aegis.AEGIS_ACTION_REFRESH_APP_LIST");
			ContextCompat.registerReceiver(getContext(), m_broadcastAppStore, filterAppStore, ContextCompat.RECEIVER_NOT_EXPORTED);

			if (null == mPathTask) {
				mPathTask = MntFile.getPath(mContext, "/Aegis/task/");
			}

			// This file holds the last successful server reply, which receiveCommandAppList()
			// saves. It is parsed on the background thread below so the screen fills before the
			// network answers.
			final String path = mPathTask + "enterpriseAppList.xml";
			stopProgress();

			mProgressDlg = MntUtil.startProgress(mContext, null, mRes.getString(R.string.store___popup_check));
			// The network request runs at the same time as the file read. Whichever finishes last
			// writes mArrlistApp and rebuilds the adapter.
			repuestCommandAppList(mContext);

			new Thread() {
				// Parsing and package checks run off the main thread. The handler call then moves
				// adapter creation back to the main thread, with the description text as the
				// message object.
				public void run() {
					try {
						mArrlistApp = MntXml.getAppInfo(MntFile.readFile(path));
						if (null != mArrlistApp) {
							checkInstall();
							MntUtil.sendMessage(m_handerMakekList, 0, 0, 0, getResources().getString(R.string.store___comment), 0);
						} else {
							// When the file is missing or cannot be parsed, an empty list is used
							// so later code can index it safely. The description switches to the
							// "no apps" text.
							mArrlistApp = new ArrayList<Application>();
							MntUtil.sendMessage(m_handerMakekList, 0, 0, 0, getResources().getString(R.string.store___comment_not_exist), 0);
						}
					} catch (Exception exception) {
						MntLog.writeE(TAG, exception);
					}
				}
			}.start();
		} catch (Exception exception) {
			MntLog.writeE(TAG, exception);
		}

		return true;
	}

	/**
	 * Dismisses the shared progress dialog if one is open and clears the field. Calling it with no
	 * dialog open is a no-op, so every new progress start calls it first.
	 */
	private static void stopProgress() {
		try {
			if (null != mProgressDlg) {
				MntUtil.stopProgress(mProgressDlg);
				mProgressDlg = null;
			}
		} catch (Exception exception) {
			MntLog.writeE(TAG, exception);
		}
	}

	/**
	 * Runs on the Looper of the thread that created the fragment. It builds a new AppListAdapter
	 * over the current mArrlistApp and shows message.obj (a String) as the description.
	 */
	@SuppressLint("HandlerLeak")
	private Handler m_handerMakekList = new Handler() {
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message message) {
			try {
				// 어댑터 생성
				mAdapter = new AppListAdapter(mContext, R.layout.layout_list_store, mArrlistApp, mProgressDlg, m_handlerHttp, new BtnOnClick());
				// 어댑터 설정
				mListview.setAdapter(mAdapter);
				// The text comes from the sender: the normal comment, or the "no apps" comment
				// when nothing was parsed.
				mTvDescription.setText((String) message.obj);
			} catch (Exception exception) {
				MntLog.writeE(TAG, exception);
			}
		}
	};

	/**
	 * Receives icon-download replies (command 2005 from checkInstall()). On HTTP 200 it redraws
	 * the visible rows so the newly saved icon files appear; other codes are only logged.
	 */
	@SuppressLint("HandlerLeak")
	private Handler m_handlerGetContents = new Handler() {
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message message) {
			int responseCode = message.arg1;
			String m_message = ((MntHttp.ParameterObject) message.obj).m_message;
			String errorCode = null;
			boolean result = true;

			MntLog.writeI(TAG, "<<<<< RECEIVE HTTP: " + MntHttp.Command.getString(message.what) + " / response code: " + responseCode);
			MntLog.writeI(TAG, m_message);	// log - XML 내용

			if (200 != responseCode) {
				result = false;
				errorCode = String.valueOf(responseCode);
			}

			if (result) {
				mListview.invalidateViews();
			} else {
				MntLog.writeE(TAG, "[" + TAG + "] get contents error: [" + errorCode + "]");
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler m_handlerHttp = new Handler() {
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message message) {
			// Every HTTP reply closes the shared progress dialog first, whatever command it
			// answers.
			stopProgress();

			int responseCode = message.arg1;
			String m_message = ((MntHttp.ParameterObject) message.obj).m_message;

			MntLog.writeI(TAG, "<<<<< RECEIVE HTTP: " + MntHttp.Command.getString(message.what) + " / response code: " + responseCode);
			MntLog.writeI(TAG, m_message);	// log - XML 내용

			if ("11202".equals(responseCode)) {
				try {
					ComponentName componentName = MntUtil.getTopActivityComponentName(mContext);
					String pkgName = componentName.getPackageName();

					if (mContext.getPackageName().equals(pkgName)) {
						Intent intentHome = new Intent();
						intentHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intentHome.setAction("android.intent.action.MAIN");
						intentHome.addCategory("android.intent.category.HOME");
						startActivity(intentHome);
					}
				} catch (Exception exception) {
					MntLog.writeE(TAG, exception);
				}

				Intent intent = new Intent();
				intent.setAction("com.talsara.aegis.AEGIS_ACTION_RELEASE");
				intent.putExtra("extra_broadcast_sender", DrawerFrameActivity.class.getName());
				ServiceAEGIS.runIntentInService(mContext, intent);
			} else {
				// message.what carries the command code the request was made with, so each reply
				// reaches its matching receive routine.
				switch (message.what) {
					// app list
					case 1019:
						// The reply to the app-list POST from repuestCommandAppList().
						receiveCommandAppList(responseCode, m_message);
						break;

					// install
					case 2002:
						// For this command, m_message is passed as the downloaded APK's path, and
						// the install is started straight from it.
						MntApplication.installPackageManagerApk(mContext, m_message);
						break;

					case 1012:
						// Only the boolean passed to receiveCommandDownloadStream differs between
						// this agent type and all others.
						if (Agent.AGENT_TYPE_MANUFACTURE_HIDEA == Agent.getAgentType()){
                            MntHttp.receiveCommandDownloadStream(mContext, responseCode, m_message, false);
                        }else{
                            MntHttp.receiveCommandDownloadStream(mContext, responseCode, m_message, true);
                        }

						break;

					/* app policy */
					case 1024:
						// The reply to repuestCommandAppPolicy(); it either opens the policy
						// dialog or shows a failure toast.
						receiveCommandAppPolicy(responseCode, m_message);
						break;
				}
			}
		}
	};

	/**
	 * Handles the app's own refresh broadcast. It closes any progress dialog and reloads the
	 * cached file, then rebuilds the adapter with the normal description.
	 */
	private BroadcastReceiver m_broadcastAppStore = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (null == action) {
				return;
			}

			stopProgress();

			MntLog.writeI(TAG, "<<<<< RECEIVE HTTP: " + action);

			if ("com.talsara.aegis.AEGIS_ACTION_REFRESH_APP_LIST".equals(action)) {
				refreshList();
				// refreshList() only updates data in place. This message also replaces the adapter
				// and resets the description text.
				MntUtil.sendMessage(m_handerMakekList, 0, 0, 0, mRes.getString(R.string.store___comment), 0);
			}
		}
	};

	/**
	 * Stores one record for each download that is announced with the set-download broadcast: the
	 * app id, app name, relative download path and DownloadManager id (-1 if absent).
	 */
	private static BroadcastReceiver receiverSetDownlaodFile = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(mArrDownloadFile != null){
				String appId            = intent.getStringExtra("extra_app_id");
				String appName          = intent.getStringExtra("extra_app_name");
				String downloadPath     = intent.getStringExtra("extra_download_path");
				long downloadId		    = intent.getLongExtra("extra_download_id", -1);

				DownloadFileData downloadFileData = new DownloadFileData(downloadId, appId, appName, downloadPath);

				if(mArrDownloadFile == null){
					mArrDownloadFile = new ArrayList<>();
				}

				mArrDownloadFile.add(downloadFileData);
			}
		}
	};

	private static BroadcastReceiver receiverNotificationClicked = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			long [] arrId = intent.getLongArrayExtra("extra_click_download_ids");
			for (long id : arrId){
			}
		}
	};

	/**
	 * Runs when DownloadManager reports a finished download. It acts only on ids found in
	 * mArrDownloadFile, so downloads the fragment has no record of are ignored.
	 */
	private static BroadcastReceiver receiverDownloadComplete = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The system completion broadcast carries the id under this key. A missing id yields
			// -1, and the lookup is then skipped.
			long downloadId = intent.getLongExtra("extra_download_id",-1);
			DownloadFileData downloadFileData = null;

			if(downloadId != -1){
				// The loop does not stop at the first match, so if an id was recorded twice, the
				// last record wins.
				for(DownloadFileData downloadFile : mArrDownloadFile){
					if(downloadId == downloadFile.getmDownloadId()){
						downloadFileData = downloadFile;
					}
				}
			}

			if(downloadFileData != null){
				DownloadManager.Query query = new DownloadManager.Query();
				query.setFilterById(downloadFileData.getmDownloadId());
				// Reads the status and reason columns for that single download id to decide which
				// toast to show.
				Cursor cursor = mDownloadManager.query(query);
				cursor.moveToFirst();

				int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
				int columnReason = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);

				int status = cursor.getInt(columnIndex);
				int reason = cursor.getInt(columnReason);

				cursor.close();

				// Pending, paused and failed statuses only show a toast that includes the reason
				// code. Only a successful download leads to an install.
				switch (status) {
					case DownloadManager.STATUS_PENDING: {
						MntUtil.sendToast(context, "다운로드 시작 : " + reason);
					}
					break;

					case DownloadManager.STATUS_PAUSED: {
						MntUtil.sendToast(context, "다운로드 중지 : " + reason);
					}
					break;

					case DownloadManager.STATUS_FAILED: {
						MntUtil.sendToast(context, "다운로드 취소 : " + reason);
					}
					break;

					case DownloadManager.STATUS_SUCCESSFUL:{
						MntUtil.sendToast(context, downloadFileData.getmAppName() + " 다운로드 완료.");
						// The stored download path is relative. It is appended to the external
						// storage root to get the APK's full path for the installer.
						String apkName = Environment.getExternalStorageDirectory().getPath() + downloadFileData.getmDownloadPath();
						MntApplication.installPackageManagerApk(context, apkName);
						break;
					}
				}
			}
		}
	};

	/**
	 * @brief 애플리케이션 설치
	 * @param context
	 * @param app 설치할 애플리케이션 정보
	 */
	private void install(Context context, Application app) {
		try {
			// The temp file name for a cached download is built from the app id. For example, id
			// "com.example.app" maps to temp/com.example.app.apk.
			app.m_pathInstall = MntFile.getPath(context, "/Aegis/temp/") + app.m_name + "_" + app.m_version + ".apk";
			String downloadApkName = MntFile.getPath(context, "/Aegis/temp/") + app.m_id + ".apk";
			// A cached APK is installed directly only when its byte size matches the server's
			// m_size string exactly. For example, "1048576" matches a 1,048,576-byte file; any
			// other size falls through to a new download.
			if(MntFile.exist(downloadApkName) && app.m_size.equals(String.valueOf(MntFile.getSize(downloadApkName)))){
				MntApplication.checkInstallInterruptService(context, MntData.mViolationServiceList);
				MntApplication.installPackageManagerApk(context, downloadApkName);
			} else {
				// The download route depends on the agent: the system DownloadManager; for two
				// agent types, a plain HTTP fetch into temp/aegis.apk answered by case 2002;
				// otherwise a streamed download.
				if (Agent.getDownloadType() == Agent.AGENT_DOWNLOAD_TYPE_DOWNLOAD_MANAGER) {
					MntHttp.requestDownload(context, app.m_urlInstall, app.m_id, app.m_name, MntFile.getPath(context, "/Aegis/temp/"), (app.m_id + ".apk"));
				} else if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW){
					MntHttp.HttpData httpData = new MntHttp.HttpData(2002, app.m_urlInstall, null, (MntFile.getPath(context, "/Aegis/temp/") + "aegis.apk"), m_handlerHttp, null);
					new MntHttp().request(httpData);
				}else{
					if(app.m_streamUrl != null && app.m_streamUrl.length() > 0 && (app.m_streamUrl.contains("https") || app.m_streamUrl.contains("https"))){
						// When a partial file exists, its current size is passed as an extra
						// argument to the stream request. Without one, the overload without a size
						// is used.
						if(MntFile.exist(downloadApkName) && !app.m_size.equals(String.valueOf(MntFile.getSize(downloadApkName)))){
							MntHttp.sendCommandDownloadStream(context, false, app.m_streamUrl, app.m_id, app.m_name, app.m_version, String.valueOf(MntFile.getSize(downloadApkName)), m_handlerHttp);
						}else{
							MntHttp.sendCommandDownloadStream(context, false, app.m_streamUrl, app.m_id, app.m_name, app.m_version, m_handlerHttp);
						}
					}else{
						if(MntFile.exist(downloadApkName) && !app.m_size.equals(String.valueOf(MntFile.getSize(downloadApkName)))){
							// When the app has no usable stream URL, the MDM download address
							// stored at enrollment is used instead.
							String mdmDownloadInfo = MntDB.getInstance(context).getValue("EnrollmentInfo", "server_mdm_download", null);
							MntHttp.sendCommandDownloadStream(context, false, mdmDownloadInfo, app.m_id, app.m_name, app.m_version, String.valueOf(MntFile.getSize(downloadApkName)), m_handlerHttp);
						}else{
							String mdmDownloadInfo = MntDB.getInstance(context).getValue("EnrollmentInfo", "server_mdm_download", null);
							MntHttp.sendCommandDownloadStream(context, false, mdmDownloadInfo, app.m_id, app.m_name, app.m_version, m_handlerHttp);
						}
					}
				}
			}
		} catch (Exception exception) {
			// Any failure while preparing the download is logged and reported to the user as an
			// install failure.
			MntLog.writeE(TAG, exception);
			MntUtil.sendToast(context, R.string.noti___application_install_fail);
		}
	}

	private void refreshList() {
		try {
			// Relies on mPathTask having been set by initialize(). If the cached file does not
			// exist, the current list and adapter are left as they are.
			String path = mPathTask + "enterpriseAppList.xml";
			if (false == MntFile.exist(path)) {
				return;
			}

			mArrlistApp = MntXml.getAppInfo(MntFile.readFile(path));
			checkInstall();

			// mAdapter is null until the first handler message has built it, so nothing is
			// notified before then.
			if (null != mAdapter) {
				mAdapter.notifyDataSetChanged();
			}
		} catch (Exception exception) {
			MntLog.writeE(TAG, exception);
		}
	}

	/******************************************************************************
	 * 설치 여부 확인
	******************************************************************************/
	private void checkInstall() {
		try {
			// Sets each row's m_status: "0" installed, "1" not installed, "2" installed but the
			// server lists a newer version. It also sets each row's icon.
			PackageManager pkgManage = mContext.getPackageManager();

			// A null list means there is nothing to mark yet.
			if (null == mArrlistApp) {
				return;
			}

			/* 설치 상태 및 아이콘 설정 */
			for (int index = 0; index < mArrlistApp.size(); index++) {
				// m_tag must be numeric. A non-numeric tag makes Integer.valueOf throw, and the
				// outer catch then stops the loop for all remaining rows.
				Application app = mArrlistApp.get(index);

				// Separator and footer rows have no package behind them, so they are skipped.
				if (1000 == Integer.valueOf(app.m_tag)
						|| 2000 == Integer.valueOf(app.m_tag)
						|| 3000 == Integer.valueOf(app.m_tag)) {
					// title separator, footer, empty footer
				} else {
					// isInstalled returns the installed version string, or null when the package
					// is absent.
					String version = MntApplication.isInstalled(pkgManage, app.m_id);
					if (null == version) {
						app.m_status = String.valueOf(1);

						// An icon path that is already set means the icon was fetched before, so
						// it is not downloaded again.
						if (null == app.m_pathIcon) {
							if (null != app.m_urlIcon && MntHttp.checkUrl(app.m_urlIcon)) {
								// The icon is saved as <task dir>/<app id>.png. The request is
								// answered by m_handlerGetContents, which redraws the rows.
								app.m_pathIcon = mPathTask + app.m_id + ".png";
								MntHttp.HttpData httpData = new MntHttp.HttpData(2005,
										app.m_urlIcon, null, app.m_pathIcon, m_handlerGetContents, null);
								new MntHttp().request(httpData);	// request
							} else {
								// API 21 added the getDrawable overload that takes a theme, so
								// older devices use the single-argument form.
								if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
									app.m_drawIcon = getResources().getDrawable(R.drawable.img_store___app_default_icon);
								} else {
									app.m_drawIcon = getResources().getDrawable(R.drawable.img_store___app_default_icon, null);
								}
							}
						}
					} else {
						app.m_status = String.valueOf(0);
						// Installed apps show the icon reported by the package manager rather than
						// the server's icon.
						app.m_drawIcon = MntApplication.getIcon(pkgManage, app.m_id);

						if (1001 == Integer.valueOf(app.m_tag)) {
							// Versions are compared as strings, lexicographically. For example,
							// server "2.1" against installed "2.0" gives a positive result, so the
							// row becomes "2" (update available).
							if (null != app.m_version && app.m_version.compareTo(version) > 0) {
								app.m_status = String.valueOf(2);
							}
						}
					}
				}
			}
		} catch (Exception exception) {
			MntLog.writeE(TAG, exception);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		try {
			if (null == mArrlistApp) {
				return;
			}

			// position indexes mArrlistApp directly, so the adapter rows must match the list one
			// to one.
			final Application app = mArrlistApp.get(position);
			if (null == app) {
				MntLog.writeE(TAG, "[onItemClick] application info is null");
				return;
			}

			// Tags 1000, 2000 and 3000 are non-app rows and ignore taps. Tag 1001 rows are managed
			// apps handled by status, and tag 2001 rows open their install URL externally.
			if (1000 == Integer.valueOf(app.m_tag) || 2000 == Integer.valueOf(app.m_tag) || 3000 == Integer.valueOf(app.m_tag)) {
				return;
			} else if (1001 == Integer.valueOf(app.m_tag)) {
				// A row needs both an id and a name before it can be launched or installed.
				if (null == app.m_id || null == app.m_name) {
					MntUtil.sendToast(mContext, R.string.toast___invalid_app_info);
					return;
				}

				// Status 0 (installed) asks for confirmation and then launches the app.
				if (0 == Integer.valueOf(app.m_status)) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(mContext, R.style.Theme_alert);
					dialog.setMessage(mRes.getString(R.string.store___excute_app_comment));
					dialog.setPositiveButton(R.string.common___ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									try {
										MntApplication.runApplication(mContext, app.m_id);
										// Runs after the launch call so this app's activities
										// close and the launched app is left in front.
										MntUtil.removeActivityAll();
									} catch (Exception exception) {
										MntLog.writeE(TAG, exception);
										MntUtil.sendToast(mContext, R.string.noti___application_install_fail);
									}
								}
							});
					dialog.setNegativeButton(R.string.common___cancel, null);
					dialog.show();
				} else if (2 == Integer.valueOf(app.m_status)) {
					// The installed version is checked again at tap time, because checkInstall's
					// result may be stale. If the device already has the same or a newer version,
					// only a toast is shown.
					app.m_pathInstall = mPathTask + app.m_name + "_" + app.m_version + ".apk";
					PackageManager pkgManage = mContext.getPackageManager();
					String version = MntApplication.isInstalled(pkgManage, app.m_id);
					if (null != version && app.m_version.compareTo(version) <= 0) {
						MntUtil.sendToast(mContext, R.string.toast___installed_app);
						return;
					} else {
						String downloadApkName = MntFile.getPath(mContext, "/Aegis/temp/") + app.m_id + ".apk";

						// Unlike install(), this path installs any existing temp/<id>.apk without
						// comparing its size.
						if(MntFile.exist(downloadApkName)){
							MntApplication.checkInstallInterruptService(mContext, MntData.mViolationServiceList);
							MntApplication.installPackageManagerApk(mContext, downloadApkName);
						}else{
							if (Agent.getDownloadType() == Agent.AGENT_DOWNLOAD_TYPE_DOWNLOAD_MANAGER) {
								MntHttp.requestDownload(mContext, app.m_urlInstall, app.m_id, app.m_name, MntFile.getPath(mContext, "/Aegis/temp/"), (app.m_id + ".apk"));
							}else{
								// A progress dialog is shown only on the non-DownloadManager
								// routes, because only those reply through m_handlerHttp, which
								// closes it.
								stopProgress();
								mProgressDlg = MntUtil.startProgress(mContext, null, mRes.getString(R.string.store_detail___popup_app_download_please_wait));

								if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW){
									MntHttp.HttpData httpData = new MntHttp.HttpData(2002, app.m_urlInstall, null, (MntFile.getPath(mContext, "/Aegis/temp/") + "aegis.apk"), m_handlerHttp, null);
									new MntHttp().request(httpData);
								}else {
									if(app.m_streamUrl != null && app.m_streamUrl.length() > 0 && (app.m_streamUrl.contains("https") || app.m_streamUrl.contains("https"))){
										MntHttp.sendCommandDownloadStream(mContext, false, app.m_streamUrl, app.m_id, app.m_name, app.m_version, m_handlerHttp);
									}else{
										// Without an HTTPS stream URL, the overload that takes no
										// URL is used.
										MntHttp.sendCommandDownloadStream(mContext, false, app.m_id, app.m_name, app.m_version, m_handlerHttp);
									}
								}
							}
						}
					}
				} else if (1 == Integer.valueOf(app.m_status)) {
					// Status 1 (not installed) follows the same steps as an update. It stops with
					// a toast if any version of the app has been installed since the list was
					// built.
					app.m_pathInstall = mPathTask + app.m_name + "_" + app.m_version + ".apk";
					PackageManager pkgManage = mContext.getPackageManager();
					String version = MntApplication.isInstalled(pkgManage, app.m_id);
					if (null != version) {
						MntUtil.sendToast(mContext, R.string.toast___installed_app);
						return;
					} else {
						String downloadApkName = MntFile.getPath(mContext, "/Aegis/temp/") + app.m_id + ".apk";
						if(MntFile.exist(downloadApkName)){
							MntApplication.checkInstallInterruptService(mContext, MntData.mViolationServiceList);
							MntApplication.installPackageManagerApk(mContext, downloadApkName);
						}else{
							if (Agent.getDownloadType() == Agent.AGENT_DOWNLOAD_TYPE_DOWNLOAD_MANAGER) {
								MntHttp.requestDownload(mContext, app.m_urlInstall, app.m_id, app.m_name, MntFile.getPath(mContext, "/Aegis/temp/"), (app.m_id + ".apk"));
							}else {
								stopProgress();
								mProgressDlg = MntUtil.startProgress(mContext, null, mRes.getString(R.string.store_detail___popup_app_download_please_wait));
								if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW){
									MntHttp.HttpData httpData = new MntHttp.HttpData(2002, app.m_urlInstall, null, (MntFile.getPath(mContext, "/Aegis/temp/") + "aegis.apk"), m_handlerHttp, null);
									new MntHttp().request(httpData);
								}else {
									if(app.m_streamUrl != null && app.m_streamUrl.length() > 0 && (app.m_streamUrl.contains("https") || app.m_streamUrl.contains("https"))){
										MntHttp.sendCommandDownloadStream(mContext, false, app.m_streamUrl, app.m_id, app.m_name, app.m_version, m_handlerHttp);
									}else{
										MntHttp.sendCommandDownloadStream(mContext, false, app.m_id, app.m_name, app.m_version, m_handlerHttp);
									}
								}
							}
						}
					}
				}
			} else if (2001 == Integer.valueOf(app.m_tag)) {
				final String url = app.m_urlInstall;
				// The URL must be non-empty and pass checkUrl before the confirmation dialog is
				// offered.
				if (null == url || 0 >= url.length() || false == MntHttp.checkUrl(url)) {
					MntUtil.sendToast(mContext, R.string.toast___invalid_app_info);
					return;
				}

				AlertDialog.Builder dialog = new AlertDialog.Builder(mContext, R.style.Theme_alert);
				dialog.setMessage(mRes.getString(R.string.store___move_app_store));
				dialog.setPositiveButton(R.string.common___ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							// ACTION_VIEW on the URL lets the system choose the app that handles
							// it. NEW_TASK is set on the intent.
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						} catch (Exception exception) {
							MntLog.writeE(TAG, exception);
							MntUtil.sendToast(mContext, R.string.noti___application_install_fail);
						}
					}
				});
				dialog.setNegativeButton(R.string.common___cancel, null);
				dialog.show();
			}
		} catch (Exception exception) {
			MntLog.writeE(TAG, exception);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
		try {
			// Returning true marks the long press as handled on every path, so no normal click
			// follows it.
			if (null == mArrlistApp) {
				return true;
			}

			Application app = mArrlistApp.get(position);

			// Separator and footer rows ignore long presses.
			if (1000 == Integer.valueOf(app.m_tag) || 2000 == Integer.valueOf(app.m_tag) || 3000 == Integer.valueOf(app.m_tag)) {
				// title separator, footer, empty footer
			} else if (1001 == Integer.valueOf(app.m_tag)) {
				if (null == app.m_id || null == app.m_name) {
					MntUtil.sendToast(mContext, R.string.toast___invalid_app_info);
				}

				// Only installed rows (status 0 or 2) start an uninstall; rows with status 1 do
				// nothing.
				if (0 == Integer.valueOf(app.m_status) || 2 == Integer.valueOf(app.m_status)) {
					try {
						MntApplication.uninstallApk(mContext, app.m_id);
					} catch (Exception exception) {
						MntLog.writeE(TAG, exception);
						MntUtil.sendToast(mContext, R.string.noti___application_delete_fail);
					}
				}
			}
		} catch (Exception exception) {
			MntLog.writeE(TAG, exception);
		}

		return true;
	}

	/********************** 서버에 애플리케이션 리스트 전송 **********************/

	private void repuestCommandAppList(Context context) {
		// The request body is the XML built by MntXml.getXmlAppList. It is posted as command 1019
		// to the MDM request URL saved at enrollment.
		String xml = MntXml.getXmlAppList(context);
		String url = mDB.getValue("EnrollmentInfo", "server_mdm_request", null);

		MntHttp.HttpData httpData = new MntHttp.HttpData(1019, url, "POST", xml, m_handlerHttp, null);
		new MntHttp().request(httpData);	// request
	}

	private void receiveCommandAppList(int responseCode, String xml) {
		// Closes the dialog again in case this is reached by another path than m_handlerHttp.
		stopProgress();

		boolean result = true;
		String errorCode = null;
		String message = null;

		// Checks run in order, and the first failure sets the code: the HTTP status, then the XML
		// format (230202), then a missing responseCode element (220113).
		if (200 != responseCode) {
			result = false;
			errorCode = String.valueOf(responseCode);
		} else if (false == MntXml.checkFormat(xml)) {
			result = false;
			errorCode = String.valueOf(230202);
		} else {
			// responseCode 요소 값 읽기
			String code = MntXml.getXmlElementsValue(xml, "responseCode");
			if (null == code) {
				result = false;
				errorCode = String.valueOf(220113);
			} else {
				if (1 == Integer.valueOf(code)) {
					result = true;
				} else {
					result = false;
					// A responseCode other than 1 is offset by 100000 so it stands apart from HTTP
					// codes. For example, "3" becomes "100003".
					code = String.valueOf(100000 + Integer.valueOf(code));
					errorCode = code;
				}
			}
		}

		if (result) {
			// A valid reply that yields no apps gives an empty list and the "no apps" text. The
			// cached file is then left unchanged.
			mArrlistApp = MntXml.getAppInfo(xml);
			if (null == mArrlistApp) {
				mArrlistApp = new ArrayList<>();
				message = mRes.getString(R.string.store___comment_not_exist);
			} else {
				// file save
				String path = mPathTask + "enterpriseAppList.xml";
				// Only a reply with a parsable app list replaces the cache that initialize() and
				// refreshList() read.
				MntFile.saveFile(path, xml);

				checkInstall();

				message = mRes.getString(R.string.store___comment);
			}

			// The adapter is rebuilt through the handler whether the list is empty or not.
			MntUtil.sendMessage(m_handerMakekList, 0, 0, 0, message, 0);
		} else {
			// On failure the old list stays on screen, and the description shows the error code in
			// brackets, such as "...[404]".
			String description = mRes.getString(R.string.store___comment_not_receive) + "[" + errorCode
					+ "]";
			mTvDescription.setText(description);
		}
	}

	/********************** 서버에 애플리케이션 정책 요청 **********************/

	private void repuestCommandAppPolicy(Context context, Application app) {
		try {
			String version = null;
			// The request reports the installed version when the app is present, and otherwise the
			// version the server listed.
			if (MntApplication.checkInstalled(context, app.m_id)) {
				version = MntApplication.getVersionName(context, app.m_id);
			} else {
				version = app.m_version;
			}

			String xml = MntXml.getXmlAppPolicy(context, app.m_id, version);
			String url = mDB.getValue("EnrollmentInfo", "server_mdm_request", null);

			// Command 1024; the reply goes to receiveCommandAppPolicy() through m_handlerHttp.
			MntHttp.HttpData httpData = new MntHttp.HttpData(1024, url, "POST", xml, m_handlerHttp, null);
			new MntHttp().request(httpData);	// request
		} catch (Exception exception) {
			MntLog.writeE(TAG, exception);
		}
	}

	private void receiveCommandAppPolicy(int responseCode, String xml) {
		stopProgress();

		boolean result = true;
		String errorCode = null;

		// Validates the reply the same way, with the same error codes, as receiveCommandAppList().
		if (200 != responseCode) {
			result = false;
			errorCode = String.valueOf(responseCode);
		} else if (false == MntXml.checkFormat(xml)) {
			result = false;
			errorCode = String.valueOf(230202);
		} else {
			// responseCode 요소 값 읽기
			String code = MntXml.getXmlElementsValue(xml, "responseCode");
			if (null == code) {
				result = false;
				errorCode = String.valueOf(220113);
			} else {
				if (1 == Integer.valueOf(code)) {
					result = true;
				} else {
					result = false;
					code = String.valueOf(100000 + Integer.valueOf(code));
					errorCode = code;
				}
			}
		}

		if (result) {
			// When the reply holds no enterprise-app policy set, the locally saved policy file is
			// parsed instead and shown.
			MntData.PolicySet policySet = MntXml.getEnterpriseAppPolicySet(xml);

			if(policySet != null){
				showApplicationPolicyList(policySet);
			}else{
				showApplicationPolicyList(MntXml.getEnterpriseAppPolicySet(MntFile.readFile(Agent.getAgentPolicyFilePath(mContext))));
			}
		} else {
			MntUtil.sendToast(mContext, R.string.store___app_policy_request_fail);
		}
	}

	private void showApplicationPolicyList(MntData.PolicySet policySet) {
		try {
			// Only one policy dialog is open at a time; an earlier one is dismissed first.
			if (null != mDialogSub) {
				mDialogSub.dismiss();
				mDialogSub = null;
			}

			// The dialog uses a custom layout, with the policy set's name as the description and
			// its policy list in the inner ListView.
			AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
			View dialogView = (View) getLayoutInflater().inflate(R.layout.layout_dialog_common_appstore_list, null);
			dialog.setView(dialogView);
			dialog.setCancelable(true);

			TextView tvTitle = (TextView) dialogView.findViewById(R.id.tvTitle);
			tvTitle.setText(R.string.store___app_policy_title);
			TextView tvDescription = (TextView) dialogView.findViewById(R.id.tvDescription);
			tvDescription.setText(policySet.m_name);
			Button btnClose = (Button) dialogView.findViewById(R.id.btnClose);
			btnClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != mDialogSub) {
						mDialogSub.dismiss();
						mDialogSub = null;
					}
				}
			});

			ListView lvDialog = (ListView) dialogView.findViewById(R.id.lvDialog);

			// mDialogSub is assigned before show(), so the close button and onPause can dismiss it
			// through the static field.
			mDialogSub = dialog.create();
			PolicyListAdapter adapter = new PolicyListAdapter(mContext, R.layout.layout_list_policy, policySet.m_policyList);
			lvDialog.setAdapter(adapter);
			lvDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				}
			});

			mDialogSub.setCancelable(true);
			// The transparent window background leaves only the custom layout's own background
			// visible.
			mDialogSub.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			mDialogSub.show();
		} catch (Exception exception) {
			MntLog.writeE(TAG, exception);
		}
	}

	/**
	 * Handles the buttons inside each row. Each button must carry its row's Application as its
	 * view tag, which the cast below depends on.
	 */
	class BtnOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			try {
				int id = v.getId();
				Application app = (Application) v.getTag();

				// Open launches the app. Install and Reinstall both show a wait dialog and run
				// install(), and Delete uninstalls the app.
				if (R.id.btnOpen == id) {
					MntApplication.runApplication(mContext, app.m_id);
				} else if (R.id.btnInstall == id) {
					stopProgress();
					mProgressDlg = MntUtil.startProgress(mContext, null, mRes.getString(R.string.store_detail___popup_app_download_please_wait));
					install(mContext, app);
				} else if (R.id.btnReinstall == id) {
					stopProgress();
					mProgressDlg = MntUtil.startProgress(mContext, null, mRes.getString(R.string.store_detail___popup_app_download_please_wait));
					install(mContext, app);
				} else if (R.id.btnDelete == id) {
					MntApplication.uninstallApk(mContext, app.m_id);
				} else if (R.id.btnPolicyInfo == id) {
					// Asks the server for this app's policy; the reply opens the policy dialog.
					repuestCommandAppPolicy(mContext, app);
				}
			} catch (Exception exception) {
				MntLog.writeE(TAG, exception);
			}
		}
	}
}
