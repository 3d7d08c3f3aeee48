// Stand-in for NetEase's yunxin base library (com.netease.yunxin.base.thread.ThreadUtils): runs work on
// the main thread.
package com.netease.yunxin.base.thread;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {

    private static final Handler UI = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            UI.post(runnable);
        }
    }
}
