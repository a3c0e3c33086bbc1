/*
 * Carries one name/value password setting as a Parcelable, with both strings written and read in
 * the same order, name first.
 */
package com.talsara.aegis.mf.s.constant;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One password setting of a policy (screenLock, minLength, quality, historyLength, failCount,
 * expirationTimeout) with its value.
 */
public class Password implements Parcelable {
    public String name = "";
    public String value = "";

    public Password() {
    }

    /**
     * Must read in the order writeToParcel writes. A null written for either string comes back as
     * null, not "".
     */
    public Password(Parcel in) {
        name = in.readString();
        value = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeString(value);
    }

    /**
     * Lets Parcel-based calls rebuild Password objects and arrays of them.
     */
    public static final Parcelable.Creator<Password> CREATOR = new Parcelable.Creator<Password>() {
        @Override
        public Password createFromParcel(Parcel in) {
            return new Password(in);
        }

        @Override
        public Password[] newArray(int size) {
            return new Password[size];
        }
    };
}
