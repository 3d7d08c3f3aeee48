// Part of the in-process stand-in for the NIM IM SDK (NetEase's IM service can't be had here): the result of an SDK
// call made in this process. Its callback runs on the main looper, as the SDK's callbacks do.
package com.netease.nimlib.session.impl;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;

public class LocalFuture<T> implements AbortableFuture<T> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final int code;
    private final T data;
    private boolean aborted;

    private LocalFuture(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public static <T> LocalFuture<T> success(T data) {
        return new LocalFuture<>(200, data);
    }

    public static <T> LocalFuture<T> failure(int code) {
        return new LocalFuture<>(code, null);
    }

    @Override
    public void setCallback(final RequestCallback<T> callback) {
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (aborted) {
                    return;
                }
                if (code == 200) {
                    callback.onSuccess(data);
                } else {
                    callback.onFailed(code);
                }
            }
        });
    }

    @Override
    public boolean abort() {
        aborted = true;
        return true;
    }

    /** Runs a task on the main looper, where the SDK reports its events. */
    static void post(Runnable task) {
        MAIN.post(task);
    }
}
