/*
 * Hands out Handlers bound to long-lived HandlerThreads, one per name, each started on first
 * request and kept in a map for reuse. getInstance lazily creates the single shared instance under
 * the class lock.
 */
package com.netease.neliveplayer.util.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.cymenia.ConfigStrings;

import java.util.HashMap;

/**
 * 线程处理类
 */
public final class ThreadHandlers {
    private static ThreadHandlers instance;

    private final HashMap<String, HandlerThread> threads = new HashMap<String, HandlerThread>();

    public static synchronized ThreadHandlers getInstance() {
        if (instance == null) {
            instance = new ThreadHandlers();
        }
        return instance;
    }

    private ThreadHandlers() {
    }

    private HandlerThread obtainThread(String name) {
        // The map is guarded by its own lock, so concurrent callers asking for the same name share
        // one started thread.
        synchronized (threads) {
            HandlerThread ht = threads.get(name);
            if (ht == null) {
                ht = new HandlerThread(
                        new StringBuilder(ConfigStrings.getString("")).append(TextUtils.isEmpty(name) ? ConfigStrings.getString("") : name).toString());
                ht.start();
                threads.put(name, ht);
            }
            return ht;
        }
    }

    public Handler getHandler(String name) {
        // Each call builds a new Handler, but all Handlers for one name share a Looper, so their
        // messages run one at a time on that thread.
        return new Handler(obtainThread(name).getLooper());
    }

}
