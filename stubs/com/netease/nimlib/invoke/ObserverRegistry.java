// Stand-in for the NIM IM SDK's own com.netease.nimlib.invoke.ObserverRegistry (missing from the checkout; the
// checkout's own registry of the same work is com.netease.nimlib.j.e): an observeXxx(observer, register) request to
// an observer service (marked @j.d) subscribes the observer to the event "Service/observeXxx" in j.e, which hands it
// the sticky event it missed (j.c); an event request (RequestDispatcher.send) reaches the subscribers of its label.
// Where the SDK's own notifiers (chatroom.ChatRoomNotifier) name an event by the service and a hidden name (""), the
// event goes to the service's observeXxx whose observer takes the event's type (j.a_2).
package com.netease.nimlib.invoke;

import android.os.Handler;

import com.netease.nimlib.j.a_2;
import com.netease.nimlib.session.impl.ObserverHub;

class ObserverRegistry {

    ObserverRegistry(Handler handler) {
        ObserverHub.attach(handler);
    }

    boolean handleSubscription(InvocationRequest request) {
        return a_2.subscribe(request.getMethod(), request.getArgs());
    }

    void dispatchEvent(InvocationRequest request) {
        ObserverHub.notify(request.getLabel(), request.getArgs()[0]);
    }
}
