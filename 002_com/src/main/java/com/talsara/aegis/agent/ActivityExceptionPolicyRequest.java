/*
 * Lets an enrolled user ask the server for a policy exception over a chosen period. Each of two
 * buttons opens a date picker and then an hour picker, which builds a yyyymmddhh string in the
 * static fields mStartTime and mEndTime. The send button checks that the start comes before the
 * end and that the reason text is not empty. It then escapes the text for XML, shows a blocking
 * progress dialog and posts the request through MntHttp. The HTTP reply arrives on m_handlerHttp,
 * whose callback closes the dialog, reduces the reply to one error code and shows a matching
 * toast.
 */
package com.talsara.aegis.agent;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.talsara.aegis.gt.R;
import com.talsara.aegis.mnt.MntDB;
import com.talsara.aegis.mnt.MntDevice;
import com.talsara.aegis.mnt.MntFile;
import com.talsara.aegis.mnt.MntHttp;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntUtil;
import com.talsara.aegis.mnt.MntXml;
import com.talsara.aegis.service.ServiceAEGIS;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class ActivityExceptionPolicyRequest extends Activity implements View.OnClickListener
{
	public final static  String		  TAG 						= ActivityExceptionPolicyRequest.class.getSimpleName();

	/**
	 * Static and set in onCreate to the latest instance; the pickers, the toasts and the HTTP
	 * callback all use it.
	 */
	private static Context mContext = null;
	private static Resources  mRes = null;

	/**
	 * Static; at most one progress dialog is kept, stopped before a new one starts and on every
	 * HTTP reply.
	 */
	private static ProgressDialog mProgressDlg = null;
	private static String mStartTime = null;			// 시작일. yyyymmddhh
	/**
	 * End of the period, in the same 10-character yyyymmddhh form as mStartTime. The two are
	 * compared as strings, which orders them by time while every part has a fixed width.
	 */
	private static String mEndTime = null;			
	
	/**
	 * Used when sending, to read the request URL from the EnrollmentInfo table.
	 */
	private MntDB mDB = MntDB.getInstance(this);
    boolean mShowActionItems = true;
	private Button mBtnStartTime = null;
	private Button mBtnEndTime = null;
	private TextView mTvStartDate = null;
	private TextView mTvStartTime = null;
	private TextView mTvEndDate = null;
	private TextView mTvEndTime = null;
	private TextView mTvCount = null;
	private EditText mEditContent = null;
	private ImageView mIvBack = null;
	private Button mBtnSend = null;
	
	private String mPathLog = null;
	private String mPathTemp = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		MntLog.writeD(TAG, "[" + TAG + "] create");
		
		// enable Strict Mode
		MntUtil.StrictModeEnableDefaults(this);

		super.onCreate(savedInstanceState);

		mContext = this;
		mRes = this.getResources();
		
		// Must come before setContentView, which fixes the window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exception_policy_request);
		
		// 스택에 등록
		MntUtil.addActivity(this);
		
		// 화면 컨트롤 생성
		if(false == createControl())
			return;
		
		// 화면 초기화
		if(false == initialize())
			return;
	}

	/**
	 * Each time the screen returns, an unenrolled device is sent to ActivityIntro and this screen
	 * finishes.
	 */
	public void onResume()
	{
		MntLog.writeD(TAG, "[" + TAG + "] onResume");
		super.onResume();
				
		// check registration
		if(false == MntUtil.checkEnrollment(this))
		{
			MntUtil.sendToast(this, R.string.toast___not_registation);
			
			Intent intent = new Intent(this, ActivityIntro.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			
			return;
		}
		
		// A zero result only writes a log line; the screen stays usable without a network.
		if(0 == MntDevice.checkNetwork(this))
			MntLog.writeD(TAG, "checkNetwork :" + 0);
	}	

	@Override
	public void onPause()
	{
		MntLog.writeD(TAG, "[" + TAG + "] pause");
		super.onPause();
		
		// 실행 중인 앱이어야 하는데, task manager에 등록되는 것 방지
		MntUtil.avoidTaskManager(this);
	}
	
	@Override
	public void onDestroy()
	{
		MntLog.writeD(TAG, TAG + " destroy");

		mProgressDlg = null;
		mBtnStartTime = null;
		mBtnEndTime = null;
		mEditContent = null;
		mBtnSend = null;
		
		mTvStartDate = null;
		mTvStartTime = null;
		mTvEndDate = null;
		mTvEndTime = null;

		// The times are static and would outlive this instance. They are cleared here so a new
		// instance does not start with times the user never picked on it.
		mStartTime = null;
		mEndTime = null;
		
		super.onDestroy();
	}
	
	/**
	 * Looks up each view once and attaches its listener. The null checks keep a repeated call from
	 * adding a second TextWatcher. Always returns true.
	 */
	private boolean createControl()
	{
		if(mEditContent == null)
		{
			mEditContent = (EditText)findViewById(R.id.etContent);
			mEditContent.addTextChangedListener(m_textWatcherInput);		
		}

		
		if(mBtnStartTime == null)
		{
			mBtnStartTime = (Button)findViewById(R.id.btnStartTime);
			mBtnStartTime.setOnClickListener(btnClick);
		}
		
		if(mBtnEndTime == null)
		{
			mBtnEndTime = (Button)findViewById(R.id.btnEndTime);
			mBtnEndTime.setOnClickListener(btnClick);
		}
		
		if(mBtnSend == null)
		{
			mBtnSend = (Button)findViewById(R.id.btnSend);
			mBtnSend.setOnClickListener(btnClick);		
		}
		
		if(mTvCount == null)
			mTvCount = (TextView)findViewById(R.id.tvCount);
		
		
		if(mIvBack == null)
		{
			mIvBack = (ImageView)findViewById(R.id.ivBack);
			mIvBack.setOnClickListener(this);
		}
		

		if(mTvStartDate == null)
			mTvStartDate = (TextView)findViewById(R.id.tvStartDate);
		
		if(mTvStartTime == null)
			mTvStartTime = (TextView)findViewById(R.id.tvStartTime);
		
		if(mTvEndDate == null)
			mTvEndDate = (TextView)findViewById(R.id.tvEndDate);
		
		if(mTvEndTime == null)
			mTvEndTime = (TextView)findViewById(R.id.tvEndTime);
		
		return true;
	}
	
	/**
	 * Resolves the log and temp directory paths only while they are unset; always returns true.
	 */
	private boolean initialize()
	{
		// 경로 생성
		if(null == mPathLog)
			mPathLog = MntFile.getPath(mContext, "/Aegis/log/");
				
		if(null == mPathTemp)
			mPathTemp = MntFile.getPath(mContext, "/Aegis/temp/");

		return true;
	}
	
	/**
	 * Handles only the back image, which this activity listens to directly; the three buttons go
	 * to btnClick.
	 */
	@Override
	public void onClick(View v)
	{	
		switch(v.getId())
		{
			case R.id.ivBack:
				finish();
				break;
		}
	}
	
	private DatePickerDialog.OnDateSetListener startDateSetListener = new DatePickerDialog.OnDateSetListener()
	{
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{
			// Picker months are zero-based, hence the +1. This yields the 8-character yyyymmdd
			// part, and the hour is appended when the time picker returns.
			mStartTime = String.format("%d%02d%02d", year, monthOfYear + 1, dayOfMonth);
			mBtnStartTime.setText("");
			mTvStartDate.setText(String.format("%d.%02d.%02d", year, monthOfYear + 1, dayOfMonth));
			
			// The hour picker opens at 00:00 in 24-hour form, and only its hour is kept.
			new TimePickerDialog(mContext, startTimeSetListener, 0, 0, true).show();
		}
	};
	
	private TimePickerDialog.OnTimeSetListener startTimeSetListener = new TimePickerDialog.OnTimeSetListener()
	{
		public void onTimeSet(TimePicker view, int hourOfDay, int minute)
		{
			String sTime = String.format("%02d00", hourOfDay);
			
			// Appends the two-digit hour, completing the yyyymmddhh form; for example, hour 9 adds
			// "09". Minutes are dropped.
			mStartTime += String.format("%02d", hourOfDay);
			// The start is accepted when no end is set yet or the end is strictly later. An equal
			// or earlier end rejects it: the date, time and button label are reset, and mStartTime
			// goes back to null.
			if(mEndTime == null || mEndTime.compareTo(mStartTime) > 0)
				mTvStartTime.setText(String.format("%02d : 00", hourOfDay));
			else
			{
				MntUtil.sendToast(mContext, R.string.exception_policy_request_invaild_endtime);
				mBtnStartTime.setText(R.string.exception_policy_set_time);
				mTvStartDate.setText("");
				mTvStartTime.setText("");
				mStartTime  = null;
			}
		}
	};
	
	private DatePickerDialog.OnDateSetListener endDateSetListener = new DatePickerDialog.OnDateSetListener()
	{
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{
			mEndTime = String.format("%d%02d%02d", year, monthOfYear + 1, dayOfMonth);
			mBtnEndTime.setText("");
			mTvEndDate.setText(String.format("%d.%02d.%02d", year, monthOfYear + 1, dayOfMonth));						
			
			new TimePickerDialog(mContext, endTimeSetListener, 0, 0, true).show();
		}
	};
	
	private TimePickerDialog.OnTimeSetListener endTimeSetListener = new TimePickerDialog.OnTimeSetListener()
	{
		public void onTimeSet(TimePicker view, int hourOfDay, int minute)
		{
			String sTime = String.format("%02d00", hourOfDay);
			
			mEndTime += String.format("%02d", hourOfDay);
			// Mirrors the start check: the end must be strictly later than any chosen start,
			// otherwise it is cleared along with its labels.
			if(mStartTime == null || mStartTime.compareTo(mEndTime) < 0)
				mTvEndTime.setText(String.format("%02d  : 00", hourOfDay));
			else
			{
				MntUtil.sendToast(mContext, R.string.exception_policy_request_invaild_starttime);
				mBtnEndTime.setText(R.string.exception_policy_set_time);
				mTvEndDate.setText("");
				mTvEndTime.setText("");
				mEndTime = null;
			}
		}
	};
	
	
	private View.OnClickListener btnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v)
		{
			int button = v.getId();
			
			// Both date pickers open on today's date. Calendar.MONTH is zero-based, matching what
			// DatePickerDialog expects.
			GregorianCalendar today = new GregorianCalendar();  // 현재 날짜/시간 등의 각종 정보 얻기
			int thisYear = today.get(Calendar.YEAR);
			int thisMonth = today.get(Calendar.MONTH);
			int thisDay = today.get(Calendar.DAY_OF_MONTH);
			
			if(R.id.btnStartTime == button)
			{
				new DatePickerDialog(mContext, startDateSetListener, thisYear, thisMonth, thisDay).show();
			}
			else if(R.id.btnEndTime == button)
			{
				new DatePickerDialog(mContext, endDateSetListener, thisYear, thisMonth, thisDay).show();
			}
			else if(R.id.btnSend == button)
			{
				// Check time
				if(mStartTime == null ||
				   mEndTime == null ||
				   mStartTime.compareTo(mEndTime) >= 0)
				{
					// Blocks sending while either time is missing, or while the period is empty or
					// reversed, for example two identical yyyymmddhh values.
					MntUtil.sendToast(mContext, R.string.exception_policy_request_invaild_time);
					return;
				}
					
				// IME 입력창을 닫아준다.
				((InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mEditContent.getWindowToken(), 0);
							
				// 입력한 메시지 내용을 가져온다.
				String sBody = mEditContent.getText().toString();
				// An empty reason stops the send; text made only of spaces still passes.
				if(sBody.isEmpty())
				{
					MntUtil.sendToast(mContext, R.string.main_msg_send___toast_msg_empty);
					return;
				}
				
				// 입력한 메시지를 서버전송포멧에 맞추어준다.
				if(sBody.contains("&"))
					sBody = sBody.replace("&", "&amp;");
				// The "&" replacement above must stay first. Otherwise the "&" inside "&lt;" and
				// "&gt;" would itself be escaped again.
				if(sBody.contains("<"))
					sBody = sBody.replace("<", "&lt;");
				// Example: the reason "a<b>&" becomes "a&amp;lt;b&amp;gt;&amp;amp;", so it can be
				// placed inside the XML body.
				if(sBody.contains(">"))
					sBody = sBody.replace(">", "&gt;");
				
				// 서버에 이행 사유 체크하고 서버에서 이행 사유 보내주는 시간까지 blocking하는 progress dialog
				// progress
				if(mProgressDlg != null)
				{
					// A dialog left over from an earlier send is stopped first, so only one is
					// shown.
					MntUtil.stopProgress(mProgressDlg);
					mProgressDlg = null;
				}
				mProgressDlg = MntUtil.startProgress(mContext, R.string.exception_policy_requesting);
				
				// request
				String sXmlString = MntXml.getXmlRequestExceptionPolicy(mContext, mStartTime, mEndTime, sBody);
				String server_mdm_request = mDB.getValue("EnrollmentInfo", "server_mdm_request", null);
				// 4001 is the command number passed to MntHttp, and the reply is delivered to
				// m_handlerHttp.
				MntHttp.HttpData httpData = new MntHttp.HttpData(4001, server_mdm_request, "POST", sXmlString, m_handlerHttp, null);
				(new MntHttp()).request(httpData);
					
			}
		}

	};	
	
	TextWatcher m_textWatcherInput = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
			
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence sequence, int start, int before, int count) {
			// Shows the current length against a fixed 200, for example "37/200"; the text itself
			// is not cut here.
			mTvCount.setText(sequence.toString().length() + "/" + "200");
		}
	};
	
	// Https result handler
	private Handler m_handlerHttp = new Handler(new IncomingHandlerCallback());

	// callback and class
	private class IncomingHandlerCallback implements Handler.Callback
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			boolean bStartActivity = true;
			String sTask = null;
			String sBody = null;
			int arg1 = msg.arg1;
			MntHttp.ParameterObject object = (MntHttp.ParameterObject)msg.obj;
			
			// The progress dialog is closed first, whatever the outcome.
			MntUtil.stopProgress(mProgressDlg);
			mProgressDlg = null;
			
			sBody = object.m_message;
			sTask = MntHttp.Command.getString(msg.what);
			MntLog.writeI(TAG, "<<<<< RECEIVE HTTP: " + sTask + " / response code: " + arg1);
			MntLog.writeI(TAG, sBody);
						
			String errorcode = MntXml.getElementXmlValue(sBody, "responseCode");
			// A responseCode of 11202 leaves the screen and releases. If an activity of this
			// package is on top, HOME is launched, and then a release intent goes to ServiceAEGIS.
			// Handling continues afterwards: since 11202 is not 1, the failure toast with code
			// 111202 is also shown.
			if("11202".equals(errorcode))
			{
				try 
				{
					String packageName = MntUtil.getTopActivityComponentName(mContext).getPackageName();

			        if (mContext.getPackageName().equals(packageName))
			        {
			            // 현재 켜져 있는 Activity를 종료 후 HOME의 키를 누르는 효과를 내기 위함
			            Intent intent = new Intent();
			            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			            intent.setAction("android.intent.action.MAIN");
			            intent.addCategory("android.intent.category.HOME");
			            
			            startActivity(intent);
					}						
				} catch (Exception e) 
				{
					// A failure while finding the top activity is only logged, so the release
					// below still runs.
					MntLog.writeE(TAG, e);
				}
				// bpcore 해제
				Intent	msgintent = new Intent();
				msgintent.setAction("com.talsara.aegis.AEGIS_ACTION_RELEASE");
				msgintent.putExtra("extra_broadcast_sender", ActivityExceptionPolicyRequest.class.getName());
				ServiceAEGIS.runIntentInService(mContext, msgintent);
			}
			
			// 코드번호 220106. error는 100000 더해서 보기
			boolean bCode = false;
			// errorCode is the code shown to the user. errorcode keeps the raw server value for
			// the log line and is nulled when there is none.
			String errorCode = null;
			// Result
			if(200 != arg1)
			{
				// A non-200 HTTP status becomes the shown code itself, for example 500.
				errorCode = String.valueOf(arg1);
				errorcode = null;
			}
			else
			{
				if(null != sBody)
				{
					errorcode = MntXml.getElementXmlValue(sBody, "responseCode");
					if(null == errorcode)
					{
						// A reply that has no responseCode gets the fixed code 220106.
						errorCode = String.valueOf(220106);
					}
					else
					{
						int res = Integer.valueOf(errorcode);
						if(1 != res) // Check result
						{
							// Server codes other than 1 are offset by 100000; for example, 17013
							// becomes 117013 and picks the duplicate-period toast below.
							int ec = 100000 + Integer.valueOf(errorcode);
							errorCode = String.valueOf(ec);
						}
						else
							bCode = true;
					}
				}
				else
				{
					// A 200 reply with no body gets the code 220599.
					errorCode = String.valueOf(220599);
					errorcode = null;
				}
			}
			// Notify result
			if(true == bCode)
			{
				MntUtil.sendToast(mContext, R.string.exception_policy_request_success);				
			}
			else
			{
				// errorCode is set on every path where bCode is false, so these parses always see
				// a number string.
				if(210009 == Integer.valueOf(errorCode))
				{
					MntUtil.sendToast(mContext, mRes.getString(R.string.enroll___toast_invalid_server_host) + "[" + errorCode + "]");
				}
				// 117011 이행 신청 시간이 잘못된 시간 입니다.
				else if(117011 == Integer.valueOf(errorCode))
				{
					MntUtil.sendToast(mContext, mRes.getString(R.string.exception_policy_request_error_invaild_time));
				}
				// 117012 존재하지 않거나 등록되지 않은 사용자입니다.
				else if(117012 == Integer.valueOf(errorCode))
				{
					MntUtil.sendToast(mContext, mRes.getString(R.string.exception_policy_request_error_unknown_userid));
				}
				// 117013 같은 기간 동안의 이행 신청이 있습니다.
				else if(117013 == Integer.valueOf(errorCode))
				{
					MntUtil.sendToast(mContext, mRes.getString(R.string.exception_policy_request_error_already_have_request_date));
				}
				else
				{
					MntUtil.sendToast(mContext, mRes.getString(R.string.exception_policy_request_failed) + " [" + errorCode + "]");
				}
				MntLog.writeD(TAG, "[" + TAG + "] receiveCommandRequestAPList : fail (" + errorcode + ")");
			}
			
			// Returns true only on success. False lets the Handler fall through to its own
			// handleMessage, which a plain Handler leaves empty.
			bStartActivity = bCode;
			return bStartActivity;
		}
	} 
}
