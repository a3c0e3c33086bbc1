/*
 * Parcelable holder for a policy set: eleven string fields plus a typed list of Policy objects,
 * passed between components in Parcels. writeToParcel and the Parcel constructor must use the same
 * order: the strings in declaration order, then the list. Adding a field therefore means changing
 * both methods at the same position. Exceptions in either direction are logged, leaving any fields
 * not yet processed at their previous values.
 */
package com.talsara.aegis.mf.l.constant;

import android.os.Parcel;
import android.os.Parcelable;

import com.talsara.aegis.mf.l.monitor.Logger;

import java.util.ArrayList;

public class PolicySet implements Parcelable {

    private static final String TAG = PolicySet.class.getSimpleName();

    public String id = "";
    public String taskId = "";
    public String extra = "";
    public String title = "";
    public String owner = "";
    public String flag = "";
    public String status = "";
    public String type = "";
    public String name = "";
    public String time = "";
    public String commandId = "";
    public ArrayList<Policy> policies = null;

    /**
     * Resets only some strings, which the field initializers already set to empty, and replaces
     * the null list with an empty one so readers and hasPolicies see a list.
     */
    public PolicySet()
    {
        this.id = "";
        this.taskId = "";
        this.extra = "";
        this.title = "";
        this.owner = "";
        this.flag = "";
        this.status = "";
        this.policies = new ArrayList<>();
    }


    /**
     * Chaining to this() guarantees policies is non-null, so readTypedList always has a list to
     * fill. readString may return null, so string fields can end up null after unparcelling.
     */
    public PolicySet(Parcel in)
    {
        this();

        try
        {
            this.id = in.readString();
            this.taskId = in.readString();
            this.extra = in.readString();
            this.title = in.readString();
            this.owner = in.readString();
            this.flag = in.readString();
            this.status = in.readString();
            this.type = in.readString();
            this.name = in.readString();
            this.time = in.readString();
            this.commandId = in.readString();
            
            if (this.policies != null) {
                
                in.readTypedList(this.policies, Policy.CREATOR);
            }
        }
        catch (Exception e)
        {
            Logger.logException(TAG, e);
        }
    }

    public boolean hasPolicies()
    {
        return this.policies != null && this.policies.size() > 0;
    }

    /**
     * A set counts as valid exactly when it holds at least one policy; an empty or null list is
     * invalid.
     */
    public boolean isValid()
    {
        return hasPolicies();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        try
        {
            dest.writeString(this.id);
            dest.writeString(this.taskId);
            dest.writeString(this.extra);
            dest.writeString(this.title);
            dest.writeString(this.owner);
            dest.writeString(this.flag);
            dest.writeString(this.status);
            dest.writeString(this.type);
            dest.writeString(this.name);
            dest.writeString(this.time);
            dest.writeString(this.commandId);
            
            if (this.policies != null) {
                
                dest.writeTypedList(this.policies);
            }
        }
        catch (Exception e) {
            
            Logger.logException(TAG, e);
        }
    }

    /**
     * Required by the Parcelable contract; createFromParcel delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<PolicySet> CREATOR =
            new Parcelable.Creator<PolicySet>() {
                public PolicySet createFromParcel(Parcel in) {
                    return new PolicySet(in);
                }
                public PolicySet[] newArray(int size) {
                    return new PolicySet[size];
                }
            };

}
