// Stand-in for the NOS transfer parameters com.netease.nimlib.file.upload.cache.model.UploadParams (missing from the
// checkout): token, bucket, object, checksum and callback address of one transfer, the file's type and extra headers.
package com.netease.nimlib.file.upload.cache.model;

import java.util.HashMap;
import java.util.Map;

public class UploadParams {
    private final String token;
    private final String bucketName;
    private final String objectName;
    private String md5;
    private final String callbackUrl;
    private String mimeType;
    private final Map<String, String> headers = new HashMap<>();

    public UploadParams(String token, String bucketName, String objectName, String md5, String callbackUrl) {
        this.token = token;
        this.bucketName = bucketName;
        this.objectName = objectName;
        this.md5 = md5;
        this.callbackUrl = callbackUrl;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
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

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getMimeType() {
        return mimeType;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
