// Stand-in for the NOS transfer parameters com.netease.nimlib.file.upload.cache.model.UploadParams (missing from the
// checkout).
package com.netease.nimlib.file.upload.cache.model;

public class UploadParams {
    private final String token;
    private final String bucketName;
    private final String objectName;
    private final String md5;

    public UploadParams(String token, String bucketName, String objectName, String md5) {
        this.token = token;
        this.bucketName = bucketName;
        this.objectName = objectName;
        this.md5 = md5;
    }

    public String getToken() {
        return token;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getMd5() {
        return md5;
    }
}
