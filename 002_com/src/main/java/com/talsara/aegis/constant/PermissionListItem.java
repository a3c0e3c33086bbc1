/*
 * Models one row of a permission list: a title and its description, an int icon, a subtitle and
 * its description, a state and an int board value, defaulting to -1 for the ints and to empty
 * strings otherwise. It is Parcelable, writing the icon first, then five strings, then the board
 * value, and reading them back in that same order.
 */
package com.talsara.aegis.constant;

import android.os.Parcel;
import android.os.Parcelable;

import com.talsara.aegis.mnt.MntLog;

public class PermissionListItem implements Parcelable {
    private static final String TAG = PermissionListItem.class.getSimpleName();

    public String mTitle = "";
    public String mTitleDesc  = "";
    public int mIcon = -1;
    public String mSubTitle = "";
    public String mSubDesc  = "";
    public String mState  = "";
    public int mBoard = -1;

    public PermissionListItem() {
    }

    public PermissionListItem(String $title, String $titleDesc, int $icon, String $subtitle, String $subDesc, String $state, int $board) {
        this.mTitle = $title;
        this.mTitleDesc = $titleDesc;
        this.mIcon = $icon;
        this.mSubTitle = $subtitle;
        this.mSubDesc = $subDesc;
        this.mState = $state;
        this.mBoard = $board;
    }

    /**
     * The int icon comes first on the Parcel, ahead of the title, matching writeToParcel; swapping
     * this order would read string data as an int. Exceptions are logged and leave the defaults in
     * place.
     */
    public PermissionListItem(Parcel $in) {
        this();
        try {
            this.mIcon = $in.readInt();
            this.mTitle = $in.readString();
            this.mTitleDesc = $in.readString();
            this.mSubTitle = $in.readString();
            this.mSubDesc = $in.readString();
            this.mState = $in.readString();
            this.mBoard = $in.readInt();
        } catch (Exception e) {
            MntLog.writeE(TAG, e);
        }
    }

    /**
     * Any exception during writing is only logged.
     */
    public void writeToParcel(Parcel $dest, int $flags) {
        try {
            $dest.writeInt(this.mIcon);
            $dest.writeString(this.mTitle);
            $dest.writeString(this.mTitleDesc);
            $dest.writeString(this.mSubTitle);
            $dest.writeString(this.mSubDesc);
            $dest.writeString(this.mState);
            $dest.writeInt(this.mBoard);
        } catch (Exception e) {
            MntLog.writeE(TAG, e);
        }
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The framework rebuilds rows from a Parcel through this creator, which delegates to the
     * Parcel constructor; newArray just allocates an empty array of the given size.
     */
    public static final Creator<PermissionListItem> CREATOR = new Creator<PermissionListItem>() {
        public PermissionListItem createFromParcel(Parcel $in) {
            return new PermissionListItem($in);
        }

        public PermissionListItem[] newArray(int $size) {
            return new PermissionListItem[$size];
        }
    };
}
