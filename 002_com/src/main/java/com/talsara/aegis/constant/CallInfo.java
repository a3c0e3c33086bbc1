/*
 * Immutable record of one call: a numeric type, a mode string, phone number, duration and time,
 * exposed only through getters.
 */
package com.talsara.aegis.constant;

public class CallInfo {
    private long mType;
    private String mMode;
    private String mPhoneNumber;
    private String mDuration;
    private String mTime;

    /**
     * The no-argument form marks an unset record with type -1, mode "1" and empty strings for the
     * rest.
     */
    public CallInfo() {
        this.mType = -1;
        this.mMode = "1";
        this.mTime = "";
        this.mPhoneNumber = "";
        this.mDuration = "";
    }

    public CallInfo(long $type, String $mode, String $phoneNumber, String $duration, String $time) {
        this.mType = $type;
        this.mMode = $mode;
        this.mPhoneNumber = $phoneNumber;
        this.mDuration = $duration;
        this.mTime = $time;
    }

    public long getmType() {
        return mType;
    }

    public String getmMode() {
        return mMode;
    }

    public String getmPhoneNumber() {
        return mPhoneNumber;
    }

    public String getmDuration() {
        return mDuration;
    }

    public String getmTime() {
        return mTime;
    }
}
