// Stand-in for the NOS download worker com.netease.nimlib.nos.http.transfer.core.DownloadWorker (missing from the
// checkout), the worker behind a NOS transfer. NetEase's NOS can't be reached here: a started transfer moves nothing
// and reports an error (or its cancelling) to its callback.
package com.netease.nimlib.nos.http.transfer.core;

import android.content.Context;

import com.netease.nimlib.file.upload.cache.model.UploadCallback2;
import com.netease.nimlib.file.upload.cache.model.UploadParams;
import com.netease.nimlib.file.upload.cache.model.UploadResult;

import java.io.File;

public class DownloadWorker {
    private final Object receiver;
    private UploadCallback2 callback;
    private boolean cancelled;

    public DownloadWorker(Context context, String token, String bucket, String object, File folder, Object receiver,
                          String resource, UploadParams params) {
        this.receiver = receiver;
    }

    public void setCallback(UploadCallback2 callback) {
        this.callback = callback;
    }

    public void cancel() {
        cancelled = true;
    }

    public void start() {
        if (callback == null) {
            return;
        }
        if (cancelled) {
            callback.onCancel(new UploadResult(receiver, 0, "cancelled"));
        } else {
            callback.onError(new UploadResult(receiver, 1000, "NOS not reachable"));
        }
    }
}
