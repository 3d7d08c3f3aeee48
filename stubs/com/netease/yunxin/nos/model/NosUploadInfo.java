// Stand-in for the NetEase NOS upload SDK's upload parameters (com.netease.yunxin.nos.model.NosUploadInfo).
package com.netease.yunxin.nos.model;

import java.util.Map;

public class NosUploadInfo {
    public String uploadToken;
    public String bucketName;
    public String objectName;
    public String mimeType;
    public String contentType;
    public String checksum;
    public Map<String, String> headers;

    public NosUploadInfo(String uploadToken, String bucketName, String objectName) {
        this.uploadToken = uploadToken;
        this.bucketName = bucketName;
        this.objectName = objectName;
    }
}
