/*
 * Groups a beacon's name, UUID, major, minor, state, type and MAC as strings, and provides a
 * Parcel constructor plus a Parcelable.Creator that builds instances by reading those seven
 * strings in declaration order.
 */
package com.talsara.aegis.constant;

import android.os.Parcel;
import android.os.Parcelable;

import com.talsara.aegis.mnt.MntLog;

public class BeaconInfo {
    private static final String TAG = BeaconInfo.class.getSimpleName();

    public String m_name = "";
    public String m_uuid  = "";
    public String m_major = "";
    public String m_minor = "";
    public String m_state = "";
    public String m_type = "";
    public String m_mac = "";

    public BeaconInfo() {
    }

    /**
     * Reads the seven strings in field order; a read that throws is logged and leaves the rest at
     * their empty defaults.
     */
    public BeaconInfo(Parcel $in) {
        this();
        try {
            this.m_name = $in.readString();
            this.m_uuid = $in.readString();
            this.m_major = $in.readString();
            this.m_minor = $in.readString();
            this.m_state = $in.readString();
            this.m_type = $in.readString();
            this.m_mac = $in.readString();
        } catch (Exception e) {
            MntLog.writeE(TAG, e);
        }
    }

    public static final Parcelable.Creator<BeaconInfo> CREATOR = new Parcelable.Creator<BeaconInfo>() {
        public BeaconInfo createFromParcel(Parcel $in) {
            return new BeaconInfo($in);
        }

        public BeaconInfo[] newArray(int $size) {
            return new BeaconInfo[$size];
        }
    };
}
