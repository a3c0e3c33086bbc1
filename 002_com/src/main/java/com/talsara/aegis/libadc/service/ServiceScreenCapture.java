/*
 * Draws a full-screen, non-interactive overlay over other apps that shows enrollment and device
 * details plus a tiled, rotated text watermark. The overlay is built in onStartCommand, which
 * inflates the layout, fills its texts, adds it as a window and then builds and adds the watermark
 * view. addWatermark gathers the three watermark lines, initWatermark renders them into a small
 * bitmap, and setWatermarkImage tiles that bitmap as the view's background. onDestroy removes both
 * windows and, when the ServiceInfo entry for this class is "on", schedules a restart through an
 * alarm.
 */
package com.talsara.aegis.libadc.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.br.BroadcastReceiverRestartAegisSAFER;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntApplication;
import com.talsara.aegis.mnt.MntDB;
import com.talsara.aegis.mnt.MntDevice;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntNotification;
import com.talsara.aegis.mnt.MntUtil;

public class ServiceScreenCapture extends Service
{
	private static final String TAG = ServiceScreenCapture.class.getSimpleName();
	/**
	 * Static so that onDestroy can remove the windows that onStartCommand added; mContext must be
	 * set before addWatermark runs, because addWatermark and initWatermark read it.
	 */
	private static Context mContext = null;
	private static RelativeLayout mRlroot = null;
	private static WindowManager mWindowManager = null;
	private static TextView mTvCompany = null, mTvInfo = null;


	@Override
	public void onCreate()
	{
		MntLog.writeD(TAG, "" + TAG + " create");

		MntUtil.StrictModeEnableDefaults(this);

		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		MntLog.writeD(TAG, "" + TAG + " start command");
		super.onStartCommand(intent, flags, startId);

		try
		{
			// A start intent carrying extra_destroy only stops the service; onDestroy still runs
			// its restart check, so the service stays stopped only when ServiceInfo is not "on".
			if(intent.getBooleanExtra("extra_destroy", false))
			{
				stopSelf();
				return Service.START_STICKY;
			}

			mContext = this;

			// Foreground with notification id 1 only when both the app's target version and the
			// device are at API 26 or higher.
			if(MntApplication.getVersionCodeTarget(this, this.getPackageName()) >= 26 && Build.VERSION.SDK_INT >= 26)
			{
				MntNotification.initNotification(this);
				startForeground(1, MntNotification.getNotification(this, getResources().getString(Agent.getAgentName()), getResources().getString(R.string.noti___running_service), Agent.getNotificationIcon()));
			}

			LayoutInflater li = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = li.inflate(R.layout.layout_overlay_watermark, null);

			mRlroot = (RelativeLayout)view.findViewById(R.id.rlroot);
			mTvCompany = (TextView)view.findViewById(R.id.tvCompany);
			mTvInfo = (TextView)view.findViewById(R.id.tvInfo);

			String deviceId = MntDevice.getIMEI(mContext);
			// Falls back to the SSAID when no IMEI is available or the lookup reports "unknown".
			if(deviceId == null || "unknown".equals(deviceId))
			{
				deviceId = MntDevice.getSSAID(mContext);
			}

			MntDB mntDB = MntDB.getInstance(this);

			mTvCompany.setText(mntDB.getValue("EnrollmentInfo", "company_code", "Unknown"));
			mTvInfo.setText("DEVICE:" + deviceId + "\n"
							+ "MODEL:" + MntDevice.getModelName() + "\n"
							+ "IP:" + MntDevice.getIpAddress(this));

			MntLog.writeD(TAG, "" + TAG + " <=========================");

			int layoutParamsType;
			int layoutParamsFlags;

			// From API 26 the overlay type is TYPE_APPLICATION_OVERLAY, and NOT_FOCUSABLE plus
			// NOT_TOUCHABLE let touches pass to the apps below; older TYPE_SYSTEM_OVERLAY windows
			// do not take input.
			if(Build.VERSION.SDK_INT >= 26)
			{
				layoutParamsType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
				layoutParamsFlags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
			}
			else
			{
				layoutParamsType = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
				layoutParamsFlags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
			}

			WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, layoutParamsType, layoutParamsFlags, PixelFormat.TRANSLUCENT);
			mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;

			mWindowManager = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
			mWindowManager.addView(mRlroot, mLayoutParams);

			// addWatermark creates mWatermarkView, so it must run before that view is added. The
			// watermark is added after mRlroot, and both windows share one set of layout params.
			addWatermark();
			visibleSecureImageView();
			mWindowManager.addView(mWatermarkView, mLayoutParams);
		}
		catch(Exception ex)
		{
			MntLog.writeE(TAG, ex);
		}

		// START_REDELIVER_INTENT makes the system redeliver the last start intent if the process
		// is killed.
		return Service.START_REDELIVER_INTENT;
	}

	@Override
	public void onDestroy()
	{
		MntLog.writeD(TAG, "" + TAG + " destroy");
		super.onDestroy();

		try
		{
			// Both windows are removed together, and only when the root window was added; the
			// static references are then cleared so they no longer hold this destroyed service.
			if(mWindowManager != null && mRlroot != null)
			{
				mWindowManager.removeView(this.mRlroot);
				mWindowManager.removeView(this.mWatermarkView);
				mWatermarkView = null;
				mRlroot = null;
				mWindowManager = null;
			}

			mContext = null;
			mTvCompany = null;
			mTvInfo = null;
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
		}

		// The ServiceInfo entry keyed by the class name marks the service as wanted; when it is
		// "on", any stop is logged as abnormal and an alarm fires the restart action after 1000
		// ms.
		String applyStatus = MntDB.getInstance(this).getValue("ServiceInfo", ServiceScreenCapture.class.getName(), "off");
		if("on".equals(applyStatus))
		{
			MntLog.writeE(TAG, "adnormal service stop [" + ServiceScreenCapture.class.getName() + "], restart service after 1000ms");

			MntUtil.setAlarm(this, BroadcastReceiverRestartAegisSAFER.class, "com.talsara.aegis.AEGIS_SERVICE_SCREEN_CAPTRURE", null, 1000L);
		}
	}

	private void visibleSecureImageView()
	{
		if(mWatermarkView != null)
		{
			mWatermarkView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	/**
	 * The view and its pattern are instance fields, so each service instance builds its own.
	 */
	private ImageView mWatermarkView = null;

	public void addWatermark()
	{
		mWatermarkView = new ImageView(this);
		mWatermarkView.setScaleType(ImageView.ScaleType.FIT_XY);
		mWatermarkView.setClickable(false);
		mWatermarkView.setFocusable(false);

		// Reapplies a pattern left over from an earlier build before the new one is made.
		if(mWatermarkPattern != null)
		{
			setWatermarkImage();
		}

		MntDB mntDB = MntDB.getInstance(this);

		String company = MntDevice.getTelephoneNumber(mContext);
		String userId = mntDB.getValue("EnrollmentInfo", "user_id", "Unknown");
		String time = MntUtil.getTime();
		Typeface typeFace = Typeface.create("Serif", Typeface.BOLD_ITALIC);
		int textSize = 15;
		int textColor = Color.GRAY;
		float textAlpha = 0.2f;

		initWatermark(company, userId, time, typeFace, textSize, textColor, textAlpha);
	}

	private Bitmap mWatermarkPattern = null;

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void initWatermark(String line1, String line2, String line3, Typeface typeFace, int textSize, int textColor, float textAlpha)
	{
		// Without line2 no pattern is built, and setWatermarkImage then does nothing because
		// mWatermarkPattern is null.
		if (line2 == null || line2 == "")
		{
			mWatermarkPattern = null;
			return;
		}

		float densityScale = mContext.getResources().getDisplayMetrics().density;
		float setTextSize = (textSize * densityScale);

		// older platforms only offer the int alpha setter
		try
		{
			mWatermarkView.setAlpha(textAlpha);
		}
		catch (NoSuchMethodError e)
		{
			mWatermarkView.setAlpha((int) (255 * textAlpha));
		}

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(typeFace);
		paint.setColor(textColor);
		paint.setTextSize(setTextSize);

		paint.measureText(line2);
		float maxtext_size = paint.measureText(line2);

		// The tile is at least 250 px tall and 150 px wider than it is tall. For example, a line2
		// that measures 180 px gives a 400 x 250 bitmap, and a 300 px line gives 450 x 300.
		if(maxtext_size < 250)
		{
			maxtext_size = 250;
		}

		mWatermarkPattern = Bitmap.createBitmap((int) (maxtext_size + 150), (int) maxtext_size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mWatermarkPattern);

		Rect bounds = new Rect();
		paint.getTextBounds(line2, 0, line2.length(), bounds);

		// Integer arithmetic truncates the offsets. For a 400 x 250 tile with bounds of 180 x 22,
		// x = (400 - 180 - 200) / 20 = 1 and y = 272 / 6 = 45. At density 2 the baselines then
		// fall at 120, 150 and 180 px.
		int x = (mWatermarkPattern.getWidth() - bounds.width()) - 200;
		x = x/20;
		int y = (mWatermarkPattern.getHeight() + bounds.height())/6;

		// The rotation applies to all three drawText calls, so every line slants by 30 degrees
		// together.
		canvas.rotate(-30);
		/* 그리기 */
		canvas.drawText(line1, (x * densityScale), (y * densityScale) + setTextSize, paint);
		canvas.drawText(line2, (x * densityScale), (y * densityScale) + setTextSize*2,paint);
		canvas.drawText(line3, (x * densityScale), (y * densityScale) + setTextSize*3,paint);

		setWatermarkImage();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void setWatermarkImage()
	{
		if(mWatermarkPattern != null && mWatermarkView != null)
		{
			// REPEAT on both axes tiles the one small bitmap across the whole full-screen view,
			// which is stretched by FIT_XY.
			BitmapDrawable drawable = new BitmapDrawable(null, mWatermarkPattern);
			drawable.setTileModeX(Shader.TileMode.REPEAT);
			drawable.setTileModeY(Shader.TileMode.REPEAT);

			try
			{
				mWatermarkView.setBackground(drawable);
			}
			catch(Exception ex)
			{
				mWatermarkView.setBackgroundDrawable(drawable);
			}
		}
	}
}
