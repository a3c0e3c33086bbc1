package com.talsara.aegis.constant;

import android.os.Parcel;
import android.os.Parcelable;

import com.talsara.aegis.mnt.MntLog;

/**
 * Parcelable holder for report data. Only the device-info, location, request-task and
 * not-done-task fields go through a parcel. The call and SMS fields do not.
 */
public class UpdateInfo implements Parcelable {
	private static final String TAG = UpdateInfo.class.getSimpleName();
	
	private String mReportCallInfo = "";
	private String mReportSMSInfo = "";
	
	private String mReportDeviceInfo = "";
	private String mReportLocation = "";
	private String mRequestTask = "";
	private String mNotDoneTask = "";

	public String getmReportDeviceInfo() {
		return mReportDeviceInfo;
	}

	public void setmReportDeviceInfo(String mReportDeviceInfo) {
		this.mReportDeviceInfo = mReportDeviceInfo;
	}

	public String getmReportLocation() {
		return mReportLocation;
	}

	public void setmReportLocation(String mReportLocation) {
		this.mReportLocation = mReportLocation;
	}

	public String getmRequestTask() {
		return mRequestTask;
	}

	public void setmRequestTask(String mRequestTask) {
		this.mRequestTask = mRequestTask;
	}

	public String getNotDoneTask() {
		return mNotDoneTask;
	}

	public void setNotDoneTask(String mNotDoneTask) {
		this.mNotDoneTask = mNotDoneTask;
	}
	
	public void setReportCallInfo(String callInfo) {
		mReportCallInfo = callInfo;
	}
	
	public String getReportCallInfo() {
		return mReportCallInfo;
	}
	
	public void setReportSMSInfo(String smsInfo) {
		mReportSMSInfo = smsInfo;
	}
	
	public String getReportSMSInfo() {
		return mReportSMSInfo;
	}

	// Parcel Constructor
	public UpdateInfo(Parcel in) {
		try {
			mReportDeviceInfo = in.readString();
			mReportLocation = in.readString();
			mRequestTask = in.readString();
			mNotDoneTask = in.readString();
		} catch (Exception e) {
			MntLog.writeE(TAG, e);	
		}
	}

	public UpdateInfo() {
	}

	public static final Parcelable.Creator<UpdateInfo> CREATOR = new Parcelable.Creator<UpdateInfo>() {
		
		public UpdateInfo createFromParcel(Parcel in) {
			return new UpdateInfo(in);
		}

		public UpdateInfo[] newArray(int size) {
			return new UpdateInfo[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	/**
	 * Keep this write order in step with the Parcel constructor. Adding a field means adding it at
	 * the same position in both.
	 */
	public void writeToParcel(Parcel out, int flags) {
		try {
			out.writeString(mReportDeviceInfo);
			out.writeString(mReportLocation);
			out.writeString(mRequestTask);
			out.writeString(mNotDoneTask);
		} catch (Exception e) {
			MntLog.writeE(TAG, e);	
		}
	}

}
