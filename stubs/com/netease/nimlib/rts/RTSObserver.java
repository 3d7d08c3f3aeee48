// Stand-in for the NIM IM SDK's com.netease.nimlib.rts.RTSObserver (missing from the checkout): the observer kind
// whose name keys RTS events.
package com.netease.nimlib.rts;

public interface RTSObserver {
}
