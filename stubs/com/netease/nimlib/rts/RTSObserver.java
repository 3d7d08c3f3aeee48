// Stand-in for the NIM IM SDK's com.netease.nimlib.rts.RTSObserver (missing from the checkout): the observer kind
// whose name keys RTS events; an observer service (j.d) whose observeRtsEvent gets them.
package com.netease.nimlib.rts;

import com.netease.nimlib.sdk.Observer;

@com.netease.nimlib.j.d
public interface RTSObserver {
    void observeRtsEvent(Observer<RTSEvent> observer, boolean register);
}
