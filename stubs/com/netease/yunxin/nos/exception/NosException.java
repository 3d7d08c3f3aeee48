// Stand-in for the NetEase NOS upload SDK's parameter error (com.netease.yunxin.nos.exception.NosException).
package com.netease.yunxin.nos.exception;

public class NosException extends Exception {
    public NosException(String message) {
        super(message);
    }
}
