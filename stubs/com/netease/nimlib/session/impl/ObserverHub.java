// Part of the in-process stand-in for the NIM IM SDK: the events of the observer services (MsgServiceObserve,
// AuthServiceObserver, ChatRoomServiceObserver, UserServiceObserve, ...). The subscriptions are kept by the SDK's own
// observer registry (nimlib.j.e, through j.a_2), which posts the events to the observers "Service/observeXxx" on the
// main looper. Sticky events (the login state, the login sync) are kept here and handed to the registry's sticky
// dispatch (nimlib.j.c) through its plug-in (plugin.interact.ISignallingInteract): an observer gets the last one
// when it registers.
package com.netease.nimlib.session.impl;

import com.netease.nimlib.j.a_2;
import com.netease.nimlib.plugin.interact.ISignallingInteract;
import com.netease.nimlib.plugin.interact.b;

import java.util.HashMap;
import java.util.Map;

public class ObserverHub {
    private static final Map<String, Object> sticky = new HashMap<>();

    static {
        b.a().put(ISignallingInteract.class, new ISignallingInteract() {
            @Override
            public Object a(String eventName) {
                synchronized (ObserverHub.class) {
                    return sticky.get(eventName);
                }
            }
        });
    }

    static void reset() {
        synchronized (ObserverHub.class) {
            sticky.clear();
        }
        a_2.reset();
    }

    /** The registry starts afresh on the dispatcher's handler (after the sticky plug-in is in place). */
    public static void attach(android.os.Handler handler) {
        a_2.init(handler);
    }

    public static void notify(Class<?> service, String method, Object data) {
        notify(service.getSimpleName() + "/" + method, data, false);
    }

    public static void notifySticky(Class<?> service, String method, Object data) {
        notify(service.getSimpleName() + "/" + method, data, true);
    }

    /** An event by its name "Service/observeXxx" (or the service alone: by the data's type). */
    public static void notify(String event, Object data) {
        notify(event, data, false);
    }

    private static void notify(String event, Object data, boolean keep) {
        if (keep) {
            synchronized (ObserverHub.class) {
                sticky.put(event, data);
            }
        }
        a_2.a(event, data);
    }
}
