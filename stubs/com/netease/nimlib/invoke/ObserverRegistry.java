// Stand-in for the NIM IM SDK's own com.netease.nimlib.invoke.ObserverRegistry (missing from the checkout): an
// observeXxx(observer, register) request to an observer service (XxxObserve / XxxObserver) subscribes the observer
// to the event "Service/observeXxx"; an event request (RequestDispatcher.send) reaches the subscribers of its label.
// The subscriptions are kept by the in-process SDK's ObserverHub.
package com.netease.nimlib.invoke;

import android.os.Handler;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.session.impl.ObserverHub;

class ObserverRegistry {

    ObserverRegistry(Handler handler) {
        // events reach the observers on the main looper (ObserverHub)
    }

    boolean handleSubscription(InvocationRequest request) {
        String service = request.getServiceName();
        if (!(service.endsWith("Observe") || service.endsWith("Observer"))
                || !request.getMethodName().startsWith("observe")) {
            return false;
        }
        Object[] args = request.getArgs();
        ObserverHub.observe(service + "/" + request.getMethodName(), (Observer) args[0], (Boolean) args[1]);
        return true;
    }

    void dispatchEvent(InvocationRequest request) {
        ObserverHub.notify(request.getLabel(), request.getArgs()[0]);
    }
}
