// Stand-in for the NOS transfer error com.netease.nimlib.nos.http.transfer.exception.UploadException (missing from
// the checkout).
package com.netease.nimlib.nos.http.transfer.exception;

public class UploadException extends Exception {
    public UploadException(String message) {
        super(message);
    }
}
