/*
 * Carries one policy entry across Android Parcel boundaries: two ids-and-text strings, an owner,
 * an integer mode, and three typed lists of applications, allowed applications and passwords. A
 * Parcel has no field names, so writeToParcel and the Parcel constructor must handle fields in the
 * same order: strings first, then mode, then the three lists. CREATOR hands reads to that
 * constructor, which lets PolicySet nest Policy objects in its own typed list.
 */
package com.talsara.aegis.mf.s.constant;

import android.os.Parcel;
import android.os.Parcelable;

import app.file.Logger;

import java.util.ArrayList;

public class Policy implements Parcelable {
    public static final String TAG = Policy.class.getSimpleName();

    /**
     * Strings start as null, and a null written to the Parcel reads back as null.
     */
    public String id = null;
    public String description = null;
    public String description2 = null;
    public String owner = null;
    public ArrayList<Application> applications = null;
    public ArrayList<Application> allowedApplications = null;
    public ArrayList<Password> passwords = null;
    public int mode = 0;

    /**
     * Starts every list empty rather than null, so the list null checks in the Parcel constructor
     * always pass and readTypedList has a list to fill.
     */
    public Policy() {
        allowedApplications = new ArrayList<Application>();
        applications = new ArrayList<Application>();
        passwords = new ArrayList<Password>();
        mode = 0;
    }

    public Policy(Parcel in) {
        this();

        try {
            id = in.readString();
            description = in.readString();
            description2 = in.readString();
            owner = in.readString();
            mode = in.readInt();

            // The lists are read in the order allowedApplications, applications, passwords, which
            // is the order writeToParcel writes them.
            if (allowedApplications != null)
                in.readTypedList(allowedApplications, Application.CREATOR);
            if (applications != null)
                in.readTypedList(applications, Application.CREATOR);
            if (passwords != null)
                in.readTypedList(passwords, Password.CREATOR);
        } catch (Exception e) {
            // Any exception while reading is logged and swallowed, so the caller gets a Policy
            // filled only up to the failing field.
            Logger.logException(TAG, e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        try {
            out.writeString(id);
            out.writeString(description);
            out.writeString(description2);
            out.writeString(owner);
            out.writeInt(mode);

            if (allowedApplications != null)
                out.writeTypedList(allowedApplications);
            if (applications != null)
                out.writeTypedList(applications);
            if (passwords != null)
                out.writeTypedList(passwords);
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    public static final Parcelable.Creator<Policy> CREATOR = new Parcelable.Creator<Policy>() {
        @Override
        public Policy createFromParcel(Parcel in) {
            return new Policy(in);
        }

        @Override
        public Policy[] newArray(int size) {
            return new Policy[size];
        }
    };
}
