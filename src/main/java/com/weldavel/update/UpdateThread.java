/*
 * Runs one update attempt on its own thread. If a matching APK is already on external storage it
 * is installed, with a digest check when a sign is given; otherwise a DownloadManager download is
 * queued. Failures thrown by the download call and uncaught exceptions on this thread both reach
 * the callback's onFailure. cancel only sets the shared flag read by the streaming download loop.
 */
package com.weldavel.update;

import android.content.Context;
import android.util.Log;

import com.cymenia.ConfigStrings;

import java.io.File;

public class UpdateThread extends Thread implements Thread.UncaughtExceptionHandler {
    private String url;
    private ApkUpdater.Callback callback;
    private String sign;
    private String fileName;
    private Context context;

    public UpdateThread(Context context, String fileName, String url, String sign, ApkUpdater.Callback callback) {
        this.context = context;
        this.fileName = fileName;
        this.url = url;
        this.sign = sign;
        this.callback = callback;
        // Handling its own uncaught exceptions lets a crash in run report failure to the callback
        // instead of ending silently.
        setUncaughtExceptionHandler(this);
    }

    public void startUpdate() {
        start();
        Log.d(UpdateThread.class.getSimpleName(), ConfigStrings.getString(""));
    }

    public void cancel() {
        ApkUpdater.cancelled = true;
        Log.d(UpdateThread.class.getSimpleName(), ConfigStrings.getString(""));
    }

    @Override
    public void run() {
        super.run();

        File downloadFile = ApkUpdater.getApkFile(fileName);
        // With no external storage nothing happens and no callback fires.
        if (downloadFile != null) {
            if (ApkUpdater.hasValidApk(context, fileName)) {
                String packageSign = sign;
                if (packageSign != null) {
                    ApkUpdater.verifyAndInstall(context, downloadFile, packageSign);
                } else {
                    ApkUpdater.installApkIfExists(context, downloadFile);
                }
            } else {
                try {
                    // Passing false selects the DownloadManager path, so downloadFile is not used
                    // as the destination.
                    ApkUpdater.downloadApk(context, url, downloadFile, false, callback, fileName);
                } catch (Exception e) {
                    Log.d(UpdateThread.class.getSimpleName(), ConfigStrings.getString("") + e.getMessage());
                    callback.onFailure();
                }
            }
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.d(UpdateThread.class.getSimpleName(), ConfigStrings.getString("") + e.getMessage());
        callback.onFailure();
    }
}
