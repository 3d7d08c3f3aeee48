// Stand-in for the NIM SDK's com.netease.nimlib.lifecycle.ForegroundCallbacks (missing from the checkout): the
// listeners of the app coming to / leaving the foreground, served by the package's foreground watcher (lifecycle.b).
package com.netease.nimlib.lifecycle;

import java.util.HashMap;
import java.util.Map;

public class ForegroundCallbacks {
    public interface Listener {
        void onForeground();

        void onBackground();
    }

    private static final Map<Listener, b.a> joined = new HashMap<>();

    public static synchronized void register(final Listener listener) {
        if (listener == null || joined.containsKey(listener)) {
            return;
        }
        b.a watcher = new b.a() {
            @Override
            public void a() {
                listener.onForeground();
            }

            @Override
            public void b() {
                listener.onBackground();
            }
        };
        joined.put(listener, watcher);
        b.a(watcher);
    }

    public static synchronized void unregister(Listener listener) {
        b.a watcher = joined.remove(listener);
        if (watcher != null) {
            b.b(watcher);
        }
    }

    /** Whether the app is in the background, as the foreground watcher last saw it. */
    public static boolean isBackground() {
        return b.a();
    }
}
