// Stand-in for the NIM IM SDK's own com.netease.nimlib.j.a (renamed a_2 where j/b.java names it; missing from the
// checkout): the observer side of the SDK. It holds the observer registry (e, with its sticky events c), hands it
// the subscriptions, and hands it each event a(name, data): every observer subscribed at that moment gets it in a post
// on the handler (the registry keeps each observer wrapped so that it posts; equal to the observer it wraps; the
// sticky event that the registry posts on subscription reaches it in that post). Where the SDK
// names an event by its service alone (its hidden names are ""), the event goes to the service's observeXxx whose
// observer takes the event's type.
package com.netease.nimlib.j;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.Observer;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class a_2 {
    private static final Map<String, Class<?>> services = new HashMap<>();
    private static Handler handler;
    private static e registry;
    private static final ThreadLocal<Boolean> dispatching = new ThreadLocal<>();

    /** A registry without observers, whose events and sticky events run on the handler. */
    public static synchronized void init(Handler eventHandler) {
        handler = eventHandler;
        registry = new e(eventHandler);
    }

    /** A new process's registry: no observers. */
    public static synchronized void reset() {
        init(handler != null ? handler : new Handler(Looper.getMainLooper()));
    }

    private static synchronized e registry() {
        if (registry == null) {
            reset();
        }
        return registry;
    }

    /** An observeXxx(observer, register) call: true if the registry took it. */
    public static boolean subscribe(Method method, Object[] args) {
        Object[] posting = args == null ? null : args.clone();
        if (posting != null && posting.length > 0 && posting[0] instanceof Observer) {
            posting[0] = new Posting((Observer) posting[0]);
        }
        if (!registry().a(new k(method, posting))) {
            return false;
        }
        synchronized (services) {
            services.put(method.getDeclaringClass().getSimpleName(), method.getDeclaringClass());
        }
        return true;
    }

    public static void a(String name, Object data) {
        dispatching.set(Boolean.TRUE);
        try {
            registry().b(new k(name.indexOf('/') < 0 ? byType(name, data) : name, data));
        } finally {
            dispatching.remove();
        }
    }

    private static synchronized Handler handler() {
        return handler != null ? handler : new Handler(Looper.getMainLooper());
    }

    /** An observer that gets each event of a(name, data) in a post on the handler (the sticky one, which the registry
     *  posts itself, at once). */
    private static final class Posting implements Observer<Object> {
        private final Observer<Object> observer;

        @SuppressWarnings("unchecked")
        Posting(Observer<?> observer) {
            this.observer = (Observer<Object>) observer;
        }

        @Override
        public void onEvent(final Object data) {
            if (dispatching.get() == null) {
                observer.onEvent(data);
                return;
            }
            handler().post(new Runnable() {
                @Override
                public void run() {
                    observer.onEvent(data);
                }
            });
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Posting && ((Posting) other).observer.equals(observer);
        }

        @Override
        public int hashCode() {
            return observer.hashCode();
        }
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
