package com.talsara.aegis.lib;

import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;

import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.libadc.service.ServiceApplicationMnt;
import com.talsara.aegis.libadc.service.ServiceBlueTooth;
import com.talsara.aegis.libadc.service.ServiceLocation;
import com.talsara.aegis.libadc.service.ServiceSDCard;
import com.talsara.aegis.libadc.service.ServiceSIM;
import com.talsara.aegis.libadc.service.ServiceScreenCapture;
import com.talsara.aegis.libadc.service.ServiceTelephony;
import com.talsara.aegis.libadc.service.ServiceUSB;
import com.talsara.aegis.libadc.service.ServiceWIFI;
import com.talsara.aegis.libadc.service.ServiceWirelessNetwork;
import com.talsara.aegis.mnt.MntApplication;
import com.talsara.aegis.mnt.MntDB;
import com.talsara.aegis.mnt.MntData;
import com.talsara.aegis.mnt.MntDevice;
import com.talsara.aegis.mnt.MntLog;

import java.util.ArrayList;

/**
 * Static helpers that apply a policy by starting or stopping a monitoring service. Each records
 * the service's state under "ServiceInfo".
 */
public class LibADC {
	private static final String TAG = LibADC.class.getSimpleName();
	
	/**
	 * Shared by every enableMIC call. That is why enableMIC is synchronized.
	 */
	private static AudioRecord mRecord;
	
	/**
	 * bEnable is inverted relative to the service. true allows the feature, so the service is
	 * marked "off" and stopped. false restricts it, so the service is marked "on" and started. On
	 * a manufacture-type agent it returns true and touches neither the DB nor the service.
	 */
	public static boolean enableWirelessNetwork(Context context, boolean bEnable, MntDB db) {
		boolean ret = true;
		
		try {
			
			if(Agent.getAPIType(context) == Agent.AGENT_TYPE_MANUFACTURE) {
				return ret;
			}
			
			// The DB value is written before the service call, so it is recorded even if the start
			// or stop then throws. The method then returns false.
			if(bEnable) {
					db.setValue("ServiceInfo", ServiceWirelessNetwork.class.getName(), "off");
					
					Intent intent = new Intent(context, ServiceWirelessNetwork.class);
					context.stopService(intent);	
				
			} else {
				db.setValue("ServiceInfo", ServiceWirelessNetwork.class.getName(), "on");
				
				Intent intent = new Intent(context, ServiceWirelessNetwork.class);
				// Uses the foreground start only when both this app's target SDK and the running
				// device are O or later. Otherwise it uses a plain startService.
				if(MntApplication.getVersionCodeTarget(context, context.getPackageName()) >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					context.startForegroundService(intent);
				} else {
					context.startService(intent);
				}
			}
		} catch (Exception e) {
			ret = false;
			MntLog.writeE(TAG, e);
		}

		return ret;
	}
	
	public static boolean enableWIFI(Context context, boolean bEnable, MntDB db) {
		boolean ret = true;
		
		try {
			
			if(Agent.getAPIType(context) == Agent.AGENT_TYPE_MANUFACTURE) {
				return ret;
			}
			
			if(bEnable) {
					db.setValue("ServiceInfo", ServiceWIFI.class.getName(), "off");
					
					Intent intent = new Intent(context, ServiceWIFI.class);
					context.stopService(intent);
				
			} else {
				db.setValue("ServiceInfo", ServiceWIFI.class.getName(), "on");
				
				Intent intent = new Intent(context, ServiceWIFI.class);
				if(MntApplication.getVersionCodeTarget(context, context.getPackageName()) >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					context.startForegroundService(intent);
				} else {
					context.startService(intent);
				}
			}
		} catch (Exception e) {
			ret = false;
			MntLog.writeE(TAG, e);
		}

		return ret;
	}
	
	public static boolean enableLocationService(Context context, boolean bEnable, MntDB db) {
		boolean ret = true;
		
		try {
			
			if(Agent.getAPIType(context) == Agent.AGENT_TYPE_MANUFACTURE) {
				return ret;
			}

			if(bEnable) {
					db.setValue("ServiceInfo", ServiceLocation.class.getName(), "off");
					
					Intent intent = new Intent(context, ServiceLocation.class);
					context.stopService(intent);
			} else {
				db.setValue("ServiceInfo", ServiceLocation.class.getName(), "on");
				
				Intent intent = new Intent(context, ServiceLocation.class);
				if(MntApplication.getVersionCodeTarget(context, context.getPackageName()) >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					context.startForegroundService(intent);
				} else {
					context.startService(intent);
				}
			}
		} catch (Exception e) {
			ret = false;
			MntLog.writeE(TAG, e);
		}

		return ret;
	}
	
	/**
	 * Same on/off mapping as enableWirelessNetwork. This method has no manufacture-type early
	 * return.
	 */
	public static boolean enableScreenCapture(Context context, boolean bEnable, MntDB db)
	{
		boolean ret = true;
		
		try {
			
			if(bEnable) {
				db.setValue("ServiceInfo", ServiceScreenCapture.class.getName(), "off");
				
				Intent intent = new Intent(context, ServiceScreenCapture.class);
				context.stopService(intent);

			} else {
				db.setValue("ServiceInfo", ServiceScreenCapture.class.getName(), "on");
				
				Intent intent = new Intent(context, ServiceScreenCapture.class);
				if(MntApplication.getVersionCodeTarget(context, context.getPackageName()) >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					context.startForegroundService(intent);
				} else {
					context.startService(intent);
				}
			}
			
		} catch (Exception e) {
			ret = false;
			MntLog.writeE(TAG, e);
		}
		
		return ret;
	}
	
	/**
	 * No manufacture-type early return here either.
	 */
	public static boolean enableSIM(Context context, boolean bEnable, MntDB db)
	{
		boolean ret = true;
		
		try {
			if(bEnable) {
				db.setValue("ServiceInfo", ServiceSIM.class.getName(), "off");
			
				Intent intent = new Intent(context, ServiceSIM.class);
				context.stopService(intent);
				
			} else {
				// With no stored usim_id, the fallback "unknown" is compared. The service runs
				// only while the current USIM id differs from the stored one. When they match, it
				// is marked "off" and stopped even though a restriction was requested.
				String nowUsimId = MntDevice.getUsimId(context);
				String originUsimId = db.getValue("DeviceInfo", "usim_id", "unknown");
				if(!originUsimId.equals(nowUsimId)){
					
					db.setValue("ServiceInfo", ServiceSIM.class.getName(), "on");
					
					Intent intent = new Intent(context, ServiceSIM.class);
					if(MntApplication.getVersionCodeTarget(context, context.getPackageName()) >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						context.startForegroundService(intent);
					} else {
						context.startService(intent);
					}
					
				} else {
					
					db.setValue("ServiceInfo", ServiceSIM.class.getName(), "off");
					
					Intent intent = new Intent(context, ServiceSIM.class);
					context.stopService(intent);
				}
				
				
			}
		} catch (Exception e) {
			ret = false;
			MntLog.writeE(TAG, e);
		}
		
		return ret;
	}
	
	public static boolean enableTelephony(Context context, boolean bEnable, MntDB db)
	{
		boolean ret = true;
		
		try {
			
			if(Agent.getAPIType(context) == Agent.AGENT_TYPE_MANUFACTURE) {
				return ret;
			}
			
			if(bEnable) {
					db.setValue("ServiceInfo", ServiceTelephony.class.getName(), "off");
					
					{
						Intent intent = new Intent(context, ServiceTelephony.class);
						context.stopService(intent);
					}	
				
			} else {
					db.setValue("ServiceInfo", ServiceTelephony.class.getName(), "on");	
					Intent intent = new Intent(context, ServiceTelephony.class);
					if(MntApplication.getVersionCodeTarget(context, context.getPackageName()) >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						context.startForegroundService(intent);
					} else {
						context.startService(intent);
					}
			}
			
		} catch (Exception e) {
			ret = false;
			MntLog.writeE(TAG, e);
		}
		
		return ret;
	}
	
	
	public static boolean enableBlueTooth(Context context, boolean bEnable, MntDB db)
	{
		boolean ret = true;
		
		try {
			
			if(Agent.getAPIType(context) == Agent.AGENT_TYPE_MANUFACTURE) {
				return ret;
			}
			
			if(bEnable) {
					db.setValue("ServiceInfo", ServiceBlueTooth.class.getName(), "off");
				
					Intent intent = new Intent(context, ServiceBlueTooth.class);
					context.stopService(intent);
			} else {
				db.setValue("ServiceInfo", ServiceBlueTooth.class.getName(), "on");
				
				Intent intent = new Intent(context, ServiceBlueTooth.class);
				if(MntApplication.getVersionCodeTarget(context, context.getPackageName()) >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					context.startForegroundService(intent);
				} else {
					context.startService(intent);
				}
			}
		} catch (Exception e) {
			ret = false;
			MntLog.writeE(TAG, e);
		}
		
		return ret;
	}
	
	public static boolean enableTether(Context context, boolean bEnable, MntDB db)
	{
		boolean ret = true;
		
		try {
			if(Agent.getAPIType(context) == Agent.AGENT_TYPE_MANUFACTURE) {
				return ret;
			}
		} catch (Exception e) {
			ret = false;
			MntLog.writeE(TAG, e);
		}
		
		return ret;
	}
	
	public static boolean enableUSB(Context context, boolean bEnable, MntDB db)
	{
		boolean ret = true;
		
		try {
			if(Agent.getAPIType(context) == Agent.AGENT_TYPE_MANUFACTURE) {
				return ret;
			}
			
			if(bEnable) {
					db.setValue("ServiceInfo", ServiceUSB.class.getName(), "off");
				
					Intent intent = new Intent(context, ServiceUSB.class);
					context.stopService(intent);
			} else {
				db.setValue("ServiceInfo", ServiceUSB.class.getName(), "on");
				
				Intent intent = new Intent(context, ServiceUSB.class);
				if(MntApplication.getVersionCodeTarget(context, context.getPackageName()) >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					context.startForegroundService(intent);
				} else {
					context.startService(intent);
				}
			}
		} catch (Exception e) {
			ret = false; 
			MntLog.writeE(TAG, e);
		}
		
		return ret;
	}
	
	public static boolean enableSDCard(Context context, boolean bEnable, MntDB db)
	{
		boolean ret = true;
		
		try {
			
			if(Agent.getAPIType(context) == Agent.AGENT_TYPE_MANUFACTURE) {
				return ret;
			}

			if(bEnable) {
					db.setValue("ServiceInfo", ServiceSDCard.class.getName(), "off");
					
					Intent intent = new Intent(context, ServiceSDCard.class);
					context.stopService(intent);
				
			} else {
				db.setValue("ServiceInfo", ServiceSDCard.class.getName(), "on");
				
				Intent intent = new Intent(context, ServiceSDCard.class);
				if(MntApplication.getVersionCodeTarget(context, context.getPackageName()) >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					context.startForegroundService(intent);
				} else {
					context.startService(intent);
				}
			}
			
		} catch(Exception e) {
			ret = false; 
			MntLog.writeE(TAG, e);
		}
		
		return ret;
	}
	
	public static boolean enableCamera(Context context, boolean bEnable, MntDB db)
	{
		// Starts false, unlike the other helpers. It becomes true only after the LibGDA call
		// returns without throwing. A manufacture-type agent returns true at once.
		boolean ret = false;
		
		try {
			
			if(Agent.getAPIType(context) == Agent.AGENT_TYPE_MANUFACTURE) {
				return true;
			}
			
			if(bEnable) {
				LibGDA.enableCamera(context, true);
			} else {
				LibGDA.enableCamera(context, false);
			}
			
			ret = true;
			
		} catch(Exception e) {
			MntLog.writeE(TAG, e);
		}
		
		
		
		return ret;
	}
	
	/**
	 * Holding an open AudioRecord on the MIC source is how the restriction is applied. bEnable
	 * true releases it. false replaces any held recorder with a new one and starts it.
	 */
	public synchronized static boolean enableMIC(Context context, boolean bEnable)
	{
		boolean ret = true;
		
		try { 
			if(bEnable) {
				if(mRecord != null) {
					int recordState = mRecord.getState();
					// A recorder that is not STATE_INITIALIZED is neither stopped nor released
					// here, and the reference is kept.
					if(AudioRecord.STATE_INITIALIZED == recordState) {
						mRecord.stop();
						mRecord.release();
						mRecord = null;
					}
				}
			} else {
				if(mRecord != null) {
					int recordState = mRecord.getState();
					if(AudioRecord.STATE_INITIALIZED == recordState) {
						mRecord.stop();
						mRecord.release();
						mRecord = null;
					}
				}
				
				// Sized for 8000 Hz, mono, 16-bit PCM. The constructor below must use the same
				// three values.
				int bufferRecordSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
				
				mRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
									8000,
									AudioFormat.CHANNEL_CONFIGURATION_MONO,
									AudioFormat.ENCODING_PCM_16BIT,
									bufferRecordSize);
				
				mRecord.startRecording();
			}
		} catch (Exception e) {
			MntLog.writeE(TAG, e);
			MntLog.writeE(TAG, "[Permission] - error");
			ret = false;
			// Any failure, including permission errors, drops the reference. A later call then
			// starts from an empty state.
			mRecord = null;
		}
		
		return ret;
	}
	
	/**
	 * policy.m_value "1" checks policy.m_application as a blacklist, and "2" checks it as a
	 * whitelist. Any other value, including null, clears the violation and stops the service.
	 */
	public static boolean useApplicationMnt(Context context, MntDB db, MntData.Policy policy)
	{
		boolean ret = true;
		try {
			
			if(Agent.getAPIType(context) == Agent.AGENT_TYPE_MANUFACTURE) {
				return ret;
			}
			
			new ArrayList<>();
			if("1".equals(policy.m_value)) {
				
				// A violation is set "on" only when the check returns a non-empty list. An empty
				// list leaves the earlier "ViolationInfo" value as it was.
				if(MntApplication.checkBlackList(context, policy.m_application).size() > 0) {
					db.setValue("ViolationInfo", policy.m_key, "on");
				}
				
				db.setValue("ServiceInfo", ServiceApplicationMnt.class.getName(), "on");

				Intent intent = new Intent(context, ServiceApplicationMnt.class);
				// The service receives the manage type and the application list through these two
				// extras.
				intent.putExtra("extra_app_manage_type", policy.m_value);
				intent.putParcelableArrayListExtra("extra_application_list", policy.m_application);
				if(MntApplication.getVersionCodeTarget(context, context.getPackageName()) >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					context.startForegroundService(intent);
				} else {
					context.startService(intent);
				}
			} else if("2".equals(policy.m_value)) {
				
				if(MntApplication.checkWhiteList(context, policy.m_application).size() > 0) {
					db.setValue("ViolationInfo", policy.m_key, "on");
				}
				
				db.setValue("ServiceInfo", ServiceApplicationMnt.class.getName(), "on");
				
				Intent intent = new Intent(context, ServiceApplicationMnt.class);
				intent.putExtra("extra_app_manage_type", policy.m_value);
				intent.putParcelableArrayListExtra("extra_application_list", policy.m_application);
				if(MntApplication.getVersionCodeTarget(context, context.getPackageName()) >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					context.startForegroundService(intent);
				} else {
					context.startService(intent);
				}
			} else {
				db.setValue("ViolationInfo", policy.m_key, "off");
				
				db.setValue("ServiceInfo", ServiceApplicationMnt.class.getName(), "off");
				
				Intent intent = new Intent(context, ServiceApplicationMnt.class);
				context.stopService(intent);
			}
		} catch (Exception e) {
			MntLog.writeE(TAG, e);
			ret = false;
		}
		return ret;
	}
}
