// Stand-in for the NIM SDK's com.netease.nimlib.rts.b.a (renamed a_2; missing from the checkout): hands an RTS event
// to the RTS observers, through the SDK's own registry (rts.observer.RtsObserverRegistry).
package com.netease.nimlib.rts.b;

import com.netease.nimlib.rts.d;
import com.netease.nimlib.rts.observer.RtsObserverRegistry;

public class a_2 {
    public static void a(d event) {
        RtsObserverRegistry.registerObserver(event);
    }
}
