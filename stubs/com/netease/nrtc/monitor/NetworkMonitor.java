// Stand-in for the NetEase RTC SDK's availability monitor (com.netease.nrtc.monitor.NetworkMonitor): tells the
// capturers when the system lets them work again (for instance after another app released the camera).
package com.netease.nrtc.monitor;

import java.util.concurrent.CopyOnWriteArraySet;

public final class NetworkMonitor {
    public interface StateObserver {
        void onStateChanged(boolean available);
    }

    public interface Listener {
        void onStateChanged(boolean enabled);
    }

    private static final NetworkMonitor INSTANCE = new NetworkMonitor();
    private final CopyOnWriteArraySet<StateObserver> observers = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    public void register(StateObserver observer) {
        observers.add(observer);
    }

    public void unregister(StateObserver observer) {
        observers.remove(observer);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void notifyState(boolean available) {
        for (StateObserver o : observers) {
            o.onStateChanged(available);
        }
        for (Listener l : listeners) {
            l.onStateChanged(available);
        }
    }
}
