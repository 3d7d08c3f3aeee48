// Stand-in for the NIM IM SDK's own com.netease.nimlib.invoke.sync.future.WaitTimeoutException (missing from the
// checkout): a synchronous wait ran out of time.
package com.netease.nimlib.invoke.sync.future;

public class WaitTimeoutException extends Exception {
    public WaitTimeoutException(String message) {
        super(message);
    }
}
