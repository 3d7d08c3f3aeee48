/*
 * Bridges the Agora RTC engine's callbacks to app listeners on the Android main thread. It extends
 * IRtcEngineEventHandler so the engine can call it. Each overridden callback wraps its arguments
 * in a Runnable, posts it to the main looper, and there walks the shared RtcEventListener list,
 * calling the matching method. addListener and removeListener edit that same list. The list is
 * read only when a posted Runnable runs, so the listeners notified are the ones present at
 * delivery, not the ones present when the engine raised the event.
 */
package com.zenrivio.agora.engine;

import android.os.Handler;
import android.os.Looper;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RtcEventDispatcher extends IRtcEngineEventHandler {

    /**
     * Shared between registration calls and every posted Runnable. Listeners are notified in
     * insertion order, and addListener keeps each one at most once.
     */
    private List<RtcEventListener> listeners = new ArrayList<>();

    /**
     * contains compares with equals and skips a listener that is already present, so registering
     * the same instance twice still gives one call per event.
     */
    public void addListener(RtcEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removes the first equal entry, and an unregistered listener leaves the list unchanged. A
     * listener removed before a posted event runs does not receive that event.
     */
    public void removeListener(RtcEventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onChannelMediaRelayStateChanged(int status, int code) {
        // A new Handler on the main looper is created for each event. Posts queued this way run on
        // the UI thread in the order they are posted, so listeners may touch views directly.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Iterator<RtcEventListener> it = listeners.iterator();
                while (it.hasNext()) {
                    RtcEventListener listener = it.next();
                    // The engine's status goes to the listener's first parameter and its code to
                    // the second.
                    listener.onRelayStateChanged(status, code);
                }
            }
        });
    }

    @Override
    public void onConnectionLost() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Iterator<RtcEventListener> it = listeners.iterator();
                while (it.hasNext()) {
                    RtcEventListener listener = it.next();
                    listener.onConnectionLost();
                }
            }
        });
    }

    @Override
    public void onConnectionStateChanged(int state, int reason) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Iterator<RtcEventListener> it = listeners.iterator();
                while (it.hasNext()) {
                    RtcEventListener listener = it.next();
                    listener.onConnectionStateChanged(state, reason);
                }
            }
        });
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Iterator<RtcEventListener> it = listeners.iterator();
                while (it.hasNext()) {
                    RtcEventListener listener = it.next();
                    listener.onJoinChannelSuccess(channel, uid, elapsed);
                }
            }
        });
    }

    @Override
    public void onLeaveChannel(RtcStats stats) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Iterator<RtcEventListener> it = listeners.iterator();
                while (it.hasNext()) {
                    RtcEventListener listener = it.next();
                    // The same stats reference is handed to every listener after the hop to the
                    // main thread; nothing here copies it.
                    listener.onLeaveChannel(stats);
                }
            }
        });
    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Iterator<RtcEventListener> it = listeners.iterator();
                while (it.hasNext()) {
                    RtcEventListener listener = it.next();
                    listener.onRemoteVideoStateChanged(uid, state, reason, elapsed);
                }
            }
        });
    }

    @Override
    public void onRtcStats(RtcStats stats) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Iterator<RtcEventListener> it = listeners.iterator();
                while (it.hasNext()) {
                    RtcEventListener listener = it.next();
                    listener.onRtcStats(stats);
                }
            }
        });
    }

    @Override
    public void onRtmpStreamingStateChanged(String url, int state, int errCode) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Iterator<RtcEventListener> it = listeners.iterator();
                while (it.hasNext()) {
                    RtcEventListener listener = it.next();
                    listener.onRtmpStreamingStateChanged(url, state, errCode);
                }
            }
        });
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Iterator<RtcEventListener> it = listeners.iterator();
                // Listeners are called one after another in the order they were added.
                while (it.hasNext()) {
                    RtcEventListener listener = it.next();
                    listener.onUserJoined(uid, elapsed);
                }
            }
        });
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Iterator<RtcEventListener> it = listeners.iterator();
                while (it.hasNext()) {
                    RtcEventListener listener = it.next();
                    listener.onUserOffline(uid, reason);
                }
            }
        });
    }
}
