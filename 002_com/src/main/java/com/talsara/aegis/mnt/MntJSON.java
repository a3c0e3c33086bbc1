/*
 * Parses a JSON policy string into a TimePolicyInfo holding its "policy-type" value and one
 * LocationInfo per "gps-info" entry, built from latitude, longitude and an integer radius.
 */
package com.talsara.aegis.mnt;

import com.talsara.aegis.constant.LocationInfo;
import com.talsara.aegis.constant.TimePolicyInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MntJSON {

	private static String TAG = MntJSON.class.getSimpleName();

	/**
	 * JSON Parsing
	 * @param pJsonObj
	 * @return TimePolicyInfo
	 */
	public static TimePolicyInfo getJSONParsing(String pJsonObj){

		ArrayList<LocationInfo> locationInfos = new ArrayList<>();
		String pilocy_type = null;

		try{

			// Null or empty input returns null. A parse error part way still returns a
			// TimePolicyInfo with whatever was read: a missing "policy-type" leaves the type null
			// with no locations, and a bad second entry keeps only the first.
			if (pJsonObj == null || pJsonObj.length() <= 0) {
				MntLog.writeE(TAG, "Invalid json file");
				return null;
			}

			JSONObject root = new JSONObject(pJsonObj);
			pilocy_type = root.getString("policy-type");

			JSONArray gpsInfo = root.getJSONArray("gps-info");
			for(int i=0; i<gpsInfo.length(); i++){
				JSONObject tmp = gpsInfo.getJSONObject(i);
				String latitude = tmp.getString("latitude");
				String longitude = tmp.getString("longitude");
				// The radius arrives as a string and is parsed to int, so "radius":"150" gives
				// 150, while "150.5" throws and ends parsing.
				int radius = Integer.parseInt(tmp.getString("radius"));

				LocationInfo location = new LocationInfo("", "", latitude, longitude, radius, 0.0f);
				locationInfos.add(location);
			}

		}catch (Exception e){
			MntLog.writeE(TAG, e);
		}

		return new TimePolicyInfo(pilocy_type, locationInfos);
	}

}
