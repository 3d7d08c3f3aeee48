// Stand-in for the NOS transfer callback com.netease.nimlib.file.upload.cache.model.UploadCallback2 (missing from the
// checkout), with the members NosUploadManager's listener implements.
package com.netease.nimlib.file.upload.cache.model;

public interface UploadCallback2 {
    void onProgress(Object tag, long uploaded, long total);

    void onSuccess(UploadResult result);

    void onCancel(UploadResult result);

    void onError(UploadResult result);

    void onToken(Object tag, String key, String token);
}
