// Stand-in for the NOS transfer callback com.netease.nimlib.file.upload.cache.model.UploadCallback2 (missing from the
// checkout): told when a transfer ends without its file.
package com.netease.nimlib.file.upload.cache.model;

public interface UploadCallback2 {
    void onFailure(Object receiver, String reason);
}
