/*
 * Runs a started Android service that records microphone audio, pulls SoundQR codes out of it, and
 * reports the results and its status by broadcast. Commands arrive in onStartCommand under the
 * "commend" extra. START_EXTRACT starts a StepPauseExtractThread: its WaveRecorder feeds PCM
 * through waveListener into a shared SyncronizedCircularBuffer, and a RealTimeExtractorT reads
 * from that buffer. STOP_EXTRACT and STATE_FINISH stop that thread and wait for it. Each extracted
 * code goes from sqrCallback on a worker thread to resultHandler, which stores it in
 * SoundQRServiceState and broadcasts it. The service state lives in the static
 * SoundQRServiceState, which the receivers also read and write.
 */
package com.talsara.wm.soundqr.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntApplication;
import com.talsara.aegis.mnt.MntNotification;
import com.talsara.audio.soundqr.lib.SoundQR;
import com.talsara.buffer.SyncronizedCircularBuffer;
import com.talsara.wm.audio.recorder.OnWaveRecodingListener;
import com.talsara.wm.audio.recorder.WaveRecorder;
import com.talsara.wm.soundqr.lib.MASQRCallback;
import com.talsara.wm.soundqr.lib.MASQRException;
import com.talsara.wm.soundqr.lib.RealTimeExtractorT;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * SoundQRService Class 이 클래스는 녹음된 음성으로 부터 SQR 을 추출하는 스레드를 관리하고
 * 추출된 결과와 서비스 상태를 브로드캐스트한다.
 * 
 */
public class SoundQRService extends Service {

	private static final String TAG = SoundQRService.class.getSimpleName();

	// Audio Data Default Information
	public static final int DEFAULT_CHANNEL_NUM = 1; // 음성 데이터 채널 갯수(1: Mono , 2:
														// Stereo)
	public static final int BITS_PER_SAMPLE = 16; // 음성 데이터 양자화 Bit 수

	// SDK Debug Option
	// 배터리잔량값 체크 제외
	public static final boolean SKP_BATTERY = false;
	public static final boolean SKP_BATTERY_LOG = false;

	public static final boolean NOTIFY_NOT_RENEW = false;

	// SQR 추출 결과를 화면에 표시
	public static final boolean VIEW_APP_RESULT = true;

	/**
	 * Last result of startExtract or stopExtract. It holds either a SoundQRServiceState constant
	 * or a MASQRException error code.
	 */
	public static int currentStatus = 0;
	// local vars
	private Context ctx;
	/**
	 * "hh" is the 12-hour clock with no AM/PM marker. An extraction at 14:05:09 is recorded as
	 * "02:05:09".
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss");
	/**
	 * Created in onCreate, acquired when extraction starts, and released on stop, finish and
	 * destroy.
	 */
	private PowerManager.WakeLock wakeLock;

	// Recorder & Extractor
	private static WaveRecorder recorder = null;
	/**
	 * These are static, so they belong to the process rather than to one service instance.
	 * startExtract, stopExtract and uninitRecorder work on them. StepPauseExtractThread keeps its
	 * own recorder and extractor instead.
	 */
	private static SoundQR sqrExtractor = null;
	private static RealTimeExtractorT extractThread = null;
	private static SyncronizedCircularBuffer syncBuffer = null;
	private static StepPauseExtractThread speThread = null;

	// extern variables
	public static boolean bIsRecording = false;
	public static boolean bIsRun = false;

	// Notification
	private NotificationManager notifyMgr = null;
	private final static int NOTIFY_STATUS_ID = 12345;
	private NotificationCompat.Builder notifyBuilder = null;

	private String preSQRId="SampleVendor";
	private int extractCount=0;

	public static final int SEQ_SIZE = 12;
	/**
	 * Recorder sink. It runs on the recorder's side and pushes every PCM chunk into the static
	 * syncBuffer, so that buffer must exist before any recorder using this listener starts.
	 */
	public static final int CID_SIZE = 16;	private OnWaveRecodingListener waveListener = new OnWaveRecodingListener() {

		@Override
		public void writePCM(short[] pcm, int offset, int length) {
			try {
				// Stores the first length samples of the chunk. Exceptions are only printed, so
				// one failed store does not end recording.
				syncBuffer.store(pcm, length);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onException(Throwable t) {
			// Recorder failures are posted to msgHandler, which runs on the thread that created
			// the service.
			Message msg = msgHandler.obtainMessage();
			msg.getData().putString("msg", t.getMessage());
			msg.getData().putString("close", "true");
			msgHandler.sendMessage(msg);
			
		}

		@Override
		public void onRecordingStart() {
			Log.i(TAG, "Start recording");
		}

		@Override
		public void onRecordingStop() {
			Log.i(TAG, "Stop recording");
		}

	};

	/**
	 * Starts extraction on the static recorder and extractor, then broadcasts the outcome as a
	 * status code.
	 */
	public void startExtract() {
		try {
			// 1. SoundQR Extracter Thread 관련 버퍼 객체 초기화
			initBuffer();

			// 2. SoundQR 추출을 위한 Recorder 객체 초기화
			initRecorder();

			// 2.1. SoundQR Extracter Thread 초기화
			initExtractThread();

			// 3. SoundQR 추출(녹음) 시작
			startExtractThread();
			// The extractor thread starts before the recorder, so it is already running when the
			// first PCM reaches syncBuffer.
			startRecorder();

			currentStatus = SoundQRServiceState.START_EXTRACT;

		} catch (MASQRException e) {
			// A MASQRException carries its own code, for example the one initRecorder throws when
			// no recorder is available. That code becomes the broadcast status.
			currentStatus = e.getErrorCode();

		} catch (Exception e) {
			currentStatus = -2147188736;

		} finally {
			// Runs on success and on failure, so listeners always hear START_EXTRACT or an error
			// code.
			broadcastSvcStatus(currentStatus);
		}
	}

	/**
	 * Stops the recorder and extractor threads first, then releases the native SoundQR extractor,
	 * so nothing is still using it when uninit runs.
	 */
	public void stopExtract() {
		// 1. SoundQR 녹음 중지(Recorder 객체 중지)
		uninitRecorder();
		Log.i("MA_SQR", "uninitRecorder");

		// 2. SoundQR SO Lib 중지
		uninitSQRExtractor();
		Log.i("MA_SQR", "uninitSQRExtractor");
		currentStatus = SoundQRServiceState.STOP_EXTRACT;

		Log.i("MA_SQR", "broadcastSvcStatus");

	}

	public void finishService() {
		// Runs the full onDestroy teardown without waiting for the system to destroy the service.
		onDestroy();
	}

	public void setRecording(boolean isRecording) {
		bIsRecording = isRecording;
	}

	/**
	 * SoundQR SO 를 초기화 한다.
	 * 
	 * @throws MASQRException
	 */
	private void initSQRExtractor() throws MASQRException {
		// Creates the extractor lazily. If one already exists, ret stays 0 and the call succeeds
		// without initialising again.
		try {
			long ret = 0;

			if (sqrExtractor == null) {
				sqrExtractor = new SoundQR();
				ret = sqrExtractor.initExtracter();
			}

			// A nonzero initExtracter result is turned into a MASQRException with that code. The
			// catch below releases the extractor before the exception is rethrown.
			if (0 != ret)
				throw new MASQRException((int) ret);

		} catch (MASQRException e) {
			uninitSQRExtractor();
			throw e;
		}
	}

	public void onCreate() {
		super.onCreate();

		ctx = this;
		PowerManager pm = (PowerManager) this.getSystemService(this.POWER_SERVICE);
		// SCREEN_BRIGHT_WAKE_LOCK keeps the screen on while the lock is held. ON_AFTER_RELEASE
		// makes the screen stay on briefly after release.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "TAG");
		//버전 처리
		if (MntApplication.getVersionCodeTarget(this, getPackageName()) >= 26) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				MntNotification.initNotification(this);
				Notification mntNotiNoti = MntNotification.getNotification(this, getResources().getString(Agent.getAgentName()),
						getResources().getString(R.string.noti___running_recording), Agent.getNotificationIcon());

				startForeground(1, mntNotiNoti);

			}
		}
	}

	/**
	 * Extractor 에서 추출된 SQR 결과를 처리하는 Handler. 결과를 보관하고 브로드캐스트한다.
	 */
	private Handler resultHandler = new Handler() {
		// Created without a Looper during service construction, so it handles messages on that
		// thread. This is how results from the extractor thread get back to it.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			String result = "";
			// extractCount was already incremented in sqrCallback, so the first code is stored
			// with count 1. Each list in SoundQRServiceState keeps at most 10 entries.
			SoundQRServiceState.addSQRCount( extractCount);	SoundQRServiceState.addSQRTime(sdf.format(new Date(System.currentTimeMillis())));
			// Decodes the bytes with the platform default charset for the stored ID list. The raw
			// bytes are broadcast unchanged.
			result = new String(msg.getData().getByteArray("dataBuf"));
			SoundQRServiceState.addSQRId( result );
			
			byte[] resultBuff = msg.getData().getByteArray("dataBuf");
			Log.d(TAG, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd : " + new String( resultBuff)  ) ;
			broadcastSQRID(resultBuff);
		}
	};

	/**
	 * SQR Extractor Thread 에서 추출된 결과를 받아 resultHandler 에 전달하기 위한 객체
	 */
	private MASQRCallback sqrCallback = new MASQRCallback() {

		@Override
		public void onExtraction(byte[] sqr) {
			// Called from the extraction side with one decoded code. The bytes are forwarded in a
			// Message under "dataBuf", the key resultHandler reads.
			Message msg = resultHandler.obtainMessage();

			extractCount++;

			Log.d(TAG, "Extract Count=[" + extractCount + "]");
			msg.getData().putByteArray("dataBuf", sqr);
			 resultHandler.sendMessage(msg);
		}

		@Override
		public void onException(Throwable t) {

		}

	};

	/**
	 * 녹음 상태를 고지하기 위한 Handler 객체
	 */
	private Handler recordStateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Forwards the "Recording" or "Not Recording" text that StepPauseExtractThread posts.
			updateRecordStateNotifucation(msg.getData().getString("state"));
		}
	};

	/**
	 * 녹음 관련 오류 메시지를 고지하기 위한 Handler 객체
	 */
	private Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if ("true".equals(msg.getData().getString("stop")))
				notify();
			else if (!"true".equals(msg.getData().getString("close"))) {
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(android.content.DialogInterface dialog, int which) {
						dialog.cancel();
					}

				};
			}
		}
	};

	/**
	 * WaveRecorder 객채를 초기화 하고 녹음 준비 상태로 만든다.
	 * 
	 * @throws MASQRException
	 */
	private void initRecorder() throws MASQRException {
		try {
			recorder = new WaveRecorder(waveListener);
			// When no recorder is available, initRecorder throws with a fixed error code, and
			// startExtract broadcasts that code as the status.
			if (recorder.isRecorderAvailable() == false) {
				throw new MASQRException(-2147188735);
			}
		} catch (MASQRException e) {
			throw e;
		}
	}

	/**
	 * 추출 모듈을 초기화 하고 추출 준비 상태로 만든다.
	 */
	private void initExtractThread() {
		try {
			extractThread = new RealTimeExtractorT(sqrCallback);
			// Wires the extractor to the same static buffer that waveListener writes to.
			extractThread.setSyncBuffer(syncBuffer);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initBuffer() throws Exception {
		syncBuffer = new SyncronizedCircularBuffer(220500);
	}

	private void startRecorder() {
		recorder.start();
	}

	/**
	 * 추출 모듈을 에 구현된 Thread 객체 startThread 메서드를 호출하여 Thread 를 시작한다.
	 */
	private void startExtractThread() {
		extractThread.start();
	}

	/**
	 * SoundQR SO 를 해제 한다.
	 * 
	 */
	private void uninitSQRExtractor() {
		// Sets the field to null after uninit, so a second call does nothing and initSQRExtractor
		// creates a new extractor next time.
		if (sqrExtractor != null) {
			sqrExtractor.uninit();
			sqrExtractor = null;
		}
	}

	/**
	 * 추출 모듈을 중지 한다. 추출 모듈에 구현된 Thread 객체를 중지 한다.
	 */
	private void uninitRecorder() {
		if (recorder != null) {
			// The recorder is joined, so its thread has finished before the reference is dropped.
			// The recorder is set to null only if it was still recording.
			if (recorder.isRecording()) {
				recorder.stopRecording();
				try {
					recorder.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				recorder = null;
			}
		}

		if (extractThread != null) {
			// Tells the extractor to stop, then waits for its thread to end before clearing the
			// field.
			extractThread.setProcess(false);

			try {
				extractThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			extractThread = null;
		}
	}

	private void broadcastSQRID(byte[] id) {
		// Broadcasts the raw extracted bytes under the "SOUNDQR_ID" extra.
		Intent result = new Intent("com.talsara.soundqr.service.app.SOUNDQR_ID");
		result.putExtra("SOUNDQR_ID", id);
		sendBroadcast(result);
	}

	private void broadcastSvcStatus(int status) {
		Log.e(TAG, "broadcastSvcStatus=[" + status + "]");
		Intent result = new Intent("com.talsara.soundqr.service.app.SVC_STATUS");
		// Status values are the SoundQRServiceState constants or error codes from startExtract.
		result.putExtra("SVC_STATUS", status);
		sendBroadcast(result);
	}

	/**
	 * 추출된 SQR 코드를 화면에 Toast 로 통보한다.
	 * 
	 * @param cnt
	 *            추출된 SQR 코드
	 */
	private void updateExtractNotifucation(byte[] cnt) {

		// The code is split into a 4-character part and the next 4 characters. For example,
		// "ABCD1234" gives "ABCD" and "1234". Shorter strings are only logged, because
		// substring(4,8) would throw.
		String cntStr = new String(cnt);
		if ( cntStr.length() < 8) {
			Log.d(TAG, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd : " + cntStr);
			return;
		}
		
		
		String siteCidStr=cntStr.substring(0,4);
		String seqStr=cntStr.substring(4,8);
	
		Log.d(TAG, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd : " + extractCount + ". \ufffd\ubf31\ufffd\ufffd\u0223=[" + siteCidStr + "], \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0223=[" + seqStr + "]" );
		
		if (VIEW_APP_RESULT)
			Toast.makeText(ctx, extractCount + ". \ufffd\ubf31\ufffd\ufffd\u0223=[" + siteCidStr + "], \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0223=[" + seqStr + "]", 1000).show();
	}

	private void updateRecordStateNotifucation(String state) {
		
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		Log.d(TAG, "onBind");
		// Returning null means clients cannot bind. The service is driven only through
		// onStartCommand.
		return null;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.d(TAG, "onUnbind");
		return super.onUnbind(intent);
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// A missing extra gives -1, which matches no case, so the call just returns.
		int command = intent.getIntExtra("commend", -1);
		Log.e(TAG, "SQRSvc command=[" + command + "], status=[" + SoundQRServiceState.getSqrStringState() + "]");
		
        switch (command) {
        
        case SoundQRServiceState.START_EXTRACT: 
		// Repeated start commands while already extracting are ignored. This keeps a second
		// StepPauseExtractThread from running against the same buffer.
		if( SoundQRServiceState.getSqrState() != SoundQRServiceState.STATE_EXTRACT) {
			try {
				// A fresh buffer is assigned to the static field before the thread starts, because
				// waveListener writes to that field.
				syncBuffer = new SyncronizedCircularBuffer(220500);
				speThread = new StepPauseExtractThread(syncBuffer,waveListener,sqrCallback);
				speThread.setRecordStateHandler(recordStateHandler);
				speThread.setContext(ctx);
				speThread.start();
				wakeLock.acquire();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Setting the state, updating the notification and broadcasting happen after the try
			// block, so they run whether or not the thread was created.
			SoundQRServiceState.setSqrState(SoundQRServiceState.STATE_EXTRACT);
			updateStatusNotifucation();
			broadcastSvcStatus(SoundQRServiceState.STATE_EXTRACT);
		}
		break;
		
        case SoundQRServiceState.STOP_EXTRACT: 
			if( speThread != null ) {
				// stopThread only clears a flag. The join then waits for the thread's 500 ms poll
				// to notice it and stop the recorder, which can take up to about half a second.
				speThread.stopThread();
				try {
					speThread.join();
					speThread = null;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
			}
			if(wakeLock != null) {
				// Released only when held, because releasing a wake lock that is not held throws.
				if( wakeLock.isHeld() ) {
					wakeLock.release();
				}
			}
			SoundQRServiceState.setSqrState(SoundQRServiceState.STATE_READY);
			showStatusNotification();
			broadcastSvcStatus(SoundQRServiceState.STATE_READY);
			break;

			
        case SoundQRServiceState.STATE_FINISH: 
			if( speThread != null ) {
				speThread.stopThread();
				try {
					speThread.join();
					speThread = null;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if(wakeLock != null) {
				if( wakeLock.isHeld() ) {
					wakeLock.release();
				}
			}
			// Finishing broadcasts STATE_FINISH, stops the static recorder and extractor, runs
			// onDestroy's teardown, and then asks the system to stop the service.
			broadcastSvcStatus(SoundQRServiceState.STATE_FINISH);
			stopExtract();
			finishService();
			stopSelf();
			
            break;

        case SoundQRServiceState.STATE_READY:
			// A READY command has an effect only when the service is in FINISH. From EXTRACT it is
			// ignored, so stopping has to go through STOP_EXTRACT.
			if( SoundQRServiceState.getSqrState() == SoundQRServiceState.STATE_FINISH ){
				showStatusNotification();
				broadcastSvcStatus(SoundQRServiceState.STATE_READY);
				SoundQRServiceState.setSqrState(SoundQRServiceState.STATE_READY);
			}
			break;
		}
		
		// START_NOT_STICKY means the system does not restart the service by itself after killing
		// it.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {

		hideStatusNotification();
		if (wakeLock != null) {
			if (wakeLock.isHeld()) {
				wakeLock.release();
			}
		}
		// The state is set to FINISH before the thread is stopped, so status requests made during
		// teardown already see FINISH.
		SoundQRServiceState.setSqrState(SoundQRServiceState.STATE_FINISH);
		if( speThread != null ) {
			speThread.stopThread();
			try {
				speThread.join();
				speThread = null;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (wakeLock != null) {
			if (wakeLock.isHeld()) {
				wakeLock.release();
			}
		}
		broadcastSvcStatus(SoundQRServiceState.STATE_FINISH);
		stopExtract();
		super.onDestroy();

		//버전 처리
		if (MntApplication.getVersionCodeTarget(this, getPackageName()) >= 26) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// Removes the foreground notification started in onCreate, under the same version
				// checks.
				stopForeground(true);
			}
		}


	}

	private void hideStatusNotification() {
		notifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	private void showStatusNotification() {

	}

	private void updateStatusNotifucation() {

	}

	/**
	 * SQR 추출 관련 음성 데이터를 저장하기 위한 Audio 파일 객체를 생성한다.
	 * 
	 * @return Audio 파일
	 */
	private File genFileName() {
		// Builds a .wav file on external storage whose name contains the current local date and
		// time, so each call gets a new name.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HHmmss");

		return new File("/sdcard/wm_test" + sdf.format(new Date()) + ".wav");
	}

	public void updateNotification(Context context, int id, String title, String message) {
	}

	/**
	 * <pre>
	 * 녹음 및 추출관련 동작을 하는 클래스
	 * </pre>
	 */
	private class StepPauseExtractThread extends Thread {
		private static final long DEF_RECORD_TIME = 2000;
		private static final long DEF_PAUSE_TIME = 5000;

		private WaveRecorder recorder = null;
		private RealTimeExtractorT extractThread = null;
		private Handler recordStateHandler = null;
		private boolean process = false;
		private SyncronizedCircularBuffer syncBuffer;
		private OnWaveRecodingListener waveListener;
		private MASQRCallback sqrCallback;
		private Context ctx = null;
		public StepPauseExtractThread(SyncronizedCircularBuffer syncBuffer,
												OnWaveRecodingListener waveListener,
												MASQRCallback sqrCallback) throws Exception {
			this.syncBuffer = syncBuffer;
			this.waveListener = waveListener;
			this.sqrCallback = sqrCallback;
		}

		/**
		 * 녹음상태를 표시하기 위해서 Handler를 날린다.
		 * 
		 * @param recordStateHandler
		 */
		public void setRecordStateHandler(Handler recordStateHandler) {
			this.recordStateHandler = recordStateHandler;
		}
		
		public void setContext( Context context ) {
			this.ctx = context;
		}

		@Override
		public void run() {
			super.run();

			// These times are computed here but the loop below does not read them.
			long recordTime = System.currentTimeMillis() + DEF_RECORD_TIME;
			long extractPauseTime = System.currentTimeMillis() + DEF_PAUSE_TIME;
			process = true;

			long startTime = System.currentTimeMillis();

				try {
					Log.e(TAG, "1");
					Log.e(TAG, "=================== TEST");
					// If process() throws, for example because no recorder is available, the wait
					// loop is skipped. processStop then releases whatever was started.
					process();
					
					// stopThread() 가 호출될 때까지 대기
					while (process)
					{
						Thread.sleep(500);
					}
					processStop();
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.e(TAG, "Extract finish");
			// A second call after the one in the try block finds both fields null and does
			// nothing.
			processStop();
		}

		/**
		 * 녹음 시작
		 * 
		 * @throws Exception
		 */
		private void process() throws Exception {

			recorder = new WaveRecorder(waveListener);
			// Daemon threads do not keep the process alive on their own.
			recorder.setDaemon(true);
			if (!recorder.isRecorderAvailable())
				throw new MASQRException(-2147188735);
			if (syncBuffer == null)
				throw new Exception("syncBuffer is null.");
			// Calls recycle on the shared buffer before the new recorder writes any samples.
			syncBuffer.recycle();
			// Creates the extractor only once per thread, and starts it before the recorder so it
			// is already reading when PCM arrives.
			if (extractThread == null) {
				extractThread = new RealTimeExtractorT(sqrCallback);
				extractThread.setDaemon(true);
				extractThread.setSyncBuffer(syncBuffer);
				extractThread.start();
			}
			recorder.start();

			if (recordStateHandler != null) {
				Message msg = recordStateHandler.obtainMessage();
				msg.getData().putString("state", "Recording");
				recordStateHandler.sendMessage(msg);
			}
		}

		/**
		 * 녹음 멈춤
		 */
		private void recordStop() {
			// Stops and joins only the recorder and posts "Not Recording". The extractor keeps
			// running.
			if (recorder != null) {
				if (recorder.isRecording()) {
					recorder.stopRecording();
					try {
						recorder.join();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					recorder = null;
					if (recordStateHandler != null) {
						Message msg = recordStateHandler.obtainMessage();
						msg.getData().putString("state", "Not Recording");
						recordStateHandler.sendMessage(msg);
					}
				}
			}
		}

		/**
		 * 녹음 및 추출 멈춤
		 */
		private void processStop() {
			// The recorder is stopped and joined. The extractor is only told to stop through
			// setProcess(false) and is not joined, unlike in uninitRecorder.
			if (recorder != null) {
				if (recorder.isRecording()) {
					recorder.stopRecording();
					try {
						recorder.join();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					recorder = null;
				}
			}
			if (extractThread != null) {
				extractThread.setProcess(false);

				extractThread = null;
			}
		}

		public void stopThread() {
			// Returns at once. The caller must join the thread to know the recorder has been
			// stopped.
			this.process = false;
		}
	}
}
