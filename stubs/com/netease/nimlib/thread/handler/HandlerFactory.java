// Stand-in for the NIM IM SDK's own com.netease.nimlib.thread.handler.HandlerFactory (missing from the checkout): the
// handler on which the dispatcher reports results and events: the main looper's.
package com.netease.nimlib.thread.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class HandlerFactory {
    public static Handler newHandler(Context context) {
        return new Handler(Looper.getMainLooper());
    }

    /** The chat-room connector's handler (enter time-outs): the main looper's as well. */
    public static Handler getHandler(Context context) {
        return newHandler(context);
    }

    private static final HandlerFactory INSTANCE = new HandlerFactory();

    public static HandlerFactory getInstance() {
        return INSTANCE;
    }

    /** The upload address refreshes' handler: the main looper's as well. */
    public Handler getHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
