package com.netease.nimlib.m.download;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.log.base.logger.Logger2;
import com.netease.nimlib.nos.http.transfer.core.DownloadWorker;
import com.netease.nimlib.file.upload.cache.model.UploadCallback2;
import com.netease.nimlib.file.upload.cache.util.NetworkUtils;

public class DownloadTask implements Runnable {

    private static final String TAG = NetworkUtils.tagFor(DownloadTask.class);

    private DownloadWorker task;

    public DownloadTask(DownloadWorker task, UploadCallback2 callback) {
        this.task = task;
        this.task.setCallback(callback);
    }

    public void cancel() {
        Logger2.logInfo(TAG, ConfigStrings.getString(""));
        task.cancel();
    }

    @Override
    public void run() {
        task.start();
    }
}
