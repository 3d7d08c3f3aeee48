// Stand-in for the NIM SDK's com.netease.nimlib.net.nos.upload.UploadCallback (missing from the checkout): the
// upload callback as the message senders write it (onFailure, onCanceled), joined to NosUploadManager's.
package com.netease.nimlib.net.nos.upload;

public abstract class UploadCallback<T> implements com.netease.nimlib.file.upload.cache.UploadCallback<T> {
    public abstract void onFailure(T tag, int code, String message);

    public abstract void onCanceled(T tag);

    @Override
    public void onError(T tag, int code, String message) {
        onFailure(tag, code, message);
    }

    @Override
    public void onCancel(T tag) {
        onCanceled(tag);
    }
}
