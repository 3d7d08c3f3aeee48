/*
 * Hands an RTS event to RequestDispatcher under a name built from RTSObserver's simple class name
 * and a configured suffix.
 */
package com.netease.nimlib.rts.observer;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.invoke.RequestDispatcher;
import com.netease.nimlib.rts.RTSEvent;
import com.netease.nimlib.rts.RTSObserver;

public class RtsObserverRegistry {
    public static void registerObserver(RTSEvent rtsObserver) {
        RequestDispatcher.send(RTSObserver.class.getSimpleName() + ConfigStrings.getString(""), rtsObserver);
    }
}
