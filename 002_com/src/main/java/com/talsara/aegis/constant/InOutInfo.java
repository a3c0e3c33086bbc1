/*
 * Holds a time, terminal type and work string for one record and parcels them; write and read both
 * follow the order time, terminal type, work, and CREATOR turns a Parcel into an instance through
 * the Parcel constructor.
 */
package com.talsara.aegis.constant;

import android.os.Parcel;
import android.os.Parcelable;

import com.talsara.aegis.mnt.MntLog;

public class InOutInfo implements Parcelable{
    private static final String TAG = InOutInfo.class.getSimpleName();

    public String mTime = "";
    public String mTerminalType = "";
    public String mWork = "";

    public InOutInfo() {
    }

    /**
     * Exceptions during reading are logged and leave the unread fields as empty strings.
     */
    public InOutInfo(Parcel $in) {
        this();
        try {
            this.mTime = $in.readString();
            this.mTerminalType = $in.readString();
            this.mWork = $in.readString();
        } catch (Exception e) {
            MntLog.writeE(TAG, e);
        }
    }

    public void writeToParcel(Parcel $dest, int $flags) {
        try {
            $dest.writeString(this.mTime);
            $dest.writeString(this.mTerminalType);
            $dest.writeString(this.mWork);

        } catch (Exception e) {
            MntLog.writeE(TAG, e);
        }
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator<InOutInfo> CREATOR = new Creator<InOutInfo>() {
        public InOutInfo createFromParcel(Parcel $in) {
            return new InOutInfo($in);
        }

        public InOutInfo[] newArray(int $size) {
            return new InOutInfo[$size];
        }
    };

}
