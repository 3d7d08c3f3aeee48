/*
 * Adapts an e to Runnable: the constructor hands it the callback through a(callback), run calls
 * b() on the executor thread, and cancel logs, then calls a().
 */
package com.netease.nimlib.m.download;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.log.base.logger.Logger2;
import com.netease.nimlib.nos.upload.core.lbs.e;
import com.netease.nimlib.file.upload.cache.model.UploadCallback2;
import com.netease.nimlib.file.upload.cache.util.NetworkUtils;

public class DownloadTask implements Runnable {

    private static final String TAG = NetworkUtils.tagFor(DownloadTask.class);

    private e task;

    public DownloadTask(e task, UploadCallback2 callback) {
        this.task = task;
        this.task.a(callback);
    }

    public void cancel() {
        Logger2.logInfo(TAG, ConfigStrings.getString(""));
        task.a();
    }

    @Override
    public void run() {
        task.b();
    }
}
