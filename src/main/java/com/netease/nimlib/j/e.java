/*
 * Keeps a registry of observers per event name and fans events out to them. Register calls are
 * recognized by their arguments, an Observer followed by a Boolean. They either add the observer
 * and replay held data through c, or remove it. Dispatch copies the current list and calls each
 * observer with the invocation's first argument.
 */
package com.netease.nimlib.j;

import android.os.Handler;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.k.b.b.a;
import com.netease.nimlib.sdk.Observer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 观察者注册观察各种事件
 */
public final class e {

    /**
     * The map is concurrent, but each list is a plain ArrayList, so every read or write of a list
     * happens while synchronized on that list.
     */
    private final Map<String, List<Observer>> a_4 = new ConcurrentHashMap<>();
    private final c b;

    e(Handler handler) {
        b = new c(handler);
    }

    /**
     * 处理观察者订阅的事件
     *
     * @param invocation 订阅的事件
     * @return true: 订阅的是observer事件，并且处理
     */
    public boolean a(k invocation) {
        // 服务方法参数携带注解处理
        if (invocation.c().getDeclaringClass().getAnnotation(d.class) != null
                || invocation.c().getAnnotation(d.class) != null) {
            // index++ tests args[0] and leaves index at 1, so the second test looks at args[1].
            // Any other argument shape falls through and returns false.
            int index = 0;
            Observer observer = null;
            Object[] args = invocation.g();
            if (args != null && args.length == 2 && args[index++] instanceof Observer && args[index] instanceof Boolean) {
                observer = (Observer) args[0];
                boolean register = (Boolean) args[1];
                if (register) {
                    a(invocation.d(), observer);
                    // 可能之前发生过该事件，此次订阅发生后，把之前的事件发送出去。
                    b.a(invocation.d(), observer);
                } else {
                    // Removing leaves the list in the map even when it becomes empty.
                    b(invocation.d(), observer);
                }
                return true;
            }
        }
        return false;
    }

    boolean b(k invocation) {
        String eventName = invocation.d();
        List<Observer> eventObservers = a_4.get(eventName);
        if (eventObservers != null) {
            List<Observer> copy;
            synchronized (eventObservers) {
                // 新建数组避免订阅者数量多，操作时间长。
                copy = new ArrayList<>(eventObservers);
            }
            for (Observer observer : copy) {
                // Observers run outside the lock on the copy, so one that unregisters during
                // dispatch still gets this event. At least one argument is assumed here.
                observer.onEvent(invocation.g()[0]);
            }
            // Returns true whenever a list exists for the name, even one emptied by unregistering.
            return true;
        }
        return false;
    }

    private void b(String eventName, Observer observer) {
        List<Observer> eventObservers = a_4.get(eventName);
        if (eventObservers != null) {
            synchronized (eventObservers) {
                eventObservers.remove(observer);
            }
            a(false, eventName);
        }
    }

    private void a(String eventName, Observer observer) {
        List<Observer> newList;
        List<Observer> eventObservers = a_4.get(eventName);
        if (eventObservers == null) {
            newList = new ArrayList<Observer>();
            a_4.put(eventName, newList);
            eventObservers = newList;
        }
        synchronized (eventObservers) {
            // A duplicate registration returns here, so it is neither added twice nor logged.
            if (eventObservers.contains(observer))
                return;
            eventObservers.add(observer);
        }
        a(true, eventName);
    }

    private void a(boolean enabled, String eventName) {
        // The log line is built from ConfigStrings, with the middle piece chosen by enabled, then
        // passed to a.B.
        StringBuilder message = new StringBuilder(ConfigStrings.getString(""));
        message.append(ConfigStrings.getString(enabled ? "" : "")).append(eventName);
        a.B(message.toString());
    }
}
