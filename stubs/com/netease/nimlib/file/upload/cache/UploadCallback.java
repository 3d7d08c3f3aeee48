// Stand-in for the NIM SDK's com.netease.nimlib.file.upload.cache.UploadCallback (missing from the checkout): what an
// upload of NosUploadManager reports, with the caller's tag.
package com.netease.nimlib.file.upload.cache;

public interface UploadCallback<T> {
    void onProgress(T tag, long uploaded, long total);

    void onSuccess(T tag, String url);

    void onError(T tag, int code, String message);

    void onCancel(T tag);
}
