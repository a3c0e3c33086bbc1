/*
 * Parcelable name and value pair for one password policy item. The Parcel constructor reads name
 * then value, which is the same order writeToParcel writes them.
 */
package com.talsara.aegis.mf.l.constant;

import android.os.Parcel;
import android.os.Parcelable;

// One item of a password policy (screenLock, minLength, quality, historyLength, failCount, expirationTimeout).
public class Password implements Parcelable {

    /**
     * Both fields start as "" for an item built with the no-argument constructor.
     */
    public String name = "";
    public String value = "";

    public Password()
    {
    }

    public Password(Parcel in)
    {
        this.name = in.readString();
        this.value = in.readString();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.name);
        dest.writeString(this.value);
    }

    /**
     * Policy reads its passwords list through this CREATOR with readTypedList.
     */
    public static final Parcelable.Creator<Password> CREATOR =
            new Parcelable.Creator<Password>() {
                public Password createFromParcel(Parcel in) {
                    return new Password(in);
                }
                public Password[] newArray(int size) {
                    return new Password[size];
                }
            };
}
