// Stand-in for the NIM IM SDK's own com.netease.nimlib.invoke.ObserverRegistry (missing from the checkout): an
// observeXxx(observer, register) request to an observer service (XxxObserve / XxxObserver) subscribes the observer
// to the event "Service/observeXxx"; an event request (RequestDispatcher.send) reaches the subscribers of its label.
// The subscriptions are kept by the in-process SDK's ObserverHub. Where the SDK's own notifiers (chatroom.
// ChatRoomNotifier) name an event by the service and a hidden name (""), the event goes to the service's observeXxx
// whose observer takes the event's type.
package com.netease.nimlib.invoke;

import android.os.Handler;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.session.impl.ObserverHub;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

class ObserverRegistry {
    private static final Map<String, Class<?>> services = new HashMap<>();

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
        synchronized (services) {
            services.put(service, request.getMethod().getDeclaringClass());
        }
        ObserverHub.observe(service + "/" + request.getMethodName(), (Observer) args[0], (Boolean) args[1]);
        return true;
    }

    void dispatchEvent(InvocationRequest request) {
        String label = request.getLabel();
        Object data = request.getArgs()[0];
        ObserverHub.notify(label.indexOf('/') < 0 ? byType(label, data) : label, data);
    }

    /** "Service/observeXxx" for an event named by its service alone: the observeXxx whose observer takes the data. */
    private static String byType(String service, Object data) {
        Class<?> type;
        synchronized (services) {
            type = services.get(service);
        }
        if (type == null || data == null) {
            return service;
        }
        for (Method method : type.getMethods()) {
            Type[] params = method.getGenericParameterTypes();
            if (params.length == 0 || !(params[0] instanceof ParameterizedType)) {
                continue;
            }
            Type arg = ((ParameterizedType) params[0]).getActualTypeArguments()[0];
            Type raw = arg instanceof ParameterizedType ? ((ParameterizedType) arg).getRawType() : arg;
            if (raw instanceof Class && ((Class<?>) raw).isInstance(data)) {
                return service + "/" + method.getName();
            }
        }
        return service;
    }
}
