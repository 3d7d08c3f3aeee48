// Stand-in for the NIM IM SDK's own com.netease.nimlib.concurrent.handler.HandlerFactory (missing from the checkout):
// named worker handlers, each on a thread of its own.
package com.netease.nimlib.concurrent.handler;

import android.os.Handler;
import android.os.HandlerThread;

public class HandlerFactory {
    private static final HandlerFactory INSTANCE = new HandlerFactory();

    public static HandlerFactory getInstance() {
        return INSTANCE;
    }

    public Handler createHandler(String name) {
        HandlerThread thread = new HandlerThread(name == null || name.isEmpty() ? "nim-worker" : name);
        thread.start();
        return new Handler(thread.getLooper());
    }

    public Handler newHandler(String name) {
        return createHandler(name);
    }

    /** A handler on the context's main thread. */
    public static Handler create(android.content.Context context) {
        return new Handler(context != null ? context.getMainLooper() : android.os.Looper.getMainLooper());
    }
}
