// Stand-in for the NIM IM SDK's own entry of its foreground watcher, com.netease.nimlib.lifecycle.b (missing from
// the checkout): the listener the watcher calls (a: the app came to the foreground, b: it went to the background)
// and the calls that reach the package's AppForegroundWatcher.
package com.netease.nimlib.lifecycle;

import android.content.Context;

public class b {

    public interface a {
        void a();

        void b();
    }

    /** Starts watching the application's activities. */
    public static void a(Context context) {
        AppForegroundWatcher.register(context);
    }

    public static void a(a listener) {
        AppForegroundWatcher.addListener(listener);
    }

    public static void b(a listener) {
        AppForegroundWatcher.removeListener(listener);
    }

    public static boolean a() {
        return AppForegroundWatcher.isBackground();
    }
}
