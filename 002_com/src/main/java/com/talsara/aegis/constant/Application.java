/*
 * Carries one application entry's metadata as public string fields and serializes it through
 * Android Parcels for passing between components. writeToParcel writes seventeen strings and the
 * Parcel constructor reads them back in exactly the same order, so a field added to one side must
 * be added at the same position on the other. CREATOR builds instances and arrays from a Parcel
 * for the framework.
 */
package com.talsara.aegis.constant;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.talsara.aegis.mnt.MntLog;

public class Application implements Parcelable {
    private static final String TAG = Application.class.getSimpleName();

    public String mUpdateDate = "";
    public String m_tag = "";
    public String m_type = "";
    public String m_commend_type = "";
    public String m_id = "";
    public String m_name = "";
    public String m_description = "";
    public String m_size = "";
    public String m_version = "";
    public String m_authentication = "";
    /**
     * These fields start as null rather than empty, so readers must handle null until a value is
     * set or unparceled.
     */
    public String m_status = null;
    public String m_urlInstall = null;
    public String m_pathInstall = null;
    public String m_urlIcon = null;
    public String m_streamUrl = null;
    public String mParameter = null;

    public String m_pathIcon = null;
    /**
     * The Drawable is neither written to nor read from the Parcel, so an unparceled copy always
     * has it null; only m_pathIcon crosses.
     */
    public Drawable m_drawIcon = null;

    public Application() {
    }

    /**
     * mUpdateDate is read ninth, after m_version, even though it is declared first; reordering
     * either side shifts every later field. An exception is logged and leaves the fields not yet
     * read at their defaults.
     */
    public Application(Parcel $in) {
        this();
        try {
            this.m_tag = $in.readString();
            this.m_type = $in.readString();
            this.m_commend_type = $in.readString();
            this.m_id = $in.readString();
            this.m_name = $in.readString();
            this.m_description = $in.readString();
            this.m_size = $in.readString();
            this.m_version = $in.readString();
            this.mUpdateDate = $in.readString();
            this.m_authentication = $in.readString();
            this.m_status = $in.readString();
            this.m_urlInstall = $in.readString();
            this.m_pathInstall = $in.readString();
            this.m_urlIcon = $in.readString();
            this.m_pathIcon = $in.readString();
            this.mParameter = $in.readString();
            this.m_streamUrl = $in.readString();

        } catch (Exception e) {
            MntLog.writeE(TAG, e);
        }
    }

    /**
     * Exceptions are caught and logged, so a failed write leaves a partly written Parcel without
     * telling the caller.
     */
    public void writeToParcel(Parcel $dest, int $flags) {
        try {
            $dest.writeString(this.m_tag);
            $dest.writeString(this.m_type);
            $dest.writeString(this.m_commend_type);
            $dest.writeString(this.m_id);
            $dest.writeString(this.m_name);
            $dest.writeString(this.m_description);
            $dest.writeString(this.m_size);
            $dest.writeString(this.m_version);
            $dest.writeString(this.mUpdateDate);
            $dest.writeString(this.m_authentication);
            $dest.writeString(this.m_status);
            $dest.writeString(this.m_urlInstall);
            $dest.writeString(this.m_pathInstall);
            $dest.writeString(this.m_urlIcon);
            $dest.writeString(this.m_pathIcon);
            $dest.writeString(this.mParameter);
            $dest.writeString(this.m_streamUrl);

        } catch (Exception e) {
            MntLog.writeE(TAG, e);
        }
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    public static final Creator<Application> CREATOR = new Creator<Application>() {
        public Application createFromParcel(Parcel $in) {
            return new Application($in);
        }

        public Application[] newArray(int $size) {
            return new Application[$size];
        }
    };
}
