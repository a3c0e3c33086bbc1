/*
 * Describes a named location by latitude and longitude strings, a radius, an accuracy and a
 * distance, with getters and setters for most fields. It also implements Parcelable: writeToParcel
 * emits four strings, two ints and a float, and the Parcel constructor must read them with the
 * same types in the same order, or later values are misread.
 */
package com.talsara.aegis.constant;

import android.os.Parcel;
import android.os.Parcelable;

import com.talsara.aegis.mnt.MntLog;

public class LocationInfo implements Parcelable {
    private static final String TAG = LocationInfo.class.getSimpleName();

    private String mName = "";
    private String mDescription = "";
    private String mLatitude = "";
    private String mLongitude = "";
    private int mRadius = 0;
    private int mDistance = 0;

    private float mAccurancy = 0;

    public LocationInfo() {
    }

    /**
     * Distance is not a constructor argument and starts at 0; it changes only through setDistance
     * or unparceling.
     */
    public LocationInfo(String $name, String $description, String $latitude, String $longitude, int $Radius, float $accurancy) {
        this.mName = $name;
        this.mDescription = $description;
        this.mLatitude = $latitude;
        this.mLongitude = $longitude;
        this.mRadius = $Radius;
        this.mAccurancy = $accurancy;
        this.mDistance = 0;
    }

    /**
     * Parcel order is name, description, latitude, longitude, radius, accuracy, distance, so
     * accuracy travels between the two ints, unlike the declaration order. A failed read is logged
     * and leaves the defaults in place.
     */
    public LocationInfo(Parcel $in) {
        this();
        try {
            this.mName = $in.readString();
            this.mDescription = $in.readString();
            this.mLatitude = $in.readString();
            this.mLongitude = $in.readString();
            this.mRadius = $in.readInt();
            this.mAccurancy = $in.readFloat();
            this.mDistance = $in.readInt();
        } catch (Exception e) {
            MntLog.writeE(TAG, e);
        }
    }

    /**
     * Mirrors the Parcel constructor's order exactly; exceptions are logged, not rethrown.
     */
    public void writeToParcel(Parcel $dest, int $flags) {
        try {
            $dest.writeString(this.mName);
            $dest.writeString(this.mDescription);
            $dest.writeString(this.mLatitude);
            $dest.writeString(this.mLongitude);
            $dest.writeInt(this.mRadius);
            $dest.writeFloat(this.mAccurancy);
            $dest.writeInt(this.mDistance);

        } catch (Exception e) {
            MntLog.writeE(TAG, e);
        }
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator<LocationInfo> CREATOR = new Creator<LocationInfo>() {
        public LocationInfo createFromParcel(Parcel $in) {
            return new LocationInfo($in);
        }

        public LocationInfo[] newArray(int $size) {
            return new LocationInfo[$size];
        }
    };

    public void setName(String $name) {
        this.mName = $name;
    }

    public String getName() {
        return mName;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public String getLongitude() {
        return mLongitude;
    }

    public float getAccuracy() {
        return mAccurancy;
    }

    public int getRadius() {
        return mRadius;
    }

    public int getDistance() {
        return mDistance;
    }

    /**
     * The only way to change distance after construction, since the constructors either set it to
     * 0 or read it from a Parcel.
     */
    public void setDistance(int $distatce) {
        this.mDistance = $distatce;
    }

    public void setLatitude(String $latitude) {
        this.mLatitude = $latitude;
    }

    public void setLongitude(String $longitude) {
        this.mLongitude = $longitude;
    }

    public void setRadius(int $radius) {
        this.mRadius = $radius;
    }

    public void setAccurancy(float $accuracy) {
        this.mAccurancy = $accuracy;
    }
}
