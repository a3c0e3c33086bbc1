/*
 * Reads device, network, identity and storage facts from Android system services and files, and
 * can switch Wi-Fi on or off, through stateless static helpers that each take a Context or
 * TelephonyManager. Most readers catch exceptions, log them through MntLog and return a fallback
 * such as "", "unknown" or null, so callers must check what comes back rather than catch errors.
 * Identity lookups chain together: getDeviceIDValue picks the IMEI or a stored telephone number by
 * agent configuration, getIMEI falls back to the enrollment value kept in MntDB and then to
 * getSSAID, and getIpAddress branches on checkNetwork. Storage discovery runs readMountsFile and
 * then filters the candidates with isAvailableFileSystem and checkMicroSDCard.
 */
package com.talsara.aegis.mnt;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.talsara.aegis.app.config.Agent;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Scanner;

/**
 * MobileAegis Device control Class
 */
public class MntDevice
{
	private static final String TAG = MntDevice.class.getSimpleName();

	/**
	 * No try block here, so any exception from the service lookup or the Wi-Fi call reaches the
	 * caller.
	 */
	public static void setWIFIStatus(Context pContext, boolean pWifiEnabled)
	{
		WifiManager wifimanager = (WifiManager) pContext.getSystemService(Context.WIFI_SERVICE);
		wifimanager.setWifiEnabled(pWifiEnabled);
	}

	/**
	 * Only Korean is kept, and every other locale language collapses to "en". The test ignores
	 * case but returns the original string, so "KO" comes back as "KO".
	 */
	public static String getLanguage(Context pContext)
	{
		String lang = pContext.getResources().getConfiguration().locale.getLanguage();

		if (!"ko".equalsIgnoreCase(lang))
		{
			lang = "en";
		}

		return lang;
	}

	/**
	 * Falls back to "kr" when the network country ISO is null or empty. If the lookup itself
	 * throws, the logged result stays null.
	 */
	public static String getCountryCode(Context pContext)
	{
		String countryCode = null;

		try
		{
			TelephonyManager telephonyManager = (TelephonyManager) pContext.getSystemService(Context.TELEPHONY_SERVICE);
			countryCode = telephonyManager.getNetworkCountryIso();

			if ((countryCode == null) || (countryCode.length() == 0))
			{
				countryCode = "kr";
			}
		}
		catch (Exception e)
		{
			MntLog.writeE(TAG, e);
		}

		return countryCode;
	}

	/**
	 * Maps the radio technology constant to a label. Types not listed here, including
	 * NETWORK_TYPE_UNKNOWN, give "", and so does any exception.
	 */
	public static String getNetworkType(TelephonyManager pTelephonyManager)
	{
		String network = "";

		try
		{
			int nettype = pTelephonyManager.getNetworkType();

			if (nettype == TelephonyManager.NETWORK_TYPE_GPRS)
			{
				network = "GPRS";
			}
			else if (nettype == TelephonyManager.NETWORK_TYPE_EDGE)
			{
				network = "EDGE";
			}
			else if (nettype == TelephonyManager.NETWORK_TYPE_UMTS)
			{
				network = "UMTS";
			}
			else if (nettype == TelephonyManager.NETWORK_TYPE_CDMA)
			{
				network = "CDMA";
			}
			else if (nettype == TelephonyManager.NETWORK_TYPE_EVDO_0)
			{
				network = "EVDO-0";
			}
			else if (nettype == TelephonyManager.NETWORK_TYPE_EVDO_A)
			{
				network = "EVDO-A";
			}
			else if (nettype == TelephonyManager.NETWORK_TYPE_1xRTT)
			{
				network = "1xRTT";
			}
			else if (nettype == TelephonyManager.NETWORK_TYPE_HSDPA)
			{
				network = "HSDPA";
			}
			else if (nettype == TelephonyManager.NETWORK_TYPE_HSUPA)
			{
				network = "HSUPA";
			}
			else if (nettype == TelephonyManager.NETWORK_TYPE_HSPA)
			{
				network = "HSPA";
			}
			else if (nettype == TelephonyManager.NETWORK_TYPE_IDEN)
			{
				network = "IDEN";
			}
			else if (nettype == TelephonyManager.NETWORK_TYPE_EVDO_B)
			{
				network = "EVDO_B";
			}
			else if (nettype == TelephonyManager.NETWORK_TYPE_LTE)
			{
				network = "LTE";
			}
			else if (nettype == TelephonyManager.NETWORK_TYPE_EHRPD)
			{
				network = "EHRPD";
			}
			else if (nettype == TelephonyManager.NETWORK_TYPE_HSPAP)
			{
				network = "HSPAP";
			}
		}
		catch (Exception e)
		{
			MntLog.writeE(TAG, e);
		}

		return network;
	}

	public static boolean getWIFIStatus(Context pContext)
	{
		WifiManager wifimanager = (WifiManager) pContext.getSystemService(Context.WIFI_SERVICE);
		int status = wifimanager.getWifiState();
		// Counts both WIFI_STATE_ENABLED (3) and WIFI_STATE_ENABLING (2) as on, so a radio that is
		// still powering up reports true.
		return 3 == status || 2 == status;
	}

	/**
	 * network connection check
	 *
	 * @param pContext context
	 * @return Wifi = 2, Mobile = 1, Bluetooth = 3, unknown = 0
	 */
	public static int checkNetwork(Context pContext)
	{
		// On Lollipop and later, the first CONNECTED network in getAllNetworks order decides the
		// result, so with Wi-Fi and mobile both up the answer follows that order, not a fixed
		// preference. Type 7 is ConnectivityManager.TYPE_BLUETOOTH. Older releases test Wi-Fi
		// before mobile, so Wi-Fi wins there, and Bluetooth is never reported. Networks of other
		// types are skipped, leading to 0.
		ConnectivityManager connManager = (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			Network[] networks = connManager.getAllNetworks();
			NetworkInfo networkInfo;

			for (Network network : networks)
			{
				networkInfo = connManager.getNetworkInfo(network);

				if (ConnectivityManager.TYPE_WIFI == networkInfo.getType())
				{
					if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED))
					{
						return 2;
					}
				}
				else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
				{
					if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED))
					{
						return 1;
					}
				}
				else if (7 == networkInfo.getType())
				{
					if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED))
					{
						return 3;
					}
				}
			}
		}
		else
		{
			NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (null != networkInfo && networkInfo.isAvailable() && networkInfo.isConnected())
			{
				return 2;
			}

			networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (null != networkInfo && networkInfo.isAvailable() && networkInfo.isConnected())
			{
				return 1;
			}
		}

		MntLog.writeD(TAG, "Network is not available !!!");
		return 0;
	}

	/**
	 * Reports true for STATE_ON and also for any other state that is neither STATE_OFF nor a raw
	 * 0, such as STATE_TURNING_ON or STATE_TURNING_OFF.
	 */
	public static boolean getBlueToothStatus(Context pContext)
	{
		BluetoothAdapter bluetoothAdapter = ((BluetoothManager)pContext.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();

		if (BluetoothAdapter.STATE_ON == bluetoothAdapter.getState())
		{
			return true;
		}
		else
		{
			// off, or state 0
			if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF || bluetoothAdapter.getState() == 0)
			{
				return false;
			}
			else
			{
				return true;
			}
		}
	}

	/**
	 * SSAID (Settings.Secure.ANDROID_ID)
	 *
	 * @param pContext context
	 * @return device id
	 */
	public static String getSSAID(Context pContext)
	{
		// Starts as "", so a failed settings lookup yields an empty string rather than null.
		String deviceId = "";

		try {
			deviceId = Settings.Secure.getString(pContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e){
			MntLog.writeE(TAG, e);
		}

		return deviceId;
	}

	public static String getDeviceIDValue(Context pContext)
	{
		// For the agent branches and the ID-based user auth type tested below, the IMEI path is
		// used. Every other configuration uses the telephone number kept in MntDB.
		String deviceID;

		/*
		POS 제조업체, mdm 등은 IMEI 사용
		Value : imei -> ssaid
		 */
		if (Agent.AGENT_TYPE_MANUFACTURE_COMMON == Agent.AGENT_BRANCH ||
			Agent.AGENT_TYPE_MANUFACTURE_COMMON_GS == Agent.AGENT_BRANCH ||
			Agent.AGENT_USER_AUTH_VALUE_IS_ID == Agent.getAgentUserAuthType() ||
			Agent.AGENT_TYPE_MANUFACTURE_KAI == Agent.AGENT_BRANCH ||
			Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC_NEW == Agent.AGENT_BRANCH ||
			Agent.AGENT_TYPE_MANUFACTURE_KPIC == Agent.AGENT_BRANCH ||
			Agent.AGENT_TYPE_STANDARD_TALSARA_MDM == Agent.AGENT_BRANCH ||
			Agent.AGENT_TYPE_STANDARD_TALSARA_V_GATE == Agent.AGENT_BRANCH ||
			Agent.AGENT_TYPE_STANDARD_TALSARA_V_STORE == Agent.AGENT_BRANCH ||
			Agent.AGENT_TYPE_MANUFACTURE_HIDEA == Agent.AGENT_BRANCH ||
			Agent.AGENT_TYPE_MANUFACTURE_SEOUL_SEMICON == Agent.AGENT_BRANCH ||
			Agent.AGENT_TYPE_STANDARD_DERMAFIRM == Agent.AGENT_BRANCH ||
			Agent.AGENT_TYPE_MANUFACTURE_CSI == Agent.AGENT_BRANCH ||
			Agent.AGENT_TYPE_MANUFACTURE_LOTTE_CARD == Agent.AGENT_BRANCH ||
			Agent.AGENT_TYPE_MANUFACTURE_TIME_TECH == Agent.AGENT_BRANCH ||
			Agent.AGENT_TYPE_MANUFACTURE_KLT == Agent.AGENT_BRANCH ||
			Agent.AGENT_TYPE_MANUFACTURE_DYNAMIC_DESIGN == Agent.AGENT_BRANCH ||
			Agent.AGENT_TYPE_MANUFACTURE_ISH == Agent.AGENT_BRANCH ||
			Agent.AGENT_TYPE_MANUFACTURE_COC == Agent.AGENT_BRANCH ||
			Agent.AGENT_TYPE_MANUFACTURE_YKK == Agent.AGENT_BRANCH ||
			Agent.AGENT_TYPE_MANUFACTURE_WOORICREDIT == Agent.AGENT_BRANCH)
		{
			// getIMEI already swaps "unknown" for the SSAID, so this second fallback mainly
			// catches a null result, or an "unknown" left behind when getIMEI failed part way.
			deviceID = getIMEI(pContext);
			if(deviceID == null || "unknown".equals(deviceID))
				deviceID = getSSAID(pContext);
		}
		else
		{
			// This is MntDB's stored number, not this class's getTelephoneNumber, which queries
			// TelephonyManager.
			deviceID = MntDB.getTelephoneNumber(pContext);
		}

		return deviceID;
	}

	public static String getIMEI(Context pContext)
	{
		// Source order: on Marshmallow and later without READ_PHONE_STATE, only the IMEI saved at
		// enrollment in MntDB is used. Otherwise TelephonyManager.getDeviceId is used, with the
		// stored value as backup when that is null (or empty on Marshmallow and later). A 14-digit
		// result gets its Luhn check digit appended, and a final "unknown" becomes the SSAID, so
		// callers may receive an Android ID instead of an IMEI.
		String imei = "unknown";

		try {
			TelephonyManager telephonyManager = (TelephonyManager) pContext.getSystemService(Context.TELEPHONY_SERVICE);

			if(telephonyManager == null)
				return imei;

			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){

				if(!MntPermission.checkPermission(pContext, Manifest.permission.READ_PHONE_STATE)){

					MntDB db = MntDB.getInstance(pContext);
					imei = db.getValue("EnrollmentInfo", "device_imei", "unknown");

				}else{
					imei = telephonyManager.getDeviceId();
					if(imei == null || imei.isEmpty()) {
						MntDB db = MntDB.getInstance(pContext);
						imei = db.getValue("EnrollmentInfo", "device_imei", "unknown");
					}
				}

			}else{
				imei = telephonyManager.getDeviceId();

				if(imei == null){
					MntDB db = MntDB.getInstance(pContext);
					imei = db.getValue("EnrollmentInfo", "device_imei", "unknown");
				}
			}

			// append the check digit to a 14-digit imei
			if ("unknown" != imei && 14 == imei.length()){
				// For example, "12345678901234" gets check digit 7 and becomes the 15-digit
				// "123456789012347".
				int chkDig = getCheckSumDigit(imei);
				imei += String.valueOf(chkDig);
			}

			// Reached when no source gave a value. The debug log records the substitute.
			if ("unknown".equals(imei)) {
				imei = getSSAID(pContext);
				MntLog.writeD(TAG,"imei is empty. alter value(serial) - " + imei);
			}
		}catch (Exception e){
			MntLog.writeE(TAG, e);
		}

		return imei;
	}

	// Luhn check digit of a 14-digit value, -1 otherwise
	private static int getCheckSumDigit(String usimid)
	{
		int chkDig = -1;
		int con1 = 0;
		int con2 = 0;

		try
		{
			if (14 == usimid.length())
			{
				char s[] = new char[usimid.length()];
				String value = "";
				usimid.getChars(0, usimid.length(), s, 0);

				// Walks the digits left to right with the 1-based position in con1. Digits at even
				// positions are doubled and appended as decimal text, so a doubled 6 adds the two
				// characters "12". The next loop sums these as 1 + 2, which is the usual Luhn
				// digit-sum step.
				for (int i = 0; i < s.length; i++)
				{
					String digit = "" + s[i];
					con1 = i + 1;

					if ((con1 % 2) == 0)
					{
						con2 = Integer.parseInt("" + s[i]);
						con2 = con2 * 2;
						digit = "" + con2;
					}
					value += digit;
				}

				char m[] = new char[value.length()];
				value.getChars(0, value.length(), m, 0);

				con2 = 0;
				for (int i = 0; i < m.length; i++)
				{
					con2 = con2 + Integer.parseInt("" + m[i]);
				}

				// Counts up from 0 to the smallest value that makes the total a multiple of 10.
				// For "12345678901234", the odd-position digits sum to 29 and the doubled
				// even-position digits contribute 4+8+1+2+1+6+0+4+8 = 34. The total is 63, so
				// check becomes 7.
				int check = 0;
				while (((con2 + check) % 10) != 0)
				{
					check++;
				}
				chkDig = check;
			}
		}
		catch (Exception e)
		{
			// A non-digit character makes parseInt throw, which leaves the result at -1.
			MntLog.writeE(TAG, e);
		}

		return chkDig;
	}

	/**
	 * USIM serial
	 *
	 * @param pContext context
	 * @return usim serial
	 */
	public static String getUsimId(Context pContext){

		String usimId = "unknown";
		String temp = "unknown";

		try {

			// Missing READ_PHONE_STATE returns "", while other failures return "unknown", so
			// callers see two different empty markers.
			if (ContextCompat.checkSelfPermission(pContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				MntLog.writeE(TAG, "Invalid permission : " + Manifest.permission.READ_PHONE_STATE);
				return "";
			}

			// Before Marshmallow, the SIM serial comes from TelephonyManager. From Marshmallow on,
			// it is the ICCID of the first entry in the active subscription list, so only one SIM
			// is reported on multi-SIM devices. No active subscription leaves "unknown".
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
				TelephonyManager telephonyManager = (TelephonyManager) pContext.getSystemService(Context.TELEPHONY_SERVICE);
				temp = telephonyManager.getSimSerialNumber();
			}else{
				SubscriptionManager subscriptionManager = SubscriptionManager.from(pContext);
				if(subscriptionManager != null){
					List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();

					if(subscriptionInfoList != null && subscriptionInfoList.size() != 0){
						SubscriptionInfo subscriptionInfo = subscriptionInfoList.get(0);
						if(subscriptionInfo != null){
							temp = subscriptionInfo.getIccId();
						}
					}
				}
			}

			if (temp != null)
				usimId = temp;

		}catch (Exception e){
			MntLog.writeE(TAG, e);
		}

		return usimId;
	}

	/**
	 * Overload for callers that already hold a TelephonyManager. There is no permission or version
	 * check here, so any exception is logged and "unknown" is returned.
	 */
	public static String getUsimId(TelephonyManager pTelephonyManager){

		String usimId = "unknown";
		String temp = "unknown";

		try {
			temp = pTelephonyManager.getSimSerialNumber();

			if (temp != null)
				usimId = temp;

		}catch (Exception e){
			MntLog.writeE(TAG, e);
		}

		return usimId;
	}

	public static String getTelephoneNumber(Context pContext)
	{
		// Returns "" when the permission is missing on Marshmallow and later, when the line number
		// is null or empty, or on failure.
		String phone_number = "";

		try
		{
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){

				if(!MntPermission.checkPermission(pContext, Manifest.permission.READ_PHONE_STATE))
				{
					return phone_number;
				}
			}

			TelephonyManager telephonyManager = (TelephonyManager) pContext.getSystemService(Context.TELEPHONY_SERVICE);

			if (telephonyManager != null && !"".equals(telephonyManager))
			{
	 			phone_number = telephonyManager.getLine1Number();
	 		}

			if (phone_number != null && !"".equals(phone_number))
			{
				// Turns the Korean international prefix into a domestic leading zero, so
				// "+8210..." becomes "010...". replace acts on every occurrence, not only a
				// leading one.
				if (phone_number.contains("+82"))
				{
					phone_number = phone_number.replace("+82", "0");
				}
			}
			else
			{
				phone_number = "";
			}
		}
		catch (Exception e)
		{
			MntLog.writeE(TAG, e);
		}

		return phone_number;
	}

	public static String getWIFIMAC(Context pContext)
	{
		// Before Marshmallow, the address comes from WifiInfo, with null or empty mapped to "".
		// From Marshmallow on, it is derived from the p2p0 interface. If no interface has that
		// name, address stays null and null is returned. A p2p0 without a hardware address, or a
		// failed enumeration, gives "".
		String address = null;
		
		try
		{
			WifiManager wifiManager = (WifiManager) pContext.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifiManager.getConnectionInfo();

			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){

				address = info.getMacAddress();

				// if it's null return empty string
				if (address == null)
				{
					return "";
				}
				// Failed to read the mac address
				else if (address.equals(""))
				{
					return "";
				}

			}else{
				//BLE 스캔 시, Wifi Mac Address가 02:00:00:00:00:00으로 통신됨.
				//아래 방식 사용해야 함.

				try {
					List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());

					for (NetworkInterface nif : all) {
						if (!nif.getName().equalsIgnoreCase("p2p0")) continue;

						byte[] macBytes = nif.getHardwareAddress();
						if (macBytes == null) {
							return "";
						}

						// p2p0 address with the first byte lowered by 2
						StringBuilder res1 = new StringBuilder();
						for (int i = 0; i < macBytes.length; i++) {

							if(i==0)
								res1.append(String.format("%02X:",Integer.parseInt(String.format("%02X", macBytes[i]), 16) - 2));
							else
								res1.append(String.format("%02X:", macBytes[i]));

						}

						// Drops the colon left after the last byte.
						if (res1.length() > 0) {
							res1.deleteCharAt(res1.length() - 1);
						}
						address = res1.toString();
					}
				} catch (Exception e) {
					return "";
				}
			}

		}
		catch (Exception e)
		{
			MntLog.writeE(TAG, e);
		}
		return address;
	}

	/**
	 * ip 주소 획득
	 * @param context
	 * @return ip (v4 / v6)
	 */
	public static String getIpAddress(Context context)
	{
		// Returned unchanged when no address qualifies, or when the first branch fails to
		// enumerate interfaces.
		String ip = "unknown";

		try{
			int checkNet = checkNetwork(context);
			// Any result other than mobile (1), including no network (0), takes this branch. It
			// returns the last address seen that is not loopback or link-local but is site-local:
			// 10.x, 172.16–31.x, 192.168.x, or IPv6 site-local.
			if(checkNet != 1){
				Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
				while (en.hasMoreElements()) {
					NetworkInterface intf = en.nextElement();
					Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
					while (enumIpAddr.hasMoreElements()) {
						InetAddress inetAddress = enumIpAddr.nextElement();
						if (!inetAddress.isLoopbackAddress()&& !inetAddress.isLinkLocalAddress() &&inetAddress.isSiteLocalAddress()) {
							ip = inetAddress.getHostAddress();
							MntLog.writeD(TAG, ip);
						}
					}
				}
				return ip;
			}

		}catch(SocketException ex){
			MntLog.writeE(TAG, ex);
			return ip;
		}
		// Mobile-data path: keeps the last non-loopback address without a colon, so IPv6 addresses
		// are skipped. Errors here are swallowed and the value found so far is returned.
		try
		{
			for (NetworkInterface networkinterface : Collections.list(NetworkInterface.getNetworkInterfaces()))
				for (InetAddress inetaddress : Collections.list(networkinterface.getInetAddresses()))
					if (!inetaddress.isLoopbackAddress())
					{
						String hostAddr = inetaddress.getHostAddress();
						if (hostAddr.indexOf(':') < 0) // IPv4 only
							ip = hostAddr;
					}
		}
		catch (Exception e){
			// ignored
		}

		return ip;
	}

	public static String getOSVersion()
	{
		return Build.VERSION.RELEASE;
	}
	
	public static String getModelName()
	{
		return Build.MODEL;
	}

	public static String getManufacturer()
	{
		return Build.MANUFACTURER;
	}

	// 내부 메모리의 path를 제외한 나머지 경로들에 대해 availableFileSystem을 체크한다.
	// emulated path를 제거하고, 남은 element가 1개일 경우 그 경로를 return한다.
	public static String getExternalStorageDirectory()
	{
		String path;

		List<String> extStoragePath = readMountsFile();

		// remove unavailable, empty, emulated & inner memory paths
		for(int i = 0; i < extStoragePath.size(); ++i)
		{
			path = extStoragePath.get(i);

			File file = new File(path);
			if (file.exists() && file.isDirectory())
			{
				if(!isAvailableFileSystem(path))
				{
					// remove(i--) steps the index back, so the element that shifts into slot i is
					// checked on the next pass. All four removal branches rely on this.
					extStoragePath.remove(i--);
				}
				else if(!checkMicroSDCard(path))
				{
					extStoragePath.remove(i--);
				}
				else if (path.contains("/emulated"))
				{
					extStoragePath.remove(i--);
				}
			}
			else
			{
				extStoragePath.remove(i--);
			}
		}

		// Zero candidates and several candidates both give "", so a device with two qualifying
		// mounts reports none.
		if (extStoragePath.size() == 1)
		{
			return extStoragePath.get(0);
		}

		return "";
	}
	/**
	 * Microsd available checking
	 * @param exStoragePath
	 */
	private static boolean isAvailableFileSystem(String exStoragePath)
	{
		boolean available = true;
		// Matching is by substring, so a candidate containing any fragment anywhere is rejected;
		// for example "/storage/data/x" contains "/data". "legacy" has no slash, so any path
		// containing that word is excluded.
		String path[] = {"/dev", "/mnt/asec", "/mnt/obb", "/mnt/secure", "/mnt/media_rw", "/mnt/shell", "/system", "/data", "/cache", "/efs", "/firmware", "legacy"};

		for(String pathFileSystem : path)
		{
			if(exStoragePath.contains(pathFileSystem))
			{
				available = false;
				break;
			}
		}

		// The primary external storage path is itself excluded, so only secondary volumes can
		// survive.
		String	sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();

		if(sdPath.equals(exStoragePath))
			available = false;

		return available;
	}

	/**
	 * SDCARD checking
	 */
	private static boolean checkMicroSDCard(String exStoragePath)
	{
		boolean end = false;
		long blockSize;
		long blockCount;

		try
		{
			StatFs stats;

			stats = new StatFs(exStoragePath);
			blockSize = stats.getBlockSize();
			blockCount = stats.getBlockCount();

			// Total capacity is blockSize times blockCount, so any non-zero volume passes. A
			// StatFs failure is logged and leaves false.
			if((blockSize * blockCount) >= 1)
				end = true;

		}
		catch (Exception e)
		{
			MntLog.writeE(TAG, e);
		}

		return end;
	}

	private static List<String> readMountsFile() {

		List<String> mountsPath = new ArrayList<String>();

		Scanner scanner = null;
		try {

			// Each /proc/mounts line reads "device mountpoint fstype options ...", so lines[1]
			// after splitting on spaces or tabs is the mount point. Only the three device-prefix
			// groups below are collected, and duplicates are kept.
			scanner = new Scanner(new File("/proc/mounts"));

			while (scanner.hasNext()) {

				String line = scanner.nextLine();

				if(line.startsWith("/dev/block/vold/")) {
					String[] lines = line.split("[ \t]+");
					String mountPoint = lines[1];

					mountsPath.add( mountPoint );
				}

				else if( line.startsWith("/mnt/media_rw/extSdCard" )||line.startsWith("/data/media"))
				{
					String[] lines = line.split("[ \t]+");
					mountsPath.add( lines[1] );
				}

				else if( line.startsWith("/dev/fuse") )
				{
					String[] lines = line.split("[ \t]+");
					mountsPath.add( lines[1] );
				}
			}
		} catch (Exception e) {
			MntLog.writeE(TAG, e);
		} finally {
			scanner.close();
		}

		return mountsPath;

	}

	/**
	 * rooting check
	 * @param pContext
	 * @return root = 1, not root = 0
	 */
	public static String isRooting(Context pContext){
		// The result is the string "1" or "0", not a boolean. Each later check runs only while
		// nothing has matched: test-keys build tags, then files, then data directories, then
		// installed packages via MntApplication.isInstalled.
		boolean isRooted = false;
		String strTags = Build.TAGS;

		if ((strTags != null) && strTags.contains("test-keys"))
		{
			isRooted = true;
		}

		if(!isRooted) {

			String binPath[] = {
					"/su",
					"/su/bin",
					"/sbin",
					"/system/sbin",
					"/su/xbin",
					"/system/bin/su|/system/sbin7/su|/system/xbin/su",
					"/system/bin/.user/.su|/dev/com.noshufou.android.su",
					"/data/app/com.tegrak.lagfix.apk|/system/app/Superuser.apk",
					"/data/app/eu.chainfire.supersu.apk",
					"/data/app/com.noshufou.android.su.apk",
					"/data/app/com.jrummy.root.browserfree.apk",
			};

			// Each entry is tested as one literal path with File.isFile. The loop stops at the
			// first hit; otherwise isRooted holds the last test's false.
			for (int i = 0; i < binPath.length; i++) {
				File su = new File(binPath[i]);
				isRooted = su.isFile();
				if (isRooted) {
					break;
				}
			}
		}

		if(!isRooted) {

			String dataPath[] = {
					"/data/data/com.noshufou.android.su",
					"/data/data/com.tegrak.lagfix",
					"/data/data/eu.chainfire.supersu",
					"/data/data/com.noshufou.android.su",
					"/data/data/com.jrummy.root.browserfree",
			};

			for (int i = 0; i < dataPath.length; i++) {
				File su = new File(dataPath[i]);
				isRooted = su.isDirectory();
				if (isRooted) {
					break;
				}
			}
		}

		if(!isRooted) {

			String apps[] = {
					"com.tegrak.lagfix",
					"eu.chainfire.supersu",
					"com.noshufou.android.su",
					"com.jrummy.root.browserfree",
					"com.jrummy.busybox.installer",
					"me.blog.markan.UnRooting",
					"com.formyhm.hideroot",
			};

			for (String appPackage : apps) {
				if (MntApplication.isInstalled(pContext.getPackageManager(), appPackage) != null) {
					isRooted = true;
					break;
				}
			}
		}

		// a runnable su binary means rooted
		try {
			// Runs whatever the earlier checks found. Starting "su" successfully forces true,
			// while a failure leaves the earlier verdict as it was. The started process is neither
			// waited on nor closed here.
			Runtime.getRuntime().exec("su");
			isRooted = true;
		}catch (Exception e){
			Log.d(TAG, "rooting X");
		}

		return isRooted ? "1" : "0";
	}

	/**
	 * airplane mode check
	 * @param context
	 * @return on = true / off = false
	 */
	public static boolean isAirplaneModeOn(Context context) {

		boolean isOn = false;

		try{
			// The default of 0 means a missing setting counts as off, and an exception also leaves
			// false.
			isOn = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
		}catch (Exception e){
			MntLog.writeE(TAG, e);
		}
		return isOn;
	}

	public static String getPlatform(){

		return "Android";

	}
}
