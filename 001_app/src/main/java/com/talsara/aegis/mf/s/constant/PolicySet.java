/*
 * Groups a list of Policy objects with string metadata (ids, descriptions, owner, end time,
 * status) and moves the whole group through a Parcel. The Parcel constructor reads the seven
 * strings and then the policy list in exactly the order writeToParcel writes them. The nested list
 * is rebuilt through Policy.CREATOR, so each policy's own field order applies inside it.
 */
package com.talsara.aegis.mf.s.constant;

import android.os.Parcel;
import android.os.Parcelable;

import app.file.Logger;

import java.util.ArrayList;

public class PolicySet implements Parcelable {
    public static final String TAG = PolicySet.class.getSimpleName();

    public ArrayList<Policy> policies = null;
    /**
     * String fields start as empty strings, but after a Parcel read they hold whatever was
     * written, including null.
     */
    public String id = "";
    public String description2 = "";
    public String id2 = "";
    public String description = "";
    public String owner = "";
    public String endTime = "";
    public String status = "";

    public PolicySet() {
        policies = new ArrayList<Policy>();
    }

    public PolicySet(Parcel in) {
        this();

        try {
            id = in.readString();
            description2 = in.readString();
            id2 = in.readString();
            description = in.readString();
            owner = in.readString();
            endTime = in.readString();
            status = in.readString();

            if (policies != null)
                in.readTypedList(policies, Policy.CREATOR);
        } catch (Exception e) {
            // Read failures are logged and swallowed, leaving the fields after the failure at
            // their defaults.
            Logger.logException(TAG, e);
        }
    }

    /**
     * True only when the list exists and holds at least one policy; a set with an empty list
     * counts as having none.
     */
    public boolean hasPolicies() {
        return (policies != null) && (policies.size() > 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        try {
            out.writeString(id);
            out.writeString(description2);
            out.writeString(id2);
            out.writeString(description);
            out.writeString(owner);
            out.writeString(endTime);
            out.writeString(status);

            if (policies != null)
                out.writeTypedList(policies);
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    public static final Parcelable.Creator<PolicySet> CREATOR = new Parcelable.Creator<PolicySet>() {
        @Override
        public PolicySet createFromParcel(Parcel in) {
            return new PolicySet(in);
        }

        @Override
        public PolicySet[] newArray(int size) {
            return new PolicySet[size];
        }
    };
}
