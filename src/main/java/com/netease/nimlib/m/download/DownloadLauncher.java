/*
 * Queues transfer work on a background executor. start first passes its arguments to
 * NetworkUtils.checkArguments, then builds an e from the upload parameters, folder, receiver and
 * resource, wraps it with the callback in a DownloadTask, queues it and returns it so the caller
 * can cancel it. The executor sits in a static field that getExecutor creates on first use and
 * shutdown stops and clears, so a later start builds a new one.
 */
package com.netease.nimlib.m.download;

import android.content.Context;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.concurrent.pool.TaskExecutor;
import com.netease.nimlib.nos.upload.core.lbs.e;
import com.netease.nimlib.nos.http.transfer.exception.UploadException;
import com.netease.nimlib.file.upload.cache.model.UploadCallback2;
import com.netease.nimlib.file.upload.cache.model.UploadParams;
import com.netease.nimlib.file.upload.cache.util.NetworkUtils;

import java.io.File;

public class DownloadLauncher {
    private static TaskExecutor executor;

    public static void shutdown() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    private static TaskExecutor getExecutor() {
        if (executor == null) {
            executor = new TaskExecutor(ConfigStrings.getString(""), TaskExecutor.DEFAULT_CONFIG, true);
        }
        return executor;
    }

    public static DownloadTask start(Context context, File folder, Object receiver, String resource, UploadParams params, UploadCallback2 callback) throws UploadException {
        NetworkUtils.checkArguments(context, folder, receiver, params, callback);
        e task = new e(context,
                            params.getToken(),
                            params.getBucketName(),
                            params.getObjectName(),
                            folder,
                            receiver,
                            resource,
                            params);

        DownloadTask downloader = new DownloadTask(task, callback);
        // execute hands the task to the executor, so start returns at once and the work continues
        // on an executor thread.
        getExecutor().execute(downloader);
        return downloader;
    }
}
