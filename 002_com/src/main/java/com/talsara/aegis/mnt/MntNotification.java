/*
 * Builds and posts the agent's status-bar notifications on a worker thread. A caller constructs an
 * instance with an ID, texts, icon, optional intent and a numeric type code, then starts the
 * thread; run() picks one branch per type code, builds the tap action, icons and flags, and posts
 * under the given ID. All instances share one static NotificationManager and one cached
 * low-importance channel, and the manager is always set before the channel is created. Some
 * branches post a delayed Handler message that later cancels a notification, and admin-message
 * types also open an on-screen message service or a lock-screen activity. Static helpers build the
 * ongoing policy-status notification for API 27+, test whether an ID is active, and cancel one or
 * all notifications.
 */
package com.talsara.aegis.mnt;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;

import com.talsara.aegis.agent.ActivityAccessibilityDesc;
import com.talsara.aegis.agent.ActivityIntro;
import com.talsara.aegis.agent.ActivityMsgLockScreen;
import com.talsara.aegis.agent.ActivityPermission;
import com.talsara.aegis.agent.ActivityPolicyApplication;
import com.talsara.aegis.agent.FragmentPolicy;
import com.talsara.aegis.agent.FragmentPreferenceMsgHistory;
import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.lib.LibGDA;
import com.talsara.aegis.service.ServiceActivityMsg;

/**
 * 노티피케이션
 */
public class MntNotification extends Thread
{
	private static final String TAG = MntNotification.class.getSimpleName();
	
	/**
	 * Shared by every instance and the static helpers. Each constructor overwrites it, and
	 * createNotiChannel and the delayed-cancel handler read it, so it must be assigned before
	 * either runs.
	 */
	private static NotificationManager m_notificationManager = null;
	/**
	 * Cached channel, created at most once per process. It stays null when the target SDK or the
	 * device is below 26, so later constructors repeat the cheap version check.
	 */
	private static NotificationChannel m_notificationChannel = null;
	
	private Context m_context = null;
	
	/**
	 * Notification ID passed to notify and cancel. Posting again with the same ID replaces the
	 * earlier notification.
	 */
	private int m_id = 0;
	private String m_title = null;
	private String m_content = null;
	private String m_ticker = null;
	private int m_icon = 0;
	private Bitmap m_largeIcon = null;
	private Intent m_intent = null;
	/**
	 * Type code that run() matches against its fixed list of codes (1000, 1002, 7001, ...). Any
	 * other value posts nothing.
	 */
	private int m_type = 0;
	private String m_appMntType = null;
	/**
	 * Only the first constructor sets this. It gates the 10-second delayed cancel in the 1102,
	 * 1100 and 1101 branches.
	 */
	private boolean m_autoCancel = false;
	
	private MntDB m_db = null;
	
	// 지연 메시지의 what 값을 ID로 하는 Notification 취소
	private static Handler m_handlerStopNotiReceiveNewPolicy = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// The delayed messages use a type code as what, so the ID cancelled is the type value.
			// For example, 1001 sent with a 10000 ms delay removes the notification with ID 1001
			// ten seconds later. The Handler is created during class initialisation and runs on
			// the looper of the thread that first loads this class.
			m_notificationManager.cancel(msg.what);
		}
	};
	
	// 지연 메시지의 what 값을 ID로 하는 Notification 취소
	private static Handler m_handlerStopNotiViolationMessage = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			m_notificationManager.cancel(msg.what);
		}
	};
	
	/**
	 * Only stores values and prepares the manager and channel. Nothing is shown until start() runs
	 * run() on the new thread. The ticker defaults to the content text, and this is the only
	 * constructor that takes autoCancel.
	 */
	public MntNotification(Context context, int id, String titile, String content, int icon, Intent intent, int type, boolean autoCancel)
	{
		m_context = context;
		
		m_id = id;
		m_title = titile;
		m_content = content;
		m_ticker = content;
		m_icon = icon;
		m_intent = intent;
		m_type = type;
		m_autoCancel = autoCancel;
		
		// Assigned before createNotiChannel because that method registers the channel through this
		// static field.
		m_notificationManager = (NotificationManager)m_context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		m_db = MntDB.getInstance(m_context);
		
		// Skipped once a channel exists, so later instances reuse it instead of registering again.
		if(m_notificationChannel == null)
		{
			createNotiChannel(context);
		}
	}
	
	/**
	 * Same as the first constructor, but m_autoCancel keeps its default false. The 1102, 1100 and
	 * 1101 branches therefore never schedule their delayed cancel for instances built this way.
	 */
	public MntNotification(Context context, int id, String titile, String content, int icon, Intent intent, int type)
	{
		m_context = context;
		
		m_id = id;
		m_title = titile;
		m_content = content;
		m_ticker = content;
		m_icon = icon;
		m_intent = intent;
		m_type = type;
		
		m_notificationManager = (NotificationManager)m_context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		m_db = MntDB.getInstance(m_context);
		
		if(m_notificationChannel == null)
		{
			createNotiChannel(context);
		}
	}
	
	/**
	 * Takes a ticker separate from the content text. Otherwise it matches the constructor above.
	 */
	public MntNotification(Context context, int id, String titile, String content, String ticker, int icon, Intent intent, int type)
	{
		m_context = context;
		
		m_id = id;
		m_title = titile;
		m_content = content;
		m_ticker = ticker;
		m_icon = icon;
		m_intent = intent;
		m_type = type;
		
		m_notificationManager = (NotificationManager)m_context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		m_db = MntDB.getInstance(m_context);
		
		if(m_notificationChannel == null)
		{
			createNotiChannel(context);
		}
	}
	
	/**
	 * Adds a large icon bitmap. Only the 1008, 1012, 1009 and 1010 branches of run() read it, and
	 * each skips it when it is null.
	 */
	public MntNotification(Context context, int id, String titile, String content, String ticker, int icon, Bitmap largeIcon, Intent intent, int type)
	{
		m_context = context;
		
		m_id = id;
		m_title = titile;
		m_content = content;
		m_ticker = ticker;
		m_icon = icon;
		m_largeIcon = largeIcon;
		m_intent = intent;
		m_type = type;
		
		m_notificationManager = (NotificationManager)m_context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		m_db = MntDB.getInstance(m_context);
		
		if(m_notificationChannel == null)
		{
			createNotiChannel(context);
		}
	}
	
	/**
	 * Notification 초기화
	 * @param context
	 */
	public static void initNotification(Context context)
	{
		// Fills in the manager and channel only when they are still missing, so repeated calls
		// after the first successful one change nothing. The manager is fetched first because
		// channel creation depends on it. Failures are logged and not rethrown.
		try
		{
			if(m_notificationManager == null)
			{
				m_notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			}
			
			if(m_notificationChannel == null)
			{
				createNotiChannel(context);
			}
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
		}
	}
	
	@TargetApi(26)
	private static void createNotiChannel(Context context)
	{
		try
		{
			// Both the app's declared target SDK and the running device must be 26 or higher.
			// Otherwise no channel is made and the field stays null.
			if(MntApplication.getVersionCodeTarget(context, context.getPackageName()) >= 26 && 
					Build.VERSION.SDK_INT >= 26 )
			{
				// The channel name comes from the agent-name string resource. Importance is low,
				// with lights, vibration and badge turned off. The ID "as_noti_channel_info" must
				// match the ID used by setChannelID and getNotification, or posts would name an
				// unregistered channel.
				String channelName = context.getString(Agent.getAgentName());
				int channelImportance = NotificationManager.IMPORTANCE_LOW;
				
				 m_notificationChannel = new NotificationChannel("as_noti_channel_info", channelName, channelImportance);
				 m_notificationChannel.enableLights(false);
				 m_notificationChannel.enableVibration(false);
				 m_notificationChannel.setShowBadge(false);
				 
				 // Registers the channel with the system. An exception here is logged, and
				 // m_notificationChannel is already assigned, so no retry happens on later calls.
				 m_notificationManager.createNotificationChannel(m_notificationChannel);
			}
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
		}
	}

	@TargetApi(26)
	public static Notification getNotification(Context context, String charSeqText, String charSeqTitle, int type)
	{	
	    // Returned unchanged when the version checks below fail, so callers receive an empty
	    // Notification below API 27.
	    Notification notification = new Notification();
		if(MntApplication.getVersionCodeTarget(context, context.getPackageName()) >= 26 && 
				Build.VERSION.SDK_INT >= 26 )
		{
			// Refreshes the shared manager before a possible channel creation, which posts through
			// that field.
			m_notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			if(m_notificationChannel == null)
			{
				createNotiChannel(context);
			}

			// A second, stricter check: on exactly API 26 the channel is created but the empty
			// notification from above is still returned.
			if(MntApplication.getVersionCodeTarget(context, context.getPackageName()) >= 27 && 
					Build.VERSION.SDK_INT >= 27 )
			{
				MntData.PolicySet policySet = null;
				String policyFilePath = Agent.getAgentPolicyFilePath(context);
				
				// A missing or null policy path leaves policySet null, which later selects the
				// default check-in text and default icon. The read and parse calls sit outside any
				// try block, so their exceptions reach the caller.
				if(policyFilePath != null && MntFile.exist(policyFilePath) == true)
		    	{
					String txt = MntFile.readFile(policyFilePath);
	                // An empty file is treated like a missing one, and the policy set stays null.
	                if(txt.length() > 0)
	                {
	                	policySet = MntXml.getPolicySet(txt);
	                }
		    	}
				else
				{
					MntLog.writeI(TAG, "Invalid policy file path");
				}

				Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
				notificationIntent.setClassName(context.getPackageName(), ActivityIntro.class.getName());
				// Request code 0 with FLAG_UPDATE_CURRENT: an existing matching PendingIntent is
				// reused with its extras replaced, and tapping opens the intro activity.
				final PendingIntent pendingIntent = 
							PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				
				String textStatus = context.getResources().getString(R.string.policy_check_in_status_desc);
				int icon = R.drawable.ase_img_noti___app_aegis_new;
				// Maps the policy type to a status text and icon. "2200" gives the check-out text
				// and unlock icon, and "2100" gives the check-in text and lock icon. Any other
				// value, including null, gives the check-in text and the default icon.
				if(policySet != null)
				{
					if("2200".equals(policySet.m_type))
					{
						textStatus = context.getResources().getString(R.string.policy_check_out_status_desc);
						icon = R.drawable.ase_img_noti_unlock_ss;
					}
					else if("2100".equals(policySet.m_type)) // 2100 체크인
					{
						textStatus = context.getResources().getString(R.string.policy_check_in_status_desc);
						icon = R.drawable.ase_img_noti_lock_ss;
					}
					else
					{
						textStatus = context.getResources().getString(R.string.policy_check_in_status_desc);
						icon = R.drawable.ase_img_noti___app_aegis_new;
					}
				}
				
				// Ongoing, so the user cannot swipe it away. Tapping it still dismisses it because
				// of auto-cancel. It is posted under the shared channel and group, with the status
				// text in big-text style.
				notification = new NotificationCompat.Builder(context, "as_noti_channel_info")
						.setOngoing(true)
						.setSmallIcon(icon)
						.setContentIntent(pendingIntent)
						.setAutoCancel(true)
						.setChannelId("as_noti_channel_info")
						.setGroup("as_noti_groupid")
						.setStyle(new NotificationCompat.BigTextStyle().bigText(textStatus))
						.build();
			}
		}

	    return notification;
	}

	@TargetApi(26)
	private void setChannelID(Notification.Builder notiBuilder)
	{
		// Without both version conditions the builder keeps no channel ID. This matches the case
		// where createNotiChannel registered nothing.
		if(MntApplication.getVersionCodeTarget(m_context, m_context.getPackageName()) >= 26 && 
				Build.VERSION.SDK_INT >= 26 )
		{
			notiBuilder.setChannelId("as_noti_channel_info");
		}
	}
	
	/**
	 * Shared builder setup used by the settings-link and simple types. It sets icon, ticker,
	 * title, text, the ongoing flag and auto-cancel, the group on API 24+, the tap action and the
	 * channel. If a setter throws, the exception is logged and the partly configured builder is
	 * still returned.
	 */
	private Notification.Builder setNotiOption(Context context, int icon, String ticker, String title, String content, boolean ongoing, PendingIntent pendingIntent)
	{
		Notification.Builder notiBuilder = new Notification.Builder(context);
		
		try
		{
			notiBuilder.setSmallIcon(icon);
			notiBuilder.setTicker(ticker);
			notiBuilder.setContentTitle(title);
			notiBuilder.setContentText(content);
			notiBuilder.setOngoing(ongoing);
			notiBuilder.setAutoCancel(true);
			
			// SDK_INT > 23 means API 24 or higher. Marking each post as the group summary keeps
			// the posts of one group from being bundled under a system-made summary.
			if(Build.VERSION.SDK_INT > 23)
			{
				notiBuilder.setGroup("as_noti_groupid");
				notiBuilder.setGroupSummary(true);
			}
			notiBuilder.setContentIntent(pendingIntent);
			
			this.setChannelID(notiBuilder);
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
		}
		
		return notiBuilder;
	}
	
	@Override
	public void run()
	{
		// Nothing is posted or cancelled unless the device is enrolled. The thread then simply
		// ends.
		if(MntUtil.checkEnrollment(m_context) == false)
		{
			return;
		}
		
		// Every branch runs inside this try. An exception from any branch is logged by the final
		// catch and no notification is posted.
		try
		{
			// Type 1000 is an ongoing, auto-cancel notification. The tap action is the intro
			// screen unless the caller supplied its own intent.
			if(1000 == m_type)
			{
				if(null == m_intent)
				{
					Intent notiIntent = new Intent(m_context, ActivityIntro.class);
					// Flag 0 keeps the extras of an existing PendingIntent with request code 0 and
					// an equal intent, because intent equality ignores extras.
					PendingIntent pendingIntent = PendingIntent.getActivity(m_context, 0, notiIntent, 0);
					
					Notification.Builder notiBuilder = new Notification.Builder(m_context);
					
					// The large icon is decoded from the same resource as the small icon. If that
					// resource is not a bitmap, decodeResource can yield null and no large icon is
					// shown.
					Bitmap largeIcon = BitmapFactory.decodeResource(m_context.getResources(), m_icon);
					
					notiBuilder.setSmallIcon(m_icon);
					notiBuilder.setLargeIcon(largeIcon);
					notiBuilder.setTicker(m_ticker);
					notiBuilder.setContentTitle(m_title);
					notiBuilder.setContentText(m_content);
					notiBuilder.setOngoing(true);
					notiBuilder.setAutoCancel(true);
					
					if(Build.VERSION.SDK_INT > 23)
					{
						notiBuilder.setGroup("as_noti_groupid");
						notiBuilder.setGroupSummary(true);
					}
					notiBuilder.setContentIntent(pendingIntent);
					
					this.setChannelID(notiBuilder);
					
					m_notificationManager.notify(m_id, notiBuilder.build());
				}
				else
				{
					// Caller-supplied intent branch. There is no large icon here, and all other
					// flags match the branch above.
					PendingIntent pendingIntent = PendingIntent.getActivity(m_context, 0, m_intent, 0);
				
					Notification.Builder notiBuilder = new Notification.Builder(m_context);
					
					notiBuilder.setSmallIcon(m_icon);
					notiBuilder.setTicker(m_ticker);
					notiBuilder.setContentTitle(m_title);
					notiBuilder.setContentText(m_content);
					notiBuilder.setOngoing(true);
					notiBuilder.setAutoCancel(true);
					
					if(Build.VERSION.SDK_INT > 23)
					{
						notiBuilder.setGroup("as_noti_groupid");
						notiBuilder.setGroupSummary(true);
					}
					
					notiBuilder.setContentIntent(pendingIntent);
					
					this.setChannelID(notiBuilder);
					
					m_notificationManager.notify(m_id, notiBuilder.build());
				}
			}
			else if(1002 == m_type)
			{
				// Type 1002: without a caller intent, the earlier notification is removed first
				// and a new ongoing one is built. It opens the intro screen with the policy
				// fragment named in the "openActivity" extra.
				if(null == m_intent)
				{
					m_notificationManager.cancel(m_id);
					
					Intent notiIntent = new Intent(Intent.ACTION_MAIN);
					notiIntent.setClassName(m_context.getPackageName(), ActivityIntro.class.getName());
					notiIntent.putExtra("openActivity", FragmentPolicy.class.getName());
					// FLAG_UPDATE_CURRENT makes the "openActivity" extra replace any extras kept
					// in an existing PendingIntent of request code 0.
					PendingIntent pendingIntent = PendingIntent.getActivity(m_context, 0, notiIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					
					Notification.Builder notiBuilder = new Notification.Builder(m_context);
					
					BitmapDrawable bitmapDrawable = null;
					Bitmap bitmap = null;
					
					// Below API 23 the one-argument getDrawable is used, and from 23 on the
					// theme-aware overload is used. Both branches choose the same resource per
					// agent type.
					if(Build.VERSION.SDK_INT < 23)
					{
						if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC)
						{
							// Each result is cast to BitmapDrawable. A resource that is not a
							// bitmap throws ClassCastException, which the outer catch logs, and
							// nothing is posted.
							bitmapDrawable = (BitmapDrawable)m_context.getResources().getDrawable(Agent.AGENT_BRANCH_ICON_NOTI_KPIC_BIG);
						}
						else
						{
							if(	Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CSI ||
								Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD ||
								Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KAI	)
							{
								bitmapDrawable = (BitmapDrawable)m_context.getResources().getDrawable(Agent.AGENT_BRANCH_ICON_NOTI_COMMON_BIG);
							}
							else if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON)
							{
								bitmapDrawable = (BitmapDrawable)m_context.getResources().getDrawable(R.drawable.ase_img_noti_lock_ss);
								// This agent type also replaces m_icon, so the small icon set
								// below is the lock image rather than the caller's icon.
								m_icon = R.drawable.ase_img_noti_lock_ss;
							}
							else
							{
								bitmapDrawable = (BitmapDrawable)m_context.getResources().getDrawable(m_icon);
							}
						}
					}
					else
					{
						if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC)
						{
							bitmapDrawable = (BitmapDrawable)m_context.getResources().getDrawable(Agent.AGENT_BRANCH_ICON_NOTI_KPIC_BIG, null);
						}
						else
						{
							if(	Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CSI ||
								Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD ||
								Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KAI	)
							{
								bitmapDrawable = (BitmapDrawable)m_context.getResources().getDrawable(Agent.AGENT_BRANCH_ICON_NOTI_COMMON_BIG, null);
							}
							else if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON)
							{
								bitmapDrawable = (BitmapDrawable)m_context.getResources().getDrawable(R.drawable.ase_img_noti_lock_ss, null);
								m_icon = R.drawable.ase_img_noti_lock_ss;
							}
							else
							{
								bitmapDrawable = (BitmapDrawable)m_context.getResources().getDrawable(m_icon, null);
							}
						}
					}
					
					// The bitmap is attached as the large icon only for the KPIC agent type below.
					// Every other type shows just the small icon.
					bitmap = bitmapDrawable.getBitmap();
					
					if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC)
					{
						notiBuilder.setLargeIcon(bitmap);
						notiBuilder.setSmallIcon(m_icon);
					}
					else
					{
						notiBuilder.setSmallIcon(m_icon);
					}
					
					notiBuilder.setTicker(m_ticker);
					notiBuilder.setContentTitle(m_title);
					notiBuilder.setContentText(m_content);
					notiBuilder.setOngoing(true);
					notiBuilder.setContentIntent(pendingIntent);
					notiBuilder.setAutoCancel(true);
					
					if(Build.VERSION.SDK_INT > 23)
					{
						notiBuilder.setGroup("as_noti_groupid");
						notiBuilder.setGroupSummary(true);
					}
					
					this.setChannelID(notiBuilder);
					
					m_notificationManager.notify(m_id, notiBuilder.build());
				}
				else
				{
					// Caller-intent variant of 1002. It skips the cancel and the icon selection,
					// and uses the caller's intent and icon as given.
					PendingIntent pendingIntent = PendingIntent.getActivity(m_context, 0, m_intent, PendingIntent.FLAG_UPDATE_CURRENT);
					
					Notification.Builder notiBuilder = new Notification.Builder(m_context);
					
					notiBuilder.setSmallIcon(m_icon);
					notiBuilder.setTicker(m_ticker);
					notiBuilder.setContentTitle(m_title);
					notiBuilder.setContentText(m_content);
					notiBuilder.setOngoing(true);
					notiBuilder.setAutoCancel(true);
					
					if(Build.VERSION.SDK_INT > 23)
					{
						notiBuilder.setGroup("as_noti_groupid");
						notiBuilder.setGroupSummary(true);
					}
					
					notiBuilder.setContentIntent(pendingIntent);
					
					this.setChannelID(notiBuilder);
					
					m_notificationManager.notify(m_id, notiBuilder.build());
				}
			}
			else if(1003 == m_type)
			{
				if(null == m_intent)
				{
					// Type 1003 mirrors 1002's icon selection, except the SEOUL_SEMICON type
					// switches m_icon to the unlock image.
					m_notificationManager.cancel(m_id);
					
					Intent notiIntent = new Intent(Intent.ACTION_MAIN);
					notiIntent.setClassName(m_context.getPackageName(), ActivityIntro.class.getName());
					notiIntent.putExtra("openActivity", FragmentPolicy.class.getName());
					PendingIntent pendingIntent = PendingIntent.getActivity(m_context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
					
					Notification.Builder notiBuilder = new Notification.Builder(m_context);
					
					BitmapDrawable bitmapDrawable = null;
					
					if(Build.VERSION.SDK_INT < 23)
					{
						if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC)
						{
							bitmapDrawable = (BitmapDrawable)m_context.getResources().getDrawable(Agent.AGENT_BRANCH_ICON_NOTI_KPIC_BIG);
						}
						else
						{
							if(	Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CSI ||
								Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD ||
								Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KAI)
							{
								bitmapDrawable = (BitmapDrawable)m_context.getResources().getDrawable(Agent.AGENT_BRANCH_ICON_NOTI_COMMON_BIG);
							}
							else if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON)
							{
								bitmapDrawable = (BitmapDrawable)m_context.getResources().getDrawable(R.drawable.ase_img_noti_unlock_ss);
								m_icon = R.drawable.ase_img_noti_unlock_ss;
							}
							else
							{
								bitmapDrawable = (BitmapDrawable)m_context.getResources().getDrawable(m_icon);
							}
						}
					}
					else
					{
						if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC)
						{
							bitmapDrawable = (BitmapDrawable)m_context.getResources().getDrawable(Agent.AGENT_BRANCH_ICON_NOTI_KPIC_BIG, null);
						}
						else
						{
							if(	Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CSI ||
								Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD ||
								Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KAI)
							{
								bitmapDrawable = (BitmapDrawable)m_context.getResources().getDrawable(Agent.AGENT_BRANCH_ICON_NOTI_COMMON_BIG, null);
							}
							else if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON)
							{
								bitmapDrawable = (BitmapDrawable)m_context.getResources().getDrawable(R.drawable.ase_img_noti_unlock_ss, null);
								m_icon = R.drawable.ase_img_noti_unlock_ss;
							}
							else
							{
								bitmapDrawable = (BitmapDrawable)m_context.getResources().getDrawable(m_icon, null);
							}
						}
					}
					
					// No setOngoing call, so the user can swipe this notification away, unlike
					// 1002.
					notiBuilder.setSmallIcon(m_icon);
					notiBuilder.setTicker(m_ticker);
					notiBuilder.setContentTitle(m_title);
					notiBuilder.setContentText(m_content);
					notiBuilder.setAutoCancel(true);
					notiBuilder.setContentIntent(pendingIntent);
					
					if(Build.VERSION.SDK_INT > 23)
					{
						notiBuilder.setGroup("as_noti_groupid");
						notiBuilder.setGroupSummary(true);
					}
					this.setChannelID(notiBuilder);
					
					m_notificationManager.notify(m_id, notiBuilder.build());
					
					// Ten seconds later the handler cancels the notification with ID 1003, the
					// type value, whatever m_id was.
					m_handlerStopNotiReceiveNewPolicy.sendEmptyMessageDelayed(1003, 10000L);
				}
				else
				{
					PendingIntent pendingIntent = PendingIntent.getActivity(m_context, 0, m_intent, PendingIntent.FLAG_UPDATE_CURRENT);
					
					Notification.Builder notiBuilder = new Notification.Builder(m_context);
					
					notiBuilder.setSmallIcon(m_icon);
					notiBuilder.setTicker(m_ticker);
					notiBuilder.setContentTitle(m_title);
					notiBuilder.setContentText(m_content);
					notiBuilder.setAutoCancel(true);
					notiBuilder.setContentIntent(pendingIntent);
					
					if(Build.VERSION.SDK_INT > 23)
					{
						notiBuilder.setGroup("as_noti_groupid");
						notiBuilder.setGroupSummary(true);
					}
					
					this.setChannelID(notiBuilder);
					
					m_notificationManager.notify(m_id, notiBuilder.build());
					
					// Same ten-second cancel for the caller-intent variant, again targeting ID
					// 1003.
					m_handlerStopNotiReceiveNewPolicy.sendEmptyMessageDelayed(1003, 10000L);
				}
			}
			else if(1004 == m_type)
			{
				if(null == m_intent)
				{
					// Type 1004 selects icons like 1003, using the unlock image for the
					// SEOUL_SEMICON type. It is posted as ongoing and without a large icon.
					m_notificationManager.cancel(m_id);
					
					Intent notiIntent = new Intent(Intent.ACTION_MAIN);
					notiIntent.setClassName(m_context.getPackageName(), ActivityIntro.class.getName());
					notiIntent.putExtra("openActivity", FragmentPolicy.class.getName());
					PendingIntent pendingIntent = PendingIntent.getActivity(m_context, 0, notiIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					
					Notification.Builder notiBuilder = new Notification.Builder(m_context);
					
					BitmapDrawable bitmapDrawable = null;
					
					if(Build.VERSION.SDK_INT < 23)
					{
						if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC)
						{
							bitmapDrawable = (BitmapDrawable)m_context.getResources().getDrawable(Agent.AGENT_BRANCH_ICON_NOTI_KPIC_BIG);
						}
						else
						{
							if(	Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CSI ||
								Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD ||
								Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KAI)
							{
								bitmapDrawable = (BitmapDrawable)m_context.getResources().getDrawable(Agent.AGENT_BRANCH_ICON_NOTI_COMMON_BIG);
							}
							else if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON)
							{
								bitmapDrawable = (BitmapDrawable)m_context.getResources().getDrawable(R.drawable.ase_img_noti_unlock_ss);
								m_icon = R.drawable.ase_img_noti_unlock_ss;
							}
							else
							{
								bitmapDrawable = (BitmapDrawable)m_context.getResources().getDrawable(m_icon);
							}
						}
					}
					else
					{
						if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC)
						{
							bitmapDrawable = (BitmapDrawable)m_context.getResources().getDrawable(Agent.AGENT_BRANCH_ICON_NOTI_KPIC_BIG, null);
						}
						else
						{
							if(	Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_CSI ||
								Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD ||
								Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KAI)
							{
								bitmapDrawable = (BitmapDrawable)m_context.getResources().getDrawable(Agent.AGENT_BRANCH_ICON_NOTI_COMMON_BIG, null);
							}
							else if(Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON)
							{
								bitmapDrawable = (BitmapDrawable)m_context.getResources().getDrawable(R.drawable.ase_img_noti_unlock_ss, null);
								m_icon = R.drawable.ase_img_noti_unlock_ss;
							}
							else
							{
								bitmapDrawable = (BitmapDrawable)m_context.getResources().getDrawable(m_icon, null);
							}
						}
					}
					
					bitmapDrawable.getBitmap();
					
					notiBuilder.setSmallIcon(m_icon);
					notiBuilder.setTicker(m_ticker);
					notiBuilder.setContentTitle(m_title);
					notiBuilder.setContentText(m_content);
					notiBuilder.setOngoing(true);
					notiBuilder.setAutoCancel(true);
					
					if(Build.VERSION.SDK_INT > 23)
					{
						notiBuilder.setGroup("as_noti_groupid");
						notiBuilder.setGroupSummary(true);
					}
					
					notiBuilder.setContentIntent(pendingIntent);
					
					this.setChannelID(notiBuilder);
					
					m_notificationManager.notify(m_id, notiBuilder.build());
				}
				else
				{
					// Caller-intent variant of 1004. It keeps the caller's icon and posts as
					// ongoing with auto-cancel.
					PendingIntent pendingIntent = PendingIntent.getActivity(m_context, 0, m_intent, PendingIntent.FLAG_UPDATE_CURRENT);
					
					Notification.Builder notiBuilder = new Notification.Builder(m_context);
					
					notiBuilder.setSmallIcon(m_icon);
					notiBuilder.setTicker(m_ticker);
					notiBuilder.setContentTitle(m_title);
					notiBuilder.setContentText(m_content);
					notiBuilder.setOngoing(true);
					notiBuilder.setAutoCancel(true);
					
					if(Build.VERSION.SDK_INT > 23)
					{
						notiBuilder.setGroup("as_noti_groupid");
						notiBuilder.setGroupSummary(true);
					}
					notiBuilder.setContentIntent(pendingIntent);
					
					this.setChannelID(notiBuilder);
					
					m_notificationManager.notify(m_id, notiBuilder.build());
				}
			}
			else if(1001 == m_type)
			{
				// Type 1001 replaces any notification with this ID with a short-lived, dismissible
				// one. Its tap target is an empty intent.
				MntLog.writeD(TAG, "receive new policy");
				
				m_notificationManager.cancel(m_id);
				
				PendingIntent pendingIntent  = PendingIntent.getActivity(m_context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
				
				Notification.Builder notiBuilder = new Notification.Builder(m_context);
				
				notiBuilder.setSmallIcon(m_icon);
				notiBuilder.setTicker(m_ticker);
				notiBuilder.setContentTitle(m_title);
				notiBuilder.setContentText(m_content);
				notiBuilder.setAutoCancel(true);
				
				if(Build.VERSION.SDK_INT > 23)
				{
					notiBuilder.setGroup("as_noti_groupid");
					notiBuilder.setGroupSummary(true);
				}
				
				notiBuilder.setContentIntent(pendingIntent);
				this.setChannelID(notiBuilder);
				
				m_notificationManager.notify(m_id, notiBuilder.build());
				
				// Cancels the notification with ID 1001 after ten seconds.
				m_handlerStopNotiReceiveNewPolicy.sendEmptyMessageDelayed(1001, 10000L);
			}
			else if(4001 == m_type)
			{
				// Type 4001 has no title, only ticker and content text, and is ongoing.
				if(null == m_intent)
				{
					PendingIntent pendingIntent = null;
	            	
	            	// For this one agent type, tapping sends a broadcast carrying this app's
	            	// package name in "mdmAppId" instead of opening an activity. Every other type
	            	// gets an empty activity intent.
	            	if(Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_TALSARA_V_STORE)
	        		{
	            		Intent intent = new Intent();
	    				intent.setAction("com.talsara.aegis.AEGIS_EXTERNAL_ACTION_EXIT_APP");
	    				intent.putExtra("mdmAppId", m_context.getPackageName());
	    				pendingIntent = PendingIntent.getBroadcast(m_context, 0, intent, 0);
	        		}
	            	else
	            	{
	            		pendingIntent  = PendingIntent.getActivity(m_context, 0, new Intent(), 0);
	            	}				
					
					Notification.Builder notiBuilder = new Notification.Builder(m_context);
					
					// As in type 1000, the large icon is decoded from the small-icon resource.
					Bitmap largeIcon = BitmapFactory.decodeResource(m_context.getResources(), m_icon);
					
					notiBuilder.setSmallIcon(m_icon);
					notiBuilder.setLargeIcon(largeIcon);
					
					notiBuilder.setTicker(m_ticker);
					notiBuilder.setContentText(m_content);
					notiBuilder.setOngoing(true);
					notiBuilder.setAutoCancel(true);
					
					if(Build.VERSION.SDK_INT > 23)
					{
						notiBuilder.setGroup("as_noti_groupid");
						notiBuilder.setGroupSummary(true);
					}
					
					notiBuilder.setContentIntent(pendingIntent);
					
					this.setChannelID(notiBuilder);
					
					m_notificationManager.notify(m_id, notiBuilder.build());
				}
				else
				{
					PendingIntent pendingIntent = null;
					
					Notification.Builder notiBuilder = null;
					
					// With a caller intent, the same agent type still uses the broadcast, but with
					// FLAG_UPDATE_CURRENT. Other types open the caller's intent with flag 0.
					if(Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_TALSARA_V_STORE)
					{
						Intent intent = new Intent();
						intent.setAction("com.talsara.aegis.AEGIS_EXTERNAL_ACTION_EXIT_APP");
						intent.putExtra("mdmAppId", m_context.getPackageName());
						pendingIntent = PendingIntent.getBroadcast(m_context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
						
						notiBuilder = new Notification.Builder(m_context);
						
						notiBuilder.setSmallIcon(m_icon);
						notiBuilder.setTicker(m_ticker);
						notiBuilder.setContentText(m_content);
						notiBuilder.setOngoing(true);
						notiBuilder.setAutoCancel(true);
						
						if(Build.VERSION.SDK_INT > 23)
						{
							notiBuilder.setGroup("as_noti_groupid");
							notiBuilder.setGroupSummary(true);
						}
						
			        	notiBuilder.setContentIntent(pendingIntent);
						
						this.setChannelID(notiBuilder);
					}
					else
					{
						pendingIntent  = PendingIntent.getActivity(m_context, 0, m_intent, 0);
			        	
			        	notiBuilder = new Notification.Builder(m_context);
			        	
						notiBuilder.setSmallIcon(m_icon);
						notiBuilder.setTicker(m_ticker);
						notiBuilder.setContentText(m_content);
						notiBuilder.setOngoing(true);
						notiBuilder.setAutoCancel(true);
						
						if(Build.VERSION.SDK_INT > 23)
						{
							notiBuilder.setGroup("as_noti_groupid");
							notiBuilder.setGroupSummary(true);
						}
						
			        	notiBuilder.setContentIntent(pendingIntent);
						
						this.setChannelID(notiBuilder);
					}
					
					m_notificationManager.notify(m_id, notiBuilder.build());
				}
			}
			/** 타입 : 관리자 메시지 수신 알림 */
			else if(1005 == m_type || 1018 == m_type || 2001 == m_type)
			{
				// Types 1005, 1018 and 2001 need the server message URL. When it is null, run()
				// returns before cancelling or posting anything.
				String url = MntUtil.getUrlMessage(m_context);
				if(url == null)
				{
					MntLog.writeE(TAG, "invalid message url");
					return;
				}
				
				m_notificationManager.cancel(m_id);

				Intent intent = new Intent(Intent.ACTION_MAIN);

				// Only 1005 gets an explicit intro-activity component. For 1018 and 2001 the
				// intent keeps just ACTION_MAIN, the single-top flag and the "openActivity" extra.
				if(1005 == m_type)
				{
					intent.setClassName(m_context.getPackageName(), ActivityIntro.class.getName());
				}

				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

				intent.putExtra("openActivity", FragmentPreferenceMsgHistory.class.getName());

				// FLAG_ONE_SHOT lets the PendingIntent fire once, so a second tap on the same
				// notification does nothing.
				PendingIntent pendingIntent = PendingIntent.getActivity(m_context, 0, intent, PendingIntent.FLAG_ONE_SHOT);

				Notification.Builder notiBuilder = new Notification.Builder(m_context);

				// The KPIC agent type replaces the caller's icon with a message icon. The variant
				// with the "_21" suffix is used from API 21 on.
				if(	Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC )
				{
					if(Build.VERSION.SDK_INT >= 21)
					{
						notiBuilder.setSmallIcon(R.drawable.ase_img_noti___message_21);
					}
					else
					{
						notiBuilder.setSmallIcon(R.drawable.ase_img_noti___message);
					}
				}
				else
				{
					notiBuilder.setSmallIcon(m_icon);
				}

				notiBuilder.setTicker(m_ticker);
				notiBuilder.setContentTitle(m_title);
				notiBuilder.setContentText(m_content);

				notiBuilder.setAutoCancel(true);
				
				// The COC agent type posts without a tap action.
				if(	Agent.getAgentType() != Agent.AGENT_TYPE_MANUFACTURE_COC )
				{
					notiBuilder.setContentIntent(pendingIntent);
				}

				// Type 2001 only posts the notification. 1005 and 1018 also show the message on
				// screen, as decided below.
				if(2001 != m_type)
				{
					PowerManager powerManager = (PowerManager)m_context.getSystemService(Context.POWER_SERVICE);
					String topActivity = MntUtil.getTopActivityClassName(m_context);

					boolean msgLockScreenEnable = false;
					// True when the message lock-screen activity is already in front. That makes
					// the screen-on path below act like the screen-off path.
					if(ActivityMsgLockScreen.class.getName().equals(topActivity))
					{
						msgLockScreenEnable = true;
					}

					MntLog.writeE(TAG, "powerManager.isScreenOn() - " + powerManager.isScreenOn());

					// Enters when the screen is on with the lock-screen activity not in front, or
					// when the stored "device_lock_status" is anything but "off" (it defaults to
					// "on"). For example, screen off and status "on" enters and takes the activity
					// path, while screen off and status "off" goes to the final else.
					if( ( powerManager.isScreenOn() && !msgLockScreenEnable ) ||
						( !"off".equals(MntDB.getInstance(m_context).getValue("DeviceInfo", "device_lock_status", "on")) )	)

					{
						// 화면이 켜져 있을 때
						if(powerManager.isScreenOn() && !msgLockScreenEnable)
						{
							try
							{
								MntLog.writeD(TAG, "show screen msg");
					
								// The message service is stopped and started again, so it restarts
								// with the new "admin_message1" and "type" extras. From API 26 it
								// is started as a foreground service.
								Intent activityMsgIntent = new Intent(m_context, ServiceActivityMsg.class);
								activityMsgIntent.putExtra("admin_message1", m_content);
								activityMsgIntent.putExtra("type", m_type);
								m_context.stopService(activityMsgIntent);
								
								if(MntApplication.getVersionCodeTarget(m_context, m_context.getPackageName()) >= 26 && Build.VERSION.SDK_INT >= 26)
								{
									m_context.startForegroundService(activityMsgIntent);
								}
								else
								{
									m_context.startService(activityMsgIntent);
								}
							}
							catch(Exception e)
							{
								MntLog.writeE(TAG, e);
							}
						}
						else
						{
							try
							{
								// The lock-screen activity gets a new, cleared task. It receives
								// the text under "admin_message", a different key from the
								// service's "admin_message1", along with the type.
								Intent activityMsgIntent = new Intent(m_context, ActivityMsgLockScreen.class);
								activityMsgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								activityMsgIntent.putExtra("admin_message", m_content);
								activityMsgIntent.putExtra("type", m_type);
								m_context.stopService(activityMsgIntent);
								m_context.startActivity(activityMsgIntent);
							}
							catch(Exception e)
							{
								MntLog.writeE(TAG, e);
							}
						}
					}
					else
					{
						// Reached only when the stored lock status is "off". If the message
						// lock-screen activity is in front, LibGDA.lockScreen is called before the
						// activity is started again.
						if(msgLockScreenEnable)
						{
							LibGDA.lockScreen(m_context);
						}
						
						try
						{
							// This path sends only "admin_message" and no "type" extra.
							Intent activityMsgIntent = new Intent(m_context, ActivityMsgLockScreen.class);
							activityMsgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							activityMsgIntent.putExtra("admin_message", m_content);
							m_context.stopService(activityMsgIntent);
							m_context.startActivity(activityMsgIntent);
						}
						catch(Exception e)
						{
							MntLog.writeE(TAG, e);
						}
					}
				}

				// The notification is posted after any on-screen message has been started. The
				// message URL fetched above is used only as a precondition.
				this.setChannelID(notiBuilder);

				m_notificationManager.notify(m_id, notiBuilder.build());
			}
			// 디바이스 정보 설정 화면 연결
			else if(1019 == m_type)
			{
				// Type 1019 is an ongoing link to the device-info settings screen.
				// FLAG_ACTIVITY_NEW_TASK is set because the screen opens from outside an activity.
				m_notificationManager.cancel(m_id);
				
				Intent settingsIntent = new Intent("android.settings.DEVICE_INFO_SETTINGS");
				settingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
				settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PendingIntent pendingIntent  = PendingIntent.getActivity(m_context, 0, settingsIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				
				// setNotiOption already sets auto-cancel and the channel, so the next two calls
				// repeat those settings.
				Notification.Builder notiBuilder = this.setNotiOption(m_context, m_icon, m_ticker, m_title, m_content, true, pendingIntent);
				notiBuilder.setAutoCancel(true);
				this.setChannelID(notiBuilder);
				
				m_notificationManager.notify(m_id, notiBuilder.build());
			}
			else if(7008 == m_type)
			{
				// Type 7008 is ongoing with no auto-cancel and no group, so tapping opens the
				// intro screen but leaves the notification in place.
				m_notificationManager.cancel(m_id);
				
				Intent notiIntent = new Intent(Intent.ACTION_MAIN);
				notiIntent.setClassName(m_context.getPackageName(), ActivityIntro.class.getName());
				PendingIntent pendingIntent = PendingIntent.getActivity(m_context, 0, notiIntent, 0);
				
				Notification.Builder notiBuilder = new Notification.Builder(m_context);
				
				notiBuilder.setSmallIcon(m_icon);
				notiBuilder.setTicker(m_ticker);
				notiBuilder.setContentTitle(m_title);
				notiBuilder.setContentText(m_content);
				notiBuilder.setOngoing(true);
				notiBuilder.setContentIntent(pendingIntent);
				this.setChannelID(notiBuilder);
				
				m_notificationManager.notify(m_id, notiBuilder.build());
			}
			else if(7001 == m_type)
			{
				m_notificationManager.cancel(m_id);
				
				// Type 7001 opens the policy-application screen with the "allowApplication" list.
				// It passes m_appMntType in "extra_app_manage_type" as it stands.
				Intent notiApplicationIntent = new Intent(Intent.ACTION_MAIN);
				notiApplicationIntent.setClassName(m_context.getPackageName(), ActivityPolicyApplication.class.getName());
				notiApplicationIntent.putExtra("extra_policy_list", "allowApplication");
				notiApplicationIntent.putExtra("extra_app_manage_type", m_appMntType);
				PendingIntent appPendingIntent = PendingIntent.getActivity(m_context, 0, notiApplicationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				
				Notification.Builder notiBuilder = new Notification.Builder(m_context);
				
				notiBuilder.setSmallIcon(m_icon);
				notiBuilder.setTicker(m_ticker);
				notiBuilder.setContentTitle(m_title);
				notiBuilder.setContentText(m_content);
				notiBuilder.setOngoing(true);
				notiBuilder.setContentIntent(appPendingIntent);
				this.setChannelID(notiBuilder);
				
				m_notificationManager.notify(m_id, notiBuilder.build());
			}
			// 위치 설정 화면 연결
			else if(7002 == m_type)
			{
				m_notificationManager.cancel(m_id);
				
				// Type 7002 is an ongoing link to the system location-source settings.
				Intent appInfoIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
				appInfoIntent.addCategory(Intent.CATEGORY_DEFAULT);
				appInfoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PendingIntent pendingIntent  = PendingIntent.getActivity(m_context, 0, appInfoIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				
				Notification.Builder notiBuilder = this.setNotiOption(m_context, m_icon, m_ticker, m_title, m_content, true, pendingIntent);
				this.setChannelID(notiBuilder);
				
				m_notificationManager.notify(m_id, notiBuilder.build());
			}
			else if(7003 == m_type)
			{
				m_notificationManager.cancel(m_id);
								
				// Types 7003, 7006 and 7007 post ongoing notifications whose tap target is an
				// empty intent.
				PendingIntent pendingIntent	= PendingIntent.getActivity(m_context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
				
				Notification.Builder notiBuilder = this.setNotiOption(m_context, m_icon, m_ticker, m_title, m_content, true, pendingIntent);
				this.setChannelID(notiBuilder);
				
				m_notificationManager.notify(m_id, notiBuilder.build());
			}
			/* 기기 잠금 설정 알림 */
			else if(7004 == m_type)
			{
				m_notificationManager.cancel(m_id);
				
				// Type 7004 opens the system screen for setting a new device password or lock.
				PendingIntent pendingIntent	= PendingIntent.getActivity(m_context, 0, new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD), 0);
				
				Notification.Builder notiBuilder = this.setNotiOption(m_context, m_icon, m_ticker, m_title, m_content, true, pendingIntent);
				
				this.setChannelID(notiBuilder);
				
				m_notificationManager.notify(m_id, notiBuilder.build());
			}
			else if(7005 ==  m_type)
			{
				m_notificationManager.cancel(m_id);
				
				PendingIntent pendingIntent	= PendingIntent.getActivity(m_context, 0, new Intent(), 0);
				
				Notification.Builder notiBuilder = new Notification.Builder(m_context);
				
				NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle().setBigContentTitle(m_title);
				
				// Splits the content on "/" into inbox-style lines. Empty strings between adjacent
				// slashes become empty lines, except at the end of the text.
				String[] split = m_content.split("/");
				for(String s : split)
				{
					style.addLine(s);
				}
				
				notiBuilder.setSmallIcon(m_icon);
				notiBuilder.setTicker(m_ticker);
				notiBuilder.setContentTitle(m_title);
				// The collapsed text shows the same content with every "/" turned into a space, so
				// "a/b/c" reads "a b c".
				notiBuilder.setContentText(m_content.replace("/", " "));
				notiBuilder.setOngoing(true);
				notiBuilder.setContentIntent(pendingIntent);
				this.setChannelID(notiBuilder);
				
				m_notificationManager.notify(m_id, notiBuilder.build());
			}
			else if(7006 == m_type)
			{
				m_notificationManager.cancel(m_id);
				
				PendingIntent pendingIntent = PendingIntent.getActivity(m_context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
				
				Notification.Builder notiBuilder = this.setNotiOption(m_context, m_icon, m_ticker, m_title, m_content, true, pendingIntent);
				this.setChannelID(notiBuilder);
				
				m_notificationManager.notify(m_id, notiBuilder.build());
			}
			else if(7007 == m_type)
			{
				m_notificationManager.cancel(m_id);
				
				PendingIntent pendingIntent = PendingIntent.getActivity(m_context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
				
				Notification.Builder notiBuilder = this.setNotiOption(m_context, m_icon, m_ticker, m_title, m_content, true, pendingIntent);
				this.setChannelID(notiBuilder);
				
				m_notificationManager.notify(m_id, notiBuilder.build());
			}
			else if(7012 == m_type)
			{
				m_notificationManager.cancel(m_id);
				
				// Type 7012 is ongoing with an empty tap intent and no auto-cancel.
				PendingIntent pendingIntent = PendingIntent.getActivity(m_context, 0, new Intent(), 0);
				
				Notification.Builder notiBuilder = new Notification.Builder(m_context);
				
				notiBuilder.setSmallIcon(m_icon);
				notiBuilder.setTicker(m_ticker);
				notiBuilder.setContentTitle(m_title);
				notiBuilder.setContentText(m_content);
				notiBuilder.setOngoing(true);
				notiBuilder.setContentIntent(pendingIntent);
				this.setChannelID(notiBuilder);
				
				m_notificationManager.notify(m_id, notiBuilder.build());
			}
			else if(7009 == m_type)
			{
				m_notificationManager.cancel(m_id);
				
				// Types 7009, 7010 and 7013 all open the permission screen. They differ only in
				// the "extra_check_permission" value: all permissions, usage stats, or location.
				Intent allowIntent = new Intent(Intent.ACTION_MAIN);
				allowIntent.setClassName(m_context.getPackageName(), ActivityPermission.class.getName());
				allowIntent.putExtra("extra_check_permission", "permission_all");
				PendingIntent allowPendingIntent = PendingIntent.getActivity(m_context, 0, allowIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				
				Notification.Builder notiBuilder = new Notification.Builder(m_context);
								
				notiBuilder.setSmallIcon(m_icon);
				notiBuilder.setTicker(m_ticker);
				notiBuilder.setContentTitle(m_title);
				notiBuilder.setContentText(m_content);
				notiBuilder.setOngoing(true);
				notiBuilder.setContentIntent(allowPendingIntent);
				this.setChannelID(notiBuilder);
				
				m_notificationManager.notify(m_id, notiBuilder.build());
			}
			/* 사용량 접근 설정 알림 */
			else if(7010 == m_type)
			{
				m_notificationManager.cancel(m_id);
				
				Intent allowIntent = new Intent(Intent.ACTION_MAIN);
				allowIntent.setClassName(m_context.getPackageName(), ActivityPermission.class.getName());
				allowIntent.putExtra("extra_check_permission", "permission_usage_stats");
				
				PendingIntent allowPendingIntent = PendingIntent.getActivity(m_context, 0, allowIntent, PendingIntent.FLAG_UPDATE_CURRENT);

				Notification.Builder notiBuilder = new Notification.Builder(m_context);

				notiBuilder.setSmallIcon(m_icon);
				notiBuilder.setTicker(m_ticker);
				notiBuilder.setContentTitle(m_title);
				notiBuilder.setContentText(m_content);
				notiBuilder.setOngoing(true);
				notiBuilder.setContentIntent(allowPendingIntent);
				this.setChannelID(notiBuilder);

				m_notificationManager.notify(m_id, notiBuilder.build());
			}
			else if(7011 == m_type)
			{
				m_notificationManager.cancel(m_id);
				
				// Type 7011 opens the accessibility description screen and names this class in
				// "sender_id" so the screen can tell where it was opened from.
				Intent allowIntent = new Intent(Intent.ACTION_MAIN);
				allowIntent.setClassName(m_context.getPackageName(), ActivityAccessibilityDesc.class.getName());
				allowIntent.putExtra("sender_id", MntNotification.class.getSimpleName());
				
				PendingIntent allowPendingIntent = PendingIntent.getActivity(m_context, 0, allowIntent, PendingIntent.FLAG_UPDATE_CURRENT);

				Notification.Builder notiBuilder = new Notification.Builder(m_context);

				notiBuilder.setSmallIcon(m_icon);
				notiBuilder.setTicker(m_ticker);
				notiBuilder.setContentTitle(m_title);
				notiBuilder.setContentText(m_content);
				notiBuilder.setOngoing(true);
				notiBuilder.setContentIntent(allowPendingIntent);
				this.setChannelID(notiBuilder);

				m_notificationManager.notify(m_id, notiBuilder.build());
			}
			else if(7013 == m_type)
			{
				m_notificationManager.cancel(m_id);
				
				Intent allowIntent = new Intent(Intent.ACTION_MAIN);
				allowIntent.setClassName(m_context.getPackageName(), ActivityPermission.class.getName());
				allowIntent.putExtra("extra_check_permission", "permission_location");
				
				PendingIntent allowPendingIntent = PendingIntent.getActivity(m_context, 0, allowIntent, PendingIntent.FLAG_UPDATE_CURRENT);

				Notification.Builder notiBuilder = new Notification.Builder(m_context);

				notiBuilder.setSmallIcon(m_icon);
				notiBuilder.setTicker(m_ticker);
				notiBuilder.setContentTitle(m_title);
				notiBuilder.setContentText(m_content);
				notiBuilder.setOngoing(true);
				notiBuilder.setContentIntent(allowPendingIntent);
				this.setChannelID(notiBuilder);

				m_notificationManager.notify(m_id, notiBuilder.build());
			}
			else if(1008 == m_type)
			{
				m_notificationManager.cancel(m_id);
				
				PendingIntent pendingIntent  = null;
				
				// Type 1008 has an optional tap action. With no caller intent the PendingIntent
				// stays null and tapping does nothing.
				if(m_intent != null)
				{
					pendingIntent  = PendingIntent.getActivity(m_context, 0, m_intent, PendingIntent.FLAG_UPDATE_CURRENT);
				}
				
				Notification.Builder notiBuilder = new Notification.Builder(m_context);
				
				if(m_largeIcon != null)
				{
					notiBuilder.setLargeIcon(m_largeIcon);
				}
				
				notiBuilder.setSmallIcon(m_icon);
				notiBuilder.setTicker(m_ticker);
				notiBuilder.setContentText(m_content);
				// Auto-cancel is off, so a tap does not remove it. The delayed cancel below does.
				notiBuilder.setAutoCancel(false);
				notiBuilder.setContentIntent(pendingIntent);
				this.setChannelID(notiBuilder);
				
				m_notificationManager.notify(m_id, notiBuilder.build());
				
				// Cancels the notification with ID 1008, the type value, after three seconds.
				m_handlerStopNotiReceiveNewPolicy.sendEmptyMessageDelayed(m_type, 3000L);
			}
			else if(1012 == m_type)
			{
				// Type 1012 is like 1008 but has no delayed cancel, so it stays until cancelled
				// elsewhere.
				m_notificationManager.cancel(m_id);
				
				PendingIntent pendingIntent  = null;
				
				if(m_intent != null)
				{
					pendingIntent  = PendingIntent.getActivity(m_context, 0, m_intent, PendingIntent.FLAG_UPDATE_CURRENT);
				}
				
				Notification.Builder notiBuilder = new Notification.Builder(m_context);
				
				if(m_largeIcon != null)
				{
					notiBuilder.setLargeIcon(m_largeIcon);
				}
				
				notiBuilder.setSmallIcon(m_icon);
				notiBuilder.setTicker(m_ticker);
				notiBuilder.setContentText(m_content);
				notiBuilder.setAutoCancel(false);
				notiBuilder.setContentIntent(pendingIntent);
				this.setChannelID(notiBuilder);
				
				m_notificationManager.notify(m_id, notiBuilder.build());
			}
			else if(1009 == m_type || 1010 == m_type)
			{
				m_notificationManager.cancel(m_id);
				
				// Types 1009 and 1010 use an empty broadcast as the tap action and auto-cancel on
				// tap.
				PendingIntent pendingIntent  = PendingIntent.getBroadcast(m_context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
				
				Notification.Builder notiBuilder = new Notification.Builder(m_context);
				
				if(m_largeIcon != null)
				{
					notiBuilder.setLargeIcon(m_largeIcon);
				}
				
				notiBuilder.setSmallIcon(m_icon);
				notiBuilder.setTicker(m_ticker);
				notiBuilder.setContentText(m_content);
				notiBuilder.setAutoCancel(true);
				notiBuilder.setContentIntent(pendingIntent);
				this.setChannelID(notiBuilder);
				
				m_notificationManager.notify(m_id, notiBuilder.build());
				
				// Cancels the notification whose ID equals the type (1009 or 1010) after three
				// seconds.
				m_handlerStopNotiReceiveNewPolicy.sendEmptyMessageDelayed(m_type, 3000L);
			}
			else if(1015 == m_type || 1016 == m_type || 1017 == m_type)
			{
				m_notificationManager.cancel(m_id);
				
				// Types 1015, 1016 and 1017 open the caller's intent with flag 0, so extras of an
				// existing equal PendingIntent are kept.
				PendingIntent pendingIntent  = PendingIntent.getActivity(m_context, 0, m_intent, 0);
				
				Notification.Builder notiBuilder = new Notification.Builder(m_context);
				
				notiBuilder.setSmallIcon(m_icon);
				notiBuilder.setTicker(m_ticker);
				notiBuilder.setContentText(m_content);
				notiBuilder.setAutoCancel(true);
				notiBuilder.setContentIntent(pendingIntent);
				this.setChannelID(notiBuilder);
				
				m_notificationManager.notify(m_id, notiBuilder.build());
			}
			else if(1102 == m_type)
			{
				m_notificationManager.cancel(m_id);
				
				// Type 1102 opens the caller's intent and includes a title, unlike 1015 to 1017.
				PendingIntent pendingIntent  = PendingIntent.getActivity(m_context, 0, m_intent, 0);
				
				Notification.Builder notiBuilder = new Notification.Builder(m_context);
				
				notiBuilder.setSmallIcon(m_icon);
				notiBuilder.setTicker(m_ticker);
				notiBuilder.setContentTitle(m_title);
				notiBuilder.setContentText(m_content);
				notiBuilder.setAutoCancel(true);
				notiBuilder.setContentIntent(pendingIntent);
				this.setChannelID(notiBuilder);
				
				m_notificationManager.notify(m_id, notiBuilder.build());
				
				// Cancelled after ten seconds only when the first constructor was given autoCancel
				// = true. The ID cancelled is 1102.
				if(m_autoCancel)
				{
					m_handlerStopNotiReceiveNewPolicy.sendEmptyMessageDelayed(m_type, 10000L);
				}
			}
			// 위치 설정 화면 연결
			else if(1103 == m_type)
			{
				m_notificationManager.cancel(m_id);
				
				// Type 1103 is an ongoing link to location settings built through setNotiOption,
				// the same as 7002.
				Intent appInfoIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
				appInfoIntent.addCategory(Intent.CATEGORY_DEFAULT);
				appInfoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PendingIntent pendingIntent  = PendingIntent.getActivity(m_context, 0, appInfoIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				
				Notification.Builder notiBuilder = this.setNotiOption(m_context, m_icon, m_ticker, m_title, m_content, true, pendingIntent);
				this.setChannelID(notiBuilder);
				
				m_notificationManager.notify(m_id, notiBuilder.build());
			}
			// 블루투스 설정 화면 연결
			else if(1100 == m_type)
			{
				m_notificationManager.cancel(m_id);
				
				// Type 1100 links to Bluetooth settings and does not auto-cancel on tap.
				Intent settingsIntent = new Intent("android.settings.BLUETOOTH_SETTINGS");
				settingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
				settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PendingIntent pendingIntent  = PendingIntent.getActivity(m_context, 0, settingsIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				
				Notification.Builder notiBuilder = new Notification.Builder(m_context);
				
				notiBuilder.setSmallIcon(m_icon);
				notiBuilder.setTicker(m_ticker);
				notiBuilder.setContentTitle(m_title);
				notiBuilder.setContentText(m_content);
				notiBuilder.setAutoCancel(false);
				notiBuilder.setContentIntent(pendingIntent);
				this.setChannelID(notiBuilder);
				
				m_notificationManager.notify(m_id, notiBuilder.build());
				
				// With m_autoCancel set, the notification with ID 1100 is removed after ten
				// seconds.
				if(m_autoCancel)
				{
					m_handlerStopNotiReceiveNewPolicy.sendEmptyMessageDelayed(m_type, 10000L);
				}
			}
			// 비행기 모드 설정 화면 연결
			else if(1101 == m_type)
			{
				m_notificationManager.cancel(m_id);
				
				// Type 1101 links to airplane-mode settings with the same optional ten-second
				// cancel, targeting ID 1101.
				Intent settingsIntent = new Intent("android.settings.AIRPLANE_MODE_SETTINGS");
				settingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
				settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PendingIntent pendingIntent  = PendingIntent.getActivity(m_context, 0, settingsIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				
				Notification.Builder notiBuilder = new Notification.Builder(m_context);
				
				notiBuilder.setSmallIcon(m_icon);
				notiBuilder.setTicker(m_ticker);
				notiBuilder.setContentTitle(m_title);
				notiBuilder.setContentText(m_content);
				notiBuilder.setAutoCancel(false);
				notiBuilder.setContentIntent(pendingIntent);
				this.setChannelID(notiBuilder);
				
				m_notificationManager.notify(m_id, notiBuilder.build());
				
				if(m_autoCancel)
				{
					m_handlerStopNotiReceiveNewPolicy.sendEmptyMessageDelayed(m_type, 10000L);
				}
			}
			else if(8001 == m_type)
			{
				// Type 8001 is ongoing with no auto-cancel, so it stays until this app cancels it.
				PendingIntent pendingIntent = PendingIntent.getActivity(m_context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
				
				Notification.Builder notiBuilder = new Notification.Builder(m_context);
				
				notiBuilder.setSmallIcon(m_icon);
				notiBuilder.setTicker(m_ticker);
				notiBuilder.setContentTitle(m_title);
				notiBuilder.setContentText(m_content);
				notiBuilder.setOngoing(true);
				notiBuilder.setAutoCancel(false);
				
				if(Build.VERSION.SDK_INT > 23)
				{
					notiBuilder.setGroup("as_noti_groupid");
					notiBuilder.setGroupSummary(true);
				}
				
				notiBuilder.setContentIntent(pendingIntent);
				
				this.setChannelID(notiBuilder);
				
				m_notificationManager.notify(m_id, notiBuilder.build());
			}
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
		}
	}
	
	/**
	 * Returns true if this app has an active notification with the given ID. Tags are ignored. The
	 * result is false below API 23 or on any exception.
	 */
	public static boolean checkNotifiaction(Context context, int id)
	{
		boolean ret = false;
		try
		{
			// Active notifications can only be listed from API 23, so older devices always report
			// false.
			if(Build.VERSION.SDK_INT < 23)
			{
				return false;
			}
			
        	NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    		
    		StatusBarNotification[] sbN = nm.getActiveNotifications();
    		
    		// Stops at the first match. An empty array leaves the result false.
    		for(StatusBarNotification sb : sbN)
    		{
    			if(sb.getId() == id)
    			{
    				ret = true;
    				break;
    			}
    		}
        }
        catch (Exception e)
        {
        	MntLog.writeE(TAG, e);
        }
		
		return ret;
	}
	
	/**
	 * A null context returns without doing anything. A fresh manager is used, so the shared static
	 * field is not required to be set.
	 */
	public static void cancelAllNotification(Context context)
	{
		if(context == null)
		{
			return;
		}
		try
		{
			NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Removes every notification this app posted, including ongoing ones. Pending
			// delayed-cancel messages still fire later and cancel IDs that are already gone.
			notificationManager.cancelAll();
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
		}
	}
	
	/**
	 * Cancels one ID through a fresh manager. A null context or an inactive ID leaves nothing
	 * changed.
	 */
	public static void cancelNotification(Context context, int id)
	{
		if(context == null)
		{
			return;
		}
		try
		{
			NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(id);
		}
		catch(Exception e)
		{
			MntLog.writeE(TAG, e);
		}
	}
}
