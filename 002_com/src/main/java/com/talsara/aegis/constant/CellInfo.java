/*
 * Pairs a name with a cell ID and carries both across Android Parcels; the Parcel constructor
 * reads the two strings in the order writeToParcel writes them, and CREATOR rebuilds instances for
 * the framework.
 */
package com.talsara.aegis.constant;

import android.os.Parcel;
import android.os.Parcelable;

import com.talsara.aegis.mnt.MntLog;

public class CellInfo implements Parcelable {
    private static final String TAG = CellInfo.class.getSimpleName();

    public String m_name = "";
    public String m_cellId  = "";

    public CellInfo() {
    }

    /**
     * If either read throws, the exception is logged and the unread field stays an empty string.
     */
    public CellInfo(Parcel $in) {
        this();
        try {
            this.m_name = $in.readString();
            this.m_cellId = $in.readString();
        } catch (Exception e) {
            MntLog.writeE(TAG, e);
        }
    }

    public void writeToParcel(Parcel $dest, int $flags) {
        try {
            $dest.writeString(this.m_name);
            $dest.writeString(this.m_cellId);

        } catch (Exception e) {
            MntLog.writeE(TAG, e);
        }
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator<CellInfo> CREATOR = new Creator<CellInfo>() {
        public CellInfo createFromParcel(Parcel $in) {
            return new CellInfo($in);
        }

        public CellInfo[] newArray(int $size) {
            return new CellInfo[$size];
        }
    };
}
