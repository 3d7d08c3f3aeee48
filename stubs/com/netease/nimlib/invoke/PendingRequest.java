// Stand-in for the NIM IM SDK's own com.netease.nimlib.invoke.PendingRequest (missing from the checkout): what a
// service call that answers later gives back, so that the dispatcher can abort it.
package com.netease.nimlib.invoke;

import com.netease.nimlib.sdk.AbortableFuture;

public interface PendingRequest<T> extends AbortableFuture<T> {
}
