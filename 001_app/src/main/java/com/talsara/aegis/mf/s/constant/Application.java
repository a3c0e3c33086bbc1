/*
 * Carries one application entry between components as a Parcelable, for example inside the
 * ArrayList extras that ServiceRelease hands to ServiceEnableApplication. The Parcel constructor
 * and writeToParcel must handle the nine strings in exactly the same order. A Parcel holds no
 * field names, so any mismatch shifts every later value into the wrong field.
 */
package com.talsara.aegis.mf.s.constant;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One application entry: from a policy set's appList/exceptionAppList, or from the device's app lists.
 * Every field defaults to "" and is parcelled in declaration order.
 */
public class Application implements Parcelable {
    public String packageName = "";
    public String label = "";
    public String type = "";
    public String description = "";
    public String size = "";
    public String version = "";
    public String icon = "";
    public String url = "";
    public String status = "";

    public Application() {
    }

    /**
     * Reads back what writeToParcel wrote. A field written as null comes back as null rather than
     * "", so the "" defaults hold only for objects built with the no-argument constructor.
     */
    public Application(Parcel in) {
        packageName = in.readString();
        label = in.readString();
        type = in.readString();
        description = in.readString();
        size = in.readString();
        version = in.readString();
        icon = in.readString();
        url = in.readString();
        status = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(packageName);
        out.writeString(label);
        out.writeString(type);
        out.writeString(description);
        out.writeString(size);
        out.writeString(version);
        out.writeString(icon);
        out.writeString(url);
        out.writeString(status);
    }

    /**
     * The Parcelable contract needs this, so that getParcelableArrayListExtra and similar calls
     * can rebuild Application objects.
     */
    public static final Parcelable.Creator<Application> CREATOR = new Parcelable.Creator<Application>() {
        @Override
        public Application createFromParcel(Parcel in) {
            return new Application(in);
        }

        @Override
        public Application[] newArray(int size) {
            return new Application[size];
        }
    };
}
