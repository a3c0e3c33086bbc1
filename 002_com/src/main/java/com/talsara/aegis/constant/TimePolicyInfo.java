/*
 * Associates a type string with a list of LocationInfo entries and parcels them, writing the type
 * first and then, when the list is present, the list through writeTypedList, which uses
 * LocationInfo's own Parcel format for each element.
 */
package com.talsara.aegis.constant;

import android.os.Parcel;
import android.os.Parcelable;

import com.talsara.aegis.mnt.MntLog;

import java.util.ArrayList;

public class TimePolicyInfo implements Parcelable {
    private static final String TAG = TimePolicyInfo.class.getSimpleName();

    public String mType = "";
    public ArrayList<LocationInfo> mLocationInfo = null;

    public TimePolicyInfo() {
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
     * that list show through this object.
     */
    public TimePolicyInfo(String $type, ArrayList<LocationInfo> $locationInfo) {

        this.mType = $type;
        this.mLocationInfo = $locationInfo;
    }

    /**
     * Reads the type string first; exceptions are logged and leave the defaults in place.
     */
    public TimePolicyInfo(Parcel $in) {
        this();
        try {
            this.mType = $in.readString();
            if(this.mLocationInfo != null)
                $in.readTypedList(this.mLocationInfo, LocationInfo.CREATOR);

        } catch (Exception e) {
            MntLog.writeE(TAG, e);
        }
    }

    /**
     * The list is written only when non-null, so a null list adds nothing after the type string.
     */
    public void writeToParcel(Parcel $dest, int $flags) {
        try {
            $dest.writeString(this.mType);
            if(this.mLocationInfo != null)
                $dest.writeTypedList(this.mLocationInfo);

        } catch (Exception e) {
            MntLog.writeE(TAG, e);
        }
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator<TimePolicyInfo> CREATOR = new Creator<TimePolicyInfo>() {
        public TimePolicyInfo createFromParcel(Parcel $in) {
            return new TimePolicyInfo($in);
        }

        public TimePolicyInfo[] newArray(int $size) {
            return new TimePolicyInfo[$size];
        }
    };
}
