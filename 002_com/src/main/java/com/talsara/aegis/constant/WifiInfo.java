package com.talsara.aegis.constant;

import android.os.Parcel;
import android.os.Parcelable;

import com.talsara.aegis.mnt.MntLog;

/**
 * Parcelable pair of a name and an SSID, kept as public fields.
 */
public class WifiInfo implements Parcelable{
	private static final String TAG = WifiInfo.class.getSimpleName();
	
	public String m_name = "";
    public String m_ssid = "";

    public static final Creator<WifiInfo> CREATOR = new Creator<WifiInfo>() {
        public WifiInfo createFromParcel(Parcel p) {
            return new WifiInfo(p);
        }
        public WifiInfo[] newArray(int size) {
            return new WifiInfo[size];
        }
    };
	
	public WifiInfo() {}
	
	/**
	 * Reads m_name then m_ssid, which must match the write order in writeToParcel. On an
	 * exception, the unread field keeps "".
	 */
	public WifiInfo(Parcel in) {
		try {
			m_name = in.readString();
			m_ssid = in.readString();
		} catch (Exception e) {
			MntLog.writeE(TAG, e);	
		}
	}

    @Override
    public int describeContents() {
    	return 0;
    }

	@Override
	public void writeToParcel(Parcel out, int flags) {
		try {
			out.writeString(m_name);
			out.writeString(m_ssid);
		} catch (Exception e) {
			MntLog.writeE(TAG, e);
		}
	}
}
