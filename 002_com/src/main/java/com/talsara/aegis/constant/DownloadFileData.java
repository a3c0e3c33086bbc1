/*
 * Records one download's numeric ID, app ID, app name and destination path, set once in the
 * constructor; getters expose all but the app ID.
 */
package com.talsara.aegis.constant;

public class DownloadFileData {
    private long mDownloadId;
    private String mDownloadPath;
    private String mAppId;
    private String mAppName;

    /**
     * Arguments come as ID, app ID, app name, then path, which differs from the field declaration
     * order.
     */
    public DownloadFileData(long $downloadId, String $appId, String $appName, String $downloadPath) {
        this.mDownloadId = $downloadId;
        this.mAppId = $appId;
        this.mAppName = $appName;
        this.mDownloadPath = $downloadPath;
    }

    public String getmDownloadPath() {
        return mDownloadPath;
    }

    public long getmDownloadId() {
        return mDownloadId;
    }

    public String getmAppName() { return mAppName; }
}
