// Stand-in for the NIM SDK's com.netease.nimlib.executor.handler.HandlerFactory (missing from the checkout): the handler
// that the push process runs its login steps on (the main thread).
package com.netease.nimlib.executor.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class HandlerFactory {
    private static Handler handler;

    public static synchronized Handler getHandler(Context context) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
