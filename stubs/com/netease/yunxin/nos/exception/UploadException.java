// Stand-in for the NetEase NOS upload SDK's upload error (com.netease.yunxin.nos.exception.UploadException).
package com.netease.yunxin.nos.exception;

public class UploadException extends Exception {
    public UploadException(String message) {
        super(message);
    }
}
