// Part of the in-process stand-in for the NIM IM SDK: the subscriptions of the observer services (MsgServiceObserve,
// AuthServiceObserver, ChatRoomServiceObserver, UserServiceObserve), made through nimlib.invoke's ObserverRegistry.
// Each observeXxx(observer, register) call adds or removes the observer of the event "Service/observeXxx"; events
// reach the observers on the main looper. Sticky events (the login state) also reach an observer when it registers.
package com.netease.nimlib.session.impl;

import com.netease.nimlib.sdk.Observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObserverHub {
    private static final Map<String, List<Observer>> observers = new HashMap<>();
    private static final Map<String, Object> sticky = new HashMap<>();

    static synchronized void reset() {
        observers.clear();
        sticky.clear();
    }

    public static synchronized void observe(String event, final Observer observer, boolean register) {
        List<Observer> list = observers.get(event);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(event, list);
        }
        list.remove(observer);
        if (register) {
            list.add(observer);
            if (sticky.containsKey(event)) {
                final Object data = sticky.get(event);
                LocalFuture.post(new Runnable() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void run() {
                        observer.onEvent(data);
                    }
                });
            }
        }
    }

    public static void notify(Class<?> service, String method, Object data) {
        notify(service.getSimpleName() + "/" + method, data, false);
    }

    public static void notifySticky(Class<?> service, String method, Object data) {
        notify(service.getSimpleName() + "/" + method, data, true);
    }

    /** An event by its name "Service/observeXxx". */
    public static void notify(String event, Object data) {
        notify(event, data, false);
    }

    @SuppressWarnings("unchecked")
    private static void notify(String event, final Object data, boolean keep) {
        final List<Observer> targets;
        synchronized (ObserverHub.class) {
            if (keep) {
                sticky.put(event, data);
            }
            List<Observer> list = observers.get(event);
            targets = list == null ? new ArrayList<Observer>() : new ArrayList<>(list);
        }
        for (final Observer observer : targets) {
            LocalFuture.post(new Runnable() {
                @Override
                public void run() {
                    observer.onEvent(data);
                }
            });
        }
    }
}
