// Stand-in for the NetEase base SDK's thread helpers (com.netease.yunxin.base.thread.ThreadUtils).
package com.netease.yunxin.base.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public final class ThreadUtils {
    private static final Handler UI = new Handler(Looper.getMainLooper());

    public static Handler getUiThreadHandler() {
        return UI;
    }

    public static void runOnUiThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            UI.post(r);
        }
    }

    public static void runOnUiThreadDelay(Runnable r, long delayMs) {
        UI.postDelayed(r, delayMs);
    }

    public static void runOnThread(Handler handler, Runnable r) {
        handler.post(r);
    }

    // Runs the task on the handler's thread and waits for its result.
    public static <T> T runOnThreadBlocking(Handler handler, Callable<T> task) {
        try {
            if (handler.getLooper() == Looper.myLooper()) {
                return task.call();
            }
            FutureTask<T> future = new FutureTask<>(task);
            handler.post(future);
            return future.get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // Runs the task on the handler's thread and waits until it has run.
    public static void runOnThreadBlocking(Handler handler, Runnable task) {
        runOnThreadBlocking(handler, () -> {
            task.run();
            return null;
        });
    }

    // True when the thread ended within the time.
    public static boolean joinUninterruptibly(Thread thread, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        boolean interrupted = false;
        while (thread.isAlive()) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                break;
            }
            try {
                thread.join(left);
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        return !thread.isAlive();
    }

    public static String getThreadInfo() {
        Thread t = Thread.currentThread();
        return "@[name=" + t.getName() + ", id=" + t.getId() + "]";
    }
}
