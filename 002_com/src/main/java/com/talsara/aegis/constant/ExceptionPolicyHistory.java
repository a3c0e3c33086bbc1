/*
 * Stores one entry of an exception policy's history as apply time, release time and state strings,
 * and parcels them in that fixed order: writeToParcel writes the three strings and the Parcel
 * constructor reads them back identically, with CREATOR delegating to that constructor.
 */
package com.talsara.aegis.constant;

import android.os.Parcel;
import android.os.Parcelable;

import com.talsara.aegis.mnt.MntLog;

public class ExceptionPolicyHistory implements Parcelable {
    private static final String TAG = ExceptionPolicyHistory.class.getSimpleName();

    public String m_applyTime = "";
    public String m_releaseTime  = "";
    public String m_state  = "";

    public ExceptionPolicyHistory() {
    }

    /**
     * A read that throws is logged rather than propagated, so the object may come back with some
     * fields still empty.
     */
    public ExceptionPolicyHistory(Parcel $in) {
        this();
        try {
            this.m_applyTime = $in.readString();
            this.m_releaseTime = $in.readString();
            this.m_state = $in.readString();

        } catch (Exception e) {
            MntLog.writeE(TAG, e);
        }
    }

    /**
     * Write failures are likewise only logged, never rethrown.
     */
    public void writeToParcel(Parcel $dest, int $flags) {
        try {
            $dest.writeString(this.m_applyTime);
            $dest.writeString(this.m_releaseTime);
            $dest.writeString(this.m_state);

        } catch (Exception e) {
            MntLog.writeE(TAG, e);
        }
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator<ExceptionPolicyHistory> CREATOR = new Creator<ExceptionPolicyHistory>() {
        public ExceptionPolicyHistory createFromParcel(Parcel $in) {
            return new ExceptionPolicyHistory($in);
        }

        public ExceptionPolicyHistory[] newArray(int $size) {
            return new ExceptionPolicyHistory[$size];
        }
    };
}
