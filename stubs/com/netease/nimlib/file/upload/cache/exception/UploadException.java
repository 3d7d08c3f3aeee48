// Stand-in for the NOS upload error com.netease.nimlib.file.upload.cache.exception.UploadException (missing from the
// checkout); one error with the transfer's UploadException.
package com.netease.nimlib.file.upload.cache.exception;

public class UploadException extends com.netease.nimlib.nos.http.transfer.exception.UploadException {
    public UploadException(String message) {
        super(message);
    }
}
