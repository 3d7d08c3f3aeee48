// Stand-in for the NetEase live player SDK's main-thread handler holder (com.netease.neliveplayer.util.thread.MainHandlers).
package com.netease.neliveplayer.util.thread;

import android.os.Handler;
import android.os.Looper;

public final class MainHandlers {
    private static final MainHandlers INSTANCE = new MainHandlers();

    public final Handler handler = new Handler(Looper.getMainLooper());

    public static MainHandlers getInstance() {
        return INSTANCE;
    }
}
