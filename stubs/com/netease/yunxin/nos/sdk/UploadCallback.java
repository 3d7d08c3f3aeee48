// Stand-in for the NetEase NOS upload SDK's app-facing upload callback (com.netease.yunxin.nos.sdk.UploadCallback).
package com.netease.yunxin.nos.sdk;

public interface UploadCallback {
    void onSuccess(Object tag, String objectName);

    void onFailure(Object tag, int code, String message);

    void onCanceled(Object tag);

    void onProgress(Object tag, long current, long total);
}
