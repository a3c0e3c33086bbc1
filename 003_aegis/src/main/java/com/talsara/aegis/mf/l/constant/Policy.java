/*
 * Parcelable policy record holding three strings and three typed lists. writeToParcel and the
 * Parcel constructor must keep the same order: name, desc, value, then passwords, appList and
 * exceptionAppList. Password and Application supply the CREATORs for the nested entries.
 */
package com.talsara.aegis.mf.l.constant;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

// One policy of a policy set: its key (name), description and value, with the password items and app lists it may carry.
public class Policy implements Parcelable {

    public String name = "";
    public String desc = "";
    public String value = "";
    /**
     * The lists are created up front because readTypedList fills an existing list and cannot take
     * null.
     */
    public ArrayList<Password> passwords = new ArrayList<>();
    public ArrayList<Application> appList = new ArrayList<>();
    public ArrayList<Application> exceptionAppList = new ArrayList<>();

    public Policy()
    {
    }

    public Policy(Parcel in)
    {
        this.name = in.readString();
        this.desc = in.readString();
        this.value = in.readString();
        // After readTypedList the list holds exactly the entries that were written, so a list
        // written empty comes back empty.
        in.readTypedList(this.passwords, Password.CREATOR);
        in.readTypedList(this.appList, Application.CREATOR);
        in.readTypedList(this.exceptionAppList, Application.CREATOR);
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
        dest.writeString(this.desc);
        dest.writeString(this.value);
        // writeTypedList writes a count and then each element through that element's own
        // writeToParcel.
        dest.writeTypedList(this.passwords);
        dest.writeTypedList(this.appList);
        dest.writeTypedList(this.exceptionAppList);
    }

    public static final Parcelable.Creator<Policy> CREATOR =
            new Parcelable.Creator<Policy>() {
                public Policy createFromParcel(Parcel in) {
                    return new Policy(in);
                }
                public Policy[] newArray(int size) {
                    return new Policy[size];
                }
            };
}
