// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.AbortableFuture (not served with this API): a pending
// result whose call can be aborted.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
    boolean abort();
}
