// Stand-in for the NetEase NOS upload SDK's upload listener (com.netease.yunxin.nos.model.UploadListener). The uploader
// reports through onSuccess/onFailure/onCancel/onTokenUpdated/onProgress, which lead to the listener's methods.
package com.netease.yunxin.nos.model;

public interface UploadListener {
    void persistToken(String token);

    void onUploadError(UploadResult result);

    void onUploadCanceled(UploadResult result);

    void onUploadProgress(Object tag, long currentSize, long totalSize);

    void onUploadSuccess(UploadResult result);

    default void onSuccess(UploadResult result) {
        onUploadSuccess(result);
    }

    default void onFailure(UploadResult result) {
        onUploadError(result);
    }

    default void onCancel(UploadResult result) {
        onUploadCanceled(result);
    }

    default void onTokenUpdated(String token) {
        persistToken(token);
    }

    default void onProgress(Object tag, long currentSize, long totalSize) {
        onUploadProgress(tag, currentSize, totalSize);
    }
}
