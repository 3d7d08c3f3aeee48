/*
 * Keeps one process-wide network monitor that shares a single NetworkWatcher among
 * reference-counted clients and passes its network-category changes on to registered observers.
 * Callers pair acquire with release. The first acquire creates the watcher, and every acquire
 * reads the current category. The release that brings the count back to zero stops the watcher and
 * drops it. Observers are added and removed under their own lock, and each change is delivered to
 * a snapshot of the set, so observers can register or unregister while a dispatch runs.
 */
package com.netease.nrtc.utility.netinfo;

import android.content.Context;

import com.cymenia.ConfigStrings;
import com.netease.yunxin.base.annotation.GuardedBy;
import com.netease.yunxin.base.trace.Trace;

import java.util.HashSet;
import java.util.Set;

public class NetworkMonitor {
    /**
     * The observer set and the watcher lifecycle use separate locks, so dispatching to observers
     * never waits on acquire or release.
     */
    private final Object observersLock = new Object();
    private final Object refCountLock = new Object();
    @GuardedBy("observersLock")
    private final Set<Observer2> observers = new HashSet<>();
    /**
     * Counts acquire calls not yet matched by release and is read and written only under
     * refCountLock.
     */
    private int refCount = 0;
    private NetworkWatcher watcher;
    /**
     * Holds the category read during the latest acquire; volatile so threads that read it without
     * a lock see the latest write.
     */
    private volatile int networkType = 0;

    public interface Observer2 {
        void onNetworkChanged(int i);
    }

    public interface Marker {
    }

    /**
     * The JVM initializes Holder, and with it the single instance, the first time getInstance
     * touches it, and class initialization runs only once.
     */
    private static class Holder {
        static final NetworkMonitor instance = new NetworkMonitor();
    }

    private NetworkMonitor() {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
    }

    public static NetworkMonitor getInstance() {
        return Holder.instance;
    }

    public void addObserver(Observer2 observer) {
        if (observer == null) {
            return;
        }
        synchronized (this.observersLock) {
            // The set keeps one entry per observer, so adding the same observer twice still
            // delivers each change to it only once.
            this.observers.add(observer);
        }
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + Integer.toHexString(observer.hashCode()));
    }

    public void removeObserver(Observer2 observer) {
        if (observer == null) {
            return;
        }
        synchronized (this.observersLock) {
            this.observers.remove(observer);
        }
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + Integer.toHexString(observer.hashCode()));
    }

    public void acquire(Context context) {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
        synchronized (this.refCountLock) {
            this.refCount++;
            // Only the first acquire after the count reaches zero builds the watcher, and later
            // calls share it, so the context passed to those later calls goes unused.
            if (this.watcher == null) {
                this.watcher = new NetworkWatcher(new NetworkWatcher.WatcherListener() {
                    @Override
                    public void onNetworkChanged(int networkCategory) {
                        NetworkMonitor.this.handleNetworkChanged(networkCategory);
                    }

                    @Override
                    public void onNetworkInfoChanged(NetworkWatcher.NetworkInfo2 networkInfo) {
                        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + networkInfo.toString());
                    }

                    @Override
                    public void onLatencyChanged(long rtt) {
                        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + rtt);
                    }
                }, context);
            }
            // The category is refreshed on every acquire, even when the watcher already existed.
            this.networkType = NetworkUtils.getCategory(this.watcher.getState());
        }
    }

    public void release() {
        synchronized (this.refCountLock) {
            this.refCount--;
            // The watcher stops only when the last holder releases; two acquires followed by one
            // release leave it running.
            if (this.refCount == 0) {
                this.watcher.stop();
                this.watcher = null;
                Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
            }
        }
    }

    private void handleNetworkChanged(int category) {
        dispatchNetworkChanged(category);
    }

    private void dispatchNetworkChanged(int category) {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + StatusTexts.getTextForCode(category));
        // The copy is taken under the lock and the callbacks run outside it, so an observer can
        // call addObserver or removeObserver from its callback without blocking on the lock or
        // changing the set being iterated.
        Set<Observer2> observersCopy = new HashSet<>();
        synchronized (this.observersLock) {
            observersCopy.addAll(this.observers);
        }
        for (Observer2 listener : observersCopy) {
            listener.onNetworkChanged(category);
        }
    }
}
