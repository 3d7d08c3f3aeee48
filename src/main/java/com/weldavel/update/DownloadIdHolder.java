/*
 * Holds in one static field the DownloadManager task id last queued; 0 means none.
 */
package com.weldavel.update;

public class DownloadIdHolder {

    private static long downloadId = 0;

    public static long getDownloadId() {
        return downloadId;
    }

    public static void setDownloadId(long downloadId) {
        DownloadIdHolder.downloadId = downloadId;
    }
}
