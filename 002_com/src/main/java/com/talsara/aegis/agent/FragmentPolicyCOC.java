/*
 * Shows the device's current control policy and lets the user ask for the locked or released state
 * to change. The agent policy XML file is read from disk, parsed into a PolicySet, and drawn as
 * six on/off icons, with colours, sticker and button text chosen by whether the set's type is
 * "2100". The state button either sends HTTP command 3001 after a confirm dialog, or runs a
 * location check that compares the device's newest fix with company locations from
 * location_info.xml and, when outside them, applies policy_out.xml and sends command 3002. HTTP
 * results return to m_handlerHttp and server policy fetches return through m_receiver; both update
 * the same static view fields that initView fills. A Timer started from onResume redraws the
 * elapsed-lock counter until onPause stops it.
 */
package com.talsara.aegis.agent;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.constant.LocationInfo;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.lib.LibGDA;
import com.talsara.aegis.mnt.MntApplication;
import com.talsara.aegis.mnt.MntDB;
import com.talsara.aegis.mnt.MntData.Policy;
import com.talsara.aegis.mnt.MntData.PolicySet;
import com.talsara.aegis.mnt.MntDevice;
import com.talsara.aegis.mnt.MntFile;
import com.talsara.aegis.mnt.MntHttp;
import com.talsara.aegis.mnt.MntHttp.HttpData;
import com.talsara.aegis.mnt.MntHttp.ParameterObject;
import com.talsara.aegis.mnt.MntLog;
import com.talsara.aegis.mnt.MntPermission;
import com.talsara.aegis.mnt.MntUtil;
import com.talsara.aegis.mnt.MntXml;
import com.talsara.aegis.service.ServiceAEGIS;
import com.talsara.aegis.service.ServicePolicy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * 정책현황 UI (COC)
 *
 */
public class FragmentPolicyCOC  extends Fragment
{
	/**
	 * Log tag used by every handler, listener and lifecycle method here, including the static
	 * handler that runs with no fragment instance.
	 */
	public static final String TAG = FragmentPolicyCOC.class.getSimpleName();
	


	/**
	 * Context, resources and database are static so the static m_handlerHttp can reach them;
	 * onCreate and onCreateView assign them again, and onDestroy sets mContext to null.
	 */
	private static Context 				mContext 			= null;
	private static Resources 			mRes 				= null;
	private static MntDB 					mDB 				= null;

	// UI
	private static ProgressDialog 		mProgressDlg 		= null;		// progress
	
	/**
	 * Visible while the device is shown as restricted: set visible in onCreateView by default, on
	 * a successful 3001 response and for type 2100, and hidden on a successful 3002 response or
	 * for other types.
	 */
	private static ProgressBar mProgressDeny = null;	// 휴대폰 사용정지	

	
	private static Toolbar 					mToolbar 			= null;  // Toolbar layout
	private static TextView 			mTvTitle 			= null;  // toolbar title

	private static TextView                 mTvVisitedTimeTitle = null; //	출입시간 타이틀
	private static TextView                 mTvVisitedTime      = null; // 출입시간
	private static TextView                 mTvInstallDate      = null; // 설치날짜
	private static TextView                 mTvVersion          = null; // 에이전트 버전

	
	/**
	 * Elapsed-lock counter fields filled by startTimer and refreshTime; mTvSec also serves as the
	 * view whose post() moves timer ticks onto the UI thread.
	 */
	private static TextView                 mTvDay              = null; // 차단일자
	private static TextView                 mTvHour             = null; // 차단시간	
	private static TextView                 mTvMin              = null; // 차단시간
	private static TextView                 mTvSec              = null; // 차단시간
	
	/**
	 * Sticker image swapped by drawPolicy between the block and camera-allow drawables depending
	 * on the policy set type.
	 */
	private static ImageView 	mIvStickerCamera 	= null;
	
	private static ImageView mIvPolicyList = null;
	
	/**
	 * State button whose text tracks the policy state; its click listener is attached in
	 * onCreateView only when the policy list has an allowCamera entry.
	 */
	private static Button mBtnStateDesc = null;
	
	/**
	 * Policy icons switched by drawPolicy: a value of "0" selects the plain drawable and any other
	 * value the matching _off drawable.
	 */
	private static ImageView mIvCamera = null;
	private static ImageView mIvMic = null;
	private static ImageView mIvWifi = null;
	private static ImageView mIvTether = null;
	private static ImageView mIvUsb = null;
	private static ImageView mIvGps = null;
	
	/**
	 * Title and subtitle containers whose backgrounds drawPolicy recolours together with the
	 * toolbar.
	 */
	private static RelativeLayout mRlTitle = null;
	private static RelativeLayout mRlSubTitle = null;
	

	/**
	 * Container of the day/hour/min/sec counter; made visible only for a type 2100 set from the
	 * broadcast receiver.
	 */
	private static LinearLayout mllDelayTime = null;
	
	// FragmentManager
	private static FragmentManager 		mFragmentManager 		= null;
	private static FragmentTransaction 	mFragmentTransaction 	= null;

	/**
	 * Company locations parsed from location_info.xml by mHandlerCheckGPS and read by m_handlerGPS
	 * when it looks for the nearest one.
	 */
	private static ArrayList<LocationInfo> 	mCompanyLocationList = null;
	/**
	 * Only m_handlerGPS assigns this field; requestUpdateLocation registers its listeners through
	 * a local LocationManager instead.
	 */
	private static LocationManager 			mLocationManager 	 = null;		// 위치
	/**
	 * Single slot for the current alert; code that opens a new alert dismisses and clears the
	 * previous one first so only one is tracked.
	 */
	private static AlertDialog 				mAlertDlg 			 = null;		// 알림	

	

	/**
	 * Periodic timer created by startTimer and cancelled by stopTimer; null means no timer is
	 * running.
	 */
	private static Timer m_timer = null;
	
	/**
	 * Epoch milliseconds when the lock started, taken from the device_lock_time value; 0 means no
	 * start time, and refreshTime then draws nothing.
	 */
	public static long mStartTimeValue = 0;
	
	
	// 정책목록
	private static PolicySet 			mPolicySet 			= null;	

	/**
	 * Rebuilt on each mHandlerCheckGPS message from the company locations with their computed
	 * distance and accuracy, then sorted before the first entry is tested.
	 */
	ArrayList< LocationInfo > arrResultLocation = null;

	boolean showActionItems = true;


	/**
	 * Receives MntHttp responses for requests made by this class; only status 200 counts as
	 * success, and each command id then updates views and the locally applied policy file in its
	 * own way.
	 */
	@SuppressLint("HandlerLeak")
	private static Handler m_handlerHttp = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				// 수신 데이터
				ParameterObject pObj	= (ParameterObject) msg.obj; 
				// msg.what carries the command id given to HttpData, arg1 the HTTP status and obj
				// a ParameterObject whose m_message holds the response body.
				String message			= pObj.m_message;				// 응답메시지
				int command		= msg.what;
				int responseCode		= msg.arg1;						// 응답코드

				MntLog.writeI( TAG, "<<<<< RECEIVE HTTP: " + MntHttp.Command.getString( msg.what ) + " / response code: " + responseCode );
				MntLog.writeI( TAG, message );

				// 응답 대기창 OFF
				MntUtil.stopProgressDelay( mProgressDlg, 500);

				boolean result = false;

				// result
				if( 200 == responseCode )
				{
					// Any other status, such as 404 or 500, leaves result false and takes the
					// failure branch below.
					result = true;
				}
				else
				{
					String.valueOf( responseCode );
				}


				if( result )
				{
					// 3002 is the command sent by sendCommandRequestCheckOut; on success the entry
					// time, counter and deny bar are hidden and a gate-out toast is shown.
					if( 3002 == command )
					{
						
						mTvVisitedTimeTitle.setVisibility( View.INVISIBLE );
						mTvVisitedTime.setVisibility( View.INVISIBLE );
						mllDelayTime.setVisibility( View.INVISIBLE );
						
						mProgressDeny.setVisibility( View.INVISIBLE );
						
						MntUtil.sendToast(mContext, R.string.gate_out_desc);

					}
					else if( 3001 == command )
					{
						// 3001 is the command sent from the state button's confirm dialog; on
						// success the deny bar is shown, policy_in.xml is applied again and
						// device_lock_time is set to now so the counter restarts from zero.
						mProgressDeny.setVisibility( View.VISIBLE );
						
						MntUtil.sendToast(mContext, R.string.gate_in_desc);
						

						// 출입 후 정책 백업
						MntUtil.setLocalPolicy( mContext, MntFile.getPath(mContext, "/Aegis/task/" ) + "policy_in.xml" );

						// 잠금시간 설정
						mDB.setValue( "DeviceInfo", "device_lock_time", String.valueOf( System.currentTimeMillis() ) );
					}
					else if( 5001 == command )
					{
						// When Agent.isUsePolicy_INnOUT() is true, the response body is written to
						// policy_in.xml and then applied; when false the response is only logged.
						if ( Agent.isUsePolicy_INnOUT() )
						{
							// 다운받은 정책파일 저장
							MntFile.saveFile( (MntFile.getPath( "/Aegis/task/" ) + "policy_in.xml"), message );	
							
							MntUtil.setLocalPolicy( mContext, MntFile.getPath(mContext, "/Aegis/task/" ) + "policy_in.xml" );
							
						}

					}
					else if( 5002 == command )
					{
						// Same as the 5001 case but for policy_out.xml, which is both saved and
						// applied.
						if ( Agent.isUsePolicy_INnOUT() )
						{
							MntFile.saveFile( (MntFile.getPath( "/Aegis/task/" ) + "policy_out.xml"), message );	
							
							// 백업 정책 설정
							MntUtil.setLocalPolicy( mContext, MntFile.getPath(mContext, "/Aegis/task/" ) + "policy_out.xml" );
							
						}

					}

				}

				else
				{
					// A non-200 status, whatever the command, writes device_info_report_fail as
					// "off" and leaves every view unchanged.
					mDB.setValue( "DeviceInfo", "device_info_report_fail", "off" );

				}

				MntLog.writeD( TAG, "[" + TAG + "] " + MntHttp.Command.getString( command ) + " request result : " + result );
			}
			catch(Exception e)
			{
				MntLog.writeE(TAG, e);
			}
		}
	};

	/**
	 * Closes the refresh spinner; onOptionsItemSelected posts to it with a 1000 ms delay so the
	 * spinner lasts at most about a second even when no broadcast comes back.
	 */
	@SuppressLint("HandlerLeak")
	private static Handler m_handlerProgress = new Handler()
	{
		@Override
		public void handleMessage( Message msg )	
		{
			try
			{

				// m_receiver may already have closed and cleared the spinner, so the null check
				// turns this message into a no-op.
				if( mProgressDlg != null )
				{
					MntUtil.stopProgress( mProgressDlg );
					mProgressDlg = null;
				}

			}
			catch(Exception e)
			{
				MntLog.writeE(TAG, e);
			}
		}
	};

	


	/**
	 * Used by m_receiver to swap in a fresh instance after the first successful policy fetch.
	 */
	public static FragmentPolicyCOC newInstance()
	{
		FragmentPolicyCOC fragment = new FragmentPolicyCOC();
		return fragment;
	}

	/**
	 * Registers m_receiver, then if the agent policy file exists and is not empty, parses it and
	 * starts ServicePolicy with the set; a missing or empty file only logs an error.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		MntLog.writeD( TAG, TAG + " create" );
		super.onCreate(savedInstanceState);
		
		// Needed so onPrepareOptionsMenu and onOptionsItemSelected are called for this fragment.
		setHasOptionsMenu( true );


		try
		{	
			mContext = getContext();

			mRes = mContext.getResources();
			
			mDB = MntDB.getInstance( mContext );

			
			// register broadcast
			IntentFilter filter = new IntentFilter();
			filter.addAction( "com.talsara.aegis.GET_POLICY_LIST_BY_SERVER" );
			// Registered only for the policy-list action and with RECEIVER_NOT_EXPORTED, so it
			// receives that action from this app alone; onDestroy unregisters it.
			ContextCompat.registerReceiver( getContext(), m_receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED );

			
		
			// The path may be null or point to a missing file; both cases skip parsing and the
			// service start.
			String agentPolicyFilePath = Agent.getAgentPolicyFilePath( mContext );

			if( null != agentPolicyFilePath && MntFile.exist( agentPolicyFilePath ) )
			{
				// 출입통제/격리 정책 파일 read
				String policyXml = MntFile.readFile(agentPolicyFilePath);

				// 정책 파일이 있으면
				if( policyXml.length() > 0 )
				{
					// 정책 xml -> 정책set
					mPolicySet = MntXml.getPolicySet( policyXml );						
					
					Intent in = new Intent(mContext, ServicePolicy.class);
					in.putExtra("extra_policy_set", mPolicySet);
					// startForegroundService is used only when both the app's target version and
					// the device are at API 26 or above; otherwise the plain startService call is
					// made.
					if (MntApplication.getVersionCodeTarget(mContext, mContext.getPackageName()) >= 26 && android.os.Build.VERSION.SDK_INT >= 26) 
						mContext.startForegroundService(in);
					else 
						mContext.startService(in); 
				}
				else
				{
					MntLog.writeE(TAG, "policyXml is null");
				}

			}
			else
			{
				MntLog.writeE(TAG, "policy file is not exist");
			}
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
		}

	}

	/**
	 * Handles the server policy-list result: it ignores intents without an action or sender extra,
	 * closes the spinner, and on return code "1" copies the received set and redraws the state
	 * views for its type.
	 */
	private BroadcastReceiver m_receiver = new BroadcastReceiver()	// 브로드캐스트 수신자
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			try
			{
				// 값 없으면 return
				if( (intent.getAction() == null) )
				{
					return;
				}

				// The refresh started in onOptionsItemSelected always sets this extra, so
				// broadcasts from that path pass this check.
				if( intent.getStringExtra( "extra_broadcast_sender" ) == null )
				{
					return;
				}


				// From here on the intent is accepted, so the spinner from the refresh is closed
				// before the result is examined.
				MntLog.writeI( TAG, "<<<<< RECEIVE INTENT: " + intent.getAction() );

				// 응답 대기창 OFF
				if( mProgressDlg != null )
				{
					MntUtil.stopProgress( mProgressDlg );
					mProgressDlg = null;
				}
				// 정책조회
				if( "com.talsara.aegis.GET_POLICY_LIST_BY_SERVER".equals( intent.getAction() ) )
				{
					String message = "";
					String returnCode = intent.getStringExtra( "extra_return_code" );

					// 성공
					if( String.valueOf( 1 ).equals( returnCode ) )
					{
						// policy set
						PolicySet policySetTmp = (PolicySet) intent.getParcelableExtra( "extra_policy_set" );
						// sortPolicy returns a copy with the policies in their received order, or
						// null when the set or its list is null.
						mPolicySet = sortPolicy( policySetTmp );
						
						// The first successful fetch replaces this fragment with a new instance
						// through the host activity, which must be a DrawerFrameActivity, and sets
						// the shared flag so later fetches skip the replacement.
						if(!MntUtil.isFragmentMainCoc ) {
							((DrawerFrameActivity)getActivity()).replaceFragment(FragmentPolicyCOC.newInstance());
							
							MntUtil.isFragmentMainCoc = true;
						}

						// Type 2100 shows the entry time, counter and deny bar and the
						// secure-state button text; every other type hides them and shows the
						// request-policy text.
						if( "2100".equals( mPolicySet.m_type ) )
						{
							
							mTvVisitedTimeTitle.setVisibility( View.VISIBLE );
							mTvVisitedTime.setVisibility( View.VISIBLE );
							mllDelayTime.setVisibility( View.VISIBLE );
							mProgressDeny.setVisibility( View.VISIBLE );
							
							mBtnStateDesc.setText( R.string.request_gps_value_secure_coc );
							
							// device_lock_time is written only while it still holds the default
							// "0", so a lock already in progress keeps its original start time.
							if( mDB.getValue( "DeviceInfo", "device_lock_time", "0").equals( "0") )
							{
								mDB.setValue( "DeviceInfo", "device_lock_time", String.valueOf( System.currentTimeMillis() ) );
							}
							// Cancelling first keeps a single Timer; calling startTimer alone
							// would leave the previous Timer running next to the new one.
							stopTimer();
							startTimer();
			
						}
						else
						{
							mTvVisitedTimeTitle.setVisibility( View.INVISIBLE );
							mTvVisitedTime.setVisibility( View.INVISIBLE );
							mllDelayTime.setVisibility( View.INVISIBLE );
							mProgressDeny.setVisibility( View.INVISIBLE );
							
							mBtnStateDesc.setText( R.string.policy_request_secure_policy_coc );
	
			
						}	
						
						
						// The set name is kept as the result message, and an empty or null name is
						// replaced by the fetch-failure string below.
						message = mPolicySet.m_name;
					}
					else
					{
						MntLog.writeE( TAG, "[" + TAG + "] AEGIS_ACTION_GET_POLICY_LIST_BY_SERVER - returnCode not success (" + returnCode + ")" );

					}


					if( (message == null) || message.equals( "" ) )
					{
						message = getResources().getString( R.string.popup___policy_request_fail );
						MntLog.writeE( TAG, "message is null" );
					}
					
					// drawPolicy re-reads and parses the policy file on disk, so the icons follow
					// the file rather than the set carried by the broadcast.
					drawPolicy();
				}
				else if( "com.talsara.aegis.AEGIS_ACTION_REPORT_DEVICE_INFO_RESULT".equals( intent.getAction() ) )
				{

				}


			}
			catch(Exception e)
			{
				MntLog.writeE(TAG, e);
			}

		}
	};


	/**
	 * Inflates the layout, binds views through initView, then reads the policy file to set the
	 * state button; when the file is missing or empty the deny bar stays visible and the button
	 * has no click listener.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.fragment_policy_coc_new, container, false);


		try
		{	
			mContext = getContext();

			mRes = mContext.getResources();

			
			mDB = MntDB.getInstance( mContext );						// database

			mFragmentManager 		= getActivity().getSupportFragmentManager();						// fragmentManager 생성
			mFragmentTransaction 	= mFragmentManager.beginTransaction();			

			initView(rootView);
			
			// Shown by default; the allowCamera value read below can hide it again.
			mProgressDeny.setVisibility( View.VISIBLE );
			

			// Same file and checks as in onCreate, read again here because the views only exist
			// after initView.
			String agentPolicyFilePath = Agent.getAgentPolicyFilePath(mContext);

			if( null != agentPolicyFilePath && MntFile.exist( agentPolicyFilePath ) )
			{
				// 출입통제/격리 정책 파일 read
				String policyXml = MntFile.readFile(agentPolicyFilePath);

				// 정책 파일이 있으면
				if( policyXml.length() > 0 )
				{
					// 정책 xml -> 정책set
					mPolicySet = MntXml.getPolicySet( policyXml );	
					
					
					// The parsed set is replaced by its copy; a null list makes the copy null, and
					// the loop below then throws into the catch.
					mPolicySet = sortPolicy( mPolicySet );
					
				

					// 정책set에서 정책 리스트 재그리기
					for( Policy p : mPolicySet.m_policyList )
					{
						// Only the allowCamera entry drives the button; if the list held it twice,
						// the second listener and text would replace the first.
						if( "allowCamera".equals( p.m_key ) )
						{
							mBtnStateDesc.setOnClickListener(new Button.OnClickListener() {
								
	
								@Override
								public void onClick(View v)
								{
									// 현재 타입이 출입이면 격리정책 호출
									MntDB db = MntDB.getInstance( mContext );		
									// The set type is read from the database at click time with
									// "2200" as default, so an unset value takes the
									// confirm-dialog path that sends command 3001.
									String policyType = db.getValue( "PolicyInfo", "policy_set_type", "2200" );
									if( "2200".equals( policyType ) )
									{
										// When LibGDA.isActivateGDA reports false, a device-admin
										// toast is shown and no dialog or request follows.
										if( false == LibGDA.isActivateGDA( mContext ) )
										{
											MntUtil.sendToast( mContext, R.string.device_admin___released );
											return;
										}

										new AlertDialog.Builder( getContext(), R.style.Theme_alert )
										.setTitle( R.string.coc_common_all_func_deny )
										.setMessage( R.string.secure_policy_request_comment_coc )
										.setCancelable( false )
										.setPositiveButton( R.string.common___ok, new DialogInterface.OnClickListener()
										{
											@Override
											public void onClick(DialogInterface dialog, int which)
											{
												try
												{
													// A result of 0 only shows a network toast; the
													// request is still built and sent after it.
													int networkInfo = MntDevice.checkNetwork( mContext );

													if( 0 == networkInfo )
													{
														MntUtil.sendToast( mContext, R.string.toast___check_network );
													}
													
													String policyPath = MntFile.getPath( mContext, "/Aegis/task/" ) + "policy_in.xml";
													// policy_in.xml is applied locally before the
													// request, and its policy id from the same file is
													// placed in the URL.
													MntUtil.setLocalPolicy( mContext, policyPath );
													
													String policyUId = MntUtil.getPolicyId(policyPath);
													
													// A null URL ends the click with a failure toast
													// before any HTTP request is made.
													String url = MntUtil.getGateURL( getContext(), "1", 6, "", policyUId);
													

													if( null == url )
													{
														MntUtil.sendToast( getContext(), R.string.secure_policy_request_comment_fail_coc );
														return;
													}

													// The response comes back to m_handlerHttp under
													// command id 3001.
													HttpData 		httpData 	= new HttpData( 3001, url, "GET", null, m_handlerHttp, null );
													MntHttp mntHttp 		= new MntHttp();
													mntHttp.request( httpData );

												
												}
												catch(Exception e)
												{
													MntLog.writeE( TAG, e );

												}

											}
										} )
										.setNegativeButton( R.string.common___cancel, null )
										.show();
									}
									else
									{
										// For any other type the service is asked for a fresh
										// location first, then requestCheckOut runs its
										// permission, provider and consent checks.
										Intent intent = new Intent();
										intent.setAction( "com.talsara.aegis.AEGIS_ACTION_REQUEST_LOCATION" );
										ServiceAEGIS.runIntentInService( mContext, intent );			// request location
										requestCheckOut();

									}
							

								}
							} );
								
							
							// For example an allowCamera value of "0" shows the deny bar and a
							// button text built from the branch name and the camera-deny
							// description, while "1" hides the bar.
							if( "0".equals( p.m_value ) )
							{
								mProgressDeny.setVisibility( View.VISIBLE );

								mBtnStateDesc.setText( mRes.getString( Agent.getAgentBranchName() ) + " " + mRes.getString( R.string.policy_camera_deny_desc ) );
							}
							else
							{
								mProgressDeny.setVisibility( View.INVISIBLE );
								mBtnStateDesc.setText( R.string.policy_request_secure_policy_coc );
							}

						}
					}

				}
			}

		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
		}
		
		
		
		return rootView;
	}
	
	/**
	 * Toolbar and title come from the host activity's layout, and every other view from the
	 * inflated rootView; an unknown id leaves a null field that later calls run into and that
	 * their catch blocks log.
	 */
	private void initView(View rootView)
	{
		try
		{

			
			// getActivity() must be non-null here, which holds while onCreateView runs on an
			// attached fragment.
			mToolbar 				= (Toolbar) getActivity().findViewById(R.id.toolbar);
			mTvTitle 				= (TextView) getActivity().findViewById(R.id.tvTitle);
			
			mProgressDeny 		= (ProgressBar) rootView.findViewById( R.id.pdProgress );		
			
			mRlTitle = (RelativeLayout) rootView.findViewById( R.id.rlTitle );	
			
			mRlSubTitle = (RelativeLayout) rootView.findViewById( R.id.rlSubTitle );	
			
			
			mllDelayTime = (LinearLayout) rootView.findViewById( R.id.llDelayTime );	
			
			mTvVisitedTimeTitle = (TextView) rootView.findViewById( R.id.tvCheckInTimeTitle );	
			mTvVisitedTime = (TextView) rootView.findViewById( R.id.tvCheckInTim );	
			
			
			mIvStickerCamera = (ImageView) rootView.findViewById( R.id.ivCameraSticker );	
							
			mIvCamera = (ImageView) rootView.findViewById( R.id.ivCamera );	
			mIvMic = (ImageView) rootView.findViewById( R.id.ivMic );	
			mIvWifi = (ImageView) rootView.findViewById( R.id.ivWifi );	
			mIvTether = (ImageView) rootView.findViewById( R.id.ivTether );	
			mIvUsb = (ImageView) rootView.findViewById( R.id.ivUsb );	
			mIvGps = (ImageView) rootView.findViewById( R.id.ivGps );	

			mTvDay = (TextView) rootView.findViewById( R.id.tvDay );		
			mTvHour = (TextView) rootView.findViewById( R.id.tvHour );	
			mTvMin = (TextView) rootView.findViewById( R.id.tvMin );	
			mTvSec = (TextView) rootView.findViewById( R.id.tvSec );				
			
			mBtnStateDesc = (Button) rootView.findViewById( R.id.btnState );	
			
	
			mTvInstallDate 			= (TextView) rootView.findViewById( R.id.tvInstallDate );
		
			mTvVersion 			= (TextView) rootView.findViewById( R.id.tvAgentVersion );
	

		}
		catch(NullPointerException e)
		{
			MntLog.writeE(TAG, e);

		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
		}

	}

	/**
	 * Fills the toolbar, version and install date, then draws the policy icons; it returns true on
	 * every path, including after a caught exception.
	 */
	private boolean initialize()
	{
		try
		{

			// actionbar init			
			mToolbar.setTitle( "" );

			// Only the version view is null-checked; a null title or install-date view throws, is
			// logged, and skips the drawPolicy call below.
			if( mTvVersion != null )
			{
				mTvVersion.setText( "V" + MntApplication.getVersionName(mContext, mContext.getPackageName() ) );
			}

			// toolbar
			mTvTitle.setText(R.string.toolbar_title_main_coc);

			// 설치날짜
			mTvInstallDate.setText( MntApplication.getAppFirstInstallTime(mContext, mContext.getPackageName()) );
			
						
			// Runs last so the icons and colours are set after the static header texts.
			drawPolicy();
		
			

		}
		catch(NullPointerException e)
		{
			MntLog.writeE(TAG, e);

		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);

		}

		return true;
	}
	
	/**
	 * Re-reads the policy file, copies the parsed set, sets each of six icons from its key, then
	 * picks colours by set type; a key absent from the list leaves its icon unchanged.
	 */
	private void drawPolicy()
	{
		try
		{
			
			String agentPolicyFilePath = Agent.getAgentPolicyFilePath( mContext );

			// A null path or missing file returns before any view is touched.
			if( (!(null != agentPolicyFilePath)) || ( !( MntFile.exist( agentPolicyFilePath )) ))
			{
				MntLog.writeE(TAG, "policy file is not exist");
				return;

			}
			
			// 출입통제/격리 정책 파일 read
			String policyXml = MntFile.readFile(agentPolicyFilePath);

			// 정책 파일이 비어 있으면
			if( policyXml.length() <= 0  )
			{
				// An empty file also returns early, leaving the previous icons and colours in
				// place.
				MntLog.writeE(TAG, "policyXml is null");
				
				return;
			}

			
				
			// 정책 xml -> 정책set
			mPolicySet = MntXml.getPolicySet( policyXml );						
			
			mPolicySet = sortPolicy( mPolicySet );

			
			MntDB.getInstance( mContext ).getValue( "PolicyInfo", "policy_set_type", "2200" );
			
			
			// Each key is tested separately, so for example allowWIFI "0" selects img_policy_wifi
			// and allowWIFI "1" selects img_policy_wifi_off; keys other than these six are
			// ignored.
			for( Policy p : mPolicySet.m_policyList )
			{
				if( "allowCamera".equals( p.m_key ) )
				{
					if( "0".equals( p.m_value ) )
					{
						mIvCamera.setImageResource(R.drawable.img_policy_camera );	
						
					}
					else
					{
						mIvCamera.setImageResource(R.drawable.img_policy_camera_off );	
						
											
					}							

				}
				if( "allowMicrophone".equals( p.m_key ) )
				{
					if( "0".equals( p.m_value ) )
					{
						mIvMic.setImageResource(R.drawable.img_policy_mic );	
					}
					else
					{
						mIvMic.setImageResource(R.drawable.img_policy_mic_off );	
					}							

				}
				if( "allowWIFI".equals( p.m_key ) )
				{
					if( "0".equals( p.m_value ) )
					{
						mIvWifi.setImageResource(R.drawable.img_policy_wifi );	
					}
					else
					{
						mIvWifi.setImageResource(R.drawable.img_policy_wifi_off );	
					}							

				}
				if( "allowTethering".equals( p.m_key ) )
				{
					if( "0".equals( p.m_value ) )
					{
						mIvTether.setImageResource(R.drawable.img_policy_tether );	
					}
					else
					{
						mIvTether.setImageResource(R.drawable.img_policy_tether_off );	
					}							

				}
				if( "allowUSB".equals( p.m_key ) )
				{
					if( "0".equals( p.m_value ) )
					{
						mIvUsb.setImageResource(R.drawable.img_policy_usb );	
					}
					else
					{
						mIvUsb.setImageResource(R.drawable.img_policy_usb_off );	
					}							

				}
				if( "allowGPS".equals( p.m_key ) )
				{
					if( "0".equals( p.m_value ) )
					{
						mIvGps.setImageResource(R.drawable.img_policy_gps );	
					}
					else
					{
						mIvGps.setImageResource(R.drawable.img_policy_gps_off );	
					}							

				}

			}
						
			// Type 2100 uses the employee background, the block sticker and the allow button
			// style; any other type, including null, uses the red unlock background, the
			// camera-allow sticker and the deny button style.
			if( "2100".equals( mPolicySet.m_type ) )			
			{
				// Lollipop 미만
				if( Build.VERSION.SDK_INT < 21 )
				{
					// Below API 21 the drawables come from Resources.getDrawable without a theme;
					// from API 21 on the same resources are loaded through
					// ContextCompat.getDrawable.
					mToolbar.setBackground( getResources().getDrawable( R.color.common_coc_background_employee ) );
					mRlTitle.setBackground( getResources().getDrawable( R.color.common_coc_background_employee ) );
					mRlSubTitle.setBackground( getResources().getDrawable( R.drawable.img_bg_user_officer_sub ) );
					mIvStickerCamera.setImageDrawable( getResources().getDrawable( R.drawable.img_policy_state_addition_block ) );
					mBtnStateDesc.setBackground( getResources().getDrawable( R.drawable.style_common_btn_main_allow_coc ) );
							

						
				}
				else
				{
					// Same resources as the branch above, loaded with the context's theme.
					mToolbar.setBackground( ContextCompat.getDrawable( mContext, R.color.common_coc_background_employee ) );
					mRlTitle.setBackground( ContextCompat.getDrawable( mContext, R.color.common_coc_background_employee ) );
					mRlSubTitle.setBackground( ContextCompat.getDrawable( mContext, R.drawable.img_bg_user_officer_sub ) );
					mIvStickerCamera.setImageDrawable( ContextCompat.getDrawable( mContext, R.drawable.img_policy_state_addition_block ) );
					mBtnStateDesc.setBackground( ContextCompat.getDrawable( mContext, R.drawable.style_common_btn_main_allow_coc ) );
							
				}
				
			}
			else
			{
				// Lollipop 미만
				if( Build.VERSION.SDK_INT < 21 )
				{
					mToolbar.setBackground( getResources().getDrawable( R.color.common_coc_background_unlock_red ) );
					mRlTitle.setBackground( getResources().getDrawable( R.color.common_coc_background_unlock_red ) );
					mRlSubTitle.setBackground( getResources().getDrawable( R.drawable.img_bg_user_out_sub ) );
					mIvStickerCamera.setImageDrawable( getResources().getDrawable( R.drawable.img_policy_state_camera_allow ) );
					mBtnStateDesc.setBackground( getResources().getDrawable( R.drawable.style_common_btn_main_deny_coc ) );
							
				}
				else
				{
					mToolbar.setBackground( ContextCompat.getDrawable( mContext, R.color.common_coc_background_unlock_red ) );
					mRlTitle.setBackground( ContextCompat.getDrawable( mContext, R.color.common_coc_background_unlock_red ) );
					mRlSubTitle.setBackground( ContextCompat.getDrawable( mContext, R.drawable.img_bg_user_out_sub ) );
					mIvStickerCamera.setImageDrawable( ContextCompat.getDrawable( mContext, R.drawable.img_policy_state_camera_allow ) );
					mBtnStateDesc.setBackground( ContextCompat.getDrawable( mContext, R.drawable.style_common_btn_main_deny_coc ) );
							
				}
			}
			
			
			
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);

		}

	}
	
	// 출입요청
	private void requestCheckOut()
	{
		try
		{
			// A missing network only shows a toast; the remaining checks still run.
			int networkInfo = MntDevice.checkNetwork( mContext );

			if( 0 == networkInfo )
			{
				MntUtil.sendToast( mContext, R.string.toast___check_network );
			}

			
			// Without an active device admin the method stops here after a toast.
			if( false == LibGDA.isActivateGDA( mContext ) )
			{
				MntUtil.sendToast( mContext, R.string.device_admin___released );
				return;
			}

			
			// checkPermission returns the location permissions still missing; an empty array means
			// all are granted.
			String[] requestPermissions = MntPermission.checkPermission( mContext, Agent.PERMISSION_ARRAY_LOCATION );

			if( requestPermissions.length > 0 )
			{
				// When permissions are missing they are requested and the method ends without a
				// dialog, so the user has to press the button again after granting them.
				MntPermission.requestPermission( (Activity) mContext, requestPermissions );
			}

			else
			{
				// Path of the company location file, deleted below when the user cancels the
				// consent dialog.
				String locationInfoUidPath = MntFile.getPath(mContext, "/Aegis/task/location_info.xml");

				LocationManager locationManager = (LocationManager) mContext.getSystemService( Context.LOCATION_SERVICE );

				// gps off
				if( !locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ) &&  false == locationManager.isProviderEnabled( LocationManager.NETWORK_PROVIDER ) )
				{
					// The dialog asking to enable location opens only when both the GPS and
					// network providers are off; either one being on goes to the consent dialog.
					if( mAlertDlg != null )
					{
						mAlertDlg.dismiss();
						mAlertDlg = null;
					}

					// OK opens the system location settings and the dialog is not cancelable, so
					// the user must pick one of the two buttons.
					mAlertDlg = new AlertDialog.Builder( mContext, R.style.Theme_alert )
					.setCancelable( false )
					.setMessage( R.string.request_gps_value_release_need_gps_on_coc )
					.setPositiveButton( R.string.common___ok, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							MntUtil.startActivityLocationSetting( mContext );
							
						}
					} )
					.setNegativeButton( R.string.common___cancel, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							try
							{
								if( mAlertDlg != null )
								{
									mAlertDlg.dismiss();
									mAlertDlg = null;
								}

							}
							catch(Exception e)
							{
								MntLog.writeE(TAG, e);

							}
						}
					} )
					.show();
				}

				// gps on
				else
				{
					if( mAlertDlg != null )
					{
						mAlertDlg.dismiss();
						mAlertDlg = null;
					}

					// The consent dialog text is built from two string resources joined without a
					// separator.
					mAlertDlg = new AlertDialog.Builder(mContext, R.style.Theme_alert )
					.setCancelable( false )
					.setMessage( mRes.getString( R.string.request_gps_value_release_request_comment_coc_1 )
						+ mRes.getString( R.string.request_gps_value_release_request_comment_coc_2 ) )
					.setPositiveButton( R.string.request_gps_value_release_agree_coc, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick( DialogInterface dialog, int which )
						{
							try
							{
								// gps on
								requestUpdateLocation();
							}
							catch(Exception e)
							{
								// 응답 대기창 OFF
								if( mProgressDlg != null )
								{
									MntUtil.stopProgress( mProgressDlg );
									mProgressDlg = null;
								}

								MntLog.writeE(TAG, e);

								MntUtil.sendToast( mContext, mRes.getString( R.string.request_gps_value_release_gps_unuseful ) );

								if( mAlertDlg != null )
								{
									mAlertDlg.dismiss();
									mAlertDlg = null;
								}

							}
						}
					} )
					.setNegativeButton( R.string.common___cancel, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							try
							{
								// 응답 대기창 OFF
								if( mProgressDlg != null )
								{
									MntUtil.stopProgress( mProgressDlg );
									mProgressDlg = null;
								}

								if( mAlertDlg != null )
								{
									mAlertDlg.dismiss();
									mAlertDlg = null;
								}

								// Removing the file means a later mHandlerCheckGPS run finds no
								// company locations and shows the no-data dialog until the file is
								// written again.
								MntFile.delete( locationInfoUidPath );


							}
							catch(Exception e)
							{
								MntLog.writeE(TAG, e);

							}
						}
				} )
				.show();
			}

		}
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);

		}
	}
	
	/**
	 * Starts a location attempt: it opens a cancellable spinner, registers listeners on the
	 * available providers, and schedules checks on mHandlerCheckGPS at 3000 and 4500 ms plus a
	 * final evaluation on m_handlerGPS at 10000 ms.
	 */
	private void requestUpdateLocation()
	{
		try
		{
			// 응답 대기창 
			if( mProgressDlg != null )
			{
				MntUtil.stopProgress( mProgressDlg );
				mProgressDlg = null;
			}

			// Cancelling this spinner sends a message to mHandlerProgressCancel, which removes the
			// pending checks and listeners.
			mProgressDlg = MntUtil.startProgress( mContext, mRes.getString( R.string.request_gps_value_release_gps_receiving ), mHandlerProgressCancel );


			// update gps
			LocationManager locationManager = (LocationManager) mContext.getSystemService( Context.LOCATION_SERVICE );
			// Listeners are registered only when GPS or network is enabled; the delayed checks
			// below are scheduled either way.
			if( locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ) || locationManager.isProviderEnabled( LocationManager.NETWORK_PROVIDER ) )
			{
				// Without either location permission the method returns here, after the spinner is
				// shown and before any check is scheduled.
				if( ContextCompat.checkSelfPermission( mContext, Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED 
						&&
					ContextCompat.checkSelfPermission( mContext, Manifest.permission.ACCESS_COARSE_LOCATION ) != PackageManager.PERMISSION_GRANTED)
				{
					return;
				}

				// Each provider gets its own listener with 0 ms and 0 m minimums, asking for
				// updates as often as the provider produces them.
				List< String > providerList = locationManager.getAllProviders();
				for( String provider : providerList )
				{
					if( LocationManager.PASSIVE_PROVIDER.equals( provider ) )
					{
						locationManager.requestLocationUpdates( provider, 0, 0, m_listenerLocationPassive );
					}
					else if( LocationManager.GPS_PROVIDER.equals( provider ) )
					{
						locationManager.requestLocationUpdates( provider, 0, 0, m_listenerLocationGPS );
					}
					else if( LocationManager.NETWORK_PROVIDER.equals( provider ) )
					{
						locationManager.requestLocationUpdates( provider, 0, 0, m_ListenerlocationNetwork );
					}
				}

			}

			// m_handlerGPS treats every what other than 1 as the final evaluation, so 1002 fires
			// that evaluation 10 s later unless mHandlerProgressCancel removes it first.
			Message sMessage 	= new Message();
			sMessage.obj		= mContext;
			sMessage.what		= 1002;

			m_handlerGPS.sendMessageDelayed( sMessage, 10000 );

			Message message1 		= new Message();
			message1.obj			= mContext;
			message1.what			= 1011;

			Message message2 		= new Message();
			message2.obj			= mContext;
			message2.what			= 1012;

			// Both checks run the same code; the first one that finds the device in range cancels
			// the other and the 10 s evaluation.
			mHandlerCheckGPS.sendMessageDelayed( message1, 3000 );
			mHandlerCheckGPS.sendMessageDelayed( message2, 4500 );


		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);

		}
	}
	
	/**
	 * Posted to the UI thread by timeTask, because the counter views may only be changed there.
	 */
	Runnable m_display_run = new Runnable()
    {
        public void run()
        {
            try
            {
            	refreshTime(mStartTimeValue);
            }
            catch(NullPointerException e)
            {
                MntLog.writeE(TAG, e);
            }
            catch(Exception e)
            {
                MntLog.writeE(TAG, e);

            }
        }
    };
    
    /**
     * Runs on the Timer's own thread, so it only posts m_display_run through mTvSec; once
     * onDestroy has cleared mTvSec, ticks do nothing.
     */
    class timeTask extends TimerTask
    {
        @Override
        public void run()
        {
            try
            {
                // mTvSec is read from the timer thread while onDestroy may clear it, so the null
                // test and the catch both guard this call.
                if(mTvSec != null )
                {
                    mTvSec.post( m_display_run );
                }
            }
            catch(NullPointerException e)
            {
                MntLog.writeE(TAG, e);
            }
            catch(Exception e)
            {
                MntLog.writeE(TAG, e);
            }
        }
    }
	/**
	 * The three listeners only log; the positions used later come from MntUtil.getLocations, not
	 * from these callbacks.
	 */
	private static  LocationListener	m_listenerLocationPassive = new LocationListener()
	{
		@Override
		public void onLocationChanged(Location location)
		{
			Log.d( TAG, "Passive onLocationChanged" );
		}

		@Override
		public void onProviderDisabled(String provider)
		{
			Log.d( TAG, "Passive onProviderDisabled" );
		}

		@Override
		public void onProviderEnabled(String provider)
		{
			Log.d( TAG, "Passive onProviderEnabled" );
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras)
		{
			Log.d( TAG, "Passive onStatusChanged" );
		}
	};

	private static  LocationListener	m_listenerLocationGPS		= new LocationListener()
	{
		@Override
		public void onLocationChanged(Location location)
		{
			Log.d( TAG, "gps onLocationChanged" );
		}

		@Override
		public void onProviderDisabled(String provider)
		{
			Log.d( TAG, "gps onProviderDisabled" );
		}

		@Override
		public void onProviderEnabled(String provider)
		{
			Log.d( TAG, "gps onProviderEnabled" );
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras)
		{
			Log.d( TAG, "gps onStatusChanged" );
		}
	};

	private static  LocationListener	m_ListenerlocationNetwork	= new LocationListener()
	{
		@Override
		public void onLocationChanged(Location location)
		{
			Log.d( TAG, "network onLocationChanged" );
		}

		@Override
		public void onProviderDisabled(String provider)
		{
			Log.d( TAG, "network onProviderDisabled" );
		}

		@Override
		public void onProviderEnabled(String provider)
		{
			Log.d( TAG, "network onProviderEnabled" );
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras)
		{
			Log.d( TAG, "network onStatusChanged" );
		}
	};

	// 위치 수신 취소 시 프로그래스바 OFF 및 위치 요청 해제
		@SuppressLint("HandlerLeak")
	private Handler mHandlerProgressCancel = new Handler()
	{
		// Closes the spinner, removes pending what 1002, 0 and 1 on m_handlerGPS and 1011 and 1012
		// on mHandlerCheckGPS, and unregisters the listeners, so no delayed check runs after a
		// cancel; mHandlerCheckGPS also sends message 0 here itself.
		@Override
		public void handleMessage(Message msg)
		{
			try
			{

				if( mProgressDlg != null )
				{
					MntUtil.stopProgress( mProgressDlg );
					mProgressDlg = null;
				}

				// hasMessages is tested first, but removeMessages on an absent what would also do
				// nothing.
				if( m_handlerGPS.hasMessages( 1002 ) )
				{
					m_handlerGPS.removeMessages( 1002 );
				}

				if( m_handlerGPS.hasMessages( 0 ) )
				{
					m_handlerGPS.removeMessages( 0 );
				}

				if( m_handlerGPS.hasMessages( 1 ) )
				{
					m_handlerGPS.removeMessages( 1 );
				}

				if( mHandlerCheckGPS.hasMessages( 1011 ) )
				{
					mHandlerCheckGPS.removeMessages( 1011 );
				}

				if( mHandlerCheckGPS.hasMessages( 1012 ) )
				{
					mHandlerCheckGPS.removeMessages( 1012 );
				}


				// Only listeners registered through mLocationManager are removed here; that field
				// is null until m_handlerGPS has run.
				if( mLocationManager != null )
				{
					mLocationManager.removeUpdates( m_listenerLocationPassive );
					mLocationManager.removeUpdates( m_ListenerlocationNetwork );
					mLocationManager.removeUpdates( m_listenerLocationGPS );
				}


			}
			catch(Exception e)
			{
				MntLog.writeE(TAG, e);

			}
		}
	};

	/**
	 * Drives the timed location evaluation: what 1 re-registers listeners and schedules what 0
	 * after 5 s, and every other what runs the final check against the company locations.
	 */
	@SuppressLint("HandlerLeak")
	private Handler m_handlerGPS = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				// what 1 drops the current manager and its listeners before asking for updates
				// again from every provider.
				if(msg.what == 1)		// 위치 업데이트 재요청
				{
					if( mLocationManager != null )
					{
						mLocationManager.removeUpdates( m_listenerLocationPassive );
						mLocationManager.removeUpdates( m_ListenerlocationNetwork );
						mLocationManager.removeUpdates( m_listenerLocationGPS );
						mLocationManager = null;
					}
					// A fresh LocationManager is fetched each time, so the removal above and the
					// registration below use the same field.
					mLocationManager = (LocationManager) mContext.getSystemService( Context.LOCATION_SERVICE );

					if( mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
							|| mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
					{
						if( ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED 
								&&
							ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION ) != PackageManager.PERMISSION_GRANTED)
						{
							return;
						}

						List< String > providerList = mLocationManager.getAllProviders();
						for( String provider : providerList )
						{
							if( LocationManager.PASSIVE_PROVIDER.equals( provider ) )
							{
								mLocationManager.requestLocationUpdates( provider, 0, 0, m_listenerLocationPassive );
							}
							else if( LocationManager.GPS_PROVIDER.equals( provider ) )
							{
								mLocationManager.requestLocationUpdates( provider, 0, 0, m_listenerLocationGPS );
							}
							else if( LocationManager.NETWORK_PROVIDER.equals( provider ) )
							{
								mLocationManager.requestLocationUpdates( provider, 0, 0, m_ListenerlocationNetwork );
							}
						}

					}

					// The next message is what 1 - 1 = 0, which takes the evaluation branch below
					// after 5000 ms.
					m_handlerGPS.sendEmptyMessageDelayed( (msg.what - 1), 5000 );


				}
				else		// 수신된 위치 확인
				{
					// 응답 대기창 
					if( mProgressDlg != null )
					{
						// The evaluation closes the spinner first, so every outcome below starts
						// without it.
						MntUtil.stopProgress( mProgressDlg );
						mProgressDlg = null;
					}

					if( mLocationManager == null )
					{
						mLocationManager = (LocationManager) mContext.getSystemService( Context.LOCATION_SERVICE );
					}
					// Listeners are removed before reading positions, so no further updates are
					// requested after this evaluation.
					mLocationManager.removeUpdates( m_listenerLocationPassive );
					mLocationManager.removeUpdates( m_ListenerlocationNetwork );
					mLocationManager.removeUpdates( m_listenerLocationGPS );

					// GPS 좌표 받기
					ArrayList< Location > locations = MntUtil.getLocations( mContext );

					// No fixes at all shows a dialog with retry, which calls requestUpdateLocation
					// again, a settings button and cancel.
					if( (locations == null) || (locations.size() <= 0) )		// 좌표 없는 경우
					{
						MntLog.writeD(TAG, "getLocations >> Current location is null");

						if(mAlertDlg != null )
						{
							mAlertDlg.dismiss();
							mAlertDlg = null;
						}

						mAlertDlg = new AlertDialog.Builder( mContext, R.style.Theme_alert )
						.setMessage( R.string.request_location_fail_invaild )
						.setPositiveButton( R.string.common___retry, new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								requestUpdateLocation();
							}
						} )
						.setNeutralButton( R.string.common___setting, new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								MntUtil.startActivityLocationSetting( mContext );
							}
						} )
						.setNegativeButton( R.string.common___cancel, null )
						.show();

					}
					else		// 좌표 존재
					{
						// Set when any one fix comes from a mock provider.
						boolean mockProvider = false;

						// current gps 좌표 확인
						for( Location list : locations )
						{
							MntLog.writeI(TAG, "Current Location ( Provider : " + list.getProvider() + " / latitude : " + list.getLatitude()	 + " / longitude : " + list.getLongitude() + 
									" / Accurancy : " + list.getAccuracy() + " / Time : " + MntUtil.getTime( list.getTime() ) + " )");

							// A single mock fix among several real ones is enough to refuse the
							// whole request.
							if( list.isFromMockProvider() )
							{
								mockProvider = true;
							}
						}

						// mock 위치 차단
						if(mockProvider) 
						{
							MntLog.writeD(TAG, "MockProvider >> invalid location data" );

							if(mAlertDlg != null )
							{
								mAlertDlg.dismiss();
								mAlertDlg = null;
							}

							mAlertDlg = new AlertDialog.Builder( mContext, R.style.Theme_alert )
							.setMessage( R.string.request_gps_value_release_request_unable_mock ) // GPS 가짜로 요청할 수 없습니다.
							.setPositiveButton( R.string.common___ok, null )
							.show();

							return;
						}

						// 자기위치 최근값 찾기
						Location locationCurrent = null;											

						// Keeps the fix with the largest getTime and skips null entries; for
						// example times 1000, 3000 and 2000 leave the 3000 fix.
						for( Location list : locations )
						{
							if( list == null )
							{
								continue;
							}
							if( locationCurrent == null )
							{
								locationCurrent = list;
							}

							if( locationCurrent == null || locationCurrent.getTime() < list.getTime() )
							{
								locationCurrent = list;
							}
						}

						// 좌표 최신것만 하나 가져와 유효성을 검사함
						if( (System.currentTimeMillis() - locationCurrent.getTime()) > MntUtil.VALIABLE_LOCATION_TIME )
						{
							// The newest fix is too old when now minus its time exceeds
							// MntUtil.VALIABLE_LOCATION_TIME; the user gets an invalid-time dialog
							// and nothing is sent.
							MntLog.writeD( TAG, "Location time is invaild - " + MntUtil.getTime( locationCurrent.getTime() ) );

							if(mAlertDlg != null )
							{
								mAlertDlg.dismiss();
								mAlertDlg = null;
							}

							mAlertDlg = new AlertDialog.Builder( mContext, R.style.Theme_alert )
							.setMessage( R.string.request_location_fail_invaild_time )
							.setPositiveButton( R.string.common___ok, null )
							.show();

							return;
						}

						// 좌표 비교변수
						Location devLocation = null;
						// A distance of 0 marks "nothing chosen yet", so the loop keeps the
						// smallest positive distance; for example 150, 80 and 200 m leave 80 m
						// with that entry's name and radius.
						float distanceMinTmp = 0;
						String distanceName = null;
						LocationInfo li_tmp = null;

						// 기업 좌표와 비교
						for( LocationInfo list : mCompanyLocationList )
						{                                             
							devLocation = new Location( list.getName() );             
							devLocation.setLatitude( Double.valueOf( list.getLatitude() ) );      
							devLocation.setLongitude( Double.valueOf( list.getLongitude() ) );   
							devLocation.setAccuracy( list.getAccuracy() );

							// distanceTo returns metres between the newest fix and the company
							// point.
							float distanceTmp = locationCurrent.distanceTo( devLocation );       // 등록된 좌표와 현재 좌표 비교

							// 가까운 좌표 찾기
							if( distanceMinTmp == 0 || distanceMinTmp > distanceTmp )
							{
								distanceMinTmp = distanceTmp;
								distanceName = list.getName();
								li_tmp = list;
							}
						}
						MntLog.writeI(TAG, "Min Distance name : " + distanceName + " / " + distanceMinTmp + "m / " + locationCurrent.getAccuracy() + "m" );
						// 좌표 범위 체크
						boolean isOutRange = false;

						// Network and other providers use the same test: the device is out of
						// range when the nearest distance exceeds accuracy plus radius, for
						// example 180 m > 30 + 100 but not 120 m.
						if( LocationManager.NETWORK_PROVIDER.equals(locationCurrent.getProvider()))
						{
							if( !( distanceMinTmp > (locationCurrent.getAccuracy() + Integer.valueOf(li_tmp.getRadius() )) ) )
							{
								MntLog.writeD(TAG, "Current Location Accuracy is faraway" );
							}
							else
							{
								isOutRange = true;
							}
						}
						else
						{
							if( !( distanceMinTmp > ( locationCurrent.getAccuracy() + Integer.valueOf(li_tmp.getRadius()) ) ) )
							{
								MntLog.writeD(TAG, "Current Location Accuracy is faraway" );
							}
							else
							{
								isOutRange = true;
							}
						}


						// 기업좌표 범위 내
						if(!isOutRange) 
						{
							// Inside the range the request is not sent; the dialog offers a retry
							// that starts a new location attempt.
							MntLog.writeD(TAG, devLocation.getProvider() + " distance to current Location - " + distanceMinTmp + "m" );


							if(mAlertDlg != null )
							{
								mAlertDlg.dismiss();
								mAlertDlg = null;
							}

							String message = mContext.getResources().getString(R.string.request_gps_value_release_in_area_comment_coc );
							
							mAlertDlg = new AlertDialog.Builder( mContext, R.style.Theme_alert )
							.setMessage(message)
							.setPositiveButton(R.string.common___retry, new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									try
									{
										// requestUpdateLocation closes this spinner and opens its
										// own at once, so only that second spinner remains.
										mProgressDlg = MntUtil.startProgress( mContext, mRes.getString( R.string.request_gps_value_release_gps_receiving ), mHandlerProgressCancel );

										requestUpdateLocation();        		    							 
									}
									catch(NullPointerException e)
									{
										// 응답 대기창 OFF
										if( mProgressDlg != null )
										{
											MntUtil.stopProgress( mProgressDlg );
											mProgressDlg = null;
										}

										MntLog.writeE(TAG, e);

										MntUtil.sendToast( mContext, R.string.request_gps_value_release_gps_unuseful );

									}

									catch(Exception e)
									{
										// 응답 대기창 OFF
										if( mProgressDlg != null )
										{
											MntUtil.stopProgress( mProgressDlg );
											mProgressDlg = null;
										}

										MntLog.writeE(TAG, e);

										MntUtil.sendToast( mContext, R.string.request_gps_value_release_gps_unuseful );

									}
								}
							} )
							.setNegativeButton( R.string.common___cancel, new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									if(mAlertDlg != null )
									{
										mAlertDlg.dismiss();
										mAlertDlg = null;
									}
								}
							} )
							.show();

						}
						// 기업좌표 범위 외
						else
						{
							
							// Out of range: policy_out.xml is applied locally first, then the 3002
							// request carries the nearest location name whether or not the file
							// exists.
							String agentPolicyPathOut = MntFile.getPath( mContext, "/Aegis/task/" ) + "policy_out.xml";							
							MntUtil.setLocalPolicy( mContext, MntFile.getPath(mContext, "/Aegis/task/" ) + "policy_out.xml" );
							
							
				
							if( null != agentPolicyPathOut && MntFile.exist( agentPolicyPathOut ) )
							{
								// 출입정책 로컬에서 셋 파일 얻기
								String agentPolicyOutXml = MntFile.readFile(agentPolicyPathOut);

								PolicySet policySetTmp = MntXml.getPolicySet( agentPolicyOutXml );			// 정책 xml -> 정책set
								// The request is sent from both branches; only the file read
								// differs.
								sendCommandRequestCheckOut( distanceName );
							}
							// 정책파일이 없으면
							else
							{
								sendCommandRequestCheckOut( distanceName );
							}

							// The company location file is deleted after the request, so the next
							// attempt needs it written again.
							MntFile.delete( MntFile.getPath(mContext, "/Aegis/task/location_info.xml") );	// 현재 위치 삭제

						}

				
					}
				}

			}
			catch(Exception e)
			{
				// Any exception in the evaluation shows an unable-to-request toast and closes the
				// spinner.
				MntLog.writeE(TAG, e);
				MntLog.writeE(TAG, mRes.getString( R.string.request_gps_value_release_request_unable_coc ) );
				MntUtil.sendToast( mContext, R.string.request_gps_value_release_request_unable_coc );

				// 응답 대기창 OFF
				MntUtil.stopProgress( mProgressDlg );
				mProgressDlg = null;

			}
		}
	};
	
	/**
	 * Early range check run at 3 s and 4.5 s: it loads company locations, measures from the first
	 * fix to each, sorts, and tests the first entry; in range ends the attempt with a retry
	 * dialog, out of range only logs and lets the next check or the 10 s evaluation decide.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandlerCheckGPS = new Handler()
	{
		@Override
		public void handleMessage(Message msg )
		{
			Context context = null;

			try
			{
				context = (Context) msg.obj;
				
				arrResultLocation = new ArrayList< LocationInfo >();
				// The list is cleared on every message, so the condition below holds and
				// location_info.xml is parsed again each time.
				mCompanyLocationList = null;

				// 위치 정보 얻기
				if( (mCompanyLocationList == null) || (mCompanyLocationList.size() == 0) )
				{
					// A missing file leaves the list null, which leads to the no-data dialog
					// below.
					String locationInfoPath = MntFile.getPath(mContext, "/Aegis/task/location_info.xml" );
					// 위치파일 없는 경우 거절
					if( MntFile.exist( locationInfoPath ) )
					{
						mCompanyLocationList = MntXml.getLocation( MntFile.readFile( locationInfoPath ) );
					}

					// An absent file and a file with no entries are treated the same: the file is
					// deleted, a no-data dialog opens, and this message ends.
					if( (mCompanyLocationList == null) || (mCompanyLocationList.size() == 0) ) // 파일 없는 경우
					{
						MntFile.delete( locationInfoPath );
						if(mAlertDlg != null )
						{
							mAlertDlg.dismiss();
							mAlertDlg = null;
						}

						mAlertDlg = new AlertDialog.Builder( mContext, R.style.Theme_alert )
						.setCancelable( false )
						.setMessage( R.string.request_gps_value_release_gps_data_null )
						.setPositiveButton( R.string.common___ok, new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								if(mAlertDlg != null )
								{
									mAlertDlg.dismiss();
									mAlertDlg = null;
								}
							}
						} )
						.setNegativeButton( R.string.common___cancel,  new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								if(mAlertDlg != null )
								{
									mAlertDlg.dismiss();
									mAlertDlg = null;
								}
							}
						} )
						.show();
						return;
					}
				}

				// Fixes are read through the message's context, the one requestUpdateLocation put
				// in msg.obj.
				ArrayList< Location > locations = MntUtil.getLocations( context );

				// 좌표는 기기상황에 따라 null 일때가 있다.
				if( (locations == null) || (locations.isEmpty()) )
				{
					
					// No fix yet: the whole attempt is cancelled, including the 10 s evaluation,
					// and a retry dialog opens.
					mHandlerProgressCancel.sendEmptyMessage( 0 );
	
					if( mHandlerCheckGPS.hasMessages( 1011 ) )
					{
						mHandlerCheckGPS.removeMessages( 1011 );
					}

					if( mHandlerCheckGPS.hasMessages( 1012 ) )
					{
						mHandlerCheckGPS.removeMessages( 1012 );
					}
					
					MntLog.writeD(TAG, "getLocations >> Current location is null");

					if(mAlertDlg != null )
					{
						mAlertDlg.dismiss();
						mAlertDlg = null;
					}

					mAlertDlg = new AlertDialog.Builder( mContext, R.style.Theme_alert )
					.setMessage( R.string.request_location_fail_invaild )
					.setPositiveButton( R.string.common___retry, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							requestUpdateLocation();
						}
					} )
					.setNeutralButton( R.string.common___setting, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							MntUtil.startActivityLocationSetting( mContext );
						}
					} )
					.setNegativeButton( R.string.common___cancel, null )
					.show();

					return;
				}


				// 좌표 비교변수
				Location devLocation = null;

				// 기업 좌표와 비교
				for( LocationInfo list : mCompanyLocationList )
				{                                             
					// Each company point is built from its stored coordinates, which are parsed
					// from strings with Double.valueOf.
					devLocation = new Location( list.getName() );             
					devLocation.setLatitude( Double.valueOf( list.getLatitude() ) );      
					devLocation.setLongitude( Double.valueOf( list.getLongitude() ) );   
					// The accuracy of the first fix in the list is used here, not that of the
					// newest fix chosen in m_handlerGPS.
					devLocation.setAccuracy( locations.get(0).getAccuracy() );

					// Distance is truncated to whole metres, for example 123.9 becomes 123.
					list.setDistance( (int)locations.get(0).distanceTo( devLocation ) );  // float 를 int 형으로 형변환

					list.setAccurancy( locations.get(0).getAccuracy() );

					arrResultLocation.add( list );                        // 값 넣기
				}

				// Order comes from FragmentRequestOutPolicy.DescendingObj, and whichever entry it
				// puts first is the one tested below.
				FragmentRequestOutPolicy.DescendingObj desc = new FragmentRequestOutPolicy.DescendingObj();     // 배열 정렬
				Collections.sort( arrResultLocation, desc );


				int count = arrResultLocation.size();					// 리스트 개수 

				if( count > 10 )
				{
					count = 10;
				}


				boolean isRequire	= false;			// 범위여부 확인	
				// In range when distance < radius + accuracy; for example 90 m with radius 100 and
				// accuracy 20 gives 90 < 120, so isRequire is false.
				isRequire 			= ( arrResultLocation.get( 0 ).getDistance() < arrResultLocation.get( 0 ).getRadius() + arrResultLocation.get(0).getAccuracy()) ? false : true;

				// Out of range here only logs; the later check or the m_handlerGPS evaluation may
				// still send the request.
				if(isRequire) // 기업좌표 범위외
				{
					try
					{
						MntLog.writeD( TAG, "isOutRange" );
					}
					catch(NullPointerException e)
					{
						MntLog.writeE(TAG, e);
					}
					catch(Exception e)
					{
						MntLog.writeE(TAG, e);
					}

				}
				else // 기업좌표 범위 진입
				{	
					String message;
					
					MntLog.writeD( TAG, "inRange" );
					
					// Message 0 to mHandlerProgressCancel removes the 10 s evaluation and the
					// listeners, so no 3002 request follows this in-range result.
					mHandlerProgressCancel.sendEmptyMessage( 0 );
	
					if( mHandlerCheckGPS.hasMessages( 1011 ) )
					{
						mHandlerCheckGPS.removeMessages( 1011 );
					}

					if( mHandlerCheckGPS.hasMessages( 1012 ) )
					{
						mHandlerCheckGPS.removeMessages( 1012 );
					}

					// 응답 대기창 OFF
					if( mProgressDlg != null )
					{
						MntUtil.stopProgress( mProgressDlg );
						mProgressDlg = null;
					}
					
					MntLog.writeD( TAG, devLocation.getProvider() + " distance to current Location - " + arrResultLocation.get( 0 ).getDistance() + "m" );

					// The company location file is removed here too, so a retry has to obtain it
					// again.
					MntFile.delete( MntFile.getPath(mContext, "/Aegis/task/location_info.xml") );	// 현재 위치 삭제
					
					message = mContext.getResources().getString(R.string.request_gps_value_release_in_area_comment_coc );
					
					// This dialog is not stored in mAlertDlg, so later alerts do not dismiss it.
					new AlertDialog.Builder( mContext, R.style.Theme_alert )
					.setMessage(message)
					.setCancelable( false )
					.setPositiveButton( R.string.common___retry, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							try
							{
								mProgressDlg = MntUtil.startProgress( mContext, mRes.getString( R.string.request_gps_value_release_gps_receiving ), mHandlerProgressCancel );

								requestUpdateLocation();        		    							 
							}
							catch(NullPointerException e)
							{
								// 응답 대기창 OFF
								if( mProgressDlg != null )
								{
									MntUtil.stopProgress( mProgressDlg );
									mProgressDlg = null;
								}

								MntLog.writeE(TAG, e);

								MntUtil.sendToast( mContext, R.string.request_gps_value_release_gps_unuseful );

							}

							catch(Exception e)
							{
								// 응답 대기창 OFF
								if( mProgressDlg != null )
								{
									MntUtil.stopProgress( mProgressDlg );
									mProgressDlg = null;
								}

								MntLog.writeE(TAG, e);

								MntUtil.sendToast( mContext, R.string.request_gps_value_release_gps_unuseful );

							}

						}
					} )
					.setNegativeButton( R.string.common___cancel, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{


						}
					} )
					.show();            


				}


			}
			catch(NullPointerException e)
			{
				// The context from msg.obj is used for the error string here.
				MntLog.writeE(TAG, e);
				MntLog.writeE( TAG, context.getResources().getString(R.string.request_gps_value_release_request_unable_coc ) );
			}
			catch(Exception e)
			{
				MntLog.writeE(TAG, e);
				MntLog.writeE( TAG, context.getResources().getString( R.string.request_gps_value_release_request_unable_coc ) );
			}
		}
	};
	
	// 정책set 복사
	private PolicySet sortPolicy(PolicySet a_policySet)
	{
		// Builds a new PolicySet with the header fields copied and each Policy reference appended
		// in the original order; the Policy objects are shared with the input, not duplicated.
		PolicySet policySet = new PolicySet();
		
		// A null input returns null before anything is copied.
		if( a_policySet == null )
		{
			return null;
		}
		
		try
		{
			// 정책 set
			policySet.m_id	= a_policySet.m_id;
			policySet.m_name		= a_policySet.m_name;
			policySet.m_commandId	= a_policySet.m_commandId;
			policySet.m_taskId		= a_policySet.m_taskId;
			policySet.m_sender		= a_policySet.m_sender;
			policySet.m_time		= a_policySet.m_time;
			policySet.m_type		= a_policySet.m_type;
			
			// A null policy list also returns null, discarding the header fields already copied.
			if( a_policySet.m_policyList == null )
			{	
				return null;
			}			
			
			for( int i = 0; i < a_policySet.m_policyList.size(); i++ )
			{
				Policy p = a_policySet.m_policyList.get(i);
				// Appends to the list the new PolicySet already holds.
				policySet.m_policyList.add(p);
			}				

		
			
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
		}
	
		return policySet;
	}
	
    /**
     * Draws elapsed time since the start value as days and zero-padded hours, minutes and seconds;
     * for example 93,784,000 ms gives 93784 s, shown as 1 day, 02:03:04.
     */
    private void refreshTime( long a_startTimeValue )
    {
    	// A start of 0 means no lock time, so nothing is drawn.
    	if( a_startTimeValue == 0 ) return;
    		
        try
        {
            long curTime = System.currentTimeMillis();
            curTime		-= a_startTimeValue;


            // Integer division truncates, so 1,999 ms still shows 00 seconds.
            int seconds		= (int)(curTime / 1000);
            int min			= seconds / 60;
            int hour		= min / 60;
            int day			= hour / 24;

            seconds	= seconds % 60;
            min		= min % 60;
            hour	= hour % 24;


            // The entry time text is the start value passed through MntUtil.localToGMT and
            // formatted by MntUtil.getTime_Coc.
            String date = MntUtil.getTime_Coc( MntUtil.localToGMT( a_startTimeValue ) );
            mTvVisitedTime.setText( date );

            mTvDay.setText( String.format( "%d", day ) );
            mTvHour.setText( String.format( "%02d", hour ) );
            mTvMin.setText( String.format( "%02d", min ) );
            mTvSec.setText( String.format( "%02d", seconds ) );	            
            
        }
        catch(NullPointerException e)
        {
            MntLog.writeE(TAG, e);
        }
        catch(Exception e)
        {
            MntLog.writeE(TAG, e);
        }
        
    }	

    /**
     * Draws the counter once at once from the stored lock time, keeps that time in
     * mStartTimeValue, and starts a Timer that keeps redrawing through timeTask.
     */
    public void startTimer()
	{
    	try
    	{
			// The default "0" is returned when no lock time is stored.
			String sStartTime = mDB.getValue( "DeviceInfo", "device_lock_time", "0");

			// A stored "0" passes this check; mStartTimeValue then becomes 0 and refreshTime skips
			// later ticks.
			if( null == sStartTime || 0 == sStartTime.length() ) return;

			int seconds		= (int)((System.currentTimeMillis() - Long.valueOf( sStartTime )) / 1000 );
			
			int min			= seconds / 60;
		    int hour		= min / 60;
		    int day			= hour / 24;

		    seconds = seconds % 60;
		    min		= min % 60;
		    hour	= hour % 24;
		    
		    mTvDay.setText( String.format( "%d", day ) );
			mTvHour.setText( String.format( "%02d", hour ) );
			mTvMin.setText( String.format( "%02d", min ) );
			mTvSec.setText( String.format( "%02d", seconds ) );	
			
			mTvVisitedTime.setText( MntUtil.getTime_Coc( MntUtil.localToGMT( Long.valueOf( sStartTime ) ) ) );

        	// Read by m_display_run on every tick.
        	mStartTimeValue = Long.valueOf( sStartTime );
			
			m_timer = new Timer();
			// First tick after 1000 ms, then every 200 ms, so the seconds field lags the clock by
			// at most about 200 ms.
			m_timer.schedule( new timeTask(), 1000, 200 );
		}
        
    	catch(NullPointerException e)
        {
            MntLog.writeE(TAG, e);
        }
        catch(Exception e)
        {
            MntLog.writeE(TAG, e);
        }
			

	}
    
    /**
     * Cancels and drops the Timer so the next startTimer creates a new one; with no Timer it does
     * nothing.
     */
    public void stopTimer()
	{
    	try
    	{
			if( m_timer != null )
			{
				// purge removes cancelled tasks from the queue, and cancel then stops the Timer's
				// thread after any task currently running.
				m_timer.purge();
				m_timer.cancel();

				m_timer = null;

			}
			
    	}
    	catch(NullPointerException e)
        {
            MntLog.writeE(TAG, e);
        }
        catch(Exception e)
        {
            MntLog.writeE(TAG, e);
        }
	}
    
	/**
	 * Sends the 3002 gate request using the policy id from policy_out.xml and shows a spinner that
	 * m_handlerHttp closes when the response arrives.
	 */
	private void sendCommandRequestCheckOut( String a_locationId )
	{
		try
		{
			
			String urlOut = "";
			
			// The policy id comes from policy_out.xml, which m_handlerGPS applied just before
			// calling this method.
			String policyPath = MntFile.getPath( mContext, "/Aegis/task/" ) + "policy_out.xml";
			String policyUId = MntUtil.getPolicyId(policyPath);
			
			urlOut =  MntUtil.getGateURL( mContext, "2", 2, "", policyUId);
			 

			// 응답 대기창 
			if( mProgressDlg != null )
			{
				MntUtil.stopProgress( mProgressDlg );
				mProgressDlg = null;
			}

			// Any earlier spinner is closed above so only this one remains open.
			mProgressDlg = MntUtil.startProgress( mContext, R.string.request_gps_value_release_requesting_coc );

			// The response comes back to m_handlerHttp under command id 3001's counterpart 3002.
			HttpData httpDataInfo 	= new HttpData( 3002, urlOut, "GET", null, m_handlerHttp, null );
			MntHttp mntHttp 		= new MntHttp();
			mntHttp.request( httpDataInfo );

		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, "sendRequestGateOut() failed" );
			MntLog.writeE(TAG, e);

		}
	}

	public void showActionItems( boolean showActionItems )
	{
		this.showActionItems = showActionItems;
	}
	
	
	/**
	 * When views are bound and the policy file exists and is not empty, it sets the deny bar and
	 * button text from the set, then starts the timer and runs initialize; a missing or empty file
	 * returns before both.
	 */
	@Override
	public void onResume()
	{

		MntLog.writeD( TAG, TAG + " resume" );
		super.onResume();
		
		try
		{			
			String agentPolicyFilePath = Agent.getAgentPolicyFilePath( mContext );
			
			
			
			// mBtnStateDesc is null before onCreateView and after onDestroy, so nothing is drawn
			// then.
			if( mBtnStateDesc != null )
			{
				if( (!(null != agentPolicyFilePath)) || ( !( MntFile.exist( agentPolicyFilePath )) ))
				{
					MntLog.writeE(TAG, "policy file is not exist");
					return;

				}
				
				// 출입통제/격리 정책 파일 read
				String policyXml = MntFile.readFile(agentPolicyFilePath);

				// 정책 파일이 비어 있으면
				if( policyXml.length() <= 0  )
				{
					MntLog.writeE(TAG, "policyXml is null");
					
					return;
				}
				

				// 정책 xml -> 정책set
				mPolicySet = MntXml.getPolicySet( policyXml );						
				
				for( Policy p : mPolicySet.m_policyList )
				{	
					if( "allowCamera".equals( p.m_key ) )
					{
						if( "0".equals( p.m_value ) )
						{
							// With allowCamera "0" the bar is forced visible only for the GATE and
							// STORE agent types; for other types it keeps its current visibility.
							if( Agent.AGENT_POLICY_TYPE_GATE == Agent.getAgentPolicyType() ||
									Agent.AGENT_POLICY_TYPE_STORE == Agent.getAgentPolicyType() )
							{
								mProgressDeny.setVisibility( View.VISIBLE );
							}
							
							
						}
						else
						{
							mProgressDeny.setVisibility( View.INVISIBLE );
						}
					}
				}

				if( "2100".equals( mPolicySet.m_type ) )			
				{
					mProgressDeny.setVisibility( View.VISIBLE );
					// The second setText replaces this one, so the button shows
					// request_gps_value_secure_coc.
					mBtnStateDesc.setText( R.string.request_gps_value_release );
					
					mBtnStateDesc.setText( R.string.request_gps_value_secure_coc );
					
				}
				else
				{
					mTvVisitedTimeTitle.setVisibility( View.INVISIBLE );
					mTvVisitedTime.setVisibility( View.INVISIBLE );
					mllDelayTime.setVisibility( View.INVISIBLE );
					mProgressDeny.setVisibility( View.INVISIBLE );
					
					mBtnStateDesc.setText( R.string.policy_request_secure_policy_coc );
					
				}	
				
				// The timer starts for every type; for non-2100 sets the counter views are hidden
				// but still updated.
				startTimer();

				// initialize calls drawPolicy, which re-reads the file for the icons and colours.
				initialize();			

			}

		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);

		}
		
	}

	/**
	 * Stops the Timer so no ticks run while the fragment is not visible; onResume starts it again.
	 */
	@Override
	public void onPause()
	{
		MntLog.writeD( TAG, TAG + " pause" );
		super.onPause();

		try
		{
			stopTimer();
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
		}

	}

	/**
	 * Unregisters the receiver, clears the static view fields so late handler messages find nulls
	 * and land in their catch blocks, closes the spinner and resets the timer state.
	 */
	@Override
	public void onDestroy()
	{
		MntLog.writeD( TAG, TAG + " destroy" );
		super.onDestroy();

		try
		{			
			// mContext is cleared before the receiver is unregistered, so the next line uses the
			// fragment's own getContext().
			mContext = null;
			
			// getContext() still returns the host here because the fragment stays attached through
			// onDestroy.
			getContext().unregisterReceiver( m_receiver );
			
			mTvTitle = null;
			
			mRlTitle = null;
			mRlSubTitle = null;
			
			mllDelayTime = null;
			mIvStickerCamera = null;

			mIvPolicyList = null;
			
			mTvVisitedTime = null;
			mTvVisitedTimeTitle = null;
						
			mTvInstallDate = null;	
			mTvVersion = null; // 에이전트 버전

			
			mTvDay = null; // 차단일자
			mTvHour = null; // 차단시간	
			mTvMin = null; // 차단시간
			mTvSec = null; // 차단시간
			
			mBtnStateDesc = null;
			mProgressDeny = null;
			
			// 응답 대기창 OFF
			if( mProgressDlg != null )
			{
				MntUtil.stopProgress( mProgressDlg );
				mProgressDlg = null;
			}
			
			// onPause runs before onDestroy and has already cancelled the Timer, so only the
			// reference and start time are reset here.
			m_timer = null;
			mStartTimeValue = 0;
			

		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
		}

	}

	/**
	 * Shows the refresh-policy action and hides every other action item for this screen.
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu)
	{
		super.onPrepareOptionsMenu(menu);
		try
		{
			// findItem returns null for an id the menu lacks; the resulting exception is logged
			// and the items after it keep their visibility.
			menu.findItem( R.id.action_refresh_policy ).setVisible( true );
			menu.findItem( R.id.action_refresh_policy_list ).setVisible( false );
			menu.findItem( R.id.action_request_check_in ).setVisible( false );
			menu.findItem( R.id.action_request_check_out ).setVisible( false );
			menu.findItem( R.id.action_refresh_exception ).setVisible( false );
			menu.findItem( R.id.action_refresh_qrcode ).setVisible( false );
			menu.findItem( R.id.action_refresh_qrcode_mdm_release ).setVisible( false );
			menu.findItem( R.id.action_refresh_msg_history ).setVisible( false );
			menu.findItem( R.id.action_request_exception_policy ).setVisible( false );
			menu.findItem( R.id.action_refresh_app_store ).setVisible( false );
			menu.findItem( R.id.action_refresh_in_out_list ).setVisible( false );
		}
		catch(NullPointerException e)
		{
			MntLog.writeE(TAG, e);
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);

		}
	}
	
	/**
	 * Handles only the refresh-policy action: it opens a spinner, asks the service for the policy
	 * list and tasks, and schedules the spinner's closing after 1 s.
	 */
	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		try
		{
			int id = item.getItemId();


			// 정책 새로고침
			if( id == R.id.action_refresh_policy )
			{
				// 응답 대기창 
				if( mProgressDlg != null )
				{
					MntUtil.stopProgress( mProgressDlg );
					mProgressDlg = null;
				}

				// Passing false to startProgress here, unlike the cancellable spinner in
				// requestUpdateLocation.
				mProgressDlg = MntUtil.startProgress( getContext(), R.string.popup___policy_check, false );

										
				Intent intent = new Intent();
				intent.setAction( "com.talsara.aegis.GET_POLICY_LIST_BY_SERVER" );
				// The sender extra names FragmentPolicy, not this class; m_receiver only checks
				// that the extra is present.
				intent.putExtra( "extra_broadcast_sender", FragmentPolicy.class.getName() );		// 돌아올 곳 설정
				ServiceAEGIS.runIntentInService( getContext(), intent );
				
				
				// task
				Intent timeIntent = new Intent();
				timeIntent.setAction( "com.talsara.aegis.GET_TASK_BY_SERVER" );
				ServiceAEGIS.runIntentInService( getContext(), timeIntent );
				
				

				// m_receiver closes the spinner earlier if the result arrives first; this message
				// then finds it null.
				m_handlerProgress.sendEmptyMessageDelayed( 0, 1000 );

				
			} 

		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);

		}
		// The result of the superclass is returned for every item, including the refresh action
		// handled above.
		return super.onOptionsItemSelected( item );

	}
	

}
