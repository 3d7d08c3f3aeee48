/*
 * Uploads merged cache files, one per channel, on a single background thread and then reports each
 * finished upload to an HTTP endpoint. create sets the cache directory. setTask stores one pending
 * UploadTask, and execute hands it to the executor and clears it, so each stored task runs at most
 * once. The task asks FileCache for a file named after the channel id and uploads it through
 * EventDispatcher under the task's object key. On success it posts the channel, uid, app key,
 * object URL and extra data, then deletes the local file.
 */
package com.netease.nrtc.utility.cache;

import android.net.Uri;

import com.cymenia.ConfigStrings;
import com.netease.nrtc.EventDispatcher;
import com.netease.nrtc.engine.impl.CallEngine;
import com.netease.nrtc.engine.impl.EngineTask;
import com.netease.yunxin.base.http.HttpStack;
import com.netease.yunxin.base.trace.Trace;
import com.netease.yunxin.nos.sdk.NosFacade;
import com.netease.yunxin.nos.sdk.UploadCallback;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FileUploader {

    private final FileCache cache;

    private final ExecutorService executor;

    private UploadTask currentTask;

    private FileUploader() {
        // Zero core threads, at most one thread and an unbounded queue, so uploads run one at a
        // time in the order they were submitted, and an idle thread ends after 30 seconds.
        executor = new ThreadPoolExecutor(0, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        cache = new FileCache();
    }

    public static FileUploader create(String cacheDir) {
        FileUploader uploader = new FileUploader();
        uploader.setCacheDir(cacheDir);

        return uploader;
    }

    private void setCacheDir(String cacheDir) {
        cache.setDir(cacheDir);
    }

    public void setTask(EngineTask task) {
        UploadTask pending = currentTask;
        // If a task for the same channel is still pending, a second setTask only logs and keeps
        // the earlier task. A task for a different channel replaces the pending one.
        if (pending != null && pending.getTaskId() == task.getChannelId()) {
            Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
        } else
            currentTask = new UploadTask(cache, task);
    }

    /**
     * 任务获取到新任务后，可立即执行上传
     */
    public void execute() {
        UploadTask pending = currentTask;
        if (pending == null) {
            return;
        }
        executor.execute(pending);
        // Cleared after submission, so calling execute again without a new setTask submits
        // nothing.
        currentTask = null;
    }

    private static class UploadTask implements Runnable {

        private final FileCache cache;

        private final EngineTask task;


        UploadTask(FileCache cache, EngineTask task) {
            this.cache = cache;
            this.task = task;
        }

        @Override
        public void run() {
            String result = null;
            try {
                // Any exception while building the file leaves result null, so the run logs the
                // cache directory and stops without uploading.
                result = cache.getFile(String.format(ConfigStrings.getString(""), task.getChannelId()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (result == null) {
                Trace.e(ConfigStrings.getString(""), ConfigStrings.getString("") + cache.getDir());
                return;
            }
            final String localUrl = result;
            final File file = new File(localUrl);
            EventDispatcher.upload(localUrl, localUrl, task.getObjectKey(), new UploadCallback() {
                @Override
                public void onProgress(Object o, long current, long total) {
                    Trace.d(ConfigStrings.getString(""), String.format(ConfigStrings.getString(""), o, current, total));
                }

                @Override
                public void onSuccess(Object o, String url) {
                    Trace.i(ConfigStrings.getString(""), String.format(ConfigStrings.getString(""), o));

                    String store = Uri.parse(ConfigStrings.getString(""))
                            .buildUpon()
                            .appendQueryParameter(ConfigStrings.getString(""), String.valueOf(task.getChannelId()))
                            .appendQueryParameter(ConfigStrings.getString(""), String.valueOf(task.getUid()))
                            .appendQueryParameter(ConfigStrings.getString(""), CallEngine.APP_KEY)
                            .appendQueryParameter(ConfigStrings.getString(""), NosFacade.buildFormatUrl(task.getObjectKey()))
                            .appendQueryParameter(ConfigStrings.getString(""), task.getExtra())
                            .build().toString();

                    HttpStack.HttpStackResponse response = HttpStack.doPost(store);
                    // Only a 200 status counts as a stored report. A null response is logged with
                    // a fallback message in place of the response body.
                    if (response == null || response.code != 200) {
                        Trace.e(ConfigStrings.getString(""), String.format(ConfigStrings.getString(""),
                                response == null ? ConfigStrings.getString("") : response.result));
                    } else {
                        Trace.i(ConfigStrings.getString(""), String.format(ConfigStrings.getString(""), o, response.result));
                    }

                    // The local file is deleted whatever the report's outcome, but only after a
                    // successful upload. After an upload failure the file stays, and getFile will
                    // return it again for this channel without merging.
                    file.delete();
                }

                @Override
                public void onFailure(Object o, int errorCode, String msg) {
                    Trace.e(ConfigStrings.getString(""), String.format(ConfigStrings.getString(""), o, errorCode, msg));
                }

                @Override
                public void onCanceled(Object o) {

                }
            });
        }

        public long getTaskId() {
            return task.getChannelId();
        }
    }
}
