// Stand-in for the NIM IM SDK's own com.netease.nimlib.concurrent.handler.HandlerFactory (missing from the checkout):
// named worker handlers; in this process the SDK's work runs on the main looper.
package com.netease.nimlib.concurrent.handler;

import android.os.Handler;
import android.os.Looper;

public class HandlerFactory {
    private static final HandlerFactory INSTANCE = new HandlerFactory();

    public static HandlerFactory getInstance() {
        return INSTANCE;
    }

    public Handler createHandler(String name) {
        return new Handler(Looper.getMainLooper());
    }
}
