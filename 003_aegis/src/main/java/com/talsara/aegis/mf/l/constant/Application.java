/*
 * Parcelable holder for the six string fields of an application entry. The Parcel constructor
 * reads the fields in the same order writeToParcel writes them. A parcel carries no field names,
 * so reordering one side alone shifts values into the wrong fields.
 */
package com.talsara.aegis.mf.l.constant;

import android.os.Parcel;
import android.os.Parcelable;

// An application entry: from the server's appList (appInfo) or from the installed packages.
public class Application implements Parcelable {

    /**
     * Fields default to "" so a new entry holds no null strings. A parcel read can still set them
     * to null if null was written.
     */
    public String type = "";
    public String packageName = "";
    public String appName = "";
    public String size = "";
    public String version = "";
    public String desc = "";

    public Application()
    {
    }

    public Application(Parcel in)
    {
        this.type = in.readString();
        this.packageName = in.readString();
        this.appName = in.readString();
        this.size = in.readString();
        this.version = in.readString();
        this.desc = in.readString();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.type);
        dest.writeString(this.packageName);
        dest.writeString(this.appName);
        dest.writeString(this.size);
        dest.writeString(this.version);
        dest.writeString(this.desc);
    }

    /**
     * Android looks up CREATOR to rebuild Applications from a parcel. Policy also passes it to
     * readTypedList for both of its app lists.
     */
    public static final Parcelable.Creator<Application> CREATOR =
            new Parcelable.Creator<Application>() {
                public Application createFromParcel(Parcel in) {
                    return new Application(in);
                }
                public Application[] newArray(int size) {
                    return new Application[size];
                }
            };
}
