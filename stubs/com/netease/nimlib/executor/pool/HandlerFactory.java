// Stand-in for the NIM SDK's com.netease.nimlib.executor.pool.HandlerFactory (missing from the checkout): the handler
// of the chat-room manager's delayed tasks (the main looper's).
package com.netease.nimlib.executor.pool;

import android.content.Context;
import android.os.Handler;

public class HandlerFactory {
    public static Handler createHandler(Context context) {
        return new Handler(context.getMainLooper());
    }
}
