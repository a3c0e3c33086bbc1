/*
 * Immutable record of one SMS: a numeric type, mode, phone number, message text and time, read
 * through getters only.
 */
package com.talsara.aegis.constant;

public class SmsInfo {
    private long mType;
    private String mMode;
    private String mPhoneNumber;
    private String mMessage;
    private String mTime;

    /**
     * Defaults mark an unset record: type -1, mode "1" and empty strings for number, message and
     * time.
     */
    public SmsInfo() {
        this.mType = -1;
        this.mMode = "1";
        this.mTime = "";
        this.mPhoneNumber = "";
        this.mMessage = "";
    }

    public SmsInfo(long $type, String $mode, String $phoneNumber, String $message, String $time) {
        this.mType = $type;
        this.mMode = $mode;
        this.mPhoneNumber = $phoneNumber;
        this.mMessage = $message;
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

    public String getmMessage() {
        return mMessage;
    }

    public String getmTime() {
        return mTime;
    }
}
