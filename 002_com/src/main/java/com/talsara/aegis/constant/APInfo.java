/*
 * Holds an access point's name, SSID and BSSID as strings and moves them across Android Parcels;
 * writeToParcel and the Parcel constructor use the same three-field order, and CREATOR rebuilds
 * instances through that constructor.
 */
package com.talsara.aegis.constant;

import android.os.Parcel;
import android.os.Parcelable;

import com.talsara.aegis.mnt.MntLog;

public class APInfo implements Parcelable {
    private static final String TAG = APInfo.class.getSimpleName();

    public String m_name = "";
    public String m_ssid  = "";
    public String m_bssid = "";

    public APInfo() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; if a read throws, the error is
     * logged and the remaining fields keep their empty-string defaults.
     */
    public APInfo(Parcel $in) {
        this();
        try {
            this.m_name = $in.readString();
            this.m_ssid = $in.readString();
            this.m_bssid = $in.readString();
        } catch (Exception e) {
            MntLog.writeE(TAG, e);
        }
    }

    public void writeToParcel(Parcel $dest, int $flags) {
        try {
            $dest.writeString(this.m_name);
            $dest.writeString(this.m_ssid);
            $dest.writeString(this.m_bssid);

        } catch (Exception e) {
            MntLog.writeE(TAG, e);
        }
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator<APInfo> CREATOR = new Creator<APInfo>() {
        public APInfo createFromParcel(Parcel $in) {
            return new APInfo($in);
        }

        public APInfo[] newArray(int $size) {
            return new APInfo[$size];
        }
    };
}
