/*
 * Holds fixed lookup tables and the parcelable records that carry management data between Android
 * components: a policy set wraps a list of policies, each policy carries application and password
 * lists, an action set wraps a list of actions, and terms carry display text. Each record flattens
 * itself in writeToParcel and is rebuilt by a constructor taking a Parcel, reached through its
 * static CREATOR, so the field order in those two methods must match exactly. Nested records are
 * written through their own writeToParcel and CREATOR, so a policy set parcel holds each policy's
 * bytes inline. Any exception while writing or reading is logged and swallowed, which can leave a
 * partly filled object.
 */
package com.talsara.aegis.mnt;

import android.os.Parcel;
import android.os.Parcelable;

import com.talsara.aegis.constant.Application;

import java.util.ArrayList;

public class MntData
{
    /**
     * Android package names listed as task manager apps; final fixes only the array reference, so
     * its elements remain writable as with any Java array.
     */
    public static final String[] m_taskManagerList = new String[]{
            "com.sec.android.app.controlpanel",
            "com.sec.android.app.taskmanager",
            "com.lge.lmk",
            "com.pantech.app.multitasking",
    };

    /**
     * Fully qualified service class names listed as violations; the array holds one entry.
     */
    public static final String[] mViolationServiceList = new String[]
            {
                "jp.ne.hardyinfinity.bluelightfilter.free.service.FilterService"
            };

    /**
     * Latitude and longitude pairs in decimal degrees, stored boxed as Double rather than as
     * primitive double.
     */
    public static final Double LOCATION_SS_LATITUDE = 37.315540;
    public static final Double LOCATION_SS_LONGITUDE = 126.786272;

    public static final Double LOCATION_TALSARA_LATITUDE = 37.563142;
    public static final Double LOCATION_TALSARA_LONGITUDE = 127.003554;


    public static class Password implements Parcelable
    {
        private static final String TAG = Password.class.getSimpleName();

        /**
         * Key and value start empty rather than null, but reading a parcel that carried null
         * strings sets them to null.
         */
        public String m_key = "";
        public String m_value = "";

        public Password()
        {
        }

        @Override
        public int describeContents()
        {
            // Zero signals that the parcel carries no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags)
        {
            try
            {
                // Key goes first and value second; the Parcel constructor reads them back in this
                // same order.
                out.writeString(m_key);
                out.writeString(m_value);
            }
            catch (Exception e)
            {
                // Failures are only logged, so the caller still gets a parcel that may lack the
                // trailing value.
                MntLog.writeE(TAG, e);
            }
        }

        public Password(Parcel in)
        {
            // Runs the no-argument constructor first so the fields keep their empty defaults if
            // reading throws part way.
            this();
            try
            {
                m_key = in.readString();
                m_value = in.readString();
            }
            catch (Exception e)
            {
                MntLog.writeE(TAG, e);
            }
        }

        /**
         * Android rebuilds Password objects through this static field, both on their own and
         * inside lists read with readTypedList.
         */
        public static final Parcelable.Creator<Password> CREATOR
                = new Parcelable.Creator<Password>()
        {
            public Password createFromParcel(Parcel in)
            {
                return new Password(in);
            }

            public Password[] newArray(int size)
            {
                return new Password[size];
            }
        };
    }


    public static class PolicySet implements Parcelable
    {
        private static final String TAG = PolicySet.class.getSimpleName();

        /**
         * Created empty by the no-argument constructor; the Parcel constructor relies on that to
         * have a list to fill.
         */
        public ArrayList<Policy> m_policyList = null;
        public String m_sender = "";
        public String m_name = "";
        public String m_time = "";
        public String m_type = "";
        public String m_id = "";
        public String m_taskId = "";
        public String m_commandId = "";

        public PolicySet()
        {
            m_policyList = new ArrayList<Policy>();
        }

        /**
         * Returns true only when at least one policy is present, so a freshly built set, or one
         * whose list read failed, reports false.
         */
        public boolean isValid()
        {
            if (m_policyList.size() > 0)
                return true;
            return false;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags)
        {
            try
            {
                // Seven strings are written in this order, then the policy list; the Parcel
                // constructor must consume them identically.
                out.writeString(m_sender);
                out.writeString(m_name);
                out.writeString(m_time);
                out.writeString(m_type);
                out.writeString(m_id);
                out.writeString(m_taskId);
                out.writeString(m_commandId);

                // writeTypedList stores the element count followed by each policy flattened
                // through its own writeToParcel.
                if (m_policyList != null)
                    out.writeTypedList(m_policyList);
            }
            catch (Exception e)
            {
                MntLog.writeE(TAG, e);
            }
        }

        public PolicySet(Parcel in)
        {
            // Calling this() makes m_policyList a new empty list, so the null check below passes
            // and readTypedList fills it through Policy.CREATOR.
            this();
            try
            {
                m_sender = in.readString();
                m_name = in.readString();
                m_time = in.readString();
                m_type = in.readString();
                m_id = in.readString();
                m_taskId = in.readString();
                m_commandId = in.readString();

                if (m_policyList != null)
                    in.readTypedList(m_policyList, Policy.CREATOR);
            }
            catch (Exception e)
            {
                MntLog.writeE(TAG, e);
            }
        }

        public static final Parcelable.Creator<PolicySet> CREATOR
                = new Parcelable.Creator<PolicySet>()
        {
            public PolicySet createFromParcel(Parcel in)
            {
                return new PolicySet(in);
            }

            public PolicySet[] newArray(int size)
            {
                return new PolicySet[size];
            }
        };
    }

    public static class TermSet implements Parcelable
    {
        private static final String TAG = TermSet.class.getSimpleName();

        /**
         * Unlike the other string fields the tag starts as null; writeString and readString carry
         * a null through a round trip unchanged.
         */
        public String mTag = null;
        public String mTitle = "";
        public String mTermDesc = "";
        public String mCheckBoxOptional = "";
        public String mCheckBoxDesc = "";

        public TermSet()
        {
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags)
        {
            try
            {
                // Five strings in fixed order, mirrored one for one by the Parcel constructor.
                out.writeString(mTag);
                out.writeString(mTitle);
                out.writeString(mTermDesc);
                out.writeString(mCheckBoxOptional);
                out.writeString(mCheckBoxDesc);
            }
            catch (Exception e)
            {
                MntLog.writeE(TAG, e);
            }
        }

        public TermSet(Parcel in)
        {
            this();
            try
            {
                mTag = in.readString();
                mTitle = in.readString();
                mTermDesc = in.readString();
                mCheckBoxOptional = in.readString();
                mCheckBoxDesc = in.readString();
            }
            catch (Exception e)
            {
                MntLog.writeE(TAG, e);
            }
        }

        public static final Parcelable.Creator<TermSet> CREATOR
                = new Parcelable.Creator<TermSet>()
        {
            public TermSet createFromParcel(Parcel in)
            {
                return new TermSet(in);
            }

            public TermSet[] newArray(int size)
            {
                return new TermSet[size];
            }
        };

    }

    public static class Policy implements Parcelable
    {
        private static final String TAG = Policy.class.getSimpleName();

        public String m_tag = null;
        public String m_key = null;
        public String m_description = null;
        public String m_value = null;
        /**
         * Plain int, 0 by default, written with writeInt and read back with readInt.
         */
        public int m_interval = 0;

        /**
         * All three lists are allocated by the constructor, so a new Policy starts with empty
         * lists rather than null ones.
         */
        public ArrayList<Application> m_application = null;
        public ArrayList<Application> m_exceptionAppList = null;
        public ArrayList<Password> m_password = null;

        public Policy()
        {
            m_exceptionAppList = new ArrayList<Application>();
            m_application = new ArrayList<Application>();
            m_password = new ArrayList<Password>();
            m_interval = 0;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags)
        {
            try
            {
                // Four strings and the interval come first, then the exception apps, the
                // applications and the passwords; swapping the two application lists here without
                // swapping them in the reader would load each into the other.
                out.writeString(m_tag);
                out.writeString(m_key);
                out.writeString(m_description);
                out.writeString(m_value);
                out.writeInt(m_interval);

                if (m_exceptionAppList != null)
                    out.writeTypedList(m_exceptionAppList);
                if (m_application != null)
                    out.writeTypedList(m_application);
                if (m_password != null)
                    out.writeTypedList(m_password);
            }
            catch (Exception e)
            {
                MntLog.writeE(TAG, e);
            }
        }

        public Policy(Parcel in)
        {
            this();
            try
            {
                m_tag = in.readString();
                m_key = in.readString();
                m_description = in.readString();
                m_value = in.readString();
                m_interval = in.readInt();

                // After this() the lists exist, so each typed list is read in the order it was
                // written, using Application.CREATOR for the two app lists and Password.CREATOR
                // for the last.
                if (m_exceptionAppList != null)
                    in.readTypedList(m_exceptionAppList, Application.CREATOR);
                if (m_application != null)
                    in.readTypedList(m_application, Application.CREATOR);
                if (m_password != null)
                    in.readTypedList(m_password, Password.CREATOR);
            }
            catch (Exception e)
            {
                MntLog.writeE(TAG, e);
            }
        }

        public static final Parcelable.Creator<Policy> CREATOR = new Parcelable.Creator<Policy>()
        {
            public Policy createFromParcel(Parcel in)
            {
                return new Policy(in);
            }

            public Policy[] newArray(int size)
            {
                return new Policy[size];
            }
        };

    }

    public static class ActionSet implements Parcelable
    {
        private static final String TAG = ActionSet.class.getSimpleName();

        /**
         * Created empty by the constructor so the Parcel constructor has a list to fill.
         */
        public ArrayList<Action> m_action = null;
        public String m_id = "";
        public String m_taskId = "";
        public String m_commandId = "";
        public String m_name = "";
        public String m_time = "";
        public String m_sender = "";
        public String m_result = "";

        public ActionSet()
        {
            m_action = new ArrayList<Action>();
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags)
        {
            try
            {
                // Strings go out as id, task id, command id, name, time, sender and result, an
                // order that differs from PolicySet but matches this class's own reader.
                out.writeString(m_id);
                out.writeString(m_taskId);
                out.writeString(m_commandId);
                out.writeString(m_name);
                out.writeString(m_time);
                out.writeString(m_sender);
                out.writeString(m_result);

                if (m_action != null)
                    out.writeTypedList(m_action);
            }
            catch (Exception e)
            {
                MntLog.writeE(TAG, e);
            }
        }

        public ActionSet(Parcel in)
        {
            this();
            try
            {
                m_id = in.readString();
                m_taskId = in.readString();
                m_commandId = in.readString();
                m_name = in.readString();
                m_time = in.readString();
                m_sender = in.readString();
                m_result = in.readString();

                if (m_action != null)
                    in.readTypedList(m_action, Action.CREATOR);
            }
            catch (Exception e)
            {
                MntLog.writeE(TAG, e);
            }
        }

        public static final Parcelable.Creator<ActionSet> CREATOR
                = new Parcelable.Creator<ActionSet>()
        {
            public ActionSet createFromParcel(Parcel in)
            {
                return new ActionSet(in);
            }

            public ActionSet[] newArray(int size)
            {
                return new ActionSet[size];
            }
        };
    }

    public static class Action implements Parcelable
    {
        private static final String TAG = Action.class.getSimpleName();

        public String m_key = null;
        public String m_value = null;

        /**
         * Set to a new Application by the constructor, so it is non-null unless a caller clears
         * it.
         */
        public Application m_application = null;

        public Action()
        {
            m_application = new Application();
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags)
        {
            try
            {
                out.writeString(m_key);
                out.writeString(m_value);

                // writeParcelable records the object's class name before its contents, which is
                // why the reader needs a class loader to find Application.
                if (m_application != null)
                    out.writeParcelable(m_application, flags);
            }
            catch (Exception e)
            {
                MntLog.writeE(TAG, e);
            }
        }

        public Action(Parcel in)
        {
            this();
            try
            {
                m_key = in.readString();
                m_value = in.readString();

                // The default Application made by this() is replaced by the one read from the
                // parcel, resolved through Application's own class loader.
                if (m_application != null)
                    m_application = in.readParcelable(Application.class.getClassLoader());
            }
            catch (Exception e)
            {
                // On failure the fields keep whatever was read so far, and the default Application
                // stays if its read did not complete.
                MntLog.writeE(TAG, e);
            }
        }

        /**
         * ActionSet's readTypedList uses this creator to rebuild each action in its list.
         */
        public static final Parcelable.Creator<Action> CREATOR
                = new Parcelable.Creator<Action>()
        {
            public Action createFromParcel(Parcel in)
            {
                return new Action(in);
            }

            public Action[] newArray(int size)
            {
                return new Action[size];
            }
        };
    }
}
