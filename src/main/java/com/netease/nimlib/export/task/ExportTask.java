/*
 * Base Runnable for migration tasks. The constructor checks the network, builds an output file
 * path from a prefix and a short UUID inside the cache directory, and registers that file as the
 * first temp file. Subclasses add further temp files, report progress through reportProgress and
 * end the task through fail or onError. cancel, fail and onError share the volatile cancelled
 * flag, so only the first way of ending the task takes effect and later errors are ignored.
 */
package com.netease.nimlib.export.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.export.ExportManager;
import com.netease.nimlib.invoke.InvocationRequest;
import com.netease.nimlib.log.core.writer.Logger2;
import com.netease.nimlib.sdk.migration.processor.IMsgExportProcessor;
import com.netease.nimlib.sdk.migration.processor.IMsgMigrationProgress;
import com.netease.nimlib.util.FileUtils2;
import com.netease.nimlib.util.NetworkUtils;
import com.netease.nimlib.cache.CacheFile;
import com.netease.nimlib.cache.StringCodec;

import java.io.File;
import java.util.ArrayList;

/**
 * 迁移任务基类(导入导出)
 */
public abstract class ExportTask implements Runnable {

    /**
     * Static, so each task's constructor replaces the tag seen by every instance.
     */
    private static String TAG = ConfigStrings.getString("");

    // 文件目标路径
    File outputFile;

    // 任务选项
    InvocationRequest option;

    // 是否取消
    volatile boolean cancelled;

    // 导出计时
    long startTime;

    // 临时文件组
    final ArrayList<File> tempFiles = new ArrayList<>();

    // 进度回调
    private IMsgMigrationProgress progressListener;

    /**
     * Bound to the main looper, so posted progress callbacks run on the UI thread.
     */
    private Handler handler;

    /**
     * When false, both cancel and fail leave every temp file on disk.
     */
    private boolean deleteOnFail;

    ExportTask(InvocationRequest option, IMsgMigrationProgress listener, String tag, boolean deleteOnFail) {
        TAG = tag;
        this.option = option;
        this.deleteOnFail = deleteOnFail;
        Context context = SdkConfig.getContext();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // fail marks the task cancelled, so a subclass's run returns at once.
            fail(415);
            return;
        }

        // The prefix depends on whether the listener is an export processor.
        String filename = ConfigStrings.getString(listener instanceof IMsgExportProcessor
                ? "" : "") + FileUtils2.generateShortUuid();
        String filePath = StringCodec.encodePath(filename, CacheFile.directory);
        if (!StringCodec.isValidDirectory(CacheFile.directory)) {
            fail(-50);
            return;
        }

        handler = new Handler(Looper.getMainLooper());
        this.progressListener = listener;
        outputFile = new File(filePath);
        if (!outputFile.getParentFile().exists()) {
            outputFile.getParentFile().mkdirs();
        }
        // Listed so the final output is also deleted when the task fails or is cancelled.
        tempFiles.add(outputFile);
    }

    private void deleteTempFiles() {
        if (!deleteOnFail) {
            return;
        }
        for (File file : tempFiles) {
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Unlike fail, this neither removes the task from ExportManager nor cancels the invocation
     * request.
     */
    public void cancel() {
        cancelled = true;
        deleteTempFiles();
    }

    /**
     * Does nothing after cancellation, so I/O errors caused by deleted files are not reported as
     * failures.
     */
    protected void onError(final Exception e, String msg, final int codeWhenFailed) {
        if (cancelled) {
            return;
        }
        Logger2.error(TAG, msg, e);
        e.printStackTrace();
        fail(codeWhenFailed);
    }

    /**
     * A file counts as empty when it is null, does not exist or has zero length.
     */
    boolean isEmptyFile(File file) {
        return file == null || !file.exists() || file.length() <= 0;
    }

    /**
     * Only the first call has an effect. It sets cancelled, cleans up, unregisters the task and
     * cancels the request with the given code.
     */
    void fail(int errorCode) {
        if (cancelled) {
            return;
        }
        cancelled = true;
        deleteTempFiles();
        ExportManager.getInstance().removeTask(option);
        option.setCode(errorCode).cancel();
    }

    /**
     * With blend true the listener is called on the current thread; otherwise the call is posted
     * to the main thread.
     */
    void reportProgress(int progress, int stage, boolean blend) {
        if (blend) {
            progressListener.progressUpdate(progress, stage);
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressListener.progressUpdate(progress, stage);
            }
        });
    }
}
